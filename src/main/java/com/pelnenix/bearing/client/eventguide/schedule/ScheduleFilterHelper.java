/*
 * Holds a schedule filter as a map from category key to a map of oid to display name, parsed from
 * a URI query and written back to one. The constructor reads the query parameters, the add and
 * remove methods edit the map, getFilterQueryString serialises it, and getCursorLoader turns it
 * into an SQL selection with bound arguments. Names start as null and are set only by
 * fillDisplayName, so the banner and display-name methods show only names resolved before they are
 * called. The query parameter "person_oid" is stored under "speaker_oid" and renamed back on
 * output.
 */
package com.pelnenix.bearing.client.eventguide.schedule;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.schedule.adapter.ScheduleSpinnerStatement;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.Person;
import com.pelnenix.bearing.client.model.Tag;
import com.pelnenix.bearing.client.model.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScheduleFilterHelper {

    /**
     * LinkedHashMap keeps categories in the order they were added, and that order fixes the order
     * of query parameters, SQL clauses and banner text. The inner maps are HashMaps, so oids
     * within one category come out in no set order.
     */
    private Map<String, Map<String, String>> filterMap = new LinkedHashMap<>();
    /**
     * Kept so getFilterQueryString can rebuild on the same URI and replace only the query.
     */
    private Uri intentData;

    public ScheduleFilterHelper(Uri intentUri) {
        intentData = intentUri;

        // A category is added only when its parameter appears at least once. Repeated parameters
        // such as ?track_oid=a&track_oid=b give two oids under one key.
        if (intentUri.getQueryParameters("bookmarked").size() > 0) {
            filterMap.put("bookmarked", buildMapping(intentUri.getQueryParameters("bookmarked")));
        }

        if (intentUri.getQueryParameters("person_oid").size() > 0) {
            // Stored under "speaker_oid", the key used as the SQL column and by
            // ScheduleFilterCategoryMapping.
            filterMap.put("speaker_oid", buildMapping(intentUri.getQueryParameters("person_oid")));
        }

        if (intentUri.getQueryParameters("track_oid").size() > 0) {
            filterMap.put("track_oid", buildMapping(intentUri.getQueryParameters("track_oid")));
        }


        if (intentUri.getQueryParameters("tag_oid").size() > 0) {
            filterMap.put("tag_oid", buildMapping(intentUri.getQueryParameters("tag_oid")));
        }
    }

    public ScheduleFilterHelper(String uriString) {
        this(Uri.parse(uriString));
    }

    /**
     * Each value becomes a key with a null name, so duplicate values collapse into one entry.
     */
    private Map<String,String> buildMapping(List<String> values) {
        Map<String,String> result = new HashMap<>();
        for (String value : values) {
            result.put(value, null);
        }
        return result;
    }

    public boolean hasFilter() {
        return filterMap.size() > 0;
    }

    public boolean hasFilter(String key) {
        return filterMap.containsKey(key);
    }

    /**
     * Checks hasFilter first, because get on an absent key returns null.
     */
    public boolean hasOidInFilter(String key, String oid) {
        return hasFilter(key) && filterMap.get(key).containsKey(oid);
    }

    public void clearAllFilter() {
        filterMap.clear();
    }

    public void addBookmarkedFilter() {
        addFilter("bookmarked","true", null);
    }

    /**
     * "bookmarked" always replaces its entry with a single "true" key and ignores oid and name.
     * Other types merge into the existing map, and adding the same oid again only overwrites its
     * name.
     */
    public void addFilter(String type, String oid, String name) {
        if (type.equals("bookmarked")) {
            Map<String,String> value = new HashMap<>();
            value.put("true", null);
            filterMap.put("bookmarked", value);
        }
        else {
            if (filterMap.containsKey(type)) {
                filterMap.get(type).put(oid, name);
            }
            else {
                Map<String,String> value = new HashMap<>();
                value.put(oid, name);
                filterMap.put(type, value);
            }
        }
    }

    public void removeBookmarkedFilter() {
        removeFilter("bookmarked",null);
    }

    /**
     * For a type other than "bookmarked", the type must already be in the map. Removing a
     * category's last oid drops the category itself, so hasFilter() turns false once everything is
     * removed.
     */
    public void removeFilter(String type, String oid) {
        if (type.equals("bookmarked")) {
            filterMap.remove("bookmarked");
        }
        else {
            filterMap.get(type).remove(oid);
            if (filterMap.get(type).size() == 0) {
                filterMap.remove(type);
            }
        }
    }

    /**
     * Example: {speaker_oid:{p1}, track_oid:{t1,t2}} gives the intent URI with
     * ?person_oid=p1&track_oid=t1&track_oid=t2, with t1 and t2 in either order. Names are not
     * written out, so a round trip through this string resets them to null.
     */
    public String getFilterQueryString() {
        Uri.Builder filterBuilder = intentData.buildUpon();
        filterBuilder.clearQuery();

        for (Map.Entry<String, Map<String, String>> sectionMap : filterMap.entrySet()) {
            if (sectionMap.getKey().equals("bookmarked")) {
                filterBuilder.appendQueryParameter("bookmarked","true");
            }
            else {
                for (String oid : sectionMap.getValue().keySet()) {
                    String newKey = sectionMap.getKey().equals("speaker_oid") ? "person_oid" : sectionMap.getKey();
                    filterBuilder.appendQueryParameter(newKey, oid);
                }
            }
        }

        return filterBuilder.toString();
    }

    /**
     * Builds "<base> AND (c1 OR c2 ...)", so a row matches if any category matches. Example:
     * bookmarked plus track_oid {t1,t2} gives "<base> AND (bookmark_oid IS NOT NULL OR track_oid
     * IN (?, ?))" with the arguments [base value, t1, t2]. ScheduleListFragment calls it only when
     * hasFilter() is true.
     */
    public CursorLoader getCursorLoader(Context context, Uri uri, String selectedItem, String sortOrder) {
        Event activeEvent = Event.getSelectedEvent();
        ScheduleSpinnerStatement statement = new ScheduleSpinnerStatement();
        StringBuilder selectionBuilder = new StringBuilder();
        List<String> selectionArgsList = new ArrayList<>();
        boolean anySectionMatch = false;

        selectionBuilder.append(statement.getSelection(selectedItem));
        // Added before any oid, so the list of arguments follows the order of the ? placeholders
        // in the string.
        selectionArgsList.add(statement.getSelectionValue(selectedItem, activeEvent));

        selectionBuilder.append(" AND (");
        // Build one OR-joined clause per applied filter category.
        for(Map.Entry<String,Map<String,String>> filterEntry : filterMap.entrySet()) {
            // Puts " OR " before every clause except the first.
            if(anySectionMatch)
                selectionBuilder.append(" OR ");
            anySectionMatch = true;

            if (filterEntry.getKey().equals("bookmarked")) {
                selectionBuilder.append("bookmark_oid IS NOT NULL");
            }
            else {
                // The category key is used directly as the column name; only the oids are bound as
                // arguments.
                selectionBuilder.append(filterEntry.getKey() + " IN (");

                boolean firstMatch = true;
                for (String oid : filterEntry.getValue().keySet()) {
                    if (!firstMatch) selectionBuilder.append(", ");
                    selectionBuilder.append("?");
                    selectionArgsList.add(oid);
                    firstMatch = false;
                }

                selectionBuilder.append(")");
            }
        }

        selectionBuilder.append(")");


        return new CursorLoader(
                context,
                uri,
                null,
                selectionBuilder.toString(),
                selectionArgsList.toArray(new String[selectionArgsList.size()]),
                sortOrder
        );
    }

    /**
     * Looks up each oid's record and stores its display name, and oids with no record keep a null
     * name. It reads the database, which is why ScheduleListFragment runs it in a background task.
     * Calling put on an existing key changes only its value, so doing it while iterating the key
     * set does not throw ConcurrentModificationException.
     */
    public void fillDisplayName() {
        for (Map.Entry<String, Map<String, String>> sectionMap : filterMap.entrySet()) {
            switch (sectionMap.getKey()) {
                case "speaker_oid":
                    for (String oid : sectionMap.getValue().keySet()) {
                        Person person = Person.findFirstByOid(Person.class, oid);
                        if (person != null) {
                            sectionMap.getValue().put(oid, person.displayName());
                        }
                    }
                    break;
                case "track_oid":
                    for (String oid : sectionMap.getValue().keySet()) {
                        Track track = Track.findFirstByOid(Track.class, oid);
                        if (track != null) {
                            sectionMap.getValue().put(oid, track.getName());
                        }
                    }
                    break;
                case "tag_oid":
                    for (String oid : sectionMap.getValue().keySet()) {
                        Tag tag = Tag.findFirstByOid(Tag.class, oid);
                        if (tag != null) {
                            sectionMap.getValue().put(oid, tag.getName());
                        }
                    }
                default:
                    break;
            }

        }
    }

    /**
     * Bookmarked contributes a fixed string. Each other category contributes its known names
     * sorted alphabetically, and categories appear in insertion order.
     */
    public String getFilterBannerText(Context context) {
        StringBuilder sb = new StringBuilder();
        boolean anySectionMatch = false;

        // Example: bookmarked, then track_oid {t1:"Zeta", t2:"Alpha"}, gives "<bookmarked text>,
        // Alpha, Zeta".
        for (Map.Entry<String, Map<String, String>> sectionMap : filterMap.entrySet()) {
            if (anySectionMatch) sb.append(", ");
            if (sectionMap.getKey().equals("bookmarked")) {
                sb.append(context.getResources().getString(R.string.schedule_filter_bookmarked));
            }
            else {
                List<String> displayNameList = new ArrayList<String>(sectionMap.getValue().values());
                // Drops unresolved null names before sorting, because natural-order sorting would
                // throw on null.
                displayNameList.removeAll(Collections.singleton(null));
                Collections.sort(displayNameList);
                sb.append(TextUtils.join(", ", displayNameList));
            }
            anySectionMatch = true;
        }

        return sb.toString();
    }

    public String getDisplayNameByFilterKey(String key) {
        // Bookmarked has no names, so it gives an empty string, just like an absent key.
        if("bookmarked".equals(key)) {
            return "";
        }

        if(filterMap.containsKey(key)) {
            List<String> displayNameList = new ArrayList<String>(filterMap.get(key).values());
            displayNameList.removeAll(Collections.singleton(null));
            Collections.sort(displayNameList);
            return TextUtils.join(", ", displayNameList);
        }

        return "";
    }

    /**
     * Gives text such as "[bookmarked, track_oid]" in insertion order, used in the analytics
     * title.
     */
    public String getFilterTypeAsString() {
        return filterMap.keySet().toString();
    }
} // End ScheduleFilterHelper
