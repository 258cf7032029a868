/*
 * Runs a screen for adding or editing one project timesheet entry, logged against either a task or
 * a bug. onCreate reads the project id and mode from the launching Intent and reads session
 * details on a background coroutine. In "Edit" mode it also prefills every field from a JSON extra
 * and switches the save endpoint. Picker dialogs write the date and times into the text fields,
 * guided by the date and _time flags. Staff, task and bug lists are each fetched on an IO
 * coroutine and then shown as a choice dialog on the main thread, and save checks the fields
 * before starting the add or update request.
 */
package invoice.template

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.text.DateFormat
import java.text.ParseException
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
import org.json.JSONException
import org.json.JSONObject

class Add_Project_timesheets : FragmentActivity() {

    /**
     * All four endpoints are built from globalclass.domainURL when the activity object is
     * constructed.
     */
    var URL = globalclass.domainURL
    internal val EMPLOYEE_SERVICE_URI = "$URL/staffsandservices/crmstaffdetail"
    internal val EMPLOYEE_SERVICE_URI1 = "$URL/project/gettask"
    internal val EMPLOYEE_SERVICE_URI2 = "$URL/project/getbugs"
    /**
     * Starts as the add endpoint; only this one is a var because update_timesheets replaces it in
     * edit mode.
     */
    internal var EMPLOYEE_SERVICE_URI3 = "$URL/project/addtimesheet"
    /**
     * Staff names for the Assigned To dialog, index-aligned with arrayList_Id: choosing name i
     * stores arrayList_Id[i] in assigned.
     */
    var arrayList: ArrayList<String>? = null
    var arrayList_Id: ArrayList<String>? = null
    /**
     * Holds either task or bug names, depending on which list was fetched last; arrayList_taskId
     * holds the matching ids at the same indices.
     */
    var arrayList_task: ArrayList<String>? = null
    var arrayList_taskId: ArrayList<String>? = null
    var rel: RelativeLayout? = null
    var retime: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var select: RelativeLayout? = null
    var reexpenses: RelativeLayout? = null
    var time: TextView? = null
    var expenses: TextView? = null
    /**
     * Set to "from" or "to" by the time field click listeners so updateTime knows which field gets
     * the picked time; while it is empty, updateTime writes nothing.
     */
    var _time = ""
    /**
     * Becomes "sdate" on the first date field click; until then showDate formats but does not
     * write the field.
     */
    var date = ""
    /**
     * Read by the post-execute methods: "no data" replaces a list dialog with a toast, and only
     * "success" ends a save by opening Project_timesheets.
     */
    var status = ""
    /**
     * Either "task" or "bug"; decides whether the select field loads the task list or the bug
     * list.
     */
    var _Titles = "task"
    var taskid = ""
    var bugname: String? = ""
    var bugid = ""
    var taskname: String? = ""
    var timesheetid = ""
    var cust: RelativeLayout? = null
    var function: String? = ""
    var ed_date: EditText? = null
    /**
     * Id of the responsible staff member, taken from the staff dialog or, in edit mode, from the
     * JSON "responsible" value.
     */
    var assigned: String? = null
    var ed_selecttask: EditText? = null
    var ed_notes: EditText? = null
    var ed_assignedto: EditText? = null
    var ed_fromtime: EditText? = null
    var ed_totime: EditText? = null
    var save: TextView? = null
    var txtselect: TextView? = null
    var projectid: String? = null
    var key: String? = null
    var token: String? = null
    var vendorid: String? = null
    var staffid: String? = null
    var clientid: String? = null
    private val name1 = "Add_Project_timesheets Screen"
    /**
     * Parses the start and end values of the edit JSON, month first with a 12-hour clock;
     * Locale.US keeps the AM/PM markers in English.
     */
    var sdf11: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
    /**
     * Day-first form used in the on-screen fields, matching what showDate and updateTime produce.
     */
    var sdf1: DateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US)
    var loading = LoadingDialog(this)
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    private var hour: Int = 0
    private var minute: Int = 0
    var session: UserSessionManager? = null
    var active: String?   = null
    /**
     * Keeps the picked time in hour and minute, so the next picker, from or to, opens at the last
     * chosen time.
     */
    private val timePickerListener = TimePickerDialog.OnTimeSetListener { view, selectedHour, selectedMinute ->

        hour = selectedHour
        minute = selectedMinute

        updateTime(hour, minute)

    }
    var colorfeatures: String? = null
    private var calendar: Calendar? = null

    companion object {
        const val TIME_DIALOG_ID = 1111
    }

    /**
     * Holds the session-reading coroutine so onDestroy can cancel it when the activity goes away.
     */
    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    @RequiresApi(Build.VERSION_CODES.O)
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__project_timesheets)

        // Empty holder handed to observeUserDetails for the background session read.
        val has = Ref.ObjectRef<HashMap<String, String>>()
        val applicationContext = this.applicationContext
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Each session map fills the ids and credentials, then the colour is applied on
                // the main thread.
                observeUserDetails(has)
            }
        }

        rel = findViewById(R.id.rel)
        save = findViewById(R.id.save)
        backcolor = findViewById(R.id.backcolor)


        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)

        // Calendar months are zero-based, hence the +1. Because date is still empty here, showDate
        // writes nothing, which is why it can run before ed_date is looked up.
        showDate(year, month + 1, day)

        hour = calendar!!.get(Calendar.HOUR_OF_DAY)
        minute = calendar!!.get(Calendar.MINUTE)

        // Likewise _time is still empty, so no field is written and the call can run before the
        // time fields are found.
        updateTime(hour, minute)


        time = findViewById(R.id.time)
        expenses = findViewById(R.id.expenses)
        retime = findViewById(R.id.retime)
        select = findViewById(R.id.select)
        reexpenses = findViewById(R.id.reexpenses)
        ed_date = findViewById(R.id.ed_date)
        ed_selecttask = findViewById(R.id.ed_selecttask)
        ed_notes = findViewById(R.id.ed_notes)
        ed_assignedto = findViewById(R.id.ed_assignedto)
        ed_fromtime = findViewById(R.id.ed_fromtime)
        ed_totime = findViewById(R.id.ed_totime)
        txtselect = findViewById(R.id.txtselect)
        val intent = intent
        projectid = intent.getStringExtra("projectid")
        function = intent.getStringExtra("function")

        // In edit mode the fields are prefilled and the save endpoint is switched before any
        // listener is attached.
        if (function == "Edit") {

            update_timesheets(intent)

        }

        // Task tab: sets _Titles so the select field opens the task list, and swaps the highlight
        // and text colours with the bug tab.
        retime!!.setOnClickListener {
            _Titles = "task"
            retime!!.background = ResourcesCompat.getDrawable(resources, R.drawable.top, null)
            reexpenses!!.setBackgroundResource(0)
            txtselect!!.text = "Select Task*"
            time!!.setTextColor(Color.WHITE)
            expenses!!.setTextColor(Color.BLUE)
        }

        reexpenses!!.setOnClickListener {
            _Titles = "bug"
            retime!!.setBackgroundResource(0)
            reexpenses!!.background = ResourcesCompat.getDrawable(resources, R.drawable.top, null)
            txtselect!!.text = "Select Bugs*"
            time!!.setTextColor(Color.BLUE)
            expenses!!.setTextColor(Color.WHITE)
        }

        ed_date!!.setOnClickListener {
            // show returns at once, but the listener only runs after the user confirms, so the
            // date flag set on the next line is already in place. The picker reopens at the
            // onCreate date because the listener never changes year, month or day.
            DatePickerDialog(this, myDateListener, year, month, day).show()
            date = "sdate"
        }

        ed_selecttask!!.setOnClickListener { if (_Titles == "task") doInBackground1() else doInBackground2() }

        ed_assignedto!!.setOnClickListener { doInBackground() }

        ed_fromtime!!.setOnClickListener {
            // false asks for a 12-hour picker; the listener still receives hours 0 to 23, which
            // updateTime converts.
            TimePickerDialog(this, timePickerListener, hour, minute, false).show()
            _time = "from"
        }

        ed_totime!!.setOnClickListener {
            TimePickerDialog(this, timePickerListener, hour, minute, false).show()
            _time = "to"
        }

    }

    /**
     * Prefills the form from the "data" JSON extra and relabels save as Update; "type" decides
     * whether task or bug fields are read.
     */
    private fun update_timesheets(main: Intent) {
        val type = main.getStringExtra("type")

        save!!.text = "Update"
        select!!.visibility = View.GONE


        // From now on, save() posts to updatetimesheet instead of addtimesheet.
        EMPLOYEE_SERVICE_URI3 = "$URL/project/updatetimesheet"

        val data = main.getStringExtra("data")


        try {
            val json = JSONObject(data)

            try {
                // Start and end are parsed with sdf11 and re-formatted with sdf1, giving three
                // space-separated parts: date, clock time and AM/PM. For example, the parts
                // "02:30:00" and "PM" become "02:30:00 PM" in the from field.
                val _startDate = sdf11.parse(json.getString("start"))
                val stsrtDateTime = sdf1.format(_startDate)


                val _endDate = sdf11.parse(json.getString("end"))
                val endDateTime = sdf1.format(_endDate)

                val startTime = stsrtDateTime.split(" ".toRegex()).toTypedArray()
                val endTime = endDateTime.split(" ".toRegex()).toTypedArray()

                ed_date!!.setText(startTime[0])
                ed_fromtime!!.setText(startTime[1] + " " + startTime[2])
                ed_totime!!.setText(endTime[1] + " " + endTime[2])


            } catch (e: ParseException) {
                // A bad date only skips the date and time fields; the JSON reads below still run.
                e.printStackTrace()
            }

            // Any missing key throws JSONException, which skips every later assignment in this
            // block.
            timesheetid = json.getString("timesheetid")
            projectid = json.getString("projectid")
            ed_assignedto!!.setText(json.getString("responsiblename"))
            assigned = json.getString("responsible")

            ed_notes!!.setText(json.getString("notes"))

            // Any type other than "task", null included, is treated as a bug.
            if (type == "task") {
                _Titles = "task"
                taskid = json.getString("taskid")
                taskname = json.getString("taskname")
                ed_selecttask!!.setText(json.getString("taskname"))

                txtselect!!.text = "Select Task*"
            } else {
                _Titles = "bug"
                bugid = json.getString("bugid")
                bugname = json.getString("bugname")
                ed_selecttask!!.setText(json.getString("bugname"))

                txtselect!!.text = "Select Bugs*"
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Applies the theme named in colorfeatures to the header (rel) and body (backcolor); any value
     * other than the four names, or null, leaves both backgrounds unchanged.
     */
    internal fun backgroundcolor() {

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

    fun Back(v: View) {
        finish()
    }

    /**
     * Checks the fields in order and reports only the first empty one; the request starts only
     * when all six are filled.
     */
    fun save(v: View) {
        if (ed_date!!.text.toString() == "") {
            alertbox("Message", "Please enter date")
        } else if (ed_notes!!.text.toString() == "") {
            alertbox("Message", "Please enter notes")
        } else if (ed_assignedto!!.text.toString() == "") {
            alertbox("Message", "Please enter assignedname")
        } else if (ed_fromtime!!.text.toString() == "") {
            alertbox("Message", "Please select from time")
        } else if (ed_totime!!.text.toString() == "") {
            alertbox("Message", "Please select to time")
        } else if (ed_selecttask!!.text.toString() == "") {
            alertbox("Message", "Please select Task or Bug")
        } else
            doInBackground3()
    }

    /**
     * Converts a 24-hour time into the hh:mm:ss AM/PM text the fields use: 0 becomes 12 AM, 12
     * stays 12 PM, and 13 to 23 lose 12 and become PM. For example, 13 and 5 give "01:05:00 PM",
     * and 0 and 30 give "12:30:00 AM".
     */
    private fun updateTime(hours: Int, mins: Int) {

        var hours = hours
        val timeSet: String

        if (hours > 12) {
            hours -= 12
            timeSet = "PM"
        } else if (hours == 0) {
            hours += 12
            timeSet = "AM"
        } else if (hours == 12)
            timeSet = "PM"
        else
            timeSet = "AM"


        val minutes: String
        if (mins < 10)
            minutes = "0$mins"
        else
            minutes = mins.toString()

        val aTime: String

        if (hours < 10)
            aTime = "0$hours:$minutes:00 $timeSet"
        else
            aTime = "$hours:$minutes:00 $timeSet"


        // The text goes to whichever field last opened the picker.
        if (_time === "from")
            ed_fromtime!!.setText(aTime)

        if (_time === "to")
            ed_totime!!.setText(aTime)

    }

    /**
     * Takes a one-based month and, only once date is "sdate", writes dd-MM-yyyy into the date
     * field with day and month padded to two digits.
     */
    private fun showDate(year: Int, month: Int, day: Int) {

        val mm: String

        if (month < 10)
            mm = "0" + month
        else
            mm = month.toString()

        val dd: String

        if (day < 10)
            dd = "0" + day
        else
            dd = day.toString()


        if (date === "sdate") {
            val Sdate = "$dd-$mm-$year"
            val format = SimpleDateFormat("dd-MM-yyyy")
            ed_date!!.setText(Sdate)
        }
    }

    /**
     * The picker gives a zero-based month, so it is shifted before formatting.
     */
    private val myDateListener = DatePickerDialog.OnDateSetListener { arg0, arg1, arg2, arg3 ->
        // arg1 = year
        // arg2 = month
        // arg3 = day
        showDate(arg1, arg2 + 1, arg3)
    }

    /**
     * Shows a cancelable message dialog whose OK button only closes it.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok
                ) { dialog, whichButton ->
                }
                .show()
    }

    // Loads the staff list for "Assigned To"
    fun doInBackground() {

        try {

            // fetchEmployees runs on an IO thread; an error it throws is printed, and
            // onPostExecute still runs on the main thread afterwards. The outer catch covers only
            // starting the coroutine, not failures inside it.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    try {
                        fetchEmployees()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) { onPostExecute() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }

    }

    /**
     * Lists the fetched staff names; picking one fills the field with the name and sets assigned
     * to the id at the same index, so arrayList and arrayList_Id must be filled together.
     */
    fun onPostExecute() {
        loading.stopLoading()

        val items = arrayList!!.toTypedArray()

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Assigned To")

        builder.setItems(items) { dialog, item ->
            ed_assignedto!!.setText(items[item])

            assigned = arrayList_Id!!.get(item)
        }

        builder.show()
    }

    // Task list
    fun doInBackground1() {

        try {

            // Same pattern as the staff fetch: fetchTasks runs on IO, then onPostExecute1 runs on
            // the main thread even after an error.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    try {
                        fetchTasks()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) { onPostExecute1() }
                }
            }

        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }

    }

    /**
     * Picking a task fills its id and name and clears the bug id and name, so a save carries only
     * one of the two.
     */
    fun onPostExecute1() {
        loading.stopLoading()
        if (status != "no data") {

            val items = arrayList_task!!.toTypedArray()

            val builder = AlertDialog.Builder(this)
            builder.setTitle("Task List ")

            builder.setItems(items) { dialog, item ->
                ed_selecttask!!.setText(items[item])
                val id = arrayList_taskId!![item]
                taskid = id
                taskname = items[item]
                bugid = ""
                bugname = ""


            }

            builder.show()

        } else
            Toast.makeText(this, "Task List is Empty", Toast.LENGTH_SHORT).show()

    }

    // Bugs list
    fun doInBackground2() {

        try {

            // fetchTaskLists runs on IO, and postExecute2 then runs on the main thread whether or
            // not the fetch threw.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    try {
                        fetchTaskLists()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) { postExecute2() }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }

    }

    /**
     * Shows bug names from the same arrayList_task and arrayList_taskId lists that hold tasks;
     * picking one sets the bug fields and clears the task fields.
     */
    fun onPostExecute2() {
        loading.stopLoading()
        if (status != "no data") {

            val items = arrayList_task!!.toTypedArray()

            val builder = AlertDialog.Builder(this)
            builder.setTitle("Bugs List")

            builder.setItems(items) { dialog, item ->
                ed_selecttask!!.setText(items[item])
                val id = arrayList_taskId!!.get(item)

                bugid = id
                bugname = items[item]
                taskid = ""
                taskname = ""

            }

            builder.show()

        } else
            Toast.makeText(this, "Bugs List is Empty", Toast.LENGTH_SHORT).show()

    }

    // Add or update the timesheet
    fun doInBackground3() {
        try {

            // saveTimesheet runs on IO, and postSaveStep then runs on the main thread even if the
            // save threw.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    try {
                        saveTimesheet()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) { postSaveStep() }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }

    }

    /**
     * The else pairs with the inner if, so both branches need status "success"; any other status
     * only stops the loading dialog. Both branches open Project_timesheets and close this screen,
     * differing only in the toast text.
     */
    fun onPostExecute3() {
        loading.stopLoading()
        if (status == "success")

            if (function == "Edit") {
                Toast.makeText(this, "Update timesheets Success", Toast.LENGTH_SHORT).show()
                val it = Intent(this, Project_timesheets::class.java)

                startActivity(it)
                finish()
            } else {
                Toast.makeText(this, "Add timesheets Success", Toast.LENGTH_SHORT).show()
                val it = Intent(this, Project_timesheets::class.java)

                startActivity(it)
                finish()
            }

    }

}
