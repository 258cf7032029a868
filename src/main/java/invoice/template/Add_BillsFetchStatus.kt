/*
 * Sends the activity's output_object with its token and key to EMPLOYEE_SERVICE_URI and parses the
 * JSON reply into status and message. Loading starts on the main thread, and onPostExecute runs
 * there after parsing.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class Add_BillsFetchStatus(private val activity: Add_Bills) {

    suspend fun fetchStatus() {
        withContext(Dispatchers.Main) {
            activity.loading.startLoading()
        }
        val response = httpclass().httpclass(
            activity,
            activity.output_object.toString(),
            activity.token,
            activity.key,
            activity.EMPLOYEE_SERVICE_URI
        )
        System.out.println(response)
        val jsonObject = JSONObject(response)
        activity.status = jsonObject.getString("status")
        // When the reply has no message, the value from any earlier call is kept.
        if (jsonObject.has("message")) {
            activity.message = jsonObject.getString("message")
        }
        withContext(Dispatchers.Main) {
            activity.onPostExecute()
        }
    }
}
