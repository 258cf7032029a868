/*
 * Follows the session flow for an Edit_Appointments screen. For each map, it keeps the map in the
 * shared ref, copies the key and token onto the screen and stops loading. Then, on the main
 * thread, it reads the "Appointments" colour setting and repaints. collect returns only when the
 * flow completes, so the caller stays suspended while the session keeps emitting.
 */
package invoice.template

import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

internal suspend fun Edit_Appointments.collectSession(has: Ref.ObjectRef<HashMap<String, String>>) {
    // session must be set before this runs, or the !! throws.
    session!!.getuserDetails()
        .collect { details ->
            has.element = details

             // A missing entry gives the string "null" here, not a null value.
             key = has.element[UserSessionManager.key.toString()].toString()
             token = has.element[UserSessionManager.Token_ID.toString()].toString()
            val colorfea = has.element[UserSessionManager.KEY_colorfeatures.toString()].toString()
            loading.stopLoading()
            withContext(Dispatchers.Main) {
                // If the colour features fail to parse, colorfeatures keeps its old value and
                // backgroundcolor still runs.
                try {
                    val jsonObject = JSONObject(colorfea)
                    colorfeatures = jsonObject.getString("Appointments")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                backgroundcolor()
            }
        }
}
