/*
 * First signup step: it collects an email and a password, checks them on the device, and then
 * posts only the email to a registration-check endpoint on a background coroutine. The key and
 * status fields carry data along the path continues, then doInBackground, then onPostExecute. On a
 * "success" status, Signup_step2 starts with both values, and this screen finishes.
 */
package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Scanner
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONTokener

class Signup : FragmentActivity() {

    companion object {
        private const val TAG = "Signup"
    }

    private val name = "Signup step 1 Screen"
    var email: EditText? = null
    var key: String? = null
    var password: EditText? = null
    var checkBox2: CheckBox? = null
    var URL = globalclass.domainURL
    /**
     * Built once when the activity is constructed, so a later change to URL does not change this
     * endpoint.
     */
    private val EMPLOYEE_SERVICE_URI = "$URL/service/crmcheckregistration"
    /**
     * Stays empty unless a JSON object response arrives, and empty falls to the generic error. The
     * value is kept between attempts.
     */
    var status = ""

    var loading = LoadingDialog(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signup)
        email = findViewById<View>(R.id.email) as EditText
        password = findViewById<View>(R.id.password) as EditText
        checkBox2 = findViewById<View>(R.id.checkBox2) as CheckBox
        // Checked shows the password as plain text; unchecked masks it again.
        checkBox2!!.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            if (!isChecked) {
                password!!.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                password!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        })
    }

    fun emailValidator(email: String): Boolean {
        val EMAIL_ADDRESS_PATTERN =
            Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})\$")
        val pattern = EMAIL_ADDRESS_PATTERN
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    fun continues(view: View?) {
        // Checks run in order and only the first failure is shown. With email "x" and password
        // "abc", the user sees the minimum-length message before any format message.
        if (email!!.text.toString() == "") {
            alertbox("Message", "Enter the EmailId")
        } else if (password!!.text.toString() == "") {
            alertbox("Message", "Enter the password")
        } else if (password!!.text.toString().length < 6) {
            alertbox("Message", "Enter Minimum 6 digit Password")
        } else if (!emailValidator(email!!.text.toString())) {
            alertbox("Message", "Enter the valid Email Id")
        } else {
            // The form body holds only the email, written as typed; the password is only passed on
            // to the next step.
            key = "emailid=" + email!!.text
            doInBackground()
        }
    }

    fun doInBackground() {
        GlobalScope.launch { // launch new coroutine in background and continue
            try {
                withContext(Dispatchers.IO) {
                    // The loading dialog must be shown and hidden on the main thread, so each call
                    // switches back from IO.
                    withContext(Dispatchers.Main) { loading.startLoading() }

                    val url = URL(EMPLOYEE_SERVICE_URI)
                    val conn = url.openConnection() as HttpURLConnection
                    conn.requestMethod = "POST"
                    conn.doInput = true
                    conn.doOutput = true
                    conn.setRequestProperty("Accept", "application/x-www-form-urlencoded")
                    conn.setRequestProperty(
                        "Content-type",
                        "application/x-www-form-urlencoded"
                    )
                    val out = DataOutputStream(conn.outputStream)
                    out.writeBytes(key)
                    // Reading responseCode makes the connection send the request and wait for the
                    // reply.
                    Log.w("Testing", "responsecode= " + conn.responseCode)
                    val scanner = Scanner(conn.inputStream)
                    var response = ""
                    while (scanner.hasNextLine()) {
                        // Lines are joined with no separator, which is harmless for JSON.
                        response += scanner.nextLine()
                    }
                    // Used only to test the top-level type, so an array or plain string reply
                    // leaves status unchanged.
                    val json = JSONTokener(response).nextValue()

                    if (json is JSONObject) {
                        val jsonObject = JSONObject(response)
                        status = jsonObject.getString("status")
                        Log.w("Testing", "Values1=$jsonObject")
                    }
                    // Reached only when the whole exchange succeeds; on any exception the dialog
                    // is just hidden and no message appears.
                    withContext(Dispatchers.Main) { onPostExecute() }

                }
            } catch (e: UnknownHostException) {
                withContext(Dispatchers.Main) { loading.stopLoading() }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) { loading.stopLoading() }
            }
        }
    }

    fun onPostExecute() {
        loading.stopLoading()
        // Exact string matches against the server's status text.
        if (status == "success") {
            val intent = Intent(this, Signup_step2::class.java)
            intent.putExtra("email", email!!.text.toString())
            intent.putExtra("password", password!!.text.toString())
            startActivity(intent)
            // Finishing removes this screen, so going back from step two does not return here.
            finish()
        } else if (status == "emailid already exists") {
            alertbox("Message", "Your Emailid already exists")
        } else {
            alertbox("Message", "Something went wrong. Try again later.")
        }
    }

    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { _, _ -> }).show()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name on every resume.
        Log.i(TAG, "Setting screen name: $name")
    }
}
