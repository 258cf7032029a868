package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun collectUserDetails(preferences: Invoice_generalpreferences) {
    // The block runs once per emitted user map, so these fields refresh on every emission. session
    // must be non-null.
    preferences.session!!.getuserDetails().collect { user ->
        // Load data...
        preferences.vendorid= user.get(UserSessionManager.KEY_ID.toString()).toString()
        preferences.key= user.get(UserSessionManager.key.toString()).toString()
        preferences.token= user.get(UserSessionManager.Token_ID.toString()).toString()
        preferences.staffid= user.get(UserSessionManager.KEY_sno.toString()).toString()
         val colorFeatures=user.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
        preferences. loading.stopLoading()
        withContext(Dispatchers.Main) {
            var jsonObject: JSONObject? = null
            // If colorFeatures is not JSON or has no "Invoice" key, colorfeatures keeps its old
            // value. Settings and background are still applied.
            try {
                jsonObject = JSONObject(colorFeatures)
                preferences.colorfeatures=jsonObject.getString("Invoice")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            preferences.set_settings_Data()
            preferences. backgroungcolor()
        }
    }

}
