/*
 * Holds four values and forwards them to one of four content functions. The mode decides both the
 * target and how each field is cast. The two constructors store objects in different positions, so
 * an instance must be built to match the mode it will run.
 */
package com.pridario.app.ui;

import P.m_2;

import X1.a_2;

import com.pridario.app.data.LocalMessage;

// Composable content callback: `mode` selects the function the captured values are forwarded to.
public final class SwitchedMultiArgFunction implements X1.e_2 {
    public final int mode;
    public final Object source;
    public final K1.c_2 callback;
    public final Object owner;
    public final int flags;

    public SwitchedMultiArgFunction(Object source, X1.c_2 callback, Object owner, int flags, int mode) {
        this.mode = mode;
        this.source = source;
        this.callback = callback;
        this.owner = owner;
        this.flags = flags;
    }

    /**
     * Stores the name in source and the a_2 callback in callback, which is the layout the default
     * branch casts back.
     */
    public SwitchedMultiArgFunction(Object owner, String source, a_2 callback, int flags, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.source = source;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Modes 0 and 2 read callback as X1.c_2, while mode 1 and the default read it as a_2. A
        // mismatch throws ClassCastException on invoke.
        switch (mode) {
            default: return ChatScreenKt.peerHeader((ChatViewModel) owner, (String) source, (a_2) callback, flags, (m_2) composer, ((Integer) changed).intValue());
            case 2: return ChatScreenKt.messageActions((LocalMessage) source, (X1.c_2) callback, (a_2) owner, flags, (m_2) composer, ((Integer) changed).intValue());
            // Here owner must be an o0.e_2 and source a String.
            case 1: return ChatComponentsKt.menuRow((o0.e_2) owner, (String) source, (a_2) callback, flags, (m_2) composer, ((Integer) changed).intValue());
            case 0: return ChatComponentsKt.basicTextFieldInBar((String) source, (X1.c_2) callback, (String) owner, flags, (m_2) composer, ((Integer) changed).intValue());
        }
    }
}
