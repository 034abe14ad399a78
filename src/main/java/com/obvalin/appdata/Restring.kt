/*
 * A string resource lookup that Java can call statically, and the saved access_token from the
 * app's private preferences, which is null when none is stored.
 */
package com.obvalin.appdata

import android.content.Context

object Restring {
    @JvmStatic
    fun getString(context: Context, id: Int): String = context.getString(id)
}

object Dependencies {
    fun getAccessToken(context: Context) = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).getString("access_token", null)
}
