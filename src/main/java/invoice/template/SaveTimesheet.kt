/*
 * Sends the timesheet form to the server and stores the returned status. The loading indicator is
 * started on the main thread before the request.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun Add_Project_timesheets.saveTimesheet() {
    withContext(Dispatchers.Main) {
        showLoadingStep()
    }

    val jsonobject = JSONObject()

    jsonobject.put("venid", vendorid) // vendor
    jsonobject.put("clientid", clientid) // client
    jsonobject.put("staffid", staffid)
    // Start and end share the date field, so a date text D with times 09:00 and 17:30 gives "D
    // 09:00" and "D 17:30".
    jsonobject.put(
        "start",
        "${ed_date!!.text} ${ed_fromtime!!.text}"
    )

    jsonobject.put(
        "end",
        "${ed_date!!.text} ${ed_totime!!.text}"
    )

    jsonobject.put("notes", ed_notes!!.text.toString())
    jsonobject.put("responsiblename", ed_assignedto!!.text.toString())
    jsonobject.put("assigned", assigned)
    jsonobject.put("taskid", taskid)
    jsonobject.put("taskname", taskname)
    jsonobject.put("date", ed_date!!.text.toString())
    jsonobject.put("projectid", projectid)
    jsonobject.put("bugid", bugid)
    jsonobject.put("bugname", bugname)

    // Only an edit sends the existing timesheet id; any other value of function sends none.
    if (function == "Edit") {
        jsonobject.put("timesheetid", timesheetid)
    }

    val httpclass = httpclass()
    val response = httpclass.httpclass(
        this,
        jsonobject.toString(),
        token,
        key,
        EMPLOYEE_SERVICE_URI3
    )

    println(response)

    // A reply that is not an object with a status string throws here; the caller runs postSaveStep
    // after that too.
    val jobj = JSONObject(response)
    status = jobj.getString("status")
}
