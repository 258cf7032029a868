package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Loads the task list for the current vendor, client, staff and project. The loading hook runs on
 * the main thread before the network call; the caller runs postExecute2 after it.
 */
suspend fun Add_Project_timesheets.fetchTaskLists() {
    withContext(Dispatchers.Main) {
        showLoading2()
    }

    val httpclass = httpclass()
    val jsonobject = JSONObject()

    jsonobject.put("venid", vendorid)
    jsonobject.put("clientid", clientid)
    jsonobject.put("staffid", staffid)
    jsonobject.put("projectid", projectid)

    val response1 = httpclass.httpclass(
        this,
        jsonobject.toString(),
        token,
        key,
        EMPLOYEE_SERVICE_URI2
    )

    println(response1)

    // Only the first token is read to choose the branch. Each branch then parses the full response
    // again.
    val json = JSONTokener(response1).nextValue()

    // An object carries only a status, an array carries the task list
    when (json) {
        is JSONObject -> {
            val jobj = JSONObject(response1)
            status = jobj.getString("status").toString()
        }

        is JSONArray -> {
            val objArray = JSONArray(response1)
            // The lists are rebuilt on every array reply, so old tasks never linger. Index i in
            // both lists is the same task, and an empty array leaves both empty.
            arrayList_task = ArrayList()
            arrayList_taskId = ArrayList()

            for (i in 0 until objArray.length()) {
                val item = objArray.getJSONObject(i)
                val taskname = item.getString("title")
                val bugid = item.getString("bugid")
                arrayList_task!!.add(taskname)
                arrayList_taskId!!.add(bugid)
            }
        }
    }
}
