package invoice.template

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

 /**
  * Every emitted session map overwrites all session fields on listInvoiceWeb.
  */
 class SessionFlowCollector<T> ( private val has: Ref.ObjectRef<HashMap<String, String>>,  private val listInvoiceWeb: List_Invoice_web): FlowCollector<HashMap<String, String>> {
    @Override
     override suspend fun emit(value: HashMap<String, String>) {

         has.element = value
        // A missing key yields the text "null", not a Kotlin null, because toString is applied to
        // the lookup result.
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
        // startLoading must have run first, or the lateinit dialog access throws.
        listInvoiceWeb.loading.stopLoading()
         // The view changes in applyColorFeatures need the main thread.
         withContext(Dispatchers.Main) {
             applyColorFeatures(listInvoiceWeb , colorfea)

         }
    }
}
