/*
 * Keeps the earnings app bar expanded whenever it is fully collapsed while the activity's
 * weekTaskList is empty.
 */
package com.obvalin.activities

import com.google.android.material.appbar.AppBarLayout
import com.obvalin.utility.Log
import kotlin.math.abs

class EarningsActivityOffsetListener(val activity: EarningsActivity) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                Log.e("onOffsetChanged: ",abs(verticalOffset).toString())
   // For example, an offset of -200 with a scroll range of 200 gives 0, so the bar is expanded
   // again.
   if (abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0 && activity.weekTaskList.isEmpty()) {
            appBarLayout.setExpanded(true)
        }
    }

}
