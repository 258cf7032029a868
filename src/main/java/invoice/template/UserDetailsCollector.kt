/*
 * Three flow collectors each take a user-detail map from the session flow and store it in the
 * shared has reference. Each copies selected entries into one screen's fields, stops that screen's
 * loading indicator, then applies colour features on the main thread. They differ in which keys
 * they copy and which applyColorFeatures variant they call. Every emission repeats this,
 * overwriting fields from the newer map.
 */
package invoice.template

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.util.HashMap

class UserDetailsCollector(
    private val has: Ref.ObjectRef<HashMap<String, String>>,
    private val estimates: Add_Estimates
) : FlowCollector<HashMap<String, String>> {
    override suspend fun emit(value: HashMap<String, String>) {
        has.element = value
        // Absent keys become the string "null" through toString, not a Kotlin null.
        estimates.vendorid = has.element[UserSessionManager.KEY_ID.toString()].toString()
        estimates.key = has.element[UserSessionManager.key.toString()].toString()
        estimates.token = has.element[UserSessionManager.Token_ID.toString()].toString()
        estimates.stafid = has.element[UserSessionManager.KEY_sno.toString()].toString()
        estimates.permission = has.element[UserSessionManager.KEY_PER.toString()].toString()
        // The colour JSON is only read here; ApplyColorFeatures parses it on the main thread and
        // falls back to "blue" when "Estimate" is missing.
        val colorfea = has.element[UserSessionManager.KEY_colorfeatures.toString()].toString()
        estimates.packagetype = has.element[UserSessionManager.KEY_packagetype.toString()].toString()
        estimates.expirydate = has.element[UserSessionManager.KEY_expirydate.toString()].toString()
        // Loading stops before any parsing, so the indicator is cleared even if the colour JSON is
        // malformed.
        estimates.loading.stopLoading()

        withContext(Dispatchers.Main) {
            ApplyColorFeatures(colorfea, estimates).run()
        }
    }
}

class ProjectTimesheetsUserDetailsCollector(
    private val has: kotlin.jvm.internal.Ref.ObjectRef<HashMap<String, String>>,
    private val activity: Add_Project_timesheets
) : FlowCollector<HashMap<String, String>> {

    override suspend fun emit(value: HashMap<String, String>) {
        has.element = value
        activity.vendorid = has.element[UserSessionManager.KEY_ID.toString()].toString()
        activity.clientid = has.element[UserSessionManager.KEY_clientid.toString()].toString()
        activity.key = has.element[UserSessionManager.key.toString()].toString()
        activity.token = has.element[UserSessionManager.Token_ID.toString()].toString()
        // This screen's variant requires a "Projects" key. Without it, colorfeatures is left
        // unchanged, but backgroundcolor still runs.
        val colorfea = has.element[UserSessionManager.KEY_colorfeatures.toString()].toString()
        activity.staffid = has.element[UserSessionManager.KEY_sno.toString()].toString()
        activity.loading.stopLoading()
        // applyColorFeatures for this screen is a suspend extension, so it is called inside the
        // Main context rather than being posted.
        withContext(Dispatchers.Main) { activity.applyColorFeatures(colorfea) }
    }
}

class EditBillsUserDetailsCollector(
    private val has: Ref.ObjectRef<HashMap<String, String>>,
    private val bills: Edit_Bills
) : FlowCollector<HashMap<String, String>> {
    override suspend fun emit(value: HashMap<String, String>) {
        has.element = value
        bills.vendorid = has.element[UserSessionManager.KEY_ID.toString()].toString()
        bills.key = has.element[UserSessionManager.key.toString()].toString()
        bills.token = has.element[UserSessionManager.Token_ID.toString()].toString()
        // loginuser is copied here, so it is set before applyColorFeatures reads it.
        bills.loginuser = has.element[UserSessionManager.KEY_loginuser.toString()].toString()
        bills.stafid = has.element[UserSessionManager.KEY_sno.toString()].toString()
        bills.permission = has.element[UserSessionManager.KEY_PER.toString()].toString()
        bills.packagetype = has.element[UserSessionManager.KEY_packagetype.toString()].toString()
        bills.expirydate = has.element[UserSessionManager.KEY_expirydate.toString()].toString()

        val colorfea = has.element[UserSessionManager.KEY_colorfeatures.toString()].toString()

        bills.loading.stopLoading()

        withContext(Dispatchers.Main) {
            // Besides colouring, this variant sets up currency spinners, items and default taxes,
            // all on the main thread, in that order.
            applyColorFeatures(colorfea, bills)
        }
    }
}
