/*
 * Sends the vendor id, invoice id and operation to EMPLOYEE_SERVICE_URI1, stores the returned
 * status string on the receiver, then runs onPostExecute1 on Main.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun List_Invoice_web.fetchStatus(){
    val httpClass = httpclass()
    var response = ""
    val obj = JSONObject()
    obj.put("venid", vendorid)
    obj.put("invoiceid", invoiceid)
    obj.put("operation", operation)

    response = httpClass.httpclass(this@fetchStatus,obj.toString(), token, key, EMPLOYEE_SERVICE_URI1)
    println(response)
    val obj1 = JSONObject(response)
    // getString throws when the reply has no status key, so onPostExecute1 is then skipped.
    status = obj1.getString("status")
    withContext(Dispatchers.Main){
        onPostExecute1()
    }

}
