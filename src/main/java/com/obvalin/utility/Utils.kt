/*
 * Small helpers for MIME types, snackbars and click listeners. getMimeType looks up the lowercased
 * text after the last dot, or the whole path if there is no dot, and gives null for an unknown
 * extension or a null path. snackBar attaches to the activity's content view, and
 * setOnClickListener gives several views one listener.
 */
package com.obvalin.utility

import android.app.Activity
import android.view.View
import android.webkit.MimeTypeMap
import com.google.android.material.snackbar.Snackbar

object Utils {
    fun isEmpty(string: String?) = string.isNullOrEmpty()

    fun getMimeType(path: String?) = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path?.substringAfterLast('.')?.lowercase())

    @JvmStatic
    fun snackBar(activity: Activity, message: String, duration: Int) = Snackbar.make(activity.findViewById(android.R.id.content), message, duration).show()

    fun setOnClickListener(listener: View.OnClickListener, vararg views: View) = views.forEach { it.setOnClickListener(listener) }
}

object Log {
    fun e(tag: String, msg: String) = android.util.Log.e(tag, msg)
    fun v(tag: String, msg: String) = android.util.Log.v(tag, msg)
}
