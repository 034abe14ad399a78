/*
 * Lists one day's tasks from the server and lets the user step a day forward or back, open a task,
 * or long-press it to request its next status. Every fetch goes through loadTasks, which replaces
 * timeSortedTasksList and the list adapter on success. The next and previous buttons each start a
 * chain of animation listeners. Each listener creates the next one and reaches the activity
 * through its outer references. Each chain calls showDay and ends by clearing topMenuAnimating,
 * the flag that blocks clicks meanwhile. An ACTION_REFRESH_TASKS broadcast and each accepted
 * status change reload the day being shown.
 */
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

    /**
     * RefreshReceiver listens for this action. It is registered with RECEIVER_NOT_EXPORTED in
     * onCreate, so the platform does not deliver it from other apps.
     */
    public static final String ACTION_REFRESH_TASKS = "com.obvalin.ACTION_REFRESH_TASKS";

    /**
     * Null until the first getTasks success, then replaced whole by each later load and kept in
     * the order the server returns. The click handlers index it by list position, so it must stay
     * the list the current adapter was built from.
     */
    List<Task> timeSortedTasksList;
    /**
     * Today's ISO date, set once when the activity is created. showDay counts every day offset
     * from this date, never from currentDate.
     */
    String selectedDate = LocalDate.now().toString();
    /**
     * Null until the first day change. Refresh and status-change reloads fall back to selectedDate
     * while it is null.
     */
    String currentDate;
    /**
     * Set by a click listener when a day-change animation chain starts and cleared by
     * endTopMenuAnimation. While it is true, next and previous clicks are ignored.
     */
    boolean topMenuAnimating;
    private TextView tvDate;
    private ListView lvTasks;
    /**
     * Holds this activity so that its runnable can reach the task list and the dates.
     */
    private final RefreshReceiver refreshReceiver = new RefreshReceiver(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tvDate = findViewById(R.id.tvDate);
        tvDate.setText(selectedDate);
        lvTasks = findViewById(R.id.lvTasks);
        // Position 0 is selectedDate itself. The listeners capture their position, so showDay
        // binds them again after each move.
        bindTopMenu(0);
        findViewById(R.id.btnEarnings).setOnClickListener(v -> startActivity(new Intent(this, EarningsActivity.class)));
        // Opens task details for the tapped row with its job_id. position indexes
        // timeSortedTasksList, which is the list the adapter was built from.
        lvTasks.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, TaskDetailsActivity.class)
                .putExtra("job_id", timeSortedTasksList.get(position).getJob_id())));
        lvTasks.setOnItemLongClickListener((parent, view, position, id) -> {
            Task task = timeSortedTasksList.get(position);
            // Asks for the next status by sending job_status + 1. For example, STARTED (1) is sent
            // as 2, SUCCESSFUL. A reply with any status other than 200 ends in
            // StatusChangeResolver.failure; an accepted one reloads the day.
            RestClient.getApiInterface(this).changeTaskStatus(new CommonParams.Builder().add("job_id", task.getJob_id())
                    .add("job_status", task.getJob_status() + 1).build().getMap()).enqueue(new StatusChangeResolver(this));
            // Returning true consumes the long press, so the item click listener does not also
            // open the details screen.
            return true;
        });
        // Registered before the first load and unregistered in onDestroy, so broadcasts reach the
        // activity only while it exists.
        registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH_TASKS), RECEIVER_NOT_EXPORTED);
        // The first load of today's tasks shows the progress dialog and error snackbar. A limit of
        // 0 is what every plain load sends; only refreshes send a count.
        loadTasks(this, selectedDate, true, true, 0);
    }

    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * Replaces both button listeners with new ones that carry position, the offset in days from
     * selectedDate. Both share the top menu and tvDate as their animation targets.
     */
    private void bindTopMenu(int position) {
        View topMenu = findViewById(R.id.llTopMenu);
        findViewById(R.id.btnNext).setOnClickListener(new NextClickListener(this, position, topMenu, tvDate));
        findViewById(R.id.btnPrevious).setOnClickListener(new PreviousClickListener(this, position, topMenu, tvDate));
    }

    /**
     * Posts date and limit to get_tasks. showLoader and showError go to ResponseResolver, which
     * handles the progress dialog and error snackbar. On success the whole list and a new
     * ArrayAdapter replace the old ones, and each row shows Task.toString. On failure the previous
     * list and adapter stay.
     */
    static void loadTasks(HomeActivity a, String date, boolean showLoader, boolean showError, int limit) {
        RestClient.getApiInterface(a).getTasks(new CommonParams.Builder().add("date", date).add("limit", limit).build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(a, showLoader, showError) {
                    public void success(CommonResponse commonResponse) {
                        // Arrays.asList gives a fixed-size list backed by the parsed array.
                        a.timeSortedTasksList = Arrays.asList(commonResponse.toResponseModel(Task[].class));
                        a.lvTasks.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, a.timeSortedTasksList));
                    }

                    // ResponseResolver has already dismissed the loader and, when asked, shown the
                    // message, so there is nothing left to do here.
                    public void failure(APIError<?> error) {
                    }
                });
    }

    /**
     * Lets the next click start a new chain.
     */
    static void endTopMenuAnimation(HomeActivity a) {
        a.topMenuAnimating = false;
    }

    /**
     * Adds the offset to selectedDate, so -1 gives the day before it and 2 the day after tomorrow.
     * It binds the buttons again so the next click moves on from this offset, then loads that day
     * with loader and errors.
     */
    static void showDay(HomeActivity a, int position) {
        a.currentDate = LocalDate.parse(a.selectedDate).plusDays(position).toString();
        a.tvDate.setText(a.currentDate);
        a.bindTopMenu(position);
        loadTasks(a, a.currentDate, true, true, 0);
    }

    /**
     * Snackbar duration 0 is Snackbar.LENGTH_LONG.
     */
    static void showSnackBar(HomeActivity a, String message) {
        Utils.snackBar(a, message, 0);
    }
}

