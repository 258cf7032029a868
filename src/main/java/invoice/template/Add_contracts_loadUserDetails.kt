/*
 * Reads the saved user details from the session as a flow of string maps and copies each value
 * into fields of Add_contracts. Each emitted map replaces the previous one, so the fields always
 * reflect the latest emission. After the fields are filled, the loading indicator is stopped and
 * the color feature setup runs on the main thread.
 */
package invoice.template

import java.util.HashMap

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * The caller's ref receives the latest map, so it can read the details after collection.
 */
internal suspend fun Add_contracts.loadUserDetails(user: Ref.ObjectRef<HashMap<String, String>>) {
    session!!.getuserDetails().collect(object : FlowCollector<HashMap<String, String>> {
        override suspend fun emit(value: HashMap<String, String>) {
            user.element = value
            // A key that is absent gives the text "null" here, not a null value.
            vendorid = java.lang.String.valueOf(user.element[UserSessionManager.KEY_ID.toString()])
            key = java.lang.String.valueOf(user.element[UserSessionManager.key.toString()])
            token = java.lang.String.valueOf(user.element[UserSessionManager.Token_ID.toString()])
            stafid = java.lang.String.valueOf(user.element[UserSessionManager.KEY_sno.toString()])
            permission = java.lang.String.valueOf(user.element[UserSessionManager.KEY_PER.toString()])
            clientid = java.lang.String.valueOf(user.element[UserSessionManager.KEY_clientid.toString()])
            loginuser = java.lang.String.valueOf(user.element[UserSessionManager.KEY_loginuser.toString()])
            _date = java.lang.String.valueOf(user.element[UserSessionManager.KEY_date.toString()])
            _localdate = java.lang.String.valueOf(user.element[UserSessionManager.KEY_localdate.toString()])
            _Settings = java.lang.String.valueOf(user.element[UserSessionManager.KEY_SETTINGS.toString()])
            val colorfeatures_time: String = java.lang.String.valueOf(user.element[UserSessionManager.KEY_colorfeatures.toString()])
            loading!!.stopLoading()
            // Collection runs in the caller's context, so the setup is moved to the main
            // dispatcher explicitly.
            withContext(Dispatchers.Main) {
                ColorFeatureSetup(colorfeatures_time, this@loadUserDetails).run()
            }
        }
    })
}
