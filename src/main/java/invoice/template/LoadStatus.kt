/*
 * Posts vendorid, invoiceid and operation to EMPLOYEE_SERVICE_URI1, saves the reply's status
 * field, then runs onPostExecute1OnMain on the main thread; a malformed reply throws first.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun List_Bills.loadStatus() {

    val json = JSONObject()
    json.put("venid", vendorid)
    json.put("billid", invoiceid)
    json.put("operation", operation)

    val psrresponse = httpclass().httpclass(this, json.toString(), token, key, EMPLOYEE_SERVICE_URI1)
    println(psrresponse)
    val jo = JSONObject(psrresponse)
    status = jo.getString("status")

    // Report the result on the main thread
    withContext(Dispatchers.Main) { onPostExecute1OnMain() }
}
