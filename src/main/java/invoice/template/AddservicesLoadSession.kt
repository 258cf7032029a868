/*
 * Collects the user-details flow into AddservicesSessionCollector, which copies each emitted map
 * into Addservices fields.
 */
package invoice.template

import kotlin.jvm.internal.Ref

internal suspend fun Addservices.loadSession(
    has: Ref.ObjectRef<HashMap<String, String>>
) {
        session!!.getuserDetails().collect(AddservicesSessionCollector(has, this@loadSession))
    }
