/*
 * Fills the bill and contract screens from the session's user-detail flow. The contract overload
 * copies each emitted map into the shared Ref and the screen's fields. It then stops the loader
 * and applies colour features on the main thread.
 */
package invoice.template

import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadUserDetails(bills: Edit_Bills, has: Ref.ObjectRef<HashMap<String, String>>) {
    // Bills hand each map to EditBillsUserDetailsCollector; session must be set before this call,
    // or the !! throws.
    bills.session!!.getuserDetails().collect(EditBillsUserDetailsCollector(has, bills))
}

suspend fun loadUserDetails(edit: Edit_contracts, has: Ref.ObjectRef<HashMap<String, String>>) {
    edit.session!!.getuserDetails().collect { item ->
        has.element =item
        // A missing key stores the text "null" rather than null, because toString on a null map
        // value returns that string.
        edit.vendorid = item[UserSessionManager.KEY_ID.toString()].toString()
        edit.key = item[UserSessionManager.key.toString()].toString()
        edit.token = item[UserSessionManager.Token_ID.toString()].toString()
        edit.stafid = item[UserSessionManager.KEY_sno.toString()].toString()
        edit.permission = item[UserSessionManager.KEY_PER.toString()].toString()
        edit.clientid = item[UserSessionManager.KEY_clientid.toString()].toString()
        edit.loginuser = item[UserSessionManager.KEY_loginuser.toString()].toString()
        edit._date = item[UserSessionManager.KEY_date.toString()].toString()
        edit._localdate = item[UserSessionManager.KEY_localdate.toString()].toString()
        edit._Settings = item[UserSessionManager.KEY_SETTINGS.toString()].toString()
        val apps = item[UserSessionManager.KEY_colorfeatures.toString()].toString()
        // Runs for each emitted map, before the colour update.
        edit.loading.stopLoading()
        // UI updates for the colour features run on the main thread
        withContext(Dispatchers.Main) {
            edit.applyColorFeatures(apps)
        }

    }
}
