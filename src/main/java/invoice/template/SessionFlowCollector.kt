/*
 * Two flow collectors receive a session map of string values and copy its entries into a target
 * object, storing the map in a shared Ref as well. SessionFlowCollector fills a List_Invoice_web,
 * stops its loading dialog and applies color features on the main thread. MainSessionFlowCollector
 * fills MainActivity fields and checks connectivity. It then picks the service URI by user type,
 * and either loads the screen or calls callintent when the user is not logged in.
 */
package invoice.template

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.util.HashMap

 class SessionFlowCollector<T> ( private val has: Ref.ObjectRef<HashMap<String, String>>,  private val listInvoiceWeb: List_Invoice_web): FlowCollector<HashMap<String, String>> {
    @Override
     override suspend fun emit(value: HashMap<String, String>) {

         has.element = value
        // A key missing from the map becomes the text "null" through toString, not a Kotlin null.
        listInvoiceWeb.vendorid = has.element!![UserSessionManager.KEY_ID.toString()].toString()
         listInvoiceWeb.key = has.element!![UserSessionManager.key.toString()].toString()
         listInvoiceWeb.token = has.element!![UserSessionManager.Token_ID.toString()].toString()
         listInvoiceWeb.clientid = has.element!![UserSessionManager.KEY_clientid.toString()].toString()
         listInvoiceWeb.loginuser = has.element!![UserSessionManager.KEY_loginuser.toString()].toString()
         listInvoiceWeb.stafid = has.element!![UserSessionManager.KEY_sno.toString()].toString()
         listInvoiceWeb.permission = has.element!![UserSessionManager.KEY_PER.toString()].toString()
         listInvoiceWeb.username = has.element!![UserSessionManager.KEY_NAME.toString()].toString()
         listInvoiceWeb.passwoard = has.element!![UserSessionManager.KEY_pass.toString()].toString()
        val colorfea = has.element!![UserSessionManager.KEY_colorfeatures.toString()].toString()
        listInvoiceWeb.loading.stopLoading()
         withContext(Dispatchers.Main) {
             applyColorFeatures(listInvoiceWeb , colorfea)

         }
    }
}

/**Applies the stored session values to the activity and loads the screen*/
class MainSessionFlowCollector(
    private val includes:Ref.ObjectRef<HashMap<String, String>>,
    private val activity: MainActivity,
) : FlowCollector<HashMap<String, String>> {
    /**
     * Each emission replaces the shared map and rewrites all these activity fields, so a later
     * emission reruns the whole load sequence.
     */
    override suspend fun emit(value: HashMap<String, String>) {
        includes.element = value
        activity.vendorid = includes.element[UserSessionManager.KEY_ID.toString()].toString()
        activity.clientid = includes.element[UserSessionManager.KEY_clientid.toString()].toString()
        activity.staffid = includes.element[UserSessionManager.KEY_sno.toString()].toString()
        activity.username = includes.element[UserSessionManager.KEY_NAME.toString()].toString()
        activity.password = includes.element[UserSessionManager.KEY_pass.toString()].toString()
        activity.key = includes.element[UserSessionManager.key.toString()].toString()
        activity.token =  includes.element[UserSessionManager.Token_ID.toString()].toString()
        activity.Glfeatures = includes.element[UserSessionManager.KEY_glfeatures.toString()].toString()
        activity.color = includes.element[UserSessionManager.KEY_color.toString()].toString()
        activity.packagetype = includes.element[UserSessionManager.KEY_packagetype.toString()].toString()
        activity.loading.stopLoading()
        // Without a connection, online is left unchanged and an alert is shown, and the loading
        // below still continues.
        if (activity.hasInternetConnection() == true) {
            activity.online = "yes"
        } else {
            activity.alertbox("Message", "No internet Connection")
        }
        // parseBoolean gives false for a missing value or any value other than "true", which sends
        // control to callintent.
        activity.IS_USER_LOGIN = java.lang.Boolean.parseBoolean(includes.element[UserSessionManager.IS_USER_LOGIN.toString()])
        // loginuser is read here but not set by this collector, so it keeps whatever value the
        // activity already had.
        if (activity.loginuser == "Customer") {
            activity.customer()
            activity.EMPLOYEE_SERVICE_URI =
                "${activity.URL}/customer/getcustomerown"
            MainActivity.str5.clear()
            MainActivity.str6.clear()
        }
        if (activity.loginuser == "Business") {
            activity.EMPLOYEE_SERVICE_URI =
                "${activity.URL}/service/crmlogin"
        }
        // A Goback extra of "true" forces the already-loaded path, which skips start.
        if (activity.intent.getStringExtra("Goback") == "true") {
            activity.Dataloaded = true;
        }
        if (activity.IS_USER_LOGIN == true) {
            if (!activity.Dataloaded) {
                activity.init()
                activity.start()
            } else {
                // Only the features assignment depends on this check; the color default and the
                // calls after it always run on this path.
                if (!activity.Glfeatures.isNullOrEmpty())
                activity.features = activity.Glfeatures.replace("\n","")
                if(activity.color.isNullOrEmpty()) activity.color=""
                activity.init()
                // Customers take customer1 and every other login type takes prepare1; an exception
                // from gridview is printed and ignored.
                if(activity.loginuser == "Customer") activity.customer1() else activity.prepare1()
                try {
                    activity.gridview()
                }catch (ex:Exception){ex.printStackTrace()}
            }
        } else {
            activity.callintent()
        }

    }
}
