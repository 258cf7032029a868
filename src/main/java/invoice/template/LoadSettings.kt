/*
 * Shows loading on the main thread, posts login details to the employee service, applies the
 * reply, then calls onPostExecute and finishes loading on the main thread.
 */
package invoice.template

import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Coroutine controlled service*/
suspend fun MainActivity.loadSettings(){
    withContext(Dispatchers.Main) { startLoadingOnMain() }

    VERSION_NAME_SERVER ="25.0"

        try {
        val respons: String?
        val jo = JSONObject()
            // Customers identify by clientid, others by email and password; both send appname.
            if (loginuser == "Customer") {
                jo.put("clientid", clientid)
                jo.put("appname", App_Name)
            } else {
                jo.put("emailid", username)
                jo.put("password", password)
                jo.put("appname", App_Name)
            }
        respons = httpclass().httpclass(this@loadSettings, jo.toString(),token,key, EMPLOYEE_SERVICE_URI)
        System.out.println(respons)
        applyResponse(respons)

    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    // Reached even after a caught request failure, so loading still ends.
    onPostExecute()
    withContext(Dispatchers.Main) { finishLoadingOnMain() }
}
