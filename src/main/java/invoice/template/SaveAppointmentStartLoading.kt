/*
 * Starts the appointments loading indicator before the save request is sent.
 */
package invoice.template

class SaveAppointmentStartLoading(private val appointments: Add_Appointments) {
    suspend operator fun invoke() {
        appointments.loading.startLoading()
    }
}
