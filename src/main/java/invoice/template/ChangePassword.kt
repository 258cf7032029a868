/*
 * Runs a change-password screen for a logged-in user. onCreate collects the stored session details
 * on an IO coroutine into the string fields, then on the main thread shows the user name, switches
 * the endpoint for Customer logins and applies the colour theme. The Update click checks the three
 * inputs locally. Only if every check passes does doInBackground post a JSON body through
 * httpclass and keep the returned status in str2. onPostExecute then turns that status into a
 * toast and logout, or a dialog, so the request relies on the session fields having been filled
 * first.
 */
package invoice.template

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangePassword : FragmentActivity() {
    var clientid: String?=null
    var color: String?=null
    var names: TextView?=null
    var username: String?=null
    var rel: RelativeLayout?=null
    var backcolor: RelativeLayout?=null
    var oldpass: EditText?=null
    var newpass: EditText?=null
    var repass: EditText?=null
    var update: TextView?=null
    var oldpass1: String?=null
    var newpass1: String?=null
    var repass1: String?=null
    /**
     * Created in init, so it exists before onCreate, which shows it at once and hides it when
     * session details arrive.
     */
    var loading: LoadingDialog
    var URL: String
    /**
     * Starts as the staff endpoint and is replaced by the customer endpoint in onCreate when
     * loginuser is "Customer"; doInBackground posts to whichever value it holds when the button is
     * pressed.
     */
    var EMPLOYEE_SERVICE_URI: String
    var session: UserSessionManager?=null
    var key: String?=null
    var vendorid: String?=null
    var loginuser: String?=null
    var token: String?=null
    /**
     * Holds the "status" string from the server reply, or null if the request or parsing threw;
     * onPostExecute reads it to choose the message.
     */
    var str2: String?=null
    /**
     * Stored current password from the session, used both to check the typed old password and as
     * the "Password" field of the request.
     */
    var password: String?=null
    var stafid: String?=null

    /**
     * Runs during construction, so the URL is read from globalclass.domainURL before any lifecycle
     * callback.
     */
    init {
        URL = globalclass.domainURL

        EMPLOYEE_SERVICE_URI = "$URL/service/changepassword"
        loading = LoadingDialog(this@ChangePassword)
    }
    

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.changepassword)
        var has: HashMap<String, String> = HashMap()
        loading!!.startLoading()
        session = UserSessionManager(
            applicationContext
        )
        names = findViewById(R.id.sign)
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        oldpass = findViewById(R.id.oldpass)
        newpass = findViewById(R.id.newpass)
        repass = findViewById(R.id.repass)
        update = findViewById(R.id.update)

        // Every emission of the session flow overwrites the fields and reapplies the theme, so
        // later session changes are reflected while the activity is started.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
            session!!.getuserDetails().collect { value ->
                    has = value

            // A key absent from the map gives null, and null.toString() yields the text "null", so
            // such fields never stay Kotlin null; a "null" colour matches no branch in
            // backgroungcolor.
            key = has!![UserSessionManager.key.toString()].toString()
            loginuser = has!![UserSessionManager.KEY_loginuser.toString()].toString()
            token = has!![UserSessionManager.Token_ID.toString()].toString()
            clientid = has!![UserSessionManager.KEY_clientid.toString()].toString()
            color = has!![UserSessionManager.KEY_color.toString()].toString()
            username = has!![UserSessionManager.KEY_NAME.toString()].toString()
            password = has!![UserSessionManager.KEY_pass.toString()].toString()
            vendorid = has!![UserSessionManager.KEY_ID.toString()].toString()
            stafid = has!![UserSessionManager.KEY_sno.toString()].toString()
            loading!!.stopLoading()
                    // View updates and the endpoint switch must run on the main thread, hence the
                    // switch back from IO.
                    withContext(Dispatchers.Main){
                names!!.text = username

                if (loginuser == "Customer") {

                    EMPLOYEE_SERVICE_URI = "$URL/customer/customerpassword"
                }
                backgroungcolor()

            }
        }}}

        // The checks run in order and stop at the first failure, showing a dialog and focusing the
        // field to fix. For example, old "abc", new "abcd", confirm "xyz" reports the 4-character
        // length error, not the mismatch.
        update!!.setOnClickListener {
            oldpass1 = oldpass!!.text.toString()
            newpass1= newpass!!.text.toString()
            repass1= repass!!.text.toString()
            if (oldpass1 == "") {
                alertbox("Message", "Enter your old password")
                oldpass!!.requestFocus()
            } else if (newpass1 == "") {
                alertbox("Message", "Enter your new password")
                newpass!!.requestFocus()
            } else if (repass1 == "") {
                alertbox("Message", "Enter your confirm password")
                repass!!.requestFocus()
            } else if (
                    newpass1.toString().length < 5
            ) {
                alertbox("Message", "Password atleast 5 character")
                newpass!!.requestFocus()
            } else if (
                    newpass1.toString().length > 15
            ) {
                alertbox("Message", "Password must be within 15 character")
                newpass!!.requestFocus()
            } else if (newpass1 != repass1) {
                alertbox("Message", "Confirm and new passwords are mismatch")
                newpass!!.requestFocus()
            } else if (oldpass1 != password) {
                alertbox("Message", "Enter your correct old password")
                oldpass!!.requestFocus()
            } else {
                doInBackground()
            }
        }
    }

    //background color //////////
    fun backgroungcolor() {
        if (color == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationblue,
                null
            )
        } else if (color == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationorange,
                null
            )
        } else if (color == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen,
                null
            )
        } else if (color == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationteal,
                null
            )
        }


        //background color ///////
        if (color == "blue") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundblue,
                    null
                ) //blue
        } else if (color == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundorange,
                    null
                ) //orange
        } else if (color == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundgreen,
                    null
                ) //green
        } else if (color == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundteal,
                    null
                ) //teal
        }
    }

    ///////////image  icon back////////////
    fun Back(v: View?) {
        finish()
    }

    //////////  update password////////////////
    fun doInBackground() {
        try {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                withContext(Dispatchers.Main){
            loading!!.startLoading()}
                val json = JSONObject()
                json.put("Newpassword", newpass1)
                json.put("Username", username)
                json.put("Password", password)
                json.put("venid", vendorid)
                json.put("clientid", clientid)
                json.put("staffid", stafid)
                // Any failure in the call, in JSON parsing or from a missing "status" key is
                // caught here and clears str2, which onPostExecute reports as "Unable to Connect".
                try {
                val serviceHandler = httpclass()

                val json1 = serviceHandler.httpclass(
                    this@ChangePassword,
                    json.toString(),
                    token,
                    key,
                    EMPLOYEE_SERVICE_URI
                )
                System.out.println(json1)
                val jsonObj = JSONObject(json1)
                // getString throws when the reply has no "status", which lands in the catch below.
                str2 = jsonObj.getString("status")
                Log.w("Testing", "Values1=$jsonObj")
                } catch (e: Exception) {
                    e.printStackTrace()
                    str2 = null
                }

                           withContext(Dispatchers.Main){
                          onPostExecute()
                           }
                }
            }
        } catch (e: Exception) {
            loading!!.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Must run on the main thread because it hides the loader and shows a toast or dialog. The
     * status strings are matched exactly and case-sensitively, so "Success" or "failed" fall to
     * the final branch.
     */
    fun onPostExecute() {
        loading!!.stopLoading()
        if (str2 == "success") {
            Toast.makeText(
                applicationContext, "Change password Success",
                Toast.LENGTH_SHORT
            ).show()
            // After a successful change the session is logged out through UserSessionManager, so
            // the user must sign in again with the new password.
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    session!!.logoutUser()
                }
            }
        } else if (str2 == "data missing") {
            alertbox("Message", "unable to connect. Please try again")
        } else if (str2 == "Failed") {
            alertbox("Message", "Enter the correct password")
        } else if (str2 == "error") {
            alertbox("Message", "error")
        } else {
            alertbox("Message", "Unable to Connect")
        }
    }

    //////////// ALERT BOX/////////////
    protected fun alertbox(title: String, mymessage: String) {
        // Shows a cancellable dialog whose OK button only closes it. The validation and result
        // branches all report through it.
        AlertDialog.Builder(this@ChangePassword)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(
                android.R.string.ok
            ) { _, _ -> }
            .show()
    }

    private val name = "changepassword Screen"
    /**
     * Logs the screen name under TAG each time the activity resumes.
     */
    protected override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        /**
         * Resolves to the simple class name, "ChangePassword".
         */
        private val TAG: String = ChangePassword::class.java.simpleName
    }
}
