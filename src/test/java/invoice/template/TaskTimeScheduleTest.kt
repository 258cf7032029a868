/*
 * Drives the app's task, time-tracking and work-schedule screens under Robolectric: rows are
 * seeded straight into the server's tables, then the test taps through activities, dialogs and
 * pickers and asserts on what the server stored or what the views show. Every test begins with
 * owner, which signs a new business in, sets `main` and leaves a freshly issued token. The seeding
 * helpers (task, track, staff, shift, leave, position) return the inserted row maps, so assertions
 * can read the server-assigned ids. The interaction helpers share one pattern: wait for the dialog
 * or view showing last, act on it, then idle the main looper so that posted callbacks run before
 * the next assertion.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.imanoweb.calendarview.DayView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ApiServer
import standin.ApiServer.str
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The task, time and work-schedule jobs, through their screens, against the stand-in server. */
class TaskTimeScheduleTest : AppTestBase() {

    /**
     * The Robolectric application, used to build the explicit Intents that carry extras into
     * `open`.
     */
    private val ctx get() = org.robolectric.RuntimeEnvironment.getApplication()

    /**
     * Formats in Locale.US so that digits and the AM/PM marker match the seeded rows whatever the
     * JVM's default locale is; the date defaults to now.
     */
    private fun fmt(pattern: String, d: Date = Date()) = SimpleDateFormat(pattern, Locale.US).format(d)

