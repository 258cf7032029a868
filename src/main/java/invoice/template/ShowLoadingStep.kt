/*
 * Starts the screen's loading indicator; saveTimesheet calls it on the main thread.
 */
package invoice.template

suspend fun Add_Project_timesheets.showLoadingStep() {
    loading.startLoading()
}
