/*
 * An activity that sends contract terms by e-mail: it collects a recipient, an optional cc
 * address, a subject and a message, then posts them to a billing web service along with the
 * contract, document and client identifiers from the launching intent. onCreate starts a coroutine
 * that reads the stored user session to fill the vendor, staff and token fields and the colour
 * theme, while it binds the views and reads the intent extras directly. Send checks the two
 * required fields and then calls doInBackground, which builds the JSON body, posts it on the IO
 * dispatcher and parses a status. It then calls onPostExecute on the main thread, which opens the
 * contracts screen and finishes when the status is "success".
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class sendemail : FragmentActivity() {
    var session: UserSessionManager? = null

    var vendorid: String? = null
    var key: String? = null
    var loginuser: String? = null
    var stafid: String? = null
    var permission: String? = null

    var clientid: String? = null

    var email: EditText? = null

    var colorfeatures: String? = null


    var token: String? = null
    /**
     * Built when the activity is constructed; it is shown while the session loads and again while
     * a send request runs.
     */
    var loading: LoadingDialog= LoadingDialog(this)

    var cctext: EditText? = null

    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null

    var addcc: TextView? = null

    var cc: LinearLayout? = null

    var subject: EditText? = null

    var description: EditText? = null
    private val name = "Send E-mail Screen"

    var URL = globalclass.domainURL;

    internal val EMPLOYEE_SERVICE_URI = globalclass.apiBillingHost + "/contract.svc/sendemailterms"
    /**
     * Key in the service's response whose value is itself JSON text holding the status object.
     */
    internal val METHODNAME = "sendemailtermsResult"
    var client = ""
    /**
     * Filled from the response's "status" field and compared with "success" in onPostExecute; it
     * starts empty, so a reply that cannot be parsed never counts as success.
     */
    var status = ""

    var contractid: String? = null
    var documentnumber: String? = null
    var str: JSONObject? = null


    /**
     * Kept so onDestroy can cancel the session collection, which otherwise runs its body again for
     * every value the session flow emits.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sendemail)

        session = UserSessionManager(applicationContext)
        loading.startLoading()

        // The string templates turn a missing session entry into the text "null", not a Kotlin
        // null, so these fields are never null once the first emission arrives.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { user ->

                    vendorid = "${user[UserSessionManager.KEY_ID.toString()]}"
                    key = "${user[UserSessionManager.key.toString()]}"
                    token = "${user[UserSessionManager.Token_ID.toString()]}"
                    stafid = "${user[UserSessionManager.KEY_sno.toString()]}"
                    permission = "${user[UserSessionManager.KEY_PER.toString()]}"
                    loginuser = "${user[UserSessionManager.KEY_loginuser.toString()]}"
                    val colorfea = "${user[UserSessionManager.KEY_colorfeatures.toString()]}"

                    loading.stopLoading()

                    withContext(Dispatchers.Main) {

                        try {

                            // colorfea is a JSON object of per-screen themes, and "Contracts"
                            // selects the theme for this screen; if the JSON is malformed or the
                            // key is missing, colorfeatures keeps its earlier value.
                            val jsonObject = JSONObject(colorfea)
                            colorfeatures = jsonObject.getString("Contracts")
                        } catch (j: JSONException) {
                            j.printStackTrace()
                        }

                        ///colorcode
                        backgroundcolor()

                    }
                }
            }
        }

        // backgroundcolor dereferences rel and backcolor with !!, so these lookups must happen
        // before it runs.
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout

        subject = findViewById<View>(R.id.subject) as EditText
        email = findViewById<View>(R.id.email) as EditText
        cctext = findViewById<View>(R.id.cctext) as EditText
        description = findViewById<View>(R.id.description) as EditText


        addcc = findViewById<View>(R.id.addcc) as TextView

        cc = findViewById<View>(R.id.cc) as LinearLayout

        // Tapping only reveals the cc row; cctext is sent either way, as an empty string when left
        // untouched.
        addcc!!.setOnClickListener { cc!!.visibility = View.VISIBLE }


        val intent = intent
        // A missing extra gives null here, and JSONObject.put with a null value leaves that key
        // out of the request.
        contractid = intent.getStringExtra("contractid")
        documentnumber = intent.getStringExtra("documentnumber")
        clientid = intent.getStringExtra("clientid")


    }

///colorcoding
    internal fun backgroundcolor() {

        // Two separate chains follow: this one sets the header (rel) and the second sets the
        // content area (backcolor); any other value, such as "red" or null, leaves both
        // backgrounds unchanged.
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

        //color coding for background content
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
     * Closes the screen without sending anything.
     */
    fun Back(view: View) {
        finish()
    }

    /**
     * Only the e-mail and subject fields are required, and each is checked for being exactly
     * empty, so a field holding only spaces passes.
     */
    fun Send(view: View) {

        if (email!!.text.toString() == "") {

            alertbox("Message", "Enter the Email ID")

        } else if (subject!!.text.toString() == "") {

            alertbox("Message", "Enter the Subject")

        } else {
            doInBackground()
        }


    }

    /**
     * The inner fields are serialised to a string and wrapped under "JSONdata", so the body looks
     * like {"JSONdata":"{\"venid\":\"12\",\"subject\":\"Terms\",...}"}, an object whose single
     * value is encoded JSON text.
     */
    fun doInBackground() {

        try {
            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO) {

                    withContext(Dispatchers.Main) { loading.startLoading() }

                    val params = JSONObject()
                    params.put("venid", vendorid)
                    params.put("staffid", stafid)
                    params.put("emailid", email!!.text.toString())
                    params.put("ccmail", cctext!!.text.toString())
                    params.put("content", description!!.text.toString())//content
                    params.put("subject", subject!!.text.toString())
                    params.put("contractid", contractid)
                    // The "attchment" key is sent as "yes" on every request.
                    params.put("attchment", "yes")
                    params.put("documentnumber", documentnumber)
                    params.put("clientid", clientid)
                    val finalJson = JSONObject()
                    finalJson.put("JSONdata", params.toString())


                    val url = URL(EMPLOYEE_SERVICE_URI)
                    val urlConnection = url.openConnection() as HttpURLConnection
                    urlConnection.requestMethod = "POST"
                    urlConnection.doInput = true
                    urlConnection.doOutput = true
                    urlConnection.setRequestProperty("Content-type", "application/json")
                    // The session token is sent as a bearer credential; if the session never
                    // loaded, it is still null here and is concatenated as the text "null".
                    urlConnection.setRequestProperty("Authorization","bearer "+token)
                    val printout = DataOutputStream(urlConnection.outputStream)
                    printout.write(finalJson.toString().toByteArray(Charsets.UTF_8))
                    Log.e("TAG", "The Value od Post is=$finalJson")
                    // Reading responseCode forces the request to complete; for HTTP error
                    // statuses, inputStream throws an IOException, which the outer catch handles.
                    Log.w("Testing", "responsecode= " + urlConnection.responseCode)
                    // Lines are joined with no separator, which is harmless for JSON text.
                    val responseStrBuilder = Scanner(urlConnection.inputStream)
                    var reponsse = ""
                    while (responseStrBuilder.hasNextLine()) {
                        val s = responseStrBuilder.nextLine()
                        reponsse += s
                    }

                    try {
                        val jsonres3 = JSONObject(reponsse)
                        Log.w("Testing", "URL Responce1=$jsonres3")
                        // The value under METHODNAME is JSON text, so JSONTokener decides its
                        // type; only an object updates status, and an array leaves status as it
                        // was.
                        val ts = jsonres3.getString(METHODNAME)
                        val json = JSONTokener(ts).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(ts)

                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {

                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                    }


                    // Switches to the main thread because onPostExecute shows a Toast and starts
                    // an activity.
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) { loading.stopLoading() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }


    }

    fun onPostExecute() {

        loading.stopLoading()
        // Any status other than "success" only hides the loader, with no message shown.
        if (status == "success") {
            Toast.makeText(applicationContext, " Send Mail success.", Toast.LENGTH_SHORT).show()

            val intent = Intent(this, contracts::class.java)
            startActivity(intent)

            finish()
        }
    }


    /**
     * The OK button just dismisses the dialog, and because it is cancelable, Back also dismisses
     * it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this@sendemail)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialogInterface, i ->
                // do nothing
            }
            .show()
    }

    /***screen name*** */
    override fun onResume() {
        super.onResume()
        // Logs under the companion TAG, which is "Inquiry".
        Log.i(TAG, "Setting screen name: $name")

    }

    companion object {


        private val TAG = "Inquiry"
    }


}
