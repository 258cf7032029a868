/*
 * Subscribes each screen to the session's user-details flow and, on every emission, copies the
 * stored session values onto that screen. Three variants do the copying themselves: they fill the
 * vendor, key, token and permission fields and stop the loading indicator. They then switch to the
 * main thread to read the screen's colour from the colour-features JSON and run the screen's setup
 * calls. The timesheet variant hands each emission to a collector object instead. Because collect
 * keeps running, every later emission repeats the whole setup.
 */
package invoice.template

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

/**
 * The shared reference and this screen are passed to the collector, which receives every emission
 * of the flow.
 */
suspend fun Add_Project_timesheets.observeUserDetails(has: kotlin.jvm.internal.Ref.ObjectRef<HashMap<String, String>>) {
    session!!.getuserDetails().collect(ProjectTimesheetsUserDetailsCollector(has, this))
}

suspend fun observeUserDetails(estimates: Edit_Estimates, user: Ref.ObjectRef<HashMap<String, String>>) {
    estimates.session!!.getuserDetails().collect { data ->
        user.element = data
        // A key missing from the map gives null, and toString turns that into the text "null"
        // rather than failing.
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
        // Colour parsing and the setup calls below touch views, so they run on the main thread.
        withContext(Dispatchers.Main) {
            try {
                val jobject = JSONObject(colorfeatures)
                // Without an Estimate entry the colour falls back to blue. If the text is not JSON
                // at all, the exception is printed and the previous colour stays.
                if (jobject.has("Estimate")) {
                    estimates.colorfeatures = jobject.getString("Estimate")
                } else {
                    estimates.colorfeatures = "blue"
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // For a Customer login the save button is set to GONE, so it is hidden and takes no
            // space.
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

internal suspend fun Edit_Invoice_web.observeUserDetails(){
    session!!.getuserDetails().collect {
        vendorid = it[UserSessionManager.KEY_ID.toString()].toString()
        key = it[UserSessionManager.key.toString()].toString()
        token = it[UserSessionManager.Token_ID.toString()].toString()
        loginuser = it[UserSessionManager.KEY_loginuser.toString()].toString()
        stafid = it[UserSessionManager.KEY_sno.toString()].toString()
        permission = it[UserSessionManager.KEY_PER.toString()].toString()
        packagetype = it[UserSessionManager.KEY_packagetype.toString()].toString()
        expirydate = it[UserSessionManager.KEY_expirydate.toString()].toString()
        val colorfea = it[UserSessionManager.KEY_colorfeatures.toString()].toString()
        loading.stopLoading()
        withContext(Dispatchers.Main) {
            try {
                val `object` = JSONObject(colorfea)
                // getString throws when the Invoice entry is missing, so both a missing entry and
                // unparsable text land in the catch and leave colorfeatures as it was.
                colorfeatures = `object`.getString("Invoice")

            } catch (e: JSONException) {
                e.printStackTrace()   }

            if(loginuser == "Customer")
            {

            }
            // set Settings
            currency_spinners()
            set_Items()
            Default_taxes()
            backgroungcolor()
        }
    }
}

suspend fun Editproject.observeUserDetails() {
    session!!.getuserDetails().collect { user ->
        vendorid = java.lang.String.valueOf(user[UserSessionManager.KEY_ID.toString()])
        key = java.lang.String.valueOf(user[UserSessionManager.key.toString()])
        token = java.lang.String.valueOf(user[UserSessionManager.Token_ID.toString()])
        stafid = java.lang.String.valueOf(user[UserSessionManager.KEY_sno.toString()])
        permission = java.lang.String.valueOf(user[UserSessionManager.KEY_PER.toString()])
        clientid = java.lang.String.valueOf(user[UserSessionManager.KEY_clientid.toString()])
        val colorfea = java.lang.String.valueOf(user[UserSessionManager.KEY_colorfeatures.toString()])

        loading.stopLoading()
        withContext(Dispatchers.Main) {
            try {
                val jsonObject = JSONObject(colorfea)
                colorfeatures = jsonObject.getString("Projects")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            backgroundcolor()
        }
    }
}
