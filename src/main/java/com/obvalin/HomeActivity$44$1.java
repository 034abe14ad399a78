package com.obvalin;

import com.obvalin.appdata.Restring;
import com.obvalin.retrofit2.model.APIError;

class HomeActivity$44$1 implements Runnable {

    final HomeActivity$44 outer;
    final APIError error;

    HomeActivity$44$1(HomeActivity$44 outer, APIError error) {
        this.outer = outer;
        this.error = error;
    }

    public void run() {
        // The change_task_status text is appended straight after the error message, with no
        // separator.
        HomeActivity.access$10400(outer.this$0, error.getMessage() + Restring.getString(outer.this$0, R.string.change_task_status));
    }
}
