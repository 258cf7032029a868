/*
 * An Android screen that collects a customer's name, contact details, address and a description,
 * checks each field, and posts them as JSON to the bookings endpoint. On creation it reads the
 * stored user session in a background coroutine to get vendor, staff, token and key values, plus a
 * colour setting that tints three layout sections. The form can be prefilled from an intent extra
 * or from a picked customer, and the country and state fields each have their own picker; all
 * pickers report back through activity-result launchers. Saving checks connectivity and validates
 * the fields in a fixed order. It then sends the request off the main thread and reacts to the
 * returned status string back on the main thread.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress(
    "NAME_SHADOWING", "DEPRECATION", "NAME_SHADOWING", "DEPRECATION", "NAME_SHADOWING",
    "DEPRECATION"
)
class AddBooking : FragmentActivity() {
    /**
     * EMPLOYEE_SERVICE_URI is computed once, when the object is built, from the value URL has at
     * that moment, so reassigning URL later does not change the endpoint.
     */
    var URL: String = globalclass.domainURL
    private val name = "Add Booking Screen"
    val EMPLOYEE_SERVICE_URI: String = "$URL/bookings/addbooking"

    /**
     * Read once at construction from the shared Edit_customer.customeradd value; onCreate compares
     * it to "booking" and then clears the shared value, so the prefill happens only once for each
     * time it is set.
     */
    var customers: String = Edit_customer.customeradd

    var colorfeatures: String? = null
    var emailid: String? = null
    var firstname: String? = null
    var lastname: String? = null
    var phoneno: String? = null
    var citys: String? = null
    var stafid: String? = null
    var vendorid: String? = null
    var descri: String? = null
    var addres: String? = null
    var states: String? = null
    var count: String? = null
    var zipcod: String? = null
    var str2: String? = null
    var key: String? = null
    var token: String? = null
    /**
     * An empty string means no existing customer was picked; only resultLauncher3 sets it, and
     * doInBackground sends it only when it is not empty.
     */
    var clintid: String = ""
    var permission: String? = null
    var session: UserSessionManager? = null
    var rel : RelativeLayout? = null
    var cust : RelativeLayout? = null
    var backcolor : RelativeLayout? = null
    var pd: ProgressDialog? = null
    var first: EditText? = null
    var last:EditText? = null
    var email:EditText? = null
    var phone:EditText? = null
    var city:EditText? = null
    var description:EditText? = null
    var address:EditText? = null
    var country:EditText? = null
    var zipcode:EditText? = null
    var state:EditText? = null
    var customerlist : TextView? = null

    /**
     * Built with this activity during field initialisation, before onCreate runs.
     */
    var loading: LoadingDialog = LoadingDialog(this)

    /**
     * Kept so that onDestroy can cancel the session collection, which otherwise keeps running for
     * every new emission.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_booking)
        session = UserSessionManager(applicationContext)
        loading.startLoading()

        var has: HashMap<String, String>? = null
        // Each session map that is emitted overwrites the id, permission, key and token fields,
        // and doInBackground later reads them for the request, so they must be filled before a
        // save.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO){
                session?.getuserDetails()!!.collect {
                    has = it
                    // Calling toString on a missing map entry gives the text "null", not a null
                    // value.
                    vendorid =   has!![UserSessionManager.KEY_ID.toString()].toString()
                    stafid =  has!![UserSessionManager.KEY_sno.toString()].toString()
                    permission = has!![UserSessionManager.KEY_PER.toString()].toString()
                    key = has!![UserSessionManager.key.toString()].toString()
                    token = has!![UserSessionManager.Token_ID.toString()].toString()
                    // The colour setting is stored as a JSON string, and its "Bookings" entry
                    // names the theme for this screen.
                    var json = has!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    // Switches to the main thread because backgroundcolor changes views.
                    withContext(Main){
                        try {
                            val jsonobject = JSONObject(json)
                            colorfeatures = jsonobject.getString("Bookings")

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        backgroundcolor()
                    }

                }
            }
        }

        // These lookups finish before the main-thread block above can run, because that block is
        // posted to the main thread, which is busy with onCreate until it returns; so
        // backgroundcolor finds rel, cust and backcolor set.
        rel = findViewById(R.id.rel)
        cust = findViewById(R.id.cust)
        backcolor = findViewById(R.id.backcolor)
        // customer() writes to all nine prefilled fields, so it must run after findid and after
        // country and state are bound.
        findid()
        country = findViewById(R.id.country)
        state = findViewById(R.id.state)
        customerlist = findViewById(R.id.customerlist)
        if (customers.equals("booking")) {
            customer()
            Edit_customer();
            Edit_customer.Companion.customeradd = ""
        }
        // The country and state fields open picker screens, and their selections come back through
        // resultLauncher1 and resultLauncher2.
        country!!.setOnClickListener {
            val intent = Intent(this, Countrylist::class.java)
            resultLauncher1.launch(intent)
        }

        state!!.setOnClickListener {
            val intent = Intent(this, Statelist::class.java)
            resultLauncher2.launch(intent)
        }
        customerlist!!.setOnClickListener {
            val intent = Intent(this, Customer_list::class.java)
            resultLauncher3.launch(intent)
        }

    }
    /**
     * Maps the colour name to navigation drawables for the two header sections and to a background
     * drawable for the body. Only blue, orange, green and teal are recognised; any other value,
     * including null, leaves the backgrounds unchanged, because Kotlin's equals on a null String
     * returns false.
     */
    fun backgroundcolor() {
        if (colorfeatures.equals("blue")) {
            rel!!.setBackground(ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationblue,
                null))

        }
        else if (colorfeatures.equals("orange")) {
            rel!!.setBackground(ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationorange,
                null))
        }
        else if (colorfeatures.equals("green")) {
            rel!!.setBackground(ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen,
                null))
        }
        else if (colorfeatures.equals("teal")) {
            rel!!.setBackground(ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationteal,
                null))
        }
        if (colorfeatures.equals("blue")) {
            cust!!.setBackground(ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationblue,
                null))

        }
        else if (colorfeatures.equals("orange")) {
            cust!!.setBackground(ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationorange,
                null))
        }
        else if (colorfeatures.equals("green")) {
            cust!!.setBackground(ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen,
                null))
        }
        else if (colorfeatures.equals("teal")) {
            cust!!.setBackground(ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationteal,
                null))
        }
        if (colorfeatures.equals("blue")) {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundblue,
                null))

        }
        else if (colorfeatures.equals("orange")) {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundorange,
                null))
        }
        else if (colorfeatures.equals("green")) {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundgreen,
                null))
        }
        else if (colorfeatures.equals("teal")) {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundteal,
                null))
        }
    }

    fun Back(v : View?) {
        finish()
    }

    /**
     * Click handler taking a View. If there is no active network, or it is not connected, an alert
     * is shown and nothing is validated or sent.
     */
    fun save(v : View?)
    {
        val connManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {

            save()
        } else { // display error
            alertbox("Message", "No internet Connection")
        }
    }


    var det: String? = null
    var obj: JSONObject? = null
    /**
     * Parses the "det" extra as JSON and copies nine fields into the form. getString throws on a
     * missing key, so fields set before that key keep their new text and the rest stay as they
     * were. The clientid is not read here, so clintid stays empty.
     */
    private fun customer() {
        det = this@AddBooking.intent.getStringExtra("det")
        try {
            // fill the form from the customer passed in the intent
            obj = JSONObject(det)
            first!!.setText(obj!!.getString("firstname"))
            last!!.setText(obj!!.getString("lastname"))
            email!!.setText(obj!!.getString("emailid"))
            city!!.setText(obj!!.getString("city"))
            state!!.setText(obj!!.getString("state"))
            phone!!.setText(obj!!.getString("phoneno"))
            address!!.setText(obj!!.getString("address"))
            country!!.setText(obj!!.getString("country"))
            zipcode!!.setText(obj!!.getString("zipcode"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Binds the form fields; country and state are bound separately in onCreate.
     */
    private fun findid() {
        first = findViewById(R.id.first)
        last = findViewById(R.id.last)
        email = findViewById(R.id.email)
        phone = findViewById(R.id.phone)
        city = findViewById(R.id.city)
        description = findViewById(R.id.description)
        address = findViewById(R.id.address)
        zipcode = findViewById(R.id.zipcode)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_add__inquiry, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId
        // The settings item is consumed with no action, and every other item goes to the default
        // handling.
        return if (id == R.id.action_settings) {
            true
        } else super.onOptionsItemSelected(item)
    }

    companion object {
        private val TAG = "AddBooking"
        fun isValidEmail(target: CharSequence?): Boolean {
            return if (target == null) {
                false
            } else {
                Patterns.EMAIL_ADDRESS.matcher(target).matches()
            }
        }
    }

    /**
     * Copies all ten fields into properties first and then checks them in a fixed order. The first
     * failing field gets an alert and focus, and doInBackground runs only when every check passes.
     * Only the email is checked against a pattern; the other fields reject just empty text, so a
     * single space passes.
     */
    private fun save() {
        //fetch data
        firstname = first!!.text.toString()
        lastname = last!!.text.toString()
        emailid = email!!.text.toString()
        phoneno = phone!!.text.toString()
        citys = city!!.text.toString()
        states =  state!!.text.toString()
        descri = description!!.text.toString()
        addres = address!!.text.toString()
        count =country!!.text.toString()
        zipcod =  zipcode!!.text.toString()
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
        } else if (description!!.text.toString() == "") {
            alertbox("Message", "enter the Description")
            description!!.requestFocus()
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
            doInBackground()
        }
    }

    /**
     * Shows the loader on the main thread, then builds the request body on the IO dispatcher from
     * the copied form values and the session ids. clintid is added only when a customer was picked
     * from the list.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO){
                    try {
                    withContext(Main){
                        loading.startLoading()
                    }
                    val params = JSONObject()
                    params.put("description", descri)
                    params.put("state", states)
                    params.put("lastname", lastname)
                    params.put("venid", vendorid)
                    params.put("firstname", firstname)
                    params.put("zipcode", zipcod)
                    params.put("address", addres)
                    params.put("city", citys)
                    params.put("staffid", stafid)
                    params.put("phoneno", phoneno)
                    params.put("emailid", emailid)
                    params.put("country", count)
                    if(!clintid.equals("")){
                        params.put("clintid", clintid)
                    }
                    // Sends the body with the session token and key to the endpoint. The reply is
                    // parsed as JSON and its "status" is kept in str2. A reply that is not JSON,
                    // or has no status, throws; the catch below then only hides the loader, and no
                    // alert is shown.
                    var ht = httpclass().httpclass(
                        this@AddBooking,
                        params.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    var jsonobject: JSONObject?=null
                    println(ht)
                    jsonobject = JSONObject(ht.toString())
                    str2=jsonobject.getString("status")
                    Log.w("Testing", "Values1=" + jsonobject)
                    withContext(Main){
                        onPostExecute()
                    }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Main){
                            loading.stopLoading()
                        }
                    }

                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()


        }
    }

    /**
     * Runs on the main thread after a parsed reply. "success" shows a toast, opens the Booking
     * screen and finishes this one; "data missing" and "limit exceeded" show alerts. Any other
     * status only hides the loader.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (str2.equals("success")) {
            Toast.makeText(applicationContext, "Add Booking Success", Toast.LENGTH_SHORT).show()
            val intent = Intent(this@AddBooking, Booking::class.java)
            startActivity(intent)
            finish()
        } else if (str2.equals("data missing")) {
            alertbox("Message", "Data missing")
        } else if (str2.equals("limit exceeded")) {
            alertbox1(
                "Message",
                "Your package limit has been exceeded. Please upgrade your package in www.upgrade-portal.example"
            )
        }
    }

    /**
     * A cancelable alert whose OK button just closes it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage).setTitle(title).setCancelable(true)
            .setNeutralButton(android.R.string.ok
            ) { dialog, whichButton -> }
            .show()
    }

    /**
     * The positive button, labelled cancel, only closes the dialog; the neutral OK button opens
     * the upgrade page in a browser through ACTION_VIEW.
     */
    protected fun alertbox1(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage).setTitle(title).setCancelable(true)
            .setPositiveButton(android.R.string.cancel,
                DialogInterface.OnClickListener { dialog, which -> })
            .setNeutralButton(android.R.string.ok
            ) { dialog, whichButton ->
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.upgrade-portal.example")
                )
                startActivity(intent)
            }
            .show()
    }

    /**
     * Registered during field initialisation, as androidx requires, before the activity is
     * started. The country picker's choice arrives in the "itemname" extra and is applied only on
     * RESULT_OK.
     */
    var resultLauncher1 =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val ss = data!!.getStringExtra("itemname")
                country!!.setText(ss)
            }
        }

    /**
     * The state picker returns its choice in the "itemname1" extra.
     */
    var resultLauncher2 =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val ss = data!!.getStringExtra("itemname1")
                state!!.setText(ss)
            }
        }

    /**
     * Fills the same nine fields as customer() and also stores clientid in clintid, so the next
     * save sends it. If a key is missing, the fields set before it keep their new text, and
     * clintid keeps its previous value.
     */
    var resultLauncher3 =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                det = data!!.getStringExtra("selectcustomer")
                try {
                    obj = JSONObject(det)
                    first!!.setText(obj!!.getString("firstname"))
                    last!!.setText(obj!!.getString("lastname"))
                    email!!.setText(obj!!.getString("emailid"))
                    city!!.setText(obj!!.getString("city"))
                    state!!.setText(obj!!.getString("state"))
                    phone!!.setText(obj!!.getString("phoneno"))
                    address!!.setText(obj!!.getString("address"))
                    country!!.setText(obj!!.getString("country"))
                    zipcode!!.setText(obj!!.getString("zipcode"))
                    clintid = obj!!.getString("clientid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

    /**
     * Pads numbers up to 9 with a leading zero: 5 becomes "05", while 10 stays "10".
     */
    fun checkDigit(number: Int): String {
        return if (number <= 9) "0$number" else number.toString()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name each time the screen resumes.
        Log.i(TAG, "Setting screen name: $name")
    }
    var new_array :JSONArray? = null
    var employee: JSONObject? = null
    var json: JSONObject? = null

}
