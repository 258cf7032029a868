/*
 * Shows today's shift schedule in a themed list screen. On creation the activity reads the stored
 * session as a flow and, on the main thread, picks a colour theme and starts a network fetch. The
 * fetch posts a one-day-either-side time window to the scheduler endpoint and keeps only "Shift"
 * rows that start today, appending them to the shared list. Then onPostExecute either shows the
 * empty-state layout or binds that list to the nested TimeoffAdapter. The session values and the
 * list are activity fields written by the coroutines and read later on the main thread.
 */
package invoice.template

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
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

class workscheduler_Dashboard : FragmentActivity() {
    var URL  = globalclass.domainURL
    /**
     * Built once, when the activity is constructed, from globalclass.domainURL.
     */
    private val EMPLOYEE_SERVICE_URI = "$URL/scheduler/getschedule"

    /**
     * These four views stay null until onCreate looks them up, so code that touches them must run
     * after that.
     */
    var rel : RelativeLayout? = null
    var backcolor : RelativeLayout? = null
    var recycle : RecyclerView? = null
    var nodata : RelativeLayout? = null

    /**
     * Filled from the session flow; each is the toString of the map entry, so a missing key
     * becomes the text "null".
     */
    var vendorid: String? = null
    var key:String? = null
    var token:String? = null
    var loginuser:String? = null
    var stafid : String? = null
    var permission : String? = null
    var clientid : String? = null

    /**
     * Theme name chosen in onCreate; backgroundcolor reacts only to blue, orange, green or teal.
     */
    var colorfeatures : String? = null
    var session : UserSessionManager? = null

    var client : String = ""
    /**
     * Holds the "status" field when the server answers with a JSON object and not an array.
     */
    var status : String = ""

    var json1: JSONArray? = null

    /**
     * Rows built by doInBackground. Nothing in this class clears it, so every fetch appends to
     * what earlier fetches added.
     */
    var list = ArrayList<listtime_adapter>()
    var adapter: TimeoffAdapter? = null

    /**
     * Created with this activity when the activity object is constructed, before onCreate runs.
     */
    var loading = LoadingDialog(this@workscheduler_Dashboard)


