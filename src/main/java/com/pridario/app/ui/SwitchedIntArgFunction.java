/*
 * Captures a flag, an int and one object, and passes them to one of two content functions along
 * with composer and changed. Which constructor was used decides both the mode and what the object
 * field holds.
 */
package com.pridario.app.ui;

import P.m_2;

import X1.e_2;
import kotlin.jvm.functions.Function0;

// Composable content callback: `mode` selects the function the captured values are forwarded to.
public final class SwitchedIntArgFunction implements e_2 {
    public final int mode;
    /**
     * Holds the flags argument from either constructor and is passed to both functions in the same
     * position.
     */
    public final int flags;
    public final boolean isMine;
    /**
     * Holds a String under mode 0 and an Function0 callback under mode 1, and each branch casts it to
     * match.
     */
    public final Object text;

    /**
     * Always builds mode 1, whose branch casts text back to Function0.
     */
    public SwitchedIntArgFunction(boolean isMine, Function0 callback, int flags) {
        this.mode = 1;
        this.isMine = isMine;
        this.text = callback;
        this.flags = flags;
    }

    public SwitchedIntArgFunction(String text, boolean isMine, int flags) {
        this.mode = 0;
        this.text = text;
        this.isMine = isMine;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (mode) {
            case 0: return ChatScreenKt.textBubble((String) text, isMine, flags, (m_2) composer, ((Integer) changed).intValue());
            // Every mode except 0 arrives here.
            default: return ChatScreenKt.toggleButton(isMine, (Function0) text, flags, (m_2) composer, ((Integer) changed).intValue());
        }
    }
}
