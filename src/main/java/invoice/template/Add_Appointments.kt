/*
 * Runs the screen that collects one appointment's client details, location, status, service,
 * staff, date, times, all-day flag and repeat rules, then submits them and opens the monthly
 * calendar. onCreate binds the views, starts the loading dialog, loads the session on an IO
 * coroutine, builds the two spinners and wires the click handlers. The save button checks the
 * fields in a fixed order, then starts SaveAppointmentCoroutine; onPostExecute branches on str2,
 * and on success doInBackground2 fetches a month's calendar range, after which onPostExecute2
 * opens Monthlyapp. One time listener and one date listener serve several fields, so the string
 * flags time and date must be set to route each picked value. Many mutable fields and the
 * companion variables carry state between these steps.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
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

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class Add_Appointments : FragmentActivity() {
    /**
     * Routing flag for the shared time picker: "from" sends the picked time to sfrom, "to" sends
     * it to sto, and any other value leaves both fields alone.
     */
    var time: String = ""
    /**
     * Routing flag for the shared date picker: "sdate" fills the appointment date, "endondate"
     * builds endtimes, and any other value writes nothing.
     */
    var date: String = ""
    var arrayList: ArrayList<*> = ArrayList<Any>()
    /**
     * End-on value built when the End On spinner's date is picked, as the end date followed by a
     * space and whatever text is in sto at that moment.
     */
    var endtimes: String = ""
    var str2: String = ""
    /**
     * Filled by the staff load and used as an index-aligned pair: str6 holds the names shown in
     * the list and str7 the ids at the same positions.
     */
    var str6 = ArrayList<String>()
    var str7 = ArrayList<String>()
    private var calendar: Calendar? = null
    private var year = 0
    private var month = 0
    private var day = 0
    private var hour = 0
    private var minute = 0
    /**
     * Repeat count chosen in the End On "After" list, "1" to "5"; picking an End On date resets it
     * to "0".
     */
    var Aftresel: String = "1"
    /**
     * Interval chosen in the Repeat sub-list, "1" to "5" weeks or "1" to "11" months, starting at
     * "0".
     */
    var Aftresel1: String = "0"
    var URL: String = globalclass.domainURL
    /**
     * Built once when the instance is created, so a later change to URL does not change this
     * address.
     */
    val EMPLOYEE_SERVICE_URI: String = "$URL/calendar/addcalendar"
    private val METHODNAME: String = "addcalendarResult"
    var loading: LoadingDialog = LoadingDialog(this@Add_Appointments)
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var session: UserSessionManager? = null
    var colorfeatures: String? = null
    var _firstname: String? = null
    var _lastname: String? = null
    var _email: String? = null
    var _phone: String? = null
    var _location: String? = null
    var _purpose: String? = null
    var _status: String? = null
    var _appointmentdate: String? = null
    var _serviceoffered: String? = null
    var _selectastaff: String? = null
    var _sfrom: String? = null
    var _sto: String? = null
    var r1: RelativeLayout? = null
    var lvss: ListView? = null
    var lvss1: ListView? = null
    var lvss2: ListView? = null
    var firstname: EditText? = null
    var lastname: EditText? = null
    var email: EditText? = null
    var phone: EditText? = null
    var location: EditText? = null
    var selectastaff: EditText? = null
    var purpose: EditText? = null
    var status: EditText? = null
    var serviceoffered: EditText? = null
    var appointmentdate: EditText? = null
    var sfrom: EditText? = null
    var sto: EditText? = null
    var Repesp: Spinner? = null
    var Endonsp: Spinner? = null
    var name24: String? = null
    var appointmentdate1: String? = null
    var sto1: String? = null
    var repeat: CheckBox? = null
    var alldayappon: CheckBox? = null
    var linear: LinearLayout? = null
    var linear1: LinearLayout? = null
    var b1: String? = null
    var b2: String? = null
    var name1: String? = null
    var name2: String? = null
    var name3: String? = null
    var name4: String? = null
    var name5: String? = null
    var finalzone: String? = null
    var str1: String? = null
    var str3: String? = null
    var str8: ArrayList<String>? = null
    var str9: ArrayList<String>? = null
    var str10: ArrayList<String>? = null
    var s1: String? = null
    var ss1: String? = null
    var indu: String? = null
    var indufrom: String? = null
    var fromtime: String? = null
    var induto: String? = null
    var totime: String? = null
    var zones: String? = null
    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null
    var appointment_settings: String? = null
    var settings: String? = null
    var json: JSONObject? = null
    var employee: JSONObject? = null
    var key: String? = null
    var token: String? = null
    var getjson: JSONArray? = null
    private val name = "Add_Appointments Screen"
    /**
     * Registered at field initialisation, which meets the androidx rule that result launchers be
     * registered before the activity is started. Each launcher expects its picker to return an
     * Intent along with RESULT_OK.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        // There are no request codes
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            // All five extras are kept, but only name1 is shown, in the location field.
            name1 = data!!.getStringExtra("name1")
            name2 = data.getStringExtra("name2")
            name3 = data.getStringExtra("name3")
            name4 = data.getStringExtra("name4")
            name5 = data.getStringExtra("name5")
            location!!.setText(name1)
        }
    }
    var resultLauncher2: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        // There are no request codes
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val vat = data!!.getStringExtra("status")
            status!!.setText(vat)
        }
    }
    var resultLauncher3: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        // There are no request codes
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val abc = data!!.getStringExtra("abc")
            serviceoffered!!.setText(abc)
            // The shown text comes from "abc", while the separate "abc1" extra is kept in name24.
            name24 = data.getStringExtra("abc1")
        }
    }

    /**
     * Kept so onDestroy can cancel the session load, because GlobalScope jobs are not tied to the
     * activity's lifecycle.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__appoinments)
        session = UserSessionManager(applicationContext)
        // A mutable holder handed to addAppointmentsLoadSession, so anything the callee stores in
        // its element can be read through has.
        val has = Ref.ObjectRef<HashMap<String, String>>()
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // Runs on the IO dispatcher, so the view lookups below run at once on the main thread
        // without waiting for the session to load.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                addAppointmentsLoadSession(has)
            }
        }
        linear = findViewById<View>(R.id.linear) as LinearLayout
        linear1 = findViewById<View>(R.id.linear1) as LinearLayout
        repeat = findViewById<View>(R.id.repeat) as CheckBox
        alldayappon = findViewById<View>(R.id.alldayappon) as CheckBox
        r1 = findViewById<View>(R.id.r1) as RelativeLayout
        firstname = findViewById<View>(R.id.firstname) as EditText
        lastname = findViewById<View>(R.id.lastname) as EditText
        email = findViewById<View>(R.id.email) as EditText
        phone = findViewById<View>(R.id.phone) as EditText
        location = findViewById<View>(R.id.location) as EditText
        purpose = findViewById<View>(R.id.purpose) as EditText
        status = findViewById<View>(R.id.status) as EditText
        appointmentdate = findViewById<View>(R.id.appointmentdate) as EditText
        sfrom = findViewById<View>(R.id.sfrom) as EditText
        sto = findViewById<View>(R.id.sto) as EditText
        serviceoffered = findViewById<View>(R.id.serviceoffered) as EditText
        selectastaff = findViewById<View>(R.id.selectastaff) as EditText
        // Both spinners are built before calendar, year, month and day are set. Their selection
        // listeners read those values only later, when the spinner reports a selection.
        Repeatforsp()
        Enddonspe()
        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        // DatePicker months run from 0, hence month + 1. At this point date is still empty, so
        // showDate sets no field.
        showDate(year, month + 1, day)
        hour = calendar!!.get(Calendar.HOUR_OF_DAY)
        minute = calendar!!.get(Calendar.MINUTE)
        // time is still empty here, so updateTime formats the current time but writes nothing to
        // sfrom or sto.
        updateTime(hour, minute)
        val cal = Calendar.getInstance()
        // getOffset gives the zone's offset in milliseconds at the current instant, including any
        // daylight saving shift. Dividing by 1000 and then 60 gives minutes, not hours. The sign is then
        // flipped, so UTC+5:30 gives 19800000 ms, then 330, then zones "-330", and UTC-5 gives
        // "300".
        val offset = cal.timeZone.getOffset(cal.timeInMillis)
        val offsetHours = offset / 1000 / 60
        val behindGMT = offsetHours * -1
        zones = behindGMT.toString()
        // INVISIBLE hides the time row but keeps its space in the layout, so the rows around it do
        // not shift.
        alldayappon!!.setOnClickListener {
            if (alldayappon!!.isChecked) {
                linear1!!.visibility = View.INVISIBLE
            } else {
                linear1!!.visibility = View.VISIBLE
            }
        }
        // Shows the repeat options only while Repeat is checked, using the same INVISIBLE rule as
        // the all-day box.
        repeat!!.setOnClickListener {
            if (repeat!!.isChecked) {
                linear!!.visibility = View.VISIBLE
            } else {
                linear!!.visibility = View.INVISIBLE
            }
        }
        // Save handler. It reads every field into its underscore copy first, so the checks and the
        // combined strings below all use one snapshot of the form.
        r1!!.setOnClickListener {
            _firstname = firstname!!.text.toString()
            _lastname = lastname!!.text.toString()
            _email = email!!.text.toString()
            _phone = phone!!.text.toString()
            _location = location!!.text.toString()
            _purpose = purpose!!.text.toString()
            _status = status!!.text.toString()
            _appointmentdate = appointmentdate!!.text.toString()
            _serviceoffered = serviceoffered!!.text.toString()
            _selectastaff = selectastaff!!.text.toString()
            _sfrom = sfrom!!.text.toString()
            _sto = sto!!.text.toString()
            // An all-day appointment without picked times spans the day, so the start and end
            // keep the "dd-MM-yyyy hh:mm:ss AM" form that Dailyapp and Edit_Appointments split.
            if (alldayappon!!.isChecked && _sfrom == "") _sfrom = "12:00:00 AM"
            if (alldayappon!!.isChecked && _sto == "") _sto = "11:59:00 PM"
            // Both combined strings are built before the checks, from values that may still be
            // empty; they are used only once every check passes.
            appointmentdate1 = "$_appointmentdate $_sfrom"
            sto1 = "$_appointmentdate $_sto"
            // The server flags are the literal strings "True" and "False", not booleans.
            b1 = if (alldayappon!!.isChecked) {
                "True"
            } else {
                "False"
            }
            b2 = if (repeat!!.isChecked) {
                "True"
            } else {
                "False"
            }
            // Checks run in this order and stop at the first empty field: its alert is shown and
            // it gets focus. Purpose and status are never checked. For an all-day appointment the
            // from and to checks already pass, since the blanks were filled above.
            if (_firstname == "") {
                alertbox("Message", "enter the First Name")
                firstname!!.requestFocus()
            } else if (_lastname == "") {
                alertbox("Message", "enter the Last Name")
                lastname!!.requestFocus()
            } else if (_email == "") {
                alertbox("Message", "enter the Email")
                email!!.requestFocus()
            } else if (_phone == "") {
                alertbox("Message", "enter the Phone no")
                phone!!.requestFocus()
            } else if (_location == "") {
                alertbox("Message", "enter the Location")
                location!!.requestFocus()
            } else if (_appointmentdate == "") {
                alertbox("Message", "enter the Appointment Date")
                appointmentdate!!.requestFocus()
            } else if (_serviceoffered == "") {
                alertbox("Message", "enter the Service Offered")
                serviceoffered!!.requestFocus()
            } else if (_selectastaff == "") {
                alertbox("Message", "enter the Select a Staff")
                selectastaff!!.requestFocus()
            } else if (_sfrom == "") {
                alertbox("Message", "enter the From time")
                sfrom!!.requestFocus()
            } else if (_sto == "") {
                alertbox("Message", "enter To time")
                sto!!.requestFocus()
            } else {
                // Both spinners hold only String items, so these casts match their adapters.
                s1 = Repesp!!.selectedItem as String
                ss1 = Endonsp!!.selectedItem as String
                doInBackground()
            }
        }
        // Each tap opens a picker screen, and the matching launcher above writes the result back
        // into the field.
        serviceoffered!!.setOnClickListener {
            val intent = Intent(this@Add_Appointments, Appon_servicesoffered::class.java)
            resultLauncher3.launch(intent)
        }
        status!!.setOnClickListener {
            val intent = Intent(this@Add_Appointments, Status_Appon::class.java)
            resultLauncher2.launch(intent)
        }
        location!!.setOnClickListener {
            val intent = Intent(this@Add_Appointments, Location_appon::class.java)
            resultLauncher1.launch(intent)
        }
    }
    override fun onDestroy() {
        // Cancellation is cooperative, so the session load stops only at its next suspension
        // point.
        sessionJob?.cancel()
        super.onDestroy()
    }

    fun setTimefrom(view: View?) {
        // The picker opens at the last hour and minute picked, because the listener stores them.
        // Setting time after show() still works, since the listener runs only when the user
        // confirms later.
        TimePickerDialog(this, timePickerListener, hour, minute, false).show()
        time = "from"
    }

    fun setTimeto(view: View?) {
        TimePickerDialog(this, timePickerListener, hour, minute, false).show()
        time = "to"
    }

    fun setDate(view: View?) {
        // year, month and day are set only in onCreate, so this picker always opens at the date
        // the screen was created.
        DatePickerDialog(this, myDateListener, year, month, day).show()
        date = "sdate"
    }

    private val timePickerListener = TimePickerDialog.OnTimeSetListener { view, selectedHour, selectedMinute ->
        hour = selectedHour
        minute = selectedMinute
        updateTime(hour, minute)
        // Besides the text written by updateTime, the picked "from" and "to" times are kept in the
        // companion fields finthour/fintmin and tinthour/tintmin.
        if (time === "from") {
            finthour = hour
            fintmin = minute
        }
        if (time === "to") {
            tinthour = hour
            tintmin = minute
        }
    }
    private val myDateListener =
            DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
                showDate(selectedYear, selectedMonth + 1, selectedDay)
            }

    private fun updateTime(hours: Int, mins: Int) {
        var hours = hours
        var timeSet = ""
        // Converts 24-hour time to 12-hour time: 13:05 gives "01:05:00 PM", 0:07 gives "12:07:00
        // AM", 12:30 gives "12:30:00 PM" and 9:15 gives "09:15:00 AM". Seconds are always "00".
        if (hours > 12) {
            hours -= 12
            timeSet = "PM"
        } else if (hours == 0) {
            hours += 12
            timeSet = "AM"
        } else if (hours == 12) timeSet = "PM" else timeSet = "AM"
        var minutes = ""
        // Pads the minute and the hour to two digits, so 7 becomes "07".
        if (mins < 10) minutes = "0$mins" else minutes = mins.toString()
        var hourText = ""
        if (hours < 10) hourText = "0$hours" else hourText = hours.toString()
        val aTime = StringBuilder().append(hourText).append(':').append(minutes).append(':')
                .append("00").append(' ').append(timeSet).toString()
        // Only the "from" branch also stores the text in the companion startdate.
        if (time === "from") {
            sfrom!!.setText(aTime)
            startdate = aTime
        }
        if (time === "to") {
            sto!!.setText(aTime)
        }
    }

    private fun showDate(year: Int, month: Int, day: Int) {
        var months = ""
        // Pads day and month to two digits: day 5 and month 3 give "05-03-" followed by the year,
        // the dd-MM-yyyy form that doInBackground2 also uses.
        if (month < 10) months = "0$month" else months = month.toString()
        var days = ""
        if (day < 10) days = "0$day" else days = day.toString()
        if (date === "sdate") {
            appointmentdate!!.setText(StringBuilder().append(days).append("-")
                    .append(months).append("-").append(year))
            sdate1 = appointmentdate!!.text.toString()
        }
        // The End On date combines with the current "to" time, so choosing the To time after this
        // leaves endtimes with the old one.
        if (date === "endondate") {
            val endday = "$days-$months-$year"
            endtimes = "$endday ${sto!!.text}"
            Aftresel = "0"
            println(endday)
        }
    }

    // End-on spinner
    private fun Enddonspe() {
        Endonsp = findViewById<View>(R.id.endonsp) as Spinner
        val spinner: MutableList<String> = ArrayList()
        spinner.add("NA")
        spinner.add("On")
        spinner.add("After")
        val spinerAdapter = ArrayAdapter(
                this@Add_Appointments, android.R.layout.simple_spinner_item, spinner
        )
        spinerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        Endonsp!!.adapter = spinerAdapter
        Endonsp!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
            ) {
                // Positions follow the list above: 0 "NA" does nothing, 1 "On" asks for a date,
                // and 2 "After" asks for a count. The flag is set after show(), before the user
                // can confirm the date.
                if (position == 1) {
                    DatePickerDialog(this@Add_Appointments, myDateListener, year, month, day).show()
                    date = "endondate"
                }
                // The list is rebuilt each time "After" is selected, and the tap listener is
                // attached after show(), which is fine because taps arrive later on the same
                // thread.
                if (position == 2) {
                    val alert = AlertDialog.Builder(this@Add_Appointments)
                    val inflater = layoutInflater
                    val dialogLayout = inflater.inflate(R.layout.listvi, null)
                    alert.setView(dialogLayout)
                    alert.setTitle("End On")
                    alert.setNeutralButton("OK") { dialogInterface, i -> }
                    str8 = ArrayList()
                    str8!!.add("After 1 Times")
                    str8!!.add("After 2 Times")
                    str8!!.add("After 3 Times")
                    str8!!.add("After 4 Times")
                    str8!!.add("After 5 Times")
                    lvss = dialogLayout.findViewById<View>(R.id.listview) as ListView
                    val adapter = ArrayAdapter(
                            this@Add_Appointments,
                            android.R.layout.simple_list_item_single_choice,
                            str8!!
                    )
                    lvss!!.adapter = adapter
                    lvss!!.choiceMode = ListView.CHOICE_MODE_SINGLE
                    alert.show()
                    // Maps list row i to the count i + 1 as a string; rows beyond 4 do not exist,
                    // so no other case arises.
                    lvss!!.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
                        when (i) {
                            0 -> Aftresel = "1"
                            1 -> Aftresel = "2"
                            2 -> Aftresel = "3"
                            3 -> Aftresel = "4"
                            4 -> Aftresel = "5"
                        }
                        println(Aftresel)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun Repeatforsp() {
        Repesp = findViewById<View>(R.id.repeatsp) as Spinner
        val spinner: MutableList<String> = ArrayList()
        spinner.add("Every Day")
        spinner.add("Every Week")
        spinner.add("Every Month")
        spinner.add("Every Year")
        val spinerAdapter = ArrayAdapter(
                this@Add_Appointments, android.R.layout.simple_spinner_item, spinner
        )
        spinerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)
        Repesp!!.adapter = spinerAdapter
        Repesp!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
            ) {
                // The dialog is built for every selection, but it is shown only for "Every Week"
                // (1) and "Every Month" (2). Day and year offer no interval list, so Aftresel1
                // keeps its last value.
                val alert = AlertDialog.Builder(this@Add_Appointments)
                val inflater = layoutInflater
                val dialogLayout = inflater.inflate(R.layout.listvi, null)
                alert.setView(dialogLayout)
                alert.setTitle("Repeat")
                alert.setNeutralButton("OK") { dialogInterface, i -> }
                // Weekly interval: row i sets Aftresel1 to i + 1, from "1" to "5".
                if (position == 1) {
                    str9 = ArrayList()
                    str9!!.add("Every 1 Week")
                    str9!!.add("Every 2 Week")
                    str9!!.add("Every 3 Week")
                    str9!!.add("Every 4 Week")
                    str9!!.add("Every 5 Week")
                    lvss1 = dialogLayout.findViewById<View>(R.id.listview) as ListView
                    val adapter = ArrayAdapter(
                            this@Add_Appointments,
                            android.R.layout.simple_list_item_single_choice,
                            str9!!
                    )
                    lvss1!!.adapter = adapter
                    lvss1!!.choiceMode = ListView.CHOICE_MODE_SINGLE
                    alert.show()
                    lvss1!!.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
                        when (i) {
                            0 -> Aftresel1 = "1"
                            1 -> Aftresel1 = "2"
                            2 -> Aftresel1 = "3"
                            3 -> Aftresel1 = "4"
                            4 -> Aftresel1 = "5"
                        }
                        println(Aftresel1)
                    }
                }
                // Monthly interval: the same rule as weeks, but with 11 rows, from "1" to "11".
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
                    lvss1 = dialogLayout.findViewById<View>(R.id.listview) as ListView
                    val adapter = ArrayAdapter(
                            this@Add_Appointments,
                            android.R.layout.simple_list_item_single_choice,
                            str9!!
                    )
                    lvss1!!.adapter = adapter
                    lvss1!!.choiceMode = ListView.CHOICE_MODE_SINGLE
                    alert.show()
                    lvss1!!.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
                        when (i) {
                            0 -> Aftresel1 = "1"
                            1 -> Aftresel1 = "2"
                            2 -> Aftresel1 = "3"
                            3 -> Aftresel1 = "4"
                            4 -> Aftresel1 = "5"
                            5 -> Aftresel1 = "6"
                            6 -> Aftresel1 = "7"
                            7 -> Aftresel1 = "8"
                            8 -> Aftresel1 = "9"
                            9 -> Aftresel1 = "10"
                            10 -> Aftresel1 = "11"
                        }
                        println(Aftresel1)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    fun click(v: View?) {
        // Both lists are cleared together so names and ids stay index-aligned before the staff
        // load refills them.
        str6.clear()
        str7.clear()
        doInBackground1()
    }

    fun doInBackground() {
        try {
            // The save runs on the IO dispatcher. This catch covers only the launch itself, not
            // exceptions thrown inside the coroutine.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    SaveAppointmentCoroutine(this@Add_Appointments).invoke()
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    fun onPostExecute() {
        loading.stopLoading()
        // Each known server word picks a dialog. Any other value of str2 only closes the loading
        // dialog.
        if (str2 == "success") {
            Toast.makeText(applicationContext, "Add Appointments Success", Toast.LENGTH_SHORT)
                    .show()
            doInBackground2()
        } else if (str2 == "data missing") {
            alertbox("Message", "Data missing")
        } else if (str2 == "limit exceeded") {
            alertbox1(
                    "Message",
                    "Your package limit has been exceeded. Please upgrade your package in www.sample-vendor.example"
            )
        }
    }

    /**
     * firstday is day 1 of the current month at midnight and lastday is day 2 of the next month at
     * the current time of day. The format uses English for the AM/PM marker.
     */
    fun doInBackground2() {
        try {
            // Create a SimpleDateFormat object with the desired date format
            val sdf: DateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH)
            val calendar = Calendar.getInstance()
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar.toStartOfDay()
            val date = calendar.time
            // These holders let the fetch on the coroutine share the formatted strings and the
            // JSONObject by reference.
            val firstday = Ref.ObjectRef<String>()
            firstday.element = sdf.format(date)
            val calendar1 = Calendar.getInstance()
            calendar1.add(Calendar.MONTH, 1) // Move to the next month
            calendar1[Calendar.DAY_OF_MONTH] =
                    1 // Set the day to the first day of the next month
            calendar1.add(
                    Calendar.DATE,
                    1
            ) // Add one day, giving the second day of the next month
            val date1 = calendar1.time
            val lastday = Ref.ObjectRef<String>()
            lastday.element = sdf.format(date1)
            val str = Ref.ObjectRef<JSONObject>()
            // The fetch runs on the IO dispatcher; onPostExecute2 later reads getjson to pass it
            // on.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    addAppointmentsFetchCalendar(firstday, lastday, str)
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    fun onPostExecute2() {
        loading.stopLoading()
        val intent = Intent(this@Add_Appointments, Monthlyapp::class.java)
        // Kotlin's toString on a null getjson yields the text "null", so Monthlyapp receives a
        // string either way.
        intent.putExtra("det", getjson.toString())
        startActivity(intent)
        finish()
    }

    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(
                        android.R.string.ok
                ) { dialog, whichButton -> }
                .show()
    }

    /**
     * The OK button opens the upgrade page in a browser through ACTION_VIEW, while the Cancel
     * button only closes the dialog.
     */
    protected fun alertbox1(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton(
                        android.R.string.cancel
                ) { dialog, which -> }
                .setNeutralButton(
                        android.R.string.ok
                ) { dialog, which ->
                    startActivity(
                            Intent(
                                    Intent.ACTION_VIEW, Uri.parse("https://www.sample-vendor.example")
                            )
                    )
                }
                .show()
    }

    fun doInBackground1() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    LoadStaffListCoroutine(this@Add_Appointments).invoke()
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    fun onPostExecute1() {
        loading.stopLoading()
        val alert = AlertDialog.Builder(this@Add_Appointments)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.listvi, null)
        alert.setView(dialogLayout)
        alert.setTitle("List")
        alert.setNeutralButton("OK") { dialogInterface, i ->
            dialogInterface.cancel()
        }
        // A multi-choice list of the staff names in str6; the ids are taken from str7 at the same
        // positions.
        val lv = dialogLayout.findViewById<View>(R.id.listview) as ListView
        val arrayAdapter = ArrayAdapter(
                this@Add_Appointments,
                android.R.layout.simple_list_item_multiple_choice,
                str6
        )
        lv.adapter = arrayAdapter
        lv.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        alert.show()
        lv.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            var selected = ""
            var id = ""
            // The SparseBooleanArray may also hold entries for unchecked rows, so each entry is
            // kept only when valueAt is true.
            val checkedItemPositions = lv.checkedItemPositions
            val itemCount = checkedItemPositions.size()
            for (i in 0 until itemCount) {
                // Rebuilds both strings from every checked row on each tap: with names A, B, C,
                // ids 10, 20, 30 and rows 0 and 2 checked, the field shows "A|C" and str3 becomes
                // "10|30".
                if (checkedItemPositions.valueAt(i)) selected += str6.toTypedArray()[checkedItemPositions.keyAt(i)] + "|"
                val shown = selected.removeSuffix("|")
                if (checkedItemPositions.valueAt(i)) id += str7.toTypedArray()[checkedItemPositions.keyAt(i)] + "|"
                str3 = id.removeSuffix("|")
                selectastaff!!.setText(shown)
            }
            println(str3)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    internal fun backgroundcolor() {
        // Only "blue", "orange", "green" and "teal" change anything; any other value, including
        // null, leaves both backgrounds as they are. On a match, rel and backcolor must already be
        // bound or the !! throws.
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.navigationblue, null
            )
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.navigationorange, null
            )
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.navigationgreen, null
            )
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.navigationteal, null
            )
        }
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.backgroundblue, null
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.backgroundorange, null
            )
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.backgroundgreen, null
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                    resources, R.drawable.backgroundteal, null
            )
        }
    }

    fun Back(v: View?) {
        // finish() removes this screen from the back stack, so Back from the list does not return
        // to the unsaved form.
        val it = Intent(this@Add_Appointments, Listappointments::class.java)
        startActivity(it)
        finish()
    }

    /**
     * These values live at class level and are shared by every instance: the time listener writes
     * the four picked hour and minute fields, updateTime writes startdate, and showDate writes
     * sdate1.
     */
    companion object {
        const val TIME_DIALOG_ID = 1111
        private val TAG = "Add_Appointments"
        var finthour = 0
        var fintmin = 0
        var tinthour = 0
        var tintmin = 0
        var durhour: String? = null
        var durmin: String? = null
        var startdate: String? = null
        var sdate1: String? = null
    }
}
