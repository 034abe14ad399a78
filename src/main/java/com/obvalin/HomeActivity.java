package com.obvalin;

import android.animation.*;
import android.content.*;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.daimajia.androidanimations.library.*;
import com.obvalin.activities.*;
import com.obvalin.appdata.Restring;
import com.obvalin.model.Task;
import com.obvalin.retrofit2.*;
import com.obvalin.retrofit2.model.APIError;
import com.obvalin.structure.BaseActivity;
import com.obvalin.utility.Utils;

import java.time.LocalDate;
import java.util.*;

public class HomeActivity extends BaseActivity {

    public static final String ACTION_REFRESH_TASKS = "com.obvalin.ACTION_REFRESH_TASKS";

    List<Task> timeSortedTasksList;
    String selectedDate = LocalDate.now().toString();
    String currentDate;
    boolean topMenuAnimating;
    private TextView tvDate;
    private ListView lvTasks;
    private final HomeActivity$2 refreshReceiver = new HomeActivity$2(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tvDate = findViewById(R.id.tvDate);
        tvDate.setText(selectedDate);
        lvTasks = findViewById(R.id.lvTasks);
        bindTopMenu(0);
        findViewById(R.id.btnEarnings).setOnClickListener(v -> startActivity(new Intent(this, EarningsActivity.class)));
        lvTasks.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, TaskDetailsActivity.class)
                .putExtra("job_id", timeSortedTasksList.get(position).getJob_id())));
        lvTasks.setOnItemLongClickListener((parent, view, position, id) -> {
            Task task = timeSortedTasksList.get(position);
            RestClient.getApiInterface(this).changeTaskStatus(new CommonParams.Builder().add("job_id", task.getJob_id())
                    .add("job_status", task.getJob_status() + 1).build().getMap()).enqueue(new HomeActivity$44(this));
            return true;
        });
        registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH_TASKS), RECEIVER_NOT_EXPORTED);
        access$300(this, selectedDate, true, true, 0);
    }

    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    private void bindTopMenu(int position) {
        View topMenu = findViewById(R.id.llTopMenu);
        findViewById(R.id.btnNext).setOnClickListener(new HomeActivity$29(this, position, topMenu, tvDate));
        findViewById(R.id.btnPrevious).setOnClickListener(new HomeActivity$30(this, position, topMenu, tvDate));
    }

    static void access$300(HomeActivity a, String date, boolean showLoader, boolean showError, int limit) {
        RestClient.getApiInterface(a).getTasks(new CommonParams.Builder().add("date", date).add("limit", limit).build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(a, showLoader, showError) {
                    public void success(CommonResponse commonResponse) {
                        a.timeSortedTasksList = Arrays.asList(commonResponse.toResponseModel(Task[].class));
                        a.lvTasks.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, a.timeSortedTasksList));
                    }

                    public void failure(APIError<?> error) {
                    }
                });
    }

    static void access$8400(HomeActivity a) {
        a.topMenuAnimating = false;
    }

    static void access$8500(HomeActivity a, int position) {
        a.currentDate = LocalDate.parse(a.selectedDate).plusDays(position).toString();
        a.tvDate.setText(a.currentDate);
        a.bindTopMenu(position);
        access$300(a, a.currentDate, true, true, 0);
    }

    static void access$10400(HomeActivity a, String message) {
        Utils.snackBar(a, message, 0);
    }
}

class HomeActivity$2 extends BroadcastReceiver {

    final HomeActivity this$0;

    HomeActivity$2(HomeActivity this$0) {
        this.this$0 = this$0;
    }

    public void onReceive(Context context, Intent intent) {
        this$0.runOnUiThread(new HomeActivity$2$1(this, intent));
    }
}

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

class HomeActivity$29 implements View.OnClickListener {

    final HomeActivity this$0;
    final int val$position;
    final View val$nextTopMenu;
    final View val$nextText;

    HomeActivity$29(HomeActivity this$0, int position, View nextTopMenu, View nextText) {
        this.this$0 = this$0;
        val$position = position;
        val$nextTopMenu = nextTopMenu;
        val$nextText = nextText;
    }

    public void onClick(View view) {
        if (this$0.topMenuAnimating) return;
        this$0.topMenuAnimating = true;
        YoYo.with(Techniques.SlideOutLeft).duration(100).withListener(new HomeActivity$29$2(this)).playOn(val$nextText);
    }
}

class HomeActivity$29$2 extends AnimatorListenerAdapter {

    final HomeActivity$29 this$1;

    HomeActivity$29$2(HomeActivity$29 this$1) {
        this.this$1 = this$1;
    }

