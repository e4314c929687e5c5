/*
 * Holds the fixed composable contents of the security settings screen: the screen title, the back
 * button, a notice about keys, the PIN-off and logout confirmations, and their buttons. The static
 * initializer wraps each stateless singleton content object in an X.a_2, together with an integer
 * key and a false flag. The getters hand back those same wrappers. Fields typed X1.e_2 hold
 * two-argument contents that take a composer and change flags. Fields typed Function3 hold
 * three-argument button contents that also receive a y.T_2 scope.
 */
package com.pridario.app.ui;

import kotlin.jvm.functions.Function3;

public final class SecuritySettingsContent {

    /**
     * Single shared instance, although the getters read static state, so every instance returns
     * the same objects.
     */
    public static final SecuritySettingsContent INSTANCE = new SecuritySettingsContent();

    /**
     * Each field is assigned once by the static initializer and is never reassigned afterwards.
     */
    private static X1.e_2 settingsTitle;
    private static Function3 cancelButton;
    private static X1.e_2 backButton;
    private static Function3 fingerprintButton;
    private static X1.e_2 keysNotice;
    private static Function3 disableButton;
    private static Function3 keepButton;
    private static X1.e_2 disablePinTitle;
    private static X1.e_2 pinWarningText;
    private static Function3 logoutButton;
    private static Function3 cancelLogoutButton;
    private static X1.e_2 logoutTitle;

    // Each composable lambda is registered under its composition group key
    static {
        // Runs once when the class is initialized; the assignment order does not matter, because
        // no wrapped content refers to another.
        settingsTitle = new X.a_2(2138271873, false, SettingsTitleContent.INSTANCE);
        backButton = new X.a_2(2019920160, false, BackButtonContent.INSTANCE);
        disableButton = new X.a_2(98490164, false, DisableButtonContent.INSTANCE);
        keepButton = new X.a_2(586537270, false, KeepButtonContent.INSTANCE);
        disablePinTitle = new X.a_2(-1875686725, false, DisablePinTitleContent.INSTANCE);
        pinWarningText = new X.a_2(515820476, false, PinWarningTextContent.INSTANCE);
        logoutButton = new X.a_2(84240019, false, LogoutButtonContent.INSTANCE);
        cancelLogoutButton = new X.a_2(572287125, false, CancelLogoutButtonContent.INSTANCE);
        logoutTitle = new X.a_2(-1889936870, false, LogoutTitleContent.INSTANCE);
        keysNotice = new X.a_2(501570331, false, KeysNoticeContent.INSTANCE);
        fingerprintButton = new X.a_2(-973171655, false, FingerprintButtonContent.INSTANCE);
        cancelButton = new X.a_2(288880537, false, CancelButtonContent.INSTANCE);
    }

    /**
     * Returns the cached wrapper, the same object on every call; no new X.a_2 is built per
     * request.
     */
    public X1.e_2 getSettingsTitle() { return settingsTitle; }

    public Function3 getCancelButton() { return cancelButton; }

    public X1.e_2 getBackButton() { return backButton; }

    public Function3 getFingerprintButton() { return fingerprintButton; }

    public X1.e_2 getKeysNotice() { return keysNotice; }

    public Function3 getDisableButton() { return disableButton; }

    public Function3 getKeepButton() { return keepButton; }

    public X1.e_2 getDisablePinTitle() { return disablePinTitle; }

    public X1.e_2 getPinWarningText() { return pinWarningText; }

    public Function3 getLogoutButton() { return logoutButton; }

    public Function3 getCancelLogoutButton() { return cancelLogoutButton; }

    public X1.e_2 getLogoutTitle() { return logoutTitle; }
}
