package com.pelnenix.bearing.client.eventguide.schedule.adapter;

import com.pelnenix.bearing.client.model.Event;

/**
 * The part of a list query that the date spinner's item selects: the sessions of that day.
 */
public class ScheduleSpinnerStatement {

    public String getSelection(String selectedItem) {
        return "date(start_datetime) = ?";
    }

    /**
     * The spinner's items are the event's days, formatted as yyyy-MM-dd.
     */
    public String getSelectionValue(String selectedItem, Event event) {
        return selectedItem;
    }
}
