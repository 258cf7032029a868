/*
 * Starts Editproject's loader on the caller's thread without switching dispatchers.
 */
package invoice.template

fun Editproject.showLoadingOnMain1() {
    loading.startLoading()
}
