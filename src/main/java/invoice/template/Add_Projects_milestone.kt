/*
 * Screen for adding or editing one project milestone. onCreate collects session credentials on an
 * IO coroutine, applies the "Projects" theme color on the main thread, reads intent extras, and
 * switches to edit mode through setdatas when the function extra is "edit". Both date fields share
 * one picker listener, and the date flag decides which field gets the picked value. Tapping the
 * responsible field fetches the staff list and fills a chooser that stores the name and its staff
 * id. save checks the fields, posts the milestone as JSON, and goes back to the milestone list
 * only when the reply status is "success".
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.Calendar

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Add_Projects_milestone : FragmentActivity() {
    private val name1 = "Add_Projects_milestone Screen"

    /**
     * Set to "sdate" or "eddate" by the date field click listeners and read by showDate to pick
     * the target field; while it is empty, showDate writes nothing.
     */
    var date: String = ""
    var URL: String = globalclass.domainURL
    private val EMPLOYEE_SERVICE_URI = URL + "/staffsandservices/crmstaffdetail"
    /**
     * A var because setdatas switches it to the update endpoint in edit mode; in add mode it keeps
     * the add endpoint.
     */
    private var EMPLOYEE_SERVICE_URI1 = URL + "/project/addmilestone"
    var status: String = ""
    /**
     * Stays empty in add mode, so the save request and the three navigation intents carry an empty
     * milestone id.
     */
    var milestoneid: String = ""
    var str5: ArrayList<String> = ArrayList()
    var str6: ArrayList<String> = ArrayList()
    var projectid: String? = ""

    /**
     * Parses server timestamps as month/day/year with a 12-hour clock and AM/PM marker; sdf1 then
     * reformats the same instant as day-month-year for display.
     */
    var sdf11: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
    var sdf1: DateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US)
    var loading: LoadingDialog = LoadingDialog(this@Add_Projects_milestone)

    /**
     * DatePickerDialog reports a zero-based month, so 1 is added before formatting; picking month
     * index 2 gives "03".
     */
    private val myDateListener =
        DatePickerDialog.OnDateSetListener { arg0, arg1, arg2, arg3 -> showDate(arg1, arg2 + 1, arg3) }

    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var colorfeatures: String? = null
    var save1: Button? = null
    var save: TextView? = null
    var milestone: EditText? = null
    var st_date: EditText? = null
    var ed_date: EditText? = null
    var responsible: EditText? = null
    var vendorid: String? = null
    var stafid: String? = null
    var clientid: String? = null
    var permission: String? = null
    var key: String? = null
    var token: String? = null
    var session: UserSessionManager? = null
    var listview: ListView? = null
    var json1: JSONArray? = null
    var str: JSONObject? = null
    var myAdapter: ArrayAdapter<String>? = null
    var nodata: RelativeLayout? = null
    var add: ImageButton? = null
    var releasenotes: RelativeLayout? = null
    var rebugs: RelativeLayout? = null
    var retask: RelativeLayout? = null
    var select: RelativeLayout? = null
    var arrayList: ArrayList<String>? = null
    var arrayList_Id: ArrayList<String>? = null
    var assigned: String? = null
    var function: String? = null
    private var calendar: Calendar? = null
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    private var hour: Int = 0
    private var minute: Int = 0


    /**
     * Held so onDestroy can cancel the session collection, which runs in GlobalScope and is not
     * bound to the activity's lifecycle.
     */
    private var sessionJob: Job? = null
    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__projects_milestone)


        var has: HashMap<String, String>

        session = UserSessionManager(applicationContext)
        // Shown until the first session emission arrives; stopLoading is called inside the collect
        // block.
        loading.startLoading()

        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Every emitted map overwrites all credential fields. A missing key yields null,
                // and toString turns it into the text "null" rather than leaving the field null.
                session!!.getuserDetails().collect { element ->
                    has = element
                    vendorid = has[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = has[UserSessionManager.KEY_sno.toString()].toString()
                    clientid = has[UserSessionManager.KEY_clientid.toString()].toString()
                    permission = has[UserSessionManager.KEY_PER.toString()].toString()
                    key = has[UserSessionManager.key.toString()].toString()
                    token = has[UserSessionManager.Token_ID.toString()].toString()
                    var color = has[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()

                    // The theme change touches views, so it moves to the main thread.
                    withContext(Dispatchers.Main) {

                        try {
                            // The stored color value is a JSON object keyed by screen. If parsing
                            // fails, colorfeatures keeps its old value, initially null, and
                            // backgroundcolor matches no branch and changes nothing.
                            var json = org.json.JSONObject(color)
                            colorfeatures = json.getString("Projects")

                        } catch (e: org.json.JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                    }

                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        val intent = intent
        // In edit mode setdatas overwrites this with the projectid inside the data extra.
        projectid = intent.getStringExtra("projectid")
        function = intent.getStringExtra("function")

        save = findViewById<View>(R.id.save) as TextView
        milestone = findViewById<View>(R.id.milestone) as EditText
        st_date = findViewById<View>(R.id.st_date) as EditText
        ed_date = findViewById<View>(R.id.ed_date) as EditText
        responsible = findViewById<View>(R.id.responsible) as EditText
        select = findViewById<View>(R.id.select) as RelativeLayout
        releasenotes = findViewById<View>(R.id.releasenotes) as RelativeLayout
        rebugs = findViewById<View>(R.id.rebugs) as RelativeLayout
        retask = findViewById<View>(R.id.retask) as RelativeLayout

        // Today's date seeds both pickers. year, month and day are never updated after a pick, so
        // each picker reopens on today.
        calendar = Calendar.getInstance()!!
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        // date is still empty here, so this call fills no field; it only runs the formatting.
        showDate(year, month + 1, day)
        hour = calendar!!.get(Calendar.HOUR_OF_DAY)
        minute = calendar!!.get(Calendar.MINUTE)

        // Only the exact value "edit" enables edit mode. Any other value, including a missing
        // extra, keeps the add endpoint and empty fields.
        if (function == "edit") {
            setdatas(intent)
        }
        // The release notes, bugs and task screens all receive the current project and milestone
        // ids; in add mode the milestone id is empty.
        releasenotes!!.setOnClickListener {
            val a = Intent(this@Add_Projects_milestone, Projects_milestone_releasenotes::class.java)
            a.putExtra("projid", projectid)
            a.putExtra("milestoneid", milestoneid)

            startActivity(a)
        }
        rebugs!!.setOnClickListener {
            val a = Intent(this@Add_Projects_milestone, Project_Bugs::class.java)
            a.putExtra("projid", projectid)
            a.putExtra("types", "milestone")
            a.putExtra("milestoneid", milestoneid)
            startActivity(a)
        }
        retask!!.setOnClickListener {
            val a = Intent(this@Add_Projects_milestone, Project_Task::class.java)
            a.putExtra("projid", projectid)
            a.putExtra("types", "milestone")
            a.putExtra("milestoneid", milestoneid)
            startActivity(a)
        }
        // The flag is set after show(), but the listener fires only once the user confirms a date,
        // so showDate sees the right target.
        st_date!!.setOnClickListener {
            val abc = DatePickerDialog(this@Add_Projects_milestone, myDateListener, year, month, day)
            abc.show()
            date = "sdate"
        }
        ed_date!!.setOnClickListener {
            val abc = DatePickerDialog(this@Add_Projects_milestone, myDateListener, year, month, day)
            abc.show()
            date = "eddate"
        }
        // The staff list is fetched again on every tap, and each fetch rebuilds the chooser.
        responsible!!.setOnClickListener {
            doInBackground()
        }
    }
    override fun onDestroy() {
        // This cancels only the session collection; coroutines started by doInBackground and
        // doInBackground1 are not tracked.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Edit mode sets the update endpoint and button label first, so they apply even when parsing
     * the data extra fails. Fields are filled in order, so a JSON or date parse error leaves the
     * fields set before it in place and the date fields empty.
     */
    private fun setdatas(main: Intent) {
        EMPLOYEE_SERVICE_URI1 = URL + "/project/updatemilestone"
        save!!.text = " Update "
        select!!.visibility = View.VISIBLE
        try {
            val json = org.json.JSONObject(main.getStringExtra("data"))
            milestoneid = json.getString("milestoneid")
            milestone!!.setText(json.getString("milestone").toString())
            responsible!!.setText(json.getString("responsiblename").toString())
            // assigned holds the responsible staff id sent on save; a pick in the chooser replaces
            // it.
            assigned = json.getString("responsible")
            projectid = json.getString("projectid")
            val date = sdf11.parse(json.getString("start"))
            val formattedDate1 = sdf1.format(date)
            val date1 = sdf11.parse(json.getString("end"))
            val formattedDate2 = sdf1.format(date1)
            // The reformatted text is split on spaces and only the day-month-year part is kept,
            // dropping time and AM/PM. This matches the form showDate writes, so both fields look
            // the same in either mode.
            val tstr = formattedDate1.split(" ".toRegex()).toTypedArray()
            val ded = formattedDate2.split(" ".toRegex()).toTypedArray()
            st_date!!.setText(tstr[0])
            ed_date!!.setText(ded[0])
        } catch (e: org.json.JSONException) {
            e.printStackTrace()
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    }

    fun Back(v: View) {
        finish()
    }

    /**
     * Checks run top to bottom, and only the first empty field is reported. assigned is not
     * checked; in add mode it is set only by a pick in the chooser.
     */
    fun save(v: View) {

        if (milestone!!.text.toString() == "") {
            alertbox("Message", "Please enter Milestone Name")
        } else if (st_date!!.text.toString() == "") {
            alertbox("Message", "Please enter start date")
        } else if (ed_date!!.text.toString() == "") {
            alertbox("Message", "Please enter end date")
        } else if (responsible!!.text.toString() == "") {
            alertbox("Message", "Please select responsible")
        } else {
            doInBackground1()
        }
    }



    /**
     * Nav bar and body backgrounds are set separately from the same key; a value outside the four
     * handled colors leaves both unchanged.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null))
        } else if (colorfeatures == "orange") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null))
        } else if (colorfeatures == "green") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null))
        } else if (colorfeatures == "teal") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null))
        }
        if (colorfeatures == "blue") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null))
        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null))
        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null))
        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null))
        }
    }

    /**
     * Fetches staff for the responsible chooser. Errors thrown inside the coroutine go to the
     * CoroutineExceptionHandler, which hides the loader on the UI thread; the surrounding try only
     * catches failures while launching.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch(CoroutineExceptionHandler { _, je ->
                runOnUiThread { loading.stopLoading() }
                je.printStackTrace()
            }) {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val jsonObject = JSONObject()
                    jsonObject.put("venid", vendorid)
                    jsonObject.put("permission", "Full Access")
                    jsonObject.put("staffid", stafid)
                    val httpclass = httpclass()
                    val jsonString = jsonObject.toString()
                    // The reply is parsed as a JSON array; any other shape throws and ends in the
                    // exception handler without a dialog.
                    val result = httpclass.httpclass(this@Add_Projects_milestone, jsonString, token, key, EMPLOYEE_SERVICE_URI)
                    println(result)

                    val jsonArray = JSONArray(result)

                    // Both lists are rebuilt on each fetch and kept parallel: the name at index i
                    // belongs to the staff id at index i.
                    arrayList = ArrayList()
                    arrayList_Id = ArrayList()

                    for (i in 0 until jsonArray.length()) {

                        val jsonObject1 = jsonArray.getJSONObject(i)
                        // The shown name is firstname and lastname joined by a single space.
                        val firstname = jsonObject1.getString("firstname") + " " + jsonObject1.getString("lastname")
                        val id = jsonObject1.getString("staffid")
                        arrayList!!.add(firstname)
                        arrayList_Id!!.add(id)
                    }
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                }
            }
        } catch (je: java.lang.Exception) {
            loading.stopLoading()
            je.printStackTrace()
        }

    }

    // //Execution after Background Stops///
    fun onPostExecute() {
        loading.stopLoading()
        val dialog_list = arrayList!!.toTypedArray()
        val build = AlertDialog.Builder(this@Add_Projects_milestone)
        build.setTitle("Responsible")

        build.setItems(dialog_list) { _, which ->
            responsible!!.setText(dialog_list[which])
            assigned = arrayList_Id!![which]
        }
        build.show()
    }

    /**
     * Month and day are zero-padded to two digits, so day 5 of month 3 becomes "05-03-" followed
     * by the year. This day-month-year text is what save sends as start and end.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        val month_s = if (month < 10) "0$month" else month.toString() + ""
        val day_s = if (day < 10) "0$day" else day.toString() + ""
        if (date == "sdate") {
            st_date!!.setText("$day_s-$month_s-$year")
        }
        if (date == "eddate") {
            ed_date!!.setText("$day_s-$month_s-$year")
        }

    }

    /**
     * The neutral OK button has an empty handler; it only dismisses the dialog.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this@Add_Projects_milestone)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { _, _ -> }
            .show()
    }

    /**
     * Sends the milestone to the add or update endpoint chosen earlier. The dates go as the text
     * in the fields, the id comes from assigned, and in add mode milestoneid is an empty string.
     * Errors are handled the same way as in doInBackground.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch(CoroutineExceptionHandler { _, je ->
                runOnUiThread { loading.stopLoading() }
                je.printStackTrace()
            }) {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val jsonObject = JSONObject()
                    jsonObject.put("venid", vendorid)
                    jsonObject.put("permission", "Full Access")
                    jsonObject.put("staffid", stafid)
                    jsonObject.put("clientid", clientid)
                    jsonObject.put("milestone", milestone!!.text.toString())
                    jsonObject.put("start", st_date!!.text.toString())
                    jsonObject.put("end", ed_date!!.text.toString())
                    jsonObject.put("responsiblename", responsible!!.text.toString())
                    jsonObject.put("responsible", assigned)
                    jsonObject.put("projectid", projectid)
                    jsonObject.put("milestoneid", milestoneid)
                    val httpclass = httpclass()
                    val jsonString = jsonObject.toString()
                    val result = httpclass.httpclass(this@Add_Projects_milestone, jsonString, token, key, EMPLOYEE_SERVICE_URI1)
                    println(result)
                    // nextValue reveals whether the reply is an object or an array. Only an object
                    // updates status; an array leaves status as it was.
                    val json: Any = JSONTokener(result).nextValue()
                    if (json is JSONObject) {
                        val json1 = JSONObject(result)
                        status = json1.getString("status").toString()
                    } else if (json is JSONArray) {
                    }
                    withContext(Dispatchers.Main) {
                        onPostExecute1()
                    }

                }
            }
        } catch (je: java.lang.Exception) {
            loading.stopLoading()
            je.printStackTrace()
        }

    }

    // //Execution after Background Stops///
    fun onPostExecute1() {
        loading.stopLoading()
        if (status == "success")
        {
            // Only function "add" gets the add message; edit mode and any other value show the
            // update message.
            if (function == "add") {
                Toast.makeText(this@Add_Projects_milestone, "Add Milestone Success", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this@Add_Projects_milestone, "Update Milestone Success", Toast.LENGTH_SHORT).show()
            }
            // Opens a new milestone list screen without extras and closes this one, so Back does
            // not return to the submitted form.
            val a = Intent(this@Add_Projects_milestone, Projects_milestone::class.java)
            startActivity(a)
            finish()
        }

    }

    companion object {
        private const val TAG = "Edit_Bugs"
    }

}
