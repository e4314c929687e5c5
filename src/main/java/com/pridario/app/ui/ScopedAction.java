/*
 * Defers a call that receives the stored coroutine scope and drawer state, with kind picking the
 * target.
 */
package com.pridario.app.ui;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ScopedAction implements Function0 {
    public final CoroutineScope coroutineScope;
    public final M.X_2 drawerState;
    public final int kind;

    public ScopedAction(CoroutineScope coroutineScope, M.X_2 drawerState, int kind) {
        this.kind = kind;
        this.coroutineScope = coroutineScope;
        this.drawerState = drawerState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 runs the side menu's handler; every other kind runs the top bar navigation
        // handler with the same two arguments.
        switch (this.kind) {
            case 0:
                return ChatComponentsKt$SideMenuSheet$Content.closeDrawer(this.coroutineScope, this.drawerState);
            default:
                return ChatComponentsKt$TopBar$Content$Navigation.openDrawer(this.coroutineScope, this.drawerState);
        }
    }
}
