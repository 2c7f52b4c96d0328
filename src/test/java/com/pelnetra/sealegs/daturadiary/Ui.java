/*
 * Static helpers shared by the screen tests: ids and strings from the app's resources, reading and
 * typing into text views, the latest toast and dialog, dates relative to now, and a fresh ItemOp
 * on the test application. click, pick and answer idle the main looper afterwards, so posted UI
 * work has finished before the caller asserts. type does not idle and saves nothing by itself.
 */
package com.pelnetra.sealegs.daturadiary;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetra.sealegs.daturadiary.database.ItemOp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** What the screen tests share: clicks, dialogs, toasts, dates and the app's own database. */
final class Ui {
    /**
     * The eight tile names in screen order. Joined with fragment_main_ and _title or _intro, they
     * give each tile's view names. In ClassicScreenTest, index i is also the id of the title
     * seeded for that tile.
     */
    static final String[] PLACES = {"top_left", "top_middle", "top_right", "middle_left",
            "middle_right", "bottom_left", "bottom_middle", "bottom_right"};

    static int id(String name) {
        // getIdentifier returns 0 when no id has the name, and the later view lookup then finds
        // nothing.
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", "com.pelnetra.sealegs.daturadiary");
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(View root, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        // performClick runs the listener at once; idling then runs anything the listener posted.
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        // Only the latest toast is returned, so an assertion covers the most recent action.
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        // The newest AlertDialog shown, even if older ones are still open.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void pick(int which) {
        // Runs the dialog's item listener as if row which were tapped.
        shadowOf(dialog()).clickOnItem(which);
        ShadowLooper.idleMainLooper();
    }

    /** Types into the dialog's own text field and presses its OK button. */
    static void answer(String text) {
        ((EditText) shadowOf(dialog()).getView()).setText(text);
        // The text is set first, so the dialog's OK handler reads the typed name.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Uses the app's yyyy-MM-dd form. Calendar.add rolls over, so a day back from the first of a
     * month gives the previous month's last day.
     */
    static String date(int field, int amount) {
        Calendar cal = Calendar.getInstance();
        cal.add(field, amount);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    static ItemOp db() {
        // A new ItemOp on each call, over the same app database, so reads see what the activities
        // wrote.
        return new ItemOp(RuntimeEnvironment.getApplication());
    }
}
