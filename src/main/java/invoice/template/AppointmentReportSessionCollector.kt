/*
 * Copies each signed-in session map that the flow emits into the fields of an Appointment_report
 * screen. Then, on the main thread, it reads the screen's export colour setting, applies the
 * customer overrides and repaints. Each emission first overwrites has.element, so anyone reading
 * the shared ref afterwards sees the latest map. The colour and customer steps come after every
 * field is copied, because the customer check reads the loginuser copied here.
 */
package invoice.template

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps no state of its own: the ref and the screen both belong to the caller, and every emit
 * writes into both.
 */
internal class AppointmentReportSessionCollector(private val has: Ref.ObjectRef<HashMap<String, String>>, private val report: Appointment_report) : FlowCollector<HashMap<String, String>> {


    override suspend fun emit(value: HashMap<String, String>) {
        has.element = value;
        // A missing key yields the text "null", not a Kotlin null, because toString is called on
        // the nullable value.
        report.key = has.element.get(UserSessionManager.key.toString()).toString();
        report.vendorid = has.element.get(UserSessionManager.KEY_ID.toString()).toString();
        report.token = has.element.get(UserSessionManager.Token_ID.toString()).toString();
        report.stafid = has.element.get(UserSessionManager.KEY_sno.toString()).toString();
        report.permission = has.element.get(UserSessionManager.KEY_PER.toString()).toString();
        report.loginuser = has.element.get(UserSessionManager.KEY_loginuser.toString()).toString();
        report.clientid = has.element.get(UserSessionManager.KEY_clientid.toString()).toString();
       // colorfea is parsed below as a JSON object, and its "Export Data" entry becomes the
       // screen's colorfeatures.
       val colorfea = has.element.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
        // This call is not switched to Main, so it runs on the collector's own context.
        report.loading.stopLoading();

        // The remaining steps touch the screen, so they run on the main dispatcher. emit suspends
        // until this block finishes, so one map is fully applied before the next.
        withContext(Dispatchers.Main) {


            try {
                // A missing colour entry arrives as "null", which fails to parse; colorfeatures
                // then keeps its earlier value.
                val obj = JSONObject(colorfea)
                report.colorfeatures = obj.getString("Export Data")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Customer logins override the session's staff id and permission, so these values win
            // over the lines above.
            if (report.loginuser == "Customer") {
                // Example: for a Customer session, stafid ends as "00", client as "yes" and
                // permission as "Full Access", whatever KEY_sno and KEY_PER held.
                report.stafid = "00"
                report.client = "yes"
                report.permission = "Full Access"
                report.EMPLOYEE_SERVICE_URI1 = report.URL + "/customer.svc/getvendordetail"
                report.METHODNAME1 = "getvendordetailResult"
            }
            // Runs whether or not the colour parse succeeded.
            report.backgroundcolor()



        }
    }
}
