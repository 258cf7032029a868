/*
 * Shows an existing customer's details in an editable form, checks them, and posts them to the
 * customer update service, with a spinner that opens follow-up screens or sends an invitation
 * code. onCreate binds the views, reads the session in a coroutine to choose the screen's colours,
 * and then calls findid to fill the form from the "det" JSON extra. save() copies the form into
 * fields, validates them and calls doInBackground, which builds the request JSON, posts it on the
 * IO dispatcher and hands the parsed reply to onPostExecute on the main thread.
 * EMPLOYEE_SERVICE_URI, METHODNAME, str2 and Password are shared state between these steps, so
 * which call last set them decides how a reply is read.
 */
package invoice.template

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Edit_customer : FragmentActivity() {
    private val name = "Edit Customer Screen"
    /**
     * Read once, when the activity object is constructed; both endpoints below are built from it.
     */
    var URL = globalclass.domainURL
    /**
     * Target of doInBackground; spinner position 6 switches it to sendcredential and save()
     * switches it back.
     */
    var EMPLOYEE_SERVICE_URI = "$URL/customer/updatecustomer"
    /**
     * Not sent to the server; doInBackground compares it to decide whether to read "Password" or
     * "status" from the reply and whether to log the reply.
     */
    var METHODNAME = "updatecustomerResult"
    /**
     * Filled from the sendcredential reply; onPostExecute shows the invitation alert whenever it
     * is not empty. save() clears it right after launching the update, so an earlier invitation
     * does not trigger that alert again.
     */
    var Password = ""
    /**
     * Choices for the status dialog; the chosen text is placed in the status field and sent as
     * "activation".
     */
    var _status_array = arrayOf("Activate", "Deactivate")
    var loading = LoadingDialog(this)
    /**
     * Receives the Countrylist result and copies its "itemname" extra into the country field;
     * other result codes change nothing.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val itemname = data!!.getStringExtra("itemname")
            country!!.setText(itemname)
        }
    }
    /**
     * Same pattern for Statelist, but the chosen value comes from the "itemname1" extra and goes
     * into the state field.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val itemname = data!!.getStringExtra("itemname1")
            state!!.setText(itemname)
        }
    }
    var session: UserSessionManager? = null
    /**
     * Written both by the session collector in onCreate and from the "venid" key in findid; the
     * request sends whichever value was written last.
     */
    var vendorid: String? = null
    var stafid: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var cust: RelativeLayout? = null
    private var day = 0
    private var month = 0
    private var year = 0
    /**
     * Raw JSON text of the customer from the launching intent, passed unchanged to the inquiry and
     * booking screens.
     */
    var det: String? = null
    var active: String? = null
    /**
     * Value of the "Customer" key in the session's colour JSON; backgroungcolor only reacts to
     * "blue", "orange", "green" or "teal".
     */
    var colorfeatures: String? = null
    var obj: JSONObject? = null
    var move: TextView? = null
    /**
     * Status text from the update reply; onPostExecute compares it with "success" and "data
     * missing".
     */
    var str2: String? = null
    var pd: ProgressDialog? = null
    var employee: JSONObject? = null
    var json: JSONObject? = null
    var new_array: JSONArray? = null
    var archives: LinearLayout? = null
    private var cal: Calendar? = null
    var spinner: Spinner? = null
    var save: TextView? = null
    var titles: TextView? = null
    var first: EditText? = null
    var last: EditText? = null
    var email: EditText? = null
    var phone: EditText? = null
    var city: EditText? = null
    var state: EditText? = null
    var country: EditText? = null
    var zipcode: EditText? = null
    var status: EditText? = null
    var address: EditText? = null
    var description: EditText? = null
    var eventtype: Spinner? = null
    var firstname: String? = null
    var lastname: String? = null
    var emailid: String? = null
    var phoneno: String? = null
    var citys: String? = null
    var states: String? = null
    var descri: String? = null
    var addres: String? = null
    var count: String? = null
    var zipcod: String? = null
    var customer: String? = null
    /**
     * Taken from the "clientid" key of det; sent back as "clientid" and passed to the invoice
     * screen as "customerid".
     */
    var client: String? = null
    /**
     * key and token come from the session and are passed with every request to httpclass.
     */
    var key: String? = null
    var token: String? = null
    /**
     * Taken from det's "updatedby" and sent back unchanged as "updatedby".
     */
    var updated: String? = null

    /**
     * Kept so onDestroy can cancel the session collector; without this the collector would keep
     * updating the views of a closed screen.
     */
    private var sessionJob: Job? = null
    /** Called when the activity is first created.  */
    @SuppressLint("LongLogTag")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_customer)
        session = UserSessionManager(applicationContext)
        // Shown until the first session emission arrives, where the collector stops it.
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // collect runs for each emission, so every change to the stored user details
                // repeats these reads and reapplies the colours.
                session!!.getuserDetails().collect { user ->
                    vendorid = user[UserSessionManager.KEY_ID].toString()
                    key = user[UserSessionManager.key].toString()
                    token = user[UserSessionManager.Token_ID].toString()
                    stafid = user[UserSessionManager.KEY_sno].toString()
                    val colorfea = user[UserSessionManager.KEY_colorfeatures].toString()
                    loading.stopLoading()

                    // Switches to the main thread because backgroungcolor sets view backgrounds.
                    withContext(Dispatchers.Main) {
                        try {
                            // If the stored colour text is not valid JSON or has no "Customer"
                            // key, colorfeatures keeps its previous value and backgroungcolor
                            // still runs.
                            val json = JSONObject(colorfea)
                            colorfeatures = json.getString("Customer")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroungcolor()
                    } // end main
                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        cal = Calendar.getInstance()
        day = cal!![Calendar.DAY_OF_MONTH]
        month = cal!![Calendar.MONTH]
        year = cal!![Calendar.YEAR]
        save = findViewById<View>(R.id.save) as TextView
        titles = findViewById<View>(R.id.titles) as TextView
        status = findViewById<View>(R.id.status) as EditText
        spinner = findViewById<View>(R.id.spinner) as Spinner
        spinner!!.visibility = View.VISIBLE
        val spinnerArray = ArrayList<String>()
        spinnerArray.add("Others")
        spinnerArray.add("Add Inquiry")
        spinnerArray.add("Add Booking")
        spinnerArray.add("Add Contract")
        spinnerArray.add("Add Appointment")
        spinnerArray.add("Add Invoice")
        spinnerArray.add("Send Invitation Code")
        val spinnerArrayAdapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item, spinnerArray
        )
        spinnerArrayAdapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )
        spinner!!.adapter = spinnerArrayAdapter
        spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // Positions match spinnerArray: 1 is "Add Inquiry", 2 "Add Booking", 5 "Add
                // Invoice", 6 "Send Invitation Code"; 1, 2 and 5 open that form for this customer.
                // Positions 0, 3 and 4 leave customeradd unchanged. It lives in the companion
                // object, so it outlasts this screen.
                if (position == 1) {
                    customeradd = "inquiry"
                    startActivity(Intent(this@Edit_customer, Add_Inquiry::class.java).putExtra("det", det))
                }
                if (position == 2) {
                    customeradd = "booking"
                    startActivity(Intent(this@Edit_customer, AddBooking::class.java).putExtra("det", det))
                }
                if (position == 5) {
                    customeradd = "invoice"
                    // Sends the names as currently typed in the form, even if they have not been
                    // saved yet.
                    startActivity(Intent(this@Edit_customer, Add_Invoice_web::class.java).putExtra("firstname", first!!.text.toString())
                        .putExtra("lastname", last!!.text.toString()).putExtra("customerid", client))
                }
                if (position == 6) {
                    // These stay switched until save() sets them back to the update call. str2 is
                    // set to a value that matches neither status check in onPostExecute.
                    EMPLOYEE_SERVICE_URI = "$URL/customer/sendcredential"
                    METHODNAME = "sendcredentialResult"
                    str2 = "string"
                    doInBackground()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        country = findViewById<View>(R.id.country) as EditText
        state = findViewById<View>(R.id.state) as EditText
        zipcode = findViewById<View>(R.id.zipcode) as EditText
        // Both pickers open a list screen and deliver the selection through the launchers declared
        // above, not through this listener.
        country!!.setOnClickListener {
            val intent = Intent(this@Edit_customer, Countrylist::class.java)
            resultLauncher.launch(intent)
        }
        state!!.setOnClickListener {
            val intent = Intent(this@Edit_customer, Statelist::class.java)
            resultLauncher1.launch(intent)
        }
        status!!.setOnClickListener {
            val builderSingle = AlertDialog.Builder(this@Edit_customer)
            builderSingle.setTitle("Customer Status")
            // which is the index of the tapped row, so 0 sets "Activate" and 1 sets "Deactivate".
            builderSingle.setItems(_status_array) { dialog, which -> status!!.setText(_status_array[which]) }
            builderSingle.show()
        }
        // Must run after country, state and status are bound above, because findid writes into
        // those fields as well.
        findid() //find the form fields and fill in the customer details
        menuoptions()
    }

    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Two independent chains: the first sets the header layout rel, the second the backcolor
     * layout. For "teal", rel gets navigationteal and backcolor gets backgroundteal; any other
     * value, including null, leaves both backgrounds as they are.
     */
    fun backgroungcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationblue, null
            )
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationorange, null
            )
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationgreen, null
            )
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationteal, null
            )
        }
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundblue, null
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundorange, null
            )
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundgreen, null
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundteal, null
            )
        }
    }

    fun Back(v: View?) {
        finish() //back screen option

    }

    /**
     * Takes a View so it can serve as a click handler; the form is only validated and sent when
     * loading reports a connection, otherwise an alert is shown.
     */
    fun save(v: View?) {
        if (loading.hasInternetConnection()) {
            save()
        } else {
            alertbox("Message", "No internet Connection")
        }
    }

    /**Binds the form fields and fills them from the "det" extra
     */
    private fun findid() {
        first = findViewById<View>(R.id.first) as EditText
        last = findViewById<View>(R.id.last) as EditText
        email = findViewById<View>(R.id.email) as EditText
        phone = findViewById<View>(R.id.phone) as EditText
        city = findViewById<View>(R.id.city) as EditText
        address = findViewById<View>(R.id.address) as EditText
        val intent = intent
        det = intent.getStringExtra("det")
        try {
            // The fields set later in this block, vendorid and client, are what doInBackground
            // sends to identify the customer.
            obj = if (det != null) JSONObject(det!!) else null
            first!!.setText(obj!!.getString("firstname"))
            last!!.setText(obj!!.getString("lastname"))
            email!!.setText(obj!!.getString("emailid"))
            city!!.setText(obj!!.getString("city"))
            state!!.setText(obj!!.getString("state"))
            phone!!.setText(obj!!.getString("phoneno"))
            if (obj!!.has("activation")) {
                status!!.setText(obj!!.getString("activation"))
            }
            address!!.setText(obj!!.getString("address"))
            country!!.setText(obj!!.getString("country"))
            zipcode!!.setText(obj!!.getString("zipcode"))
            obj!!.getString("zipcode")
            updated = obj!!.getString("updatedby")
            vendorid = obj!!.getString("venid")
            client = obj!!.getString("clientid")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Returning true lets the menu_edit_customer items be shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_edit_customer, menu)
        return true
    }

    /**
     * action_settings is consumed with no action; other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        return if (id == R.id.action_settings) {
            true
        } else super.onOptionsItemSelected(item)
    }

    /**Validates the form and sends the customer update
     */
    private fun save() {
        firstname = first!!.text.toString()
        lastname = last!!.text.toString()
        emailid = email!!.text.toString()
        phoneno = phone!!.text.toString()
        citys = city!!.text.toString()
        states = state!!.text.toString()

        addres = address!!.text.toString()
        count = country!!.text.toString()
        zipcod = zipcode!!.text.toString()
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
        } else if (zipcode!!.text.toString() == "") {
            alertbox("Message", "enter the Zipcode")
            zipcode!!.requestFocus()
        } else {
            // Restores the update endpoint in case spinner position 6 switched it to
            // sendcredential earlier.
            EMPLOYEE_SERVICE_URI = "$URL/customer/updatecustomer"
            METHODNAME = "updatecustomerResult"
            doInBackground()
            Password = ""
        }
    }

    /**
     * Builds the request on the IO dispatcher, posts it through httpclass and reads the reply
     * according to METHODNAME. Any exception inside the coroutine, such as a failed request, a
     * reply that is not JSON or a missing "status" or "Password" key, is caught at the inner
     * catch, which stops the loader and skips onPostExecute. The outer catch only covers launching
     * the coroutine.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO) {
                    // Fields are read when the coroutine runs, so the values save() copied just
                    // before the launch are the ones sent.
                    val json = JSONObject()
                    json.put("description", descri)
                    json.put("state", states)
                    json.put("lastname", lastname)
                    json.put("venid", vendorid)
                    json.put("firstname", firstname)
                    json.put("zipcode", zipcod)
                    json.put("address", addres)
                    json.put("city", citys)
                    json.put("staffid", stafid)
                    json.put("phoneno", phoneno)
                    json.put("emailid", emailid)
                    json.put("country", count)
                    json.put("updatedby", updated)
                    json.put("active", active)
                    json.put("customerid", customer)
                    json.put("clientid", client)
                    json.put("activation", status!!.text.toString())
                    // Switches to the main thread for the loader, which is a UI element.
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val httpclass = httpclass()
                    val jsonResponse =
                        httpclass.httpclass(
                            this@Edit_customer, json.toString(), token, key, EMPLOYEE_SERVICE_URI
                        )

                    // the credential response carries a password, keep it out of the logs
                    if (METHODNAME != "sendcredentialResult") {
                        println(jsonResponse)
                    }
                    // Throws if the reply is not a JSON object; the inner catch below handles it.
                    val jsonObj = JSONObject(jsonResponse)
                    // An invitation reply fills Password and leaves str2 as the spinner set it; an
                    // update reply fills str2.
                    if (METHODNAME == "sendcredentialResult") {
                        Password = jsonObj.getString("Password")
                    } else {
                        str2 = jsonObj.getString("status")
                    }
                    if (METHODNAME != "sendcredentialResult") {
                        Log.w("Testing", "Values1=$jsonObj")
                    }
                    // onPostExecute shows toasts, dialogs and starts activities, so it must run on
                    // the main thread.
                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                        onPostExecute()
                    }
                }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reacts to the last reply. "success" shows a toast, opens the Customer screen and closes this
     * one; "data missing" shows an alert; a non-empty Password shows the invitation alert. Because
     * the checks are separate ifs, more than one can fire if the fields are set that way.
     */
    fun onPostExecute() {
        if (str2 == "success") {
            Toast.makeText(
                applicationContext, " Customer Update Success", Toast.LENGTH_SHORT
            ).show()
            val intent = Intent(this@Edit_customer, Customer::class.java)
            startActivity(intent)
            finish()
        }
        if (str2 == "data missing") {
            alertbox("Message", "Data missing")
        }
        if (Password != "") {
            alertbox("Message", "Invitation code send successfully")
        }
    }

    @SuppressLint("LongLogTag")
    override fun onResume() {
        super.onResume()
        // Logs the screen's name each time it comes to the foreground.
        Log.i(TAG, "Setting screen name: $name")
    }

    private fun menuoptions() {
    }

    /**
     * Shows a cancelable dialog whose OK button only dismisses it.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this).setMessage(mymessage).setTitle(title)
            .setCancelable(true).setNeutralButton(android.R.string.ok) { dialogInterface, i -> }
            .show()
    }

    /**
     * Pads one-digit numbers with a leading zero: 7 gives "07" and 12 gives "12".
     */
    fun checkDigit(number: Int): String {
        return if (number <= 9) "0$number" else number.toString()
    }

    companion object {
        private val TAG = "Edit_customer"
        /**
         * Set by the spinner to "inquiry", "booking" or "invoice" before the matching screen
         * opens; held in the companion object, so it is shared by all instances.
         */
        var customeradd = ""
        /**
         * Returns false for null; otherwise the whole text must match Patterns.EMAIL_ADDRESS, so
         * "" and "a@" both give false.
         */
        fun isValidEmail(target: CharSequence?): Boolean {
            return if (target == null) false else Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }
}
