package com.pelnenix.bearing.widget;

import android.widget.Spinner;

import com.pelnenix.app1PSawIVasX.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with the stubs/ event, Robolectric playing the phone, and prints what the
 * schedule shows for each of the event's days: mvn -q test -Dtest=GuideRunner
 */
@RunWith(RobolectricTestRunner.class)
public class GuideRunner {

    @Test
    public void start() throws Exception {
        GuideScreen.loadStubs();
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        GuideScreen.settle(activity);
        Spinner days = activity.findViewById(R.id.date_spinner);
        for (int day = 0; day < days.getCount(); day++) {
            days.setSelection(day);
            GuideScreen.settle(activity);
            System.out.println("---- Day " + (day + 1) + " ----");
            GuideScreen.screen(activity).forEach(System.out::println);
        }
    }
}
