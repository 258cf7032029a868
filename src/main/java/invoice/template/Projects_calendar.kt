/*
 * Shows the milestones and bugs of one project as two lists of tappable rows. onCreate reads the
 * stored user details, applies the colour theme and then calls doInBackground. That method posts
 * the user and project ids to the milestone endpoint and then to the bug endpoint, and fills json1
 * and hashMap under shared running keys. onPostExecute then inflates one row per key. A tapped
 * row's id indexes json1 to open its details, and a result from the filter screen sets projectID
 * and reloads both lists.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.util.ArrayList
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

class Projects_calendar : FragmentActivity(), View.OnClickListener {
    var session: UserSessionManager? = null
   var  rel: RelativeLayout? = null
    var  reports: RelativeLayout? = null
    var titles: TextView? = null
    var token: String? = null
    var imageButtons: ImageButton? = null
    var type: String? = null
    private val name1 = "Projects_calendar Screen"
    var client:String =""
    var name:String =""
    /**
     * Base address that both endpoint URIs below are built on when the activity is constructed.
     */
    var URL=globalclass.domainURL
    /**
     * The first request, for milestones, goes here; the bug request goes to EMPLOYEE_SERVICE_URI1,
     * and both use the same request body.
     */
    @JvmField
    val EMPLOYEE_SERVICE_URI = "$URL/project/getmilestonelist"
    @JvmField
    val EMPLOYEE_SERVICE_URI1 = "$URL/project/getbugs"
    var backcolor: RelativeLayout? = null
    var status:String =""
    var projectID:String? =""
    var imageButton: ImageButton? = null
    var str: JSONObject? = null
    /**
     * Holds every milestone object followed by every bug object, so index i lines up with hashMap
     * key i and with the row view id i.
     */
    var json1: JSONArray? = null
    var myAdapter: ArrayAdapter<String>? = null
    var listview: ListView? = null
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    var foldername = ""
    var projects: TextView? = null
    var nodata: RelativeLayout? = null
    /**
     * Next free key; reset to 0 at the start of each load, so milestones take keys 0..n-1 and bugs
     * continue from n.
     */
    var Id_key = 0
    // Each entry is "type|title"; its key is the view id and the index into json1.
    var hashMap = HashMap<Int, String>()
    /**
     * Built during construction with this activity as its context; startLoading and stopLoading
     * are called from both the IO and the Main dispatcher below.
     */
    var loading = LoadingDialog(this@Projects_calendar)

    private var sessionJob: Job? = null
    /**
     * Cancelling stops the session flow from delivering more user details, which would touch views
     * after the activity is gone.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.projects_calendar)
        titles = findViewById<View>(R.id.titles) as TextView
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The flow is collected on IO, and every emission re-reads the ids, token and key and then
        // triggers a fresh load.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails()
                    .collect { user: HashMap<String, String> ->

                        vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                        stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                        permission = user[UserSessionManager.KEY_PER.toString()].toString()
                        clientid = user[UserSessionManager.KEY_clientid.toString()].toString()
                        loginuser = user[UserSessionManager.KEY_loginuser.toString()].toString()
                        key = user[UserSessionManager.key.toString()].toString()
                        token = user[UserSessionManager.Token_ID.toString()].toString()
                        val colorfeatu: String =
                            user[UserSessionManager.KEY_colorfeatures.toString()].toString()
                        loading.stopLoading()
                        // This block is dispatched to the main thread, so it cannot run before
                        // onCreate returns, and the views looked up below are assigned by then.
                        withContext(Dispatchers.Main) {
                            try {
                                val obj = JSONObject(colorfeatu)
                                // If the colour JSON does not parse, colorfeatures keeps its
                                // previous value (null at first), and backgroundcolor then leaves
                                // the default backgrounds.
                                colorfeatures = obj.getString("Projects")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            backgroundcolor()
                            doInBackground()
                        }
                    }

            }
        }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        reports = findViewById<View>(R.id.reports) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        tasks = findViewById<View>(R.id.tasks) as LinearLayout
        bugs = findViewById<View>(R.id.bugs) as LinearLayout
        filter = findViewById<View>(R.id.filter) as TextView
    }

    /**
     * Maps one of four theme names to a header drawable for rel and a page drawable for backcolor;
     * any other value, null included, changes neither.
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

    fun Back(v: View?) {
        finish()
    }

    /**
     * Passes projectID as it stands, which is "" until a filter result has set it.
     */
    fun bugreports(v: View?) {
        val intent = Intent(this, bugreports::class.java)
        intent.putExtra("projectid", projectID)
        startActivity(intent)
    }

    var tasks: LinearLayout? = null
    var bugs: LinearLayout? = null
    var permission: String? = null
    var vendorid: String? = null
    var clientid: String? = null
    var stafid: String? = null
    var loginuser: String? = null
    var key: String? = null
    var colorfeatures: String? = null
    var filter: TextView? = null
    /**
     * Opens the project picker with an empty type; its result comes back through resultLauncher,
     * not through startActivity.
     */
    fun filter(v: View?) {
        val intent = Intent(this, Projects::class.java)
        intent.putExtra("type", "")
        resultLauncher!!.launch(intent)

    }

    /**
     * The view id was set to the hashMap key in addItems, so it is also the index of this row's
     * object in json1; for example, with 2 milestones the id 3 is the second bug.
     */
    override fun onClick(v: View) {
        val view = v.id
        val j = hashMap!![view]!!.split("\\|".toRegex()).toTypedArray()
        var json: JSONObject? = null
        try {
            json = json1!!.getJSONObject(view)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val intent = Intent(this, Projects_calendar_view::class.java)
        intent.putExtra("data", json.toString())
        resultLauncher!!.launch(intent)
    }

    /**
     * Registered in a property initializer so that registration happens while the activity is
     * being created, before it is started, as the result API requires.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            filter!!.visibility= View.GONE
            reports!!.visibility= View.VISIBLE
            // Expects the returned intent to carry a "projectID" extra; a RESULT_OK without an
            // intent throws here.
            projectID = data!!.getStringExtra("projectID")
            doInBackground()
        }
    }

    /**
     * The two requests run one after another on IO. The milestones must be parsed first, because
     * that step resets hashMap, Id_key and json1, and the bugs are then appended after them.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val str1 = JSONObject()
                    str1.put("venid", vendorid)
                    str1.put("staffid", stafid)
                    str1.put("clientid", clientid)
                    str1.put("projectid", projectID)
                    val httpclass = httpclass()
                    val post =
                        httpclass.httpclass(this@Projects_calendar, str1.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(post)
                    try {
                        // Clearing here stops a reload from mixing old keys with new ones; if the
                        // milestone reply fails to parse, the bugs are still added to the cleared
                        // state.
                        hashMap!!.clear()
                        Id_key = 0
                        json1 = JSONArray()
                        val json = JSONTokener(post)
                        val json2 = json.nextValue()

                        // A JSON object reply is treated as a status-only answer with no
                        // milestones; a reply that is neither an object nor an array adds nothing.
                        if (json2 is JSONObject) {
                            str = JSONObject(post)
                            status = str!!.getString("status").toString()
                            // no milestones: the bugs below are added to an empty list
                            json1 = JSONArray()
                        } else if (json2 is JSONArray) {
                            json1 = JSONArray(post)
                            val len = json1!!.length()
                            for (i in 0 until len) {
                                // Stored as "type|title" so that onPostExecute can send each entry
                                // to the right container; a missing "milestone" field throws and
                                // ends the loop early.
                                val s1 = "milestone|" + json1!!.getJSONObject(i).getString("milestone")
                                hashMap!!.put(Id_key, s1)
                                Id_key++
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val httpclass1 = httpclass()
                    val post1 =
                        httpclass1.httpclass(this@Projects_calendar, str1.toString(), token, key, EMPLOYEE_SERVICE_URI1)
                    println(post1)
                    try {
                        val json = JSONTokener(post1)
                        val json3 = json.nextValue()

                        if (json3 is JSONObject) {
                            str = JSONObject(post1)
                            status = str!!.getString("status").toString()
                        } else if (json3 is JSONArray) {
                            // Worked example: with 2 milestones and 3 bugs, the bugs get keys 2, 3
                            // and 4 and are put at json1 indices 2, 3 and 4.
                            val `object` = JSONArray(post1)
                            val len = `object`.length()
                            for (i in 0 until len) {
                                val bug = `object`.getJSONObject(i)
                                json1!!.put(bug)
                                val s1 = "bug|" + bug.getString("title")
                                hashMap!!.put(Id_key, s1)
                                Id_key++
                            }
                        }
                    } catch (ab: Exception) {
                        // Stops the spinner on a bad bug reply; onPostExecute still runs below and
                        // shows whatever was parsed.
                        loading.stopLoading()
                        ab.printStackTrace()
                    }
                    withContext(Dispatchers.Main){
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Both containers are emptied first, so each reload rebuilds the rows rather than adding to
     * them.
     */
    fun onPostExecute() {
        loading.stopLoading()
        tasks!!.removeAllViews()
        bugs!!.removeAllViews()
        for (id in hashMap.keys) {
            // Splitting on "|" takes the type and the text up to the next pipe; a title such as
            // "Crash|login" shows only "Crash".
            val j = hashMap[id]!!.split("\\|".toRegex()).toTypedArray()
            addItems(j[0], j[1], id)
        }
    }

    /**
     * Inflates one row per entry with the key as its view id and this activity as its click
     * listener; a type other than milestone or bug creates a row but adds it to neither list.
     */
    private fun addItems(type1: String, title:String, id: Int) {
        val view: View
        val layoutInflater =
            this@Projects_calendar.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = layoutInflater.inflate(R.layout.bugreport_layout, null)
        view.id = id
        view.setOnClickListener(this@Projects_calendar)
        val name1 = view.findViewById<View>(R.id.name) as TextView
        name1.text = title
        if (type1 == "milestone") {
            tasks!!.addView(view)
        } else if (type1 == "bug") {
            bugs!!.addView(view)
        }
    }
}
