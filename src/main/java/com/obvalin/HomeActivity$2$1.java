package com.obvalin;

import android.content.Intent;

class HomeActivity$2$1 implements Runnable {

    final HomeActivity$2 outer;
    final Intent intent;

    HomeActivity$2$1(HomeActivity$2 outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

                public void run() {
                    HomeActivity homeactivity = outer.this$0;
                    // A null task list counts as zero tasks, so the limit below still has a base.
                    int taskCount = homeactivity.timeSortedTasksList == null ? 0 : homeactivity.timeSortedTasksList.size();
                    // Falls back to selectedDate when currentDate is null. The limit is the
                    // current count plus the extra (default 0), e.g. 20 tasks + 10 = 30.
                    HomeActivity.access$300(homeactivity,
                            homeactivity.currentDate != null ? homeactivity.currentDate : homeactivity.selectedDate,
                            false, true, taskCount + intent.getIntExtra("task_refresh_extra_limit", 0));
                }
    
}
