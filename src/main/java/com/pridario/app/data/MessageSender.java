/*
 * Declares one operation that takes an id string and returns a boolean.
 */
package com.pridario.app.data;

public interface MessageSender {
    boolean send(String idBase36);
}
