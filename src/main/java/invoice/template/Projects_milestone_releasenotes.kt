/*
 * Shows the closed tasks and bugs of one project milestone as release notes. onCreate reads the
 * milestone and project ids from the intent and starts collecting the stored user details. For
 * each set of details it applies the "Projects" colour theme and calls doInBackground.
 * doInBackground posts the same JSON body to the task endpoint and then to the bug endpoint,
 * storing each returned item in hashMap as a "task|..." or "bug|..." string under a running key.
 * onPostExecute then clears both containers on the main thread and inflates one row per entry into
 * the tasks or bugs layout.
 */
package invoice.template

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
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
 * Implements View.OnClickListener so that each inflated row can register the activity itself as
 * its listener.
 */
class Projects_milestone_releasenotes : FragmentActivity(), View.OnClickListener {
    private val name1 = "Projects_milestone_releasenotes Screen"
    var str: JSONObject? = null
    var session: UserSessionManager? = null
    var json1: JSONArray? = null
    var myAdapter: ArrayAdapter<String>? = null
    var status: String = ""
    var clientid: String? = null
    var loginuser: String? = null
    var stafid: String? = null
    var vendorid: String? = null
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    /**
     * Next free key in hashMap. It is reset to 0 before task parsing and carried on through bug
     * parsing, so 3 tasks and 2 bugs get keys 0 to 2 and 3 to 4.
     */
    var Id_key: Int = 0
    /**
     * Maps each running index from Id_key to a row string. The keys later become the view ids of
     * the inflated rows.
     */
    var hashMap = HashMap<Int, String>()
    var type: String? = null
    var titles: TextView? = null
    var projects: TextView? = null
    var listview: ListView? = null
    var nodata: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var bugs: LinearLayout? = null
    var tasks: LinearLayout? = null
    var permission: String? = null
    var rel: RelativeLayout? = null
    var colorfeatures: String? = null
    var token: String? = null
    var key: String? = null
    var imageButton: ImageButton? = null
    var imageButtons: ImageButton? = null
    var client: String = ""
    /**
     * Shared by both coroutines: it starts before the session read and stops when the details
     * arrive. It starts again for the requests and stops in onPostExecute, or earlier if bug
     * parsing fails.
     */
    var loading: LoadingDialog = LoadingDialog(this)
    private var sessionJob: Job? = null
    fun Back(v: View) {
        finish()
    }

    override fun onDestroy() {
        // Cancelling the session collection keeps later emissions from restyling views or starting
        // new requests once the activity is destroyed.
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)

        setContentView(R.layout.projects_milestone_releasenotes)

        titles = findViewById(R.id.titles)

        session = UserSessionManager(applicationContext)

