package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

internal suspend fun Edit_Invoice_web.observeUserDetails(){
    // Runs per emitted map, so each session change reassigns these fields and reruns the setup
    // below.
    session!!.getuserDetails().collect {
        // A missing key gives the text "null" here, not a Kotlin null.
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
                // Unparsable JSON or a missing Invoice key only logs; colorfeatures keeps its
                // previous value.
                val `object` = JSONObject(colorfea)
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
