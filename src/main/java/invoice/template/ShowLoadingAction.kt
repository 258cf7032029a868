/*
 * Starts the screen's loading indicator; FetchEstimateStatus calls this on the main thread before
 * sending its request.
 */
package invoice.template

class ShowLoadingAction(private val estimates: Add_Estimates) {
    fun run() {
        estimates.loading.startLoading()
    }
}
