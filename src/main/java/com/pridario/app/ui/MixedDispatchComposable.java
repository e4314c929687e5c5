/*
 * A composable with two untyped slots, whose meaning depends on kind. Kind 0 takes two strings for
 * an info line, and 1 takes a peer card and a callback. Kind 2 takes two callbacks for the delete
 * dialog, and 3 takes a message and a callback for the reply preview. Kind 4 takes a string and a
 * value callback for a segmented row. Any other kind takes the PIN setup dialog. The slot types
 * are not checked at construction; a mismatch only appears when the cast in invoke fails.
 */
package com.pridario.app.ui;

import com.pridario.app.data.LocalMessage;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MixedDispatchComposable implements X1.e_2 {

    // Selects which composable this instance renders
    public final int kind;
    public final Object first;
    public final Object second;
    public final int flags;

    /**
     * The parameter order is flags, then kind, then the two slots, unlike the other dispatchers,
     * where kind comes last.
     */
    public MixedDispatchComposable(int flags, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        // The composer and flags are cast before the switch, so a non-Integer changedArg fails for every
        // kind.
        final int kind = this.kind;
        final P.m_2 composer = (P.m_2) composerArg;
        final int changed = (Integer) changedArg;
        switch (kind) {
            case 0: {
                // Both slots must hold Strings; for example, a PeerCard stored under kind 0 throws
                // ClassCastException here.
                return ChatScreenKt.infoLine((String) first, (String) second, flags, composer, changed);
            }
            case 1: {
                return ChatScreenKt.peerCardDialog(
                        (ChatViewModel.PeerCard) first,
                        (Function0) second,
                        flags,
                        composer,
                        changed);
            }
            case 2: {
                return ChatScreenKt.deleteMessageDialog((Function0) first, (Function0) second, flags, composer, changed);
            }
            case 3: {
                // Needs a LocalMessage first and a no-argument callback second.
                return ChatScreenKt.replyPreviewBar((LocalMessage) first, (Function0) second, flags, composer, changed);
            }
            case 4: {
                // The second slot must be a one-argument callback, Function1, unlike the Function0
                // actions used in the other branches.
                return ChatScreenKt.segmentedRow(
                        (String) first,
                        (Function1) second,
                        flags,
                        composer,
                        changed);
            }
            default: {
                // Reached for kind 5 and for any unmatched value, including negatives; first must
                // be an Function1 and second an Function0.
                return SecurityScreensKt.renderPinSetupDialog((Function1) first, (Function0) second, flags, composer, changed);
            }
        }
    }
}
