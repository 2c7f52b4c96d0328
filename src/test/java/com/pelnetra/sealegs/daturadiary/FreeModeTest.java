/*
 * Exercises the single-screen free mode, opened through the classic screen's menu with the intent
 * that menu starts. It checks the date buttons, the add button, the points at which notes are
 * saved, the weather choice and the menu. The database is read through fresh ItemOp instances from
 * Ui. Each test starts with the one diary dated today.
 */
package com.pelnetra.sealegs.daturadiary;

import android.content.Intent;
import android.view.View;

import com.pelnetra.sealegs.daturadiary.database.ItemOp;
import com.software.shell.fab.ActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.pelnetra.sealegs.daturadiary.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeModeTest {
    private ActivityController<ActivityFreeMode> controller;
    private ActivityFreeMode free;
    private ActionButton addButton;
    private View screen;
    private final String today = date(Calendar.DATE, 0);

    @Before
    public void openFreeModeFromTheMenu() {
        DaturaDiaryV2 classic = Robolectric.buildActivity(DaturaDiaryV2.class).setup().get();
        shadowOf(classic).clickMenuItem(R.id.action_free_mode);
        // Reuses the intent the classic screen built, so free mode starts with the same extras as
        // when it is opened from that menu.
        Intent intent = shadowOf(classic).getNextStartedActivity();
        controller = Robolectric.buildActivity(ActivityFreeMode.class, intent).setup();
        free = controller.get();
        addButton = free.findViewById(R.id.freemode_action_button);
        screen = free.getWindow().getDecorView();
    }

    /**
     * The date shown, in yyyy-MM-dd form.
     */
    private String shown() {
        return text(screen, R.id.date);
    }

    private void press(int button) {
        click(screen, button);
    }

    /**
     * Derives the expected date from the one shown before the press, so each step checks a single
     * move on its own. Calendar clamps days that overflow a month, so the screen has to move the
     * date the same way to pass.
     */
    private void moveAndCheck(int button, int field, int amount) throws Exception {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Parses with the same pattern the screen uses. A date shown in any other form makes parse
        // throw.
        cal.setTime(format.parse(shown()));
        cal.add(field, amount);
        press(button);
        assertEquals(format.format(cal.getTime()), shown());
    }

    @Test
    public void buttonsMoveTheDateAndDaysWithoutADiaryAreCleared() throws Exception {
        assertEquals(today, shown());
        assertEquals(string(R.string.sample_intro_1), text(screen, R.id.top_left_intro));
        assertEquals("日記總數：1", text(screen, R.id.count));
        press(R.id.today);
        // Pressing today while today is shown only shows a toast.
        assertEquals(string(R.string.newest_diary), toast());

        moveAndCheck(R.id.yesterday, Calendar.DATE, -1);
        // Moving to a day with no diary shows a toast, clears the tiles and brings up the add
        // button.
        assertEquals(string(R.string.no_diary_on_the_date), toast());
        assertEquals("", text(screen, R.id.top_left_intro));
        assertFalse(addButton.isHidden());
        press(R.id.today);
        assertEquals(today, shown());
        assertEquals(string(R.string.sample_intro_1), text(screen, R.id.top_left_intro));
        // Back on today, the button hides again.
        assertTrue(addButton.isHidden());

        // Each move starts from the date left by the previous one: a year back, a month back, a
        // month on, a year on, then one day ahead.
        moveAndCheck(R.id.preyear, Calendar.YEAR, -1);
        moveAndCheck(R.id.premonth, Calendar.MONTH, -1);
        moveAndCheck(R.id.nextmonth, Calendar.MONTH, 1);
        moveAndCheck(R.id.nextyear, Calendar.YEAR, 1);
        moveAndCheck(R.id.tomorrow, Calendar.DATE, 1);

        // The menu leaves free mode by starting the classic screen.
        shadowOf(free).clickMenuItem(R.id.action_classic_mode);
        assertEquals(DaturaDiaryV2.class.getName(),
                shadowOf(free).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addButtonAddsADiaryForTheShownDate() {
        press(R.id.yesterday);
        // Adds a diary for the date shown (yesterday), not for today.
        addButton.performClick();
        String yesterday = date(Calendar.DATE, -1);
        assertEquals(string(R.string.add) + yesterday + string(R.string.diary), toast());
        ItemOp db = db();
        assertEquals(2, db.getItemInfo(yesterday).getId());
        // The new diary copies the title of each tile position, 1 to 4 and 6 to 9, from diary 1.
        for (int position : new int[]{1, 2, 3, 4, 6, 7, 8, 9}) {
            assertEquals(db.getItemDaily(position, 1).getTitleId(), db.getItemDaily(position, 2).getTitleId());
        }
        // The screen now shows the new diary, whose top-middle tile carries the copied title.
        assertEquals("未來、計畫", text(screen, R.id.top_middle_title));
        assertEquals("日記總數：2", text(screen, R.id.count));
        assertTrue(addButton.isHidden());
    }

    @Test
    public void todayButtonSavesTheShownDaysNotesAndKeepsTodays() {
        press(R.id.yesterday);
        addButton.performClick();
        // Typed into yesterday's notes, which are not saved yet.
        type(screen, R.id.birthday, "小明");
        // Today saves the shown day's notes before moving, so yesterday keeps 小明 and today's notes
        // stay the placeholders.
        press(R.id.today);
        assertEquals("小明", db().getItemInfo(date(Calendar.DATE, -1)).getBirthday());
        assertEquals(string(R.string.who_s_birthday), db().getItemInfo(today).getBirthday());
        assertEquals(string(R.string.etc), db().getItemInfo(today).getEtc());
        // The field is refilled from today's stored value.
        assertEquals(string(R.string.who_s_birthday), text(screen, R.id.birthday));
    }

    @Test
    public void notesAreSavedOnBackPauseAndOpeningATile() {
        type(screen, R.id.etc, "散步");
        // Pausing saves the notes.
        controller.pause();
        assertEquals("散步", db().getItemInfo(today).getEtc());
        controller.resume();
        type(screen, R.id.anniversary, "結婚紀念日");
        // Opening a tile also saves them first.
        press(R.id.linear_top_left);
        assertEquals("結婚紀念日", db().getItemInfo(today).getAnniversary());
        type(screen, R.id.birthday, "阿華");
        // A single back press already saves here.
        free.onBackPressed();
        assertEquals("阿華", db().getItemInfo(today).getBirthday());
    }

    @Test
    public void weatherIsPickedOrAddedAndStoredWithTheDay() {
        press(R.id.weather);
        // Index 2 is weather id 1, 多雲, because entry 0 is the add-new item.
        pick(2);
        assertEquals("多雲", text(screen, R.id.weather));
        controller.pause();
        assertEquals(1, db().getItemInfo(today).getWeather_id());
        controller.resume();
        press(R.id.weather);
        pick(0);
        answer("霧");
        assertEquals("霧", text(screen, R.id.weather));
        free.onBackPressed();
        // The weather added by name is stored by its new id and resolves back to the same name.
        assertEquals("霧", db().getWeather(db().getItemInfo(today).getWeather_id()));
    }

    @Test
    public void aboutShowsTheDialog() {
        shadowOf(free).clickMenuItem(R.id.action_about);
        assertEquals(string(R.string.about_version) + "\n" + string(R.string.by_author),
                shadowOf(dialog()).getMessage());
    }
}
