/*
 * Collects the session flow from listInvoiceWeb.session, passing each emitted map to a
 * SessionFlowCollector.
 */
package invoice.template

import kotlin.jvm.internal.Ref

 suspend fun collectSession(  listInvoiceWeb: List_Invoice_web,  has: Ref.ObjectRef<HashMap<String, String>>){
        listInvoiceWeb.session!!.getuserDetails().collect(SessionFlowCollector<Any>(has, listInvoiceWeb))
}
