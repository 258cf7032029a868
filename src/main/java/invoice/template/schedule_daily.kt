/*
 * Shows staff schedule rows on a week calendar and adds more rows as the user pages through
 * months. Rows first arrive as a JSON array in the launching Intent and are held in json1. The
 * WeekView asks mMonthChangeListener for each month's events; the listener turns the rows of json1
 * into WeekViewEvents, stores that month's bounds in firstday and lastday, and calls
 * doInBackground. doInBackground posts those bounds and the session ids to the schedule endpoint
 * on a background coroutine, then appends any returned rows whose appid json1 lacks, so they show
 * up on the WeekView's next request. Session values and the color theme come from
 * UserSessionManager's flow, collected in onCreate, and tapping an event looks up its row by appid
 * and opens it for editing.
 */
package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.view.View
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
 * Serves as both the click and the long-press handler for mWeekView; onCreate registers both, so
 * these callbacks arrive on the main thread, as the month listener does.
 */
class schedule_daily : FragmentActivity(),
    WeekView.EventClickListener, WeekView.EventLongPressListener{
    /**
     * stafid, vendorid and permission are filled from the session flow, and doInBackground sends
     * them as staffid, venid and permission; until the flow first delivers, they are null.
     */
    var stafid: String? = null
    var vendorid: String? = null
    var permission: String? = null
     /**
      * Scratch value for interpretDate, overwritten each time a header label is built, so it only
      * holds the day drawn most recently.
      */
     var weekday: String? = null
    /**
     * Every schedule row the screen knows about: seeded from the "det" extra, extended by
     * doInBackground, and read by the month listener, onEventClick and hasAppid. The listener
     * needs employeename, appid, schedule_starttime and schedule_endtime in a row to build an
     * event from it.
     */
    var json1: JSONArray? = null
     private var mWeekView: WeekView? = null

    private val name = "scheduler Screen"

    /**
     * Receives the "status" field when the endpoint answers with a JSON object instead of an
     * array; nothing is merged into json1 in that case.
     */
    var status: String? = null
    /**
     * The most recent array reply, which doInBackground scans for rows not yet in json1.
     */
    var json2: JSONArray? = null

    /**
     * firstday and lastday bound the month the listener last handled, formatted with sdf;
     * doInBackground reads both into locals as soon as it is called.
     */
    var firstday: String? = null

    var lastday: String? = null

    var URL = globalclass.domainURL
    /**
     * Built once when the activity object is constructed, so a later change to URL does not change
     * the endpoint used here.
     */
    private val EMPLOYEE_SERVICE_URI =
        "$URL/scheduler/getschedule"

    /**
     * token and key are read from the session and passed to httpclass.httpclass with every request
     * body.
     */
    var token: String? = null
    var key: String? = null

    var session: UserSessionManager? = null

    var loginuser: String? = null

        /**
         * Parses row times and formats firstday and lastday with the same pattern: day-month-year,
         * a 12-hour clock with seconds, and an AM/PM marker. Locale.US keeps AM/PM parsing the
         * same whatever the device language; times are still read in the device's default time
         * zone.
         */
        var sdf: DateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.US)

    /**
     * WeekView calls this with a year and a 1-based month and draws whatever list comes back. Only
     * the current month, the month two ahead, and the months two to nine back are handled; any
     * other month gets an empty list and no fetch. Months are compared by number alone, so with
     * currentMonth 11 a request for month 2 of the following year takes the currentMonth - 9
     * branch.
     */
    var mMonthChangeListener: MonthLoader.MonthChangeListener =
        MonthLoader.MonthChangeListener { newYear, newMonth ->

            val events: MutableList<WeekViewEvent> = ArrayList()
            println("newYear $newYear newMonth $newMonth")


            // Calendar.MONTH counts from 0, so adding 1 below puts currentMonth on the same
            // 1-to-12 scale as newMonth; a device in the third month gets currentMonth 3.
            val calendar = Calendar.getInstance()
            //get current month
            val currentMonth = calendar[Calendar.MONTH] + 1
            //get current year
            val currentYear = calendar[Calendar.YEAR]

            // Every row in json1 is converted, whatever month it falls in, so a request for month
            // 5 also returns rows dated in other months.
            if (currentMonth == newMonth) {
                // Populate the week view with some events.
                if (json1 != null) {
                    // The range reads json1's length once, at loop start, so rows that
                    // doInBackground appends while this runs wait for the next request.
                    for (i in 0 until json1!!.length()) {
                        // A missing field throws JSONException and a time string sdf cannot read
                        // throws ParseException; the catches below skip only that row and keep the
                        // rest.
                        try {
                            val jsonMainArr = json1!!.getJSONObject(i)

                            var name = jsonMainArr.getString("employeename").toString()
                            // appid becomes the event id, and onEventClick matches on it to find
                            // this row again, so it has to be numeric text.
                            var id = Integer.parseInt(jsonMainArr.getString("appid").toString())


                            // sdf.parse gives a Date, which is loaded into a new Calendar because
                            // WeekViewEvent takes Calendar start and end values.
                            var date11 = sdf.parse(jsonMainArr.getString("schedule_starttime").toString())
                            var starcal = Calendar.getInstance()
                            starcal.time = date11
                            // Weekday name of the start time in the default locale; the "Sunday"
                            // test below matches only when that locale produces English names.
                            val date22 = SimpleDateFormat("EEEE").format(date11)


                            var date22s = sdf.parse(jsonMainArr.getString("schedule_endtime").toString())
                            var endcal = Calendar.getInstance()
                            endcal.time = date22s


                            val event = WeekViewEvent(
                                id.toLong(),
                                name, starcal, endcal
                            )


                            // The event is added before the Sunday check, but the recolor and
                            // rename still show because the list holds this same object.
                            event.setColor(Color.GREEN)
                            events.add(event)

                            // Rows starting on a Sunday are drawn light grey, and the holiday
                            // label is appended to the employee name.
                            if (date22 == "Sunday") {
                                event.setColor(Color.LTGRAY)
                                event.name = "$name  Buissiness Holidays"
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                }

                // First day of the requested month: for newMonth 5, MONTH is set to 4 (counted
                // from 0) and the day to 1, with newYear from WeekView as the year.
                val calendar2 = Calendar.getInstance()

                calendar2[Calendar.YEAR] = newYear
                calendar2[Calendar.MONTH] = newMonth - 1
                calendar2[Calendar.DAY_OF_MONTH] = 1
                calendar2.toStartOfDay()
                var date = calendar2.time
                // Formatted with sdf, the same pattern used to parse row times, and sent as
                // fromtime.
                firstday = sdf.format(date)

                // Last day by stepping back from the first of the next month: for newMonth 2,
                // MONTH 2 with day 1 is the first of month 3, and one day back gives day 28 or 29
                // of month 2. For newMonth 12, MONTH 12 rolls into month 0 of newYear + 1 under
                // Calendar's default lenient mode, and the step back lands on day 31 of month 12.
                val calendar1 = Calendar.getInstance()
                calendar1[Calendar.YEAR] = newYear
                calendar1[Calendar.MONTH] = newMonth
                calendar1[Calendar.DAY_OF_MONTH] = 1
                calendar1.add(Calendar.DATE, -1)
                calendar1.toEndOfDay()
                var date1 = calendar1.time
                lastday = sdf.format(date1)

                // Called only after both bounds are assigned, because doInBackground reads them at
                // once; every call sends a new request, even for a month fetched before.
                doInBackground()
            } else if (newMonth == currentMonth + 2) {
                // Populate the week view with some events.
                if (json1 != null) {
                    // Two months ahead of the current month; with currentMonth 11 or 12 the target
                    // is 13 or 14, which no newMonth reaches.
                    for (i in 0 until json1!!.length()) {
                        try {
                            val jsonMainArr = json1!!.getJSONObject(i)

                            var name = jsonMainArr.getString("employeename").toString()
                            var id = Integer.parseInt(jsonMainArr.getString("appid").toString())


                            var date11 = sdf.parse(jsonMainArr.getString("schedule_starttime").toString())
                            var starcal = Calendar.getInstance()
                            starcal.time = date11
                            val date22 = SimpleDateFormat("EEEE").format(date11)


                            var date22s = sdf.parse(jsonMainArr.getString("schedule_endtime").toString())
                            var endcal = Calendar.getInstance()
                            endcal.time = date22s


                            val event = WeekViewEvent(
                                id.toLong(),
                                name, starcal, endcal
                            )


                            event.setColor(Color.GREEN)
                            events.add(event)

                            if (date22 == "Sunday") {
                                event.setColor(Color.LTGRAY)
                                event.name = "$name  Buissiness Holidays"
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                }

                // The bounds use newYear as given, so firstday and lastday name the requested
                // month's own year.
                val calendar2 = Calendar.getInstance()

                calendar2[Calendar.YEAR] = newYear
                calendar2[Calendar.MONTH] = newMonth - 1
                calendar2[Calendar.DAY_OF_MONTH] = 1
                calendar2.toStartOfDay()
                var date = calendar2.time
                firstday = sdf.format(date)

                // Here the end bound comes from setting MONTH to newMonth - 1 and adding one
                // month, then setting day 1 and stepping back a day.
                val calendar1 = Calendar.getInstance()
                calendar1[Calendar.YEAR] = newYear
                calendar1[Calendar.MONTH] = newMonth - 1
                calendar1.add(Calendar.MONTH, +1)
                calendar1[Calendar.DAY_OF_MONTH] = 1
                calendar1.add(Calendar.DATE, -1)
                calendar1.toEndOfDay()
                var date1 = calendar1.time
                lastday = sdf.format(date1)

                doInBackground()
            } else if (newMonth == currentMonth - 9) {
                // Populate the week view with some events.
                if (json1 != null) {
                    // Reached only when currentMonth is 10 to 12, for example month 1 when
                    // currentMonth is 10.
                    for (i in 0 until json1!!.length()) {
                        try {
                            val jsonMainArr = json1!!.getJSONObject(i)

                            var name = jsonMainArr.getString("employeename").toString()
                            var id = Integer.parseInt(jsonMainArr.getString("appid").toString())


                            var date11 = sdf.parse(jsonMainArr.getString("schedule_starttime").toString())
                            var starcal = Calendar.getInstance()
                            starcal.time = date11
                            val date22 = SimpleDateFormat("EEEE").format(date11)


                            var date22s = sdf.parse(jsonMainArr.getString("schedule_endtime").toString())
                            var endcal = Calendar.getInstance()
                            endcal.time = date22s


                            val event = WeekViewEvent(
                                id.toLong(),
                                name, starcal, endcal
                            )


                            event.setColor(Color.GREEN)
                            events.add(event)

                            if (date22 == "Sunday") {
                                event.setColor(Color.LTGRAY)
                                event.name = "$name  Buissiness Holidays"
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                }

                // firstday starts at midnight and lastday ends at 11:59:59 PM.
                val calendar2 = Calendar.getInstance()

                calendar2[Calendar.YEAR] = newYear
                calendar2[Calendar.MONTH] = newMonth - 1
                calendar2[Calendar.DAY_OF_MONTH] = 1
                calendar2.toStartOfDay()
                var date = calendar2.time
                firstday = sdf.format(date)

                val calendar1 = Calendar.getInstance()
                calendar1[Calendar.YEAR] = newYear
                calendar1[Calendar.MONTH] = newMonth
                calendar1[Calendar.DAY_OF_MONTH] = 1
                calendar1.add(Calendar.DATE, -1)
                calendar1.toEndOfDay()
                var date1 = calendar1.time
                lastday = sdf.format(date1)

                doInBackground()
            } else if (newMonth == currentMonth - 8) {
                // Populate the week view with some events.
                if (json1 != null) {
                    // Reached only when currentMonth is 9 to 12, for example month 1 when
                    // currentMonth is 9.
                    for (i in 0 until json1!!.length()) {
                        try {
                            val jsonMainArr = json1!!.getJSONObject(i)

                            var name = jsonMainArr.getString("employeename").toString()
                            var id = Integer.parseInt(jsonMainArr.getString("appid").toString())


                            var date11 = sdf.parse(jsonMainArr.getString("schedule_starttime").toString())
                            var starcal = Calendar.getInstance()
                            starcal.time = date11
                            val date22 = SimpleDateFormat("EEEE").format(date11)


                            var date22s = sdf.parse(jsonMainArr.getString("schedule_endtime").toString())
                            var endcal = Calendar.getInstance()
                            endcal.time = date22s


                            val event = WeekViewEvent(
                                id.toLong(),
                                name, starcal, endcal
                            )


                            event.setColor(Color.GREEN)
                            events.add(event)

                            if (date22 == "Sunday") {
                                event.setColor(Color.LTGRAY)
                                event.name = "$name  Buissiness Holidays"
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                }

                val calendar2 = Calendar.getInstance()

                calendar2[Calendar.YEAR] = newYear
                calendar2[Calendar.MONTH] = newMonth - 1
                calendar2[Calendar.DAY_OF_MONTH] = 1
                calendar2.toStartOfDay()
                var date = calendar2.time
                firstday = sdf.format(date)

                val calendar1 = Calendar.getInstance()
                calendar1[Calendar.YEAR] = newYear
                calendar1[Calendar.MONTH] = newMonth
                calendar1[Calendar.DAY_OF_MONTH] = 1
                calendar1.add(Calendar.DATE, -1)
                calendar1.toEndOfDay()
                var date1 = calendar1.time
                lastday = sdf.format(date1)

                doInBackground()
            } else if (newMonth == currentMonth - 7) {
                // Populate the week view with some events.
                if (json1 != null) {
                    // Reached only when currentMonth is 8 to 12; with currentMonth 8 this is month
                    // 1.
                    for (i in 0 until json1!!.length()) {
                        try {
                            val jsonMainArr = json1!!.getJSONObject(i)

                            var name = jsonMainArr.getString("employeename").toString()
                            var id = Integer.parseInt(jsonMainArr.getString("appid").toString())


                            var date11 = sdf.parse(jsonMainArr.getString("schedule_starttime").toString())
                            var starcal = Calendar.getInstance()
                            starcal.time = date11
                            val date22 = SimpleDateFormat("EEEE").format(date11)


                            var date22s = sdf.parse(jsonMainArr.getString("schedule_endtime").toString())
                            var endcal = Calendar.getInstance()
                            endcal.time = date22s


                            val event = WeekViewEvent(
                                id.toLong(),
                                name, starcal, endcal
                            )


                            event.setColor(Color.GREEN)
                            events.add(event)

                            if (date22 == "Sunday") {
                                event.setColor(Color.LTGRAY)
                                event.name = "$name  Buissiness Holidays"
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                }

                val calendar2 = Calendar.getInstance()

                calendar2[Calendar.YEAR] = newYear
                calendar2[Calendar.MONTH] = newMonth - 1
                calendar2[Calendar.DAY_OF_MONTH] = 1
                calendar2.toStartOfDay()
                var date = calendar2.time
                firstday = sdf.format(date)

                val calendar1 = Calendar.getInstance()
                calendar1[Calendar.YEAR] = newYear
                calendar1[Calendar.MONTH] = newMonth
                calendar1[Calendar.DAY_OF_MONTH] = 1
                calendar1.add(Calendar.DATE, -1)
                calendar1.toEndOfDay()
                var date1 = calendar1.time
                lastday = sdf.format(date1)

                doInBackground()
            } else if (newMonth == currentMonth - 6) {
                // Populate the week view with some events.
                if (json1 != null) {
                    // Reached only when currentMonth is 7 to 12, for example month 6 when
                    // currentMonth is 12.
                    for (i in 0 until json1!!.length()) {
                        try {
                            val jsonMainArr = json1!!.getJSONObject(i)

                            var name = jsonMainArr.getString("employeename").toString()
                            var id = Integer.parseInt(jsonMainArr.getString("appid").toString())


                            var date11 = sdf.parse(jsonMainArr.getString("schedule_starttime").toString())
                            var starcal = Calendar.getInstance()
                            starcal.time = date11
                            val date22 = SimpleDateFormat("EEEE").format(date11)


                            var date22s = sdf.parse(jsonMainArr.getString("schedule_endtime").toString())
                            var endcal = Calendar.getInstance()
                            endcal.time = date22s


                            val event = WeekViewEvent(
                                id.toLong(),
                                name, starcal, endcal
                            )


                            event.setColor(Color.GREEN)
                            events.add(event)

                            if (date22 == "Sunday") {
                                event.setColor(Color.LTGRAY)
                                event.name = "$name  Buissiness Holidays"
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                }

                val calendar2 = Calendar.getInstance()

                calendar2[Calendar.YEAR] = newYear
                calendar2[Calendar.MONTH] = newMonth - 1
                calendar2[Calendar.DAY_OF_MONTH] = 1
                calendar2.toStartOfDay()
                var date = calendar2.time
                firstday = sdf.format(date)

                val calendar1 = Calendar.getInstance()
                calendar1[Calendar.YEAR] = newYear
                calendar1[Calendar.MONTH] = newMonth
                calendar1[Calendar.DAY_OF_MONTH] = 1
                calendar1.add(Calendar.DATE, -1)
                calendar1.toEndOfDay()
                var date1 = calendar1.time
                lastday = sdf.format(date1)

                doInBackground()
            } else if (newMonth == currentMonth - 5) {
                // Populate the week view with some events.
                if (json1 != null) {
                    // Reached only when currentMonth is 6 to 12, for example month 3 when
                    // currentMonth is 8.
                    for (i in 0 until json1!!.length()) {
                        try {
                            val jsonMainArr = json1!!.getJSONObject(i)

                            var name = jsonMainArr.getString("employeename").toString()
                            var id = Integer.parseInt(jsonMainArr.getString("appid").toString())


                            var date11 = sdf.parse(jsonMainArr.getString("schedule_starttime").toString())
                            var starcal = Calendar.getInstance()
                            starcal.time = date11
                            val date22 = SimpleDateFormat("EEEE").format(date11)


                            var date22s = sdf.parse(jsonMainArr.getString("schedule_endtime").toString())
                            var endcal = Calendar.getInstance()
                            endcal.time = date22s


                            val event = WeekViewEvent(
                                id.toLong(),
                                name, starcal, endcal
                            )


                            event.setColor(Color.GREEN)
                            events.add(event)

                            if (date22 == "Sunday") {
                                event.setColor(Color.LTGRAY)
                                event.name = "$name  Buissiness Holidays"
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                }

                val calendar2 = Calendar.getInstance()

                calendar2[Calendar.YEAR] = newYear
                calendar2[Calendar.MONTH] = newMonth - 1
                calendar2[Calendar.DAY_OF_MONTH] = 1
                calendar2.toStartOfDay()
                var date = calendar2.time
                firstday = sdf.format(date)

                val calendar1 = Calendar.getInstance()
                calendar1[Calendar.YEAR] = newYear
                calendar1[Calendar.MONTH] = newMonth
                calendar1[Calendar.DAY_OF_MONTH] = 1
                calendar1.add(Calendar.DATE, -1)
                calendar1.toEndOfDay()
                var date1 = calendar1.time
                lastday = sdf.format(date1)

                doInBackground()
            } else if (newMonth == currentMonth - 4) {
                // Populate the week view with some events.
                if (json1 != null) {
                    // Reached only when currentMonth is 5 to 12, for example month 1 when
                    // currentMonth is 5.
                    for (i in 0 until json1!!.length()) {
                        try {
                            val jsonMainArr = json1!!.getJSONObject(i)

                            var name = jsonMainArr.getString("employeename").toString()
                            var id = Integer.parseInt(jsonMainArr.getString("appid").toString())


                            var date11 = sdf.parse(jsonMainArr.getString("schedule_starttime").toString())
                            var starcal = Calendar.getInstance()
                            starcal.time = date11
                            val date22 = SimpleDateFormat("EEEE").format(date11)


                            var date22s = sdf.parse(jsonMainArr.getString("schedule_endtime").toString())
                            var endcal = Calendar.getInstance()
                            endcal.time = date22s


                            val event = WeekViewEvent(
                                id.toLong(),
                                name, starcal, endcal
                            )


                            event.setColor(Color.GREEN)
                            events.add(event)

                            if (date22 == "Sunday") {
                                event.setColor(Color.LTGRAY)
                                event.name = "$name  Buissiness Holidays"
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                }

                val calendar2 = Calendar.getInstance()

                calendar2[Calendar.YEAR] = newYear
                calendar2[Calendar.MONTH] = newMonth - 1
                calendar2[Calendar.DAY_OF_MONTH] = 1
                calendar2.toStartOfDay()
                var date = calendar2.time
                firstday = sdf.format(date)

                val calendar1 = Calendar.getInstance()
                calendar1[Calendar.YEAR] = newYear
                calendar1[Calendar.MONTH] = newMonth
                calendar1[Calendar.DAY_OF_MONTH] = 1
                calendar1.add(Calendar.DATE, -1)
                calendar1.toEndOfDay()
                var date1 = calendar1.time
                lastday = sdf.format(date1)

                doInBackground()
            } else if (newMonth == currentMonth - 3) {
                // Populate the week view with some events.
                if (json1 != null) {
                    // Reached only when currentMonth is 4 to 12, for example month 1 when
                    // currentMonth is 4.
                    for (i in 0 until json1!!.length()) {
                        try {
                            val jsonMainArr = json1!!.getJSONObject(i)

                            var name = jsonMainArr.getString("employeename").toString()
                            var id = Integer.parseInt(jsonMainArr.getString("appid").toString())


                            var date11 = sdf.parse(jsonMainArr.getString("schedule_starttime").toString())
                            var starcal = Calendar.getInstance()
                            starcal.time = date11
                            val date22 = SimpleDateFormat("EEEE").format(date11)


                            var date22s = sdf.parse(jsonMainArr.getString("schedule_endtime").toString())
                            var endcal = Calendar.getInstance()
                            endcal.time = date22s


                            val event = WeekViewEvent(
                                id.toLong(),
                                name, starcal, endcal
                            )


                            event.setColor(Color.GREEN)
                            events.add(event)

                            if (date22 == "Sunday") {
                                event.setColor(Color.LTGRAY)
                                event.name = "$name  Buissiness Holidays"
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                }

                val calendar2 = Calendar.getInstance()

                calendar2[Calendar.YEAR] = newYear
                calendar2[Calendar.MONTH] = newMonth - 1
                calendar2[Calendar.DAY_OF_MONTH] = 1
                calendar2.toStartOfDay()
                var date = calendar2.time
                firstday = sdf.format(date)

                val calendar1 = Calendar.getInstance()
                calendar1[Calendar.YEAR] = newYear
                calendar1[Calendar.MONTH] = newMonth
                calendar1[Calendar.DAY_OF_MONTH] = 1
                calendar1.add(Calendar.DATE, -1)
                calendar1.toEndOfDay()
                var date1 = calendar1.time
                lastday = sdf.format(date1)

                doInBackground()
            } else if (newMonth == currentMonth - 2) {
                // Populate the week view with some events.
                if (json1 != null) {
                    // Reached only when currentMonth is 3 to 12. Unlike the other branches, this
                    // one stops after building events: firstday and lastday keep their earlier
                    // values, and no fetch is started for this month.
                    for (i in 0 until json1!!.length()) {
                        try {
                            val jsonMainArr = json1!!.getJSONObject(i)

                            var name = jsonMainArr.getString("employeename").toString()
                            var id = Integer.parseInt(jsonMainArr.getString("appid").toString())


                            var date11 = sdf.parse(jsonMainArr.getString("schedule_starttime").toString())
                            var starcal = Calendar.getInstance()
                            starcal.time = date11
                            val date22 = SimpleDateFormat("EEEE").format(date11)


                            var date22s = sdf.parse(jsonMainArr.getString("schedule_endtime").toString())
                            var endcal = Calendar.getInstance()
                            endcal.time = date22s


                            val event = WeekViewEvent(
                                id.toLong(),
                                name, starcal, endcal
                            )


                            event.setColor(Color.GREEN)
                            events.add(event)

                            if (date22 == "Sunday") {
                                event.setColor(Color.LTGRAY)
                                event.name = "$name  Buissiness Holidays"
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                }

            }

            // Returned to WeekView as the listener's result; it is empty when no branch matched or
            // json1 is null.
            events

        }

    var rel : RelativeLayout? = null
    var backcolor : RelativeLayout? = null
    /**
     * Holds one of the theme names backgroundcolor recognizes, chosen in onCreate from the
     * session's feature JSON or its general color.
     */
    var colorfeatures :String? = null

    /**
     * One dialog is shared by the session load and every fetch. Fetches can overlap, and the first
     * to finish hides the dialog while others are still running.
     */
    var loading = LoadingDialog(this@schedule_daily)

    /**
     * Only this session coroutine is tracked; coroutines started by doInBackground have no handle
     * and keep running after the activity ends.
     */
    private var sessionJob: Job? = null
    /**
     * Cancelling before super.onDestroy stops further session emissions from being collected into
     * this activity's fields and views.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Startup order: launch the session coroutine, bind the two layouts, load json1 from the
     * Intent, then wire the WeekView, so json1 is already set when the WeekView first asks for a
     * month.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.schedule_daily)

        session = UserSessionManager (applicationContext)

        // Shown until the first session emission arrives; stopLoading is called inside the collect
        // block.
        loading.startLoading()

        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Each emission overwrites all the session fields. The map is keyed by the string
                // form of UserSessionManager's constants, and a missing entry becomes the text
                // "null" through Kotlin's toString on a null value.
                session!!.getuserDetails().collect {
                    vendorid = it[UserSessionManager.KEY_ID.toString()].toString()
                    loginuser =it[UserSessionManager. KEY_loginuser.toString()].toString()    // String name
                    key = it[UserSessionManager.key.toString()].toString()
                    token= it[UserSessionManager.Token_ID.toString()].toString()
                    vendorid = it[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = it[UserSessionManager.KEY_sno.toString()].toString()
                    permission = it[UserSessionManager.KEY_PER.toString()].toString()
                   var  colorfeaturesession = it[UserSessionManager.KEY_colorfeatures.toString()].toString()
                   var  colorsession = it[UserSessionManager.KEY_color.toString()].toString()

                    loading.stopLoading()

                    // Dispatchers.Main queues this block on the main thread, which is busy running
                    // onCreate, so the block cannot start until onCreate returns; rel and
                    // backcolor are therefore set by the time backgroundcolor reads them.
                    withContext(Dispatchers.Main) {


                        // A theme stored under "WorkScheduler" in the feature JSON wins over the
                        // general color. If the feature string is not valid JSON, the catch leaves
                        // colorfeatures unchanged, null at first, and backgroundcolor then changes
                        // nothing.
                        try {
                            val json = JSONObject(colorfeaturesession);
                            if (json.has("WorkScheduler"))    {
                                colorfeatures  = json.getString("WorkScheduler")
                            } else
                                colorfeatures  = colorsession

                        } catch (e: JSONException) {
                            e.printStackTrace();
                        }

                        backgroundcolor()
                    }

                }

            }
        }

        // The casts throw ClassCastException if these ids are not RelativeLayouts in the
        // schedule_daily layout.
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout



        try {
            // The launching screen passes the rows as a JSON array string under "det". If the text
            // is not a valid array, json1 stays null, the month listener builds no events, and the
            // merge in doInBackground cannot run.
            val json_data = intent.getStringExtra("det")
            json1 = JSONArray(json_data)
            for (i in 0 until json1!!.length()) {
                val jsonMainArr = json1!!.getJSONObject(i)

                var date1 = jsonMainArr.getString("schedule_starttime").toString()

                var date = date1.split(" ".toRegex()).toTypedArray()

            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }


        // Get a reference for the week view in the layout.
        mWeekView = findViewById<View>(R.id.weekView) as WeekView

        // Open the touched event for editing.
        mWeekView!!.setOnEventClickListener(this)

        // The week view has infinite scrolling horizontally. We have to provide the events of a
        // month every time the month changes on the week view.
        mWeekView!!.setMonthChangeListener(mMonthChangeListener)

        // Set long press listener for events.
        mWeekView!!.setEventLongPressListener(this)

        // Set up a date time interpreter to interpret how the date and time will be formatted in
        // the week view. This is optional.
        setupDateTimeInterpreter(false)
    }

    /**
     * Themes the header (rel) and the page (backcolor) in two matching chains. The comparisons are
     * exact and case-sensitive, so a value such as "Blue", or any name besides blue, orange, green
     * and teal, leaves both views as the layout defines them.
     */
    fun backgroundcolor ( )
    {
        if ( colorfeatures == "blue" ){
            rel!!.setBackground(   ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null))
        }
        else if ( colorfeatures == "orange" ){
            rel!!.setBackground(   ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null))
        }
        else if ( colorfeatures == "green" ){
            rel!!.setBackground(   ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null))
        }
        else if ( colorfeatures == "teal" ) {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationteal,
                    null
                )
            )
        }

        // This chain checks the same four names as the first, so the header and the page change
        // together.
        if ( colorfeatures == "blue" ){
            backcolor!!.setBackground(   ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null))
        }
        else if ( colorfeatures == "orange" ){
            backcolor!!.setBackground(   ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null))

        }
        else if ( colorfeatures == "green" ){
            backcolor!!.setBackground(   ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null))
        }
        else if ( colorfeatures == "teal" ) {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundteal,
                    null
                )
            )
        }
    }



    /**
     * Offers two actions in a list dialog. The listener matches items[which] by its label text, so
     * renaming an entry in items means changing the matching string in the listener too.
     */
    fun adds (v: View?)
    {
        val items = arrayOf("Assign a Shift", "Request Time Off")

        val builder = AlertDialog.Builder(this)
        // Set the dialog title
        builder.setTitle("Add New")

        builder.setNegativeButton("Cancel",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.cancel()
            })
        // Specify the list array and the listener that receives the selected item
        builder.setItems(
            items,
            DialogInterface.OnClickListener { dialog, which ->
                if (items[which] == "Assign a Shift") {
                    // Opens Add_scheduler_monthly for a new shift: no "data" extra is attached,
                    // and "function" is not the "edit" value that onEventClick sends.
                    val i = Intent(
                        this,
                        Add_scheduler_monthly::class.java
                    )
                    i.putExtra("function","")
                    startActivity(i)
                } else if (items[which] == "Request Time Off") {
                    startActivity(
                        Intent(
                            this,
                            Add_Time_off::class.java
                        )
                    )
                }
            })

        builder.show()

    }

    fun Back (v: View?)
    {
        startActivity(
            Intent(
                this,
                workscheduler::class.java
            )
        )
        // Finishing after starting workscheduler keeps this screen from staying beneath it on the
        // back stack.
        finish()
    }

    /**
     * Maps the tapped event back to its row by comparing event.id with each row's appid, then
     * opens the first match for editing with the whole row as JSON. A row without appid throws
     * JSONException, which the catch skips so the search goes on.
     */
    override fun onEventClick(event: WeekViewEvent, eventRect: RectF) {
        var id : Int = ( event.id ).toInt()

        for (i in 0 until json1!!.length()) {
            try {
                  var  jsonMainArr = json1!!.getJSONObject(i)

                if (id == Integer.parseInt(jsonMainArr.getString("appid").toString() ) ) {
                    val i = Intent(
                        this,
                        Add_scheduler_monthly::class.java
                    )
                    i.putExtra("data",jsonMainArr.toString())
                    i.putExtra("function","edit")
                    startActivity(i)
                    // Stops at the first match, so when json1 holds several rows with this appid
                    // only the earliest one opens.
                    break
                }

          } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Shows only a toast with the event name, which for Sunday rows includes the holiday label.
     */
    override fun onEventLongPress(event: WeekViewEvent, eventRect: RectF) {
         Toast.makeText(this, "Long pressed event: " + event.name, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the header and hour-axis labels; onCreate calls this once with shortDate false, so
     * headers show the full weekday name.
     */
    private fun setupDateTimeInterpreter(shortDate: Boolean) {
        mWeekView!!.setDateTimeInterpreter(object : DateTimeInterpreter {
            override fun interpretDate(date: Calendar): String {
                // Both formatters are created per call and use the default locale, so weekday
                // names follow the device language and never share state with sdf.
                val weekdayNameFormat = SimpleDateFormat("EEEE", Locale.getDefault())
                weekday = weekdayNameFormat.format(date.getTime())
                val format = SimpleDateFormat(" M/d", Locale.getDefault())

                // For short dates keep only the first letter of the weekday name.
                if (shortDate) weekday = weekday!![0].toString()
                // The label is the uppercased weekday, then a space and the month and day without
                // zero padding, such as a weekday name followed by " 4/3".
                return weekday!!.uppercase(Locale.getDefault()) + format.format(date.getTime())
            }

            // Hour-axis labels in a 12-hour style: hour 0 gives "12 AM", 9 gives "9 AM" and 15
            // gives "3 PM".
            override fun interpretTime(hour: Int): String {
                return when {
                    hour > 11 -> (hour - 12).toString() + " PM"
                    hour == 0 -> "12 AM"
                    else -> "$hour AM"
                }
            }
        })
    }

    /**
     * Sends one range request and merges the reply into json1 on a GlobalScope coroutine, which
     * onDestroy does not cancel. Calls do not wait for each other, so paging quickly can leave
     * several requests in flight, each merging into json1 when it returns.
     */
    fun doInBackground() {

            val fromtime = firstday
            val totime = lastday
            try {
                GlobalScope
                    .launch {

                        withContext(Dispatchers.IO) {

                            // The dialog is shown on the main thread before the network call
                            // starts on the IO dispatcher.
                            withContext(Dispatchers.Main) {
                                loading.startLoading()
                            }

                            // The range sent is what firstday and lastday held when
                            // doInBackground() was called. The month listener sets both right
                            // before calling it.
                            val data = JSONObject()
                            // If the session has not delivered yet, these values are null and
                            // JSONObject.put leaves those keys out of the body.
                            data.put("venid", vendorid)
                            data.put("staffid", stafid)
                            data.put("permission", permission)
                            data.put("fromtime", fromtime)
                            data.put("totime", totime)

                            var httpclass =
                                httpclass()
                            // The response string is read below either as a JSON object, which
                            // yields only a status, or as a JSON array of rows.
                            var response = httpclass.httpclass(
                                this@schedule_daily,
                                data.toString(),
                                token,
                                key,
                                EMPLOYEE_SERVICE_URI
                            )

                            println(response)
                            try {

                                // nextValue looks at the first token to tell an object from an
                                // array before either is parsed in full; any other value, such as
                                // plain text, matches neither branch and is ignored.
                                val json =
                                    JSONTokener(response).nextValue()

                                if (json is JSONObject) {
                                    // An object reply only records status; json1 is left as it
                                    // was.
                                    var json = JSONObject(response)
                                    status = json.getString("status").toString()

                                } else if (json is JSONArray) {

                                    json2 = JSONArray(response)
                                    Log.w("TAG", "Json value :$json2")

                                    // Rows whose appid is not yet in json1 are appended rather
                                    // than replacing it. json1 must already exist here, and both
                                    // the month listener and onEventClick read from it.
                                    synchronized(json1!!) {
                                        // hasAppid rescans json1 after every append, so a
                                        // duplicate appid within one reply is added only once:
                                        // with 7 already present, a reply of 8, 8, 7 appends a
                                        // single 8.
                                        for (item in 0 until json2!!.length()) {
                                            var emp = json2!!.getJSONObject(item)
                                            if (!hasAppid(emp.optString("appid"))) json1!!.put(emp)
                                        }
                                    }
                                }
                            } catch  ( e : Exception ) {
                                // Any failure while reading the reply hides the dialog here;
                                // onPostExecute below still runs afterward and hides it again.
                                e.printStackTrace()
                                loading.stopLoading()
                            }

                            // Switches back to the main thread so the dialog is hidden from the UI
                            // thread once the reply has been handled.
                            withContext(Dispatchers.Main) {
                                onPostExecute()
                            }
                        }
                    }
            }
            catch (e: Exception ) {
                // Only failures while launching the coroutine land here; launch returns before its
                // body runs, so exceptions inside the coroutine never reach this catch.
                e.printStackTrace()
                loading.stopLoading()
            }
    }

    /**
     * Called on the main thread by doInBackground's coroutine once the reply has been handled, and
     * hides the shared dialog.
     */
    fun onPostExecute() {

        loading.stopLoading()

    }

    /**
     * Linear scan of json1 that compares appid as text, so "7" and "07" count as different rows.
     * optJSONObject returns null for entries that are not objects, and those are passed over;
     * doInBackground calls this once per fetched row, so cost grows with json1's size.
     */
    private fun hasAppid(appid: String): Boolean {
        for (i in 0 until json1!!.length()) {
            if (json1!!.optJSONObject(i)?.optString("appid") == appid) return true
        }
        return false
    }
}
