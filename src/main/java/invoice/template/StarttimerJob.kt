/*
 * Posts timeTrack.outputs to EMPLOYEE_SERVICE_URI3. It copies the reply's status field into status
 * and then calls onPostExecute3 on the main dispatcher.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Run a job  with coroutines.
 */
class StarttimerJob(private val timeTrack : Time_track) {
    suspend fun run() {
        val httpClass1 =
            httpclass()
        var result3 = httpClass1.httpclass(
            timeTrack, timeTrack.outputs.toString(),
            timeTrack.token, timeTrack. key, timeTrack. EMPLOYEE_SERVICE_URI3
        )

        println(result3)
        var json3: JSONObject
        // A reply that is not a JSON object with a status field throws JSONException out of run,
        // so onPostExecute3 is skipped.
        json3 =  JSONObject(result3);
        timeTrack.status = json3.getString("status");
        withContext(Dispatchers.Main) {
            timeTrack. onPostExecute3()
        }
    }
}
