/*
 * Shows the vendor's staff list and lets the user open, pick or add a staff member. onCreate reads
 * the saved session through a flow on an IO coroutine, stores its fields, then on the main thread
 * calls doInBackground to load staff records and backgroungcolor to apply the theme.
 * doInBackground fills json1 with the records and str5 with their display names, and onPostExecute
 * binds str5 to the list. Clicks map a row back to its record through originalIndex, so they still
 * work after the search filter narrows the list. The add button runs a separate request for a
 * session id that opens Add_staff.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Scanner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Staff : FragmentActivity() {

    /**
     * Holds the last JSON object read from the staff response: a status object, or the final
     * record of an array.
     */
    var str: JSONObject? = null
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    var listView: ListView? = null
    var listview1: ListView? = null
    /**
     * Staff records from the last array response. Click handlers index into it, so a click before
     * the load finishes hits a null here.
     */
    var json1: JSONArray? = null
    var session: UserSessionManager? = null
    private val name = "Staff Screen"
    var status = ""
    var sessionID: String? = null
    var stafid: String? = null
    var vendorid: String? = null
    var str7: String? = null
    var stafname: String? = null
    var staffid: String? = null
    var URL = globalclass.domainURL
    internal val EMPLOYEE_SERVICE_URI = "$URL/staffsandservices/crmstaffdetail"
    internal val EMPLOYEE_SERVICE_URI1 = globalclass.vendorHost + "/settings/accountdetail.aspx/createsession"
    /**
     * Display names built as "firstname lastname", added in the same order as the records in
     * json1. It is the backing list of myAdapter.
     */
    var str5= ArrayList<String>()
    var str6= ArrayList<String>()
    var username: String? = null
    var password: String? = null
    var permission: String? = null
    var key: String? = null
    var token: String? = null
    var nodata: RelativeLayout? = null
    var colorfeatures: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var staff: RelativeLayout? = null
    var exporttxt: TextView? = null
    var active: TextView? = null
    var archive: TextView? = null
    var allinquiry: TextView? = null
    /**
     * The shared loading dialog, started and stopped around both the session read and the staff
     * request.
     */
    var loading = LoadingDialog(this)

    var search: SearchView? = null


    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.staff)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // Each value the session flow emits refreshes the credentials and runs the staff load and
        // theming again. onDestroy cancels the job so it stops collecting.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val user = session!!.getuserDetails()
                user.collect { it ->
                    vendorid = it[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = it[UserSessionManager.KEY_sno.toString()].toString()
                    permission = it[UserSessionManager.KEY_PER.toString()].toString()
                    key = it[UserSessionManager.key.toString()].toString()
                    token = it[UserSessionManager.Token_ID.toString()].toString()
                    username = it[UserSessionManager.KEY_NAME.toString()].toString()
                    password = it[UserSessionManager.KEY_pass.toString()].toString()
                    // The raw color-features value, expected to be a JSON object whose "Staff" key
                    // names this screen's theme.
                    val res = it[UserSessionManager.KEY_colorfeatures.toString()].toString()

                    loading.stopLoading()
                    withContext(Dispatchers.Main){
                        try {
                            val jsonObj = JSONObject(res)
                            // If parsing fails, colorfeatures stays null and backgroungcolor
                            // leaves the default backgrounds.
                            colorfeatures = jsonObj.getString("Staff")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        doInBackground()
                        backgroungcolor()
                    }
                }
            }
        }
        // These views are assigned before the Main block above can run, because that block is
        // posted to the main thread, which onCreate holds until it returns.
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        staff = findViewById<View>(R.id.staff) as RelativeLayout
        // With no "fromclass" extra, a row click opens the staff editor. With "bugs", the screen
        // acts as a picker and returns the chosen staff member to its caller.
        var dd = intent.getStringExtra("fromclass")
        listView = findViewById<View>(R.id.listview2) as ListView
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        exporttxt = findViewById<View>(R.id.exporttxt) as TextView

        staff!!.setOnClickListener {
            var record = Intent(this, Inquiry_report::class.java)
            record.putExtra("Title", "Staff Report")
            record.putExtra("URLname", "/inquiriesreport.svc/staffreport")
            record.putExtra("methodname", "staffreportResult")
            startActivity(record)
        }

        if (TextUtils.isEmpty(dd)) {
            listView!!.setOnItemClickListener { arg0, arg1, arg2, arg3 ->

                var record = Intent(this, Edit_Staff::class.java)
                // The row position is mapped back to the index in json1, since filtering changes
                // positions.
                record.putExtra("det", json1!!.optJSONObject(originalIndex(arg2)).toString())
                startActivity(record)
            }
        } else if (dd == "bugs") {
            listView!!.setOnItemClickListener { arg0, arg1, arg2, arg3 ->

                var record = Intent(this, Edit_Bugs::class.java)
                var myJsonObj = json1!!.optJSONObject(originalIndex(arg2))
                try {
                    var firstname = myJsonObj.getString("firstname")
                    var lastname = myJsonObj.getString("lastname")
                    // Builds the name in the same "firstname lastname" form as the list rows. If a
                    // key is missing, the fields keep their earlier values, which may be null.
                    stafname=firstname +" " +lastname
                    staffid = myJsonObj.getString("staffid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                record.putExtra("stfid", staffid)
                record.putExtra("det", stafname)
                // The caller gets the staff id under "stfid" and the full name under "det", then
                // this screen closes.
                setResult(RESULT_OK, record)
                finish()
            }
        }
    }

    fun addbutton(v: View) {
        doInBackground1()
    }

    /**
     * Maps a visible position to its index in str5, and so in json1. Filtering keeps the original
     * String objects, so the identity check (===) can tell apart two staff with the same name. For
     * example, with rows "A B", "C D", "E F" and a filter matching only "E F", position 0 returns
     * index 2. It returns -1 if the item is not found.
     */
    private fun originalIndex(position: Int): Int {
        val item = myAdapter!!.getItem(position)
        return str5.indexOfFirst { it === item }
    }

    // To change background color
    internal fun backgroungcolor() {
        // Only the values blue, orange, green and teal change anything. Any other value, including
        // null, keeps the layout defaults. The header (rel) and the report button (staff) get the
        // navigation drawable, and backcolor gets the matching background drawable.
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
            this.staff!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            this.staff!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            this.staff!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            this.staff!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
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

    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Opens MainActivity with the "Goback" flag and closes this screen instead of popping the back
     * stack.
     */
    fun Back(v: View) {

        var record = Intent(this, MainActivity::class.java)
        record.putExtra("Goback", "true")
        startActivity(record)
        finish()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_staff, menu)

        // Keeps the SearchView so openSearch can attach the query listener when the search item is
        // selected.
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        search = searchView
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean

        when (item.itemId) {
            R.id.action_search -> {
                openSearch()
                handled = true
            }
            else -> handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    /**
     * Both submit and every keystroke run the adapter's filter over str5. The safe calls make
     * typing before the list has loaded a no-op.
     */
    private fun openSearch() {

        // Get the SearchView and apply the user's query
        val onQueryTextListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
            // Fired when the query is submitted
            override fun onQueryTextSubmit(query: String): Boolean {
                myAdapter?.filter?.filter(query);
                return true
            }

            // Fired when the query is changed
            override fun onQueryTextChange(newText: String): Boolean {
                myAdapter?.filter?.filter(newText);
                return true
            }
        }
        search!!.setOnQueryTextListener(onQueryTextListener)
    }

    /**
     * Sends the vendor id, staff id and permission to the staff-detail service through httpclass.
     * The response is either an object carrying a status (such as "no data") or an array of staff
     * records. onPostExecute runs on the main thread in both cases, including when parsing fails,
     * so the loading dialog is always dismissed.
     */
    fun doInBackground() {
        val requestJson = JSONObject()

        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    this@Staff.run {
                        val httpclass1 = httpclass()
                        // The request body is built inside the coroutine, so it uses the session
                        // values stored just before this call.
                        requestJson.put("venid", vendorid)
                        requestJson.put("staffid", stafid)
                        requestJson.put("permission", permission)
                        var res = httpclass1.httpclass(this@Staff, requestJson.toString(), token, key, EMPLOYEE_SERVICE_URI)
                        println(res)
                        try {
                            val json = JSONTokener(res).nextValue()
                            if (json is JSONObject) {
                                str = JSONObject(res)
                                status = str!!.getString("status").toString()
                            } else if (json is JSONArray) {
                                json1 = JSONArray(res)
                                Log.w("TAG", "Json value :" + json1)
                                // Each record adds one display name to str5. The adapter list
                                // therefore stays in step with json1, which click handling depends
                                // on.
                                for (i in 0 until json1!!.length()) {
                                    str = json1!!.getJSONObject(i)
                                    var firstname = str!!.getString("firstname").toString()
                                    var lastname = str!!.getString("lastname").toString()
                                    var alldetails=firstname +" " + lastname
                                    str5.add(alldetails)
                                }}
                            withContext(Dispatchers.Main){
                                onPostExecute()
                            }
                            try {
                                Log.w("Testing", "Values1=" + str)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            withContext(Dispatchers.Main) {
                                onPostExecute()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A "no data" status shows the empty-state view. The adapter is rebuilt over str5 every time,
     * so a failed load still binds whatever names str5 already holds.
     */
    fun onPostExecute() {
            loading.stopLoading()
            if (status == "no data") {
                nodata!!.visibility = View.VISIBLE
            }
            myAdapter = ArrayAdapter(this@Staff, R.layout.listview, R.id.fistname, str5)
            listView!!.adapter = myAdapter
    }

    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok) { _, _ -> }
                .show()
    }

    /**
     * Posts the stored username and password as JSON to the vendor host's createsession endpoint.
     * The response wraps its payload in a "d" field holding a JSON array as a string. The first
     * element gives sessionid and status, and onPostExecute1 then runs on the main thread. Any
     * failure in the coroutine is only logged, so nothing happens on screen.
     */
    fun doInBackground1() {

        val requestJson = JSONObject()

        try {
            if(true == false)throw  UnknownHostException()
            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO) {


                    val url = URL(EMPLOYEE_SERVICE_URI1)
                    val con = url.openConnection() as HttpURLConnection
                    con.setRequestMethod("POST")
                    requestJson.put("emailid", username)
                    requestJson.put("password", password)
                    con.setDoInput(true)
                    con.setDoOutput(true)
                    con.setRequestProperty("Accept", "application/x-www-form-urlencoded")
                    con.setRequestProperty("Content-type", "application/json")
                    val localDataOutputStream = DataOutputStream(con.getOutputStream())
                    localDataOutputStream.write(requestJson.toString().toByteArray(Charsets.UTF_8))
                    Log.w("Testing", "responsecode= " + con.getResponseCode())
                    val s = Scanner(con.getInputStream())
                    var inpu = ""
                    // Reading line by line drops the line breaks, which does not affect the JSON
                    // that follows.
                    while (s.hasNextLine()) {
                        inpu += s.nextLine()
                    }
                    var json1 = JSONObject(inpu)
                    val json = JSONArray(json1.getString("d"))
                    val str = json.getJSONObject(0)
                    sessionID = str.getString("sessionid").toString()
                    status = str.getString("status").toString()


                    Log.w("Testing", "Values1=" + status)
                    withContext(Dispatchers.Main){
                        onPostExecute1()
                    }
                }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
        catch (e:UnknownHostException) {
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only a "success" status opens Add_staff, passing the new session id and closing this screen.
     * Any other status does nothing.
     */
    fun onPostExecute1() {
        var status1 = status
        if (status1 == "success") {
            var record = Intent(this, Add_staff::class.java)
            record.putExtra("sessionID", sessionID)
            startActivity(record)
            finish()
        }

    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name each time the screen returns to the foreground.
        Log.i(TAG, "Setting screen name: $name")

    }

    companion object {
        private val TAG = "Staff"
    }

}
