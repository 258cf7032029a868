/*
 * Starts the loader; only the List_Bills version switches to the main dispatcher itself.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun Editproject.showLoadingOnMain() {
    loading.startLoading()
}

suspend fun List_Bills.showLoadingOnMain() = withContext(Dispatchers.Main) {
    loading.startLoading()
}
