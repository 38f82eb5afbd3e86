/*
 * Checks that the schedule filter helper edits a query URI and rebuilds it without loss, and that
 * the event content provider rejects a path it does not serve.
 */
package com.pelnenix.bearing.client.eventguide.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.pelnenix.bearing.client.util.db.EventContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

    @Test
    public void uncheckingTheLastOidDropsItsCategoryAndTheFilterRoundTrips() {
        ScheduleFilterHelper helper = new ScheduleFilterHelper("content://x/schedule?person_oid=P1&track_oid=T1&track_oid=T2");
        // Removing T1 leaves T2, so track_oid stays in the filter.
        helper.removeFilter("track_oid", "T1");
        helper.removeFilter("speaker_oid", "P1");
        // No speaker_oid filter remains after the removal, even though the URI named P1 under
        // person_oid.
        assertFalse(helper.hasFilter("speaker_oid"));
        helper.addBookmarkedFilter();
        // T2 was the last track oid, so removing it drops the whole track category.
        helper.removeFilter("track_oid", "T2");
        helper.addFilter("speaker_oid", "P2", "Ben Ortiz");

        // Parsing the rebuilt query string must give back the same types and oids: bookmarked and
        // speaker_oid with P2.
        ScheduleFilterHelper back = new ScheduleFilterHelper(helper.getFilterQueryString());
        assertEquals("[bookmarked, speaker_oid]", back.getFilterTypeAsString());
        assertTrue(back.hasOidInFilter("speaker_oid", "P2"));
        assertTrue(helper.getFilterQueryString().startsWith("content://x/schedule?"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void theProviderServesOnlyTheEventsLists() {
        Robolectric.setupContentProvider(EventContentProvider.class, EventContentProvider.AUTHORITY).query(
                Uri.parse("content://" + EventContentProvider.AUTHORITY + "/E1/player_action"), null, null, null, null);
    }
}
