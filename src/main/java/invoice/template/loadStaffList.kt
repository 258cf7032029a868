package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

suspend fun Add_Eventsappon.loadStaffList() {
    val jsonValues = JSONObject()
    jsonValues.put("venid",vendorid)
    jsonValues.put("id", "0")

    val loginURL: String = "$URL/staffsandservices/crmstafflist"

    val result = httpclass().httpclass(this, jsonValues.toString(), token, key, loginURL)  as String

    println(result)

    // A malformed reply or an entry missing a field ends parsing; entries already added stay, and
    // onPostExecute1 still runs.
    try {
        val dataArray = JSONArray(result)
        for (i in 0 until dataArray.length()) {
            val dataobj: JSONObject = dataArray.getJSONObject(i)
            // Entries are appended without clearing str6 and str7 first.
            str6.add(dataobj.getString("staffname").toString())
            str7.add(dataobj.getString("staffid").toString())
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }

    withContext(Dispatchers.Main) {
        onPostExecute1()
    }

}
