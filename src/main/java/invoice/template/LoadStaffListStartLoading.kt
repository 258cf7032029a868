/*
 * Starts the appointments loading indicator before the staff list request is sent.
 */
package invoice.template

class LoadStaffListStartLoading(private val appointments: Add_Appointments) {
    suspend operator fun invoke() {
        appointments.loading.startLoading()
    }
}
