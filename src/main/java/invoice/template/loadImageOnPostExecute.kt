/*
 * Passes the decoded bitmap, which may be null, to the screen's onPostExecute.
 */
package invoice.template

fun loadImageOnPostExecute(bills: Edit_Bills) {
    bills.onPostExecute(bills.bitmap)
}
