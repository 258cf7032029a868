/*
 * Shows calendar events in a list and lets the user open one for editing, add a new one, or delete
 * one with a long press. onCreate collects the stored session details on a background coroutine.
 * Then, on the main thread, it applies the colour theme and calls doInBackground, which posts
 * vendor, staff and permission to the list endpoint and fills parallel lists; onPostExecute binds
 * the names to the ListView. Deletion goes through doInBackground1 and onPostExecute1, which
 * reloads the list when the server answers success. Row positions index str5, str6 and json2
 * alike, so all three are rebuilt together.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView.OnItemLongClickListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView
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

class List_Events : FragmentActivity() {
    private val name = "list events screen"

    var client = ""

    var status = ""
    /**
     * Read once when the instance is built; the two endpoint URLs below are composed from it at
     * the same time, so a later change to the domain does not reach this screen.
     */
    var URL = globalclass.domainURL
    @JvmField
    val EMPLOYEE_SERVICE_URL = "$URL/calendar/selectallevent"
    private val METHODNAME = "selectalleventResult"
    @JvmField
    val EMPLOYEE_SERVICE_URL1 = "$URL/calendar/deleteEventAll"
    private val METHODNAME1 = "deleteEventAllResult"
    /**
     * str5 holds the firstname and str6 the appid of each kept event, in the same order as the
     * rows, so a row position picks the matching id in the long-press handler.
     */
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    /**
     * Created with the activity itself as context while the fields are initialised, which is
     * before onCreate runs.
     */
    var loading: LoadingDialog = LoadingDialog(this)
    var add: Button? = null
    var button: Button? = null
    var permission: String? = null
    var session: UserSessionManager? = null
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    var dataAdapter: ArrayAdapter<String>? = null
    var listview: ListView? = null
    var nodata: RelativeLayout? = null
    /**
     * json1 keeps the whole reply array; json2 keeps only entries whose events field is "event".
     * That filtering is what makes a json2 index equal to a row position.
     */
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    var key: String? = null
    var token: String? = null

    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_events)
        add = findViewById<View>(R.id.add) as Button
        button = findViewById<View>(R.id.button) as Button
        titles = findViewById<View>(R.id.titles) as TextView
        session = UserSessionManager(applicationContext)
        // Started before the session read and stopped inside the collector once details arrive, so
        // the dialog covers the wait for stored data.
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The block runs for every emission of the flow, so each new set of user details
                // refetches the list and reapplies the colours. Values go through toString, so a
                // missing key yields the text "null" rather than null.
                session!!.getuserDetails().collect { userDetails: HashMap<String, String> ->
                    key = userDetails[UserSessionManager.key.toString()].toString()
                    vendorid = userDetails[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = userDetails[UserSessionManager.KEY_sno.toString()].toString()
                    permission = userDetails[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = userDetails[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = userDetails[UserSessionManager.KEY_loginuser.toString()].toString()
                    token = userDetails[UserSessionManager.Token_ID.toString()].toString()
                    val colors = userDetails[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            val json = JSONObject(colors)
                            // The stored colour setting is itself a JSON string; when it does not
                            // parse or lacks "Appointments", colorfeatures stays null and
                            // backgroundcolor leaves the backgrounds unchanged.
                            colorfeatures = json.getString("Appointments")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        doInBackground()
                        backgroundcolor()
                    }
                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        listview = findViewById<View>(R.id.listview) as ListView
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        listview!!.setOnItemClickListener { parent, view, position, id ->
            if (loginuser != "Customer") {
                val intent = Intent(this@List_Events, Edit_Events::class.java)
                intent.putExtra("det", json2!!.optJSONObject(position).toString())
                startActivity(intent)
            }
        }
        listview!!.onItemLongClickListener =
            OnItemLongClickListener { parent, view, position, id ->
                appid = str6[position]
                val builder = AlertDialog.Builder(this@List_Events)
                //Setting message manually and performing action on button click
                builder.setMessage("Are you sure want to delete it")
                    .setCancelable(false)
                    .setPositiveButton("Yes") { dialog, which -> doInBackground1() }
                    .setNegativeButton("No") { dialog, _ ->
                        //  Action for 'NO' Button
                        dialog.cancel()
                    }
                //Creating dialog box
                val alert = builder.create()
                alert.show()
                // Returning true consumes the long press, so the ordinary click listener does not
                // also open the edit screen.
                true
            }
        button!!.setOnClickListener {
            alertbox("Message", "Long press on the Event item to delete it")
        }
        add!!.setOnClickListener {
            val intent = Intent(this@List_Events, Add_Eventsappon::class.java)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Maps the four known colour names to header and background drawables; any other value, or
     * null, keeps whatever backgrounds the layout already set.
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

    var appid: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    var stafid: String? = null

    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, whichButton -> }
            .show()
    }

    /**
     * Opens the Appointments screen and finishes this one, so pressing back from there does not
     * return here.
     */
    fun Back(v: View?) {
        val intent = Intent(this@List_Events, Appointments::class.java)
        startActivity(intent)
        finish()
    }

    //-------Background process----------//
    var str: JSONObject? = null
    var str7: String? = null
    var vendorid: String? = null
    /**
     * The request is built and sent on the IO dispatcher, while the loading dialog is toggled on
     * the main thread. An object reply only sets status, leaving the lists as they were. An array
     * reply clears status and rebuilds the lists: for example
     * [{events:"event",firstname:"A",appid:"7"},{events:"task",…}] gives str5 ["A"], str6 ["7"]
     * and one object in json2. Parse errors are just printed, and onPostExecute still runs to
     * close the dialog.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val request = JSONObject()
                    request.put("venid", vendorid)
                    request.put("staffid", stafid)
                    request.put("permission", permission)
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val response = httpclass().httpclass(
                        this@List_Events,
                        request.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URL
                    )
                    println(response)
                    try {
                        val json = JSONTokener(response).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(response)
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            str5.clear()
                            str6.clear()
                            status = ""
                            json1 = JSONArray(response)
                            json2 = JSONArray()
                            Log.w("TAG", "Json value :$json1")
                            for (i in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(i)
                                if (str!!.getString("events").toString() == "event") {
                                    json2!!.put(str)
                                    str5.add(str!!.getString("firstname").toString())
                                    str6.add(str!!.getString("appid").toString())
                                }
                            }
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                }
            }
        } catch (ex: Exception) {
            loading.stopLoading()
            ex.printStackTrace()
        }
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~UI~~~~~~~~~~~~~~~~~~~~~~~~~-----------------
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var search: SearchView? = null
    var titles: TextView? = null
    var exporttxt: TextView? = null
    var colorfeatures: String? = null
    /**
     * Runs on the main thread after each list fetch and always stops the loading dialog first.
     */
    fun onPostExecute() {
        loading.stopLoading()
        // status is set from an object reply and cleared by an array reply in doInBackground.
        if (status == "no data") {
            // For "no data", str5 is emptied before a new adapter is attached, so the list shows
            // nothing behind the empty-state panel.
            nodata!!.visibility = View.VISIBLE
            str5.clear()
            myAdapter = ArrayAdapter(
                this,
                R.layout.listview,
                R.id.fistname,
                str5
            )
            // Set The Adapter
            listview!!.adapter = myAdapter
        } else {
            // Any other status, including the empty one set by an array reply, hides the panel and
            // binds a fresh adapter over the current names.
            nodata!!.visibility = View.GONE
            myAdapter = ArrayAdapter(
                this,
                R.layout.listview,
                R.id.fistname,
                str5
            )
            // Set The Adapter
            listview!!.adapter = myAdapter
        }
    }

    /**
     * Sends the vendor id and the long-pressed appid to the delete endpoint and parses the reply
     * the same way as the list fetch. Unlike doInBackground, an array reply here does not reset
     * status, so the previous value remains.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val request = JSONObject()
                    request.put("venid", vendorid)
                    request.put("appid", appid)
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val response = httpclass().httpclass(
                        this@List_Events,
                        request.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URL1
                    )
                    println(response)
                    try {
                        val json = JSONTokener(response).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(response)
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            str5.clear()
                            str6.clear()
                            json1 = JSONArray(response)
                            json2 = JSONArray()
                            Log.w("TAG", "Json value :$json1")
                            for (i in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(i)
                                if (str!!.getString("events").toString() == "event") {
                                    json2!!.put(str)
                                    str5.add(str!!.getString("firstname").toString())
                                    str6.add(str!!.getString("appid").toString())
                                }
                            }
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    withContext(Dispatchers.Main) {
                        onPostExecute1()
                    }
                }
            }
        } catch (ex: Exception) {
            loading.stopLoading()
            ex.printStackTrace()
        }
    }

    /**
     * notifyDataSetChanged redraws the current adapter in case an array reply rebuilt str5. A
     * "success" status then triggers a full reload through doInBackground, which replaces the
     * adapter.
     */
    fun onPostExecute1() {
        loading.stopLoading()
        myAdapter?.notifyDataSetChanged()
        if (status == "success") {
            doInBackground()
        }
        // Shows the empty-state panel without clearing the rows already bound.
        if (status == "no data") {
            nodata!!.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name on every resume, not only on first creation.
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        /**
         * Holds the simple class name, List_Events, as the log tag used in onResume.
         */
        val TAG = List_Events::class.java.simpleName
    }
}
