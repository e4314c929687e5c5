/*
 * Builds one wrapper object for each UI class in this package when the class initializes, then
 * hands those wrappers out through getters. The static block reads each class's INSTANCE field,
 * wraps it in a new X.a_2 together with a fixed int and false, and stores the result in a private
 * static field. Each getter only returns its field, so every call gives back the same object.
 * Fields typed X1.e_2 wrap classes whose invoke takes a composer and a changed value, and fields
 * typed Function3 wrap classes whose invoke also takes a y.T_2 scope first.
 */
package com.pridario.app.ui;

import kotlin.jvm.functions.Function3;

public final class ChatComposableSingletons {
    /**
     * This field is created first in textual order, before the static block fills the fields
     * below. The implicit constructor touches no field, so that order causes no read of a null
     * field. The getters are instance methods, so callers reach the static fields through this
     * object.
     */
    public static final ChatComposableSingletons INSTANCE = new ChatComposableSingletons();
    /**
     * lambda_1 through lambda_57 are null only until the static block finishes, and that block
     * runs during class initialization, so any getter called afterwards sees them set. Each
     * field's declared type follows the interface of the class it wraps: ServerAddressLabel
     * implements X1.e_2, so lambda_1 is typed X1.e_2.
     */
    private static X1.e_2 lambda_1;
    private static X1.e_2 lambda_2;
    private static X1.e_2 lambda_3;
    private static X1.e_2 lambda_4;
    private static X1.e_2 lambda_5;
    private static X1.e_2 lambda_6;
    private static X1.e_2 lambda_7;
    private static X1.e_2 lambda_8;
    private static X1.e_2 lambda_9;
    private static X1.e_2 lambda_10;
    private static X1.e_2 lambda_11;
    private static X1.e_2 lambda_12;
    private static X1.e_2 lambda_13;
    private static X1.e_2 lambda_14;
    private static X1.e_2 lambda_15;
    private static X1.e_2 lambda_16;
    private static X1.e_2 lambda_17;
    private static X1.e_2 lambda_18;
    private static X1.e_2 lambda_19;
    private static X1.e_2 lambda_20;
    private static X1.e_2 lambda_21;
    private static X1.e_2 lambda_22;
    private static X1.e_2 lambda_23;
    private static X1.e_2 lambda_24;
    private static X1.e_2 lambda_25;
    private static X1.e_2 lambda_26;
    private static X1.e_2 lambda_27;
    private static X1.e_2 lambda_28;
    private static X1.e_2 lambda_29;
    private static X1.e_2 lambda_30;
    private static X1.e_2 lambda_31;
    private static X1.e_2 lambda_32;
    private static X1.e_2 lambda_33;
    private static X1.e_2 lambda_34;
    /**
     * This is the first Function3 field, and from here on the two types interleave. lambda_35, 36,
     * 39, 41, 44, 46, 47, 49, 50, 53, 54 and 55 wrap classes whose invoke takes a y.T_2 scope as
     * an extra first argument.
     */
    private static Function3 lambda_35;
    private static Function3 lambda_36;
    private static X1.e_2 lambda_37;
    private static X1.e_2 lambda_38;
    private static Function3 lambda_39;
    private static X1.e_2 lambda_40;
    private static Function3 lambda_41;
    private static X1.e_2 lambda_42;
    private static X1.e_2 lambda_43;
    private static Function3 lambda_44;
    private static X1.e_2 lambda_45;
    private static Function3 lambda_46;
    private static Function3 lambda_47;
    private static X1.e_2 lambda_48;
    private static Function3 lambda_49;
    private static Function3 lambda_50;
    private static X1.e_2 lambda_51;
    private static X1.e_2 lambda_52;
    private static Function3 lambda_53;
    private static Function3 lambda_54;
    private static Function3 lambda_55;
    private static X1.e_2 lambda_56;
    private static X1.e_2 lambda_57;

