package com.pelnenix.bearing.client.eventguide.schedule.schema;

/**
 * The view that the schedule list and its filters read. It holds a row for each session and each
 * of its speakers, tracks, tags and its bookmark, so a filter on any of them finds the session.
 */
public interface VActivitiesFilteredSchema {

    String VIEW_NAME = "v_activities_filtered";

    String CREATE_VIEW = "CREATE VIEW " + VIEW_NAME + " AS SELECT a.oid AS activity_oid, a.event_oid,"
            + " a.name AS activity_name, a.start_datetime, p.person_oid AS speaker_oid, t.track_oid, g.tag_oid,"
            + " b.oid AS bookmark_oid FROM activity a"
            + " LEFT JOIN activity_person p ON p.activity_oid = a.oid"
            + " LEFT JOIN activity_track t ON t.activity_oid = a.oid"
            + " LEFT JOIN activity_tag g ON g.activity_oid = a.oid"
            + " LEFT JOIN bookmark b ON b.activity_oid = a.oid";
}
