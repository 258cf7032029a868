/*
 * Posts venid, estimateid and operation to EMPLOYEE_SERVICE_URI1, stores the reply's status in the
 * status property, then calls onPostExecute1 on the main dispatcher.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Sends the current operation for the estimate and stores the returned status. */
suspend fun List_Estimates.fetchEstimateStatus() {
    val status: String
    val jsonObject = JSONObject()
    jsonObject.put("venid", vendorid)
    jsonObject.put("estimateid", invoiceid)
    jsonObject.put("operation", operation)
    status = httpclass().httpclass(
        this,
        jsonObject.toString(),
        token,
        key,
        EMPLOYEE_SERVICE_URI1
    )
    println(status)
    // The reply must be a JSON object with a status string; otherwise JSONException propagates and
    // onPostExecute1 is never reached.
    val jsonObject1 = JSONObject(status)
    this.status = jsonObject1.getString("status")
    withContext(Dispatchers.Main){
        onPostExecute1()
    }
}
