/*
 * Shows the members of one project in a list. onCreate reads the project id and name from the
 * intent, then collects the user session on an IO coroutine. Each emission stores the ids and
 * credentials, applies the theme colour and calls doInBackground. doInBackground posts the vendor,
 * staff and project ids to the getmember endpoint. A JSON array fills the parallel lists str5
 * (names) and str6 (staff ids). A JSON object only sets status. onPostExecute then binds str5 to
 * the ListView on the main thread. Row taps and the add button read the lists this fetch filled.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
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

class Projects_Members : FragmentActivity() {
    private val name = "Project Members Screen"
    var listview: ListView? = null
    var str: JSONObject? = null
    var json1: JSONArray? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var nodata: RelativeLayout? = null
    var add: ImageButton? = null
    /**
     * Holds the staffid of each member, in the same order as str5 and json1; the add button passes
     * the whole list to Project_add_member.
     */
    var str6 = ArrayList<String>()
    /**
     * Display names as "firstname lastname", one per row of json1; this list is the adapter's
     * backing data.
     */
    var str5 = ArrayList<String>()
    var myAdapter: ArrayAdapter<String>? = null
    var proname: String? = null
    var projectid: String? = null
    var loading = LoadingDialog(this)
    var session: UserSessionManager? = null
    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null
    var key: String? = null
    var token: String? = null
    var colorfeatures: String? = null
    private var sessionJob: Job? = null

    var URL = globalclass.domainURL
    @JvmField
    val EMPLOYEE_SERVICE_URI = "$URL/project/getmember"
    /**
     * Set only when the response is a JSON object; onPostExecute compares it with "no data".
     */
    var status = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.projects_members)
        var has: HashMap<String, String>
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // collect runs its block for every value getuserDetails emits, so each emission reapplies
        // the theme and fetches the members again; onDestroy cancels this job.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { user ->
                    has = user
                    vendorid = has.get(UserSessionManager.KEY_ID.toString()).toString()
                    stafid = has.get(UserSessionManager.KEY_sno.toString()).toString()
                    permission = has.get(UserSessionManager.KEY_PER.toString()).toString()
                    key = has.get(UserSessionManager.key.toString()).toString()
                    token = has.get(UserSessionManager.Token_ID.toString()).toString()
                    var cf = has.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loading.stopLoading()

                    withContext(Dispatchers.Main) {
                        try {
                            // the theme colour of this screen is stored under "Appointments"
                            val json = JSONObject(cf)
                            colorfeatures = json.getString("Appointments")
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
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        add = findViewById<View>(R.id.add) as ImageButton
        val intent = intent
        projectid = intent.getStringExtra("projid")
        proname = intent.getStringExtra("proname")

        listview!!.setOnItemClickListener { parent, view, position, id ->
            val go = Intent(this@Projects_Members, projectmembers_details::class.java)
            // The row position indexes json1 directly, which works because str5 was filled from
            // json1 in the same order.
            go.putExtra("det", json1!!.optJSONObject(position).toString())
            startActivity(go)
        }
        add!!.setOnClickListener {
            var go = Intent(this@Projects_Members, Project_add_member::class.java)
            go.putExtra("staffid", str6)
            go.putExtra("proname", proname)
            go.putExtra("proid", projectid)
            startActivity(go)
        }
    }
    /**
     * Maps colorfeatures to matching header (rel) and body (backcolor) drawables; any value other
     * than blue, orange, green or teal changes neither.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue"){
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationblue, null)
        } else  if (colorfeatures == "orange"){
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationorange, null)
        } else  if (colorfeatures == "green"){
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationgreen, null)
        } else  if (colorfeatures == "teal"){
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationteal, null)
        }
        if (colorfeatures == "blue"){
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundblue, null)
        } else  if (colorfeatures == "orange"){
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundorange, null)
        } else  if (colorfeatures == "green"){
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundgreen, null)
        } else  if (colorfeatures == "teal"){
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundteal, null)
        }
    }
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    fun Back(view: View) {
        finish()
    }

    fun doInBackground() {
        try {
            GlobalScope.launch{
                withContext(Dispatchers.IO){
                    withContext(Dispatchers.Main){ loading.startLoading()}
                    // projid must be a numeric string; it is parsed and turned back into text, so
                    // for example "007" is sent as "7".
                    val pid = Integer.parseInt(projectid!!)
                    val a = JSONObject()
                    a.put("venid", vendorid)
                    a.put("staffid", stafid)
                    a.put("projectid", pid.toString())
                    var string = httpclass().httpclass(this@Projects_Members, a.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(string)
                    try {

                        // nextValue only peeks at the response's shape; the matching branch then
                        // parses the full string again into str or json1.
                        val json = JSONTokener(string).nextValue() as Any?
                        if (json is JSONObject) {
                            str = JSONObject(string)
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            json1 = JSONArray(string)
                            Log.w("TAG", "Json value :" + json1)
                            // Both lists are cleared before refilling so a repeated fetch, such as
                            // one from another session emission, does not duplicate rows.
                            str5.clear()
                            str6.clear()
                            for (i in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(i)
                                // For example, firstname "Ana" and lastname "Ruiz" give the row
                                // text "Ana Ruiz".
                                val firstname = str!!.getString("firstname").toString() + " " + str!!.getString("lastname").toString()
                                str5.add(firstname)
                                val id = str!!.getString("staffid")
                                str6.add(id)
                                println((str5))
                            }

                            Log.w("Testing", "Values1=$str")
                        }
                    }
                    catch (e: Exception) {
                        // A parse error hides the loading dialog, but control still reaches
                        // onPostExecute below, which shows whatever the lists already hold.
                        loading.stopLoading()
                        e.printStackTrace()
                    }
                    // Switches to the main thread because onPostExecute changes views and sets the
                    // adapter.
                    withContext(Dispatchers.Main){  onPostExecute()}
                }
            }
        }
        catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    fun onPostExecute() {
        loading.stopLoading()
        // nodata is shown only when status is exactly "no data" and nothing here hides it again.
        if (status =="no data")
        {
            nodata!!.visibility= View.VISIBLE
        }
        // A new adapter is built over the str5 list itself on each call, putting each name into
        // the fistname view of the listview row layout.
        myAdapter = ArrayAdapter<String>(this, R.layout.listview, R.id.fistname, str5)
        myAdapter!!.notifyDataSetChanged()
        listview!!.adapter = myAdapter


    }
}
