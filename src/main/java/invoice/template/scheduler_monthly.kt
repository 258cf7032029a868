/*
 * Shows a month of work schedules on a calendar, with a list of the entries for one chosen day,
 * and lets the user add, edit and delete entries. onCreate reads the user session in a coroutine
 * to theme the screen. It then builds the first list from the JSON array in the det extra, keeping
 * only today's entries. Picking a day refilters the loaded array locally, while changing month
 * computes a new date range and doInBackground fetches that month, after which onPostExecute
 * redraws the list and calendar on the main thread. A delete goes through doInBackground2 and
 * reloads the month on success.
 */
package invoice.template

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.imanoweb.calendarview.CalendarListener
import com.imanoweb.calendarview.CustomCalendarView
import com.imanoweb.calendarview.DayDecorator
import com.imanoweb.calendarview.DayView
import java.text.DateFormat
import java.text.ParseException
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

/**
 * The fields are shared by the session coroutine, the calendar callbacks and the fetch coroutines.
 * Across the shown code, the display lists are only changed on the main thread, where the adapter
 * and decorator read them.
 */
class scheduler_monthly : FragmentActivity() {
    var session: UserSessionManager? = null
    /**
     * Each emission of the session flow fills vendorid, loginuser, key, token, stafid and
     * permission. A missing map entry becomes the text null through toString.
     */
    var vendorid: String? = null
    var loginuser: String? = null
    var key: String? = null
    var token: String? = null
    var stime2: String? = null
    var status: String? = null
    /**
     * Set from the delete reply; onPostExecute2 compares it with success.
     */
    var status1: String? = null
    var permission: String? = null
    var obj: JSONObject? = null
    var stafid: String? = null
    var colorfeatures: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var calendarView: CustomCalendarView? = null
    /**
     * Start of the month last reported by onMonthChanged. It stays null until the first month
     * change, so onPostExecute falls back to currentCalendar.
     */
    var month: Calendar? = null
    var decorators: ArrayList<DayDecorator>? = null
    var nodata: RelativeLayout? = null