    static {
        // Each pair of lines reads a class's INSTANCE, which forces that class to initialize
        // first, and then wraps it in a new X.a_2. The int passed first is different for every one
        // of the 57 wrappers, and every call passes false. When editing, keep each int with its
        // wrapper, since nothing here derives it. Every wrapper is created here and never
        // reassigned inside this class, so the getters return one fixed object per field.
        ServerAddressLabel serverAddressLabel = ServerAddressLabel.INSTANCE;
        lambda_1 = new X.a_2(1785356478, false, serverAddressLabel);
        ExampleUrlLabel exampleUrlLabel = ExampleUrlLabel.INSTANCE;
        lambda_2 = new X.a_2(2070492381, false, exampleUrlLabel);
        LoginLabel loginLabel = LoginLabel.INSTANCE;
        lambda_3 = new X.a_2(1034563235, false, loginLabel);
        LatinHintText latinHintText = LatinHintText.INSTANCE;
        lambda_4 = new X.a_2(1127264496, false, latinHintText);
        PasswordLabel passwordLabel = PasswordLabel.INSTANCE;
        lambda_5 = new X.a_2(-61325414, false, passwordLabel);
        ShortPasswordHint shortPasswordHint = ShortPasswordHint.INSTANCE;
        lambda_6 = new X.a_2(-1169726809, false, shortPasswordHint);
        DisplayNameHint displayNameHint = DisplayNameHint.INSTANCE;
        lambda_7 = new X.a_2(-103524619, false, displayNameHint);
        BackButtonLabel backButtonLabel = BackButtonLabel.INSTANCE;
        lambda_8 = new X.a_2(-1300237998, false, backButtonLabel);
        MoreVertButton moreVertButton = MoreVertButton.INSTANCE;
        lambda_9 = new X.a_2(1987804667, false, moreVertButton);
        PhotoLabel photoLabel = PhotoLabel.INSTANCE;
        lambda_10 = new X.a_2(-2096376230, false, photoLabel);
        CloseIconSlot closeIconSlot = CloseIconSlot.INSTANCE;
        lambda_11 = new X.a_2(-85857891, false, closeIconSlot);
        VideoLabel videoLabel = VideoLabel.INSTANCE;
        lambda_12 = new X.a_2(-1230836911, false, videoLabel);
        SecondaryIconSlot secondaryIconSlot = SecondaryIconSlot.INSTANCE;
        lambda_13 = new X.a_2(-1857996332, false, secondaryIconSlot);
        FileLabel fileLabel = FileLabel.INSTANCE;
        lambda_14 = new X.a_2(-596537902, false, fileLabel);
        FileIconSlot fileIconSlot = FileIconSlot.INSTANCE;
        lambda_15 = new X.a_2(-1223697323, false, fileIconSlot);
        RecordVideoLabel recordVideoLabel = RecordVideoLabel.INSTANCE;
        lambda_16 = new X.a_2(37761107, false, recordVideoLabel);
        RecordVideoIconSlot recordVideoIconSlot = RecordVideoIconSlot.INSTANCE;
        lambda_17 = new X.a_2(-589398314, false, recordVideoIconSlot);
        VerifyKeysLabel verifyKeysLabel = VerifyKeysLabel.INSTANCE;
        lambda_18 = new X.a_2(672060116, false, verifyKeysLabel);
        VerifyKeysIconSlot verifyKeysIconSlot = VerifyKeysIconSlot.INSTANCE;
        lambda_19 = new X.a_2(44900695, false, verifyKeysIconSlot);
        ClearChatButton clearChatButton = ClearChatButton.INSTANCE;
        lambda_20 = new X.a_2(1306359125, false, clearChatButton);
        DangerIconSlot dangerIconSlot = DangerIconSlot.INSTANCE;
        lambda_21 = new X.a_2(679199704, false, dangerIconSlot);
        AttachmentLabel attachmentLabel = AttachmentLabel.INSTANCE;
        lambda_22 = new X.a_2(268250378, false, attachmentLabel);
        PhotoCaptionLabel photoCaptionLabel = PhotoCaptionLabel.INSTANCE;
        lambda_23 = new X.a_2(962617090, false, photoCaptionLabel);
        PhotoCaptionIconSlot photoCaptionIconSlot = PhotoCaptionIconSlot.INSTANCE;
        lambda_24 = new X.a_2(-2125207457, false, photoCaptionIconSlot);
        VideoCaptionLabel videoCaptionLabel = VideoCaptionLabel.INSTANCE;
        lambda_25 = new X.a_2(664132651, false, videoCaptionLabel);
        VideoCaptionIconSlot videoCaptionIconSlot = VideoCaptionIconSlot.INSTANCE;
        lambda_26 = new X.a_2(1087144520, false, videoCaptionIconSlot);
        FileCaptionLabel fileCaptionLabel = FileCaptionLabel.INSTANCE;
        lambda_27 = new X.a_2(-26771318, false, fileCaptionLabel);
        FileCaptionIconSlot fileCaptionIconSlot = FileCaptionIconSlot.INSTANCE;
        lambda_28 = new X.a_2(396240551, false, fileCaptionIconSlot);
        RecordVideoCaption recordVideoCaption = RecordVideoCaption.INSTANCE;
        lambda_29 = new X.a_2(-717675287, false, recordVideoCaption);
        RecordVideoCaptionIconSlot recordVideoCaptionIconSlot = RecordVideoCaptionIconSlot.INSTANCE;
        lambda_30 = new X.a_2(-294663418, false, recordVideoCaptionIconSlot);
        CancelRecordingButton cancelRecordingButton = CancelRecordingButton.INSTANCE;
        lambda_31 = new X.a_2(1993201506, false, cancelRecordingButton);
        SendVoiceButton sendVoiceButton = SendVoiceButton.INSTANCE;
        lambda_32 = new X.a_2(-1860616359, false, sendVoiceButton);
        VoiceMessageLabel voiceMessageLabel = VoiceMessageLabel.INSTANCE;
        lambda_33 = new X.a_2(1133688843, false, voiceMessageLabel);
        SendButton sendButton = SendButton.INSTANCE;
        lambda_34 = new X.a_2(-848678101, false, sendButton);
        ClearTextButton clearTextButton = ClearTextButton.INSTANCE;
        lambda_35 = new X.a_2(1676584503, false, clearTextButton);
        CancelTextButton cancelTextButton = CancelTextButton.INSTANCE;
        lambda_36 = new X.a_2(728532537, false, cancelTextButton);
        ClearChatConfirmText clearChatConfirmText = ClearChatConfirmText.INSTANCE;
        lambda_37 = new X.a_2(1211540158, false, clearChatConfirmText);
        DeletedMessagesWarning deletedMessagesWarning = DeletedMessagesWarning.INSTANCE;
        lambda_38 = new X.a_2(737514175, false, deletedMessagesWarning);
        CancelButtonSecondary cancelButtonSecondary = CancelButtonSecondary.INSTANCE;
        lambda_39 = new X.a_2(1681412584, false, cancelButtonSecondary);
        BellLabel bellLabel = BellLabel.INSTANCE;
        lambda_40 = new X.a_2(866681967, false, bellLabel);
        CloseAccentButton closeAccentButton = CloseAccentButton.INSTANCE;
        lambda_41 = new X.a_2(436353654, false, closeAccentButton);
        CopyButton copyButton = CopyButton.INSTANCE;
        lambda_42 = new X.a_2(-1807007270, false, copyButton);
        CancelReplyLabel cancelReplyLabel = CancelReplyLabel.INSTANCE;
        lambda_43 = new X.a_2(74974661, false, cancelReplyLabel);
        CancelButtonTertiary cancelButtonTertiary = CancelButtonTertiary.INSTANCE;
        lambda_44 = new X.a_2(-1049279735, false, cancelButtonTertiary);
        MessageLabel messageLabel = MessageLabel.INSTANCE;
        lambda_45 = new X.a_2(1060663458, false, messageLabel);
        SaveAccentButton saveAccentButton = SaveAccentButton.INSTANCE;
        lambda_46 = new X.a_2(618897832, false, saveAccentButton);
        CancelButtonAlt cancelButtonAlt = CancelButtonAlt.INSTANCE;
        lambda_47 = new X.a_2(-1747137238, false, cancelButtonAlt);
        EditMessageLabel editMessageLabel = EditMessageLabel.INSTANCE;
        lambda_48 = new X.a_2(-698677649, false, editMessageLabel);
        DeleteButton deleteButton = DeleteButton.INSTANCE;
        lambda_49 = new X.a_2(1121075306, false, deleteButton);
        CancelButtonDefault cancelButtonDefault = CancelButtonDefault.INSTANCE;
        lambda_50 = new X.a_2(-1784597976, false, cancelButtonDefault);
        DeleteMessageQuestion deleteMessageQuestion = DeleteMessageQuestion.INSTANCE;
        lambda_51 = new X.a_2(-2044063229, false, deleteMessageQuestion);
        MessageVanishWarning messageVanishWarning = MessageVanishWarning.INSTANCE;
        lambda_52 = new X.a_2(-1349416222, false, messageVanishWarning);
        MatchedLabel matchedLabel = MatchedLabel.INSTANCE;
        lambda_53 = new X.a_2(-512190018, false, matchedLabel);
        CancelSyncButton cancelSyncButton = CancelSyncButton.INSTANCE;
        lambda_54 = new X.a_2(501902500, false, cancelSyncButton);
        CloseButtonAlt closeButtonAlt = CloseButtonAlt.INSTANCE;
        lambda_55 = new X.a_2(-1345296567, false, closeButtonAlt);
        ChatIconPlaceholder chatIconPlaceholder = ChatIconPlaceholder.INSTANCE;
        lambda_56 = new X.a_2(1166671657, false, chatIconPlaceholder);
        KeyVerifyLabel keyVerifyLabel = KeyVerifyLabel.INSTANCE;
        lambda_57 = new X.a_2(342990186, false, keyVerifyLabel);
    }

