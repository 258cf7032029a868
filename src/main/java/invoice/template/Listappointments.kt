/*
 * Lists a vendor's appointments, opens one for editing on tap and deletes one after a long press
 * and a confirm dialog. onCreate collects the stored session values, applies the colour theme and
 * calls doInBackground. doInBackground posts to the listing endpoint and fills the list through
 * showAppointments and onPostExecute. Deleting runs doInBackground1 against the delete endpoint,
 * and onPostExecute1 reloads the list when the status is success. Rows in str5, ids in str6 and
 * objects in json2 share one order, and the status field carries the reply status from the network
 * coroutine to the main-thread handlers.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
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

class Listappointments : FragmentActivity() {
    private val name: String = "listappointments Screen"
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var vendorid: String? = null
    var clientid: String? = null
    var appid: String? = null
    var loginuser: String? = null
    var session: UserSessionManager? = null
    var listView: ListView? = null
    var titles: TextView? = null
    var nodata: RelativeLayout? = null
    var json1: JSONArray? = null
    /**
     * Holds only the appointment entries of the last array reply, in list order. A tap reads the
     * object at the tapped position from here.
     */
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    var str: JSONObject? = null
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    var dataAdapter: ArrayAdapter<String>? = null
    var colorfeatures: kotlin.String? = null
    var exporttxt: TextView? = null
    var str7: kotlin.String? = null
    /**
     * Names shown in the list. onPostExecute binds an adapter to this same list, and
     * showAppointments refills it in place so the adapter sees new rows after
     * notifyDataSetChanged.
     */
    var str5: ArrayList<String> = ArrayList()
    /**
     * Appointment ids in the same order as str5. A long press copies the id at the pressed
     * position into appid for the delete request.
     */
    var str6: ArrayList<String> = ArrayList()
    var key: kotlin.String? = null
    var token: kotlin.String? = null
    var permission: kotlin.String? = null

    /**
     * Created with this activity and shared by every request, so each start must be matched by a
     * stop on every path.
     */
    var loading: LoadingDialog = LoadingDialog(this@Listappointments)
    var client:String = ""
    /**
     * Set from the status field of an object reply and read by onPostExecute and onPostExecute1 to
     * choose what to show or whether to reload.
     */
    var status:String = ""
    var stafid:String? = null
    var URL = globalclass.domainURL
    /**
     * Listing endpoint used by doInBackground. The delete endpoint below is used by
     * doInBackground1.
     */
    private val EMPLOYEE_SERVICE_URL = URL+"/calendar/selectallevent"
    private val METHODNAME = "selectalleventResult"
    private val EMPLOYEE_SERVICE_URL1 = URL+"/calendar/deleteEventAll"
    private val METHODNAME1 = "deleteEventAllResult"
    var button: Button? = null
    var add: Button? = null
    var search: SearchView? = null

    /**
     * Kept so onDestroy can stop the session collection.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listappointments)

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout

        titles = findViewById<View>(R.id.titles) as TextView
        session = UserSessionManager(applicationContext)
        var hashmap: HashMap<String, String>? = null
        loading.startLoading()
        // Read the stored session values, then apply the theme and load the appointments
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // getuserDetails is collected as a flow, so each emission re-reads every value and
                // re-runs the theme and the list request. A missing key becomes the text null,
                // because toString is called on the nullable lookup.
                session!!.getuserDetails().collect { hm ->
                    hashmap = hm
                    key = hashmap!!.get(UserSessionManager.key.toString()).toString()
                    vendorid = hashmap!!.get(UserSessionManager.KEY_ID.toString()).toString()
                    stafid = hashmap!!.get(UserSessionManager.KEY_sno.toString()).toString()
                    token = hashmap!!.get(UserSessionManager.Token_ID.toString()).toString()
                    var colorfea = hashmap!!.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    permission = hashmap!!.get(UserSessionManager.KEY_PER.toString()).toString()
                    clientid = hashmap!!.get(UserSessionManager.KEY_clientid.toString()).toString()
                    loginuser = hashmap!!.get(UserSessionManager.KEY_loginuser.toString()).toString()
                    // Stopped here because doInBackground starts the loader again for its own
                    // request.
                    loading.stopLoading()
                    withContext(Dispatchers.Main){
                        try {
                            // For example, the text {"Appointments":"teal"} gives colorfeatures
                            // teal. If parsing fails, colorfeatures keeps its old value and
                            // backgroundcolor may change nothing.
                            val `object` = JSONObject(colorfea)
                            colorfeatures = `object`.getString("Appointments")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        doInBackground()
                    }
                }
            }
        }

        button = findViewById<View>(R.id.button) as Button
        add = findViewById<View>(R.id.add) as Button
        listView = findViewById<View>(R.id.listview) as ListView
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout

        add!!.setOnClickListener {
            startActivity(Intent(this@Listappointments, Add_Appointments::class.java))
        }

        // The position indexes json2, which holds only appointment entries in row order. Customer
        // logins get no edit screen.
        listView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (loginuser!="Customer") {
                val i = Intent(this@Listappointments, Edit_Appointments::class.java)
                i.putExtra("det", json2!!.optJSONObject(position).toString())
                startActivity(i)
            }
        }


        listView!!.onItemLongClickListener =  AdapterView.OnItemLongClickListener { parent, view, position, id ->
            appid=str6.get(position)

            val builder = AlertDialog.Builder(this@Listappointments)
            builder.setMessage("Are you sure you want to delete?").setCancelable(false).setPositiveButton("Yes") { dialog, id ->
                doInBackground1()
            }.setNegativeButton("No") { dialog, id ->
                dialog.cancel()
            }
            //Creating dialog box
            val alert = builder.create()
            alert.show()
            // Returning true consumes the long press, so no tap is also delivered.
            true

        }


        button!!.setOnClickListener {

            alertbox("Message","Long press on the Appointment item to delete it")

        }


    }

    override fun onDestroy() {
        // Only the session collection is cancelled. Request coroutines started in GlobalScope are
        // not tied to this job.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Picks drawables for the header and the page background from colorfeatures. For example,
     * orange gives navigationorange and backgroundorange. Any other value, null included, leaves
     * both backgrounds as the layout set them.
     */
    private fun backgroundcolor() {

        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationblue,
                null
            )

        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationorange,
                null
            )
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationteal,
                null
            )
        }

        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundblue,
                null
            )

        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundorange,
                null
            )
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundteal,
                null
            )
        }
    }


    /**
     * Shows a cancellable dialog whose OK button only closes it.
     */
    protected fun alertbox(title: kotlin.String, mymessage: String) {

        AlertDialog.Builder(this@Listappointments).setMessage(mymessage).setTitle(title)
            .setCancelable(true)
            .setNeutralButton(
                android.R.string.ok
            ) { dialog, id -> }.show()
    }

    /**
     * Returns to the Appointments screen and closes this one so it does not stay on the back
     * stack. The View argument is not used.
     */
    fun Back(v:View) {
        startActivity(Intent(this@Listappointments, Appointments::class.java))
        finish()

    }

    /**
     * Sends venid, staffid and permission from the session fields, so it must run after the
     * session values are read. The reply is parsed on the IO thread, and the UI is then updated on
     * the main thread.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val request = JSONObject()
                    request.put("venid", vendorid)
                    request.put("staffid", stafid)
                    request.put("permission", permission)

                    val obj = httpclass()
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }

                    // Blocking call made on the IO dispatcher. The token, key and URL are passed
                    // through as they stand.
                    val jsonResponse = obj.httpclass(
                        this@Listappointments, request.toString(), token, key, EMPLOYEE_SERVICE_URL
                    )
                    println(jsonResponse)
                    try {

                        // Peeks at the first JSON value to choose a branch. An object carries a
                        // status such as no data, and an array carries the events.
                        val json = JSONTokener(jsonResponse).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(jsonResponse)
                            // status is set only when the server answers with an object rather
                            // than an array. Array responses clear it.
                            status = str!!.getString("status").toString()


                        } else if (json is JSONArray) {
                            showAppointments(jsonResponse)
                        }

                        // Reached only when parsing succeeded. On an exception, the catch below
                        // stops the loader and leaves the list as it was.
                        withContext(Dispatchers.Main) { onPostExecute() }
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                        withContext(Dispatchers.Main) { loading.stopLoading() }
                    }
                }

            }
        } catch (ex: java.lang.Exception) {
            // Catches only errors thrown while launching the coroutine. Errors inside it are
            // handled by the inner catch.
            loading.stopLoading()
            ex.printStackTrace()
        }
    }
     fun onPostExecute() {
         loading.stopLoading()
        // For no data, the names list is emptied and the empty-state view is shown. Any other
        // status, including the empty text set after an array reply, shows the list and hides that
        // view.
        if(status.equals("no data")) {
            str5.clear()
            myAdapter = ArrayAdapter(this@Listappointments, R.layout.listview, R.id.fistname, str5)
            listView!!.setAdapter(myAdapter)
            nodata!!.visibility = View.VISIBLE
        }else {
            // A new adapter is built over str5 each time, so rows already copied in by
            // showAppointments appear at once.
            myAdapter = ArrayAdapter(this@Listappointments, R.layout.listview, R.id.fistname, str5)
            listView!!.setAdapter(myAdapter)
            nodata!!.visibility = View.GONE
        }

    }

    /**
     * Refills the shown lists from an array reply. The two lists are refilled together so that
     * list row N, json2 index N and str6 index N all refer to the same appointment.
     */
    private suspend fun showAppointments(jsonResponse: String) {
        val rows = ArrayList<String>()
        val ids = ArrayList<String>()
        val items = JSONArray()
        json1 = JSONArray(jsonResponse)
        Log.w("TAG", "Json value :$json1")
        // Each element must be an object with an events field, or getString throws and the
        // caller's catch ends the load.
        for (i in 0 until json1!!.length()) {
            str = json1!!.getJSONObject(i)
            // Only entries whose events value is appointment are kept. For example, a reply
            // [{"events":"appointment","firstname":"A","appid":"7"},{"events":"meeting"}] gives
            // one row A with id 7.
            if(str!!.getString("events").toString()=="appointment") {
                items.put(str)
                rows.add(str!!.get("firstname").toString())
                ids.add(str!!.get("appid").toString())
            }
        }
        Log.w("Testing", "Values1=$str")
        status = ""
        // The shared lists are swapped on the main thread so the adapter never sees them half
        // filled.
        withContext(Dispatchers.Main) {
            str5.clear()
            str5.addAll(rows)
            str6.clear()
            str6.addAll(ids)
            json2 = items
            myAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Sends venid with the appid chosen by the long press. The reply is handled as in
     * doInBackground.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val request = JSONObject()
                    request.put("venid", vendorid)
                    request.put("appid", appid)


                    val obj = httpclass()
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }

                    val jsonResponse = obj.httpclass(
                        this@Listappointments, request.toString(), token, key, EMPLOYEE_SERVICE_URL1
                    )
                    println(jsonResponse)
                    try {

                        val json = JSONTokener(jsonResponse).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(jsonResponse)
                            status = str!!.getString("status").toString()


                        } else if (json is JSONArray) {
                            showAppointments(jsonResponse)
                        }

                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                    // Unlike doInBackground, this runs even when parsing threw, so the loader is
                    // always stopped after a delete.
                    withContext(Dispatchers.Main) { onPostExecute1() }
                }

            }
        } catch (ex: java.lang.Exception) {
            loading.stopLoading()
            ex.printStackTrace()
        }
    }
    /**
     * Reloads the whole list only when the delete reply's status is success. Otherwise, the list
     * stays as shown.
     */
    fun onPostExecute1() {
        loading.stopLoading()
        if (status.equals("success")) {

            doInBackground()

        }
    }
    override fun onResume() {
        super.onResume()
        // Logs the screen name each time the activity comes to the foreground.
        Log.i(TAG, "Setting screen name: $name")

    }
    companion object {
        private const val TAG = "Listappointments"
    }
}
