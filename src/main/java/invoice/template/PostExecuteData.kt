/*
 * Calls the given Addproject's onPostExecute2 step from a suspend function.
 */
package invoice.template

suspend fun postExecuteData(addproject: Addproject) {
        addproject.onPostExecute2()

    }
