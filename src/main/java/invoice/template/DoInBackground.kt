/*
 * Sends output_object with token and key to EMPLOYEE_SERVICE_URI, stores the reply's status field,
 * and wraps the request in loading start and stop on the main thread.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun Edit_Invoice_web.doInBackgroundWork() {
    withContext(Dispatchers.Main){
        loading.startLoading()
    }
    val http = invoice.template.httpclass()
    var result = http.httpclass(this@doInBackgroundWork,
        "${output_object}",
        token,key, EMPLOYEE_SERVICE_URI)
    println(result)
    // Throws if the reply isn't a JSON object or has no status, so onPostExecute runs only after a
    // parsed reply.
    val jobj = JSONObject(result)
    status = jobj.getString("status")
    withContext(Dispatchers.Main){
        loading.stopLoading()
        onPostExecute()
    }
}
