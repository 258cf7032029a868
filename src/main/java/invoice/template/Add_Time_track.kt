/*
 * Creates or edits one task, expense or mileage entry and posts it as JSON to the server's
 * savetrack endpoint. onCreate starts a coroutine that reads the signed-in user's details (vendor
 * id, token, key, color theme) into fields, picks the layout variant from the "_tabname" extra,
 * and fills the form from the "data" extra through set_data. The client comes from a customer list
 * screen, and the date and hours come from pickers whose callbacks write into the edit texts only
 * when their flag field is set. save validates the form and builds output_obj, ImageDownload sends
 * it off the main thread, and onPostExecute acts on the status the server returns.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * All form state lives in mutable fields shared by onCreate, the picker callbacks, save and the
 * network coroutine.
 */
class Add_Time_track: FragmentActivity() {

    private val name = "List_Invoice_web Screen"
    var URL = globalclass.domainURL
    /**
     * Built once from globalclass.domainURL when the activity is constructed; ImageDownload posts
     * every entry here.
     */
    internal val EMPLOYEE_SERVICE_URI = "$URL/invoice/savetrack"

    /**
     * Sent as "clientid"; set from the loaded entry in set_data or from the customer chosen in
     * onActivityResult, and stays empty if neither happens.
     */
    var clintid = ""
    /**
     * Sent as "operation"; set_data sets it to "update" only for the task tab, so expense and
     * mileage entries send an empty string.
     */
    var operation = ""
    /**
     * Server reply status, written by the ImageDownload coroutine and read by onPostExecute.
     */
    var status = ""
    /**
     * Flag that lets updateTime write to ed_hours; it stays empty until the hours field is tapped,
     * so the updateTime call in onCreate leaves the field untouched.
     */
    var time:String = ""
    var propertyid:String = ""
    /**
     * Sent as "status"; new entries keep "unbilled" unless set_data reads a status from the loaded
     * entry.
     */
    var _status:String = "unbilled"
    /**
     * onCreate shows it until the session details arrive, and ImageDownload shows it again around
     * the save request.
     */
    var loading : LoadingDialog = LoadingDialog(this@Add_Time_track)

    public var _tabname: String? = null
    var tabnames: TextView? = null
    var tx_task: TextView? = null
    var tx_rate: TextView? = null
    var tx_client: TextView? = null
    var tx_date: TextView? = null
    var tx_description: TextView? = null
    var tx_hours: TextView? = null
    var tx_amount: TextView? = null
    var ed_task: EditText? = null
    var ed_rate: EditText? = null
    var ed_client: EditText? = null
    var ed_date: EditText? = null
    var ed_description: EditText? = null
    var ed_hours: EditText? = null
    var ed_amount: EditText? = null
    var data: String? = null
    var invoiceid: String? = null
    var encryptid: String? = null
    var jsonArray: JSONArray? = null
    var str: JSONObject? = null
    var str2: String? = null
    var checkbox: CheckBox? = null
    var session: UserSessionManager? = null
    var vendorid: String? = null
    var active: String? = null
    var det: String? = null
    var keys: String? = null
    var key: String? = null
    var token: String? = null
    var stafid: String? = null
    /**
     * Set to "sdate" by the date field's click listener; showDate writes only when it holds that
     * value, so the showDate call in onCreate leaves ed_date untouched.
     */
    var date: String? = null
    var propertytype: String? = null
    var defaults: String? = null
    var permission: String? = null
    var colorfeatures: String? = null
    var loginuser: String? = null

    var rel: RelativeLayout? = null
    var output_obj: JSONObject? = null
    var cust: RelativeLayout? = null
    var backcolor: RelativeLayout? = null

    private var calendar: Calendar? = null

