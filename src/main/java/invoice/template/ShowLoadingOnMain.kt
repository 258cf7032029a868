package invoice.template

/**
 * Touches views, so it is called on the main thread, as saveProject does.
 */
fun Editproject.showLoadingOnMain() {
    loading.startLoading()
}
