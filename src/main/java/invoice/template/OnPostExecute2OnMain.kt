/*
 * Calls Editproject.onPostExecute2 on the caller's thread, without switching dispatchers.
 */
package invoice.template

fun Editproject.onPostExecute2OnMain() {
    onPostExecute2()
}
