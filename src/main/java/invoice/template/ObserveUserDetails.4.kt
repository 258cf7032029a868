package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun Editproject.observeUserDetails() {
    // Runs again for every emitted user map and overwrites all session fields each time.
    session!!.getuserDetails().collect { user ->
        vendorid = java.lang.String.valueOf(user[UserSessionManager.KEY_ID.toString()])
        key = java.lang.String.valueOf(user[UserSessionManager.key.toString()])
        token = java.lang.String.valueOf(user[UserSessionManager.Token_ID.toString()])
        stafid = java.lang.String.valueOf(user[UserSessionManager.KEY_sno.toString()])
        permission = java.lang.String.valueOf(user[UserSessionManager.KEY_PER.toString()])
        clientid = java.lang.String.valueOf(user[UserSessionManager.KEY_clientid.toString()])
        val colorfea = java.lang.String.valueOf(user[UserSessionManager.KEY_colorfeatures.toString()])

        loading.stopLoading()
        withContext(Dispatchers.Main) {
            try {
                // If this is not valid JSON or lacks "Projects", colorfeatures keeps its previous
                // value, and backgroundcolor still runs.
                val jsonObject = JSONObject(colorfea)
                colorfeatures = jsonObject.getString("Projects")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            backgroundcolor()
        }
    }
}
