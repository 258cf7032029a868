/*
 * Fetches the vendor's time records. It starts the loader on the main thread, then posts a
 * venid/app JSON body to EMPLOYEE_SERVICE_URI2 and stores the reply's array in jsonArray_time, or
 * an object's "status" in statuss.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

suspend fun Timemanagement_timesheet.fetchTimeData() {
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }
    val obj = JSONObject()
    obj.put("venid", vendorid)
    obj.put("app", "timemanage")
    val service = httpclass().httpclass(
        this, obj.toString(), token, key, EMPLOYEE_SERVICE_URI2
    )
    println(service)
    // nextValue reads only the reply's first value to choose the branch; a reply that parses to
    // any other type leaves both fields unchanged.
    val json: Any = JSONTokener(service).nextValue()
    when (json) {
        is JSONArray -> {
            val jsonArray = JSONArray(service)
            jsonArray_time = jsonArray
        }

        is JSONObject -> {
            val json_obj = JSONObject(service)
            statuss = json_obj.getString("status")
        }
    }
}
