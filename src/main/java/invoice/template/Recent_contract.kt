/*
 * Shows a list of recent-activity lines (who was created or modified, and when) fetched from a
 * server endpoint, with a search box that filters the list. onCreate reads the endpoint path,
 * response key and title from the launching Intent. It then collects the stored user session on a
 * background coroutine, and for each emission switches to the main thread to pick the date pattern
 * and colour theme and to call doInBackground. doInBackground posts the user's identifiers, turns
 * the returned rows into sentences in str5 and hands off to onPostExecute, which binds str5 to the
 * ListView. The search filter only works once onPostExecute has created myAdapter.
 */
package invoice.template

import android.app.AlertDialog
import android.os.Bundle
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
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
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

class Recent_contract : FragmentActivity() {

    /**
     * Holds the last array of activity rows parsed from the response; each row object is also kept
     * in str while it is being turned into text.
     */
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    var permission: String? = null
    var vendorid: String? = null
    var stafid: String? = null
    var _Settings: String? = null
    var clientid: String? = null
    var key: String? = null
    var str7: String? = null
    var token: String? = null
    var zone: String? = null
    var sdf: DateFormat? = null
    var titles: TextView? = null
    var loginuser: String? = null
    var client: String? = null
    var colorfeatures: String? = null
    var str: JSONObject? = null
    var session: UserSessionManager? = null
    /**
     * Set only when the response value is a single object rather than an array; onPostExecute
     * shows the empty-state view when it equals "no data".
     */
    var status: String = ""
    var URL = globalclass.apiHost
    /**
     * Built in onCreate as apiHost plus the Intent's "URLname" extra; METHODNAME is the key of the
     * response field that carries the payload.
     */
    private var EMPLOYEE_SERVICE_URI: String? = null
    private var METHODNAME: String? = null
    var _date: String? = null
    var _localdate: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var search: SearchView? = null
    var title: String? = ""
    private val name = "RecentActivity Details Screen"

