/*
 * Collects the session's user details and, on each emission, copies the key, ids, token and
 * settings into the Dailyapp fields that fetchAppointments later sends. On the main thread it then
 * reads the Appointments colour from the colour-features JSON, fills arrayList from one of the two
 * appointment-settings lists and applies the background colour. collect suspends until the flow
 * completes, so this call does not return while details keep arriving.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun Dailyapp.observeUserDetails() {
    session!!.getuserDetails().collect { userDetailsHashMap: HashMap<String, String> ->
        key = userDetailsHashMap[UserSessionManager.key.toString()].toString()
        // toString on a missing entry gives the text "null", not a null value.
        vendorid = userDetailsHashMap[UserSessionManager.KEY_ID.toString()].toString()
        stafid = userDetailsHashMap[UserSessionManager.KEY_sno.toString()].toString()
        appointment_settings=userDetailsHashMap[UserSessionManager.KEY_appointment_settings.toString()].toString()
        settings=userDetailsHashMap[UserSessionManager.KEY_SETTINGS.toString()].toString()
        token = userDetailsHashMap[UserSessionManager.Token_ID.toString()].toString()
        val colorfea = userDetailsHashMap[UserSessionManager.KEY_colorfeatures.toString()].toString()
        loading.stopLoading()
        withContext(Dispatchers.Main) {
            try {
                val feature = JSONObject(colorfea)
                // A malformed colour JSON or a missing Appointments entry is only logged and
                // leaves colorfeatures unchanged.
                colorfeatures = feature.getString("Appointments")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Two '|'-separated, comma-separated lists; the second one is used for "Local" settings
            val Settings = appointment_settings!!.split("\\|".toRegex()).toTypedArray()
            // For example, with settings "Local" and appointment settings "a,b|c,d", arrayList
            // gains c and d, and with any other settings it gains a and b. An empty chosen list
            // adds nothing.
            if(settings.equals("Local")) {
                if (!Settings[1].equals("")) {
                    val set1 = Settings[1].split(",".toRegex()).toTypedArray()
                    for (set in set1) {
                        arrayList.add(set)
                    }
                }
            }else {

                if (!Settings[0].equals("")) {
                    val set1 = Settings[0].split(",".toRegex()).toTypedArray()
                    for (set in set1) {
                        arrayList.add(set)
                    }
                }
            }
            backgroundcolor()
        }
    }
}
