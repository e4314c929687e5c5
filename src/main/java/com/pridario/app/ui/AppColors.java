/*
 * Holds the app's fixed colour palette as long values, each built once in the static initializer
 * from a packed constant and read through instance getters on the single INSTANCE. Besides flat
 * colours it builds two-stop brushes for own message bubbles and for accents. It also gives each
 * contact name a stable colour pair from a seven-entry table, used either as a brush or as one
 * flat colour.
 */
package com.pridario.app.ui;

import java.util.List;
import java.util.Locale;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class AppColors {
    /**
     * The only instance, since the constructor is private; the getters read static fields, so
     * callers reach the palette as AppColors.INSTANCE.
     */
    public static final AppColors INSTANCE = new AppColors();

    private static final long Accent = i0.N_2.d(4293027900L);

    private static final long AccentPressed = i0.N_2.d(4291384619L);

    private static final long AccentSoft = i0.N_2.d(4293958250L);

    private static final long Header = i0.N_2.d(4280494900L);

    private static final long HeaderDark = i0.N_2.d(4279968297L);

    private static final long Background = i0.N_2.d(4279506457L);

    private static final long Surface = i0.N_2.d(4279967266L);

    private static final long SurfaceAlt = i0.N_2.d(4280428075L);

    private static final long BubbleMine = i0.N_2.d(4281219654L);

    private static final long Divider = i0.N_2.d(4280954420L);

    private static final long TextPrimary = i0.N_2.d(4293718002L);

    private static final long TextSecondary = i0.N_2.d(4288390059L);

    private static final long TextMuted = i0.N_2.d(4285297530L);

    private static final long Danger = i0.N_2.d(4292893515L);

    private static final long Online = i0.N_2.d(4283215741L);

    /**
     * Unlike the other palette entries, this one is built through c from an int rather than
     * through d from a long.
     */
    private static final long softShadow = i0.N_2.c(1711276032);

    private AppColors() {
    }

    public final long getAccent_0d7_KjU() {
        return Accent;
    }

    public final long getAccentPressed_0d7_KjU() {
        return AccentPressed;
    }

    public final long getAccentSoft_0d7_KjU() {
        return AccentSoft;
    }

    public final long getHeader_0d7_KjU() {
        return Header;
    }

    public final long getHeaderDark_0d7_KjU() {
        return HeaderDark;
    }

    public final long getBackground_0d7_KjU() {
        return Background;
    }

    public final long getSurface_0d7_KjU() {
        return Surface;
    }

    public final long getSurfaceAlt_0d7_KjU() {
        return SurfaceAlt;
    }

    public final long getBubbleMine_0d7_KjU() {
        return BubbleMine;
    }

    public final long getDivider_0d7_KjU() {
        return Divider;
    }

    public final long getTextPrimary_0d7_KjU() {
        return TextPrimary;
    }

    public final long getTextSecondary_0d7_KjU() {
        return TextSecondary;
    }

    public final long getTextMuted_0d7_KjU() {
        return TextMuted;
    }

    public final long getDanger_0d7_KjU() {
        return Danger;
    }

    public final long getOnline_0d7_KjU() {
        return Online;
    }

    public final long getSoftShadow_0d7_KjU() {
        return softShadow;
    }

    public final i0.q_2 getBubbleMineBrush() {
        // Gradient from offset 0 to the offset whose packed coordinates are both +Infinity.
        return new i0.F_2(CollectionsKt.listOf(new i0.v_2[]{new i0.v_2(i0.N_2.d(4281417805L)), new i0.v_2(i0.N_2.d(4280956224L))}), 0L, 9187343241974906880L);
    }

    public final i0.q_2 getAccentGradient() {
        // Same shape and end offsets as the bubble brush, but the first stop is the Accent value.
        return new i0.F_2(CollectionsKt.listOf(new i0.v_2[]{new i0.v_2(Accent), new i0.v_2(i0.N_2.d(4291974959L))}), 0L, 9187343241974906880L);
    }

    public final i0.q_2 avatarBrush(String name) {
        // Both values of the name's pair become the two stops, so the gradient starts at the
        // colour avatarColor_vNxB06k returns for that name.
        Pair pair = avatarPair(name);
        return new i0.F_2(CollectionsKt.listOf(new i0.v_2[]{new i0.v_2(((i0.v_2) pair.getFirst()).a), new i0.v_2(((i0.v_2) pair.getSecond()).a)}), 0L, 9187343241974906880L);
    }

    public final long avatarColor_vNxB06k(String name) {
        // Takes only the first component, so two names that share a pair get the same flat colour.
        return ((i0.v_2) avatarPair(name).getFirst()).a;
    }

    public final Pair avatarPair(String name) {
        // The table is rebuilt on every call; its last pair opens with the same constant as
        // Accent.
        List list = CollectionsKt.listOf(new Pair[]{
                new Pair(new i0.v_2(i0.N_2.d(4282342530L)), new i0.v_2(i0.N_2.d(4281024864L))),
                new Pair(new i0.v_2(i0.N_2.d(4286463830L)), new i0.v_2(i0.N_2.d(4284165181L))),
                new Pair(new i0.v_2(i0.N_2.d(4281297733L)), new i0.v_2(i0.N_2.d(4280306737L))),
                new Pair(new i0.v_2(i0.N_2.d(4287257131L)), new i0.v_2(i0.N_2.d(4284431645L))),
                new Pair(new i0.v_2(i0.N_2.d(4283057272L)), new i0.v_2(i0.N_2.d(4281544536L))),
                new Pair(new i0.v_2(i0.N_2.d(4281229939L)), new i0.v_2(i0.N_2.d(4280239441L))),
                new Pair(new i0.v_2(i0.N_2.d(4293027900L)), new i0.v_2(i0.N_2.d(4289808936L)))});
        // An empty name always maps to the first pair; a null name throws NullPointerException
        // here.
        if (name.length() == 0) {
            return (Pair) list.get(0);
        }
        // Case-insensitive, non-negative hash of the name picks a stable pair.
        String lowerName = name.toLowerCase(Locale.ROOT);
        int hash = 0;
        for (int i = 0; i < lowerName.length(); i++) {
            // Masking at every step yields the same value as lowerName.hashCode() & 0x7fffffff, so
            // the modulo below is never negative. Example: "ab" gives 97, then 97*31+98 = 3105,
            // and 3105 % 7 = 4, the fifth pair; "AB" lands on the same pair.
            hash = (hash * 31 + lowerName.charAt(i)) & 0x7fffffff;
        }
        return (Pair) list.get(hash % list.size());
    }
}
