/*
 * Lets a user fill in and submit a calendar event: title, email, a status returned by
 * Status_Events, staff picked from a loaded list, a date, from/to times, an all-day flag, and
 * repeat and end-on options. onCreate looks up the views, wires the listeners and starts a
 * background job that runs collectSession and then, on the main thread, applies backgrounds from
 * colorfeatures. The date and time pickers write formatted text into the form through showDate and
 * updateTime, steered by the date and time marker fields, and copy some values into companion
 * fields shared by all instances. The submit row checks the fields in a fixed order, builds
 * date-time strings and runs saveEvent on an IO thread, while onPostExecute turns str2 into a
 * toast, navigation or alert. For staff, click clears str6 and str7 and runs loadStaffList, and
 * onPostExecute1 shows a multi-choice list whose ticks fill selectastaff and str3.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.Calendar

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View fields stay null until onCreate assigns them, but the property initializers (loading, the
 * URL, resultLauncher1) run when the instance is constructed.
 */
class Add_Eventsappon : FragmentActivity() {
    var title: EditText? = null
    var email: EditText? = null
    var timeshownas: EditText? = null
    var notes: EditText? = null
    var selectastaff: EditText? = null
    var eventdate: EditText? = null
    var sfrom: EditText? = null
    var sto: EditText? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var r1: RelativeLayout? = null
    var linearl1: LinearLayout? = null
    var linearl2: LinearLayout? = null
    var alldayappon: CheckBox? = null
    var repeat: CheckBox? = null
    /**
     * Unlike the other views, these two spinners are assigned inside Enddonspe and Repeatforsp, so
     * they stay null until those run in onCreate.
     */
    var Endonsp: Spinner? = null
    var Repesp: Spinner? = null

    private var calendar: Calendar? = null
    /**
     * year, month and day are set once in onCreate and never updated by a pick, so each date
     * picker opens at the day the screen was created; month is 0-based here.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    /**
     * hour and minute are overwritten by every time pick and feed both pickers, so after picking a
     * from time the to picker opens at that same time.
     */
    private var hour = 0
    private var minute = 0
    var str1: String? = null
    /**
     * Option lists for the end-on and repeat dialogs, rebuilt every time a dialog is opened.
     */
    var str8: ArrayList<String>? = null
    var str9: ArrayList<String>? = null
    var str10: ArrayList<String>? = null
    /**
     * Snapshots of the form text, taken only when the submit row is clicked.
     */
    var _title: String? = null
    var _email: String? = null
    var _timeshownas: String? = null
    var _notes: String? = null
    var _selectastaff: String? = null
    var _eventdate: String? = null
    var _sfrom: String? = null
    var _sto: String? = null
    /**
     * b1 holds the all-day flag and b2 the repeat flag, as the strings "True" or "False" rather
     * than booleans.
     */
    var b1: String? = null
    var b2: String? = null
    /**
     * Date plus time, e.g. eventdate "05-03-" followed by the year and sfrom "09:30:00 AM" give
     * that date, a space, then "09:30:00 AM".
     */
    var eventdate1: String? = null
    var sto1: String? = null
    var totime: String? = null
    var fromtime: String? = null
    var zones: String? = null
    var finalzone: String? = null
    /**
     * Set only when an end-on date is picked: that date, a space and the to-field text as it stood
     * at that moment.
     */
    var endtimes = ""
    var appointment_settings: String? = null
    var session: UserSessionManager? = null
    var permission: String? = null
    var token: String? = null
    var settings: String? = null
    var key: String? = null
    var s1: String? = null
    var str2: String? = null
    /**
     * Count picked in the After dialog, "1" to "5"; the default "1" matches the first row, "After
     * 1 Times".
     */
    var Aftresel = "1"
    /**
     * Interval picked in the weekly or monthly dialog; stays "0" until a row is tapped.
     */
    var Aftresel1 = "0"
    var lvss2: ListView? = null
    var lvss1: ListView? = null
    var lvss: ListView? = null
    var indu: String? = null
    var indufrom: String? = null
    var induto: String? = null
    /**
     * str6 holds display names and str7 the matching ids, index for index; onPostExecute1 relies
     * on both being in the same order.
     */
    var str6 = ArrayList<String>()
    var str7 = ArrayList<String>()
    /**
     * Pipe-joined ids of the ticked staff, e.g. "7|9", or "" when none are ticked.
     */
    var str3: String? = null
    var stafid: String? = null
    var vendorid: String? = null
    var ss1: String? = null
    /**
     * Built with the activity before onCreate runs; shown during the session load and hidden by
     * the result handlers.
     */
    var loading = LoadingDialog(this@Add_Eventsappon)
    private val name = "Add_Events Screen"
    var URL = globalclass.domainURL
    /**
     * Fixed when the instance is constructed from whatever globalclass.domainURL holds at that
     * moment.
     */
    internal val EMPLOYEE_SERVICE_URL = "$URL/calendar/addcalendar"
    private val METHODNAME = "addcalendarResult"

