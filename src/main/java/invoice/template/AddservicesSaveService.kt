/*
 * Sends the service form as one JSON request to EMPLOYEE_SERVICE_URI and stores the returned
 * status in str2. The loading indicator is shown on the main thread first. The field reads and the
 * network call run on the caller's dispatcher, and hideLoadingAndFinish runs on the main thread
 * afterwards.
 */
package invoice.template

import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal suspend fun Addservices.saveService() {
        withContext(Dispatchers.Main) {
showLoading()
        }
        val request = JSONObject()
        request.put("venid",vendorid)
        request.put("access",permission)
        request.put("staffid",stafid)
        request.put("createdBy",stafid)
        request.put("repeat",s)
        request.put("endon",ss)
        // Each form view must be non-null here; otherwise !! throws before the request is sent,
        // and the loading indicator shown above stays visible.
        request.put("servicename",sname!!.text.toString())
        request.put("businesscategory",categ!!.text.toString())
        request.put("servicedesc",desc!!.text.toString())
        request.put("staffname",str3)
        request.put("serviceamount",amount!!.text.toString())
        request.put("duration",durationHHMM)
        request.put("times",Aftresel)
        request.put("breakftime",indu)
        request.put("breakttime",induto)
        request.put("fromtime",fromtime)
        request.put("totime",totime)
        // Without an explicit end time the service ends at the "to" time
        if(endtimes == ""){
            request.put("endtime",totime)

        }else{
            request.put("endtime",endtimes)

        }
        request.put("every",Aftresel1)
        request.put("multiple","True")
        request.put("schedule_starttime",fromtime)
        request.put("schedule_endtime",totime)
        request.put("due",dueindays!!.text.toString())
        request.put("zone",zone)
        request.put("address",addr!!.text.toString())
        request.put("city",city!!.text.toString())
        request.put("state",state!!.text.toString())
        request.put("zipcode",zip!!.text.toString())
        request.put("country",coun!!.text.toString())
  val hc = httpclass()
        // The call runs on whatever dispatcher saveService was called from, with this Addservices
        // passed as the first argument.
        val response = hc.httpclass(this@saveService, request.toString(), token, key, EMPLOYEE_SERVICE_URI)
        println(response)
        // A non-JSON response or missing status leaves the status empty; hideLoadingAndFinish still runs.
        val json = try { JSONObject(response) } catch (e: Exception) { JSONObject() }
        str2 = json.optString("status")
        withContext(Dispatchers.Main) {
hideLoadingAndFinish()
        }
        // The log line runs after hideLoadingAndFinish has been dispatched and shows the parsed
        // response, or {} if parsing failed.
        Log.w("Testing","Values1="+json)
    }
