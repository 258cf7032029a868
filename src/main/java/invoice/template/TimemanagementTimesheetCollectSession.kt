/*
 * Keeps a Timemanagement_timesheet's token and key in step with the session flow. It reads them
 * under the literal map keys token and key, after storing each emitted map in the shared ref, and
 * returns only when the flow completes.
 */
package invoice.template

import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collect

suspend fun Timemanagement_timesheet.onCreateCollector(has: Ref.ObjectRef<HashMap<String, String>>) {
    val session: UserSessionManager = this.session!!
    val hasMaplive = session.getuserDetails()
    hasMaplive.collect {
    has.element = it
    val tokenValue: String? = has.element?.get("token")
    val keyValue: String? = has.element?.get("key")
    // A missing entry is stored as the text "null", not null, because toString on a null String?
    // returns "null".
    token = tokenValue.toString()
    key = keyValue.toString()
    }
}
