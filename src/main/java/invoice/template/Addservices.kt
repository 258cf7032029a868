/*
 * Collects the details of a recurring service in a form and submits it in the background: name,
 * category, staff, amount, start date, working hours, duration, repeat and end rules, invoice due
 * days and address. onCreate starts the session load, wires the views, spinners and pickers, and
 * registers result launchers for the country, state and duration screens, whose results are
 * written back into fields. Picker callbacks fill shared state in instance and companion fields
 * such as sdate1, startdate, endtimes, Aftresel and Aftresel1. save and the interval click later
 * read that state to validate and to build fromtime and totime. save starts doInBackground only
 * when every check passes, and onPostExecute turns the status in str2 into a toast with navigation
 * or an alert.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.SparseBooleanArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * The form's state lives in mutable fields shared by click handlers, dialog listeners and the
 * background helpers, so the order in which the user acts decides what save sees.
 */
class Addservices : FragmentActivity() {
    var session: UserSessionManager? = null
    var Repesp: Spinner? = null
    var Endonsp: Spinner? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var sfrom1: EditText? = null
    var sto1: EditText? = null
    var sdate: EditText? = null
    var interval: EditText? = null
    var sname: EditText? = null
    var categ: EditText? = null
    var desc: EditText? = null
    var sstaff: EditText? = null
    var amount: EditText? = null
    var employee: JSONObject? = null
    var addr: EditText? = null
    var city: EditText? = null
    var state: EditText? = null
    var zip: EditText? = null
    var sdf: DateFormat? = null
    var hhdu: EditText? = null
    var mmdu: EditText? = null

