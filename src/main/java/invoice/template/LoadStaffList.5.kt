package invoice.template

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requests staff for vendorid with "id" set to "0". Each array row adds its name to str6 and its
 * id to str7, which keeps both lists index-aligned.
 */
suspend fun Editproject.loadStaffList() {
    withContext(Dispatchers.Main) {
        showLoadingOnMain1()
    } // Show loading indicator

    val objCheck = JSONObject()
    objCheck.put("venid", vendorid)
    objCheck.put("id", "0")

    val httpclass = httpclass()
    val response = httpclass.httpclass(this, objCheck.toString(), token, key, EMPLOYEE_SERVICE_URI1) as String
    println(response)

    try {
        // An object reply holds only a status, while an array reply holds staff rows.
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
        // A missing key stops the loop here. Rows added before that point stay in str6 and str7.
        loading.stopLoading()
    }

    withContext(Dispatchers.Main) {
        onPostExecute1OnMain()
    }
}
