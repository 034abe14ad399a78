/*
 * Maps job_status to a colour and a label. Task.toString indexes values() with it, so 0 gives
 * ASSIGNED and 3 gives FAILED, and any other number throws.
 */
package com.obvalin.model

import com.obvalin.R

/** The server's job_status is the ordinal. */
enum class TaskStatus(val colorResourceId: Int, val description: Int) {
    ASSIGNED(R.color.assigned, R.string.assigned),
    STARTED(R.color.started, R.string.started),
    SUCCESSFUL(R.color.successful, R.string.successful),
    FAILED(R.color.failed, R.string.failed)
}

class Task(val job_id: String?, val job_status: Int, val time: String?, val job_type: String?) {
    /**
     * The row text on the home list, for example 09:00 - Pickup #101 STARTED.
     */
    override fun toString() = "$time - $job_type #$job_id ${TaskStatus.values()[job_status]}"
}