    @Before
    fun spinnersSelectAsOnADevice() {
        // a selection made in code reaches the listener at the next layout, with the selected view
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun spinnersBack() {
        // The system property is JVM-wide, so it is cleared after each test to keep it from
        // reaching other test classes that run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    /** The dashboard owner opened last. */
    private lateinit var main: MainActivity

    /**
     * Signs a new business in and gives back its venid. Screens of earlier tests may refresh the
     * token with the cleared session and write that back: once they are done, a freshly issued
     * token is stored, as the app's own refresh does.
     */
    private fun owner(email: String): String {
        // The order matters: the token is issued only after sessionSettled, so a late write-back
        // from the sign-in screens cannot replace it; the venid is then read from the server's
        // account row for this email.
        main = signIn(email)
        sessionSettled()
        freshToken(email)
        return ApiServer.str(standin.AccountRoutes.byEmail(server, email), "venid")
    }

    /**
     * The row goes into "tasks", where the server assigns "taskid". Only `created` varies the
     * createdate, formatted month-first with seconds and AM/PM; the month tests use it to put a
     * task on a day other than today. The project defaults to empty, and the staffid is always
     * "0".
     */
    private fun task(venid: String, title: String, status: String, project: String = "", created: Date = Date()) =
        server.insert("tasks", "taskid", ApiServer.map("venid", venid, "title", title, "status", status,
            "content", "Details", "priority", "High", "duedate", "04-01-2025", "completiondate", "04-09-2025",
            "tasktype", "Feature", "assigned", "", "estimated", "2 Hours", "project", project, "product", "Shop",
            "notes", "", "milestoneid", "", "staffid", "0", "createdate", fmt("MM-dd-yyyy hh:mm:ss a", created)))


    /** Lays a view out on a phone-sized screen so that lists bind their rows. */
    private fun laid(v: View) {
        // Robolectric views have no size until they are measured and laid out, so lists would bind
        // no rows; a 4000-pixel height lets several rows bind at once.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 4000)
    }

    /** Row i of a RecyclerView, once its adapter holds at least n rows. */
    private fun row(a: Activity, id: Int, i: Int = 0, n: Int = i + 1): View {
        val rv = a.findViewById<RecyclerView>(id)
        // `n` defaults to i + 1, but callers pass a larger n, as in row(sheet, id, 0, 2), to wait
        // for the whole list to load before reading its first row.
        assertTrue("rows of $rv", waitFor { (rv.adapter?.itemCount ?: 0) >= n })
        laid(rv)
        // The `!!` fails the test if row i did not bind after layout, for instance when it falls
        // below the laid-out height.
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Collects the texts depth-first in layout order. A view that is not VISIBLE is skipped with
     * its whole subtree, so hidden labels never appear. Empty texts are dropped, and buttons count
     * too, since they are TextViews.
     */
    private fun textsOf(v: View): List<String> {
        val out = ArrayList<String>()
        fun walk(x: View) {
            if (x.visibility != View.VISIBLE) return
            if (x is TextView && x.text.isNotEmpty()) out.add(x.text.toString())
            if (x is ViewGroup) for (k in 0 until x.childCount) walk(x.getChildAt(k))
        }
        walk(v)
        return out
    }

    /** The first view under root of the class that matches. */
    private fun <T : View> find(root: View, cls: Class<T>, cond: (T) -> Boolean = { true }): T? {
        // Pre-order search: the root itself is tested first, and the first match wins; it returns
        // null when nothing under root matches.
        if (cls.isInstance(root) && cond(cls.cast(root))) return cls.cast(root)
        if (root is ViewGroup) for (k in 0 until root.childCount) find(root.getChildAt(k), cls, cond)?.let { return it }
        return null
    }

    /**
     * It waits for a showing AlertDialog whose window holds a view of the class, then searches
     * that same window again for the view; because both use the same condition, the `!!` holds.
     */
    private fun <T : View> inDialog(cls: Class<T>): T = find(shown { find(it.window!!.decorView, cls) != null }.window!!.decorView, cls)!!

    /** The dialog showing last that matches (the screens' loading dialogs show in between). */
    private fun shown(cond: (AlertDialog) -> Boolean): AlertDialog {
        // `found` is reassigned on every poll, so the dialog returned is the last one shown that
        // is still showing when the condition first holds.
        var found: AlertDialog? = null
        // If no dialog matches before waitFor gives up, the test fails with "no such dialog".
        assertTrue("no such dialog", waitFor {
            found = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && cond(it) }
            found != null
        })
        return found!!
    }

    /** The message of the alert showing last. */
    private fun message(): String =
        shown { it.findViewById<TextView>(android.R.id.message)?.text?.isNotEmpty() == true }
            .findViewById<TextView>(android.R.id.message).text.toString()

    /** Sets the date picker of the dialog showing last (as the user turns it) and confirms. */
    private fun pickDate(y: Int, m: Int, d: Int) {
        // DatePicker months are zero-based, so callers pass the calendar month; pickDate(y, 4, d)
        // sets month index 3, which the screens store back as month 04.
        inDialog(android.widget.DatePicker::class.java).updateDate(y, m - 1, d)
        button(DialogInterface.BUTTON_POSITIVE)
    }

    /** Picks item i of the list dialog showing last. */
    private fun pickItem(i: Int) {
        // List dialogs come in two forms: a builder list, exposed as listView, and a custom layout
        // that holds R.id.listview. Either one is accepted.
        val d = shown { it.listView != null || it.findViewById<ListView>(R.id.listview) != null }
        val list = d.listView ?: d.findViewById(R.id.listview)
        // The list is laid out first so that child i exists to pass as the clicked view.
        laid(list)
        list.performItemClick(list.getChildAt(i), i, 0)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun button(which: Int) {
        // It waits for a dialog whose button of this kind has text; dialogs without such a button
        // give null or empty text. Idling afterwards runs the work that the click handler posts.
        shown { it.getButton(which)?.text?.isNotEmpty() == true }.getButton(which).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Hands back the result the picker screen gives, as the host would. */
    private fun answer(caller: Activity, request: Intent, data: Intent) {
        // Delivers RESULT_OK with `data` to the caller's onActivityResult for that request. This
        // stands in for running the picker screen itself.
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, data)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun select(a: Activity, id: Int, item: String) {
        val sp = a.findViewById<Spinner>(id)
        // The selection is set for every matching item, so with duplicates the last match wins.
        for (k in 0 until sp.adapter.count) if (sp.adapter.getItem(k) == item) sp.setSelection(k)
        // With real spinner selection on, the listener fires only at the next layout, hence the
        // layout followed by an idle.
        laid(sp)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    // ---- tasks ------------------------------------------------------------------------------

    @Test
    fun addTaskStoresTheTaskWithItsProjectAndAssignee() {
        // The project lists the owner (member "0") and staff member 501, both joined by "|". The
        // assignee picker should therefore show two names, the staff member second.
        val venid = owner("addtask@mail.example")
        server.table("staff")
            .add(ApiServer.map("venid", venid, "staffid", "501", "firstname", "Sam", "lastname", "Ray"))
        val project = server.insert("projects", "projectid", ApiServer.map("venid", venid, "name", "Shop fit", "member", "0|501"))
        click(open(All_Task::class.java), R.id.imageButtons)
        val add = follow(started(Addtask::class.java))
        type(add, R.id.tit, "Order tiles")
        type(add, R.id.desc, "Floor tiles")
        type(add, R.id.priority, "High")
        type(add, R.id.product, "Tiles")
        type(add, R.id.sdate, "04-01-2025")
        type(add, R.id.cdate, "04-03-2025")
        type(add, R.id.effoestimate, "2 Days")
        select(add, R.id.sp1, "Activated")
        click(add, R.id.project)
        // The project pick is answered directly with the name and id that the project screen would
        // hand back.
        answer(add, started(Projectname::class.java), Intent().putExtra("projectname", "Shop fit")
            .putExtra("projectID", str(project, "projectid")))
        click(add, R.id.assignedto)
        val request = started(Assignedto::class.java)
        // The assignee picker is told which project was chosen, so it lists only that project's
        // members.
        assertEquals(str(project, "projectid"), request.getStringExtra("projectid"))
        val pick = follow(request)
        val members = pick.findViewById<ListView>(R.id.listview)
        assertTrue(waitFor { (members.adapter?.count ?: 0) == 2 })
        assertEquals("Sam Ray", members.adapter.getItem(1))
        // The item click runs with a null view; the picker's result is read from its shadow
        // without the activity finishing.
        members.performItemClick(null, 1, 0)
        val chosen = shadowOf(pick).resultIntent
        assertEquals("501", chosen.getStringExtra("assignedID"))
        answer(add, request, chosen)
        assertEquals("Sam Ray", add.findViewById<TextView>(R.id.assignedto).text.toString())
        click(add, R.id.save)
        started(All_Task::class.java)
        val stored = server.first("tasks") { str(it, "venid") == venid && str(it, "title") == "Order tiles" }
        assertEquals("Activated", str(stored, "status"))
        assertEquals(str(project, "projectid"), str(stored, "project"))
        assertEquals("501", str(stored, "assigned"))
        assertEquals("04-03-2025", str(stored, "completiondate"))
        // After a fresh token, exactly one task row must exist for the business, so saving
        // inserted one task and no copy.
        freshToken("addtask@mail.example")
        assertEquals(1, server.select("tasks") { str(it, "venid") == venid }.size)
    }

    /**
     * Pressing done with no values yields the alert "Select the values". Setting
     * NumberPicker.value in code does not call the change listener, so the test calls it through
     * the shadow, as a user's turn would.
     */
    @Test
    fun effortPickerHandsBackTheAmountAndUnit() {
        owner("effort@mail.example")
        val add = open(Addtask::class.java)
        click(add, R.id.effoestimate)
        val request = started(Effort::class.java)
        val effort = follow(request)
        click(effort, R.id.done)
        assertEquals("Select the values", message())
        val np = effort.findViewById<NumberPicker>(R.id.np)
        val np1 = effort.findViewById<NumberPicker>(R.id.np1)
        np.value = 3
        shadowOf(np).onValueChangeListener.onValueChange(np, 0, 3)
        np1.value = 2
        shadowOf(np1).onValueChangeListener.onValueChange(np1, 0, 2)
        click(effort, R.id.done)
        assertEquals(Activity.RESULT_OK, shadowOf(effort).resultCode)
        answer(add, request, shadowOf(effort).resultIntent)
        // An amount of 3 and unit index 2 come back as the text "3 Days".
        assertEquals("3 Days", add.findViewById<TextView>(R.id.effoestimate).text.toString())
    }

    /**
     * Only the Pending task is seeded into the list, so the Completed one must not appear. The
     * edit saves over the existing row, matched by taskid, rather than adding a new one.
     */
    @Test
    fun taskListOfAStatusOpensATaskThatEditTaskUpdates() {
        val venid = owner("edittask@mail.example")
        val project = server.insert("projects", "projectid", ApiServer.map("venid", venid, "name", "Yard", "member", "0"))
        val t = task(venid, "Sweep", "Pending", project = str(project, "projectid"))
        task(venid, "Fix the lock", "Completed")
        click(open(All_Task::class.java), R.id.pending)
        val request = started(Tasklist::class.java)
        // The list screen receives both a title and the status it filters on.
        assertEquals(listOf("Pending Task", "Pending"), listOf(request.getStringExtra("Title"), request.getStringExtra("status")))
        val lv = follow(request).findViewById<ListView>(R.id.listview)
        assertTrue(waitFor { (lv.adapter?.count ?: 0) > 0 })
        assertEquals(listOf("Sweep"), (0 until lv.adapter.count).map { lv.adapter.getItem(it) })
        lv.performItemClick(null, 0, 0)
        val edit = follow(started(EditTask::class.java))
        assertEquals("Sweep", edit.findViewById<TextView>(R.id.tit).text.toString())
        type(edit, R.id.tit, "Sweep the yard")
        select(edit, R.id.sp1, "Completed")
        click(edit, R.id.save)
        started(All_Task::class.java)
        val stored = server.first("tasks") { str(it, "taskid") == str(t, "taskid") }
        assertEquals("Sweep the yard", str(stored, "title"))
        assertEquals("Completed", str(stored, "status"))
    }

    @Test
    fun taskManagerLoadsTheMonthAndItsCalendarOpensADaysTask() {
        val venid = owner("taskcal@mail.example")
        val other = otherDay()
        task(venid, "Today's job", "Pending")
        val older = task(venid, "Other day's job", "Holded", created = other.time)
        val manager = open(TaskManager::class.java)
        // The monthly view can be opened only after the manager's own load has filled json1.
        assertTrue(waitFor { manager.json1 != null })
        click(manager, R.id.monthly_view)
        val month = follow(started(taskmanager_monthly::class.java)) as taskmanager_monthly
        val given = month.adapters // the rows of the tasks handed in, until its own load of the month replaces them
        waitFor { month.adapters !== given } // (that load may be done already)
        // Only the task created today appears in the row list, since the month view starts on
        // today.
        assertEquals(listOf("Task Name: Today's job", "Status: Pending"),
            textsOf(row(month, R.id.list)).filter { it.startsWith("Task Name") || it.startsWith("Status") })
        // Tapping another day lists that day's task; opening its row passes the task's JSON as the
        // "det" extra.
        findDay(month, other.time).performClick()
        row(month, R.id.list).performClick()
        val edit = started(EditTask::class.java)
        assertEquals(str(older, "taskid"), JSONObject(edit.getStringExtra("det")!!).getString("taskid"))
        // the next month's own load marks its days with tasks
        val next = otherDay().apply { add(Calendar.MONTH, 1); while (get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) add(Calendar.DATE, 1) }
        task(venid, "Next month's job", "Pending", created = next.time)
        find(month.window.decorView, android.widget.Button::class.java) { it.text == ">" }!!.performClick()
        // A day that has a task is marked with a gray ColorDrawable background once the next
        // month's load finishes.
        assertTrue(waitFor { (findDay(month, next.time).background as? android.graphics.drawable.ColorDrawable)?.color == android.graphics.Color.GRAY })
        click(manager, R.id.dashboard)
        started(Taskmanager_Dashboard::class.java)
    }

    /** A working day of this month other than today. */
    private fun otherDay(): Calendar {
        // It builds days 1 to 28 of the current month, a range every month has, and takes the
        // first that is neither today nor a Sunday. If today is the 1st and the 2nd is a Sunday,
        // the result is the 3rd. The time of day stays at now.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        return (1..28).map { d -> Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, d) } }
            .first { it.get(Calendar.DAY_OF_MONTH) != today && it.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY }
    }

    /**
     * Days are compared as yyyyMMdd strings, so the time of day is ignored; the `!!` fails if the
     * date is not in the displayed grid.
     */
    private fun findDay(a: Activity, date: Date): DayView =
        find(a.window.decorView, DayView::class.java) { fmt("yyyyMMdd", it.date) == fmt("yyyyMMdd", date) }!!

    /**
     * Three tasks, two Pending (one of them with project "77") and one Completed, set the five
     * counters. The wait is on tx_6 because the counts arrive only after the dashboard's load.
     */
    @Test
    fun taskDashboardCountsTheTasksByState() {
        val venid = owner("taskdash@mail.example")
        task(venid, "A", "Pending")
        task(venid, "B", "Pending", project = "77")
        task(venid, "C", "Completed")
        val dash = open(Taskmanager_Dashboard::class.java)
        assertTrue(waitFor { dash.findViewById<TextView>(R.id.tx_6).text.toString() == "2" })
        assertEquals("1", dash.findViewById<TextView>(R.id.tx_4).text.toString())
        assertEquals("0", dash.findViewById<TextView>(R.id.tx_3).text.toString())
        assertEquals("2", dash.findViewById<TextView>(R.id.tx_9).text.toString())
        assertEquals("1", dash.findViewById<TextView>(R.id.tx_1).text.toString())
    }

    // ---- time tracking ------------------------------------------------------------------------

    private val trackDate = "04/10/2025 12:00:00 AM"

    /**
     * Inserts into "tracks", where the server assigns "propertyid". A "task" row gets a stopped
     * timer of 01:30:00, and any other type leaves the timer fields empty. The defaults date and
     * create the row at the shared midnight timestamp.
     */
    private fun track(venid: String, type: String, name: String, vararg kv: Any?): Map<String, Any?> {
        val r = server.insert("tracks", "propertyid", ApiServer.map("venid", venid, "propertytype", type,
            "propertyname", name, "amount", "20", "unit", "", "date", trackDate, "unitvalue", "", "status", "unbilled",
            "timer", if (type == "task") "01:30:00" else "", "timerstatus", if (type == "task") "stopped" else "",
            "description", "$name work", "clientid", "", "defaults", "0", "memberid", "", "projectid", "", "app", "",
            "timerstart", "", "createdate", trackDate))
        // The key/value pairs are written into the returned map after insertion. Later waits read
        // status changes from this same map, as with str(job, "timerstatus").
        for (k in kv.indices step 2) r[kv[k] as String] = kv[k + 1]
        return r
    }

    /**
     * Added directly to "staff" with the caller's staffid rather than through insert, so no id is
     * generated. The email is built from the lower-cased first name.
     */
    private fun staff(venid: String, id: String, first: String, last: String) =
        server.table("staff").add(ApiServer.map("venid", venid, "staffid", id, "firstname", first, "lastname", last,
            "emailid", "${first.lowercase()}@staff.example", "password", "", "permission", "Full Access"))

    @Test
    fun timeTrackListsEntriesRunsTimersAndConvertsThem() {
        val venid = owner("track@mail.example")
        val job = track(venid, "task", "Design")
        val fuel = track(venid, "expense", "Fuel")
        val tt = open(Time_track::class.java)
        // The timer 01:30:00 is shown cut to hours and minutes, as "01:30".
        val first = row(tt, R.id.recyclerview)
        assertEquals("Design", first.findViewById<TextView>(R.id.ed_task).text.toString())
        assertEquals("01:30", first.findViewById<TextView>(R.id.ed_hour).text.toString())
        // In the first row, the view with id 3001 must flip the stored timerstatus to "started".
        first.findViewById<View>(3001).performClick()
        assertTrue(waitFor { str(job, "timerstatus") == "started" })
        row(tt, R.id.recyclerview).findViewById<View>(R.id.lis).performLongClick()
        pickItem(0)
        val invoice = started(Add_Invoice_web::class.java)
        // The conversion reads the timer 01:30 as 1.5 hours: 1.5 × 20 = 30.00. The calculation
        // text shows the timer as "1.30" times the rate.
        assertEquals("30.00", invoice.getStringExtra("amount"))
        assertEquals("1.30 * 20", invoice.getStringExtra("calcu"))
        assertEquals(str(job, "propertyid"), invoice.getStringExtra("propertyid"))
        click(tt, R.id.reexpenses)
        val expense = row(tt, R.id.recyclerview)
        assertEquals("Fuel", expense.findViewById<TextView>(R.id.ed_task).text.toString())
        expense.findViewById<View>(R.id.lis).performLongClick()
        // Item 3 of the expense's menu marks it "billed". The expense list then becomes empty,
        // since it no longer holds that entry.
        pickItem(3)
        assertTrue(waitFor { str(fuel, "status") == "billed" })
        assertTrue(waitFor { tt.findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount == 0 })
    }

    /**
     * addbutton opens the add screen on the "task" tab. The client pick is answered with the
     * customer's JSON, and the label joins first and last names with two spaces.
     */
    @Test
    fun addTimeTrackStoresATimeEntryForTheClientPicked() {
        val venid = owner("addtrack@mail.example")
        val client = server.insert("customers", "clientid", ApiServer.map("venid", venid, "firstname", "Cy", "lastname", "Hale"))
        val tt = open(Time_track::class.java)
        tt.addbutton(null)
        val intent = started(Add_Time_track::class.java)
        assertEquals("task", intent.getStringExtra("_tabname"))
        val add = follow(intent) as Add_Time_track
        type(add, R.id.ed_task, "Survey")
        type(add, R.id.ed_rate, "25")
        type(add, R.id.ed_date, "2025-04-12")
        type(add, R.id.ed_hours, "02:30")
        click(add, R.id.ed_client)
        answer(add, started(Customer_list::class.java), Intent().putExtra("selectcustomer",
            JSONObject().put("clientid", str(client, "clientid")).put("firstname", "Cy").put("lastname", "Hale").toString()))
        assertEquals("Cy  Hale", add.findViewById<TextView>(R.id.ed_client).text.toString())
        add.save(add.findViewById(R.id.ed_task))
        started(Time_track::class.java)
        val stored = server.first("tracks") { str(it, "venid") == venid }
        assertEquals("task", str(stored, "propertytype"))
        assertEquals("25", str(stored, "amount"))
        assertEquals("02:30", str(stored, "timer"))
        // A date typed as year-month-day is stored month/day/year at 12:00:00 AM.
        assertEquals("04/12/2025 12:00:00 AM", str(stored, "date"))
        assertEquals(str(client, "clientid"), str(stored, "clientid"))
    }

    /**
     * Each hub button must start its screen; started fails if the expected activity was not
     * launched.
     */
    @Test
    fun timeManagementHubOpensTimesheetAndDashboard() {
        owner("timehub@mail.example")
        val hub = open(Timemanagement::class.java)
        click(hub, R.id.timesheet)
        started(Timemanagement_timesheet::class.java)
        click(hub, R.id.dashboard)
        started(Timemanagement_dashboard::class.java)
    }

    /**
     * Both seeded rows belong to the "timemanage" app: member "0" (the owner) and staff member
     * 501, on a later date. row(…, 0, 2) waits until both rows have loaded.
     */
    @Test
    fun timesheetListsEntriesFiltersByMemberAndOpensOneForEditing() {
        val venid = owner("sheet@mail.example")
        staff(venid, "501", "Sam", "Ray")
        track(venid, "task", "Shop fit", "app", "timemanage", "memberid", "0", "projectid", "9")
        val sams = track(venid, "task", "Roof", "app", "timemanage", "memberid", "501", "projectid", "8", "date", "04/12/2025 12:00:00 AM")
        val sheet = open(Timemanagement_timesheet::class.java)
        row(sheet, R.id.recyclerview, 0, 2)
        // The owner's row, member "0", comes first and shows the owner's name.
        assertEquals("Pat Lee", row(sheet, R.id.recyclerview, 0).findViewById<TextView>(R.id.ed_client).text.toString())
        sheet.filter(null)
        val lv = shown { it.findViewById<View>(R.id.listview) != null }.findViewById<ListView>(R.id.listview)
        // The filter list offers the two billing states, then each member in order, so index 3 is
        // the staff member.
        assertEquals(listOf("Unbilled", "Billed", "Pat Lee", "Sam Ray"), (0 until lv.adapter.count).map { lv.adapter.getItem(it).toString() })
        lv.performItemClick(null, 3, 0)
        // Filtering by that member leaves only the member's row.
        assertTrue(waitFor { sheet.findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount == 1 })
        val sam = row(sheet, R.id.recyclerview)
        assertEquals("Roof", sam.findViewById<TextView>(R.id.ed_task).text.toString())
        sam.findViewById<View>(3001).performClick()
        assertTrue(waitFor { str(sams, "timerstatus") == "started" })
        row(sheet, R.id.recyclerview).findViewById<View>(R.id.lis).performClick()
        val edit = follow(started(Add_Timesheet::class.java))
        // The edit screen shows the stored month-first date as year-month-day.
        assertEquals("2025-04-12", edit.findViewById<TextView>(R.id.ed_date).text.toString())
        assertEquals("Sam Ray", edit.findViewById<TextView>(R.id.ed_member).text.toString())
    }

    /**
     * With the server stopped, the load gets no answer. The screen must still show its nodata view
     * and close every loading dialog.
     */
    @Test
    fun timesheetThatGetsNoAnswerShowsNoDataAndClosesTheLoadingDialog() {
        owner("sheetfail@mail.example")
        server.stop()
        val sheet = open(Timemanagement_timesheet::class.java)
        // loaders() includes dismissed dialogs, so none { isShowing } checks that each one shown
        // was closed again.
        assertTrue(waitFor { sheet.findViewById<View>(R.id.nodata).visibility == View.VISIBLE
            && loaders().none { it.isShowing } })
    }

    /** The loading dialogs shown so far. */
    private fun loaders() = ShadowDialog.getShownDialogs().filter { it.findViewById<View>(R.id.progressBar) != null }

    /**
     * The default uncaught-exception handler is replaced so that a throwable from any thread is
     * collected rather than ending the run. It is restored in the finally block even when an
     * assertion fails.
     */
    @Test
    fun timeDashboardThatGetsNoAnswerClosesTheLoadingDialogWithoutAFault() {
        owner("dashfail@mail.example")
        val faults = java.util.Collections.synchronizedList(ArrayList<Throwable>())
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> faults.add(e) }
        try {
            server.stop()
            open(Timemanagement_dashboard::class.java)
            assertTrue(waitFor { loaders().isNotEmpty() && loaders().none { it.isShowing } })
            // This gives a late background throwable up to 2000 ms to arrive. The result is
            // ignored, since no fault is the expected outcome.
            waitFor(2000) { faults.isNotEmpty() }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        // Only throwables with a frame in the dashboard class count; the startsWith match also
        // covers its nested and anonymous classes.
        assertEquals(listOf<String>(), faults.filter { f -> f.stackTrace.any { it.className.startsWith(Timemanagement_dashboard::class.java.name) } }
            .map { it.toString() })
    }

    /**
     * The project pick is answered directly. Member index 1 is the staff member, after the owner.
     * Hours 3 and minutes 5 are stored zero-padded as "03:05".
     */
    @Test
    fun addTimesheetLogsHoursOnAProjectForAMember() {
        val venid = owner("addsheet@mail.example")
        staff(venid, "501", "Sam", "Ray")
        val project = server.insert("projects", "projectid", ApiServer.map("venid", venid, "name", "Shop fit", "member", "0|501"))
        val sheet = open(Timemanagement_timesheet::class.java)
        sheet.addbutton(null)
        val add = follow(started(Add_Timesheet::class.java)) as Add_Timesheet
        click(add, R.id.ed_project)
        answer(add, started(Projects::class.java), Intent().putExtra("projectname", "Shop fit")
            .putExtra("projectID", str(project, "projectid")))
        click(add, R.id.ed_member)
        pickItem(1)
        assertEquals("Sam Ray", add.findViewById<TextView>(R.id.ed_member).text.toString())
        type(add, R.id.ed_date, "2025-04-12")
        type(add, R.id.ed_hour, "3")
        type(add, R.id.ed_minutes, "5")
        type(add, R.id.ed_rate, "40")
        add.save(null)
        started(Timemanagement_timesheet::class.java)
        val stored = server.first("tracks") { str(it, "venid") == venid }
        assertEquals("501", str(stored, "memberid"))
        assertEquals(str(project, "projectid"), str(stored, "projectid"))
        assertEquals("03:05", str(stored, "timer"))
        assertEquals("04/12/2025 12:00:00 AM", str(stored, "date"))
    }

    /**
     * The owner's row logs 02:00:00 dated now; the staff row logs 01:15:00 at the older shared
     * date. The two totals split them that way, and the member count is 2.
     */
    @Test
    fun timeDashboardSumsHoursByMemberAndByProject() {
        val venid = owner("timedash@mail.example")
        staff(venid, "501", "Sam", "Ray")
        val pid = str(server.insert("projects", "projectid", ApiServer.map("venid", venid, "name", "Shop fit", "member", "0")), "projectid")
        val today = fmt("MM/dd/yyyy hh:mm:ss a")
        track(venid, "task", "Shop fit", "app", "timemanage", "memberid", "0", "projectid", pid, "timer", "02:00:00", "date", today)
        track(venid, "task", "Shop fit", "app", "timemanage", "memberid", "501", "projectid", pid, "timer", "01:15:00")
        val dash = open(Timemanagement_dashboard::class.java)
        assertTrue(waitFor { dash.findViewById<TextView>(R.id.total_hv).text.toString() == "02:00" })
        assertEquals("01:15", dash.findViewById<TextView>(R.id.total_hvpast).text.toString())
        assertEquals("2", dash.findViewById<TextView>(R.id.total_members).text.toString())
        val byMember = textsOf(dash.findViewById(R.id.add_view))
        assertTrue(byMember.toString(), byMember.containsAll(listOf("Pat Lee", "02:00", "Sam Ray", "01:15")))
        click(dash, R.id.reprojects)
        // The projects tab sums both rows for the one project: 02:00 + 01:15 = 03:15.
        assertTrue(waitFor { textsOf(dash.findViewById(R.id.add_view)).contains("03:15") })
        assertTrue(textsOf(dash.findViewById(R.id.add_view)).contains("Shop fit"))
    }

    // ---- work schedules -----------------------------------------------------------------------

    private val scheduleFormat = "dd-MM-yyyy hh:mm:ss a"

    /**
     * It works on a clone, so the caller's Calendar is left unchanged. It sets the hour and zeroes
     * minutes and seconds; milliseconds stay but are never formatted.
     */
    private fun at(day: Calendar, hour: Int): Date =
        (day.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.time

    /**
     * A shift runs from 09:00 to 17:00 on `day`, written day-first with AM/PM in 12-hour form, as
     * the schedule screens read it.
     */
    private fun shift(venid: String, who: String, id: String, day: Calendar, position: String = "Cook") =
        server.insert("schedules", "appid", ApiServer.map("venid", venid, "scheduletype", "Shift", "employeename", who,
            "employeeid", id, "position", position, "breaks", "1", "allday", "", "leavetype", "", "leavestatus", "",
            "paidhr", "", "comments", "", "fromtime", fmt(scheduleFormat, at(day, 9)), "totime", fmt(scheduleFormat, at(day, 17)),
            "staffid", "0", "createby", "Pat Lee", "createdate", fmt(scheduleFormat)))

    /**
     * An all-day leave spans midnight to the next midnight. A partial leave covers 09:00 to 11:00
     * on the same day. allday is the string "True" or "False".
     */
    private fun leave(venid: String, who: String, id: String, status: String, allday: Boolean = true) =
        server.insert("schedules", "appid", ApiServer.map("venid", venid, "scheduletype", "Leave", "employeename", who,
            "employeeid", id, "position", "", "breaks", "", "allday", if (allday) "True" else "False", "leavetype", "Paid",
            "leavestatus", status, "paidhr", "8", "comments", "Trip",
            "fromtime", if (allday) "14-04-2025 12:00:00 AM" else "14-04-2025 09:00:00 AM",
            "totime", if (allday) "15-04-2025 12:00:00 AM" else "14-04-2025 11:00:00 AM",
            "staffid", "0", "createby", "Pat Lee", "createdate", "01-04-2025 10:00:00 AM"))

    /**
     * A position defaults to 09:00 AM–05:00 PM with a one-hour break, stored as time strings
     * without a date.
     */
    private fun position(venid: String, name: String, from: String = "09:00:00 AM", to: String = "05:00:00 PM") =
        server.insert("positions", "positionid", ApiServer.map("venid", venid, "name", name, "fromtime", from,
            "totime", to, "breakhour", "1", "staffid", "0"))

    /** Sets the pickers of the time dialog showing last and saves it. */
    private fun pickTime(hour: Int, minute: Int, pm: Boolean) {
        // The timeformat picker uses 0 for AM and 1 for PM. `minute` is the picker's value, which
        // each screen maps to minutes itself, so the tests assert the stored minutes: (6, 1, pm)
        // stored 06:30 PM in the shift screen.
        val d = shown { it.findViewById<View>(R.id.hour) != null }
        d.findViewById<NumberPicker>(R.id.hour).value = hour
        d.findViewById<NumberPicker>(R.id.minute).value = minute
        d.findViewById<NumberPicker>(R.id.timeformat).value = if (pm) 1 else 0
        d.findViewById<View>(R.id.save).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Sets the number picker of the dialog showing last and presses its positive button. */
    private fun pickNumber(n: Int) {
        // The value is set in code on the dialog's single NumberPicker; the positive button then
        // confirms it.
        inDialog(NumberPicker::class.java).value = n
        button(DialogInterface.BUTTON_POSITIVE)
    }

    /**
     * The employees screen opened from the hub gets an empty "fromclassname", unlike the picker
     * use, which passes "fragment".
     */
    @Test
    fun workSchedulerHubOpensPositionsAndEmployees() {
        owner("workhub@mail.example")
        val hub = open(workscheduler::class.java)
        click(hub, R.id.positions)
        started(list_workscheduler::class.java)
        click(hub, R.id.employees)
        assertEquals("", started(List_employees::class.java).getStringExtra("fromclassname"))
        click(hub, R.id.timeoff)
        started(List_Time_off::class.java)
    }

    /**
     * Tomorrow's shift must not show: the dashboard holds exactly one row, today's, with its
     * position and both times.
     */
    @Test
    fun workSchedulerDashboardShowsTodaysShifts() {
        val venid = owner("workdash@mail.example")
        shift(venid, "Sam Ray", "501", Calendar.getInstance())
        shift(venid, "Ann Roe", "502", Calendar.getInstance().apply { add(Calendar.DATE, 1) })
        val dash = open(workscheduler_Dashboard::class.java)
        val r = textsOf(row(dash, R.id.recycle))
        assertTrue(r.toString(), r.containsAll(listOf("Sam Ray", "Cook", "09:00:00 AM", "05:00:00 PM")))
        assertEquals(1, dash.findViewById<RecyclerView>(R.id.recycle).adapter!!.itemCount)
    }

    /**
     * Today's shift is listed first, its times joined without a space before AM/PM. otherDay's
     * shift marks that day gray.
     */
    @Test
    fun monthlySchedulerShowsTheDaysShiftsMarksShiftDaysAndDeletes() {
        val venid = owner("month@mail.example")
        val today = Calendar.getInstance()
        val other = otherDay()
        val s = shift(venid, "Sam Ray", "501", today)
        shift(venid, "Ann Roe", "502", other)
        val sch = open(scheduler::class.java)
        assertTrue(waitFor { sch.json1 != null })
        click(sch, R.id.monthly_view)
        val month = follow(started(scheduler_monthly::class.java)) as scheduler_monthly
        val first = row(month, R.id.list)
        assertEquals(listOf("Employee Name: Sam Ray", "09:00:00AM - 05:00:00PM"), textsOf(first).take(2))
        assertEquals(android.graphics.Color.GRAY, (findDay(month, other.time).background as android.graphics.drawable.ColorDrawable).color)
        // Tapping a row opens the editor with function "edit" and the schedule's JSON. Deleting it
        // removes the server row and empties the list.
        first.performClick()
        val edit = started(Add_scheduler_monthly::class.java)
        assertEquals("edit", edit.getStringExtra("function"))
        assertEquals(str(s, "appid"), JSONObject(edit.getStringExtra("data")!!).getString("appid"))
        row(month, R.id.list).findViewById<View>(R.id.delete).performClick()
        assertTrue(waitFor { server.first("schedules") { str(it, "appid") == str(s, "appid") } == null })
        assertTrue(waitFor { month.findViewById<RecyclerView>(R.id.list).adapter?.itemCount == 0 })
        month.addbutton(null)
        // Item 0 of the add menu opens the editor with an empty function, which means a new shift.
        pickItem(0)
        assertEquals("", started(Add_scheduler_monthly::class.java).getStringExtra("function"))
    }

    @Test
    fun dailySchedulerOpensTheShiftTappedAndAddsTimeOff() {
        val venid = owner("daily@mail.example")
        val s = shift(venid, "Sam Ray", "501", Calendar.getInstance())
        val sch = open(scheduler::class.java)
        assertTrue(waitFor { sch.json1 != null })
        click(sch, R.id.daily_view)
        val daily = follow(started(schedule_daily::class.java)) as schedule_daily
        val now = Calendar.getInstance()
        // The month-change listener is called directly, as the week view would call it. Calendar
        // months are zero-based, so 1 is added.
        val events = daily.mMonthChangeListener.onMonthChange(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)
        assertEquals(listOf("Sam Ray"), events.map { it.name })
        daily.onEventClick(events[0], android.graphics.RectF())
        val edit = started(Add_scheduler_monthly::class.java)
        assertEquals(str(s, "appid"), JSONObject(edit.getStringExtra("data")!!).getString("appid"))
        // Item 1 of the add menu opens the time-off screen.
        daily.adds(null)
        pickItem(1)
        started(Add_Time_off::class.java)
    }

    /**
     * Saving with no employee gives the message "Choose The Employee Name". The employee picker is
     * opened in "fragment" mode and answered with a name and id.
     */
    @Test
    fun addShiftStoresTheEmployeesShiftWithThePositionsTimes() {
        val venid = owner("addshift@mail.example")
        position(venid, "Cook")
        val add = open(Add_scheduler_monthly::class.java, Intent(ctx, Add_scheduler_monthly::class.java).putExtra("function", ""))
        click(add, R.id.save)
        assertEquals("Choose The Employee Name", message())
        click(add, R.id.rel_employee)
        val pick = started(List_employees::class.java)
        assertEquals("fragment", pick.getStringExtra("fromclassname"))
        answer(add, pick, Intent().putExtra("name", "Sam Ray").putExtra("id", "501"))
        click(add, R.id.rel_start_date)
        pickDate(2025, 4, 14)
        click(add, R.id.rel_end_date)
        pickDate(2025, 4, 14)
        click(add, R.id.rel_position)
        // Choosing the position fills the start time from the position's 09:00 AM. Only the end
        // time is then picked, so the stored start stays 09:00 AM.
        pickItem(0)
        click(add, R.id.rel_end_time)
        pickTime(6, 1, pm = true)
        click(add, R.id.save)
        started(scheduler::class.java)
        val stored = server.first("schedules") { str(it, "venid") == venid }
        val day = "14-04-2025"
        assertEquals("Sam Ray", str(stored, "employeename"))
        assertEquals("501", str(stored, "employeeid"))
        assertEquals("Cook", str(stored, "position"))
        assertEquals("$day 09:00:00 AM", str(stored, "fromtime"))
        assertEquals("$day 06:30:00 PM", str(stored, "totime"))
    }

    /**
     * Rows follow insertion order, so the second position seeded sits at index 1. Deleting asks
     * for confirmation, which is given by the NEUTRAL button.
     */
    @Test
    fun positionsListOpensOneForEditingAndDeletes() {
        val venid = owner("positions@mail.example")
        val cook = position(venid, "Cook")
        val driver = position(venid, "Driver")
        val list = open(list_workscheduler::class.java)
        assertEquals("Driver", row(list, R.id.list, 1).findViewById<TextView>(R.id.position_name).text.toString())
        row(list, R.id.list, 1).performClick()
        val edit = started(Add_workscheduler::class.java)
        assertEquals("edit", edit.getStringExtra("function"))
        assertEquals(str(driver, "positionid"), JSONObject(edit.getStringExtra("data")!!).getString("positionid"))
        row(list, R.id.list, 0).findViewById<View>(R.id.delete).performClick()
        button(DialogInterface.BUTTON_NEUTRAL)
        assertTrue(waitFor { server.first("positions") { str(it, "positionid") == str(cook, "positionid") } == null })
        assertTrue(waitFor { list.findViewById<RecyclerView>(R.id.list).adapter?.itemCount == 1 })
    }

    /**
     * The picked times are stored as 12-hour strings with seconds, and the break picker's 1 as
     * "1".
     */
    @Test
    fun addPositionStoresItsNameTimesAndBreak() {
        val venid = owner("addpos@mail.example")
        val add = open(Add_workscheduler::class.java, Intent(ctx, Add_workscheduler::class.java).putExtra("function", "Add"))
        type(add, R.id.position_name, "Baker")
        click(add, R.id.from_time)
        pickTime(6, 2, pm = false)
        click(add, R.id.to_time)
        pickTime(2, 0, pm = true)
        click(add, R.id.break_time)
        pickNumber(1)
        add.save(add.findViewById(R.id.position_name))
        started(list_workscheduler::class.java)
        val stored = server.first("positions") { str(it, "venid") == venid }
        assertEquals("Baker", str(stored, "name"))
        assertEquals("06:30:00 AM", str(stored, "fromtime"))
        assertEquals("02:00:00 PM", str(stored, "totime"))
        assertEquals("1", str(stored, "breakhour"))
    }

    /**
     * Row 0 comes before the staff member. The staff row's last two texts are the name and the
     * position name, looked up through employeesettings.positionid.
     */
    @Test
    fun employeesListOpensAnEmployeePicksOneAndAddsThroughThePortal() {
        val venid = owner("employees@mail.example")
        staff(venid, "501", "Sam", "Ray")
        val cook = position(venid, "Cook")
        server.table("employeesettings").add(ApiServer.map("venid", venid, "employeeid", "501", "color", "FF0000",
            "positionid", str(cook, "positionid")))
        val list = open(List_employees::class.java, Intent(ctx, List_employees::class.java).putExtra("fromclassname", ""))
        val sam = row(list, R.id.list, 1)
        assertEquals(listOf("Sam Ray", "Cook"), textsOf(sam).filter { it != "" }.takeLast(2))
        sam.performClick()
        assertEquals("501", JSONObject(started(Edit_employees::class.java).getStringExtra("data")!!).getString("staffid"))
        // addbutton opens the staff portal with the session id of the business's "portalsessions"
        // row.
        list.addbutton(null)
        val portal = started(Add_staff::class.java)
        assertEquals(str(server.first("portalsessions") { str(it, "venid") == venid }, "sessionid"), portal.getStringExtra("sessionID"))
        // Opened with "fragment", the same list acts as a picker: a tap sets a result with the
        // staff id and name rather than opening the editor.
        val picker = open(List_employees::class.java, Intent(ctx, List_employees::class.java).putExtra("fromclassname", "fragment"))
        row(picker, R.id.list, 1).performClick()
        assertEquals("501", shadowOf(picker).resultIntent.getStringExtra("id"))
        assertEquals("Sam Ray", shadowOf(picker).resultIntent.getStringExtra("name"))
    }

    /**
     * The account is set up and given its package before owner signs it in. The data marks Cook as
     * already held, as "name,id".
     */
    @Test
    fun editEmployeeStoresTheColourAndPositionsChecked() {
        business("editemp@mail.example")
        standin.AccountRoutes.setPackage(server, "editemp@mail.example", "business", null)
        val venid = owner("editemp@mail.example")
        staff(venid, "501", "Sam", "Ray")
        val cook = position(venid, "Cook")
        val driver = position(venid, "Driver")
        val data = JSONObject().put("staffid", "501").put("firstname", "Sam").put("lastname", "Ray")
            .put("color", "FF0000").put("position", "Cook," + str(cook, "positionid")).toString()
        val edit = open(Edit_employees::class.java, Intent(ctx, Edit_employees::class.java).putExtra("data", data))
        val cookRow = row(edit, R.id.list, 0, 2)
        assertTrue(cookRow.findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked)
        // Checking the Driver row adds it to the one already checked.
        row(edit, R.id.list, 1).findViewById<android.widget.CheckBox>(R.id.checkbox).performClick()
        click(edit, R.id.select_rel)
        val picker = inDialog(com.flask.colorpicker.ColorPickerView::class.java)
        val swatch = (picker.getChildAt(0) as ViewGroup).getChildAt(5)
        swatch.performClick()
        // Keeps the low 24 bits as six uppercase hex digits, as the colour is stored: 0xFF00FF00
        // becomes "00FF00".
        val chosen = String.format("%06X", 0xFFFFFF and picker.selectedColor)
        button(DialogInterface.BUTTON_POSITIVE)
        edit.save(null)
        started(List_employees::class.java)
        val set = server.first("employeesettings") { str(it, "venid") == venid && str(it, "employeeid") == "501" }
        assertEquals(chosen, str(set, "color"))
        // The checked position ids are joined with "|" in list order.
        assertEquals(str(cook, "positionid") + "|" + str(driver, "positionid"), str(set, "positionid"))
        // The change must also show as the newest Staff entry in the dashboard's recent-activity
        // feed.
        assertTrue(recentFeed(tile(main, "RecentActivity", Recent_activity::class.java), "Staff")[0].startsWith("Sam Ray WAS MODIFIED "))
    }

    /** The tab's fragment, once the pager (laid out as on a screen) has made it. */
    private fun <T> tab(a: androidx.fragment.app.FragmentActivity, cls: Class<T>): T {
        // The ViewPager creates its fragments only once it is laid out. The wait then lasts until
        // a fragment of the class has its view, and the first match is returned.
        laid(a.findViewById(R.id.container))
        assertTrue(waitFor { a.supportFragmentManager.fragments.any { cls.isInstance(it) && it.view != null } })
        return cls.cast(a.supportFragmentManager.fragments.first { cls.isInstance(it) })
    }

    /**
     * Saving before any pick gives "Select the Employee ". Reason index 1 stores "Paid" and status
     * index 2 stores "Pending". Both dates are stored day-first at 12:00:00 AM.
     */
    @Test
    fun allDayTimeOffTabPostsALeaveRequest() {
        val venid = owner("allday@mail.example")
        val add = open(Add_Time_off::class.java) as androidx.fragment.app.FragmentActivity
        val tabs = add.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tablayout)
        assertEquals(listOf("All Day", "Partial Day"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val f = tab(add, fragment_timeoff_allday::class.java)
        val v = f.view!!
        v.findViewById<View>(R.id.save).performClick()
        assertEquals("Select the Employee ", message())
        v.findViewById<View>(R.id.rel_employee).performClick()
        answer(add, started(List_employees::class.java), Intent().putExtra("name", "Sam Ray").putExtra("id", "501"))
        assertEquals("Sam Ray", v.findViewById<TextView>(R.id.employee).text.toString())
        v.findViewById<View>(R.id.rel_reason).performClick()
        pickItem(1)
        v.findViewById<View>(R.id.rel_start_date).performClick()
        pickDate(2025, 5, 2)
        v.findViewById<View>(R.id.rel_end_date).performClick()
        pickDate(2025, 5, 3)
        v.findViewById<View>(R.id.rel_paid_hr).performClick()
        pickNumber(8)
        v.findViewById<View>(R.id.rel_status).performClick()
        pickItem(2)
        v.findViewById<View>(R.id.save).performClick()
        started(List_Time_off::class.java)
        val stored = server.first("schedules") { str(it, "venid") == venid }
        assertEquals("Leave", str(stored, "scheduletype"))
        assertEquals("True", str(stored, "allday"))
        assertEquals("Paid", str(stored, "leavetype"))
        assertEquals("8", str(stored, "paidhr"))
        assertEquals("Pending", str(stored, "leavestatus"))
        assertEquals("02-05-2025 12:00:00 AM", str(stored, "fromtime"))
        assertEquals("03-05-2025 12:00:00 AM", str(stored, "totime"))
    }

    /**
     * Switching the pager to page 1 brings up the partial-day tab. Reason index 2 stores "Sick".
     * Both times fall on the picked day, stored day-first.
     */
    @Test
    fun partialDayTimeOffTabPostsTheHoursAway() {
        val venid = owner("partday@mail.example")
        val add = open(Add_Time_off::class.java) as androidx.fragment.app.FragmentActivity
        add.findViewById<androidx.viewpager.widget.ViewPager>(R.id.container).currentItem = 1
        val v = tab(add, fragment_timeoff_partialday::class.java).view!!
        v.findViewById<View>(R.id.rel_employee).performClick()
        answer(add, started(List_employees::class.java), Intent().putExtra("name", "Ann Roe").putExtra("id", "502"))
        v.findViewById<View>(R.id.rel_reason).performClick()
        pickItem(2)
        v.findViewById<View>(R.id.rel_date).performClick()
        pickDate(2025, 6, 9)
        v.findViewById<View>(R.id.rel_start_time).performClick()
        pickTime(9, 0, pm = false)
        v.findViewById<View>(R.id.rel_end_time).performClick()
        pickTime(11, 1, pm = false)
        v.findViewById<View>(R.id.save).performClick()
        started(List_Time_off::class.java)
        val stored = server.first("schedules") { str(it, "venid") == venid }
        val day = "09-06-2025"
        assertEquals("False", str(stored, "allday"))
        assertEquals("Sick", str(stored, "leavetype"))
        assertEquals("502", str(stored, "employeeid"))
        assertEquals("$day 09:00:00 AM", str(stored, "fromtime"))
        assertEquals("$day 11:30:00 AM", str(stored, "totime"))
    }

    /**
     * The all-day leave row shows both dates, and the partial one shows its time range. The
     * pending request opens with paid hours as "8 hrs" and a DENY button; function1 accepts it,
     * and the change is read from the live row map.
     */
    @Test
    fun timeOffListOpensAPendingRequestThatEditTimeOffAccepts() {
        val venid = owner("accept@mail.example")
        val l = leave(venid, "Sam Ray", "501", "Pending")
        leave(venid, "Ann Roe", "502", "Accepted", allday = false)
        val list = open(List_Time_off::class.java)
        val first = textsOf(row(list, R.id.recycle, 0, 2))
        assertTrue(first.toString(), first.containsAll(listOf("Sam Ray", "Pending", "14-04-2025", "15-04-2025")))
        assertTrue(textsOf(row(list, R.id.recycle, 1)).contains("09:00:00 AM - 11:00:00 AM"))
        row(list, R.id.recycle, 0).performClick()
        val edit = follow(started(Edit_Time_off::class.java))
        assertEquals("8 hrs", edit.findViewById<TextView>(R.id.pto).text.toString())
        assertEquals("DENY", edit.findViewById<TextView>(R.id.function2).text.toString())
        click(edit, R.id.function1)
        started(List_Time_off::class.java)
        assertEquals("Accepted", str(l, "leavestatus"))
    }

    /**
     * For a cancelled request, function1 reads ACCEPT once the screen has loaded, and function2
     * deletes the schedule row outright.
     */
    @Test
    fun aCancelledRequestOffersTheOwnerAcceptAndDelete() {
        val venid = owner("cancelled@mail.example")
        val l = leave(venid, "Sam Ray", "501", "Cancelled")
        row(open(List_Time_off::class.java), R.id.recycle).performClick()
        val edit = follow(started(Edit_Time_off::class.java))
        assertTrue(waitFor { edit.findViewById<TextView>(R.id.function1).text.toString() == "ACCEPT" })
        click(edit, R.id.function2)
        started(List_Time_off::class.java)
        assertNull(server.first("schedules") { str(it, "appid") == str(l, "appid") })
    }
}
