/*
 * Hands control to Add_Appointments.onPostExecute after the save request has stored its status.
 */
package invoice.template

class SaveAppointmentPostExecute(private val appointments: Add_Appointments) {
    suspend operator fun invoke() {
        appointments.onPostExecute()
    }
}
