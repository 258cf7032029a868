/*
 * Receives each user-details map from the session flow and stores it in the shared ref. It copies
 * the vendor id, key, token, staff id, permission, date settings and settings mode into
 * Addservices. It then stops the loading indicator and applies the colour features on the main
 * thread.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.coroutines.flow.FlowCollector

import kotlin.jvm.internal.Ref

internal class AddservicesSessionCollector(
    private val has: Ref.ObjectRef<HashMap<String, String>>,
    private val addservices: Addservices
) : FlowCollector<HashMap<String, String>> {
    override suspend fun emit(value: HashMap<String, String>) {
        has.element = value
        // A missing key gives the text "null", because toString is called on the null lookup
        // result.
        addservices.vendorid=has.element[UserSessionManager.KEY_ID.toString()].toString()
        addservices.key=has.element[UserSessionManager.key.toString()].toString()
        addservices.token=has.element[UserSessionManager.Token_ID.toString()].toString()
        addservices.stafid=has.element[UserSessionManager.KEY_sno.toString()].toString()
        addservices.permission=has.element[UserSessionManager.KEY_PER.toString()].toString()
        addservices._date=has.element[UserSessionManager.KEY_date.toString()].toString()
        addservices._localdate=has.element[UserSessionManager.KEY_localdate.toString()].toString()
        addservices._Settings=has.element[UserSessionManager.KEY_SETTINGS.toString()].toString()
        val colorfea = has.element[UserSessionManager.KEY_colorfeatures.toString()].toString()
        addservices.loading.stopLoading()
        return withContext(Dispatchers.Main) {
            addservices.applyFeatures(colorfea)
        }
    }
}
