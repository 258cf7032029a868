package invoice.template

internal suspend fun Add_Project_timesheets.postExecute2() {

    // Runs on the caller's dispatcher; nothing here switches to Dispatchers.Main first.
    onPostExecute2()
}
