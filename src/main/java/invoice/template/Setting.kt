/*
 * An Android settings screen that lets the user pick a Global or Local setting. It also opens
 * related screens and themes its views from the values kept in the user session. onCreate first
 * reads the session on an IO coroutine, then on the main thread restores the saved choice, applies
 * the color and shows or hides the payment and upgrade buttons. Ticking either checkbox picks an
 * endpoint and calls doInBackground, which posts the choice and passes the parsed status to
 * onPostExecute. onPostExecute goes back to MainActivity on "success" and shows an alert
 * otherwise. A tap only sends the right ids once the session read has filled the fields.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONTokener

class Setting : FragmentActivity() {
    private val name = "SettingMain Screen"
    var str: JSONObject? = null
    /**
     * Base address that the endpoint paths chosen in the checkbox listeners are appended to.
     */
    var URL: String = globalclass.domainURL
    /**
     * Set by whichever checkbox was ticked last and read by doInBackground as the request target.
     */
    var EMPLOYEE_SERVICE_URI: String? = null
    private var METHODNAME: String? = null
    /**
     * Filled from the "status" field of the last parsed response and tested by onPostExecute; it
     * is never reset between requests.
     */
    var status: String = ""
    var clientid: String? = null
    var stafid: String? = null
    var vendorid: String? = null
    var key: String? = null
    var token: String? = null
    var sett: String? = null
    var color: String? = null

    var loginuser: String? = null

    /**
     * Either "Global" or "Local", set by the checkbox listeners and sent in the request body.
     */
    var settings: String = ""

    var chglobal: CheckBox? = null
    var chlocal: CheckBox? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var session: UserSessionManager? = null
    var accoun: Button? = null
    var globalsetting: Button? = null
    var localsetting: Button? = null
    var upgrade: Button? = null
    var payrec: Button? = null

    var App_Name: String = globalclass.APP_NAME

    var loading: LoadingDialog = LoadingDialog(this)
    var packagetype: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting)
        var user: HashMap<String, String>? = null
        chglobal = findViewById(R.id.chglobal) as CheckBox
        chlocal = findViewById(R.id.chlocal) as CheckBox
        rel = findViewById(R.id.rel) as RelativeLayout
        backcolor = findViewById(R.id.backcolor) as RelativeLayout
        upgrade = findViewById(R.id.upgrade) as Button
        // The two checkboxes act as a pair: ticking one unticks the other and sends the new
        // choice. A tap that leaves the box unchecked does nothing, so both boxes can end up
        // unticked without any request being sent.
        chlocal!!.setOnClickListener {

            if (chlocal!!.isChecked()) {
                chglobal!!.setChecked(false)
                settings = "Local"
                // loginuser stays null until the session read below fills it, so a tap before then
                // takes the staff branch.
                if (loginuser == "Customer") {
                    EMPLOYEE_SERVICE_URI = URL + "/customer/customerpreferences"
                    METHODNAME = "customerpreferencesResult"
                } else {
                    EMPLOYEE_SERVICE_URI = URL + "/service/preferences"
                    METHODNAME = "preferencesResult"
                }
                doInBackground()

            }
        }
        chglobal!!.setOnClickListener {
            if (chglobal!!.isChecked()) {

                chlocal!!.setChecked(false)
                settings = "Global"
                if (loginuser == "Customer") {
                    EMPLOYEE_SERVICE_URI = URL + "/customer/customerpreferences"
                    METHODNAME = "customerpreferencesResult"
                } else {
                    EMPLOYEE_SERVICE_URI = URL + "/service/preferences"
                    METHODNAME = "preferencesResult"
                }
                doInBackground()

            }
        }
        accoun = findViewById(R.id.account) as Button
        accoun!!.setOnClickListener {
            val intent = Intent(this@Setting, Settinglist::class.java)
            startActivity(intent)
        }

        globalsetting = findViewById(R.id.globalsetting) as Button
        globalsetting!!.setOnClickListener {
            val intent = Intent(this@Setting, Select_settings::class.java)
            intent.putExtra("setting", "Global")
            startActivity(intent)
        }
        localsetting = findViewById(R.id.localsetting) as Button
        localsetting!!.setOnClickListener {
            val intent = Intent(this@Setting, Select_settings::class.java)
            intent.putExtra("setting", "Local")
            startActivity(intent)
        }
        payrec = findViewById(R.id.payrec) as Button
        payrec!!.setOnClickListener {
            val intent = Intent(this@Setting, Payment_integration::class.java)
            startActivity(intent)
        }
        // Passes the package type, vendor id, token key and the fixed origin "login" on to the
        // payment screen.
        upgrade!!.setOnClickListener {
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    val intent = Intent(this@Setting, Select_payment::class.java)
                    intent.putExtra("package", packagetype)
                    intent.putExtra("venid", vendorid)
                    intent.putExtra("from", "login")
                    intent.putExtra("token_key", key)
                    startActivity(intent)
                }
            }

        }
            val applicationContext: Context = getApplicationContext()
            session = UserSessionManager(
                    applicationContext)
            // The loading dialog covers the screen until the first session value arrives.
            loading.startLoading()

            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    // collect runs its block for every value the session flow emits, so each
                    // emission reassigns all the fields and repeats the UI setup. Calling toString
                    // on a missing map entry gives the text "null", not a null reference. For
                    // example, a session without KEY_SETTINGS leaves sett as "null", so neither
                    // checkbox is ticked.
                    session!!.getuserDetails().collect {
                        user = it
                        stafid = user?.get(UserSessionManager.KEY_stfssid.toString()).toString()
                        clientid = user?.get(UserSessionManager.KEY_clientid.toString()).toString()
                        vendorid = user?.get(UserSessionManager.KEY_ID.toString()).toString()
                        packagetype = user?.get(UserSessionManager.KEY_packagetype.toString()).toString()
                        key = user?.get(UserSessionManager.key.toString()).toString()
                        token = user?.get(UserSessionManager.Token_ID.toString()).toString()
                        loginuser = user?.get(UserSessionManager.KEY_loginuser.toString()).toString()
                        sett = user?.get(UserSessionManager.KEY_SETTINGS.toString()).toString()
                        color = user?.get(UserSessionManager.KEY_color.toString()).toString()
                        loading.stopLoading()
                        withContext(Dispatchers.Main) {
                            // setChecked changes the box without calling its click listener, so
                            // restoring the saved choice here sends no request.
                            if (sett.equals("Global")) {
                                chglobal!!.setChecked(true)
                            } else if (sett.equals("Local")) {
                                chlocal!!.setChecked(true)
                            }
                            backgroungcolor()
                            // Only the app names listed here change payrec. crm, invoicetemplate
                            // and invoicetemplategenerator show it, and the other four listed
                            // names hide it. Any other name leaves the visibility set in the
                            // layout.
                            if(App_Name.equals("crm")){
                                payrec!!.visibility = View.VISIBLE

                            }else if(App_Name.equals("appointmentscheduler")){
                                payrec!!.visibility = View.GONE

                            }else if(App_Name.equals("invoicetemplate")){
                                payrec!!.visibility = View.VISIBLE

                            }else if(App_Name.equals("projectmanagementsoftware")){
                                payrec!!.visibility = View.GONE

                            }else if(App_Name.equals("workscheduler")){
                                payrec!!.visibility = View.GONE

                            }else if(App_Name.equals("timemanagement")){
                                payrec!!.visibility = View.GONE

                            }else if(App_Name.equals("taskmanager")){
                                payrec!!.visibility = View.GONE

                            }else if(App_Name.equals("invoicetemplategenerator")){
                                payrec!!.visibility = View.VISIBLE

                            }
                            // This runs after the app-name chain, so it overrides it. For example,
                            // App_Name "crm" with a Customer login still hides payrec, and also
                            // hides upgrade.
                            if(loginuser.equals("Customer")){
                                payrec!!.visibility = View.GONE
                                upgrade!!.visibility = View.GONE

                            }
                        }
                    }
                }
        }
    }

    /**
     * Three separate chains test the same color: the header, the page background and the five
     * buttons. Each view gets its own drawable from its own getDrawable call. A color other than
     * blue, orange, green or teal matches no branch, so the layout's own backgrounds stay.
     */
    internal fun backgroungcolor() {

        if (color.equals("blue")) {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationblue, null))

        } else if (color.equals("orange")) {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationorange, null))

        } else if (color.equals("green")) {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationgreen, null))

        } else if (color.equals("teal")) {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.navigationteal, null))

        }

        if (color.equals("blue")) {

            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundblue, null))
        } else if (color.equals("orange")) {

            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundorange, null))
        } else if (color.equals("green")) {

            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundgreen, null))
        } else if (color.equals("teal")) {

            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundteal, null))
        }
        if (color.equals("blue")) {
            accoun!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null))
            globalsetting!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null))
            localsetting!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null))
            payrec!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null))
            upgrade!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonblue, null))


        } else if (color.equals("orange")) {
            accoun!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null))
            globalsetting!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null))
            localsetting!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null))
            payrec!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null))
            upgrade!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonorange, null))

        } else if (color.equals("green")) {
            accoun!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null))
            globalsetting!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null))
            localsetting!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null))
            payrec!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null))
            upgrade!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttongreen, null))

        } else if (color.equals("teal")) {
            accoun!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null))
            globalsetting!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null))
            localsetting!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null))
            payrec!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null))
            upgrade!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.buttonteal, null))

        }
    }

    /**
     * Starts MainActivity with Goback set to "true" and finishes this screen, so back navigation
     * does not return here. The success path in onPostExecute does the same.
     */
    fun Back(v: View) {
        val i = Intent(this@Setting, MainActivity::class.java)
        i.putExtra("Goback", "true")
        startActivity(i)
        finish()
    }

    /**
     * Runs on GlobalScope, so the request is not cancelled when the activity is destroyed. The
     * outer try only covers starting the coroutine. Failures inside the coroutine are handled by
     * the inner catch.
     */
    private fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        // The dialog is shown on the main thread before the IO work continues.
                        loading.startLoading()
                    }

                    val item = JSONObject()
                    // Customers are identified by clientid alone. Staff send staffid and venid.
                    // For example, staff with stafid "12", vendorid "5" and settings "Local" send
                    // a body with staffid "12", settings "Local" and venid "5".
                    if (loginuser == "Customer") {

                        item.put("clientid", clientid)
                        item.put("settings", settings)
                    } else {

                        item.put("staffid", stafid)
                        item.put("settings", settings)
                        item.put("venid", vendorid)
                    }
                    var response: Any? = null
                    val HttpClass: httpclass = httpclass()
                    // The body, token, key and chosen endpoint go to httpclass, and its return
                    // value is treated as the response text.
                    response = HttpClass.httpclass(this@Setting, item.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(response)

                    try {
                        // nextValue checks that the top level of the response is an object before
                        // it is parsed again into str. Any other top-level value skips the status
                        // update, so status keeps its previous value and onPostExecute still runs.
                        val json = JSONTokener(response as String?).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(response)
                            // getString throws if "status" is absent. The catch below then hides
                            // the dialog and shows the "Data missing" alert instead of calling
                            // onPostExecute.
                            status = str!!.getString("status").toString()
                        }
                        withContext(Dispatchers.Main) {
                            loading.stopLoading()

                            onPostExecute()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            loading.stopLoading()
                            alertbox("Message", "Data missing")
                        }
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * Only the exact text "success" counts as success. That path shows a toast and then returns to
     * MainActivity with Goback set to "true". Any other status shows the alert and keeps this
     * screen open.
     */
    internal fun onPostExecute() {

        if (status.equals("success")) {
            Toast.makeText(getApplicationContext(), "success", Toast.LENGTH_SHORT).show()

            val i = Intent(this@Setting, MainActivity::class.java)
            i.putExtra("Goback", "true")
            startActivity(i)
            finish()
        } else {
            alertbox("Message", "Data missing")
        }
    }

    /* Called whenever we need to show an AlertDialog box*/
    protected fun alertbox(title: String?, mymessage: String?) {
        // The OK button has an empty handler, so it only closes the dialog. Because the dialog is
        // cancelable, back or a tap outside also closes it.
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok) { dialog, which -> }
                .show()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name under the "Setting" tag on every resume, not just the first.
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        private val TAG = "Setting"
    }
}
