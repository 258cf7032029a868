/*
 * Shows a password-reset screen that takes a username or email and POSTs it as a form-encoded body
 * to one of two reset endpoints, chosen by the "login" intent extra. onCreate picks the endpoint
 * and wires the buttons. A valid click builds key, shows the loading dialog and calls
 * doSomeTaskAsync. That method does the network call on the IO dispatcher, stores the reply's
 * "status" in str2, then runs onPostExecute on the main thread, which reads str2 to choose the
 * message. The fields key and str2 carry data between the click handler, the background work and
 * the result step.
 */
package invoice.template

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.Scanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONTokener

class ForgetPassword : FragmentActivity() {
    var request: TextView? = null
    var cancel: TextView? = null
    var names: EditText? = null

    /**
     * Assigned in onCreate before any listener is set, so it is always initialised by the time
     * doSomeTaskAsync reads it.
     */
    lateinit var EMPLOYEE_SERVICE_URI: String
    var key: String? = null
    var emailid: String? = null
    var login: String? = null
    private val name = "Forgetpwd Screen"
    /**
     * Holds the status from a parsed reply. It starts empty and keeps an earlier request's value
     * until a new JSON object reply overwrites it.
     */
    var str2: String = ""
    var URL: String = globalclass.domainURL
    /**
     * Started in the request click handler and stopped either in onPostExecute or in the catch
     * blocks of doSomeTaskAsync.
     */
    var loading: LoadingDialog = LoadingDialog(this)


    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forgetpassword)
        login = intent.getStringExtra("login")
        // Only the exact extra "vendor" selects the service endpoint. Any other value, including a
        // missing extra (null), selects the customer endpoint.
        if (login == "vendor") {

            EMPLOYEE_SERVICE_URI = "$URL/service/forgetpassword"
        }  else {

            EMPLOYEE_SERVICE_URI = "$URL/customer/customerforgetpass"
        }
        names = findViewById<View>(R.id.email) as EditText
        request = findViewById<View>(R.id.request) as TextView
        cancel = findViewById<View>(R.id.cancel) as TextView
        cancel!!.setOnClickListener { finish() }
        request!!.setOnClickListener {
            emailid = names!!.getText().toString()

            // Only the empty string is rejected, so input made of spaces alone still goes to the
            // server.
            if (emailid == "") {
                alertbox("Message", "Enter the username")
                names!!.requestFocus()

            } else {
                key = "EmailId=" + URLEncoder.encode(emailid, "UTF-8")
                loading.startLoading()
                // The loading dialog is shown before the coroutine starts, so it stays visible for
                // the whole request.
                doSomeTaskAsync()

            }
        }
    }





    fun back(v: View) {
        this.finish()
    }


    fun doSomeTaskAsync() {
        // The block starts on the main thread and moves to Dispatchers.IO only for the blocking
        // network work.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Run some task
                withContext(Dispatchers.IO) {
                    val obj = java.net.URL(EMPLOYEE_SERVICE_URI)
                    val con = obj.openConnection() as HttpURLConnection
                    con.requestMethod = "POST"
                    con.doInput = true
                    con.doOutput = true
                    con.setRequestProperty("Accept", "application/x-www-form-urlencoded")
                    con.setRequestProperty("Content-type", "application/x-www-form-urlencoded")
                    val os = con.getOutputStream()
                    val writer = DataOutputStream(os)
                    // writeBytes keeps only the low byte of each char. key is URL-encoded ASCII,
                    // so no data is lost.
                    writer.writeBytes(key)
                    // getResponseCode sends the request. For an error status, the following
                    // getInputStream throws, the generic catch stops loading, and no dialog
                    // appears.
                    Log.w("Testing", "responsecode= " + con.getResponseCode())
                    val `is` = con.getInputStream()
                    var str = ""
                    val scanner = Scanner(`is`)
                    // Lines are joined with no separator, which is enough for JSON parsing.
                    while (scanner.hasNextLine())
                        str += scanner.nextLine()
                    // nextValue checks that the top-level value is an object. An array or a bare
                    // value leaves str2 unchanged. A missing "status" key makes getString throw,
                    // which ends in the generic catch.
                    val jr1 = JSONTokener(str).nextValue()
                    if (jr1 is JSONObject) {
                        val jObj = JSONObject(str)
                        str2 = jObj.getString("status")
                        Log.w("Testing", "Values1=$jObj")
                    }
                }
                // update the UI (this is executed on UI thread)
                withContext(Dispatchers.Main) {
                    // Runs only after the IO block finishes without throwing.
                    onPostExecute()
                }
            } catch (e: UnknownHostException) {
                // An unknown host, such as having no network, only closes the loading dialog and
                // shows no message.
                loading.stopLoading()

            } catch (e: Exception) {
                loading.stopLoading()
                e.printStackTrace()
            }
        }
    }


    fun onPostExecute() {
        loading.stopLoading(); // dissmiss the progress loading
        // "success" gives the sent message and "data missing" gives the retry message. Every other
        // status, including "Failed" and the empty initial value, gives the invalid-username
        // message.
        if (str2 == "success") {
            alertbox("Message", "Your username and password have been send to your Emailid")
        }  else if (str2 == "data missing") {
            alertbox("Message", "unable to connect. Please try again")
        }else if (str2 == "Failed") {
            alertbox("Message", "Enter the valid username")
        }else{
            alertbox("Message", "Enter the valid username")
        }
    }


    /**
     * The OK button has an empty listener, so it only dismisses the dialog. setCancelable(true)
     * lets back or an outside tap dismiss it too.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, whichButton -> }
            .show()
    }


    protected override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")


    }
    companion object {
        private val TAG = "ForgetPassword"
    }

}
