/*
 * Holds one compile-time switch for schedule debugging, set off.
 */
package com.pelnenix.util;

public class DebugConstants {

    /**
     * Being a constant, its value is inlined wherever it is read.
     */
    public static final boolean DEBUG_SCHEDULE = false;
}
