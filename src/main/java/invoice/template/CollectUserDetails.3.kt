package invoice.template

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

// Reads the stored session values into the screen, then applies the colour theme on the main thread.
internal suspend fun List_Estimates.collectUserDetails(user: Ref.ObjectRef<HashMap<String, String>>) {
    val session = session
    session!!.getuserDetails()
        .collect { details ->
            user.element = details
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
            // Theme and visibility changes touch views, so they run on the main thread.
            withContext(Dispatchers.Main) {
                try {
                    // A missing colour entry reaches here as the text "null", which throws, so
                    // colorfeatures keeps its previous value; "blue" applies only to valid JSON
                    // without "Estimate".
                    val objres = JSONObject(json)
                    if (objres.has("Estimate")) {
                        colorfeatures = objres.getString("Estimate")
                    } else {
                        colorfeatures = "blue"
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                backgroungcolor()
                // Only an exact "Customer" match hides these buttons.
                if (loginuser == "Customer") {
                    settingsbtn!!.visibility = View.INVISIBLE
                    imageButtons!!.visibility = View.INVISIBLE
                }
                doInBackground()
            }
        }
}