/**
 * Created once per activity and registered in onCreate.
 */
class RefreshReceiver extends BroadcastReceiver {

    final HomeActivity activity;

    RefreshReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * runOnUiThread runs the runnable at once when onReceive is already on the UI thread, and
     * posts it otherwise.
     */
    public void onReceive(Context context, Intent intent) {
        activity.runOnUiThread(new RefreshRunnable(this, intent));
    }
}

/**
 * Reloads the shown day without the progress dialog. It asks for enough rows to cover the tasks
 * already listed plus the intent's extra.
 */
class RefreshRunnable implements Runnable {

    final RefreshReceiver outer;
    final Intent intent;

    RefreshRunnable(RefreshReceiver outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    public void run() {
        HomeActivity homeactivity = outer.activity;
        // A null task list counts as zero tasks, so the limit below still has a base.
        int taskCount = homeactivity.timeSortedTasksList == null ? 0 : homeactivity.timeSortedTasksList.size();
        // Falls back to selectedDate when currentDate is null. The limit is the
        // current count plus the extra (default 0), e.g. 20 tasks + 10 = 30.
        HomeActivity.loadTasks(homeactivity,
                homeactivity.currentDate != null ? homeactivity.currentDate : homeactivity.selectedDate,
                false, true, taskCount + intent.getIntExtra("task_refresh_extra_limit", 0));
    }
}

/**
 * Starts the next-day chain: tvDate slides out left, the top menu fades out and back in, then
 * tvDate slides in from the right. Each step is 100 ms. Later listeners read these fields through
 * their chain of outer references, and nextText is tvDate.
 */
class NextClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final int position;
    final View nextTopMenu;
    final View nextText;

    NextClickListener(HomeActivity activity, int position, View nextTopMenu, View nextText) {
        this.activity = activity;
        this.position = position;
        this.nextTopMenu = nextTopMenu;
        this.nextText = nextText;
    }

    public void onClick(View view) {
        // The flag is on the activity, so a running previous chain also blocks this click, and the
        // reverse.
        if (activity.topMenuAnimating) return;
        activity.topMenuAnimating = true;
        YoYo.with(Techniques.SlideOutLeft).duration(100).withListener(new NextSlideOutListener(this)).playOn(nextText);
    }
}

/**
 * Second step of the next chain: hides tvDate after it has slid out, then fades the top menu out.
 */
class NextSlideOutListener extends AnimatorListenerAdapter {

    final NextClickListener clickListener;

    NextSlideOutListener(NextClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onAnimationEnd(Animator animator) {
        // INVISIBLE keeps tvDate's space in the layout, so the menu does not shift while the text
        // is hidden.
        clickListener.nextText.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.FadeOut).duration(100).withListener(new NextFadeOutListener(this)).playOn(clickListener.nextTopMenu);
    }
}

/**
 * Third step. It implements the whole AnimatorListener interface, so the callbacks it does not use
 * are empty.
 */
class NextFadeOutListener implements Animator.AnimatorListener {

    final NextSlideOutListener outer;

    NextFadeOutListener(NextSlideOutListener outer) {
        this.outer = outer;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // Chains a 100 ms fade-in of nextTopMenu onto the end of the previous animation.
        YoYo.with(Techniques.FadeIn)
                .withListener(new NextFadeInListener(this))
                .duration(100)
                .playOn(outer.clickListener.nextTopMenu);

        // Called without waiting for the fade-in to finish; passes the next position, e.g. 2 gives
        // 3.
        HomeActivity.showDay(outer.clickListener.activity, outer.clickListener.position + 1);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}

/**
 * Fourth step: once the menu has faded back in, slides tvDate in from the right.
 */
class NextFadeInListener extends AnimatorListenerAdapter {

    final NextFadeOutListener fadeOutListener;

    NextFadeInListener(NextFadeOutListener fadeOutListener) {
        this.fadeOutListener = fadeOutListener;
    }

