/*
 * Holds drawable resource ids as static ints; the fields are not final, so they can be reassigned.
 */
package com.pridario.app;

/** Идентификаторы ресурсов drawable. */
public final class DrawableIds {
    public static int ic_launcher_foreground = 2131230822;
    public static int ic_stat_pridario = 2131230823;

    private DrawableIds() {}
}
