/*
 * Each function only forwards to onPostExecute2 on its screen object.
 */
package invoice.template

internal suspend fun Add_Project_timesheets.postExecute2() {

    onPostExecute2()
}

fun postExecute2(listInvoiceWeb: List_Invoice_web){
    listInvoiceWeb.onPostExecute2()
}

suspend fun Appointment_report.postExecute2() {
    onPostExecute2()
}
