/*
 * Starts the loading indicator; saveService calls it on the main thread before building the
 * request.
 */
package invoice.template

internal fun Addservices.showLoading() { loading.startLoading() }
