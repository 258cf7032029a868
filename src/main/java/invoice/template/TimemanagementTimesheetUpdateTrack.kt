/*
 * Same request shape as the timer start, but sends updates to EMPLOYEE_SERVICE_URI4. The loading
 * indicator is shown on the main thread before the call, and status receives the response's status
 * field.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun Timemanagement_timesheet.updatetrackCoroutine() {
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }

    val response = httpclass().httpclass(
        this,
        updates.toString(),
        token,
        key,
        EMPLOYEE_SERVICE_URI4
    )
    println(response)
    val jsonObject = JSONObject(response)
    // Throws if the response is not JSON or has no "status"; the caller runs onPostExecute4 after
    // that too.
    status = jsonObject.getString("status")
}
