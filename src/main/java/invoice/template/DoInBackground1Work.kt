/*
 * Sends the list's JSON body with its token and key, records the returned status, then runs the
 * list's callback on the main thread.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONTokener

class DoInBackground1Work(private val list: Newsfeed_comment_list) {
    suspend operator fun invoke() {
        val str4 = httpclass().httpclass(
            list, list.jsonobj1.toString(), list.token, list.key, list.EMPLOYEE_SERVICE_URI1
        )

        println(str4)
        val json: Any = JSONTokener(str4).nextValue()
        // Status stays unchanged when the response parses as an array or plain value.
        if (json is JSONObject) {
            val jsonobj = JSONObject(str4)
            list.status = jsonobj.getString("status")
        }

        withContext(Dispatchers.Main) {
            list.onPostExecute1()
        }
    }
}
