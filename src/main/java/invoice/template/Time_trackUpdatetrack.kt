/*
 * Passes updates, token and key with EMPLOYEE_SERVICE_URI4 to httpclass, parses the reply as JSON,
 * stores its status, then runs onPostExecute4 on the main thread.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun Time_track.sendTrackUpdate() {
    val responseString = httpclass().httpclass(
        this,
        updates.toString(),
        token,
        key,
        EMPLOYEE_SERVICE_URI4
    )
    println(responseString)
    val json = JSONObject(responseString)
    status = json.getString("status")
    withContext(Dispatchers.Main) {
        onPostExecute4()
    }
}
