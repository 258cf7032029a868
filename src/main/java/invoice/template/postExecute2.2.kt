package invoice.template

/**
 * Runs onPostExecute2 on the caller's dispatcher. No switch to the main thread happens here.
 */
suspend fun Appointment_report.postExecute2() {
    onPostExecute2()
}