        var user = HashMap<String, String>()
        // get user data from session
        loading.startLoading()
        // The flow is collected on the IO dispatcher. Each value it emits refreshes the id, token
        // and key fields, then switches to the main thread, because backgroundcolor changes views.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO){
                session!!.getuserDetails().collect {
                    user = it
                    // Each lookup goes through toString, so a missing entry yields the text "null"
                    // rather than a Kotlin null.
                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = user[UserSessionManager.KEY_sno.toString()].toString()

                    permission = user[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = user[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = user[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = user[UserSessionManager.key.toString()].toString()
                    token = user[UserSessionManager.Token_ID.toString()].toString()
                    val colorfea = user[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main){
                        try {
                            // colorfea must hold a JSON object, and only its "Projects" entry is
                            // used. If parsing fails or the entry is missing, colorfeatures keeps
                            // its earlier value, which is null at first.
                            val json = JSONObject(colorfea)
                            colorfeatures = json.getString("Projects")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        doInBackground()
                    }
                }
            }
        }
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        tasks = findViewById(R.id.tasks)
        bugs = findViewById(R.id.bugs)
        // doInBackground sends these two extras as projectid and milestoneid.
        milestoneid = intent.getStringExtra("milestoneid")
        projectID = intent.getStringExtra("projid")
    }

    /**
     * Only blue, orange, green and teal change anything. Any other value, including null, leaves
     * the layout's own backgrounds on rel and backcolor.
     */
    fun backgroundcolor() {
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
     * Both endpoints are built from globalclass.domainURL when the activity is constructed.
     */
    private val EMPLOYEE_SERVICE_URI : String = (globalclass.domainURL + "/project/gettask" )
    private val EMPLOYEE_SERVICE_URI1 = (globalclass.domainURL + "/project/getbugs" )

    /**
     * Runs the task request and then the bug request on the IO dispatcher, and calls onPostExecute
     * on the main thread only after both responses are parsed.
     */
    fun doInBackground(){
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO){
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }
                    // The same body is sent to both endpoints.
                    val jsonObj = JSONObject()
                    jsonObj.put("venid", vendorid)
                    jsonObj.put("staffid", stafid)
                    jsonObj.put("clientid", clientid)
                    jsonObj.put("projectid", projectID)
                    jsonObj.put("milestoneid", milestoneid)

                    var `is`: String

                     `is` = httpclass().httpclass(this@Projects_milestone_releasenotes, jsonObj.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(`is`)
                    try {
                        // Clearing here means a repeat call replaces the rows of the previous call
                        // instead of adding to them.
                        hashMap.clear()
                        Id_key = 0
                        val jsonObject = JSONTokener(`is`.toString()).nextValue()
                        // An object reply carries only a status, such as the "no data" value
                        // checked in the bug step. An array reply holds the task items.
                        if (jsonObject is JSONObject) {
                            str = JSONObject(`is`.toString())
                            status = str!!.getString("status").toString()
                        } else if (jsonObject is JSONArray) {
                            json1 = JSONArray(`is`.toString())
                            for (i in 0 until json1!!.length()) {

                                val json_data = json1!!.getJSONObject(i)
                                val date1 = json_data.getString("lastupdate")
                                // Only the text before the first space is kept, so a value of the
                                // form "day time" shows just its day part.
                                val data = date1.split(" ".toRegex()).toTypedArray()
                                val results = json_data.getString("title") + " completed on " + data[0]

                                val ty = "task|$results"
                                hashMap[Id_key] = ty
                                Id_key = Id_key + 1
                            }
                        }
                    } catch (e: Exception) {
                        // A task parsing failure is only logged. The bug request still runs, and
                        // rows added before the failure remain.
                        e.printStackTrace()
                    }
                    `is` = httpclass().httpclass(this@Projects_milestone_releasenotes, jsonObj.toString(), token, key, EMPLOYEE_SERVICE_URI1)
                    println(`is`)
                    try {
                        val jsonObject = JSONTokener(`is`.toString()).nextValue()
                        if (jsonObject is JSONObject) {
                            str = JSONObject(`is`.toString())
                            status = str!!.getString("status").toString()

                        } else if (jsonObject is JSONArray) {
                            val jsonResponce = JSONArray(`is`.toString())
                            // After a "no data" task response, or when no task array was read,
                            // json1 starts as an empty array, so each bug object can be appended to it.
                            if (status == "no data" || json1 == null) {
                                json1 = JSONArray()
                            }
                            for (i in 0 until jsonResponce.length()) {

                                val jsonIngredient = jsonResponce.getJSONObject(i)

                                // Bug objects are appended to json1 after any task objects, while
                                // the rows themselves come from hashMap.
                                json1!!.put(jsonIngredient)

                                // Bugs read "updatedate" and are worded "closed on", unlike tasks,
                                // which use "lastupdate" and "completed on".
                                val date1 = jsonIngredient.getString("updatedate")
                                val data = date1.split(" ".toRegex()).toTypedArray()
                                val results = jsonIngredient.getString("title") + " closed on " + data[0]
                                val ty = "bug|$results"
                                hashMap[Id_key] = ty
                                Id_key = Id_key + 1
                            }
                        }
                    } catch (e: Exception) {
                        // On a bug parsing failure the dialog stops here, and onPostExecute still
                        // runs with the rows collected so far.
                        loading.stopLoading()
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main){
                        onPostExecute()
                    }
                }
            }
        }catch (e :Exception){
            // This catch covers only the launch call; exceptions inside the coroutine are handled
            // by the inner blocks.
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread, because it changes the view hierarchy.
     */
    fun onPostExecute() {

        loading.stopLoading()
        // Both containers are emptied first so that each call shows exactly the current hashMap.
        tasks!!.removeAllViews()
        bugs!!.removeAllViews()

        // Each entry is stored as "type|text"
        for (key in hashMap.keys)
        {   val ty=hashMap[key]!!
            val type = arrayOf( ty )
            val data = type[0].split("\\|".toRegex()).toTypedArray()
            // data[0] is "task" or "bug" and picks the container, data[1] is the visible text, and
            // key becomes the row's view id.
            addItems(data[0],data[1],key)
        }

    }

    var milestoneid: String? = ""
    var projectID: String? = ""
    var foldername = ""
    var URL: String = globalclass.domainURL;

    override fun onClick(v: View) {
        // Item clicks are not handled
    }
    var name: String = ""


    /**
     * Builds one row from bugreport_layout whose name view shows s. items decides which container,
     * if any, receives the row.
     */
    private fun addItems(items: String, s: String, i: Int) {

        val layoutInflater = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        // The row is inflated without a parent and is attached only if items is "task" or "bug";
        // otherwise it is dropped.
        val child = layoutInflater.inflate(R.layout.bugreport_layout, null)
        child.id=i
        // The activity is the listener, but onClick does nothing, so tapping a row has no effect.
        child.setOnClickListener(this)
        val TempStr1 = s
        val name = child.findViewById<TextView>(R.id.name)
        name.text=TempStr1

        if (items == "task"){
            tasks!!.addView(child)}
        else if(items == "bug"){
            bugs!!.addView(child)
        }
    }
}
