/*
 * Builds an event request from the screen's form fields and session values and posts it to
 * EMPLOYEE_SERVICE_URL while the loading indicator shows. It stores the reply's status in str2 and
 * then calls onPostExecute on the main thread. Fields with no form value are sent as fixed filler
 * such as "NA" or "0".
 */
package invoice.template

import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

suspend fun Add_Eventsappon.saveEvent() {

    val jrequestvalue= JSONObject()
    jrequestvalue.put("venid",vendorid)
    jrequestvalue.put("access", permission)
    jrequestvalue.put("staffid", stafid)
    jrequestvalue.put("zone",finalzone)
    jrequestvalue.put("repeat",s1)
    jrequestvalue.put("endon",ss1)

    jrequestvalue.put("firstname",_title)
    jrequestvalue.put("lastname","NA")
    jrequestvalue.put("emailid",_email)
    jrequestvalue.put("phoneno","111-222-3333")
    jrequestvalue.put("location","NA")
    jrequestvalue.put("address","NA")
    jrequestvalue.put("city","NA")
    jrequestvalue.put("state","NA")
    jrequestvalue.put("zip","0")
    jrequestvalue.put("busy","NA")
    jrequestvalue.put("events","event")
    jrequestvalue.put("comments",_notes)
    // JSONObject.put replaces an existing key, so busy is sent as _timeshownas, not the "NA" set
    // above.
    jrequestvalue.put("busy",_timeshownas)
    jrequestvalue.put("servicename","NA")
    jrequestvalue.put("staffname",_selectastaff)



    // eventdate1 is sent as both schedule_starttime and fromtime, and sto1 as schedule_endtime,
    // totime and endtime.
    jrequestvalue.put("schedule_starttime",eventdate1)
    jrequestvalue.put("schedule_endtime",sto1)
    jrequestvalue.put("times",Aftresel)
    jrequestvalue.put("every",Aftresel1)

    jrequestvalue.put("allday",b1)
    jrequestvalue.put("multiple",b2)
    jrequestvalue.put("staffasign",str3)
    jrequestvalue.put("fromtime",eventdate1)
    jrequestvalue.put("totime",sto1)
    jrequestvalue.put("endtime",sto1)
    jrequestvalue.put("serviceid","0")
    jrequestvalue.put("status","Scheduled")

    withContext(Dispatchers.Main) {
        loading.startLoading()
    }

    val result= httpclass().httpclass(this, jrequestvalue.toString(), token, key, EMPLOYEE_SERVICE_URL)

    println(result)

    // This parse is outside any try. A reply that is not a JSON object, or that lacks status,
    // throws to the caller before onPostExecute runs.
    val jobj = JSONObject(result.toString())
    str2 = jobj.getString("status")
    Log.w("Testing", "Values1=" + jobj)

    withContext(Dispatchers.Main) {
        onPostExecute()

    }

}
