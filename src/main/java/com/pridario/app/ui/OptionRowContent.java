/*
 * A composable that keeps every argument of an action row. When invoked with a composer and change
 * flags, it passes them unchanged to actionRow for kind 0, or to showActionRow for any other kind.
 * Both targets receive identical argument lists, so kind only chooses which row variant is drawn,
 * and one instance always draws the same variant.
 */
package com.pridario.app.ui;

import kotlin.jvm.functions.Function0;

public final class OptionRowContent implements X1.e_2 {

    public final o0.e_2 icon;
    public final String label;
    /**
     * Passed through as is; this class never reads it to choose a branch.
     */
    public final boolean danger;
    /**
     * Handed to the row unchanged; this class never invokes it itself.
     */
    public final Function0 onClick;
    public final int flags;
    /**
     * flags and extraFlags are forwarded in this order, ahead of the composer and the change
     * flags.
     */
    public final int extraFlags;
    // Selects which row composable this instance renders
    public final int kind;

    public OptionRowContent(o0.e_2 icon, String label, boolean danger, Function0 onClick, int flags,
                     int extraFlags, int kind) {
        // kind is the last constructor parameter and is checked only in invoke.
        this.kind = kind;
        this.icon = icon;
        this.label = label;
        this.danger = danger;
        this.onClick = onClick;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                final P.m_2 composer = (P.m_2) composerArg;
                // A non-Integer second argument throws ClassCastException before the row is
                // reached.
                final int changed = (Integer) changedArg;
                return ChatScreenKt.actionRow(icon, label, danger, onClick, flags, extraFlags, composer, changed);
            }
            default: {
                // The default branch covers kind 1 and every other value apart from 0.
                final P.m_2 composer = (P.m_2) composerArg;
                final int changed = (Integer) changedArg;
                return ChatScreenKt.showActionRow(icon, label, danger, onClick, flags, extraFlags, composer, changed);
            }
        }
    }
}
