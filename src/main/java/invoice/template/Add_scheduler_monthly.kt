/*
 * Shows a form for creating or editing one work shift and posts it to the scheduler service.
 * onCreate shows a loading dialog, reads the session on an IO coroutine, picks a theme colour and
 * then binds the views. When the launching intent has function "edit", the form is prefilled from
 * a JSON extra and the save endpoint is switched to the update path. Pickers fill both the visible
 * TextViews and the underscore-prefixed fields that build the request. Save checks the required
 * fields, posts the JSON through httpclass and lets onPostExecute1 act on the returned status,
 * while the position row fetches a list whose choice also fills times and break.
 */
package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.GregorianCalendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * State lives in mutable fields shared between the main thread and coroutines, and the
 * onPostExecute methods read values that the background blocks left behind.
 */
class Add_scheduler_monthly : FragmentActivity() {
    var json1: JSONArray? = null
    /**
     * These three lists and arrayList are filled in one loop, so one index across all four
     * describes the same position entry, which getposition depends on.
     */
    var array_totime: ArrayList<String>? = null
    var array_bhour: ArrayList<String>? = null
    var array_ftime: ArrayList<String>? = null
    var arrayList: ArrayList<String>? = null
    /**
     * Status text from the last save response, or null after any failure there; onPostExecute1
     * branches on it.
     */
    var str2: String? = null
    var backcolor: LinearLayout? = null
    var rel: RelativeLayout? = null

    // User Session Manager Class
    var session: UserSessionManager? = null
    /**
     * Last time shown to the user, in the form "hh:mm AM".
     */
    var data: String? = null

    var token: String? = null
    var main: Intent? = null
    var vendorid: String? = null
    var loginuser: String? = null
    var key: String? = null
    var clientid: String? = null
    var stafid: String? = null
    var colorfeatures: String? = null
    private val name = "Add_scheduler_monthly Screen"
    var permission: String? = null
    var URL = globalclass.domainURL
    /**
     * A var because setdata swaps it for the update endpoint in edit mode, while
     * EMPLOYEE_SERVICE_URI1 always serves the position list.
     */
    var EMPLOYEE_SERVICE_URI = URL + "/" + "scheduler/addschedule"
    val EMPLOYEE_SERVICE_URI1 = URL + "/" + "scheduler/getposition"

    var rel_employee: RelativeLayout? = null
    var rel_start_date: RelativeLayout? = null
    var rel_start_time: RelativeLayout? = null
    var rel_end_date: RelativeLayout? = null
    var rel_end_time: RelativeLayout? = null
    var rel_position: RelativeLayout? = null
    var rel_unpaid_break: RelativeLayout? = null
    var rel_description: RelativeLayout? = null
    var employee: TextView? = null

    var start_date: TextView? = null
    var end_date: TextView? = null

     /**
      * Holds the date half of the request's fromtime/totime: dd-MM-yyyy text from show_date, or
      * the first token of the server value in edit mode.
      */
     var _start_date: String? = null
     var _end_date: String? = null
    var start_time: TextView? = null
    var end_time: TextView? = null

     /**
      * The request form of the time, which get_time writes with seconds (for example "09:30:00
      * AM") while the TextView shows "09:30 AM".
      */
     var _start_time: String? = null
     var _end_time: String? = null
    var position: TextView? = null
    var unpaid_break: TextView? = null
    var description: TextView? = null
    var save: TextView? = null

    /**
     * Stays empty for a new shift and is set from the edit data, then sent as appid.
     */
    var appid = ""
    var employee_id: String? = null

    /**
     * Created with this at construction, before onCreate, and shared by every start/stop call in
     * the screen.
     */
    var loading = LoadingDialog(this)

