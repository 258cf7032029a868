/*
 * Provides a form screen for adding a customer: it checks the user's entries, posts them as JSON
 * to a customer-insert endpoint and, when the server answers "success", makes a second request to
 * a credential endpoint using the vendor and client ids it returned. On creation it subscribes to
 * the user session flow, which supplies the vendor id, key, token, staff id and a colour theme;
 * those fields are read when the request is built. Country and state come back from list
 * activities through the two result launchers, and the status comes from a choice dialog. The
 * background coroutine writes the server status into str2, and onPostExecute later reads it on the
 * main thread to decide what the user sees.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Add_customer : FragmentActivity() {
    private val name = "Add Customer Screen"
    var vendorid: String? = null
    var key: String? = null
    var token: String? = null
    var stafid: String? = null
    var permission: String? = null
    var session: UserSessionManager?= null
    var firstname: String? = null
    var lastname: String? = null
    var emailid: String? = null
    var phoneno: String? = null
    var descri: String? = null
    var citys: String? = null
    var count: String? = null
    var states: String? = null
    var addres: String? = null
    var zipcod: String? = null
    var backcolor: RelativeLayout? = null
    var rel: RelativeLayout? = null
    var colorfeatures: String? = null
    var employee: JSONObject? = null
    var json: JSONObject? = null
    /**
     * The two endpoint strings below are built from this base once, when the activity object is
     * constructed.
     */
    var URL = globalclass.domainURL
    internal val EMPLOYEE_SERVICE_URI = "$URL/customer/insertcustomer"
    internal val EMPLOYEE_SERVICE_URI1 = "$URL/customer/sendcredential"
    var new_array: JSONArray? = null
    var description: EditText? = null
    var state: EditText? = null
    var status: EditText? = null
    var last: EditText? = null
    var email: EditText? = null

    var address: EditText? = null
    var zipcode: EditText? = null
    var first: EditText? = null
    var phone: EditText? = null
    var city: EditText? = null
    var country: EditText? = null

    /**
     * Holds the "status" value from the insert response; empty until a request completes.
     */
    var str2:String = ""
    /**
     * Choices for the status dialog; the chosen text is sent as the "activation" value.
     */
    var _status_array = arrayOf("Activate", "Deactivate")



    /**
     * Shows and hides the progress dialog and also answers the connectivity check that save(View)
     * makes before any request.
     */
    var loading = LoadingDialog(this)

    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__customer)

            var user: HashMap<String, String>
            session = UserSessionManager(applicationContext)
            loading.startLoading()

            // The block runs once for each emission of the session flow, so every new emission
            // overwrites the credential fields and applies the theme again; collecting stops when
            // sessionJob is cancelled in onDestroy.
            sessionJob = GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    session!!.getuserDetails().collect { details ->
                        user = details

                        vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                        key = user[UserSessionManager.key.toString()].toString()
                        token = user[UserSessionManager.Token_ID.toString()].toString()
                        stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                        permission = user[UserSessionManager.KEY_PER.toString()].toString()
                        val colorfea = user[UserSessionManager.KEY_colorfeatures.toString()].toString()

                        loading.stopLoading()
                        withContext(Dispatchers.Main){
                            //Access UI components of this block

                            try {
                                // colorfea is a JSON object string whose "Customer" entry names
                                // this screen's theme; a missing map entry becomes the text
                                // "null", which fails to parse here, so colorfeatures keeps its
                                // previous value.
                                val obj = JSONObject(colorfea)
                                colorfeatures = obj.getString("Customer")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // Runs on the main thread because it replaces view backgrounds.
                            backgroungcolor()
                        }
                    }
                }
            }

            rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout

        /*Edittext*/
        findid()
        country = findViewById<View>(R.id.country) as EditText
        state = findViewById<View>(R.id.state) as EditText
            status = findViewById<View>(R.id.status) as EditText


            // The chosen country comes back through resultLauncher as the "itemname" extra.
            country!!.setOnClickListener{

                val _intent = Intent(this, Countrylist::class.java)
                resultLauncher.launch(_intent)
            }



            // The chosen state comes back through resultLauncher1 as the "itemname1" extra.
            state!!.setOnClickListener{

                val _intent = Intent(this, Statelist::class.java)
                resultLauncher1.launch(_intent)
            }

            status!!.setOnClickListener {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Customer Status")
                // which is the tapped index, so 0 writes "Activate" and 1 writes "Deactivate".
                builder.setItems(_status_array) { dialog, which ->
                    status!!.setText(_status_array[which])
                }
                builder.show()
            }
    }
    override fun onDestroy() {
        // Cancelling stops the session collection, so no later emission reaches the views of a
        // destroyed screen.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Applies the theme to two layouts, the navigation bar (rel) and the page (backcolor); any
     * value other than the four names, including null, leaves both with their layout defaults.
     */
    internal fun backgroungcolor() {
        /*Navigation*/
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


    //---click button function---
    fun Back(v: View) {
        finish()
    }

    //---click button function---
    fun save(v: View) {
        // Without a connection only an alert is shown and nothing is read or sent.
        if(loading.hasInternetConnection()) {
            save()
        }else{
            alertbox("Message","No internet Connection")
        }
    }

    /**
     * Must run after setContentView; country, state and status are bound separately in onCreate,
     * and save() dereferences all ten fields with !!.
     */
    private fun findid() {
        this.first = findViewById<View>(R.id.first) as EditText
        this.last = findViewById<View>(R.id.last) as EditText
        this.email = findViewById<View>(R.id.email) as EditText
        this.phone = findViewById<View>(R.id.phone) as EditText
        this.city = findViewById<View>(R.id.city) as EditText
        this.address = findViewById<View>(R.id.address) as EditText
        this.zipcode = findViewById<View>(R.id.zipcode) as EditText

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_customer, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // The settings item is consumed without any action.
            R.id.action_settings -> return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies each field's text into the string fields that the background coroutine reads later;
     * status is not copied and is read from its view when the JSON is built.
     */
    private fun save() {
        firstname = first!!.getText().toString()
        lastname = last!!.getText().toString()
        emailid = email!!.getText().toString()
        phoneno = phone!!.getText().toString()
        citys = city!!.getText().toString()
        states = state!!.getText().toString()
        addres = address!!.getText().toString()
        count = country!!.getText().toString()
        zipcod = zipcode!!.getText().toString()


        // Checks run in order and only the first failing one shows its message and takes focus, so
        // one tap reports at most one problem; an empty email fails the pattern check below.
        if (first!!.text.toString() == "") {
            alertbox("Message", "enter the First Name")
            first!!.requestFocus()
        } else if (last!!.text.toString() == "") {
            alertbox("Message", "enter the Last Name")
            last!!.requestFocus()
        } else if (!isValidEmail(email!!.text.toString())) {
            alertbox("Message", "enter the valid email id")
            email!!.requestFocus()
        } else if (phone!!.text.toString() == "") {
            alertbox("Message", "enter the Phone Number")
            phone!!.requestFocus()
        } else if (city!!.text.toString() == "") {
            alertbox("Message", "enter the City")
            city!!.requestFocus()
        } else if (state!!.text.toString() == "") {
            alertbox("Message", "enter the State")
            state!!.requestFocus()
        } else if (address!!.text.toString() == "") {
            alertbox("Message", "enter the Address")
            address!!.requestFocus()
        } else if (country!!.text.toString() == "") {
            alertbox("Message", "enter the Country")
            country!!.requestFocus()
        }
        else if (zipcode!!.text.toString() == "") {
            alertbox("Message", "enter the Zipcode")
            zipcode!!.requestFocus()
        }
        else if (status!!.text.toString() == "") {
            alertbox("Message", "enter the Status")
            status!!.requestFocus()
        }

        else {
            // Reached only when every check above has passed.
            doInBackground()
        }
    }

    /**
     * Builds the JSON on the IO dispatcher, shows the loader on the main thread, then posts to the
     * insert endpoint with the session token and key. Example: a reply of {"status":"already
     * exist"} sets str2 to that text, skips the credential request and leads onPostExecute to show
     * the duplicate-email alert.
     */
    fun doInBackground() {

            try {
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        var response:String? = null
                        var jsonObject = JSONObject()
                        jsonObject.put("description",descri)
                        jsonObject.put("state",states)
                        jsonObject.put("lastname",lastname)
                        jsonObject.put("venid",vendorid)
                        jsonObject.put("firstname",firstname)
                        jsonObject.put("zipcode",zipcod)
                        jsonObject.put("address",addres)
                        jsonObject.put("city",citys)
                        jsonObject.put("staffid",stafid)
                        jsonObject.put("phoneno",phoneno)
                        jsonObject.put("emailid",emailid)
                        jsonObject.put("country",count)
                        jsonObject.put("activation",status!!.text.toString())

                        withContext(Dispatchers.Main){
                            loading.startLoading()
                        }
                        try {
                        val httpobj = httpclass()
                        // Both requests pass this activity, the payload string, token, key and the
                        // target URL to httpclass.
                        response = httpobj.httpclass(this@Add_customer, jsonObject.toString(), token, key, EMPLOYEE_SERVICE_URI)

                        System.out.println(response)
                        // A reply that is not a JSON object, or has no "status" entry, throws here
                        // and goes to the catch below, which only stops the loader, so
                        // onPostExecute does not run and the user gets no message.
                        val newJSON = JSONObject(response)
                        str2 = newJSON.getString("status")

                        if (str2 == "success") {

                                // A separate payload holding only the two ids taken from the
                                // insert reply; a reply without "vendorid" or "clientid" throws
                                // and ends in the same catch.
                                var jsonObject = JSONObject()

                                jsonObject.put("venid", newJSON.getString("vendorid"))
                                jsonObject.put("clientid", newJSON.getString("clientid"))

                                    val httpobj = httpclass()
                                    response = httpobj.httpclass(this@Add_customer, jsonObject.toString(), token,key,EMPLOYEE_SERVICE_URI1)

                                    // The credential reply is only printed and does not change
                                    // str2.
                                    System.out.println(response)

                        }


                        Log.w("Testing", "Values1=$newJSON")

                        // Switches back to the main thread because onPostExecute shows toasts and
                        // dialogs and starts an activity.
                        withContext(Dispatchers.Main){
                            onPostExecute()
                        }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            withContext(Dispatchers.Main) {
                                loading.stopLoading()
                            }
                        }
                    }

                }

            }
            catch (e: Exception) {

                // Only failures while launching the coroutine reach this block. An exception
                // inside the coroutine body, such as a non-JSON response at the parse below, does
                // not come here; it is caught inside the coroutine, which stops the loading dialog.
                loading.stopLoading()

                e.printStackTrace()
            }

    }

    /**
     * Turns str2 into what the user sees after a completed request; any status other than the four
     * handled here only hides the loader.
     */
    fun onPostExecute(){


        loading.stopLoading()


            if (str2 == "success") {

                Toast.makeText(getApplicationContext(), "Add Customer Success",Toast.LENGTH_SHORT).show()
                val _intent = Intent(this, Customer::class.java)

                startActivity(_intent)
                // Finishing removes this form, so going back from the customer screen does not
                // return to it.
                finish()

            }
            else if (str2 == "data missing"){

                alertbox("Message", "Data missing")

            }
            else if (str2 == "already exist"){


            alertbox("Message", "EmailID Already Exist")

            }

            else if (str2 == "limit exceeded") {

                // alertbox1 adds a button that opens the upgrade site in a browser.
                alertbox1("Message", "Your package limit has been exceeded. Please upgrade your package in www.vendorsite.example")

            }



    }

    /**
     * Offers a single OK button that only dismisses the dialog.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        DialogInterface.OnClickListener { dialog, whichButton -> })
                .show()
    }

    /**
     * Cancel only dismisses; OK also sends an ACTION_VIEW intent for the site link, which normally
     * opens a browser.
     */
    protected fun alertbox1(title: String, mymessage: String) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton(android.R.string.cancel,
                        DialogInterface.OnClickListener { dialog, whichButton -> })
                .setNeutralButton(android.R.string.ok,
                        DialogInterface.OnClickListener { dialog, whichButton ->

                            val browse = Intent("android.intent.action.VIEW", Uri.parse("https://www.vendorsite.example"))
                            startActivity(browse)
                        })

                .show()
    }



    /**
     * Left-pads to two characters: 7 gives "07", while 10 and 25 are returned unchanged.
     */
    fun checkDigit(number: Int): String {
        return if (number <= 9) "0$number" else number.toString()
    }


    override fun onResume() {
        super.onResume()
        // Logs the screen name each time the screen returns to the foreground.
        Log.i(TAG, "Setting screen name: $name")

    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity starts, as the Activity Result API requires; a cancelled pick leaves the field
     * as it was.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Assumes a RESULT_OK reply always carries data; the list activity is expected to put
            // the name under "itemname".
            val _intent: Intent = result.data!!

            val country_name = _intent.getStringExtra("itemname")

            country!!.setText(country_name)
        }
    }

    var resultLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val _intent: Intent = result.data!!

            // The state list replies under a different key, "itemname1".
            val country_name = _intent.getStringExtra("itemname1")
            state!!.setText(country_name)
        }
    }

    companion object {
        /**
         * Log tag used by onResume.
         */
        private val TAG = Add_customer::class.java.simpleName

        /*
        checks the valid email
         */
        fun  isValidEmail(target: CharSequence?): Boolean {
            // A null target is rejected at once; otherwise the whole text must match Android's
            // email pattern, so an empty string also fails.
            return if (target == null) {
                false
            } else {

                Patterns.EMAIL_ADDRESS.matcher(target).matches()
            }
        }
    }


}