    /**
     * Getters are ordered by name as strings (1, 10, 11 … 19, 2, 20 …), so look them up by name.
     * This one returns the ServerAddressLabel wrapper, the same object on every call.
     */
    public final X1.e_2 getLambda_1$app_release() {
        return lambda_1;
    }

    /**
     * Returns the PhotoLabel wrapper; PhotoCaptionLabel, held in lambda_23, makes the identical
     * call.
     */
    public final X1.e_2 getLambda_10$app_release() {
        return lambda_10;
    }

    /**
     * Returns the CloseIconSlot wrapper, whose call matches PhotoCaptionIconSlot's.
     */
    public final X1.e_2 getLambda_11$app_release() {
        return lambda_11;
    }

    /**
     * Returns the VideoLabel wrapper, whose call matches VideoCaptionLabel's.
     */
    public final X1.e_2 getLambda_12$app_release() {
        return lambda_12;
    }

    /**
     * Returns the SecondaryIconSlot wrapper, whose call matches VideoCaptionIconSlot's.
     */
    public final X1.e_2 getLambda_13$app_release() {
        return lambda_13;
    }

    /**
     * Returns the FileLabel wrapper.
     */
    public final X1.e_2 getLambda_14$app_release() {
        return lambda_14;
    }

    /**
     * Returns the FileIconSlot wrapper.
     */
    public final X1.e_2 getLambda_15$app_release() {
        return lambda_15;
    }

