/*
 * Collects a feedback form (name, email address, phone, message) and posts it as JSON to the
 * feedback service at the configured domain. onCreate shows the loading dialog and reads the
 * stored session values (key, token, vendor id, client id, theme color) from a flow on the IO
 * dispatcher. It then hides the dialog and applies the theme on the main thread. submit checks
 * connectivity, save copies and validates the fields, and doInBackground builds and sends the
 * request, storing the reply's status in a shared field that onPostExecute reads on the main
 * thread to pick the result message.
 */
package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect

import org.json.JSONObject

class Suggestions : FragmentActivity() {

    private val name = "Suggestions Screen"
    var URL = globalclass.domainURL
    /**
     * Built once, when the activity is constructed, from URL, so reassigning URL later does not
     * change the endpoint.
     */
    internal val EMPLOYEE_SERVICE_URI = "$URL/service/feedback"
    var status: String = ""
    /**
     * Created at construction, before onCreate runs; startLoading and stopLoading bracket both the
     * session read and the network call.
     */
    var loading = LoadingDialog(this)

    var session: UserSessionManager? = null
    var names: EditText? = null
    var addre: EditText? = null
    var phones: EditText? = null
    var feedback: EditText? = null
    /**
     * Snapshots of the four field texts taken by save; doInBackground reads these rather than the
     * EditTexts, so edits made after submitting do not change the request.
     */
    var name1: String?=null
    var addre1: String?=null
    var phones1: String?=null
    var feedback1: String?=null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var color: String?=null
    var clientid: String?=null
    var key: String?=null
    var token: String?=null
    var vendorid: String?=null

    var VERSION_NAME_APP: String? = null
    var APPLICATION_NAME: String? = null
    override protected fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.suggestions)
        var user: java.util.HashMap<String,String> = hashMapOf()
        loading.startLoading()
        session = UserSessionManager(applicationContext)
        names = findViewById(R.id.name) as EditText
        addre = findViewById(R.id.addre) as EditText
        phones = findViewById(R.id.phones) as EditText
        feedback = findViewById(R.id.feedback) as EditText
        rel = findViewById(R.id.rel) as RelativeLayout
        backcolor = findViewById(R.id.backcolor) as RelativeLayout
        // Fixed values sent as "version" and "appname" in every feedback request.
        VERSION_NAME_APP = "13.0"
        APPLICATION_NAME = "task.manager.app"
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Each emission from the session flow overwrites the credential fields, stops
                // loading and reapplies the theme; toString on a missing entry yields the text
                // "null", not a null value.
                session!!.getuserDetails().collect { it ->
                    user = it
                    key =  user.get(UserSessionManager.key.toString()).toString()
                    token = user.get(UserSessionManager.Token_ID.toString()).toString()
                    vendorid = user.get(UserSessionManager.KEY_ID.toString()).toString()
                    clientid = user.get(UserSessionManager.KEY_clientid.toString()).toString()
                    color = user.get(UserSessionManager.KEY_color.toString()).toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        backgroungcolor()
                    }
                }
            }
        }

    }

    /**
     * Maps color to a pair of drawables, one for rel and one for backcolor; for example "teal"
     * gives navigationteal and backgroundteal. Any other value, including "null", leaves both
     * backgrounds unchanged.
     */
    internal fun backgroungcolor() {
        if (color == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (color == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (color == "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (color == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if (color == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (color == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (color == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (color == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }

    }

    /**
     * Closes the screen; the View parameter is unused.
     */
    fun Back(v: View) {
        finish()
    }

    /**
     * Connectivity is checked before validation, so with no connection the user sees only the
     * connection message even if fields are empty.
     */
    fun submit(v: View) {
        if(loading.hasInternetConnection()){
            save()
        } else{

            alertbox("Message", "No internet Connection")
        }

    }

    private fun save() {
        name1 = names!!.text.toString()
        addre1 = addre!!.text.toString()
        phones1 = phones!!.text.toString()
        feedback1 = feedback!!.text.toString()

        // Fields are checked in a fixed order and only the first empty one is reported and
        // focused; a value of only spaces passes because the text is compared without trimming.
        if (names!!.text.toString() == "") {
            alertbox("Message", "Enter the Name")
            names!!.requestFocus()
        } else if (addre!!.text.toString() == "") {
            alertbox("Message", "Enter the Email Address")
            addre!!.requestFocus()
        } else if (phones!!.text.toString() == "") {
            alertbox("Message", "Enter the Phone Number")
            phones!!.requestFocus()
        } else if (feedback!!.text.toString() == "") {
            alertbox("Message", "Enter your Feedback")
            feedback!!.requestFocus()
        } else {
            // submit the feedback in the background
            doInBackground()
        }

    }

   fun doInBackground() {

       try{
           // The loading dialog is shown by switching to the main thread, since the rest of the
           // body runs on the IO dispatcher.
           GlobalScope.launch {
                withContext(Dispatchers.IO){
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    // Request body as the service receives it: vendor and client ids from the
                    // session, the four form values, and fixed platform, version and app name.
                    val json = JSONObject()
                    json.put("venid", vendorid)
                    json.put("clientid", clientid)
                    json.put("emailid", addre1)
                    json.put("name", name1)
                    json.put("phone", phones1)
                    json.put("message", feedback1)
                    json.put("platform", "android")
                    json.put("version", VERSION_NAME_APP)
                    json.put("appname", APPLICATION_NAME)

                   try {
                   val httpclass = httpclass()
                   // The session token and key are passed with the JSON string; the reply is
                   // turned into text and parsed as a JSON object, so a reply that is not JSON
                   // also lands in the catch below.
                   val resukt = httpclass.httpclass(this@Suggestions, json.toString(), token, key, EMPLOYEE_SERVICE_URI)
                       .toString()
                   println(resukt)
                   val result = JSONObject(resukt)
                   // getString throws if the reply has no "status" key; the status is then
                   // cleared and onPostExecute reports an error.
                   status = result.getString("status")
                   } catch (e: Exception) {
                       e.printStackTrace()
                       status = ""
                   }
                    // onPostExecute touches the dialog and shows an alert, so it is run on the
                    // main thread.
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                }
           }
        }  catch (e: Exception)
        {
            e.printStackTrace()
        }

    }

    /**
     * Only the exact status "success" counts as success; any other value, including the empty
     * string set on failure, shows the error alert.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            alertbox("Message", "Thankyou your feedback")
        } else {
            alertbox("Message", "Error!!!")
        }
    }

    /**
     * Cancelable dialog with a single OK button whose listener does nothing, so tapping it just
     * closes the dialog.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this).setMessage(mymessage).setTitle(title).setCancelable(true)
            .setNeutralButton(android.R.string.ok, DialogInterface.OnClickListener { dialog, which -> }).show()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on first creation.
        Log.i(TAG, "Setting screen name: $name")

    }

    companion object {
        private val TAG = "Suggestions"
    }

}
