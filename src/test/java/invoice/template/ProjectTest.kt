/*
 * Drives the app's project screens under Robolectric against an in-process API server, checking
 * both what each screen shows and what the server stores afterwards. Each test signs a fresh
 * business in, seeds rows straight into the server's tables, opens a screen and acts on it through
 * views, dialogs, popup menus and pickers. The seeding helpers all go through row(), which inserts
 * the venid plus field pairs and returns the new id. The typed helpers put defaults first, and a
 * caller's trailing pairs change them. Screens that launch others are followed through the intents
 * they start, picker results are handed back by hand, and most actions idle the main looper so
 * posted work finishes before the next assertion.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.imanoweb.calendarview.DayView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import standin.AccountRoutes
import standin.ApiServer
import standin.ApiServer.str

/** The project jobs (projects, milestones, pages, bugs, likes, tasks, members, calendar, timesheets). */
class ProjectTest : AppTestBase() {

    // ---- set-up: a signed-in business and the records its screens read ---------------------------

    /** Signs a new business in; returns its venid. */
    private fun owner(tag: String): String {
        // The tag keeps each test's account apart, so rows seeded under one venid never show up on
        // another test's screens.
        val email = "$tag@proj.example"
        signIn(email)
        sessionSettled() // the dashboard's own session writes: each one makes an open screen load again
        // The venid is read back from the server's account record for that email, and every seeded
        // row carries it so that the signed-in screens see them.
        return str(AccountRoutes.byEmail(server, email), "venid")
    }

    /**
     * The map starts with "venid" and then takes kv as alternating key/value pairs, so kv must
     * have an even length. bug() and task() put their defaults before the caller's pairs, and the
     * report tests depend on a repeated key taking the caller's value. For example, "status" of
     * "Closed" must replace "Open".
     */
    private fun row(table: String, idField: String, ven: String, vararg kv: Any?): String =
        str(server.insert(table, idField, ApiServer.map("venid", ven, *kv)), idField)

    /**
     * The email is built from the lowercased first name, and the members test later reads that
     * email back on the details screen.
     */
    private fun staff(ven: String, first: String, last: String) = row("staff", "staffid", ven,
        "firstname", first, "lastname", last, "emailid", "${first.lowercase()}@staff.example", "phoneno", "5550199",
        "password", "", "permission", "Full Access", "servicename", "Survey", "notification", "Yes")

    /**
     * member is a pipe-separated list of staff ids. Id "0" is used for the signed-in owner, as the
     * director and members tests show: a "0" director shows the owner's own name in the editor.
     * start and completion are month-day-year with dashes.
     */
    private fun project(ven: String, name: String, member: String = "0") = row("projects", "projectid", ven,
        "name", name, "projectnumber", "77", "product", "Web", "location", "Austin", "descrip", "Site", "category", "IT",
        "director", "0", "responsible", "0", "start", "02-01-2025", "completion", "03-01-2025", "tags", "web",
        "status", "Active", "staffid", "0", "member", member)

    /**
     * start and end are month/day/year with a 12-hour clock. The calendar test expects exactly the
     * days from start through end to be marked, and the edit test expects them shown day-first, so
     * changing these values changes both expectations.
     */
    private fun milestone(ven: String, pid: String, name: String) = row("milestones", "milestoneid", ven,
        "projectid", pid, "milestone", name, "responsible", "0", "responsiblename", "Pat Lee",
        "start", "05/10/2025 12:00:00 AM", "end", "05/12/2025 12:00:00 AM", "createdate", "05/01/2025 09:00:00 AM")

    /**
     * duedate is day-first (day/month/year), while createdate and updatedate are month-first. The
     * second calendar test marks days from the month-first createdate to the day-first due date,
     * so both orders matter. Each bug starts as Open and Major.
     */
    private fun bug(ven: String, pid: String, title: String, vararg kv: Any?) = row("bugs", "bugid", ven,
        "projectid", pid, "title", title, "description", "", "status", "Open", "severity", "Major", "assigned", "",
        "assignedname", "", "milestone", "", "milestoneid", "", "duedate", "15/06/2025 12:00:00 AM",
        "createdate", "05/02/2025 10:00:00 AM", "updatedate", "05/03/2025 09:00:00 AM", "staffid", "0", *kv)

    /**
     * Tasks name their project under "project", not "projectid". The release notes test expects
     * the task's dash-separated default stamp as its completion text.
     */
    private fun task(ven: String, pid: String, title: String, vararg kv: Any?) = row("tasks", "taskid", ven,
        "project", pid, "title", title, "status", "Pending", "tasktype", "Feature", "assigned", "0", "milestoneid", "",
        "completiondate", "", "staffid", "0", "createdate", "05-02-2025 10:00:00 AM", "lastupdate", "05-02-2025 10:00:00 AM", *kv)

    /**
     * A timesheet belongs to a task or to a bug through taskid or bugid, with the other left
     * empty. The timesheets screen sorts entries into its task and bug lists that way. "date" is
     * day-month-year with dashes, while start and end are month-first stamps with a time.
     */
    private fun timesheet(ven: String, pid: String, who: String, whoId: String, vararg kv: Any?) = row("timesheets",
        "timesheetid", ven, "projectid", pid, "notes", "Worked", "responsiblename", who, "responsible", whoId,
        "taskid", "", "taskname", "", "bugid", "", "bugname", "", "date", "06-05-2025",
        "start", "05/06/2025 09:00:00 AM", "end", "05/06/2025 11:00:00 AM", "createdate", "05/06/2025 12:00:00 PM", *kv)

    /**
     * A null value is still put as an extra, so the screen finds the key holding null rather than
     * a missing key.
     */
    private fun intent(cls: Class<*>, vararg extras: Pair<String, String?>): Intent {
        val i = Intent(RuntimeEnvironment.getApplication(), cls)
        for ((k, v) in extras) i.putExtra(k, v)
        return i
    }

    // ---- screens ---------------------------------------------------------------------------------

