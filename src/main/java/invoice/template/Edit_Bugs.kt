/*
 * Provides a screen for editing an existing bug: it fills a form from a JSON string passed in the
 * launching intent and lets the user change the assignee, severity, status and milestone through
 * picker activities. It then posts the edited values as JSON to the project's update-bug endpoint.
 * At start a coroutine collects the user session to get the credentials used by the update call
 * and the colour theme used by backgroundcolor. Saving runs in order: the update1 click validates
 * the fields and calls doInBackground, which builds and sends the request on the IO dispatcher and
 * then runs onPostExecute on the main thread. The form text, the ids and the last server status
 * are kept in activity fields shared by these steps.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Edit_Bugs() : FragmentActivity() {


    /**
     * Only used as text in the onResume log line.
     */
    private  val name1="Edit Bugs Screen"
    var title: EditText? = null
    var assigned: EditText? = null
    var description: EditText? = null
    var severity: EditText? = null
    var milestone: EditText? = null
    var duedate: EditText? = null
    var status1: EditText? = null
    var backcolor:LinearLayout? = null
    var rel:RelativeLayout? = null
    /**
     * key and token are filled from the session flow and passed with every update request, so an
     * update sent before the flow emits carries nulls.
     */
    var key: String? = null
    var token: String? = null
    var stafid: String? = null
    var update1: TextView? = null
    var _title: String? = null
    var _description: String? = null
    var _assigned: String? = null
    var _severity: String? = null
    var _milestone: String? = null
    var _status: String? = null
    var _duedate: String? = null
    var vendorid: String? = null
    var permission: String? = null
    /**
     * year, month and day hold the current date as read in onCreate, and they seed the date
     * picker. month is zero-based here, as Calendar returns it.
     */
    private var calendar: Calendar? = null
    private var year = 0
    private var month = 0
    private var day = 0
    /**
     * Acts as a flag: showDate writes into the due-date field only once setDate has set this to
     * "sdate".
     */
    var date: String = ""
    var session: UserSessionManager? = null
    var projectid: String? = null
    var colorfeatures: String? = null
    /**
     * bugid, projectid, milid and assignid are read from the launch JSON in findid. The pickers
     * can overwrite assignid and milid, and all four are sent in the update body.
     */
    var bugid: String? = null
    var milname: String? = null
    var milid: String? = null
    var assignname: String? = null
    var assignid: String? = null
    var obj: JSONObject? = null
    var obj1: JSONObject? = null
    var json1: JSONArray? = null
    /**
     * str5 is refilled with milestone names when the update response is a JSON array.
     */
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    var listview: ListView? = null
    var nodata: RelativeLayout? = null
    var add: ImageButton? = null
    var str: JSONObject? = null

    var myAdapter: ArrayAdapter<String>? = null

    var URL: String = globalclass.domainURL

    /**
     * Built once, when the activity object is constructed, from the domain held by globalclass.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/project/updatebug"
    /**
     * Holds the "status" value of the last object response. It is not reset between saves, so
     * onPostExecute acts on the previous value if a later response is an array or fails to parse.
     */
    var status: String = ""
    /**
     * Created while the activity object is being constructed, so it captures the activity instance
     * itself.
     */
    var loading = LoadingDialog(this@Edit_Bugs)
    private var sessionJob: Job? = null
    
    /**
     * Receives the staff picker result: "det" is the display name shown in the field, and "stfid"
     * becomes assignid, which is sent as "assigned" while the text goes as "assignedname". A
     * cancelled pick changes nothing.
     */
    var resultLauncher1 = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data1 = result.data!!
            assignname = data1.getStringExtra("det")
            assignid = data1.getStringExtra("stfid")
            assigned!!.setText(assignname)
        }
    }

    /**
     * Opens the log-hours screen for this bug, passing bugid and projectid as extras. The View
     * parameter is not read.
     */
    fun loghours(v:View)
    {
        val intent = Intent(this, loghours:: class.java)
        intent.putExtra("bugid", bugid)
        intent.putExtra("projectid",projectid)
        startActivity(intent)
    }
    /**
     * The severity and status pickers are the same Bugs_severity activity. This launcher reads
     * back the "severity" extra, while resultLauncher3 reads "status".
     */
    var resultLauncher2 = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data!!
            val _severity = data.getStringExtra("severity")
            severity!!.setText(_severity)
        }
    }
    var resultLauncher3 = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data!!
            val _status = data.getStringExtra("status")
            status1!!.setText(_status)
        }
    }

    /**
     * The milestone picker returns "det" as a JSON string holding both the milestone name and its
     * id. If it does not parse, the field text and milid keep their earlier values.
     */
    var resultLauncher4 = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data!!
            val _status = data.getStringExtra("det")
            try {
                obj1 = JSONObject(_status)
                milname = obj1!!.getString("milestone")
                milid=obj1!!.getString("milestoneid")
                milestone!!.setText(milname)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit__bugs)

        // Each emission of the session flow replaces the stored ids, key, token and permission.
        // The background is then reapplied on the main thread, because it touches views.
        var returnValue1:HashMap<String,String>?=null
        session = UserSessionManager(applicationContext)
        // The loading dialog stays up until the first session emission arrives. The saving path
        // starts and stops its own dialog.
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {
                    returnValue1 = it
                    vendorid = returnValue1!![UserSessionManager.KEY_ID.toString()].toString()
                    stafid = returnValue1!![UserSessionManager.KEY_sno.toString()].toString()

                    permission = returnValue1!![UserSessionManager.KEY_PER.toString()].toString()
                    key = returnValue1!![UserSessionManager.key.toString()].toString()
                    token = returnValue1!![UserSessionManager.Token_ID.toString()].toString()
                    val colorfea = returnValue1!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // colorfeatures is a JSON object, and only its "Projects" entry
                            // selects this screen's theme. If parsing fails, colorfeatures keeps
                            // its old value and backgroundcolor still runs.
                            val obj = JSONObject(colorfea)
                            colorfeatures = obj.getString("Projects")

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                    }
                }
            }
        }


        rel=findViewById<View>(R.id.rel) as RelativeLayout
        backcolor=findViewById<View>(R.id.backcolor) as LinearLayout


        // The date picker opens on today. It does not open on the bug's stored due date.
        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        // date is still empty at this point, so showDate leaves the due-date text loaded by findid
        // untouched. The month is shifted to one-based here.
        showDate(year, month+1, day)

        // findid must run before the listeners below, because they dereference the EditText fields
        // it assigns.
        findid()



        update1=findViewById<View>(R.id.update1) as TextView
        update1!!.setOnClickListener {
            _title = title!!.getText().toString()
            _description = description!!.getText().toString()
            _assigned = assigned!!.getText().toString()
            _severity = severity!!.getText().toString()
            _milestone = milestone!!.getText().toString()
            _duedate = duedate!!.getText().toString()
            _status = status1!!.getText().toString()

            // Only title, severity, due date and status are required, checked in that order. The
            // first empty one raises an alert and takes focus. Description, assignee and milestone
            // may be empty.
            if (_title == "") {
                alertbox("Message", "enter the Title")
                title!!.requestFocus()

            } else if (_severity == "") {
                alertbox("Message", "enter the Severity")
                severity!!.requestFocus()

            } else if (_duedate == "") {
                alertbox("Message", "enter the Due date")
                duedate!!.requestFocus()

            } else if (_status == "") {
                alertbox("Message", "enter the Status")
               status1!!.requestFocus()

            } else {
                doInBackground()
            }
        }

        assigned!!.setOnClickListener {
            val intent = Intent(this@Edit_Bugs, Staff::class.java)
            intent.putExtra("fromclass", "bugs")
            resultLauncher1.launch(intent)
        }

        severity!!.setOnClickListener {
            val intent= Intent(this,Bugs_severity::class.java)
            intent.putExtra("from","sevclas")
            resultLauncher2.launch(intent)
        }

        status1!!.setOnClickListener {
            val intent= Intent(this,Bugs_severity::class.java)
            intent.putExtra("from","status")
            resultLauncher3.launch(intent)
        }

        milestone!!.setOnClickListener {
            val intent= Intent(this,Milestone::class.java)
            intent.putExtra("projid",projectid)
            resultLauncher4.launch(intent)

        }
        // On the first run colorfeatures is usually still null because the session flow has not
        // emitted yet. In that case no branch matches, and the call from the collector applies the
        // theme later.
        backgroundcolor()

    }

    override fun onResume() {
        super.onResume()

        Log.i(TAG, "Setting screen name: $name1")

    }

    override fun onDestroy() {
        sessionJob?.cancel()
        sessionJob = null
        super.onDestroy()
    }



    private val myDateListener =
        DatePickerDialog.OnDateSetListener { picker, pickedYear, pickedMonth, pickedDay -> showDate(pickedYear, pickedMonth + 1, pickedDay) }


    /**
     * Both chains test the same four theme names: one sets the header drawable on rel and the
     * other sets the body drawable on backcolor. Any other value, including null, leaves both
     * backgrounds as the layout set them.
     */
    fun backgroundcolor(){
        if (colorfeatures == "blue") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationgreen,
                    null
                )
            )
        } else if (colorfeatures == "teal") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationteal,
                    null
                )
            )
        }



        if (colorfeatures == "blue") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundgreen,
                    null
                )
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundteal,
                    null
                )
            )
        }

    }
    fun Back(v: View?) {
        finish()
    }

    /**
     * The body is built from the values captured by the update1 click, plus the ids held in
     * fields. The server reply is parsed on the IO thread, and only the resulting status is acted
     * on, back on the main thread.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // Runs in background.
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }

                    // Converting projectid requires it to be a decimal integer string. The field
                    // itself is still sent as the original string.
                    val pid = projectid!!.toInt()

                    val json = JSONObject()
                    json.put("assigned", assignid)
                    json.put("status", _status)
                    json.put("title", _title)
                    json.put("milestone", _milestone)
                    json.put("description", _description)
                    json.put("projectid", projectid)
                    json.put("bugid", bugid)
                    json.put("duedate", _duedate)
                    json.put("venid", vendorid)
                    json.put("assignedname", _assigned)
                    json.put("severity", _severity)
                    json.put("staffid", stafid)
                    json.put("milestoneid", milid)

                    val httpclass = httpclass()

                    val response = httpclass.httpclass(
                        this@Edit_Bugs,
                        json.toString(),
                        token,
                        key, EMPLOYEE_SERVICE_URI
                    )

                    println(response)
                    try {
                        // The response is either a status object or an array of milestones
                        val obj = JSONTokener(response).nextValue()
                        if (obj is JSONObject) {
                            str = JSONObject(response)
                            status = str!!.getString("status")
                        } else if (obj is JSONArray) {
                            json1 = JSONArray(response)
                            Log.w("TAG", "Json value :$json1")
                            str5.clear()
                            str6.clear()
                            val count = json1!!.length()
                            for (i in 0 until count) {

                                str = json1!!.getJSONObject(i)
                                val milestone = str!!.getString("milestone")

                                str5.add(milestone)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // On a parse failure the dialog is stopped here, and onPostExecute still
                        // runs below.
                        loading.stopLoading()
                    }
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }
    /**
     * Only two status values lead to an action. "success" reopens the project's bug list with an
     * empty "types" extra and closes this screen, while "data missing" shows an alert. Any other
     * value just dismisses the loading dialog.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            Toast.makeText(
                getApplicationContext(),
                "Updated Bug Success",
                Toast.LENGTH_SHORT
            ).show()
            val intent = Intent(this@Edit_Bugs, Project_Bugs::class.java)
            intent.putExtra("projid", projectid)
            intent.putExtra("types", "")
            startActivity(intent)
            finish()
        } else if (status == "data missing") {
            alertbox("Message", "Data missing")
        }
    }



    // AlertMessage Method To Alert Users
    protected fun alertbox(title: String, mymessage: String) {
        // The OK button has an empty handler because the dialog closes itself. Being cancelable,
        // it can also be dismissed with back or an outside tap.
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, whichButton -> }
            .show()
    }

    /**
     * Handles results keyed by request codes 11 to 14, with the same extras as the four launchers.
     * Each branch dereferences data, so it expects an intent to be present for those codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11) {
            assignname = data!!.getStringExtra("det")
            assignid = data.getStringExtra("stfid")
            assigned!!.setText(assignname)
        }
        if (requestCode == 12) {
            val srtseverity = data!!.getStringExtra("severity")
            severity!!.setText(srtseverity)
        }
        if (requestCode == 13) {
            val _status = data!!.getStringExtra("status")
            status1!!.setText(_status)
        }
        if (requestCode == 14) {
            val _status = data!!.getStringExtra("det")
            try {
                obj1 = JSONObject(_status)
                milname = obj1!!.getString("milestone")
                milid=obj1!!.getString("milestoneid")
                milestone!!.setText(milname)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fills the form from the "det" extra, a JSON string. A missing key raises JSONException,
     * which stops all later fields from filling. The fields already set before it keep their
     * values.
     */
    private fun findid() {
        title = findViewById<View>(R.id.title) as EditText
        description = findViewById<View>(R.id.description) as EditText
        assigned = findViewById<View>(R.id.assigned) as EditText
        severity = findViewById<View>(R.id.severity) as EditText
        milestone = findViewById<View>(R.id.milestone) as EditText
        duedate = findViewById<View>(R.id.duedate) as EditText
        status1 = findViewById<View>(R.id.status) as EditText
        val bugdetails = intent.getStringExtra("det")
        try {
            obj = JSONObject(bugdetails)
            assignid = obj!!.getString("assigned")
            bugid = obj!!.getString("bugid")
            milid = obj!!.getString("milestoneid")
            projectid = obj!!.getString("projectid")
            title!!.setText(obj!!.getString("title"))
            description!!.setText(obj!!.getString("description"))
            assigned!!.setText(obj!!.getString("assignedname"))
            severity!!.setText(obj!!.getString("severity"))
            milestone!!.setText(obj!!.getString("milestone"))
            // The stored due date is split at the first space, and the first part is parsed as
            // dd/MM/yyyy. It is then rewritten as dd-MM-yyyy, so "dd/MM/yyyy hh:mm" becomes
            // "dd-MM-yyyy". A ParseException here also skips setting the status field.
            val st = obj!!.getString("duedate")
            val regex = " "
            val st2: Array<String> = st.split(regex.toRegex()).toTypedArray()
            var s = st2[0]
            s = s.replace("/", "-")
            println(s)
            val dateFormatter = SimpleDateFormat("dd/MM/yyyy")
            val dateFormat = SimpleDateFormat("dd-MM-yyyy")

            // Parsing the given String to Date object
            val date = dateFormatter.parse(st2[0])
            val finalString = dateFormat.format(date)

            println(date)
            duedate!!.setText(finalString)
            status1!!.setText(obj!!.getString("status"))
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * The flag is set after show() returns, but the listener fires only when the user confirms a
     * date, so showDate sees "sdate" by then.
     */
    fun setDate(view: View?) {
        DatePickerDialog(this, myDateListener, year, month, day).show()
        date = "sdate"
    }


    // Show selected date
    private fun showDate(year: Int, month: Int, day: Int) {
        // Pads to two digits and writes day-month-year. For example, day 7 and month 3 give
        // "07-03-" followed by the year. The month arrives already one-based from the callers.
        val monthText = if (month < 10) "0$month" else month.toString()
        val dayText = if (day < 10) "0$day" else day.toString()
        if (date == "sdate") {
            duedate!!.setText(
                StringBuilder().append(dayText).append("-").append(monthText).append("-")
                    .append(year)
            )
            val edt = duedate
            println(edt)
        }
    }

    companion object {
        private const val TAG = "Edit_Bugs"
    }
}
