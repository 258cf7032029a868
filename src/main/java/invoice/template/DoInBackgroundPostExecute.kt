/*
 * Delegates straight to the activity's no-argument onPostExecute.
 */
package invoice.template

fun Add_Invoice_web.doInBackgroundPostExecute() {
    onPostExecute()
}