    /**
     * Companion values are static, so they are shared by every instance and outlive a single
     * screen.
     */
    companion object {
        private val TAG = "Add_Eventsappon"
        /**
         * Last from time formatted by updateTime, e.g. "09:30:00 AM".
         */
        var startdate: String? = null
        /**
         * Last event date written by showDate in day-month-year form.
         */
        var sdate1: String? = null
        var durhour: String? = null
        var durmin: String? = null
        /**
         * Raw 24-hour values of the last from (f) and to (t) picks, e.g. 14:05 gives 14 and 5.
         */
        var finthour = 0
        var fintmin = 0
        var tinthour = 0
        var tintmin = 0
        const val TIME_DIALOG_ID = 1111
    }

    var colorfeatures: String? = null

    /**
     * Kept so onDestroy can cancel the session load.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__eventsappon)

        session = UserSessionManager(applicationContext)

        // Empty holder whose element starts null; it is handed to collectSession, which runs on
        // the IO thread.
        val has = Ref.ObjectRef<HashMap<String, String>>()
        // The loader is shown before the job starts, and the job's main-thread step hides it.
        loading.startLoading()

        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                collectSession(has)
                // This step is queued on the main thread, which is still busy running onCreate, so
                // it runs after onCreate returns and rel and backcolor are set by then.
                withContext(Dispatchers.Main) {
                    backgroundcolor()
                    loading.stopLoading()
                }
            }
        }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        title = findViewById<View>(R.id.title) as EditText
        email = findViewById<View>(R.id.email) as EditText
        timeshownas = findViewById<View>(R.id.timeshownas) as EditText
        notes = findViewById<View>(R.id.notes) as EditText
        selectastaff = findViewById<View>(R.id.selectastaff) as EditText
        eventdate = findViewById<View>(R.id.eventdate) as EditText
        sfrom = findViewById<View>(R.id.sfrom) as EditText
        sto = findViewById<View>(R.id.sto) as EditText
        r1 = findViewById<View>(R.id.r1) as RelativeLayout
        linearl1 = findViewById<View>(R.id.linearl1) as LinearLayout
        linearl2 = findViewById<View>(R.id.linearl2) as LinearLayout
        alldayappon = findViewById<View>(R.id.alldayappon) as CheckBox
        repeat = findViewById<View>(R.id.repeat) as CheckBox

        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        // date is still empty here, so showDate writes no field; the +1 turns Calendar's 0-based
        // month into a calendar month.
        showDate(year, month + 1, day)
        hour = calendar!!.get(Calendar.HOUR_OF_DAY)
        minute = calendar!!.get(Calendar.MINUTE)
        // time is still empty, so updateTime fills neither time field at start-up.
        updateTime(hour, minute)
        // When the spinners first lay out they report position 0, which opens no dialog in either
        // listener.
        Repeatforsp()
        Enddonspe()
        // Offset in minutes with the sign flipped, taken at the current instant. For
        // UTC+05:30: 19800000 ms / 1000 / 60 = 330, stored as "-330".
        zones = (Calendar.getInstance().timeZone.getOffset(System.currentTimeMillis()) / 1000 / 60 * -1).toString()

        // INVISIBLE hides the time row but keeps its space, so the layout does not shift.
        alldayappon!!.setOnClickListener {
            if (alldayappon!!.isChecked) {
                linearl1!!.visibility = View.INVISIBLE
            } else {
                linearl1!!.visibility = View.VISIBLE
            }
        }

        repeat!!.setOnClickListener {
            if (repeat!!.isChecked) {
                linearl2!!.visibility = View.VISIBLE
            } else {
                linearl2!!.visibility = View.INVISIBLE
            }
        }

        // Submit: snapshot every field, fill all-day defaults, build the combined strings, then
        // validate.
        r1!!.setOnClickListener {
            _title = title!!.text.toString()
            _email = email!!.text.toString()
            _timeshownas = timeshownas!!.text.toString()
            _notes = notes!!.text.toString()
            _selectastaff = selectastaff!!.text.toString()
            _eventdate = eventdate!!.text.toString()
            _sfrom = sfrom!!.text.toString()
            _sto = sto!!.text.toString()
            _timeshownas = timeshownas!!.text.toString()
            // An all-day event without picked times (the time row is hidden) spans the day.
            if (alldayappon!!.isChecked && _sfrom == "") _sfrom = "12:00:00 AM"
            if (alldayappon!!.isChecked && _sto == "") _sto = "11:59:00 PM"

            // Built before validation, so they are set even when a later check stops the submit.
            eventdate1 = "$_eventdate $_sfrom"
            sto1 = "$_eventdate $_sto"

            if (alldayappon!!.isChecked) {
                b1 = "True"
            } else {
                b1 = "False"
            }

            if (repeat!!.isChecked) {
                b2 = "True"
            } else {
                b2 = "False"
            }

            // Only the first empty field in this order is reported and focused; notes is never
            // checked and may be empty.
            if (_title == "") {
                alertbox("Message", "enter the Title")
                title!!.requestFocus()
            } else if (_email == "") {
                alertbox("Message", "Enter the Email")
                email!!.requestFocus()
            } else if (_timeshownas == "") {
                alertbox("Message", "Enter the Time Shown as")
                timeshownas!!.requestFocus()
            } else if (_selectastaff == "") {
                alertbox("Message", "Enter the Select a Staff")
                selectastaff!!.requestFocus()
            } else if (_eventdate == "") {
                alertbox("Message", "Enter the Event date")
                eventdate!!.requestFocus()
            } else if (_sfrom == "") {
                alertbox("Message", "Enter the From Time")
                sfrom!!.requestFocus()
            } else if (_sto == "") {
                alertbox("Message", "Enter the To Time")
                sto!!.requestFocus()
            } else {
                // The casts hold because both spinner adapters are built from String lists.
                s1 = Repesp!!.selectedItem as String
                ss1 = Endonsp!!.selectedItem as String
                // Returns at once; the save runs on an IO thread.
                doInBackground()
            }
        }

        // Tapping the status field opens Status_Events, and resultLauncher1 puts the returned
        // "status" into it.
        timeshownas!!.setOnClickListener {
            val intent = Intent(this, Status_Events::class.java)
            resultLauncher1.launch(intent)
        }
    }
    override fun onDestroy() {
        // Cancelling keeps the queued main-thread step from running against a destroyed activity;
        // withContext checks for cancellation when it is entered.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult<Intent, ActivityResult>(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Assumes Status_Events always returns data with RESULT_OK; with no data this line
            // throws.
            val data = result.data!!
            val stringExtra = data.getStringExtra("status")
            timeshownas!!.setText(stringExtra)
        }
    }

    /**
     * The dialog does not block, so time is set to "from" before the user can confirm and the
     * listener runs.
     */
    fun setTimefrom(view: View) {
        TimePickerDialog(this, timePickerListener, hour, minute, false).show()
        time = "from"
    }