    private var day: Int = 0
    private var month: Int = 0
    private var year: Int = 0
    var durationHH: String? = null
    var durationMM: String? = null
    var durationHHMM: String? = null
    private var minute: Int = 0
    private var hour: Int = 0
    var _Settings: String? = null
    var colorfeatures: String? = null
    var zone: String? = null
    var _date: String? = null
    var _localdate: String? = null
    private var calendar: Calendar? = null
    var indu: String? = null
    var indufrom: String? = null
    var induto: String? = null
    var mmid: EditText? = null
    var hhid: EditText? = null
    var hhit: EditText? = null
    var mmit: EditText? = null
    var hhif: EditText? = null
    var mmif: EditText? = null
    var ss: String? = null
    var dueindays: EditText? = null
    var coun: EditText? = null
    var s: String? = null
    var totime: String? = null
    private val name = "Add Services Screen"
    /**
     * URL is read once at construction, and EMPLOYEE_SERVICE_URI is a val built from it at that
     * moment, so a later change to URL does not change the URI.
     */
    var URL = globalclass.domainURL
    val EMPLOYEE_SERVICE_URI = "$URL/staffsandservices/crmaddservices"
    var permission: String? = null
    var vendorid: String? = null
    var pd: ProgressDialog? = null
    var token: String? = null
    var str8: ArrayList<String>? = null
    var str9: ArrayList<String>? = null
    var time: String = ""
    var date: String = ""
    var str1: String? = null
    var str2: String? = null
    var str3: String? = null
    var json: JSONObject? = null
    var str10: ArrayList<String>? = null
    var fromtime: String? = null
    var str6: ArrayList<String> = ArrayList()
    var str7: ArrayList<String> = ArrayList()
    /**
     * Aftresel holds the End On "After" count as a string from "1" to "5". It starts at "1", so
     * choosing After without tapping a row counts as one time.
     */
    var Aftresel: String = "1"
    /**
     * Aftresel1 holds the weekly or monthly repeat interval. It starts at "0", which save rejects
     * for Every Week and Every Month, so the user must pick a row in the interval dialog.
     */
    var Aftresel1: String = "0"
    var lvss: ListView? = null
    var lvss1: ListView? = null
    var lvss2: ListView? = null
    var stafid: String? = null
    var key: String? = null
    /**
     * endtimes stays empty until a date is picked for End On "On", and save treats empty as
     * missing.
     */
    var endtimes: String = ""
    /**
     * Built during construction with this activity as its context; onCreate calls startLoading on
     * it.
     */
    var loading = LoadingDialog(this@Addservices)
    /**
     * Held so onDestroy can cancel the session load started in onCreate.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.addservices)

        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // loadSession runs on the IO dispatcher, so any view work it does has to return to the
        // main thread. The view lookups below do not wait for it.
        val has = Ref.ObjectRef<HashMap<String, String>>()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) { loadSession(has) }
        }
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        sdate = findViewById(R.id.sdate)
        sfrom1 = findViewById(R.id.sfrom)
        sto1 = findViewById(R.id.sto)
        interval = findViewById(R.id.interval)

        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        // Calendar months are zero-based, hence month + 1. date and time are still empty strings
        // here, so showDate and updateTime build their strings but write no field. The values read
        // above also become the starting point of the date and time pickers.
        showDate(year, month + 1, day)
        hour = calendar!!.get(Calendar.HOUR_OF_DAY)
        minute = calendar!!.get(Calendar.MINUTE)
        updateTime(hour, minute)

        val tz = Calendar.getInstance().timeZone
        // Time Zone Offset
        val offsetInMillis = tz.getOffset(System.currentTimeMillis())
        // getOffset gives the zone's offset in milliseconds at the current time. Dividing by
        // 60,000 and negating stores minutes with the sign flipped: a zone at UTC+05:30 gives
        // 19,800,000 ms, 330 minutes, stored as "-330".
        val minutes = offsetInMillis / (1000 * 60) * -1
        zone = minutes.toString()

        // Opening the duration screen needs all five inputs. They are checked in this order, and
        // only the first empty one is reported and focused.
        interval!!.setOnClickListener {
            if (hhdu!!.getText().toString() == "") {
                alertbox("Message", "Enter the Duration HH ")
                hhdu!!.requestFocus()
            }else if (mmdu!!.getText().toString() == "") {
                alertbox("Message", "Enter the Duration MM ")
                mmdu!!.requestFocus()
            }else if (sfrom1!!.getText().toString() == "") {
                alertbox("Message", "Enter the Service From")
                sfrom1!!.requestFocus()
            }else if (sto1!!.getText().toString() == "") {
                alertbox("Message", "Enter the Service To")
                sto1!!.requestFocus()
            }else if (sdate!!.getText().toString() == "") {
                alertbox("Message", "Enter the Service Start Date")
                sdate!!.requestFocus()
            } else {
                val int1 = Intent(this@Addservices, serviceDuration::class.java)
                resultLauncher2.launch(int1)
                // These companion fields are written right after launch. The new screen cannot
                // start before this click handler returns on the main thread, so they are set by
                // then.
                durhour = hhdu!!.getText().toString()
                durmin = mmdu!!.getText().toString()
                cont = "addservices"
                // fromtime joins sdate1 (dd-MM-yyyy) and the from time held in startdate, for
                // example "07-03-YYYY 01:05:00 PM". totime uses the current text of the to field
                // instead.
                fromtime = sdate1 + " " + startdate
                totime = sdate1 + " " + sto1!!.getText()
                println(totime)
            }
        }

        Repeatforsp()
        Enddonspe()
        findid()
        coun= findViewById(R.id.coun)
        state = findViewById(R.id.state)

        coun!!.setOnClickListener {
            val int1 = Intent(this@Addservices, Countrylist::class.java)
            resultLauncher.launch(int1) }

        state!!.setOnClickListener {
            val int1 = Intent(this@Addservices, Statelist::class.java)
            resultLauncher1.launch(int1)
        }
    }
    override fun onDestroy() {
        // Cancels the session coroutine so that it does not keep running after the activity is
        // gone.
        sessionJob?.cancel()
        super.onDestroy()
    }



    /**
     * The launchers are created in property initializers, which run during construction, before
     * the activity starts, as registerForActivityResult requires. This one copies the "itemname"
     * extra from the country list into coun on RESULT_OK; any other result leaves the field as it
     * was.
     */
    var resultLauncher=   registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val value = data!!.getStringExtra("itemname")

