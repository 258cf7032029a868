package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * onPostExecute1 touches the UI, so it must run on the main thread.
 */
suspend fun List_Bills.onPostExecute1OnMain() = withContext(Dispatchers.Main) {
    onPostExecute1()
}