    /**
     * Shared by both time pickers; the time marker decides whether the pick goes to the from or
     * the to companion fields.
     */
    private val timePickerListener = TimePickerDialog.OnTimeSetListener { _, selectedHour, selectedMinute ->
        hour = selectedHour
        minute = selectedMinute
        updateTime(hour, minute)
        if (time === "from") {
            finthour = hour
            fintmin = minute
        }
        if (time === "to") {
            tinthour = hour
            tintmin = minute
        }
    }

    fun setTimeto(view: View) {
        TimePickerDialog(this, timePickerListener, hour, minute, false).show()
        time = "to"
    }

    /**
     * Like the time pickers, the marker is set after show() but before any pick can arrive.
     */
    fun setDate(view: View) {
        DatePickerDialog(this, myDateListener, year, month, day).show()
        date = "sdate"
    }

    /**
     * The picker gives a 0-based month, so +1 is added; year, month and day are not updated.
     */
    private val myDateListener = DatePickerDialog.OnDateSetListener { _, pickedYear, pickedMonth, pickedDay ->
        showDate(pickedYear, pickedMonth + 1, pickedDay)
    }

    /**
     * time holds "", "from" or "to"; date holds "", "sdate" or "endondate"; each is set by the
     * action that opened the picker.
     */
    var time = ""
    var date = ""

