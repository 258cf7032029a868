/*
 * Edits an existing inquiry and sends the changes to a server endpoint. onCreate reads the vendor
 * id, key, token and colour theme from the session in a background coroutine, binds the views, and
 * sets up a spinner that chooses between the update and move-to-booking endpoints. findid then
 * fills the form from the JSON passed in the "det" intent extra. save() works out the active flag,
 * copies the field texts into string fields and validates them; doInBackground posts them as JSON,
 * stores the returned status in str2, and onPostExecute acts on that status on the main thread.
 */
package invoice.template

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

class Editinquiry : FragmentActivity() {

    /**
     * Holds the session coroutine so onDestroy can cancel it, since a GlobalScope coroutine is not
     * tied to the activity's lifecycle.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)




        setContentView(R.layout.add__inquiry)

        session = UserSessionManager(applicationContext)
        var user: HashMap<String, String>
        // The dialog is shown here and dismissed inside the session collector once the first
        // session map arrives.
        loading.startLoading()

        /*Thread Making for getting data from session*/
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {

                // collect runs this block for every map getuserDetails emits, so each emission
                // overwrites vendorid, key and token and re-applies the theme. A missing map entry
                // turns into the string "null" through toString().
                session!!.getuserDetails().collect {
                    user = it
                    vendorid =
                        user.get(UserSessionManager.KEY_ID.toString()).toString()

                    key =
                        user.get(UserSessionManager.key.toString()).toString()

                    token =
                        user.get(UserSessionManager.Token_ID.toString()).toString()

                    val data =
                        user.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loading.stopLoading()

                    // Views may only be touched on the main thread. This block is posted there, so
                    // it runs after onCreate has returned and rel and backcolor are bound.
                    withContext(Dispatchers.Main) {

                        try {

                            /*parsing values from colorfeatures from session*/
                            val parentObj = JSONObject(data)

                            // If the JSON fails to parse, colorfeatures keeps its previous value
                            // (null at first), and backgroundcolor then changes nothing.
                            colorfeatures = parentObj.getString("Inquiry")



                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                    }
                }


            }
        }




        rel = findViewById<RelativeLayout>(R.id.rel) as RelativeLayout
        backcolor = findViewById<RelativeLayout>(R.id.backcolor) as RelativeLayout

        cal = Calendar.getInstance()
        day = cal!!.get(Calendar.DATE)
        month = cal!!.get(Calendar.MONTH)
        year = cal!!.get(Calendar.YEAR)

        country = findViewById<EditText>(R.id.country) as EditText
        state = findViewById<EditText>(R.id.state) as EditText
        cust = findViewById<RelativeLayout>(R.id.cust) as RelativeLayout
        cust!!.visibility = RelativeLayout.INVISIBLE

        save = findViewById<TextView>(R.id.save) as TextView
        titles = findViewById<TextView>(R.id.titles) as TextView

        // The screen reuses the add__inquiry layout and relabels its title for editing.
        titles!!.text = "Edit Inquiry"

        spinner = findViewById<Spinner>(R.id.spinner) as Spinner

        spinner!!.setVisibility(View.VISIBLE)



        // The order of this list fixes the positions that onItemSelected checks, so "Move to
        // Bookings" has to stay second.
        var categories: ArrayList<String> = ArrayList()
        categories.add("Others")
        categories.add("Move to Bookings")
        // Creating adapter for spinner
        var  dataAdapter =
            ArrayAdapter(this,android.R.layout.simple_spinner_item, categories)

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // attaching data adapter to spinner
        spinner!!.setAdapter(dataAdapter)


        spinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?, position: Int, id: Long
            ) {

                // Position 1 must stay "Move to Bookings" in the categories list. Choosing it
                // switches the endpoint and METHODNAME and saves at once. Position 0, which the
                // spinner also reports when first laid out, puts the update endpoint back.
                if (position == 1) {
                    EMPLOYEE_SERVICE_URI = "$URL/inquiries/movebooking"
                    METHODNAME = "movebookingResult"
                    // This calls the private no-argument save(), so this path skips the
                    // connectivity check done in save(View).
                    save()

                } else {
                    EMPLOYEE_SERVICE_URI = "$URL/inquiries/updateinquiries"
                    METHODNAME = "updateinquiriesResult"
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }


        // The picked country returns through resultLauncher1, which writes the "itemname" extra
        // into this field.
        country!!.setOnClickListener() {

            var intent: Intent = Intent(this, Countrylist::class.java)
            resultLauncher1.launch(intent)
        }


        // The picked state returns through resultLauncher2, which reads the "itemname1" extra.
        state!!.setOnClickListener() {

            var intent: Intent = Intent(this, Statelist::class.java)
            resultLauncher2.launch(intent)


        }

        // findid writes into country and state, so it has to run after those two fields are bound
        // above.
        findid()
        menuoptions()
    }

    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Maps the four theme names to a header drawable for rel and a body drawable for backcolor;
     * for example "green" gives navigationgreen and backgroundgreen. Any other value, including
     * null, leaves both backgrounds as the layout set them.
     */
    fun backgroundcolor() {

        if (colorfeatures == "blue") {

            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.navigationblue, null
                )
            )

        } else if (colorfeatures == "orange") {

            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.navigationorange, null
                )
            )


        } else if (colorfeatures == "green") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.navigationgreen, null
                )
            )


        } else if (colorfeatures == "teal") {


            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.navigationteal, null
                )
            )
        }


        // This is the second pass over the same four names, and it sets the body background.
        if (colorfeatures == "blue") {

            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.backgroundblue, null
                )
            )

        } else if (colorfeatures == "orange") {

            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.backgroundorange, null
                )
            )


        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.backgroundgreen, null
                )
            )


        } else if (colorfeatures == "teal") {


            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.backgroundteal, null
                )
            )
        }


    }


    private fun menuoptions() {
        // menupermission is copied from Recent_inquiry.Recentmenu when the activity is
        // constructed. With "Inquiry" the screen hides save and the spinner. The shared value is
        // then reset to "" so the next screen does not inherit it.
        if (menupermission.equals("Inquiry")) {
            save!!.visibility = RelativeLayout.INVISIBLE
            spinner!!.setVisibility(View.INVISIBLE)
            Recent_inquiry()
            Recent_inquiry.Recentmenu = ""
        }
    }

    /**
     * Takes a View so that it matches the signature android:onClick expects from a layout.
     */
    fun Back(v: View?) {
        finish()
    }

    /**
     * activeNetworkInfo is null when there is no default network, so both the null case and the
     * disconnected case show the alert and nothing is sent.
     */
    fun save(v: View?) {


        val connectivityManager: ConnectivityManager = getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo!!.isConnected()) {
            save()
        } else {
            alertbox("Message", "No internet Connection")
        }
    }





    /**
     * Binds the form views and fills them from the "det" JSON extra. Each getString throws
     * JSONException on a missing key, which stops the filling at that key; fields filled before it
     * keep their text and the rest stay empty.
     */
    private fun findid() {


        first = findViewById<EditText>(R.id.first) as EditText
        last = findViewById<EditText>(R.id.last) as EditText
        email = findViewById<EditText>(R.id.email) as EditText
        phone = findViewById<EditText>(R.id.phone) as EditText
        city = findViewById<EditText>(R.id.city) as EditText
        description = findViewById<EditText>(R.id.description) as EditText
        address = findViewById<EditText>(R.id.address) as EditText
        zipcode = findViewById<EditText>(R.id.zipcode) as EditText

        archives = findViewById<LinearLayout>(R.id.archive) as LinearLayout
        archives!!.visibility = LinearLayout.VISIBLE

        checkBox = findViewById<CheckBox>(R.id.check) as CheckBox
        move = findViewById<TextView>(R.id.move) as TextView


        val intent: Intent = getIntent()
        // save() compares this label with "Move to active:" and "Move to archive:" to decide which
        // value the checkbox gives to active.
        move!!.text = intent.getStringExtra("move")


        det = intent.getStringExtra("det")
        try {
            obj = JSONObject(det);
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
            // updatedby, venid, staffid, customerid and clientid never appear in the form; they
            // are kept here and sent back unchanged in the request. vendorid is also written by
            // the session collector, so the request carries whichever of the two writes happened
            // last.
            updated = obj!!.getString("updatedby")
            vendorid = obj!!.getString("venid")
            stafid = obj!!.getString("staffid")

            zipcode!!.setText(obj!!.getString("zipcode"))
            customer = obj!!.getString("customerid")
            client = obj!!.getString("clientid")

        } catch (e: JSONException) {
            e.printStackTrace()
        }


    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_editinquiry, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Known menu items are consumed without any further action
        val id: Int = item.getItemId()

        return if (id == R.id.action_settings) {
            true
        } else if (id == R.id.add_appointment) {
            true
        } else if (id == R.id.add_contract) {
            true
        } else if (id == R.id.move_booking) {
            true
        } else super.onOptionsItemSelected(item)
    }


    /**
     * Works out active first. Under "Move to active:", a checked box gives "1" and an unchecked
     * box gives "2". Under "Move to archive:" the values are reversed: checked gives "2" and
     * unchecked gives "1". Any other label leaves active at its previous value, which is null at
     * first.
     */
    private fun save() {

        if (move!!.text.toString() == "Move to active:") {
            if (checkBox!!.isChecked) {
                active = "1"
            } else if (!checkBox!!.isChecked) {
                active = "2"
            }
        }
        if (move!!.text.toString() == "Move to archive:") {
            if (checkBox!!.isChecked) {
                active = "2"
            } else if (!checkBox!!.isChecked) {
                active = "1"
            }
        }



        // The texts are copied into plain strings so the IO coroutine in doInBackground reads
        // these strings rather than the views.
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



        // Fields are checked in on-screen order, and only the first failing field is reported and
        // focused. Email is checked with isValidEmail rather than for emptiness, and a request is
        // sent only when every check passes.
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


            doInBackground();

        }
    }



     /**
      * Launches a coroutine that shows the loading dialog on the main thread, then builds and
      * posts the request on IO. A response that cannot be parsed or has no "status" sets str2 to
      * null, and onPostExecute is always called back on the main thread.
      */
     fun doInBackground() {
        try {


            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }

                    // The key names here must match those findid reads from "det", apart from
                    // active, which comes from the checkbox logic.
                    val jsonObject1 = JSONObject().apply {
                        put("description", descri)
                        put("state", states)
                        put("lastname", lastname)
                        put("venid", vendorid)
                        put("firstname", firstname)
                        put("zipcode", zipcod)
                        put("address", addres)
                        put("city", citys)
                        put("staffid", stafid)
                        put("phoneno", phoneno)
                        put("emailid", emailid)
                        put("country", count)
                        put("updatedby", updated)
                        put("active", active)
                        put("customerid", customer)
                        put("clientid", client)


                    }

                    val httpclass : httpclass= httpclass()


                    // EMPLOYEE_SERVICE_URI is read at this point, so the most recent spinner
                    // choice decides which endpoint receives the request.
                    val response =httpclass.httpclass(this@Editinquiry, jsonObject1.toString(),token,key,
                        EMPLOYEE_SERVICE_URI)

                    println(response)

                    try {
                        var obj2 = JSONObject(response)

                        str2 = obj2.getString("status")


                        Log.w("Testing", "Values1=" + obj2)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        str2 = null
                    }

                    withContext(Dispatchers.Main){
                        onPostExecute();
                    }

                }
            }

        }catch (e:Exception){
            e.printStackTrace()
            loading.stopLoading()
        }

    }

     /**
      * A "success" status shows a toast chosen by METHODNAME, opens mainInquiry and finishes this
      * screen. A "data missing" status shows an alert. Any other value, including null, only
      * dismisses the loading dialog and leaves the form as it is.
      */
     fun onPostExecute() {
        loading.stopLoading()





        if(str2 == "success") {
            if (METHODNAME.equals("movebookingResult")) {
                Toast.makeText(
                    applicationContext,
                    "Inquiry has been successfully moved To bookings.",
                    Toast.LENGTH_SHORT
                ).show()

            } else {
                Toast.makeText(applicationContext, "Update Inquiry Success", Toast.LENGTH_SHORT)
                    .show()

            }


            val intent: Intent = Intent(
                this, mainInquiry::class.java
            )
            startActivity(intent)
            finish()
        }

        if(str2 == "data missing"){
            alertbox("Message","Data missing")
        }

    }


    /**
     * The OK button's listener is empty because pressing a dialog button already dismisses the
     * dialog, and setCancelable(true) also lets the back key close it.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, whichButton -> })
            .show()
    }

    /**
     * Pads values up to 9 with a leading zero, for example 7 gives "07" and 12 gives "12".
     */
    fun checkDigit(number: Int): String {
        return if (number <= 9) "0$number" else number.toString()
    }

    /**
     * Logs the fixed screen name each time the activity comes to the foreground.
     */
    protected override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: " + name)
    }

    companion object {

        private const val TAG = "Editinquiry"

        /**
         * Returns false for null. Otherwise the whole text must match Patterns.EMAIL_ADDRESS, so
         * an empty email also fails validation.
         */
        fun isValidEmail(target: CharSequence?): Boolean {
            return if (target == null) false else Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    private val name = "Edit Inquiry Screen"
    /**
     * Read once, when the activity object is constructed and before onCreate, so a later change to
     * Recent_inquiry.Recentmenu does not affect this screen.
     */
    var menupermission: String = Recent_inquiry.Recentmenu
    var URL = globalclass.domainURL
    /**
     * The update endpoint is the default; the spinner listener switches this field and METHODNAME
     * together, so the two always belong to the same operation.
     */
    private var EMPLOYEE_SERVICE_URI = "$URL/inquiries/updateinquiries"
    private var METHODNAME = "updateinquiriesResult"
    /**
     * The dialog is created with the activity instance at construction time, and both the session
     * collector and the request flow use this one instance.
     */
    var loading = LoadingDialog(this);

    /**
     * registerForActivityResult has to be called before the activity reaches STARTED, and
     * declaring the launcher as a field initializer meets that rule. A result that is not
     * RESULT_OK leaves the field unchanged.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()){ result->
        if (result.resultCode== RESULT_OK){
            var  data=result.data
            var text=data!!.getStringExtra("itemname")
            country!!.setText(text)
        }
    }


    /**
     * Works the same way as resultLauncher1, but reads the "itemname1" extra into the state field.
     */
    var resultLauncher2: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()){ result->
        if (result.resultCode== RESULT_OK){
            var  data=result.data
            var text=data!!.getStringExtra("itemname1")
            state!!.setText(text)
        }
    }
    private var day = 0
    private var month = 0
    private var year = 0
    private var cal : Calendar? = null

    var session: UserSessionManager? = null

    var vendorid: String? = null
var stafid: String? = null
var det: String? = null
/**
 * The active flag for the request, set by save() from the move label and the checkbox.
 */
var active: String? = null
var colorfeatures: String? = null
var rel: RelativeLayout? = null
var backcolor: RelativeLayout? = null
var obj: JSONObject? = null
var cust: RelativeLayout? = null
var move: TextView? = null
/**
 * The "status" value from the last server response, or null when that response could not be
 * parsed; onPostExecute reads it.
 */
var str2: String? = null
var pd: ProgressDialog? = null
var employee: JSONObject? = null
var json: JSONObject? = null
var new_array: JSONArray? = null

var archives: LinearLayout? = null
var checkBox: CheckBox? = null

var first: EditText? = null
var last: EditText? = null
var email: EditText? = null
var phone: EditText? = null
var description: EditText? = null
var address: EditText? = null
var country: EditText? = null
var city: EditText? = null
var state: EditText? = null
var zipcode: EditText? = null

/**
 * The field-named strings below are the copies save() takes from the form views; doInBackground
 * reads them to build the request.
 */
var updated: String? = null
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
var client: String? = null
var spinner: Spinner? = null
var save: TextView? = null
var titles: TextView? = null
var key: String? = null
var token: String? = null
}
