package com.pridario.app.data;

/** Состояние звонка. */
public enum CallState { Idle, Dialing, Ringing, Connecting, Active, Ended }
