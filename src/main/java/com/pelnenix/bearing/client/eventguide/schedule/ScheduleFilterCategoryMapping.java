/*
 * Holds fixed lookup tables that are built once in a static initializer. One maps each filter
 * category key to a plural string resource, and a bidirectional map pairs each non-bookmark
 * category key with a column name. Callers read the tables only through
 * getCategoryNameByCategoryKey, which reads only the first table.
 */
package com.pelnenix.bearing.client.eventguide.schedule;

import com.pelnenix.app1PSawIVasX.R;
import com.pelnenix.bearing.client.eventguide.schedule.schema.VActivitiesFilteredSchema;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ScheduleFilterCategoryMapping implements VActivitiesFilteredSchema {

    private static Map<String, Integer> categoryTypeNameMap;
    private static BiMap<String, String> categoryTypeColumnMap;

    static {
        // These keys match the category keys ScheduleFilterHelper stores, including "speaker_oid"
        // rather than the "person_oid" query parameter name.
        categoryTypeNameMap = Collections.unmodifiableMap(new HashMap<String, Integer>() {{
            put("bookmarked", R.plurals.schedule_filter_plurals_saved);
            put("speaker_oid", R.plurals.schedule_filter_plurals_speakers);
            put("track_oid", R.plurals.schedule_filter_plurals_tracks);
            put("tag_oid", R.plurals.schedule_filter_plurals_tags);
        }});

        categoryTypeColumnMap = HashBiMap.create(new HashMap<String, String>() {{
            put("speaker_oid", "speaker_oid");
            put("track_oid", "track_oid");
            put("tag_oid", "tag_oid");
        }});
    }


    public static int getCategoryNameByCategoryKey(String categoryType) {
        Integer categoryName = categoryTypeNameMap.get(categoryType);

        // An unknown or null key returns 0 rather than null, so callers never hit a
        // NullPointerException from unboxing.
        return categoryName != null ? categoryName : 0;
    }


}
