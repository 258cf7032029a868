/*
 * Requests the calendar for one vendor and staff member over a date range, running a loading task
 * before the HTTP call and a post-execute task after it, both on the main thread. The reply goes
 * into the shared str Ref: a JSON object is kept whole, while for an array getjson holds the full
 * array. Parse failures are only printed, so the post-execute step still runs.
 */
package invoice.template

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

internal suspend fun Add_Appointments.addAppointmentsFetchCalendar(
    firstday: kotlin.jvm.internal.Ref.ObjectRef<String>,
    lastday: kotlin.jvm.internal.Ref.ObjectRef<String>,
    str: kotlin.jvm.internal.Ref.ObjectRef<JSONObject>,
) {
    // Reads vendorid and stafid, which AddAppointmentsCollector fills from the session.
    val sendfrmdate = JSONObject()
    sendfrmdate.put("venid", vendorid)
    sendfrmdate.put("staffid", stafid)
    sendfrmdate.put("fromtime", firstday.element)
    sendfrmdate.put("totime", lastday.element)

    withContext(Dispatchers.Main) {
        SecondTaskStartLoading(this@addAppointmentsFetchCalendar).invoke()
    }

    val httpclass = httpclass()
    val result =
        httpclass.httpclass(
            this@addAppointmentsFetchCalendar,
            sendfrmdate.toString(), token, key, URL + "/calendar/getcalendar"
        )


    println(result)

    try {
        val json = JSONTokener(result).nextValue()
        if (json is JSONObject) {//you have an object
            str.element = JSONObject(result)
            val status = str.element!!.getString("status").toString()
        } else if (json is JSONArray) {
            getjson = JSONArray(result)
            Log.w(
                "TAG",
                "Json value :" + this@addAppointmentsFetchCalendar.getjson
            )
            // Each pass overwrites str, so it ends on the last element; an empty array leaves it
            // unchanged.
            for (k in 0 until getjson!!.length()){
                str.element = getjson!!.getJSONObject(k)
            }
            Log.w("Testing", "Values1=" + str.element)
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }

    withContext(Dispatchers.Main) {
        SecondTaskPostExecute(this@addAppointmentsFetchCalendar).invoke()
    }
}
