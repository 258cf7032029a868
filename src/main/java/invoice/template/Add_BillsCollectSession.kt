/*
 * Loads the user's stored session into the Add_Bills activity and then applies its colour. For
 * each map the session flow emits, the code fills the shared Ref, copies the id, key, token, staff
 * number, permission, package type and expiry date onto the activity, and stops the loading
 * indicator. It then switches to the main thread to choose the "Bills" colour and redraw.
 */
package invoice.template

import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class Add_BillsCollectSession(private val activity: Add_Bills) {

    suspend fun collectSession(user: Ref.ObjectRef<HashMap<String, String>>) {

        // The activity's session must be set before this runs, or the !! throws.
        activity.session!!.getuserDetails().collect { reslt ->
            user.element = reslt

            activity.vendorid = user.element[UserSessionManager.KEY_ID.toString()].toString()
            activity.key = user.element[UserSessionManager.key.toString()].toString()
            activity.token = user.element[UserSessionManager.Token_ID.toString()].toString()
            activity.stafid = user.element[UserSessionManager.KEY_sno.toString()].toString()
            activity.permission = user.element[UserSessionManager.KEY_PER.toString()].toString()
            activity.packagetype = user.element[UserSessionManager.KEY_packagetype.toString()].toString()
            activity.expirydate = user.element[UserSessionManager.KEY_expirydate.toString()].toString()
            // If the key is missing, toString gives "null", which is not a JSON object, so the
            // parse fails and colorfeatures keeps its previous value.
            val colors = user.element[UserSessionManager.KEY_colorfeatures.toString()].toString()

            activity.loading.stopLoading()
            withContext(Dispatchers.Main) {
                try {
                    val moduledata = JSONObject(colors)
                    // For example, {"Bills":"red"} gives "red" and {} gives "blue".
                    activity.colorfeatures = if (moduledata.has("Bills")) {
                        moduledata.getString("Bills")
                    } else {
                        "blue"
                    }
                } catch (e : JSONException) {
                    e.printStackTrace()
                }
                activity.backgroungcolor()
            }
        }
    }
}
