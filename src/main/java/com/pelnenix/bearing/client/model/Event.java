package com.pelnenix.bearing.client.model;

public class Event extends BaseModel {

    /**
     * The app guides one event: the first in the database.
     */
    public static Event getSelectedEvent() {
        return findFirst(Event.class, null, null);
    }
}
