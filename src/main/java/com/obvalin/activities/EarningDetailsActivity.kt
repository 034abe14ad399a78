/*
 * Shows a per-task breakdown of earnings or pricing formula fields in a list, with a shimmer
 * placeholder until data is ready. The path depends on how the screen was opened. When
 * EarningsActivity starts it for a result, a WeekTask extra fills the header views and the
 * breakdown is fetched from the server by fetchJobReport, whose callbacks later swap the shimmer
 * for the list or an empty message. Otherwise a JobEarningsReport extra is shown directly, and the
 * "show_details" extra chooses between its customer formula fields and its formula fields. The
 * system back action and the back view both exit through performBackAction.
 */
package com.obvalin.activities

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.FoodRunnersFiji.agent.R as AppR
import com.facebook.shimmer.ShimmerFrameLayout
import com.obvalin.R
import com.obvalin.adapter.JobEarningReportAdapter
import com.obvalin.appdata.Dependencies
import com.obvalin.appdata.Restring
import com.obvalin.model.JobEarningsReport
import com.obvalin.model.earnings.WeekTask
import com.obvalin.retrofit2.CommonParams
import com.obvalin.retrofit2.CommonResponse
import com.obvalin.retrofit2.ResponseResolver
import com.obvalin.retrofit2.RestClient
import com.obvalin.retrofit2.model.APIError
import com.obvalin.structure.BaseActivity
import com.obvalin.utility.Utils

/**
 * Show the details of that job's earning
 */
class EarningDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * View id from the other R class; the back view gets its click listener by this id, and
     * onClick matches against it.
     */
    private val iBack = AppR.id.llBack
    private var jobEarningReportAdapter: JobEarningReportAdapter?
            = null
    /**
     * Filled from the WeekTask job_id or the "task_id" extra; it is sent as job_id by
     * fetchJobReport and shown in tvTaskId.
     */
    private var taskId: String? = null
    private lateinit var tvNoTaskDetails: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var shimmerFrameLayout: ShimmerFrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earning_details)
        val tvTaskId = findViewById<TextView>(R.id.tvTaskId)
        val tvDetails = findViewById<TextView>(R.id.tvDetails)

        shimmerFrameLayout = findViewById(R.id.shimmer_view_container)
        // Auto start is turned off so the duration, repeat and alpha settings are in place before
        // the animation is started by hand below.
        shimmerFrameLayout.setAutoStart(false)

        tvNoTaskDetails = findViewById(R.id.tvNoTaskDetails)
        tvNoTaskDetails.setVisibility(View.GONE)

        shimmerFrameLayout.setDuration(1000)
        // The animation repeats forever, so every outcome path hides the layout to end it.
        shimmerFrameLayout.setRepeatCount(ValueAnimator.INFINITE)
        shimmerFrameLayout.setRepeatDelay(0)
        shimmerFrameLayout.repeatMode = ValueAnimator.RESTART
        shimmerFrameLayout.setBaseAlpha(0.1f)
        shimmerFrameLayout.startShimmerAnimation()

        recyclerView = findViewById(R.id.recyclerview)
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.isAutoMeasureEnabled = true
        recyclerView.setLayoutManager(mLayoutManager)

        // callingActivity is only non-null when the screen was started for a result, so this
        // branch runs only for that launch from EarningsActivity; the class names are compared
        // without regard to case.
        if (callingActivity != null && callingActivity!!.className
                        .equals(EarningsActivity::class.java.name, ignoreCase = true)) {
            // If there are no extras, the let block below is skipped, the header views keep their
            // layout values and taskId stays null.
            val weekTaskreceived = if (intent.extras != null)
                intent.extras!!.getParcelable<WeekTask>(WeekTask::class.java.name)
            else
                null

            val tvTimeAndType = findViewById<TextView>(AppR.id.tvTimeAndType)
            val tvShowTaskId = findViewById<TextView>(R.id.tvShowTaskId)
            val tvShowOrderId = findViewById<TextView>(R.id.tvShowOrderId)
            val tvtaskDistanceTime = findViewById<TextView>(R.id.tvtaskDistanceTime)
            val tvMoneyEarned = findViewById<TextView>(R.id.tvMoneyEarned)

            weekTaskreceived?.let {
                tvTimeAndType.setText(it.time + " - " + it.job_type)
                tvTimeAndType.append("  ")
                val taskStatus = Restring.getString(this, it.taskStatusDescription)
                // The status text is coloured on its own and appended after the time and job type,
                // so only the status shows in colour; taskStatus must be non-null here.
                tvTimeAndType.append(getColoredString(taskStatus, ContextCompat.getColor(this, it.taskStatus!!.colorResourceId)))
                tvMoneyEarned.text = it.total
                tvtaskDistanceTime
                        .text = "${it.distance} - ${it.duration}"

                // String concatenation turns job_id into text, so a job_id of 1234 gives taskId
                // "1234".
                taskId = "" + it.job_id
                tvShowTaskId.text = Restring.getString(this@EarningDetailsActivity, R.string.id) + " " + taskId
                // The order id row is shown only when order_id is not empty according to
                // Utils.isEmpty; otherwise it is removed from the layout.
                if (!Utils.isEmpty(it.order_id)) {
                    tvShowOrderId.visibility = View.VISIBLE
                    tvShowOrderId.text = Restring.getString(this@EarningDetailsActivity, R.string.order_ID) + ": " + it.order_id
                } else {
                    tvShowOrderId.visibility = View.GONE
                }
            }


            tvTaskId.text = "" + taskId
            tvDetails.text = Restring.getString(this, R.string.earning_details)
            // The request is asynchronous, so the shimmer keeps running until its success or
            // failure callback runs.
            fetchJobReport()
            tvTaskId.text = taskId
        } else {
            // The bottom panel is hidden because this path has no WeekTask to fill it.
            val llBottom = findViewById<LinearLayout>(R.id.llBottom)
            llBottom.visibility = View.GONE
            val jobEarningsReport = if (intent.extras != null)
                intent.extras!!.getParcelable<JobEarningsReport>(JobEarningsReport::class.java.name)
            else
                null
            // This path reads extras without a null check, so the launching intent must carry
            // them; task_id is shown as given.
            taskId = intent.extras!!.getString("task_id")
            val action = intent.extras!!.getString("show_details")
            // Only the exact value "pricing" selects the customer formula fields, and any other
            // value, null included, falls through to the formula fields.
            if (action == "pricing") {
                // The adapter is built only when the report exists and this check passes;
                // otherwise the pricing empty message replaces the shimmer.
                if (jobEarningsReport != null && jobEarningsReport.hasCustomerFormulaFields()) {
                    jobEarningReportAdapter = JobEarningReportAdapter(this, jobEarningsReport.customer_formula_fields!!)
                    recyclerView.setAdapter(jobEarningReportAdapter)
                    shimmerFrameLayout.setVisibility(View.GONE)
                    tvNoTaskDetails.setVisibility(View.GONE)
                    tvDetails.text = Restring.getString(this, R.string.pricing_details)
                } else {
                    tvNoTaskDetails.setText(Restring.getString(this,
                        R.string.no_pricing_details_found))
                    tvDetails.text = Restring.getString(this, R.string.pricing_details)

                    shimmerFrameLayout.setVisibility(View.GONE)
                    tvNoTaskDetails.setVisibility(View.VISIBLE)
                }
            } else {
                // Same pattern as the pricing case, but with formula_fields and the earnings
                // texts.
                if (jobEarningsReport != null && jobEarningsReport.hasFormulaFields()) {
                    jobEarningReportAdapter = JobEarningReportAdapter(this, jobEarningsReport.formula_fields!!)
                    recyclerView.setAdapter(jobEarningReportAdapter)
                    shimmerFrameLayout.setVisibility(View.GONE)
                    tvNoTaskDetails.setVisibility(View.GONE)
                    tvDetails.text = Restring.getString(this, R.string.earning_details)
                } else {
                    tvNoTaskDetails.setText(Restring.getString(this,
                        R.string.no_earning_details_found))
                    shimmerFrameLayout.setVisibility(View.GONE)
                    tvNoTaskDetails.setVisibility(View.VISIBLE)
                    tvDetails.text = Restring.getString(this, R.string.earning_details)
                }
            }

            tvTaskId.text = taskId
        }
        Utils.setOnClickListener(this, findViewById<View>(iBack))
    }

    /**
     * Sends the access token and taskId as job_id, then reports back through the resolver
     * callbacks on this activity's views.
     */
    private fun fetchJobReport() {
        val params = CommonParams.Builder()
                .add("access_token", Dependencies.getAccessToken(this))
                .add("job_id", taskId)
                .build()
        RestClient.getApiInterface(this)
                .fetchJobReport(params.map)
                .enqueue(object : ResponseResolver<CommonResponse>(this, true, true) {
                    override fun success(commonResponse: CommonResponse) {
                        // The response is turned into a JobEarningsReport, and its formula_fields
                        // feed a new adapter that replaces any earlier one.
                        val jobEarningsReport = commonResponse.toResponseModel(JobEarningsReport::class.java)
                        jobEarningReportAdapter = JobEarningReportAdapter(this@EarningDetailsActivity,
                                jobEarningsReport.formula_fields!!)
                        recyclerView.setAdapter(jobEarningReportAdapter)
                        shimmerFrameLayout.setVisibility(View.GONE)
                        // The adapter is set either way, and the empty message is shown only when
                        // hasFormulaFields is false.
                        tvNoTaskDetails.setVisibility(if (jobEarningsReport.hasFormulaFields()) View.GONE else View.VISIBLE)
                    }

                    // On failure the list is hidden and tvNoTaskDetails shows the text it had from
                    // the layout, since this path never sets it.
                    override fun failure(error: APIError<*>) {
                        shimmerFrameLayout.setVisibility(View.GONE)
                        recyclerView.setVisibility(View.GONE)
                        tvNoTaskDetails.setVisibility(View.VISIBLE)
                    }
                })

    }

    /**
     * Routes system back through the same exit as the back view, so both use the same animation.
     */
    override fun onBackPressed() {
        performBackAction()
    }

    private fun performBackAction() {
        // Finishes the activity, running any shared element return transition first, then sets the
        // left_in/right_out animation for the exit.
        supportFinishAfterTransition()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
    }

    override fun onClick(v: View) {
        when (v.id) {
            iBack -> performBackAction()

            else -> {
            }
        }
    }

    /**
     * Colours the whole string by spanning 0 to its length, so "Completed" gets a span from 0 to
     * 9; EXCLUSIVE_EXCLUSIVE keeps text added at either edge from picking up the colour.
     */
    private fun getColoredString(mString: String, color: Int): Spannable {
        val spannable: Spannable = SpannableString(mString)
        spannable.setSpan(
                ForegroundColorSpan(color),
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }
}
