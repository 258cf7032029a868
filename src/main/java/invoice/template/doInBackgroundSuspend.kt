/*
 * Posts the bill as a suspend sequence. It shows the loader on Main, sends output_object with
 * token and key to EMPLOYEE_SERVICE_URI, and stores the reply's status. It then stops the loader
 * and calls onPostExecute on Main.
 */
package invoice.template

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun doInBackgroundSuspend(bills: Edit_Bills) {
    withContext(Dispatchers.Main) {
        startLoadingMain(bills)
    }

    val httpclass = httpclass()
    val response = httpclass.httpclass(
        bills as Context,
        bills.output_object.toString(),
        bills.token,
        bills.key,
        bills.EMPLOYEE_SERVICE_URI
    )

    println(response)

    // A reply that isn't JSON leaves status unchanged, and the error is only printed.
    try {
        val jsonObject = JSONObject(response)
        // getString throws JSONException when status is absent; the Main step below still runs.
        bills.status = jsonObject.getString("status")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        stopLoadingAndPostExecute(bills)
    }
}
