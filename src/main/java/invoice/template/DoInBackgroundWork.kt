package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun doInBackgroundWork(preferences: Invoice_generalpreferences) {
    // Only the loader calls switch to Main. The HTTP call runs on the caller's dispatcher.
    withContext(Dispatchers.Main) {
        preferences.loading.startLoading()
    }
    val httpclass = httpclass()
    val result = httpclass.httpclass(
        preferences,
        preferences.output_object.toString(),
        preferences.token,
        preferences.key,
        preferences.EMPLOYEE_SERVICE_URI
    )
    println(result)
    // getString throws JSONException when the reply has no "status" key.
    val `object` = JSONObject(result)
    preferences.status=`object`.getString(("status"))
    // Runs after status is set, so onPostExecute reads the new value.
    withContext(Dispatchers.Main) {
        preferences.loading.stopLoading()
        preferences.onPostExecute()
    }
}
