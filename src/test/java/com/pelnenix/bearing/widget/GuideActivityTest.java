/*
 * Tests the guide's schedule screen against the stubs event. The checks are the sessions of each
 * day and their order, the empty state of a day without sessions, the VIEW_SCHEDULE row written to
 * player_action, and the reload after a change notification. Before each test, start loads the
 * stubs, starts the activity, waits for its days and list, and keeps the day spinner.
 */
package com.pelnenix.bearing.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.pelnenix.app1PSawIVasX.R;
import com.pelnenix.bearing.client.util.db.EventContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private GuideActivity activity;
    private Spinner days;

    @Before
    public void start() throws Exception {
        GuideScreen.loadStubs();
        activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        GuideScreen.settle(activity);
        days = activity.findViewById(R.id.date_spinner);
    }

    @Test
    public void showsTheFirstDayByStartTimeThenNameAndAnotherDayOncePicked() {
        // Both 10:30 sessions are sorted by name, and lower-case accessibility comes before
        // Designing. In plain character order 'a' (97) would follow 'D' (68), so the sort ignores
        // case.
        assertEquals(Arrays.asList("09:00  Opening keynote", "10:30  accessibility clinic",
                "10:30  Designing for small screens"), GuideScreen.sessions(activity));

        days.setSelection(1);
        GuideScreen.settle(activity);
        assertEquals(Arrays.asList("09:00  Testing on the JVM", "16:00  Closing panel"), GuideScreen.sessions(activity));
    }

    @Test
    public void aDayWithoutSessionsShowsTheScheduleEmptyState() {
        // The third day holds no sessions, so the schedule's own empty image and text show under
        // the date.
        days.setSelection(2);
        GuideScreen.settle(activity);
        List<String> screen = GuideScreen.screen(activity);
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("2027-05-12", "[image icon_schedule_empty]", "No sessions on this day.")));
        assertTrue(GuideScreen.sessions(activity).isEmpty());
    }

    @Test
    public void theVisibleSchedulePageRecordsViewSchedule() {
        // Only the first player_action row is read, and it must exist.
        try (Cursor actions = EventContentProvider.getDatabase().rawQuery("SELECT trigger_name FROM player_action", null)) {
            assertTrue(actions.moveToFirst());
            assertEquals("VIEW_SCHEDULE", actions.getString(0));
        }
    }

    @Test
    public void aChangeToTheEventsListReloadsItAtItsPositionAndNotifiesMySchedule() {
        assertTrue(ShadowLog.getLogsForTag("BaseScheduleFragment").stream().anyMatch(log -> log.msg.equals("Screen view: Schedule")));
        // Thirty rows at 12:00 on the first day, plus its three stubs sessions, give the 33 items
        // checked below.
        for (int i = 0; i < 30; i++) {
            EventContentProvider.getDatabase().execSQL("INSERT INTO activity (oid, event_oid, name, start_datetime)"
                    + " VALUES (?, 'E1', ?, '2027-05-10 12:00')", new Object[]{"N" + i, "Talk " + i});
        }
        Uri list = Uri.parse("content://" + EventContentProvider.AUTHORITY + "/E1/activity-tracks");
        // Notifies the activity-tracks URI by hand, since the direct SQL inserts go around the
        // provider.
        activity.getContentResolver().notifyChange(list, null);
        GuideScreen.settle(activity);
        RecyclerView sessions = activity.findViewById(R.id.schedule_list);
        assertEquals(33, sessions.getAdapter().getItemCount());

        // With the list scrolled to item 20, a second notification must reload the list without
        // moving its first visible item.
        sessions.scrollToPosition(20);
        GuideScreen.settle(activity);
        int first = ((LinearLayoutManager) sessions.getLayoutManager()).findFirstVisibleItemPosition();
        activity.getContentResolver().notifyChange(list, null);
        GuideScreen.settle(activity);
        assertEquals(first, ((LinearLayoutManager) sessions.getLayoutManager()).findFirstVisibleItemPosition());
        // The reload must also send a notification for the my-schedule URI.
        assertTrue(shadowOf(activity.getContentResolver()).getNotifiedUris().stream().map(notified -> notified.uri)
                .anyMatch(Uri.parse("content://" + EventContentProvider.AUTHORITY + "/E1/my-schedule")::equals));
    }
}
