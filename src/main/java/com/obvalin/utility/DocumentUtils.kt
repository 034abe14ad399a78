/*
 * Turns a picked URI into a local file path. A file URI gives its own path. Any other URI is
 * copied into the cache directory under its display name, and that copy's path is returned. Any
 * exception, such as a null cursor or stream, gives an empty path.
 */
package com.obvalin.utility

import android.app.Activity
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object DocumentUtils {
    fun getFilePath(activity: Activity, uri: Uri): String = try {
        if (uri.scheme == "file") uri.path!! else activity.contentResolver.query(uri, null, null, null, null)!!.use {
            it.moveToFirst()
            val file = File(activity.cacheDir, it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
            activity.contentResolver.openInputStream(uri)!!.use { input -> file.writeBytes(input.readBytes()) }
            file.path
        }
    } catch (e: Exception) {
        ""
    }
}
