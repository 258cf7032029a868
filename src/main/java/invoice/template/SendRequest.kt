/*
 * Submits the edited contract. It shows loading on the main thread, builds a JSON object from the
 * form fields and stored ids, and POSTs it to EMPLOYEE_SERVICE_URI with a bearer token. It then
 * parses the reply. The value under METHODNAME is itself JSON text, so its first token decides the
 * path: an object fills str and status, and an array fills json1. The connection and parsed reply
 * go back through the two Ref holders. onPostExecute then runs on the main thread.
 */
package invoice.template

import android.util.Log
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The Ref.ObjectRef holders let the caller read the opened connection and the parsed reply after
 * this returns.
 */
suspend fun Edit_contracts.sendRequest(vConnection: Ref.ObjectRef<HttpURLConnection>, resultObject: Ref.ObjectRef<JSONObject>) {
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }


    val json = JSONObject()

    json.put("venid", vendorid);
    json.put("staffid", stafid);
    json.put("tname", contractdetails!!.text.toString())
    json.put("lastname", last!!.text.toString())
    json.put("zipcode", zipcode!!.text.toString())
    json.put("contractname", contractname!!.text.toString())
    json.put("amount", amount!!.text.toString())
    json.put("tax", tax!!.text.toString())
    json.put("firstname", first!!.text.toString())
    json.put("emailid", email!!.text.toString())
    json.put("country", country!!.text.toString())
    json.put("clientid", clintid)
    // The due date and the current time are joined with one space into a single field.
    json.put("duedate", _duedate + " " + currenttime)
    json.put("terms", tid)
    json.put("city", city!!.text.toString())
    json.put("state", state!!.text.toString())
    json.put("createdBy", "0")
    json.put("imgname", imgname)
    json.put("phoneno", phone!!.text.toString())
    json.put("serviceoffered", serviceoffered!!.text.toString())
    json.put("documentnumber", documentnumber)
    json.put("address", address!!.text.toString())
    json.put("contractid", contractid)

    val wrapper = JSONObject()
    // The payload is encoded twice: the inner object is placed as a string, giving
    // {"JSONdata":"{...}"} on the wire.
    wrapper.put("JSONdata", json.toString())
    val url = URL(EMPLOYEE_SERVICE_URI)
    vConnection.element = url.openConnection() as HttpURLConnection
    vConnection.element.requestMethod = "POST"
    vConnection.element.doInput = true
    vConnection.element.doOutput = true
    vConnection.element.setRequestProperty("Content-type", "application/json")
    vConnection.element.setRequestProperty("Authorization", "bearer " + token)

    val os = DataOutputStream(vConnection.element.outputStream)
    os.write(wrapper.toString().toByteArray(Charsets.UTF_8))
    Log.e("TAG", "The Value od Post is=" + wrapper)
    // Reading responseCode waits for the server's status before the body is read.
    Log.w("Testing", "responsecode= " + vConnection.element.responseCode)
    // This read is outside the try, so an exception it throws leaves the function before
    // onPostExecute runs.
    val s = Scanner(vConnection.element.inputStream)
    var response = ""
    // Lines are joined with no separator, which still leaves valid JSON text.
    while (s.hasNextLine()) response += s.nextLine()

    try {
        resultObject.element = JSONObject(response)
        Log.w("Testing", "URL Responce1=" + resultObject.element)
        val inner = resultObject.element.getString(METHODNAME)
        // Peeking the first token finds the value's type without trying both parses.
        val nextValue = JSONTokener(inner).nextValue()
        if (nextValue is JSONObject) {
            str = JSONObject(inner)
            status = str!!.getString("status").toString()

        } else if (nextValue is JSONArray) {
            json1 = JSONArray(inner)
            Log.w("TAG", "Json value :" + json1)
            // array entries are not processed
            for (i in 0 until json1!!.length()) {
            }
        }
    } catch (e: Exception) {
        // The indicator stops here on a parse error, and onPostExecute still runs afterwards.
        e.printStackTrace()
        loading.stopLoading()
    }

    withContext(Dispatchers.Main) {
        onPostExecute()
    }
}
