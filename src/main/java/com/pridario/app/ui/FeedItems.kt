/*
 * Rows of a chat feed: a message or a call-log entry, each with its time and id.
 */
package com.pridario.app.ui

import com.pridario.app.data.LocalMessage
import com.pridario.app.data.MessageStore

/** Сообщение в ленте чата. */
class MessageItem(val msg: LocalMessage) : TimedEntry {
    override fun getAt(): Long = msg.createdAt
    override fun getId(): Long = msg.seq
}

/** Звонок в ленте чата. */
class CallItem(val call: MessageStore.CallEntry) : TimedEntry {
    override fun getAt(): Long = call.startedAt
    override fun getId(): Long = call.id
}
