/*
 * Resolves the active event before it adds the schedule page, and saves that event's oid with the
 * instance state so a recreated activity shows the same event. It is the IActiveEventContext that
 * ActiveEventHelper.getActiveEvent casts to. It writes player actions straight to the database.
 */
package com.pelnenix.bearing.widget;

import android.content.ContentValues;
import android.os.Bundle;

import com.pelnenix.app1PSawIVasX.R;
import com.pelnenix.bearing.client.eventguide.helper.ActiveEventHelper;
import com.pelnenix.bearing.client.eventguide.schedule.ScheduleFragment;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.util.db.EventContentProvider;
import com.pelnenix.bearing.game.model.PlayerAction;

/**
 * The app's start: the event's schedule page. Data given to the intent, such as
 * "...?track_oid=T2", opens the schedule filtered.
 */
public class GuideActivity extends BaseToolbarActivity implements ActiveEventHelper.IActiveEventContext {

    private Event event;

    @Override
    protected int specifyContentViewId() {
        return R.layout.view_guide_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the schedule page is added, since its fragments read the active event once
        // the activity is created.
        ActiveEventHelper.initActiveEvent(savedInstanceState, getIntent(), this);
        // On recreation the fragment manager restores the page, so adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new ScheduleFragment()).commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        ActiveEventHelper.saveActiveEvent(outBundle, this);
    }

    /**
     * Stores the action in the player's history.
     */
    public void registerPlayerAction(PlayerAction.TriggerName triggerName) {
        ContentValues values = new ContentValues();
        // created_at fills in from the column's default timestamp.
        values.put("trigger_name", triggerName.name());
        EventContentProvider.getDatabase().insert("player_action", null, values);
    }

    @Override
    public Event getActiveEvent() {
        return event;
    }

    @Override
    public void setActiveEvent(Event event) {
        this.event = event;
    }
}
