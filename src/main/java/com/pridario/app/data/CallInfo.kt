package com.pridario.app.data

/** Снимок текущего вызова. */
data class CallInfo(
  val state: CallState = CallState.Idle,
  val callId: String = "",
  val peerUid: String = "",
  val peerLogin: String = "",
  val video: Boolean = false,
  /** время разговора, сек. */
  val talkedSec: Long = 0,
  val muted: Boolean = false,
  val speaker: Boolean = false,
  /** epoch-ms начала отсчёта для [durationSec]; 0 — отсчёт не идёт. */
  val since: Long = 0,
  /** короткое пояснение к состоянию звонка. */
  val note: String = "",
  /** end-to-end шифрование включено. */
  val encrypted: Boolean = false,
  val relayOnly: Boolean = false,
  /** код сверки подтверждён. */
  val codeVerified: Boolean = false,
  /** сам код сверки для показа в UI. */
  val securityCode: String = "",
) {
  /** Секунды от [since] до [now] в состояниях Active/Connecting, иначе 0. */
  fun durationSec(now: Long = System.currentTimeMillis()): Long =
    if ((state == CallState.Active || state == CallState.Connecting) && since > 0L) {
      ((now - since) / 1000).coerceAtLeast(0L)
    } else 0L

  val isInCall: Boolean get() = state != CallState.Idle && state != CallState.Ended
}