    /**
     * Returns the RecordVideoLabel wrapper.
     */
    public final X1.e_2 getLambda_16$app_release() {
        return lambda_16;
    }

    /**
     * Returns the RecordVideoIconSlot wrapper.
     */
    public final X1.e_2 getLambda_17$app_release() {
        return lambda_17;
    }

    /**
     * Returns the VerifyKeysLabel wrapper.
     */
    public final X1.e_2 getLambda_18$app_release() {
        return lambda_18;
    }

    /**
     * Returns the VerifyKeysIconSlot wrapper; ChatIconPlaceholder, in lambda_56, makes the same
     * q0_2.a call.
     */
    public final X1.e_2 getLambda_19$app_release() {
        return lambda_19;
    }

    /**
     * Returns the ExampleUrlLabel wrapper.
     */
    public final X1.e_2 getLambda_2$app_release() {
        return lambda_2;
    }

    /**
     * Returns the ClearChatButton wrapper.
     */
    public final X1.e_2 getLambda_20$app_release() {
        return lambda_20;
    }

    /**
     * Returns the DangerIconSlot wrapper.
     */
    public final X1.e_2 getLambda_21$app_release() {
        return lambda_21;
    }

    /**
     * Returns the AttachmentLabel wrapper.
     */
    public final X1.e_2 getLambda_22$app_release() {
        return lambda_22;
    }

