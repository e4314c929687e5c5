/*
 * Wraps one of three screen callbacks as a no-argument action, with kind choosing which one runs
 * when invoke is called.
 */
package com.pridario.app.ui;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SwitchAction implements Function0 {
    public final Function function;
    public final Object argument;
    public final int kind;

    /**
     * Any kind other than 0 or 1 goes to the default branch, which expects function to be an
     * Function1 and argument a String.
     */
    public SwitchAction(Function function, Object argument, int kind) {
        this.kind = kind;
        this.function = function;
        this.argument = argument;
    }

    /**
     * Shortcut for kind 1, with the view model as argument and callback as function.
     */
    public SwitchAction(ChatViewModel viewModel, Function0 callback) {
        this.kind = 1;
        this.argument = viewModel;
        this.function = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatComponentsKt.closeSettingsScreen((Function0) this.function, (ChatViewModel) this.argument);
            case 1:
                return ChatComponentsKt$ErrorDialog.dismissError((Function0) this.function, (ChatViewModel) this.argument);
            default:
                return ChatScreenKt.selectSegment((Function1) this.function, (String) this.argument);
        }
    }
}
