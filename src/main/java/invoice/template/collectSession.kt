/*
 * Collects the user-detail maps emitted by the session flow. For each map it copies the session
 * values into the screen's fields and hands the whole map back through has. Then, on the main
 * thread, it works out the time zone and the appointment colour and calls backgroundcolor(). A
 * missing key becomes the text "null" through toString().
 */
package invoice.template

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

suspend fun Add_Eventsappon.collectSession(has: Ref.ObjectRef<HashMap<String, String>>) {
    session!!.getuserDetails().collect(object : FlowCollector<HashMap<String, String>> {
        override suspend fun emit(value: HashMap<String, String>) {
            has.element = value
            key =
                value[UserSessionManager.key.toString()].toString()
            token =
                value[UserSessionManager.Token_ID.toString()].toString()
            vendorid =
                value[UserSessionManager.KEY_ID.toString()].toString()
            stafid =
                value[UserSessionManager.KEY_sno.toString()].toString()
            permission =
                value[UserSessionManager.KEY_PER.toString()].toString()
            appointment_settings =
                value[UserSessionManager.KEY_appointment_settings.toString()].toString()
            settings =
                value[UserSessionManager.KEY_SETTINGS.toString()].toString()
            loading.stopLoading()
            val colorfea =
                value[UserSessionManager.KEY_colorfeatures.toString()].toString()
            // appointment_settings is split on '|', so Local needs at least eight fields and
            // Global at least seven. For example, "a|b|c|d|e|f|g|h" gives "h" for Local and "g"
            // for Global. Any other settings value leaves finalzone unchanged.
            withContext(Dispatchers.Main) {
                // the time zone sits at a different position for local and global settings
                val parts =
                    appointment_settings!!.split("\\|".toRegex()).toTypedArray()
                if (settings == "Local") {
                    finalzone = parts[7]
                } else if (settings == "Global") {
                    finalzone = parts[6]
                }
                // Invalid colour JSON is printed and colorfeatures keeps its previous value;
                // backgroundcolor() still runs afterwards.
                try {
                    val json = JSONObject(colorfea)
                    colorfeatures = json.getString("Appointments")
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                }
                backgroundcolor()
            }
        }
    })
}
