/*
 * Starts the report's loading indicator; postAppointmentData calls it on the main thread.
 */
package invoice.template

suspend fun Appointment_report.showLoading() {
    loading.startLoading()
}
