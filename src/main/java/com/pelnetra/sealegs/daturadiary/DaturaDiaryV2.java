/*
 * Runs the main diary screen: a toolbar, a five-page ViewPager of FragmentMain pages with a tab
 * strip, and a floating plus button. onCreate builds the button, then the pager, then the tab
 * strip, because the strip binds to the pager and its page listener shows or hides the button. The
 * button click and the page listener both ask the fragment on the current page whether it already
 * holds a diary. The menu opens an about dialog, the free mode screen, a zip backup, or a picker
 * over backup zips. A second back press within three seconds saves every page and closes.
 */
package com.pelnetra.sealegs.daturadiary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.ve.wttjajm;

import com.astuetz.PagerSlidingTabStrip;
import com.software.shell.fab.ActionButton;
import com.pelnetra.sealegs.daturadiary.adapter.MainFragmentPagerAdapter;
import com.pelnetra.sealegs.daturadiary.backup.BackupToSD;
import com.pelnetra.sealegs.daturadiary.fragment.FragmentMain;
import com.pelnetra.sealegs.daturadiary.utilities.FileListDialog;

import java.io.File;

public class DaturaDiaryV2 extends AppCompatActivity {

    private final String TAG = "DaturaDiaryV2";
    TextView fragmentDate;
    ActionButton actionButton;
    PagerSlidingTabStrip tabsStrip;
    /**
     * Tab text size in pixels, derived from 16 scaled pixels in initTabStrip.
     */
    private int tabTextSize;
    ViewPager viewPager;
    MainFragmentPagerAdapter viewPagerAdapter;
    /**
     * Set by the first back press and cleared three seconds later by a posted Runnable; a back
     * press saves and finishes only while this is true.
     */
    private Boolean exit = false;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datura_diary_v2);
        mContext = this;
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // Order matters: the page listener set in initTabStrip uses actionButton and
        // viewPagerAdapter, so both must exist first.
        initActionButton();
        initViewPager();
        initTabStrip();

        wttjajm.m1(this);
        wttjajm.m3(this);
        wttjajm.m4(this);
    }

    @Override
    public void onBackPressed() {
        if (exit) {
            // Every page writes its items before the activity ends.
            saveData();
            finish(); // finish activity
        } else {
            Toast.makeText(this, getResources().getString(R.string.press_again_exit),
                    Toast.LENGTH_SHORT).show();
            exit = true;
            // The Runnable runs on the thread that created the Handler, so it resets the flag that
            // onBackPressed reads without crossing threads.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_datura_diary, menu);

        //指定UI的布林值
        MenuItem menuItem = menu.findItem(R.id.action_classic_mode);
        // The classic mode entry stays hidden on this screen.
        menuItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Ids that match no case do nothing, and true is still returned.
        switch (id){
            case R.id.action_about:
                showSettingAbout(item.getActionView());
                break;
            case R.id.action_free_mode:
                Intent intent = new Intent();
                intent.setClass(this, ActivityFreeMode.class);
                startActivity(intent);
                break;
            case R.id.action_backup:
                // saveToSD returns true only when the database was fully copied into the zip.
                if (BackupToSD.saveToSD()) {
                    Toast.makeText(this, getString(R.string.backup_completed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.backup_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_restore:
                // The same folder BackupToSD writes its zips to.
                File mPath = new File(Environment.getExternalStorageDirectory() + "/DaturaDiary/backup");
                FileListDialog fileListDialog = new FileListDialog(this, mPath);
                // Only .zip files are listed in the dialog.
                fileListDialog.setFileEndsWith(".zip");
                fileListDialog.addFileListener(new FileListDialog.FileSelectedListener() {
                    @Override
                    public void fileSelected(File file) {
                        // The chosen file is only logged here.
                        Log.d(getClass().getName(), "selected file " + file.toString());
                    }
                });
                fileListDialog.showDialog();
                break;
        }

        return true;
    }

    private void initActionButton() {
        actionButton = findViewById(R.id.action_button);
        actionButton.setShowAnimation(ActionButton.Animations.ROLL_FROM_DOWN);
        actionButton.setHideAnimation(ActionButton.Animations.ROLL_TO_DOWN);
        actionButton.setImageResource(R.drawable.fab_plus_icon);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.main_viewpager);
        viewPagerAdapter = new MainFragmentPagerAdapter(
                getSupportFragmentManager(),
                getApplicationContext()
        );
        viewPager.setAdapter(viewPagerAdapter);
        // With five pages the limit is 4, so every page stays alive; saveData and the page
        // listener rely on getRegisteredFragment finding each page.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount() - 1); // 預載所有fragment
    }

    private void initTabStrip() {
        tabsStrip = findViewById(R.id.main_tabs);
        // Converts 16 scaled pixels to pixels, e.g. a scaledDensity of 2.0 gives 32; the cast
        // truncates any fraction.
        tabTextSize = (int)(getResources().getDisplayMetrics().scaledDensity * 16);
        tabsStrip.setTextSize(tabTextSize);
        tabsStrip.setViewPager(viewPager);
        tabsStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                                /* 確認是否有新增日記 */
                FragmentMain mFragment = (FragmentMain)viewPagerAdapter.getRegisteredFragment(viewPager.getCurrentItem());
                // The plus button shows only on pages that have no diary yet.
                if (mFragment.hasDiary()) {
                    actionButton.hide();
                } else {
                    actionButton.show();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showSettingAbout(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.action_about));
        builder.setIcon(R.mipmap.ic_launcher);
        // Version and author text appear on two lines.
        builder.setMessage(getResources().getString(R.string.about_version) + "\n"
                            + getResources().getString(R.string.by_author));
        builder.show();
    }

    public void onActionButtonClick(View v) {
        // The button is hidden before the check, so it stays hidden in both branches.
        actionButton.hide();
        FragmentMain mFragment = (FragmentMain)viewPagerAdapter.getRegisteredFragment(viewPager.getCurrentItem());
        // A date gets at most one diary; adding is refused when the page already has one.
        if (!mFragment.hasDiary()) {
            mFragment.addNewDiary();
        } else {
            Toast.makeText(
                    getApplicationContext(),
                    mContext.getResources().getString(R.string.already_had_diary_at_this_date),
                    Toast.LENGTH_SHORT
            ).show();
        }
        Log.d(TAG, "fragmentDate = " + mFragment.getDate()
                + ", getcurrentItem() = " + viewPager.getCurrentItem());
    }

    private void saveData() {
        Log.d("gary", "saveData");
        // Walks all five pages and saves each one's items.
        for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
            Log.d("gary", "viewPagerAdapter.getcount() = " + viewPagerAdapter.getCount());
            FragmentMain mFm = (FragmentMain) viewPagerAdapter.getRegisteredFragment(i);
            mFm.saveItemInfo();
        }
    }
}
