/*
 * Stops the loading indicator, then runs onPostExecute; saveService calls it on the main thread.
 */
package invoice.template

internal fun Addservices.hideLoadingAndFinish() {
        loading.stopLoading()
        onPostExecute()
}
