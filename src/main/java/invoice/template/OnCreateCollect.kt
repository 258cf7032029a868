/*
 * Collects the user session flow, copying each emitted map into the caller's ref and the
 * activity's login fields, then sets the Invoice colour feature and applies the background on the
 * main thread.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

suspend fun Add_Invoice_web.onCreateCollect(has: Ref.ObjectRef<HashMap<String, String>>) {
    session!!.getuserDetails().collect(
        FlowCollector<HashMap<String, String>> { user ->
            has.element = user
            // A missing key gives the string "null", because toString is called on the null
            // lookup.
            vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
            key = user[UserSessionManager.key.toString()].toString()
            token = user[UserSessionManager.Token_ID.toString()].toString()
            stafid = user[UserSessionManager.KEY_sno.toString()].toString()
            permission = user[UserSessionManager.KEY_PER.toString()].toString()
            packagetype = user[UserSessionManager.KEY_packagetype.toString()].toString()
            expirydate = user[UserSessionManager.KEY_expirydate.toString()].toString()
            val data = user[UserSessionManager.KEY_colorfeatures.toString()].toString()
            loading.stopLoading()

            withContext(Dispatchers.Main) {
                try {
                    val obj = JSONObject(data)
                    colorfeatures = obj.getString("Invoice")

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                backgroungcolor()
            }

        })
}
