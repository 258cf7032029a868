/*
 * Edits one existing task: the screen is filled from a task JSON passed in the starting Intent,
 * lets the user change its fields, and posts the edited task to the server's update endpoint.
 * onCreate binds views and copies the Intent data in findid(), then fills the two spinners, and
 * starts a coroutine that reads the session to get credentials, the colour theme and the login
 * type. Pickers for project, assignee, milestone and effort run as separate activities, and their
 * results come back through the registered launchers into shared fields such as projectID,
 * assignedID and milid. Saving checks the fields, copies the inputs into fields, and
 * doInBackground() sends them with the session token and key; onPostExecute() then shows the
 * result or opens a task list.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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

class EditTask : FragmentActivity() {
    /**
     * Tells showDate() which field a picked date goes to: "sdate" for the start field, "ninth" for
     * the completion field, and empty when no picker has been opened.
     */
    var date = ""
    private val name = "Edit_Task Screen"
    var endtimes = ""
    var status = ""
    var title = ""

    var URL = globalclass.domainURL
    /**
     * Built once when the activity is constructed, from the domain URL held at that time.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/task/updatetask"


    private val Resultkey = "updatetaskResult"
    var _status = ""
    var _tasktype = ""

    /**
     * Read when the activity is constructed, so menuoptions() sees the value Recent_inquiry held
     * at that moment.
     */
    var menupermission = Recent_inquiry.Recentmenu
    var multiple = "False"

    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    var str9 = ArrayList<String>()
    /**
     * Shown while the session loads and while an update request runs, and hidden in
     * onPostExecute() or on failure.
     */
    var loading = LoadingDialog(this@EditTask)

    /**
     * All launchers are registered as property initializers, so registration happens while the
     * activity is being constructed, before it starts, as the activity-result API requires.
     */
    var resultLauncher1 =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                priority!!.setText(data!!.getStringExtra("itemname1"))
            }
        }
    /**
     * Receives the effort estimate from the Effort screen opened by the listener that showDate()
     * installs.
     */
    var resultLauncher2 =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                effoestimate!!.setText(data!!.getStringExtra("effort1"))
            }
        }

    var resultLauncher3 =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                // The project name and ID are replaced together, so a milestone picked afterwards
                // matches the new project. A different project clears the milestone and assignee.
                projectname = data!!.getStringExtra("projectname")
                if (data.getStringExtra("projectID") != projectID) {
                    milid = null
                    milname = null
                    milestone!!.setText("")
                    assignedID = null
                    assignedname = null
                    assignedto!!.setText("")
                }
                // The new ID is stored only after the comparison above, so that check compares
                // against the previous project.
                projectID = data.getStringExtra("projectID")
                project!!.setText(projectname)
            }
        }

    /**
     * The assignee screen receives the current projectID, so the names it offers depend on the
     * project selected first.
     */
    var resultLauncher4 =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                assignedname = data!!.getStringExtra("assignedname")
                assignedID = data.getStringExtra("assignedID")
                assignedto!!.setText(assignedname)
            }
        }

    /**
     * The milestone screen returns its choice as a JSON string under "det" holding "milestone" and
     * "milestoneid".
     */
    var resultLauncher5 =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                val det = data!!.getStringExtra("det")

                try {
                    // If parsing fails, the milestone name, ID and field keep their earlier
                    // values.
                    obj1 = JSONObject(det)
                    milname = obj1!!.getString("milestone")
                    milid = obj1!!.getString("milestoneid")
                    milestone!!.setText(milname)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

    var imageButton: ImageButton? = null
    var back: Button? = null
    var save: TextView? = null
    var sp1: Spinner? = null
    var sp3: Spinner? = null

    var tit: EditText? = null
    var desc: EditText? = null

    var priority: EditText? = null
    var product: EditText? = null
    var project: EditText? = null
    var assignedto: EditText? = null
    var sdate: EditText? = null
    var cdate: EditText? = null
    var effoestimate: EditText? = null
    var notes: EditText? = null
    var milestone: EditText? = null

    /**
     * Raw task JSON from the starting Intent; findid() parses it into obj and the form fields.
     */
    var det: String? = null

    /**
     * Task ID from the incoming JSON, sent back as "taskid" so the server updates this task.
     */
    var taskID: String? = null

    var obj: JSONObject? = null

    var vendorid: String? = null
    var stafid: String? = null

    var permission: String? = null
    var loginuser: String? = null

    var zone: String? = null
    var str2: String? = null
    var status1: String? = null


    var session: UserSessionManager? = null


    /**
     * Copies of the text fields taken when Save is tapped; doInBackground() reads these, not the
     * views.
     */
    var _title: String? = null
    var _description: String? = null
    var _priority: String? = null
    var _effortestimate: String? = null
    var _notes: String? = null
    var _productname: String? = null
    var _milestone: String? = null


    var linearLayout: LinearLayout? = null
    var linearLayout1: LinearLayout? = null
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null

    var listView: ListView? = null

    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null

    var str: JSONObject? = null
    var str7: String? = null


    var nodata: RelativeLayout? = null
    /**
     * IDs and names shared by the picker results, findid() and the request body; a change of
     * project clears the milestone and assignee values.
     */
    var projectname: String? = null
    var projectID: String? = null
    var assignedname: String? = null
    var assignedID: String? = null
    var key: String? = null
    var token: String? = null
    var milid: String? = null
    var milname: String? = null
    var obj1: JSONObject? = null


    /**
     * Theme name read from the "Task" key of the session's colour settings; backgroundcolor() maps
     * it to drawables.
     */
    var colorfeatures: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout?=null
    var cust: RelativeLayout? = null
    var titles: TextView? = null
    var textview4: TextView? = null
    var textview6: TextView? = null
    var textview8: TextView? = null

    /**
     * Today's date, used as the starting value of both date pickers.
     */
    private var calendar: Calendar? = null
    private var year = 0
    private var month = 0
    private var day = 0

    var textview10: TextView? = null
    /**
     * Kept so onDestroy() can cancel the session collection when the activity goes away.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_task)
        session = UserSessionManager(applicationContext)
        loading!!.startLoading()
        // Session values arrive through a flow collected off the main thread; each value it emits
        // overwrites the credentials and reapplies the theme and menu on the main thread.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { hashMap ->
                    // get user data from session
                    vendorid = hashMap[UserSessionManager.KEY_ID.toString()].toString()
                    // A missing session entry becomes the text "null" through toString(), not a
                    // Kotlin null.
                    key =  hashMap[UserSessionManager.key.toString()].toString()
                    token =  hashMap[UserSessionManager.Token_ID.toString()].toString()
                    stafid =  hashMap[UserSessionManager.KEY_sno.toString()].toString()
                    permission = hashMap[UserSessionManager.KEY_PER.toString()].toString()
                    loginuser = hashMap[UserSessionManager.KEY_loginuser.toString()].toString()
                    var colorfeature = hashMap[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    // The spinner started above is dismissed at the first emission from the
                    // session.
                    loading!!.stopLoading()
                    withContext((Dispatchers.Main)) {
                        try
                        {
                            // If the colour settings are not valid JSON or lack "Task",
                            // colorfeatures stays null and the layouts keep their default
                            // backgrounds.
                            val jsonObject = JSONObject(colorfeature)
                            colorfeatures = jsonObject.getString("Task")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        menuoptions()

                    }
                }
            }
        }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout


        // findid() must run before the spinner setup below, because it fills _status and
        // _tasktype, which choose the preselected items.
        findid()


        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        // With the date flag still empty, this call writes no field; its effect here is binding
        // textview10 and attaching the effort listener.
        showDate(year, month + 1, day)


        // Offset at the current instant, in minutes, with the sign flipped so zones east of UTC give
        // negative values. For example, +05:30 is 19800000 ms, then 19800 s, then 330 min, giving
        // "-330". The current daylight-saving state is reflected.
        zone = (Calendar.getInstance().timeZone.getOffset(System.currentTimeMillis()) / 1000 / 60 * -1).toString()

        save = findViewById<View>(R.id.save) as TextView?

        save!!.setOnClickListener {
            // The start and completion dates go into the shared companion fields, because those
            // fields are what the request sends.
            _title = tit!!.text.toString()
            _description = desc!!.text.toString()
            _priority = priority!!.text.toString()
            _effortestimate = effoestimate!!.text.toString()
            _notes = notes!!.text.toString()
            _productname = product!!.text.toString()
            sdate1 = sdate!!.text.toString()
            sdate2 = cdate!!.text.toString()
            projectname = project!!.text.toString()
            assignedname = assignedto!!.text.toString()


            // Checks run in this order and stop at the first empty value, so only one message
            // shows per tap; notes, task type, assignee and milestone may be left empty.
            if (tit!!.text.toString() == "") {
                alertbox("Message", "enter the Title")
                tit!!.requestFocus()
            } else if (desc!!.text.toString() == "") {
                alertbox("Message", "enter the Description")
                desc!!.requestFocus()
            } else if (_status == "") {
                alertbox("Message", "select the Status")
            } else if (priority!!.text.toString() == "") {
                alertbox("Message", "select the values")
                priority!!.requestFocus()
            } else if (sdate!!.text.toString() == "") {
                alertbox("Message", "Enter the Start Date")
                sdate!!.requestFocus()
            } else if (cdate!!.text.toString() == "") {
                alertbox("Message", "Enter the Completion Date")
                cdate!!.requestFocus()
            } else if (effoestimate!!.text.toString() == "") {
                alertbox("Message", "select the number&values")
                effoestimate!!.requestFocus()
            } else if (product!!.text.toString() == "") {
                alertbox("Message", "enter the Product Name")
                product!!.requestFocus()
            } else if (project!!.text.toString() == "") {
                alertbox("Message", "Select the Project Name")
                project!!.requestFocus()
            } else {
                // The request is sent directly here, without the connectivity check done in
                // save().
                doInBackground()
            }
        }

        imageButton = findViewById<View>(R.id.imageButton) as ImageButton?

        (imageButton as View?)!!.setOnClickListener {
            finish()
        }
        back = findViewById<View>(R.id.back) as Button?

        (back as View?)!!.setOnClickListener {
            finish()
        }
        titles = findViewById<View>(R.id.titles) as TextView?

        (titles as View?)!!.setOnClickListener{
            // Tapping the header title opens the task list as a new screen without closing this
            // one.
            val it = Intent(this@EditTask, Tasklist::class.java)

            startActivity(it)

        }
        project!!.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@EditTask, Projectname::class.java)

            resultLauncher3!!.launch(intent)
        })
        assignedto!!.setOnClickListener(View.OnClickListener {
            val i = Intent(this@EditTask, Assignedto::class.java)
            // projectID may be null or empty here; the extra is passed as it stands.
            i.putExtra("projectid", projectID)
            resultLauncher4!!.launch(i)
        })


        // Milestones belong to a project, so the picker opens only when a project ID is known.
        milestone!!.setOnClickListener { v: View? ->
            if (projectID.isNullOrEmpty()) {
                alertbox("Message", "Select project name first")
            } else {
                val intent = Intent(this@EditTask, Milestone::class.java)
                intent.putExtra("projid", projectID)
                resultLauncher5.launch(intent)
            }
        }



        sp1!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The selected label is stored as the status text sent to the server.
                _status = sp1!!.getItemAtPosition(position).toString()

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })
        val datavalue1: MutableList<String> = ArrayList()
        datavalue1.add("Pending")
        datavalue1.add("Activated")
        datavalue1.add("Holded")
        datavalue1.add("Completed")
        datavalue1.add("Rejected")

        val dataAdapter1: ArrayAdapter<String> = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_item, datavalue1
        )
        dataAdapter1
            .setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)
        sp1!!.adapter = dataAdapter1
        // Preselects the status from the task JSON; indexOf matches the label exactly, including
        // case.
        if (!_status.isEmpty()) {
            val positionvalue = datavalue1.indexOf(_status)
            sp1!!.setSelection(positionvalue)
        }


        //tasktype

        sp3!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                _tasktype = sp3!!.getItemAtPosition(position).toString()

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })
        val datavalue3: MutableList<String> = ArrayList()
        datavalue3.add("Not Specified")
        datavalue3.add("Feature")
        datavalue3.add("Defect")
        datavalue3.add("Documentation")
        datavalue3.add("Chore")
        datavalue3.add("Other")

        val dataAdapter3: ArrayAdapter<String> = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_item, datavalue3
        )
        dataAdapter3
            .setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)
        sp3!!.adapter = dataAdapter3
        // Same preselection for the task type read by findid().
        if (!_tasktype.isEmpty()) {
            val positionvalue = datavalue3.indexOf(_tasktype)
            sp3!!.setSelection(positionvalue)
        }


    }

    override fun onDestroy() {
        // Stops the session collection so it no longer writes into this activity after it is
        // destroyed.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Each of the four known theme names picks a matching navigation drawable for rel and a
     * background drawable for backcolor; any other value leaves both unchanged.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if (colorfeatures == "blue") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }




    /**
     * Sets the header text and hides Save for customer logins or when the screen was reached
     * through the "Task" recent menu.
     */
    private fun menuoptions() {
        (titles)!!.text = "Edit Task"
        if (loginuser == "Customer") {
            (save as View?)!!.visibility = View.INVISIBLE
        }
        if (menupermission == "Task") {
            (save as View?)!!.visibility = View.INVISIBLE
            Recent_inquiry()
            // Clearing the shared value means the next EditTask constructed reads an empty menu
            // value unless something sets it again.
            Recent_inquiry.Recentmenu = ""
        }
    }

    /**
     * Closes the screen, as the image button and back button do.
     */
    fun Back(v: View?) {
        finish()
    }

    /**
     * Sends the update only when the system reports an active, connected network; otherwise it
     * shows a message.
     */
    fun save() {
        val isInternetPresent: Boolean
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        isInternetPresent = activeNetwork != null && activeNetwork.isConnected
        if (isInternetPresent) {
            doInBackground()
        } else {
            alertbox("Message", "No internet Connection")
        }
    }

    /**
     * The flag is set after show(), but the listener fires only when the user confirms a date, so
     * showDate() sees the new flag.
     */
    fun setDatefrom(view: View?) {
        DatePickerDialog(this, myDateListener, year, month, day).show()
        date = "sdate"
    }

    /**
     * Same as setDatefrom() but aims the picked date at the completion field.
     */
    fun setDateto(view: View?) {
        DatePickerDialog(this, myDateListener, year, month, day).show()
        date = "ninth"
    }

        /**
         * Formats as month-day-year with two-digit month and day: month 3, day 7 gives "03-07-"
         * followed by the four-digit year; values 10 and up are written unchanged.
         */
        private fun showDate(year: Int, month: Int, day: Int) {
        val c = month < 10
        val c1 = day < 10
        val s1 = if (c) "0$month" else month.toString()
        val s2 = if (c1) "0$day" else day.toString()
        // The flag is compared by reference with === against the same string literals that
        // setDatefrom() and setDateto() assign.
        if (date === "sdate") {
            sdate!!.setText(StringBuilder().append(s1).append("-").append(s2).append("-").append(year))
            sdate1 = sdate!!.text.toString()
        }
        if (date === "ninth") {
            cdate!!.setText(StringBuilder().append(s1).append("-").append(s2).append("-").append(year))
            sdate2 = cdate!!.text.toString()
        }
        // Every call re-binds textview10 and re-attaches the same effort listener; the call from
        // onCreate is what first makes the effort field open its picker.
        textview10 = findViewById<View>(R.id.textview10) as TextView

         effoestimate!!.setOnClickListener {
                val i =Intent(this@EditTask, Effort::class.java)
                resultLauncher2!!.launch(i)

         }
    }

    /**
     * Initialized when the activity is constructed, so the picker methods can use it even though
     * it is declared after them.
     */
    private val myDateListener =
        DatePickerDialog.OnDateSetListener { picker, pickedYear, pickedMonth, pickedDay ->
            // the picker's month is zero-based
            showDate(pickedYear, pickedMonth + 1, pickedDay)
        }

    /**
     * Shared across all EditTask instances; sdate1 and sdate2 hold the date text sent as "duedate"
     * and "completiondate".
     */
    companion object {
        var startdate: String? = null
        var sdate1: String? = null
        var sdate2: String? = null
    }

    /**
     * Binds every form view and copies the task JSON from the Intent extra "det" into the fields
     * and the tracking IDs.
     */
    private fun findid() {
        tit = findViewById<View>(R.id.tit) as EditText?

        desc = findViewById<View>(R.id.desc) as EditText?

        sp1 = findViewById<View>(R.id.sp1) as Spinner?
        priority = findViewById<View>(R.id.priority) as EditText?
        product = findViewById<View>(R.id.product) as EditText?
        project = findViewById<View>(R.id.project) as EditText?
        assignedto = findViewById<View>(R.id.assignedto) as EditText?
        sdate = findViewById<View>(R.id.sdate) as EditText?
        cdate = findViewById<View>(R.id.cdate) as EditText?
        effoestimate = findViewById<View>(R.id.effoestimate) as EditText?
        notes = findViewById<View>(R.id.notes) as EditText?
        save = findViewById<View>(R.id.save) as TextView?
        sp3 = findViewById<View>(R.id.sp3) as Spinner?
        milestone = findViewById<View>(R.id.milestone) as EditText?



        det = intent.getStringExtra("det")
        try {
            // Keys are read in order; a missing key throws JSONException, which stops the filling
            // there, so fields after it keep their defaults.
            obj = JSONObject(det!!)
            tit!!.setText(obj!!.getString("title"))
            desc!!.setText(obj!!.getString("content"))
            _status = obj!!.getString("status")
            priority!!.setText(obj!!.getString("priority"))
            product!!.setText(obj!!.getString("product"))
            project!!.setText(obj!!.getString("projectname"))
            assignedto!!.setText(obj!!.getString("assignedname"))
            // The server's "duedate" fills the start-date field, and the same field is sent back
            // as "duedate".
            var duedate = obj!!.getString("duedate")
            // Only the text before the first space is kept, dropping a time part: "03-07-<year>
            // 00:00" shows as "03-07-<year>".
            val startDate1 = duedate.split(" ".toRegex())
                .toTypedArray()

            sdate!!.setText(startDate1[0])

            // The completion date is cut at the first space in the same way.
            duedate = obj!!.getString("completiondate")
            val date = duedate.split(" ".toRegex())
                .toTypedArray()

            cdate!!.setText(date[0])

            effoestimate!!.setText(obj!!.getString("estimated"))
            _tasktype = obj!!.getString("tasktype")
            notes!!.setText(obj!!.getString("notes"))
            taskID = obj!!.getString("taskid")
            // Keeps the IDs, not just the names, so the request and the milestone and assignee
            // pickers use the task's current project.
            projectID = obj!!.getString("project")
            assignedID = obj!!.getString("assigned")
            milestone!!.setText(obj!!.getString("milestone"))
            milid = obj!!.getString("milestoneid")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the update body from the fields captured at Save and posts it on a background thread,
     * then hands the status to onPostExecute() on the main thread.
     */
    fun doInBackground() {
        try {
            // The outer try only covers starting the coroutine; errors inside it are handled by
            // the inner try.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // The loading dialog is a view, so it is shown from the main thread before the
                    // request is built.
                    withContext(Dispatchers.Main)
                    {
                        loading.startLoading()
                    }
                    // With org.json, putting a null value removes the key, so a null assignedID or
                    // milid, as after a project change, leaves that key out of the body.
                    val jsonObject = JSONObject()
                    jsonObject.put("venid", vendorid)
                    jsonObject.put("staffid", stafid)
                    jsonObject.put("status", _status)
                    jsonObject.put("title", _title)
                    jsonObject.put("content", _description)
                    jsonObject.put("priority", _priority)
                    jsonObject.put("duedate", sdate1)
                    jsonObject.put("tasktype", _tasktype)
                    jsonObject.put("assigned", assignedID)
                    jsonObject.put("estimated", _effortestimate)
                    jsonObject.put("completiondate", sdate2)
                    jsonObject.put("project", projectID)
                    jsonObject.put("product", _productname)
                    jsonObject.put("notes",_notes)
                    jsonObject.put("taskid", taskID)
                    jsonObject.put("milestoneid",milid)

                    try {
                        // Posts the JSON with the session token and key; the reply must be a JSON
                        // object with a "status" string.
                        val result = httpclass().httpclass(  this@EditTask,  jsonObject.toString(),  token  ,  key , EMPLOYEE_SERVICE_URI)

                        println(result)
                        val json = JSONObject(result)
                        // The status text is kept in a field so onPostExecute() can read it after
                        // the switch to the main thread.
                        str2 = json.getString("status")
                        Log.w("Testing", "Values1=$json")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main)
                        {
                            loading.stopLoading()
                        }
                        // A failed request or unreadable reply hides the dialog and ends here, so
                        // onPostExecute() does not run.
                        return@withContext
                    }
                    withContext(Dispatchers.Main)
                    {
                        onPostExecute()
                    }
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            loading!!.stopLoading()
        }
    }

    /**
     * Always hides the loading dialog; any status other than the two checked here shows nothing
     * further.
     */
    fun onPostExecute() {
        loading!!.stopLoading()
        if (str2 == "success") {
            Toast.makeText(applicationContext, "Update Task Success", Toast.LENGTH_SHORT).show()
            // The app name picks the next screen: the full task list for "taskmanager", otherwise
            // the project's task list opened on its milestone view. This screen stays on the back
            // stack.
            if (globalclass.APP_NAME == "taskmanager") {
                val it: Intent = Intent(
                    this@EditTask,
                    All_Task::class.java
                )
                startActivity(it)
            } else {
                val it: Intent = Intent(
                    this@EditTask,
                    Project_Task::class.java
                )
                // The project and milestone IDs from this edit pass on, so the list opens on the
                // same project and milestone.
                it.putExtra("projid", projectID)
                it.putExtra("types", "milestone")
                it.putExtra("milestoneid", milid)
                startActivity(it)
            }
        }
        // The server's "data missing" status becomes a plain message; the user stays on the form.
        if (str2 == "data missing") {
            alertbox("Message", "Data missing")
        }
    }

    /**
     * Shows a cancelable message with one OK button that only closes the dialog.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this@EditTask)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok
            ) { _, _ -> }
            .show()
    }
}
