/*
 * Shows a project's milestone names in a list and returns the tapped milestone's JSON object to
 * the calling screen. onCreate reads the user session on an IO thread, then on the main thread
 * applies the theme colors and calls doInBackground. doInBackground posts vendor, staff and
 * project ids to the milestone endpoint and parses the reply into json1 and str5. onPostExecute
 * then binds str5 to the ListView. The fields json1, str5, status and colorfeatures are written by
 * background coroutines and read on the main thread, and a row tap relies on json1 and str5 being
 * in the same order.
 */
package invoice.template

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout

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

class Milestone : FragmentActivity() {
    var add: ImageButton? = null
    var listview: ListView? = null
    var myAdapter: ArrayAdapter<String?>? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var nodata: RelativeLayout? = null
    var session: UserSessionManager? = null
    var vendorid: String? = null
    var permission: String? = null
    var key: String? = null
    var token: String? = null
    var stafid: String? = null
    var str: JSONObject? = null
    var colorfeatures: String? = null
    private val name1 = "Milestone Screen"
    var json1: JSONArray? = null
    var projectid: String? = null
    var URL = globalclass.domainURL
    /**
     * Built once, when the activity object is constructed, from globalclass.domainURL.
     */
    val EMPLOYEE_SERVICE_URI: String = "$URL/project/getmilestonelist"
    var status = ""

    /**
     * Holds the milestone names in response order and backs the list adapter, so row position
     * equals the index into json1.
     */
    var str5 = ArrayList<String?>()
    var str6 = ArrayList<String?>()
    /**
     * One dialog is shared by the startup session read and every fetch; it is created with the
     * activity before onCreate runs.
     */
    var loading = LoadingDialog(this@Milestone)
    private var sessionJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.milestone)
        var has: HashMap<String, String>? = null
        session = UserSessionManager(applicationContext)
        loading.startLoading()

        // The collect block runs once for every emission of the user details, so each emission
        // reapplies the colors and starts another fetch until onDestroy cancels this job.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { value->
                    has = value
                    vendorid = has!!.get(UserSessionManager.KEY_ID.toString()).toString()
                    stafid = has!!.get(UserSessionManager.KEY_sno.toString()).toString()
                    permission = has!!.get(UserSessionManager.KEY_PER.toString()).toString()
                    key = has!!.get(UserSessionManager.key.toString()).toString()
                    token = has!!.get(UserSessionManager.Token_ID.toString()).toString()
                    val colorfeatureget1 = has!!.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loading.stopLoading()
                    // This block is posted to the main thread, so it runs only after onCreate
                    // returns and the view lookups below have been done.
                    withContext(Dispatchers.Main){
                        try {
                            // The stored value is a JSON object string, and its "Projects" key
                            // picks this screen's theme; if parsing fails, colorfeatures keeps its
                            // previous value, which is null at first.
                            val colorfeature1 = JSONObject(colorfeatureget1)
                            colorfeatures = colorfeature1.getString("Projects")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        doInBackground()
                    }

                }
            }

        }
        listview = findViewById<View>(R.id.listview) as ListView
        add = findViewById<View>(R.id.add) as ImageButton
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        // doInBackground calls toInt on this value, so the "projid" extra must be a numeric
        // string.
        projectid = intent.getStringExtra("projid")

        // The position indexes json1 directly, and its object is returned as the "det" extra of a
        // RESULT_OK intent before this screen closes.
        listview!!.onItemClickListener = AdapterView.OnItemClickListener { parent, v, position, id ->
            val go = Intent(this@Milestone, Edit_Bugs::class.java)
            go.putExtra("det", json1!!.optJSONObject(position).toString())
            setResult(RESULT_OK, go)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name1")
    }

    override fun onDestroy() {
        // Stops only the session collection; fetch coroutines started in doInBackground are not
        // tied to this job.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Each of the two views gets a drawable for one of four theme names; any other value, null
     * included, leaves that view's layout background in place.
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

    fun Back(v: View?) {
        finish()
    }

    /**
     * Shows the loader on the main thread, builds and sends the request on IO, parses the reply,
     * then hands off to onPostExecute on the main thread.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO){
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }
                    val projectid1 = projectid!!.toInt()
                    val project = JSONObject()
                    project.put("venid", vendorid)
                    project.put("staffid", stafid)
                    project.put("projectid", projectid1.toString())
                    project.put("clientid", "00")

                    // The reply text must be a JSON object or a JSON array for the parsing below.
                    val mile_json = httpclass().httpclass(this@Milestone, project.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(mile_json)

                    // The response is either a status object or the array of milestones
                    try {
                        // The first value's type decides the branch: {"status":"no data"} sets
                        // status, while [{"milestone":"Design"}] makes str5 equal ["Design"].
                        val json = JSONTokener(mile_json).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(mile_json)
                            status = str!!.getString("status")
                        } else if (json is JSONArray) {
                            json1 = JSONArray(mile_json)
                            Log.w("TAG", "Json value :$json1")
                            // Cleared before refilling so repeated fetches don't append duplicate
                            // names.
                            str5.clear()
                            str6.clear()
                            for (j in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(j)
                                val milistone: String
                                // getString throws if an element lacks "milestone", which ends the
                                // loop; names added before that point stay in str5, while json1
                                // keeps every element.
                                milistone = str!!.getString("milestone")
                                str5.add(milistone)
                            }
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                    }

                    // Runs whether or not parsing succeeded, so the list shows whatever str5 holds
                    // at that point.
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

    fun onPostExecute() {

        loading.stopLoading()
        if (status == "no data") {

        }
        // Each string in str5 is shown in the fistname view of the listview row layout; a new
        // adapter is built on every fetch.
        myAdapter = ArrayAdapter(this@Milestone, R.layout.listview, R.id.fistname, str5)
        myAdapter!!.notifyDataSetChanged()
        listview!!.adapter = myAdapter
    }

    companion object {
        private val TAG = Milestone::class.java.simpleName
    }

    inner class Draws(context: Context, attrs: AttributeSet?) : View(context, attrs) {
        /**
         * Ignores the canvas and sets this view's x position to 3.
         */
        fun pointdraw(canvas: Canvas) {
            x = 3f
        }
    }
}
