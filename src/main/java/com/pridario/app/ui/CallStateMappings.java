/*
 * Builds, once at class load, a table indexed by CallState ordinal that gives each known state a
 * small positive number. Ringing gets 1, Dialing 2, Connecting 3, Active 4 and Ended 5. Any
 * constant not listed keeps the array default of 0.
 */
package com.pridario.app.ui;

import com.pridario.app.data.CallState;

// Maps call state ordinals to the branch numbers used in switches over CallState.
public abstract class CallStateMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sizing by values().length gives each current constant a slot, even ones not named below.
        int[] mapping = new int[CallState.values().length];
        // Catching NoSuchFieldError means a missing constant leaves its slot at 0 instead of
        // failing class initialization.
        try {
            mapping[CallState.Ringing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CallState.Dialing.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CallState.Connecting.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CallState.Active.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CallState.Ended.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
