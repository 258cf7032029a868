package invoice.template

import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Copies each emitted session map into bills and keeps the latest map in has.
 */
class EditBillsUserDetailsCollector(
    private val has: Ref.ObjectRef<HashMap<String, String>>,
    private val bills: Edit_Bills
) : FlowCollector<HashMap<String, String>> {
    override suspend fun emit(value: HashMap<String, String>) {
        has.element = value
        // A missing key yields the string "null", since toString is called on a null lookup.
        bills.vendorid = has.element[UserSessionManager.KEY_ID.toString()].toString()
        bills.key = has.element[UserSessionManager.key.toString()].toString()
        bills.token = has.element[UserSessionManager.Token_ID.toString()].toString()
        bills.loginuser = has.element[UserSessionManager.KEY_loginuser.toString()].toString()
        bills.stafid = has.element[UserSessionManager.KEY_sno.toString()].toString()
        bills.permission = has.element[UserSessionManager.KEY_PER.toString()].toString()
        bills.packagetype = has.element[UserSessionManager.KEY_packagetype.toString()].toString()
        bills.expirydate = has.element[UserSessionManager.KEY_expirydate.toString()].toString()

        val colorfea = has.element[UserSessionManager.KEY_colorfeatures.toString()].toString()

        // Loading stops before the switch to Main for colour and form setup.
        bills.loading.stopLoading()

        // Runs only after every session field above is assigned.
        withContext(Dispatchers.Main) {
            applyColorFeatures(colorfea, bills)
        }
    }
}
