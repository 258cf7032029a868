/*
 * On the main thread, stops the loading indicator, then calls onPostExecute.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun List_Bills.hideLoadingAndFinish() = withContext(Dispatchers.Main) {
    loading.stopLoading()
    onPostExecute()
}
