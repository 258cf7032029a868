/*
 * Shows the inquiry menu, where five buttons each open another screen, and three of them pass a
 * title, an endpoint path and a result method name as extras. onCreate binds the views and wires
 * the buttons, then reads the session details in a coroutine. The "Inquiry" entry of the stored
 * colour JSON picks one of four themes, which backgroundcolor applies to the header, the buttons
 * and the page background. When the login user is "Customer", the move-to-booking button is
 * hidden. The coroutine job is kept so that onDestroy can cancel it.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class mainInquiry : FragmentActivity() {
    var  rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    /**
     * Created in onCreate and read only inside the session coroutine.
     */
    var session: UserSessionManager? = null
    var active:Button? = null
    var archive:Button? = null
    var allinquiry:Button? = null
    var booking:Button? = null
    var export:Button? = null
    var loginuser: String? = null
    var colorfeatures:  String? = null
    private val name = "InquiryHome Screen"
    /**
     * Built with this activity when the object is constructed, shown before the session read
     * starts, and stopped on each emitted set of user details.
     */
    var loading = LoadingDialog(this)
    /**
     * Kept so onDestroy can cancel the collection; if the flow keeps emitting, the collection
     * would otherwise run past the activity's life.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_inquiry)
        session = UserSessionManager(applicationContext)
        var user: HashMap<String, String>? = null
        loading.startLoading()
        // Read the stored user details, then apply the saved colour theme on the main thread
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Each emitted map replaces user, so the login role, the theme and the booking
                // visibility are worked out again on every emission.
                session!!.getuserDetails().collect{
                    user = it
                    // Calling toString on a missing key gives the text "null", so loginuser
                    // becomes "null", which never equals "Customer", and the booking button stays
                    // visible.
                    loginuser = user?.get(UserSessionManager.KEY_loginuser.toString()).toString()
                    // A missing key likewise gives "null", which JSONObject cannot parse, so the
                    // catch below leaves colorfeatures as it was.
                    val colorfea = (user?.get(UserSessionManager.KEY_colorfeatures.toString()).toString())
                    loading.stopLoading()
                // Setting backgrounds and visibility touches views, which must happen on the main
                // thread, so the work switches here from the IO dispatcher.
                withContext(Dispatchers.Main) {
                    try {
                        val jObjectcolorfeatures = JSONObject(colorfea)
                        // getString throws when there is no "Inquiry" key; for example
                        // {"Inquiry":"teal"} gives colorfeatures "teal".
                        colorfeatures = jObjectcolorfeatures.getString("Inquiry")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Runs even after a parse failure; colorfeatures is then still null, no branch
                    // in backgroundcolor matches, and the layout's own backgrounds stay.
                    backgroundcolor()
                    if (loginuser == "Customer") {
                        // INVISIBLE keeps the button's space in the layout, so the buttons around
                        // it do not move.
                        booking!!.setVisibility(View.INVISIBLE)
                    }
                }
                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        active = findViewById<View>(R.id.active) as Button
        active!!.setOnClickListener { v: View? -> startActivity(Intent(this, activeinquiry::class.java)) }
        archive = findViewById<View>(R.id.archive) as Button
        archive!!.setOnClickListener { v: View? -> startActivity(Intent(this, archiveinquiry::class.java)) }
        allinquiry = findViewById<View>(R.id.allinquiries) as Button
        // Inquiry is a shared list screen; the extras choose its title, the endpoint path it calls
        // and the result name it reads.
        allinquiry!!.setOnClickListener {
            val i = Intent(this, Inquiry::class.java)
            i.putExtra("Title", "All Inquiry")
            i.putExtra("URLname", "/inquiries/selectinquiries")
            i.putExtra("methodname", "selectinquiriesResult")
            startActivity(i)
        }
        booking = findViewById<View>(R.id.movebooking) as Button
        // Opens the same Inquiry screen as All Inquiry, but with the inquiries-to-bookings
        // endpoint and its result name.
        booking!!.setOnClickListener {
            val i = Intent(this, Inquiry::class.java)
            i.putExtra("Title", "List of Inquiries Moved")
            i.putExtra("URLname", "/inquiries/inquiriestobookings")
            i.putExtra("methodname", "inquiriestobookingsResult")
            startActivity(i)
        }
        export = findViewById<View>(R.id.exportinquiries) as Button
        export!!.setOnClickListener {
            // Opens the report screen with the report endpoint and the "reportResult" method name.
            val i = Intent(this, Inquiry_report::class.java)
            i.putExtra("Title", "Inquiry Report")
            i.putExtra("URLname", "/inquiriesreport.svc/report")
            i.putExtra("methodname", "reportResult")
            startActivity(i)
        }
    }

    /**
     * Three separate if-else chains map colorfeatures to drawables, first for the header rel, then
     * for all five buttons, then for the page backcolor. The match is exact and case-sensitive, so
     * "Blue", null or any other name sets nothing and the existing backgrounds stay.
     */
    fun backgroundcolor() {
       if (colorfeatures == "blue") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationblue, null))
        }
        else if (colorfeatures == "orange") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationorange, null))
        }
        else if (colorfeatures == "green") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationgreen, null))
        }
        else if (colorfeatures == "teal") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationteal, null))
        }
       if (colorfeatures == "blue") {
            active!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null))
            archive!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null))
            allinquiry!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null))
            booking!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null))
            export!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null))
        }
        else if (colorfeatures == "orange") {
            active!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null))
            archive!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null))
            allinquiry!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null))
            booking!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null))
            export!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null))
        }
        else if (colorfeatures == "green") {
            active!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null))
            archive!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null))
            allinquiry!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null))
            booking!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null))
            export!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null))
        }
        else if (colorfeatures == "teal") {
            active!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null))
            archive!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null))
            allinquiry!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null))
            booking!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null))
            export!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null))
        }
       if (colorfeatures == "blue") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundblue, null))
        }
        else if (colorfeatures == "orange") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundorange, null))
        }
        else if (colorfeatures == "green") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundgreen, null))
        }
        else if (colorfeatures == "teal") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundteal, null))
        }
    }

    /**
     * Starts MainActivity with Goback set to "true", then finishes, so pressing back from there
     * does not return to this screen.
     */
    fun Back(v: View?) {
        val i = Intent(this, MainActivity::class.java)
        i.putExtra("Goback", "true")
        startActivity(i)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name each time the activity comes to the front.
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        /**
         * Used only as the log tag in onResume.
         */
        private val TAG = "mainInquiry"
    }
}
