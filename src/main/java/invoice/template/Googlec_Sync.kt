/*
 * Shows a calendar sync web page for the signed-in staff member inside a WebView. On create, the
 * activity collects the session values from UserSessionManager on the IO dispatcher, then on the
 * main thread applies the theme colour, starts the account request and picks the zone out of the
 * appointment settings. The request posts vendor, staff and email values as JSON to
 * EMPLOYEE_SERVICE_URI and stores the returned values in venid1, staffid1 and emailid1.
 * onPostExecute then builds the page URL from those fields plus zone1 and loads it. The delete
 * button reuses the same fields, so its URL holds usable values only after the request has
 * completed.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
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

class Googlec_Sync : FragmentActivity() {
    var website: WebView? = null
    var session: UserSessionManager? = null
     /**
      * Read once when the activity is constructed, and EMPLOYEE_SERVICE_URI is built from it at
      * the same time.
      */
     var URL = globalclass.domainURL
    private val EMPLOYEE_SERVICE_URI = "$URL/service/Encryptdata"
    private val METHODNAME = "EncryptdataResult"
    var token:String?=null
    var loginuser:String?=null

    var emailid: String? = null

    var emailid1: String? = null

    var vendorid: String? = null

    var stafid: String? = null


    var staffid1: String? = null

    var venid1: String? = null

    var zonename: String? = null

    var localzonename: String? = null

    var zone: String? = null

    var zone1: String? = null

    var image1: String? = null

     /**
      * Started before session collection begins, and stopped both when session values arrive and
      * in onPostExecute.
      */
     var loading = LoadingDialog(this)

    var str: JSONObject? = null
    var key: String? = null
    var Appointment_settings: String? = null
    var rel: RelativeLayout? = null
    var colorfeatures: String? = null
    var settings: String? = null
    var status: String? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    var localzone: String? = null



    private val name = "Google sync Screen"
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.googlec__sync)
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        // Reads the preferences file named by REMOVENAME, defaulting loginuser to an empty string.
        val user = getSharedPreferences(REMOVENAME, Context.MODE_PRIVATE)
        loginuser = user.getString("loginuser", "")
        session = UserSessionManager(applicationContext)
        var user1: HashMap<String, String> ? = null



        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The job is kept so onDestroy can stop the collection. Every value the flow emits repeats
        // the theme, request and zone steps below.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { user11->
                    user1=user11
                    // Calling toString() on a missing entry produces the text "null" rather than a
                    // null reference, so later checks see that string.
                    key = user1?.get(UserSessionManager.key.toString()).toString()
                    vendorid = user1?.get(UserSessionManager.KEY_ID.toString()).toString()
                    stafid = user1?.get(UserSessionManager.KEY_sno.toString()).toString()
                    emailid = user1?.get(UserSessionManager.KEY_NAME.toString()).toString()
                    token =
                        user1?.get(UserSessionManager.Token_ID.toString()).toString()
                    Appointment_settings = user1?.get(
                        UserSessionManager.KEY_appointment_settings.toString()
                    ).toString()
                    settings = user1?.get(
                        UserSessionManager.KEY_SETTINGS.toString()
                    ).toString()
                    val colorfea =
                        user1?.get(
                            UserSessionManager.KEY_colorfeatures.toString()
                        ).toString()
                    // Only the spinner is stopped here; the request is still to come and ends in
                    // onPostExecute.
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // colorfea must be a JSON object. If it fails to parse, colorfeatures
                            // keeps its previous value and backgroundcolor leaves the layout
                            // background as it is.
                            val obj = JSONObject(colorfea)
                            colorfeatures = obj.getString("Appointments")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        // doInBackground only launches a coroutine and returns. The zone split
                        // below therefore finishes in this same main-thread block before
                        // onPostExecute, which is dispatched to Main after the request, can read
                        // zone1.
                        doInBackground()
                        // Appointment settings are pipe-separated; the zone is at index 7 for local settings, else 6
                        val ss =
                            Appointment_settings!!.split("\\|".toRegex()).toTypedArray()
                        // For example, "a|b|c|d|e|f|g|h" gives zone1 = "h" when settings is
                        // "Local", and "g" otherwise.
                        if (settings == "Local") {
                            zone1 = ss[7]
                        } else {
                            zone1 = ss[6]
                        }
                    }
                }
            }
        }

        website = findViewById<View>(R.id.website) as WebView
        // JavaScript is switched on and a fixed mobile Chrome user agent is sent with every page
        // load.
        website!!.settings.javaScriptEnabled = true
        website!!.settings.userAgentString =
            "Mozilla/5.0 (Linux; Android 6.0; P00A Build/MRA58K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.83 Safari/537.36"

    }

    override fun onDestroy() {
        // Cancels only the session collection. The coroutine started by doInBackground runs in
        // GlobalScope and is not tied to this job.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Opens Appointments and finishes this activity, so it is not left on the back stack.
     */
    fun Back(view: View) {
        startActivity(Intent(this, Appointments::class.java))
        finish()
    }

    fun Deletes(view: View) {

        // Nothing is loaded until the user confirms with Ok. Before the request returns, the three
        // id fields appear as "null" in the URL.
        val alertDialog =
            AlertDialog.Builder(this).setTitle("Message!").setPositiveButton("Ok") { dialog, button ->
                image1 =
                    globalclass.calendarSyncHost + "/creategooglecalendar.aspx?Venid=$venid1&Emailid=$emailid1&staffid=$staffid1&Zone=$zone1&Delete=deletecalendar"
                website!!.loadUrl(image1!!)
            }.setMessage("Delete Your Google Calendar Sync").setNegativeButton("Cancel") { dialog, button -> }.create()
        alertDialog.show()
    }

    /**
     * Accepts only the four listed names. Any other value, including null, keeps the background
     * defined in the layout.
     */
    internal fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)

        } else if (colorfeatures == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)

        } else if (colorfeatures == "green") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)

        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)

        }
    }


     /**
      * The request body is the three session values, and the token and key are passed on to
      * httpclass. Exceptions inside the coroutine are caught inside it, so the outer catch only
      * covers failures when launching.
      */
     fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                            val obj = JSONObject()
                obj.put("venid", vendorid)
                obj.put("staffid", stafid)
                obj.put("emailid", emailid)
                val x = httpclass().httpclass(this@Googlec_Sync,obj.toString(),token,key,EMPLOYEE_SERVICE_URI)

                                 println(x)
                                try {
                                    // nextValue reports whether the reply is an object or an array
                                    // without throwing for either form.
                                    val json = JSONTokener(x).nextValue()
                                    if (json is JSONObject) {
                                        str = JSONObject(x)
                                        // getString throws when a key is missing. The inner catch
                                        // then runs, onPostExecute is never called and the page is
                                        // not loaded.
                                        venid1 = str!!.getString("venid").toString()
                                        staffid1 = str!!.getString("staffid").toString()
                                        emailid1 = str!!.getString("emailid").toString()
                                    } else if (json is JSONArray) {
                                        json1 = JSONArray(x)
                                        Log.w("TAG", "Json value :$json1")

                                        // Each element overwrites the three fields, so the last
                                        // element wins. For example, with two objects the second
                                        // one's venid, staffid and emailid are used.
                                        for (t in 0 until json1!!.length()) {
                                            str = json1!!.getJSONObject(t)
                                            venid1 = str!!.getString("venid").toString()
                                            staffid1 = str!!.getString("staffid").toString()
                                            emailid1 = str!!.getString("emailid").toString()
                                        }
                                        Log.w("Testing", "Values1=$str")
                                    }
                                    withContext(Dispatchers.Main) {
                                        onPostExecute()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                        }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }


    /**
     * Runs on the main thread after a successfully parsed reply. It builds the sync page URL from
     * the values returned by the request.
     */
    fun onPostExecute() {
        loading.stopLoading()
        image1 =
           globalclass.calendarSyncHost + "/creategooglecalendar.aspx?Venid=$venid1&Emailid=$emailid1&staffid=$staffid1&Zone=$zone1"
        // Installed before loadUrl so that pages reached from this one also open inside the
        // WebView.
        website!!.webViewClient=MyBrowser()
        website!!.loadUrl(image1!!)

    }


    override fun onResume() {
        super.onResume()
        // Logs on every resume, not just the first.
        Log.i(TAG, "Setting screen name: $name")

    }

    private inner class MyBrowser : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Loading the URL in the same view and returning true keeps navigation in this WebView
            // instead of handing it to another app.
            view.loadUrl(url)
            return true
        }
    }

    companion object {
        /**
         * Name of the preferences file that onCreate reads loginuser from.
         */
        const val REMOVENAME = "MyPref"
        private val TAG = "Googlec_Sync"
    }
}
