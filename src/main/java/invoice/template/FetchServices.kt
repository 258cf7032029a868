/*
 * Loads the vendor's service list for the contract editor. It shows the loading indicator on the
 * main thread, posts the vendor, staff and permission values to the service-detail endpoint
 * through httpclass, and reads the reply as a JSON array. Each entry's name goes into str6 and its
 * id into str7. onPostExecute1 then runs on the main thread.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun Edit_contracts.fetchServices() {
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }

    val json = JSONObject()
    json.put("venid", vendorid);
    json.put("id", "0");
    json.put("staffid", stafid);
    json.put("permission", permission);
    val httpclassServiceObj = httpclass()
    val response = httpclassServiceObj.httpclass(this@fetchServices, json.toString(), token, key, URL + "/staffsandservices/crmservicedetail")
    println(response)
    try {
        val jsonarray = JSONArray(response)
        for (i in 0 until jsonarray.length()) {
            val jsonobject = jsonarray.getJSONObject(i)
            // The name and id are added in the same iteration, so str6 and str7 fill in the same
            // order.
            str6.add(jsonobject.getString("servicename").toString())
            str7.add(jsonobject.getString("serviceid").toString())
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // On a parse failure the indicator is stopped here, but onPostExecute1 below still runs
        // with whatever entries were added before the error.
        loading.stopLoading()
    }

    withContext(Dispatchers.Main) {
        onPostExecute1()
    }
}
