package com.obvalin;

import android.animation.*;
import android.content.*;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.daimajia.androidanimations.library.*;
import com.obvalin.activities.*;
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

class HomeActivity$29$2$1$1 extends AnimatorListenerAdapter {

    final HomeActivity$29$2$1 this$3;

    HomeActivity$29$2$1$1(HomeActivity$29$2$1 this$3) {
        this.this$3 = this$3;
    }

    public void onAnimationEnd(Animator animator) {
        YoYo.with(Techniques.SlideInRight).duration(100).withListener(new HomeActivity$29$2$1$1$1(this)).playOn(this$3.outer.this$1.val$nextText);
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
