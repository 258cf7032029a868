package invoice.template

import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

internal suspend fun loadStaffList(report: Appointment_report)  {

    val nameValuePairs = JSONObject()
    nameValuePairs.put("venid", report.vendorid)
    // Staff are requested for the selected service, so service_offered_id must be set first.
    nameValuePairs.put("id", report.service_offered_id)
    withContext(Dispatchers.Main) { report.loading.startLoading() }

    val response = httpclass().httpclass(report, nameValuePairs.toString(), report.token,report.key,report.URLNEW +"/staffsandservices/crmstafflist")
    println(response)

    try {
        val json = JSONTokener(response).nextValue()
        if (json is JSONObject) {

        } else if (json is JSONArray) {
            val jsonarray = JSONArray(response)
            // Lists are replaced only on an array reply; otherwise the old staff lists remain.
            report.str26 = ArrayList()
            report.str27= ArrayList()
            for (i in 0 until jsonarray.length()) {
                val jsonobject = jsonarray.getJSONObject(i)
                // Retrive JSON Objects
                report.str26!!.add(jsonobject.getString("staffname").toString())
                report.str27!!.add(jsonobject.getString("staffid").toString())
            }
        }
    }
    catch (e: Exception) {
        e.printStackTrace()
    }

    // onPostExecute3 runs on the main thread whether or not parsing succeeded.
    withContext(Dispatchers.Main) {


        report.onPostExecute3()
    }


}
