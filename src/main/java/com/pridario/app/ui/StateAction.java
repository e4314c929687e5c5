/*
 * Defers one of three side menu handlers, each given the same coroutine scope, drawer state and
 * mutable state, with kind making the choice.
 */
package com.pridario.app.ui;

import P.b0_2;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class StateAction implements Function0 {
    public final CoroutineScope coroutineScope;
    public final M.X_2 drawerState;
    public final b0_2 state;
    public final int kind;

    public StateAction(CoroutineScope coroutineScope, M.X_2 drawerState, b0_2 mutableState, int kind) {
        this.kind = kind;
        this.coroutineScope = coroutineScope;
        this.drawerState = drawerState;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 map to their own handlers and any other value to the third, so an
        // out-of-range kind still runs a handler instead of failing. No field changes here; every
        // invoke passes the values fixed at construction.
        switch (this.kind) {
            case 0:
                return ChatComponentsKt$SideMenuSheet$Content.SideMenuSheetContent$lambda$124$lambda$123$lambda$119$lambda$116(this.coroutineScope, this.drawerState, this.state);
            case 1:
                return ChatComponentsKt$SideMenuSheet$Content.SideMenuSheetContent$lambda$124$lambda$123$lambda$121$lambda$118(this.coroutineScope, this.drawerState, this.state);
            default:
                return ChatComponentsKt$SideMenuSheet$Content.SideMenuSheetContent$lambda$124$lambda$123$lambda$122$lambda$117(this.coroutineScope, this.drawerState, this.state);
        }
    }
}
