/*
 * Fetches staff lists for several screens. Each function builds a small JSON request and posts it,
 * either through httpclass or a raw HttpURLConnection. It parses the array reply into two parallel
 * lists, where the name and id of one entry share an index, and then switches to the main thread
 * to call the screen's post-execute hook. Parsing errors are caught, so the hook runs even when
 * nothing was added, and entries parsed before a failure stay in the lists. Apart from the
 * top-level Appointment_report function, these functions append to the lists without clearing
 * them, so repeated calls accumulate duplicate entries.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject
import android.util.Log
import org.json.JSONTokener
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner
import kotlin.jvm.internal.Ref
import java.util.ArrayList

/**
 * Sends venid with id "0" to the crmstafflist endpoint under URL. Unlike the Addproject and
 * Editproject variants, it starts no loading indicator.
 */
suspend fun Add_Eventsappon.loadStaffList() {
    val jsonValues = JSONObject()
    jsonValues.put("venid",vendorid)
    jsonValues.put("id", "0")

    val loginURL: String = "$URL/staffsandservices/crmstafflist"

    val result = httpclass().httpclass(this, jsonValues.toString(), token, key, loginURL)

    println(result)

    try {
        // A reply that is not a JSON array, such as an error object, throws here and leaves str6
        // and str7 unchanged.
        val dataArray = JSONArray(result)
        for (i in 0 until dataArray.length()) {
            val dataobj: JSONObject = dataArray.getJSONObject(i)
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

/**
 * Sends the same request as the Add_Eventsappon version, for an Addproject passed in. The loading
 * indicator is started on the main thread before the network call.
 */
suspend fun loadStaffList(addproject: Addproject) {
            withContext(Dispatchers.Main) {
                addproject.loading.startLoading()
            }

            val jsonValues = JSONObject()
                jsonValues.put("venid",addproject.vendorid)
                jsonValues.put("id", "0")

            val jsonResponse = httpclass().httpclass(
                addproject,
                jsonValues.toString(),
                addproject.token,
                addproject.key,
                addproject.URL + "/staffsandservices/crmstafflist"
            )

            println(jsonResponse)
                try {
                    val jsonarray = JSONArray(jsonResponse)

                    for (i in 0 until jsonarray.length()) {
                        val json = jsonarray.getJSONObject(i)
                        addproject.str6.add(
                            json.getString("staffname").toString()
                        )
                        addproject.str7.add(
                            json.getString("staffid")
                                .toString()
                        )

                    }

                } catch (e: Exception) {
                    e.printStackTrace()

                    // The indicator is stopped here only when parsing fails, and onPostExecute1 is
                    // still called below.
                    addproject.loading.stopLoading()
                }

            withContext(Dispatchers.Main) {
                addproject.onPostExecute1()
            }
        }

/**
 * Posts to EMPLOYEE_SERVICE_URI1 instead of building the URL from a base plus a path.
 */
suspend fun Editproject.loadStaffList() {
    withContext(Dispatchers.Main) {
        showLoadingOnMain1()
    } // Show loading indicator

    val objCheck = JSONObject()
    objCheck.put("venid", vendorid)
    objCheck.put("id", "0")

    val httpclass = httpclass()
    val response = httpclass.httpclass(this, objCheck.toString(), token, key, EMPLOYEE_SERVICE_URI1)
    println(response)

    try {
        // nextValue() reads only the first JSON value to decide the reply type. An object is kept
        // in str along with its status and adds no staff. An array fills str6 and str7. Any other
        // value, such as a bare string or number, changes nothing.
        val json9 = JSONTokener(response).nextValue()
        if (json9 is JSONObject) {
            str = JSONObject(response)
            status = str!!.getString("status")
        } else if (json9 is JSONArray) {
            json1 = JSONArray(response)
            Log.w("TAG", "Json value :" + json1)
            for (i in 0 until json1!!.length()) {
                val jsonObject1 = json1!!.getJSONObject(i)
                val staffname = jsonObject1.getString("staffname").toString()
                val staffid = jsonObject1.getString("staffid").toString()
                str6.add(staffname)
                str7.add(staffid)
            }
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        loading.stopLoading()
    }

    withContext(Dispatchers.Main) {
        onPostExecute1OnMain()
    }
}

/**
 * Repeats the Editproject staff request, but fills str8 and str10 and finishes with
 * onPostExecute2OnMain. Its catch stops loading without printing the error.
 */
suspend fun Editproject.doInBackground2Work() {
    withContext(Dispatchers.Main) {
        showLoadingOnMain2()
    }
    val addhelper = JSONObject()
    addhelper.put("venid", vendorid)
    addhelper.put("id", "0")
    val httpcls = httpclass()
    val addvendorenq = httpcls.httpclass(
        this@doInBackground2Work,
        addhelper.toString(),
        token,
        key,
        EMPLOYEE_SERVICE_URI1
    )
    println(addvendorenq)
    try {
        val o = JSONTokener(addvendorenq).nextValue()
        if (o is JSONObject) {
            str = JSONObject(addvendorenq)
            status = str!!.getString("status")
        } else if (o is JSONArray) {
            json1 = JSONArray(addvendorenq)
            Log.w("TAG", "Json value :$json1")
            val cnt = json1!!.length()
            for (i in 0 until cnt) {
                val ema: JSONObject = json1!!.getJSONObject(i)
                str8.add(ema.getString("staffname").toString())
                str10.add(ema.getString("staffid").toString())
            }
        }
    } catch (e: Exception) {
        loading.stopLoading()
    }
    withContext(Dispatchers.Main) {
        onPostExecute2OnMain()
    }
}

/**
 * The body depends on loginuser: a Customer sends only clientid, and anyone else sends venid,
 * staffid and permission. The body is sent as a string inside JSONdata, e.g.
 * {"JSONdata":"{\"clientid\":\"5\"}"}.
 */
suspend fun Appointment_report.loadStaffList(connection: Ref.ObjectRef<HttpURLConnection>, jsonres3: Ref.ObjectRef<JSONObject>) {
    // Prepare JSON data
    val jSONdata = JSONObject()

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
    // The connection and the parsed reply are written into the caller's Ref holders, so the caller
    // can reach both after this returns.
    connection.element = url.openConnection() as HttpURLConnection
    connection.element.requestMethod = "POST"
    connection.element.doInput = true
    connection.element.doOutput = true
    connection.element.setRequestProperty("Content-type", "application/json")
    connection.element.setRequestProperty("Authorization", "bearer $token")

    // Send POST data
    DataOutputStream(connection.element.outputStream).write(jsonParam.toString().toByteArray(Charsets.UTF_8))

    Log.e("TAG", "The Value od Post is=$jsonParam")

    // responseCode is only logged. For an error status, opening inputStream below throws outside
    // the try, so the exception reaches the caller and onPostExecute1 does not run.
    val responseCode = connection.element.responseCode
    Log.w("Testing", "responsecode= $responseCode")

    // Read response
    val scanner = Scanner(connection.element.inputStream)
    // Lines are joined with no separator, which JSON parsing tolerates because line breaks between
    // tokens are only whitespace.
    var content = ""
    while (scanner.hasNextLine()) {
        content += scanner.nextLine()
    }

    try {
        jsonres3.element = JSONObject(content)
        Log.w("Testing", "URL Responce1=${jsonres3.element}")
        // The list arrives as a JSON string under the METHODNAME1 key and is parsed a second time
        // into an array.
        val response = jsonres3.element!!.getString(METHODNAME1)
        val jsonar = JSONArray(response)

        for (i in 0 until jsonar.length()) {
            val jr = jsonar.getJSONObject(i)
            // Customers get business names and vendor ids in str6 and str7; other users get staff
            // names and staff ids.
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

/**
 * Variant for a chosen service. It sends service_offered_id as id to the crmstafflist endpoint
 * under URLNEW and ends with onPostExecute3.
 */
internal suspend fun loadStaffList(report: Appointment_report)  {

    val nameValuePairs = JSONObject()
    nameValuePairs.put("venid", report.vendorid)
    nameValuePairs.put("id", report.service_offered_id)
    withContext(Dispatchers.Main) { report.loading.startLoading() }

    val response = httpclass().httpclass(report, nameValuePairs.toString(), report.token,report.key,report.URLNEW +"/staffsandservices/crmstafflist")
    println(response)

    try {
        val json = JSONTokener(response).nextValue()
        if (json is JSONObject) {

        } else if (json is JSONArray) {
            val jsonarray = JSONArray(response)
            // str26 and str27 are replaced only when the reply is an array, so an object reply
            // keeps the previous lists.
            report.str26 = ArrayList()
            report.str27= ArrayList()
            for (i in 0 until jsonarray.length()) {
                val jsonobject = jsonarray.getJSONObject(i)
                // Retrive JSON Objects
                report.str26!!.add(jsonobject.getString("staffname").toString())
                report.str27!!.add(jsonobject.getString("staffid").toString())
            }
        }
    }
    catch (e: Exception) {
        e.printStackTrace()
    }

    withContext(Dispatchers.Main) {


        report.onPostExecute3()
    }


}
