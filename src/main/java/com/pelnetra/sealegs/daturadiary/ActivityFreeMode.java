/*
 * Shows and edits one diary day at a time: a header with date, weekday, weather and three
 * free-text fields, a record count, and eight cells numbered like a 3-by-3 grid read row by row
 * with the centre 5 left out. The navigation buttons pass a range code to refreshLayout, which
 * turns it into a new date string through dateGenerate and then either loads the stored ItemInfo
 * for that date or shows a blank, unstored one and reveals the floating button. Tapping that
 * button stores the blank day. The fields itemInfo, date_id, position_id and cal are shared across
 * these paths. saveData writes the header text back before each navigation, pause, back press or
 * editor launch. After the editor closes, onResume redraws only the cell whose number is held in
 * position_id.
 */
package com.pelnetra.sealegs.daturadiary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.software.shell.fab.ActionButton;
import com.pelnetra.sealegs.daturadiary.backup.BackupToSD;
import com.pelnetra.sealegs.daturadiary.database.ItemDaily;
import com.pelnetra.sealegs.daturadiary.database.ItemInfo;
import com.pelnetra.sealegs.daturadiary.database.ItemOp;
import com.pelnetra.sealegs.daturadiary.utilities.FileListDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActivityFreeMode extends AppCompatActivity {

    private final String TAG = "ActivityFreeMode";

    private TextView date, weekday, weather;
    private EditText birthday, anniversary, etc;
    private TextView count;
    /**
     * One container per grid cell. A tap on the container or on its intro view opens the editor
     * for that cell.
     */
    private LinearLayout linearTopLeft, linearTopMiddle, linearTopRight, linearMiddleLeft, linearMiddleRight, linearBottomLeft, linearBottomMiddle, linearBottomRight;
    private TextView topLeftTitle, topLeftIntro, topMiddleTitle, topMiddleIntro, topRightTitle, topRightIntro, middleLeftTitle, middleLeftIntro, middleRightTitle, middleRightIntro, bottomLeftTitle, bottomLeftIntro, bottomMiddleTitle, bottomMiddleIntro, bottomRightTitle, bottomRightIntro;
    private Button today, preYear, preMonth, yesterday, tomorrow, nextMonth, nextYear;
    /**
     * Starts at the current time. The today button resets it to now. While a date with no stored
     * entry is shown, refreshLayout sets it to that date so that getWeekDay reports the matching
     * weekday.
     */
    private Calendar cal;
    private ItemInfo itemInfo;
    private ItemOp itemOp;
    /**
     * Database id of the ItemInfo on screen, used as the date key for every cell lookup. It is 0
     * while a blank, unstored date is shown, so cell lookups then search under id 0.
     */
    private long date_id;
    /**
     * Set by the weather picker to the chosen list index minus one, because index 0 of that list
     * is the add entry.
     */
    private int weather_id;
    /**
     * Grid number of the last cell that was opened or reloaded. It starts at 0, which matches no
     * case in itemDaily_reload_by_position, so the first onResume redraws nothing.
     */
    private int position_id;
    private Boolean exit = false;
    private ActionButton actionButton;

    /**
     * These numbers are both the positions stored in ItemDaily rows and the cases matched in
     * itemDaily_reload_by_position, so changing one here means changing it in both places. The
     * value 5 is never used.
     */
    private int topLeft = 1;
    private int topMiddle = 2;
    private int topRight = 3;
    private int middleLeft = 4;
    private int middleRight = 6;
    private int bottomLeft = 7;
    private int bottomMiddle = 8;
    private int bottomRight = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datura_diary);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // The layout has to be set before any view lookup. initData creates itemOp, which every
        // later step in this method calls.
        initActionButton();
        findview();
        initData();

        // 如果沒有日記，新增範例
        if (itemOp.getCount() == 0) {
            // Runs only on an empty database and seeds one sample day stamped with today's date
            // and weekday.
            doSample(getDate(cal), getWeekDay(cal));
        }

        // itemInfo is null when today has no entry. It is also null right after seeding, because
        // initData looked up today before the sample row existed. In both cases the last stored
        // entry is shown instead.
        if (itemInfo == null) {
            itemInfo = itemOp.getLastItemInfo();
        }

        // The button stays hidden here because a stored entry is on screen.
        actionButton.hide();

        // Must be set before the cells are filled below, because setItemDailyViewText keys its
        // lookups on date_id.
        date_id = itemInfo.getId();
        date.setText(itemInfo.getDate());
        weekday.setText(itemInfo.getWeekday());
        weather.setText(itemOp.getWeather(itemInfo.getWeather_id()));

        weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeatherAlertDialog(v);
            }
        });


        // Empty strings are skipped, so the fields keep whatever text the layout gave them.
        String birthdayString = itemInfo.getBirthday();
        if (!birthdayString.isEmpty()) {
            birthday.setText(itemInfo.getBirthday());
        }

        String annString = itemInfo.getAnniversary();
        if (!annString.isEmpty()) {
            anniversary.setText(annString);
        }

        String etcString = itemInfo.getEtc();
        if (!etcString.isEmpty()) {
            etc.setText(etcString);
        }

        refreshCount();

        // One Intent is shared by all sixteen click handlers. Each click overwrites the same
        // "itemDaily" extra before starting the editor.
        final Intent toEditActivityIntent = new Intent();
        toEditActivityIntent.setClass(ActivityFreeMode.this, EditActivity.class);

        // This fills the cell once at startup. The handlers call the same method again on each
        // click, so they send the row for whatever date_id holds at click time, not the row from
        // startup.
        setItemDailyViewText(topLeft, topLeftTitle, topLeftIntro);

        linearTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(topLeft, topLeftTitle, topLeftIntro));
            }
        });

        // The intro view gets the same handler as its container, so a tap on the text opens the
        // same editor.
        topLeftIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(topLeft, topLeftTitle, topLeftIntro));
            }
        });

        setItemDailyViewText(topMiddle, topMiddleTitle, topMiddleIntro);

        linearTopMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(topMiddle, topMiddleTitle, topMiddleIntro));
            }
        });

        topMiddleIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(topMiddle, topMiddleTitle, topMiddleIntro));
            }
        });

        setItemDailyViewText(topRight, topRightTitle, topRightIntro);

        linearTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(topRight, topRightTitle, topRightIntro));
            }
        });

        topRightIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(topRight, topRightTitle, topRightIntro));
            }
        });

        setItemDailyViewText(middleLeft, middleLeftTitle, middleLeftIntro);

        linearMiddleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(middleLeft, middleLeftTitle, middleLeftIntro));
            }
        });

        middleLeftIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(middleLeft, middleLeftTitle, middleLeftIntro));
            }
        });

        setItemDailyViewText(middleRight, middleRightTitle, middleRightIntro);

        linearMiddleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(middleRight, middleRightTitle, middleRightIntro));
            }
        });

        middleRightIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(middleRight, middleRightTitle, middleRightIntro));
            }
        });

        setItemDailyViewText(bottomLeft, bottomLeftTitle, bottomLeftIntro);

        linearBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(bottomLeft, bottomLeftTitle, bottomLeftIntro));
            }
        });

        bottomLeftIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(bottomLeft, bottomLeftTitle, bottomLeftIntro));
            }
        });

        setItemDailyViewText(bottomMiddle, bottomMiddleTitle, bottomMiddleIntro);

        linearBottomMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(bottomMiddle, bottomMiddleTitle, bottomMiddleIntro));
            }
        });

        bottomMiddleIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(bottomMiddle, bottomMiddleTitle, bottomMiddleIntro));
            }
        });

        setItemDailyViewText(bottomRight, bottomRightTitle, bottomRightIntro);

        linearBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(bottomRight, bottomRightTitle, bottomRightIntro));
            }
        });

        bottomRightIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoEditActivity(toEditActivityIntent, setItemDailyViewText(bottomRight, bottomRightTitle, bottomRightIntro));
            }
        });

        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets cal to now and compares the formatted result with the date on screen.
                // Only when they differ does the code move, using code 999, which dateGenerate
                // maps to the current date whatever date it is given. The hasDiary result here is
                // only logged.
                cal = Calendar.getInstance();
                String datebuffer = getDate(cal);
                if (!itemInfo.getDate().equals(datebuffer)) {
                    Log.i(TAG, "hasDiary = " + hasDiary(datebuffer));
                    refreshLayout(999);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.newest_diary), Toast.LENGTH_SHORT).show();
                }
            }
        });

        preYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -365, -30, 30 and 365 are codes, not day counts: dateGenerate turns them into
                // one calendar year or one calendar month. For example, moving back a month from
                // the 31st lands on the last day of the shorter month.
                refreshLayout(-365);
            }
        });
        preMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout(-30);
            }
        });

        yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout(-1);
            }
        });

        tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout(1);
            }
        });

        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout(30);
            }
        });

        nextYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout(365);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // After returning from the editor, only the cell recorded in position_id by
        // gotoEditActivity or itemDaily_reload is redrawn.
        itemDaily_reload_by_position();
    }

    @Override
    public void onBackPressed() {
        // Saves the header fields before the activity is finished.
        saveData();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also covers leaving for the editor or another activity, in addition to the explicit
        // saves made before those launches.
        saveData();
    }


    /**
     * Sets the show and hide animations once. Callers then only toggle visibility with show() and
     * hide().
     */
    private void initActionButton() {
        actionButton = findViewById(R.id.freemode_action_button);
        actionButton.setShowAnimation(ActionButton.Animations.ROLL_FROM_DOWN);
        actionButton.setHideAnimation(ActionButton.Animations.ROLL_TO_DOWN);
        actionButton.setImageResource(R.drawable.fab_plus_icon);
    }

    private void findview() {
        date = findViewById(R.id.date);
        weekday = findViewById(R.id.weekday);
        weather = findViewById(R.id.weather);
        birthday = findViewById(R.id.birthday);
        anniversary = findViewById(R.id.anniversary);
        etc = findViewById(R.id.etc);
        count = findViewById(R.id.count);

        linearTopLeft = findViewById(R.id.linear_top_left);
        topLeftTitle = findViewById(R.id.top_left_title);
        topLeftIntro = findViewById(R.id.top_left_intro);
        linearTopMiddle = findViewById(R.id.linear_top_middle);
        topMiddleTitle = findViewById(R.id.top_middle_title);
        topMiddleIntro = findViewById(R.id.top_middle_intro);
        linearTopRight = findViewById(R.id.linear_top_right);
        topRightTitle = findViewById(R.id.top_right_title);
        topRightIntro = findViewById(R.id.top_right_intro);

        linearMiddleLeft = findViewById(R.id.linear_middle_left);
        middleLeftTitle = findViewById(R.id.middle_left_title);
        middleLeftIntro = findViewById(R.id.middle_left_intro);
        linearMiddleRight = findViewById(R.id.linear_middle_right);
        middleRightTitle = findViewById(R.id.middle_right_title);
        middleRightIntro = findViewById(R.id.middle_right_intro);

        linearBottomLeft = findViewById(R.id.linear_bottom_left);
        bottomLeftTitle = findViewById(R.id.bottom_left_title);
        bottomLeftIntro = findViewById(R.id.bottom_left_intro);
        linearBottomMiddle = findViewById(R.id.linear_bottom_middle);
        bottomMiddleTitle = findViewById(R.id.bottom_middle_title);
        bottomMiddleIntro = findViewById(R.id.bottom_middle_intro);
        linearBottomRight = findViewById(R.id.linear_bottom_right);
        bottomRightTitle = findViewById(R.id.bottom_right_title);
        bottomRightIntro = findViewById(R.id.bottom_right_intro);

        today = findViewById(R.id.today);
        preYear = findViewById(R.id.preyear);
        preMonth = findViewById(R.id.premonth);
        yesterday = findViewById(R.id.yesterday);
        tomorrow = findViewById(R.id.tomorrow);
        nextMonth = findViewById(R.id.nextmonth);
        nextYear = findViewById(R.id.nextyear);

    }

    private void initData() {
        cal = Calendar.getInstance();
        itemOp = new ItemOp(getApplicationContext());
        // Looks up today's date string in the database. The result is null when no entry exists
        // for today, which onCreate then handles.
        itemInfo = itemOp.getItemInfo(getDate(cal));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_datura_diary, menu);

        MenuItem menuItem = menu.findItem(R.id.action_free_mode);
        // The free-mode entry is hidden because this activity is already that mode.
        menuItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_about:
                showSettingAbout(item.getActionView());
                break;
            case R.id.action_classic_mode:
                Intent intent = new Intent();
                intent.setClass(ActivityFreeMode.this, DaturaDiaryV2.class);
                startActivity(intent);
                break;
            case R.id.action_backup:
                // saveToSD reports success as a boolean, and the toast text follows it.
                if (BackupToSD.saveToSD()) {
                    Toast.makeText(ActivityFreeMode.this, getString(R.string.backup_completed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ActivityFreeMode.this, getString(R.string.backup_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_restore:
                // Lists only .zip files from the DaturaDiary/backup folder on external storage.
                // The selection listener writes the chosen path to the debug log.
                File mPath = new File(Environment.getExternalStorageDirectory() + "/DaturaDiary/backup");
                FileListDialog fileListDialog = new FileListDialog(ActivityFreeMode.this, mPath);
                fileListDialog.setFileEndsWith(".zip");
                fileListDialog.addFileListener(new FileListDialog.FileSelectedListener() {
                    @Override
                    public void fileSelected(File file) {
                        Log.d(getClass().getName(), "selected file " + file.toString());
                    }
                });
                fileListDialog.showDialog();
                break;
            default:
                break;
        }

        return true;
    }

    private void gotoEditActivity(Intent intent, ItemDaily itemDaily) {
        // A null row means the current date_id has no cell at that position, which includes the
        // blank-date case where date_id is 0.
        if (itemDaily != null) {
            // 儲存資料
            saveData();

            intent.putExtra("itemDaily", itemDaily);
            // Recorded so that onResume knows which single cell to redraw after the editor
            // returns.
            position_id = itemDaily.getPosition_id();
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_add_new_diary), Toast.LENGTH_SHORT).show();
        }

    }

    private String getDate(Calendar cal) {
        // Produces year-month-day with zero padding. This exact pattern is also used for parsing
        // in dateGenerate and refreshLayout, and for the database lookups, so all of them must
        // stay in step.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(cal.getTime());
    }

    private String getWeekDay(Calendar cal) {
        // The pattern "EE" gives the short weekday name in the default locale.
        SimpleDateFormat df = new SimpleDateFormat("EE");
        return df.format(cal.getTime());
    }

    //填入每一個要顯示的內容
    public ItemDaily setItemDailyViewText(int position, TextView title, TextView intro) {
        // Looks up the row for this position under the current date_id. When none exists the views
        // are left untouched, so they keep earlier text unless clearItemDailyIntro has emptied the
        // intro. The row is returned so click handlers can forward it to the editor.
        ItemDaily itemDaily = itemOp.getItemDaily(position, date_id);
        if (itemDaily != null) {
            title.setText(itemOp.getTitle(itemDaily.getTitleId()));
            intro.setText(itemDaily.getIntro());
        }

        return itemDaily;
    }

    private void showWeatherAlertDialog(final View v) {
        // The list's first entry is the add-weather label passed in here. The following entries
        // map to weather ids offset by one.
        final CharSequence[] weathers = itemOp.getWeathers(getResources().getString(R.string.action_weather_add));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose_weather);
        builder.setItems(weathers, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 第一項為新增天氣
                if (which != 0) {
                    weather.setText(weathers[which]);
                    // Example: tapping the third list entry gives which = 2, so the label at index
                    // 2 is shown and weather id 1 is stored in itemInfo. It reaches the database
                    // only through a later saveData call.
                    weather_id = which - 1;
                    itemInfo.setWeather_id(weather_id);
                } else {
                    showAddWeatherAlertDialog(v);
                }
            }
        });
        builder.show();
    }

    private void showAddWeatherAlertDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.action_weather_add));

        // The dialog's only content is an input field built in code.
        final EditText addWeatherEditText = new EditText(this);
        builder.setView(addWeatherEditText);

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id returned for the inserted weather is cast to int and stored on itemInfo.
                // The label comes from the typed text, not from a fresh database read.
                itemInfo.setWeather_id((int) itemOp.insertWeather(addWeatherEditText.getText().toString()));
                weather.setText(addWeatherEditText.getText().toString());
            }
        });
        builder.show();
    }

    private void showSettingAbout(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.action_about));
        builder.setIcon(R.mipmap.ic_launcher);
        // The message joins the version and author strings on two lines.
        builder.setMessage(getResources().getString(R.string.about_version) + "\n" + getResources().getString(R.string.by_author));
        builder.show();
    }

    // shift the date by the given range
    private String dateGenerate(String date, int range) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, c keeps the current time, so the shift is applied from now.
            c.setTime(sdf.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any code not listed, such as the 0 that addNewDiary uses, leaves the parsed date
        // unchanged. That turns a call with 0 into a reload of the same day.
        switch (range) {
            case -365:
                c.add(Calendar.YEAR, -1);
                break;
            case -30:
                c.add(Calendar.MONTH, -1);
                break;
            case -1:
                c.add(Calendar.DATE, -1);
                break;
            case 1:
                c.add(Calendar.DATE, 1);
                break;
            case 30:
                c.add(Calendar.MONTH, 1);
                break;
            case 365:
                c.add(Calendar.YEAR, 1);
                break;
            case 999:
                // Case 999 replaces c with the current time and then falls into default, which
                // only breaks, so no further shift is applied.
                c = Calendar.getInstance();
            default:
                break;
        }

        return sdf.format(c.getTime());
    }

    /**
     * Unlike onCreate, this writes empty strings too, so text left over from the previously shown
     * day is cleared.
     */
    private void itemInfo_reload() {
        date.setText(itemInfo.getDate());
        weekday.setText(itemInfo.getWeekday());
        weather.setText(itemOp.getWeather(itemInfo.getWeather_id()));
        birthday.setText(itemInfo.getBirthday());
        anniversary.setText(itemInfo.getAnniversary());
        etc.setText(itemInfo.getEtc());
    }

    /**
     * Walks positions 1 to 9 and skips 5. When date_id is at least 2, each cell takes its title id
     * from the row at the same position under date_id minus 1 (the previous id, which need not be
     * the previous calendar day). It then inserts an empty row only if the current date has none.
     * Example: with date_id 3, position 4 copies the title from row (4, 2) and inserts (4, 3) if
     * missing.
     */
    private void itemDaily_reload() {
        for (int i = 0; i < 9; i++) {
            int pos_id = i + 1;

            ItemDaily itemDaily = new ItemDaily(pos_id, (int) date_id);

            if (pos_id != 5) {

                // Each pass stores the position so that the redraw below targets this cell. After
                // the loop, position_id is left at 9.
                position_id = pos_id;

                // 依照位置產生標題
                if (date_id - 1 > 0) {
                    ItemDaily itemDailyForTitle = itemOp.getItemDaily(pos_id, date_id - 1);
                    itemDaily.setTitleId(itemDailyForTitle.getTitleId());
                    if (itemOp.getItemDaily(pos_id, date_id) == null) {
                        itemOp.insertDaily(itemDaily);
                    }
                }

                itemDaily_reload_by_position();

            }
        }
    }

    private void itemDaily_reload_by_position() {
        // Values outside the eight cell numbers, such as 0 or 5, draw nothing.
        switch (position_id) {
            case 1:
                setItemDailyViewText(topLeft, topLeftTitle, topLeftIntro);
                break;
            case 2:
                setItemDailyViewText(topMiddle, topMiddleTitle, topMiddleIntro);
                break;
            case 3:
                setItemDailyViewText(topRight, topRightTitle, topRightIntro);
                break;
            case 4:
                setItemDailyViewText(middleLeft, middleLeftTitle, middleLeftIntro);
                break;
            case 6:
                setItemDailyViewText(middleRight, middleRightTitle, middleRightIntro);
                break;
            case 7:
                setItemDailyViewText(bottomLeft, bottomLeftTitle, bottomLeftIntro);
                break;
            case 8:
                setItemDailyViewText(bottomMiddle, bottomMiddleTitle, bottomMiddleIntro);
                break;
            case 9:
                setItemDailyViewText(bottomRight, bottomRightTitle, bottomRightIntro);
                break;
            default:
                break;
        }
    }

    // 改變日期、週間
    // @param: 0: change nothing; -1: change to yesterday; 999: change to today;
    // 清空、引入簡述
    private void refreshLayout(int range) {
        // 儲存資料
        saveData();

        String datebuffer = dateGenerate(itemInfo.getDate(), range);
        // When the shifted date has a stored entry, the header and every cell are loaded for it.
        // Otherwise a blank day is shown.
        if (itemOp.getItemInfo(datebuffer) != null) {
            itemInfo = itemOp.getItemInfo(datebuffer);
            date_id = itemInfo.getId();
            itemInfo_reload();
            itemDaily_reload();
            actionButton.hide();
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Date id 0 marks the blank day. Cell lookups and gotoEditActivity then find no rows
            // for it.
            date_id = 0;
            try {
                // cal follows the new date so getWeekDay returns its weekday. If parsing fails,
                // cal keeps its previous time.
                cal.setTime(sdf.parse(datebuffer));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // This ItemInfo exists only in memory until the floating button stores it through
            // addNewDiary.
            itemInfo = new ItemInfo();
            itemInfo.setDate(datebuffer);
            itemInfo.setWeekday(getWeekDay(cal));


            itemInfo_reload();

            // Only intros are cleared. Titles from the previous day stay visible.
            clearItemDailyIntro();

            actionButton.show();

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_diary_on_the_date), Toast.LENGTH_SHORT).show();
        }
    }

    private void addNewDiary(String datebuffer) {
        // 取得資料，以下同
        String weekdaybuffer = weekday.getText().toString();
        int weatheridbuffer = itemInfo.getWeather_id();

        itemInfo = new ItemInfo();
        itemInfo.setDate(datebuffer);
        itemInfo.setWeekday(weekdaybuffer);
        itemInfo.setWeather_id(weatheridbuffer);
        itemInfo.setBirthday("");
        itemInfo.setAnniversary("");
        itemInfo.setEtc("");
        itemOp.insertInfo(itemInfo);

        refreshCount();

        // Read back from the database because the id assigned on insert is needed as date_id.
        itemInfo = itemOp.getItemInfo(datebuffer);
        date_id = itemInfo.getId();
        date.setText(itemInfo.getDate());
        weekday.setText(itemInfo.getWeekday());
        weather.setText(itemOp.getWeather(itemInfo.getWeather_id()));
        birthday.setText("");
        anniversary.setText("");
        etc.setText("");

        clearItemDailyIntro();

        // Code 0 keeps the same date, so refreshLayout now finds the new entry and runs
        // itemDaily_reload. For each cell, that copies titles from the previous id and inserts the
        // empty rows.
        refreshLayout(0);

        Toast.makeText(getApplicationContext(), getResources().getString(R.string.add) + datebuffer + getResources().getString(R.string.diary), Toast.LENGTH_SHORT).show();
    }

    /**
     * Titles are left as they are. Only the intro texts are emptied.
     */
    private void clearItemDailyIntro() {
        topLeftIntro.setText("");
        topMiddleIntro.setText("");
        topRightIntro.setText("");
        middleLeftIntro.setText("");
        middleRightIntro.setText("");
        bottomLeftIntro.setText("");
        bottomMiddleIntro.setText("");
        bottomRightIntro.setText("");
    }

    private boolean hasDiary(String datebuffer) {
        if (itemOp.getItemInfo(datebuffer) != null) {
            return true;
        } else {
            return false;
        }
    }

    // 儲存當前資料
    private void saveData() {
        // Skipped when the today button's label is "+". Otherwise the three header fields are
        // copied into itemInfo and passed to updateInfo.
        if (!today.getText().equals("+")) {
            itemInfo.setBirthday(birthday.getText().toString());
            itemInfo.setAnniversary(anniversary.getText().toString());
            itemInfo.setEtc(etc.getText().toString());
            itemOp.updateInfo(itemInfo);
        }
    }

    //更新紀錄數
    private void refreshCount() {
        // Keeps the first five characters of the current text as a label and appends the row
        // count. The view must hold at least five characters or append throws. Because only the
        // prefix is kept, repeated calls do not stack numbers.
        CharSequence c = count.getText();
        count.setText("");
        count.append(c, 0, 5);
        count.append(String.valueOf(itemOp.getCount()));
    }

    //設定EditText游標是否可見
    private void setEditTextCusorVisible(EditText editText, boolean b) {
        editText.setCursorVisible(b);
    }


    //資料庫範例
    private void doSample(String date, String weekday) {

        // The sample uses id 1 for the ItemInfo and passes 1 to every ItemDaily together with its
        // grid position. The sample string numbers follow the cell numbers, so middle-right uses 6
        // and there is no 5.
        ItemInfo itemInfo = new ItemInfo(1, date, weekday, 0, getResources().getString(R.string.who_s_birthday), getResources().getString(R.string.anniversary), getResources().getString(R.string.etc));
        itemOp.insertInfo(itemInfo);

        ItemDaily itemDailyTL = new ItemDaily(1, 1, 0, getResources().getString(R.string.sample_intro_1), getResources().getString(R.string.sample_content_1), topLeft);
        ItemDaily itemDailyTM = new ItemDaily(2, 1, 1, getResources().getString(R.string.sample_intro_2), getResources().getString(R.string.sample_content_2), topMiddle);
        ItemDaily itemDailyTR = new ItemDaily(3, 1, 2, getResources().getString(R.string.sample_intro_3), getResources().getString(R.string.sample_content_3), topRight);
        ItemDaily itemDailyML = new ItemDaily(4, 1, 3, getResources().getString(R.string.sample_intro_4), getResources().getString(R.string.sample_content_4), middleLeft);
        ItemDaily itemDailyMR = new ItemDaily(5, 1, 4, getResources().getString(R.string.sample_intro_6), getResources().getString(R.string.sample_content_6), middleRight);
        ItemDaily itemDailyBL = new ItemDaily(6, 1, 5, getResources().getString(R.string.sample_intro_7), getResources().getString(R.string.sample_content_7), bottomLeft);
        ItemDaily itemDailyBM = new ItemDaily(7, 1, 6, getResources().getString(R.string.sample_intro_8), getResources().getString(R.string.sample_content_8), bottomMiddle);
        ItemDaily itemDailyBR = new ItemDaily(8, 1, 7, getResources().getString(R.string.sample_intro_9), getResources().getString(R.string.sample_content_9), bottomRight);

        itemOp.insertDaily(itemDailyTL);
        itemOp.insertDaily(itemDailyTM);
        itemOp.insertDaily(itemDailyTR);
        itemOp.insertDaily(itemDailyML);
        itemOp.insertDaily(itemDailyMR);
        itemOp.insertDaily(itemDailyBL);
        itemOp.insertDaily(itemDailyBM);
        itemOp.insertDaily(itemDailyBR);


    }

    public void onActionButtonClickInFreeMode(View view) {
        // Hidden first, because the day is about to become a stored entry.
        actionButton.hide();

        // Takes the date shown in the header, which is the blank day set up by refreshLayout, as
        // the date to store.
        String datebuffer = date.getText().toString();

        addNewDiary(datebuffer);
    }

}
