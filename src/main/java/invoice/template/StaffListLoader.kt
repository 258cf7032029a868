/*
 * Fetches the vendor's staff list from the server and appends each entry's name and id to two
 * lists, between the screen's loading hook and its post-execute hook, which both run on the main
 * thread.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun Addproject.loadStaffList() {
    withContext(Dispatchers.Main) { startLoadingData(this@loadStaffList) }

    val parames = JSONObject()
    parames.put("venid", vendorid)
    parames.put("id", "0")

    // The body carries the vendor id and a fixed id of "0", and the call is sent with the session
    // token and key.
    val resp = httpclass().httpclass(this, parames.toString(), token, key, URL + "/staffsandservices/crmstafflist")

    println(resp)
    try {
        val jsonArray = JSONArray(resp)
        for (i in 0 until jsonArray.length()) {
            val `object` = jsonArray.getJSONObject(i)
            // Each element adds to both lists, so a name and its id share an index.
            str8.add(`object`.getString("staffname").toString())
            str10.add(`object`.getString("staffid").toString())
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // On a parse error the loader is stopped here, and postExecuteData below still runs with
        // whatever was added before the error.
        withContext(Dispatchers.Main) { loading!!.stopLoading() }
    }

    withContext(Dispatchers.Main) { postExecuteData(this@loadStaffList) }
}
