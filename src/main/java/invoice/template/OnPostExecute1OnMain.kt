package invoice.template

/**
 * Called by loadStaffList on Dispatchers.Main, even when parsing threw.
 */
fun Editproject.onPostExecute1OnMain() {
    onPostExecute1()
}