    /**
     * Only the session collection is kept here; the fetch launched by doInBackground is not
     * stored, so onDestroy does not cancel it.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * The views are looked up after the coroutine is launched. This still works because the Main
     * block inside it is queued on the main thread, which is busy until onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.workscheduler__dashboard)

        session = UserSessionManager(applicationContext)

        loading.startLoading()

        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {

                // Every value the flow emits runs the whole block again, including a new theme
                // pass and a new fetch.
                session !!.getuserDetails()
                    .collect { value: HashMap<String, String> ->

                        vendorid = value[UserSessionManager.KEY_ID.toString()].toString()
                        loginuser = value[UserSessionManager.KEY_loginuser.toString()].toString()
                        key = value[UserSessionManager.key.toString()].toString()
                        token = value[UserSessionManager.Token_ID.toString()].toString()
                        stafid = value[UserSessionManager.KEY_sno.toString()].toString()
                        permission = value[UserSessionManager.KEY_PER.toString()].toString()
                        clientid = value[UserSessionManager.KEY_clientid.toString()].toString()
                        loginuser = value[UserSessionManager.KEY_loginuser.toString()].toString()
                        val colorfeatures1 = value[UserSessionManager.KEY_colorfeatures.toString()].toString()
                        val colorfeatures2 = value[UserSessionManager.KEY_color.toString()].toString()

                        loading.stopLoading()

                        // The theme and fetch steps touch views, so they run on the main thread.
                        withContext(Dispatchers.Main) {
                            val values: JSONObject
                            try {
                                // KEY_colorfeatures is read as a JSON object, and its
                                // WorkScheduler entry wins over KEY_color. If parsing fails,
                                // colorfeatures keeps its earlier value, which is null on the
                                // first pass, and backgroundcolor then changes nothing.
                                values = JSONObject(colorfeatures1)
                                colorfeatures = if (values.has("WorkScheduler")) {
                                    values.getString("WorkScheduler")
                                } else {
                                    colorfeatures2
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            backgroundcolor()
                            doInBackground()

                        }
                    }
            }
        }

        // Casts throw if the layout lacks any of these ids or holds another view type there.
        rel  = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor  = findViewById<View>(R.id.backcolor) as RelativeLayout
        recycle  = findViewById<View>(R.id.recycle) as RecyclerView
        nodata  = findViewById<View>(R.id.nodata) as RelativeLayout

        // Default vertical list.
        val manager = LinearLayoutManager(this)
        recycle !!.layoutManager = manager


    }


    /**
     * Two separate chains set the header (rel) and the page background (backcolor). For any name
     * other than the four listed, both keep the backgrounds set in the layout XML.
     */
    private fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel !!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel !!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel !!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel !!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationteal, null)
        }

        if (colorfeatures == "blue") {
            backcolor !!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor !!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor !!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor !!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundteal, null)
        }
    }


    /**
     * Opens the workscheduler activity and finishes this one, so pressing back there does not come
     * back here.
     */
    fun Back(v: View) {
        val returnIntent = Intent(this, workscheduler::class.java)
        startActivity(returnIntent)
        finish()
    }


    /**
     * Fetches the schedule on an IO coroutine, filters it into list, then calls onPostExecute on
     * the main thread. It relies on the session fields already being set by onCreate's collector.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }

                    // 12-hour clock with an AM/PM marker, in Locale.US so the marker is always the
                    // English AM or PM.
                    val sdff = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US)

                    val cal1 = Calendar.getInstance()
                    // totime is now plus one day and fromtime is now minus one day, both at the
                    // current clock time. Run at 03:15:00 PM, both end at "03:15:00 PM" with dates
                    // one day apart.
                    cal1.add(Calendar.DATE, +1)
                    val swipe_time = sdff.format(cal1.time)

                    val tom = Calendar.getInstance()
                    tom.add(Calendar.DATE, -1)
                    val swipe_time1 = sdff.format(tom.time)


                    // Request body fields expected by the getschedule endpoint.
                    val job = JSONObject()
                    job.put("venid", vendorid)
                    job.put("permission", permission)
                    job.put("staffid", stafid)
                    job.put("fromtime", swipe_time1)
                    job.put("totime", swipe_time)

                    val OBJ = httpclass().httpclass(
                        this@workscheduler_Dashboard,
                        job.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(OBJ.toString())

                    try {
                        // Peeks at the first value to tell an object reply (status only, no rows)
                        // from an array of schedule rows.
                        val jsonReader = JSONTokener(OBJ.toString()).nextValue()

                        if (jsonReader is JSONObject) {
                            val jsnobject = JSONObject(OBJ.toString())
                            status = jsnobject.getString("status").toString()

                        } else if (jsonReader is JSONArray) {
                            json1 = JSONArray(OBJ.toString())
                            Log.w("TAG", "Json value :$json1")

                            for (j in 0 until json1 !!.length()) {
                                val jsonObject = json1 !!.getJSONObject(j)
                                val schedulesday = jsonObject.getString("schedule_starttime")
                                val scheduledate = schedulesday.split(" ".toRegex()).toTypedArray()
                                // Today's date in the default locale, in the same day-month-year
                                // pattern as the first token of schedule_starttime.
                                val systemdate = SimpleDateFormat("dd-MM-yyyy").format(Date()).toString()
                                if (jsonObject.getString("scheduletype") == "Shift") {
                                    // A row is kept only when it is a Shift and its start date
                                    // text equals today's date exactly.
                                    if (scheduledate[0] == systemdate) {

                                        val schedule_starttime = jsonObject.getString("schedule_starttime")
                                        val schedule_starttime_split = schedule_starttime.split(" ".toRegex())
                                            .toTypedArray()
                                        // Uses the second and third space-separated tokens. A
                                        // start of "<date> 09:00:00 AM" gives from = "09:00:00
                                        // AM". Fewer than three tokens throws, and the catch below
                                        // ends the loop.
                                        val from = schedule_starttime_split[1] + " " + schedule_starttime_split[2]

                                        val schedule_endtime = jsonObject.getString("schedule_endtime")
                                        val schedule_endtime_split = schedule_endtime.split(" ".toRegex())
                                            .toTypedArray()
                                        val to = schedule_endtime_split[1] + " " + schedule_endtime_split[2]

                                        val data = listtime_adapter()

                                        data.employee_name = jsonObject.getString("employeename")
                                        data._status = jsonObject.getString("position")
                                        data.from_time = from
                                        data.to_time = to

                                        list.add(data)
                                    }
                                }
                            }

                        }
                    } catch (e: Exception) {
                        // Rows added before the failure stay in list, and onPostExecute still runs
                        // afterwards.
                        e.printStackTrace()
                        loading.stopLoading()
                    }

                    // The result is applied on the main thread whether parsing succeeded or not.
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
     * Only shows nodata when list is empty. It never hides nodata again, and each call builds a
     * new adapter over the same list.
     */
    fun onPostExecute() {
        loading.stopLoading()

        if (list.isEmpty()) {
            nodata !!.visibility = View.VISIBLE
        } else {
            adapter = TimeoffAdapter(this@workscheduler_Dashboard, list)
            recycle!!.adapter = adapter

        }
    }

    /**
     * Binds listtime_adapter rows to timeoff_adapter item views; getItemCount follows the list
     * size, so the list must not change without the adapter being told.
     */
    inner class TimeoffAdapter(var context: Context, var list: ArrayList<listtime_adapter>) : RecyclerView.Adapter<TimeoffAdapter.viewholder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewholder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.timeoff_adapter, parent, false)

            // Return a new holder instance
            return viewholder(itemView)
        }

        /**
         * Start and end show the time strings built in doInBackground. The labels are fixed text
         * set on every bind.
         */
        override fun onBindViewHolder(holder: viewholder, position: Int) {
            val item = list[position]
            holder.employee_name.text = item.getEmployee_name1()
            holder.txt_status.text = item.get_status1()
            holder.txt_date_value.text = item.getFrom_time1()
            holder.txt_time_value.text = item.getTo_time1()
            holder.txt_date.text = "Start   : "
            holder.txt_time.text = "End     : "
            holder.tx2.text = "Position : "

        }

        override fun getItemCount(): Int {
            return list.size
        }


        /**
         * Looks up each child view once per item view so binding does not search again. tx1 is
         * found but never set in onBindViewHolder.
         */
        inner class viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var employee_name  = itemView.findViewById<View>(R.id.employee_name) as TextView
            var txt_status  = itemView.findViewById<View>(R.id.status) as TextView
            var txt_date  = itemView.findViewById<View>(R.id.txt_date) as TextView
            var txt_date_value  = itemView.findViewById<View>(R.id.txt_date_value) as TextView
            var txt_time  = itemView.findViewById<View>(R.id.txt_time) as TextView
            var txt_time_value  = itemView.findViewById<View>(R.id.txt_time_value) as TextView
            var tx1  = itemView.findViewById<View>(R.id.tx1) as TextView

            var tx2  = itemView.findViewById<View>(R.id.tx2) as TextView
        }
    }
}