    /**
     * Returns the PhotoCaptionLabel wrapper.
     */
    public final X1.e_2 getLambda_23$app_release() {
        return lambda_23;
    }

    /**
     * Returns the PhotoCaptionIconSlot wrapper.
     */
    public final X1.e_2 getLambda_24$app_release() {
        return lambda_24;
    }

    /**
     * Returns the VideoCaptionLabel wrapper.
     */
    public final X1.e_2 getLambda_25$app_release() {
        return lambda_25;
    }

    /**
     * Returns the VideoCaptionIconSlot wrapper.
     */
    public final X1.e_2 getLambda_26$app_release() {
        return lambda_26;
    }

    /**
     * Returns the FileCaptionLabel wrapper.
     */
    public final X1.e_2 getLambda_27$app_release() {
        return lambda_27;
    }

    /**
     * Returns the FileCaptionIconSlot wrapper.
     */
    public final X1.e_2 getLambda_28$app_release() {
        return lambda_28;
    }

    /**
     * Returns the RecordVideoCaption wrapper.
     */
    public final X1.e_2 getLambda_29$app_release() {
        return lambda_29;
    }

    /**
     * Returns the LoginLabel wrapper.
     */
    public final X1.e_2 getLambda_3$app_release() {
        return lambda_3;
    }

    /**
     * Returns the RecordVideoCaptionIconSlot wrapper.
     */
    public final X1.e_2 getLambda_30$app_release() {
        return lambda_30;
    }

    /**
     * Returns the CancelRecordingButton wrapper.
     */
    public final X1.e_2 getLambda_31$app_release() {
        return lambda_31;
    }

    /**
     * Returns the SendVoiceButton wrapper.
     */
    public final X1.e_2 getLambda_32$app_release() {
        return lambda_32;
    }

    /**
     * Returns the VoiceMessageLabel wrapper.
     */
    public final X1.e_2 getLambda_33$app_release() {
        return lambda_33;
    }

    /**
     * Returns the SendButton wrapper.
     */
    public final X1.e_2 getLambda_34$app_release() {
        return lambda_34;
    }

    /**
     * Returns the ClearTextButton wrapper, typed Function3 like the class it wraps.
     */
    public final Function3 getLambda_35$app_release() {
        return lambda_35;
    }

    /**
     * Returns the CancelTextButton wrapper, typed Function3.
     */
    public final Function3 getLambda_36$app_release() {
        return lambda_36;
    }

    /**
     * Returns the ClearChatConfirmText wrapper.
     */
    public final X1.e_2 getLambda_37$app_release() {
        return lambda_37;
    }

    /**
     * Returns the DeletedMessagesWarning wrapper.
     */
    public final X1.e_2 getLambda_38$app_release() {
        return lambda_38;
    }

