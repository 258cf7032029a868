/*
 * Collects the user-details flow, letting AddAppointmentsCollector fill this instance and the has
 * Ref from each emitted map.
 */
package invoice.template

internal suspend fun Add_Appointments.addAppointmentsLoadSession(has: kotlin.jvm.internal.Ref.ObjectRef<HashMap<String, String>>) {
    session!!.getuserDetails()
        .collect(
            AddAppointmentsCollector(
                has,
                this@addAppointmentsLoadSession
            )
        )
}
