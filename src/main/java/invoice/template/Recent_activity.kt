/*
 * Shows a list of recent-activity categories and opens a detail screen for the one the user taps.
 * onCreate shows a loading dialog and starts a coroutine that collects user details from
 * UserSessionManager on the IO dispatcher. For each set of details it then switches to the main
 * thread, reads the colour theme from a JSON string, applies it with backgroungcolor and fills the
 * list. A Customer user gets a shorter list than other users. The click listener reads the same
 * loginuser field the coroutine writes, so the row-to-screen mapping follows whichever list was
 * installed. onDestroy cancels the coroutine, and Back returns to MainActivity.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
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

class Recent_activity : FragmentActivity() {
    /**
     * Used only in the log line in onResume.
     */
    private val name = "RecentActivity Home Screen"
    var session: UserSessionManager? = null
    var listView: ListView? = null
    /**
     * Written by the session collector and read by the click listener to choose between the
     * Customer and non-Customer mappings; stays null until the first user details arrive.
     */
    var loginuser: String? = null
    /**
     * Theme name taken from the "RecentActivity" key of the stored colour JSON; backgroungcolor
     * only recognises "blue", "orange", "green" and "teal".
     */
    var colorfeatures: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var loading: LoadingDialog = LoadingDialog(this@Recent_activity)
    /**
     * Kept so onDestroy can cancel the GlobalScope coroutine, which is not tied to the activity's
     * lifecycle.
     */
    private var sessionJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recent_activity)
        session =
            UserSessionManager(applicationContext)
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        listView = findViewById<View>(R.id.list) as ListView
        // List for every login type except "Customer": nine labels plus a trailing empty string,
        // so ten rows. The listener handles positions 0 to 8, and tapping the blank row 9 does
        // nothing.
        val bookings = arrayOf(
            "Inquiry",
            "Appointment",
            "Staff",
            "Service",
            "Customer",
            "Booking",
            "Contract",
            "Invoice",
            "Payment",
            ""
        )
        // List for "Customer" users: seven labels plus an empty string, so eight rows. Positions 0
        // to 6 are handled, and the blank row 7 has no action.
        val partner = arrayOf(
            "Inquiry",
            "Appointment",
            "Business",
            "Booking",
            "Contract",
            "Invoice",
            "Payment",
            ""
        )
        // Shown before the coroutine starts and dismissed inside the collector once user details
        // have been received.
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Every value the flow emits runs this block again, which re-reads the theme and
                // replaces the list adapter.
                session!!.getuserDetails().collect { user ->
                    loginuser =
                        (user[UserSessionManager.KEY_loginuser.toString()]).toString()
                    val idd =
                        (user[UserSessionManager.KEY_colorfeatures.toString()]).toString()
                    loading.stopLoading()
                    // Parsing the theme and touching views happen on the main thread, because
                    // views may only be changed there.
                    withContext(Dispatchers.Main) {
                        try {
                            // If the stored text is not a JSON object, or lacks the
                            // "RecentActivity" key, a JSONException is caught and colorfeatures
                            // keeps its previous value.
                            val json = JSONObject(idd)
                            colorfeatures =
                                json.getString("RecentActivity")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Runs even after a parse failure; with an unrecognised or null theme the
                        // layout keeps its default backgrounds.
                        backgroungcolor()
                        // The list follows the login user type once the session data has arrived.
                        if (loginuser == "Customer") {
                            // For example, a user whose login type is "Customer" sees Inquiry,
                            // Appointment, Business, Booking, Contract, Invoice, Payment and a
                            // blank row.
                            val adapter = ArrayAdapter(this@Recent_activity, android.R.layout.simple_list_item_1, android.R.id.text1, partner)
                            listView!!.adapter = adapter
                        } else {
                            val adapter = ArrayAdapter(this@Recent_activity, android.R.layout.simple_list_item_1, android.R.id.text1, bookings)
                            listView!!.adapter = adapter
                        }
                    }
                }
            }
        }
        // Set synchronously, before any adapter exists. Each branch must stay aligned with the
        // array order above: inserting a label in an array shifts every later position and opens
        // the wrong screen.
        listView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (loginuser == "Customer") {
                if (position == 0) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Inquiry Recent Activity")
                    i.putExtra("URLname", "/recentactivity/inquiry")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
                if (position == 1) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Appointment Recent Activity")
                    i.putExtra("URLname", "/recentactivity/appointment")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
                if (position == 2) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Business Recent Activity")
                    i.putExtra("URLname", "/recentactivity/business")
                    // Business is the only entry that passes "recentactivityvendorResult" as the
                    // method name.
                    i.putExtra("methodname", "recentactivityvendorResult")
                    startActivity(i)
                }
                if (position == 3) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Booking Recent Activity")
                    i.putExtra("URLname", "/recentactivity/booking")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
                if (position == 4) {
                    // Contract opens Recent_contract instead of Recent_inquiry, with a path in a
                    // different form ("/contract.svc/recentactivity").
                    val i = Intent(this@Recent_activity, Recent_contract::class.java)
                    i.putExtra("Title", "Contract Recent Activity")
                    i.putExtra("URLname", "/contract.svc/recentactivity")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
                if (position == 5) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Invoice Recent Activity")
                    i.putExtra("URLname", "/recentactivity/invoice")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
                if (position == 6) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Payments Recent Activity")
                    i.putExtra("URLname", "/recentactivity/payment")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
            } else {
                // Non-Customer mapping: the same pattern over the ten-row bookings list, with
                // Staff, Service and Customer at positions 2 to 4, which pushes Booking to 5,
                // Contract to 6, Invoice to 7 and Payment to 8.
                if (position == 0) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Inquiry Recent Activity")
                    i.putExtra("URLname", "/recentactivity/inquiry")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
                if (position == 1) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Appointment Recent Activity")
                    i.putExtra("URLname", "/recentactivity/appointment")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
                if (position == 2) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Staff Recent Activity")
                    i.putExtra("URLname", "/recentactivity/staff")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
                if (position == 3) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Service Recent Activity")
                    i.putExtra("URLname", "/recentactivity/service")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
                if (position == 4) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Customer Recent Activity")
                    i.putExtra("URLname", "/recentactivity/customer")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
                if (position == 5) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Booking Recent Activity")
                    i.putExtra("URLname", "/recentactivity/booking")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
                if (position == 6) {
                    // Same Contract destination and extras as the Customer branch, reached here
                    // from position 6.
                    val i = Intent(this@Recent_activity, Recent_contract::class.java)
                    i.putExtra("Title", "Contract Recent Activity")
                    i.putExtra("URLname", "/contract.svc/recentactivity")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
                if (position == 7) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Invoice Recent Activity")
                    i.putExtra("URLname", "/recentactivity/invoice")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
                if (position == 8) {
                    val i = Intent(this@Recent_activity, Recent_inquiry::class.java)
                    i.putExtra("Title", "Payments Recent Activity")
                    i.putExtra("URLname", "/recentactivity/payment")
                    i.putExtra("methodname", "recentactivityResult")
                    startActivity(i)
                }
            }
        }
    }

    /**
     * Two separate if-chains set the header view (rel) and the body view (backcolor) from the same
     * theme name. For example, "teal" selects navigationteal for rel and backgroundteal for
     * backcolor. Any other value, including null, leaves both views untouched. rel and backcolor
     * must already be bound, which onCreate does before the coroutine starts.
     */
    fun backgroungcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationblue,
                null
            )
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationorange,
                null
            )
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationteal,
                null
            )
        }

        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundblue,
                    null
                )


        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundorange,
                    null
                )
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundgreen,
                    null
                )
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundteal,
                    null
                )
        }
    }

    /**
     * The View parameter is not used. Opens MainActivity with a "Goback" extra set to "true", then
     * finishes this activity so it is removed from the back stack.
     */
    fun Back(v: View?) {
        val intent = Intent(this@Recent_activity, MainActivity::class.java)
        intent.putExtra("Goback", "true")
        startActivity(intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: " + name)
    }

    override fun onDestroy() {
        // Stops the session collector so it does not keep running and touching this activity's
        // views after the activity is destroyed.
        sessionJob?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "Recent_activity"
    }
}
