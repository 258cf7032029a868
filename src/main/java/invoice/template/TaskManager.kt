/*
 * Runs the task-manager menu screen: it loads the stored user session, themes the screen from a
 * colour setting, fetches the current month's task calendar and opens other screens from its five
 * buttons. onCreate collects user details from UserSessionManager on the IO dispatcher and stores
 * the ids, token and key in fields. For each emission it resolves the colour, then on the main
 * thread calls backgroundcolor and doInBackground. doInBackground posts the vendor, staff and
 * month bounds, which onCreate computes into firstday and lastday. An array reply is kept in
 * json1, and the monthly button forwards it as a string.
 */
package invoice.template

import android.annotation.SuppressLint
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

class TaskManager : FragmentActivity() {
    var task: Button? = null
    var monthly_view: Button? = null
    var team: Button? = null
    var projects: Button? = null
    var dashboard: Button? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    /**
     * Only "blue", "orange", "green" and "teal" change anything in backgroundcolor; null or any
     * other value leaves the layout's own backgrounds in place.
     */
    var colorfeatures: String? = null
    private val name = "TaskManager Screen"
    var vendorid: String? = null
    var loginuser: String? = null
    var token: String? = null
    var stafid: String? = null
    var permission: String? = null
    var status: String? = null
    var key: String? = null
    /**
     * firstday and lastday are strings made by sdf and are sent as fromtime and totime, so the
     * server receives this exact text pattern.
     */
    var firstday: String? = null
    var lastday: String? = null
    /**
     * Stays null until a response parses as a JSON array; the monthly button checks it before
     * forwarding.
     */
    var json1: JSONArray? = null;
    /**
     * hh is the 12-hour clock, so midnight prints as 12:00:00 with an AM marker. Locale.US keeps
     * the AM/PM text the same on every device language.
     */
    var sdf: DateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US)
    var loading = LoadingDialog(this)
    var session: UserSessionManager? = null
    var URL: String =globalclass.domainURL
    @JvmField
    val EMPLOYEE_SERVICE_URI: String =URL+"/task/gettaskcalendar"
    private var sessionJob: Job? = null
    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_manager)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The job is kept so onDestroy can stop the collection; the session read runs on the IO
        // dispatcher rather than the main thread.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Every value the flow emits reruns this whole block, so a later session change
                // stores new credentials, re-themes the screen and sends the calendar request
                // again.
                session!!.getuserDetails().collect {
                    vendorid = it[UserSessionManager.KEY_ID.toString()].toString()
                    loginuser = it[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = it[UserSessionManager.key.toString()].toString()
                    token = it[UserSessionManager.Token_ID.toString()].toString()
                    stafid = it[UserSessionManager.KEY_sno.toString()].toString()
                    permission = it[UserSessionManager.KEY_PER.toString()].toString()
                    val colorfea = it[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    val color = it[UserSessionManager.KEY_color.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // If colorfea is not a valid JSON object, the exception is caught and
                            // colorfeatures keeps its earlier value, which is null on the first
                            // pass, so no theme is applied.
                            val jsonObject = JSONObject(colorfea)
                            // If the key exists, retrieve its value
                            colorfeatures = if (jsonObject.has("TaskManager")) {
                                jsonObject.getString("TaskManager")
                            } else {
                                // If not, use default value from KEY_color
                                color
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // This main-thread block cannot run until the current onCreate call
                        // returns, so the views looked up below are already bound when
                        // backgroundcolor dereferences them.
                        backgroundcolor()
                        doInBackground()
                    }
                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        task = findViewById<View>(R.id.task) as Button
        monthly_view = findViewById<View>(R.id.monthly_view) as Button
        team = findViewById<View>(R.id.team) as Button
        projects = findViewById<View>(R.id.projects) as Button
        dashboard = findViewById<View>(R.id.dashboard) as Button
        task!!.setOnClickListener {
            val intent = Intent(this@TaskManager, All_Task::class.java)
            startActivity(intent)
        }
        monthly_view!!.setOnClickListener {
            // Before any array has arrived, the monthly screen still opens, but with an empty
            // "det" string instead of JSON text.
            if (json1 != null) {
                val intent = Intent(this@TaskManager, taskmanager_monthly::class.java)
                intent.putExtra("det", json1.toString())
                startActivity(intent)
            } else {
                val intent = Intent(this@TaskManager, taskmanager_monthly::class.java)
                intent.putExtra("det", "")
                startActivity(intent)
            }
        }
       team!!.setOnClickListener {
            val intent3 = Intent(this@TaskManager, Staff::class.java)
            startActivity(intent3)

        }
        projects!!.setOnClickListener {
            val intent = Intent(this@TaskManager, Projects::class.java)
            intent.putExtra("type","main")
            startActivity(intent)
        }
        dashboard!!.setOnClickListener {

            val intent6 = Intent(this@TaskManager, Taskmanager_Dashboard::class.java)
            startActivity(intent6)

        }
        // The day and the time of day are reset, so this bound starts at midnight; the last day
        // below ends at 11:59:59 PM.
        val calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar.toStartOfDay()
        val firstDayOfMonth = calendar.time
        firstday = sdf.format(firstDayOfMonth)

        val cal1 = Calendar.getInstance()
        // The last day is found by moving to next month, setting day 1, then stepping back one
        // day; in a 30-day month this lands on day 30. Setting day 1 after adding the month also
        // keeps a day-31 start from being clamped into the wrong result.
        cal1.add(Calendar.MONTH, 1)
        cal1[Calendar.DAY_OF_MONTH] = 1
        cal1.add(Calendar.DAY_OF_MONTH, -1)
        cal1.toEndOfDay()
        val lastDayOfMonth = cal1.time
        lastday = sdf.format(lastDayOfMonth)


    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationblue, null));

        } else if (colorfeatures == "orange") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationorange, null));

        } else if (colorfeatures == "green") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationgreen, null));

        } else if (colorfeatures == "teal") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationteal, null));

        }
        if (colorfeatures == "blue") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundblue, null));

        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundorange, null));

        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundgreen, null));

        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundteal, null));

        }

        // All five buttons receive the same drawable. A colour value matched here but not above
        // cannot occur, because all three chains test the same four strings.
        if (colorfeatures == "blue") {
            task!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null));
            monthly_view!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null));
            team!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null));
            projects!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null));
            dashboard!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null));
        } else if (colorfeatures == "orange") {
            task!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null));
            monthly_view!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null));
            team!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null));
            projects!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null));
            dashboard!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null));
        } else if (colorfeatures == "green") {
            task!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null));
            monthly_view!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null));
            team!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null));
            projects!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null));
            dashboard!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null));
        } else if (colorfeatures == "teal") {
            task!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null));
            monthly_view!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null));
            team!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null));
            projects!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null));
            dashboard!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null));
        }


    }


    override fun onDestroy() {
        // The session collection is cancelled before the activity is torn down, so no later
        // emission calls backgroundcolor or doInBackground on a destroyed screen.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Opens MainActivity with "Goback" set to "true" and then finishes this activity, so this
     * screen is not kept beneath it.
     */
    fun Back(v: View?) {
        val intent = Intent(this@TaskManager, MainActivity::class.java)
        intent.putExtra("Goback", "true")
        startActivity(intent)
        finish()
    }


    /**
     * Sends one calendar request per call and stores the parsed reply in status or json1. The
     * loading indicator is shown at the start and hidden at the end by onPostExecute.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // The loading indicator is a UI change, so it is shown on the main dispatcher
                    // even though the request runs on IO.
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }

                    // The request body carries the vendor id, the staff id and the month bounds.
                    // If session collection has not set a field yet, that field is put as null.
                    val jsonObject = JSONObject()
                    jsonObject.put("venid", vendorid)
                    jsonObject.put("staffid", stafid)
                    jsonObject.put("fromtime", firstday)
                    jsonObject.put("totime", lastday)
                    val httpc = httpclass()
                    val result = httpc.httpclass(
                        this@TaskManager,
                        jsonObject.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(result)
                    try {
                        // The first token decides the branch: an object reply stores its "status"
                        // string, and an array reply replaces json1. Any other value changes
                        // neither field.
                        val `object` = JSONTokener(result).nextValue()
                        if (`object` is JSONObject) {
                            val jsonObject = JSONObject(result)
                            status = jsonObject.getString("status").toString()
                        } else if (`object` is JSONArray) {
                            json1 = JSONArray(result)
                            Log.w("TAG", "Json value :$json1")
                        }
                    } catch (e: Exception) {
                        // On a parse failure the indicator is hidden here, and onPostExecute below
                        // still runs and hides it again.
                        e.printStackTrace()
                        loading.stopLoading()
                    }
                    // Code to execute on the main thread after background code finishes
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

    /**
     * Only hides the loading indicator. json1 is not pushed to any view here; it is read only when
     * the monthly button is pressed.
     */
    fun onPostExecute(
    ) {
        loading.stopLoading()
    }
}
