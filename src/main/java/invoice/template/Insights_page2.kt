/*
 * Shows a screen of service entries grouped under headings. The "keyss" intent extra picks whether
 * the rows come from the intent's "data" list or from one of the maps shared by Insights. onCreate
 * starts a coroutine that reads the session off the main thread, then parses the color setting and
 * applies backgrounds on the main thread. Meanwhile it binds views and builds the rows. Each
 * display method sets the shared `data` field before calling total_services, which reads that
 * field, so the assignment must come first on every pass.
 */
package invoice.template

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class Insights_page2 : FragmentActivity() {
    private val name1 = "Insights_page2 Screen"
    var session: UserSessionManager? = null
    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null
    var rel: RelativeLayout? = null
    var add_view: LinearLayout? = null
    var clientid: String? = null
    var loginuser: String? = null
    var key: String? = null
    var token: String? = null
    var type: String? = null
    var cust: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var colorfeatures: String? = null
    var data: ArrayList<*>? = null
    var client: String = ""
    var name: String = ""
    var status: String = ""
    /**
     * These three fields point to the maps held by Insights, read when the activity is
     * constructed. Keys are cast to String and values to ArrayList when they are used.
     */
    var hashMap_unpaid = Insights.hashMap_unpaid
    var hashMap_paid = Insights.hashMap_paid
    var hashMap_ser_usedby_cust = Insights.hashMap_ser_usedby_cust
    var loading = LoadingDialog(this)
    /**
     * Kept so onDestroy can cancel the collection, because GlobalScope is not tied to this
     * activity's lifecycle.
     */
    private var sessionJob: Job? = null
    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.insights_page2)

        // Obtain the session manager instance
        session = UserSessionManager(applicationContext)

        // Start the loading dialog
        loading.startLoading()

        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The block runs for every emission of the flow. Each one overwrites the session
                // fields, calls stopLoading again and reapplies the colors.
                session!!.getuserDetails().collect {
                    // A missing key yields the text "null" here, because toString on a null value
                    // returns "null".
                    vendorid = it[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = it[UserSessionManager.KEY_sno.toString()].toString()
                    permission = it[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = it[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = it[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = it[UserSessionManager.key.toString()].toString()
                    token = it[UserSessionManager.Token_ID.toString()].toString()
                    val colorfea =
                        it[UserSessionManager.KEY_colorfeatures.toString()].toString()

                    loading.stopLoading()

                    // Update colorfeatures and change background colors on the main thread
                    withContext(Dispatchers.Main) {
                        // If the value is not a JSON object or has no "Insights" entry, the
                        // exception is caught and colorfeatures keeps its previous value. That
                        // value is null the first time.
                        try {
                            val json = JSONObject(colorfea)
                            colorfeatures = json.getString("Insights")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Called outside the try block, so it also runs after a parse failure.
                        // With an unrecognized value it leaves both backgrounds unchanged.
                        backgroungcolor()
                    }
                }
            }
        }

        // These lookups run after the launch, but the Main block is posted to the main thread,
        // which is still busy in onCreate. That block therefore runs only after rel and backcolor
        // are assigned.
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        add_view = findViewById<View>(R.id.add_view) as LinearLayout
        val intent = intent
        data = intent.getStringArrayListExtra("data")
        val keys = intent.getStringExtra("keyss")
        // "total services" and "service not usedcustomers" both list the intent's "data" array and
        // differ only in the heading. The other three keys take their lists from the shared maps.
        // A null or unmatched value adds no rows.
        when (keys) {
            "total services" -> total_services("Total No. of Services")
            "service not usedcustomers" -> total_services("No. of Services not used by Customers")
            "unpaid" -> display_service()
            "paid" -> display_paid_service()
            "ser_used_by_cust" -> display_ser_used_by_cust()
        }
    }

    fun Back(v: View?) {
        finish()
    }

    override fun onDestroy() {
        // Stops the session collection before the activity is torn down, so no later emission
        // touches its views.
        sessionJob?.cancel()
        super.onDestroy()
    }

    private fun display_ser_used_by_cust() {
        // Adds one heading section per map key, in the map's iteration order, each followed by
        // that key's rows.
        for (key in hashMap_ser_usedby_cust.keys) {
            val s = key as String
            data = hashMap_ser_usedby_cust[s] as ArrayList<*>?
            total_services(s)
        }
    }

    private fun display_paid_service() {
        for (key in hashMap_paid.keys) {
            val s = key as String
            data = hashMap_paid[s] as ArrayList<*>?
            total_services(s)
        }
    }

    private fun display_service() {
        for (key in hashMap_unpaid.keys) {
            val s = key as String
            data = hashMap_unpaid[s] as ArrayList<*>?
            total_services(s)
        }
    }

    /**
     * Inflates a header carrying headname and appends it to add_view. It then appends one row view
     * per entry of `data`, in list order, so repeated calls stack sections vertically.
     */
    private fun total_services(headname: String) {
        val li = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view =
            li.inflate(R.layout.insights_view1, null)
        val title = view.findViewById<View>(R.id.titles) as TextView
        title.text = headname
        add_view!!.addView(view)
        var i = 0
        val size = data!!.size
        while (i < size) {
            val str = data!![i].toString()
            // Each entry is "name@amount@client@start@end"
            val stringz = str.split("@".toRegex()).toTypedArray()
            val li1 = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view_cust =
                li1.inflate(R.layout.insights_view2, null)
            val service_nam = view_cust.findViewById<View>(R.id.ed_sername) as TextView
            val service_amoun = view_cust.findViewById<View>(R.id.ed_amount) as TextView
            val service_star = view_cust.findViewById<View>(R.id.ed_start) as TextView
            val service_en = view_cust.findViewById<View>(R.id.ed_end) as TextView
            val service_clien = view_cust.findViewById<View>(R.id.ed_client) as TextView
            service_nam.text = stringz[0]
            // Each size check guards an index, so missing trailing fields keep the row layout's
            // default text. The client is field 2, while start and end are fields 3 and 4.
            if (stringz.size > 1) service_amoun.text = stringz[1]
            if (stringz.size > 3) service_star.text = stringz[3]
            if (stringz.size > 4) service_en.text = stringz[4]
            if (stringz.size > 2) service_clien.text = stringz[2]
            add_view!!.addView(view_cust)
            i++
        }
    }

    /**
     * Both layouts take their drawable from the same colorfeatures value. Any value other than
     * blue, orange, green or teal, including null, leaves them as they are.
     */
    internal fun backgroungcolor() {
        if (colorfeatures == "blue") rel!!.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.navigationblue,
            null
        ) else if (colorfeatures == "orange") rel!!.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.navigationorange,
            null
        ) else if (colorfeatures == "green") rel!!.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.navigationgreen,
            null
        ) else if (colorfeatures == "teal") rel!!.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.navigationteal,
            null
        )
        // This chain is independent of the one above, so the header bar and the page background
        // always change together for the same color.
        if (colorfeatures == "blue") backcolor!!.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.backgroundblue,
            null
        ) else if (colorfeatures == "orange") backcolor!!.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.backgroundorange,
            null
        ) else if (colorfeatures == "green") backcolor!!.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.backgroundgreen,
            null
        ) else if (colorfeatures == "teal") backcolor!!.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.backgroundteal,
            null
        )
    }

    companion object {
        private val TAG = "Insights"
    }
}
