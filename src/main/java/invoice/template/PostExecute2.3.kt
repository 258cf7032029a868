package invoice.template

/**
 * Forwards to onPostExecute2; loginRequest calls it only on the main dispatcher.
 */
fun postExecute2(listInvoiceWeb: List_Invoice_web){
    listInvoiceWeb.onPostExecute2()
}
