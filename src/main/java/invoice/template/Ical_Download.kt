/*
 * Builds an iCalendar download link for the signed-in staff member and lets the user email it. On
 * creation it reads session details from UserSessionManager, applies the theme colour, picks a
 * zone from the appointment settings and then calls doInBackground. doInBackground posts the
 * vendor, staff and email ids to the service and parses the reply. onPostExecute assembles the
 * link from the parsed ids and the chosen zone and puts it in the message field. Tapping r1 checks
 * the To, Subject and Message fields and hands them to an email app through a send chooser.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Ical_Download : FragmentActivity() {

    private val name = "Ical download"
    var URL = globalclass.domainURL
    /**
     * The endpoint is built once from URL when the activity is constructed, so later changes to
     * URL do not affect it.
     */
    internal val EMPLOYEE_SERVICE_URI = "$URL/service/Encryptdata"
    private val METHODNAME = "EncryptdataResult"
    /**
     * The dialog is created with this activity at construction time; startLoading and stopLoading
     * are called both from the session collection and from the network path.
     */
    var loading = LoadingDialog(this)
    var to: EditText? = null
    var cc: EditText? = null
    var bcc: EditText? = null
    var subject: EditText? = null
    var message: EditText? = null
    var r1: RelativeLayout? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null

    var session: UserSessionManager? = null
    var vendorid: String? = null
    var stafid: String? = null
    var emailid: String? = null
    var status: String? = null

    /**
     * These hold the ids from an array reply and stay null otherwise; a null one is written into
     * the link as the text "null" by the string template in onPostExecute.
     */
    var venid1: String? = null
    var staffid1: String? = null
    var emailid1: String? = null
    var zone1: String? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    var loginuser: String? = null
    var zonename: String? = null
    var zone: String? = null
    var localzone: String? = null
    var localzonename: String? = null
    var settings: String? = null
    var image1: String? = null
    var colorfeatures: String? = null
    var Appointment_settings: String? = null
    var str: JSONObject? = null

    var _to: String? = null
    var _subject: String? = null
    var _message: String? = null
    var key: String? = null
    var token: String? = null
    private var sessionJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ical__download)

        r1 = findViewById(R.id.r1) as RelativeLayout
        rel = findViewById(R.id.rel) as RelativeLayout
        backcolor = findViewById(R.id.backcolor) as RelativeLayout

        to = findViewById(R.id.to) as EditText
        cc = findViewById(R.id.cc) as EditText
        bcc = findViewById(R.id.bcc) as EditText
        subject = findViewById(R.id.subject) as EditText
        message = findViewById(R.id.message) as EditText

        // An empty string is returned when the key is missing from the private MyPref file.
        val sp = getSharedPreferences(REMOVENAME, MODE_PRIVATE)

        loginuser = sp.getString("loginuser", "")

        session = UserSessionManager(applicationContext)
        // Each map from the session flow is looked up by UserSessionManager keys and converted
        // with toString, so a missing key becomes the text "null" rather than null.
        var has = HashMap<String, String>()
        loading.startLoading()
        // get user data from session
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The block runs for each map the flow emits, so every emission reapplies the
                // theme and repeats the service request.
                session!!.getuserDetails().collect { user ->
                    has = user
                    key = has[UserSessionManager.key.toString()].toString()
                    vendorid = has[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = has[UserSessionManager.KEY_sno.toString()].toString()
                    emailid = has[UserSessionManager.KEY_NAME.toString()].toString()
                    token = has[UserSessionManager.Token_ID.toString()].toString()
                    Appointment_settings =
                        has[UserSessionManager.KEY_appointment_settings.toString()].toString()
                    settings = has[UserSessionManager.KEY_SETTINGS.toString()].toString()
                    val colorfea = has[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()

                    // The theme and the request start on the main thread because backgroundcolor
                    // changes views.
                    withContext(Dispatchers.Main) {
                        try {
                            // A colour string that is not valid JSON or lacks "Appointments" is
                            // only printed, leaving colorfeatures null, and backgroundcolor then
                            // changes nothing.
                            val features = JSONObject(colorfea)
                            colorfeatures = features.getString("Appointments")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // The settings need at least eight pipe-separated fields for the Local
                        // case and seven otherwise; for example "a|b|c|d|e|f|UTC|IST" gives zone1
                        // "IST" when settings is "Local" and "UTC" for any other value.
                        val Row = Appointment_settings!!.split("\\|".toRegex()).toTypedArray()

                        if (settings == "Local")
                            zone1 = Row[7]
                        else
                            zone1 = Row[6]

                        // zone1 must be set before the request, because onPostExecute reads it
                        // when building the link.
                        backgroundcolor()
                        doInBackground()
                    }
                }
            }
        }

        // The default subject is set straight away, before the session data has arrived.
        subject!!.setText("i-Calendar Download Link")

        r1!!.setOnClickListener {
            _to = to!!.text.toString()
            _subject = subject!!.text.toString()
            _message = message!!.text.toString()

            // Checking condition
            if (_to == "") {
                // Only the first empty field is reported, checked in the order To, Subject,
                // Message, and focus moves back to To only when To is empty.
                alertbox("Message", "Enter the To email address")
                to!!.requestFocus()
            } else if (_subject == "") {
                alertbox("Message", "Enter the Subject details")
            } else if (_message == "") {
                alertbox("Message", "Enter the Message details")
            }
            // Any empty field stops here, so no intent is built until all three are filled.
            if (_to == "" || _subject == "" || _message == "") return@setOnClickListener

            // The message/rfc822 type set below limits the chooser to apps that handle email; the
            // recipient extras must be String arrays, so each field is wrapped in a one-element
            // array.
            val intent = Intent(Intent.ACTION_SEND)
            // Prepare list of recipients
            val recipientsTo: Array<String> = arrayOf(_to!!)
            // Cc and Bcc are always passed, as a single empty-string entry when left blank.
            val recipientsCc: Array<String> = arrayOf(cc!!.text.toString())
            val recipientsBcc: Array<String> = arrayOf(bcc!!.text.toString())

            intent.putExtra(Intent.EXTRA_EMAIL, recipientsTo)
            intent.putExtra(Intent.EXTRA_CC, recipientsCc)
            intent.putExtra(Intent.EXTRA_BCC, recipientsBcc)
            intent.putExtra(Intent.EXTRA_SUBJECT, _subject)
            intent.putExtra(Intent.EXTRA_TEXT, _message)
            intent.type = "message/rfc822"
            startActivity(
                Intent.createChooser(
                    intent,
                    "Choose an email client:"
                )
            )
        }
    }

    /**
     * Opens Appointments and finishes this activity so it does not stay on the back stack.
     */
    fun Back(v: View) {
        val dashboard = Intent(this@Ical_Download, Appointments::class.java)
        startActivity(dashboard)
        finish()
    }

    // Requests the iCal link parameters from the service
    fun doInBackground() {
        try {
            // The request is built and sent on the IO dispatcher, with only the loading dialog
            // switched to the main thread.
            GlobalScope.launch {
                withContext(Dispatchers.IO){
                    val request = JSONObject()
                    request.put("venid", vendorid)
                    request.put("staffid", stafid)
                    request.put("emailid", emailid)

                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val http = httpclass()
                    // httpclass sends the JSON body with token and key to the endpoint and returns
                    // the reply as text, which is printed before parsing.
                    val result: String =  http.httpclass(
                        this@Ical_Download, request.toString(), token, key, EMPLOYEE_SERVICE_URI
                    )
                    println(result)

                    try {
                        // The first token decides the reply type: an object only updates status,
                        // while an array is walked and each element overwrites the ids, so with
                        // two elements the ids come from index 1.
                        val json = JSONTokener(result).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(result)
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            json1 = JSONArray(result)
                            Log.w("TAG", "Json value :$json1")
                            for (k in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(k)
                                venid1 = str!!.getString("venid").toString()
                                staffid1 = str!!.getString("staffid").toString()
                                emailid1 = str!!.getString("emailid").toString()

                            }
                            Log.w("Testing", "Values1=$str")

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                }
            }

        }catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }

    }

    /**
     * Runs on the main thread after the reply. For example, venid1 "5", emailid1 "a", staffid1 "2"
     * and zone1 "UTC" give "$URL/createical.aspx?Venid=5&Emailid=a&staffid=2&Zone=UTC", which
     * becomes the message the user sends.
     */
    fun onPostExecute() {
        loading.stopLoading()

        image1 = "$URL/createical.aspx?Venid=$venid1&Emailid=$emailid1&staffid=$staffid1&Zone=$zone1"

        message!!.setText(image1)
    }

    // Alert Message Title,Messages
    protected fun alertbox(title: String, mymessage: String) {
        // The dialog can be dismissed with back or OK; the OK handler adds no further action.
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(
                android.R.string.ok
            ) { dialog, whichButton -> }
            .show()
    }

    // Logs the screen name
    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name; $name")
    }

    override fun onDestroy() {
        // Cancelling stops the session collection, so no further theme or request updates start
        // from it.
        sessionJob?.cancel()
        super.onDestroy()
    }

    // Background color changes
    internal fun backgroundcolor() {
        // Both chains map the same four colour names, the first to the header drawable on rel and
        // the second to the page drawable on backcolor; any other value, including null, leaves
        // the layout backgrounds as they are.
        if (colorfeatures == "blue")
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationblue,
                    null
                )
            )
        else if (colorfeatures == "orange")
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationorange,
                    null
                )
            )
        else if (colorfeatures == "green")
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationgreen,
                    null
                )
            )
        else if (colorfeatures == "teal")
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationteal,
                    null
                )
            )


        // This second chain applies the page background that matches the header colour chosen
        // above.
        if (colorfeatures == "blue")
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundblue,
                    null
                )
            )
        else if (colorfeatures == "orange")
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundorange,
                    null
                )
            )
        else if (colorfeatures == "green")
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundgreen,
                    null
                )
            )
        else if (colorfeatures == "teal")
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundteal,
                    null
                )
            )
    }

    companion object {
        /**
         * TAG labels the onResume log entry, and REMOVENAME names the preferences file read in
         * onCreate.
         */
        private val TAG = "Ical_Download"
        const val REMOVENAME = "MyPref"
    }
}
