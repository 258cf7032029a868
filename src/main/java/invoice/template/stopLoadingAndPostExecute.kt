/*
 * Hides the loader, then lets the screen's onPostExecute handle the stored status.
 */
package invoice.template

fun stopLoadingAndPostExecute(bills: Edit_Bills) {
    bills.loading.stopLoading()
    bills.onPostExecute()
}