    /**
     * Kept so onDestroy can cancel the session collection, since GlobalScope is not tied to the
     * activity lifecycle.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__time_track)

        session = UserSessionManager(applicationContext)
        loading.startLoading()
        var has: HashMap<String, String>
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO){
                // The flow may emit more than once, and each emission overwrites these fields,
                // which save and ImageDownload later send as venid, token and key. A missing map
                // entry becomes the string "null" through toString.
                session!!.getuserDetails().collect { elem ->
                    has = elem
                    vendorid = has[UserSessionManager.KEY_ID.toString()].toString()
                    key = has[UserSessionManager.key.toString()].toString()
                    token = has[UserSessionManager.Token_ID.toString()].toString()
                    stafid = has[UserSessionManager.KEY_sno.toString()].toString()
                    permission = has[UserSessionManager.KEY_PER.toString()].toString()
                    val colorfea = has[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loginuser = has[UserSessionManager.KEY_loginuser.toString()].toString()

                    // The dialog is hidden on the first emission, before the color is parsed.
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // colorfea holds a JSON object whose "Track" value picks the theme;
                            // "blue" is used when that key is absent, and unparsable text leaves
                            // colorfeatures as it was.
                            val obj = JSONObject(colorfea)
                            if (obj.has("Track")) {
                                colorfeatures = obj.getString("Track")
                            }
                            else {
                                colorfeatures = "blue"
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // Must run before backgroungcolor, which dereferences rel and backcolor.
        rel = findViewById<RelativeLayout>(R.id.rel) as RelativeLayout
        backcolor = findViewById<RelativeLayout>(R.id.backcolor) as RelativeLayout

        val intent = intent
        // _tabname selects the layout variant below and the field mapping in set_data and save;
        // data carries an existing entry as JSON.
        _tabname = intent.getStringExtra("_tabname")
        data = intent.getStringExtra("data")

        tx_task = findViewById<TextView>(R.id.tx_task) as TextView
        tx_rate = findViewById<TextView>(R.id.tx_rate) as TextView
        tx_client = findViewById<TextView>(R.id.tx_client) as TextView
        tx_date = findViewById<TextView>(R.id.tx_date) as TextView
        tx_description = findViewById<TextView>(R.id.tx_description) as TextView
        tx_hours = findViewById<TextView>(R.id.tx_hours) as TextView
        tx_amount = findViewById<TextView>(R.id.tx_amount) as TextView

        checkbox = findViewById<CheckBox>(R.id.checkbox) as CheckBox
        tabnames = findViewById<TextView>(R.id.tabnames) as TextView
        ed_task = findViewById<EditText>(R.id.ed_task) as EditText
        ed_rate = findViewById<EditText>(R.id.ed_rate) as EditText
        ed_client = findViewById<EditText>(R.id.ed_client) as EditText
        ed_date = findViewById<EditText>(R.id.ed_date) as EditText
        ed_description = findViewById<EditText>(R.id.ed_description) as EditText
        ed_hours = findViewById<EditText>(R.id.ed_hours) as EditText
        ed_amount = findViewById<EditText>(R.id.ed_amount) as EditText

        // Today's date and time seed the pickers; the month is zero-based here, hence month + 1
        // for display.
        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        showDate(year, month + 1, day)

        hour = calendar!![Calendar.HOUR_OF_DAY]
        minute = calendar!![Calendar.MINUTE]
        updateTime(hour, minute)
        // Applies a theme only if colorfeatures already holds one of the four known names at this
        // point; otherwise both backgrounds keep their layout defaults.
        backgroungcolor()

        // Task shows rate and hours, expense shows only an amount, and mileage relabels the amount
        // field as Miles; any other tab name keeps the layout as it is and leaves propertytype
        // null.
        if (_tabname == "task") {
            propertytype = "task"
            tabnames!!.setText("New Time Entry")
            tx_task!!.setText("Task")
            ed_task!!.setHint("Enter Task Name")
            checkbox!!.setText("Save Task")
            tx_amount!!.setVisibility(View.GONE)
            ed_amount!!.setVisibility(View.GONE)
        }
        else if (_tabname == "expense") {
            propertytype = "expense"
            tabnames!!.setText("New Expense Entry")
            tx_task!!.setText("Expense")
            ed_task!!.setHint("Enter Expense Name")
            checkbox!!.setText("Save Expense")
            tx_rate!!.setVisibility(View.GONE)
            ed_rate!!.setVisibility(View.GONE)
            tx_hours!!.setVisibility(View.GONE)
            ed_hours!!.setVisibility(View.GONE)
        }
        else if (_tabname == "mileage") {
            propertytype = "mileage"
            tabnames!!.setText("New Mileage Entry")
            checkbox!!.setText("Save Trip")
            ed_task!!.setHint("Enter Trip Name")
            tx_task!!.setText("Trip")
            tx_amount!!.setText("Miles")
            tx_hours!!.setVisibility(View.GONE)
            ed_hours!!.setVisibility(View.GONE)
        }

        // Runs after the views are bound and the tab is known, because it chooses which fields to
        // fill by _tabname.
        set_data()

        ed_client!!.setOnClickListener {
            val intent = Intent(this@Add_Time_track, Customer_list::class.java)
            // Request code 3 is the one onActivityResult checks for the chosen customer.
            startActivityForResult(intent, 3)
        }

        ed_date!!.setOnClickListener {
            // The dialog opens at today's date, not at a date loaded by set_data. Setting the flag
            // after show still works because the callback only fires once the user picks a date.
            DatePickerDialog(this@Add_Time_track, myDateListener, year, month, day).show()
            date = "sdate"
        }

        ed_hours!!.setOnClickListener {
            // false requests a 12-hour picker, but the listener still receives the hour as 0 to
            // 23.
            TimePickerDialog(this@Add_Time_track, timePickerListener, hour, minute, false).show()
            time = "time"
        }
    }
    override fun onDestroy() {
        // Stops the session flow collection so it no longer writes to this activity's fields.
        sessionJob?.cancel()
        super.onDestroy()
    }

    public fun Back(v: View) {
        finish()
    }

    private fun set_data() {
        // Loaded entries carry the date as month/day/year with a 12-hour time and AM/PM. It is
        // rewritten as year-month-day, the same shape showDate produces and save sends.
        val readFormat: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
        val writeFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        try {
            // Each getString throws JSONException on a missing key, which ends the method there.
            // Fields filled so far keep their text, and later ones, including propertyid, _status
            // and clintid, keep their defaults.
            val obj= JSONObject(data)
            ed_task!!.setText(obj.getString("propertyname"))
            ed_rate!!.setText(obj.getString("amount"))
            ed_client!!.setText(obj.getString("clientname"))
            val tax = obj.getString("date").split(" ".toRegex()).toTypedArray()
            val todate = writeFormat.format(readFormat.parse(obj.getString("date")))
            ed_date!!.setText(todate)
            ed_description!!.setText(obj.getString("description"))
            if (_tabname == "task"){
                operation = "update"
                // Keeps only hours and minutes, so a timer of "02:30:45" shows as "02:30".
                val time = obj.getString("timer").split(":".toRegex()).toTypedArray()
                ed_hours!!.setText(time[0]+":"+time[1])
            }
            // Mirrors save: expense amounts live in "amount", while task and mileage keep the rate
            // in "amount" and show "unitvalue" in ed_amount.
            if (_tabname == "expense") {
                ed_amount!!.setText(obj.getString("amount"))
            }
            else {
                ed_amount!!.setText(obj.getString("unitvalue"))
            }
            propertyid = obj.getString("propertyid")
            _status = obj.getString("status")
            clintid = obj.getString("clientid")
            // Only "1" ticks the box; any other value leaves it as the layout set it.
            if (obj.getString("defaults") == "1") {
                checkbox!!.setChecked(true)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * The two chains are independent: rel gets the navigation drawable and backcolor gets the
     * background drawable for the same color name.
     */
    private fun backgroungcolor() {
        if (colorfeatures=="blue") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources,R.drawable.navigationblue,null))}
        else if (colorfeatures=="orange") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources,R.drawable.navigationorange,null))}
        else if (colorfeatures=="green") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources,R.drawable.navigationgreen,null))}
        else if (colorfeatures=="teal") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources,R.drawable.navigationteal,null)) }
        if (colorfeatures=="blue") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources,R.drawable.backgroundblue,null)) }
        else if (colorfeatures=="orange") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources,R.drawable.backgroundorange,null)) }
        else if (colorfeatures=="green") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources,R.drawable.backgroundgreen,null)) }
        else if (colorfeatures=="teal") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources,R.drawable.backgroundteal,null)) }
    }

    public fun save(v: View) {
        // The checks run in this order, and the first empty field shows its message and stops the
        // save. Hours are required only for tasks, and the amount only for expense and mileage.
        if ((ed_task!!.getText().toString()).equals("")) {
            alertbox("Message","Enter the name")
        }
        else if ((ed_client!!.getText().toString()).equals("")) {
            alertbox("Message","Select the Client ")
        }
        else if ((ed_date!!.getText().toString()).equals("")) {
            alertbox("Message","Enter the Date")
        }
        else if ((ed_hours!!.getText().toString()).equals("") && _tabname == "task") {
            alertbox("Message","Select the Hours")
        }
        else if ((ed_amount!!.getText().toString()).equals("") && (_tabname == "expense" || _tabname == "mileage")) {
            alertbox("Message","Enter the Amount")
        }
        else {
            try {
                // The checkbox is stored as "1" or "0" under "defaults", the same key set_data
                // reads back.
                defaults = if (checkbox!!.isChecked()) "1"
                else "0"

                output_obj = JSONObject()
                output_obj!!.put("propertytype", propertytype)
                output_obj!!.put("propertyname", ed_task!!.getText().toString())
                output_obj!!.put("description", ed_description!!.getText().toString())
                output_obj!!.put("venid", vendorid)
                output_obj!!.put("date", ed_date!!.getText().toString())
                output_obj!!.put("clientid", clintid)

                // Every branch puts the same timer keys, with empty strings where the tab has no
                // timer.
                if (_tabname == "task") {
                    output_obj!!.put("timer", ed_hours!!.getText().toString())
                    output_obj!!.put("timerstatus", "stopped")
                    output_obj!!.put("timerstart", "")
                }
                else {
                    output_obj!!.put("timer", "")
                    output_obj!!.put("timerstatus", "")
                    output_obj!!.put("timerstart", "")
                }

                // Expense takes "amount" from ed_amount, while task and mileage take it from
                // ed_rate. For example, a mileage entry sends its rate as "amount" and its miles
                // as "unitvalue" with unit "Miles".
                if (_tabname == "expense") {
                    output_obj!!.put("amount", ed_amount!!.getText().toString())
                }
                else {
                    output_obj!!.put("amount", ed_rate!!.getText().toString())
                }

                if (_tabname == "mileage") {
                    output_obj!!.put("unit", "Miles")
                    output_obj!!.put("unitvalue", ed_amount!!.getText().toString())
                }
                else {
                    output_obj!!.put("unit", "")
                    output_obj!!.put("unitvalue", "")
                }

                output_obj!!.put("propertyid", propertyid)
                output_obj!!.put("status", _status)
                output_obj!!.put("defaults", defaults)
                output_obj!!.put("operation", operation)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Called even if a JSONException cut the object short, so a partly filled output_obj
            // can be sent.
            ImageDownload()
        }
    }
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // Customer_list returns the chosen customer as JSON text with clientid, firstname
                // and lastname, and the name is shown joined by two spaces. A JSONException leaves
                // the previous client in place.
                det = data!!.getStringExtra("selectcustomer")
                try {
                    val obj = JSONObject(det)
                    clintid = obj.getString("clientid")
                    ed_client!!.setText(obj.getString("firstname") + "  " + obj.getString("lastname"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Shows the picked time in 12-hour form as hh:mm
    private fun updateTime(hours: Int, mins: Int) {
        var mHours = hours
        // 13 becomes 1 and 0 becomes 12, so 13:05 shows as "01:05" and 00:07 as "12:07". No AM or
        // PM is kept, so morning and afternoon times look the same in the field and in the "timer"
        // value that save sends.
        if (mHours > 12) mHours -= 12
        else if (mHours == 0) mHours += 12

        var minutes: String
        var aTime: String
        if (mins < 10) minutes = "0$mins"
        else minutes = mins.toString()

        if (mHours < 10) aTime = "0$mHours"
        else aTime = mHours.toString()

        if (time == "time") {
            ed_hours!!.setText(aTime + ":" + minutes)
        }
    }

    /**
     * Stores the picked time in hour and minute so the next picker opens at it, then formats it
     * through updateTime.
     */
    private val timePickerListener = TimePickerDialog.OnTimeSetListener { view, h, minute ->
        hour = h
        this@Add_Time_track.minute = minute
        updateTime(hour, this@Add_Time_track.minute)
    }

    private val myDateListener =
        DatePickerDialog.OnDateSetListener { arg0, year, month, day -> showDate(year, month + 1, day) }

    private var hour = 0
    private var minute: Int = 0
    private var day = 0
    private var month = 0
    private var year = 0

    /**
     * Pads month and day to two digits, so month 3 and day 7 become "03" and "07".
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        val months = if (month < 10) "0$month" else month.toString()
        val days = if (day < 10) "0$day" else day.toString()
        if (date == "sdate") {
            ed_date!!.setText("$year-$months-$days")
        }
    }

    /**
     * Message with a single OK button that only closes the dialog.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                object : DialogInterface.OnClickListener {
                    public override fun onClick(dialog: DialogInterface, whichButton: Int) {

                    }
                })
            .show()
    }

    /**
     * Shown on "limit exceeded". Cancel only closes the dialog, while OK opens the fixed web
     * address in whatever app handles VIEW intents.
     */
    protected fun alertbox1(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(android.R.string.cancel,
                object : DialogInterface.OnClickListener {
                    public override fun onClick(dialog: DialogInterface, whichButton: Int) {

                    }
                })
            .setNeutralButton(android.R.string.ok,
                object : DialogInterface.OnClickListener {
                    public override fun onClick(dialog: DialogInterface, whichButton: Int) {
                        val viewIntent = Intent("android.intent.action.VIEW", Uri.parse("https://www.packagevendor.example"))
                        startActivity(viewIntent)
                    }
                })
            .show()
    }

    fun ImageDownload(){
        try
        {
            // The outer try catches only failures during launch; errors inside the coroutine go to
            // the inner catch.
            GlobalScope.launch {
                withContext(Dispatchers.IO){
                    // The loading dialog is a view, so it is shown on the main thread before the
                    // blocking request runs on IO.
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }

                    try {
                        var httpclass=httpclass()
                        // Sends the JSON text with the session token and key. The reply must be a
                        // JSON object with a "status" string; anything else lands in the catch,
                        // which only hides the loading dialog.
                        val s = httpclass.httpclass(this@Add_Time_track, output_obj.toString(),token,key,EMPLOYEE_SERVICE_URI)
                        println(s)
                        var obj= JSONObject(s)
                        status = obj.getString("status")

                        withContext(Dispatchers.Main){
                            // onPostExecute touches views and starts activities, so it runs on
                            // Main.
                            onPostExecute()
                        }
                    } catch (t: Exception) {
                        withContext(Dispatchers.Main){
                            loading.stopLoading()
                        }
                        t.printStackTrace()
                    }
                }
            }
        }
        catch ( t:Exception) {
            loading.stopLoading()
            t.printStackTrace()
        }
    }

    /**
     * Hides the dialog first. On "success" it opens Time_track and finishes; on "limit exceeded"
     * it offers the upgrade dialog; any other status leaves the form open with no message.
     */
    public fun onPostExecute() {
        loading.stopLoading()
        if(status == "success"){
            Toast.makeText(applicationContext, "Add Time Track Success", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this@Add_Time_track, Time_track::class.java))
            finish()
        }
        else if(status == "limit exceeded"){
            alertbox1("Message", "Your package limit has been exceeded. Please upgrade your package in www.packagevendor.example")
        }
    }
    companion object{
        const val TIME_DIALOG_ID = 1111
    }
}
