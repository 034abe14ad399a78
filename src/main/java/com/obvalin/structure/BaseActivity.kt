/*
 * The common base of the app's screens, adding nothing to AppCompatActivity.
 */
package com.obvalin.structure

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
