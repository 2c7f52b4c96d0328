/*
 * Drives the launcher activity under Robolectric through its tabbed pages, add button, weather and
 * note fields, back handling, menu, and backup and restore. Each check covers both the views and
 * the database behind them, using the shared Ui helpers. Every test gets a fresh activity from
 * start(), which leaves a single diary dated today. Pages are reached through the adapter's
 * registered fragments, and clicks and picks idle the main looper so posted work has finished
 * before the assertions run.
 */
package com.pelnetra.sealegs.daturadiary;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetra.sealegs.daturadiary.database.ItemDaily;
import com.pelnetra.sealegs.daturadiary.database.ItemInfo;
import com.pelnetra.sealegs.daturadiary.database.ItemOp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static com.pelnetra.sealegs.daturadiary.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassicScreenTest {
    private DaturaDiaryV2 activity;
    /**
     * Built in yyyy-MM-dd form, the same form the pages display and the database keys days by.
     */
    private final String today = date(Calendar.DATE, 0);

    @Before
    public void start() {
        activity = Robolectric.buildActivity(DaturaDiaryV2.class).setup().get();
    }

    private View page(int position) {
        // Fails with an exception if the pager is not holding that page, because the adapter then
        // returns null.
        return activity.viewPagerAdapter.getRegisteredFragment(position).getView();
    }

    private void selectTab(int position) {
        ((ViewGroup) activity.tabsStrip.getChildAt(0)).getChildAt(position).performClick();
        // Lets the page change and its listeners run before the caller inspects the add button.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startSeedsTheSampleDiaryUnderFiveTabs() {
        // Five pages, and the last is titled with the last_year string.
        assertEquals(5, activity.viewPagerAdapter.getCount());
        assertEquals(string(R.string.last_year), activity.viewPagerAdapter.getPageTitle(4));
        ItemOp db = db();
        assertEquals(1, db.getCount());
        // The diary seeded at start is row 1 and is dated today.
        assertEquals(1, db.getItemInfo(today).getId());
        // sample_intro_5 is absent from the list, in step with FreeModeTest checking tile
        // positions 1 to 4 and 6 to 9 for the eight tiles.
        int[] intros = {R.string.sample_intro_1, R.string.sample_intro_2, R.string.sample_intro_3,
                R.string.sample_intro_4, R.string.sample_intro_6, R.string.sample_intro_7,
                R.string.sample_intro_8, R.string.sample_intro_9};
        for (int i = 0; i < PLACES.length; i++) {
            // Tile view ids are built as fragment_main_ plus the place name plus _title or _intro.
            // Tile i must show the title with id i.
            assertEquals(db.getTitle(i), text(page(0), id("fragment_main_" + PLACES[i] + "_title")));
            assertEquals(string(intros[i]), text(page(0), id("fragment_main_" + PLACES[i] + "_intro")));
        }
    }

    @Test
    public void pagesShowTheirDaysAndTheAddButtonFollowsThePage() {
        View first = page(0);
        assertEquals(today, text(first, R.id.fragment_main_date));
        assertEquals(db().getItemInfo(today).getWeekday(), text(first, R.id.fragment_main_weekday));
        assertEquals("晴天", text(first, R.id.fragment_main_weather));
        assertEquals(string(R.string.who_s_birthday), text(first, R.id.fragment_main_birthday));
        assertEquals(string(R.string.anniversary), text(first, R.id.fragment_main_anniversary));
        assertEquals(string(R.string.etc), text(first, R.id.fragment_main_etc));
        // The count label shows the number of diaries, which is 1 right after start.
        assertEquals("日記總數：1", text(first, R.id.fragment_main_count));
        // Pages 1 to 4 show yesterday, a week ago, a month ago and a year ago, each produced by
        // Calendar.add from the current time.
        String[] dates = {date(Calendar.DATE, -1), date(Calendar.DATE, -7),
                date(Calendar.MONTH, -1), date(Calendar.YEAR, -1)};
        for (int i = 1; i < 5; i++) {
            assertEquals(dates[i - 1], text(page(i), R.id.fragment_main_date));
        }
        // A day without a diary shows the newest diary's titles.
        assertEquals("學習、成長", text(page(3), R.id.fragment_main_bottom_right_title));

        // On a fresh start, the button shows on yesterday's and last week's pages and hides on
        // today's page.
        selectTab(1);
        assertFalse(activity.actionButton.isHidden());
        selectTab(0);
        assertTrue(activity.actionButton.isHidden());
        selectTab(2);
        assertFalse(activity.actionButton.isHidden());
    }

    @Test
    public void addButtonAddsADiaryWithThePreviousDiarysTitles() {
        ItemOp db = db();
        ItemDaily sample = db.getItemDaily(1, 1);
        // Gives tile 1 of diary 1 title 9, so a copy carried into a new diary can be told apart
        // from the seeded title.
        sample.setTitleId(9);
        db.updateDaily(sample);

        selectTab(1);
        // Adds a diary for the date of the page shown (yesterday), not for today.
        activity.actionButton.performClick();
        String yesterday = date(Calendar.DATE, -1);
        // The toast joins the add string, the date and the diary string with no spaces between
        // them.
        assertEquals(string(R.string.add) + yesterday + string(R.string.diary), toast());
        assertEquals(2, db.getItemInfo(yesterday).getId());
        // The new diary, row 2, carries title 9 on tile 1, while tile 9 keeps the sample's title
        // 7.
        assertEquals(9, db.getItemDaily(1, 2).getTitleId());
        assertEquals(7, db.getItemDaily(9, 2).getTitleId());
        // Title 9 reads 其他, and a newly added tile starts with an empty intro.
        assertEquals("其他", text(page(1), R.id.fragment_main_top_left_title));
        assertEquals("", text(page(1), R.id.fragment_main_top_left_intro));
        assertEquals("日記總數：2", text(page(1), R.id.fragment_main_count));

        selectTab(2);
        activity.actionButton.performClick();
        // Adding from last week's page gives row 3, and tile 1 still carries title 9.
        assertEquals(3, db.getItemInfo(date(Calendar.DATE, -7)).getId());
        assertEquals(9, db.getItemDaily(1, 3).getTitleId());
        assertEquals("日記總數：3", text(page(2), R.id.fragment_main_count));

        selectTab(0);
        activity.actionButton.performClick();
        // Today already has a diary, so the add is refused with a toast even though the click went
        // through, and the count stays at 3.
        assertEquals(string(R.string.already_had_diary_at_this_date), toast());
        assertEquals(3, db.getCount());
    }

    @Test
    public void weatherIsPickedOrAddedAndStoredWithTheDay() {
        View first = page(0);
        click(first, R.id.fragment_main_weather);
        // The first item of the weather dialog is the add-new entry, so a weather with id n sits
        // at index n + 1.
        assertEquals(string(R.string.action_weather_add), shadowOf(dialog()).getItems()[0]);
        pick(3);
        assertEquals("陰天", text(first, R.id.fragment_main_weather));
        click(first, R.id.fragment_main_linear_top_left);
        // pick(3) chose weather id 2. The id reaches the database when a tile is opened, because
        // opening a tile saves the page first.
        assertEquals(2, db().getItemInfo(today).getWeather_id());

        click(first, R.id.fragment_main_weather);
        // Item 0 opens a text prompt. The name typed there is added to the list and shown right
        // away.
        pick(0);
        answer("霧");
        assertEquals("霧", text(first, R.id.fragment_main_weather));
        // Two quick back presses: the first only shows a toast, and the second saves and finishes.
        activity.onBackPressed();
        activity.onBackPressed();
        ItemInfo stored = db().getItemInfo(today);
        assertEquals("霧", db().getWeather(stored.getWeather_id()));
    }

    @Test
    public void firstBackOnlyToastsAndASecondSavesEveryPageAndFinishes() {
        // These calls set text in the fields without saving, so the database keeps the placeholder
        // strings until the page is saved.
        type(page(0), R.id.fragment_main_birthday, "小明");
        type(page(0), R.id.fragment_main_etc, "看電影");
        activity.onBackPressed();
        assertEquals(string(R.string.press_again_exit), toast());
        assertFalse(activity.isFinishing());
        // The birthday is still the placeholder, because the first back press does not save.
        assertEquals(string(R.string.who_s_birthday), db().getItemInfo(today).getBirthday());

        // Advances the clock three seconds, so the next press counts as a new first press rather
        // than the confirming second one.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Only a second press soon after the first saves every page and finishes the activity.
        assertTrue(activity.isFinishing());
        ItemInfo stored = db().getItemInfo(today);
        assertEquals("小明", stored.getBirthday());
        // Fields left untouched are stored as their placeholder strings.
        assertEquals(string(R.string.anniversary), stored.getAnniversary());
        assertEquals("看電影", stored.getEtc());
    }

    @Test
    public void aboutShowsTitleIconVersionAndAuthor() {
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals(string(R.string.action_about), shadowOf(dialog()).getTitle());
        assertEquals(R.mipmap.ic_launcher, shadowOf(dialog()).getIconId());
        // The message is the version string and the author string joined by a newline.
        assertEquals(string(R.string.about_version) + "\n" + string(R.string.by_author),
                shadowOf(dialog()).getMessage());
    }

    @Test
    public void backupZipsTheDatabaseOrToastsFailed() throws Exception {
        // Backup reads the database from this fixed path under the data directory, so the test
        // controls whether the file exists there.
        File onDevice = new File(Environment.getDataDirectory(),
                "data/com.pelnetra.sealegs.daturadiary/databases/DaturaDiary");
        // With no file at this path, the backup reports backup_failed.
        onDevice.delete();
        shadowOf(activity).clickMenuItem(R.id.action_backup);
        assertEquals(string(R.string.backup_failed), toast());

        onDevice.getParentFile().mkdirs();
        // Puts the live database file at the path the backup reads from.
        Files.copy(activity.getDatabasePath("DaturaDiary").toPath(), onDevice.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).clickMenuItem(R.id.action_backup);
        assertEquals(string(R.string.backup_completed), toast());
        File[] zips = new File(Environment.getExternalStorageDirectory(), "DaturaDiary/backup").listFiles();
        assertEquals(1, zips.length);
        // The file name is DaturaDiary followed by fourteen digits and .zip.
        assertTrue(zips[0].getName().matches("DaturaDiary\\d{14}\\.zip"));
        try (ZipFile zip = new ZipFile(zips[0])) {
            // The zip holds exactly one entry named DaturaDiary, and it matches the database file
            // byte for byte.
            assertEquals(1, zip.size());
            ZipEntry entry = zip.getEntry("DaturaDiary");
            assertArrayEquals(Files.readAllBytes(onDevice.toPath()), zip.getInputStream(entry).readAllBytes());
        }
    }

    @Test
    public void restoreListsTheBackupZipsAndHandsOnTheChosenOne() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_restore);
        // Before any backup folder exists, restore still opens a dialog, with no items.
        assertEquals(0, shadowOf(dialog()).getItems().length);

        File folder = new File(Environment.getExternalStorageDirectory(), "DaturaDiary/backup");
        folder.mkdirs();
        new File(folder, "DaturaDiary20261201000000.zip").createNewFile();
        // The non-zip file is created to check that it is filtered out of the list.
        new File(folder, "notes.txt").createNewFile();
        shadowOf(activity).clickMenuItem(R.id.action_restore);
        assertArrayEquals(new CharSequence[]{"DaturaDiary20261201000000.zip"}, shadowOf(dialog()).getItems());
        pick(0);
        // Picking a file logs "selected file" followed by its full path.
        String logged = "selected file " + new File(folder, "DaturaDiary20261201000000.zip");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(logged)));
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void tabTextIsSixteenScaledPixels() {
        // 420dpi is 420 / 160 = 2.625 times the base density, so 16sp at the default font scale is
        // 16 × 2.625 = 42 pixels.
        assertEquals(42, activity.tabsStrip.getTextSize());
    }
}
