package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun Timemanagement_timesheet.`updatetrackCoroutine`() {
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }

    val httpclass1 = httpclass()
    val `as` = httpclass1.httpclass(
        this,
        updates.toString(),
        token,
        key,
        EMPLOYEE_SERVICE_URI4
    )
    println(`as`)
    val jsonObject = JSONObject(`as`)
    // Throws if the response is not JSON or has no "status"; the caller runs onPostExecute4 after
    // that too.
    status = jsonObject.getString("status")
}
