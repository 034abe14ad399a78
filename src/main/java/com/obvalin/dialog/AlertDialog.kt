/*
 * Wraps the AppCompat dialog builder with chainable setters and keeps a single app-wide progress
 * dialog.
 */
package com.obvalin.dialog

import android.app.Activity

class AlertDialog {

    /** Called after the button has dismissed the dialog. */
    interface Listener {
        fun performPostAlertAction() {}
    }

    class Builder(activity: Activity) : androidx.appcompat.app.AlertDialog.Builder(activity) {
        private var listener: Listener? = null

        fun message(message: String) = apply { setMessage(message) }
        fun listener(listener: Listener) = apply { this.listener = listener }
        /**
         * Dismisses the dialog first, then calls the listener if one was set. button is a string
         * resource id.
         */
        fun button(button: Int) = apply { setPositiveButton(button) { dialog, _ -> dialog.dismiss(); listener?.performPostAlertAction() } }
        fun build() = create()
    }
}

object ProgressDialog {
    private var dialog: android.app.ProgressDialog? = null

    /**
     * Dismisses any dialog still showing, so that only one is tracked at a time.
     */
    fun show(activity: Activity) {
        dismiss()
        dialog = android.app.ProgressDialog.show(activity, null, null)
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
