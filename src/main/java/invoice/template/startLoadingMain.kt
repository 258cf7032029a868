/*
 * Shows the screen's loader; doInBackgroundSuspend calls this on the main thread.
 */
package invoice.template

fun startLoadingMain(bills: Edit_Bills) {
    bills.loading.startLoading()
}
