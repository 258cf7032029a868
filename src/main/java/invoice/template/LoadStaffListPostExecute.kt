/*
 * Hands control to Add_Appointments.onPostExecute1 once the staff list request finishes.
 */
package invoice.template

class LoadStaffListPostExecute(private val appointments: Add_Appointments) {
    suspend operator fun invoke() {
        appointments.onPostExecute1()
    }
}
