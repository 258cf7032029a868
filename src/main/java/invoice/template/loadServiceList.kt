/*
 * Sends the vendor id to the service-list endpoint and, when the reply is a JSON array, rebuilds
 * report.str16 with service names and report.str17 with their ids, index-aligned. Loading starts
 * on the main thread before the request, and postExecute2 runs there afterwards even if parsing
 * failed.
 */
package invoice.template

import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

internal suspend fun loadServiceList(report: Appointment_report)  {

        val nameValuePairs = JSONObject()
        nameValuePairs.put("venid", report.vendorid)
        nameValuePairs.put("id", "0")
        withContext(Dispatchers.Main) { report.loading.startLoading() }
        val response = httpclass().httpclass(report, nameValuePairs.toString(), report.token,report.key,report.URLNEW +"/staffsandservices/crmservicelist")
        println(response)
        try {
            val json = JSONTokener(response).nextValue()
            // An object reply leaves both lists as they were.
            if (json is JSONObject) {

            } else if (json is JSONArray) {
                val jsonarray = JSONArray(response)
                // Both lists are replaced before the loop, so a failing entry leaves them partly
                // filled.
                report.str16 = ArrayList()
                report.str17= ArrayList()
                for (i in 0 until jsonarray.length()) {
                    val jsonobject = jsonarray.getJSONObject(i)
                    // Retrive JSON Objects
                    report.str16!!.add(jsonobject.getString("servicesname").toString())
                    report.str17!!.add(jsonobject.getString("serviceid").toString())
            }
        }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        withContext(Dispatchers.Main) {


            report.postExecute2()

        }


    }
