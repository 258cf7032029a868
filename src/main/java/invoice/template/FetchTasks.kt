/*
 * Loads the tasks of the current project with the same indicator-then-request flow as the employee
 * fetch, adding the client and project ids to the request.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

internal suspend fun Add_Project_timesheets.fetchTasks() {
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }
    val jobject = JSONObject()
    jobject.put("venid", vendorid)
    jobject.put("clientid", clientid)
    jobject.put("staffid", staffid)
    jobject.put("projectid", projectid)
    var http = httpclass()
    var result = http.httpclass(this@fetchTasks, jobject.toString(), token, key, EMPLOYEE_SERVICE_URI1)
    println(result)
    // An object reply only sets status and leaves the task lists as they were; an array reply
    // rebuilds both lists, title at index i matching taskid at index i.
    var value = JSONTokener(result).nextValue()
    if (value is JSONObject) {
        var json = JSONObject(result)
        status = json.getString("status").toString()
    }
    if (value is JSONArray) {
        var json = JSONArray(result)
        arrayList_task =  ArrayList<String>()
        arrayList_taskId =  ArrayList<String>()
        for (i in 0 until json.length()) {
            val resultObject = json.getJSONObject(i)
            var first = resultObject.getString("title")
            var first_id = resultObject.getString("taskid")
            arrayList_task!!.add(first)
            arrayList_taskId!!.add(first_id)
        }
    }
}