    /**
     * Kept so onDestroy can cancel the session collection.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_scheduler_monthly)

        main = intent

        // get user data from session
        session = UserSessionManager(applicationContext)
        // The dialog is hidden inside the collect block once session details arrive.
        loading.startLoading()

        // The collect block runs for each emission of getuserDetails, so every emission overwrites
        // the session fields and reapplies the colours.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val result = session!!.getuserDetails()

                result.collect {
                    val result = it
                    vendorid = result[UserSessionManager.KEY_ID.toString()].toString()
                    loginuser = result[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = result[UserSessionManager.key.toString()].toString()
                    token = result[UserSessionManager.Token_ID.toString()].toString()
                    stafid = result[UserSessionManager.KEY_sno.toString()].toString()
                    permission = result[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = result[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = result[UserSessionManager.KEY_loginuser.toString()].toString()
                    // Two colour sources: a JSON map of per-feature colours, checked for
                    // "WorkScheduler", and a general colour used when that key is absent.
                    val colorfeatures_String =
                        result[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    val colorfeatures1 = result[UserSessionManager.KEY_color.toString()].toString()
                    loading.stopLoading()

                    // backgroundcolor changes views, so it is run on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        try {
                            // If the feature string is not valid JSON, the catch leaves
                            // colorfeatures at its previous value (null the first time), and
                            // backgroundcolor then changes nothing.
                            val obj1 = JSONObject(colorfeatures_String)
                            if (obj1.has("WorkScheduler"))
                                colorfeatures = obj1.getString("WorkScheduler")
                            else
                                colorfeatures = colorfeatures1
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        backgroundcolor()
                    }
                }
            }
        }

        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        initializing_id()
    }
    /**
     * Maps one of four colour names to a pair of drawables, navigation* for the header rel and
     * background* for backcolor; any other value, null included, keeps the layout's own
     * backgrounds.
     */
    fun backgroundcolor(){
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        // backgroundcolor
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources,  R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources,  R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources,  R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources,  R.drawable.backgroundteal, null)
        }
    }
    /**
     * Binds the views, prefills in edit mode and then wires a listener to each row.
     */
    private fun initializing_id() {
        rel_employee = findViewById(R.id.rel_employee)
        rel_position = findViewById(R.id.rel_position)
        rel_unpaid_break = findViewById(R.id.rel_unpaid_break)
        rel_description = findViewById(R.id.rel_description)
        rel_start_date = findViewById(R.id.rel_start_date)
        rel_start_time = findViewById(R.id.rel_start_time)
        rel_end_date = findViewById(R.id.rel_end_date)
        rel_end_time = findViewById(R.id.rel_end_time)
        employee = findViewById(R.id.employee)
        position = findViewById(R.id.position)
        unpaid_break = findViewById(R.id.unpaid_break)
        description = findViewById(R.id.description)
        start_date = findViewById(R.id.start_date)
        start_time = findViewById(R.id.start_time)
        end_date = findViewById(R.id.end_date)
        end_time = findViewById(R.id.end_time)
        save = findViewById(R.id.save)

        // Only the exact extra "edit" turns on edit mode; any other value or none leaves an empty
        // form on the add endpoint.
        if (main!!.getStringExtra("function") == "edit") {
            save!!.setText("Update")
            setdata()
        }

        // Request code 111 is the one onActivityResult accepts.
        rel_employee!!.setOnClickListener {
            val fromfragment =
                Intent(this@Add_scheduler_monthly, List_employees::class.java)
            fromfragment.putExtra("fromclassname", "fragment")
            startActivityForResult(fromfragment, 111)
        }

        // The chooser appears only after the network fetch in doInBackground returns.
        rel_position!!.setOnClickListener {
            doInBackground()
        }

        rel_unpaid_break!!.setOnClickListener {
            getpaid_hours()
        }

        rel_description!!.setOnClickListener {
            get_description()
        }

        rel_start_date!!.setOnClickListener {
            show_date("start_date")

        }

        rel_start_time!!.setOnClickListener {
            get_time("fromtime")

        }

        rel_end_date!!.setOnClickListener {
            show_date("end_date")
        }

        rel_end_time!!.setOnClickListener {
            get_time("totime")
        }

        // The checks run in order and stop at the first empty visible field; position, break and
        // description are optional and may be sent empty.
        save!!.setOnClickListener {
            if (employee!!.text.toString() == "") {
                alertbox("Message", "Choose The Employee Name")
                employee!!.requestFocus()

            } else if (start_date!!.text.toString() == "") {
                alertbox("Message", "Choose The Start Date")
                start_date!!.requestFocus()

            } else if (end_date!!.text.toString() == "") {
                alertbox("Message", "Choose The End Date")
                end_date!!.requestFocus()

            } else if (start_time!!.text.toString() == "") {
                alertbox("Message", "Choose The Start Time")
                start_time!!.requestFocus()
            } else if (end_time!!.text.toString() == "") {
                alertbox("Message", "Choose The End Time")
                end_time!!.requestFocus()
            } else {
                doInBackground1()

            }
        }


    }

    /**
     * Expects the "data" extra to be a JSON object whose start and end values read "<date> <time>
     * <AM/PM>", for example "<date> 09:30:00 AM", which splits into three tokens.
     */
    private fun setdata() {

        try {
            val json1 = JSONObject(main!!.getStringExtra("data").toString())
            employee!!.text = json1.getString("employeename")
            unpaid_break!!.text = json1.getString("breaks")
            position!!.text = json1.getString("position")
            description!!.text = json1.getString("comments")
            val from = json1.getString("schedule_starttime")
            // The catch handles only JSONException, so a value with fewer than three
            // space-separated tokens throws out of setdata.
            val fromsplit = from.split(" ".toRegex()).toTypedArray()
            start_date!!.text = fromsplit[0]
            _start_date = fromsplit[0]

            // Tokens two and three are joined again, so the shown and stored time keep the
            // server's seconds, for example "09:30:00 AM".
            start_time!!.text = fromsplit[1] + " " + fromsplit[2]
            _start_time = fromsplit[1] + " " + fromsplit[2]


            val end = json1.getString("schedule_endtime")
            val endsplit = end.split(" ".toRegex()).toTypedArray()
            end_date!!.text = endsplit[0]
            _end_date = endsplit[0]

            end_time!!.text = endsplit[1] + " " + endsplit[2]
            _end_time = endsplit[1] + " " + endsplit[2]
            appid = json1.getString("appid")

            employee_id = json1.getString("employeeid")

            // Set last, so a JSONException on an earlier key leaves the add endpoint in place with
            // the form partly filled.
            EMPLOYEE_SERVICE_URI = "$URL/scheduler/updateschedule"
        } catch (e: JSONException) {
            e.printStackTrace()
        }


    }

    /**
     * Shows a custom dialog with three wheels; each wheel's value is an index into its label
     * array, and the type decides whether the start or the end fields get the result.
     */
    fun get_time(type: String) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        val li = layoutInflater
        val view = li.inflate(R.layout.timepicker_design, null)

        val cancel = view.findViewById<Button>(R.id.cancel)
        val save = view.findViewById<Button>(R.id.save)
        val number1 = view.findViewById<NumberPicker>(R.id.hour)
        val number2 = view.findViewById<NumberPicker>(R.id.minute)
        val number3 = view.findViewById<NumberPicker>(R.id.timeformat)

        // To Disable
        number1.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        number2.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        number3.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS


        // Thirteen labels, "00" to "12", so index n shows the two-digit hour n.
        val data_number1 = arrayOf("00","01", "02", "03", "04", "05", "06", "07", "08", "09", "10","11","12")
        number1.minValue = 0
        number1.maxValue = data_number1.size - 1
        number1.displayedValues = data_number1
        number1.wrapSelectorWheel = true


        // Eight labels alternating "00" and "30", so an even index means "00" and an odd index
        // means "30"; wrapping cycles through them.
        val data_number2 = arrayOf("00","30", "00", "30", "00", "30", "00", "30")
        number2.minValue = 0
        number2.maxValue = data_number2.size-1
        number2.displayedValues = data_number2
        number2.wrapSelectorWheel = true


        val data_number3 = arrayOf("AM", "PM")
        number3.minValue = 0
        number3.maxValue = data_number3.size - 1
        number3.displayedValues = data_number3
        number3.wrapSelectorWheel = true


        builder.setView(view)
        val dialog = builder.show()
        cancel.setOnClickListener { dialog.dismiss() }
        save.setOnClickListener {
            // For example hour index 9, minute index 1 and format index 1 give "09:30 PM" on
            // screen and "09:30:00 PM" in the stored field.
            data = data_number1[number1.value] + ":" + data_number2[number2.value] + " " + data_number3[number3.value]

            if (type == "fromtime") {
                start_time!!.text = data
                _start_time=data_number1[number1.value]+":"+ data_number2[number2.value] +":00 " + data_number3[number3.value]

            } else {
                end_time!!.text = data
                _end_time=data_number1[number1.value]+":"+ data_number2[number2.value] +":00 " + data_number3[number3.value]

            }
            dialog.dismiss()
        }

    }


    /**
     * DatePicker reports a zero-based month, which is what the GregorianCalendar constructor
     * takes, so the values pass straight through before being formatted as dd-MM-yyyy.
     */
    private fun show_date(type: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Date:")
        builder.setMessage("Choose Date")
        val layout = DatePicker(this)
        layout.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        builder.setView(layout)
        var date = ""
        val format = SimpleDateFormat("dd-MM-yyyy")
        builder.setPositiveButton("YES") { dialog, which ->
            val currentYear = layout.year
            val currentMonth = layout.month
            val currentDay = layout.dayOfMonth
            val cal = GregorianCalendar(currentYear, currentMonth, currentDay)
            date = format.format(cal.time)
            // Any type other than "start_date" writes the end date.
            if (type == "start_date") {
                start_date!!.text = date
                _start_date = date
            } else {
                _end_date = date
                end_date!!.text = date
            }
            dialog.cancel()
        }
        builder.setNegativeButton("NO") { dialog, which -> dialog.cancel() }
        builder.show()
    }

    /**
     * Opens an editor prefilled with the current description; YES copies the text back and NO
     * leaves it unchanged.
     */
    private fun get_description() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Description:")
        builder.setMessage("Enter Description")
        val editText = EditText(this)
        editText.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        builder.setView(editText)
        editText.setText(description!!.text.toString())
        builder.setPositiveButton("YES") { dialog, which -> description!!.setText(editText.text.toString()) }
        builder.setNegativeButton("NO") { dialog, which -> dialog.cancel() }
        builder.show()

    }

    /**
     * Offers whole hours from 0 to 24 and stores the number as plain text, so picking 2 sends
     * breaks "2".
     */
    fun getpaid_hours() {
        val relativeLayout = RelativeLayout(this)
        val numPicker = NumberPicker(this)
        numPicker.maxValue = 24
        numPicker.minValue = 0


        // To Disable
        numPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

        // Center Alignment
        val relatparams = RelativeLayout.LayoutParams(50, 50)
        // The picker is centred horizontally inside its container, and the container itself is
        // given the fixed 50 by 50 parameters from the line above.
        val numPicerParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        relativeLayout.layoutParams = relatparams
        relativeLayout.addView(numPicker, numPicerParams)

        val dialog: AlertDialog.Builder = AlertDialog.Builder(this)
        dialog.setTitle("Select the Unpaid Break Hours")
        dialog.setView(relativeLayout)
        dialog.setCancelable(false)
            .setPositiveButton(
                "Ok"
            ) { dialog, which ->
                Log.e("", "New Quantity Value : " + numPicker.value)
                unpaid_break!!.text = numPicker.value.toString()

            }
            .setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }

        val alert: AlertDialog = dialog.create()
        alert.show()
    }

    //............................Alert Dialog Message...................
    protected fun alertbox(title: String, mymessage: String) {
        // A dismiss-only dialog, used for the validation messages and the "data missing" reply.
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { _, _ ->

                })
            .show()
    }

    /**
     * Opens the workscheduler screen as a new activity and finishes this one.
     */
    fun Back(v: View?) {
        val fragment = Intent(this@Add_scheduler_monthly, workscheduler::class.java)
        startActivity(fragment)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 111 with RESULT_OK is handled; the result must carry an intent with "name"
        // and "id" extras.
        if (resultCode == RESULT_OK && requestCode == 111) {
            employee!!.text = data!!.getStringExtra("name")
            employee_id = data.getStringExtra("id")

        }
    }

    // Posts the schedule on a background thread and reports the result
    fun doInBackground1(){
        // This try only covers launching the coroutine; a throw inside the coroutine body outside
        // its inner try is not caught here.
        try {


            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    withContext(Dispatchers.Main){
                        // The loading dialog is shown on the main thread before the payload is
                        // read from the views.
                        loading.startLoading()
                    }

                    // fromtime and totime are built as "<date> <time>", for example the dd-MM-yyyy
                    // date plus " 09:30:00 AM", using the underscore fields rather than the
                    // TextViews.
                    val jsonObj = JSONObject()
                    jsonObj.put("staffid", stafid)
                    jsonObj.put("employeename", employee!!.text.toString())
                    jsonObj.put("employeeid", employee_id)
                    jsonObj.put("totime", _end_date + " " + _end_time)
                    // Always sent as "Shift".
                    jsonObj.put("scheduletype", "Shift")
                    jsonObj.put("description", description!!.text.toString())
                    jsonObj.put("venid", vendorid)
                    jsonObj.put("position", position!!.text.toString())
                    jsonObj.put("fromtime", _start_date + " " + _start_time)
                    jsonObj.put("breaks", unpaid_break!!.text.toString())
                    jsonObj.put("appid", appid)

                    try {
                    // A failure in the request, in parsing the reply or a missing "status" key all
                    // end in str2 = null, so onPostExecute1 only hides the dialog.
                    val httpclass = httpclass()
                    val results = httpclass.httpclass(this@Add_scheduler_monthly,
                        jsonObj.toString(), token, key, EMPLOYEE_SERVICE_URI)

                    println(results)
                    val obj = JSONObject(results)
                    str2 = obj.getString("status")
                    Log.w("Testing", "Values1=$obj")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        str2 = null
                    }



                    // onPostExecute1 touches views and starts activities, so it runs on the main
                    // thread.
                    withContext(Dispatchers.Main){
                        onPostExecute1()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }

    }

    /**
     * "success" shows an add or update toast, opens the scheduler screen and finishes this one;
     * "data missing" shows an alert; any other status or null only hides the loading dialog and
     * keeps the form.
     */
    fun onPostExecute1(){

        loading.stopLoading()
        if (str2 == "success") {
            if (main!!.getStringExtra("function") == "edit") {
                Toast.makeText(applicationContext,
                    "Update Scheduler Success",
                    Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(applicationContext, "Add Scheduler Success", Toast.LENGTH_SHORT).show()
            }

            val mainIntent = Intent(this@Add_scheduler_monthly, scheduler::class.java)
            startActivity(mainIntent)
            finish()
        }
        if (str2 == "data missing") {
            alertbox("Message", "Data missing")
        }

    }


    /**
     * Fetches the positions for the vendor and runs onPostExecute on the main thread; the request
     * itself sits outside the inner try.
     */
    fun doInBackground(){

        try {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }

                    val jsonObject = JSONObject()
                    jsonObject.put("venid", vendorid)

                    val httpclass = httpclass()
                    val results = httpclass.httpclass(this@Add_scheduler_monthly,
                        jsonObject.toString(), token, key, EMPLOYEE_SERVICE_URI1)

                    println(results)

                    try {
                        // The lists are recreated on each fetch, so an earlier result never adds
                        // to a new one.
                        arrayList = ArrayList()
                        array_ftime = ArrayList()
                        array_totime = ArrayList()
                        array_bhour = ArrayList()

                        // Looks at the first JSON value to tell a status object from a list; an
                        // object leaves the lists empty, which onPostExecute reports as "The
                        // Position is Empty".
                        val jsonResponse = JSONTokener(results).nextValue()

                        if (jsonResponse is JSONObject) {
                            val str2 = JSONObject(results).getString("status").toString()
                        } else if (jsonResponse is JSONArray) {
                            json1 = JSONArray(results)
                            Log.w("TAG", "Json value :$json1")
                            // json1 is an array
                            val length = json1!!.length()
                            // Each element needs name, fromtime, totime and breakhour; a missing
                            // key throws into the catch and stops the loop at that element,
                            // keeping what was added before it.
                            for (i in 0 until length) {
                                val json2 = json1!!.getJSONObject(i)
                                arrayList!!.add(json2.getString("name").toString())
                                array_ftime!!.add(json2.getString("fromtime").toString())
                                array_totime!!.add(json2.getString("totime").toString())
                                array_bhour!!.add(json2.getString("breakhour").toString())
                            }
                        }
                    }
                    catch (e:Exception){
                        e.printStackTrace()
                        loading.stopLoading()
                    }

                    withContext(Dispatchers.Main){
                        onPostExecute()
                    }
                }
            }
        }
        catch (e:Exception){
            e.printStackTrace()
            loading.stopLoading()
        }

    }
    /**
     * Hides the loading dialog, then shows either the empty-list toast or the position chooser.
     */
    fun onPostExecute(){
        loading.stopLoading()
        if (arrayList!!.isEmpty()) {
            Toast.makeText(applicationContext, "The Position is Empty", Toast.LENGTH_SHORT).show()
        } else {
            getposition()
        }

    }



    /**
     * Lists the position names; picking index i fills position, both times and the break from
     * index i of the parallel lists and leaves the dates alone.
     */
    fun getposition() {
        val items = arrayList!!.toTypedArray()
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Choose Position")
        builder.setItems(items) { dialog, item ->
            position!!.text = items[item]
            start_time!!.text = array_ftime!![item]
            // The server's time strings go unchanged into both the visible and the request fields,
            // unlike get_time, which writes the two fields in different forms.
            _start_time = array_ftime!![item]
            end_time!!.text = array_totime!![item]
            _end_time = array_totime!![item]
            unpaid_break!!.text = array_bhour!![item]
        }
        builder.show()
    }
}