    public void onAnimationEnd(Animator animator) {
        YoYo.with(Techniques.SlideInRight).duration(100).withListener(new NextSlideInListener(this)).playOn(fadeOutListener.outer.clickListener.nextText);
    }
}

/**
 * Last step of the next chain. It reaches the activity through three outer references back to the
 * click listener.
 */
class NextSlideInListener implements Animator.AnimatorListener {

    final NextFadeInListener outer;

    NextSlideInListener(NextFadeInListener outer) {
        this.outer = outer;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // Runs only when the animation ends; cancel and repeat do nothing.
        HomeActivity.endTopMenuAnimation(outer.fadeOutListener.outer.clickListener.activity);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        // Shown at the start so nextText is visible while the animation plays.
        outer.fadeOutListener.outer.clickListener.nextText.setVisibility(View.VISIBLE);
    }
}

// Shares the fields of NextClickListener; its animations run the other way, to the previous day.
class PreviousClickListener extends NextClickListener {

    PreviousClickListener(HomeActivity activity, int position, View nextTopMenu, View nextText) {
        super(activity, position, nextTopMenu, nextText);
    }

    /**
     * Same guard and flag as the next chain, but tvDate slides out to the right.
     */
    public void onClick(View view) {
        if (activity.topMenuAnimating) return;
        activity.topMenuAnimating = true;
        YoYo.with(Techniques.SlideOutRight).duration(100).withListener(new PreviousSlideOutListener(this)).playOn(nextText);
    }
}

/**
 * Overrides only onAnimationEnd, so that it continues with PreviousFadeOutListener. clickListener
 * is the PreviousClickListener passed in.
 */
class PreviousSlideOutListener extends NextSlideOutListener {

    PreviousSlideOutListener(PreviousClickListener clickListener) {
        super(clickListener);
    }

    public void onAnimationEnd(Animator animator) {
        clickListener.nextText.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.FadeOut).duration(100).withListener(new PreviousFadeOutListener(this)).playOn(clickListener.nextTopMenu);
    }
}

/**
 * Unlike the next chain, starts the menu fade-in and the tvDate slide-in together. The previous
 * chain therefore has three listeners after the click where the next chain has four.
 */
class PreviousFadeOutListener extends AnimatorListenerAdapter {

    final PreviousSlideOutListener slideOutListener;

    PreviousFadeOutListener(PreviousSlideOutListener slideOutListener) {
        this.slideOutListener = slideOutListener;
    }

    public void onAnimationEnd(Animator animator) {
        // No listener is attached, so nothing waits for this fade-in to end.
        YoYo.with(Techniques.FadeIn).duration(100).playOn(slideOutListener.clickListener.nextTopMenu);
        YoYo.with(Techniques.SlideInLeft).duration(100).withListener(new PreviousSlideInListener(this)).playOn(slideOutListener.clickListener.nextText);
    }
}

/**
 * Last step of the previous chain, run when the slide-in of tvDate finishes.
 */
class PreviousSlideInListener implements Animator.AnimatorListener {

    final PreviousFadeOutListener outer;

    PreviousSlideInListener(PreviousFadeOutListener outer) {
        this.outer = outer;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // endTopMenuAnimation runs before showDay, which gets the previous position, e.g. 3 gives 2.
        HomeActivity.endTopMenuAnimation(outer.slideOutListener.clickListener.activity);
        HomeActivity.showDay(outer.slideOutListener.clickListener.activity, outer.slideOutListener.clickListener.position - 1);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        // Shown at the start so nextText is visible while the animation plays.
        outer.slideOutListener.clickListener.nextText.setVisibility(View.VISIBLE);
    }
}

/**
 * Handles the reply to change_task_status. On success it reloads the shown day without the loader,
 * using selectedDate until a day change has set currentDate.
 */
class StatusChangeResolver extends ResponseResolver<CommonResponse> {

    final HomeActivity activity;

    StatusChangeResolver(HomeActivity activity) {
        // showError is false because failure builds its own combined snackbar, so the default one
        // would only duplicate it.
        super(activity, true, false);
        this.activity = activity;
    }

    public void success(CommonResponse commonResponse) {
        HomeActivity.loadTasks(activity, activity.currentDate != null ? activity.currentDate : activity.selectedDate, false, true, 0);
    }

    public void failure(APIError<?> error) {
        activity.runOnUiThread(new StatusFailureRunnable(this, error));
    }
}

/**
 * Keeps the error so that the snackbar text is built when the runnable runs on the UI thread.
 */
class StatusFailureRunnable implements Runnable {

    final StatusChangeResolver outer;
    final APIError error;

    StatusFailureRunnable(StatusChangeResolver outer, APIError error) {
        this.outer = outer;
        this.error = error;
    }

    public void run() {
        // The change_task_status text is appended straight after the error message, with no
        // separator.
        HomeActivity.showSnackBar(outer.activity, error.getMessage() + Restring.getString(outer.activity, R.string.change_task_status));
    }
}
