package invoice.template

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

suspend fun observeUserDetails(estimates: Edit_Estimates, user: Ref.ObjectRef<HashMap<String, String>>) {
    // The block runs again on every emission, overwriting all fields with the latest session map.
    estimates.session!!.getuserDetails().collect { data ->
        user.element = data
        // A missing key gives null, and toString turns it into the literal string "null".
        estimates.vendorid = user.element.get(UserSessionManager.KEY_ID).toString()
        estimates.key = user.element.get(UserSessionManager.key).toString()
        estimates.token = user.element.get(UserSessionManager.Token_ID).toString()
        estimates.loginuser = user.element.get(UserSessionManager.KEY_loginuser).toString()
        estimates.stafid = user.element.get(UserSessionManager.KEY_sno).toString()
        estimates.permission = user.element.get(UserSessionManager.KEY_PER).toString()
        estimates.packagetype = user.element.get(UserSessionManager.KEY_packagetype).toString()
        estimates.expirydate = user.element.get(UserSessionManager.KEY_expirydate).toString()
        val colorfeatures = user.element.get(UserSessionManager.KEY_colorfeatures).toString()
        estimates.loading.stopLoading()
        withContext(Dispatchers.Main) {
            try {
                // A missing KEY_colorfeatures yields "null", which is not a JSON object, so this
                // throws and colorfeatures keeps its previous value.
                val jobject = JSONObject(colorfeatures)
                if (jobject.has("Estimate")) {
                    estimates.colorfeatures = jobject.getString("Estimate")
                } else {
                    // "blue" applies only when valid JSON lacks an "Estimate" entry.
                    estimates.colorfeatures = "blue"
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if (estimates.loginuser.equals("Customer")) {
                estimates.save!!.visibility = View.GONE
            }

            // Your currency_spinners() function call
            estimates.currency_spinners()
            // Your set_Items() function call
            estimates.set_Items()
            // Your Default_taxes() function call
            estimates.Default_taxes()
            // your background colors
            estimates.backgroungcolor()
        }
    }
}
