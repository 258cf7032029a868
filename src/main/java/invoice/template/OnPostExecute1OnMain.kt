/*
 * Extensions that call onPostExecute1; only the List_Bills version switches to the main dispatcher
 * itself.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun Editproject.onPostExecute1OnMain() {
    onPostExecute1()
}

suspend fun List_Bills.onPostExecute1OnMain() = withContext(Dispatchers.Main) {
    onPostExecute1()
}

private suspend fun List_Invoice_web.onPostExecute1OnMain(){
    onPostExecute1()
}
