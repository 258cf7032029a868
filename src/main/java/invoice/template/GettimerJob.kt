/*
 * Sends the vendor id as a JSON body to EMPLOYEE_SERVICE_URI2 through httpclass and reads the
 * reply. A JSON array reply is stored as the timer list in jsonArray_time. A JSON object reply
 * instead has its status copied into statuss. Only after one of these fields is written is
 * onPostExecute run on the main dispatcher.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Run a job  with coroutines.
 */
class GettimerJob(private val timeTrack : Time_track) {

    suspend fun run() {
        val jsonObj1 : JSONObject?
        var jsonObject: JSONObject?

        jsonObj1 = JSONObject();
        jsonObj1.put("venid", timeTrack.vendorid);
        val httpClass =
            httpclass()
        var result2 = httpClass.httpclass(
            timeTrack, jsonObj1.toString(),
            timeTrack.token,timeTrack. key,timeTrack. EMPLOYEE_SERVICE_URI2
        )

        println(result2)
        // The response is either a list of timers or a status object
        var jsonArray1 = JSONTokener( result2 ).nextValue();
        // nextValue only peeks at the top-level type. The reply is parsed again in whichever
        // branch matches. A reply that is neither an array nor an object leaves both fields
        // unchanged.
        if (jsonArray1 is JSONArray) {
            timeTrack.jsonArray_time = JSONArray(result2)
        } else if (jsonArray1 is JSONObject){
            jsonObject =    JSONObject(result2)
            var satus=jsonObject.getString("status")
            timeTrack.statuss = satus
        }

        withContext(Dispatchers.Main) {
            timeTrack.onPostExecute()
        }
    }
}
