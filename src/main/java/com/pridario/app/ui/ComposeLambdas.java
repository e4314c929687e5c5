/*
 * Holds eight content lambdas that are created once, when the class is initialized, and are then
 * handed out through getters so every caller gets the same objects. The static block wraps each
 * lambda class's singleton INSTANCE in an X.a_2, together with a fixed int and false. The getters
 * only read the resulting fields. The X1.e_2 fields hold lambdas that take a composer and an int,
 * and the Function3 fields take an extra scope argument first.
 */
package com.pridario.app.ui;

import kotlin.jvm.functions.Function3;

/**
 * Ekranlarda kullanılan, bir kez oluşturulup önbellekte tutulan composable lambda'lar.
 */
public final class ComposeLambdas {
    /**
     * The instance has no state of its own; every getter reads shared static fields, so any
     * reference to INSTANCE sees the same eight objects.
     */
    public static final ComposeLambdas INSTANCE = new ComposeLambdas();
    private static X1.e_2 lambda_1;
    private static X1.e_2 lambda_2;
    private static Function3 lambda_3;
    private static Function3 lambda_4;
    private static Function3 lambda_5;
    private static Function3 lambda_6;
    private static X1.e_2 lambda_7;
    private static X1.e_2 lambda_8;

    static {
        // Each wrapper pairs one lambda singleton with its own fixed int. The fields are set only
        // here and nothing in this class reassigns them, so the getters never return null once the
        // class has been initialized.
        MenuIconLambda menuIcon = MenuIconLambda.INSTANCE;
        lambda_1 = new X.a_2(-991913477, false, menuIcon);
        AddContactLabelLambda addContactLabel = AddContactLabelLambda.INSTANCE;
        lambda_2 = new X.a_2(-1221256765, false, addContactLabel);
        CancelTextButtonLambda cancelTextButton = CancelTextButtonLambda.INSTANCE;
        lambda_3 = new X.a_2(-642498717, false, cancelTextButton);
        AddContactButtonLambda addContactButton = AddContactButtonLambda.INSTANCE;
        lambda_4 = new X.a_2(-822008853, false, addContactButton);
        OpenTextButtonLambda openTextButton = OpenTextButtonLambda.INSTANCE;
        lambda_5 = new X.a_2(2085549408, false, openTextButton);
        CancelSecondaryButtonLambda cancelSecondaryButton = CancelSecondaryButtonLambda.INSTANCE;
        lambda_6 = new X.a_2(1474280350, false, cancelSecondaryButton);
        LoginPromptLambda loginPrompt = LoginPromptLambda.INSTANCE;
        lambda_7 = new X.a_2(1065962824, false, loginPrompt);
        ServerExampleLambda serverExample = ServerExampleLambda.INSTANCE;
        lambda_8 = new X.a_2(671558985, false, serverExample);
    }

    public final X1.e_2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final X1.e_2 getLambda_2$app_release() {
        return lambda_2;
    }

    public final Function3 getLambda_3$app_release() {
        return lambda_3;
    }

    public final Function3 getLambda_4$app_release() {
        return lambda_4;
    }

    public final Function3 getLambda_5$app_release() {
        return lambda_5;
    }

    public final Function3 getLambda_6$app_release() {
        return lambda_6;
    }

    public final X1.e_2 getLambda_7$app_release() {
        return lambda_7;
    }

    public final X1.e_2 getLambda_8$app_release() {
        return lambda_8;
    }
}
