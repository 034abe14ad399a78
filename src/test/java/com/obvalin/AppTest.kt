/*
 * Robolectric tests that drive the real screens against a stub server, started on port 8089 from
 * stubs/data.json before each test. Tests change StubServer.tasks to shape the server's replies,
 * then poll with await until the screen reflects them. Activities are built through start, which
 * can set a calling activity first, and picker results are fed back with receiveResult.
 */
package com.obvalin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.obvalin.activities.*
import com.obvalin.model.JobEarningsReport
import com.obvalin.model.earnings.WeekTask
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer
import java.io.File
import java.time.*

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Before
    fun startStubServer() = StubServer.start(8089, "stubs/data.json")

    // Up to 200 rounds, each advancing the main looper by 50 ms and sleeping 10 ms of real time so
    // server replies can arrive. If the condition never holds, the test fails.
    private fun await(condition: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); if (condition()) return; Thread.sleep(10) }
        fail()
    }

    // The calling activity is set before setup, so it is already in place while onCreate runs.
    private inline fun <reified T : Activity> start(intent: Intent? = null, caller: Activity? = null) = Robolectric.buildActivity(T::class.java, intent)
            .also { if (caller != null) shadowOf(it.get()).setCallingActivity(caller.componentName) }.setup().get()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id)?.text.toString()
    private fun snackbar(a: Activity) = text(a, com.google.android.material.R.id.snackbar_text)
    private fun rows(a: Activity) = a.findViewById<RecyclerView>(R.id.recyclerview)
    // Returns only after the first task load has set the list.
    private fun home() = start<HomeActivity>().also { await { it.timeSortedTasksList != null } }
    private fun report(action: String, report: JobEarningsReport?) =
            start<EarningDetailsActivity>(Intent().putExtra("show_details", action).putExtra(JobEarningsReport::class.java.name, report))

    private fun loadAll(a: EarningsActivity) {
        // Scrolls far past the end and waits for the list to grow or for offset to reach -1,
        // repeating until offset is -1.
        while (a.offset != -1) a.weekTaskList.size.let { count -> rows(a).scrollBy(0, 9999); await { a.weekTaskList.size > count || a.offset == -1 } }
    }

    // Opens the details of task 101, clicks the add-document button and returns a temp file with
    // the given suffix as the picker result. A null type returns no data.
    private fun pick(type: String?) = start<TaskDetailsActivity>(Intent().putExtra("job_id", "101")).also {
        it.customFieldDocumentView!!.getChildAt(0).performClick()
        val picked = type?.let { Intent().setData(Uri.fromFile(File.createTempFile("doc", type).apply { writeText("bytes") })) }
        shadowOf(it).receiveResult(shadowOf(it).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
    }

    @Test
    fun earningDetailsOfAListedTask() {
        val a = start<EarningsActivity>()
        await { a.weekTaskList.isNotEmpty() }
        // Clicks the row of job 101, then starts the details screen with the intent that the click
        // produced.
        rows(a).findViewHolderForAdapterPosition(a.weekTaskList.indexOfFirst { it.job_id == "101" })!!.itemView.performClick()
        val d = start<EarningDetailsActivity>(shadowOf(a).nextStartedActivityForResult.intent, a)
        await { rows(d).adapter?.itemCount == 2 }
        assertEquals("09:00 - Pickup  Assigned", text(d, R.id.tvTimeAndType))
    }

    @Test
    fun earningDetailsOfAnUnknownJobShowTheEmptyText() {
        val d = start<EarningDetailsActivity>(Intent().putExtra(WeekTask::class.java.name, WeekTask("9", "", "", "", "", "", "", 1)), start<EarningsActivity>())
        await { d.findViewById<View>(R.id.tvNoTaskDetails).isShown }
    }

    @Test
    fun handedReportShowsPricingFieldsOrTheNoneFoundText() {
        assertEquals(1, rows(report("pricing", JobEarningsReport(null, listOf(JobEarningsReport.FormulaField("Fee", "$8"))))).adapter!!.itemCount)
        assertEquals("No earning details found", text(report("other", null), R.id.tvNoTaskDetails))
    }

    @Test
    fun backButtonAndBackKeyFinishWithTheSlideAnimations() {
        // Checks both ways of leaving: clicking the back view and onBackPressed.
        for (d in listOf(report("", null).apply { findViewById<View>(R.id.llBack).performClick() }, report("", null).apply { onBackPressed() })) {
            assertTrue(d.isFinishing)
            assertEquals(R.anim.left_in to R.anim.right_out, shadowOf(d).run { pendingTransitionEnterAnimationResourceId to pendingTransitionExitAnimationResourceId })
        }
    }

    @Test
    fun weekAndDayListsLoadPagesUntilTheServerHasNoMore() {
        // Adds ten copies of the first stub task so the week needs more than one page. The first
        // page holds 10 and the rest follow as the list is scrolled.
        repeat(10) { StubServer.tasks.add(StubServer.tasks[0]) }
        val a = start<EarningsActivity>()
        await { a.weekTaskList.size == 10 }
        loadAll(a)
        assertTrue(a.weekTaskList.size >= 13)
        // Tab 0 is the week and Monday's dayOfWeek value is 1, so dayOfWeek.value selects today's
        // tab.
        a.findViewById<TabLayout>(R.id.tabs).getTabAt(LocalDate.now().dayOfWeek.value)!!.select()
        await { a.weekTaskList.size == 10 }
        loadAll(a)
        assertEquals(13, a.weekTaskList.size)
    }

    @Test
    fun appBarExpandsAgainWhenCollapsedOverAnEmptyList() {
        // An empty task list, so the app bar is collapsed over no rows.
        StubServer.tasks.clear()
        val appBar = start<EarningsActivity>().findViewById<AppBarLayout>(R.id.appBar)
        appBar.setExpanded(false, false)
        await { appBar.totalScrollRange > 0 && appBar.top == 0 }
    }

    @Test
    fun pickedDocumentIsUploadedToTheTask() {
        val documents = pick(".pdf").customFieldDocumentView!!.tvDocuments
        await { documents.text.endsWith(".pdf\n") }
        // The stub stores the upload as the job id, a dash and the name shown in the list.
        assertEquals("bytes", File(StubServer.documents, "101-" + documents.text.trim()).readText())
    }

    @Test
    fun otherTypeOrNoTypeShowsTheAlert() {
        // A .png and a file with no suffix both lead to the same alert text.
        for (type in listOf(".png", "")) {
            pick(type)
            await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text == "Unassigned" }
            ShadowDialog.reset()
        }
    }

    @Test
    fun resultWithoutAFileShowsCouldNotRead() {
        val a = pick(null)
        await { snackbar(a) == "Could not read from source , Please select a future date" }
    }

    @Test
    fun homeShowsTodaysTasksByTimeAndReloadsWithTheRefreshLimit() {
        val a = home()
        assertEquals("08:15 09:00 13:40", a.timeSortedTasksList.joinToString(" ") { "${it.time}" })
        // Adds two earlier tasks. With 3 listed and an extra limit of 1, the refresh asks for 4,
        // so the list shows the four earliest, starting at 07:00.
        for (time in listOf("07:00", "07:30")) StubServer.tasks.add(StubServer.tasks[0].deepCopy().apply { addProperty("time", time) })
        a.sendBroadcast(Intent(HomeActivity.ACTION_REFRESH_TASKS).putExtra("task_refresh_extra_limit", 1))
        await { a.timeSortedTasksList.size == 4 && a.timeSortedTasksList[0].time == "07:00" }
    }

    @Test
    fun topMenuMovesToTheNextAndThePreviousDay() {
        val a = home()
        a.findViewById<View>(R.id.btnNext).performClick()
        // This click comes while the next chain is still running, so it is ignored and the screen
        // ends one day ahead.
        a.findViewById<View>(R.id.btnPrevious).performClick()
        await { !a.topMenuAnimating && a.timeSortedTasksList.size == 1 }
        assertEquals("${LocalDate.now().plusDays(1)} 10:00 - Pickup #104 ASSIGNED", "${text(a, R.id.tvDate)} ${a.timeSortedTasksList[0]}")
        a.findViewById<View>(R.id.btnPrevious).performClick()
        await { !a.topMenuAnimating && a.currentDate == "${LocalDate.now()}" && a.timeSortedTasksList.size == 3 }
    }

    @Test
    fun longPressMovesATaskToItsNextStatusOrShowsTheRefusal() {
        val a = home()
        val list = a.findViewById<ListView>(R.id.lvTasks)
        // The long press on row 1, job 101, moves it from ASSIGNED to STARTED. Row 2 is refused,
        // and the snackbar shows the server's message directly followed by the status text.
        list.onItemLongClickListener.onItemLongClick(list, null, 1, 0)
        await { "${list.adapter.getItem(1)}" == "09:00 - Pickup #101 STARTED" }
        list.onItemLongClickListener.onItemLongClick(list, null, 2, 0)
        await { snackbar(a) == "Task status cannot be changedChange task status" }
    }
}
