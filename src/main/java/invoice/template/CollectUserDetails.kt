/*
 * Collects the session's user-detail maps and copies their entries into a screen's fields, then
 * stops the loading indicator. After that, it switches to the main thread to parse the colour JSON
 * and apply the theme. The Add_Estimates path hands each map to UserDetailsCollector, while the
 * other two paths do the same work inline. Every emission repeats the whole sequence, so a later
 * map overwrites earlier values and reapplies the colours.
 */
package invoice.template

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import android.view.View

class CollectUserDetails(
    private val estimates: Add_Estimates,
    private val has: Ref.ObjectRef<HashMap<String, String>>
) {
    /**
     * collect suspends until the session flow completes. UserDetailsCollector handles each emitted
     * map and also stores it in has.
     */
    suspend fun run() {
        estimates.session!!.getuserDetails()
            .collect(UserDetailsCollector(has, estimates))
    }
}

suspend fun collectUserDetails(preferences: Invoice_generalpreferences) {
    preferences.session!!.getuserDetails().collect { user ->
        // Load data...
        preferences.vendorid= user.get(UserSessionManager.KEY_ID.toString()).toString()
        preferences.key= user.get(UserSessionManager.key.toString()).toString()
        preferences.token= user.get(UserSessionManager.Token_ID.toString()).toString()
        preferences.staffid= user.get(UserSessionManager.KEY_sno.toString()).toString()
         val colorFeatures=user.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
        preferences. loading.stopLoading()
        // Views are touched only inside this Main block. set_settings_Data runs before
        // backgroungcolor, and both run even when "Invoice" is missing or the JSON is malformed.
        withContext(Dispatchers.Main) {
            var jsonObject: JSONObject? = null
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

// Reads the stored session values into the screen, then applies the colour theme on the main thread.
internal suspend fun List_Estimates.collectUserDetails(user: Ref.ObjectRef<HashMap<String, String>>) {
    // The session property is read once into a local. The !! throws NullPointerException if it is
    // null before any collection starts.
    val session = session
    session!!.getuserDetails()
        .collect { details ->
            user.element = details
            // Each emission replaces user.element first, so these lookups and the caller's
            // reference both see the newest map.
            vendorid =
                user.element[UserSessionManager.KEY_ID.toString()].toString()
            key = user.element[UserSessionManager.key.toString()].toString()
            token =
                user.element[UserSessionManager.Token_ID.toString()].toString()
            clientid =
                user.element[UserSessionManager.KEY_clientid.toString()].toString()
            stafid =
                user.element[UserSessionManager.KEY_sno.toString()].toString()
            permission =
                user.element[UserSessionManager.KEY_PER.toString()].toString()
            loginuser =
                user.element[UserSessionManager.KEY_loginuser.toString()].toString()
            val json =
                user.element[UserSessionManager.KEY_colorfeatures.toString()].toString()
            loading.stopLoading()
            withContext(Dispatchers.Main) {
                try {
                    val objres = JSONObject(json)
                    // A missing "Estimate" key falls back to "blue". Malformed JSON is only
                    // printed and keeps the previous colorfeatures.
                    if (objres.has("Estimate")) {
                        colorfeatures = objres.getString("Estimate")
                    } else {
                        colorfeatures = "blue"
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                backgroungcolor()
                if (loginuser == "Customer") {
                    settingsbtn!!.visibility = View.INVISIBLE
                    imageButtons!!.visibility = View.INVISIBLE
                }
                // doInBackground runs last, after the theme and the Customer button hiding, and
                // still on the main thread.
                doInBackground()
            }
        }
}
