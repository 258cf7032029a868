/*
 * Loads settings and the timesheet list with the same venid/app body. The raw reply from
 * EMPLOYEE_SERVICE_URI1 goes to settings_Data. The reply from EMPLOYEE_SERVICE_URI is an array
 * whose first element holds a status and, when there is data, a tracklist that is copied into
 * jsonArrays.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun Timemanagement_timesheet.loadTimesheetData() {
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }
    val obj = JSONObject()
    obj.put("venid", vendorid)
    obj.put("app", "timemanage")
    val httpClass = httpclass()
    val data1 = httpClass.httpclass(
        this, obj.toString(), token, key, EMPLOYEE_SERVICE_URI1
    )
    println(data1)
    // The !! throws if the first request yields null, so the second request is never sent.
    Timemanagement_timesheet.settings_Data = data1!!
    val service2 = httpclass().httpclass(
        this, obj.toString(), token, key, EMPLOYEE_SERVICE_URI
    )
    println(service2)
    Timemanagement_timesheet.jsonArray = JSONArray(service2)
    // The first element is read as a string and re-parsed as an object; an empty array makes
    // getString(0) throw.
    val employeeListObject = Timemanagement_timesheet.jsonArray!!.getString(0)
    val jsonObject_timesheet_list = JSONObject(employeeListObject)
    if (jsonObject_timesheet_list.getString("status") != "no data") {
        jsonArrays = jsonObject_timesheet_list.getJSONArray("tracklist")
        println(jsonArrays)
    } else {
        jsonArrays = null
    }
}
