/*
 * Calls the screen's no-argument onPostExecute; FetchEstimateStatus invokes this on the main
 * thread after storing the reply.
 */
package invoice.template

class PostExecuteAction(private val estimates: Add_Estimates) {
    fun run() {
        estimates.onPostExecute()
    }
}
