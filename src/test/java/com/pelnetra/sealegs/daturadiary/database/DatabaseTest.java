/*
 * Checks the database class directly on a fresh Robolectric application: the seeded title and
 * weather lists, the ids given to added entries, null or false results when nothing matches, and
 * that an upgrade resets everything. One ItemOp per test instance serves all of its calls.
 */
package com.pelnetra.sealegs.daturadiary.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final ItemOp db = new ItemOp(RuntimeEnvironment.getApplication());

    @Test
    public void seededListsStartAtIdZeroOneIndexAfterTheAddEntry() {
        // The given label comes first, then each title in id order, so a title's index is its id +
        // 1. Ten seeded titles give 11 entries.
        CharSequence[] titles = db.getTitles("add");
        assertEquals(11, titles.length);
        assertEquals("add", titles[0]);
        for (int id = 0; id < 10; id++) {
            assertEquals(db.getTitle(id), titles[id + 1]);
        }
        assertEquals("工作", db.getTitle(0));
        CharSequence[] weathers = db.getWeathers("add");
        // Eleven seeded weathers plus the label make 12 entries.
        assertEquals(12, weathers.length);
        for (int id = 0; id < 11; id++) {
            assertEquals(db.getWeather(id), weathers[id + 1]);
        }
        assertEquals("晴天", db.getWeather(0));
    }

    @Test
    public void addedTitlesAndWeathersFollowTheSeededIds() {
        long title = db.insertTitle("旅行");
        // Seeded titles use ids 0 to 9, so the first added title gets 10. In the same way, the
        // first added weather gets 11.
        assertEquals(10, title);
        assertEquals("旅行", db.getTitles("add")[(int) title + 1]);
        long weather = db.insertWeather("霧");
        assertEquals(11, weather);
        assertEquals("霧", db.getWeathers("add")[(int) weather + 1]);
    }

    @Test
    public void lookupsGiveNullAndUpdatesFalseWhenNothingMatches() {
        // A fresh database has no diaries; the one the screens show is added when the launcher
        // activity starts.
        assertEquals(0, db.getCount());
        assertNull(db.getLastItemInfo());
        assertNull(db.getItemInfo("2026-01-01"));
        assertNull(db.getItemDaily(1, 1));
        // Updating a row that does not exist returns false.
        assertFalse(db.updateDaily(new ItemDaily(1, 1)));
        assertFalse(db.updateInfo(new ItemInfo()));

        db.insertInfo(new ItemInfo(1, "2026-01-01", "Thu", 0, "", "", ""));
        db.insertDaily(new ItemDaily(1, 1));
        // With one day and one tile stored, any other date, position or diary id still gives null.
        assertNull(db.getItemInfo("2026-01-02"));
        assertNull(db.getItemDaily(2, 1));
        assertNull(db.getItemDaily(1, 2));
        ItemDaily stored = db.getItemDaily(1, 1);
        stored.setIntro("x");
        // True once the row exists.
        assertTrue(db.updateDaily(stored));
        assertEquals("x", db.getItemDaily(1, 1).getIntro());
    }

    @Test
    public void upgradeDropsEveryTableAndSeedsTheListsAgain() {
        db.insertInfo(new ItemInfo(1, "2026-01-01", "Thu", 0, "", "", ""));
        db.insertDaily(new ItemDaily(1, 1));
        db.insertTitle("旅行");
        db.insertWeather("霧");
        DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
        // Calling onUpgrade from version 1 to 2 empties the diaries and removes the added title
        // and weather, leaving the lists at their seeded sizes.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getCount());
        assertNull(db.getItemDaily(1, 1));
        assertEquals(11, db.getTitles("add").length);
        assertEquals(12, db.getWeathers("add").length);
    }
}
