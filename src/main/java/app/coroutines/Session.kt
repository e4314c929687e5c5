/*
 * One running session of LatestValueJob: the job that owns it and the value built for it.
 */
package app.coroutines

import kotlinx.coroutines.Job

internal class Session<T>(val job: Job, val value: T)
