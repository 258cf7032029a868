/*
 * Shows a month calendar of tasks and lists the tasks created on the selected day. onCreate first
 * fills the list from a JSON array passed in the "det" extra, while a coroutine reads the stored
 * session, applies the theme colour and then calls doInBackground to fetch the tasks between
 * firstday and lastday. Each fetch or date tap rebuilds the parallel lists str5, str3, str7 and
 * json1 from jsonArray, and onPostExecute or the date listener hands them to a new adapter and
 * redraws the calendar. ColorDecorator shades days from the shared str6 and currentdate, so those
 * two must be updated before refreshCalendar is called.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Context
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

class taskmanager_monthly : FragmentActivity() {
    /**
     * Formats the month bounds sent as fromtime and totime; the US locale keeps the AM/PM marker
     * in English whatever the device language.
     */
    var sdf: DateFormat = SimpleDateFormat("MM-dd-yyyy hh:mm:ss a", Locale.US)
    /**
     * Day key for currentdate; it has to produce the same text as the date part of each task's
     * createdate, since the two are compared as strings.
     */
    var format: DateFormat = SimpleDateFormat("MM-dd-yyyy")
    /**
     * Set only by onMonthChanged; onPostExecute refreshes the calendar to this month when it is
     * present, so a fetch does not jump the view back to currentCalendar.
     */
    var month: Calendar? = null
    private val name = "scheduler Screen"

    var recyclerView:RecyclerView?= null
    var adapters:myAdapters?= null

    var calendarView: CustomCalendarView? = null
    var currentCalendar = Calendar.getInstance(Locale.getDefault())
    var decorators: ArrayList<DayDecorator>? = null

    var nodata:RelativeLayout?= null

    var obj: JSONObject? = null
    /**
     * Tasks of the selected day in list order; a row click reads the entry at its position, so it
     * must be rebuilt whenever str5 is.
     */
    var json1: JSONArray? = null
    var rel:RelativeLayout?=null
    /**
     * str5 (titles), str3 (status lines) and str7 (task ids) are filled in the same loop as json1,
     * so index i in each belongs to the same task; the adapter holds str5 and str3 by reference.
     */
    var str5=ArrayList<String>()
    var str3=ArrayList<String>()
    var str7=ArrayList<String>()
    /**
     * Every task of the loaded range, first from the intent extra and then replaced by each array
     * response; date taps filter it without a new request.
     */
    var jsonArray: JSONArray? = null
    var str: JSONObject? = null
    var str1: JSONObject? = null
    var str2: JSONObject? = null

    var URL = globalclass.domainURL
    /**
     * Endpoint posted to by doInBackground with the vendor, the staff id and the firstday/lastday
     * range.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/task/gettaskcalendar"
    var appid: String? = null
    var status: String? = null
    var status1: String? = null
    var stime2: String? = null
    /**
     * Bounds of the shown month in sdf form, for example 02-01-2024 12:00:00 AM as the start of
     * February 2024.
     */
    var firstday: String? = null
    var lastday: String? = null
    var session: UserSessionManager? = null
    var token: String? = null
    var vendorid: String? = null
    var loginuser: String? = null
    var key: String? = null
    var stafid: String? = null
    var permission: String? = null
    var loading: LoadingDialog = LoadingDialog(this)

    var backcolor: RelativeLayout? = null
    /**
     * Theme name read from the session; only blue, orange, green and teal change the backgrounds.
     */
    var colorfeatures: String? = null

    /**
     * Holds only the session collector; onDestroy cancels it so later session emissions no longer
     * reach the views.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.taskmanager_monthly)
        session = UserSessionManager(applicationContext)

        // Shown until the first session value arrives; doInBackground shows it again for its
        // request.
        loading.startLoading()
        // The flow is collected for the life of the job, so every emitted session value resets the
        // ids and token and starts a fresh fetch.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val user = session!!.getuserDetails()
                user.collect { value ->
                    vendorid = value[UserSessionManager.KEY_ID.toString()].toString()
                    loginuser = value[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = value[UserSessionManager.key.toString()].toString()
                    token = value[UserSessionManager.Token_ID.toString()].toString()
                    stafid = value[UserSessionManager.KEY_sno.toString()].toString()
                    permission = value[UserSessionManager.KEY_PER.toString()].toString()
                    val colorfea = value[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    var color = value[UserSessionManager.KEY_color.toString()].toString()

                    loading.stopLoading()
                    // Posting to Main queues this block behind onCreate, so rel, backcolor and the
                    // month range are already set when backgroundcolor and doInBackground use
                    // them, unless the extra failed to parse.
                    withContext (Dispatchers.Main) {
                        try{
                            // colorfea is a JSON object of per-screen themes; a TaskManager entry
                            // wins, otherwise the general color is used, and unparsable text
                            // leaves colorfeatures unchanged.
                            val jsonObject = JSONObject(colorfea)
                            if (jsonObject.has("TaskManager")) {
                                colorfeatures = jsonObject.getString("TaskManager")
                            }else{
                                colorfeatures = color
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
        rel=findViewById(R.id.rel)
        backcolor=findViewById(R.id.backcolor)
        calendarView = findViewById(R.id.calendar_view)
        nodata=findViewById(R.id.nodata)

        recyclerView=findViewById(R.id.list)
        var manager=LinearLayoutManager(this)
        recyclerView!!.layoutManager=manager

        // A JSONException from this extra skips the rest of the block, leaving the list empty,
        // firstday and lastday null and no decorators until a callback sets them.
        val data = intent.getStringExtra("det")
        try {
            jsonArray = JSONArray(data)

            currentdate = format.format(Calendar.getInstance().time)

            json1= JSONArray()
            if (jsonArray != null) {
                for (i in 0 until jsonArray!!.length()) {
                    str1 = jsonArray!!.getJSONObject(i)
                    // Only the first space-separated part is compared; for example "03-05-2024
                    // 10:15 AM" gives "03-05-2024", which matches currentdate on that day.
                    var mdate2 = str1!!.getString("createdate").toString().split(" ".toRegex()).toTypedArray()
                    stime2 = mdate2[0]

                    // str6 lives in the companion and outlives this activity; it is appended here
                    // without clearing, and only an array response in doInBackground clears it.
                    str6.add(mdate2[0])

                    if(currentdate.equals(stime2)){
                        str5.add("Task Name: "+str1!!.getString("title"))
                        str7.add(str1!!.getString("taskid").toString())
                        str3.add("Status: "+str1!!.getString("status"))
                        json1!!.put(str1)
                    }

                }
            }


            if (str5.isEmpty()){

                nodata!!.visibility=View.VISIBLE
            }else{
                nodata!!.visibility=View.INVISIBLE
            }

            adapters=myAdapters(this,str5,str3)
            recyclerView!!.adapter=adapters

            val calendar1 = Calendar.getInstance()
            // The day and the time of day are set, so the range starts at midnight on day 1.
            calendar1[Calendar.DAY_OF_MONTH] = 1
            calendar1.toStartOfDay()
            val firstDay = calendar1.time
            firstday = sdf.format(firstDay)

            val lastMonthCal = Calendar.getInstance()
            // Adding a month before moving to day 1 and stepping back one day gives this month's
            // last day whatever the month lengths: in 2024, Jan 31 becomes Feb 29, then Feb 1,
            // then Jan 31.
            lastMonthCal.add(Calendar.MONTH, 1)
            lastMonthCal[Calendar.DAY_OF_MONTH] = 1
            lastMonthCal.add(Calendar.DAY_OF_MONTH, -1)
            lastMonthCal.toEndOfDay()
            val lastDay = lastMonthCal.time
            lastday = sdf.format(lastDay)

            decorators = ArrayList()
            decorators!!.add(
                    ColorDecorator()
            )
            calendarView!!.setDecorators(decorators)
            calendarView!!.refreshCalendar(currentCalendar)
        } catch(e:JSONException) {
            e.printStackTrace()
        }




        calendarView!!.setCalendarListener(object : CalendarListener {
            override fun onDateSelected(date: Date) {

                // A tap only refilters the already loaded jsonArray; no request is made.
                currentCalendar = Calendar.getInstance()
                currentCalendar.time = date
                json1= JSONArray()

                // The alert only informs; the tasks for that Sunday are still listed.
                if(SimpleDateFormat("EEEE").format(date).equals("Sunday"))
                {
                    alertbox("Message", "Buissiness Holiday")
                }

                val df = SimpleDateFormat("MM-dd-yyyy")
                currentdate=df.format(date)

                str5.clear()
                str3.clear()
                str7.clear()
                if (jsonArray != null) {
                    for (i in 0 until jsonArray!!.length()) {
                        try {
                            str1 = jsonArray!!.getJSONObject(i)
                            val createdate = str1!!.getString("createdate").toString()
                            val dateformate = SimpleDateFormat("MM-dd-yyyy")
                            val now = Date()
                            // parse reads just the leading date and ignores the time, and
                            // formatting it back yields a zero-padded key, so "3-5-2024 10:15"
                            // still matches 03-05-2024; a ParseException or missing field skips
                            // only that task.
                            var rDate = dateformate.parse(createdate)

                            when {
                                currentdate.equals(dateformate.format(rDate)) -> {
                                    json1!!.put(str1)

                                    str5.add("Task Name: "+str1!!.getString("title"))
                                    str7.add(str1!!.getString("taskid").toString())
                                    str3.add("Status: "+str1!!.getString("status"))
                                }
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }catch (e: ParseException){
                            e.printStackTrace()
                        }
                    }
                }

                if (str5.isEmpty()){

                    nodata!!.visibility=View.VISIBLE
                }else{
                    nodata!!.visibility=View.INVISIBLE
                }

                adapters=myAdapters(this@taskmanager_monthly,str5,str3)
                recyclerView!!.adapter=adapters

                // Decorators are rebuilt and the calendar refreshed so ColorDecorator repaints
                // with the new currentdate.
                decorators = ArrayList()
                decorators!!.add(
                        ColorDecorator()
                )

                calendarView!!.setDecorators(decorators)
                calendarView!!.refreshCalendar(currentCalendar)

            }

            // Recomputes firstday and lastday from the date of the shown month and refetches;
            // currentdate is kept, so after the response the list still shows the previously
            // selected day.
            override fun onMonthChanged(date: Date) {
                month = Calendar.getInstance()
                month!!.time = date
                month!![Calendar.DAY_OF_MONTH] = 1
                month!!.toStartOfDay()
                val firstDay = month!!.time
                firstday = sdf.format(firstDay)

                val lastMonthCal = Calendar.getInstance()
                lastMonthCal.time = date
                lastMonthCal.add(Calendar.MONTH, 1)
                lastMonthCal[Calendar.DAY_OF_MONTH] = 1
                lastMonthCal.add(Calendar.DAY_OF_MONTH, -1)
                lastMonthCal.toEndOfDay()
                val lastDay = lastMonthCal.time
                lastday = sdf.format(lastDay)

                doInBackground()

            }

        })

    }
    /**
     * Themes the header rel and the page backcolor from colorfeatures; any value other than the
     * four names keeps the backgrounds set by the layout.
     */
    fun backgroundcolor(){
        if (colorfeatures == "blue") {
            rel!!.background=ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background=ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background=ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background=ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }

        if (colorfeatures == "blue") {
            backcolor!!.background=ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background=ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background=ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background=ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    /**
     * Its View parameter matches the signature that a layout onClick attribute needs.
     */
    fun Back(v: View?) {
        finish()
    }

    /**
     * The OK button has an empty listener, so it only dismisses; setCancelable(true) also lets a
     * back press close it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok
                ) { dialog, whichButton -> }
                .show()
    }

    /**
     * Posts the vendor, staff id and month range off the main thread and, when the reply is a JSON
     * array, makes it the new jsonArray and rebuilds every list. onPostExecute then runs on the
     * main thread even after an object reply or a parse failure, so the view is redrawn from
     * whatever lists are current.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val jsonobject = JSONObject()
                    jsonobject.put("venid", vendorid)
                    jsonobject.put("staffid",stafid)
                    jsonobject.put("fromtime", firstday)
                    jsonobject.put("totime", lastday)
                    val jsonstring = jsonobject.toString()

                    val client = httpclass()
                    val response =
                        client.httpclass(this@taskmanager_monthly, jsonstring, token, key, EMPLOYEE_SERVICE_URI)

                    println(response)
                    try {
                        // nextValue tells an object reply, from which only status is read and the
                        // lists are kept, from an array of tasks.
                        val json = JSONTokener(response).nextValue()
                        if (json is JSONObject) {
                            val jsonObject = JSONObject(response)
                            status = jsonObject.getString("status").toString()
                        } else if (json is JSONArray) {
                            jsonArray = JSONArray(response)

                            Log.w("TAG", "Json value :$jsonArray")

                            // The lists are cleared and refilled on the main thread because the
                            // adapter reads str5 and str3 and ColorDecorator reads str6 there.
                            withContext(Dispatchers.Main) {
                            str6.clear()
                            str5.clear()
                            str3.clear()
                            str7.clear()
                            // keep the clicked-row lookup aligned with the rebuilt lists
                            json1 = JSONArray()
                            for (i in 0 until jsonArray!!.length()) {
                                str1 = jsonArray!!.getJSONObject(i)
                                var mdate2 = str1!!.getString("createdate").toString().split(" ".toRegex()).toTypedArray()
                                stime2 = mdate2[0]

                                str6.add(stime2!!)

                                if(currentdate.equals(stime2)){
                                    str5.add("Task Name: "+str1!!.getString("title"))
                                    str7.add(str1!!.getString("taskid").toString())
                                    str3.add("Status: "+str1!!.getString("status"))
                                    json1!!.put(str1)
                                }
                            }
                            }
                        }
                    } catch (e: Exception) {
                        loading.stopLoading()
                    }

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
     * Must run on the main thread, since it swaps the adapter and redraws the calendar.
     */
    fun onPostExecute() {
        loading.stopLoading()

        if (str5.isEmpty()){

            nodata!!.visibility=View.VISIBLE
        }else{
            nodata!!.visibility=View.INVISIBLE
        }

        adapters=myAdapters(this,str5,str3)
        recyclerView!!.adapter=adapters

        decorators = ArrayList()
        decorators!!.add(
                ColorDecorator()
        )
        calendarView!!.setDecorators(decorators)
        // month is null until the user pages, so the first load refreshes to currentCalendar.
        calendarView!!.refreshCalendar(month ?: currentCalendar)

    }

    /**
     * A nested class without inner has no reference to the activity, which is why str6 and
     * currentdate live in the companion. Later calls override earlier ones, so the selected day is
     * blue even on a Sunday with tasks, a Sunday is dark gray even with tasks, and other task days
     * are gray.
     */
    private class ColorDecorator : DayDecorator {
        override fun decorate(dayView: DayView) {
            val date = dayView.date
            val id = dayView.id
            val df = SimpleDateFormat("MM-dd-yyyy")
            val mFormat = SimpleDateFormat("EEEE")
            var mdate2 = df.format(date)
            var dayname = mFormat.format(date)

            if (str6.contains(mdate2)) {
                dayView.setBackgroundColor(Color.GRAY)
            }
            if("Sunday".equals(dayname)){
                dayView.setBackgroundColor(Color.DKGRAY)
            }
            if(currentdate.equals(mdate2)){
                dayView.setBackgroundColor(Color.BLUE)
            }

        }
    }

    companion object {
        /**
         * Shared with ColorDecorator; being static, they persist across activity instances within
         * the process.
         */
        var str6 = java.util.ArrayList<String>()
        var currentdate: String? = null
    }

    //Recycler view
    inner class myAdapters(var context: Context, var namearray: ArrayList<String>, var timearray: ArrayList<String>): RecyclerView.Adapter<myAdapters.myViewholder>(){
        var position: Int = 0

        fun removeview(position: Int){
            namearray.removeAt(position)
            notifyItemRemoved(position)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): myViewholder {
            val view= LayoutInflater.from(parent.context).inflate(R.layout.scheduler_monthly_adapter, parent, false)
            return myViewholder(view)
        }

        /**
         * namearray and timearray are str5 and str3 by reference and are indexed together, so both
         * must hold the same count, since getItemCount uses namearray alone. The background of
         * position_color must be a GradientDrawable in the row layout, or the cast throws.
         */
        override fun onBindViewHolder(holder: myViewholder, position: Int) {

            var drawable:GradientDrawable=holder.position_color.getBackground() as GradientDrawable
            drawable.setColor(Color.RED)

            holder.employee_name.setText(namearray[position])
            holder.position_name.setText(timearray[position])
        }

        override fun getItemCount(): Int {
            return namearray.size
        }

        inner class myViewholder(itemView: View): RecyclerView.ViewHolder(itemView){
            var employee_name=itemView.findViewById<TextView>(R.id.employee_name)
            var position_color=itemView.findViewById<TextView>(R.id.position_color)
            var position_name=itemView.findViewById<TextView>(R.id.position_name)
            var delete=itemView.findViewById<ImageView>(R.id.delete)

            /**
             * A row tap sends the task at layoutPosition in json1 to EditTask as the det extra,
             * relying on json1 keeping the same order as str5.
             */
            init {
                delete.setVisibility(View.GONE);
                itemView.setOnClickListener {
                    val intent = Intent(this@taskmanager_monthly, EditTask::class.java)
                    intent.putExtra("det", json1!!.optJSONObject(layoutPosition).toString())
                    this@taskmanager_monthly.startActivity(intent)
                }
            }
        }
    }


}
