package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun runDoInBackground(estimates: Edit_Estimates) {
    withContext(Dispatchers.Main) {
        estimates.loading.startLoading()
    }
    // Make HTTP request
    val result = httpclass().httpclass(estimates, estimates.output_object.toString(), estimates.token, estimates.key, estimates.EMPLOYEE_SERVICE_URI)
    println(result)

    // Parse JSON response
    val response = JSONObject(result)
    // Non-JSON output or a missing "status" key throws JSONException here, so onPostExecute is
    // never reached.
    estimates.status = response.getString("status")

    // Handle UI updates on the main thread
    withContext(Dispatchers.Main) {
        estimates.onPostExecute()
    }
}
