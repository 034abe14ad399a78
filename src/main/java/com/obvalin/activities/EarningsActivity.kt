/*
 * Shows earnings for the current Monday-to-Sunday week from get_earnings, either the whole week or
 * one day chosen by tab. Pages are appended to weekTaskList. rows is a live view over that list
 * that the adapter reads, so each change to the list is followed by notifyDataSetChanged. offset
 * counts the rows already received and becomes -1 once a page comes back empty. pageLoaded clears
 * loading and hides progressBar after every reply. Tapping a row opens EarningDetailsActivity with
 * that WeekTask.
 */
package com.obvalin.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.*
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.obvalin.R
import com.obvalin.adapter.JobEarningReportAdapter
import com.obvalin.model.JobEarningsReport.FormulaField
import com.obvalin.model.earnings.WeekTask
import com.obvalin.retrofit2.*
import com.obvalin.retrofit2.model.APIError
import com.obvalin.structure.BaseActivity
import java.time.*

class EarningsActivity : BaseActivity(), TabLayout.OnTabSelectedListener {

    val weekTaskList = ArrayList<WeekTask>()
    var visibleItemCount = 0
    var totalItemCount = 0
    var pastVisibleItems = 0
    var loading = false
    lateinit var progressBar: ProgressBar
    var offset = 0
    var numberOfDays = 7
    var currentSelectedDate = ""
    // Monday of the current week, counting weeks from Monday, so on a Sunday it is six days
    // earlier.
    val currentMondayDate = "${LocalDate.now().with(DayOfWeek.MONDAY)}"
    // Each get builds a label from weekTaskList, so time 09:00 and job_type Pickup give 09:00 -
    // Pickup, with total as the value. size follows the list, so no copy is kept.
    private val rows = object : AbstractList<FormulaField>() {
        override val size get() = weekTaskList.size
        override fun get(index: Int) = weekTaskList[index].let { FormulaField("${it.time} - ${it.job_type}", it.total) }
    }
    private val adapter = object : JobEarningReportAdapter(this, rows) {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.itemView.setOnClickListener {
                // position is captured when the row is bound, and the request code is 1.
                startActivityForResult(Intent(context, EarningDetailsActivity::class.java).putExtra(WeekTask::class.java.name, weekTaskList[position]), 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earnings)
        progressBar = findViewById(R.id.progressBar)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this).also { recyclerView.addOnScrollListener(EarningsActivityScrollListener(this, it)) }
        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(EarningsActivityOffsetListener(this))
        val tabs = findViewById<TabLayout>(R.id.tabs)
        tabs.addOnTabSelectedListener(this)
        // The week tab's tag is empty and each of the seven day tabs carries its ISO date. Adding
        // the first tab to the empty TabLayout selects it, which calls onTabSelected and starts
        // the first load.
        tabs.addTab(tabs.newTab().setText(R.string.week).setTag(""))
        for (day in 0L..6L) "${LocalDate.parse(currentMondayDate).plusDays(day)}".let { tabs.addTab(tabs.newTab().setText(it).setTag(it)) }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        currentSelectedDate = tab.tag as String
        // The week tab asks for 7 days from Monday, and a day tab asks for 1 day from its own
        // date.
        numberOfDays = if (currentSelectedDate.isEmpty()) 7 else 1
        getWeekData(currentSelectedDate.ifEmpty { currentMondayDate }, numberOfDays, 1)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    // When reset is 1, the list and offset are cleared and the progress dialog is shown. Any other
    // value appends the next page, starting at offset.
    fun getWeekData(date: String, numberOfDays: Int, reset: Int) {
        if (reset == 1) {
            weekTaskList.clear()
            offset = 0
            adapter.notifyDataSetChanged()
        }
        val params = CommonParams.Builder().add("date", date).add("days", numberOfDays).add("offset", offset).build().map
        RestClient.getApiInterface(this).getEarnings(params).enqueue(object : ResponseResolver<CommonResponse>(this, reset == 1, true) {
            override fun success(commonResponse: CommonResponse) {
                val page = commonResponse.toResponseModel(Array<WeekTask>::class.java)
                // For example, offset 10 plus a page of 3 gives 13, and an empty page sets -1.
                offset = if (page.isEmpty()) -1 else offset + page.size
                weekTaskList.addAll(page)
                adapter.notifyDataSetChanged()
                pageLoaded()
            }

            // Failure leaves offset unchanged, so the same page can be requested again.
            override fun failure(error: APIError<*>) = pageLoaded()
        })
    }

    private fun pageLoaded() {
        loading = false
        progressBar.visibility = View.GONE
    }
}
