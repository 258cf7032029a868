/*
 * Reads the Appointments color setting from JSON, picks the zone from the pipe-separated
 * appointment settings by mode, then applies the background color.
 */
package invoice.template

import org.json.JSONException
import org.json.JSONObject

internal suspend fun Add_Appointments.addAppointmentsApplyColorFeatures(colorfea: String) {
    try {
        val jObject = JSONObject(colorfea)
        colorfeatures = jObject.getString("Appointments")
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    // Local mode needs at least eight fields and Global at least seven; any other mode leaves
    // finalzone unchanged.
    val splistzone = appointment_settings!!.split("\\|".toRegex()).toTypedArray()
    // the zone field position depends on the settings mode
    if (settings == "Local") {
        finalzone = splistzone[7]
    } else if (settings == "Global") {
        finalzone = splistzone[6]
    }
    backgroundcolor()
}
