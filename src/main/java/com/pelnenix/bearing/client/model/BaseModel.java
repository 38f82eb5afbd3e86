/*
 * Loads the first matching row of a model's table into a new instance, filling only oid and name.
 */
package com.pelnenix.bearing.client.model;

import android.database.Cursor;

import com.pelnenix.bearing.client.util.db.EventContentProvider;

import java.util.Locale;

/**
 * A row of the app's database known by its oid. Each subclass reads the table named after it.
 */
public abstract class BaseModel {

    public String oid;
    protected String name;

    public String getName() {
        return name;
    }

    public static <T extends BaseModel> T findFirstByOid(Class<T> type, String oid) {
        return findFirst(type, "oid = ?", new String[]{oid});
    }

    static <T extends BaseModel> T findFirst(Class<T> type, String selection, String[] selectionArgs) {
        // Event reads table event, Person reads table person.
        String table = type.getSimpleName().toLowerCase(Locale.US);
        // Ordering by _id with limit 1 gives the earliest inserted match; a null selection matches
        // every row.
        try (Cursor cursor = EventContentProvider.getDatabase().query(table, new String[]{"oid", "name"},
                selection, selectionArgs, null, null, "_id", "1")) {
            if (!cursor.moveToFirst()) {
                // No matching row returns null rather than an empty model.
                return null;
            }
            // Needs a public no-argument constructor; reflection failures become
            // IllegalStateException.
            T model = type.newInstance();
            model.oid = cursor.getString(0);
            model.name = cursor.getString(1);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
