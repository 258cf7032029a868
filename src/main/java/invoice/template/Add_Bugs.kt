/*
 * Screen for creating a bug on a project: it reads the stored session values, lets the user fill a
 * form, and posts the form to the project's add-bug endpoint. onCreate starts a coroutine that
 * collects user details from UserSessionManager into fields such as token, key and vendorid, then
 * applies a colour theme. The same method binds the form views and wires four pickers whose
 * results fill the assignee, severity, status and milestone fields. Pressing save copies the form
 * text into the underscore fields and validates it, then doInBackground sends the request off the
 * main thread and hands the parsed status to onPostExecute. Saving relies on the session values
 * and the picker ids already being set.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Add_Bugs : FragmentActivity() {
    /**
     * Held zero-based, as Calendar returns it, so it can go straight to DatePickerDialog; showDate
     * is always given month + 1.
     */
    private var month = 0
    private var year = 0
    private var day = 0
    private val name1 = "Add Bugs Screen"

        /**
         * Snapshot of the form text taken when save is pressed; the request is built from these
         * strings, not from the views.
         */
        var _title: String? = null
        var _description: String? = null
        var _assigned: String? = null
        var _severity: String? = null
        var _milestone: String? = null
        var _duedate: String? = null
        var _status: String? = null
        var title: EditText? = null
        var description: EditText? = null
        var assigned: EditText? = null
        var severity: EditText? = null
        var milestone: EditText? = null
        var duedate: EditText? = null
        var status1: EditText? = null
        var save1: Button? = null
        var add: ImageButton? = null
        private var calendar: Calendar? = null
        var date: String = ""
        var URL: String = globalclass.domainURL
        /**
         * Built once, when the activity is constructed, from globalclass.domainURL.
         */
        private val EMPLOYEE_SERVICE_URI: String = URL + "/project/addbug"
        var obj: JSONObject? = null
        var str: JSONObject? = null
        var session: UserSessionManager? = null
        var vendorid: String? = null
        var permission: String? = null
        var stafid: String? = null
        var projectid: String? = null
        /**
         * Set only by the milestone picker result, so it stays null when no milestone was chosen.
         */
        var milid: String? = null
        var milname: String? = null
        var token: String? = null

        var bugid: String? = null
        var assignname: String? = null
        var assignid: String? = null
        /**
         * Filled from the server response; onPostExecute matches it against "success" and "data
         * missing". Starts empty.
         */
        var status: String = ""

        var myAdapter: ArrayAdapter<String>? = null
        var listview: ListView? = null

        var json1: JSONArray? = null
        /**
         * Refilled with each element's milestone name when the server answers with an array.
         */
        var str5:ArrayList<String> = ArrayList()
        var str6:ArrayList<String> = ArrayList()
    /**
     * Created together with the activity and shown around the session read and the save request.
     */
    var loading: LoadingDialog = LoadingDialog(this@Add_Bugs)
    var nodata: RelativeLayout? = null
    var key: String? = null
    var obj1: JSONObject? = null

    /**
     * The Staff picker returns the display name in "det" and the staff id in "stfid". The name is
     * shown in the field, and the id is kept for the request's "assigned" key. data!! assumes a
     * successful result always carries an intent.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // There are no request codes
            val data = result.data
            assignname = data!!.getStringExtra("det")
            assignid=data.getStringExtra("stfid")
           assigned!!.setText(assignname)
        }
    }

    var rel: RelativeLayout? = null
    /**
     * Bugs_severity opened with from = "sevclas" returns its choice in the "severity" extra.
     */
    var resultLauncher2: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // There are no request codes
            val data = result.data
            val Status=data!!.getStringExtra("severity")
            severity!!.setText(Status)
        }
    }
    /**
     * The same Bugs_severity screen, opened with from = "status", returns its choice in the
     * "status" extra instead.
     */
    var resultLauncher3: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // There are no request codes
            val data = result.data
            val Status=data!!.getStringExtra("status")
            status1!!.setText(Status)
        }
    }
    /**
     * The milestone picker returns a JSON string holding "milestone" and "milestoneid". If
     * "milestoneid" is absent, milname is already set but milid and the field are left as they
     * were, because getString throws before they are reached.
     */
    var resultLauncher4: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // There are no request codes
            val data = result.data
           val det=data!!.getStringExtra("det")
            try {
                obj1 = JSONObject(det)
                milname = obj1!!.getString("milestone")
                milid = obj1!!.getString("milestoneid")
               milestone!!.setText(milname)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
    var colorfeatures: String? = null

    var backcolor: LinearLayout? = null
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__bugs)
        session = UserSessionManager(applicationContext)
        // The dialog stays up until the first session value arrives.
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // collect handles every value the session emits until sessionJob is cancelled in
                // onDestroy. Each emission overwrites the ids and applies the theme again.
                session!!.getuserDetails().collect { user ->
                    // read the stored session values
                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                    permission = user[UserSessionManager.KEY_PER.toString()].toString()
                    key = user[UserSessionManager.key.toString()].toString()
                    token=user[UserSessionManager.Token_ID.toString()].toString()
                    val colorfea = user[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // The stored colour features are a JSON object whose "Projects" entry
                            // picks this screen's theme. If parsing fails, colorfeatures keeps its
                            // earlier value and backgroundcolor leaves the layout's own
                            // backgrounds.
                            val jsonObject = JSONObject(colorfea)
                            colorfeatures = jsonObject.getString("Projects")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Runs on the main dispatcher because it changes view backgrounds.
                        backgroundcolor()
                    }
                }

            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as LinearLayout
        // The project id comes from the launching intent; it is passed to the milestone picker and
        // sent with the new bug.
        projectid = getIntent().getStringExtra("projid")
        title = findViewById<View>(R.id.title) as EditText
        description = findViewById<View>(R.id.description) as EditText
        assigned = findViewById<View>(R.id.assigned) as EditText
        severity = findViewById<View>(R.id.severity) as EditText
        milestone = findViewById<View>(R.id.milestone) as EditText
        duedate = findViewById<View>(R.id.duedate) as EditText
        status1 = findViewById<View>(R.id.status) as EditText
        save1 = findViewById<View>(R.id.save1) as Button
        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        // The due date field is not filled at this point, because showDate writes it only once
        // setDate has set date to "sdate".
        showDate(year, month + 1, day)
        assigned!!.setOnClickListener {
            val intent = Intent(this@Add_Bugs, Staff::class.java)
            intent.putExtra("fromclass","bugs")
            resultLauncher1.launch(intent)
        }
        severity!!.setOnClickListener {
            val intent = Intent(this@Add_Bugs, Bugs_severity::class.java)
            intent.putExtra("from","sevclas")
            resultLauncher2.launch(intent)
        }
        status1!!.setOnClickListener {
            val intent = Intent(this@Add_Bugs, Bugs_severity::class.java)
            intent.putExtra("from","status")
            resultLauncher3.launch(intent)
        }
        milestone!!.setOnClickListener {
            val intent = Intent(this@Add_Bugs, Milestone::class.java)
            intent.putExtra("projid", projectid)
            resultLauncher4.launch(intent)
        }
        // Fields are checked in a fixed order: title, severity, due date, status. The first empty
        // one shows an alert and takes focus, so only one message appears per press. Description,
        // assignee and milestone may be left empty.
        save1!!.setOnClickListener {
            _title = title!!.text.toString()
            _description = description!!.text.toString()
            _assigned = assigned!!.text.toString()
            _severity = severity!!.text.toString()
            _milestone = milestone!!.text.toString()
            _duedate = duedate!!.text.toString()
            _status = status1!!.text.toString()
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
    }
    override fun onDestroy() {
        // Stops the session collection so that it no longer touches this activity's views after
        // the activity is destroyed.
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name1")

    }

    /**
     * One colour key selects two matching drawables, one for the header (rel) and one for the body
     * (backcolor). Any value other than the four names changes neither background.
     */
    fun backgroundcolor() {
    if (colorfeatures=="blue") {
        rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
    } else if (colorfeatures=="orange") {
        rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
    } else if (colorfeatures=="green") {
        rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
    } else if (colorfeatures=="teal") {
        rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
    }
    //background
    if (colorfeatures=="blue") {
        backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue,null))
    } else if (colorfeatures=="orange") {
        backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange,null))
    } else if (colorfeatures=="green") {
        backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen,null))
    } else if (colorfeatures=="teal") {
        backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal,null))
    }
}


    /**
     * The loading dialog is shown on Main, then the JSON body is built and posted on IO. The
     * response is parsed and onPostExecute runs back on Main. The coroutine is launched on
     * GlobalScope, so onDestroy does not cancel it.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    projectid!!.toInt()
                    val json = JSONObject()
                    // The server gets the staff id under "assigned" and the visible name under
                    // "assignedname".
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
                    // Blocking call, made inside the IO context; the session token and key travel
                    // with the body.
                    val http = httpclass()
                    val responseString =
                        http.httpclass(
                            this@Add_Bugs,
                            json.toString(),
                            token,
                            key,
                            EMPLOYEE_SERVICE_URI
                        )
                    println(responseString)

                    try {
                        // The first JSON value is read only to see whether the reply is an object
                        // or an array; the full text is then parsed again by the matching type.
                        val jarray = JSONTokener(responseString).nextValue()
                        if (jarray is JSONObject) {
                            str = JSONObject(responseString)
                            // Only an object reply sets status. An array reply fills str5 and
                            // leaves status unchanged.
                            status = str!!.getString("status")
                        } else if (jarray is JSONArray) {
                            json1 = JSONArray(responseString)
                            Log.w("TAG", "Json value :$json1")
                            str5.clear()
                            str6.clear()
                            for (i in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(i)
                                val milestone = str!!.getString("milestone")
                                str5.add(milestone)
                                }
                        }
                    } catch (e: java.lang.Exception) {
                        // On a parse failure the dialog is closed here, and onPostExecute still
                        // runs afterwards with the status it finds.
                        loading.stopLoading()
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                }
            }

        } catch (e: java.lang.Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * On success it shows a toast, opens Project_Bugs with the same projid and an empty types
     * value, and finishes this screen. "data missing" shows an alert. Any other status only closes
     * the loading dialog.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            Toast.makeText(applicationContext, "Created Bug Success", Toast.LENGTH_SHORT).show()
            val intent1 = Intent(this@Add_Bugs, Project_Bugs::class.java)
            intent1.putExtra("projid", projectid)
            intent1.putExtra("types","")
            startActivity(intent1)
            finish()
        } else if (status == "data missing") {
            alertbox("Message", "Data missing")
        }
    }
    /**
     * Closes the screen without sending anything.
     */
    fun Back(v: View?) {
        finish()
    }
    fun setDate(view: View) {
        // The picker opens at the year, month and day read in onCreate; these are not updated
        // after a pick.
        DatePickerDialog(this, myDateListener, year, month, day).show()
        // The dialog is not modal in code, so the marker is already set when the user confirms and
        // showDate writes the field.
        date = "sdate"

    }

    /**
     * arg2 is the picker's zero-based month. For example, day 5 with month index 2 calls
     * showDate(year, 3, 5).
     */
    private val myDateListener =
        DatePickerDialog.OnDateSetListener { arg0, arg1, arg2, arg3 -> showDate(arg1, arg2 + 1, arg3) }

    /**
     * Pads month and day to two digits and writes day-month-year: month 3 becomes "03" and 12
     * stays "12", so the example above gives "05-03-" followed by the year.
     */
    private fun showDate(year1: Int, month: Int, day: Int) {
        val month1: String
        val day1: String
        if (month < 10) {
            month1 = "0$month"
        } else {
            month1 = "" + month
        }
        if (day < 10) {
            day1 = "0$day"
        } else {
            day1 = "" + day
        }
        if (date === "sdate") {
            duedate!!.setText("$day1-$month1-$year1")
            System.out.println(duedate)
        }

    }
    /**
     * The OK button's listener is empty; pressing it, or cancelling, just closes the dialog.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(
                android.R.string.ok,
                DialogInterface.OnClickListener { dialog, whichButton -> })
            .show()
    }
    companion object {
        /**
         * Tag used by the screen-name log line in onResume.
         */
        private const val TAG = "Edit_Bugs"
    }
}