    /** The rows of a list once it shows at least n. */
    private fun items(list: AdapterView<*>, n: Int = 1): List<String> {
        // Lists are filled after an asynchronous load, so this waits for an adapter with at least
        // n rows. It then reads the count again, so rows that arrive beyond n are included too.
        // Each row is compared through its item's toString().
        waitFor { list.adapter != null && list.adapter.count >= n }
        return (0 until (list.adapter?.count ?: 0)).map { list.adapter.getItem(it).toString() }
    }

    private fun pick(list: AdapterView<*>, pos: Int) {
        // The list is never laid out in these tests, so the row view is built through the adapter.
        // performItemClick then calls the screen's item-click listener with that position and id.
        list.performItemClick(list.adapter.getView(pos, null, list as ViewGroup), pos, list.adapter.getItemId(pos))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Hands what a picker screen set as its result back to the screen that started it. */
    private fun returnResult(caller: Activity, request: Intent, picker: Activity) {
        // Robolectric does not route a finished picker's setResult back to its caller. This passes
        // the picker's result code and intent to the caller's onActivityResult for that request
        // intent.
        shadowOf(caller).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks a project through the Projects picker that a screen's filter opens. */
    private fun filterByProject(screen: Activity, name: String) {
        waitFor(3000) { ShadowDialog.getShownDialogs().none { it.isShowing } } // its first load (all projects) is done
        click(screen, R.id.filter)
        val request = started(Projects::class.java)
        // An empty "type" makes Projects return the picked project. openEditor passes "main"
        // instead, and there a pick starts Editproject.
        assertEquals("", request.getStringExtra("type"))
        val picker = follow(request)
        val list = picker.findViewById<ListView>(R.id.listview)
        // A name missing from the list gives indexOf of -1, and the pick then throws while
        // building the row.
        pick(list, items(list).indexOf(name))
        returnResult(screen, request, picker)
    }

    /** Chooses a row in the list of the dialog showing it (a list dialog or a dialog holding R.id.listview). */
    private fun chooseInDialog(text: String) {
        var list: ListView? = null
        waitFor {
            // The search covers both a plain AlertDialog list and a custom dialog holding
            // R.id.listview. It keeps the last showing list that has a row with exactly this text,
            // so the newest of several stacked dialogs wins.
            list = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull {
                (it as? AlertDialog)?.listView ?: it.findViewById<ListView>(R.id.listview)
            }.lastOrNull { l -> l.adapter != null && (0 until l.adapter.count).any { l.adapter.getItem(it).toString() == text } }
            list != null
        }
        val l = list!!
        pick(l, (0 until l.adapter.count).first { l.adapter.getItem(it).toString() == text })
        // Only dialogs whose R.id.listview is the picked list are dismissed; the pick alone is
        // left to close a plain AlertDialog list.
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.listview) == l }.forEach { it.dismiss() }
    }

