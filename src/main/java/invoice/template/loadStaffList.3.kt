package invoice.template

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner
import kotlin.jvm.internal.Ref

/**
 * str6 and str7 are filled in step, so equal indexes pair a name with its id. New entries are
 * appended to what they already hold.
 */
suspend fun Appointment_report.loadStaffList(connection: Ref.ObjectRef<HttpURLConnection>, jsonres3: Ref.ObjectRef<JSONObject>) {
    // Prepare JSON data
    val jSONdata = JSONObject()

    // Customers send only their client id. Other users send vendor, staff and permission.
    if (loginuser == "Customer") {
        jSONdata.put("clientid", clientid)
    } else {
        jSONdata.put("venid", vendorid)
        jSONdata.put("staffid", stafid)
        jSONdata.put("permission", permission)
    }

    val jsonParam = JSONObject()
    jsonParam.put("JSONdata", jSONdata.toString())

    // Show loading UI
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }

    val url = URL(EMPLOYEE_SERVICE_URI1)
    connection.element = url.openConnection() as HttpURLConnection
    connection.element.requestMethod = "POST"
    connection.element.doInput = true
    connection.element.doOutput = true
    connection.element.setRequestProperty("Content-type", "application/json")
    connection.element.setRequestProperty("Authorization", "bearer $token")

    // Send POST data
    DataOutputStream(connection.element.outputStream).writeBytes(jsonParam.toString())

    Log.e("TAG", "The Value od Post is=$jsonParam")

    val responseCode = connection.element.responseCode
    Log.w("Testing", "responsecode= $responseCode")

    // Read response
    val scanner = Scanner(connection.element.inputStream)
    var content = ""
    while (scanner.hasNextLine()) {
        content += scanner.nextLine()
    }

    // Parse failures are only logged, so onPostExecute1 still runs, keeping any entries added
    // before the failure.
    try {
        jsonres3.element = JSONObject(content)
        Log.w("Testing", "URL Responce1=${jsonres3.element}")
        val response = jsonres3.element!!.getString(METHODNAME1)
        val jsonar = JSONArray(response)

        for (i in 0 until jsonar.length()) {
            val jr = jsonar.getJSONObject(i)
            // Customers get business names and vendor ids. Others get staff names and staff ids.
            if (loginuser == "Customer") {
                str6.add(jr.getString("Businessname").toString())
                str7.add(jr.getString("Venid").toString())
            } else {
                str6.add(jr.getString("staffname").toString())
                str7.add(jr.getString("staffid").toString())
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // Proceed on the main thread
    withContext(Dispatchers.Main) {
        onPostExecute1()
    }
}
