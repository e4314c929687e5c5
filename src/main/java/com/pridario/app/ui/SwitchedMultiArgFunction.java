/*
 * Holds four values and forwards them to one of four content functions. The mode decides both the
 * target and how each field is cast. The two constructors store objects in different positions, so
 * an instance must be built to match the mode it will run.
 */
package com.pridario.app.ui;

import P.m_2;

import com.pridario.app.data.LocalMessage;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Composable content callback: `mode` selects the function the captured values are forwarded to.
public final class SwitchedMultiArgFunction implements X1.e_2 {
    public final int mode;
    public final Object source;
    public final Function callback;
    public final Object owner;
    public final int flags;

    public SwitchedMultiArgFunction(Object source, Function1 callback, Object owner, int flags, int mode) {
        this.mode = mode;
        this.source = source;
        this.callback = callback;
        this.owner = owner;
        this.flags = flags;
    }

    /**
     * Stores the name in source and the Function0 callback in callback, which is the layout the default
     * branch casts back.
     */
    public SwitchedMultiArgFunction(Object owner, String source, Function0 callback, int flags, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.source = source;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Modes 0 and 2 read callback as Function1, while mode 1 and the default read it as Function0. A
        // mismatch throws ClassCastException on invoke.
        switch (mode) {
            default: return ChatScreenKt.peerHeader((ChatViewModel) owner, (String) source, (Function0) callback, flags, (m_2) composer, ((Integer) changed).intValue());
            case 2: return ChatScreenKt.messageActions((LocalMessage) source, (Function1) callback, (Function0) owner, flags, (m_2) composer, ((Integer) changed).intValue());
            // Here owner must be an o0.e_2 and source a String.
            case 1: return ChatComponentsKt.menuRow((o0.e_2) owner, (String) source, (Function0) callback, flags, (m_2) composer, ((Integer) changed).intValue());
            case 0: return ChatComponentsKt.basicTextFieldInBar((String) source, (Function1) callback, (String) owner, flags, (m_2) composer, ((Integer) changed).intValue());
        }
    }
}
