/*
 * Receives each session-detail map emitted by the user-details flow and copies its credentials and
 * settings onto the Add_Appointments instance. It then binds two layouts, stops the loading
 * indicator and applies color features on the main thread. The map is also stored in the shared
 * Ref so the caller can read it after collection.
 */
package invoice.template

import android.widget.RelativeLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class AddAppointmentsCollector(
    private val has: kotlin.jvm.internal.Ref.ObjectRef<HashMap<String, String>>,
    private val appointments: Add_Appointments,
) : FlowCollector<HashMap<String, String>> {
    override suspend fun emit(value: HashMap<String, String>) {
        has.element = value
        // A missing key yields the text "null" through toString rather than failing.
        appointments.key = has.element!![UserSessionManager.key.toString()].toString()
        appointments.token = has.element!![UserSessionManager.Token_ID.toString()].toString()
        appointments.vendorid = has.element!![UserSessionManager.KEY_ID.toString()].toString()
        appointments.stafid = has.element!![UserSessionManager.KEY_sno.toString()].toString()
        appointments.permission = has.element!![UserSessionManager.KEY_PER.toString()].toString()
        appointments.appointment_settings = has.element!![UserSessionManager.KEY_appointment_settings.toString()].toString()
        appointments.settings = has.element!![UserSessionManager.KEY_SETTINGS.toString()].toString()
        appointments.rel = appointments.findViewById(R.id.rel) as RelativeLayout
        appointments.backcolor = appointments.findViewById(R.id.backcolor) as RelativeLayout

        val colorfea = has.element!![UserSessionManager.KEY_colorfeatures.toString()].toString()
        appointments.loading.stopLoading()

        // Color application runs on Main only after every field it reads has been set above.
        withContext(Dispatchers.Main) {
            appointments.addAppointmentsApplyColorFeatures(colorfea)
        }
    }
}
