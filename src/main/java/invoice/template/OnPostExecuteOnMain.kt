/*
 * Forwards to onPostExecute on the caller's thread; saveProject invokes it inside
 * Dispatchers.Main.
 */
package invoice.template

fun Editproject.onPostExecuteOnMain() {
    onPostExecute()
}

private suspend fun List_Invoice_web.onPostExecuteOnMain(){
    onPostExecute()
}
