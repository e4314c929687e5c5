/*
 * Holds string resource ids as non-final static ints that can be read by name; the private
 * constructor prevents instances.
 */
package com.pridario.app;

/** Идентификаторы строковых ресурсов. */
public final class StringIds {
    public static int app_name = 2131623964;
    public static int session_expired = 2131624063;
    public static int pridario_cleartext_host = 2131624073;

    private StringIds() {}
}
