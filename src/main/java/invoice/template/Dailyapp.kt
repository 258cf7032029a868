/*
 * Shows appointments and events in a WeekView calendar that is one or three days wide, built from
 * JSON records. When the view asks for a month, mMonthChangeListener turns the records into
 * WeekViewEvent objects. It reads json1 for the current month, which comes from the launching
 * intent's "det" extra, and json2 for several other months. It then stores a firstday/lastday
 * range and calls doInBackground, which runs fetchAppointments on an IO coroutine. Tapping an
 * event finds its appid in json3 and opens an editor screen. Fields such as hh, mm, startday and
 * name are overwritten for each parsed record, and a loading dialog runs from onCreate until
 * onPostExecute or the error path stops it.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.alamkanak.weekview.DateTimeInterpreter
import com.alamkanak.weekview.MonthLoader
import com.alamkanak.weekview.WeekView
import com.alamkanak.weekview.WeekViewEvent
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements both WeekView listener interfaces itself, so onCreate can pass this activity to
 * setOnEventClickListener and setEventLongPressListener.
 */
class Dailyapp : FragmentActivity(), WeekView.EventClickListener,
    WeekView.EventLongPressListener {


    /**
     * Assigned in onCreate from R.id.weekView. setupDateTimeInterpreter and the day-count buttons
     * dereference it with !!, so they must only run after that lookup.
     */
    private var mWeekView: WeekView? = null
    var rel: RelativeLayout? = null
    /**
     * end and start hold the raw "schedule_endtime" and "schedule_starttime" text of the record
     * being parsed. The parsing code expects date, time and AM/PM marker separated by single
     * spaces, as in "05-03-<year> 02:30:00 PM".
     */
    var end: String? = null
    var start: String? = null
    var token: String? = null
    var key: String? = null
    /**
     * Numeric form of the current record's appid. It becomes the WeekViewEvent id, which
     * onEventClick later compares with the appid values in json3.
     */
    var aId: Int = 0
    var appid: String? = null
    var name: String? = null
    var vendorid: String? = null
    var stafid: String? = null
    /**
     * Both range bounds are rewritten by the month listener in sdf's format just before each
     * doInBackground call. Only the latest range is held.
     */
    var firstday: String? = null
    var lastday: String? = null
    var mId: Long = 0
    /**
     * 24-hour start hour and minute of the current record, read from the "HH:mm" text. hh1 and mm1
     * below hold the matching end values.
     */
    var hh: Int = 0
    var mm: Int = 0
    var sm: Int = 0
    var hh1: Int = 0
    var mm1: Int = 0
    var em: Int = 0
    var startmin: Int = 0
    var start1: String? = null
    var start2: String? = null
    var start3: String? = null
    var start4: String? = null
    var start5: String? = null
    var start6: String? = null
    var start7: String? = null
    var starthour: Int = 0
    var end1: String? = null
    var end2: String? = null
    var end3: String? = null
    var end4: String? = null
    var end5: String? = null
    var end6: String? = null
    var end7: String? = null
    var add: Button? = null
    /**
     * Set to an empty array in onCreate. onEventClick searches it by appid, so a tapped event only
     * opens an editor once a record with the same appid is stored here.
     */
    var json3: JSONArray? = null
    var status: String? = null
    var endmin: Int = 0
    /**
     * Built from the application context in onCreate.
     */
    var session: UserSessionManager? = null
    var endday: Int = 0
    var startday: Int = 0
    var endmonth: Int = 0
    var startmonth: Int = 0
    var endhour: Int = 0
    var settings: String? = null
    var appointment_settings: String? = null
    var dayview: Button? = null
    var dayzzzview: Button? = null
    var backcolor: RelativeLayout? = null
    var permission: String? = null
    var currentdate: String? = null
    var colorfeatures: String? = null
    private var mDayBackgroundPaint: Paint? = null

    private val name1 = "Dailyapp"

    /**
     * Starts in three-day mode. The dayzzzview handler therefore does nothing until dayview has
     * switched the mode to TYPE_DAY_VIEW.
     */
    private var mWeekViewType = TYPE_THREE_DAY_VIEW

    /**
     * 12-hour time with an English AM/PM marker, e.g. "01-05-<year> 10:15:00 AM". It
     * is the text sent as firstday and lastday.
     */
    var sdf: DateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US)
    /**
     * Read once when the activity object is constructed. EMPLOYEE_SERVICE_URI appends the calendar
     * path to it.
     */
    var URL: String = globalclass.domainURL
    internal val EMPLOYEE_SERVICE_URI = "$URL/calendar/getcalendar"
    private val METHODNAME = "getcalendarResult"
    /**
     * A light grey, 245 on each of red, green and blue.
     */
    private val mDayBackgroundColor = Color.rgb(245, 245, 245)
    /**
     * Holds the JSON record currently being read. Both the month listener and onEventClick
     * overwrite it, so its value only means something inside the loop that set it.
     */
    var str: JSONObject? = null
    var jobj: JSONObject? = null
    var jobj1: JSONObject? = null
    /**
     * Parsed from the intent's "det" extra in onCreate and read only by the current-month branch.
     * If parsing throws, it stays null and that month shows no events.
     */
    var json1: JSONArray? = null
    /**
     * Source for every month branch except the current one. While it is null, those branches add
     * no events but still compute a range.
     */
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    /**
     * Weekday names in the default locale's "EEEE" form. A record whose start date falls on a
     * listed weekday is drawn grey and gets the holiday suffix on its name.
     */
    var arrayList: ArrayList<String> = ArrayList<String>()
    var str5: ArrayList<String> = ArrayList<String>()
    var str2: ArrayList<String> = ArrayList<String>()
    var str3: ArrayList<String> = ArrayList<String>()
    var str4: ArrayList<String> = ArrayList<String>()
    var str6: ArrayList<String> = ArrayList<String>()
    /**
     * Parses the time part of a schedule value, such as "02:30:00 PM". It uses the default locale,
     * so the AM/PM marker must match that locale's strings. Otherwise parse throws ParseException
     * and the record is skipped.
     */
    var inFormat: SimpleDateFormat = SimpleDateFormat("hh:mm:ss aa")
    /**
     * Renders a parsed time as 24-hour "HH:mm". "02:30:00 PM" becomes "14:30" and "12:15:00 AM"
     * becomes "00:15".
     */
    var outFormat: SimpleDateFormat = SimpleDateFormat("HH:mm")
    /**
     * The two rows of the add dialog: index 0 is "Add Appointment" and index 1 is "Add Event".
     */
    var str44 = arrayOf("Add Appointment", "Add Event")

    /**
     * Built with the activity itself as a field initializer, before onCreate runs. onCreate starts
     * it; onPostExecute or the error branch in doInBackground stops it.
     */
    var loading = LoadingDialog(this)

    /**
     * WeekView calls this with a year and a 1-based month and draws the returned list. Each branch
     * that computes firstday and lastday also starts a request through doInBackground.
     */
    var mMonthChangeListener: MonthLoader.MonthChangeListener =
        MonthLoader.MonthChangeListener { newYear, newMonth ->

            // Populate the week view with some events.
            val events = ArrayList<WeekViewEvent>()
            // Today's date picks the branch. nm is the 0-based current month, mo is the same month
            // counted from 1 to match newMonth, and cy is the current year.
            val cal = Calendar.getInstance()

            val nm = cal.get(Calendar.MONTH)
            val mo = nm + 1
            val cy = cal.get(Calendar.YEAR)
            // Only exact matches are handled: mo, mo + 2, and mo - 9 through mo - 2. Any other
            // newMonth falls through and returns an empty list without a request. For example,
            // with mo 10, newMonth 1 takes the mo - 9 branch, while newMonth 11 gets nothing.
            if (mo == newMonth) {


                if (json1 != null) {

                    // The elvis fallback makes the loop run zero times if json1 is null by the
                    // time length is read.
                    for (i in 0 until (json1?.length()?:0)) {

                        // The catches below skip only the failing record. A non-numeric appid, a
                        // value without both spaces, or a date without a '-' raises a different
                        // exception, which these catches do not handle.
                        try {

                            // All five keys must be present. A missing key makes getString throw
                            // JSONException, so the record is left out.
                            str = json1!!.getJSONObject(i)
                            start = str!!.getString("schedule_starttime").toString()
                            end = str!!.getString("schedule_endtime").toString()
                            name = str!!.getString("firstname").toString()
                            appid = str!!.getString("appid").toString()

                            // "42" becomes 42; onEventClick compares this id with the appid values
                            // in json3.
                            aId = Integer.parseInt(appid)


                            // abc takes the record's "events" value. "event" turns the tile green
                            // below; any other value keeps WeekView's default colour.
                            abc = str!!.getString("events").toString()


                            // Example: "05-03-<year> 02:30:00 PM" splits into "05-03-<year>",
                            // "02:30:00" and "PM", so start1 is "02:30:00 PM".
                            var sst = start!!.split((" ").toRegex()).toTypedArray()
                            start1 = sst[1] + " " + sst[2]
                            // The time is parsed, formatted back with the same pattern and parsed
                            // again, which yields the same moment. outFormat then turns it into
                            // "14:30".
                            var dateObj = inFormat.parse(start1)
                            var dateObj1 = SimpleDateFormat("hh:mm:ss aa").format(dateObj)
                            var f = inFormat.parse(dateObj1)
                            var bc = outFormat.format(f)

                            // Splitting "14:30" on ':' gives hh 14 and mm 30.
                            var s = bc.split((":").toRegex()).toTypedArray()
                            hh = Integer.parseInt(s[0])
                            mm = Integer.parseInt(s[1])

                            // From "05-03-<year>", startday is 5 and startmonth is 3. The year in
                            // the text is never read; the calendars below use newYear instead.
                            start4 = sst[0]
                            var s2 = start4!!.split(("-").toRegex()).toTypedArray()

                            start5 = s2[0]
                            startday = Integer.parseInt(s2[0])
                            start6 = s2[1]
                            startmonth = Integer.parseInt(s2[1])

                            var sd: String

                            // sd is the full weekday name of the start date in the default locale,
                            // such as "Tuesday". It is compared with arrayList below.
                            var da = SimpleDateFormat("dd-MM-yyyy").parse(start4)
                            sd = SimpleDateFormat("EEEE").format(da)


                            // The end value goes through the same steps and yields hh1, mm1,
                            // endday and endmonth.
                            var est = end!!.split((" ").toRegex()).toTypedArray()

                            end1 = est[1] + " " + est[2]
                            var dateObj2 = inFormat.parse(end1)
                            var dateObj3 = SimpleDateFormat("hh:mm:ss aa").format(dateObj2)
                            var f2 = inFormat.parse(dateObj3)
                            var bc2 = outFormat.format(f2)

                            var s3 = bc2.split((":").toRegex()).toTypedArray()
                            hh1 = Integer.parseInt(s3[0])
                            mm1 = Integer.parseInt(s3[1])

                            end4 = est[0]
                            var s4 = end4!!.split(("-").toRegex()).toTypedArray()

                            end5 = s4[0]
                            endday = Integer.parseInt(s4[0])
                            end6 = s4[1]
                            endmonth = Integer.parseInt(s4[1])


                            // getInstance keeps the current seconds and milliseconds; only the
                            // listed fields change. MONTH is 0-based, hence startmonth - 1, so
                            // month 3 becomes index 2.
                            val startTime = Calendar.getInstance()
                            startTime.set(Calendar.HOUR_OF_DAY, hh)
                            startTime.set(Calendar.MINUTE, mm)
                            startTime.set(Calendar.DAY_OF_MONTH, startday)
                            startTime.set(Calendar.MONTH, startmonth - 1)
                            startTime.set(Calendar.YEAR, newYear)
                            val endTime = Calendar.getInstance()
                            endTime.set(Calendar.HOUR_OF_DAY, hh1)
                            endTime.set(Calendar.MINUTE, mm1)
                            endTime.set(Calendar.DAY_OF_MONTH, endday)
                            endTime.set(Calendar.MONTH, endmonth - 1)
                            // getEventTitle returns the name field, so it has to be called after
                            // name is set for this record. Called earlier, the tile would show the
                            // previous record's first name.
                            val event = WeekViewEvent(
                                aId.toLong(), getEventTitle(startTime), startTime, endTime
                            )

                            // The comparison is exact and case-sensitive, so "Event" stays in the
                            // default colour.
                            if (abc == "event") {

                                event.setColor(Color.GREEN)

                            }

                            // This check runs after the green step, so a record on a listed
                            // weekday ends up grey even if it is an event. Its first name also
                            // gains the holiday suffix.
                            if (arrayList.contains(sd)) {

                                event.setColor(Color.LTGRAY)
                                event.setName(name + "  Buissiness Holidays")


                            }
                            // Records that hit a caught exception never reach this line. The rest
                            // are added in array order.
                            events.add(event)


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {

                            e.printStackTrace()
                        }


                    }
                }


                // Range for the current month: firstday is the 1st of this month and lastday is
                // the 2nd of the next one. firstday starts at midnight; both are written with
                // sdf. With nm 4 they read "01-05-<year> ..." and "02-06-<year> ...".
                val cal1 = Calendar.getInstance()
                cal1.set(Calendar.YEAR, cy)
                cal1.set(Calendar.MONTH, nm)
                cal1.set(Calendar.DAY_OF_MONTH, 1)
                cal1.toStartOfDay()

                val start = cal1.time

                firstday = sdf.format(start)


                // cal2 keeps the current time of day, because only its date fields are set.
                val cal2 = Calendar.getInstance()
                cal2.set(Calendar.YEAR, cy)
                cal2.set(Calendar.MONTH, mo)
                cal2.set(Calendar.DAY_OF_MONTH, 1)
                cal2.add(Calendar.DAY_OF_MONTH, 1)
                val ed = cal2.time
                lastday = sdf.format(ed)


                // Each time this branch runs, another background request is launched for the range
                // just stored.
                doInBackground()


            } else if (newMonth == mo + 2) {

                // Months two ahead of today, for example newMonth 7 when mo is 5. This branch
                // draws from json2, not json1.
                if (json2 != null) {
                    var i = 0
                    val n = json2!!.length()
                    while (i < n) {
                        try {

                            str = json2!!.getJSONObject(i)
                            start = str!!.getString("schedule_starttime").toString()
                            end = str!!.getString("schedule_endtime").toString()
                            name = str!!.getString("firstname").toString()
                            appid = str!!.getString("appid").toString()

                            aId = Integer.parseInt(appid)
                            abc = str!!.getString("events").toString()


                            var sst = start!!.split((" ").toRegex()).toTypedArray()


                            start1 = sst[1] + " " + sst[2]
                            var dateObj = inFormat.parse(start1)
                            var dateObj1 = SimpleDateFormat("hh:mm:ss aa").format(dateObj)
                            var f = inFormat.parse(dateObj1)
                            var bc = outFormat.format(f)

                            var s = bc.split((":").toRegex()).toTypedArray()
                            hh = Integer.parseInt(s[0])
                            mm = Integer.parseInt(s[1])

                            start4 = sst[0]
                            var s2 = start4!!.split(("-").toRegex()).toTypedArray()
                            start5 = s2[0]
                            startday = Integer.parseInt(s2[0])
                            start6 = s2[1]
                            startmonth = Integer.parseInt(s2[1])

                            var sd: String
                            var da = SimpleDateFormat("dd-MM-yyyy").parse(start4)
                            sd = SimpleDateFormat("EEEE").format(da)

                            var est = end!!.split((" ").toRegex()).toTypedArray()
                            end1 = est[1] + " " + est[2]
                            var dateObj2 = inFormat.parse(end1)
                            var dateObj3 = SimpleDateFormat("hh:mm:ss aa").format(dateObj2)
                            var f2 = inFormat.parse(dateObj3)
                            var bc2 = outFormat.format(f2)

                            var s3 = bc2.split((":").toRegex()).toTypedArray()
                            hh1 = Integer.parseInt(s3[0])
                            mm1 = Integer.parseInt(s3[1])

                            end4 = est[0]
                            var s4 = end4!!.split(("-").toRegex()).toTypedArray()

                            end5 = s4[0]
                            endday = Integer.parseInt(s4[0])
                            end6 = s4[1]
                            endmonth = Integer.parseInt(s4[1])

                            // Same field steps as the current-month branch. The start calendar
                            // takes newYear and the parsed day and month.
                            val startTime2 = Calendar.getInstance()
                            startTime2.set(Calendar.HOUR_OF_DAY, hh)
                            startTime2.set(Calendar.MINUTE, mm)
                            startTime2.set(Calendar.DAY_OF_MONTH, startday)
                            // MONTH comes from the entry's startmonth, counted from 1, so each
                            // entry lands in its own month on its own day.
                            startTime2.set(Calendar.MONTH, startmonth - 1)
                            startTime2.set(Calendar.YEAR, newYear)
                            val endTime2 = Calendar.getInstance()
                            endTime2.set(Calendar.HOUR_OF_DAY, hh1)
                            endTime2.set(Calendar.MINUTE, mm1)
                            endTime2.set(Calendar.DAY_OF_MONTH, endday)
                            endTime2.set(Calendar.MONTH, endmonth - 1)
                            val event1 = WeekViewEvent(
                                aId.toLong(), getEventTitle(startTime2), startTime2, endTime2
                            )

                            if (abc == "event") {

                                event1.setColor(Color.GREEN)

                            }

                            if (arrayList.contains(sd)) {

                                event1.setColor(Color.LTGRAY)
                                event1.setName(name + "  Buissiness Holidays")


                            }
                            events.add(event1)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {

                            e.printStackTrace()
                        }


                        i++
                    }
                }


                // Range for newMonth itself. With newMonth 7, cal1 gets MONTH 6 and day 1, so
                // firstday reads "01-07-<year> ...".
                val cal1 = Calendar.getInstance()
                cal1.set(Calendar.YEAR, newYear)
                cal1.set(Calendar.MONTH, newMonth - 1)
                cal1.set(Calendar.DAY_OF_MONTH, 1)
                cal1.toStartOfDay()

                val start2 = cal1.time

                firstday = sdf.format(start2)


                // cal2 moves one month past newMonth and lands on day 2, so newMonth 7 gives
                // "02-08-<year> ...". For newMonth 12, adding a month rolls over to January of
                // newYear + 1.
                val cal2 = Calendar.getInstance()
                cal2.set(Calendar.YEAR, newYear)
                cal2.set(Calendar.MONTH, newMonth - 1)
                cal2.add(Calendar.MONTH, 1)
                cal2.set(Calendar.DAY_OF_MONTH, 1)
                cal2.add(Calendar.DAY_OF_MONTH, 1)
                val ed2 = cal2.time
                lastday = sdf.format(ed2)


                // Requests the range for the month two ahead.
                doInBackground()
            } else if (newMonth == mo - 9) {

                // newMonth is nine months behind, which can only match when mo is 10 or more, for
                // example mo 10 and newMonth 1.
                if (json2 != null) {
                    var i = 0
                    val n = json2!!.length()
                    while (i < n) {
                        try {

                            str = json2!!.getJSONObject(i)
                            start = str!!.getString("schedule_starttime").toString()
                            end = str!!.getString("schedule_endtime").toString()
                            name = str!!.getString("firstname").toString()
                            appid = str!!.getString("appid").toString()

                            aId = Integer.parseInt(appid)
                            abc = str!!.getString("events").toString()


                            var sst = start!!.split((" ").toRegex()).toTypedArray()


                            start1 = sst[1] + " " + sst[2]
                            var dateObj = inFormat.parse(start1)
                            var dateObj1 = SimpleDateFormat("hh:mm:ss aa").format(dateObj)
                            var f = inFormat.parse(dateObj1)
                            var bc = outFormat.format(f)

                            var s = bc.split((":").toRegex()).toTypedArray()
                            hh = Integer.parseInt(s[0])
                            mm = Integer.parseInt(s[1])

                            start4 = sst[0]
                            var s2 = start4!!.split(("-").toRegex()).toTypedArray()
                            start5 = s2[0]
                            startday = Integer.parseInt(s2[0])
                            start6 = s2[1]
                            startmonth = Integer.parseInt(s2[1])

                            var sd: String
                            var da = SimpleDateFormat("dd-MM-yyyy").parse(start4)
                            sd = SimpleDateFormat("EEEE").format(da)

                            var est = end!!.split((" ").toRegex()).toTypedArray()
                            end1 = est[1] + " " + est[2]
                            var dateObj2 = inFormat.parse(end1)
                            var dateObj3 = SimpleDateFormat("hh:mm:ss aa").format(dateObj2)
                            var f2 = inFormat.parse(dateObj3)
                            var bc2 = outFormat.format(f2)

                            var s3 = bc2.split((":").toRegex()).toTypedArray()
                            hh1 = Integer.parseInt(s3[0])
                            mm1 = Integer.parseInt(s3[1])

                            end4 = est[0]
                            var s4 = end4!!.split(("-").toRegex()).toTypedArray()

                            end5 = s4[0]
                            endday = Integer.parseInt(s4[0])
                            end6 = s4[1]
                            endmonth = Integer.parseInt(s4[1])

                            // Both the start and end calendars here take YEAR from newYear.
                            val startTime2 = Calendar.getInstance()
                            startTime2.set(Calendar.HOUR_OF_DAY, hh)
                            startTime2.set(Calendar.MINUTE, mm)
                            startTime2.set(Calendar.DAY_OF_MONTH, startday)
                            // MONTH comes from the entry's startmonth, counted from 1, so each
                            // entry lands in its own month on its own day.
                            startTime2.set(Calendar.YEAR, newYear)
                            startTime2.set(Calendar.MONTH, startmonth - 1)
                            val endTime2 = Calendar.getInstance()
                            endTime2.set(Calendar.HOUR_OF_DAY, hh1)
                            endTime2.set(Calendar.MINUTE, mm1)
                            endTime2.set(Calendar.DAY_OF_MONTH, endday)
                            endTime2.set(Calendar.YEAR, newYear)
                            endTime2.set(Calendar.MONTH, endmonth - 1)
                            val event1 = WeekViewEvent(
                                aId.toLong(), getEventTitle(startTime2), startTime2, endTime2
                            )

                            if (abc == "event") {

                                event1.setColor(Color.GREEN)

                            }

                            if (arrayList.contains(sd)) {

                                event1.setColor(Color.LTGRAY)
                                event1.setName(name + "  Buissiness Holidays")


                            }
                            events.add(event1)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {

                            e.printStackTrace()
                        }


                        i++
                    }
                }


                // Range for newMonth: newMonth 1 gives cal1 MONTH 0, so firstday reads
                // "01-01-<year> ...".
                val cal1 = Calendar.getInstance()
                cal1.set(Calendar.YEAR, newYear)
                cal1.set(Calendar.MONTH, newMonth - 1)
                cal1.set(Calendar.DAY_OF_MONTH, 1)
                cal1.toStartOfDay()

                val start2 = cal1.time

                firstday = sdf.format(start2)


                // newMonth is used unchanged as a 0-based index, which points to the month after
                // newMonth. newMonth 1 gives MONTH 1, February, and lastday "02-02-<year> ...".
                val cal2 = Calendar.getInstance()
                cal2.set(Calendar.YEAR, newYear)
                cal2.set(Calendar.MONTH, newMonth)
                cal2.set(Calendar.DAY_OF_MONTH, 1)
                cal2.add(Calendar.DAY_OF_MONTH, 1)
                val ed2 = cal2.time
                lastday = sdf.format(ed2)


                // Requests the range for the month nine back.
                doInBackground()
            } else if (newMonth == mo - 8) {

                // Here and in the branches down to mo - 2, the code matches the mo - 9 branch:
                // each entry is placed in its own month, on its own day.
                if (json2 != null) {
                    var i = 0
                    val n = json2!!.length()
                    while (i < n) {
                        try {

                            str = json2!!.getJSONObject(i)
                            start = str!!.getString("schedule_starttime").toString()
                            end = str!!.getString("schedule_endtime").toString()
                            name = str!!.getString("firstname").toString()
                            appid = str!!.getString("appid").toString()

                            aId = Integer.parseInt(appid)
                            abc = str!!.getString("events").toString()


                            var sst = start!!.split((" ").toRegex()).toTypedArray()


                            start1 = sst[1] + " " + sst[2]
                            var dateObj = inFormat.parse(start1)
                            var dateObj1 = SimpleDateFormat("hh:mm:ss aa").format(dateObj)
                            var f = inFormat.parse(dateObj1)
                            var bc = outFormat.format(f)

                            var s = bc.split((":").toRegex()).toTypedArray()
                            hh = Integer.parseInt(s[0])
                            mm = Integer.parseInt(s[1])

                            start4 = sst[0]
                            var s2 = start4!!.split(("-").toRegex()).toTypedArray()
                            start5 = s2[0]
                            startday = Integer.parseInt(s2[0])
                            start6 = s2[1]
                            startmonth = Integer.parseInt(s2[1])

                            var sd: String
                            var da = SimpleDateFormat("dd-MM-yyyy").parse(start4)
                            sd = SimpleDateFormat("EEEE").format(da)

                            var est = end!!.split((" ").toRegex()).toTypedArray()
                            end1 = est[1] + " " + est[2]
                            var dateObj2 = inFormat.parse(end1)
                            var dateObj3 = SimpleDateFormat("hh:mm:ss aa").format(dateObj2)
                            var f2 = inFormat.parse(dateObj3)
                            var bc2 = outFormat.format(f2)

                            var s3 = bc2.split((":").toRegex()).toTypedArray()
                            hh1 = Integer.parseInt(s3[0])
                            mm1 = Integer.parseInt(s3[1])

                            end4 = est[0]
                            var s4 = end4!!.split(("-").toRegex()).toTypedArray()

                            end5 = s4[0]
                            endday = Integer.parseInt(s4[0])
                            end6 = s4[1]
                            endmonth = Integer.parseInt(s4[1])

                            val startTime2 = Calendar.getInstance()
                            startTime2.set(Calendar.HOUR_OF_DAY, hh)
                            startTime2.set(Calendar.MINUTE, mm)
                            startTime2.set(Calendar.DAY_OF_MONTH, startday)
                            startTime2.set(Calendar.YEAR, newYear)
                            startTime2.set(Calendar.MONTH, startmonth - 1)
                            val endTime2 = Calendar.getInstance()
                            endTime2.set(Calendar.HOUR_OF_DAY, hh1)
                            endTime2.set(Calendar.MINUTE, mm1)
                            endTime2.set(Calendar.DAY_OF_MONTH, endday)
                            endTime2.set(Calendar.YEAR, newYear)
                            endTime2.set(Calendar.MONTH, endmonth - 1)
                            val event1 = WeekViewEvent(
                                aId.toLong(), getEventTitle(startTime2), startTime2, endTime2
                            )

                            if (abc == "event") {

                                event1.setColor(Color.GREEN)

                            }

                            if (arrayList.contains(sd)) {

                                event1.setColor(Color.LTGRAY)
                                event1.setName(name + "  Buissiness Holidays")


                            }
                            events.add(event1)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {

                            e.printStackTrace()
                        }


                        i++
                    }
                }


                // With mo 10 this branch serves newMonth 2. firstday becomes "01-02-<year> ..."
                // and lastday "02-03-<year> ...".
                val cal1 = Calendar.getInstance()
                cal1.set(Calendar.YEAR, newYear)
                cal1.set(Calendar.MONTH, newMonth - 1)
                cal1.set(Calendar.DAY_OF_MONTH, 1)
                cal1.toStartOfDay()

                val start2 = cal1.time

                firstday = sdf.format(start2)


                val cal2 = Calendar.getInstance()
                cal2.set(Calendar.YEAR, newYear)
                cal2.set(Calendar.MONTH, newMonth)
                cal2.set(Calendar.DAY_OF_MONTH, 1)
                cal2.add(Calendar.DAY_OF_MONTH, 1)
                val ed2 = cal2.time
                lastday = sdf.format(ed2)


                doInBackground()
            } else if (newMonth == mo - 7) {

                // Seven months back; with mo 10 this is newMonth 3.
                if (json2 != null) {
                    var i = 0
                    val n = json2!!.length()
                    while (i < n) {
                        try {

                            str = json2!!.getJSONObject(i)
                            start = str!!.getString("schedule_starttime").toString()
                            end = str!!.getString("schedule_endtime").toString()
                            name = str!!.getString("firstname").toString()
                            appid = str!!.getString("appid").toString()

                            aId = Integer.parseInt(appid)
                            abc = str!!.getString("events").toString()


                            var sst = start!!.split((" ").toRegex()).toTypedArray()


                            start1 = sst[1] + " " + sst[2]
                            var dateObj = inFormat.parse(start1)
                            var dateObj1 = SimpleDateFormat("hh:mm:ss aa").format(dateObj)
                            var f = inFormat.parse(dateObj1)
                            var bc = outFormat.format(f)

                            var s = bc.split((":").toRegex()).toTypedArray()
                            hh = Integer.parseInt(s[0])
                            mm = Integer.parseInt(s[1])

                            start4 = sst[0]
                            var s2 = start4!!.split(("-").toRegex()).toTypedArray()
                            start5 = s2[0]
                            startday = Integer.parseInt(s2[0])
                            start6 = s2[1]
                            startmonth = Integer.parseInt(s2[1])

                            var sd: String
                            var da = SimpleDateFormat("dd-MM-yyyy").parse(start4)
                            sd = SimpleDateFormat("EEEE").format(da)

                            var est = end!!.split((" ").toRegex()).toTypedArray()
                            end1 = est[1] + " " + est[2]
                            var dateObj2 = inFormat.parse(end1)
                            var dateObj3 = SimpleDateFormat("hh:mm:ss aa").format(dateObj2)
                            var f2 = inFormat.parse(dateObj3)
                            var bc2 = outFormat.format(f2)

                            var s3 = bc2.split((":").toRegex()).toTypedArray()
                            hh1 = Integer.parseInt(s3[0])
                            mm1 = Integer.parseInt(s3[1])

                            end4 = est[0]
                            var s4 = end4!!.split(("-").toRegex()).toTypedArray()

                            end5 = s4[0]
                            endday = Integer.parseInt(s4[0])
                            end6 = s4[1]
                            endmonth = Integer.parseInt(s4[1])

                            val startTime2 = Calendar.getInstance()
                            startTime2.set(Calendar.HOUR_OF_DAY, hh)
                            startTime2.set(Calendar.MINUTE, mm)
                            startTime2.set(Calendar.DAY_OF_MONTH, startday)
                            startTime2.set(Calendar.YEAR, newYear)
                            startTime2.set(Calendar.MONTH, startmonth - 1)
                            val endTime2 = Calendar.getInstance()
                            endTime2.set(Calendar.HOUR_OF_DAY, hh1)
                            endTime2.set(Calendar.MINUTE, mm1)
                            endTime2.set(Calendar.DAY_OF_MONTH, endday)
                            endTime2.set(Calendar.YEAR, newYear)
                            endTime2.set(Calendar.MONTH, endmonth - 1)
                            val event1 = WeekViewEvent(
                                aId.toLong(), getEventTitle(startTime2), startTime2, endTime2
                            )

                            if (abc == "event") {

                                event1.setColor(Color.GREEN)

                            }

                            if (arrayList.contains(sd)) {

                                event1.setColor(Color.LTGRAY)
                                event1.setName(name + "  Buissiness Holidays")


                            }
                            events.add(event1)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {

                            e.printStackTrace()
                        }


                        i++
                    }
                }


                // Same range rule as mo - 9: newMonth 3 yields "01-03-<year> ..." to "02-04-<year>
                // ...".
                val cal1 = Calendar.getInstance()
                cal1.set(Calendar.YEAR, newYear)
                cal1.set(Calendar.MONTH, newMonth - 1)
                cal1.set(Calendar.DAY_OF_MONTH, 1)
                cal1.toStartOfDay()

                val start2 = cal1.time

                firstday = sdf.format(start2)


                val cal2 = Calendar.getInstance()
                cal2.set(Calendar.YEAR, newYear)
                cal2.set(Calendar.MONTH, newMonth)
                cal2.set(Calendar.DAY_OF_MONTH, 1)
                cal2.add(Calendar.DAY_OF_MONTH, 1)
                val ed2 = cal2.time
                lastday = sdf.format(ed2)


                doInBackground()
            } else if (newMonth == mo - 6) {

                // Six months back; with mo 10 this is newMonth 4, and with mo 12 it is newMonth 6.
                if (json2 != null) {
                    var i = 0
                    val n = json2!!.length()
                    while (i < n) {
                        try {

                            str = json2!!.getJSONObject(i)
                            start = str!!.getString("schedule_starttime").toString()
                            end = str!!.getString("schedule_endtime").toString()
                            name = str!!.getString("firstname").toString()
                            appid = str!!.getString("appid").toString()

                            aId = Integer.parseInt(appid)
                            abc = str!!.getString("events").toString()


                            var sst = start!!.split((" ").toRegex()).toTypedArray()


                            start1 = sst[1] + " " + sst[2]
                            var dateObj = inFormat.parse(start1)
                            var dateObj1 = SimpleDateFormat("hh:mm:ss aa").format(dateObj)
                            var f = inFormat.parse(dateObj1)
                            var bc = outFormat.format(f)

                            var s = bc.split((":").toRegex()).toTypedArray()
                            hh = Integer.parseInt(s[0])
                            mm = Integer.parseInt(s[1])

                            start4 = sst[0]
                            var s2 = start4!!.split(("-").toRegex()).toTypedArray()
                            start5 = s2[0]
                            startday = Integer.parseInt(s2[0])
                            start6 = s2[1]
                            startmonth = Integer.parseInt(s2[1])

                            var sd: String
                            var da = SimpleDateFormat("dd-MM-yyyy").parse(start4)
                            sd = SimpleDateFormat("EEEE").format(da)

                            var est = end!!.split((" ").toRegex()).toTypedArray()
                            end1 = est[1] + " " + est[2]
                            var dateObj2 = inFormat.parse(end1)
                            var dateObj3 = SimpleDateFormat("hh:mm:ss aa").format(dateObj2)
                            var f2 = inFormat.parse(dateObj3)
                            var bc2 = outFormat.format(f2)

                            var s3 = bc2.split((":").toRegex()).toTypedArray()
                            hh1 = Integer.parseInt(s3[0])
                            mm1 = Integer.parseInt(s3[1])

                            end4 = est[0]
                            var s4 = end4!!.split(("-").toRegex()).toTypedArray()

                            end5 = s4[0]
                            endday = Integer.parseInt(s4[0])
                            end6 = s4[1]
                            endmonth = Integer.parseInt(s4[1])

                            val startTime2 = Calendar.getInstance()
                            startTime2.set(Calendar.HOUR_OF_DAY, hh)
                            startTime2.set(Calendar.MINUTE, mm)
                            startTime2.set(Calendar.DAY_OF_MONTH, startday)
                            startTime2.set(Calendar.YEAR, newYear)
                            startTime2.set(Calendar.MONTH, startmonth - 1)
                            val endTime2 = Calendar.getInstance()
                            endTime2.set(Calendar.HOUR_OF_DAY, hh1)
                            endTime2.set(Calendar.MINUTE, mm1)
                            endTime2.set(Calendar.DAY_OF_MONTH, endday)
                            endTime2.set(Calendar.YEAR, newYear)
                            endTime2.set(Calendar.MONTH, endmonth - 1)
                            val event1 = WeekViewEvent(
                                aId.toLong(), getEventTitle(startTime2), startTime2, endTime2
                            )

                            if (abc == "event") {

                                event1.setColor(Color.GREEN)

                            }

                            if (arrayList.contains(sd)) {

                                event1.setColor(Color.LTGRAY)
                                event1.setName(name + "  Buissiness Holidays")


                            }
                            events.add(event1)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {

                            e.printStackTrace()
                        }


                        i++
                    }
                }


                val cal1 = Calendar.getInstance()
                cal1.set(Calendar.YEAR, newYear)
                cal1.set(Calendar.MONTH, newMonth - 1)
                cal1.set(Calendar.DAY_OF_MONTH, 1)
                cal1.toStartOfDay()

                val start2 = cal1.time

                firstday = sdf.format(start2)


                // With newMonth 4, MONTH index 4 is May, so lastday reads "02-05-<year> ...".
                val cal2 = Calendar.getInstance()
                cal2.set(Calendar.YEAR, newYear)
                cal2.set(Calendar.MONTH, newMonth)
                cal2.set(Calendar.DAY_OF_MONTH, 1)
                cal2.add(Calendar.DAY_OF_MONTH, 1)
                val ed2 = cal2.time
                lastday = sdf.format(ed2)


                doInBackground()
            } else if (newMonth == mo - 5) {

                // Five months back; with mo 12 this is newMonth 7.
                if (json2 != null) {
                    var i = 0
                    val n = json2!!.length()
                    while (i < n) {
                        try {

                            str = json2!!.getJSONObject(i)
                            start = str!!.getString("schedule_starttime").toString()
                            end = str!!.getString("schedule_endtime").toString()
                            name = str!!.getString("firstname").toString()
                            appid = str!!.getString("appid").toString()

                            aId = Integer.parseInt(appid)
                            abc = str!!.getString("events").toString()


                            var sst = start!!.split((" ").toRegex()).toTypedArray()


                            start1 = sst[1] + " " + sst[2]
                            var dateObj = inFormat.parse(start1)
                            var dateObj1 = SimpleDateFormat("hh:mm:ss aa").format(dateObj)
                            var f = inFormat.parse(dateObj1)
                            var bc = outFormat.format(f)

                            var s = bc.split((":").toRegex()).toTypedArray()
                            hh = Integer.parseInt(s[0])
                            mm = Integer.parseInt(s[1])

                            start4 = sst[0]
                            var s2 = start4!!.split(("-").toRegex()).toTypedArray()
                            start5 = s2[0]
                            startday = Integer.parseInt(s2[0])
                            start6 = s2[1]
                            startmonth = Integer.parseInt(s2[1])

                            var sd: String
                            var da = SimpleDateFormat("dd-MM-yyyy").parse(start4)
                            sd = SimpleDateFormat("EEEE").format(da)

                            var est = end!!.split((" ").toRegex()).toTypedArray()
                            end1 = est[1] + " " + est[2]
                            var dateObj2 = inFormat.parse(end1)
                            var dateObj3 = SimpleDateFormat("hh:mm:ss aa").format(dateObj2)
                            var f2 = inFormat.parse(dateObj3)
                            var bc2 = outFormat.format(f2)

                            var s3 = bc2.split((":").toRegex()).toTypedArray()
                            hh1 = Integer.parseInt(s3[0])
                            mm1 = Integer.parseInt(s3[1])

                            end4 = est[0]
                            var s4 = end4!!.split(("-").toRegex()).toTypedArray()

                            end5 = s4[0]
                            endday = Integer.parseInt(s4[0])
                            end6 = s4[1]
                            endmonth = Integer.parseInt(s4[1])

                            val startTime2 = Calendar.getInstance()
                            startTime2.set(Calendar.HOUR_OF_DAY, hh)
                            startTime2.set(Calendar.MINUTE, mm)
                            startTime2.set(Calendar.DAY_OF_MONTH, startday)
                            startTime2.set(Calendar.YEAR, newYear)
                            startTime2.set(Calendar.MONTH, startmonth - 1)
                            val endTime2 = Calendar.getInstance()
                            endTime2.set(Calendar.HOUR_OF_DAY, hh1)
                            endTime2.set(Calendar.MINUTE, mm1)
                            endTime2.set(Calendar.DAY_OF_MONTH, endday)
                            endTime2.set(Calendar.YEAR, newYear)
                            endTime2.set(Calendar.MONTH, endmonth - 1)
                            val event1 = WeekViewEvent(
                                aId.toLong(), getEventTitle(startTime2), startTime2, endTime2
                            )

                            if (abc == "event") {

                                event1.setColor(Color.GREEN)

                            }

                            if (arrayList.contains(sd)) {

                                event1.setColor(Color.LTGRAY)
                                event1.setName(name + "  Buissiness Holidays")


                            }
                            events.add(event1)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {

                            e.printStackTrace()
                        }


                        i++
                    }
                }


                val cal1 = Calendar.getInstance()
                cal1.set(Calendar.YEAR, newYear)
                cal1.set(Calendar.MONTH, newMonth - 1)
                cal1.set(Calendar.DAY_OF_MONTH, 1)
                cal1.toStartOfDay()

                val start2 = cal1.time

                firstday = sdf.format(start2)


                // With newMonth 7, MONTH index 7 is August, so lastday reads "02-08-<year> ...".
                val cal2 = Calendar.getInstance()
                cal2.set(Calendar.YEAR, newYear)
                cal2.set(Calendar.MONTH, newMonth)
                cal2.set(Calendar.DAY_OF_MONTH, 1)
                cal2.add(Calendar.DAY_OF_MONTH, 1)
                val ed2 = cal2.time
                lastday = sdf.format(ed2)


                doInBackground()
            } else if (newMonth == mo - 4) {

                // Four months back; with mo 12 this is newMonth 8.
                if (json2 != null) {
                    var i = 0
                    val n = json2!!.length()
                    while (i < n) {
                        try {

                            str = json2!!.getJSONObject(i)
                            start = str!!.getString("schedule_starttime").toString()
                            end = str!!.getString("schedule_endtime").toString()
                            name = str!!.getString("firstname").toString()
                            appid = str!!.getString("appid").toString()

                            aId = Integer.parseInt(appid)
                            abc = str!!.getString("events").toString()


                            var sst = start!!.split((" ").toRegex()).toTypedArray()


                            start1 = sst[1] + " " + sst[2]
                            var dateObj = inFormat.parse(start1)
                            var dateObj1 = SimpleDateFormat("hh:mm:ss aa").format(dateObj)
                            var f = inFormat.parse(dateObj1)
                            var bc = outFormat.format(f)

                            var s = bc.split((":").toRegex()).toTypedArray()
                            hh = Integer.parseInt(s[0])
                            mm = Integer.parseInt(s[1])

                            start4 = sst[0]
                            var s2 = start4!!.split(("-").toRegex()).toTypedArray()
                            start5 = s2[0]
                            startday = Integer.parseInt(s2[0])
                            start6 = s2[1]
                            startmonth = Integer.parseInt(s2[1])

                            var sd: String
                            var da = SimpleDateFormat("dd-MM-yyyy").parse(start4)
                            sd = SimpleDateFormat("EEEE").format(da)

                            var est = end!!.split((" ").toRegex()).toTypedArray()
                            end1 = est[1] + " " + est[2]
                            var dateObj2 = inFormat.parse(end1)
                            var dateObj3 = SimpleDateFormat("hh:mm:ss aa").format(dateObj2)
                            var f2 = inFormat.parse(dateObj3)
                            var bc2 = outFormat.format(f2)

                            var s3 = bc2.split((":").toRegex()).toTypedArray()
                            hh1 = Integer.parseInt(s3[0])
                            mm1 = Integer.parseInt(s3[1])

                            end4 = est[0]
                            var s4 = end4!!.split(("-").toRegex()).toTypedArray()

                            end5 = s4[0]
                            endday = Integer.parseInt(s4[0])
                            end6 = s4[1]
                            endmonth = Integer.parseInt(s4[1])

                            val startTime2 = Calendar.getInstance()
                            startTime2.set(Calendar.HOUR_OF_DAY, hh)
                            startTime2.set(Calendar.MINUTE, mm)
                            startTime2.set(Calendar.DAY_OF_MONTH, startday)
                            startTime2.set(Calendar.YEAR, newYear)
                            startTime2.set(Calendar.MONTH, startmonth - 1)
                            val endTime2 = Calendar.getInstance()
                            endTime2.set(Calendar.HOUR_OF_DAY, hh1)
                            endTime2.set(Calendar.MINUTE, mm1)
                            endTime2.set(Calendar.DAY_OF_MONTH, endday)
                            endTime2.set(Calendar.YEAR, newYear)
                            endTime2.set(Calendar.MONTH, endmonth - 1)
                            val event1 = WeekViewEvent(
                                aId.toLong(), getEventTitle(startTime2), startTime2, endTime2
                            )

                            if (abc == "event") {

                                event1.setColor(Color.GREEN)

                            }

                            if (arrayList.contains(sd)) {

                                event1.setColor(Color.LTGRAY)
                                event1.setName(name + "  Buissiness Holidays")


                            }
                            events.add(event1)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {

                            e.printStackTrace()
                        }


                        i++
                    }

                }

                val cal1 = Calendar.getInstance()
                cal1.set(Calendar.YEAR, newYear)
                cal1.set(Calendar.MONTH, newMonth - 1)
                cal1.set(Calendar.DAY_OF_MONTH, 1)
                cal1.toStartOfDay()

                val start2 = cal1.time

                firstday = sdf.format(start2)


                // With newMonth 8, MONTH index 8 is September, so lastday reads "02-09-<year>
                // ...".
                val cal2 = Calendar.getInstance()
                cal2.set(Calendar.YEAR, newYear)
                cal2.set(Calendar.MONTH, newMonth)
                cal2.set(Calendar.DAY_OF_MONTH, 1)
                cal2.add(Calendar.DAY_OF_MONTH, 1)
                val ed2 = cal2.time
                lastday = sdf.format(ed2)


                doInBackground()
            } else if (newMonth == mo - 3) {

                // Three months back; with mo 12 this is newMonth 9.
                if (json2 != null) {
                    var i = 0
                    val n = json2!!.length()
                    while (i < n) {
                        try {

                            str = json2!!.getJSONObject(i)
                            start = str!!.getString("schedule_starttime").toString()
                            end = str!!.getString("schedule_endtime").toString()
                            name = str!!.getString("firstname").toString()
                            appid = str!!.getString("appid").toString()

                            aId = Integer.parseInt(appid)
                            abc = str!!.getString("events").toString()


                            var sst = start!!.split((" ").toRegex()).toTypedArray()


                            start1 = sst[1] + " " + sst[2]
                            var dateObj = inFormat.parse(start1)
                            var dateObj1 = SimpleDateFormat("hh:mm:ss aa").format(dateObj)
                            var f = inFormat.parse(dateObj1)
                            var bc = outFormat.format(f)

                            var s = bc.split((":").toRegex()).toTypedArray()
                            hh = Integer.parseInt(s[0])
                            mm = Integer.parseInt(s[1])

                            start4 = sst[0]
                            var s2 = start4!!.split(("-").toRegex()).toTypedArray()
                            start5 = s2[0]
                            startday = Integer.parseInt(s2[0])
                            start6 = s2[1]
                            startmonth = Integer.parseInt(s2[1])

                            var sd: String
                            var da = SimpleDateFormat("dd-MM-yyyy").parse(start4)
                            sd = SimpleDateFormat("EEEE").format(da)

                            var est = end!!.split((" ").toRegex()).toTypedArray()
                            end1 = est[1] + " " + est[2]
                            var dateObj2 = inFormat.parse(end1)
                            var dateObj3 = SimpleDateFormat("hh:mm:ss aa").format(dateObj2)
                            var f2 = inFormat.parse(dateObj3)
                            var bc2 = outFormat.format(f2)

                            var s3 = bc2.split((":").toRegex()).toTypedArray()
                            hh1 = Integer.parseInt(s3[0])
                            mm1 = Integer.parseInt(s3[1])

                            end4 = est[0]
                            var s4 = end4!!.split(("-").toRegex()).toTypedArray()

                            end5 = s4[0]
                            endday = Integer.parseInt(s4[0])
                            end6 = s4[1]
                            endmonth = Integer.parseInt(s4[1])

                            val startTime2 = Calendar.getInstance()
                            startTime2.set(Calendar.HOUR_OF_DAY, hh)
                            startTime2.set(Calendar.MINUTE, mm)
                            startTime2.set(Calendar.DAY_OF_MONTH, startday)
                            startTime2.set(Calendar.YEAR, newYear)
                            startTime2.set(Calendar.MONTH, startmonth - 1)
                            val endTime2 = Calendar.getInstance()
                            endTime2.set(Calendar.HOUR_OF_DAY, hh1)
                            endTime2.set(Calendar.MINUTE, mm1)
                            endTime2.set(Calendar.DAY_OF_MONTH, endday)
                            endTime2.set(Calendar.YEAR, newYear)
                            endTime2.set(Calendar.MONTH, endmonth - 1)
                            val event1 = WeekViewEvent(
                                aId.toLong(), getEventTitle(startTime2), startTime2, endTime2
                            )

                            if (abc == "event") {

                                event1.setColor(Color.GREEN)

                            }

                            if (arrayList.contains(sd)) {

                                event1.setColor(Color.LTGRAY)
                                event1.setName(name + "  Buissiness Holidays")


                            }
                            events.add(event1)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {

                            e.printStackTrace()
                        }


                        i++
                    }
                }


                val cal1 = Calendar.getInstance()
                cal1.set(Calendar.YEAR, newYear)
                cal1.set(Calendar.MONTH, newMonth - 1)
                cal1.set(Calendar.DAY_OF_MONTH, 1)
                cal1.toStartOfDay()

                val start2 = cal1.time

                firstday = sdf.format(start2)


                // With newMonth 9, MONTH index 9 is October, so lastday reads "02-10-<year> ...".
                val cal2 = Calendar.getInstance()
                cal2.set(Calendar.YEAR, newYear)
                cal2.set(Calendar.MONTH, newMonth)
                cal2.set(Calendar.DAY_OF_MONTH, 1)
                cal2.add(Calendar.DAY_OF_MONTH, 1)
                val ed2 = cal2.time
                lastday = sdf.format(ed2)


                doInBackground()
            } else if (newMonth == mo - 2) {

                // Two months back; with mo 12 this is newMonth 10. The records are turned into
                // events in the same way as in the branches above.
                if (json2 != null) {
                    var i = 0
                    val n = json2!!.length()
                    while (i < n) {
                        try {

                            str = json2!!.getJSONObject(i)
                            start = str!!.getString("schedule_starttime").toString()
                            end = str!!.getString("schedule_endtime").toString()
                            name = str!!.getString("firstname").toString()
                            appid = str!!.getString("appid").toString()

                            aId = Integer.parseInt(appid)
                            abc = str!!.getString("events").toString()


                            var sst = start!!.split((" ").toRegex()).toTypedArray()


                            start1 = sst[1] + " " + sst[2]
                            var dateObj = inFormat.parse(start1)
                            var dateObj1 = SimpleDateFormat("hh:mm:ss aa").format(dateObj)
                            var f = inFormat.parse(dateObj1)
                            var bc = outFormat.format(f)

                            var s = bc.split((":").toRegex()).toTypedArray()
                            hh = Integer.parseInt(s[0])
                            mm = Integer.parseInt(s[1])

                            start4 = sst[0]
                            var s2 = start4!!.split(("-").toRegex()).toTypedArray()
                            start5 = s2[0]
                            startday = Integer.parseInt(s2[0])
                            start6 = s2[1]
                            startmonth = Integer.parseInt(s2[1])

                            var sd: String
                            var da = SimpleDateFormat("dd-MM-yyyy").parse(start4)
                            sd = SimpleDateFormat("EEEE").format(da)

                            var est = end!!.split((" ").toRegex()).toTypedArray()
                            end1 = est[1] + " " + est[2]
                            var dateObj2 = inFormat.parse(end1)
                            var dateObj3 = SimpleDateFormat("hh:mm:ss aa").format(dateObj2)
                            var f2 = inFormat.parse(dateObj3)
                            var bc2 = outFormat.format(f2)

                            var s3 = bc2.split((":").toRegex()).toTypedArray()
                            hh1 = Integer.parseInt(s3[0])
                            mm1 = Integer.parseInt(s3[1])

                            end4 = est[0]
                            var s4 = end4!!.split(("-").toRegex()).toTypedArray()

                            end5 = s4[0]
                            endday = Integer.parseInt(s4[0])
                            end6 = s4[1]
                            endmonth = Integer.parseInt(s4[1])

                            val startTime2 = Calendar.getInstance()
                            startTime2.set(Calendar.HOUR_OF_DAY, hh)
                            startTime2.set(Calendar.MINUTE, mm)
                            startTime2.set(Calendar.DAY_OF_MONTH, startday)
                            startTime2.set(Calendar.YEAR, newYear)
                            startTime2.set(Calendar.MONTH, startmonth - 1)
                            val endTime2 = Calendar.getInstance()
                            endTime2.set(Calendar.HOUR_OF_DAY, hh1)
                            endTime2.set(Calendar.MINUTE, mm1)
                            endTime2.set(Calendar.DAY_OF_MONTH, endday)
                            endTime2.set(Calendar.YEAR, newYear)
                            endTime2.set(Calendar.MONTH, endmonth - 1)
                            val event1 = WeekViewEvent(
                                aId.toLong(), getEventTitle(startTime2), startTime2, endTime2
                            )

                            if (abc == "event") {

                                event1.setColor(Color.GREEN)

                            }

                            if (arrayList.contains(sd)) {

                                event1.setColor(Color.LTGRAY)
                                event1.setName(name + "  Buissiness Holidays")


                            }
                            events.add(event1)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {

                            e.printStackTrace()
                        }


                        i++
                    }
                }
            }

            // The lambda's last expression is its result. The list is empty for unhandled months,
            // or when the source array is null or holds no usable record.
            events
        }

    /**
     * Picks drawables for rel (the navigation variant) and backcolor (the background variant) from
     * colorfeatures: "blue", "orange", "green" or "teal". Any other value, null included, leaves
     * both backgrounds unchanged. Both views must already have been found in onCreate, or the !!
     * throws.
     */
    internal fun backgroundcolor() {
        if (this.colorfeatures == "blue") {

            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)

        } else if (this.colorfeatures == "orange") {

            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (this.colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (this.colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }

        if (this.colorfeatures == "blue") {

            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)

        } else if (this.colorfeatures == "orange") {

            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (this.colorfeatures == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (this.colorfeatures == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }

    }

    /**
     * Opens Appointments and finishes this activity, so the calendar is not left on the back
     * stack. The View argument is not read.
     */
    fun Back(v: View) {


        val intt = Intent(this, Appointments::class.java)
        startActivity(intt)
        finish()
    }


    /**
     * Set up a date time interpreter which will show short date values when [shortDate] is true
     * and long date values otherwise.
     *
     * @param shortDate True if the date values should be short.
     */
    private fun setupDateTimeInterpreter(shortDate: Boolean) {
        // The interpreter object captures shortDate, so switching between short and long labels
        // needs another call to this method.
        mWeekView!!.dateTimeInterpreter = object : DateTimeInterpreter {
            // Example: a Monday on March 5 gives "MONDAY 3/5", or "M 3/5" when shortDate is true.
            // The format string starts with a space, which separates the name from the date.
            override fun interpretDate(date: Calendar): String {
                val weekdayNameFormat = SimpleDateFormat("EEEE", Locale.getDefault())
                weekday = weekdayNameFormat.format(date.time)
                val format = SimpleDateFormat(" M/d", Locale.getDefault())

                // Keep only the first letter of the week day name.
                if (shortDate) weekday = weekday!![0].toString()
                return weekday!!.uppercase(Locale.getDefault()) + format.format(date.time)
            }

            // Converts a 0 to 23 hour to 12-hour labels: 0 gives "12 AM", 9 gives "9 AM", 12 gives
            // "12 PM" and 15 gives "3 PM".
            override fun interpretTime(hour: Int): String {
                return if (hour > 11) (if (hour == 12) 12 else hour - 12).toString() + " PM" else if (hour == 0) "12 AM" else "$hour AM"
            }
        }
    }

    /**
     * Written by interpretDate on every label it builds, so it only holds the last label's
     * weekday.
     */
    var weekday: String? = null

    /**
     * Handle of the session coroutine started in onCreate; onDestroy cancels it.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below, or the lookups return null
        // and the casts fail.
        setContentView(R.layout.dailyapp)



        dayview = findViewById<View>(R.id.dayview) as Button
        dayzzzview = findViewById<View>(R.id.dayzzzview) as Button

        session = UserSessionManager(applicationContext)
        // The dialog is shown before any data loads; the request path later stops it.
        loading.startLoading()


        // observeUserDetails runs on an IO thread inside GlobalScope. Keeping the Job lets
        // onDestroy cancel it instead of leaving it to outlive the activity.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {

                observeUserDetails()

            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout

        add = findViewById<View>(R.id.add) as Button
        // Starts empty, so taps do nothing until matching records are added.
        json3 = JSONArray()
        val inn = intent
        // The "det" extra is the JSON array text for the current month's records.
        val s1 = inn.getStringExtra("det")

        try {

            json1 = JSONArray(s1)

        } catch (e: JSONException) {
            e.printStackTrace()
        }




        // Get a reference for the week view in the layout.
        mWeekView = findViewById<View>(R.id.weekView) as WeekView

        // Set an action when any event is clicked.
        mWeekView!!.setOnEventClickListener(this)

        // Set the listener that supplies events for each month.
        mWeekView!!.setMonthChangeListener(mMonthChangeListener)

        // Set long press listener for events.
        mWeekView!!.setEventLongPressListener(this)

        // false selects the full weekday names in the column headers.
        setupDateTimeInterpreter(false)

        add!!.setOnClickListener {
            // Both listeners get the same holder, which starts as an empty string, so any value
            // one of them stores is visible to the other.
            val curr = Ref.ObjectRef<String>()
            curr.element = ""
            val dialogBuilder = AlertDialog.Builder(this@Dailyapp)
            val inflater = this@Dailyapp.layoutInflater
            val dialogView = inflater.inflate(R.layout.listvi, null)
            dialogBuilder.setView(dialogView)

            dialogBuilder.setTitle("Settings")
            // The OK button's handler gets the shared holder and this activity.
            dialogBuilder.setNeutralButton("OK", AppointmentChoiceDialogListener(curr, this@Dailyapp))
            val lv = dialogView.findViewById<View>(R.id.listview) as ListView

            var adapter: ArrayAdapter<String>
            // The rows use the multiple-choice row layout, so they show check boxes, but
            // CHOICE_MODE_SINGLE keeps at most one row checked.
            adapter = ArrayAdapter<String>(
                this@Dailyapp,
                android.R.layout.simple_list_item_multiple_choice, str44
            )
            lv.choiceMode = ListView.CHOICE_MODE_SINGLE
            lv.adapter = adapter
            dialogBuilder.show()
            // The item listener is attached after show(); it still takes effect because it is set
            // on the same ListView before the user can tap.
            lv.onItemClickListener = AppointmentItemClickListener(curr, lv)


        }

        // Switches to a single visible day. Nothing changes if day view is already active.
        dayview!!.setOnClickListener(View.OnClickListener {
            if (mWeekViewType != TYPE_DAY_VIEW) {
                mWeekViewType = TYPE_DAY_VIEW
                mWeekView!!.numberOfVisibleDays = 1
                // Lets change some dimensions to best fit the view.
                mWeekView!!.columnGap = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8F, resources
                        .displayMetrics
                ).toInt()
                // Sizes are converted to pixels and truncated by toInt. On a screen with a density
                // and font scale of 2.0, 12sp becomes 24 px and the 8dp gap above becomes 16 px.
                mWeekView!!.setTextSize(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 12F, resources
                            .displayMetrics
                    ).toInt()
                )
                mWeekView!!.setEventTextSize(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 12F, resources
                            .displayMetrics
                    ).toInt()
                )
            }
        })

        // Switches back to three visible days with the same spacing and text sizes as day view.
        // Nothing changes if three-day mode is already active.
        dayzzzview!!.setOnClickListener(View.OnClickListener {
            if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
                mWeekViewType = TYPE_THREE_DAY_VIEW
                mWeekView!!.numberOfVisibleDays = 3

                // Lets change some dimensions to best fit the view.
                mWeekView!!.columnGap = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8F, resources
                        .displayMetrics
                ).toInt()
                mWeekView!!.setTextSize(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 12F, resources
                            .displayMetrics
                    ).toInt()
                )
                mWeekView!!.setEventTextSize(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 12F, resources
                            .displayMetrics
                    ).toInt()
                )
            }
        })


    }
    /**
     * Cancels the session job before the activity is torn down. Cancellation is cooperative, so
     * work already inside observeUserDetails stops only at its next suspension point.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * The time argument is ignored; the title is whatever name holds at the moment of the call.
     */
    private fun getEventTitle(time: Calendar): String? {


        return name
    }


    /**
     * The "events" value of the record being parsed, read by the colour checks in the month
     * listener.
     */
    var abc: String? = null


    /**
     * Searches json3 for the record whose appid equals the tapped event's id. An "appointment"
     * record opens Edit_Appointments and an "event" record opens Edit_Events; the record's JSON
     * text is passed as the "det" extra. If nothing matches, nothing happens.
     */
    override fun onEventClick(event: WeekViewEvent, eventRect: RectF?) {

        mId = event.id


        // The first match with a known type wins. A match with any other "events" value does not
        // stop the search.
        for (i in 0 until json3!!.length()) {
            try {
                str = json3!!.getJSONObject(i)

                val c = str!!.getString("events").toString()
                // appid "42" becomes 42L, the same value the month listener gave the event id. A
                // non-numeric appid throws NumberFormatException, which this catch does not
                // handle.
                val ee = java.lang.Long.parseLong(str!!.getString("appid").toString())
                if (mId == ee) {
                    if (c == "appointment") {


                        val int = Intent(this@Dailyapp, Edit_Appointments::class.java)
                        // str is the matched record here, so its toString is the full JSON object
                        // text handed to the editor.
                        int.putExtra("det", str.toString())
                        startActivity(int)

                        // Returning stops the search, so only one editor opens per tap.
                        return
                    } else if (c == "event") {


                        val int = Intent(this@Dailyapp, Edit_Events::class.java)
                        int.putExtra("det", str.toString())
                        startActivity(int)

                        return
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }


    }

    /**
     * Long press only shows a short toast with the event's name; no record is opened.
     */
    override fun onEventLongPress(event: WeekViewEvent, eventRect: RectF?) {
        Toast.makeText(this, "Long pressed event: " + event.name, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows a cancelable message dialog. The OK handler body is empty, and the neutral button
     * closes the dialog on its own.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok
            ) { dialog, whichButton -> }
            .show()
    }

    /**
     * Returns at once; the request runs on an IO coroutine in GlobalScope. This job is not kept in
     * a field, so onDestroy does not cancel it.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                // Switching to the IO dispatcher keeps the network and parsing work in
                // fetchAppointments off the main thread.
                withContext(Dispatchers.IO) {


                    // A failure in the requests or the JSON parsing closes the loading dialog and
                    // shows a short notice. onPostExecute runs only when both responses parse.
                    try {


                        fetchAppointments()


                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Dialog and toast calls must run on the main thread, hence this switch
                        // before touching them.
                        withContext(Dispatchers.Main) {
                            loading.stopLoading()
                            Toast.makeText(this@Dailyapp, "Unable to load calendar", Toast.LENGTH_SHORT).show()
                        }
                    }


                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * The success-side counterpart of the error branch in doInBackground; it only closes the
     * loading dialog.
     */
    fun onPostExecute() {
        loading.stopLoading()
    }


    /**
     * The TYPE constants are the values mWeekViewType can take. The two buttons switch between 1
     * and 2, and the field starts at 2.
     */
    companion object {
        private val TAG = "Dailyapp"
        private val TYPE_DAY_VIEW = 1
        private val TYPE_THREE_DAY_VIEW = 2
        private val TYPE_WEEK_VIEW = 3
    }
}
