package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Copies each emitted session map into the activity's ids and credentials, then applies the colour
 * settings.
 */
class ProjectTimesheetsUserDetailsCollector(
    private val has: kotlin.jvm.internal.Ref.ObjectRef<HashMap<String, String>>,
    private val activity: Add_Project_timesheets
) : FlowCollector<HashMap<String, String>> {

    override suspend fun emit(value: HashMap<String, String>) {
        has.element = value
        // A missing key gives the text "null", not a Kotlin null, because toString is called on
        // the lookup result.
        activity.vendorid = has.element[UserSessionManager.KEY_ID.toString()].toString()
        activity.clientid = has.element[UserSessionManager.KEY_clientid.toString()].toString()
        activity.key = has.element[UserSessionManager.key.toString()].toString()
        activity.token = has.element[UserSessionManager.Token_ID.toString()].toString()
        val colorfea = has.element[UserSessionManager.KEY_colorfeatures.toString()].toString()
        activity.staffid = has.element[UserSessionManager.KEY_sno.toString()].toString()
        activity.loading.stopLoading()
        // Parsing and backgroundcolor run on the main thread.
        withContext(Dispatchers.Main) { activity.applyColorFeatures(colorfea) }
    }
}
