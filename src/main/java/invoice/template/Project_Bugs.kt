/*
 * Shows the list of bugs for one project, or for one milestone when it is opened in milestone
 * mode, and lets the user open a bug, add one or pick another project. onCreate collects the
 * stored user details, applies the colour theme, then calls doInBackground. doInBackground posts
 * the ids as JSON, parses the reply into titles on an IO thread, and hands them to onPostExecute
 * on the main thread to bind the list. json1 and str5 are filled in the same loop, so a list
 * position also indexes the bug's JSON. Picking a project through filter sets projectID and
 * reloads the list.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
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

class Project_Bugs : FragmentActivity() {
    private val name1= "Project Bugs Screen"
    var URL = globalclass.domainURL
    /**
     * Built once at construction from URL's value at that moment, so changing URL later does not
     * change this endpoint.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/project/getbugs"
    var str: JSONObject?=null
    /**
     * Last array reply from the server; the item click reads the bug at the tapped position from
     * it.
     */
    var json1: JSONArray? = null
    var status: String=""
    /**
     * Backing list for the adapter; its contents are only replaced on the main thread.
     */
    var str5 = ArrayList<String>()
    var projectID:String?=""
    /**
     * Stays "" unless the screen was opened with types "milestone", so project-wide requests send
     * an empty milestoneid.
     */
    var milestoneid:String?=""
    var loading:LoadingDialog=LoadingDialog(this@Project_Bugs)
    var add1:Button?=null
    var myAdapter: ArrayAdapter<String>?=null
    var listview:ListView?=null
    var nodata:RelativeLayout?=null
    var filter:TextView?=null
    var session: UserSessionManager? = null
    var permission:String?=null
    var vendorid: String? = null
    var stafid:String?=null
    var key:String?=null
    var token:String?=null
    var reports:RelativeLayout?=null
    var colorfeatures:String?=null
    var backcolor:RelativeLayout?=null
    var rel: RelativeLayout? = null
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.project__bugs)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // Kept in sessionJob so onDestroy can stop the collection.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Runs once per emitted details map, and each run reloads the list. A missing key
                // becomes the text "null", because toString on a null String? returns "null".
                session!!.getuserDetails().collect { element: HashMap<String, String> ->
                    vendorid = (element[UserSessionManager.KEY_ID] as String?).toString()
                    stafid = (element[UserSessionManager.KEY_sno] as String?).toString()
                    permission = (element[UserSessionManager.KEY_PER] as String?).toString()
                     key = (element[UserSessionManager.key] as String?).toString()
                     token = (element[UserSessionManager.Token_ID] as String?).toString()
                    val colorfea = (element[UserSessionManager.KEY_colorfeatures] as String?).toString()
                    loading.stopLoading()
                    // backgroundcolor changes views, so this part switches to the main thread;
                    // doInBackground starts its own coroutine.
                    withContext(Dispatchers.Main){
                        var colorObject: JSONObject?=null
                        try {
                            colorObject = JSONObject(colorfea)
                            // If colorfea is not valid JSON or has no "Projects" key,
                            // colorfeatures keeps its earlier value (null at first) and
                            // backgroundcolor changes nothing.
                            colorfeatures = colorObject.getString("Projects")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        doInBackground()
                        backgroundcolor()
                    }
                }
            }
        }

        listview=findViewById(R.id.listview)
        filter=findViewById(R.id.filter)
        nodata=findViewById(R.id.nodata)
        reports=findViewById(R.id.reports)
        add1=findViewById(R.id.add1)
        rel=findViewById(R.id.rel)
        backcolor=findViewById(R.id.backcolor)
        val intent1 = intent
        val s = intent1.getStringExtra("types")
        // A null or other types value falls to the else branch, which reads only the project id.
        if (s == "milestone") {
            milestoneid = intent1.getStringExtra("milestoneid")
            projectID = intent1.getStringExtra("projid")
        } else {
            projectID = intent1.getStringExtra("projid")
        }
        // Position i matches index i in json1 because titles are added in array order. Edit_Bugs
        // gets the bug as a JSON string in "det" and an empty "projid".
        listview!!.setOnItemClickListener { adapterView: AdapterView<*>?, view: View?, i: Int, l: Long ->
            val intent= Intent(this@Project_Bugs, Edit_Bugs::class.java)
            intent.putExtra("projid","")
            intent.putExtra("det", json1!!.optJSONObject(i).toString())
            startActivity(intent) }
        // The new bug form gets the project that is currently selected.
        add1!!.setOnClickListener {
            val intent= Intent(this@Project_Bugs,Add_Bugs::class.java)
            intent.putExtra("projid",projectID)
            startActivity(intent)
        }
    }
    /**
     * Styles the header (rel) and the body (backcolor) from the same theme name. Kotlin's equals
     * on a nullable String is null-safe, so a null or unknown name matches no branch and leaves
     * both backgrounds as they were.
     */
    fun backgroundcolor(){
        if (colorfeatures.equals("blue")){
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures.equals("orange")){
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures.equals("green")){
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures.equals("teal")){
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }

        if (colorfeatures.equals("blue")){
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures.equals("orange")){
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures.equals("green")){
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures.equals("teal")){
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }

    }

    override fun onDestroy() {
        // Stops the session collection so later emissions do not reach views of a destroyed
        // activity.
        sessionJob?.cancel()
        super.onDestroy()
    }

    fun Back(v: View?) {
        finish()
    }

    fun bugreports(v: View?) {
        val intent = Intent(this@Project_Bugs, bugreports::class.java)
        intent.putExtra("projectid", projectID)
        startActivity(intent)
    }

    /**
     * Opens Projects with an empty "type"; the chosen project comes back through resultLauncher1.
     */
    fun filter(v: View?) {
        val intent = Intent(this@Project_Bugs, Projects::class.java)
        intent.putExtra("type", "")
        resultLauncher1.launch(intent)
    }

    fun doInBackground() {
        try {
            GlobalScope.launch{
                // The loading dialog is shown on the main thread first; the request and the
                // parsing then run on IO.
                withContext((Dispatchers.IO)) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    // Body fields: vendor, staff, project and milestone ids, with clientid fixed
                    // to "00".
                    var requestJson: JSONObject? = null
                    requestJson = JSONObject()
                    requestJson.put("venid", vendorid)
                    requestJson.put("staffid", stafid)
                    requestJson.put("projectid", projectID)
                    requestJson.put("clientid", "00")
                    requestJson.put("milestoneid", milestoneid)
                    val client = httpclass()
                    var responseString: String? = null
                    responseString = client.httpclass(
                        this@Project_Bugs,
                        requestJson.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(responseString)
                    val titles = ArrayList<String>()
                    // Reset before each parse so a previous "no data" does not carry over to a new
                    // reply.
                    status = ""
                    try {
                        val `object` = JSONTokener(responseString).nextValue()
                        // An object reply is read only for its status, for example {"status":"no
                        // data"}, and leaves titles empty, which clears the list. An array reply
                        // gives one title per bug.
                        if (`object` is JSONObject) {
                            str = JSONObject(responseString)
                            status = str!!.getString("status").toString()
                        } else if (`object` is JSONArray) {
                            json1 = JSONArray(responseString)
                            Log.w("TAG", "Json value :$json1")
                            for (i in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(i)
                                val value1 = str!!.getString("title").toString()
                                titles.add(
                                    value1
                                )
                            }
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: java.lang.Exception) {
                        loading.stopLoading()
                        e.printStackTrace()
                    }
                    // The titles are copied on the main thread so the adapter's list is not
                    // changed from the IO thread.
                    withContext(Dispatchers.Main){
                        str5.clear()
                        str5.addAll(titles)
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    fun onPostExecute() {
        loading.stopLoading()
        // The empty-state view shows only for the exact status "no data"; an empty array or a
        // failed parse leaves it hidden.
        if (status == "no data") {
            nodata!!.visibility = View.VISIBLE
        } else {
            nodata!!.visibility = View.GONE
        }
        // A new adapter is built over str5 on every load, and each title goes into the fistname
        // view of the listview row layout.
        myAdapter = ArrayAdapter(this@Project_Bugs, R.layout.listview, R.id.fistname, str5)
        myAdapter!!.notifyDataSetChanged()
        listview!!.adapter = myAdapter
    }
    companion object {
        private const val TAG = "Project_Bugs"
    }

    /**
     * Registered as a field initializer, which happens before the activity starts, as the Activity
     * Result API requires.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            // Once a project is chosen, the add and reports controls are shown and the filter
            // prompt is hidden.
            add1!!.visibility = View.VISIBLE
            reports!!.visibility = View.VISIBLE
            filter!!.visibility = View.GONE
            // Only projectID is replaced; milestoneid keeps its value for the reload.
            projectID = data!!.getStringExtra("projectID")
            doInBackground()
        }
    }
}
