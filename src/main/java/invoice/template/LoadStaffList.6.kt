package invoice.template

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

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
    ) as String
    println(addvendorenq)
    try {
        // A JSON object here carries only a status, while a JSON array carries one staff row per
        // element.
        val o = JSONTokener(addvendorenq).nextValue()
        if (o is JSONObject) {
            str = JSONObject(addvendorenq)
            status = str!!.getString("status")
        } else if (o is JSONArray) {
            json1 = JSONArray(addvendorenq)
            Log.w("TAG", "Json value :$json1")
            val cnt = json1!!.length()
            // Name and id are added in the same order, so str8 and str10 stay index-aligned.
            for (i in 0 until cnt) {
                val ema: JSONObject = json1!!.getJSONObject(i)
                str8.add(ema.getString("staffname").toString())
                str10.add(ema.getString("staffid").toString())
            }
        }
    } catch (e: Exception) {
        // On a parse or missing-field error only the loader stops. The views below are still
        // updated with whatever rows were added.
        loading.stopLoading()
    }
    withContext(Dispatchers.Main) {
        onPostExecute2OnMain()
    }
}
