/*
 * Builds one JSON request from the appointment form state held in Add_Appointments and sends it
 * with the token and key to EMPLOYEE_SERVICE_URI through httpclass. It then stores the reply's
 * status string in appointments.str2. All fields are read before loading starts on the main
 * thread. onPostExecute runs on the main thread last, so it can read str2.
 */
package invoice.template

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SaveAppointmentCoroutine(private val appointments: Add_Appointments) {
    suspend operator fun invoke() {
        val param = JSONObject()
        param.put("venid", appointments.vendorid)
        param.put("access", appointments.permission)
        param.put("staffid", appointments.stafid)
        param.put("zone", appointments.finalzone)
        param.put("repeat", appointments.s1)
        param.put("endon", appointments.ss1)

        param.put("firstname", appointments._firstname)
        param.put("lastname", appointments._lastname)
        param.put("emailid", appointments._email)
        param.put("phoneno", appointments._phone)
        param.put("location", appointments._location)
        param.put("address", appointments.name2)

        param.put("city", appointments.name3)
        param.put("state", appointments.name4)
        param.put("zip", appointments.name5)
        // busy and events are fixed values, so every request built here is sent as an appointment
        // entry.
        param.put("busy", "NA")
        param.put("events", "appointment")
        param.put("comments", appointments._purpose)
        param.put("status", appointments._status)
        param.put("servicename", appointments._serviceoffered)
        param.put("staffname", appointments._selectastaff)
        // appointmentdate1 fills both schedule_starttime and fromtime, and sto1 fills
        // schedule_endtime, totime and endtime, so the server gets the same range under each key.
        param.put("schedule_starttime", appointments.appointmentdate1)
        param.put("schedule_endtime", appointments.sto1)
        param.put("times", appointments.Aftresel)
        param.put("every", appointments.Aftresel1)
        param.put("allday", appointments.b1)
        param.put("multiple", appointments.b2)
        param.put("staffasign", appointments.str3)
        param.put("fromtime", appointments.appointmentdate1)
        param.put("totime", appointments.sto1)
        param.put("endtime", appointments.sto1)
        param.put("serviceid", appointments.name24)

        withContext(Dispatchers.Main) {
            SaveAppointmentStartLoading(appointments).invoke()
        }
        val obj = httpclass()

        var values = obj.httpclass(appointments, param.toString(), appointments.token, appointments.key, appointments.EMPLOYEE_SERVICE_URI)
        println(values)
        // There is no try here, so a reply that is not a JSON object or that lacks status throws
        // out of invoke, and onPostExecute is not reached.
        val js = JSONObject(values)
        appointments.str2 = js.getString("status")
        Log.w("Testing", "Values1=" + js)

        withContext(Dispatchers.Main) {
            SaveAppointmentPostExecute(appointments).invoke()
        }
    }
}
