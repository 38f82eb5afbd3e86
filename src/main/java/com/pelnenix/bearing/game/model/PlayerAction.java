package com.pelnenix.bearing.game.model;

/**
 * What a player did in the app, as GuideActivity records it.
 */
public class PlayerAction {

    public enum TriggerName {
        VIEW_SCHEDULE
    }
}
