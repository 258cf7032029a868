/*
 * Starts the appointments loading indicator through a suspend invoke call.
 */
package invoice.template

class SecondTaskStartLoading(private val appointments: Add_Appointments) {
    suspend operator fun invoke() {
        appointments.loading.startLoading()
    }
}
