/*
 * Sends jsonobj1 with token and key to EMPLOYEE_SERVICE_URI1, keeps the reply's "status" when it
 * is a JSON object, then runs onPostExecute1 on the main thread.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

internal suspend fun Newsfeed.doInBackground1Work() {

    val httpclass1 = httpclass()
    val newsfeedService1 = httpclass1.httpclass(this, jsonobj1.toString(), token, key, EMPLOYEE_SERVICE_URI1)
    println(newsfeedService1)
    try {
    val json5 = JSONTokener(newsfeedService1).nextValue()
    // Any other reply shape, or a JSONException, leaves status unchanged.
    if (json5 is JSONObject) {
        val jsonobj22 = JSONObject(newsfeedService1)
        status = jsonobj22.getString("status")
    }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        onPostExecute1()
    }
}
