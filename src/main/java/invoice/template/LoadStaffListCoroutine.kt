/*
 * Fetches the staff list for appointments.vendorid and appends each entry's staffname and staffid
 * to appointments.str6 and str7. Loading starts on the main thread before the request, and
 * onPostExecute1 runs on it afterwards.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class LoadStaffListCoroutine(private val appointments: Add_Appointments) {
    suspend operator fun invoke() {
        val param = JSONObject()
        param.put("venid", appointments.vendorid)
        param.put("id", "0")

        withContext(Dispatchers.Main) {
            LoadStaffListStartLoading(appointments).invoke()
        }
        val obj = httpclass()
        val values = obj.httpclass(appointments, param.toString(), appointments.token, appointments.key, appointments.URL + "/staffsandservices/crmstafflist")
        println(values)
        // A malformed reply or a missing key ends the loop and is only printed, so onPostExecute1
        // still runs with whatever entries were already appended.
        try {
            val ar = JSONArray(values)
            for (i in 0 until ar.length()) {
                val js2 = ar.getJSONObject(i)
                appointments.str6.add(js2.getString("staffname").toString())
                appointments.str7.add(js2.getString("staffid").toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        withContext(Dispatchers.Main) {
            LoadStaffListPostExecute(appointments).invoke()
        }
    }
}
