/*
 * Collects user details from the session flow and copies each field into the owning screen's
 * state. Then, on the main thread, it reads that screen's entry from the colorfeatures JSON and
 * reapplies the background colour. The Addproject extension reads the "Projects" key. The Newsfeed
 * loader reads "News Feed" and then starts doInBackground. Every emission of the flow repeats the
 * whole sequence.
 */
package invoice.template

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

import kotlin.jvm.internal.Ref

/**
 * The caller's reference receives the latest map, so the caller can read it after each emission.
 */
internal suspend fun Addproject.loadUserDetails(user: Ref.ObjectRef<HashMap<String, String>>) {
    session!!.getuserDetails().collect { hashMap ->
        user.element = hashMap
        // A missing key yields null, and toString turns it into the text "null" rather than
        // throwing.
        vendorid = user.element[UserSessionManager.KEY_ID.toString()].toString()
        key = user.element[UserSessionManager.key.toString()].toString()
        token = user.element[UserSessionManager.Token_ID.toString()].toString()
        stafid = user.element[UserSessionManager.KEY_sno.toString()].toString()
        permission = user.element[UserSessionManager.KEY_PER.toString()].toString()
        clientid = user.element[UserSessionManager.KEY_clientid.toString()].toString()
        val colorfea = user.element[UserSessionManager.KEY_colorfeatures.toString()].toString()

        loading!!.stopLoading()

        withContext(Dispatchers.Main) {
            try {
                // If the stored text is not valid JSON or lacks the key, colorfeatures keeps its
                // earlier value and the background colour is still applied.
                val jsonObject1 = JSONObject(colorfea)
                colorfeatures = jsonObject1.getString("Projects")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            backgroundcolor()
        }
    }
}

internal class UserDetailsLoader(private val newsfeed: Newsfeed) {
    // Latest user details received from the session flow
    var has: HashMap<String, String> = HashMap()

    /**
     * Suspends until the session flow completes, handling each emitted map in turn.
     */
    suspend fun load() {
        newsfeed.session!!.getuserDetails().collect { user: HashMap<String, String> ->

            has = user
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

            // The loader is stopped before the colour setting is parsed, so a parse failure still
            // clears it.
            newsfeed.loading.stopLoading()

            withContext(Dispatchers.Main) {

                try {
                    val json = JSONObject(colorfea)
                    newsfeed.colorfeatures = json.getString("News Feed")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                newsfeed.backgroungcolor()

                // Runs only after the colour has been applied, on the main thread, once per
                // emitted map.
                newsfeed.doInBackground()
            }
        }

    }

}
