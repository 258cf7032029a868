/*
 * Collects the session's user-details flow through AppointmentReportSessionCollector, which gets
 * the shared map reference and report.
 */
package invoice.template

import kotlin.jvm.internal.Ref

internal suspend fun loadUserSession(report: Appointment_report, has: Ref.ObjectRef<HashMap<String, String>>) {


     report.session!!.getuserDetails().collect(AppointmentReportSessionCollector(has,report))






}
