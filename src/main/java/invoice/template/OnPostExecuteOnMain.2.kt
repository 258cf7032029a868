package invoice.template

/**
 * The dispatcher is not switched here, so the caller must already be on Main.
 */
private suspend fun List_Invoice_web.onPostExecuteOnMain(){
    onPostExecute()
}