    private fun pickDate(year: Int, month: Int, day: Int) {
        val d = ShadowDialog.getShownDialogs().filterIsInstance<DatePickerDialog>().last { it.isShowing }
        // DatePicker months are zero-based and callers pass them one-based, so pickDate(2025, 3,
        // 7) sets month index 2. The positive button then fires the screen's date-set listener.
        d.updateDate(year, month - 1, day)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pickTime(hour: Int, minute: Int) {
        val d = ShadowDialog.getShownDialogs().filterIsInstance<TimePickerDialog>().last { it.isShowing }
        // The hour is on a 24-hour clock, so pickTime(11, 30) later shows in the stored stamp as
        // 11:30:00 AM.
        d.updateTime(hour, minute)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Lists the view and all of its descendants depth-first, each parent before its children.
     * Tests use it to find the EditText in a custom dialog and the DayView cells of a calendar.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Clicks the button with this text on the showing dialog that has one, after filling the dialog. */
    private fun dialogButton(text: String, fill: (AlertDialog) -> Unit = {}) {
        val buttons = listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE)
        var d: AlertDialog? = null
        waitFor {
            // Takes the last showing AlertDialog that has any button labelled with this text.
            // Positive, neutral and negative are all tried, because screens put actions like
            // Delete or Edit on different buttons.
            d = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { a ->
                a.isShowing && buttons.any { a.getButton(it)?.text?.toString() == text } }
            d != null
        }
        // fill runs before the click, so the button's handler reads the input that was just typed.
        fill(d!!)
        buttons.map { d!!.getButton(it) }.first { it?.text?.toString() == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickText(a: Activity, text: String, nth: Int = 0) {
        val found = ArrayList<View>()
        a.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // findViewsWithText matches case-insensitive substrings, so the matches are narrowed to
        // exact text. nth then chooses among equal labels in view-tree order; for example,
        // Addproject's two "Select" buttons are 0 for the director and 1 for the responsible
        // person. A match that is not a TextView makes the cast throw.
        found.filter { (it as TextView).text.toString() == text }[nth].performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun popupItem(id: Int) {
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The listener is called directly with the menu item looked up by id, without showing the
        // menu. Callers check the started intent right after, with no looper idle in between.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(id))
    }

    /** The "name" and "count" texts of the rows added to a report or list layout. */
    private fun rowsOf(layout: LinearLayout, n: Int = 1): List<String> {
        waitFor { layout.childCount >= n }
        // Waits for at least n children, then reads every child. rowText joins the non-empty name
        // and count texts with a space, so a report row naming "Open" with a count of 2 reads
        // "Open 2", and a row with only a name reads just the name.
        return (0 until layout.childCount).map { rowText(layout.getChildAt(it)) }
    }

    private fun rowText(v: View) = listOf(R.id.name, R.id.count).mapNotNull { v.findViewById<TextView>(it)?.text?.toString() }
        .filter { it.isNotEmpty() }.joinToString(" ")

    /** What actual() gives once it gives expected (the screen's first load, of every project, may still show). */
    private fun <T> shows(expected: T, actual: () -> T): T {
        // Returns a fresh read once it matches, so the caller's assertEquals reports the real
        // value if the wait ran out first.
        waitFor { actual() == expected }
        return actual()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Gives the first row whose id field equals id, or null, which lets tests both read fields and
     * assert a deletion.
     */
    private fun one(table: String, idField: String, id: String) = server.first(table) { str(it, idField) == id }

    /** Opens the only project of the list in Editproject, as the Projects list does. */
    private fun openEditor(): Editproject {
        val projects = open(Projects::class.java, intent(Projects::class.java, "type" to "main"))
        // also waits for the list to load before row 0 is picked.
        pick(projects.findViewById<ListView>(R.id.listview).also { items(it) }, 0)
        return follow(started(Editproject::class.java)) as Editproject
    }

    // ---- projects --------------------------------------------------------------------------------

    @Test
    fun projectnameHandsThePickedProjectBack() {
        val ven = owner("pname")
        val pid = project(ven, "Dock Portal")
        val picker = open(Projectname::class.java)
        val list = picker.findViewById<ListView>(R.id.listview)
        assertEquals(listOf("Dock Portal"), items(list))
        pick(list, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(pid, shadowOf(picker).resultIntent.getStringExtra("projectID"))
        assertEquals("Dock Portal", shadowOf(picker).resultIntent.getStringExtra("projectname"))
        // its back button returns to the screen that opened it
        val again = open(Projectname::class.java)
        // Drains the intents already recorded, so the assertNull below only sees what the back
        // button starts.
        while (app.nextStartedActivity != null) Unit
        click(again, R.id.imageButton)
        assertEquals(true, again.isFinishing)
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun addprojectAsksForTheDirectorThenStoresTheProjectWithTheStaffPicked() {
        val ven = owner("padd")
        val sam = staff(ven, "Sam", "Hill")
        val add = open(Addproject::class.java)
        type(add, R.id.generatenumber, "501")
        type(add, R.id.productname, "Portal")
        type(add, R.id.projectname, "Pier Portal")
        type(add, R.id.location, "Austin")
        type(add, R.id.description, "Customer portal")
        type(add, R.id.catdep, "IT")
        type(add, R.id.tags, "web")
        click(add, R.id.save)
        // Saving with no director stops with a message dialog, and it has to be dismissed before
        // the pickers can be used.
        assertEquals("enter the Director", dialogMessage())
        ShadowDialog.getLatestDialog().dismiss()
        clickText(add, "Select", 0)
        chooseInDialog("Sam Hill")
        clickText(add, "Select", 1)
        // The later assertion stores the chosen staff id as director, and "0" as responsible when
        // the owner's own name is chosen.
        chooseInDialog("Pat Lee")
        click(add, R.id.sdate)
        pickDate(2025, 3, 7)
        click(add, R.id.codate)
        pickDate(2025, 4, 30)
        click(add, R.id.save)
        // A successful save returns to the Projects list in its "main" mode. Dates are stored
        // month-day-year with dashes, and a new project's status is "Pending".
        assertEquals("main", started(Projects::class.java).getStringExtra("type"))
        val p = server.first("projects") { str(it, "name") == "Pier Portal" }
        assertEquals(listOf(sam, "0", "03-07-2025", "04-30-2025", "Pending"),
            listOf("director", "responsible", "start", "completion", "status").map { str(p, it) })
    }

    @Test
    fun projectsListOpensTheProjectInTheEditorThatUpdatesIt() {
        val ven = owner("pedit")
        val pid = project(ven, "Old Name")
        val projects = open(Projects::class.java, intent(Projects::class.java, "type" to "main"))
        val list = projects.findViewById<ListView>(R.id.listview)
        assertEquals(listOf("Old Name"), items(list))
        pick(list, 0)
        val edit = follow(started(Editproject::class.java))
        assertEquals("Old Name", text(edit, R.id.projectname))
        assertEquals("Pat Lee", text(edit, R.id.director))
        type(edit, R.id.projectname, "New Name")
        click(edit, R.id.update)
        assertEquals("main", started(Projects::class.java).getStringExtra("type"))
        assertEquals("New Name", str(one("projects", "projectid", pid), "name"))
        // the status spinner starts on the stored status, so an edit keeps it
        assertEquals("Active", str(one("projects", "projectid", pid), "status"))
        clickText(projects, "Bugs")
        // The "Bugs" entry on the Projects list opens Project_Bugs with an empty projid rather
        // than one project's id.
        assertEquals("", started(Project_Bugs::class.java).getStringExtra("projid"))
    }

    // ---- milestones ------------------------------------------------------------------------------

    @Test
    fun milestonePickerFillsTheBugsMilestone() {
        val ven = owner("mpick")
        val pid = project(ven, "Mill")
        val mid = milestone(ven, pid, "Beta")
        val add = open(Add_Bugs::class.java, intent(Add_Bugs::class.java, "projid" to pid))
        click(add, R.id.milestone)
        val request = started(Milestone::class.java)
        // The Milestone picker receives the bug's project id, so it only offers that project's
        // milestones.
        assertEquals(pid, request.getStringExtra("projid"))
        val picker = follow(request)
        val list = picker.findViewById<ListView>(R.id.listview)
        assertEquals(listOf("Beta"), items(list))
        pick(list, 0)
        returnResult(add, request, picker)
        assertEquals("Beta", text(add, R.id.milestone))
        // milid holds the picked milestone's id, and the text field holds its name.
        assertEquals(mid, add.milid)
    }

    @Test
    fun addProjectsMilestoneStoresTheMilestone() {
        val ven = owner("madd")
        val pid = project(ven, "Mill")
        val sam = staff(ven, "Sam", "Hill")
        // "function" chooses between creating a milestone ("add") and updating the one passed in
        // ("edit") on the same screen.
        val add = open(Add_Projects_milestone::class.java,
            intent(Add_Projects_milestone::class.java, "projectid" to pid, "function" to "add"))
        type(add, R.id.milestone, "Launch")
        click(add, R.id.st_date)
        pickDate(2025, 5, 1)
        click(add, R.id.ed_date)
        pickDate(2025, 5, 20)
        click(add, R.id.responsible)
        chooseInDialog("Sam Hill")
        click(add, R.id.save)
        started(Projects_milestone::class.java)
        val m = server.first("milestones") { str(it, "milestone") == "Launch" }
        // Picked dates are stored month/day/year at 12:00:00 AM. The responsible person is stored
        // both as a staff id and as a full name.
        assertEquals(listOf(pid, sam, "Sam Hill", "05/01/2025 12:00:00 AM", "05/20/2025 12:00:00 AM"),
            listOf("projectid", "responsible", "responsiblename", "start", "end").map { str(m, it) })
    }

    @Test
    fun milestoneListOpensTheMilestoneOfThePickedProjectForEditInPlace() {
        val ven = owner("medit")
        val pid = project(ven, "Mill")
        val mid = milestone(ven, pid, "Beta")
        // A milestone of a second project is what makes the project filter observable.
        milestone(ven, project(ven, "Other"), "Gamma")
        val screen = open(Projects_milestone::class.java)
        filterByProject(screen, "Mill")
        val list = screen.findViewById<ListView>(R.id.listview)
        // shows() waits past the screen's first, unfiltered load until only the picked project's
        // milestones remain.
        assertEquals(listOf("Beta"), shows(listOf("Beta")) { items(list) })
        pick(list, 0)
        val request = started(Add_Projects_milestone::class.java)
        assertEquals("edit", request.getStringExtra("function"))
        val edit = follow(request)
        // The stored month-first stamps are shown day-first with dashes, without the time.
        assertEquals(listOf("10-05-2025", "12-05-2025", "Pat Lee"), listOf(R.id.st_date, R.id.ed_date, R.id.responsible).map { text(edit, it) })
        type(edit, R.id.milestone, "Beta 2")
        click(edit, R.id.save)
        started(Projects_milestone::class.java)
        // The milestone is updated in place: there are still two rows, the renamed one and the
        // other project's. Its end, which was not touched, keeps its stored stamp.
        assertEquals(listOf("Beta 2", "Gamma"), server.select("milestones") { str(it, "venid") == ven }.map { str(it, "milestone") })
        assertEquals("05/12/2025 12:00:00 AM", str(one("milestones", "milestoneid", mid), "end"))
    }

    @Test
    fun releaseNotesShowTheTasksAndBugsOfTheMilestone() {
        val ven = owner("mnotes")
        val pid = project(ven, "Mill")
        val mid = milestone(ven, pid, "Beta")
        // Only the task and the bug tagged with this milestone id should reach the release notes;
        // "Other task" has an empty milestoneid.
        task(ven, pid, "Login form", "milestoneid", mid)
        task(ven, pid, "Other task")
        bug(ven, pid, "Crash on save", "milestoneid", mid, "milestone", "Beta")
        // The edit screen gets the stored milestone row, minus venid, as a JSON string in the
        // "data" extra.
        val data = JSONObject(one("milestones", "milestoneid", mid)!!.filterKeys { it != "venid" }).toString()
        val edit = open(Add_Projects_milestone::class.java, intent(Add_Projects_milestone::class.java,
            "projectid" to pid, "data" to data, "function" to "edit"))
        click(edit, R.id.releasenotes)
        val notes = follow(started(Projects_milestone_releasenotes::class.java))
        assertEquals(listOf("Login form completed on 05-02-2025"), rowsOf(notes.findViewById(R.id.tasks)))
        // The bug line carries the bug's updatedate as stored, month-first with slashes, while the
        // task line uses the dash-separated stamp.
        assertEquals(listOf("Crash on save closed on 05/03/2025"), rowsOf(notes.findViewById(R.id.bugs)))
    }

    // ---- pages -----------------------------------------------------------------------------------

    private fun pageRows(recycler: RecyclerView): List<View> {
        waitFor { recycler.adapter != null && recycler.adapter!!.itemCount > 0 }
        // A RecyclerView only creates its child rows during layout, so it is measured and laid out
        // at a fixed size first. Only the rows that fit in that height exist as children.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 480, 800)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    @Test
    fun projectsPagesListsThePagesAndDeletesOne() {
        val ven = owner("pages")
        val pid = project(ven, "Mill")
        row("pages", "pageid", ven, "projectid", pid, "pagename", "Spec", "content", "Scope", "createby", "Pat Lee", "staffid", "0")
        // A page of another project is the one that must survive the delete.
        row("pages", "pageid", ven, "projectid", project(ven, "Other"), "pagename", "Draft", "content", "x", "createby", "Pat Lee")
        val screen = open(Projects_pages::class.java)
        filterByProject(screen, "Mill")
        fun shown(rows: List<View>) = rows.map { "${it.findViewById<TextView>(R.id.ed_name).text} ${it.findViewById<TextView>(R.id.ed_createdby).text}" }
        assertEquals(listOf("Spec Pat Lee"), shows(listOf("Spec Pat Lee")) { shown(pageRows(screen.findViewById(R.id.recyclerview))) })
        val rows = pageRows(screen.findViewById(R.id.recyclerview))
        // Clicking a row's R.id.list view opens a dialog whose list offers "Delete".
        rows[0].findViewById<View>(R.id.list).performClick()
        chooseInDialog("Delete")
        assertEquals(listOf("Draft"), shows(listOf("Draft")) { server.select("pages") { str(it, "venid") == ven }.map { str(it, "pagename") } })
    }

    @Test
    fun addProjectsPagesStoresThePage() {
        val ven = owner("padd2")
        val pid = project(ven, "Mill")
        val add = open(Add_Projects_pages::class.java, intent(Add_Projects_pages::class.java, "function" to "add", "projectid" to pid))
        type(add, R.id.ed_pagename, "Spec")
        type(add, R.id.ed_content, "Scope of work")
        click(add, R.id.save)
        started(Projects_pages::class.java)
        val p = server.first("pages") { str(it, "venid") == ven }
        // createby takes the signed-in owner's name, not a value typed on the screen.
        assertEquals(listOf(pid, "Spec", "Scope of work", "Pat Lee"), listOf("projectid", "pagename", "content", "createby").map { str(p, it) })
    }

    @Test
    fun projectsPagesCommentShowsThePageAndAddsAComment() {
        val ven = owner("pcomm")
        val pid = project(ven, "Mill")
        val pgid = row("pages", "pageid", ven, "projectid", pid, "pagename", "Spec", "content", "Scope", "createby", "Pat Lee")
        val page = open(Projects_pages_comment::class.java, intent(Projects_pages_comment::class.java,
            "projectid" to pid, "pageid" to pgid, "createby" to "Pat Lee", "content" to "Scope"))
        assertEquals("Scope", text(page, R.id.description))
        click(page, R.id.filter)
        // The comment dialog is a custom view with exactly one EditText; single() throws if there
        // are more or none.
        dialogButton("Save") { d -> views(d.window!!.decorView).filterIsInstance<EditText>().single().setText("Looks good") }
        val comments = page.findViewById<LinearLayout>(R.id.addview)
        waitFor { comments.childCount > 0 }
        assertEquals("Looks good", comments.getChildAt(0).findViewById<TextView>(R.id.notes).text.toString())
        // dbname shows two letters taken from the commenter's first and last names.
        assertEquals("PL", comments.getChildAt(0).findViewById<TextView>(R.id.dbname).text.toString())
        assertEquals("Looks good", str(server.first("pagecomments") { str(it, "pageid") == pgid }, "comment"))
    }

    // ---- bugs ------------------------------------------------------------------------------------

    @Test
    fun addBugsFilesABugThatTheListShowsAndEditBugsOpens() {
        val ven = owner("badd")
        val pid = project(ven, "Mill")
        bug(ven, project(ven, "Other"), "Elsewhere")
        // R.id.add1 opens Add_Bugs carrying the list's own projid.
        click(open(Project_Bugs::class.java, intent(Project_Bugs::class.java, "projid" to pid, "types" to "")), R.id.add1)
        val add = follow(started(Add_Bugs::class.java).also { assertEquals(pid, it.getStringExtra("projid")) })
        type(add, R.id.title, "Crash on save")
        type(add, R.id.description, "Stack trace")
        type(add, R.id.severity, "Major")
        type(add, R.id.status, "Open")
        click(add, R.id.duedate)
        pickDate(2025, 6, 15)
        click(add, R.id.save1)
        val back = started(Project_Bugs::class.java)
        assertEquals(pid, back.getStringExtra("projid"))
        val b = server.first("bugs") { str(it, "title") == "Crash on save" }
        // The due date picked through the dialog is stored day-first with slashes at midnight,
        // matching the seeded bugs' format.
        assertEquals(listOf(pid, "Crash on save", "Major", "Open", "15/06/2025 12:00:00 AM"),
            listOf("projectid", "title", "severity", "status", "duedate").map { str(b, it) })
        val bugs = follow(back)
        val list = bugs.findViewById<ListView>(R.id.listview)
        assertEquals(listOf("Crash on save"), items(list))
        pick(list, 0)
        val edit = follow(started(Edit_Bugs::class.java))
        // The editor shows the due date day-first with dashes, without the time.
        assertEquals(listOf("Crash on save", "15-06-2025"), listOf(R.id.title, R.id.duedate).map { text(edit, it) })
    }

    @Test
    fun editBugsUpdatesTheBug() {
        val ven = owner("bedit")
        val pid = project(ven, "Mill")
        val bid = bug(ven, pid, "Crash on save")
        val det = JSONObject(one("bugs", "bugid", bid)!!.filterKeys { it != "venid" }).toString()
        // projid is empty here, so the assertion below shows the update takes its project from the
        // bug's own projectid in det.
        val edit = open(Edit_Bugs::class.java, intent(Edit_Bugs::class.java, "projid" to "", "det" to det))
        type(edit, R.id.status, "Closed")
        type(edit, R.id.title, "Crash on first save")
        click(edit, R.id.update1)
        assertEquals(pid, started(Project_Bugs::class.java).getStringExtra("projid"))
        assertEquals(listOf("Crash on first save", "Closed", "15/06/2025 12:00:00 AM"),
            listOf("title", "status", "duedate").map { str(one("bugs", "bugid", bid), it) })
    }

    @Test
    fun bugsSeverityHandsTheSeverityAndStatusBack() {
        val ven = owner("bsev")
        val pid = project(ven, "Mill")
        val det = JSONObject(one("bugs", "bugid", bug(ven, pid, "Crash"))!!.filterKeys { it != "venid" }).toString()
        val edit = open(Edit_Bugs::class.java, intent(Edit_Bugs::class.java, "projid" to "", "det" to det))
        // The same Bugs_severity picker fills both the severity and the status field, depending on
        // which field opened it.
        for ((field, choice) in listOf(R.id.severity to "Critical", R.id.status to "Closed")) {
            click(edit, field)
            val request = started(Bugs_severity::class.java)
            val picker = follow(request)
            val list = picker.findViewById<ListView>(R.id.listview)
            pick(list, items(list).indexOf(choice))
            returnResult(edit, request, picker)
            assertEquals(choice, text(edit, field))
        }
    }

    @Test
    fun bugreportsCountsTheBugsOfThePickedProject() {
        val ven = owner("brep")
        val pid = project(ven, "Mill")
        // Worked counts: One and Two keep Open, and Three becomes Closed, giving Open 2 and Closed
        // 1. Only Two is Minor, giving Major 2 and Minor 1. Two of the bugs are assigned to the
        // first name, giving 2 and 1.
        bug(ven, pid, "One", "assignedname", "Pat Lee")
        bug(ven, pid, "Two", "severity", "Minor", "assignedname", "Pat Lee")
        bug(ven, pid, "Three", "status", "Closed", "assignedname", "Sam Hill")
        val bugs = open(Project_Bugs::class.java, intent(Project_Bugs::class.java, "projid" to "", "types" to ""))
        filterByProject(bugs, "Mill")
        click(bugs, R.id.reports)
        val request = started(bugreports::class.java)
        // The report is opened for the project picked through the filter, not for the empty projid
        // the list started with.
        assertEquals(pid, request.getStringExtra("projectid"))
        val report = follow(request)
        assertEquals(listOf("Open 2", "Closed 1"), rowsOf(report.findViewById(R.id.statussummary)))
        assertEquals(listOf("Major 2", "Minor 1"), rowsOf(report.findViewById(R.id.byseverity)))
        assertEquals(listOf("Pat Lee 2", "Sam Hill 1"), rowsOf(report.findViewById(R.id.byassignee)))
    }

    // ---- likes, tasks, members -------------------------------------------------------------------

    @Test
    fun projectLikesLikesTheProjectAndListsWhoLikedIt() {
        val ven = owner("plike")
        val pid = project(ven, "Mill")
        val likes = open(Project_Likes::class.java, intent(Project_Likes::class.java, "projid" to pid))
        // Waiting for R.id.nodata to show ensures the empty first load is done before the like is
        // added.
        waitFor { likes.findViewById<View>(R.id.nodata).visibility == View.VISIBLE }
        click(likes, R.id.button)
        val list = likes.findViewById<ListView>(R.id.listview)
        assertEquals(listOf("Pat Lee"), items(list))
        // A like is stored with staffid "0", the signed-in owner, and the list shows the owner's
        // name.
        assertEquals("0", str(server.first("projectlikes") { str(it, "projectid") == pid }, "staffid"))
        pick(list, 0)
        // Picking a liker opens the details screen with that person's record as JSON in "det".
        assertEquals("Pat", JSONObject(started(projectmembers_details::class.java).getStringExtra("det")!!).getString("firstname"))
        // The same button removes the like when pressed a second time, and that removal is awaited
        // on the server.
        click(likes, R.id.button)
        waitFor { server.select("projectlikes") { str(it, "projectid") == pid }.isEmpty() }
        assertNull(server.first("projectlikes") { str(it, "projectid") == pid })
    }

    @Test
    fun projectTaskListsTheTasksAndOpensOne() {
        val ven = owner("ptask")
        val pid = project(ven, "Mill")
        val tid = task(ven, pid, "Login form")
        task(ven, project(ven, "Other"), "Elsewhere")
        val tasks = open(Project_Task::class.java, intent(Project_Task::class.java, "types" to "", "projid" to pid))
        val list = tasks.findViewById<ListView>(R.id.listview)
        assertEquals(listOf("Login form"), items(list))
        pick(list, 0)
        val edit = started(EditTask::class.java)
        assertEquals("fromproject", edit.getStringExtra("whichclas"))
        // EditTask receives "fromproject" in whichclas and the whole task as JSON in "det".
        assertEquals(tid, JSONObject(edit.getStringExtra("det")!!).getString("taskid"))
        click(tasks, R.id.more)
        popupItem(R.id.taskrep)
        assertEquals(pid, started(Project_Task_Report::class.java).getStringExtra("projid"))
    }

    @Test
    fun projectTaskReportCountsTheTasks() {
        val ven = owner("prep")
        val pid = project(ven, "Mill")
        val sam = staff(ven, "Sam", "Hill")
        task(ven, pid, "One")
        // Worked counts: One and Three stay Pending and Two is Completed, giving Pending 2 and
        // Completed 1. Assigned "0" shows as the owner's name for two tasks and the staff name for
        // one, and Three's type Bug leaves Feature 2 and Bug 1.
        task(ven, pid, "Two", "status", "Completed", "assigned", sam)
        task(ven, pid, "Three", "tasktype", "Bug")
        val report = open(Project_Task_Report::class.java, intent(Project_Task_Report::class.java, "projid" to pid))
        fun shown(id: Int): List<String> {
            val list = report.findViewById<ListView>(id)
            waitFor { list.adapter != null }
            // These lists are not laid out either, so each row is built through getView before its
            // texts are read.
            return (0 until list.adapter.count).map { rowText(list.adapter.getView(it, null, list)) }
        }
        assertEquals(listOf("Pending 2", "Completed 1"), shown(R.id.status1))
        assertEquals(listOf("Pat Lee 2", "Sam Hill 1"), shown(R.id.assignee))
        assertEquals(listOf("Feature 2", "Bug 1"), shown(R.id.tasktype))
    }

    @Test
    fun projectsMembersListsTheMembersFromTheEditorsMenu() {
        val ven = owner("pmem")
        val sam = staff(ven, "Sam", "Hill")
        val pid = project(ven, "Mill", member = "0|$sam")
        val edit = openEditor()
        click(edit, R.id.menu)
        popupItem(R.id.members)
        val request = started(Projects_Members::class.java)
        assertEquals(listOf(pid, "Mill"), listOf(request.getStringExtra("projid"), request.getStringExtra("proname")))
        val members = follow(request)
        val list = members.findViewById<ListView>(R.id.listview)
        // items(list, 2) waits for both members, because the rows may arrive one at a time.
        assertEquals(listOf("Pat Lee", "Sam Hill"), items(list, 2))
        pick(list, 1)
        val d = follow(started(projectmembers_details::class.java))
        assertEquals(listOf("Sam", "Hill", "sam@staff.example", "5550199", "Survey", "Full Access"),
            listOf(R.id.first, R.id.last, R.id.email, R.id.phone, R.id.serviceoffered, R.id.permissions).map { text(d, it) })
        click(members, R.id.add)
        val add = started(Project_add_member::class.java)
        // Project_add_member receives the current member ids in stored order as a string array
        // list.
        assertEquals(listOf("0", sam), add.getStringArrayListExtra("staffid"))
        assertEquals(pid, add.getStringExtra("proid"))
    }

    @Test
    fun projectAddMemberStoresTheCheckedMembers() {
        val ven = owner("padm")
        val sam = staff(ven, "Sam", "Hill")
        val ann = staff(ven, "Ann", "Ray")
        val pid = project(ven, "Mill", member = "0|$sam")
        val add = open(Project_add_member::class.java, Intent(RuntimeEnvironment.getApplication(), Project_add_member::class.java)
            .putStringArrayListExtra("staffid", arrayListOf("0", sam)).putExtra("proname", "Mill").putExtra("proid", pid))
        val list = add.findViewById<ListView>(R.id.listview)
        assertEquals(listOf("Pat Lee", "Sam Hill", "Ann Ray"), items(list, 3))
        // The boxes start checked for the ids passed in "staffid".
        assertEquals(listOf(true, true, false), (0..2).map { list.isItemChecked(it) })
        pick(list, 1)
        // Each pick toggles a row, so the first pick unchecks the second row and the second pick
        // checks the third. That leaves the stored member list as "0|" plus the third staff id.
        pick(list, 2)
        click(add, R.id.done)
        assertEquals(pid, started(Projects_Members::class.java).getStringExtra("projid"))
        assertEquals("0|$ann", str(one("projects", "projectid", pid), "member"))
    }

    // ---- calendar --------------------------------------------------------------------------------

    @Test
    fun projectsCalendarShowsTheMilestonesAndBugsOfThePickedProject() {
        val ven = owner("pcal")
        val pid = project(ven, "Mill")
        val mid = milestone(ven, pid, "Beta")
        bug(ven, pid, "Crash on save")
        val other = project(ven, "Other")
        milestone(ven, other, "Gamma")
        bug(ven, other, "Elsewhere")
        val cal = open(Projects_calendar::class.java)
        filterByProject(cal, "Mill")
        val milestones = cal.findViewById<LinearLayout>(R.id.tasks)
        // Both lists are filled for the picked project only; the other project's milestone and bug
        // must not appear.
        assertEquals(listOf("Beta"), shows(listOf("Beta")) { rowsOf(milestones) })
        assertEquals(listOf("Crash on save"), shows(listOf("Crash on save")) { rowsOf(cal.findViewById(R.id.bugs)) })
        milestones.getChildAt(0).performClick()
        val request = started(Projects_calendar_view::class.java)
        // The calendar view receives the clicked milestone's stored row as JSON in "data".
        assertEquals(mid, JSONObject(request.getStringExtra("data")!!).getString("milestoneid"))
        val days = views(follow(request).findViewById(R.id.calendar_view)).filterIsInstance<DayView>()
        assertEquals(31, days.size)
        // The month is drawn as 31 DayView cells. A cell is marked by an opaque red ColorDrawable
        // background (0xffff0000 as ARGB), and only days 10 to 12, the milestone's start through
        // end, should carry it.
        assertEquals(listOf("10", "11", "12"), days.filter { (it.background as? ColorDrawable)?.color == 0xffff0000.toInt() }.map { it.text.toString() })
    }

    @Test
    fun theCalendarOfAProjectWithoutMilestonesShowsItsBugs() {
        val ven = owner("pcal2")
        val pid = project(ven, "Mill")
        val bid = bug(ven, pid, "Crash on save", "duedate", "20/05/2025 12:00:00 AM")
        val other = project(ven, "Other")
        milestone(ven, other, "Gamma")
        bug(ven, other, "Elsewhere")
        val cal = open(Projects_calendar::class.java)
        filterByProject(cal, "Mill")
        val bugs = cal.findViewById<LinearLayout>(R.id.bugs)
        assertEquals(listOf("Crash on save"), shows(listOf("Crash on save")) { rowsOf(bugs) })
        bugs.getChildAt(0).performClick()
        val view = started(Projects_calendar_view::class.java)
        // A bug row hands over the bug's stored row, identified by bugid, in the same "data"
        // extra.
        assertEquals(bid, JSONObject(view.getStringExtra("data")!!).getString("bugid"))
        // its days are marked from the createdate (May 2) to the day-first due date (May 20)
        val days = ArrayList<DayView>()
        // Collects only DayView cells, in the same depth-first order as views().
        fun walk(v: View) {
            if (v is DayView) days.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(follow(view).findViewById(R.id.calendar_view))
        assertEquals((2..20).map { "$it" }, days.filter { (it.background as? ColorDrawable)?.color == 0xffff0000.toInt() }.map { it.text.toString() })
    }

    // ---- timesheets ------------------------------------------------------------------------------

    @Test
    fun projectTimesheetsListTheEntriesOfThePickedProjectAndUpdateOneInPlace() {
        val ven = owner("ptime")
        val pid = project(ven, "Mill")
        val tsid = timesheet(ven, pid, "Pat Lee", "0", "taskid", "5", "taskname", "Login form")
        timesheet(ven, pid, "Pat Lee", "0", "bugid", "6", "bugname", "Crash on save")
        timesheet(ven, project(ven, "Other"), "Pat Lee", "0", "taskid", "7", "taskname", "Elsewhere")
        val sheets = open(Project_timesheets::class.java)
        filterByProject(sheets, "Mill")
        val tasks = sheets.findViewById<LinearLayout>(R.id.tasks)
        assertEquals(listOf("Login form"), shows(listOf("Login form")) { rowsOf(tasks) })
        // Entries are sorted by whether they carry a taskid or a bugid. The third entry belongs to
        // the other project and stays hidden.
        assertEquals(listOf("Crash on save"), rowsOf(sheets.findViewById(R.id.bugs)))
        tasks.getChildAt(0).performClick()
        val request = started(Add_Project_timesheets::class.java)
        // A task row opens the timesheet screen in "Edit" mode with type "task".
        assertEquals(listOf("Edit", "task"), listOf(request.getStringExtra("function"), request.getStringExtra("type")))
        val edit = follow(request)
        // The editor shows the date as stored and the start and end as their 12-hour time parts
        // only.
        assertEquals(listOf("06-05-2025", "09:00:00 AM", "11:00:00 AM", "Login form"),
            listOf(R.id.ed_date, R.id.ed_fromtime, R.id.ed_totime, R.id.ed_selecttask).map { text(edit, it) })
        type(edit, R.id.ed_notes, "Fixed it")
        click(edit, R.id.save)
        started(Project_timesheets::class.java)
        // The save keeps the entry's taskid and end, and replaces only the notes that were typed.
        assertEquals(listOf("Fixed it", "5", "05/06/2025 11:00:00 AM"), listOf("notes", "taskid", "end").map { str(one("timesheets", "timesheetid", tsid), it) })
    }

    @Test
    fun addProjectTimesheetsLogsTimeOnATask() {
        val ven = owner("tadd")
        val pid = project(ven, "Mill")
        val sam = staff(ven, "Sam", "Hill")
        val tid = task(ven, pid, "Login form")
        val add = open(Add_Project_timesheets::class.java, intent(Add_Project_timesheets::class.java, "projectid" to pid, "function" to "Add"))
        click(add, R.id.ed_date)
        pickDate(2025, 5, 6)
        type(add, R.id.ed_notes, "Form layout")
        click(add, R.id.ed_assignedto)
        chooseInDialog("Sam Hill")
        click(add, R.id.ed_fromtime)
        pickTime(9, 0)
        click(add, R.id.ed_totime)
        pickTime(11, 30)
        click(add, R.id.ed_selecttask)
        chooseInDialog("Login form")
        click(add, R.id.save)
        started(Project_timesheets::class.java)
        val t = server.first("timesheets") { str(it, "venid") == ven }
        // The picked date and times are combined into month-first stamps, so picking 11:30 stores
        // "… 11:30:00 AM" on the picked day. The task is stored by both id and name.
        assertEquals(listOf(pid, tid, "Login form", sam, "Sam Hill", "05/06/2025 09:00:00 AM", "05/06/2025 11:30:00 AM"),
            listOf("projectid", "taskid", "taskname", "responsible", "responsiblename", "start", "end").map { str(t, it) })
    }

    @Test
    fun aTimesheetSaveThatGetsNoAnswerClosesTheLoadingDialog() {
        val pid = project(owner("tfail"), "Mill")
        val add = open(Add_Project_timesheets::class.java, intent(Add_Project_timesheets::class.java, "projectid" to pid, "function" to "Add"))
        // Typing the fields directly skips the pickers, since only the save's failure path is
        // under test.
        for ((id, text) in listOf(R.id.ed_date to "06-05-2025", R.id.ed_notes to "Form", R.id.ed_assignedto to "Pat Lee",
                R.id.ed_fromtime to "09:00:00 AM", R.id.ed_totime to "10:00:00 AM", R.id.ed_selecttask to "Login form"))
            type(add, id, text)
        // A loading dialog is any shown dialog that contains R.id.progressBar.
        fun loading() = ShadowDialog.getShownDialogs().filter { it.findViewById<View>(R.id.progressBar) != null }
        waitFor { loading().none { it.isShowing } }
        // With the server stopped, the save's request gets no answer.
        server.stop()
        // Counting the loading dialogs that already exist lets the test spot the new one the save
        // opens; the check below then requires that it has closed.
        val before = loading().size
        click(add, R.id.save)
        assertEquals(true, waitFor { loading().size > before })
        assertEquals(true, waitFor { loading().none { it.isShowing } })
    }

    @Test
    fun loghoursListsTheBugsTimeAndDeletesAnEntry() {
        val ven = owner("logh")
        val pid = project(ven, "Mill")
        val bid = bug(ven, pid, "Crash on save")
        val first = timesheet(ven, pid, "Sam Hill", "9", "bugid", bid, "bugname", "Crash on save")
        timesheet(ven, pid, "Pat Lee", "0", "bugid", bid, "bugname", "Crash on save")
        // This entry is for another bug, so it must not appear in the log list.
        timesheet(ven, pid, "Pat Lee", "0", "bugid", "77", "bugname", "Other")
        val det = JSONObject(one("bugs", "bugid", bid)!!.filterKeys { it != "venid" }).toString()
        val edit = open(Edit_Bugs::class.java, intent(Edit_Bugs::class.java, "projid" to "", "det" to det))
        click(edit, R.id.loghours)
        val request = started(loghours::class.java)
        assertEquals(listOf(bid, pid), listOf(request.getStringExtra("bugid"), request.getStringExtra("projectid")))
        val log = follow(request)
        val list = log.findViewById<ListView>(R.id.listview)
        // Rows read "Assigned Name:" followed by the person, in insert order.
        assertEquals(listOf("Assigned Name:Sam Hill", "Assigned Name:Pat Lee"), items(list, 2))
        pick(list, 0)
        dialogButton("Delete")
        waitFor { list.adapter.count == 1 }
        assertEquals(listOf("Assigned Name:Pat Lee"), items(list))
        // The delete both removes the row from the list and deletes the server row.
        assertNull(one("timesheets", "timesheetid", first))
        // an entry edited on the timesheet screen shows as saved once that screen closes
        pick(list, 0)
        dialogButton("Edit")
        val change = started(Add_Project_timesheets::class.java)
        val sheet = follow(change)
        type(sheet, R.id.ed_totime, "12:00:00 PM")
        click(sheet, R.id.save)
        started(Project_timesheets::class.java)
        // The log screen gets RESULT_CANCELED with no data, as when the timesheet screen simply
        // closes. It must still show the saved end time, which arrayList_msg holds as the text of
        // the remaining entry.
        shadowOf(log).receiveResult(change, Activity.RESULT_CANCELED, null)
        assertEquals(true, waitFor { (log as loghours).arrayList_msg.single().endsWith("EndTime 05/06/2025 12:00:00 PM") })
    }
}
