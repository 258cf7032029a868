package invoice.template

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

internal class UserDetailsLoader(private val newsfeed: Newsfeed) {
    // Latest user details received from the session flow
    var has: HashMap<String, String> = HashMap()

    suspend fun load() {
        // Runs for every emission from the session flow, so each update reassigns all fields and
        // repeats the colour and background steps. The call suspends until the flow completes.
        newsfeed.session!!.getuserDetails().collect { user: HashMap<String, String> ->

            has = user
            // A missing key yields the text "null" rather than null, because toString is called on
            // the nullable lookup.
            newsfeed.vendorid = has[UserSessionManager.KEY_ID.toString()].toString()
            newsfeed.key = has[UserSessionManager.key.toString()].toString()
            newsfeed.token = has[UserSessionManager.Token_ID.toString()].toString()
            newsfeed.clientid = has[UserSessionManager.KEY_clientid.toString()].toString()
            newsfeed.loginuser = has[UserSessionManager.KEY_loginuser.toString()].toString()
            newsfeed.stafid = has[UserSessionManager.KEY_sno.toString()].toString()
            newsfeed.permission = has[UserSessionManager.KEY_PER.toString()].toString()
            newsfeed.username = has[UserSessionManager.KEY_NAME.toString()].toString()
            newsfeed.passwoard = has[UserSessionManager.KEY_pass.toString()].toString()
            var colorfea =
                has[UserSessionManager.KEY_colorfeatures.toString()].toString()

            newsfeed.loading.stopLoading()

            withContext(Dispatchers.Main) {

                // Malformed or missing colour data is only logged. colorfeatures keeps its
                // previous value, and the steps below still run.
                try {
                    val json = JSONObject(colorfea)
                    newsfeed.colorfeatures = json.getString("News Feed")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                newsfeed.backgroungcolor()

                newsfeed.doInBackground()
            }
        }

    }

}
