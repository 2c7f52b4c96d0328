/*
 * Opens the editor from a tile on the classic screen and on the free-mode screen, edits the tile,
 * and checks that the edit is stored and shown after the parent screen resumes. The editor is
 * built from the exact intent the parent started, so it gets whatever extras the parent attached.
 */
package com.pelnetra.sealegs.daturadiary;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelnetra.sealegs.daturadiary.database.ItemDaily;
import com.pelnetra.sealegs.daturadiary.database.ItemOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.pelnetra.sealegs.daturadiary.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private EditActivity openEditor(Activity from) {
        // Pops the next intent the parent started, so a later call sees only activities started
        // after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    @Test
    public void classicTilesAreEditedAndShownOnReturn() {
        ActivityController<DaturaDiaryV2> controller = Robolectric.buildActivity(DaturaDiaryV2.class).setup();
        DaturaDiaryV2 classic = controller.get();
        View page = classic.viewPagerAdapter.getRegisteredFragment(0).getView();

        click(page, R.id.fragment_main_linear_top_left);
        EditActivity editor = openEditor(classic);
        View screen = editor.getWindow().getDecorView();
        // The seeded top-left tile has title 工作 (id 0) and the first sample content.
        assertEquals("工作", text(screen, R.id.edit_title));
        assertEquals(string(R.string.sample_content_1), text(screen, R.id.edit_content));
        click(screen, R.id.edit_title);
        // Index 3 of the title list is title id 2, because entry 0 is the add-new item.
        pick(3);
        type(screen, R.id.edit_intro, "存錢");
        type(screen, R.id.edit_content, "每月存一萬元");
        // Back in the editor saves the tile as position 1 of diary 1.
        editor.onBackPressed();
        ItemOp db = db();
        ItemDaily stored = db.getItemDaily(1, 1);
        assertEquals(2, stored.getTitleId());
        assertEquals("存錢", stored.getIntro());
        assertEquals("每月存一萬元", stored.getContent());

        // Clicking the intro text opens the editor as well, here for tile position 2.
        click(page, R.id.fragment_main_top_middle_intro);
        editor = openEditor(classic);
        screen = editor.getWindow().getDecorView();
        click(screen, R.id.edit_title);
        pick(0);
        answer("旅行");
        assertEquals("旅行", text(screen, R.id.edit_title));
        editor.onBackPressed();
        assertEquals("旅行", db.getTitle(db.getItemDaily(2, 1).getTitleId()));

        // The classic page shows the edits only after a pause and resume, so the tiles are
        // refreshed when the screen resumes.
        controller.pause().resume();
        assertEquals("理財", text(page, R.id.fragment_main_top_left_title));
        assertEquals("存錢", text(page, R.id.fragment_main_top_left_intro));
        assertEquals("旅行", text(page, R.id.fragment_main_top_middle_title));

        // Yesterday's page has no diary, so its tile shows a toast and starts no editor.
        click(classic.viewPagerAdapter.getRegisteredFragment(1).getView(), R.id.fragment_main_linear_top_left);
        assertEquals(string(R.string.please_add_new_diary), toast());
        assertNull(shadowOf(classic).getNextStartedActivity());
    }

    @Test
    public void freeModeTileShowsTheEditOnReturn() {
        ActivityController<ActivityFreeMode> controller = Robolectric.buildActivity(ActivityFreeMode.class).setup();
        View screen = controller.get().getWindow().getDecorView();
        // The intro view of the bottom-right tile opens that tile's editor.
        click(screen, R.id.bottom_right_intro);
        EditActivity editor = openEditor(controller.get());
        type(editor.getWindow().getDecorView(), R.id.edit_intro, "讀詩集");
        editor.onBackPressed();
        controller.pause().resume();
        assertEquals("讀詩集", text(screen, R.id.bottom_right_intro));
    }
}
