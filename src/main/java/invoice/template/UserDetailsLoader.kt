package invoice.template

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

import kotlin.jvm.internal.Ref

internal suspend fun Addproject.loadUserDetails(user: Ref.ObjectRef<HashMap<String, String>>) {
    // Every emitted map overwrites these fields and reapplies colors.
    session!!.getuserDetails().collect { hashMap ->
        user.element = hashMap
        // A missing key gives the text "null" from toString, not a Kotlin null.
        vendorid = user.element[UserSessionManager.KEY_ID.toString()].toString()
        key = user.element[UserSessionManager.key.toString()].toString()
        token = user.element[UserSessionManager.Token_ID.toString()].toString()
        stafid = user.element[UserSessionManager.KEY_sno.toString()].toString()
        permission = user.element[UserSessionManager.KEY_PER.toString()].toString()
        clientid = user.element[UserSessionManager.KEY_clientid.toString()].toString()
        val colorfea = user.element[UserSessionManager.KEY_colorfeatures.toString()].toString()

        loading!!.stopLoading()

        withContext(Dispatchers.Main) {
            // Unparsable color JSON is only logged; backgroundcolor still runs with the previous
            // colorfeatures.
            try {
                val jsonObject1 = JSONObject(colorfea)
                colorfeatures = jsonObject1.getString("Projects")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            backgroundcolor()
        }
    }
}
