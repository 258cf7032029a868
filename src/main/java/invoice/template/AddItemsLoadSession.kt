/*
 * Copies the stored user session into the Add_Items fields and then applies the colour settings on
 * the main thread. The work repeats for every value the session flow emits, so the fields always
 * reflect the latest session.
 */
package invoice.template

import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun Add_Items.loadSession(user: Ref.ObjectRef<HashMap<String, String>>){
    session!!.getuserDetails().collect { session ->
        user.element = session
        // A missing key does not throw here: toString() on a null lookup yields the text "null",
        // and that text is what gets stored.
        vendorid = user.element[UserSessionManager.KEY_ID.toString()].toString()
        key = user.element[UserSessionManager.key.toString()].toString()
        token = user.element[UserSessionManager.Token_ID.toString()].toString()
        stafid = user.element[UserSessionManager.KEY_sno.toString()].toString()
        permission = user.element[UserSessionManager.KEY_PER.toString()].toString()
        val colorfea = user.element[UserSessionManager.KEY_colorfeatures.toString()].toString()
        loading.stopLoading()
        withContext(Dispatchers.Main) {
            try {
                // If the JSON is malformed or has no "Invoice" key, the error is only logged,
                // colorfeatures keeps its old value, and backgroungcolor still runs.
                val jObject = JSONObject(colorfea)
                colorfeatures = jObject.getString("Invoice")

            } catch (e: JSONException) {
                e.printStackTrace()
            }
            backgroungcolor()
        }
    }
}
