/*
 * Lets a user edit an existing booking and send the changes to the server. onCreate loads the
 * layout and starts a background collection of the stored user session (vendor id, login role,
 * key, token and colour theme). It then wires the country and state pickers and the three check
 * boxes, and findid fills the form from the JSON passed in the "det" intent extra. Each session
 * value that arrives drives backgroundcolor and menuoptions, which set the theme and may hide the
 * editing controls. save(View) checks connectivity, save() validates and snapshots the fields, and
 * doInBackground posts them as JSON; onPostExecute then acts on the returned status.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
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

import java.util.Calendar

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EditBooking : FragmentActivity() {
    var URL: String = globalclass.domainURL
    @JvmField
    val EMPLOYEE_SERVICE_URI: String = URL + "/bookings/updatebooking"
    private val name: String = "Edit Booking Screen"

    var new_array: JSONArray? = null
    var json: JSONObject? = null
    var employee: JSONObject? = null
    var obj: JSONObject? = null

    /**
     * client, customer, stafid, updated and bookid come from the incoming booking JSON in findid
     * and are sent back unchanged in the update request.
     */
    var client: String? = null
    var customer: String? = null
    var stafid: String? = null
    /**
     * Assigned in two places: from the session's KEY_ID in the onCreate collector and from the
     * booking's "venid" in findid. The request carries whichever assignment ran last.
     */
    var vendorid: String? = null
    var updated: String? = null
    var loginuser: String? = null
    /**
     * firstname through zipcod are copies of the text fields, taken by save() just before
     * validation; doInBackground reads these copies, not the views.
     */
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
    /**
     * Holds "3", "4" or "5" as set by the check-box listener. It starts from the booking's own
     * "active" value and is sent as is.
     */
    var active: String? = null
    var bookid: String? = null
    /**
     * key and token come from the session and are passed to httpclass alongside the request body.
     */
    var key: String? = null
    var token: String? = null
    /**
     * Receives the "status" field of the server reply; onPostExecute compares it against "success"
     * and "data missing".
     */
    var str2: String?= null
    var det: String? = null
    /**
     * The "Bookings" entry of the session's colour JSON; backgroundcolor matches it against four
     * names.
     */
    var colorfeatures: String? = null
    /**
     * Read once, at construction. menuoptions later clears the shared Recent_inquiry.Recentmenu,
     * not this copy.
     */
    var menupermission = Recent_inquiry.Recentmenu

    var session: UserSessionManager? = null
    private var cal: Calendar? = null
    private var day = 0
    private var month = 0
    private var year = 0
    var pd: ProgressDialog? = null
    var first: EditText? = null
    var last: EditText? = null
    var email: EditText? = null
    var phone: EditText? = null
    var city: EditText? = null
    var state: EditText? = null
    var zipcode: EditText? = null
    var description: EditText? = null
    var address: EditText? = null
    var country: EditText? = null
    var spinner: Spinner? = null
    var checkBox : CheckBox? = null
    var checkBox1 : CheckBox? = null
    var checkBox2 : CheckBox? = null
    var eventtype: Spinner? = null
    var move: TextView? = null
    var titles : TextView? = null
    var save : TextView? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var cust : RelativeLayout? = null
    var events : LinearLayout? = null
    /**
     * Created with this activity as its context at construction. It is shown while the session
     * loads and again while the update request runs.
     */
    var loading: LoadingDialog = LoadingDialog(this)
    /**
     * Kept so onDestroy can cancel the session collector, which runs in GlobalScope and would
     * otherwise keep running after the activity is gone.
     */
    private var sessionJob: Job? = null

    @OptIn(DelicateCoroutinesApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_booking)
        session = UserSessionManager(applicationContext)
        var user: HashMap<String, String>? = null
        // Stays visible until the first session value is collected.
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // collect runs its block once for every value the session flow emits, so each
                // emission repeats the theme and menu logic.
                session!!.getuserDetails().collect { value ->
                    user = value
                    // java.lang.String.valueOf turns a missing map entry into the text "null"
                    // rather than a Kotlin null.
                    vendorid = java.lang.String.valueOf(
                        user!![UserSessionManager.KEY_ID.toString()]
                    )
                    loginuser =java.lang.String.valueOf(
                        user!![UserSessionManager.KEY_loginuser.toString()]
                    )
                    key = java.lang.String.valueOf(
                        user!![UserSessionManager.key.toString()]
                    )
                    token = java.lang.String.valueOf(
                        user!![UserSessionManager.Token_ID.toString()]
                    )
                    var colorfea = java.lang.String.valueOf(
                        user!![UserSessionManager.KEY_colorfeatures.toString()]
                    )
                    loading.stopLoading()
                    // The view changes below must run on the main thread. onCreate itself occupies
                    // that thread, so this block runs only after onCreate returns, by which time
                    // rel, save, spinner and the other views are bound.
                    withContext(Dispatchers.Main) {
                        try {
                            // If the stored colour text is not JSON or lacks "Bookings", the
                            // exception is caught and colorfeatures keeps its previous value.
                            // backgroundcolor then leaves the default backgrounds.
                            val obj = JSONObject(colorfea)
                            colorfeatures = obj.getString("Bookings")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        menuoptions()
                    }
                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout

        cal = Calendar.getInstance()
        day = cal!!.get(Calendar.DAY_OF_MONTH)
        month = cal!!.get(Calendar.MONTH)
        year = cal!!.get(Calendar.YEAR)

        country = findViewById<View>(R.id.country) as EditText
        state = findViewById<View>(R.id.state) as EditText
        cust = findViewById<View>(R.id.cust) as RelativeLayout
        cust!!.setVisibility(View.INVISIBLE)
        save = findViewById<View>(R.id.save) as TextView
        titles = findViewById<View>(R.id.titles) as TextView
        titles!!.setText("Edit Booking")

        spinner = findViewById<View>(R.id.spinner) as Spinner
        // The spinner offers only "Others", and its selection is not included in the update
        // request.
        val categories: MutableList<String> = ArrayList()
        categories.add("Others")
        val dataAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, categories
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner!!.setAdapter(dataAdapter)
        spinner!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        // Countrylist's result comes back through resultLauncher1, which reads the "itemname"
        // extra.
        country!!.setOnClickListener {
            val i = Intent(this, Countrylist::class.java)
            resultLauncher1.launch(i)
        }
        // Statelist's result comes back through resultLauncher2, which reads the "itemname1"
        // extra.
        state!!.setOnClickListener {
            val i = Intent(this, Statelist::class.java)
            resultLauncher2.launch(i)
        }
        checkBox = findViewById<View>(R.id.check) as CheckBox
        // All three boxes share one listener, which lets at most one of them stay checked.
        checkBox!!.setOnCheckedChangeListener(listener)
        checkBox1 = findViewById<View>(R.id.check1) as CheckBox
        checkBox1!!.setOnCheckedChangeListener(listener)
        checkBox2 = findViewById<View>(R.id.check2) as CheckBox
        checkBox2!!.setOnCheckedChangeListener(listener)

        // Must follow the lookups of country and state above, since findid writes the booking's
        // values into those two fields.
        findid()
    }

    /**
     * Applies the theme named by colorfeatures: "blue", "orange", "green" or "teal" picks a
     * matching header drawable for rel and a background drawable for backcolor. Any other value,
     * null included, leaves both views unchanged.
     */
    fun backgroundcolor(){
        if (colorfeatures == "blue") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
            )
        } else if (colorfeatures == "orange") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
            )
        } else if (colorfeatures == "green") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
            )
        } else if (colorfeatures == "teal") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
            )
        }

        if (colorfeatures == "blue") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
            )
        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
            )
        }
    }

    /**
     * Hides save and the spinner when the login role is "Customer", or when the permission copied
     * at construction equals "Booking". In the second case it also clears the shared
     * Recent_inquiry.Recentmenu.
     */
    private fun menuoptions() {
        if (loginuser == "Customer") {
            save!!.setVisibility(View.INVISIBLE)
            spinner!!.setVisibility(View.INVISIBLE)
        }
        if( menupermission =="Booking"){
            save!!.setVisibility(View.INVISIBLE)
            spinner!!.setVisibility(View.INVISIBLE)
            Recent_inquiry()
            Recent_inquiry.Recentmenu =""
        }
    }
    fun Back(v: View){
        finish()
    }
    /**
     * Only proceeds to validation when the active network reports itself connected; otherwise it
     * shows an alert and sends nothing.
     */
    fun save(v: View){
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val anInfo = manager.activeNetworkInfo
        if (anInfo != null && anInfo.isConnected()) {
            save()
        } else {
            alertbox("Message", "No internet Connection")
        }
    }
    /**
     * Reacts only when a box becomes checked: it unchecks the other two and records the matching
     * code. Example: tapping check1 while check is on fires this with isChecked true, unchecks
     * check (that callback arrives with false and is ignored), and sets active to "4". Unchecking
     * a box by tapping it leaves active unchanged.
     */
    var listener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                when (buttonView.getId()) {
                    R.id.check -> {
                        checkBox!!.isChecked = true
                        checkBox1!!.isChecked = false
                        checkBox2!!.isChecked = false
                        active ="3"
                    }
                    R.id.check1 -> {
                        checkBox!!.isChecked = false
                        checkBox1!!.isChecked = true
                        checkBox2!!.isChecked = false
                        active ="4"
                    }
                    R.id.check2 -> {
                        checkBox!!.isChecked = false
                        checkBox1!!.isChecked = false
                        checkBox2!!.isChecked = true
                        active ="5"
                    }
                    else -> {
                    }
                }
            }
        }
    /**
     * Binds the remaining form views and shows the events section. It then copies the booking JSON
     * from the "det" extra into the fields and into the id fields that save sends back.
     */
    private fun findid() {
        first = findViewById<View>(R.id.first) as EditText
        last = findViewById<View>(R.id.last) as EditText
        email = findViewById<View>(R.id.email) as EditText
        phone = findViewById<View>(R.id.phone) as EditText
        city = findViewById<View>(R.id.city) as EditText
        description = findViewById<View>(R.id.description) as EditText
        address = findViewById<View>(R.id.address) as EditText
        zipcode = findViewById<View>(R.id.zipcode) as EditText
        events = findViewById<View>(R.id.events) as LinearLayout
        events!!.setVisibility(View.VISIBLE)
        det = intent.getStringExtra("det")

        // getString throws on the first missing key, so the fields and ids after that key keep
        // their previous contents and no check box is ticked.
        try {
            obj = JSONObject(det)
            first!!.setText(obj!!.getString("firstname"))
            last!!.setText(obj!!.getString("lastname"))
            email!!.setText(obj!!.getString("emailid"))
            city!!.setText(obj!!.getString("city"))
            state!!.setText(obj!!.getString("state"))
            phone!!.setText(obj!!.getString("phoneno"))
            description!!.setText(obj!!.getString("description"))
            address!!.setText(obj!!.getString("address"))
            country!!.setText(obj!!.getString("country"))
            zipcode!!.setText(obj!!.getString("zipcode"))
            updated = obj!!.getString("updatedby")
            vendorid = obj!!.getString("venid")
            stafid =obj!!.getString("staffid")
            zipcode!!.setText(obj!!.getString("zipcode"))
            customer = obj!!.getString("customerid")
            client =obj!!.getString("clientid")
            bookid = obj!!.getString("bookid")
            active = obj!!.getString("active")
            // Checking a box here goes through the shared listener, which also clears the other
            // boxes and sets active to the same value.
            if (active== "3"){
                checkBox!!.isChecked = true
            }
            else if (active== "4"){
                checkBox1!!.isChecked = true
            }
            else if (active== "5") {
                checkBox2!!.isChecked = true
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Declared as a property initializer so the launcher is registered during construction, before
     * the activity starts, as registerForActivityResult requires. An OK result must carry a data
     * intent because of the non-null assertion.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent = result.data!!
            val intentData: String? = data.getStringExtra("itemname")
            country!!.setText(intentData)
        }
    }
    /**
     * Same pattern as resultLauncher1, but it reads the "itemname1" extra into the state field.
     */
    var resultLauncher2: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent = result.data!!
            val intentData: String? = data.getStringExtra("itemname1")
            state!!.setText(intentData)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_editinquiry, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId

        // The settings item is consumed without any action; other items go to the default
        // handling.
        return if (id == R.id.action_settings) {
            true
        } else super.onOptionsItemSelected(item)

    }

    /**
     * Copies all field texts first, then checks them in a fixed order. The first failure shows an
     * alert, focuses that field and stops; doInBackground runs only if every check passes.
     * Example: first name "Ana" with an empty last name gives "enter the Last Name" and focuses
     * last, and the remaining fields are not checked.
     */
    private fun save() {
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
     * The outer catch covers only a failure in launching the coroutine. Errors in the request
     * itself are handled by the inner catch, which hides the loader without telling the user.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                  try {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    // The keys match those findid reads from the incoming booking. org.json's put
                    // drops a key whose value is null, so any id that was never filled is left out
                    // of the body.
                    val getresponse = JSONObject()
                    getresponse.put("description", descri)
                    getresponse.put("state", states)
                    getresponse.put("lastname", lastname)
                    getresponse.put("venid", vendorid)
                    getresponse.put("firstname", firstname)
                    getresponse.put("zipcode", zipcod)
                    getresponse.put("address", addres)
                    getresponse.put("city", citys)
                    getresponse.put("staffid", stafid)
                    getresponse.put("phoneno", phoneno)
                    getresponse.put("emailid", emailid)
                    getresponse.put("country", count)
                    getresponse.put("updatedby", updated)
                    getresponse.put("active", active)
                    getresponse.put("customerid", customer)
                    getresponse.put("clientid", client)
                    getresponse.put("bookid", bookid)

                    val uperrlpath = EMPLOYEE_SERVICE_URI
                    val networkutils: httpclass = httpclass()
                    // Sends the body to the update address together with the session token and
                    // key. A reply that is not JSON, or has no "status", throws and ends up in the
                    // inner catch.
                    val supportvalues = networkutils.httpclass(this@EditBooking, getresponse.toString(), token, key, uperrlpath)
                    println(supportvalues)
                    val jsonObject = JSONObject(supportvalues)
                    str2 = jsonObject.getString("status")
                    Log.w("Testing", "Values1=$jsonObject")
                    // onPostExecute touches views and starts an activity, so it is switched to the
                    // main thread.
                    withContext(Dispatchers.Main) {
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
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    /**
     * On "success" it shows a toast, opens Booking and closes this screen; on "data missing" it
     * shows an alert. Any other status only hides the loader.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (str2 == "success") {
            Toast.makeText(applicationContext, "Update Booking Success", Toast.LENGTH_SHORT).show()
            val intentMy =  Intent(this, Booking::class.java)
            startActivity(intentMy)
            finish()
        }
        if (str2 == "data missing") {
            alertbox("Message", "Data missing")
        }
    }

    /**
     * Shows a cancelable message with one OK button that only dismisses it.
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
     * Pads values up to 9 with a leading zero: 7 gives "07", 12 gives "12".
     */
    fun checkDigit(number: Int): String? {
        return if (number <= 9) "0$number" else number.toString()
    }
    override fun onDestroy() {
        // Stops the session collector before the activity is torn down, so it no longer updates
        // this screen's views.
        sessionJob?.cancel()
        super.onDestroy()
    }
    override fun onResume() {
        super.onResume()

        Log.i(TAG, "Setting screen name: $name")

    }
    companion object {

        private val TAG = "EditBooking"

        /**
         * Check the given value is an email or not.
         * @return true if it is email address, otherwise, false.
         */
        fun isValidEmail(target: CharSequence?): Boolean {
            // Empty text fails the pattern, so save() needs no separate emptiness check for the
            // email field.
            return target != null && Patterns.EMAIL_ADDRESS.matcher(target)
                .matches()
        }
    }
}
