package invoice.template

/**
 * Called by saveProject on Dispatchers.Main, whether or not parsing succeeded.
 */
fun Editproject.onPostExecuteOnMain() {
    onPostExecute()
}
