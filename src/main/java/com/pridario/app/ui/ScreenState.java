package com.pridario.app.ui;

/**
 * Interface representing the states of different screens in the app.
 */
public interface ScreenState {
}
