/*
 * Same as showLoadingOnMain1: starts the loader with no dispatcher switch.
 */
package invoice.template

fun Editproject.showLoadingOnMain2() {
    loading.startLoading()
}
