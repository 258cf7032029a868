/*
 * Collects user details from the bills screen's session and copies each stored value onto the
 * screen's fields as strings, then finishes UI setup on the main thread. Each emitted map also
 * replaces the shared reference, so holders of it see the latest details.
 */
package invoice.template

import android.view.View

import java.util.HashMap

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class ListBillsSessionLoader(
    private val bills: List_Bills,
    private val has: Ref.ObjectRef<HashMap<String, String>>
) {

    suspend fun loadSession() {
        // Throws if the session has not been set before loading starts.
        val session = bills.session!!

        session.getuserDetails().collect { hashMap ->
            has.element = hashMap

            // A missing key yields the text "null", because toString is applied to the null
            // lookup.
            bills.vendorid = has.element[UserSessionManager.KEY_ID.toString()].toString()
            bills.key = has.element[UserSessionManager.key.toString()].toString()
            bills.token = has.element[UserSessionManager.Token_ID.toString()].toString()
            bills.clientid = has.element[UserSessionManager.KEY_clientid.toString()].toString()
            bills.stafid = has.element[UserSessionManager.KEY_sno.toString()].toString()
            bills.permission = has.element[UserSessionManager.KEY_PER.toString()].toString()
            val colorfea = has.element[UserSessionManager.KEY_colorfeatures.toString()].toString()
            bills.loginuser = has.element[UserSessionManager.KEY_loginuser.toString()].toString()

            bills.loading.stopLoading()
            withContext(Dispatchers.Main) {
                try {
                    val jsonObject = JSONObject(colorfea)
                    // Falls back to "blue" when the JSON lacks a Bills entry; on malformed JSON
                    // the previous colour is kept and only the stack trace is printed.
                    bills.colorfeatures = if (jsonObject.has("Bills")) {
                        jsonObject.getString("Bills")
                    } else {
                        "blue"
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                bills.backgroungcolor()

                // Customer logins hide the settings and image buttons; other roles leave their
                // visibility unchanged.
                if (bills.loginuser == "Customer") {
                    bills.settingsbtn!!.visibility = View.INVISIBLE
                    bills.imageButtons!!.visibility = View.INVISIBLE
                }

                bills.doInBackground()
            }
        }
    }
}