    /**
     * Returns the CancelButtonSecondary wrapper, typed Function3.
     */
    public final Function3 getLambda_39$app_release() {
        return lambda_39;
    }

    /**
     * Returns the LatinHintText wrapper.
     */
    public final X1.e_2 getLambda_4$app_release() {
        return lambda_4;
    }

    /**
     * Returns the BellLabel wrapper.
     */
    public final X1.e_2 getLambda_40$app_release() {
        return lambda_40;
    }

    /**
     * Returns the CloseAccentButton wrapper, typed Function3.
     */
    public final Function3 getLambda_41$app_release() {
        return lambda_41;
    }

    /**
     * Returns the CopyButton wrapper.
     */
    public final X1.e_2 getLambda_42$app_release() {
        return lambda_42;
    }

    /**
     * Returns the CancelReplyLabel wrapper.
     */
    public final X1.e_2 getLambda_43$app_release() {
        return lambda_43;
    }

    /**
     * Returns the CancelButtonTertiary wrapper, typed Function3.
     */
    public final Function3 getLambda_44$app_release() {
        return lambda_44;
    }

    /**
     * Returns the MessageLabel wrapper.
     */
    public final X1.e_2 getLambda_45$app_release() {
        return lambda_45;
    }

    /**
     * Returns the SaveAccentButton wrapper, typed Function3.
     */
    public final Function3 getLambda_46$app_release() {
        return lambda_46;
    }

    /**
     * Returns the CancelButtonAlt wrapper, typed Function3.
     */
    public final Function3 getLambda_47$app_release() {
        return lambda_47;
    }

    /**
     * Returns the EditMessageLabel wrapper.
     */
    public final X1.e_2 getLambda_48$app_release() {
        return lambda_48;
    }

    /**
     * Returns the DeleteButton wrapper, typed Function3.
     */
    public final Function3 getLambda_49$app_release() {
        return lambda_49;
    }

    /**
     * Returns the PasswordLabel wrapper.
     */
    public final X1.e_2 getLambda_5$app_release() {
        return lambda_5;
    }

    /**
     * Returns the CancelButtonDefault wrapper, typed Function3.
     */
    public final Function3 getLambda_50$app_release() {
        return lambda_50;
    }

    /**
     * Returns the DeleteMessageQuestion wrapper.
     */
    public final X1.e_2 getLambda_51$app_release() {
        return lambda_51;
    }

    /**
     * Returns the MessageVanishWarning wrapper.
     */
    public final X1.e_2 getLambda_52$app_release() {
        return lambda_52;
    }

    /**
     * Returns the MatchedLabel wrapper, typed Function3.
     */
    public final Function3 getLambda_53$app_release() {
        return lambda_53;
    }

    /**
     * Returns the CancelSyncButton wrapper, typed Function3.
     */
    public final Function3 getLambda_54$app_release() {
        return lambda_54;
    }

    /**
     * Returns the CloseButtonAlt wrapper, typed Function3.
     */
    public final Function3 getLambda_55$app_release() {
        return lambda_55;
    }

    /**
     * Returns the ChatIconPlaceholder wrapper.
     */
    public final X1.e_2 getLambda_56$app_release() {
        return lambda_56;
    }

    /**
     * Returns the KeyVerifyLabel wrapper.
     */
    public final X1.e_2 getLambda_57$app_release() {
        return lambda_57;
    }

    /**
     * Returns the ShortPasswordHint wrapper.
     */
    public final X1.e_2 getLambda_6$app_release() {
        return lambda_6;
    }

    /**
     * Returns the DisplayNameHint wrapper.
     */
    public final X1.e_2 getLambda_7$app_release() {
        return lambda_7;
    }

    /**
     * Returns the BackButtonLabel wrapper.
     */
    public final X1.e_2 getLambda_8$app_release() {
        return lambda_8;
    }

    /**
     * Returns the MoreVertButton wrapper.
     */
    public final X1.e_2 getLambda_9$app_release() {
        return lambda_9;
    }
}