            coun!!.setText(value)
        }
    }


    /**
     * Same pattern for the state list, reading the "itemname1" extra into state.
     */
    var resultLauncher1  =   registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val value = data!!.getStringExtra("itemname1")

            state!!.setText(value)
        }
    }


    /**
     * Takes the duration screen's "result" extra as the interval text and keeps its "date" and
     * "totime" extras in indu and induto.
     */
    var resultLauncher2  =   registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val value = data!!.getStringExtra("result")

            interval!!.setText(value)
            indu = data.getStringExtra("date")
            induto = data.getStringExtra("totime")
        }
    }

    /**
     * Applies the theme named by colorfeatures to the header (rel) and body (backcolor). Any value
     * other than blue, orange, green or teal leaves both backgrounds untouched.
     */
    internal  fun backgroungcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }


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

    /**
     * Closes the screen without saving anything.
     */
    fun Back(v: View) {
        finish()
    }

    fun save(v: View) {
        // x works as a pass flag. Any failed check sets it to 0, and the request is sent only if
        // it is still 1 at the end.
        var x = 1
        durationHH = hhdu!!.text.toString()
        durationMM = mmdu!!.text.toString()
        // Built before any check, so hours "1" and minutes "30" give "1h 30m", and empty fields
        // give "h m".
        durationHHMM=durationHH+"h "+durationMM+"m"
        // Both spinners are backed by String lists, so these casts match their adapters. ss stays
        // "" until On or After is picked.
        s = Repesp!!.selectedItem as String
        ss = Endonsp!!.selectedItem as String
        // Required fields are checked top to bottom, and only the first empty one gets a dialog
        // and focus. Later fields are not looked at in that pass.
        if (sname!!.text.toString() == "") {
            alertbox("Message", "Enter the service name")
            sname!!.requestFocus()
            x = 0
        } else if (categ!!.text.toString() == "") {
            alertbox("Message", "Enter the category name")
            categ!!.requestFocus()
            x = 0
        }
        else if (desc!!.text.toString() == "") {
            alertbox("Message", "Enter the Description")
            desc!!.requestFocus()
            x = 0
        }

        else if (sstaff!!.text.toString() == "") {
            alertbox("Message", "Enter the Staff Name")
            sstaff!!.requestFocus()
            x = 0
        }
        else if (amount!!.text.toString() == "") {
            alertbox("Message", "Enter Amount")
            amount!!.requestFocus()
            x = 0
        }
        else if (sdate!!.text.toString() == "") {
            alertbox("Message", "Select Service start date")
            sdate!!.requestFocus()
            x = 0
        }
        else if (sfrom1!!.text.toString() == "") {
            alertbox("Message", "Select Working hours from")
            sfrom1!!.requestFocus()
            x = 0
        }
        else if (sto1!!.text.toString() == "") {
            alertbox("Message", "Select Working hours to")
            sto1!!.requestFocus()
            x = 0
        }
        else if (hhdu!!.text.toString() == "") {
            alertbox("Message", "Enter the Duration HH")
            hhdu!!.requestFocus()
            x=0
        }
        else if (mmdu!!.text.toString() == "") {
            alertbox("Message", "Enter the Duration MM ")
            mmdu!!.requestFocus()
            x=0
        }
        else if (s == "") {
            alertbox("Message", "Select Repeat for")
            x = 0
        }
        else if (ss == "") {
            alertbox("Message", "Select End On")
            x = 0
        }else if (dueindays!!.text.toString() == "") {
            alertbox("Message", "Enter Invoice Due(In days)")
            dueindays!!.requestFocus()
            x = 0
        }

        else if (addr!!.text.toString() == "") {
            alertbox("Message", "Enter the Address")
            addr!!.requestFocus()
            x = 0
        }
        else if (coun!!.text.toString() == "") {
            alertbox("Message", "Enter the Country")
            coun!!.requestFocus()
            x = 0
        }else if (state!!.text.toString() == "") {
            alertbox("Message", "Enter the state")
            state!!.requestFocus()
            x = 0
        }else if (city!!.text.toString() == "") {
            alertbox("Message", "Enter the City")
            city!!.requestFocus()
            x = 0
        }else if (zip!!.text.toString() == "") {
            alertbox("Message", "Enter the Zip code")
            zip!!.requestFocus()
            x = 0
        }
        // If the repeat is weekly or monthly, the interval must be neither empty nor "0".
        // Otherwise End On "On" needs endtimes and "After" needs Aftresel.
        if (s.equals("Every Week") || s.equals("Every Month")) {
            if (Aftresel1 == "" || Aftresel1 == "0") {
                alertbox("Message", "Repeat for value is Invalid")
                x=0
            }
        }else if (ss.equals("On")) {
            if (endtimes == "") {
                alertbox("Message", "End On time is Invalid !!")
                x = 0
            }

        }else if (ss.equals("After")) {
            if (Aftresel == "") {
                alertbox("Message", "End On After value is Invalid !!")
                x = 0
            }
        }

        if (x != 0) {
            // fromtime and totime are rebuilt here so they reflect the current picks even if the
            // duration screen was never opened.
            fromtime = sdate1 + " " + startdate
            totime = sdate1 + " " + sto1!!.getText()

            doInBackground()
        }
    }

    /**
     * The dialog is shown before time is set. This works because the listener reads time only when
     * the user confirms. The picker opens at the last picked hour and minute.
     */
    fun setTimefrom(view: View) {
        TimePickerDialog(this@Addservices, timePickerListener, hour, minute, false).show()
        time = "from"
    }

    fun setTimeto(view: View) {
        TimePickerDialog(this@Addservices, timePickerListener, hour, minute, false).show()
        time = "to"
    }

    /**
     * date tags the pick as the service start date. The End On spinner uses the same listener with
     * the tag "endondate".
     */
    fun setDate(view: View) {
        DatePickerDialog(this@Addservices, myDateListener, year, month, day).show()
        date = "sdate"
    }

    /**
     * Turns a 24-hour value into "hh:mm:00 AM/PM": 13:05 gives "01:05:00 PM", 0:07 gives "12:07:00
     * AM", and 12:30 gives "12:30:00 PM".
     */
    private fun updateTime(hours: Int, mins: Int) {

        var hours = hours
        var _AM_PM = "AM"
        if (hours > 12) {
            hours -= 12
            _AM_PM = "PM"
        } else if (hours == 0) {
            hours += 12
        } else if (hours == 12) _AM_PM = "PM"
        val _mins = if (mins < 10) "0$mins" else mins.toString()

        var _hours: String
        _hours = if (hours < 10) "0$hours" else hours.toString()
        val aTime = "$_hours:$_mins:00 $_AM_PM"

        // A from pick also stores the text in startdate, which save and the interval click use to
        // build fromtime.
        if (time === "from") {
            sfrom1!!.setText(aTime)
            startdate = aTime
        }
        if (time === "to") {
            sto1!!.setText(aTime)
        }



    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")

    }

    /**
     * Stores the picked hour and minute so the next picker opens there, then renders them. It also
     * copies the 24-hour values to the companion fields for whichever end was being set.
     */
    private val timePickerListener =
        TimePickerDialog.OnTimeSetListener { view, selectedHour, selectedMinute ->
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

    /**
     * Passes the month on one-based, matching the month + 1 used in onCreate.
     */
    private val myDateListener =
        DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
            showDate(selectedYear, selectedMonth + 1, selectedDay)
        }

    /**
     * The parameters indu and indufrom carry the month and day and shadow the fields with the same
     * names, which are not touched. Both are zero-padded to two digits, so month 3 and day 7 give
     * "03" and "07".
     */
    private fun showDate(year: Int, indu: Int, indufrom: Int) {

        var _month: String = if (indu < 10) "0$indu" else indu.toString()

        var _date1: String = if (indufrom < 10) "0$indufrom" else indufrom.toString()

        if (date === "sdate") {
            // sdate1 keeps the dd-MM-yyyy form for fromtime and totime, while the field shows the
            // same date reformatted with sdf. If parsing fails, sdate1 is already set but the
            // field keeps its old text.
            sdate1 = "$_date1-$_month-$year"
            val date_format = SimpleDateFormat("dd-MM-yyyy")
            try {
                val formatted_date = "$_date1-$_month-$year"
                val date: Date = date_format.parse(formatted_date)
                val cal = Calendar.getInstance()
                cal.time = date
                val date1: Date = cal.time
                val formatted_date1 = sdf!!.format(date1)
                sdate!!.setText(formatted_date1)

            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        if (date === "endondate") {
            // The End On value is the date, a space and whatever the to field holds at that
            // moment, such as "07-03-YYYY 05:00:00 PM".
            val endDate = "$_date1-$_month-$year"
            endtimes = endDate+" "+sto1!!.getText()
            println(endDate)
        }
    }



    /**
     * The empty first entry is the spinner's initial selection, so End On counts as unset until On
     * or After is picked.
     */
    private fun Enddonspe() {

        Endonsp = findViewById(R.id.endonsp)

        val categories = ArrayList<String>()
        categories.add("")
        categories.add("On")
        categories.add("After")
        // Creating adapter for spinner
        val dataAdapter = ArrayAdapter(this@Addservices, android.R.layout.simple_spinner_item, categories)
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // attaching data adapter to spinner
        Endonsp!!.setAdapter(dataAdapter)

        Endonsp!!.setOnItemSelectedListener(object : OnItemSelectedListener {

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }

            // Position 1 (On) opens the date picker tagged "endondate", and position 2 (After)
            // opens a single-choice list of one to five times. Position 0 opens nothing.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == 1) {
                    DatePickerDialog(this@Addservices, myDateListener, year, month, day).show()
                    date = "endondate"
                }
                if (position == 2) {
                    val mBuilder = AlertDialog.Builder(this@Addservices)
                    val view = layoutInflater.inflate(R.layout.listvi, null)
                    mBuilder.setView(view)
                    mBuilder.setTitle("End On")
                    mBuilder.setNeutralButton("OK") { dialog, whichButton ->
                    }
                    str8 = ArrayList()
                    str8!!.add("After 1 Times")
                    str8!!.add("After 2 Times")
                    str8!!.add("After 3 Times")
                    str8!!.add("After 4 Times")
                    str8!!.add("After 5 Times")
                    lvss = view.findViewById(R.id.listview) as ListView
                    val adapter = ArrayAdapter(this@Addservices, android.R.layout.simple_list_item_single_choice, str8!!)
                    lvss!!.setAdapter(adapter)
                    lvss!!.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
                    mBuilder.show()
                    // The tapped row maps to a count one higher than its position, so row 0 gives
                    // "1" and row 4 gives "5". Closing the dialog without a tap keeps the previous
                    // Aftresel.
                    lvss!!.setOnItemClickListener { parent, view, position, id ->
                        if (position == 0) {
                            Aftresel = "1"
                        }
                        if (position == 1) {
                            Aftresel = "2"

                        }
                        if (position == 2) {
                            Aftresel = "3"

                        }
                        if (position == 3) {
                            Aftresel = "4"

                        }
                        if (position == 4) {
                            Aftresel = "5"

                        }
                        println(Aftresel)
                    }
                }
            }
        })
    }

    /**
     * Every Day and Every Year need no interval. Every Week offers one to five weeks and Every
     * Month one to eleven months, each stored in Aftresel1.
     */
    private fun Repeatforsp() {
        Repesp =  findViewById(R.id.repeatsp)

        val categories = ArrayList<String>()
        categories.add("Every Day")
        categories.add("Every Week")
        categories.add("Every Month")
        categories.add("Every Year")
        // Creating adapter for spinner
        val dataAdapter = ArrayAdapter(this@Addservices, android.R.layout.simple_spinner_item, categories)
        // Drop down layout style - list view with multiple choice
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)
        // attaching data adapter to spinner
        Repesp!!.setAdapter(dataAdapter)

        Repesp!!.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // The builder is created for every selection but shown only for positions 1 and 2.
                val mBuilder = AlertDialog.Builder(this@Addservices)
                val view1 = layoutInflater.inflate(R.layout.listvi, null)
                mBuilder.setView(view1)
                mBuilder.setTitle("End On")
                mBuilder.setNeutralButton("OK") { dialog, whichButton ->
                }

                if (position == 1) {
                    str9 = ArrayList()
                    str9!!.add("Every 1 Week")
                    str9!!.add("Every 2 Week")
                    str9!!.add("Every 3 Week")
                    str9!!.add("Every 4 Week")
                    str9!!.add("Every 5 Week")
                    lvss1 = view1.findViewById(R.id.listview) as ListView
                    val adapter = ArrayAdapter(this@Addservices, android.R.layout.simple_list_item_single_choice, str9!!)
                    lvss1!!.setAdapter(adapter)
                    lvss1!!.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
                    mBuilder.show()
                    // The row position plus one becomes Aftresel1, so "Every 3 Week" gives "3". A
                    // value picked for weeks stays if the user switches to months without tapping
                    // a row.
                    lvss1!!.setOnItemClickListener { parent, view, position, id ->

                        if (position == 0) {
                            Aftresel1 = "1"
                        }
                        if (position == 1) {
                            Aftresel1 = "2"

                        }
                        if (position == 2) {
                            Aftresel1 = "3"

                        }
                        if (position == 3) {
                            Aftresel1 = "4"

                        }
                        if (position == 4) {
                            Aftresel1 = "5"

                        }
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

                    lvss1 = view1.findViewById(R.id.listview) as ListView
                    val adapter = ArrayAdapter(this@Addservices, android.R.layout.simple_list_item_single_choice, str9!!)
                    lvss1!!.setAdapter(adapter)
                    lvss1!!.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
                    mBuilder.show()
                    // Same mapping for months: row 0 gives "1" and row 10 gives "11".
                    lvss1!!.setOnItemClickListener { parent, view, position, id ->

                        if (position == 0) {
                            Aftresel1 = "1"
                        }
                        if (position == 1) {
                            Aftresel1 = "2"

                        }
                        if (position == 2) {
                            Aftresel1 = "3"

                        }
                        if (position == 3) {
                            Aftresel1 = "4"

                        }
                        if (position == 4) {
                            Aftresel1 = "5"

                        }
                        if (position == 5) {
                            Aftresel1 = "6"

                        }
                        if (position == 6) {
                            Aftresel1 = "7"

                        }
                        if (position == 7) {
                            Aftresel1 = "8"

                        }
                        if (position == 8) {
                            Aftresel1 = "9"

                        }
                        if (position == 9) {
                            Aftresel1 = "10"

                        }
                        if (position == 10) {
                            Aftresel1 = "11"

                        }
                        println(Aftresel1)

                    }
                }
            }


            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }
    }
    /**
     * Looks up the remaining form fields. onCreate calls it after the spinners are set up and
     * before coun and state are found, and the validation in save and the interval click
     * dereferences these fields.
     */
    private fun findid() {
        sname=  findViewById(R.id.sname)
        categ=  findViewById(R.id.categ)
        desc=  findViewById(R.id.desc)
        sstaff=  findViewById(R.id.sstaff)
        amount=  findViewById(R.id.amount)
        hhdu=  findViewById(R.id.hhdu)
        mmdu=  findViewById(R.id.mmdu)
        dueindays= findViewById(R.id.dueindays)
        addr=  findViewById(R.id.addr)
        city=  findViewById(R.id.city)
        zip=  findViewById(R.id.zip)

    }
    /**
     * Empties the staff name and id lists before doInBackground1 starts the staff load, so the
     * next load begins from empty lists.
     */
    fun click(v: View) {
        str6.clear()
        str7.clear()
        doInBackground1()
    }

    fun doInBackground() {
            // The try covers only starting the coroutine. launch returns at once, so failures
            // inside saveService never reach this catch.
            try {
                GlobalScope.launch {
                    withContext(Dispatchers.IO) { saveService() }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    fun onPostExecute() {
        // Branches on the status left in str2. Any value other than the three known ones, null
        // included, is reported as no connection.
        if (str2 == "success") {
            Toast.makeText(applicationContext, "Add Services Success", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this@Addservices, Services::class.java))
            finish()
        } else if (str2 == "data missing") {
            alertbox("Message", "Data missing")
        } else if (str2 == "limit exceeded") {
            // Uses alertbox1, whose OK button opens the upgrade site in a browser.
            alertbox1("Message",
                "Your package limit has been exceeded. Please upgrade your package in www.vendor-site.example")
        } else {
            alertbox("Message", "No Enternet connection")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean { // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_addservices, menu)
        return true
    }

    /**
     * The selectbusi item is consumed with no action, and other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        return if (id == R.id.selectbusi) {
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Single-button notice dialog; OK or back just dismisses it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this@Addservices).setMessage(mymessage).setTitle(title)
            .setCancelable(true).setNeutralButton(android.R.string.ok
            ) { dialog, whichButton -> }.show()

    }

    /**
     * Cancel is placed as the positive button and only closes the dialog. OK, the neutral button,
     * opens the site in a browser through ACTION_VIEW.
     */
    protected fun alertbox1(title: String, mymessage: String) {
        AlertDialog.Builder(this@Addservices).setMessage(mymessage).setTitle(title).setCancelable(true)
            .setPositiveButton(android.R.string.cancel
            ) { dialog, whichButton ->
            }
            .setNeutralButton(android.R.string.ok
            ) { dialog, whichButton ->
                val intent1 = Intent(Intent.ACTION_VIEW)
                intent1.data = Uri.parse("https://www.vendor-site.example")
                startActivity(intent1)
            }.show()
    }

    fun doInBackground1() {
            try {
                GlobalScope.launch {
                    withContext(Dispatchers.IO)
                    { loadStaff() }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    /**
     * Shows str6 as a multiple-choice list. str7 must hold the matching ids at the same positions,
     * because a checked row reads both lists at its index.
     */
    fun onPostExecute1() {
        val mBuilder = AlertDialog.Builder(this@Addservices)
        val view: View = layoutInflater.inflate(R.layout.listvi, null)
        mBuilder.setView(view)
        mBuilder.setTitle("List")
        mBuilder.setNeutralButton("OK") { dialog, whichButton -> dialog.cancel() }
        val lv = view.findViewById(R.id.listview) as ListView
        val adapter = ArrayAdapter(
            this@Addservices,
            android.R.layout.simple_list_item_multiple_choice,
            str6
        )
        lv.setAdapter(adapter)
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)
        mBuilder.show()
        lv.setOnItemClickListener(OnItemClickListener { parent, view, position, id ->
            var selected = ""
            var selected1 = ""
            // getCheckedItemPositions can keep false entries for rows that were unchecked, hence
            // the skip. With str6 ["A","B","C"], str7 ["1","2","3"] and rows 0 and 2 checked,
            // sstaff shows "A|C" and str3 becomes "1|3".
            val checked: SparseBooleanArray = lv.getCheckedItemPositions()
            val size = checked.size() // number of name-value pairs in the array
            for (i in 0 until size) {
                if (!checked.valueAt(i)) continue
                var key = checked.keyAt(i)
                selected = selected +  str6.toTypedArray()[key]+ "|"
                val selectedNames = selected.substring(0, selected.length - 1)
                selected1= selected1 +  str7.toTypedArray()[key]+ "|"

                str3 = selected1.substring(0, selected1.length - 1)
                sstaff!!.setText(selectedNames)
            }
            // With no row checked, selected stays empty, so str3 is cleared to null and the staff
            // field is emptied.
            if (selected == "") {
                str3 = null
                sstaff!!.setText("")
            }
            println( str3)

        })

    }

    /**
     * Companion fields are shared by every instance and outlive this activity, so values from an
     * earlier visit remain until overwritten.
     */
    companion object {
        /**
         * finthour and fintmin hold the 24-hour from time, and tinthour and tintmin hold the to
         * time; timePickerListener writes both pairs.
         */
        var finthour = 0
        var fintmin = 0
        const val TIME_DIALOG_ID:Int = 1111
        var cont: String?=null
        var startdate:String? = null
        var durmin: String? = null
        var durhour: String? = null
        /**
         * sdate1 holds the start date as dd-MM-yyyy and is set by showDate when the start date is
         * picked.
         */
        var sdate1:String? = null
        /**
         * Tag for the screen-name log written in onResume.
         */
        private const val TAG = "Addservices"
        var tinthour = 0
        var tintmin = 0
    }
}