    var recyclerView: RecyclerView? = null
    var adapters: myAdapters? = null
    var appid: String? = null
    private val name = "scheduler Screen"
    /**
     * Formats the fromtime and totime bounds sent to the server.
     */
    var sdf: DateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US)
    var firstday: String? = null
    var lastday: String? = null
    /**
     * Day key pattern. currentdate, str6 and the decorator all use dd-MM-yyyy, so plain string
     * equality matches days.
     */
    var format: DateFormat = SimpleDateFormat("dd-MM-yyyy")
    /**
     * The day last selected, which is passed to refreshCalendar.
     */
    var currentCalendar = Calendar.getInstance(Locale.getDefault())


    /**
     * Parallel display lists: str5 holds name labels, str3 time ranges and str7 appids for the
     * entries on currentdate. A row index in the adapter indexes all three lists and json1.
     */
    var str5 = arrayListOf<String>()
    var str3 = arrayListOf<String>()
    var str7 = arrayListOf<String>()

    /**
     * Raw objects for the shown rows in the same order; row clicks read them to open the editor.
     */
    var json1: JSONArray? = null
    /**
     * Every loaded entry, from the extra or the last month fetch. Day selection filters it without
     * a network call.
     */
    var jsonArray: JSONArray? = null
    var str: JSONObject? = null
    var str1: JSONObject? = null
    var str2: JSONObject? = null

    var URL: String = globalclass.domainURL
    /**
     * Both endpoints are built at construction from globalclass.domainURL.
     */
    private val EMPLOYEE_SERVICE_URI = "$URL/scheduler/getschedule"
    private val EMPLOYEE_SERVICE_URI2 = "$URL/scheduler/deleteschedule"

    var loading: LoadingDialog = LoadingDialog(this)

    private var sessionJob: Job? = null
    /**
     * Cancelling the session collector stops it from updating fields or the theme after the
     * activity is gone.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    @SuppressLint("SuspiciousIndentation", "SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scheduler_monthly)

        // Assigned from each emission before any read.
        lateinit var has: HashMap<String, String>

        session = UserSessionManager(applicationContext)
        loading.startLoading()

        // Collects the session flow on IO. Each emission refreshes the credentials and hides the
        // loader, then switches to the main thread to pick and apply the theme colour. The
        // collector runs until the flow ends or onDestroy cancels it.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {
                    has = it
                    vendorid = has[UserSessionManager.KEY_ID.toString()].toString()
                    loginuser = has[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = has[UserSessionManager.key.toString()].toString()
                    token = has[UserSessionManager.Token_ID.toString()].toString()
                    stafid = has[UserSessionManager.KEY_sno.toString()].toString()
                    permission = has[UserSessionManager.KEY_PER.toString()].toString()
                    val colorfea = has[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    val color = has[UserSessionManager.KEY_color.toString()].toString()
                    loading.stopLoading()

                    withContext(Dispatchers.Main) {
                        try {
                            // The colour-features JSON can name a colour per screen: the
                            // WorkScheduler entry wins, otherwise the general colour applies. If
                            // the text isn't valid JSON, colorfeatures keeps its earlier value and
                            // backgroundcolor still runs.
                            val obj = JSONObject(colorfea)
                            colorfeatures = if (obj.has("WorkScheduler")) {
                                obj.getString("WorkScheduler")
                            } else {
                                color
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                    }
                }
            }
        }





        // These lookups finish before backgroundcolor uses rel and backcolor. The coroutine's
        // main-thread block is posted to the main looper, which is busy running onCreate.
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        calendarView = findViewById(R.id.calendar_view)


        nodata = findViewById(R.id.nodata)
        recyclerView = findViewById<RecyclerView>(R.id.list)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        recyclerView!!.setLayoutManager(layoutManager)

        try {

            // det carries the schedule entries as a JSON array string. If it isn't a valid array,
            // the catch skips the rest of this block, so no adapter, range or decorators are set
            // here.
            val det = intent.getStringExtra("det")

            jsonArray = JSONArray(det)
            val currentDate = Calendar.getInstance().time
            // currentdate starts as today.
            currentdate = format.format(currentDate)
            json1 = JSONArray()
            for (i in 0 until jsonArray!!.length()) {
                str1 = jsonArray!!.getJSONObject(i)
                val stime = str1!!.getString("schedule_starttime").toString()
                // Each time is split on single spaces into date, clock and AM/PM tokens. For
                // example, a start ending 09:00:00 AM and an end ending 05:00:00 PM give
                // 09:00:00AM - 05:00:00PM, because the tokens are joined without a space.
                val timeParts = stime.split(" ".toRegex()).toTypedArray()

                stime2 = timeParts[0]
                // Every entry's date goes into str6, so the calendar greys all scheduled days, not
                // only today's.
                str6.add(stime2!!)


                // Only today's entries get rows. Each matching entry adds one item to every
                // parallel list in this block, which keeps their indexes aligned.
                if (currentdate == stime2) {
                    str5.add("Employee Name: " + str1!!.getString("employeename"))

                    str7.add(str1!!.getString("appid").toString())
                    val etime = str1!!.getString("schedule_endtime").toString()

                    val timeParts2 = etime.split(" ".toRegex()).toTypedArray()

                    str3.add(
                        timeParts[1] + timeParts[2] + " - " + timeParts2[1] + timeParts2[2]
                    )

                    json1!!.put(str1)


                }


            }

            if (str5!!.isEmpty()) {
                // INVISIBLE hides the empty-state view but keeps its layout space.
                nodata!!.setVisibility(View.VISIBLE)
            } else {
                nodata!!.setVisibility(View.INVISIBLE)
            }
            // The adapter holds these same list objects, which later steps clear and refill before
            // a new adapter is set.
            adapters = myAdapters(this@scheduler_monthly, str5, str3)
            recyclerView!!.setAdapter(adapters)
            // The range covers the current month. It starts on the 1st. For the end, step one
            // month ahead, set the 1st, then subtract one day, which gives the 30th in a 30-day
            // month. The range runs from midnight to 11:59:59 PM.
            val firstDateOfPreviousMonth = Calendar.getInstance()
            firstDateOfPreviousMonth.set(Calendar.DATE, 1)
            firstDateOfPreviousMonth.toStartOfDay()
            val selectedDate: Date = firstDateOfPreviousMonth.time
            firstday = sdf.format(selectedDate)
            val lastDateOfPreviousMonth = Calendar.getInstance()
            lastDateOfPreviousMonth.add(Calendar.MONTH, 1)
            lastDateOfPreviousMonth.set(Calendar.DATE, 1)
            lastDateOfPreviousMonth.add(Calendar.DATE, -1)
            lastDateOfPreviousMonth.toEndOfDay()
            val selectedDate2: Date = lastDateOfPreviousMonth.time
            lastday = sdf.format(selectedDate2)

            // A fresh decorator list is set before each refresh with currentCalendar.
            decorators = ArrayList()
            decorators!!.add(ColorDecorator())
            calendarView!!.setDecorators(decorators!!)
            calendarView!!.refreshCalendar(currentCalendar)


        } catch (e: JSONException) {
            e.printStackTrace()
        }


        calendarView!!.setCalendarListener(object : CalendarListener {
            override fun onDateSelected(date: Date) {

                // Stores the picked day so the refresh stays on it.
                currentCalendar = Calendar.getInstance()
                currentCalendar.time = date
                val sdf = SimpleDateFormat("EEEE")
                json1 = JSONArray()
                val formattedDate = sdf.format(date)
                if (formattedDate == "Sunday") {
                    // The holiday message is only informational; the day's entries are still
                    // listed below.
                    alertbox("Message", "Buissiness Holiday")
                }
                val sdf1 = SimpleDateFormat("dd-MM-yyyy")
                val formattedDate1 = sdf1.format(date)
                currentdate = formattedDate1

                // The three lists are cleared in place, and json1 was replaced with a new array
                // above.
                str5.clear()
                str3.clear()
                str7.clear()

                for (i in 0 until jsonArray!!.length()) {
                    try {
                        str1 = jsonArray!!.getJSONObject(i)

                        val stime = str1!!.getString("schedule_starttime").toString()

                        val d1: Date? = Date()
                        val formatter = sdf1
                        // parse reads a date from the start of the text and ignores the time after
                        // it. Reformatting therefore gives just the dd-MM-yyyy day of the start
                        // time. A start that doesn't begin with that pattern throws
                        // ParseException.
                        val dd1 = formatter.parse(stime)
                        val dd = formatter.format(dd1)

                        if (formattedDate1 == dd) {

                            json1!!.put(str1)

                            str5.add("Employee Name: " + str1!!.getString("employeename"))
                            str7.add(str1!!.getString("appid").toString())
                            val stime = str1!!.getString("schedule_starttime").toString()
                            val timeParts = stime.split(" ".toRegex()).toTypedArray()
                            val etime = str1!!.getString("schedule_endtime").toString()

                            val timeParts2 = etime.split(" ".toRegex()).toTypedArray()

                            str3.add(
                                timeParts[1] + timeParts[2] + " - " + timeParts2[1] + timeParts2[2]
                            )


                        }
                    } catch (e: JSONException) {
                        // A bad entry is logged and the loop goes on to the next one.
                        e.printStackTrace()
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }

                if (str5!!.isEmpty()) {
                    nodata!!.setVisibility(View.VISIBLE)
                } else {
                    nodata!!.setVisibility(View.INVISIBLE)
                }
                adapters = myAdapters(this@scheduler_monthly, str5, str3)
                recyclerView!!.setAdapter(adapters)
                decorators = ArrayList()
                decorators!!.add(ColorDecorator())
                calendarView!!.setDecorators(decorators!!)
                // Refreshing with the picked day keeps it visible and lets the decorator mark it.
                calendarView!!.refreshCalendar(currentCalendar)

            }

            override fun onMonthChanged(date: Date) {
                // Saved so onPostExecute refreshes at the new month instead of currentCalendar.
                month = Calendar.getInstance()
                month!!.time = date
                month!!.set(Calendar.DATE, 1)
                month!!.toStartOfDay()
                val selectedDate: Date = month!!.time
                firstday = sdf.format(selectedDate)

                // The end bound uses the same steps as onCreate but starts from the reported date.
                // For a date in February, adding a month, setting day 1 and stepping back one day
                // lands on the 28th or 29th.
                val lastDateOfMonth = Calendar.getInstance()
                lastDateOfMonth.time = date
                lastDateOfMonth.add(Calendar.MONTH, 1)
                lastDateOfMonth.set(Calendar.DATE, 1)
                lastDateOfMonth.add(Calendar.DATE, -1)
                lastDateOfMonth.toEndOfDay()
                val selectedDate1: Date = lastDateOfMonth.time
                lastday = sdf.format(selectedDate1)

                // The fetch replaces jsonArray and str6. The day list is refilled for currentdate,
                // which this callback leaves unchanged, so it can lie outside the new month and
                // give an empty list.
                doInBackground()

            }
        })
    }

    /**
     * Maps four colour names to matching navigation and background drawables. Any other value,
     * including null, leaves both backgrounds as the layout set them.
     */
    internal fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null))
        } else if (colorfeatures == "orange") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null))
        } else if (colorfeatures == "green") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null))
        } else if (colorfeatures == "teal") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null))
        }

        if (colorfeatures == "blue") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null))
        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null))
        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null))
        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null))
        }
    }

    /**
     * Options are matched by their text, so the array labels and the when branches must stay
     * identical. Assign a Shift passes an empty function extra, unlike row clicks, which pass edit
     * plus the row's JSON.
     */
    fun addbutton(v: View?) {


        val options = arrayOf(
            "Assign a Shift",
            "Request Time Off"
        )
        val builder = AlertDialog.Builder(this)

        builder.setTitle("Add New")

        builder.setNegativeButton("Cancel",
            DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })

        builder.setItems(options) { dialog, which ->
            when {
                options[which] == "Assign a Shift" -> {

                    val i = Intent(
                        this@scheduler_monthly,
                        Add_scheduler_monthly::class.java
                    )
                    i.putExtra("function", "")
                    startActivity(i)
                }

                options[which] == "Request Time Off" -> {
                    val i = Intent(this@scheduler_monthly, Add_Time_off::class.java)
                    startActivity(i)
                }
            }
        }

        builder.show()
    }


    /**
     * Finishing after starting workscheduler keeps this screen off the back stack.
     */
    fun Back(v: View?) {
        val i = Intent(this@scheduler_monthly, workscheduler::class.java)
        startActivity(i)
        finish()
    }

    /**
     * A cancelable message dialog whose OK button only closes it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok
            ) { dialog, which -> }
            .show()
    }


    /**
     * Fetches schedules between firstday and lastday for this vendor, staff member and permission.
     * The request body is posted with token and key through httpclass off the main thread.
     */
    fun doInBackground() {
        try {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    withContext(Dispatchers.Main) {
                        // The loader is shown on the main thread before the request starts.
                        loading.startLoading()
                    }
                    val j1 = JSONObject()
                    j1.put("venid", vendorid)
                    j1.put("staffid", stafid)
                    j1.put("permission", permission)
                    j1.put("fromtime", firstday)
                    j1.put("totime", lastday)


                    val client = httpclass();
                    var json = client.httpclass(
                        this@scheduler_monthly,
                        j1.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )

                    println(json)

                    try {
                        // The response type decides what happens. An object is read as a status
                        // reply and leaves the lists unchanged, while an array replaces the loaded
                        // entries. Any exception, including a missing status field, is logged and
                        // hides the loader.
                        val obj = JSONTokener(json).nextValue()
                        if (obj is JSONObject) {

                            //Get a String Value by Json Name
                            val newJSONObject = JSONObject(json)
                            status = newJSONObject.getString("status").toString()
                        } else if (obj is JSONArray) {
                            // List changes run on the main thread, where the adapter and decorator
                            // read them.
                            withContext(Dispatchers.Main) {
                            jsonArray = JSONArray(json)
                            Log.w("TAG", "Json value :$jsonArray")

                            // str6 is cleared so only the new month's scheduled days are greyed.
                            str6!!.clear()
                            str5!!.clear()
                            str3!!.clear()
                            str7!!.clear()
                            json1 = JSONArray()


                            for (i in 0 until jsonArray!!.length()) {
                                str1 = jsonArray!!.getJSONObject(i)


                                val stime = str1!!.getString("schedule_starttime").toString()
                                val timeParts = stime.split(" ".toRegex()).toTypedArray()

                                stime2 = timeParts[0]
                                str6.add(stime2!!)


                                // Rows are built only for the selected day, with all four lists
                                // filled together.
                                if (currentdate == stime2) {
                                    str5.add("Employee Name: " + str1!!.getString("employeename"))
                                    str7.add(str1!!.getString("appid").toString())
                                    val etime = str1!!.getString("schedule_endtime").toString()
                                    val timeParts2 =
                                        etime.split(" ".toRegex()).toTypedArray()
                                    str3.add(
                                        timeParts[1] + timeParts[2] + " - " + timeParts2[1] + timeParts2[2]
                                    )

                                    json1!!.put(str1)


                                }


                            }
                            }


                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                    }

                    // Runs after the response handling, whether or not that handling threw, so the
                    // loader is hidden and the screen redrawn.
                    withContext(Dispatchers.Main)
                    {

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
     * Main-thread redraw after a fetch: hides the loader, toggles the empty view, and rebuilds the
     * adapter and decorators. The calendar refreshes at month once a month change has set it,
     * otherwise at currentCalendar.
     */
    fun onPostExecute() {
        loading.stopLoading()

        if (str5!!.isEmpty()) {
            nodata!!.setVisibility(View.VISIBLE)
        } else {
            nodata!!.setVisibility(View.INVISIBLE)
        }
        adapters = myAdapters(this@scheduler_monthly, str5, str3)
        recyclerView!!.setAdapter(adapters)
        decorators = ArrayList()
        decorators!!.add(ColorDecorator())
        calendarView!!.setDecorators(decorators!!)
        calendarView!!.refreshCalendar(month ?: currentCalendar)

    }


    /**
     * Deletes the schedule whose appid the row's delete icon stored, sending the vendor and appid.
     * A JSON object reply sets status1, while an array reply replaces json1. onPostExecute2 then
     * runs on the main thread.
     */
    fun doInBackground2() {
        try {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val j1 = JSONObject()
                    j1.put("venid", vendorid)
                    j1.put("appid", appid)

                    val client = httpclass();
                    var json = client.httpclass(
                        this@scheduler_monthly,
                        j1.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI2
                    )

                    println(json)

                    try {

                        val obj = JSONTokener(json).nextValue()
                        if (obj is JSONObject) {

                            //Get a String Value by Json Name
                            val newJSONObject = JSONObject(json)
                            status1 = newJSONObject.getString("status").toString()

                        } else if (obj is JSONArray) {
                            json1 = JSONArray(json)
                            Log.w("TAG", "Json value :$json1")


                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                    }

                    withContext(Dispatchers.Main)
                    {

                        onPostExecute2()
                    }

                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }

    }

    fun onPostExecute2() {

        // Only a success status reloads the current range through doInBackground, which rebuilds
        // every list. Any other reply leaves the screen as it was.
        if (status1 == "success") {
            doInBackground()

        }
    }

    /**
     * Shows one row per entry in namearray, with the time range at the same index in timearray, so
     * timearray must be at least as long.
     */
    inner class myAdapters(
        var context: Context,
        var namearray: ArrayList<String>,
        var timearray: ArrayList<String>
    ) : RecyclerView.Adapter<myAdapters.myViewholder>() {
        var position = 0
        fun removeview(position: Int) {
            // Dropping the name shrinks getItemCount, and notifyItemRemoved animates that row out.
            namearray!!.removeAt(position)
            notifyItemRemoved(position)
        }

        @NonNull
        override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): myViewholder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.scheduler_monthly_adapter, parent, false)
            return myViewholder(view)
        }

        override fun onBindViewHolder(@NonNull holder: myViewholder, position: Int) {
            (holder.position_color.getBackground() as GradientDrawable).setColor(Color.RED)
            holder!!.employee_name.setText(namearray!![position])
            holder.position_name.setText(timearray!![position])
        }

        override fun getItemCount(): Int {
            return namearray!!.size
        }

        inner class myViewholder(@NonNull itemView: View) : RecyclerView.ViewHolder(itemView) {
            var employee_name: TextView
            var position_color: TextView
            var position_name: TextView
            var delete: ImageView


            init {
                // A row click opens the editor in edit mode with the json1 object at the row's
                // current position. That object matches the shown name because json1 is filled in
                // the same order.
                itemView.setOnClickListener(View.OnClickListener {
                    val i = Intent(
                        this@scheduler_monthly,
                        Add_scheduler_monthly::class.java
                    )
                    i.putExtra("function", "edit")
                    i.putExtra("data", json1!!.optJSONObject(this.layoutPosition).toString())
                    startActivity(i)
                })

                employee_name = itemView.findViewById(R.id.employee_name)
                position_color = itemView.findViewById(R.id.position_color)
                position_name = itemView.findViewById(R.id.position_name)
                delete = itemView.findViewById(R.id.delete)

                delete.setOnClickListener(View.OnClickListener {

                    // The appid is taken from str7 at the row's position and kept in the activity
                    // field that doInBackground2 reads.
                    appid = str7[this.layoutPosition]

                    doInBackground2()
                })
            }
        }
    }

    /**
     * As a nested class without inner, it has no activity instance, so the scheduled days and
     * selected day live in the companion object. Later colours override earlier ones: a scheduled
     * day turns grey, a Sunday dark grey, and the selected day blue over both.
     */
    private class ColorDecorator : DayDecorator {
        override fun decorate(dayView: DayView) {

            val date = dayView.date
            val id = dayView.id
            val sdf = SimpleDateFormat("dd-MM-yyyy")
            // Uses the same day key pattern as str6 and currentdate, so the contains and equality
            // checks match.
            val formattedDate1 = sdf.format(date)

            val sdf1 = SimpleDateFormat("EEEE")
            val formattedDate = sdf1.format(date)

            if (str6.contains(formattedDate1)) {
                dayView.setBackgroundColor(Color.GRAY)
            }

            if (formattedDate == "Sunday") {
                dayView.setBackgroundColor(Color.DKGRAY)
            }

            if (currentdate == formattedDate1) {
                dayView.setBackgroundColor(Color.BLUE)
            }


        }
    }

    /**
     * Shared by every instance of this activity, so two open screens read and overwrite the same
     * day list and selected day.
     */
    companion object {
        var str6 = ArrayList<String>()

        var currentdate: String? = null
    }
}
