package invoice.template

import kotlin.jvm.internal.Ref

class CollectUserDetails(
    private val estimates: Add_Estimates,
    private val has: Ref.ObjectRef<HashMap<String, String>>
) {
    suspend fun run() {
        // Throws if session is null; suspends until the flow completes.
        estimates.session!!.getuserDetails()
            .collect(UserDetailsCollector(has, estimates))
    }
}
