/*
 * Shows the loading indicator on the main thread, then sends output_object with the token and key
 * to EMPLOYEE_SERVICE_URI through httpclass. It stores the reply's status and optional message on
 * the screen, then runs PostExecuteAction on the main thread.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class FetchEstimateStatus(private val estimates: Add_Estimates) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            ShowLoadingAction(estimates).run()
        }
        val httpClass = httpclass()
        val result = httpClass.httpclass(
            estimates,
            estimates.output_object.toString(),
            estimates.token,
            estimates.key,
            estimates.EMPLOYEE_SERVICE_URI
        )
        println(result)

        // A reply that is not JSON, or that lacks "status", throws JSONException out of run, so
        // PostExecuteAction is skipped.
        val jsonObject = JSONObject(result)
        estimates.status = jsonObject.getString("status")
        // message is written only when present, so an earlier value stays when the reply omits it.
        if (jsonObject.has("message")) {
            estimates.message = jsonObject.getString("message")
        }

        withContext(Dispatchers.Main) {
            PostExecuteAction(estimates).run()
        }
    }
}
