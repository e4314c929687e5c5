/*
 * A contract with two long accessors; nothing shown ties the id to the timestamp.
 */
package com.pridario.app.ui;

/**
 * Timestamped record: exposes its timestamp ({@link #getAt()}) and its numeric id ({@link #getId()}).
 */
public interface TimedEntry {
    long getAt();
    long getId();
}
