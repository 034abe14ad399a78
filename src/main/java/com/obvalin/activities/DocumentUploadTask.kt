/*
 * Resolves a picked document Uri to a file path off the main thread, then, back on the main
 * thread, either uploads that file to the activity's custom-field document view or shows an alert.
 * A progress dialog opens in onPreExecute and closes in onPostExecute, so these two steps must
 * stay paired. The Intent is used only for its "captions" extra, which is passed along with the
 * upload.
 */
package com.obvalin.activities

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask

import com.obvalin.R
import com.obvalin.appdata.Restring
import com.obvalin.dialog.AlertDialog
import com.obvalin.dialog.ProgressDialog
import com.obvalin.utility.DocumentUtils
import com.obvalin.utility.Utils

class DocumentUploadTask(
        private val activity: TaskDetailsActivity,
        private val data: Intent
) : AsyncTask<Uri, Int, String>() {

    override fun onPreExecute() {
        ProgressDialog.show(activity)
    }

    /**
     * Only the first Uri is read, so calling execute with no arguments would throw on uri[0].
     */
    override fun doInBackground(vararg uri: Uri): String {
        return DocumentUtils.getFilePath(activity, uri[0])
    }

    override
    /**
     * Only forwards to the base class, and nothing in this task publishes progress.
     */
    fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
    }

    override fun onPostExecute(path: String?) {
        ProgressDialog.dismiss()
        // The path must be non-empty and have a MIME type that Utils.getMimeType recognises; a
        // path for which it returns null goes to the alert in the outer else.
        if (!Utils.isEmpty(path) && Utils.getMimeType(path) != null) {
            // Only document-like files can be uploaded to the custom field
            if (Utils.getMimeType(path) == "application/pdf" ||
                    Utils.getMimeType(path) == "text/csv" ||
                    Utils.getMimeType(path) == "text/comma-separated-values" ||
                    Utils.getMimeType(path) == "application/msword" ||
                    Utils.getMimeType(path) == "application/vnd.openxmlformats-officedocument.wordprocessingml.document" ||
                    Utils.getMimeType(path) == "application/vnd.ms-powerpoint" ||
                    Utils.getMimeType(path) == "application/vnd.openxmlformats-officedocument.presentationml.presentation" ||
                    Utils.getMimeType(path) == "application/vnd.ms-excel" ||
                    Utils.getMimeType(path) == "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" ||
                    Utils.getMimeType(path) == "text/plain") {
                // With ?., a null customFieldDocumentView means nothing is uploaded and no alert
                // is shown.
                activity
                        .customFieldDocumentView?.uploadCustomFieldDocument(path, data.getStringExtra("captions"))
            } else {
                // Reached when the path has a known MIME type outside the allowed list; it uses
                // UnsupportedTypeListener rather than EmptyPathListener.
                AlertDialog.Builder(activity)
                        .message(Restring.getString(activity, R.string.unassigned_text))
                        .button(
                                R.string.notifications_tone_text
                        )
                        .listener(UnsupportedTypeListener())
                        .build().show()
            }

        } else {
            AlertDialog.Builder(activity)
                    .message(Restring.getString(activity, R.string.unassigned_text))
                    .button(
                            R.string.notifications_tone_text
                    )
                    .listener(EmptyPathListener())
                    .build().show()
        }
    }
}
