/*
 * Drives the appointment, service, staff, booking, inquiry, event, settings, sync and report
 * screens under Robolectric against ApiServer. It asserts on the rows the server ends up holding
 * and on the intents the screens start. Each test first calls shop to sign an account in and get
 * its venid, then seeds rows through appointment, person, service or server.insert, opens a
 * screen, acts on it through type, click, row, pick, pickDate and pickTime, and reads results back
 * by venid with record. Started screens are taken in order from one queue through nextScreen and
 * started, so a test must claim each start it causes before it checks the next one. Tests that
 * switch the app to its customer mode set globalclass.APP_NAME and restore it in a finally block.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.SearchView
import android.widget.Spinner
import com.imanoweb.calendarview.DayView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.AccountRoutes
import standin.ApiServer
import standin.ApiServer.str
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The appointment, service, staff, booking and inquiry jobs, through their screens, against the stand-in server. */
class AppointmentBookingTest : AppTestBase() {

    /**
     * Day part of every date string the fixtures store and the assertions expect, for example
     * "$today 11:00:00 PM". pickDate defaults to the current day, so picked dates agree with it.
     */
    private val today: String = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date())

    /**
     * A business (or a customer of one) signed in through Login; returns its venid. The session store is
     * let settle around the sign-in, a fresh token of this account is stored once it has, and the
     * dashboard is opened again to load the login settings with it.
     */
    private fun shop(email: String, customerOf: String? = null): String {
        // A business reuses the account already stored under email, or creates one. A customer
        // gets a new customers row under the business's venid, with the password "custpw1" that
        // the login and freshToken calls below depend on.
        val account = if (customerOf == null) AccountRoutes.byEmail(server, email) ?: business(email) else server.insert("customers", "clientid", ApiServer.map(
            "type", "customer", "venid", customerOf, "emailid", email, "password", "custpw1", "firstname", "Cy",
            "lastname", "Ray", "phoneno", "5550104", "settings", "Global"))
        // Starts queued during setup are drained so that none of them is taken for the screen a
        // test expects next.
        sessionSettled()
        while (app.nextStartedActivity != null) continue
        // A business goes through signIn. A customer goes through the customer login, whose
        // resulting intent is followed.
        if (customerOf == null) signIn(email) else follow(login(email, "custpw1", customer = true))
        sessionSettled()
        // The customer variant passes the password and the "customer" type so the token belongs to
        // that account.
        if (customerOf == null) freshToken(email) else freshToken(email, "custpw1", "customer")
        // the dashboard, opened again, loads the login settings with that token
        dashboard = open(MainActivity::class.java)
        // Returns only after the dashboard reports Dataloaded, so the login settings are in place
        // before any test screen opens.
        waitFor { dashboard.Dataloaded }
        sessionSettled()
        // The dashboard may start screens while it loads; draining them keeps the queue empty for
        // the test body.
        while (app.nextStartedActivity != null) continue
        // For a customer this is the venid the row was inserted with, that of its business, so
        // records the test reads by venid belong to the business.
        return str(account, "venid")
    }

    /** The dashboard shop opened last. */
    private lateinit var dashboard: MainActivity


    /** The next screen started (Login, which dashboards of earlier tests start once signed out, is passed over). */
    private fun nextScreen(): Intent? {
        // Pops starts until one is not Login. An empty queue gives null, which ends the loop and
        // is returned.
        var i = nextStarted()
        while (i?.component?.className == Login::class.java.name) i = nextStarted()
        return i
    }

    /** The next screen started, which must be cls. */
    override fun started(cls: Class<*>): Intent {
        val i = nextScreen()
        // When nothing was started, i is null and this assertion fails before the !! below is
        // reached.
        assertEquals(cls.name, i?.component?.className)
        return i!!
    }

    /** An appointment (or event) as Add_Appointments stores it, today at 11:58 PM. */
    private fun appointment(venid: String, first: String, events: String = "appointment",
                            from: String = "11:58:00 PM", to: String = "11:59:00 PM"): MutableMap<String, Any?> {
        // One string serves as the schedule, from and end times, so the screens and the expected
        // values see the same instant. The default 11:58–11:59 PM slot can be overridden, as the
        // day view test does with 10:00–11:00 AM.
        val at = "$today $from"
        val end = "$today $to"
        // events is the field the list screens split on: Listappointments shows only "appointment"
        // rows and List_Events only "event" rows, as the two long-press tests check.
        return server.insert("appointments", "appid", ApiServer.map("venid", venid, "events", events,
            "firstname", first, "lastname", "Lee", "emailid", "${first.lowercase()}@mail.example", "phoneno", "5550100",
            "location", "MyBusiness", "address", "NA", "city", "NA", "state", "NA", "zip", "0", "repeat", "Every Day",
            "endon", "NA", "status", "Scheduled", "comments", "First visit", "servicename", "Haircut", "serviceid", "",
            "staffname", "Sam Cole", "staffid", "0", "staffasign", "", "every", "0", "times", "1", "zone", "0",
            "clientid", "", "busy", "Busy", "schedule_starttime", at, "schedule_endtime", end, "fromtime", at,
            "totime", end, "endtime", end, "allday", "False", "multiple", "False"))
    }

    /**
     * Inserts a bookings or inquiries row, with id naming the key column. active is the state code
     * the tests check: an inquiry at "1" shows in the active list and "2" in the archive, and a
     * move to bookings sets "3"; a booking starts at "3" and marking it completed sets "4".
     */
    private fun person(table: String, id: String, venid: String, first: String, active: String) =
        server.insert(table, id, ApiServer.map("venid", venid, "firstname", first, "lastname", "Lee",
            "emailid", "${first.lowercase()}@mail.example", "phoneno", "5550100", "address", "1 Elm St", "city", "Austin",
            "state", "Texas", "country", "United States", "zipcode", "73301", "description", "Wedding", "staffid", "0",
            "updatedby", "0", "customerid", "", "clientid", "", "active", active))

    /**
     * Opening hours are 09:00 AM to 05:00 PM today with a duration of "01h 30m". The edit test
     * expects fromtime to survive a save unchanged.
     */
    private fun service(venid: String, name: String) = server.insert("services", "serviceid", ApiServer.map(
        "venid", venid, "servicename", name, "businesscategory", "Hair", "servicedesc", "Cut and wash", "staffname", "0",
        "serviceamount", "40", "duration", "01h 30m", "times", "1", "every", "0", "repeat", "Every Day", "endon", "After",
        "breakftime", "", "breakttime", "", "fromtime", "$today 09:00:00 AM", "totime", "$today 05:00:00 PM",
        "endtime", "$today 05:00:00 PM", "schedule_starttime", "$today 09:00:00 AM", "due", "7", "address", "1 Elm St",
        "city", "Austin", "state", "Texas", "zipcode", "73301", "country", "United States"))

    /**
     * Each adapter item's toString, in adapter order. A list without an adapter yields an empty
     * list.
     */
    private fun rowsOf(lv: ListView) = (0 until (lv.adapter?.count ?: 0)).map { lv.adapter.getItem(it).toString() }

    /** Clicks the row showing text once the list shows it. */
    private fun row(lv: ListView, text: String) {
        // The failure message lists the rows that were present, which shows why the text was
        // missing.
        assertTrue("no row $text in ${rowsOf(lv)}", waitFor { text in rowsOf(lv) })
        val pos = rowsOf(lv).indexOf(text)
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible one; position 5 with first visible 3 is child 2.
        lv.performItemClick(lv.getChildAt(pos - lv.firstVisiblePosition), pos, lv.adapter.getItemId(pos))
        // Runs the work the click handler posted, such as starting a screen or opening a dialog,
        // before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun row(a: Activity, listId: Int, text: String) = row(a.findViewById(listId), text)

    /** The list of the dialog showing last (the staff and option lists). */
    private fun dialogList(): ListView {
        // Polls until the latest dialog is showing and its R.id.listview has an adapter, so the
        // rows can be read straight away.
        var lv: ListView? = null
        waitFor {
            lv = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.listview)
            lv?.adapter != null
        }
        return lv!!
    }

    /** Picks an entry of a drop-down, as a tap in its list does (the spinner tells its listener once laid out). */
    private fun choose(sp: Spinner, position: Int) {
        // animate false sets the position without a scroll animation. The measure and layout below
        // are what make the spinner report the choice.
        sp.setSelection(position, false)
        sp.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
        sp.layout(sp.left, sp.top, sp.left + 600, sp.top + 80)
        // Delivers the selection callback posted during layout.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    private fun button(which: Int) {
        (latest() as AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The field's click opens a DatePickerDialog. Its date is set from c and confirmed; Calendar's
     * zero-based MONTH matches what updateDate takes.
     */
    private fun pickDate(a: Activity, id: Int, c: Calendar = Calendar.getInstance()) {
        click(a, id)
        (latest() as DatePickerDialog).updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        button(DialogInterface.BUTTON_POSITIVE)
    }

    /**
     * hour is on the 24-hour clock: 23 and 0 become the "11:00:00 PM" the booking test expects.
     */
    private fun pickTime(a: Activity, id: Int, hour: Int, minute: Int) {
        click(a, id)
        (latest() as TimePickerDialog).updateTime(hour, minute)
        button(DialogInterface.BUTTON_POSITIVE)
    }

    /** Follows the picker the caller started, lets choose act in it, and hands its result back to the caller. */
    private fun pick(caller: Activity, choose: (Activity) -> Unit) {
        // Taking the request off the queue both claims the picker's start and keeps the intent
        // that receiveResult needs to match the result to its request.
        val request = nextScreen()!!
        val picker = follow(request)
        choose(picker)
        // The picker must finish by itself after the choice; the duration test ends its picker
        // with finish so this still passes.
        assertTrue(waitFor { picker.isFinishing })
        // Hands the picker's result code and intent to the caller's onActivityResult, as returning
        // from the picker would.
        shadowOf(caller).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first, with each view before its children, so the first match is the outermost one.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** Clicks the button described or labelled so (the add buttons carry no id). */
    private fun clickDescribed(a: Activity, description: String) = views(a.window.decorView)
        .first { it.contentDescription == description || (it is android.widget.TextView && it.text.toString() == description) }
        .performClick()

    /** Waits until the screen has read the session (its token), as a user's first tap would. */
    private fun <T : Activity> ready(a: T): T {
        // runCatching turns a missing getToken or a failing call into null, so the wait also fails
        // for a screen without that method.
        assertTrue(waitFor { runCatching { a.javaClass.getMethod("getToken").invoke(a) }.getOrNull() != null })
        return a
    }

    /**
     * First row of table stored under venid, or null when there is none; the stopped-move test
     * depends on the null.
     */
    private fun record(table: String, venid: String) = server.first(table) { str(it, "venid") == venid }

    // ---- appointments --------------------------------------------------------------------------

    @Test
    fun bookAnAppointmentWithServiceStaffAndStatusThenSeeTheMonth() {
        // The staff row gives the Select dialog a "Sam Cole" entry, and its id is expected back in
        // staffasign.
        val venid = shop("book@mail.example")
        val staff = server.insert("staff", "staffid", ApiServer.map("venid", venid, "firstname", "Sam", "lastname", "Cole"))
        val haircut = service(venid, "Haircut")
        val add = open(Add_Appointments::class.java)
        // Waits until finalzone is set before the form is filled.
        waitFor { add.finalzone != null }
        type(add, R.id.firstname, "Ann")
        type(add, R.id.lastname, "Lee")
        type(add, R.id.email, "ann@mail.example")
        type(add, R.id.phone, "5550101")
        type(add, R.id.purpose, "First visit")
        click(add, R.id.location)
        // The mybusiness choice is stored as location "MyBusiness".
        pick(add) { click(it, R.id.mybusiness) }
        click(add, R.id.status)
        pick(add) { row(it, R.id.listview, "Confirmed") }
        click(add, R.id.serviceoffered)
        // The picker's Add button must start Addservices; that start is claimed but not followed,
        // and the seeded Haircut is picked instead.
        pick(add) {
            clickDescribed(it, "Add")
            started(Addservices::class.java)
            row(it, R.id.listview, "Haircut")
        }
        pickDate(add, R.id.appointmentdate)
        // 23:00 to 23:30 on today's date, stored as "11:00:00 PM" and "11:30:00 PM".
        pickTime(add, R.id.sfrom, 23, 0)
        pickTime(add, R.id.sto, 23, 30)
        clickDescribed(add, "Select")
        row(dialogList(), "Sam Cole")
        // Saving opens the month view with det, the fetched appointments as JSON, which must
        // include Ann.
        click(add, R.id.r1)
        val month = started(Monthlyapp::class.java)
        val r = record("appointments", venid)!!
        assertEquals(listOf("Ann", "Confirmed", "MyBusiness", "Haircut", str(haircut, "serviceid"), "Sam Cole",
            str(staff, "staffid"), "$today 11:00:00 PM", "$today 11:30:00 PM", "appointment"),
            listOf("firstname", "status", "location", "servicename", "serviceid", "staffname", "staffasign",
                "schedule_starttime", "schedule_endtime", "events").map { str(r, it) })
        assertTrue(month.getStringExtra("det")!!.contains("\"firstname\":\"Ann\""))
    }

    @Test
    fun appointmentsHomeOpensItsScreensWithTheFetchedCalendar() {
        val venid = shop("home@mail.example")
        appointment(venid, "Ann")
        val home = open(Appointments::class.java)
        // json1 holds the fetched calendar that the monthly and daily buttons pass on as det.
        waitFor { home.json1 != null }
        click(home, R.id.monthly)
        assertTrue(started(Monthlyapp::class.java).getStringExtra("det")!!.contains("\"firstname\":\"Ann\""))
        click(home, R.id.daily)
        assertTrue(started(Dailyapp::class.java).getStringExtra("det")!!.contains("\"firstname\":\"Ann\""))
        click(home, R.id.googlecalendarsync)
        started(Googlec_Sync::class.java)
        click(home, R.id.icalendardownload)
        started(Ical_Download::class.java)
        click(home, R.id.allappointments)
        started(Listappointments::class.java)
        click(home, R.id.allevents)
        started(List_Events::class.java)
        click(home, R.id.exportappointments)
        // The report title carries a trailing space.
        assertEquals("Appointment ", started(Appointment_report::class.java).getStringExtra("Title"))
    }

    @Test
    fun monthShowsTheDaysAppointmentsOpensOneAndOffersTheAddChoice() {
        val venid = shop("month@mail.example")
        val ann = appointment(venid, "Ann")
        // det is a JSON array, here holding only Ann's row.
        val month = open(Monthlyapp::class.java, intentOf(Monthlyapp::class.java)
            .putExtra("det", "[" + ApiServer.GSON.toJson(ann) + "]"))
        // Midnight of today: a DayView matches only when its date equals this instant to the
        // millisecond.
        val start = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        views(month.findViewById(R.id.calendar_view)).first { it is DayView && it.date == start.time }.performClick()
        // Rows read first name "with" staff name, from the appointment's firstname and staffname
        // fields.
        row(month, R.id.list, "Ann with Sam Cole")
        assertTrue(started(Edit_Appointments::class.java).getStringExtra("det")!!.contains(str(ann, "appid")))
        click(month, R.id.imageButtons)
        // The add button offers a choice list; "Add Event" confirmed with the neutral button
        // starts the event form.
        row(dialogList(), "Add Event")
        button(DialogInterface.BUTTON_NEUTRAL)
        started(Add_Eventsappon::class.java)
    }

    @Test
    fun appointmentListShowsAppointmentsAndLongPressDeletesOne() {
        val venid = shop("list@mail.example")
        appointment(venid, "Ann")
        appointment(venid, "Staff meeting", "event")
        val list = open(Listappointments::class.java)
        val lv = list.findViewById<ListView>(R.id.listview)
        // The event row is absent, so Ann is row 0 and the only row.
        assertTrue(waitFor { rowsOf(lv) == listOf("Ann") })
        // Calls the listener directly with no row view, at position 0, to open the delete
        // confirmation.
        lv.onItemLongClickListener.onItemLongClick(lv, null, 0, 0)
        assertEquals("Are you sure you want to delete?", dialogMessage())
        button(DialogInterface.BUTTON_POSITIVE)
        assertTrue(waitFor { rowsOf(lv).isEmpty() })
        // Only the appointment was deleted; the event under the same venid is still there.
        assertEquals(listOf("Staff meeting"), server.select("appointments") { str(it, "venid") == venid }.map { str(it, "firstname") })
    }

    @Test
    fun editAnAppointmentFromTheListChangesStatusLocationAndPurpose() {
        val venid = shop("edit@mail.example")
        appointment(venid, "Ann")
        val list = open(Listappointments::class.java)
        row(list, R.id.listview, "Ann")
        val edit = ready(follow(started(Edit_Appointments::class.java)))
        // The form shows only the time part of schedule_starttime.
        assertEquals("11:58:00 PM", edit.findViewById<android.widget.EditText>(R.id.sfrom).text.toString())
        click(edit, R.id.status)
        pick(edit) { row(it, R.id.listview, "Completed") }
        click(edit, R.id.location)
        // Choosing the client's location requires an address; saving it with r1 returns
        // "clientlocation" and fills address and city.
        pick(edit) {
            click(it, R.id.clientlocation)
            type(it, R.id.addressline, "9 Oak Road")
            type(it, R.id.clientcity, "Dallas")
            type(it, R.id.clientstate, "Texas")
            type(it, R.id.postalcode, "75001")
            click(it, R.id.r1)
        }
        type(edit, R.id.purpose, "Trim only")
        click(edit, R.id.r1)
        started(Listappointments::class.java)
        val r = record("appointments", venid)!!
        // The start time was not touched, so it must come back as stored.
        assertEquals(listOf("Completed", "clientlocation", "9 Oak Road", "Dallas", "Trim only", "$today 11:58:00 PM"),
            listOf("status", "location", "address", "city", "comments", "schedule_starttime").map { str(r, it) })
    }

    @Test
    fun anAppointmentOpensANewInvoiceForItsClient() {
        val venid = shop("inv@mail.example")
        val ann = appointment(venid, "Ann")
        val edit = ready(open(Edit_Appointments::class.java, intentOf(Edit_Appointments::class.java)
            .putExtra("det", ApiServer.GSON.toJson(ann))))
        // The invoice form opens prefilled with the client's names and the appointment's start as
        // its date.
        click(edit, R.id.createinv)
        val invoice = started(Add_Invoice_web::class.java)
        assertEquals(listOf("Ann", "Lee", "$today 11:58:00 PM"),
            listOf("firstname", "lastname", "date").map { invoice.getStringExtra(it) })
    }

    // ---- services -----------------------------------------------------------------------------

    @Test
    fun addAServiceWithStaffHoursAndPlaceThenReturnToTheList() {
        val venid = shop("addsvc@mail.example")
        val services = open(Services::class.java)
        click(services, R.id.imageButtons)
        val add = follow(started(Addservices::class.java)) as Addservices
        // Waits until sdf is set before any date or time is picked.
        waitFor { add.sdf != null }
        type(add, R.id.sname, "Massage")
        type(add, R.id.categ, "Spa")
        type(add, R.id.desc, "Full body")
        clickDescribed(add, "Select")
        row(dialogList(), "Pat Lee")
        type(add, R.id.amount, "60")
        type(add, R.id.dueindays, "7")
        pickDate(add, R.id.sdate)
        pickTime(add, R.id.sfrom, 9, 0)
        pickTime(add, R.id.sto, 17, 0)
        // A duration of 00h 00m makes the times screen refuse to list break slots.
        type(add, R.id.hhdu, "00")
        type(add, R.id.mmdu, "00")
        click(add, R.id.interval)
        pick(add) { // a duration of nothing is refused, and the times screen stays open
            assertEquals("please select Valid Duration, Service From & To Time", shadowOf(latest() as AlertDialog).message)
            it.finish()
        }
        // With 01h 30m the screen lists break starts; picking 10:30 AM gives a break ending 12:00
        // PM, 10:30 plus 1:30, as asserted below.
        type(add, R.id.hhdu, "01")
        type(add, R.id.mmdu, "30")
        click(add, R.id.interval)
        pick(add) {
            row(it, R.id.dulist, "10:30:00 AM")
            click(it, R.id.save)
        }
        // Position 2 of the end-on drop-down opens a list; "After 2 Times" is stored as endon
        // "After" with times "2".
        choose(add.findViewById(R.id.endonsp), 2)
        row(dialogList(), "After 2 Times")
        type(add, R.id.addr, "1 Elm St")
        click(add, R.id.coun)
        // State is picked after country; Ontario is expected to be listed once Canada is chosen.
        pick(add) { row(it, R.id.list, "Canada") }
        click(add, R.id.state)
        pick(add) { row(it, R.id.list, "Ontario") }
        type(add, R.id.city, "Toronto")
        type(add, R.id.zip, "M5H")
        click(add, R.id.save)
        started(Services::class.java)
        val r = record("services", venid)!!
        // staffname is expected as "0" even though Pat Lee was picked in the dialog.
        assertEquals(listOf("Massage", "0", "01h 30m", "After", "2", "$today 09:00:00 AM", "$today 05:00:00 PM",
            "$today 10:30:00 AM", "$today 12:00:00 PM", "Canada", "Ontario"),
            listOf("servicename", "staffname", "duration", "endon", "times", "fromtime", "totime", "breakftime",
                "breakttime", "country", "state").map { str(r, it) })
    }

    @Test
    fun editAServiceFromTheListStoresTheNewPriceThatTheRecentFeedOpensReadOnlyOnce() {
        business("editsvc@mail.example")
        // Changes the package of the account created just above; shop then finds that same account
        // by email.
        AccountRoutes.setPackage(server, "editsvc@mail.example", "business", null)
        val venid = shop("editsvc@mail.example")
        val haircut = service(venid, "Haircut")
        service(venid, "Colour")
        val services = open(Services::class.java)
        row(services, R.id.listview1, "Haircut")
        // The list shows the services in the order they were inserted.
        assertEquals(listOf("Haircut", "Colour"), rowsOf(services.findViewById(R.id.listview1)))
        // det must carry the tapped service's id.
        val edit = follow(started(Editservices::class.java).also { assertTrue(it.getStringExtra("det")!!.contains(str(haircut, "serviceid"))) }) as Editservices
        waitFor { edit.sdf != null }
        assertEquals("09:00:00 AM", edit.findViewById<android.widget.EditText>(R.id.sfrom).text.toString())
        type(edit, R.id.amount, "45")
        click(edit, R.id.interval)
        // A break start of 03:00 PM is shown in the interval field and stored as breakftime.
        pick(edit) {
            row(it, R.id.dulist, "03:00:00 PM")
            click(it, R.id.save)
        }
        assertEquals("03:00:00 PM", edit.findViewById<android.widget.EditText>(R.id.interval).text.toString())
        click(edit, R.id.save)
        started(Services::class.java)
        val r = record("services", venid)!!
        assertEquals(listOf("Haircut", "45", "01h 30m", "$today 09:00:00 AM", "$today 03:00:00 PM"),
            listOf("servicename", "serviceamount", "duration", "fromtime", "breakftime").map { str(r, it) })
        // The save is listed in the recent activity feed under Service.
        tap(dashboard, "RecentActivity")
        val menu = follow(started(Recent_activity::class.java))
        row(menu, R.id.list, "Service")
        val lv = follow(started(Recent_inquiry::class.java)).findViewById<ListView>(R.id.listview)
        assertTrue(waitFor { rowsOf(lv).size == 1 })
        // The feed row puts two spaces around "WAS MODIFIED".
        assertTrue(rowsOf(lv)[0], rowsOf(lv)[0].startsWith("Haircut  WAS MODIFIED  ON"))
        lv.performItemClick(null, 0, 0)
        // Opened from the feed, the service form hides its save button; opened from the Services
        // list below, it shows it.
        assertEquals(View.INVISIBLE, follow(started(Editservices::class.java)).findViewById<View>(R.id.save).visibility)
        row(open(Services::class.java), R.id.listview1, "Haircut")
        assertEquals(View.VISIBLE, follow(started(Editservices::class.java)).findViewById<View>(R.id.save).visibility)
    }

    // ---- staff ----------------------------------------------------------------------------------

    @Test
    fun staffListOpensAMemberAndTheAddButtonOpensThePortal() {
        val venid = shop("staff@mail.example")
        server.insert("staff", "staffid", ApiServer.map("venid", venid, "firstname", "Sam", "lastname", "Cole",
            "emailid", "sam@mail.example", "permission", "Full Access", "notification", "YES"))
        val staff = open(Staff::class.java)
        row(staff, R.id.listview2, "Sam Cole")
        // The list also holds "Pat Lee", which this test never inserts, ahead of Sam.
        assertEquals(listOf("Pat Lee", "Sam Cole"), rowsOf(staff.findViewById(R.id.listview2)))
        val member = follow(started(Edit_Staff::class.java))
        // The member form fills asynchronously, so the email is waited for; the check box must
        // then be ticked.
        assertTrue(waitFor { member.findViewById<android.widget.EditText>(R.id.email).text.toString() == "sam@mail.example" })
        assertTrue(member.findViewById<android.widget.CheckBox>(R.id.check).isChecked)
        clickDescribed(staff, "Add")
        val portal = follow(started(Add_staff::class.java))
        // The add button opens a web page at the portal host rather than a form.
        assertEquals(globalclass.portalHost + "/staffhome.aspx",
            shadowOf(portal.findViewById<android.webkit.WebView>(R.id.website)).lastLoadedUrl)
    }

    // ---- bookings -------------------------------------------------------------------------------

    @Test
    fun addABookingForATypedCustomer() {
        val venid = shop("addbook@mail.example")
        val booking = open(Booking::class.java)
        click(booking, R.id.imageButtons)
        // The add button starts AddBooking, and ready waits for its token before any field is
        // filled.
        val add = ready(follow(started(AddBooking::class.java)))
        type(add, R.id.first, "Cal")
        type(add, R.id.last, "Ng")
        type(add, R.id.email, "cal@mail.example")
        type(add, R.id.phone, "5550102")
        type(add, R.id.address, "2 Pine St")
        type(add, R.id.city, "Austin")
        click(add, R.id.country)
        pick(add) { row(it, R.id.list, "United States") }
        click(add, R.id.state)
        pick(add) { row(it, R.id.list, "Texas") }
        type(add, R.id.zipcode, "73301")
        type(add, R.id.description, "Birthday")
        click(add, R.id.save)
        started(Booking::class.java)
        val r = record("bookings", venid)!!
        // A new booking is stored with active "3".
        assertEquals(listOf("Cal", "cal@mail.example", "United States", "Texas", "Birthday", "3"),
            listOf("firstname", "emailid", "country", "state", "description", "active").map { str(r, it) })
    }

    @Test
    fun bookingsListOpensABookingThatEditMarksCompleted() {
        val venid = shop("editbook@mail.example")
        val bea = person("bookings", "bookid", venid, "Bea", "3")
        val booking = open(Booking::class.java)
        row(booking, R.id.listview, "Bea")
        val edit = ready(follow(started(EditBooking::class.java).also { assertTrue(it.getStringExtra("det")!!.contains(str(bea, "bookid"))) }))
        // Ticking check1 marks the booking completed, stored as active "4" along with the new
        // phone.
        click(edit, R.id.check1)
        type(edit, R.id.phone, "5550199")
        click(edit, R.id.save)
        started(Booking::class.java)
        val r = record("bookings", venid)!!
        assertEquals(listOf("4", "5550199"), listOf("active", "phoneno").map { str(r, it) })
    }

    @Test
    fun bookingSearchOpensTheBookingFound() {
        val venid = shop("findbook@mail.example")
        person("bookings", "bookid", venid, "Al", "3")
        val bea = person("bookings", "bookid", venid, "Bea", "3")
        val booking = open(Booking::class.java)
        val list = booking.findViewById<ListView>(R.id.listview)
        assertTrue(waitFor { rowsOf(list).size == 2 })
        val menu = shadowOf(booking).optionsMenu
        // Expands the search action from the options menu so its SearchView exists.
        assertTrue(menu.performIdentifierAction(R.id.action_search, 0))
        (menu.findItem(R.id.action_search).actionView as SearchView).setQuery("Bea", false)
        assertTrue(waitFor { rowsOf(list) == listOf("Bea") })
        row(list, "Bea")
        assertTrue(started(EditBooking::class.java).getStringExtra("det")!!.contains(str(bea, "bookid")))
    }

    // ---- inquiries ------------------------------------------------------------------------------

    @Test
    fun inquiryHubOpensItsListsAndTheReport() {
        shop("hub@mail.example")
        val hub = open(mainInquiry::class.java)
        click(hub, R.id.active)
        started(activeinquiry::class.java)
        click(hub, R.id.archive)
        started(archiveinquiry::class.java)
        click(hub, R.id.allinquiries)
        // Each list button opens the same Inquiry screen; only the URLname extra differs.
        assertEquals("/inquiries/selectinquiries", started(Inquiry::class.java).getStringExtra("URLname"))
        click(hub, R.id.movebooking)
        assertEquals("/inquiries/inquiriestobookings", started(Inquiry::class.java).getStringExtra("URLname"))
        click(hub, R.id.exportinquiries)
        assertEquals("/inquiriesreport.svc/report", started(Inquiry_report::class.java).getStringExtra("URLname"))
    }

    @Test
    fun addAnInquiryForAPickedCustomerFromTheActiveList() {
        val venid = shop("addinq@mail.example")
        val dee = server.insert("customers", "clientid", ApiServer.map("type", "customer", "venid", venid,
            "firstname", "Dee", "lastname", "Park", "emailid", "dee@mail.example", "phoneno", "5550103",
            "address", "3 Ash St", "city", "Austin", "state", "Texas", "country", "United States", "zipcode", "73301"))
        val active = open(activeinquiry::class.java)
        clickDescribed(active, "Add")
        val add = ready(follow(started(Add_Inquiry::class.java)))
        click(add, R.id.customerlist)
        // The picked customer's clientid and names go into the inquiry.
        pick(add) { row(it, R.id.listview, "Dee Park") }
        type(add, R.id.description, "Quote for a deck")
        click(add, R.id.save)
        started(mainInquiry::class.java)
        val r = record("inquiries", venid)!!
        // A new inquiry is stored with active "1".
        assertEquals(listOf("Dee", str(dee, "clientid"), "Quote for a deck", "1"),
            listOf("firstname", "clientid", "description", "active").map { str(r, it) })
    }

    @Test
    fun activeListShowsOnlyActiveInquiriesAndArchivesOne() {
        val venid = shop("activeinq@mail.example")
        val ivy = person("inquiries", "customerid", venid, "Ivy", "1")
        person("inquiries", "customerid", venid, "Old", "2")
        val active = open(activeinquiry::class.java)
        // Only the inquiry with active "1" is listed; Old, at "2", is not.
        row(active, R.id.listview, "Ivy")
        assertEquals(listOf("Ivy"), rowsOf(active.findViewById(R.id.listview)))
        val edit = ready(follow(started(Editinquiry::class.java)))
        assertEquals("Move to archive:", edit.findViewById<android.widget.TextView>(R.id.move).text.toString())
        // Ticking check and saving moves the inquiry to the archive, active "2".
        click(edit, R.id.check)
        click(edit, R.id.save)
        started(mainInquiry::class.java)
        assertEquals("2", str(ivy, "active"))
    }

    @Test
    fun archivedInquiryIsReopenedFromTheArchive() {
        val venid = shop("archinq@mail.example")
        val old = person("inquiries", "customerid", venid, "Old", "2")
        val archive = open(archiveinquiry::class.java)
        row(archive, R.id.listview, "Old")
        val edit = ready(follow(started(Editinquiry::class.java)))
        // From the archive the same check and save set active back to "1".
        click(edit, R.id.check)
        click(edit, R.id.save)
        started(mainInquiry::class.java)
        assertEquals("1", str(old, "active"))
    }

    /** Opens the named inquiry for editing from the All Inquiry list. */
    private fun editFromAllInquiries(name: String): Activity {
        // Matches the extras the hub's all-inquiries button sends; methodname names the result
        // field of the reply.
        val all = open(Inquiry::class.java, intentOf(Inquiry::class.java).putExtra("Title", "All Inquiry")
            .putExtra("URLname", "/inquiries/selectinquiries").putExtra("methodname", "selectinquiriesResult"))
        // This list shows full names, first and last.
        row(all, R.id.listview, name)
        return ready(follow(started(Editinquiry::class.java)))
    }

    @Test
    fun anInquiryMovedToBookingsBecomesABooking() {
        val venid = shop("moveinq@mail.example")
        val ivy = person("inquiries", "customerid", venid, "Ivy", "1")
        val edit = editFromAllInquiries("Ivy Lee")
        // Choosing position 1 moves the inquiry to bookings at once, without save: its active
        // becomes "3" and a booking row with its customerid appears.
        choose(edit.findViewById(R.id.spinner), 1)
        started(mainInquiry::class.java)
        assertEquals("3", str(ivy, "active"))
        assertEquals(str(ivy, "customerid"), str(record("bookings", venid), "customerid"))
        val moved = open(Inquiry::class.java, intentOf(Inquiry::class.java).putExtra("Title", "Moved")
            .putExtra("URLname", "/inquiries/inquiriestobookings").putExtra("methodname", "inquiriestobookingsResult"))
        // The moved inquiry then appears in the list of inquiries moved to bookings.
        assertTrue(waitFor { rowsOf(moved.findViewById(R.id.listview)) == listOf("Ivy Lee") })
    }

    @Test
    fun aMoveToBookingsStoppedByItsChecksLeavesSaveUpdatingTheInquiry() {
        val venid = shop("staysinq@mail.example")
        val ivy = person("inquiries", "customerid", venid, "Ivy", "1")
        val edit = editFromAllInquiries("Ivy Lee")
        type(edit, R.id.phone, "")
        // The move checks the form first; an empty phone stops it with a dialog.
        choose(edit.findViewById(R.id.spinner), 1)
        assertEquals("enter the Phone Number", dialogMessage())
        // Position 0 takes the spinner back, so save only updates the inquiry and no booking is
        // made.
        choose(edit.findViewById(R.id.spinner), 0)
        type(edit, R.id.phone, "5550199")
        click(edit, R.id.save)
        started(mainInquiry::class.java)
        assertEquals("5550199", str(ivy, "phoneno"))
        assertEquals(null, record("bookings", venid))
    }

    // ---- events ---------------------------------------------------------------------------------

    @Test
    fun addAnEventWithStaffAndBusyTimeFromTheEventList() {
        val venid = shop("event@mail.example")
        val events = open(List_Events::class.java)
        click(events, R.id.add)
        val add = ready(follow(started(Add_Eventsappon::class.java)))
        type(add, R.id.title, "Team meeting")
        type(add, R.id.email, "team@mail.example")
        type(add, R.id.notes, "Room 2")
        click(add, R.id.timeshownas)
        // "Busy" is stored in the busy field.
        pick(add) { row(it, R.id.listview, "Busy") }
        // This click opens the staff dialog; Pat Lee is stored with staffasign "0".
        click(add, R.id.click)
        row(dialogList(), "Pat Lee")
        pickDate(add, R.id.eventdate)
        // 14:00 to 15:00 is stored as 02:00 PM to 03:00 PM today.
        pickTime(add, R.id.sfrom, 14, 0)
        pickTime(add, R.id.sto, 15, 0)
        click(add, R.id.r1)
        started(List_Events::class.java)
        val r = record("appointments", venid)!!
        assertEquals(listOf("event", "Team meeting", "Busy", "Pat Lee", "0", "$today 02:00:00 PM", "$today 03:00:00 PM"),
            listOf("events", "firstname", "busy", "staffname", "staffasign", "schedule_starttime", "schedule_endtime").map { str(r, it) })
    }

    @Test
    fun eventListShowsEventsAndLongPressDeletesOne() {
        val venid = shop("events@mail.example")
        appointment(venid, "Ann")
        appointment(venid, "Staff meeting", "event")
        val events = open(List_Events::class.java)
        val lv = events.findViewById<ListView>(R.id.listview)
        // Only the event row is listed; the appointment is filtered out.
        assertTrue(waitFor { rowsOf(lv) == listOf("Staff meeting") })
        lv.onItemLongClickListener.onItemLongClick(lv, null, 0, 0)
        button(DialogInterface.BUTTON_POSITIVE)
        assertTrue(waitFor { rowsOf(lv).isEmpty() })
        assertEquals(listOf("Ann"), server.select("appointments") { str(it, "venid") == venid }.map { str(it, "firstname") })
    }

    @Test
    fun editAnEventFromTheListMakesItFree() {
        val venid = shop("editevent@mail.example")
        // Sets times and every on the inserted event so the assertions can check that an edit
        // sends them back as stored.
        appointment(venid, "Staff meeting", "event").putAll(mapOf("times" to "3", "every" to "2"))
        val events = open(List_Events::class.java)
        row(events, R.id.listview, "Staff meeting")
        val edit = ready(follow(started(Edit_Events::class.java)))
        click(edit, R.id.timeshownas)
        pick(edit) { row(it, R.id.listview, "Free") }
        type(edit, R.id.notes, "Moved online")
        click(edit, R.id.r1)
        started(List_Events::class.java)
        val r = record("appointments", venid)!!
        // Repeat, end-on and start time were not edited and must come back as stored.
        assertEquals(listOf("Free", "Moved online", "Every Day", "NA", "$today 11:58:00 PM"),
            listOf("busy", "comments", "repeat", "endon", "schedule_starttime").map { str(r, it) })
        // the repeat count and interval the event was stored with are sent back unchanged
        assertEquals(listOf("3", "2"), listOf("times", "every").map { str(r, it) })
    }

    @Test
    fun dayViewOpensATappedAppointmentAndOffersTheAddChoice() {
        val venid = shop("daily@mail.example")
        val ann = appointment(venid, "Ann", from = "10:00:00 AM", to = "11:00:00 AM")
        val daily = ready(open(Dailyapp::class.java, intentOf(Dailyapp::class.java)
            .putExtra("det", "[" + ApiServer.GSON.toJson(ann) + "]")))
        val week = daily.findViewById<View>(R.id.weekView)
        // The week view draws nothing until it has a size; 1080 by 1920 is used for measure,
        // layout and the bitmap alike.
        week.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        week.layout(0, 0, 1080, 1920)
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888))
        // The first draw makes the view load its events, which fills json3.
        week.draw(canvas)
        assertTrue(waitFor { (daily.json3?.length() ?: 0) > 0 })
        // A second draw, after loading, lays the loaded appointment out so it gets a rectangle.
        week.draw(canvas)
        // where the week view drew the appointment (the library keeps it to itself)
        val rects = week.javaClass.getDeclaredField("mEventRects").apply { isAccessible = true }.get(week) as List<*>
        val rect = rects.map { r -> r!!.javaClass.getDeclaredField("rectF").apply { isAccessible = true }.get(r) as android.graphics.RectF? }
            .first { it != null }!!
        val t = android.os.SystemClock.uptimeMillis()
        // A down and an up 50 ms later at the rectangle's centre form a tap on the appointment.
        week.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0))
        week.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0))
        // Idling a second runs the delayed tap handling that opens the appointment.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(started(Edit_Appointments::class.java).getStringExtra("det")!!.contains("\"firstname\":\"Ann\""))
        click(daily, R.id.add)
        row(dialogList(), "Add Appointment")
        // "Add Appointment" confirmed with the neutral button starts the appointment form.
        button(DialogInterface.BUTTON_NEUTRAL)
        started(Add_Appointments::class.java)
    }

    // ---- appointment settings, sync, link and report ---------------------------------------------

    @Test
    fun localAppointmentSettingsStoreTheChosenHolidays() {
        shop("settings@mail.example")
        val settings = ready(open(Appointment_settings::class.java,
            intentOf(Appointment_settings::class.java).putExtra("setting", "Local")))
        click(settings, R.id.holidays)
        row(dialogList(), "Sunday")
        button(DialogInterface.BUTTON_NEUTRAL)
        // Confirming the holiday list saves it and goes back to the dashboard with Goback "true".
        assertEquals("true", started(MainActivity::class.java).getStringExtra("Goback"))
        assertEquals("Sunday", str(server.first("accounts") { str(it, "emailid") == "settings@mail.example" }, "localholidays"))
    }

    @Test
    fun globalAppointmentSettingsAreNotChangedFromTheApp() {
        shop("global@mail.example")
        val settings = ready(open(Appointment_settings::class.java,
            intentOf(Appointment_settings::class.java).putExtra("setting", "Global")))
        click(settings, R.id.interval)
        // Under global settings any change is met with a dialog instead of a picker.
        assertTrue(dialogMessage()!!.startsWith("You are using global settings"))
    }

    @Test
    fun calendarSyncOpensTheSyncPageForTheBusinessAndRemovesIt() {
        val venid = shop("sync@mail.example")
        val sync = open(Googlec_Sync::class.java)
        val web = shadowOf(sync.findViewById<android.webkit.WebView>(R.id.website))
        // The venid is URL-safe Base64 without padding, which is how the sync page URL must carry
        // it.
        val venidCode = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(venid.toByteArray())
        assertTrue(waitFor { web.lastLoadedUrl?.contains("Venid=$venidCode") == true })
        assertTrue(web.lastLoadedUrl.startsWith(globalclass.calendarSyncHost + "/creategooglecalendar.aspx?"))
        clickDescribed(sync, "Remove sync")
        button(DialogInterface.BUTTON_POSITIVE)
        // Confirming Remove sync reloads the page with the delete parameter at its end.
        assertTrue(web.lastLoadedUrl.endsWith("&Delete=deletecalendar"))
    }

    @Test
    fun calendarLinkIsMailedThroughAnEmailApp() {
        val venid = shop("ical@mail.example")
        val ical = open(Ical_Download::class.java)
        val message = ical.findViewById<android.widget.EditText>(R.id.message)
        val venidCode = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(venid.toByteArray())
        // The message is filled with the calendar link for this venid; the wait ends once it
        // appears.
        assertTrue(waitFor { message.text.contains("/createical.aspx?Venid=$venidCode") })
        type(ical, R.id.to, "friend@mail.example")
        click(ical, R.id.r1)
        // Sending goes through a chooser whose EXTRA_INTENT is the mail with recipient and text.
        val chooser = nextScreen()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("friend@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals(message.text.toString(), mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * The current day plus one, used as the end date so today's rows fall inside the range.
     */
    private fun tomorrow() = Calendar.getInstance().apply { add(Calendar.DATE, 1) }

    @Test
    fun appointmentReportIsMailedForTheChosenStatus() {
        val venid = shop("appreport@mail.example")
        appointment(venid, "Ann")
        val home = open(Appointments::class.java)
        click(home, R.id.exportappointments)
        val report = ready(follow(started(Appointment_report::class.java)))
        pickDate(report, R.id.startdate)
        pickDate(report, R.id.enddate, tomorrow())
        click(report, R.id.report)
        // One report column and one status are chosen, each confirmed with the neutral button.
        row(dialogList(), "Firstname")
        button(DialogInterface.BUTTON_NEUTRAL)
        click(report, R.id.status)
        row(dialogList(), "Scheduled")
        button(DialogInterface.BUTTON_NEUTRAL)
        click(report, R.id.save)
        started(ExportData::class.java)
        val mail = server.first("outbox") { str(it, "to") == "appreport@mail.example" }!!
        // The report goes to the business's own address and counts the one scheduled appointment.
        assertEquals(listOf("Appointment report (exporttopdf)", "1"), listOf(str(mail, "subject"), str(mail, "rows")))
    }

    @Test
    fun inquiryReportIsMailedToTheBusiness() {
        val venid = shop("inqreport@mail.example")
        person("inquiries", "customerid", venid, "Ivy", "1")
        val hub = open(mainInquiry::class.java)
        click(hub, R.id.exportinquiries)
        val report = ready(follow(started(Inquiry_report::class.java)))
        pickDate(report, R.id.startdate)
        pickDate(report, R.id.enddate, tomorrow())
        click(report, R.id.report)
        row(dialogList(), "FirstName")
        button(DialogInterface.BUTTON_NEUTRAL)
        click(report, R.id.status)
        row(dialogList(), "Active")
        button(DialogInterface.BUTTON_NEUTRAL)
        click(report, R.id.createdby)
        // Picking Pat Lee as creator leaves the field reading "all", as asserted below.
        row(dialogList(), "Pat Lee")
        button(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("all", report.findViewById<android.widget.EditText>(R.id.createdby).text.toString())
        click(report, R.id.save)
        started(ExportData::class.java)
        val mail = server.first("outbox") { str(it, "to") == "inqreport@mail.example" }!!
        // The expected subject repeats the word "report".
        assertEquals(listOf("report report (Pdf)", "1"), listOf(str(mail, "subject"), str(mail, "rows")))
    }

    @Test
    fun aCustomerWritesAnInquiryToItsBusinessAndSeesItsBusinessListed() {
        // Customer mode only holds while APP_NAME is "invoicetemplate"; the finally block sets it
        // back from globalclass.appid so later tests run as a business.
        globalclass.APP_NAME = "invoicetemplate"
        try {
            val venid = str(business("cbiz@mail.example"), "venid")
            shop("cy@mail.example", customerOf = venid)
            val active = open(activeinquiry::class.java)
            // Waits until the screen knows the user is a customer, which makes Add open the
            // customer form.
            waitFor { active.loginuser == "Customer" }
            clickDescribed(active, "Add")
            val add = ready(follow(started(Add_inquirycustomer::class.java)))
            click(add, R.id.selectbusiness)
            // The business dialog lists the customer's business, picked with the neutral button.
            row(dialogList(), "cbiz")
            button(DialogInterface.BUTTON_NEUTRAL)
            type(add, R.id.description, "Need a quote")
            click(add, R.id.save)
            started(mainInquiry::class.java)
            val r = record("inquiries", venid)!!
            // The inquiry is filed under the business's venid with the customer's stored names.
            assertEquals(listOf("Cy", "Ray", "Need a quote", "1"), listOf("firstname", "lastname", "description", "active").map { str(r, it) })
            val again = open(activeinquiry::class.java)
            // For a customer the active list shows the business instead of the inquiry.
            assertTrue(waitFor { rowsOf(again.findViewById(R.id.listview)) == listOf("cbiz") })
        } finally {
            globalclass.APP_NAME = getappname(globalclass.appid)
        }
    }

    @Test
    fun staffPickerHandsTheChosenMemberBackToTheBug() {
        val venid = shop("bugpick@mail.example")
        val sam = server.insert("staff", "staffid", ApiServer.map("venid", venid, "firstname", "Sam", "lastname", "Cole"))
        // With fromclass "bugs" the staff list acts as a picker: a tap finishes it at once with a
        // result.
        val picker = open(Staff::class.java, intentOf(Staff::class.java).putExtra("fromclass", "bugs"))
        row(picker, R.id.listview2, "Sam Cole")
        assertTrue(picker.isFinishing)
        val result = shadowOf(picker).resultIntent
        // The result carries the member's id as stfid and the full name as det.
        assertEquals(listOf(str(sam, "staffid"), "Sam Cole"), listOf(result.getStringExtra("stfid"), result.getStringExtra("det")))
    }

    @Test
    fun aCustomerSeesItsBookingsByBusinessWithoutAddOrMove() {
        globalclass.APP_NAME = "invoicetemplate"
        try {
            val venid = str(business("cshop@mail.example"), "venid")
            shop("cz@mail.example", customerOf = venid)
            val clientid = str(server.first("customers") { str(it, "emailid") == "cz@mail.example" }, "clientid")
            // Sets the inserted booking's clientid to the customer's, tying it to the signed-in
            // customer.
            person("bookings", "bookid", venid, "Cz", "3")["clientid"] = clientid
            val booking = open(Booking::class.java)
            // A customer's bookings are listed by business, and the add button stays hidden.
            assertTrue(waitFor { rowsOf(booking.findViewById(R.id.listview)) == listOf("cshop") })
            assertEquals(View.INVISIBLE, booking.findViewById<View>(R.id.imageButtons).visibility)
            row(booking, R.id.listview, "cshop")
            val edit = follow(started(EditBooking::class.java))
            // The booking opens read-only: save and the move spinner stay hidden, and the hub
            // hides its move-to-bookings button too.
            assertTrue(waitFor { edit.findViewById<View>(R.id.save).visibility == View.INVISIBLE })
            assertEquals(View.INVISIBLE, edit.findViewById<View>(R.id.spinner).visibility)
            val hub = open(mainInquiry::class.java)
            assertTrue(waitFor { hub.findViewById<View>(R.id.movebooking).visibility == View.INVISIBLE })
        } finally {
            globalclass.APP_NAME = getappname(globalclass.appid)
        }
    }
}
