/*
 * Tests the schedule's filter flow end to end under Robolectric. The guide activity starts on the
 * stubs event, and its Filter action asks for the picker activity. The test builds that picker
 * from the captured intent, taps its rows and feeds the picker's result back into the guide. The
 * helpers share the controller, guide, request and picker fields, so startGuide and then
 * openPicker must run before rows, tap, apply or returnFromPicker. The checks cover the listed
 * sessions, the banner text and its clear button, a cancelled picker, and filters that arrive in
 * the activity's data URI and must survive recreation.
 */
package com.pelnenix.bearing.client.eventguide.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Spinner;

import com.pelnenix.app1PSawIVasX.R;
import com.pelnenix.bearing.widget.GuideActivity;
import com.pelnenix.bearing.widget.GuideScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFilterTest {

    private ActivityController<GuideActivity> controller;
    private GuideActivity guide;
    private ShadowActivity.IntentForResult filterRequest;
    private ScheduleFilterActivity picker;

    /**
     * Runs before each test, so every test starts with the provider holding the stubs event.
     */
    @Before
    public void loadEvent() throws Exception {
        GuideScreen.loadStubs();
    }

    @Test
    public void chosenSpeakerAndTrackFilterTheListUntilTheBannerIsCleared() {
        startGuide(null);
        openPicker();
        assertEquals(Arrays.asList("Saved", "Speakers", "Tracks", "Tags"), rows());
        // Row 2 is Tracks; tapping it replaces the categories with that category's items.
        tap(2);
        assertEquals(Arrays.asList("Design", "Engineering"), rows());
        // Picks Engineering, the second track; after back, the Tracks row shows the choice after a
        // colon.
        tap(1);
        picker.onBackPressed();
        assertEquals("Tracks: Engineering", rows().get(2));
        // The first tap opens Speakers, and the second picks its second row, Ben Ortiz.
        tap(1);
        tap(1);
        picker.onBackPressed();
        assertEquals(Arrays.asList("Saved", "Speakers: Ben Ortiz", "Tracks: Engineering", "Tags"), rows());
        apply();

        // Only one first-day session has both the speaker and the track. The banner lists the
        // speaker before the track.
        assertEquals(Collections.singletonList("10:30  Designing for small screens"), GuideScreen.sessions(guide));
        assertTrue(GuideScreen.screen(guide).contains("Filtered by: Ben Ortiz, Engineering"));
        // The screen-view log names the filter types in use, here both the speaker and the track
        // keys.
        assertTrue(ShadowLog.getLogsForTag("BaseScheduleFragment").stream()
                .anyMatch(log -> log.msg.equals("Screen view: Schedule By [speaker_oid, track_oid]")));

        // Clearing the banner brings back all three first-day sessions and hides the banner.
        guide.findViewById(R.id.filter_banner_clear_button).performClick();
        GuideScreen.settle(guide);
        assertEquals(3, GuideScreen.sessions(guide).size());
        assertFalse(guide.findViewById(R.id.filter_banner_container).isShown());
    }

    @Test
    public void backFromTheCategoriesChangesNothingAndSavedAloneShowsTheBookmarkedSession() {
        startGuide(null);
        openPicker();
        // Tapping Saved toggles it in place. Backing out of the categories without applying leaves
        // the result as RESULT_CANCELED.
        tap(0);
        picker.onBackPressed();
        returnFromPicker();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertEquals(3, GuideScreen.sessions(guide).size());
        assertFalse(guide.findViewById(R.id.filter_banner_container).isShown());

        openPicker();
        tap(0);
        apply();
        ((Spinner) guide.findViewById(R.id.date_spinner)).setSelection(1);
        GuideScreen.settle(guide);
        assertEquals(Collections.singletonList("09:00  Testing on the JVM"), GuideScreen.sessions(guide));
        assertTrue(GuideScreen.screen(guide).contains("Filtered by: Saved"));
    }

    @Test
    public void theActivitysDataOpensTheListFilteredAcrossRecreation() {
        // P9 is a speaker that the event does not hold.
        startGuide("content://x/schedule?track_oid=T2&person_oid=P1&person_oid=P9");
        // T2 and P1 together match one first-day session; P9 matches nothing and changes neither
        // the list nor the banner.
        assertEquals(Collections.singletonList("09:00  Opening keynote"), GuideScreen.sessions(guide));

        // recreate tears down this activity and builds a new one, so the filter has to come back
        // through the rebuilt activity.
        guide = controller.recreate().get();
        // Waits for the banner first, then for the days and list, before reading the sessions.
        GuideScreen.settle(() -> guide.findViewById(R.id.filter_banner_container).isShown());
        GuideScreen.settle(guide);
        assertEquals(Collections.singletonList("09:00  Opening keynote"), GuideScreen.sessions(guide));
        assertTrue(GuideScreen.screen(guide).contains("Filtered by: Ada Park, Engineering"));

        ((Spinner) guide.findViewById(R.id.date_spinner)).setSelection(2);
        GuideScreen.settle(guide);
        // The third day has no session that matches, so the filter's own empty image and text
        // replace the list.
        assertTrue(GuideScreen.screen(guide).containsAll(Arrays.asList("[image icon_filter_empty]", "No sessions match the filter.")));
    }

    /**
     * With null data the guide starts from a plain launch intent; setup takes the activity through
     * create, start and resume.
     */
    private void startGuide(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        controller = Robolectric.buildActivity(GuideActivity.class, intent).setup();
        guide = controller.get();
        GuideScreen.settle(guide);
    }

    /** Taps the schedule's Filter action and starts the picker that it asks for. */
    private void openPicker() {
        ArrayList<View> found = new ArrayList<>();
        guide.getWindow().getDecorView().findViewsWithText(found, "Filter", View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view in the window whose text matches Filter.
        found.get(0).performClick();
        filterRequest = shadowOf(guide).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, because a request started from a support fragment
        // carries the fragment's index in the upper bits.
        assertEquals(99, filterRequest.requestCode & 0xffff);
        // The guide is paused and stopped, as it would be behind the picker; returnFromPicker
        // later restarts and resumes it.
        controller.pause().stop();
        // Built from the captured intent, the picker gets exactly the extras and data that the
        // guide sent.
        picker = Robolectric.buildActivity(ScheduleFilterActivity.class, filterRequest.intent).setup().get();
    }

    /** Brings the schedule back with the picker's result, as Android does once the picker finishes. */
    private void returnFromPicker() {
        assertTrue(picker.isFinishing());
        controller.restart();
        // The result is delivered between restart and resume, the order in which Android calls
        // onActivityResult.
        shadowOf(guide).receiveResult(filterRequest.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        GuideScreen.settle(guide);
    }

    private ListView list() {
        // Idling the main looper first applies pending fragment transactions and adapter updates
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListFragment) picker.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
    }

    /** The picker's rows: category rows as shown, item rows by name. */
    private List<String> rows() {
        ListView list = list();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Category rows are plain strings; item rows are cursor rows, and their name column
            // gives the label, such as Ben Ortiz.
            rows.add(item instanceof Cursor ? ((Cursor) item).getString(((Cursor) item).getColumnIndexOrThrow("name")) : (String) item);
        }
        return rows;
    }

    private void tap(int position) {
        ListView list = list();
        // A null view is allowed here; the list still passes the position and its item id to its
        // click listener.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    private void apply() {
        shadowOf(Looper.getMainLooper()).idle();
        // The first options-menu item is taken as the apply action; the options-panel feature
        // sends it down the activity's normal menu path.
        picker.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(picker).getOptionsMenu().getItem(0));
        returnFromPicker();
        // Returns only once the banner is shown, or once settle's time limit runs out.
        GuideScreen.settle(() -> guide.findViewById(R.id.filter_banner_container).isShown());
    }
}
