/*
 * Signs a business or customer user in: it checks the typed credentials, gets a token, posts a
 * login request and routes on the returned status. The radio group sets which endpoint, request
 * shape and reply parser are used, and stores the choice under "loginuser". The login button
 * builds a form-encoded key and starts doSomeTaskAsync, which fills the many string fields from
 * the JSON reply on the IO dispatcher. onPostExecute then reads those same fields on the main
 * thread, so they are the only channel between the two steps. On success it writes the session,
 * opens MainActivity and closes this screen; other statuses show dialogs.
 */
package invoice.template

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import java.net.URLEncoder
import java.util.Locale

class Login : FragmentActivity() {
    var pd: ProgressDialog? = null
    var radioGroup: RadioGroup? = null
    var btnLogin: Button? = null
    var txtUsername: EditText? = null
    var txtPassword: EditText? = null
    var check: CheckBox? = null
    var checkBox2: CheckBox? = null
    var customer: RadioButton? = null
    var forpwd: TextView? = null
    var header: TextView? = null
    var logintxt: TextView? = null
    var sharedPreferences: SharedPreferences? = null
    private val name = "Login Screen"
    var json: JSONObject? = null
    var employee: JSONObject? = null
    /**
     * The endpoint below defaults to the business login URL, matching the defaults of loginuser
     * and login_key; the radio group swaps all three together.
     */
    var URL = globalclass.domainURL
    private var EMPLOYEE_SERVICE_URI = "$URL/service/crmlogin"
    var ven1 = ""
    var cli1 = ""
    var per1 = ""
    var stf1 = ""
    var stfss1 = ""
    var appcode = ""
    var clientid = ""
    var edit: SharedPreferences.Editor? = null
    var _package = ""
    var str1 = ""
    var str2 = ""
    var token = ""
    var token_expires_in = ""
    var key = ""
    var username = ""
    var password = ""
    var verification = ""
    /**
     * loginuser picks the request body and reply parser ("Customer" or anything else), while
     * login_key is sent as Type in the token key and passed to ForgetPassword.
     */
    var loginuser = "Business"
    var login_key = "vendor"
    var Appointment_settings = ""
    var settings = ""
    var color = ""
    var features = ""
    var currency = ""
    var date = ""
    var localcolor = ""
    var localfeatures = ""
    var localcurrency = ""
    var localdate = ""
    var Glfeatures = ""
    var packagetype = ""
    var expirydate = ""
    var colorfeatures = ""
    var firstname = ""
    var lastname = ""
    var interval = ""
    var localinterval = ""
    var holidays = ""
    var localholidays = ""
    var zonename = ""
    var zone = ""
    var localzone = ""
    var localzonename = ""
    var session: UserSessionManager? = null
    /**
     * Built at field init with the activity itself; it gives the internet check and the spinner
     * shown while a login request runs.
     */
    var loading = LoadingDialog(this)
    var App_Name = globalclass.APP_NAME

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login)
        header = findViewById<View>(R.id.textView) as TextView
        // Titles the screen from the build's app name; a name not matched here leaves the layout's
        // own text.
        if (App_Name == "invoicetemplate") {
            header!!.text = "Invoice Template"
        } else if (App_Name == "appointmentscheduler") {
            header!!.text = "Appointment Scheduler"
        } else if (App_Name == "crm") {
            header!!.text = "CRM Software App"
        } else if (App_Name == "projectmanagementsoftware") {
            header!!.text = "Project Management Software"
        } else if (App_Name == "taskmanager") {
            header!!.text = "Task Manager"
        } else if (App_Name == "timemanagement") {
            header!!.text = "Time Management"
        } else if (App_Name == "workscheduler") {
           header!!.text = "Work Scheduler"
        }
        session= UserSessionManager(applicationContext)
        forpwd = findViewById<View>(R.id.forgetpass) as TextView
        txtUsername = findViewById<View>(R.id.username) as EditText
        txtPassword = findViewById<View>(R.id.password) as EditText
        check = findViewById<View>(R.id.checkBox1) as CheckBox
        checkBox2 = findViewById<View>(R.id.checkBox2) as CheckBox

        radioGroup = findViewById<View>(R.id.radioselect) as RadioGroup

        customer = findViewById<View>(R.id.customer) as RadioButton

        logintxt = findViewById<View>(R.id.logintext) as TextView
        btnLogin = findViewById<View>(R.id.signin) as Button

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Pre-fills the username saved by a previous successful login when "remember" was checked;
        // an empty default leaves the field blank.
        val userNameFaxString = sharedPreferences!!.getString("p_name", "")
        txtUsername!!.setText(userNameFaxString)
        // Resets the stored login type to Business on each start, so it agrees with the business
        // defaults held in the fields before any radio choice.
        val editor = getSharedPreferences(REMOVENAME, Context.MODE_PRIVATE).edit()
        editor.putString("loginuser", "Business")
        editor.commit()

        // Only warns; the screen stays usable and a later attempt reports "no Internet" through
        // the token result.
        if (loading.hasInternetConnection() == false) {
            alertbox("Message", "No internet Connection")
        }

        // Checked shows the password as plain text, unchecked masks it again.
        checkBox2!!.setOnCheckedChangeListener(OnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                txtPassword!!.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                txtPassword!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        })

        forpwd!!.setOnClickListener {
            val forget_intent = Intent(this@Login, ForgetPassword::class.java)
            // Tells ForgetPassword whether the reset is for a "vendor" or a "customer" account.
            forget_intent.putExtra("login", login_key)
            startActivity(forget_intent)
        }

        btnLogin!!.setOnClickListener {

            username = txtUsername!!.getText().toString()
            password = txtPassword!!.getText().toString()
            // Only an exactly empty string is rejected; a username of spaces passes on to the
            // server.
            if (username.toString() == "") {
                alertbox("Message", "Enter the username")
                txtUsername!!.requestFocus()
            } else if (password.toString() == "") {
                alertbox("Message", "Enter the password")
                txtPassword!!.requestFocus()
            } else {

                // Both values are URL-encoded as UTF-8, so a username "a b@x" becomes "a+b%40x"
                // and cannot break the & separated pairs. The same key is later stored with the
                // token and handed to the payment screen.
                key = "EmailId=" + URLEncoder.encode(username, "UTF-8") + "&" + "Password=" + URLEncoder.encode(password, "UTF-8") + "&" + "Type=" + login_key



                // The spinner is stopped by onPostExecute, which runs on every path of the async
                // task, including a failed parse.
                loading.startLoading()
                doSomeTaskAsync()
            }
        }
        //radio button click event
        radioGroup!!.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {

                // Business login posts to crmlogin with Type=vendor.
                R.id.business -> {
                    logintxt!!.text = "You are in Business Login"
                    EMPLOYEE_SERVICE_URI = "$URL/service/crmlogin"
                    login_key = "vendor"
                    loginuser = "Business"
                    val businessEditor = getSharedPreferences(REMOVENAME, Context.MODE_PRIVATE).edit()
                    businessEditor.putString("loginuser", "Business")
                    businessEditor.commit()
                }

                // Customer login posts to customerlogin with Type=customer and expects a single
                // JSON object instead of an array.
                R.id.customer -> {
                    logintxt!!.text = "You are in Customer Login"
                    EMPLOYEE_SERVICE_URI = "$URL/customer/customerlogin"
                    login_key = "customer"
                    loginuser = "Customer"
                    val customerEditor = getSharedPreferences(REMOVENAME, Context.MODE_PRIVATE).edit()
                    customerEditor.putString("loginuser", "Customer")
                    customerEditor.commit()

                }
            }
        }

        // These four apps hide the customer option, so only business login is reachable there.
        if (App_Name == "projectmanagementsoftware") {
            customer!!.visibility = View.GONE
        } else if (App_Name == "workscheduler") {
            customer!!.visibility = View.GONE
        } else if (App_Name == "timemanagement") {
            customer!!.visibility = View.GONE
        } else if (App_Name == "taskmanager") {
            customer!!.visibility = View.GONE
        }
    }
    /**
     * The View parameter fits the handler signature Android uses for onClick set in XML; the
     * method ignores it.
     */
    fun signup(v:View){
        val sign=Intent(this@Login,Signup::class.java)
        startActivity(sign)
    }
    // Async task to login user

    private fun doSomeTaskAsync () {
        val handler = CoroutineExceptionHandler { _, exception ->
        }
        // Network work runs on the IO dispatcher; the switch back to Main afterwards is needed
        // because onPostExecute shows dialogs and starts activities.
        GlobalScope.launch (handler) {
            withContext(Dispatchers.IO) {
                try {
                    // token_expires_in is read from the same GetToken instance, so it must be read
                    // only after GetToken has returned.
                    val gt1 = GetToken()
                    token = gt1.GetToken(key).toString()
                    token_expires_in = gt1.token_expires_in


                    // For these two token values no login request is sent; str2 keeps its earlier
                    // value (initially empty), so onPostExecute shows "No internet" or falls
                    // through to its final branch.
                    if (token == "Invalid credentials" || token == "no Internet") {

                    } else  {
                        // Customers send "username", business users send "emailid" plus the app
                        // name; both mark the device as android.
                        val obj = JSONObject()
                        if (loginuser == "Customer") {
                            obj.put("username", username)
                            obj.put("password", password)
                            obj.put("devicetype", "android")
                        } else {
                            obj.put("emailid", username)
                            obj.put("password", password)
                            obj.put("appname", App_Name)
                            obj.put("devicetype", "android")
                        }

                        val th = httpclass()
                        val result = th.httpclass(this@Login,obj.toString(), token,key,EMPLOYEE_SERVICE_URI)
                        println(result)
                        if (loginuser == "Customer") {
                            // The customer reply is read as one object; staffsid and appcode are
                            // not part of it, so those fields are cleared.
                            val json = JSONObject(result)
                            str2 = json.getString("status")
                            ven1 = json.getString("venid")
                            stf1 = json.getString("staffid")
                            clientid = json.getString("clientid")
                            per1 = json.getString("permission")
                            cli1 = json.getString("clientid")
                            stfss1 = ""
                            appcode = ""
                        } else {

                            val jsonarray = JSONArray(result)
                            Log.w("TAG", "Json value :$jsonarray")
                            // Only the first element of the array is read; an empty array makes
                            // getJSONObject throw, which the catch below absorbs.
                            for (i in 0..0) {
                                val json = jsonarray.getJSONObject(i)
                                str2 = json.getString("status")
                                if (json.has("verification")) {
                                    verification = json.getString("verification")
                                }
                                ven1 = json.getString("venid")
                                stf1 = json.getString("staffid")
                                per1 = json.getString("permission")
                                cli1 = json.getString("clientid")
                                stfss1 = json.getString("staffsid")
                                appcode = json.getString("appcode")
                                clientid = json.getString("clientid")
                                // packagetype is read here only for non-success statuses, since it
                                // decides whether an expired account may still sign in.
                                if (str2 != "success") {
                                    _package = json.getString("packagetype")
                                }

                                // && binds tighter than ||, so this is success, or expired on the
                                // free package; "expired" with "business" skips the block.
                                if (str2 == "success" || str2 == "expired" && _package == "free") {
                                    if (loginuser != "Customer") {
                                        interval = json.getString("interval").toString()
                                        localinterval = json.getString("localinterval").toString()
                                        holidays = json.getString("holidays").toString()
                                        localholidays = json.getString("localholidays").toString()
                                    }
                                    settings = json.getString("settings").toString()
                                    // With Global settings the shared color is used; otherwise the
                                    // local color is used and the local feature list is kept as
                                    // well. Newlines are stripped from feature lists.
                                    if (settings == "Global") {
                                        color = json.getString("color").toString().lowercase(Locale.getDefault())
                                        features = json.getString("features").toString().replace("\n", "")
                                    } else {
                                        color = json.getString("localcolor").toString().lowercase(Locale.getDefault())
                                        features = json.getString("features").toString().replace("\n", "")
                                        localfeatures = json.getString("localfeatures").toString().replace("\n", "")
                                    }

                                    // Keeps the feature list with its newlines, unlike features
                                    // above.
                                    Glfeatures = json.getString("features").toString()
                                    currency = json.getString("currency").toString()
                                    date = json.getString("date").toString()
                                    localcurrency = json.getString("localcurrency").toString()
                                    localdate = json.getString("localdate").toString()

                                    firstname = json.getString("firstname").toString()
                                    lastname = json.getString("lastname").toString()
                                    zonename = json.getString("zonename").toString()
                                    zone = json.getString("zone").toString()
                                    localzonename = json.getString("localzonename").toString()
                                    localzone = json.getString("localzone").toString()
                                    // Eight values joined by "|" in a fixed order, for example
                                    // "h|lh|30|15|z|lz|+1|+2"; readers of this string rely on that
                                    // order.
                                    Appointment_settings = "$holidays|$localholidays|$interval|$localinterval|$zonename|$localzonename|$zone|$localzone"



                                    colorfeatures = json.getString("colorfeatures").toString().replace("\n", "")
                                    packagetype = json.getString("packagetype").toString()
                                    expirydate = json.getString("expirydate").toString()
                                }

                            }
                        }
                    }

                } catch (e: Exception) {
                   e.printStackTrace()

                }
                // Runs after the try block whether or not it threw, so the spinner always stops
                // and a message always follows.
                withContext(Dispatchers.Main){
                    onPostExecute()
                }
            }
        }
    }

   /**
    * Checks run in a set order: no internet, then an unverified account, then the status. A
    * verification of "0" blocks login even when the status is success.
    */
   internal  suspend fun onPostExecute () {


        loading.stopLoading()
        if (token == "no Internet") {
            alertbox("Message", "No internet")
            return
        }
        if (verification == "0") {
            alertbox("Account is not verified!", "Please check your E-Mail.\nYour account verification is pending!")
            return
        }
        if (str2 == "success" || str2 == "expired" && _package == "free") {
            if (loginuser != "Customer") {
                // Only business users get the color, feature, currency, date, zone and package
                // session, because only their reply carries those values.
                session!!.UserappcolorSession(settings,colorfeatures,currency, date,localcurrency,localdate,localfeatures ,Glfeatures, Appointment_settings, color ,firstname,lastname,packagetype ,expirydate )

            }
            // The session gets the ids, the credentials and the login type, then the token with
            // its key and expiry.
            session!!.createUserLoginSession(ven1, stf1, per1, cli1, stfss1,username ,password, appcode,clientid,loginuser)
            session!!.TokenId(token,key,token_expires_in)
            val bookAppointmentIntent = Intent(applicationContext, MainActivity::class.java)
            if (loginuser != "Customer") {
                // The Goback extra is added only for business users.
                bookAppointmentIntent.putExtra("Goback", "true")
            }
            // CLEAR_TOP with NEW_TASK opens MainActivity on top of any existing copy, and finish()
            // removes the login screen from the back stack.
            bookAppointmentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            bookAppointmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(bookAppointmentIntent)
            finish()


            // This still runs after finish(), since finish() does not return early; it saves or
            // clears the username that onCreate pre-fills.
            if (check!!.isChecked) {
                val editor = sharedPreferences!!.edit()
                editor.putString("p_name", txtUsername!!.getText().toString())
                editor.commit()
            } else {
                val editor = sharedPreferences!!.edit()
                editor.putString("p_name", "")
                editor.commit()
            }


        }

        else if (str2 == "expired" && _package != "free") {
            // Expired on a paid package leads to the payment screen through alertboxnew.
            alertboxnew("Your account has been EXPIRED", "If you want to use this feature. \nplease upgrade to BUSINESS or ENTERPRISE package")
        }
        else if (str2 == "pending") {
            // A pending payment uses the same payment dialog, with "Pay Now" as its message.
            alertboxnew("Your Payment is Pending", "Pay Now")
        }
        else if (str2 == "notenabled") {
            alertbox("Message", "Please check your E-Mail to activate your account for this App.")
        } else {
            // Any other status, including an empty one left by a failed request, is shown as wrong
            // credentials.
            alertbox("Message", "Username/Password is incorrect")
        }
    }



    /**
     * A dismissible message whose OK button only closes it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this).setMessage(mymessage).setTitle(title).setCancelable(true).setNeutralButton(android.R.string.ok) { _, _ -> }.show()
    }
    /**
     * Cannot be dismissed by back or an outside tap; OK opens Select_payment with the package,
     * vendor id, token key and the origin "login", then closes this screen.
     */
    protected fun alertboxnew(title: String, mymessage: String) {
        AlertDialog.Builder(this).setMessage(mymessage).setTitle(title).setCancelable(false).setNeutralButton(android.R.string.ok) { _, _ ->
                val payment_intent = Intent(this@Login, Select_payment::class.java)
                payment_intent.putExtra("package", _package)
                payment_intent.putExtra("venid", ven1)
                payment_intent.putExtra("from", "login")
                payment_intent.putExtra("token_key", key)
                startActivity(payment_intent)
                finish()
            }.show()
    }
    override fun onResume() {
        super.onResume()
        // Logs the screen name each time the screen comes to the front.
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        /**
         * Name of the preferences file that holds the chosen login type under "loginuser".
         */
        const val REMOVENAME = "MyPref"
        private const val TAG = "Login"
    }
}
