/*
 * Wrapper that loadStaff calls on the main dispatcher after filling the staff lists.
 */
package invoice.template

internal fun Addservices.callOnPostExecute1() { onPostExecute1() }
