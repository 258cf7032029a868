/*
 * Starts the loading indicator without itself switching to the main dispatcher.
 */
package invoice.template

internal suspend fun Add_Project_timesheets.showLoading2() {
    loading.startLoading()
}
