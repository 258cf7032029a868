/*
 * Shows the members of one project and hands the chosen member's name and ID back to the activity
 * that opened this screen. onCreate reads the session values from UserSessionManager's flow on the
 * IO dispatcher. Back on the main thread it applies the "Task" colour theme and calls
 * doInBackground. doInBackground posts the vendor, staff and project IDs to the getmember endpoint
 * and fills two parallel lists from the reply, then onPostExecute binds the names to the ListView.
 * Tapping a row returns RESULT_OK with that row's name and staff ID.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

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

class Assignedto : FragmentActivity() {

    private val name = "Assigned_To Screen"
    var backcolor:RelativeLayout?=null
    var client = ""
    var rel: RelativeLayout? = null
    var URL = globalclass.domainURL
    /**
     * Built once, when the activity is constructed, from globalclass.domainURL.
     */
    internal val EMPLOYEE_SERVICE_URI = "$URL/project/getmember"
    private val METHODNAME = "getmemberResult"
    var nodata: RelativeLayout? = null
    var listView: ListView? = null
    var str:JSONObject?=null
    /**
     * str5 holds display names as "firstname lastname" and str6 holds the staffid at the same
     * index; the row click handler relies on the two lists staying aligned.
     */
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    var str9 = ArrayList<String>()
    var status = ""
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    var imageButton: ImageButton? = null
    var json1: JSONArray?=null
    var str7:String?=null
    var json2: JSONArray?=null
    var titles: TextView? = null
    var status1: String? = null
    var session: UserSessionManager?=null
    var filterjson: JSONArray? = null
    var loading = LoadingDialog(this@Assignedto)
    var vendorid:String?=null
    var token:String?=null
    var stafid:String?=null
    var projectID:String?=null
    var clientid:String?=null
    var key:String?=null
    var permission:String?=null
    var loginuser:String?=null
    var colorfeatures:String?=null
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.assignedto)
        titles = findViewById<View>(R.id.titles) as TextView?
        var has: HashMap<String, String>? = null
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The job is kept so onDestroy can cancel the collection. Each value the flow emits
        // re-runs the whole block, including the theme and a new fetch.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
            session!!.getuserDetails().collect { values ->
                has = values
                // Each lookup goes through toString, so a missing key gives the text "null" rather
                // than a Kotlin null.
                vendorid = has!![UserSessionManager.KEY_ID.toString()].toString()
                key = has!![UserSessionManager.key.toString()].toString()
                token = has!![UserSessionManager.Token_ID.toString()].toString()
                stafid = has!![UserSessionManager.KEY_sno.toString()].toString()
                permission = has!![UserSessionManager.KEY_PER.toString()].toString()
                clientid = has!![UserSessionManager.KEY_clientid.toString()].toString()
                loginuser = has!![UserSessionManager.KEY_loginuser.toString()].toString()
                var colorfea = has!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                loading.stopLoading()
                    withContext(Dispatchers.Main) {
                try {
                    // colorfea must be a JSON object whose "Task" entry names the theme. If
                    // parsing fails, colorfeatures keeps its old value, and backgroundcolor then
                    // matches no colour.
                    val jsonobj5 = JSONObject(colorfea)
                    colorfeatures = jsonobj5.getString("Task")

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Dispatchers.Main queues this block behind the still-running onCreate, so rel,
                // backcolor and projectID are already set by the time these calls read them.
                backgroundcolor()
                doInBackground()
            }
                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout?
        backcolor=findViewById<View>(R.id.backcolor) as RelativeLayout?

        imageButton = findViewById<View>(R.id.imageButton) as ImageButton
        imageButton!!.setOnClickListener { finish() }
        titles = findViewById<View>(R.id.titles) as TextView?
        titles!!.setOnClickListener { finish() }
        // If the extra is absent, projectID is null, and JSONObject.put then leaves the projectid
        // key out of the request body.
        projectID = intent.getStringExtra("projectid")
        listView = findViewById<View>(R.id.listview) as ListView?
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout?
        listView!!.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            val vendorname = str5[position]
            val vendorid = str6[position]
            val i = Intent()
            i.putExtra("assignedname", vendorname)
            i.putExtra("assignedID", vendorid)
            setResult(RESULT_OK, i)
            finish()
        }
    }
    /**
     * Two separate chains: the first sets the header rel, the second sets backcolor. For example,
     * "green" gives navigationgreen and backgroundgreen. Any other value, including null, leaves
     * both backgrounds as the layout defines them.
     */
    internal fun backgroundcolor() {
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
    override fun onDestroy() {
        // Only the session collection is cancelled; the coroutine launched in doInBackground is a
        // separate GlobalScope job and keeps running.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Takes a View parameter so it has the signature of a click handler; it only closes the
     * screen.
     */
    fun Back(v: View?) {
        finish()
    }

    /**
     * Shows the loader on the main thread, then does the request and parsing on IO inside a
     * GlobalScope coroutine.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }

                    val obj = JSONObject()
                    obj.put("venid", vendorid)
                    obj.put("staffid", stafid)
                    obj.put("projectid", projectID)
                    val result = httpclass()
                        .httpclass(
                            this@Assignedto, obj.toString(), token,
                            key,
                            EMPLOYEE_SERVICE_URI

                        )

                    println(result)

                    try {

                        // nextValue tells an object reply from an array reply. An object carries
                        // only a status; an array is the member list. For example,
                        // [{"firstname":"A","lastname":"B","staffid":"7"}] adds "A B" to str5 and
                        // "7" to str6.
                        val json = JSONTokener(result).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(result)
                            status = str!!.getString("status").toString()

                        } else if (json is JSONArray) {
                            json1 = JSONArray(result)
                            Log.w("TAG", "Json value :$json1")
                            val abc = json1!!.length()

                            for (i in 0 until abc) {

                                str = json1!!.getJSONObject(i)
                                val lastname = str!!.getString("firstname")
                                    .toString()+" "+str!!.getString("lastname").toString()
                                str5.add(lastname)
                                str6.add(str!!.getString("staffid").toString())
                            }
                            val str8 = "hiii $str9"
                            System.out.println(str8)
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: Exception) {
                        // On a parse error the loader is hidden, and onPostExecute still runs with
                        // whatever rows were added before the failure.
                        e.printStackTrace()
                        loading.stopLoading()
                    }

                    // Switches back to the main thread because the visibility and adapter changes
                    // in onPostExecute touch views.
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

    fun onPostExecute() {

        loading.stopLoading()
        // Only an object reply whose status is exactly "no data" shows the nodata panel. The
        // adapter is bound in every case, so an empty str5 gives an empty list.
        if (status == "no data") {
            nodata!!.visibility = View.VISIBLE
        }
        myAdapter =
            ArrayAdapter(this, R.layout.listview, R.id.fistname,str5)
        listView!!.adapter = myAdapter
    }

    /**
     * Shows a cancellable dialog with a single OK button whose handler does nothing beyond the
     * default dismissal.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, which ->
            }
            .show()
    }
}
