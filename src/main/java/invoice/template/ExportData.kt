/*
 * Shows a list of exportable reports whose entries and colors depend on the signed-in user's
 * session data. onCreate starts a coroutine that collects user details from UserSessionManager.
 * Each emission stores the user type and reads the "Export Data" color from a JSON string. It then
 * calls backgroungcolor and adapter on the main thread. The list stays empty until that first
 * emission. A tap maps the list position to a report screen, passing a title, a service path and a
 * result method name as extras, and onDestroy cancels the collecting job.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class ExportData : FragmentActivity() {
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var listView: ListView? = null
    var session: UserSessionManager? = null
    /**
     * Set from each session emission and compared with "Customer" to choose both the list entries
     * in adapter() and the position mapping in the click handler, so the two always follow the
     * same value.
     */
    var loginuser: String? = null
    /**
     * One of "blue", "orange", "green" or "teal" selects drawables in backgroungcolor; any other
     * value, or null when no color was parsed, leaves both backgrounds as the layout defines them.
     */
    var colorfeatures: String? = null
    var loading: LoadingDialog = LoadingDialog(this)
    /**
     * Kept so onDestroy can stop the GlobalScope collection, which is otherwise not tied to this
     * activity's lifecycle.
     */
    private var collectJob: Job? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.export_data)
        session = UserSessionManager(applicationContext)
        loading.startLoading()

        // The collector handles every emission of the flow, so list and colors are rebuilt each
        // time, until collectJob is cancelled.
        collectJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect{
                    // Map lookups use the key's toString(); a missing key yields null, and
                    // null.toString() gives the text "null", so loginuser is then not "Customer"
                    // and the staff list and mapping are used.
                    loginuser = it[UserSessionManager.KEY_loginuser.toString()].toString()
                    val colorfea = it[UserSessionManager.KEY_colorfeatures.toString()].toString()

                    loading.stopLoading()
                    // View updates must run on the main thread, so parsing, recoloring and
                    // rebuilding the adapter are switched there from the IO dispatcher.
                    withContext(Dispatchers.Main) {
                        try {
                            // Only the "Export Data" entry of the JSON object is used. If parsing
                            // or getString throws, the stack trace is printed and colorfeatures
                            // keeps its previous value, null on the first emission.
                            val obj = JSONObject(colorfea)
                            colorfeatures = obj.getString("Export Data")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // This block is dispatched to the main thread while onCreate is running
                        // there, so it runs only after onCreate returns, by which time rel,
                        // backcolor and listView have been assigned below.
                        backgroungcolor()
                        adapter()
                    }
                }

            }
        }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        listView = findViewById<View>(R.id.list) as ListView
        // Positions index the arrays built in adapter(), so each branch must match the entry at
        // the same index, e.g. position 2 is "Business" for customers and "Staff" otherwise. The
        // trailing empty entry (index 7 for customers, 9 otherwise) has no branch, so tapping it
        // does nothing.
        listView!!.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            if (loginuser == "Customer") {
                if (position == 0) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Inquiry Report")
                    intent.putExtra("URLname", "/inquiriesreport.svc/report")
                    intent.putExtra("methodname", "reportResult")
                    startActivity(intent)
                }
                // For customers, "Appointment" opens Inquiry_report with the same contract report
                // path and method name as position 4.
                if (position == 1) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Appointment ")
                    intent.putExtra("URLname", "/inquiriesreport.svc/contractreport")
                    intent.putExtra("methodname", "contractreportResult")
                    startActivity(intent)
                }
                if (position == 2) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Business Report")
                    intent.putExtra("URLname", "/inquiriesreport.svc/vendorreport")
                    intent.putExtra("methodname", "vendorreportResult")
                    startActivity(intent)
                }
                if (position == 3) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Booking Report")
                    intent.putExtra("URLname", "/inquiriesreport.svc/bookingreport")
                    intent.putExtra("methodname", "bookingreportResult")
                    startActivity(intent)
                }
                if (position == 4) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Contract Report")
                    intent.putExtra("URLname", "/inquiriesreport.svc/contractreport")
                    intent.putExtra("methodname", "contractreportResult")
                    startActivity(intent)
                }
                if (position == 5) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Invoice Report")
                    intent.putExtra("URLname", "/inquiriesreport.svc/invoicereport")
                    intent.putExtra("methodname", "invoicereportResult")
                    startActivity(intent)
                }
                if (position == 6) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Payment")
                    intent.putExtra("URLname", "/inquiriesreport.svc/paymentreport")
                    intent.putExtra("methodname", "paymentreportResult")
                    startActivity(intent)
                }
            } else {
                if (position == 0) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Inquiry Report")
                    intent.putExtra("URLname", "/inquiriesreport.svc/report")
                    intent.putExtra("methodname", "reportResult")
                    startActivity(intent)
                }
                if (position == 1) {
                    // Same launch as the export button of Appointments.
                    val intent = Intent(this@ExportData, Appointment_report::class.java)
                    intent.putExtra("Title", "Appointment ")
                    intent.putExtra("URLname", "/report.svc/contractreport")
                    intent.putExtra("methodname", "contractreportResult")
                    startActivity(intent)
                }
                if (position == 2) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Staff Report")
                    intent.putExtra("URLname", "/inquiriesreport.svc/staffreport")
                    intent.putExtra("methodname", "staffreportResult")
                    startActivity(intent)
                }
                if (position == 3) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Service Report")
                    intent.putExtra("URLname", "/inquiriesreport.svc/servicereport")
                    intent.putExtra("methodname", "servicereportResult")
                    startActivity(intent)
                }
                if (position == 4) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Customer Report")
                    intent.putExtra("URLname", "/inquiriesreport.svc/customerreport")
                    intent.putExtra("methodname", "customerreportResult")
                    startActivity(intent)
                }
                if (position == 5) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Booking Report")
                    intent.putExtra("URLname", "/inquiriesreport.svc/bookingreport")
                    intent.putExtra("methodname", "bookingreportResult")
                    startActivity(intent)
                }
                if (position == 6) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Contract Report")
                    intent.putExtra("URLname", "/inquiriesreport.svc/contractreport")
                    intent.putExtra("methodname", "contractreportResult")
                    startActivity(intent)
                }
                if (position == 7) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Invoice Report")
                    intent.putExtra("URLname", "/inquiriesreport.svc/invoicereport")
                    intent.putExtra("methodname", "invoicereportResult")
                    startActivity(intent)
                }
                if (position == 8) {
                    val intent = Intent(this@ExportData, Inquiry_report::class.java)
                    intent.putExtra("Title", "Payment")
                    intent.putExtra("URLname", "/inquiriesreport.svc/paymentreport")
                    intent.putExtra("methodname", "paymentreportResult")
                    startActivity(intent)
                }
            }
        }

    }

    private val name = "ExportData Home Screen"
    /**
     * Builds the list from one of two fixed arrays chosen by loginuser. A new ArrayAdapter
     * replaces the previous one on every call, so repeated emissions do not duplicate entries.
     * Both arrays end with an empty string, which shows as a blank last row.
     */
    fun adapter() {
        var arraydata = arrayOf(
            "Inquiry", "Appointment", "Staff", "Service",
            "Customer", "Booking", "Contract", "Invoice", "Payment", ""
        )
        var arraydata1 =
            arrayOf("Inquiry", "Appointment", "Business", "Booking", "Contract", "Invoice", "Payment", "")
        // Must use the same comparison as the click handler; e.g. a customer sees 8 rows (indices
        // 0 to 7) while anyone else sees 10 (0 to 9).
        if (loginuser == "Customer") {
            val adapter = ArrayAdapter(
                this, android.R.layout.simple_list_item_1, android.R.id.text1,
                arraydata1
            )
            listView!!.adapter = adapter
        } else {
            val adapter = ArrayAdapter(
                this, android.R.layout.simple_list_item_1, android.R.id.text1,
                arraydata
            )
            listView!!.adapter = adapter
        }
    }




    /**
     * Applies one color choice to two views: rel gets a navigation drawable and backcolor a
     * background drawable. Matching uses ==, so it is exact and case-sensitive; e.g. "Blue" or
     * null matches no branch and neither background changes.
     */
    fun backgroungcolor() {
        if (colorfeatures == "blue") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        // A second chain with the same four cases as above; a new color needs a branch in both
        // chains to recolor both views.
        if (colorfeatures == "blue") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    /**
     * The View parameter is unused. Starts MainActivity with the extra Goback set to "true", then
     * finishes this screen so pressing back there does not return here.
     */
    fun Back(v: View?) {
        val intent = Intent(this@ExportData, MainActivity::class.java)
        intent.putExtra("Goback", "true")
        startActivity(intent)
        finish()
    }

    /**
     * Logs the screen name each time the activity comes to the foreground; name is set at
     * construction, so it is ready here.
     */
    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    override fun onDestroy() {
        // Cancelling stops later emissions from touching views or starting work for a destroyed
        // activity; the reference is cleared before the framework's own teardown runs.
        collectJob?.cancel()
        collectJob = null
        super.onDestroy()
    }

    companion object {
        /**
         * Log tag used by onResume.
         */
        private const val TAG = "ExportData"
    }
}
