package invoice.template

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun doInBackgroundSuspend(bills: Edit_Bills) {
    // Loading starts on Main before the request, which runs on the caller's dispatcher.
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
    ) as String

    println(response)

    val jsonObject = JSONObject(response)
    // getString throws JSONException when status is absent, skipping the Main step below.
    bills.status = jsonObject.getString("status")

    withContext(Dispatchers.Main) {
        stopLoadingAndPostExecute(bills)
    }
}
