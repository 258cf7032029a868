/*
 * Builds the appointment update as one JSON object from the Edit_Appointments fields and posts it,
 * with the session token and key, to EMPLOYEE_SERVICE_URI. The response's status goes into str2
 * before onPostExecute runs on the main thread. The loading indicator is started here and never
 * stopped here.
 */
package invoice.template

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun Edit_Appointments.saveAppointment() {
    val add = JSONObject()
    add.put("venid", vendorid)
    add.put("access", permission)
    add.put("staffid", stafid)
    add.put("zone", finalzone)
    add.put("repeat", repeat1)
    add.put("endon", end1)
    add.put("firstname", _firstname)
    add.put("lastname", _lastname)
    add.put("emailid", _email)
    add.put("phoneno", _phone)
    add.put("location", _location)
    add.put("address", name2)
    add.put("city", name3)
    add.put("state", name4)
    add.put("zip", name5)
    // busy and events are fixed, so every save through this path sends an appointment with busy
    // set to NA.
    add.put("busy", "NA")
    add.put("events", "appointment")
    add.put("comments", _purpose)
    add.put("status", _status)
    add.put("servicename", _serviceoffered)
    add.put("staffname", _selectastaff)
    add.put("schedule_starttime", appointmentdate1)
    add.put("schedule_endtime", sto1)
    add.put("times", times)
    add.put("every", every)
    add.put("allday", b1)
    add.put("multiple", b2)
    add.put("staffasign", str3)
    // The start and end times are sent again under these keys, with the same values as
    // schedule_starttime and schedule_endtime.
    add.put("fromtime", appointmentdate1)
    add.put("totime", sto1)
    add.put("endtime", sto1)
    add.put("serviceid", name24)
    add.put("appid", appid)
    // These replace the "repeat" and "endon" values put above
    add.put("repeat", _repon)
    add.put("endon", _endon)
    // Show the loading indicator on the main thread before the blocking request, so it is visible
    // while the request runs.
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }
    // The request body is the JSON text; token and key are the ones the session collector copied
    // onto the screen.
    val jsonResponse = httpclass().httpclass(this, add.toString(), token, key, EMPLOYEE_SERVICE_URI)
    println(jsonResponse)
    // A response that is not JSON makes this throw JSONException, and so does a missing "status"
    // below; the exception is logged and onPostExecute still runs.
    try {
        val json = JSONObject(jsonResponse)
        // When the parse or the status lookup fails, str2 keeps whatever value it had before.
        str2 = json.getString("status")
        Log.w(

            "Testing", "Values1=$json"
        )
    } catch (e: Exception) {
        Log.w("Testing", "Invalid response", e)
    }
    withContext(Dispatchers.Main) {
        onPostExecute()
    }
}
