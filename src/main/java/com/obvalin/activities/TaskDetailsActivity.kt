/*
 * Shows the document-upload view for one task and receives the file chosen through its picker.
 */
package com.obvalin.activities

import android.content.Intent
import android.os.Bundle
import com.obvalin.customfield.CustomFieldDocumentView
import com.obvalin.dialog.AlertDialog
import com.obvalin.structure.BaseActivity

class TaskDetailsActivity : BaseActivity() {

    var customFieldDocumentView: CustomFieldDocumentView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customFieldDocumentView = CustomFieldDocumentView(this)
        setContentView(customFieldDocumentView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A result without a URI, including a cancelled pick with null data, goes to
        // ReadFailureRunnable. Any other result passes its URI to DocumentUploadTask.
        if (uri == null) ReadFailureRunnable(this).run() else DocumentUploadTask(this, data).execute(uri)
    }
}

/**
 * Both listeners keep the default performPostAlertAction, which does nothing.
 */
class EmptyPathListener : AlertDialog.Listener

class UnsupportedTypeListener : AlertDialog.Listener
