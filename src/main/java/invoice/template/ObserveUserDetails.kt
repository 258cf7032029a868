package invoice.template

suspend fun Add_Project_timesheets.observeUserDetails(has: kotlin.jvm.internal.Ref.ObjectRef<HashMap<String, String>>) {
    // Suspends while the flow emits, and each emission refreshes the activity's session fields.
    session!!.getuserDetails().collect(ProjectTimesheetsUserDetailsCollector(has, this))
}
