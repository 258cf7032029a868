/*
 * Posts the Dailyapp screen's vendor, staff and date range as JSON to the employee service and
 * merges the reply into shared state. A loading indicator starts on the main thread before the
 * request, and onPostExecute always runs on the main thread afterwards. An object reply only sets
 * status, while an array reply is added to json3 ahead of the existing json1 entries.
 */
package invoice.template

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

suspend fun Dailyapp.fetchAppointments() {
    val j = JSONObject()
    j.put("venid", vendorid)
    j.put("staffid", stafid)
    j.put("fromtime", firstday)
    j.put("totime", lastday)
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }
    val ht = httpclass()
    val result =  ht.httpclass(this, j.toString(), token, key, EMPLOYEE_SERVICE_URI)
    println(result)
    try {
        // Reset first so that an object reply or a failed parse leaves json2 empty.
        json2 = JSONArray()
        // Peeks at the first JSON value to choose between the object and array forms.
        val nextValue = JSONTokener(result).nextValue()
        if (nextValue is JSONObject) {
            str = JSONObject(result)
            status = str!!.getString("status").toString()
        }else if(nextValue is JSONArray) {
            json2 = JSONArray(result)
            Log.w("TAG", "Json value :" + json2)
            for (indexVal in 0 until json2!!.length()) {
                jobj = json2!!.getJSONObject(indexVal)
                json3!!.put(jobj)
            }
            for (indexVal in 0 until json1!!.length()) {
                jobj1 = json1!!.getJSONObject(indexVal)
                json3!!.put(jobj1)
            }
            Log.w("Testing", "Values1=" + str)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        onPostExecute()
    }
}
