package com.pelnetra.sealegs.daturadiary;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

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
    private static final String[] PLACES = {"top_left", "top_middle", "top_right", "middle_left",
            "middle_right", "bottom_left", "bottom_middle", "bottom_right"};

    @Test
    public void start() {
        DaturaDiaryV2 activity = Robolectric.buildActivity(DaturaDiaryV2.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        StringBuilder tabs = new StringBuilder("tabs:");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.append(" [").append(pager.getAdapter().getPageTitle(i)).append(']');
        }
        System.out.println(tabs);
        System.out.println(text(activity, "date") + " " + text(activity, "weekday") + " "
                + text(activity, "weather") + " " + text(activity, "count"));
        for (String place : PLACES) {
            System.out.println(place + ": " + text(activity, place + "_title") + " / "
                    + text(activity, place + "_intro"));
        }
    }

    private static String text(DaturaDiaryV2 activity, String name) {
        int id = activity.getResources().getIdentifier("fragment_main_" + name, "id", activity.getPackageName());
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
