/*
 * Shows one time-off request, passed as JSON in the launching intent's "data" extra, and lets the
 * user change its status or delete it through a server call. onCreate binds the views and fills
 * them from the intent. Meanwhile a coroutine collects the stored session details, then applies
 * the theme colour and fills the views again on the main thread. The two action buttons are
 * labelled according to the request's status. A tap reads the tapped button's current label to
 * choose the new status and endpoint, then doInBackground posts them and onPostExecute opens the
 * list again on success.
 */
package invoice.template

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class Edit_Time_off : FragmentActivity() {
    var loading: LoadingDialog = LoadingDialog(this)
    var main: Intent? = null
    var session: UserSessionManager? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var bottom: RelativeLayout? = null
    var status: TextView? = null
    var employee: TextView? = null
    var reason: TextView? = null
    var year_to_date: TextView? = null
    var from_date: TextView? = null
    var to_date: TextView? = null
    var request_by: TextView? = null
    var request_on: TextView? = null
    var pto: TextView? = null
    var sick: TextView? = null
    var holiday: TextView? = null
    var function1: TextView? = null
    var function2: TextView? = null
    var txt_from: TextView? = null
    var txt_to: TextView? = null
    var client = ""
    var loginuser: String? = null
    var vendorid: String? = null
    var stafid: String? = null
    var key: String? = null
    var token: String? = null
    var colorfeatures: String? = null
    var permission: String? = null
    var clientid: String? = null
    var URL = globalclass.domainURL
    /**
     * Endpoint for the next request. The click handlers set it before each call, choosing between
     * the status-update path and the delete path.
     */
    private var EMPLOYEE_SERVICE_URI = URL + "/scheduler/updatestatus"
    /**
     * Holds the "status" field of the last server reply, which onPostExecute compares to choose
     * what happens next.
     */
    var str2: String = ""
    /**
     * Id of the shown request, taken from the intent JSON and sent back with each update.
     */
    var appid: String = ""
    /**
     * Status to send to the server. The delete action sets it to an empty string.
     */
    var leavestatus: String = ""

    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit__time_off)
        var user: HashMap<String, String>
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // Session details arrive through a collected flow. Each emission reads the fields again,
        // reapplies the theme and reruns set_datas, so this pass sees loginuser and permission,
        // which the earlier call below did not have. The job is kept so onDestroy can cancel it.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { collector ->
                    user = collector

                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    key = user[UserSessionManager.key.toString()].toString()
                    token = user[UserSessionManager.Token_ID.toString()].toString()
                    stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                    permission = user[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = user[UserSessionManager.KEY_clientid.toString()].toString()
                    var Color_Features_Vendor = user[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    var Color_vendor = user[UserSessionManager.KEY_color.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                    try {
                        // The colour-features value is parsed as a JSON object. A "WorkScheduler"
                        // key gives this screen's colour; otherwise the vendor's general colour is
                        // used. If parsing throws, colorfeatures keeps its previous value (null on
                        // the first run), so backgroundcolor leaves the default backgrounds.
                        val jsonObject = JSONObject(Color_Features_Vendor)

                        if (jsonObject.has("WorkScheduler")) {
                            colorfeatures = jsonObject.getString("WorkScheduler");


                        } else {
                            colorfeatures = Color_vendor
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                        backgroundcolor()
                        // A staff number of "0" marks the vendor account and any other value a
                        // staff member. Only the Cancelled case in set_datas reads this.
                        loginuser = if (stafid == "0") "vendor" else "staff"
                        set_datas(main)
                    }
                }
            }
        }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        bottom = findViewById<View>(R.id.bottom) as RelativeLayout

        main = intent
        status = findViewById<View>(R.id.status) as TextView
        employee = findViewById<View>(R.id.employee) as TextView
        reason = findViewById<View>(R.id.reason) as TextView
        from_date = findViewById<View>(R.id.from_date) as TextView
        to_date = findViewById<View>(R.id.to_date) as TextView
        request_by = findViewById<View>(R.id.request_by) as TextView
        request_on = findViewById<View>(R.id.request_on) as TextView
        year_to_date = findViewById<View>(R.id.year_to_date) as TextView
        pto = findViewById<View>(R.id.pto) as TextView
        sick = findViewById<View>(R.id.sick) as TextView
        holiday = findViewById<View>(R.id.holiday) as TextView
        function1 = findViewById<View>(R.id.function1) as TextView
        function2 = findViewById<View>(R.id.function2) as TextView
        txt_from = findViewById<View>(R.id.txt_from) as TextView
        txt_to = findViewById<View>(R.id.txt_to) as TextView

        // This first fill runs before the session values are read, so loginuser and permission are
        // still null at this point.
        set_datas(main)

        // The button's current label decides the action. ACCEPT sends Accepted and DENY sends
        // Denied, both to the updatestatus endpoint.
        function1!!.setOnClickListener {
            if (function1!!.text == "ACCEPT") {
                leavestatus = "Accepted"
                EMPLOYEE_SERVICE_URI = "$URL/scheduler/updatestatus"
            } else if (function1!!.text == "DENY") {
                leavestatus = "Denied"
                EMPLOYEE_SERVICE_URI = "$URL/scheduler/updatestatus"
            }
            doInBackground()
        }
        // DELETE sends an empty status to the deleteschedule endpoint. DENY, which appears only
        // for a Pending request, sends Denied to updatestatus.
        function2!!.setOnClickListener {
            if (function2!!.text == "DELETE") {
                leavestatus = ""
                EMPLOYEE_SERVICE_URI = "$URL/scheduler/deleteschedule"
            } else if (function2!!.text == "DENY") {
                leavestatus = "Denied"
                EMPLOYEE_SERVICE_URI = "$URL/scheduler/updatestatus"
            }

            doInBackground()
        }


    }

    /**
     * Stops the session collection so it no longer updates the views of this activity once it is
     * destroyed.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Starts the time-off list and finishes this screen, so going back replaces this activity
     * rather than popping the back stack.
     */
    fun Back(view: View) {
        val Intent = Intent(this, List_Time_off::class.java)
        startActivity(Intent)
        finish()
    }

    /**
     * Every read key must be present in the intent JSON. A missing key throws JSONException, which
     * is caught below and leaves any later views as they were.
     */
    private fun set_datas(main: Intent?) {
        try {
            val str = main!!.getStringExtra("data")
            val jsonobject1 = JSONObject(str)

            // This local variable shadows the field, so reading a request never changes the status
            // that will be sent.
            val leavestatus = jsonobject1.getString("leavestatus")
            appid = jsonobject1.getString("appid")
            status!!.text = leavestatus
            employee!!.text = jsonobject1.getString("employeename")
            reason!!.text = jsonobject1.getString("leavetype")
            // For all-day requests only the first space-separated token of each time is shown, the
            // date part of a value shaped like "<date> 9:00 AM".
            if (jsonobject1.getString("allday") == "True") {

                val separated =
                    jsonobject1.getString("fromtime").split(" ".toRegex()).toTypedArray()
                from_date!!.text = separated[0]

                val separated1 =
                    jsonobject1.getString("totime").split(" ".toRegex()).toTypedArray()
                to_date!!.text = separated1[0]
            } else {
                // For timed requests the start date goes in the first box. The second box gets the
                // two time tokens of each value, for example "9:00 AM - 5:00 PM", and the labels
                // change to Date and Time.
                val separated =
                    jsonobject1.getString("fromtime").split(" ".toRegex()).toTypedArray()
                from_date!!.text = separated[0]

                val separated1 =
                    jsonobject1.getString("totime").split(" ".toRegex()).toTypedArray()
                // The end value's date token is not used, so only the start date appears. A value
                // with fewer than three tokens throws an index error, which the JSONException
                // handler does not catch.
                to_date!!.text = separated[1] + " " + separated[2] + " - " + separated1[1] + " " + separated1[2]
                txt_from!!.text = "Date"
                txt_to!!.text = "Time"
            }

            request_by!!.text = jsonobject1.getString("createby")
            val separated2 =
                jsonobject1.getString("createdate").split(" ".toRegex()).toTypedArray()
            // Keeps only the text before the first space of the creation value.
            request_on!!.text = separated2[0]

            year_to_date!!.text = jsonobject1.getString("employeename") + "'s Year-To-Date"
            pto!!.text = jsonobject1.getString("paidhr") + " hrs"
            sick!!.text = jsonobject1.getString("sickhr") + " hrs"
            holiday!!.text = jsonobject1.getString("holidayhr") + " hrs"

            // The buttons offer the moves away from the current status. Accepted gives
            // DENY/DELETE, Denied gives ACCEPT/DELETE and Pending gives ACCEPT/DENY. Any other
            // status leaves the labels as laid out.
            when (leavestatus) {
                "Accepted" -> {
                    status!!.setTextColor(Color.GREEN)
                    function1!!.text = "DENY"
                    function2!!.text = "DELETE"
                }
                "Denied" -> {
                    status!!.setTextColor(Color.RED)
                    function1!!.text = "ACCEPT"
                    function2!!.text = "DELETE"
                }
                "Cancelled" -> {
                    status!!.setTextColor(Color.MAGENTA)
                    // For a cancelled request, the vendor or a user with "Full Access" is offered
                    // ACCEPT. Other users get the first button hidden and can only delete.
                    if (loginuser == "vendor" || permission == "Full Access") {
                        function1!!.text = "ACCEPT"
                        function2!!.text = "DELETE"
                    } else {
                        function1!!.visibility = View.GONE
                        function2!!.text = "DELETE"
                    }
                }
                "Pending" -> {
                    status!!.setTextColor(Color.GRAY)
                    function1!!.text = "ACCEPT"
                    function2!!.text = "DENY"
                }
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Two separate chains: the header gets a navigation drawable and backcolor gets a background
     * drawable, each for the four known colour names. Any other value, null included, leaves both
     * unchanged.
     */
    private fun backgroundcolor() {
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


    /**
     * Sends staffid, leavestatus, appid and venid as a JSON body, with the session token and key,
     * to the current EMPLOYEE_SERVICE_URI. The loading dialog is shown on the main thread first.
     * Errors raised inside the coroutine are caught there, logged, and the dialog is dismissed on
     * the main thread. The outer try only covers launching the coroutine.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val jsonObject = JSONObject()

                    jsonObject.put("staffid", stafid)
                    jsonObject.put("leavestatus", leavestatus)
                    jsonObject.put("appid", appid)
                    jsonObject.put("venid", vendorid)

                    val jsontb = httpclass().httpclass(
                        this@Edit_Time_off, jsonObject.toString(), token, key, EMPLOYEE_SERVICE_URI
                    )

                    println(jsontb)
                    // The reply must be JSON with a "status" string. Otherwise parsing throws and
                    // the inner catch dismisses the dialog.
                    val jsonobject = JSONObject(jsontb)
                    str2 = jsonobject.getString("status")
                    withContext(Dispatchers.Main) {

                        onPostExecute()
                    }

                }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

     /**
      * On "success" it starts the list screen, so the changed request appears there, and finishes
      * this one. "data missing" or any other reply only dismisses the dialog and stays on this
      * screen.
      */
     fun onPostExecute() {
        loading.stopLoading()

        if (str2 == "success") {
            val intent = Intent(this, List_Time_off::class.java)
            startActivity(intent)
            finish()
        } else if (str2 == "data missing") {

        }
    }

}
