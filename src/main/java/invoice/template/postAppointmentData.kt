/*
 * Posts the appointment report's filters to the service as an authorized JSON request and reads
 * back a status. Loading is shown on the main thread before the blocking request runs on the
 * caller's dispatcher. The connection and parsed reply go into the two Ref holders, str2 gets the
 * status, and onPostExecute runs on the main thread.
 */
package invoice.template

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner
import kotlin.jvm.internal.Ref

/**
 * Both holders are filled here, the connection before any I/O, so the caller can reach them after
 * return.
 */
suspend fun Appointment_report.postAppointmentData(connection: Ref.ObjectRef<HttpURLConnection>, jsonres3: Ref.ObjectRef<JSONObject>) {
    // Prepare JSON data
    val jSONdata = JSONObject()
    val jsonParam = JSONObject()

    jsonParam.put("venid", vendorid)
    jsonParam.put("permission", permission)
    jsonParam.put("staffid", stafid)
    jsonParam.put("createdBy", stafss)
    jsonParam.put("client", client)
    jsonParam.put("clientid", clientid)
    jsonParam.put("status", alls)
    jsonParam.put("exportas", ss)
    // The !! throws before the loading UI or any request starts if the view is null.
    jsonParam.put("customize", report!!.text.toString())
    jsonParam.put("fromtime", fdate)
    jsonParam.put("totime", tdate)
    // Sorting is always ascending on s, so an s of "date" sends "date asc".
    jsonParam.put("orderby", "$s asc")
    jsonParam.put("serviceid", service_offered_id)

    jsonParam.put("staff", select_astaff!!.text.toString())
    jsonParam.put("login", stafid)
    jsonParam.put("session", clientid)
    jsonParam.put("firstname", "All")
    jsonParam.put("service", service_offered!!.text.toString())
    jsonParam.put("createdby", "0")

    // Show loading UI
    withContext(Dispatchers.Main) {
        showLoading()
    }

    // The server gets one key whose value is the parameter object serialized to a string, not a
    // nested object.
    jSONdata.put("JSONdata", jsonParam.toString())

    val url = URL(EMPLOYEE_SERVICE_URI)
    connection.element = url.openConnection() as HttpURLConnection
    connection.element.requestMethod = "POST"
    connection.element.doInput = true
    connection.element.doOutput = true
    connection.element.setRequestProperty("Content-type", "application/json")
    connection.element.setRequestProperty("Authorization", "bearer $token")

    // Send POST data
    DataOutputStream(connection.element.outputStream).write(jSONdata.toString().toByteArray(Charsets.UTF_8))

    Log.e("TAG", "The Value od Post is=$jSONdata")

    val responseCode = connection.element.responseCode
    Log.w("Testing", "responsecode= $responseCode")

    // Read response
    val scanner = Scanner(connection.element.inputStream)
    var content = ""
    while (scanner.hasNextLine()) {
        // nextLine drops line terminators, so lines are joined with no separator.
        content += scanner.nextLine()
    }

    // Parse JSON response
    jsonres3.element = JSONObject(content)
    Log.w("Testing", "URL Responce1=${jsonres3.element}")
    // The field named by METHODNAME holds JSON text, so it is parsed a second time to read status.
    val response = jsonres3.element!!.getString(METHODNAME)
    val jso = JSONObject(response)

    str2 = jso.getString("status")
    Log.w("Testing", "Values1=$jso")

    // Proceed on the main thread
    withContext(Dispatchers.Main) {
        // This runs only after str2 is set, so onPostExecute can read it.
        onPostExecute()
    }
}