    /**
     * Rows for the ListView, in server order; only ever appended to, so each fetch in this
     * activity's lifetime adds its rows after earlier ones.
     */
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    var str9 = ArrayList<String>()
    /**
     * Pattern used to parse the server's "createdate" values before they are shifted to local time
     * and re-formatted with sdf.
     */
    var sdf1: DateFormat = SimpleDateFormat("MM-dd-yyyy hh:mm:ss a", Locale.ENGLISH)
    var listView: ListView? = null
    var nodata: RelativeLayout? = null
    var loading = LoadingDialog(this@Recent_contract)
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null

    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recent_inquiry)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // Session values arrive asynchronously, so everything that needs them (theme, date
        // pattern, request parameters) runs inside this collector rather than in onCreate itself.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { hs ->
                    vendorid = hs[UserSessionManager.KEY_ID.toString()].toString()
                    key = hs[UserSessionManager.key.toString()].toString()
                    token = hs[UserSessionManager.Token_ID.toString()].toString()
                    permission = hs[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = hs[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = hs[UserSessionManager.KEY_loginuser.toString()].toString()
                    _date = hs[UserSessionManager.KEY_date.toString()].toString()
                    _localdate = hs[UserSessionManager.KEY_localdate.toString()].toString()
                    _Settings = hs[UserSessionManager.KEY_SETTINGS.toString()].toString()
                    var color = hs[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {

                        try {
                            val jsonObj = JSONObject(color!!)
                            colorfeatures = jsonObj.getString("RecentActivity")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // Date pattern is the part before the first "|" of the chosen setting
                        sdf = if (_Settings == "Global") {
                            // The part before the first "|" becomes the pattern. For example,
                            // "dd/MM/yyyy|x" gives "dd/MM/yyyy"; a value with no "|" is used
                            // whole.
                            SimpleDateFormat(_date!!.split(Regex("\\|"), 0)[0])
                        } else {
                            SimpleDateFormat(_localdate!!.split(Regex("\\|"), 0)[0])
                        }

                        // Customers get fixed request values here; for other users stafid and
                        // client stay null, and org.json leaves null-valued keys out of the
                        // request.
                        if (loginuser == "Customer") {
                            stafid = "00"
                            client = "yes"
                            permission = "Full Access"
                        }

                        // The theme and the request run in this main-thread block, which is queued
                        // until onCreate has returned. By then rel, backcolor,
                        // EMPLOYEE_SERVICE_URI and METHODNAME, which are set below, already hold
                        // their values.
                        backgroungcolor()
                        doInBackground()

                    }
                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        titles = findViewById<View>(R.id.titles) as TextView
        val intent = intent
        title = intent.getStringExtra("Title")
        val staticGroupName = intent.getStringExtra("URLname")
        val group = intent.getStringExtra("methodname")
        EMPLOYEE_SERVICE_URI = URL + staticGroupName
        METHODNAME = group
        titles!!.text = title
        listView = findViewById<View>(R.id.listview) as ListView
        // Device offset from UTC in minutes with its sign flipped. For UTC+5:30, 19,800,000 ms
        // becomes 330 minutes, giving "-330".
        zone = (Calendar.getInstance().timeZone.getOffset(System.currentTimeMillis()) / 1000 / 60 * -1).toString()
        // Tapping a row sets the shared Recentmenu to "Contract", and only when the screen title
        // is "Contract Recent Activity"; both login branches do the same.
        listView!!.setOnItemClickListener { parent, v, position, id ->
            if ((loginuser == "Customer")) {
                if (title == "Contract Recent Activity") {
                    Recentmenu = "Contract"
                }
            } else {
                if (title == "Contract Recent Activity") {
                    Recentmenu = "Contract"
                }
            }
        }
    }

    /**
     * Sets the header (rel) and page (backcolor) backgrounds from the "RecentActivity" theme
     * value. Any value other than the four known colours leaves the layout's own backgrounds in
     * place.
     */
    fun backgroungcolor() {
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

    override fun onDestroy() {
        // Stops only the session collector; request coroutines launched by doInBackground are not
        // tracked and run to completion.
        sessionJob?.cancel()
        super.onDestroy()
    }

    fun Back(v: View) {
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_recent_inquiry, menu)
        val item = menu.findItem(R.id.action_search)
        search = item.actionView as SearchView
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return if (id == R.id.action_search) {
            openSearch()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Wires the action-bar SearchView to the adapter's built-in filter on every keystroke and on
     * submit. Before onPostExecute has run, myAdapter is null and typing does nothing.
     */
    private fun openSearch() {
        val queryTextListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                myAdapter?.filter?.filter(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                myAdapter?.filter?.filter(query)
                return true
            }
        }
        search!!.setOnQueryTextListener(queryTextListener)
    }
    /**
     * Runs the fetch on the IO dispatcher and returns immediately. Every outcome, whether rows, a
     * status object or any exception, ends on the main thread with stopLoading and onPostExecute,
     * so the spinner is always dismissed.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        var jsonObj = JSONObject()
                        // The filter parameters are serialised to a string and then nested under
                        // "JSONdata", so the server receives a JSON object whose one field is
                        // itself JSON text.
                        jsonObj.put("venid", vendorid)
                        jsonObj.put("staffid", stafid)
                        jsonObj.put("permission", permission)
                        jsonObj.put("client", client)
                        jsonObj.put("clientid", clientid)
                        jsonObj.put("paging", "1")
                        var jsonobject = JSONObject()
                        jsonobject.put("JSONdata", jsonObj.toString())
                        val url = java.net.URL(EMPLOYEE_SERVICE_URI)
                        val conn = url.openConnection() as HttpURLConnection
                        conn.requestMethod = "POST"
                        conn.doInput = true
                        conn.doOutput = true
                        conn.setRequestProperty("Accept", "application/json")
                        conn.setRequestProperty("Content-type", "application/json")
                        // The spinner is shown from the main thread, since this block runs on an
                        // IO thread.
                        withContext(Dispatchers.Main) {
                            loading.startLoading()
                        }

                        val os = DataOutputStream(conn.outputStream)
                        os.write(jsonobject.toString().toByteArray(Charsets.UTF_8))
                        Log.e("TAG", "The Value od Post is=$jsonobject")
                        // Reading responseCode sends the written body and waits for the reply;
                        // conn.inputStream then throws for an error status, which lands in the
                        // outer catch.
                        Log.w("Testing", "responsecode= " + conn.responseCode)
                        var response = ""
                        val scanner = Scanner(conn.inputStream)
                        while (scanner.hasNextLine()) {
                            response += scanner.nextLine()
                        }
                        try {
                            val jsonres3 = JSONObject(response)
                            Log.w("Testing", "URL Responce1=$jsonres3")
                            // The payload sits under the key named by the Intent's "methodname"
                            // extra, as a string that is parsed again below.
                            val jsondata2 = jsonres3.getString(METHODNAME!!)
                            Log.w("Testing", "Values=$jsondata2")
                            val json = JSONTokener(jsondata2).nextValue()
                            // An object means no rows, and only its "status" is kept; an array is
                            // a list of activity rows to render.
                            if (json is JSONObject) {
                                str = JSONObject(jsondata2)
                                status = str!!.getString("status")
                            } else if (json is JSONArray) {
                                json1 = JSONArray(jsondata2)
                                Log.w("TAG", "Json value :$json1")
                                for (i in 0 until json1!!.length()) {
                                    str = json1!!.getJSONObject(i)
                                    var inquery_result: String
                                    var first: String?
                                    var lastname: String?
                                    if (title == "Service Recent Activity") {
                                        first = str!!.getString("servicename").toString()
                                        lastname = ""
                                    } else if (title == "Business Recent Activity") {
                                        first = str!!.getString("Firstname").toString()
                                        lastname = str!!.getString("Lastname").toString()
                                    } else {
                                        first = str!!.getString("firstname").toString()
                                        lastname = str!!.getString("lastname").toString()
                                    }
                                    val cust_name = "$first $lastname"
                                    val acu_status = str!!.getString("activity").toString()
                                    val create = str!!.getString("createdate").toString()
                                    // Shifts the server timestamp to device local time. With zone
                                    // "-330", a created time of 10:00:00 AM gets 330 minutes added
                                    // and is shown as 3:30 PM in the sdf pattern.
                                    val utc = sdf1.parse(create)
                                    val cal = Calendar.getInstance()
                                    cal.time = utc
                                    cal.add(Calendar.MINUTE, -zone!!.toInt())
                                    val localTime = cal.time
                                    val finalcreated = sdf!!.format(localTime)
                                    // UPDATE yields "NAME WAS MODIFIED  ON time", and INSERT
                                    // overwrites this with "NAME WAS CREATED ON time". Any other
                                    // activity keeps "NAME WAS  ON time".
                                    if (acu_status == "UPDATE") {
                                        val acu_status1 = "MODIFIED "
                                        inquery_result = "$cust_name WAS $acu_status1 ON $finalcreated"
                                    } else {
                                        inquery_result = "$cust_name WAS  ON $finalcreated"
                                    }

                                    if (acu_status == "INSERT") {
                                        val acu = "CREATED"
                                        inquery_result = "$cust_name WAS $acu ON $finalcreated"
                                    }
                                    str5.add(inquery_result)
                                }
                                println("hiii $str9")
                            }
                            // The adapter is bound only after the whole array is processed; a
                            // parse failure on any row skips this and goes to the catch below with
                            // the rows added so far.
                            withContext(Dispatchers.Main) {
                                loading.stopLoading()
                                onPostExecute()
                            }
                            try {
                                Log.w("Testing", "Values1=$str")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            withContext(Dispatchers.Main) {
                                loading.stopLoading()
                                onPostExecute()
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            loading.stopLoading()
                            onPostExecute()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Creates a new adapter over the shared str5 list each time it runs, which is why the search
     * filter must read myAdapter rather than holding an older instance.
     */
    fun onPostExecute() {
        myAdapter = ArrayAdapter(this@Recent_contract, android.R.layout.simple_list_item_1, str5)
        listView!!.adapter = myAdapter
        if (status == "no data") {
            nodata!!.visibility = View.VISIBLE
        }
    }
    /**
     * Shows an alert dialog with the given title and message.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, which ->
            }
            .show()
    }
    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {

        private val TAG = "Recent_inquiry"
        /**
         * Shared across the app through the companion object; written by the list's item-click
         * handler.
         */
        var Recentmenu = ""
    }
}
