/*
 * Creates the database on first use and answers read queries by mapping the path's list name to a
 * table or view. It always limits rows to the event oid in the path. Models and GuideActivity also
 * reach the same database directly through getDatabase, and that is how GuideActivity writes,
 * since the provider's own write methods all throw. Session lists read v_activities_filtered
 * grouped to one row per session.
 */
package com.pelnenix.bearing.client.util.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.pelnenix.bearing.client.eventguide.schedule.schema.VActivitiesFilteredSchema;
import com.pelnenix.bearing.client.model.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves the lists of one event from the app's database. A list URI is
 * content://AUTHORITY/event oid/list name, optionally followed by a date (yyyy-MM-dd).
 */
public class EventContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.pelnenix.app1PSawIVasX.events";

    /**
     * Statements run in this order, so the views come after the tables they read. v_schedule_dates
     * names the day's julianday as _id because cursor adapters need that column.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE event (_id INTEGER PRIMARY KEY, oid TEXT UNIQUE, name TEXT, start_date TEXT, end_date TEXT)",
            "CREATE TABLE activity (_id INTEGER PRIMARY KEY, oid TEXT UNIQUE, event_oid TEXT, name TEXT, start_datetime TEXT)",
            "CREATE TABLE person (_id INTEGER PRIMARY KEY, oid TEXT UNIQUE, event_oid TEXT, name TEXT)",
            "CREATE TABLE track (_id INTEGER PRIMARY KEY, oid TEXT UNIQUE, event_oid TEXT, name TEXT)",
            "CREATE TABLE tag (_id INTEGER PRIMARY KEY, oid TEXT UNIQUE, event_oid TEXT, name TEXT)",
            "CREATE TABLE activity_person (activity_oid TEXT, person_oid TEXT)",
            "CREATE TABLE activity_track (activity_oid TEXT, track_oid TEXT)",
            "CREATE TABLE activity_tag (activity_oid TEXT, tag_oid TEXT)",
            "CREATE TABLE bookmark (_id INTEGER PRIMARY KEY, oid TEXT UNIQUE, activity_oid TEXT)",
            "CREATE TABLE player_action (_id INTEGER PRIMARY KEY, trigger_name TEXT, created_at TEXT DEFAULT CURRENT_TIMESTAMP)",
            // Every day from the event's first to its last, whether it has sessions or not.
            "CREATE VIEW v_schedule_dates AS WITH RECURSIVE days(event_oid, day, last_day) AS"
                    + " (SELECT oid, date(start_date), date(end_date) FROM event UNION ALL"
                    + " SELECT event_oid, date(day, '+1 day'), last_day FROM days WHERE day < last_day)"
                    + " SELECT CAST(julianday(day) AS INTEGER) AS _id, event_oid, day FROM days",
            VActivitiesFilteredSchema.CREATE_VIEW
    };

    /**
     * The helper is static and set in onCreate, so getDatabase works only after the provider has
     * been created.
     */
    private static SQLiteOpenHelper helper;

    /**
     * Event oid E1 and list track_oid give the path E1/track_oid; callers may append a day
     * segment.
     */
    public static Uri.Builder buildListUri(Event event, String listName) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(event.oid).appendPath(listName);
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        // The helper's onCreate runs only when events.db does not exist yet; with version 1,
        // onUpgrade runs only once that number rises.
        helper = new SQLiteOpenHelper(getContext(), "events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String statement : SCHEMA) {
                    db.execSQL(statement);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Version 1 is the only schema so far.
            }
        };
        return true;
    }

    /**
     * One row per session for "activity-tracks", one per day for "schedule_dates", and the event's
     * speakers, tracks or tags under their filter keys. The caller's selection narrows the event's
     * rows further.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String table;
        String groupBy = null;
        switch (segments.get(1)) {
            case "activity-tracks":
                table = VActivitiesFilteredSchema.VIEW_NAME;
                // The view repeats a session once per speaker, track, tag and bookmark row, so
                // grouping by activity_oid returns each session once.
                groupBy = "activity_oid";
                break;
            case "schedule_dates":
                table = "v_schedule_dates";
                break;
            case "speaker_oid":
                table = "person";
                break;
            case "track_oid":
                table = "track";
                break;
            case "tag_oid":
                table = "tag";
                break;
            default:
                // An unknown name, including bookmarked, fails here instead of reaching any table.
                throw new IllegalArgumentException("Unknown list: " + uri);
        }

        // The event oid is always the first argument, so placeholders in the caller's selection
        // bind after it and after any day.
        StringBuilder where = new StringBuilder("event_oid = ?");
        List<String> args = new ArrayList<>();
        args.add(segments.get(0));
        if (segments.size() > 2) {
            where.append(" AND date(start_datetime) = ?");
            // With a third segment the args are the event oid, then that day, which must be in
            // yyyy-MM-dd form to equal date(start_datetime).
            args.add(segments.get(2));
        }
        // Parentheses keep an OR in the caller's selection from escaping the event and day
        // conditions.
        if (selection != null) {
            where.append(" AND (").append(selection).append(")");
            args.addAll(Arrays.asList(selectionArgs));
        }
        return getDatabase().query(table, projection, where.toString(), args.toArray(new String[args.size()]), groupBy, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are declared for these URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes through the resolver are refused; GuideActivity writes through getDatabase
        // instead.
        throw new UnsupportedOperationException("The event's lists are read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The event's lists are read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The event's lists are read-only");
    }
}
