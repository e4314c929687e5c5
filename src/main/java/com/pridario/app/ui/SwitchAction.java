/*
 * Wraps one of three screen callbacks as a no-argument action, with kind choosing which one runs
 * when invoke is called.
 */
package com.pridario.app.ui;

public final class SwitchAction implements X1.a_2 {
    public final K1.c_2 function;
    public final Object argument;
    public final int kind;

    /**
     * Any kind other than 0 or 1 goes to the default branch, which expects function to be an
     * X1.c_2 and argument a String.
     */
    public SwitchAction(K1.c_2 function, Object argument, int kind) {
        this.kind = kind;
        this.function = function;
        this.argument = argument;
    }

    /**
     * Shortcut for kind 1, with the view model as argument and callback as function.
     */
    public SwitchAction(ChatViewModel viewModel, X1.a_2 callback) {
        this.kind = 1;
        this.argument = viewModel;
        this.function = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatComponentsKt.closeSettingsScreen((X1.a_2) this.function, (ChatViewModel) this.argument);
            case 1:
                return ChatComponentsKt$ErrorDialog.dismissError((X1.a_2) this.function, (ChatViewModel) this.argument);
            default:
                return ChatScreenKt.selectSegment((X1.c_2) this.function, (String) this.argument);
        }
    }
}
