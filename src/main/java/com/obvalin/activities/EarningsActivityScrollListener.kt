/*
 * Triggers paging for the earnings list. On each downward scroll it copies the layout manager's
 * counts into the activity's fields. When the end of the list is reached and no load is running,
 * it sets loading, shows the progress bar and asks getWeekData for more.
 */
package com.obvalin.activities

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvalin.utility.Log

class EarningsActivityScrollListener(private val activity: EarningsActivity, private val linearLayoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {


        Log.v("...", "Last Item Wow !")

          // Upward and horizontal scrolls are ignored.
          if (dy > 0) {//check for scroll down

               activity.visibleItemCount = linearLayoutManager.childCount
               activity.totalItemCount = linearLayoutManager.itemCount
               activity.pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition()

               // For example, 5 visible items with the first at position 15 give 20, which is at
               // least a total of 20, so a load starts; an offset of -1 stops further requests.
               if (!activity.loading && activity.visibleItemCount + activity.pastVisibleItems >= activity.totalItemCount && activity.offset != -1) {
                activity.loading = true
                   activity.progressBar.visibility = View.VISIBLE

                   // Single-day mode with a selected date requests that date; otherwise the
                   // request starts from the current Monday.
                   if(activity.numberOfDays == 1 && activity.currentSelectedDate.isNotEmpty()){

                 activity.getWeekData(activity.currentSelectedDate, activity.numberOfDays, 0)
                   }
                   else{
                       activity.getWeekData(activity.currentMondayDate, activity.numberOfDays, 0)

                   }
            }
        }
    }

}
