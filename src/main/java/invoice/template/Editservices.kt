/*
 * Lets the user edit an existing service record and send the changes. onCreate binds the views and
 * builds the Repeat for and End On spinners, then findid fills the form from the JSON string in
 * the "det" extra. The date, time and list pickers write their choices into fields, into companion
 * values such as sdate1 and startdate, and into Aftresel and Aftresel1. save checks the form,
 * rebuilds fromtime and totime, and starts DoInBackgroundCoroutine off the main thread;
 * onPostExecute then reads str2 to report the outcome. Separately, click runs
 * DoInBackground1Coroutine, and onPostExecute1 shows str6 as a multi-choice list whose picks fill
 * sstaff and str3.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class Editservices : FragmentActivity() {
    /**
     * Used only in the log line written by onResume.
     */
    private val name = "Edit Services Screen"

    var hhdu: EditText? = null
    var mmdu: EditText? = null
    var hhit: EditText? = null
    var mmit: EditText? = null
    var hhif: EditText? = null
    var mmif: EditText? = null
    var hhid: EditText? = null
    var mmid: EditText? = null
    private var calendar: Calendar? = null
    private var year = 0
    private var month = 0
    private var day = 0
    private var hour = 0
    private var minute = 0
    var addr: EditText? = null
    var city: EditText? = null
    var zip: EditText? = null
    var sname: EditText? = null
    var lvss1: ListView? = null
    var lvss2: ListView? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var lvss: ListView? = null
    /**
     * Display format for the sdate field. The internal copy in sdate1 uses dd-MM-yyyy instead, so
     * the same day appears in two orders.
     */
    var sdf: DateFormat? = SimpleDateFormat("MM-dd-yyyy")
    var save: TextView? = null
    var titles: TextView? = null
    var Endonsp: Spinner? = null
    var Repesp: Spinner? = null
    var state: EditText? = null
    var amount: EditText? = null
    var sstaff: EditText? = null
    var token: String? = null
    var stafid: String? = null
    var zone: String? = null
    /**
     * Mode strings read by the shared picker listeners. date is "sdate" or "endondate" and time is
     * "from" or "to". While either is empty, showDate and updateTime write no field, which is what
     * happens on their first calls from onCreate.
     */
    var date = ""
    var time = ""
    /**
     * Built while the activity object is constructed, with the activity as its context. onCreate
     * starts it, and it is stopped on the main thread after the onCreate IO work, in
     * onPostExecute, and when launching the save work throws.
     */
    var loading = LoadingDialog(this@Editservices)
    /**
     * Captured once when the activity object is created. menuoptions later clears
     * Recent_inquiry.Recentmenu, but that does not change this copy, so findid still sees the
     * original value.
     */
    var menupermission = Recent_inquiry.Recentmenu
    var totime: String? = null
    var str8: ArrayList<String>? = null
    var str9: ArrayList<String>? = null
    /**
     * While a flag is false, the next onItemSelected call on its spinner only sets it back to true
     * and opens no dialog. findid clears both flags right after it sets the spinner selections.
     */
    var userSelect = true
    var userSelect1 = true
    /**
     * str6 and str7 are parallel lists: index i holds a staff name in str6 and the matching id in
     * str7, and onPostExecute1 relies on that pairing.
     */
    var str6 = ArrayList<String>()
    var str1: String? = null
    /**
     * Status text read by onPostExecute: "success" and "data missing" are handled, and any other
     * value, including this empty start value, shows the error alert.
     */
    var str2 = ""
    var str3: String? = null
    var str7 = ArrayList<String>()
    var str10: ArrayList<String>? = null
    var session: UserSessionManager? = null
    var s: String? = null
    var ss: String? = null

    var URL:String = globalclass.domainURL
    val EMPLOYEE_SERVICE_URI = "$URL/staffsandservices/crmupdateservices"
    /**
     * Aftresel is the End On After count, "1" to "5", with "1" as the default. Aftresel1 is the
     * every-N-weeks or every-N-months count; save rejects its default "0" when the repeat is
     * weekly or monthly.
     */
    var Aftresel = "1"
    var Aftresel1 = "0"
    var durationHH: String? = null
    var durationMM: String? = null
    var sdate: EditText? = null
    var sfrom1: EditText? = null
    var sto1: EditText? = null
    var interval: EditText? = null
    var coun: EditText? = null
    /**
     * The End On date in dd-MM-yyyy, then a space, then the sto1 text. It stays empty until a date
     * is picked in On mode, and save checks it only in that mode.
     */
    var endtimes = ""
    var _Settings: String? = null
    var _date: String? = null
    var key: String? = null
    var _localdate: String? = null
    var durationHHMM: String? = null
    var dueindays: EditText? = null
    var fromtime: String? = null
    /**
     * indu and induto hold the break from and to strings. They come from the serviceDuration1
     * result or, when editing, from breakftime and breakttime in findid.
     */
    var indu: String? = null
    var induto: String? = null
    var indufrom: String? = null
    var categ: EditText? = null
    var desc: EditText? = null
    var obj: JSONObject? = null
    var json: JSONObject? = null
    var det: String? = null
    var position: String? = null
    var serviceid: String? = null
    var vendorid: String? = null
    var permission: String? = null
    var colorfeatures: String? = null
    /**
     * The three launchers are registered in property initializers, so registration happens during
     * construction; the Activity Result API requires this before the activity is started. data!!
     * throws if an OK result arrives without an Intent.
     */
    var resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val itemname = data!!.getStringExtra("itemname")
            coun!!.setText(itemname)
        }
    }
    /**
     * Same pattern as resultLauncher, reading the "itemname1" extra into the state field.
     */
    var resultLauncher1 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val itemname = data!!.getStringExtra("itemname1")
            state!!.setText(itemname)
        }
    }
    /**
     * The "result" extra becomes the visible interval text, while the "date" and "totime" extras
     * replace indu and induto.
     */
    var resultLauncher2 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val itemname = data!!.getStringExtra("result")
            interval!!.setText(itemname)
            indu = data.getStringExtra("date")
            induto = data.getStringExtra("totime")
        }
    }

    private var sessionJob: Job? = null
    /**
     * Cancels only the job started in onCreate; the coroutines launched by doInBackground and
     * doInBackground1 are not kept in any field.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.addservices)
        // An empty reference holder handed to OnCreateCoroutine together with the activity.
        val hashes = Ref.ObjectRef<HashMap<String, String>>()
        session = UserSessionManager(applicationContext)

        loading.startLoading()

        // The IO block runs OnCreateCoroutine and then posts the colour change and the loading
        // stop back to the main thread, because views may only be changed there. The job is kept
        // in sessionJob so onDestroy can cancel it.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                OnCreateCoroutine(this@Editservices, hashes).execute()
                runOnUiThread {
                    backgroungcolor()
                    loading.stopLoading()
                }
            }
        }
        // runOnUiThread, called from the worker, posts to the main thread, which is still inside
        // onCreate. So these bindings finish before backgroungcolor reads rel and backcolor.
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        save = findViewById(R.id.save)
        titles = findViewById(R.id.titles)
        titles!!.setText("Edit Services")
        // Must follow the save binding, since menuoptions may hide that view.
        menuoptions()
        sdate = findViewById(R.id.sdate)
        sfrom1 = findViewById(R.id.sfrom)
        sto1 = findViewById(R.id.sto)
        interval = findViewById(R.id.interval)
        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        // DatePicker months are 0-based, so 1 is added here and in myDateListener. Because date is
        // still empty, this call and the updateTime call below write no field; they only set year,
        // month, day, hour and minute as the starting values for the pickers.
        showDate(year, month + 1, day)
        hour = calendar!!.get(Calendar.HOUR_OF_DAY)
        minute = calendar!!.get(Calendar.MINUTE)
        updateTime(hour, minute)
        // Minutes with the sign flipped, taken at the current instant. For a zone at UTC+5:30 the
        // offset is 19800000 ms, which gives 330 and then "-330".
        val currentTimezoneOffset =
            (Calendar.getInstance().timeZone.getOffset(System.currentTimeMillis()) / 1000 / 60 * -1).toString()
        zone = currentTimezoneOffset
        // Opens the break-time screen only once the duration, the working hours and the start date
        // are filled. The first empty field gets an alert and the focus, and nothing is launched.
        interval!!.setOnClickListener {
            if (hhdu!!.text.toString() == "") {
                alertbox("Message", "Enter the Duration HH ")
                hhdu!!.requestFocus()
            }
            else if (mmdu!!.text.toString() == "") {
                alertbox("Message", "Enter the Duration MM ")
                mmdu!!.requestFocus()
            }
            else if (sfrom1!!.text.toString() == "") {
                alertbox("Message", "Enter the Service From")
                sfrom1!!.requestFocus()
            }
            else if (sto1!!.text.toString() == "") {
                alertbox("Message", "Enter the Service To")
                sto1!!.requestFocus()
            }
            else if (sdate!!.text.toString() == "") {
                alertbox("Message", "Enter the Service Start Date")
                sdate!!.requestFocus()
            }
            else {
                val intent = Intent(this, serviceDuration1::class.java)
                resultLauncher2.launch(intent)
                // The duration and a fromtime such as "sdate1 startdate" are stored before the
                // result comes back. durhour and durmin live in the companion, so any class can
                // read them.
                durhour = hhdu!!.text.toString()
                durmin = mmdu!!.text.toString()
                fromtime = "$sdate1 $startdate"
                totime = "$sdate1 " + sto1!!.text
                println(totime)
            }
        }
        // Both spinners and the coun and state fields must exist before findid runs, because
        // findid sets their selections and text. If a reference were still null, its !! would
        // throw and the catch in findid would stop the fill.
        Repeatforsp()
        Enddonspe()
        coun = findViewById(R.id.coun)
        state = findViewById(R.id.state)
        coun!!.setOnClickListener {
            val intent = Intent(this@Editservices, Countrylist::class.java)
            resultLauncher.launch(intent)
        }
        state!!.setOnClickListener {
            val intent = Intent(this@Editservices, Statelist::class.java)
            resultLauncher1.launch(intent)
        }
        findid()
    }
    /**
     * Reads colorfeatures after the onCreate IO work. The first chain tints the header (rel) and
     * the second tints the body (backcolor); any value other than the four names leaves both with
     * their layout backgrounds.
     */
    fun backgroungcolor() {
        if (colorfeatures == "blue") {
            rel!!.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        }
        else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        }
        else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        }
        else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if (colorfeatures == "blue") {
            backcolor!!.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        }
        else if (colorfeatures == "orange") {
            backcolor!!.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        }
        else if (colorfeatures == "green") {
            backcolor!!.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        }
        else if (colorfeatures == "teal") {
            backcolor!!.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }
    /**
     * In "Service" mode the save view is hidden, and the shared Recent_inquiry.Recentmenu is
     * cleared so that the mode applies once.
     */
    private fun menuoptions() {
        if (menupermission == "Service"){
            save!!.setVisibility(View.INVISIBLE)
            Recent_inquiry.Recentmenu = ""
        }
    }

    fun Back(v: View?) {
        finish()
    }

    /**
     * flag becomes 1 only when every required field passes; the later checks can reset it to 0.
     * The save work is sent only if flag is still nonzero at the end.
     */
    fun save(v: View?) {
        var flag = 0
        durationHH = hhdu!!.text.toString()
        durationMM = mmdu!!.text.toString()
        // For hhdu "2" and mmdu "30" this builds "2h 30m", the same shape that findid splits back
        // apart from "duration".
        durationHHMM = "$durationHH" + "h " + "$durationMM" + "m"
        s = Repesp!!.selectedItem as String
        ss = Endonsp!!.selectedItem as String
        // Checks run in form order, and only the first empty field gets an alert and the focus.
        // The Repeat for and End On values are compared as spinner text.
        if (sname!!.text.toString() == "") {
            alertbox("Message", "Enter the Service Name")
            sname!!.requestFocus()
        }
        else if (categ!!.text.toString() == "") {
            alertbox("Message", "Enter the Category Name")
            categ!!.requestFocus()
        }
        else if (desc!!.text.toString() == "") {
            alertbox("Message", "Enter the Description")
            desc!!.requestFocus()
        }
        else if (sstaff!!.text.toString() == "") {
            alertbox("Message", "Enter the Staff Name")
            sstaff!!.requestFocus()
        }
        else if (amount!!.text.toString() == "") {
            alertbox("Message", "Enter Amount")
            amount!!.requestFocus()
        }
        else if (sdate!!.text.toString() == "") {
            alertbox("Message", "Select Service start date")
            sdate!!.requestFocus()
        }
        else if (sfrom1!!.text.toString() == "") {
            alertbox("Message", "Select Working hours from")
            sfrom1!!.requestFocus()
        }
        else if (sto1!!.text.toString() == "") {
            alertbox("Message", "Select Working hours to")
            sto1!!.requestFocus()
        }
        else if (hhdu!!.text.toString() == "") {
            alertbox("Message", "Enter the Duration HH")
            hhdu!!.requestFocus()
        }
        else if (mmdu!!.text.toString() == "") {
            alertbox("Message", "Enter the Duration MM ")
            mmdu!!.requestFocus()
        }
        else if (s == "") {
            alertbox("Message", "Select Repeat for")
        }
        else if (ss == "") {
            alertbox("Message", "Select End On")
        }
        else if (dueindays!!.text.toString() == "") {
            alertbox("Message", "Enter Invoice Due(In days)")
            dueindays!!.requestFocus()
        }
        else if (addr!!.text.toString() == "") {
            alertbox("Message", "Enter the Address")
            addr!!.requestFocus()
        }
        else if (coun!!.text.toString() == "") {
            alertbox("Message", "Enter the Country")
            coun!!.requestFocus()
        }
        else if (state!!.text.toString() == "") {
            alertbox("Message", "Enter the state")
            state!!.requestFocus()
        }
        else if (city!!.text.toString() == "") {
            alertbox("Message", "Enter the City")
            city!!.requestFocus()
        }
        else if (zip!!.text.toString() == "") {
            alertbox("Message", "Enter the Zip code")
            zip!!.requestFocus()
        }
        else {
            flag = 1
        }
        // Only one branch of this chain runs. For weekly or monthly repeats Aftresel1 must be set;
        // otherwise End On is checked: "On" needs endtimes and "After" needs Aftresel. These
        // checks run even when a check above has already failed.
        if (s == "Every Week" || s == "Every Month") {
            if (Aftresel1 == "" || Aftresel1 == "0") {
                alertbox("Message", "Repeat for value is Invalid")
                flag = 0
            }
        }
        else if (ss == "On") {
            if (endtimes == "") {
                alertbox("Message", "End On time is Invalid !!")
                flag = 0
            }
        }
        else if (ss == "After") {
            if (Aftresel == "") {
                alertbox("Message", "End On After value is Invalid !!")
                flag = 0
            }
        }
        // fromtime and totime are rebuilt from the current picks. The start date in dd-MM-yyyy is
        // joined with the from time and with the sto1 text, for example "07-03-yyyy 09:00:00 AM".
        if (flag != 0) {
            fromtime = "$sdate1 $startdate"
            totime = sdate1.toString() + " " + sto1!!.text
            doInBackground()
        }
    }

    /**
     * show() returns at once and the listener runs only when the user confirms, so setting time
     * after show() still takes effect before timePickerListener reads it.
     */
    fun setTimefrom(view: View?) {
        TimePickerDialog(this, timePickerListener, hour, minute, false).show()
        time = "from"
    }

    fun setTimeto(view: View?) {
        TimePickerDialog(this, timePickerListener, hour, minute, false).show()
        time = "to"
    }

    fun setDate(view: View?) {
        DatePickerDialog(this, myDateListener, year, month, day).show()
        date = "sdate"
    }

    /**
     * hour and minute are updated for the next dialog. The 24-hour values are also copied into the
     * companion pair that matches the mode: finthour and fintmin for "from", tinthour and tintmin
     * for "to".
     */
    private val timePickerListener =
        TimePickerDialog.OnTimeSetListener { view, hourOfDay, minutes ->
            hour = hourOfDay
            minute = minutes
            updateTime(hour, minute)
            if (time == "from") {
                finthour = hour
                fintmin = minute
            }
            if (time == "to") {
                tinthour = hour
                tintmin = minute
            }
        }

    /**
     * Turns a 24-hour time into zero-padded 12-hour text. 0 gives 12 AM, 12 stays 12 PM, and 13
     * gives 1 PM; for example 13:05 becomes "01:05:00 PM" and 0:07 becomes "12:07:00 AM".
     */
    private fun updateTime(hours: Int, mins: Int) {
        var hours = hours
        var timeSet = ""
        if (hours > 12) {
            hours -= 12
            timeSet = "PM"
        }
        else if (hours == 0) {
            hours += 12
            timeSet = "AM"
        }
        else if (hours == 12) {
            timeSet = "PM"
        }
        else {
            timeSet = "AM"
        }
        val minutes: String = if (mins < 10) "0$mins" else mins.toString()

        // Append in a StringBuilder
        val aTime = StringBuilder().append(if (hours < 10) "0" + hours else hours)
            .append(':').append(minutes).append(":00 ").append(timeSet).toString()
        if (time == "from") {
            sfrom1!!.setText(aTime)
            // startdate is set only in "from" mode. It is the time part of fromtime in both save
            // and the interval click.
            startdate = aTime
        }
        if (time == "to") {
            sto1!!.setText(aTime)
        }
    }

    /**
     * The picked month is 0-based, so 1 is added before showDate pads it.
     */
    private val myDateListener =
        DatePickerDialog.OnDateSetListener { picker, pickedYear, pickedMonth, pickedDay -> showDate(pickedYear, pickedMonth + 1, pickedDay) }

    /**
     * month and day are padded to two digits. For month 3 and day 7 you get "03" and "07". What is
     * written depends on the date mode string.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        val monthFinal: String = if (month < 10) "0$month" else month.toString()
        val dayFinal: String = if (day < 10) "0$day" else day.toString()
        // sdate1 keeps the dd-MM-yyyy text ("07-03-yyyy"). That text is then parsed back and shown
        // in sdate as MM-dd-yyyy ("03-07-yyyy"). A parse failure is only printed, which leaves
        // sdate1 already updated.
        if (date == "sdate") {
            sdate1 = dayFinal + "-" + monthFinal + "-" + year
            val format: DateFormat = SimpleDateFormat("dd-MM-yyyy")
            try {
                val date1 = format.parse(dayFinal + "-" + monthFinal + "-" + year)
                val cal = Calendar.getInstance()
                cal.time = date1
                val date = sdf!!.format(cal.time)
                sdate!!.setText(date)
            }
            catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        // In End On date mode, the picked day is joined with the current sto1 text into endtimes.
        // If sto1 is changed later, endtimes is not updated.
        if (date == "endondate") {
            val endon = "$dayFinal-$monthFinal-$year"
            endtimes = "$endon " + sto1!!.text
            println(endon)
        }
    }

    // End On spinner
    private fun Enddonspe() {
        // Entry 0 is an empty choice, so findid can select index 0 when "endon" is blank.
        // Positions 1 and 2 map to "On" and "After".
        Endonsp = findViewById(R.id.endonsp)
        val addendon: MutableList<String> = ArrayList()
        addendon.add("")
        addendon.add("On")
        addendon.add("After")
        val adapter = ArrayAdapter(
            this@Editservices,
            android.R.layout.simple_spinner_item,
            addendon
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        Endonsp!!.setAdapter(adapter)
        Endonsp!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // Position 1 opens the date picker in "endondate" mode. Position 2 opens a
                // single-choice list of 1 to 5 times. Position 0 opens nothing.
                if (userSelect) {
                    if (position == 1) {
                        DatePickerDialog(this@Editservices, myDateListener, year, month, day).show()
                        date = "endondate"
                    }
                    if (position == 2) {
                        val builder = AlertDialog.Builder(this@Editservices)
                        val inflater = layoutInflater
                        val dialogLayout = inflater.inflate(R.layout.listvi, null)
                        builder.setView(dialogLayout)
                        builder.setTitle("End On")
                        // OK only dismisses the dialog. The choice is stored the moment a row is
                        // clicked.
                        builder.setNeutralButton("OK") { di, i -> }
                        str8 = ArrayList()
                        str8!!.add("After 1 Times")
                        str8!!.add("After 2 Times")
                        str8!!.add("After 3 Times")
                        str8!!.add("After 4 Times")
                        str8!!.add("After 5 Times")
                        lvss = dialogLayout.findViewById(R.id.listview)
                        val sdas = ArrayAdapter(
                            this@Editservices,
                            android.R.layout.simple_list_item_single_choice, str8!!
                        )
                        lvss!!.setAdapter(sdas)
                        lvss!!.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
                        builder.show()
                        // The row index plus one becomes Aftresel, so row 2 ("After 3 Times")
                        // stores "3".
                        lvss!!.onItemClickListener =
                            AdapterView.OnItemClickListener { parent, view, position, id ->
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
                else {
                    userSelect = true
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
    }

    // Repeat for spinner
    private fun Repeatforsp() {
        // Only position 1 (Every Week) and position 2 (Every Month) open a list. For Every Day and
        // Every Year the builder is created but never shown, and Aftresel1 keeps its value.
        Repesp = findViewById<View>(R.id.repeatsp) as Spinner
        val addrepeatfor: MutableList<String> = ArrayList()

        addrepeatfor.add("Every Day")
        addrepeatfor.add("Every Week")
        addrepeatfor.add("Every Month")
        addrepeatfor.add("Every Year")
        val adapter = ArrayAdapter(
            this@Editservices,
            android.R.layout.simple_spinner_item,
            addrepeatfor
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        Repesp!!.setAdapter(adapter)
        Repesp!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                if (userSelect1) {
                    val builder = AlertDialog.Builder(this@Editservices)
                    val inflater = layoutInflater
                    val dialogLayout1 = inflater.inflate(R.layout.listvi, null)
                    builder.setView(dialogLayout1)
                    builder.setTitle("End On")
                    builder.setNeutralButton("OK") { di, i -> }
                    if (position == 1) {
                        str9 = ArrayList()
                        str9!!.add("Every 1 Week")
                        str9!!.add("Every 2 Week")
                        str9!!.add("Every 3 Week")
                        str9!!.add("Every 4 Week")
                        str9!!.add("Every 5 Week")
                        lvss1 = dialogLayout1!!.findViewById(R.id.listview)
                        val sdas = ArrayAdapter(
                            this@Editservices,
                            android.R.layout.simple_list_item_single_choice, str9!!
                        )
                        lvss1!!.setAdapter(sdas)
                        lvss1!!.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
                        builder.show()
                        // The row index plus one becomes Aftresel1, so "Every 4 Week" stores "4".
                        lvss1!!.onItemClickListener =
                            AdapterView.OnItemClickListener { parent, view, position, id ->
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
                        lvss1 = dialogLayout1!!.findViewById(R.id.listview)
                        val sdas = ArrayAdapter(
                            this@Editservices,
                            android.R.layout.simple_list_item_single_choice, str9!!
                        )
                        lvss1!!.setAdapter(sdas)
                        lvss1!!.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
                        builder.show()
                        // Same mapping as the weekly list, extended to 11 rows, so "Every 11
                        // Months" stores "11".
                        lvss1!!.onItemClickListener =
                            AdapterView.OnItemClickListener { parent, view, position, id ->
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
                else {
                    userSelect1 = true
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
    }


    /**
     * Binds the remaining fields and fills them from "det". Any exception, such as a missing JSON
     * key, a bad split index or a parse error, ends the fill at that step; the later fields keep
     * their layout defaults and no message is shown.
     */
    private fun findid() {
        sname = findViewById(R.id.sname)
        categ = findViewById(R.id.categ)
        desc = findViewById(R.id.desc)
        sstaff = findViewById(R.id.sstaff)
        amount = findViewById(R.id.amount)
        hhdu = findViewById(R.id.hhdu)
        mmdu = findViewById(R.id.mmdu)
        dueindays = findViewById(R.id.dueindays)
        addr = findViewById(R.id.addr)
        city = findViewById(R.id.city)
        zip = findViewById(R.id.zip)
        // A null or malformed extra makes the JSONObject constructor throw, so the whole fill is
        // skipped by the catch below.
        det = intent.getStringExtra("det")
        try {
            obj = JSONObject(det)
            sname!!.setText(obj!!.getString("servicename"))
            serviceid = obj!!.getString("serviceid")
            categ!!.setText(obj!!.getString("businesscategory"))
            desc!!.setText(obj!!.getString("servicedesc"))
            dueindays!!.setText(obj!!.getString("due"))
            amount!!.setText(obj!!.getString("serviceamount"))
            val dura = obj!!.getString("duration")
            val staff = obj!!.getString("staffname")
            if (staff != "") {
                str3 = staff
            }
            if (menupermission != "Service") {
                val durat = dura.split(" ".toRegex()).toTypedArray()
                val str1 = durat[0]
                val str2 = str1.substring(0, 2)
                val str3 = durat[1]
                val str4 = str3.substring(0, 2)
            }
            //repeat
            s = obj!!.getString("repeat")
            ss = obj!!.getString("endon")
            val repe: Int
            if (s == "Every Day") {
                repe = 0
            }
            else if (s == "Every Week") {
                repe = 1
            }
            else if (s == "Every Month") {
                repe = 2
            }
            else if (s == "Every Year") {
                repe = 3
            }
            else {
                repe = 4
            }
            Repesp!!.setSelection(repe, false)
            // Skip the listeners for the programmatic selections
            userSelect = false
            userSelect1 = false
            // A blank "endon" selects the empty entry, "On" selects 1, and any other text selects
            // 2 ("After").
            var endon: Int
            if (ss == "") {
                endon = 0
            }
            else if (ss == "On") {
                endon = 1
            }
            else {
                endon = 2
            }
            Endonsp!!.setSelection(endon, false)

            // The stored counts replace the defaults, so save checks the server's "times" and
            // "every" values unless the user picks again.
            val Avlues = obj!!.getString("times")
            val everyvalue = obj!!.getString("every")
            val endt = obj!!.getString("endtime")
            if (Avlues != null) {
                Aftresel = Avlues
            }
            if (everyvalue != null) {
                Aftresel1 = everyvalue
            }
            if (endt != null || endt != "") {
                totime = endt
            }
            else {
                totime = totime
            }
            val breakTime = obj!!.getString("breakftime")
            val staffName = obj!!.getString("staffname")
            if (staffName != null) {
                sstaff!!.setText(staffName)
            }
            // Each "|"-separated break entry keeps only its second and third space-separated
            // tokens. "x 10:00:00 AM|y 01:00:00 PM" shows as "10:00:00 AM|01:00:00 PM", with the
            // trailing "|" removed. The raw string is kept in indu.
            if (breakTime != null && breakTime != "") {
                val dura2: String = breakTime
                var output = ""
                val breaks = dura2.split("\\|".toRegex()).toTypedArray()
                for (part in breaks) {
                    val output2 = part
                    val name2 = output2.split(" ".toRegex()).toTypedArray()
                    output = output + name2[1] + " " + name2[2] + "|"
                }
                if (output != "") {
                    val output2 = output.substring(0, output.length - 1)
                    this.interval!!.setText(output2)
                }
                indu = breakTime
                induto = obj!!.getString("breakttime")
            }


            val fromt = obj!!.getString("fromtime")
            val endtime = obj!!.getString("totime")
            val stime = obj!!.getString("schedule_starttime")
            val due = obj!!.getString("duration")
            // Three formats: sdf reads stored dates, sdf1 is the MM-dd-yyyy display form, and sdf2
            // reads and writes 12-hour times with seconds.
            var sdf = SimpleDateFormat("dd-MM-yyyy")
            var sdf1 = SimpleDateFormat("MM-dd-yyyy")
            var sdf2 = SimpleDateFormat("hh:mm:ss aa")
            // Only the first token of the schedule start is used as the date. The Calendar round
            // trip fills sdate for display and sdate1 for later requests.
            if (stime != null) {
                val datestrt = stime.split(" ".toRegex()).toTypedArray()
                val date = sdf.parse(datestrt[0])
                val cal = Calendar.getInstance()
                cal.time = date
                sdate!!.setText(sdf1.format(cal.time))
                sdate1 = sdf.format(cal.time)
            }
            // Tokens 1 and 2 are the time and the AM/PM marker. Because the parsed value holds
            // only a time, HOUR_OF_DAY gives the 24-hour form: "03:15:00 PM" sets finthour 15 and
            // fintmin 15.
            if (fromt != null) {
                val datestrt = fromt.split(" ".toRegex()).toTypedArray()
                val date = sdf2.parse(datestrt[1] + " " + datestrt[2])
                val cal = Calendar.getInstance()
                cal.time = date
                sfrom1!!.setText(sdf2.format(cal.time))
                startdate = sdf2.format(cal.time)
                finthour = cal[Calendar.HOUR_OF_DAY]
                fintmin = cal[Calendar.MINUTE]
            }
            // Parses the "totime" value the same way. It fills sto1 and the tinthour and tintmin
            // pair.
            if (totime != null) {
                val datestrt = endtime.split(" ".toRegex()).toTypedArray()
                val date = sdf2.parse(datestrt[1] + " " + datestrt[2])
                val cal = Calendar.getInstance()
                cal.time = date
                sto1!!.setText(sdf2.format(cal.time))
                tinthour = cal[Calendar.HOUR_OF_DAY]
                tintmin = cal[Calendar.MINUTE]
            }
            // "2h 30m" is split on the space and the letters are stripped, giving "2" for hhdu and
            // "30" for mmdu.
            if (due != null) {
                val dur = due.split(" ".toRegex()).toTypedArray()
                hhdu!!.setText(dur[0].replace("h", ""))
                mmdu!!.setText(dur[1].replace("m", ""))
            }
            // fromtime and totime are rebuilt from the loaded values, replacing the "endtime" copy
            // set above, so they match what save would build.
            fromtime = "$sdate1 $startdate"
            totime = sdate1.toString() + " " + sto1!!.text
            addr!!.setText(obj!!.getString("address"))
            coun!!.setText(obj!!.getString("country"))
            city!!.setText(obj!!.getString("city"))
            state!!.setText(obj!!.getString("state"))
            zip!!.setText(obj!!.getString("zipcode"))
        }
        catch (e: Exception) {
        }
    }

    /**
     * The staff names and their parallel ids are emptied before the fetch starts.
     */
    fun click(v: View?) {
        str6.clear()
        str7.clear()
        doInBackground1()
    }

    /**
     * launch returns at once, so the try block covers only starting the coroutine. The request
     * itself runs later on an IO thread.
     */
    fun doInBackground() {
        try{
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    DoInBackgroundCoroutine(this@Editservices).execute()
                }
            }
        }
        catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Stops the spinner and branches on str2. Only "success" leaves this screen.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (str2 == "success") {
            Toast.makeText(applicationContext, "Updated Services Success", Toast.LENGTH_SHORT)
                .show()
            // Starts the Services screen and finishes this one, so going back does not return to
            // the edit form.
            startActivity(Intent(this@Editservices, Services::class.java))
            finish()
        }
        else if (str2 == "data missing") {
            alertbox("Message", "Data missing")
        }
        else {
            alertbox("Message", "Error!!")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_addservices, menu)
        return true
    }

    /**
     * The selectbusi item is consumed with no action; all other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.selectbusi) {
            true
        }
        else super.onOptionsItemSelected(item)
    }

    /**
     * A cancelable alert whose OK button only closes it.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialogInterface, i -> }
            .show()
    }

    fun doInBackground1() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    DoInBackground1Coroutine(this@Editservices).execute()
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows str6 as a multi-choice list. str7 must be filled in the same order, because a checked
     * row's key is used as an index into both lists.
     */
    fun onPostExecute1() {
        val builder = AlertDialog.Builder(this@Editservices)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.listvi, null)
        builder.setView(dialogLayout)
        builder.setTitle("List")
        builder.setNeutralButton("OK") { di, i -> di.cancel() }
        val lvss = dialogLayout.findViewById<ListView>(R.id.listview)
        val sdas = ArrayAdapter(
            this@Editservices,
            android.R.layout.simple_list_item_multiple_choice, str6
        )
        lvss.adapter = sdas
        lvss.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        builder.show()
        // On each click, every checked row is read again in key order. Checked keys 0 and 2, with
        // names A, B, C and ids s1, s2, s3, set sstaff to "A|C" and str3 to "s1|s3".
        lvss.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val checked = lvss.checkedItemPositions
            val count = checked.size()
            var items = ""
            var staffid = ""
            for (i in 0 until count) {
                if (!checked.valueAt(i)) continue
                items += str6.toTypedArray()[checked.keyAt(i)] + "|"
                val itemsText = items.substring(0, items.length - 1)
                staffid += str7.toTypedArray()[checked.keyAt(i)] + "|"
                val staffidText = staffid.substring(0, staffid.length - 1)
                str3 = staffidText
                sstaff!!.setText(itemsText)
            }
            // When nothing is checked, the staff field is cleared and str3 becomes null.
            if (items == "") {
                str3 = null
                sstaff!!.setText("")
            }
            println(str3)
        }
    }

    /**
     * Writes the screen name to the log each time the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    /**
     * These values live in the companion, so they outlive any single instance and are shared by
     * all instances. findid, the pickers and the interval click overwrite them.
     */
    companion object {
        const val TIME_DIALOG_ID = 1111
        private val TAG = Editservices::class.java.simpleName
        var startdate: String? = null
        var sdate1: String? = null
        var fintmin = 0
        var finthour = 0
        var tintmin = 0
        var tinthour = 0
        var durhour: String? = null
        var durmin: String? = null
        var cont = "editeservices"
    }
}
