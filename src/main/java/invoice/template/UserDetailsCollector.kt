package invoice.template

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class UserDetailsCollector(
    private val has: Ref.ObjectRef<HashMap<String, String>>,
    private val estimates: Add_Estimates
) : FlowCollector<HashMap<String, String>> {
    override suspend fun emit(value: HashMap<String, String>) {
        // Each emission replaces the shared map, so the caller sees the latest details.
        has.element = value
        // A missing key yields the text "null", never a Kotlin null.
        estimates.vendorid = has.element[UserSessionManager.KEY_ID.toString()].toString()
        estimates.key = has.element[UserSessionManager.key.toString()].toString()
        estimates.token = has.element[UserSessionManager.Token_ID.toString()].toString()
        estimates.stafid = has.element[UserSessionManager.KEY_sno.toString()].toString()
        estimates.permission = has.element[UserSessionManager.KEY_PER.toString()].toString()
        val colorfea = has.element[UserSessionManager.KEY_colorfeatures.toString()].toString()
        estimates.packagetype = has.element[UserSessionManager.KEY_packagetype.toString()].toString()
        estimates.expirydate = has.element[UserSessionManager.KEY_expirydate.toString()].toString()
        estimates.loading.stopLoading()

        // Color is applied on the main thread after loading stops.
        withContext(Dispatchers.Main) {
            ApplyColorFeatures(colorfea, estimates).run()
        }
    }
}
