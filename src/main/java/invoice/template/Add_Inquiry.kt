/*
 * Activity screen that collects a customer's contact details and an inquiry description, checks
 * them, and posts them as JSON to the server's add-inquiries endpoint. onCreate loads the session
 * values (vendor id, staff id, token, key, colour theme) from a flow off the main thread and
 * builds the form, prefilling it from an intent extra when the shared customeradd flag says so.
 * Three result launchers fill country, state or a whole customer from picker screens. Pressing
 * save runs save, then saves, then doInBackground on a coroutine, then onPostExecute on the main
 * thread. The coroutine and the UI pass the response through the str2 and clintid fields.
 */
package invoice.template

import android.app.AlertDialog
import android.app.ProgressDialog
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
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.util.HashMap

class Add_Inquiry : FragmentActivity() {
    var active: String? = null
    var backcolor: RelativeLayout? = null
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
    var first: EditText? = null
    var last: EditText? = null
    var email: EditText? = null
    var phone: EditText? = null
    var city: EditText? = null
    var state: EditText? = null
    var description: EditText? = null
    var address: EditText? = null
    var country: EditText? = null
    var zipcode: EditText? = null
    var customerlist: TextView? = null
    /**
     * Read once when the activity object is built, so onCreate sees the value the shared field
     * held at construction even after it is cleared there.
     */
    var customers: String = Edit_customer.customeradd
    var obj: JSONObject? = null
    var employee: JSONObject? = null
    var det: String? = null
    var new_array: JSONArray? = null
    var json: JSONObject? = null
    var URL: String = globalclass.domainURL
    /**
     * Built at construction from the shared domain URL, so a later change to globalclass.domainURL
     * does not affect this instance.
     */
    val EMPLOYEE_SERVICE_URI: String = URL + "/inquiries/addinquiries"
    var pd: ProgressDialog? = null
    private val name = "Add Inquiry Screen"
    var colorfeatures: String? = null
    var cust: RelativeLayout? = null
    var rel: RelativeLayout? = null
    var session: UserSessionManager? = null
    var vendorid: String? = null
    var stafid: String? = null
    var token: String? = null
    var key: String? = null
    var permission: String? = null
    var loading: LoadingDialog = LoadingDialog(this)
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__inquiry)
        session = UserSessionManager(applicationContext)
        var userde: HashMap<String, String>? = null
        loading.startLoading()
        // Each map the session flow emits overwrites the ids, token, key and permission and
        // reapplies the theme. The loading dialog shown just before is dismissed on the first
        // emission.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {
                    userde = it
                    // Every lookup goes through toString(), so a key missing from the map becomes
                    // the four-letter text "null" rather than a Kotlin null.
                    vendorid = userde!![UserSessionManager.KEY_ID.toString()].toString()
                    key = userde!![UserSessionManager.key.toString()].toString()
                    token = userde!![UserSessionManager.Token_ID.toString()].toString()
                    stafid = userde!![UserSessionManager.KEY_sno.toString()].toString()
                    permission = userde!![UserSessionManager.KEY_PER.toString()].toString()
                    val colorf = userde!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // colorf must be a JSON object with an "Inquiry" entry. If parsing
                            // fails, colorfeatures keeps its earlier value, and backgroundcolor
                            // still runs with it.
                            val jsonRootObject = JSONObject(colorf)
                            colorfeatures = jsonRootObject.getString("Inquiry")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                    }
                }

            }
        }
        // Only the layouts, country and state are looked up here; findid supplies the other
        // fields. It must run before customer(), because customer() writes into those fields.
        rel = findViewById<RelativeLayout>(R.id.rel) as RelativeLayout
        cust = findViewById<RelativeLayout>(R.id.cust) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        country = findViewById<View>(R.id.country) as EditText
        state = findViewById<View>(R.id.state) as EditText
        findid()
        customerlist = findViewById<TextView>(R.id.customerlist) as TextView
        // Prefill happens only when the shared flag equals "inquiry". Clearing the flag afterwards
        // means later instances start with an empty form unless the flag is set again.
        if (customers == "inquiry") {
            customer()
            Edit_customer()
            Edit_customer.customeradd = ""
        }
        // Country and state are chosen from list screens; their results come back through
        // resultLauncher1 and resultLauncher2.
        country!!.setOnClickListener {
            val intent = Intent(this@Add_Inquiry, Countrylist::class.java)
            resultLauncher1.launch(intent)
        }
        state!!.setOnClickListener {
            val intent = Intent(this@Add_Inquiry, Statelist::class.java)
            resultLauncher2.launch(intent)
        }
        customerlist!!.setOnClickListener {
            val intent = Intent(this@Add_Inquiry, Customer_list::class.java)
            resultLauncher3.launch(intent)
        }
    }
    override fun onDestroy() {
        // Stops the session collection so it no longer touches this activity's views once it is
        // destroyed.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Maps the theme name to drawables for the two header layouts and the page background. For
     * example, "orange" gives navigationorange to rel and cust and backgroundorange to backcolor.
     * Any other value, including null, leaves the layout's own backgrounds in place.
     */
    fun backgroundcolor() {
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
            cust!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationblue, null
            )
        } else if (colorfeatures == "orange") {
            cust!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationorange, null
            )
        } else if (colorfeatures == "green") {
            cust!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationgreen, null
            )
        } else if (colorfeatures == "teal") {
            cust!!.background = ResourcesCompat.getDrawable(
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

    /**
     * The launchers are created as field initializers, so they are registered while the activity
     * is being built, which the Activity Result API requires before the activity is started. A
     * non-OK result, such as the user backing out of the picker, changes nothing.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                // The country picker returns its choice under the "itemname" extra; the state
                // picker below uses "itemname1".
                val itemname = data!!.getStringExtra("itemname")
                country!!.setText(itemname)
            }
        }

    var resultLauncher2: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                val itemname1 = data!!.getStringExtra("itemname1")
                state!!.setText(itemname1)
            }
        }

    var resultLauncher3: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                // The customer picker returns one customer as a JSON string. getString throws on
                // the first missing key, so fields filled before it keep their new text while
                // later fields and clintid keep their old values.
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
                    // Only this picker sets clintid; a form prefilled through customer() leaves it
                    // empty, so no client id is sent.
                    clintid = obj!!.getString("clientid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

    fun Back(v: View?) {
        finish()
    }

    fun save(v: View?) {
        // activeNetworkInfo is null when there is no network, and the request is attempted only
        // when a network is reported as connected.
        val netInfo =
            (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (netInfo != null && netInfo.isConnected) {
            saves()
        } else {
            alertbox("Message", "No internet Connection")
        }
    }

    private fun customer() {
        // Same field mapping as the customer picker but without the client id; the JSON comes from
        // the launching intent's "det" extra.
        det = intent.getStringExtra("det")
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
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun findid() {
        first = findViewById<View>(R.id.first) as EditText
        last = findViewById<View>(R.id.last) as EditText
        email = findViewById<View>(R.id.email) as EditText
        phone = findViewById<View>(R.id.phone) as EditText
        city = findViewById<View>(R.id.city) as EditText
        description = findViewById<View>(R.id.description) as EditText
        address = findViewById<View>(R.id.address) as EditText
        zipcode = findViewById<View>(R.id.zipcode) as EditText
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add__inquiry, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The settings item is consumed here and does nothing else; other items go to the default
        // handling.
        if (id == R.id.action_settings) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saves() {
        // Every field is copied into the string fields first, because doInBackground builds the
        // request from these copies rather than from the views.
        firstname = first!!.text.toString()
        lastname = last!!.text.toString()
        emailid = email!!.text.toString()
        phoneno = phone!!.text.toString()
        citys = city!!.text.toString()
        states = state!!.text.toString()
        descri = description!!.text.toString()
        addres = address!!.text.toString()
        count = country!!.text.toString()
        zipcod = zipcode!!.text.toString()
        // The checks run in form order and stop at the first failure, which shows an alert and
        // moves focus there. For example, first name "Ann" with an empty last name gives "enter
        // the Last Name", and nothing is sent. A request starts only when all ten checks pass.
        if (first!!.text.toString() == "") {
            alertbox("Message", "enter the First Name")
            first!!.requestFocus()
        } else if (last!!.text.toString() == "") {
            alertbox("Message", "enter the Last Name")
            last!!.requestFocus()
        } else if (isValidEmail(email!!.text.toString()) == false) {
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

    var str2: String = ""
    var clintid: String = ""
    /**
     * The form values are read into JSON on the IO dispatcher; showing and hiding the loading
     * dialog is switched to Main.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val inquiry = JSONObject()
                    // org.json drops a key whose value is null, so venid or staffid is left out if
                    // the session values have not arrived yet.
                    inquiry.put("description", descri)
                    inquiry.put("state", states)
                    inquiry.put("lastname", lastname)
                    inquiry.put("venid", vendorid)
                    inquiry.put("firstname", firstname)
                    inquiry.put("zipcode", zipcod)
                    inquiry.put("address", addres)
                    inquiry.put("city", citys)
                    inquiry.put("staffid", stafid)
                    inquiry.put("phoneno", phoneno)
                    inquiry.put("emailid", emailid)
                    inquiry.put("country", count)
                    if (clintid != "") {
                        // The request key is "clintid", matching the field name, not the
                        // "clientid" key read from the picker's JSON.
                        inquiry.put("clintid", clintid)
                    }
                    var httpclass: httpclass = httpclass()
                    // Sends the body together with the session token and key to the endpoint; the
                    // raw response is printed to standard output.
                    var res =
                        httpclass.httpclass(this@Add_Inquiry, inquiry.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(res)
                    try {
                        // Only a response that parses as a JSON object is read. Arrays, plain text
                        // or a missing "status" leave str2 at its previous value, which
                        // onPostExecute then acts on.
                        if (JSONTokener(res).nextValue() is JSONObject) {
                            val jsonRoot = JSONObject(res)
                            str2 = jsonRoot.getString("status")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Back on the main thread, because onPostExecute changes dialogs and starts an
                    // activity.
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    fun onPostExecute() {
        loading.stopLoading()
        // On success the inquiry list screen is opened and this one finished, so Back does not
        // return to the filled form. Any status other than the three handled here only dismisses
        // the loading dialog.
        if (str2 == "success") {
            Toast.makeText(applicationContext, "Add Inquiry Success", Toast.LENGTH_SHORT)
                .show()
            val intent = Intent(this@Add_Inquiry, mainInquiry::class.java)
            startActivity(intent)
            finish()
        } else if (str2 == "data missing") {
            alertbox("Message", "Data missing")
        } else if (str2 == "limit exceeded") {
            // The package-limit case gets a dialog whose OK button opens the upgrade page in a
            // browser.
            alertbox1(
                "Message",
                "Your package limit has been exceeded. Please upgrade your package in www.invoicehub.example"
            )
        }
    }

    /**
     * Plain message dialog whose OK button only dismisses it; it can also be cancelled with Back.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this@Add_Inquiry)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(
                android.R.string.ok
            ) { dialog, whichButton -> }
            .show()
    }

    protected fun alertbox1(title: String, mymessage: String) {
        // The cancel button only closes the dialog; OK starts an ACTION_VIEW intent for the web
        // page, which the system hands to a browser.
        AlertDialog.Builder(this@Add_Inquiry)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(android.R.string.cancel) { dialog, whichButton -> }
            .setNeutralButton(
                android.R.string.ok
            ) { dialog, whichButton ->
                val intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://www.invoicehub.example"))
                startActivity(intent)
            }
            .show()
    }

    fun checkDigit(number: Int): String {
        return if (number <= 9) "0$number" else number.toString()
    }

    override fun onResume() {
        super.onResume()
        // Logs the fixed screen name each time the screen comes to the foreground.
        Log.i(TAG, "Setting screen name: " + name)
    }

    companion object {
        private const val TAG = "Add_Inquiry"
        /**
         * Null gives false; otherwise the text must wholly match the platform's email address
         * pattern.
         */
        fun isValidEmail(target: CharSequence?): Boolean {
            return if (target == null) {
                false
            } else {
                Patterns.EMAIL_ADDRESS.matcher(target).matches()
            }
        }
    }
}
