/*
 * Shows a list of recent create and update events for one area of the app, such as staff, services
 * or customers, and lets some rows open an edit screen. onCreate reads the screen title and
 * service address from the Intent, then collects the stored session details. Each set of session
 * details picks the theme colour, the date format and the profile fields, then starts
 * doInBackground. That method posts the profile to the service and turns each returned row into
 * one line of text in str5. onPostExecute then binds str5 to the list, and a tap maps the chosen
 * line back to its row in json1 to open an edit screen.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Recent_inquiry : FragmentActivity() {
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    /**
     * Built from this activity and shown while the session details load; both the session
     * collector and doInBackground stop it.
     */
    var loading: LoadingDialog = LoadingDialog(this)
    private val name = "RecentActivity Details Screen"
    var status: String = ""

    var str: JSONObject? = null

    /**
     * Holds the rows of an array response, so index i here matches line i of str5 because
     * doInBackground adds one line per row in the same order.
     */
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null

    var myAdapter: ArrayAdapter<String>? = null

    var colorfeatures: String? = null
    var EMPLOYEE_SERVICE_URI: String? = null
    private var METHODNAME: String? = null
     /**
      * Base address of the service; onCreate appends the Intent's URLname to it to form
      * EMPLOYEE_SERVICE_URI.
      */
     var URL: String= globalclass.domainURL

    var titles: TextView? = null
    var title: String? = ""
    /**
     * Display lines for the list, one per row of json1, as "<name> WAS <CREATED|MODIFIED > ON
     * <date>".
     */
    var str5: ArrayList<String> = ArrayList()
    var str6: ArrayList<String> = ArrayList()
    var str7: String? = null

    var nodata: RelativeLayout? = null
    var listView: ListView? = null
    var search: SearchView? = null
    var youAdapter: ArrayAdapter<String>? = null
    var str9: ArrayList<String> = ArrayList()
    /**
     * Output date pattern, taken from the first part of the session's pipe-separated date setting;
     * doInBackground needs it before formatting any row.
     */
    var sdf: DateFormat? = null
    var zone: String? = null

    //Profile
    var stafid: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    var permission: String? = null
    var client: String? = null
    /**
     * Pattern used to parse each row's createdate; the English locale makes the AM/PM marker parse
     * the same on any device language.
     */
    var sdf1: DateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH)
    // Session Manager Class
    var session: UserSessionManager? = null

    var _date: String? = null
    var _localdate: String? = null
    var _Settings: String? = null


    var vendorid: String? = null
    var token: String? = null
    var key: String? = null

    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recent_inquiry)

        // Session class instance
        session = UserSessionManager(applicationContext)

        loading.startLoading()
        // Collection runs on the IO dispatcher, and the view work is switched to Main. That Main
        // block can only run once onCreate has returned, so rel, backcolor and title below are
        // already set when it reads them.
        sessionJob = GlobalScope.launch {

            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { customer ->
                    val test: HashMap<String, String> = customer

                    vendorid = test[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = test[UserSessionManager.KEY_stfssid.toString()].toString()
                    key = test[UserSessionManager.key.toString()].toString()
                    token = test[UserSessionManager.Token_ID.toString()].toString()
                    permission = test[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = test[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = test[UserSessionManager.KEY_loginuser.toString()].toString()
                    _date = test[UserSessionManager.KEY_date.toString()].toString()
                    _localdate = test[UserSessionManager.KEY_localdate.toString()].toString()
                    _Settings = test[UserSessionManager.KEY_SETTINGS.toString()].toString()
                    // Theme colours arrive as a JSON object text, and only its RecentActivity
                    // entry is used for this screen.
                    val colorfeatures = test[UserSessionManager.KEY_colorfeatures.toString()].toString()

                    loading.stopLoading()

                    withContext(Dispatchers.Main) {

                        try {
                            // If the text isn't valid JSON, the field stays null and
                            // backgroungcolor leaves the default backgrounds.
                            val json1 = JSONObject(colorfeatures)
                            this@Recent_inquiry.colorfeatures =
                                json1.getString("RecentActivity")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // Date format
                        if (_Settings == "Global") {
                            // Only the part before the first '|' is used as the pattern; for
                            // "dd/MM/yyyy|x" the pattern is dd/MM/yyyy.
                            val split = _date!!.split("\\|".toRegex()).toTypedArray()
                            sdf = SimpleDateFormat(split[0])
                        } else {
                            val split = _localdate!!.split("\\|".toRegex()).toTypedArray()
                            sdf = SimpleDateFormat(split[0])
                        }

                        //Profile
                        if (loginuser == "Customer") {
                            stafid = "00"
                            client = "yes"
                            permission = "Full Access"
                        } else {
                            stafid = "0"
                            client = ""
                        }

                        // The customer activity list always uses the non-customer values, whoever
                        // is logged in.
                        if (title == "Customer Recent Activity") {
                            stafid = "0"
                            client = ""
                        }

                        backgroungcolor()
                        // Both calls run once for each set of session details the flow emits.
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
        val URLname = intent.getStringExtra("URLname")
        val methodname = intent.getStringExtra("methodname")
        EMPLOYEE_SERVICE_URI = URL + URLname
        METHODNAME = methodname

        titles!!.text = title
        listView = findViewById<View>(R.id.listview) as ListView
        // Time zone offset in minutes, sign inverted
        zone = (Calendar.getInstance().timeZone.getOffset(System.currentTimeMillis()) / 1000 / 60 * -1).toString()


        // The list may be filtered by the search box, so the position doesn't match the data
        // index. The clicked text is looked up in str5 instead. For duplicate lines, indexOf
        // returns the first match.
        listView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val row = str5.indexOf(parent.getItemAtPosition(position))

            when {
                // For customer logins, taps only set Recentmenu and never open an edit screen.
                loginuser == "Customer" -> {
                    when {
                        title == "Inquiry Recent Activity" -> {
                            Recentmenu = "Inquiry"
                        }
                        title == "Appointment Recent Activity" -> {
                        }
                        title == "Business Recent Activity" -> {
                            Recentmenu = "Business"
                        }
                        title == "Booking Recent Activity" -> {
                            Recentmenu = "Booking"
                        }
                        title == "Contract Recent Activity" -> {
                            Recentmenu = "Contract"
                        }
                        title == "Invoice Recent Activity" -> {
                        }
                    }

                }
                else -> {
                    when {
                        title == "Inquiry Recent Activity" -> {
                            Recentmenu = "Inquiry"
                        }
                        title == "Appointment Recent Activity" -> {
                        }
                        title == "Staff Recent Activity" -> {
                            Recentmenu = "Staff"
                            // The edit screen receives the whole JSON row for the tapped line
                            // under the extra "det".
                            val intent = Intent(this@Recent_inquiry, Edit_Staff::class.java)
                            intent.putExtra("det", json1!!.optJSONObject(row).toString())
                            startActivity(intent)
                        }
                        title == "Service Recent Activity" -> {
                            Recentmenu = "Service"
                            val intent = Intent(this@Recent_inquiry, Editservices::class.java)
                            intent.putExtra("det", json1!!.optJSONObject(row).toString())
                            startActivity(intent)
                        }
                        title == "Customer Recent Activity" -> {
                            Recentmenu = "Customer"
                            val intent = Intent(this@Recent_inquiry, Edit_customer::class.java)
                            intent.putExtra("det", json1!!.optJSONObject(row).toString())
                            startActivity(intent)
                        }
                        title == "Booking Recent Activity" -> {
                            Recentmenu = "Booking"
                        }
                        title == "Contract Recent Activity" -> {
                            Recentmenu = "Contract"
                        }
                        title == "Invoice Recent Activity" -> {
                            Recentmenu = "Invoice"
                        }
                        title == "Payments Recent Activity" -> {
                        }
                    }

                }
            }



        }
    }

    /**
     * Shows a cancellable message dialog whose OK button only closes it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this).setMessage(mymessage).setTitle(title).setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, which ->
            }.show()
    }

    /**
     * Sets the header and body backgrounds for the four known colour names; any other value,
     * including null, leaves both as laid out.
     */
    fun backgroungcolor() {
        if ((colorfeatures == "blue")) {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if ((colorfeatures == "orange")) {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if ((colorfeatures == "green")) {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if ((colorfeatures == "teal")) {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if ((colorfeatures == "blue")) {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if ((colorfeatures == "orange")) {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if ((colorfeatures == "green")) {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if ((colorfeatures == "teal")) {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    override fun onDestroy() {
        // Stops the session collection so no further emissions update this destroyed activity's
        // views.
        sessionJob?.cancel()
        super.onDestroy()
    }

    fun Back(view: View?) {
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_recent_inquiry, menu)
        val item = menu.findItem(R.id.action_search)
        // Keeps the SearchView so openSearch can attach its listener later.
        search = item.actionView as SearchView
        return super.onCreateOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.action_search) {
            openSearch()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * The listener is attached only after the search action is chosen. Until onPostExecute creates
     * myAdapter, the safe calls make the query do nothing.
     */
    private fun openSearch() {
        search!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // ArrayAdapter's filter keeps the lines whose words start with the query text,
                // without case, and leaves str5 as it is.
                myAdapter?.filter?.filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                myAdapter?.filter?.filter(newText)
                return true
            }
        })
    }

    // Loads the recent activity list from the service
    public fun doInBackground() {
        try {
           GlobalScope.launch {
               withContext(Dispatchers.IO) {
                   // The request body carries the vendor and profile values set by the session
                   // collector; paging always asks for the first page.
                   val params = JSONObject()
                   params.put("venid", vendorid)
                   params.put("staffid", stafid)
                   params.put("permission", permission)
                   params.put("client", client)
                   params.put("clientid", clientid)
                   params.put("paging", "1")

                   withContext(Dispatchers.Main) {

                       loading.stopLoading()
                   }

                   // Making HTTP Request
                   val loginResponse = httpclass().httpclass(
                       this@Recent_inquiry,
                       params.toString(),
                       token,
                       key,
                       EMPLOYEE_SERVICE_URI
                   )
                   println(loginResponse)


                   try {

                       // The service answers either with an object carrying a status (for example
                       // "no data") or with an array of activity rows; the first token decides
                       // which branch runs.
                       val json = JSONTokener(loginResponse).nextValue()
                       if (json is JSONObject) {
                           str = JSONObject(loginResponse)
                           status = str!!.getString("status").toString()
                           withContext(Dispatchers.Main) {
                               // The object branch fills no lines, so the list binds empty and
                               // onPostExecute decides whether to show the no-data view.
                               onPostExecute()
                           }
                       } else if (json is JSONArray) {
                           json1 = JSONArray(loginResponse)
                           Log.w("TAG", "Json value :$json1")

                           for (i in 0 until json1!!.length()) {
                               str = json1!!.getJSONObject(i)
                               val first: String
                               val last: String
                               val activity: String
                               var activitystr = ""
                               val createdate: String

                               // Name keys depend on the screen: services use servicename alone,
                               // businesses use capitalised Firstname/Lastname, and the rest use
                               // lowercase firstname/lastname.
                               when {
                                   title == "Service Recent Activity" -> {
                                       first = str!!.getString("servicename").toString()
                                       last = ""
                                   }
                                   title == "Business Recent Activity" -> {
                                       first = str!!.getString("Firstname").toString()
                                       last = str!!.getString("Lastname").toString()
                                   }
                                   else -> {
                                       first = str!!.getString("firstname").toString()
                                       last = str!!.getString("lastname").toString()
                                   }
                               }
                               val HeaderName = "$first $last"
                               activity = str!!.getString("activity").toString()
                               createdate = str!!.getString("createdate").toString()

                               // A missing key or a createdate that doesn't match sdf1 throws
                               // here. The outer catch then skips the remaining rows and
                               // onPostExecute, so nothing is bound.
                               val myDate = sdf1.parse(createdate)
                               val calendar = Calendar.getInstance()
                               calendar.time = myDate
                               // Subtracting the inverted offset adds the device offset. With zone
                               // "-330", 10:00:00 AM becomes 3:30 PM before sdf formats it.
                               calendar.add(Calendar.MINUTE, -(Integer.parseInt(zone!!)))

                               val strDate = sdf!!.format(calendar.time)
                               // Only UPDATE and INSERT get a word; any other activity value
                               // leaves an empty gap in the line.
                               if (activity == "UPDATE") {
                                   activitystr = "MODIFIED "
                               }
                               if (activity == "INSERT") {
                                   activitystr = "CREATED"
                               }
                               val added = "$HeaderName WAS $activitystr ON $strDate"
                               // str5 is only appended to, so each run of doInBackground adds its
                               // lines after any already there.
                               str5.add(added)

                           }
                           println("hiii $str9")
                           withContext(Dispatchers.Main) {

                               loading.stopLoading()

                               onPostExecute()
                           }
                           Log.w("Testing", "Values1=$str")
                       }
                   } catch (Ex: Exception) {
                       Ex.printStackTrace()
                   }

               }
           }


        } catch (Ex: Exception) {
            Ex.printStackTrace()
        }
    }

    /**
     * Creates a new adapter over str5 each time, which also drops any filter set through the
     * previous adapter.
     */
    fun onPostExecute() {
        myAdapter = ArrayAdapter<String>(this,
            android.R.layout.simple_list_item_1, str5)
        listView!!.adapter = myAdapter
        // status is set only by an object response, so an array response never shows the no-data
        // view.
        if ((status == "no data")) {
            nodata!!.visibility = View.VISIBLE
        }
    }


    override fun onResume() {
        super.onResume()

        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        private val TAG = "Recent_inquiry"

        /**
         * Kept in the companion object, so the value from the last tapped row outlives this
         * activity instance.
         */
        var Recentmenu = ""
    }

}
