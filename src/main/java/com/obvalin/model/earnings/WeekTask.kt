/*
 * A Parcelable earnings row passed between screens. taskStatus is null when job_status is outside
 * TaskStatus, and taskStatusDescription then throws, so it holds only for known statuses.
 */
package com.obvalin.model.earnings

import android.os.Parcelable
import com.obvalin.model.TaskStatus
import kotlinx.parcelize.Parcelize

@Parcelize
class WeekTask(val job_id: String?, val order_id: String?, val time: String?, val job_type: String?,
               val total: String?, val distance: String?, val duration: String?, val job_status: Int) : Parcelable {
    val taskStatus get() = TaskStatus.values().getOrNull(job_status)
    val taskStatusDescription get() = taskStatus!!.description
}
