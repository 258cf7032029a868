package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Starts the loading indicator on the main thread, since it is UI.
 */
suspend fun List_Bills.showLoadingOnMain() = withContext(Dispatchers.Main) {
    loading.startLoading()
}
