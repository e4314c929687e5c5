/*
 * Builds once at class load an array indexed by CallState ordinal that holds a branch number, or 0
 * for constants that are not listed.
 */
package com.pridario.app;

import com.pridario.app.data.CallState;

/** Номера веток switch для значений {@link CallState}: Ringing, Active, Ended. */
public abstract class CallStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[CallState.values().length];
        // Each store catches NoSuchFieldError on its own, so a constant missing at run time leaves
        // only its own slot at 0.
        try {
            mapping[CallState.Ringing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CallState.Active.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CallState.Ended.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
