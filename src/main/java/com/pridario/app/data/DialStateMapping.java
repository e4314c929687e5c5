/*
 * Uses the same scheme as CallStateMapping for a different set of CallState constants, so the two
 * arrays number their cases independently; for example, Ringing maps to 3 here but to 1 there.
 */
package com.pridario.app.data;

/** Номера веток switch для значений {@link CallState}: Dialing, Connecting, Ringing. */
public abstract class DialStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[CallState.values().length];
        try {
            mapping[CallState.Dialing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CallState.Connecting.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CallState.Ringing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
