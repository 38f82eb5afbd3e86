/*
 * Pairs a fixed text with a mutable collapsed flag.
 */
package com.pelnenix.bearing.client.model;

/**
 * A text shown collapsed until the reader expands it.
 */
public class ExpandableText {

    private final String text;
    /**
     * Starts collapsed, so a new text shows folded until setIsCollapsed(false).
     */
    private boolean collapsed = true;

    public ExpandableText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setIsCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
}
