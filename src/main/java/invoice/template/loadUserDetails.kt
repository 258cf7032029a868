package invoice.template

import java.util.HashMap
import kotlin.jvm.internal.Ref

suspend fun loadUserDetails(bills: Edit_Bills, has: Ref.ObjectRef<HashMap<String, String>>) {
    // Throws NullPointerException when session is null; otherwise handles every emission until the
    // flow completes.
    bills.session!!.getuserDetails().collect(EditBillsUserDetailsCollector(has, bills))
}