    public void onAnimationEnd(Animator animator) {
        this$1.val$nextText.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.FadeOut).duration(100).withListener(new HomeActivity$29$2$1(this)).playOn(this$1.val$nextTopMenu);
    }
}

class HomeActivity$29$2$1 implements Animator.AnimatorListener {

    final HomeActivity$29$2 outer;

    HomeActivity$29$2$1(HomeActivity$29$2 outer) {
        this.outer = outer;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // Chains a 100 ms fade-in of nextTopMenu onto the end of the previous animation.
        YoYo.with(Techniques.FadeIn)
                .withListener(new HomeActivity$29$2$1$1(this))
                .duration(100)
                .playOn(outer.this$1.val$nextTopMenu);

        // Called without waiting for the fade-in to finish; passes the next position, e.g. 2 gives
        // 3.
        HomeActivity.access$8500(outer.this$1.this$0, outer.this$1.val$position + 1);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}

class HomeActivity$29$2$1$1 extends AnimatorListenerAdapter {

    final HomeActivity$29$2$1 this$3;

    HomeActivity$29$2$1$1(HomeActivity$29$2$1 this$3) {
        this.this$3 = this$3;
    }

    public void onAnimationEnd(Animator animator) {
        YoYo.with(Techniques.SlideInRight).duration(100).withListener(new HomeActivity$29$2$1$1$1(this)).playOn(this$3.outer.this$1.val$nextText);
    }
}

class HomeActivity$29$2$1$1$1 implements Animator.AnimatorListener {

    final HomeActivity$29$2$1$1 outer;

    HomeActivity$29$2$1$1$1(HomeActivity$29$2$1$1 outer) {
        this.outer = outer;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // Runs only when the animation ends; cancel and repeat do nothing.
        HomeActivity.access$8400(outer.this$3.outer.this$1.this$0);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        // Shown at the start so nextText is visible while the animation plays.
        outer.this$3.outer.this$1.val$nextText.setVisibility(View.VISIBLE);
    }
}

class HomeActivity$30 extends HomeActivity$29 {

    HomeActivity$30(HomeActivity this$0, int position, View nextTopMenu, View nextText) {
        super(this$0, position, nextTopMenu, nextText);
    }

    public void onClick(View view) {
        if (this$0.topMenuAnimating) return;
        this$0.topMenuAnimating = true;
        YoYo.with(Techniques.SlideOutRight).duration(100).withListener(new HomeActivity$30$2(this)).playOn(val$nextText);
    }
}

class HomeActivity$30$2 extends HomeActivity$29$2 {

    HomeActivity$30$2(HomeActivity$30 this$1) {
        super(this$1);
    }

    public void onAnimationEnd(Animator animator) {
        this$1.val$nextText.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.FadeOut).duration(100).withListener(new HomeActivity$30$2$1(this)).playOn(this$1.val$nextTopMenu);
    }
}

class HomeActivity$30$2$1 extends AnimatorListenerAdapter {

    final HomeActivity$30$2 this$2;

    HomeActivity$30$2$1(HomeActivity$30$2 this$2) {
        this.this$2 = this$2;
    }

    public void onAnimationEnd(Animator animator) {
        YoYo.with(Techniques.FadeIn).duration(100).playOn(this$2.this$1.val$nextTopMenu);
        YoYo.with(Techniques.SlideInLeft).duration(100).withListener(new HomeActivity$30$2$1$2(this)).playOn(this$2.this$1.val$nextText);
    }
}

class HomeActivity$30$2$1$2 implements Animator.AnimatorListener {

    final HomeActivity$30$2$1 outer;

    HomeActivity$30$2$1$2(HomeActivity$30$2$1 outer) {
        this.outer = outer;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // access$8400 runs before access$8500, which gets the previous position, e.g. 3 gives 2.
        HomeActivity.access$8400(outer.this$2.this$1.this$0);
        HomeActivity.access$8500(outer.this$2.this$1.this$0, outer.this$2.this$1.val$position - 1);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        // Shown at the start so nextText is visible while the animation plays.
        outer.this$2.this$1.val$nextText.setVisibility(View.VISIBLE);
    }
}

class HomeActivity$44 extends ResponseResolver<CommonResponse> {

    final HomeActivity this$0;

    HomeActivity$44(HomeActivity this$0) {
        super(this$0, true, false);
        this.this$0 = this$0;
    }

    public void success(CommonResponse commonResponse) {
        HomeActivity.access$300(this$0, this$0.currentDate != null ? this$0.currentDate : this$0.selectedDate, false, true, 0);
    }

    public void failure(APIError<?> error) {
        this$0.runOnUiThread(new HomeActivity$44$1(this, error));
    }
}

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