    // Shows the picked time as hh:mm:00 AM/PM in the from or to field
    private fun updateTime(hours: Int, mins: Int) {
        var hours = hours
        var timeSet = ""
        // 24-hour to 12-hour: 13:05 gives "01:05:00 PM", 0:07 gives "12:07:00 AM", and 12:30 stays
        // "12:30:00 PM".
        if (hours > 12) {
            hours -= 12
            timeSet = "PM"
        } else if (hours == 0) {
            hours += 12
            timeSet = "AM"
        } else if (hours == 12) timeSet = "PM" else timeSet = "AM"

        var minutes = ""
        // Zero-padding keeps two digits, so 5 minutes becomes "05".
        minutes = if (mins < 10) "0$mins" else mins.toString()

        var hours1 = ""
        hours1 = if (hours < 10) "0$hours" else hours.toString()
        val aTime = "$hours1:$minutes:00 $timeSet"
        // A from pick also updates the companion startdate; a to pick only updates the field.
        if (time === "from") {
            sfrom!!.setText(aTime)
            startdate = aTime
        }
        if (time === "to") sto!!.setText(aTime)
    }

    /**
     * Formats as day-month-year with zero-padding, e.g. day 5 and month 3 give "05-03-" followed
     * by the year; the date marker picks where it goes.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        var month1 = ""
        var day1 = ""
        month1 = if (month < 10) "0$month" else month.toString()
        day1 = if (day < 10) "0$day" else day.toString()

        if (date === "sdate") {
            eventdate!!.setText("$day1-$month1-$year")
            sdate1 = eventdate!!.text.toString()
        }

        // An end-on pick leaves the event date field alone and only builds endtimes.
        if (date === "endondate") {
            val endDate = "$day1-$month1-$year"
            endtimes = "$endDate ${sto!!.text}"
            println(endDate)
        }
    }

    /**
     * Sets up the end-on spinner: "NA" does nothing, "On" asks for a date and "After" asks for a
     * count.
     */
    private fun Enddonspe() {
        Endonsp = findViewById<View>(R.id.endonsp) as Spinner
        val range = ArrayList<String>()
        range.add("NA")
        range.add("On")
        range.add("After")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, range)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        Endonsp!!.adapter = adapter
        Endonsp!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // date is set after show(), so the pick is routed to endondate in showDate.
                if (position == 1) {
                    DatePickerDialog(this@Add_Eventsappon, myDateListener, year, month, day).show()
                    date = "endondate"
                }
                if (position == 2) {
                    val adb = AlertDialog.Builder(this@Add_Eventsappon)
                    val v = layoutInflater.inflate(R.layout.listvi, null)
                    adb.setView(v)
                    adb.setTitle("End On")
                    adb.setNeutralButton("OK") { _, _ -> }

                    // The list is rebuilt and a new dialog inflated each time "After" is chosen.
                    str8 = ArrayList()
                    str8!!.add("After 1 Times")
                    str8!!.add("After 2 Times")
                    str8!!.add("After 3 Times")
                    str8!!.add("After 4 Times")
                    str8!!.add("After 5 Times")

                    lvss = v.findViewById<View>(R.id.listview) as ListView
                    val adapter1 = ArrayAdapter(this@Add_Eventsappon, android.R.layout.simple_list_item_single_choice, str8!!)
                    lvss!!.adapter = adapter1
                    lvss!!.choiceMode = AbsListView.CHOICE_MODE_SINGLE
                    adb.show()
                    // The listener is attached after show(), before the user can tap; row i maps
                    // to count i+1 as text.
                    lvss!!.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view1, i, il ->
                        if (i == 0) Aftresel = "1"
                        if (i == 1) Aftresel = "2"
                        if (i == 2) Aftresel = "3"
                        if (i == 3) Aftresel = "4"
                        if (i == 4) Aftresel = "5"
                        println(Aftresel)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Sets up the repeat spinner; only "Every Week" and "Every Month" open a dialog, and "Every
     * Day" and "Every Year" keep the current Aftresel1.
     */
    private fun Repeatforsp() {
        Repesp = findViewById<View>(R.id.repeatsp) as Spinner
        val items = ArrayList<String>()
        items.add("Every Day")
        items.add("Every Week")
        items.add("Every Month")
        items.add("Every Year")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)
        Repesp!!.adapter = adapter
        Repesp!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A builder and view are made for every selection, but only positions 1 and 2 show
                // them.
                val adb = AlertDialog.Builder(this@Add_Eventsappon)
                val v = layoutInflater.inflate(R.layout.listvi, null)
                adb.setView(v)
                adb.setTitle("End On")
                adb.setNeutralButton("OK") { _, _ -> }

                if (position == 1) {
                    str9 = ArrayList()
                    str9!!.add("Every 1 Week")
                    str9!!.add("Every 2 Week")
                    str9!!.add("Every 3 Week")
                    str9!!.add("Every 4 Week")
                    str9!!.add("Every 5 Week")
                    lvss1 = v.findViewById<View>(R.id.listview) as ListView
                    val adapter1 = ArrayAdapter(this@Add_Eventsappon, android.R.layout.simple_list_item_single_choice, str9!!)
                    lvss1!!.adapter = adapter1
                    lvss1!!.choiceMode = AbsListView.CHOICE_MODE_SINGLE
                    adb.show()
                    // Weekly rows map to "1" to "5", again as index plus one.
                    lvss1!!.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view1, i, il ->
                        if (i == 0) Aftresel1 = "1"
                        if (i == 1) Aftresel1 = "2"
                        if (i == 2) Aftresel1 = "3"
                        if (i == 3) Aftresel1 = "4"
                        if (i == 4) Aftresel1 = "5"
                        println(Aftresel1)
                    }
                }

