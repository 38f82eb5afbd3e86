/*
 * Resolves which event an activity shows and carries that event's oid through saved state. The
 * activity implements IActiveEventContext. It calls initActiveEvent while it is created and
 * saveActiveEvent when it saves state, and its fragments read the event back through
 * getActiveEvent.
 */
package com.pelnenix.bearing.client.eventguide.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnenix.bearing.client.model.Event;

/**
 * Keeps the event that an activity shows across recreation.
 */
public class ActiveEventHelper {

    public static final String ACTIVE_EVENT_OID = "activeEventOid";

    public interface IActiveEventContext {
        Event getActiveEvent();

        void setActiveEvent(Event event);
    }

    /**
     * Takes the event from the saved state, else from the intent's extra, else the app's event.
     */
    public static void initActiveEvent(Bundle savedInstanceState, Intent intent, IActiveEventContext context) {
        String oid = savedInstanceState != null ? savedInstanceState.getString(ACTIVE_EVENT_OID) : null;
        if (oid == null) {
            oid = intent.getStringExtra(ACTIVE_EVENT_OID);
        }
        // An oid with no matching row gives a null event. Only when no oid is present at all does
        // the app's selected event stand in.
        context.setActiveEvent(oid != null ? Event.findFirstByOid(Event.class, oid) : Event.getSelectedEvent());
    }

    public static void saveActiveEvent(Bundle outState, IActiveEventContext context) {
        // A null event saves no key, so a later restore falls back to the intent's extra.
        if (context.getActiveEvent() != null) {
            outState.putString(ACTIVE_EVENT_OID, context.getActiveEvent().oid);
        }
    }

    public static Event getActiveEvent(Activity activity) {
        // The activity must implement IActiveEventContext, or the cast throws ClassCastException.
        return ((IActiveEventContext) activity).getActiveEvent();
    }
}
