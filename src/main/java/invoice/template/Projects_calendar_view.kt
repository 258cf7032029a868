/*
 * Shows one calendar month with the days of a single item's date range painted red, and tints the
 * screen from the user's "Projects" color setting. onCreate parses the item JSON from the "data"
 * extra, stores its start and end text in the companion fields, and gives the calendar a
 * ColorDecorator that reparses that text each time it decorates a day. A coroutine collects the
 * user session in parallel, pulls the color out of the colorfeatures JSON and calls
 * backgroundcolor on the main thread. The decorator reads shared companion state, so string1 and
 * string2 must be set before setDecorators and refreshCalendar run, and a newer instance
 * overwrites them for an older one.
 */
package invoice.template

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.imanoweb.calendarview.CustomCalendarView
import com.imanoweb.calendarview.DayDecorator
import com.imanoweb.calendarview.DayView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Projects_calendar_view : FragmentActivity() {
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null

    private val name1 = "Projects_calendar_view Screen"

    var name = ""

    var loginuser: String? = null

    var vendorid: String? = null
    var session: UserSessionManager? = null
    var calendarView: CustomCalendarView? = null
    var decorators: ArrayList<DayDecorator>? = null

    var reports: RelativeLayout? = null
    var clientid: String? = null
    var type: String? = null
    var loading: LoadingDialog = LoadingDialog(this)
    val currentCalendar = Calendar.getInstance(Locale.getDefault())
    var client = ""
    var colorfeatures: String? = null


    private var sessionJob: Job? = null
    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.projects_calendar_view)
        session = UserSessionManager(applicationContext)
        loading.startLoading()

        // The job is kept so onDestroy can cancel it; collect handles every emission of user
        // details, so each new emission re-reads the color and reapplies the backgrounds.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { user ->
                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    val Colorfeatures = user[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()

                    withContext(Dispatchers.Main) {

                        try {
                            // If the value is not JSON or has no "Projects" key, the exception is
                            // printed and colorfeatures keeps its earlier value (null at first),
                            // so backgroundcolor changes nothing.
                            val obj = JSONObject(Colorfeatures)
                            colorfeatures = obj.getString("Projects")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()

                    }

                }
            }
        }


        // The Main block in the coroutine is dispatched to the main thread, which is still busy in
        // onCreate, so these lookups finish before backgroundcolor dereferences rel and backcolor.
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        calendarView = findViewById<View>(R.id.calendar_view) as CustomCalendarView?
        try {
            val keys=intent.getStringExtra("data")
            val obj = JSONObject(keys)

            // Items with "start" use start/end; all others must carry createdate and duedate
            // instead. start, end and createdate match the sdf pattern; a bug's duedate is
            // day-first, as Edit_Bugs reads it, and is put into the sdf form here.
            if (obj.has("start"))
            {
                string1 = obj.getString("start")
                string2 = obj.getString("end")
            }else{
                string1=obj.getString("createdate")
                // Example: a duedate of 25/12/YYYY is parsed day-first and reformatted as
                // 12/25/YYYY 12:00:00 AM.
                string2 = sdf.format(SimpleDateFormat("dd/MM/yyyy").parse(obj.getString("duedate")))
            }

            // Only the start date decides which month refreshCalendar shows.
            val date = sdf.parse(string1)

            val calendar = Calendar.getInstance()
            calendar.time = date
            decorators = ArrayList()
            decorators!!.add(ColorDecorator())

            calendarView!!.setDecorators(decorators)
            calendarView!!.refreshCalendar(calendar)
            calendarView!!.setClickable(false)
        } catch (e: ParseException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Both views take the same color; null or any value other than the four names leaves both
     * backgrounds as they are.
     */
    fun backgroundcolor(){
        if (colorfeatures == "blue"){
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        }else if (colorfeatures == "orange"){
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        }
        else if (colorfeatures == "green"){
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        }
        else if (colorfeatures == "teal"){
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if (colorfeatures == "blue"){
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        }else if (colorfeatures == "orange"){
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        }
        else if (colorfeatures == "green"){
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        }
        else if (colorfeatures == "teal"){
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    /**
     * Cancelling first stops the collector from touching views once the activity is destroyed.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Takes a View so it can be used as a click handler.
     */
    fun Back(v: View?) {
        finish()
    }

    companion object {
        /**
         * 12-hour clock with an AM/PM marker; Locale.US keeps that marker parseable whatever the
         * device locale is.
         */
        var sdf: DateFormat =
            SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
        /**
         * Static, so every instance of this screen and every ColorDecorator share the same range.
         */
        var string1: String? = null
        var string2: String? = null
    }


    private class ColorDecorator : DayDecorator {
        override fun decorate(dayView: DayView) {

            val c = dayView.getDate()
            try {
                val calendar = Calendar.getInstance()
                val schedule1: Date = sdf.parse(string1)
                calendar.time = schedule1

                // Widening the bounds by one day each way lets the strict after/before test accept
                // dates on the start and end days; e.g. start 03/10 09:00 AM gives a lower bound
                // of 03/09 09:00 AM, so a 03/10 date at an earlier hour still counts as after it.
                calendar.add(Calendar.DATE, -1)
                val start: Date = calendar.time

                val calendar1 = Calendar.getInstance()
                val schedule2: Date = sdf.parse(string2)
                calendar1.time = schedule2

                calendar1.add(Calendar.DATE, 1)
                val end: Date = calendar1.time

                // Highlight days from start to end, inclusive
                if (c.after(start) && c.before(end)) {
                    dayView.setBackgroundColor(Color.parseColor("#ff0000"))

                }
                val id = dayView.getId()

                val sdf1=SimpleDateFormat("dd-MM-yyyy")
                val currentDateandTime = sdf1.format(c)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }
    }

}
