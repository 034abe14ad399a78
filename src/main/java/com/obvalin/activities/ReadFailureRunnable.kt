/*
 * Runnable for a failed read: when run, it closes the progress dialog and shows a snackbar. The
 * snackbar text is two string resources joined by " , ", and the last argument passed is 0.
 */
package com.obvalin.activities

import com.obvalin.R
import com.obvalin.appdata.Restring
import com.obvalin.dialog.ProgressDialog
import com.obvalin.utility.Utils

internal class ReadFailureRunnable(
        private val activity: TaskDetailsActivity
) : Runnable {
    override fun run() {
        ProgressDialog.dismiss()
        Utils.snackBar(
                activity,
                Restring.getString(
                        activity,
                        R.string.could_not_read_from_source_text) + " , " +
                        Restring.getString(
                                activity,
                                R.string.please_select_future_date),
                0
        )
    }

}
