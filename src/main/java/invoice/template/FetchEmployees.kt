/*
 * Loads the employees for the current vendor and staff member: shows the loading indicator on the
 * main thread, posts a JSON request with the screen's token and key, and fills two parallel lists
 * of display names and staff ids.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun Add_Project_timesheets.fetchEmployees() {
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }
    val jobject = JSONObject()
    jobject.put("venid", vendorid)
    jobject.put("permission", "Full Access")
    jobject.put("staffid", staffid)
    var http = httpclass()
    var result = http.httpclass(this@fetchEmployees, jobject.toString(), token, key, EMPLOYEE_SERVICE_URI)
    println(result)
    // JSONArray throws JSONException if the response is not an array; the caller runs onPostExecute
    // after that too.
    var json = JSONArray(result)
    // Both lists are replaced on each call, so index i of the names always matches index i of the
    // ids.
    arrayList =  ArrayList<String>()
    arrayList_Id =  ArrayList<String>()
    for (i in 0 until json.length()) {
        val resultObject = json.getJSONObject(i)
        var first = resultObject.getString("firstname")
        var last = resultObject.getString("lastname")
        var full = first +" "+ last
        var emp_id = resultObject.getString("staffid")
        arrayList!!.add(full)
        arrayList_Id!!.add(emp_id)
    }
}
