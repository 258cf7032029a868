/*
 * Fetches the vendor's invoice settings from /invoice/getsetting with the screen's token and key,
 * and stores the raw response in the shared All_Invoice_web.settings_Data. The loading indicator
 * is started on the main thread first.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun Edit_Appointments.loadInvoiceSettings() {
    val add = JSONObject()
    add.put("venid", vendorid)
    withContext(Dispatchers.Main) {
        loading.startLoading()
    }
    val jsonResponse = httpclass().httpclass(
        this,
        add.toString(),
        token,
        key,
        URL + "/invoice/getsetting"
    )
    println(jsonResponse)
    // Settings are stored only when a response came back; onPostExecute2 runs either way.
    if (jsonResponse != null) {
        All_Invoice_web.settings_Data = jsonResponse
    }
    withContext(Dispatchers.Main) {
        onPostExecute2()
    }
}
