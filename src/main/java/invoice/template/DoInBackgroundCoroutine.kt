/*
 * Sends the edited service's details to the employee service endpoint and records the returned
 * status. The loading indicator is started on the main thread first. The payload is then built
 * from Editservices fields and text views, and the request runs on the caller's dispatcher.
 * onPostExecute is called on the main thread once str2 holds the status.
 */
package invoice.template

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DoInBackgroundCoroutine(private val editservices: Editservices) {

    suspend fun execute() {
        withContext(Dispatchers.Main) {
            editservices.loading.startLoading()
        }

        val jsonObject = JSONObject().apply {
            put("venid", editservices.vendorid)
            put("access", editservices.permission)
            put("staffid", editservices.stafid)
            put("createdBy", editservices.stafid)
            put("repeat", editservices.s)
            put("endon", editservices.ss)
            put("serviceid", editservices.serviceid)
            // Each !! throws a NullPointerException if that view is null, which ends the call
            // before any request is sent, with the loading indicator still shown.
            put("servicename", editservices.sname!!.text.toString())
            put("businesscategory", editservices.categ!!.text.toString())
            put("servicedesc", editservices.desc!!.text.toString())
            put("staffname", editservices.str3)
            put("serviceamount", editservices.amount!!.text.toString())
            put("duration", editservices.durationHHMM)
            put("times", editservices.Aftresel)
            put("breakftime", editservices.indu)
            put("breakttime", editservices.induto)
            put("fromtime", editservices.fromtime)
            put("totime", editservices.totime)
            // An empty endtimes falls back to totime, so an endtime value is always sent.
            if (editservices.endtimes == "") {
                put("endtime", editservices.totime)
            } else {
                put("endtime", editservices.endtimes)
            }
            put("every", editservices.Aftresel1)
            put("multiple", "True")
            put("schedule_starttime", editservices.fromtime)
            put("schedule_endtime", editservices.totime)
            put("due", editservices.dueindays!!.text.toString())
            put("zone", editservices.zone)
            put("address", editservices.addr!!.text.toString())
            put("city", editservices.city!!.text.toString())
            put("state", editservices.state!!.text.toString())
            put("zipcode", editservices.zip!!.text.toString())
            put("country", editservices.coun!!.text.toString())
        }

        val res = httpclass().httpclass(editservices, jsonObject.toString(), editservices.token, editservices.key, editservices.EMPLOYEE_SERVICE_URI)

        println(res)
        // A reply that is not a JSON object, or that lacks a status field, throws out of execute,
        // so onPostExecute is not reached.
        val obj = JSONObject(res)
        editservices.str2 = obj.getString("status")

        withContext(Dispatchers.Main) {
            editservices.onPostExecute()
        }

        Log.w("Testing", "Values1=$obj")
    }
}
