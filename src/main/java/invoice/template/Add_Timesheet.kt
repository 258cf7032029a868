/*
 * Lets a user create a timesheet entry, or edit one passed in, and posts it as JSON to the
 * server's savetrack endpoint. onCreate starts a coroutine that reads session values (vendor id,
 * key, token, staff id, colour features) and applies a colour theme. It then fills the form from
 * the "data" extra when one is given and wires three pickers: project (the Projects screen,
 * returning a result), member (a server list of the project's members) and date. save checks the
 * fields in order and builds output_obj, and doInBackground sends it. When the server answers
 * "success", onPostExecute opens the timesheet list and closes this screen.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Add_Timesheet : FragmentActivity() {
    private val name: String = "Add_Timesheet Screen"
    var ed_project: EditText? = null
    var ed_description: EditText? = null
    var ed_rate: EditText? = null
    var ed_member: EditText? = null
    /**
     * Assigned in onCreate before any picker listener can read it, which is why lateinit is
     * acceptable here.
     */
    private lateinit var calendar: Calendar
    var ed_date: EditText? = null
    var ed_hour: EditText? = null
    var ed_minutes: EditText? = null
    /**
     * Today's date as Calendar gives it, used as the date picker's starting values; month is
     * 0-based here, so January is 0.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    private var hour = 0
    private var minute = 0
    var key: String? = null
    var URL:String =globalclass.domainURL
    var date: String? = null
    /**
     * Built once, when the activity object is constructed, from whatever globalclass.domainURL
     * holds at that moment.
     */
    val EMPLOYEE_SERVICE_URI =URL+"/invoice/savetrack"
    var _tabname: String? = null
    /**
     * Set either from the edited entry in set_data or from the Projects result; it is sent both
     * with savetrack and with the getmember request.
     */
    var projectID: String? = ""
    var data: String? = null
    /**
     * Filled from the edited entry or from the member picked in the list; it holds the chosen
     * member's staffid.
     */
    var memberID: String = ""
    var propertyid: String = ""
    /**
     * set_data sets this to "update"; for a new entry it keeps its initial value and is sent that
     * way.
     */
    var operation: String = ""
    /**
     * Written by save and read by doInBackground, so a request sends whatever save built last.
     */
    var output_obj: JSONObject? = null
    /**
     * Written on the IO thread and read in onPostExecute, which runs only after the switch to Main
     * that follows the write.
     */
    var status: String = ""
    var time: String = ""
    var loginuser: String? = null
    var token: String? = null
    var colorfeatures: String? = null

    var active: String? = null
    var det: String? = null
    var propertytype: String? = null
    var stafid: String? = null
    var keys: String? = null
    var jsonArray: JSONArray? = null
    var vendorid: String? = null
    var permission: String? = null
    var loading = LoadingDialog(this)
    var str2: String? = null
    /**
     * str6 holds display names and str7 the matching staff ids; the two lists are filled in step,
     * so one index refers to the same member in both.
     */
    var str6: ArrayList<String>? = null
    var str7: ArrayList<String>? = null
    var str: JSONObject? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var cust: RelativeLayout? = null
    var session: UserSessionManager? = null

    /**
     * Kept so onDestroy can cancel the session collection when the screen goes away.
     */
    private var sessionJob: Job? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__timesheet)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // Each value the session collector receives re-reads all the session fields and reapplies
        // the theme, so later session changes also reach this screen.
        sessionJob = GlobalScope .launch {
            withContext(Dispatchers.IO) {
               session!!.getuserDetails().collect {
                   vendorid = it[UserSessionManager.KEY_ID.toString()].toString()
                   key = it[UserSessionManager.key.toString()].toString()
                   token = it[UserSessionManager.Token_ID.toString()].toString()
                   loginuser =it[UserSessionManager.KEY_loginuser.toString()].toString()
                   stafid = it[UserSessionManager.KEY_sno.toString()].toString()
                   permission = it[UserSessionManager.KEY_PER.toString()].toString()
                   val colorfeature=it[UserSessionManager.KEY_colorfeatures.toString()].toString()
                   loading.stopLoading()
                   withContext(Dispatchers.Main) {
                       try {
                           // colorfeature is a JSON string; its "Track" key picks this screen's
                           // theme and a missing key falls back to blue. If parsing fails,
                           // colorfeatures keeps its previous value, which is null the first time,
                           // and backgroundcolor then changes nothing.
                           val `object` = JSONObject(colorfeature)
                           if (`object`.has("Track")) {
                               colorfeatures = `object`.getString("Track")

                              }else {
                               colorfeatures = "blue"
                              }
                       } catch (e: JSONException) {
                           e.printStackTrace()
                       }
                       // Runs on Main because it sets view backgrounds; the Main dispatch is
                       // queued behind onCreate, so rel and backcolor are already looked up.
                       backgroundcolor()

                   }

               }
            }
        }
        rel=findViewById<View>(R.id.rel) as RelativeLayout
        backcolor=findViewById<View>(R.id.backcolor) as RelativeLayout
        ed_project =findViewById<View>(R.id.ed_project) as EditText
        ed_member =findViewById<View>(R.id.ed_member) as EditText
        ed_rate =findViewById<View>(R.id.ed_rate) as EditText
        ed_date =findViewById<View>(R.id.ed_date) as EditText
        ed_hour =findViewById<View>(R.id.ed_hour) as EditText
        ed_minutes =findViewById<View>(R.id.ed_minutes) as EditText
        ed_description =findViewById<View>(R.id.ed_description) as EditText
        data = intent.getStringExtra("data")
        // Any value other than the empty string sends the screen into edit mode through set_data.
        if (data != "") {
            set_data()
        }
        calendar = Calendar.getInstance()
        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH]
        day = calendar[Calendar.DAY_OF_MONTH]
        // date is not yet "sdate" here, so this call writes nothing, and a date loaded by set_data
        // is not overwritten with today.
        showDate(year, month + 1, day)
        hour = calendar[Calendar.HOUR_OF_DAY]
        minute = calendar[Calendar.MINUTE]
        // The flag is set right after show(); the listener fires only when the user confirms a
        // date, by which time showDate sees "sdate".
        ed_date!!.setOnClickListener {
            DatePickerDialog(this@Add_Timesheet, myDateListener, year, month, day).show()
            date = "sdate"
        }
        ed_project!!.setOnClickListener(){
            val intent = Intent(this, Projects::class.java)
            intent.putExtra("type", "")
            resultLauncher1.launch(intent)
        }
        // Requests members for the projectID current at the time of the tap.
        ed_member!!.setOnClickListener {
            doInBackground1()
        }
    }
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    fun Back(v: View?) {
        finish()
    }
    /**
     * Header (rel) and body (backcolor) are themed separately; a value other than the four names
     * leaves both backgrounds unchanged.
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
     * The checks run in order and the first empty field shows its alert and stops. Only expense
     * and mileage tabs require an amount; every other tab sends whatever the amount field holds,
     * even empty. Both branches build the same request object.
     */
    fun save(v: View?) {
        if (ed_project!!.text.toString() == "") {
            alertbox("Message", "Select the Project")
        } else if (ed_member!!.text.toString() == "") {
            alertbox("Message", "Select the Member ")
        } else if (ed_date!!.text.toString() == "") {
            alertbox("Message", "Enter the Date")
        } else if (ed_hour!!.text.toString() == "" || ed_minutes!!.text.toString() == "") {
            alertbox("Message", "Select the Hours and Minutes")
        } else if (_tabname == "expense" || _tabname == "mileage") {
            if (ed_rate!!.text.toString() == "") {
                alertbox("Message", "Enter the Amount")
            }else{
                try {
                    var hh = ed_hour!!.text.toString()
                    var mm = ed_minutes!!.text.toString()
                    // One-digit values are left-padded so the timer is always hh:mm, e.g. hour "7"
                    // and minutes "5" give "07:05"; "12" stays as it is.
                    if (hh.length == 1) hh = "0$hh"
                    if (mm.length == 1) mm = "0$mm"
                    output_obj = JSONObject()
                    output_obj!!.put("propertytype", "task")
                    output_obj!!.put("date", ed_date!!.text.toString())
                    output_obj!!.put("status", "unbilled")
                    output_obj!!.put("timer", "$hh:$mm")
                    output_obj!!.put("amount", ed_rate!!.text.toString())
                    output_obj!!.put("operation", operation)
                    output_obj!!.put("memberid", memberID)
                    output_obj!!.put("description", ed_description!!.text.toString())
                    output_obj!!.put("propertyid", propertyid)
                    output_obj!!.put("projectid", projectID)
                    // Saved entries are always marked stopped, unbilled and for the timemanage
                    // app, with clientid "0".
                    output_obj!!.put("timerstatus", "stopped")
                    output_obj!!.put("app", "timemanage")
                    output_obj!!.put("venid", vendorid)
                    output_obj!!.put("defaults", "")
                    output_obj!!.put("unitvalue", "")
                    output_obj!!.put("clientid", "0")
                    output_obj!!.put("propertyname", ed_project!!.text.toString())
                    output_obj!!.put("unit", "")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                doInBackground()
            }
        } else {
            try {
                var hh = ed_hour!!.text.toString()
                var mm = ed_minutes!!.text.toString()
                if (hh.length == 1) hh = "0$hh"
                if (mm.length == 1) mm = "0$mm"
                output_obj = JSONObject()
                output_obj!!.put("propertytype", "task")
                output_obj!!.put("date", ed_date!!.text.toString())
                output_obj!!.put("status", "unbilled")
                output_obj!!.put("timer", "$hh:$mm")
                output_obj!!.put("amount", ed_rate!!.text.toString())
                output_obj!!.put("operation", operation)
                output_obj!!.put("memberid", memberID)
                output_obj!!.put("description", ed_description!!.text.toString())
                output_obj!!.put("propertyid", propertyid)
                output_obj!!.put("projectid", projectID)
                output_obj!!.put("timerstatus", "stopped")
                output_obj!!.put("app", "timemanage")
                output_obj!!.put("venid", vendorid)
                output_obj!!.put("defaults", "")
                output_obj!!.put("unitvalue", "")
                output_obj!!.put("clientid", "0")
                output_obj!!.put("propertyname", ed_project!!.text.toString())
                output_obj!!.put("unit", "")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            doInBackground()
        }
    }

    // Fills the form from an existing entry passed in the "data" extra
    private fun set_data() {
        // Stored dates arrive as month/day/year with a 12-hour time and AM/PM marker; they are
        // reparsed and shown as yyyy-MM-dd, the same shape showDate writes.
        val dateFormat1: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
        val sdf1 = SimpleDateFormat("yyyy-MM-dd")
        try {
            val `object` = JSONObject(data!!)
            // getString throws JSONException when a key is missing; the catch below then leaves
            // the remaining fields as they were.
            ed_project!!.setText(`object`.getString("propertyname"))
            ed_rate!!.setText(`object`.getString("amount"))
            ed_member!!.setText(`object`.getString("clientname"))
            projectID = `object`.getString("projectid")
            memberID = `object`.getString("memberid")
            propertyid = `object`.getString("propertyid")
            operation = "update"
            val dummy = `object`.getString("date")
            val item = dummy.split(" ".toRegex()).toTypedArray()
            val dummydate = sdf1.format(dateFormat1.parse(`object`.getString("date")))
            ed_date!!.setText(dummydate)
            ed_description!!.setText(`object`.getString("description"))
            operation = "update"
            // The timer is expected as "hh:mm", e.g. "02:30" fills hours with "02" and minutes
            // with "30".
            val time = `object`.getString("timer")
            val line = time.split(":".toRegex()).toTypedArray()
            ed_hour!!.setText(line[0])
            ed_minutes!!.setText(line[1])
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Registered as a property initialiser so registration happens before the activity starts.
     * Only RESULT_OK updates the project name and id; a cancelled pick leaves both as they were.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            ed_project!!.setText(intent!!.getStringExtra("projectname"))
            projectID = intent.getStringExtra("projectID")
        }
    }

    /**
     * The picker reports a 0-based month, so 1 is added before formatting.
     */
    private val myDateListener =
        DatePickerDialog.OnDateSetListener { _, arg1, arg2, arg3 -> showDate(arg1, arg2 + 1, arg3) }

    /**
     * Pads month and day to two digits, e.g. month 3 and day 5 become "03" and "05". It writes the
     * field only after the date picker was opened.
     */
    private fun showDate(
        year: Int,
        i: Int,
        arg3: Int
    ) {
        var month = ""
        month = if (i < 10) {
            "0$i"
        } else {
            i.toString()
        }
        var day = ""
        day = if (arg3 < 10) {
            "0$arg3"
        } else {
            arg3.toString()
        }
        if (date == "sdate") {
            ed_date!!.setText("$year-$month-$day")
        }
    }

    /**
     * The OK button only closes the dialog; nothing else happens on dismissal.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok
            ) { dialog, whichButton -> }
            .show()
    }

    /**
     * Posts output_obj as text together with token and key through httpclass on the IO dispatcher,
     * after showing the loading dialog on Main. Any exception in the request, the parsing or the
     * missing "status" key is caught inside the coroutine; it then only hides the loading dialog,
     * and the user sees no message.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    try {
                    withContext(Dispatchers.Main) { loading.startLoading() }
                    val ht = httpclass()
                    val response = ht.httpclass(
                        this@Add_Timesheet, output_obj.toString(), token, key, EMPLOYEE_SERVICE_URI
                    )
                    println(response)
                    // The response must be a JSON object with a "status" string; status is read
                    // before the switch back to Main.
                    val responseObject = JSONObject(response)
                    status = responseObject.getString("status")
                    withContext(Dispatchers.Main) {onPostExecute()
                    }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) { loading.stopLoading() }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }



    /**
     * Only a "success" status leaves the screen; any other status just hides the loading dialog
     * and keeps the form as entered.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            Toast.makeText(applicationContext, "Add Time Sheet Success", Toast.LENGTH_SHORT)
                .show()
            val intent1 = Intent(this, Timemanagement_timesheet::class.java)
            startActivity(intent1)
            finish()
        }
    }

    // Loads the members of the selected project for the member picker
    fun doInBackground1(){
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) { loading.startLoading() }
                    // The request body carries the vendor, the staff id and the selected project,
                    // so the member list depends on the project picked first.
                    val urls=URL+"/project/getmember"
                    val projectid = JSONObject()
                    projectid.put("venid", vendorid)
                    projectid.put("staffid", stafid)
                    projectid.put("projectid", projectID)
                    val ht = httpclass()
                    val response = ht.httpclass(
                        this@Add_Timesheet, projectid.toString(), token, key, urls
                    )
                    println(response)
                    try {
                        // The response is expected as a JSON array of objects, each with
                        // firstname, lastname and staffid.
                        val jsonResp = JSONArray(response)
                        // Fresh lists on every call, so members from an earlier project do not
                        // remain.
                        str6 = ArrayList()
                        str7 = ArrayList()
                        val count = jsonResp.length()
                        for (i in 0 until count) {
                            val jsonObject1 = jsonResp.getJSONObject(i)
                            str6!!.add(jsonObject1.getString("firstname") + " " + jsonObject1.getString("lastname"))
                            str7!!.add(jsonObject1.getString("staffid"))
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                        return@withContext
                    }
                    // This step runs on Main only when the response parsed.
                    withContext(Dispatchers.Main) {onPostExecute1()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }
    /**
     * Shows the names in a single-choice list. A tap copies the name into the member field and the
     * staffid at the same index into memberID. The dialog stays open until OK is pressed, and an
     * empty array gives a dialog with no rows.
     */
    fun onPostExecute1() {
        loading.stopLoading()
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogview = inflater.inflate(R.layout.listvi, null)
        builder.setView(dialogview)
        builder.setTitle("List")
        builder.setNeutralButton("OK") { dialog, which -> dialog.cancel() }
        val lv = dialogview.findViewById<View>(R.id.listview) as ListView
        val adapter: ArrayAdapter<*> = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, str6!!)
        lv.adapter = adapter
        lv.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        builder.show()
        lv.onItemClickListener =
            OnItemClickListener { parent, view, position, id ->
                ed_member!!.setText(str6!![position])
                memberID = str7!![position]
            }
    }
    companion object {
        const val TIME_DIALOG_ID = 1111
    }
}
