/*
 * Posts output_object with token and key to EMPLOYEE_SERVICE_URI, then stores the reply's status
 * and, when present, its message.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun Add_Invoice_web.doInBackgroundFetch() {

    withContext(Dispatchers.Main) { loading.startLoading() }
    val httpclass = httpclass()
    val returnformserver = httpclass.httpclass(
        this,
        output_object.toString(),
        token,
        key,
        EMPLOYEE_SERVICE_URI
    )
    println(returnformserver)
    // The reply must be a JSON object with a status field, or this throws.
    val jsonObject = JSONObject(returnformserver)
    status = jsonObject.getString("status")
    // Without a message field, message keeps its earlier value.
    if (jsonObject.has("message")) {
        message = jsonObject.getString("message")
    }
}
