/*
 * Applies each session map emitted by a flow to a Timemanagement_timesheet. The map is stored in
 * the shared Ref, and the vendor id, key and token are copied onto the timesheet under
 * UserSessionManager keys. The loader is then stopped. On the main thread the TimeManagement color
 * is chosen before backgroundcolor and doInBackground run, in that order.
 */
package invoice.template

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

import org.json.JSONException
import org.json.JSONObject

class TimesheetOnCreateCollector(
    private val has: Ref.ObjectRef<HashMap<String, String>>,
    private val timesheet: Timemanagement_timesheet
) : FlowCollector<HashMap<String, String>> {
    override suspend fun emit(value: HashMap<String, String>) {
        has.element = value
        // A missing entry becomes the text "null", because toString is called on the nullable
        // lookup result.
        timesheet.vendorid = has.element.get(UserSessionManager.KEY_ID.toString())
            .toString()
        timesheet.key = has.element.get(UserSessionManager.key.toString()).toString()
        timesheet.token = has.element.get(UserSessionManager.Token_ID.toString())
            .toString()
        val colorfeatures =
            has.element.get(UserSessionManager.KEY_colorfeatures.toString())
                .toString()
        timesheet.loading.stopLoading()
        // Use the main thread for UI updates
        withContext(Dispatchers.Main) {
            try {
                val colorObj = JSONObject(colorfeatures)
                // If the parsed object has no TimeManagement entry, the color falls back to
                // "blue".
                timesheet.colorfeatures =
                    if (colorObj.has("TimeManagement")) colorObj.getString("TimeManagement") else "blue"
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            timesheet.backgroundcolor()
            timesheet.doInBackground()
        }
    }
}
