package invoice.template

import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

suspend fun Add_Items.fetchProperties(list: ArrayList<String>) {
    val map = JSONObject()
    map.put("venid", vendorid)
    var urlcall = EMPLOYEE_SERVICE_URI
    var json = httpclass().httpclass(this, map.toString(), token, key, urlcall)
    var dd = JSONTokener(json).nextValue()
    println(json)
    // Only an array response is read; anything else leaves the list unchanged
    if (dd is JSONArray) {
        val array = JSONArray(json)
        for (i in 0 until array.length()) {
            val list1 = JSONObject(array.getJSONObject(i).toString())
            // Matching entries go into Result_jsonArray and list together, so both stay in the
            // same order; a missing key throws.
            if (list1.getString("propertytype") == type) {
                Result_jsonArray.put(list1)
                list.add(list1.getString("propertyname"))
            }
        }
    }
    // Runs on the main thread even when no entry matched.
    withContext(Dispatchers.Main) {
        onPostExecute(list)
    }
}
