/*
 * Runs onPostExecute3 as the step that follows saveTimesheet.
 */
package invoice.template

suspend fun Add_Project_timesheets.postSaveStep() {
    onPostExecute3()
}
