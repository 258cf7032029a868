/*
 * Shows an appointments home screen: it reads the stored user session, requests calendar data for
 * the current month, tints the screen to the session's colour choice and routes seven buttons to
 * other screens. onCreate launches a coroutine that collects the session flow, and then, on the
 * main thread, computes the date range and binds the buttons. Each session value later runs
 * doInBackground and backgroundcolor on the main thread. doInBackground posts vendor, staff and
 * range to the service and keeps an array reply in json1, which the monthly and daily buttons pass
 * on as the "det" extra.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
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

class Appointments : FragmentActivity() {
    /**
     * Recoloured by backgroundcolor together with backcolor, so both must be found before that
     * method runs.
     */
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    /**
     * Holds the "Appointments" entry of the session's colour JSON. It stays null if that JSON
     * cannot be read, and then backgroundcolor changes nothing.
     */
    var colorfeatures: String? = null
    var sessions: UserSessionManager? = null
    var monthly: Button? = null
    var daily: Button? = null
    var allappointments: Button? = null
    var allevents: Button? = null
    var googlecalendarsync: Button? = null
    var icalendardownload: Button? = null
    var exportappointments: Button? = null
    var loginuser: String? = null
    /**
     * Filled from the session map, like key, token and stafid. A missing entry becomes the text
     * "null" because toString is applied to the null lookup.
     */
    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null
    var session: UserSessionManager? = null
    /**
     * Holds the last array reply from the calendar service. It stays null until such a reply
     * arrives, and an object reply does not set it.
     */
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    /**
     * After an array reply this holds the array's last element; after an object reply it holds the
     * whole object.
     */
    var str: JSONObject? = null
    /**
     * This range is sent as fromtime and totime, and both ends are formatted with sdf.
     */
    var firstday: String? = null
    var lastday: String? = null
    var firstday1: String? = null
    var lastday1: String? = null
    var key: String? = null
    var token: String? = null
    private val name: String = "AppointmentsHome screen"
    var status = ""
    var URL: String = globalclass.domainURL
    /**
     * The string template is evaluated once, when the activity object is built, so later changes
     * to URL do not reach this address.
     */
    private val EMPLOYEE_SERVICE_URI = "$URL/calendar/getcalendar"
    private val METHODNAME = "getcalendarResult"
    /**
     * This 12-hour pattern with an AM/PM marker is the text sent as fromtime/totime. The formatter
     * uses a fixed US locale, so the marker and digits do not follow the device language.
     */
    var sdf: DateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US)
    var loading: LoadingDialog = LoadingDialog(this)

    /**
     * Kept so onDestroy can cancel the session collection, which runs in GlobalScope and would
     * otherwise outlive the activity.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appointments)
        session = UserSessionManager(applicationContext)

        // live session
        var user1: HashMap<String, String> = hashMapOf()
        // Shown before the session is read, and closed inside the collector when the first value
        // arrives.
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The flow may emit more than once, and every value repeats the colour parse, the
                // service request and the recolouring.
                session!!.getuserDetails().collect {
                    user1 = it
                    key = user1!![UserSessionManager.key.toString()].toString()
                    token = user1!![UserSessionManager.Token_ID.toString()].toString()
                    vendorid = user1!![UserSessionManager.KEY_ID.toString()].toString()
                    stafid = user1!![UserSessionManager.KEY_sno.toString()].toString()
                    val colorfea = user1!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    // The Main dispatcher queues this block on the main thread, which is still
                    // busy in onCreate. It therefore runs only after onCreate has assigned the
                    // views, firstday and lastday that doInBackground and backgroundcolor read.
                    withContext(Dispatchers.Main) {
                        try {
                            val jsonObj1 = JSONObject(colorfea)
                            // getString throws when the key is absent, and the parse throws when
                            // the session value is not a JSON object. Both land in the catch and
                            // leave colorfeatures unchanged.
                            colorfeatures = jsonObj1.getString("Appointments")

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


        // first day of the current month
        val cal = Calendar.getInstance()
        // The day and the time of day are set, so firstday is the 1st of this month at midnight.
        cal[Calendar.DATE] = 1
        cal.toStartOfDay()
        var firstDay = cal.time
        firstday = sdf.format(firstDay)

        // end of the range: second day of the next month
        val cal1 = Calendar.getInstance()
        // Worked: on any day of month M, cal1 moves to month M+1, then to its day 1, then to day
        // 2. It keeps the present time of day because nothing resets it. From December, the month
        // add rolls into January of the next year.
        cal1.add(Calendar.MONTH, 1)
        cal1[Calendar.DATE] = 1
        cal1.add(Calendar.DATE, 1)

        var lastDay = cal1.time
        lastday = sdf.format(lastDay)
        monthly = findViewById<View>(R.id.monthly) as Button
        monthly!!.setOnClickListener {
            val monthly = Intent(this, Monthlyapp::class.java)
            // If no array reply has arrived yet, json1 is null and the extra carries the text
            // "null".
            monthly.putExtra("det", json1.toString())
            startActivity(monthly)
        }
        daily = findViewById<View>(R.id.daily) as Button
        daily!!.setOnClickListener {
            val monthly = Intent(this, Dailyapp::class.java)
            monthly.putExtra("det", json1.toString())
            startActivity(monthly)
        }
        allappointments = findViewById<View>(R.id.allappointments) as Button
        allappointments!!.setOnClickListener {
            val intent1 = Intent(this, Listappointments::class.java)
            startActivity(intent1)
        }
        allevents = findViewById<View>(R.id.allevents) as Button
        allevents!!.setOnClickListener {
            val intent1 = Intent(this, List_Events::class.java)
            startActivity(intent1)
        }
        googlecalendarsync = findViewById<View>(R.id.googlecalendarsync) as Button
        googlecalendarsync!!.setOnClickListener {
            val intent1 = Intent(this, Googlec_Sync::class.java)
            startActivity(intent1)
        }
        icalendardownload = findViewById<View>(R.id.icalendardownload) as Button
        icalendardownload!!.setOnClickListener {
            val intent1 = Intent(this, Ical_Download::class.java)
            startActivity(intent1)
        }
        exportappointments = findViewById<View>(R.id.exportappointments) as Button
        exportappointments!!.setOnClickListener {
            val i = Intent(this, Appointment_report::class.java)
            i.putExtra("Title", "Appointment ")
            // The report screen receives its endpoint path and result name as extras instead of
            // using EMPLOYEE_SERVICE_URI.
            i.putExtra("URLname", "/report.svc/contractreport")
            i.putExtra("methodname", "contractreportResult")
            startActivity(i)
        }
    }
    override fun onDestroy() {
        // Cancelling before super stops the collector from calling doInBackground or
        // backgroundcolor on a destroyed activity.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Picks one of four named themes and applies it to three groups: the title bar rel, the body
     * backcolor and all seven buttons. Any other value, including null, leaves every background as
     * the layout set it. The !! on each view means it must run after onCreate has found them.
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
        if (colorfeatures == "blue") {
            monthly!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            daily!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            allappointments!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            allevents!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            googlecalendarsync!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            icalendardownload!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
            exportappointments!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonblue, null)
        } else if (colorfeatures == "orange") {
            monthly!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            daily!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            allappointments!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            allevents!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            googlecalendarsync!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            icalendardownload!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
            exportappointments!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonorange, null)
        } else if (colorfeatures == "green") {
            monthly!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            daily!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            allappointments!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            allevents!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            googlecalendarsync!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            icalendardownload!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
            exportappointments!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttongreen, null)
        } else if (colorfeatures == "teal") {
            monthly!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            daily!!.background = ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            allappointments!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            allevents!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            googlecalendarsync!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            icalendardownload!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
            exportappointments!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.buttonteal, null)
        }
    }

    /**
     * Opens MainActivity with Goback set to "true" and finishes this activity, so it is removed
     * rather than left behind the new screen.
     */
    fun Back(v: View?) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("Goback", "true")
        startActivity(intent)
        finish()
    }

    /**
     * Builds the request body from vendorid, stafid, firstday and lastday, then shows the loading
     * dialog on the main thread. It sends the body with token and key through httpclass on the IO
     * dispatcher. The reply's first JSON value decides the handling: an object sets str and
     * status, and an array sets json1 and str. onPostExecute then closes the dialog on the main
     * thread.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val employeeObj = JSONObject()
                    employeeObj.put("venid", vendorid)
                    employeeObj.put("staffid", stafid)
                    employeeObj.put("fromtime", firstday)
                    employeeObj.put("totime", lastday)
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    var response: Any? = null
                    val http = httpclass()
                    response = http.httpclass(
                        this@Appointments,
                        employeeObj.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(response)
                    try {
                        // nextValue reads only the leading value to learn its type, and the full
                        // text is then parsed again into the matching class. A reply that is
                        // neither, or is malformed, throws into the catch below and leaves json1,
                        // str and status as they were.
                        val json = JSONTokener(response).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(response)
                            // An object reply without a "status" key throws here, after str has
                            // already been replaced.
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            json1 = JSONArray(response)
                            Log.w("TAG", "Json value :" + json1)
                            // Worked: for a reply of two objects, the loop ends with str holding
                            // the second one; an empty array leaves str as it was.
                            for (x in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(x)
                            }
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Reached whether or not the parse threw, so the dialog started above is also
                    // closed on those paths.
                    withContext(Dispatchers.Main) {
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
     * Only closes the loading dialog, since the reply data is already stored in the fields by this
     * point.
     */
    fun onPostExecute() {
        loading.stopLoading()
    }

    companion object {
        private const val TAG = "Appointments"
    }
}
