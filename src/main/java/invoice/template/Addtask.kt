/*
 * Android screen that gathers a new task's fields, checks them and posts them as JSON to the task
 * service, then opens a task list on success. On creation it reads the user's ids, token and
 * colour theme from a session flow in a background coroutine, tints two layouts from that theme,
 * and wires click handlers that open picker activities. Those pickers return the project,
 * assignee, milestone and effort through activity-result launchers. The save handler copies every
 * field into properties and stops at the first missing required value; otherwise doInBackground
 * sends the request off the main thread and hands the parsed status to onPostExecute. A project
 * must be picked before a milestone, and changing the project clears the assignee and milestone
 * picked for the old one.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Keeps the form's views, the picked ids and names, and the server status as mutable properties
 * that the UI callbacks and the background coroutines read and write.
 */
class Addtask :FragmentActivity()
{
    var
    cdate:EditText? = null
    var
    sdate:EditText? = null
    var
    save: TextView? = null
    var textview4: TextView? = null
    var textview6: TextView? = null
    var textview8: TextView? = null
    var tit:EditText? = null
    var desc:EditText? = null
    var priority:EditText? = null
    var effoestimate:EditText? = null
    var notes:EditText? = null
    var product:EditText? = null
    var project:EditText? = null
    var assignedto:EditText? = null
    var sp1:Spinner? = null
    var sp3:Spinner? = null
    private var calendar: Calendar? = null
    var myAdapter: ArrayAdapter<String>? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    var textview10: TextView? = null
    var imageButton: ImageButton? = null
    var session: UserSessionManager? = null
    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null
    var loginuser: String? = null
    var status1: String? = null
    var token: String? = null
    var key: String? = null
    var listView: ListView? = null
    var youAdapter: ArrayAdapter<String>? = null
    var str:JSONObject? = null

