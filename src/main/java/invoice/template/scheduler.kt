/*
 * Shows a work-schedule screen that loads the current month's entries for the signed-in user and
 * hands them to monthly or daily views. onCreate starts collecting stored session details on a
 * background thread, and each emission fills the id, token and permission fields. It then themes
 * the views and calls doInBackground, which posts the month range and those fields to the schedule
 * endpoint. A JSON array reply is kept in json1 and passed as the "det" extra when either view
 * button is tapped. The loading dialog is shown while session data and the server reply are
 * awaited, and onPostExecute hides it.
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
import java.util.Locale
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class scheduler : FragmentActivity() {
    private val name = "scheduler Screen"
    var URL: String = globalclass.domainURL
    /**
     * Built once when the activity is constructed, from the domain URL read at that moment.
     */
    private val EMPLOYEE_SERVICE_URI = "$URL/scheduler/getschedule"

    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var monthly_view: Button? = null
    var daily_view: Button? = null

    var key: String? = null
    var vendorid: String? = null
    var loginuser: String? = null
    var stafid: String? = null
    var token: String? = null

    var session: UserSessionManager? = null

    /**
     * Holds the last schedule array returned by the server; it stays null until a request succeeds
     * with an array reply.
     */
    var json1: JSONArray? = null
    /**
     * The pattern uses 12-hour "hh" with an "a" AM/PM marker, so midnight formats as "12:00:00
     * AM", and firstday and lastday are sent to the server in this form.
     */
    var sdf: DateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US)
    var permission: String? = null
    var firstday: String? = null
    var lastday: String? = null
    var status: String? = null
    var colorfeatures: String? = null
    /**
     * Created with the activity itself as its argument, before onCreate runs.
     */
    var loading = LoadingDialog(this@scheduler)

    private var sessionJob: Job? = null
    override fun onDestroy() {
        // Cancelling stops the session collection; fetch coroutines started by doInBackground are
        // not held here.
        sessionJob?.cancel()
        super.onDestroy()
    }

    @OptIn(DelicateCoroutinesApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scheduler)

        session = UserSessionManager(applicationContext)
        loading.startLoading()

        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Every value the session flow emits repeats this block, so each emission triggers
                // another theme pass and another schedule request.
                session!!.getuserDetails().collect { userdet ->

                    vendorid = userdet[UserSessionManager.KEY_ID.toString()].toString()
                    loginuser = userdet[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = userdet[UserSessionManager.key.toString()].toString()
                    token = userdet[UserSessionManager.Token_ID.toString()].toString()
                    stafid = userdet[UserSessionManager.KEY_sno.toString()].toString()
                    permission = userdet[UserSessionManager.KEY_PER.toString()].toString()
                    val colorfea =
                        userdet[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    val color = userdet[UserSessionManager.KEY_color.toString()].toString()

                    loading.stopLoading()

                    // Dispatchers.Main posts this block to the main looper, so it runs only after
                    // onCreate has returned, when the views, firstday and lastday have already
                    // been assigned.
                    withContext(Dispatchers.Main) {

                        try {
                            val columnjson = JSONObject(colorfea)
                            // A "WorkScheduler" entry in the color-feature JSON overrides the
                            // general color for this screen. If parsing fails, colorfeatures keeps
                            // its previous value, and while it is null backgroundcolor leaves the
                            // layout's default backgrounds.
                            colorfeatures =
                                if (columnjson.has("WorkScheduler")) columnjson.getString("WorkScheduler") else color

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
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        monthly_view = findViewById<View>(R.id.monthly_view) as Button
        daily_view = findViewById<View>(R.id.daily_view) as Button

        monthly_view!!.setOnClickListener {
            val intent = Intent(this@scheduler, scheduler_monthly::class.java)
            // If no array reply has arrived yet, json1 is null and Kotlin's nullable toString
            // sends the text "null" as the extra.
            intent.putExtra("det", json1.toString())
            startActivity(intent)
        }

        daily_view!!.setOnClickListener {
            val intent = Intent(this@scheduler, schedule_daily::class.java)
            intent.putExtra("det", json1.toString())
            startActivity(intent)
        }

        val calendar1 = Calendar.getInstance()
        // The day is set to the 1st and the time to midnight.
        calendar1[Calendar.DAY_OF_MONTH] = 1
        calendar1.toStartOfDay()
        val date = calendar1.time
        firstday = sdf.format(date)

        // Last day of the current month: first day of next month minus one day
        val calendar2 = Calendar.getInstance()
        // Example: on 17-02-2024 this moves to March, day 1 gives 01-03-2024, and minus one day
        // gives 29-02-2024. In December the month rolls into January of the next year, so the
        // result is 31 December.
        calendar2.add(Calendar.MONTH, 1)
        calendar2[Calendar.DAY_OF_MONTH] = 1
        calendar2.add(Calendar.DATE, -1)
        calendar2.toEndOfDay()
        val date2 = calendar2.time
        lastday = sdf.format(date2)
    }

    /**
     * Applies the same color choice to the header, both buttons and the page background. Only
     * "blue", "orange", "green" and "teal" match, and any other value leaves each view unchanged.
     */
    private fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationblue, null
            )
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationorange, null
            )
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen, null
            )
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationteal, null
            )
        }
        if (colorfeatures == "blue") {
            monthly_view!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.buttonblue, null
            )
            daily_view!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.buttonblue, null
            )
        } else if (colorfeatures == "orange") {
            monthly_view!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.buttonorange, null
            )
            daily_view!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.buttonorange, null
            )
        } else if (colorfeatures == "green") {
            monthly_view!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.buttongreen, null
            )
            daily_view!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.buttongreen, null
            )
        } else if (colorfeatures == "teal") {
            monthly_view!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.buttonteal, null
            )
            daily_view!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.buttonteal, null
            )
        }
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundblue, null
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundorange, null
            )
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundgreen, null
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundteal, null
            )
        }
    }

    /**
     * Opens workscheduler and finishes this screen, so that going back does not return here.
     */
    fun Back(v: View?) {
        startActivity(Intent(this@scheduler, workscheduler::class.java))
        finish()
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // The dialog must be shown on the main thread, so this hops there before the
                    // network work continues on the IO thread.
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }

                    val jsondata = JSONObject()
                    jsondata.put("venid", vendorid)
                    jsondata.put("staffid", stafid)
                    jsondata.put("permission", permission)
                    // The range runs from the first day of the current month at the start of the
                    // day to its last day at the end of the day, both as computed in onCreate.
                    jsondata.put("fromtime", firstday)
                    jsondata.put("totime", lastday)

                    val json_string = httpclass().httpclass(
                        this@scheduler,
                        jsondata.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(json_string)
                    try {
                        // nextValue reads only the first token to decide the reply's shape, and
                        // the full text is then parsed again as that type.
                        val jsonValue = JSONTokener(json_string).nextValue()
                        if (jsonValue is JSONObject) {
                            val mainObject = JSONObject(json_string)
                            // An object reply is read only for its "status" string; json1 is left
                            // as it was.
                            status = mainObject.getString("status").toString()

                        } else if (jsonValue is JSONArray) {
                            json1 = JSONArray(json_string)
                            Log.w("TAG", "Json value :$json1")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Parse failures stop the dialog here, and execution still falls through
                        // to onPostExecute below.
                        loading.stopLoading()
                    }
                    withContext(Dispatchers.Main) {
                        // Runs whether or not the reply parsed, so the dialog is closed on every
                        // path that reaches this point.
                        this@scheduler.onPostExecute()
                    }
                }
            }
        } catch (ex: Exception) {
            // This catches only errors thrown while launching. Exceptions inside the coroutine are
            // not seen here.
            ex.printStackTrace()
            loading.stopLoading()
        }
    }

    fun onPostExecute() {
        loading.stopLoading()
    }
}
