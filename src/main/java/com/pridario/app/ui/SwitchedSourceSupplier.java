/*
 * Hands one captured state holder to one of twenty-nine single-argument handlers, chosen by mode.
 * Modes 0 to 4 go to call and chat-list components, 5 to 21 to chat screen handlers, and 22 to 27
 * to security screen handlers. The handler's result is returned as is.
 */
package com.pridario.app.ui;

import P.b0_2;
import kotlin.jvm.functions.Function0;

// No-argument callback: `mode` selects the function the captured state is forwarded to.
public final class SwitchedSourceSupplier implements Function0 {
    public final int mode;
    /**
     * The only value passed to every handler, whichever mode is set.
     */
    public final b0_2 source;

    public SwitchedSourceSupplier(b0_2 state, int mode) {
        this.mode = mode;
        this.source = state;
    }

    @Override
    public final Object invoke() {
        // Cases cover 0 to 27 only. Mode 28 or a negative mode runs SecurityScreensKt$Info.onClick
        // through the default label.
        switch (mode) {
            default: return SecurityScreensKt$Info.onClick(source);
            case 27: return SecurityScreensKt$Settings.onClose(source);
            case 26: return SecurityScreensKt$Settings.onOpen(source);
            case 25: return SecurityScreensKt$Lock.onClick(source);
            case 24: return SecurityScreensKt.onToggle(source);
            case 23: return SecurityScreensKt.onClose(source);
            case 22: return SecurityScreensKt.onOpen(source);
            case 21: return ChatScreenKt$Body$Input.onHide(source);
            case 20: return ChatScreenKt$Body$Input.onShow(source);
            case 19: return ChatScreenKt$Body$Input.onClose(source);
            case 18: return ChatScreenKt$Body$Input.onOpen(source);
            case 17: return ChatScreenKt$Screen.onHide(source);
            case 16: return ChatScreenKt$Screen.onShow(source);
            case 15: return ChatScreenKt$Screen.onClose(source);
            // Modes 14 to 17 reach the Screen handlers, and 18 to 21 reach the Body Input handlers
            // with the same open, close, show and hide order.
            case 14: return ChatScreenKt$Screen.onOpen(source);
            case 13: return ChatScreenKt$MessageMenu.onDismiss(source);
            case 12: return ChatScreenKt$Header.onClick(source);
            case 11: return ChatScreenKt.onToggle(source);
            case 10: return ChatScreenKt.onCollapse(source);
            case 9: return ChatScreenKt.onExpand(source);
            case 8: return ChatScreenKt.onHide(source);
            case 7: return ChatScreenKt.onShow(source);
            case 6: return ChatScreenKt.onClose(source);
            case 5: return ChatScreenKt.onOpen(source);
            case 4: return ChatComponentsKt$ContactSheet.onDismiss(source);
            case 3: return ChatComponentsKt$ChatsScreen$AddButton.onClick(source);
            case 2: return ChatComponentsKt$ChatsScreen$TopBar.onClick(source);
            case 1: return ChatComponentsKt.onDismiss(source);
            case 0: return CallScreenKt.onDismiss(source);
        }
    }
}