                if (position == 2) {
                    str9 = ArrayList()
                    str9!!.add("Every 1 Months")
                    str9!!.add("Every 2 Months")
                    str9!!.add("Every 3 Months")
                    str9!!.add("Every 4 Months")
                    str9!!.add("Every 5 Months")
                    str9!!.add("Every 6 Months")
                    str9!!.add("Every 7 Months")
                    str9!!.add("Every 8 Months")
                    str9!!.add("Every 9 Months")
                    str9!!.add("Every 10 Months")
                    str9!!.add("Every 11 Months")
                    lvss1 = v.findViewById<View>(R.id.listview) as ListView
                    val adapter1 = ArrayAdapter(this@Add_Eventsappon, android.R.layout.simple_list_item_single_choice, str9!!)
                    lvss1!!.adapter = adapter1
                    lvss1!!.choiceMode = AbsListView.CHOICE_MODE_SINGLE
                    adb.show()
                    // Monthly rows map to "1" to "11", index plus one.
                    lvss1!!.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view1, i, il ->
                        if (i == 0) Aftresel1 = "1"
                        if (i == 1) Aftresel1 = "2"
                        if (i == 2) Aftresel1 = "3"
                        if (i == 3) Aftresel1 = "4"
                        if (i == 4) Aftresel1 = "5"
                        if (i == 5) Aftresel1 = "6"
                        if (i == 6) Aftresel1 = "7"
                        if (i == 7) Aftresel1 = "8"
                        if (i == 8) Aftresel1 = "9"
                        if (i == 9) Aftresel1 = "10"
                        if (i == 10) Aftresel1 = "11"
                        println(Aftresel1)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Clearing first keeps a reload from appending a second copy of the staff names and ids.
     */
    fun click(v: View) {
        str6.clear()
        str7.clear()
        doInBackground1()
    }

    /**
     * Goes back to List_Events and finishes this screen, so Back from there does not return here.
     */
    fun Back(v: View) {
        val i = Intent(this, List_Events::class.java)
        startActivity(i)
        finish()
    }

    /**
     * Starts saveEvent on an IO thread and returns at once.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    saveEvent()
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Reads str2; must run on the main thread since it shows toasts, dialogs and starts
     * activities. Any other value only hides the loader.
     */
    fun onPostExecute() {
        loading.stopLoading()

        if (str2 == "success") {
            Toast.makeText(applicationContext, "Add Events Success", Toast.LENGTH_SHORT).show()
            val i = Intent(this, List_Events::class.java)
            startActivity(i)
            finish()
        } else if (str2 == "data missing") {
            alertbox("Message", "Data missing")
        } else if (str2 == "limit exceeded") {
            // Uses alertbox1, whose OK button opens the upgrade page in a browser.
            alertbox1("Message", "Your package limit has been exceeded. Please upgrade your package in www.upgrade-portal.example")
        }
    }

    /**
     * Plain message dialog with one OK button that only closes it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { _, _ ->
                // do nothing
            }
            .show()
    }

    /**
     * The positive button is labelled cancel and only closes; the neutral OK button opens the
     * upgrade page.
     */
    protected fun alertbox1(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(android.R.string.cancel) { _, _ -> }
            .setNeutralButton(android.R.string.ok) { _, _ ->
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.upgrade-portal.example"))
                startActivity(browserIntent)
            }
            .show()
    }

    /**
     * Starts loadStaffList on an IO thread and returns at once.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    loadStaffList()
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Shows str6 as a multi-choice list; must run on the main thread, after str6 and str7 are
     * filled.
     */
    fun onPostExecute1() {
        loading.stopLoading()

        val adb = AlertDialog.Builder(this)
        val v = layoutInflater.inflate(R.layout.listvi, null)
        adb.setView(v)
        adb.setTitle("List")
        adb.setNeutralButton("OK") { dialog, _ ->
            dialog.cancel()
        }

        val lvss = v.findViewById<View>(R.id.listview) as ListView
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, str6)
        lvss.adapter = adapter
        lvss.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE
        adb.show()

        // Rebuilds the selection from scratch on every tap, so unticking a row drops it too.
        lvss.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
            val sp = lvss.checkedItemPositions
            var names = ""
            var ids = ""
            for (i in 0 until sp.size()) {
                // The checked-positions array can keep entries for rows that were unticked, so
                // only true values count.
                if (!sp.valueAt(i)) continue
                names = names + str6.toTypedArray()[sp.keyAt(i)] + "|"
                // Drops the trailing "|": ticking names A and C with ids 7 and 9 gives "A|C" in
                // the field and "7|9" in str3.
                val shownNames = names.substring(0, names.length - 1)
                ids = ids + str7.toTypedArray()[sp.keyAt(i)] + "|"
                str3 = ids.substring(0, ids.length - 1)
                selectastaff!!.setText(shownNames)
            }
            // When nothing is ticked the loop sets nothing, so both the ids and the field are
            // cleared here.
            if (names == "") {
                str3 = ""
                selectastaff!!.setText("")
            }
            println(str3)
        }
    }

    //color features
    internal fun backgroundcolor() {
        // Header background; any value other than the four names leaves the layout's own
        // background.
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }

        // Page background, chosen from the same four values.
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }
}
