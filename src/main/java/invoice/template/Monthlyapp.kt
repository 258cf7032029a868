/*
 * Shows a month calendar of scheduled appointments and events, highlights days that have items,
 * and lists the items for whichever day is tapped. The starting items arrive as a JSON array
 * string in the "det" intent extra. Session values (keys, ids, theme, holiday settings) are
 * collected on the IO dispatcher and then applied on the main thread. Tapping a day filters
 * jsonArray into the parallel lists str5, str3 and json1, which the ListView click handler reads
 * by row position. Changing month recomputes firstday/lastday and reloads through doInBackground,
 * whose onPostExecute redraws the highlights from str6.
 */
package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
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

class Monthlyapp : FragmentActivity() {
    var button: Button? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var titles: TextView? = null
    var listView: ListView? = null
    
    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null
    var status: String? = null
    var settings: String? = null
    var colorfeatures: String? = null
    /**
     * Items on the selected day in list order, so ListView row i maps to json1 element i; rebuilt
     * by every onDateSelected call.
     */
    var json1: JSONArray? = null
    var filterjson: JSONArray? = null
    var str: JSONObject? = null
    var str1: JSONObject? = null
    var str2: JSONObject? = null
    var obj: JSONObject? = null
    var stime: String? = null
    var stime1: String? = null
    var stime2: String? = null
    var events: String? = null
    var decorators: ArrayList<DayDecorator>? = null
    /**
     * All currently loaded items: first parsed from the "det" extra, then replaced whenever the
     * calendar service answers with an array.
     */
    var jsonArray: JSONArray? = null
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    /**
     * 12-hour pattern with an AM/PM marker; Locale.US fixes the marker text. firstday, lastday and
     * currentdate all use it.
     */
    var sdf: DateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US)
    /**
     * Date-only pattern; its output is the day key stored in str6 and compared by ColorDecorator
     * and onDateSelected.
     */
    var df = SimpleDateFormat("dd-MM-yyyy")

    var imageButtons: ImageButton? = null
    val currentCalendar: Calendar = Calendar.getInstance(Locale.getDefault())
    /**
     * Set only in onMonthChanged and passed to refreshCalendar in onPostExecute, so it stays null
     * until the user changes month.
     */
    var month: Calendar? = null
    var firstday: String? = null
    var lastday: String? = null
    var currentdate: String? = null


    var key: String? = null
    var token: String? = null
    var session: UserSessionManager? = null
    var loading = LoadingDialog(this)


    /**
     * Kept so onDestroy can cancel the session collection.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.monthlyapp)
        val ca1 = Calendar.getInstance()
        val currentHour = ca1[Calendar.HOUR_OF_DAY]

        calendarView= findViewById(R.id.calendar_view)
        imageButtons = findViewById(R.id.imageButtons)
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)


        session = UserSessionManager(applicationContext)

        loading.startLoading()
        // collect handles every value the session flow emits, so the whole block, including the
        // holiday list append, runs again on each emission. doInBackground needs the key, token,
        // vendorid and stafid set here.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { item ->
                    key = item[UserSessionManager.key.toString()].toString()
                    token = item[UserSessionManager.Token_ID.toString()].toString()
                    val colorfeatures=item[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    vendorid = item[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = item[UserSessionManager.KEY_sno.toString()].toString()
                    Appointment_settings=item[UserSessionManager.KEY_appointment_settings.toString()].toString()
                    settings=item[UserSessionManager.KEY_SETTINGS.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main){
                        try {
                            // colorfeatures is a JSON object whose "Appointments" string names the
                            // theme. If parsing fails, the field keeps its earlier value and
                            // backgroundcolor leaves the backgrounds as they are.
                            val json = JSONObject(colorfeatures)
                            val jsonArray = json.getString("Appointments")
                            this@Monthlyapp.colorfeatures = jsonArray
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        // Holiday settings: "<global list>|<local list>", each a comma separated list of day names
                        val leaveSettings= Appointment_settings!!.split("\\|".toRegex()).toTypedArray()
                        // Example: settings "Sunday,Saturday|Friday" with settings "Local" gives
                        // arrayList ["Friday"]. Any other settings value takes the first segment,
                        // giving ["Sunday", "Saturday"].
                        if (settings == "Local") {
                            // Splitting an empty segment yields one empty string, so the check
                            // keeps "" out of the holiday names.
                            if(leaveSettings[1]!="") {
                                val listArray = leaveSettings[1].split(",".toRegex()).toTypedArray()
                                for (item in listArray) {
                                    arrayList.add(item)
                                }
                            }
                        } else {
                            if(leaveSettings[0]!="") {
                                val listArray = leaveSettings[0].split(",".toRegex()).toTypedArray()
                                for (item in listArray) {
                                    arrayList.add(item)
                                }
                            }
                        }
                    }
                }
            }
        }

        // A missing or malformed "det" extra throws JSONException here, and the catch at the end
        // skips all of the setup below, including the list, calendar and button listeners.
        try {
            val intents = intent
            val extras = intents.getStringExtra("det")
            jsonArray = JSONArray(extras)

            val c = Calendar.getInstance().time
            currentdate = sdf.format(c)
            str5.clear()
            // Each item's day key is the text before the first space of schedule_starttime. For a
            // value in sdf's pattern, that is the dd-MM-yyyy part matching df, which
            // ColorDecorator then highlights.
            for (k in 0 until jsonArray!!.length()) {
                str1 = jsonArray!!.getJSONObject(k)
                val starttime = str1!!.getString("schedule_starttime").toString()
                val separated = starttime.split(" ".toRegex()).toTypedArray()
                stime2 = separated[0]
                str6.add(stime2!!)
                // Only a start string exactly equal to currentdate, down to the second and the
                // AM/PM marker, adds a label here.
                if (currentdate == starttime) {
                    val event = str1!!.getString("firstname").toString() + " with " + str1!!.getString("staffname").toString()
                    str5.add(event)
                }
            }

            nodata = findViewById(R.id.nodata)
            listView = findViewById(R.id.list)
            // The row position indexes str3 and json1, which onDateSelected fills in the same
            // order as the displayed str5. The chosen item's JSON goes to the edit screen as
            // "det". Any type other than "appointment" or "event" does nothing.
            listView!!.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    if (str3[position] == "appointment") {
                        val intent = Intent(this@Monthlyapp, Edit_Appointments::class.java)
                        intent.putExtra("det",json1!!.optJSONObject(
                                                position
                                            ).toString())
                        startActivity(intent)
                    } else if (str3[position] == "event") {
                        val intent = Intent(this@Monthlyapp, Edit_Events::class.java)
                        intent.putExtra("det",json1!!.optJSONObject(
                                                position
                                            ).toString())
                        startActivity(intent)
                    }

                }
            val cal = Calendar.getInstance()
            // firstday is the 1st of this month at midnight.
            cal[Calendar.DAY_OF_MONTH] = 1
            cal.toStartOfDay()
            val thismonth1 = cal.time
            firstday = sdf.format(thismonth1)
            val cal1 = Calendar.getInstance()
            // lastday is the 2nd of next month. For example, if today is the 15th, the range runs
            // from the 1st of this month at midnight to the 2nd of next month at the current time.
            cal1.add(Calendar.MONTH, 1)
            cal1[Calendar.DAY_OF_MONTH] = 1
            cal1.add(Calendar.DAY_OF_MONTH, 1)
            val thismonth2 = cal1.time
            lastday = sdf.format(thismonth2)
            // ColorDecorator reads str6, which the loop above has just filled, so refreshCalendar
            // draws the first month with its highlighted days.
            decorators = java.util.ArrayList()

            decorators!!.add(ColorDecorator())
            calendarView!!.setDecorators(decorators)
            calendarView!!.refreshCalendar(currentCalendar)
            calendarView!!.setCalendarListener(object : CalendarListener {
                // Rebuilds json1, str5 and str3 from jsonArray for the tapped day. The holiday
                // alert is only informational, so items are still listed after it.
                override fun onDateSelected(date: Date) {
                    json1 = JSONArray()
                    // "EEEE" gives the full weekday name in the default locale, so the names in
                    // arrayList must use that locale's spelling to match.
                    val dayFormat = SimpleDateFormat("EEEE")
                    val day = dayFormat.format(date)
                    if (arrayList.contains(day)) {
                        alertbox("Message", "Buissiness Holiday")
                    }
                    val df = SimpleDateFormat("dd-MM-yyyy")
                    val getdate = df.format(date)
                    str5.clear()
                    str3.clear()
                    for (k in 0 until jsonArray!!.length()) {
                        try {
                            str1 = jsonArray!!.getJSONObject(k)
                            val scheduleTime =
                                str1!!.getString("schedule_starttime").toString()
                            val date1 = Date()
                            // DateFormat.parse reads the leading dd-MM-yyyy and ignores the time
                            // after it. Reformatting normalises the day so it compares as text
                            // with getdate. An item that fails to parse or lacks a field is
                            // skipped, and the loop continues.
                            val formattedDate_str = df.format(df.parse(scheduleTime))
                            if (getdate == formattedDate_str) {
                                // json1, str5 and str3 are appended together so that a row index
                                // means the same item in all three.
                                json1!!.put(str1)
                                val event =
                                    str1!!.getString("firstname")
                                        .toString() + " with " + str1!!.getString("staffname")
                                        .toString()
                                str5.add(event)
                                val type=str1!!.getString("events")
                                    .toString()
                                str3.add(type)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                    // The nodata panel is shown exactly when the tapped day has no items.
                    if (str5.isEmpty()) {
                        nodata!!.visibility = View.VISIBLE
                    } else {
                        nodata!!.visibility = View.INVISIBLE
                    }
                    // A fresh adapter over str5 for each tap; onMonthChanged and doInBackground
                    // later reuse it through myAdapter.
                    myAdapter = ArrayAdapter(
                        this@Monthlyapp,
                        R.layout.listview,
                        R.id.fistname,
                        str5
                    )
                    listView!!.adapter = myAdapter
                }

                // Recomputes the request range for the month now shown, with the same rule as
                // onCreate, then starts the reload. The reload runs asynchronously, so the list is
                // cleared and refreshed before any response arrives.
                override fun onMonthChanged(date: Date) {
                    month = Calendar.getInstance()
                    month!!.time = date
                    month!![Calendar.DAY_OF_MONTH] = 1
                    month!!.toStartOfDay()
                    val thismonth = month!!.time
                    firstday = sdf.format(thismonth)
                    val cal = Calendar.getInstance()
                    cal.time = date
                    cal.add(Calendar.MONTH, 1)
                    cal[Calendar.DAY_OF_MONTH] = 1
                    cal.add(Calendar.DAY_OF_MONTH, 1)
                    val thismonth1 = cal.time
                    lastday = sdf.format(thismonth1)
                    doInBackground()
                    str5.clear()
                    // myAdapter is null until a day has been tapped, and the safe call then skips
                    // the refresh.
                    myAdapter?.notifyDataSetChanged()
                }
            })
            // Settings dialog offering the str4 choices. curr is captured by both listeners: a row
            // tap stores the text, and OK reads it. OK with no row chosen only closes the dialog.
            imageButtons!!.setOnClickListener {
                var curr = ""
                val alertDialog = AlertDialog.Builder(this@Monthlyapp)
                val inflater = layoutInflater
                val convertView = inflater.inflate(R.layout.listvi, null)
                alertDialog.setView(convertView)
                alertDialog.setTitle("Settings")
                alertDialog.setNeutralButton("OK") { dialog, which ->
                    dialog.cancel()
                    if (curr == "Add Appointment") {
                        val intent = Intent(this@Monthlyapp, Add_Appointments::class.java)
                        startActivity(intent)
                    } else if (curr == "Add Event") {
                        val intent = Intent(this@Monthlyapp, Add_Eventsappon::class.java)
                        startActivity(intent)
                    }
                }
                val lv = convertView.findViewById<View>(R.id.listview) as ListView
                lv.adapter = ArrayAdapter(
                    this@Monthlyapp,
                    android.R.layout.simple_list_item_multiple_choice, str4
                )
                lv.choiceMode = ListView.CHOICE_MODE_SINGLE
                alertDialog.show()
                lv.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        curr = lv.getItemAtPosition(position) as String
                    }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the session collection so it no longer touches this activity's views after
     * destruction.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Public with a View parameter so a layout onClick can call it; opens Appointments and
     * finishes this screen.
     */
    fun Back(v: View?) {
        val intent = Intent(this, Appointments::class.java)
        startActivity(intent)
        finish()
    }
    /**
     * Two independent chains set the header (rel) and page (backcolor) drawables from the same
     * theme name. A value other than the four listed leaves both unchanged. It needs rel and
     * backcolor from onCreate.
     */
    internal fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat
                .getDrawable(resources, R.drawable.navigationblue, null)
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
     * Posts vendor, staff and the firstday–lastday range to the calendar service with token and
     * key. A JSON object reply only sets status. A JSON array reply replaces jsonArray and adds
     * its day keys to str6. onPostExecute then runs on the main thread whatever the outcome.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    val requestObject = JSONObject()
                    requestObject.put("venid", vendorid)
                    requestObject.put("staffid", stafid)
                    requestObject.put("fromtime",firstday)
                    requestObject.put("totime",lastday)

                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }
                    // Runs on the IO dispatcher, so the network call stays off the main thread
                    // while the loading dialog is shown.
                    val response = httpclass().httpclass(this@Monthlyapp, requestObject.toString(),token, key,EMPLOYEE_SERVICE_URL)
                    println(response)
                    try {
                        val jsonTokener = JSONTokener(response)
                        // nextValue returns a JSONObject or a JSONArray according to the reply's
                        // first token, which selects the branch below.
                        val json = jsonTokener.nextValue()

                        if (json is JSONObject) {
                            str = JSONObject(response)
                            status = str!!.getString("status")
                                .toString()
                        } else if (json is JSONArray) {
                            // Switches to the main thread because jsonArray, str5 and the adapter
                            // are also read and changed by the calendar and list callbacks there.
                            withContext(Dispatchers.Main) {
                            jsonArray = JSONArray(response)

                            Log.w("TAG", "Json value :$jsonArray")

                            val c = Calendar.getInstance().time
                            currentdate = sdf.format(c)
                            str5.clear()
                            for (k in 0 until jsonArray!!.length()) {
                                str2 = jsonArray!!.getJSONObject(k)
                                stime = str2!!.getString("schedule_starttime").toString()
                                val separated = stime!!.split(" ".toRegex()).toTypedArray()
                                stime1 = separated[0]
                                str6.add(stime1!!)
                                // Like onCreate, this only labels items whose full start string
                                // equals the current time string.
                                if (currentdate == stime) {
                                    val event =
                                        str2!!.getString("firstname")
                                            .toString() + " with " + str2!!.getString("staffname")
                                            .toString()
                                    str5.add(event)
                                }
                            }
                            myAdapter?.notifyDataSetChanged()
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main){
                        onPostExecute()
                    }
                }
            }
        }catch (e: java.lang.Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

     /**
      * Stops the loading dialog and redraws the month held in month with a fresh ColorDecorator,
      * so days added to str6 by the reply are highlighted.
      */
     fun onPostExecute(  ) {
        loading.stopLoading()
        decorators = java.util.ArrayList()
        decorators!!.add(ColorDecorator())
        calendarView!!.setDecorators(decorators)
        calendarView!!.refreshCalendar(month)
    }


    /**
     * The OK button has an empty handler; the dialog is only dismissed, and because it is
     * cancelable, back or an outside tap also closes it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, whichButton -> })
            .show()
    }

    /**
     * str6 lives here because ColorDecorator is a nested class, not an inner one, and cannot reach
     * instance fields.
     */
    companion object {
        private const val TAG = "Appointments"

        /**
         * Day keys in df format; every day listed here is painted yellow.
         */
        var str6:ArrayList<String> = ArrayList()
    }
    override fun onResume() {
        super.onResume()

        Log.i(TAG, "Setting screen name: " + name)
    }

    private val name = "Monthlyapp Screen"

    /**
     * Both URL values are fixed when the activity is constructed, from globalclass.domainURL at
     * that moment.
     */
    var URL = globalclass.domainURL
    var EMPLOYEE_SERVICE_URL = URL + "/calendar/getcalendar"
    var METHODNAME = "getcalendarResult"
    /**
     * Holiday weekday names from the session settings, checked in onDateSelected.
     */
    var arrayList = ArrayList<String>()
    /**
     * Row labels "firstname with staffname" shown by myAdapter.
     */
    var str5 = ArrayList<String>()
    /**
     * Each listed item's "events" value, parallel to str5 and read by the row click handler.
     */
    var str3 = ArrayList<String>()
  var calendarView: CustomCalendarView?=null
       var nodata:RelativeLayout?=null
    /**
     * The settings dialog handler compares against this exact text, so renaming an option also
     * needs the comparison in the OK handler changed.
     */
    var str4 = arrayOf("Add Appointment", "Add Event")
    var Appointment_settings: String? = null



    // Highlights every day that has a scheduled item
    private class ColorDecorator : DayDecorator {
        /**
         * Formats the cell's date with the df pattern and checks it against str6; days not in str6
         * keep the background the calendar gave them.
         */
        override fun decorate(dayView: DayView) {
            val calendar = dayView.date
            val id = dayView.id

            val df = SimpleDateFormat("dd-MM-yyyy")
            val getdate = df.format(calendar)
            if (str6.contains(getdate)) {
                dayView.setBackgroundColor(Color.YELLOW)
            }
        }
    }


}
