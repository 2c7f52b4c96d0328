/*
 * Builds the launcher activity and prints the tab titles, then the date, weekday, weather and
 * count, then one line per tile with its title and intro. It makes no assertions, so it fails only
 * if the activity does not start or a looked-up view is missing.
 */
package com.pelnetra.sealegs.daturadiary;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the launcher activity, and this prints what its first page shows.
 * Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        DaturaDiaryV2 activity = Robolectric.buildActivity(DaturaDiaryV2.class).setup().get();
        // Found by its resource id; the adapter supplies the page count and titles.
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        StringBuilder tabs = new StringBuilder("tabs:");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.append(" [").append(pager.getAdapter().getPageTitle(i)).append(']');
        }
        System.out.println(tabs);
        // Looks views up across the whole window, so each name reads whichever matching view the
        // search reaches first.
        System.out.println(text(activity, "date") + " " + text(activity, "weekday") + " "
                + text(activity, "weather") + " " + text(activity, "count"));
        for (String place : Ui.PLACES) {
            System.out.println(place + ": " + text(activity, place + "_title") + " / "
                    + text(activity, place + "_intro"));
        }
    }

    /**
     * Adds the fragment_main_ prefix and resolves the name to an id at run time.
     */
    private static String text(DaturaDiaryV2 activity, String name) {
        return Ui.text(activity.getWindow().getDecorView(), Ui.id("fragment_main_" + name));
    }
}
