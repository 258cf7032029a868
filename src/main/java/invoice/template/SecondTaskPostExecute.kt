/*
 * Forwards to Add_Appointments.onPostExecute2 from a suspend invoke call.
 */
package invoice.template

class SecondTaskPostExecute(private val appointments: Add_Appointments) {
    suspend operator fun invoke() {
        appointments.onPostExecute2()
    }
}