    var  backcolor:RelativeLayout? = null
    var rel:RelativeLayout? = null
    var cust:RelativeLayout? = null
    var nodata:RelativeLayout? = null
    /**
     * Theme name read from the "Task" key of the session's colour JSON; null until the session
     * emits, in which case backgroundcolor leaves the default backgrounds.
     */
    var  colorfeatures:String? = null
    var milestone: EditText? = null
    var obj1: JSONObject? = null
    var milname  : String? = null
    /**
     * Sent as "milestoneid"; reset to null whenever a different project is picked.
     */
    var milid  : String? = null
    var  assignedname  : String? = null
    /**
     * Sent as "assigned"; reset to null whenever a different project is picked.
     */
    var  assignedID  : String? = null
    var  projectname  : String? = null
    /**
     * Sent as "project" and passed to the assignee and milestone pickers; null until the project
     * picker returns.
     */
    var projectID  : String? = null
    var titles: TextView? = null
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.addtask)



        tit = findViewById<View>(R.id.tit) as EditText
        desc = findViewById<View>(R.id.desc) as EditText
        priority = findViewById<View>(R.id.priority) as EditText
        product = findViewById<View>(R.id.product) as EditText
        project = findViewById<View>(R.id.project) as EditText
        assignedto = findViewById<View>(R.id.assignedto) as EditText
        sdate = findViewById<View>(R.id.sdate) as EditText
        cdate = findViewById<View>(R.id.cdate) as EditText
        effoestimate = findViewById<View>(R.id.effoestimate) as EditText
        notes = findViewById<View>(R.id.notes) as EditText
        save = findViewById<View>(R.id.save) as TextView
        milestone = findViewById<View>(R.id.milestone) as EditText

        session = UserSessionManager(applicationContext)
        // The dialog stays up until the first user record arrives from the session flow.
        loading.startLoading()
           sessionJob = GlobalScope.launch{


                withContext(Dispatchers.IO){
                // Each emission overwrites the ids and token and reapplies the theme, so later
                // session changes reach this screen while sessionJob runs.
                session!!.getuserDetails().collect{ user ->
            vendorid = user.get(UserSessionManager.KEY_ID.toString()).toString()
            key = user[UserSessionManager.key.toString()].toString()
            token = user[UserSessionManager.Token_ID.toString()].toString()
            stafid = user[UserSessionManager.KEY_sno.toString()].toString()
            permission = user[UserSessionManager.KEY_PER.toString()].toString()
                    val  colorfea= user.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                        loading.stopLoading()
                        withContext(Dispatchers.Main){
            try {
                // A colour string that is not a JSON object, or has no "Task" key, is printed and
                // leaves colorfeatures unchanged.
                val json = JSONObject(colorfea)
                colorfeatures = json.getString("Task")

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Runs inside the Main context because it sets view backgrounds.
            backgroundcolor()

                        }
        }
                }
    }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor   = findViewById<View>(R.id.backcolor) as RelativeLayout
        sdate = findViewById<View>(R.id.sdate) as EditText
        calendar = Calendar.getInstance()
        // Today's date becomes the position both date pickers open at.
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        month=calendar!!.get(Calendar.MONTH)
        day=calendar!!.get(Calendar.DAY_OF_MONTH)
        // Here date is still "", so neither date field is filled; the call still runs the end of
        // showDate, which is what attaches the effort picker's click listener.
        showDate(year, month + 1, day)
        // Offset of the default time zone at the current instant, turned from milliseconds into
        // minutes and negated. For example, a zone five and a half hours ahead gives 19800000 ms,
        // then 330 minutes, then "-330". A daylight-saving shift in effect today is part of
        // this value.
        zone = Calendar.getInstance().timeZone
            .getOffset(System.currentTimeMillis())
            .div(1000)
            .div(60)
            .times(-1)
            .toString()


        save = findViewById<View>(R.id.save) as TextView

        save!!.setOnClickListener(View.OnClickListener {
            // Values are copied before validation, so a rejected save still leaves the latest text
            // in these properties; sdate1 and sdate2 live in the companion object.
            _title = tit!!.text.toString()
            _description = desc!!.text.toString()
            _priority = priority!!.text.toString()
            _effortestimate = effoestimate!!.text.toString()
            _notes = notes!!.text.toString()
            _productname = product!!.text.toString()
            sdate1 = sdate!!.text.toString()
            sdate2 = cdate!!.text.toString()
            projectname  = project!!.text.toString()
            assignedname  = assignedto!!.text.toString()
            _milestone = milestone!!.text.toString()
            // Checks run in this fixed order and stop at the first empty field; assignee,
            // milestone and notes are optional, and text made only of spaces passes because it is
            // compared with "".
            if( tit!!.text.toString()=="")
            {
                alertbox("Message","enter the Title")
                tit!!.requestFocus()
            }
            else if (desc!!.text.toString()=="") {
                alertbox("Message","enter the Description")
                desc!!.requestFocus()
            }

            else if (_status=="") {
                alertbox("Message","select the Status")
            }

            else if (priority!!.text.toString()=="")
            {
                alertbox("Message","select the values")
                priority!!.requestFocus()
            }
            else if (product!!.text.toString()=="") {
                alertbox("Message","enter the Product Name")
                product!!.requestFocus()
            }
            else if (project!!.text.toString()=="") {
                alertbox("Message","Select the Project Name")
                project!!.requestFocus()
            }
            else if (sdate!!.text.toString()=="") {
                alertbox("Message","Enter the Start Date")
                sdate!!.requestFocus()
            }
            else if (cdate!!.text.toString()=="") {
                alertbox("Message","Enter the Completion Date")
                cdate!!.requestFocus()
            }

            else if (effoestimate!!.text.toString()=="") {
                alertbox("Message","select the number&values")
                effoestimate!!.requestFocus()
            }
            else {
                doInBackground()
            }
        })
        imageButton = findViewById<View>(R.id.imageButton) as ImageButton
        imageButton!!.setOnClickListener(View.OnClickListener {
            finish()
        })

        titles = findViewById<View>(R.id.titles) as TextView
        titles!!.setOnClickListener(View.OnClickListener {
            finish()
        })
        project!!.setOnClickListener(View.OnClickListener {
            val intent  = Intent(this, Projectname::class.java)
            resultLauncher3.launch(intent)

        })
        assignedto!!.setOnClickListener(View.OnClickListener {
            val intent  = Intent(this, Assignedto::class.java)
            // projectID is null if no project has been picked yet, and the extra then carries
            // null.
            intent.putExtra("projectid",projectID)
            resultLauncher4.launch(intent)

        })

        milestone!!.setOnClickListener(View.OnClickListener {
            // Milestones depend on the project, so the milestone picker stays closed until
            // projectID is set.
            if ( projectID.isNullOrEmpty()){
                alertbox("Message","Select project name first")
            }
            else{
                val intent  = Intent(this, Milestone::class.java)
                intent.putExtra("projid",projectID)
                resultLauncher5.launch(intent)
            }
        })



        sp1 = (findViewById<View>(R.id.sp1) as Spinner)
        // Each selection stores the item's text in _status, which the save check and the request
        // body read.
        sp1!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                val item = parent.getItemAtPosition(position).toString()
                _status = item

            }
            override fun onNothingSelected(adapter: AdapterView<*>?) {}
        })
        // The list order fixes spinner positions.
        val categories3 = ArrayList<String>()
        categories3.add("Pending")
        categories3.add("Activated")
        categories3.add("Holded")
        categories3.add("Completed")
        categories3.add("Rejected")
        val dataAdapter3 = ArrayAdapter(this, android.R.layout.simple_spinner_item, categories3)
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)
        sp1!!.setAdapter(dataAdapter3)
        // getPosition looks up the stored text in categories3.
        if(_status!=null && !_status.isEmpty()) {
            var spinnerPosition = dataAdapter3.getPosition(_status)
            sp1!!.setSelection(spinnerPosition)
        }


        sp3 = (findViewById<View>(R.id.sp3) as Spinner)
        // Each selection stores the item's text in _tasktype, sent as "tasktype".
        sp3!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                val item = parent.getItemAtPosition(position).toString()
                _tasktype = item

            }
            override fun onNothingSelected(adapter: AdapterView<*>?) {}
        })
        val categories4 = ArrayList<String>()
        categories4.add("Not Specified")
        categories4.add("Feature")
        categories4.add("Defect")
        categories4.add("Documentation")
        categories4.add("Chore")
        categories4.add("Other")
        val dataAdapter4 = ArrayAdapter(this, android.R.layout.simple_spinner_item, categories4)
        dataAdapter4.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)
        sp3!!.setAdapter(dataAdapter4)
        if(_tasktype!=null && !_tasktype.isEmpty()) {
            var spinner4Position = dataAdapter4.getPosition(_tasktype)
            sp3!!.setSelection(spinner4Position)
        }
    }
    override fun onDestroy() {
        // Stops the session collection; launched in GlobalScope, it would otherwise keep running
        // after the screen is gone.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Each of "blue", "orange", "green" and "teal" sets a matching pair of drawables on rel and
     * backcolor; any other value, including null, leaves both backgrounds as they are.
     */
    fun  backgroundcolor(){

        if( colorfeatures == "blue")
        {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.navigationblue,null))
        }
        else  if( colorfeatures == "orange")
        {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.navigationorange,null))
        }
        else if( colorfeatures == "green")
        {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.navigationgreen,null))
        }
        else  if( colorfeatures == "teal")
        {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.navigationteal,null))
        }
        if( colorfeatures == "blue")
        {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.backgroundblue,null))
        }
        else  if( colorfeatures == "orange")
        {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.backgroundorange,null))

        }
        else if( colorfeatures == "green")
        {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.backgroundgreen,null))

        }
        else  if( colorfeatures == "teal")
        {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.backgroundteal,null))

        }


    }

    /**
     * Minus the zone offset in minutes, set in onCreate.
     */
    var zone: String?=null


    /**
     * Which field the next picked date fills: "sdate" for start, "ninth" for completion, and ""
     * for neither.
     */
    var date = ""
    var endtimes = ""
    /**
     * Last status read from a server reply; onPostExecute branches on it, and it stays between
     * saves.
     */
    var status = ""
    var title = ""
    var URL = globalclass.domainURL
    /**
     * Built once at construction from the domain URL held at that time.
     */
    @JvmField val EMPLOYEE_SERVICE_URI = URL + "/task/addtask"
    private val METHODNAME = "addtaskResult"
    /**
     * "" until sp1 reports a selection; the save check rejects "".
     */
    var _status = ""
    var _tasktype = ""
    /**
     * Titles from array replies are appended here and never cleared, so they build up across
     * saves.
     */
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    var str9 = ArrayList<String>()


    var _title: String? = null
    var _description: String? = null
    var _priority: String? = null
    var _effortestimate: String? = null
    var  _milestone: String? = null
    var _notes: String? = null
    var _productname: String? = null

    /**
     * Created with the activity as context when the instance is constructed, before onCreate.
     */
    var loading = LoadingDialog(this@Addtask)
    // Date Variable
    private var year = 0
    /**
     * Zero-based as Calendar returns it, which is what DatePickerDialog expects.
     */
    private var month = 0
    private var day = 0

    var str7: String? = null

    // shows the date picker for the start date
    fun setDatefrom(view: View?) {
        // Opens at the date captured in onCreate, not at the last pick; the flag set after show()
        // is already in place when the user confirms.
        DatePickerDialog(this, myDateListener, year, month, day).show()
        date = "sdate"
    }

    // shows the date picker for the completion date
    fun setDateto(view: View?) {
        DatePickerDialog(this, myDateListener, year, month, day).show()
        date = "ninth"
    }

    // picked month is zero-based, so it is shifted before formatting
    private val myDateListener =
        DatePickerDialog.OnDateSetListener { picker, selectedYear, selectedMonth, selectedDay ->
            showDate(selectedYear, selectedMonth + 1, selectedDay)
        }

    // writes the date as MM-dd-yyyy into the field chosen by "date"
    private fun showDate(year: Int, month: Int, day: Int) {
        // Pads to two digits: month 3 and day 7 of year Y become "03-07-Y".
        val month = if (month < 10) "0$month" else month.toString()
        val day = if (day < 10) "0$day" else day.toString()

        // Reference comparison; it matches because date only ever holds these string literals,
        // which the JVM interns.
        if (date === "sdate") {
            sdate!!.setText(StringBuilder().append(month).append("-").append(day).append("-").append(year))
            // Also refreshed from the field's text when save is clicked.
            sdate1 = sdate!!.text.toString()

        }
        // completion date
        if (date === "ninth") {
            cdate!!.setText(StringBuilder().append(month).append("-").append(day).append("-").append(year))
            sdate2 = cdate!!.text.toString()
        }
        textview10 = findViewById<View>(R.id.textview10) as TextView
        // Re-attached on every showDate call, each new listener replacing the previous one.
        effoestimate!!.setOnClickListener(View.OnClickListener {
            val intent  = Intent(this, Effort::class.java)
            resultLauncher2.launch(intent)
        })


    }

    var det: String? = null
    var obj: JSONObject? = null


    fun doInBackground() {
        try {
            // Launched in GlobalScope and not kept in sessionJob, so onDestroy does not cancel it.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // The dialog must be shown from the main thread, hence the switch inside the
                    // IO block.
                    withContext(Dispatchers.Main){
                        loading.startLoading()

                    }
                    val jsonBody = JSONObject()
                    jsonBody.put("venid", vendorid)
                    jsonBody.put("staffid", stafid)
                    jsonBody.put("status", _status)
                    jsonBody.put("title", _title)
                    jsonBody.put("content", _description)
                    jsonBody.put("priority", _priority)
                    // The start date is sent under "duedate" and the completion date under
                    // "completiondate".
                    jsonBody.put("duedate", sdate1)
                    jsonBody.put("tasktype", _tasktype)
                    // org.json removes a key whose value is put as null, so with no assignee,
                    // project or milestone picked, "assigned", "project" or "milestoneid" is left
                    // out of the body.
                    jsonBody.put("assigned", assignedID)
                    jsonBody.put("estimated", _effortestimate)
                    jsonBody.put("completiondate", sdate2)
                    jsonBody.put("project", projectID)
                    jsonBody.put("product", _productname)
                    jsonBody.put("notes", _notes)
                    jsonBody.put("milestoneid", milid)

                    val httpclass1 = httpclass()

                    val reponse = httpclass1.httpclass(
                        this@Addtask,
                        jsonBody.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    System.out.println(reponse)

                    try {
                        // nextValue tells an object reply from an array reply without parsing the
                        // text twice.
                        val json: Any? = JSONTokener(reponse).nextValue()

                        if (json is JSONObject) {
                            str = JSONObject(reponse)
                            // getString throws when "status" is missing, and the catch below then
                            // sets status to "".
                            status = str!!.getString("status").toString()



                        } else if (json is JSONArray) {

                            // An array reply only adds titles to str5; status keeps the value from
                            // the previous save, or "" on the first one.
                            json1 = JSONArray(reponse)
                            Log.w("TAG", "Json value :$json1")
                            var i = 0
                            while (i < json1!!.length()) {
                                str = json1!!.getJSONObject(i)
                                val taskTitle = str!!.getString("title").toString()
                                str5.add(taskTitle)
                                i++
                            }

                            println("hiii $str9")

                            Log.w("Testing", "Values1=$str")


                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        status = ""
                        loading.stopLoading()
                    }
                    // onPostExecute runs on the main thread whatever the parse outcome.
                    withContext(Dispatchers.Main){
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
     * "success" shows a toast and opens a task list, "limit exceeded" offers the upgrade dialog,
     * and "no data" shows nodata; any other status just dismisses the loading dialog and leaves
     * the form as it is.
     */
    fun onPostExecute() {

        loading.stopLoading()
        if(status=="no data"){
            // ?. skips the call while nodata is null.
            nodata?.setVisibility(View.VISIBLE)
        }


        if(status=="success"){
            Toast.makeText(getApplicationContext(), "Add Task Success", Toast.LENGTH_SHORT).show()
            // APP_NAME picks the destination; this screen stays on the back stack in both cases.
            if (globalclass.APP_NAME == "taskmanager") {
                val intent = Intent(this, All_Task::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this, Project_Task::class.java)
                intent.putExtra("projid",projectID)
                intent.putExtra("types","milestone")
                // milid may be null here when no milestone was picked.
                intent.putExtra("milestoneid",milid)
                startActivity(intent)
            }
        }
        else if(status == "limit exceeded"){
            alertbox1("Message", "Your package limit has been exceeded. Please upgrade your package in www.upgrade-portal.example")

        }

    }

    /**
     * Launchers are registered as properties at construction, because registerForActivityResult
     * must be called before the activity is started.
     */
    var resultLauncher1 = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // The !! throws if an OK result comes back without an intent.
            val data: Intent = result.data!!
            val permission = data.getStringExtra("itemname1")
            priority!!.setText(permission)

        }
    }


    /**
     * Launched from the effort click listener set up in showDate.
     */
    var resultLauncher2 = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data: Intent = result.data!!
            val permission = data.getStringExtra("effort1")
            effoestimate!!.setText(permission)

        }
    }

    var resultLauncher3 = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data: Intent = result.data!!
             projectname   = data.getStringExtra("projectname")
            // A different project invalidates the old milestone and assignee; for example a
            // current projectID of null and a returned "7" clear both, while picking the same
            // project again keeps them.
            if (data.getStringExtra("projectID") != projectID) {
                milid = null
                milname = null
                milestone!!.setText("")
                assignedID = null
                assignedname = null
                assignedto!!.setText("")
            }
            projectID   = data.getStringExtra("projectID")
        project!!.setText(projectname)

        }
    }

    var resultLauncher4 = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data: Intent = result.data!!
            assignedname  = data.getStringExtra("assignedname")
            assignedID  = data.getStringExtra("assignedID")
            assignedto!!.setText(assignedname)

        }
    }

    var resultLauncher5 = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data: Intent = result.data!!
            // "det" holds a JSON object's text with "milestone" and "milestoneid" keys.
            val milestone1 = data.getStringExtra("det")
            try {
                obj1 = JSONObject(milestone1)
                milname = obj1!!.getString("milestone")
                // milname is set first, so a reply without "milestoneid" updates milname but
                // leaves milid and the field's text unchanged.
                milid = obj1!!.getString("milestoneid")

                milestone!!.setText(milname)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }



    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        // Returning true makes the inflated menu show.
        menuInflater.inflate(R.menu.menu_addtask, menu)
        return true
    }
    /**
     * Dismissible dialog whose OK button only closes it; used for the validation messages.
     */
    protected fun alertbox(title: String, mymessage: String)
    {
        AlertDialog.Builder(this).setMessage(mymessage).setTitle(title)


            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, whichButton ->
            }
            .show()
    }
    /**
     * Cancel, placed in the positive slot, only closes the dialog; OK opens the upgrade page
     * through ACTION_VIEW.
     */
    protected fun alertbox1(title: String, mymessage: String)
    {
        AlertDialog.Builder(this).setMessage(mymessage).setTitle(title)
            .setCancelable(true)
            .setPositiveButton(android.R.string.cancel) { dialog, whichButton ->
            }
            .setNeutralButton(android.R.string.ok) { dialog, whichButton ->
                val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.upgrade-portal.example"))
                startActivity(myIntent)
            }
            .show()
    }

    private val name = "Add_Task Screen" //screen name of your activity
    /**
     * Shared by every instance and kept for the life of the process, so a new Addtask starts with
     * the dates of the previous one in sdate1 and sdate2 until showDate or a save overwrites them.
     */
    companion object {
        var startdate: String? = null
        var sdate1: String? = null
        var sdate2: String? = null


    }
}
