/*
 * Collects the last page of a vendor sign-up form, registers the vendor with the server, and then
 * either completes a free plan or hands off to payment. onCreate reads the earlier steps' values
 * from the launching Intent and wires a time-zone picker. continues checks the fields and calls
 * doInBackground, which POSTs a JSON body on an IO coroutine and then runs onPostExecute on the
 * main thread. A "free" package chains into doInBackground1 and onPostExecute1, and any other
 * package opens Select_payment. The steps pass results to each other through the fields status3,
 * venid and status, not through return values.
 */
package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView

import androidx.fragment.app.FragmentActivity

import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Scanner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject
import org.json.JSONTokener

class Signup_step3 : FragmentActivity() {
    private val name = "Signup step 3 Screen"
    /**
     * Property initializers run in declaration order, so URL must stay above the two URIs that are
     * built from it.
     */
    var URL = globalclass.domainURL
    /**
     * Endpoint used only by doInBackground1, for the free-package step.
     */
    private val EMPLOYEE_SERVICE_URI_5 = "$URL/service/regpayment"
    /**
     * Endpoint used only by doInBackground, for the registration POST.
     */
    private val EMPLOYEE_SERVICE_URI = "$URL/signup/register"

    /**
     * Built in onCreate as a form-encoded string, then passed to Select_payment, GetToken and
     * httpclass.
     */
    var token_key = ""
    var loading: LoadingDialog = LoadingDialog(this)
    /**
     * Labels shown in the time-zone picker. Leading spaces in the entries are kept in the text
     * copied into the zone field.
     */
    var str1 = arrayOf<String>(
        "ADT-America/Halifax (AST)",
        "AKDT-America/Juneau (AKST)",
        "AKST-America/Juneau (AKST)",
        "ART-America/Argentina/Buenos_Aires (GMT-3)",
        "AST-America/Halifax (AST)",
        "BDT-Asia/Dhaka (GMT+6)",
        " BRST-America/Sao_Paulo (GMT-2)",
        " BRT-America/Sao_Paulo (GMT-2)",
        " BST-Europe/London (GMT)",
        " CAT-Africa/Harare (GMT+2)",
        " CDT-America/Chicago (CST)",
        " CEST-Europe/Paris (GMT+1)",
        " CET-Europe/Paris (GMT+1)",
        " CLST-America/Santiago (GMT-3)",
        " CLT-America/Santiago (GMT-3)",
        " COT-America/Bogota (GMT-5)",
        " CST-America/Chicago(CST)",
        "EAT-Africa/Addis_Ababa (GMT+3)",
        " EDT-America/New_York (EST)",
        " EET-Europe/Istanbul (GMT+2)",
        " EST-America/New_York (EST)",
        " GMT-GMT (GMT)",
        " GST-Asia/Dubai (GMT+4)",
        " HKT-Asia/Hong_Kong (GMT+8)",
        " HST-Pacific/Honolulu (HST)",
        " ICT-Asia/Bangkok (GMT+7)",
        " IRST-Asia/Tehran (GMT+3:30)",
        " IST-Asia/Calcutta (GMT+5:30)",
        " JST-Asia/Tokyo (GMT+9)",
        " KST-Asia/Seoul (GMT+9)",
        " MDT-America/Denver (MST)",
        " MSD-Europe/Moscow (GMT+3)",
        " MSK-Europe/Moscow (GMT+3)",
        " MST-America/Denver (MST)",
        " NZDT-Pacific/Auckland (GMT+13)",
        " NZST-Pacific/Auckland (GMT+13)",
        " PDT-America/Los_Angeles (PST)",
        " PET-America/Lima (GMT-5)",
        " PHT-Asia/Manila (GMT+8)",
        " PKT-Asia/Karachi (GMT+5)",
        " PST-America/Los_Angeles (PST)",
        " SGT-Asia/Singapore (GMT+8)",
        " UTC-UTC (GMT)",
        " WAT-Africa/Lagos (GMT+1)",
        " WEST-Europe/Lisbon (GMT)",
        " WET-Europe/Lisbon (GMT)",
        "WIT-Asia/Jakarta (GMT+7)"
    )
    /**
     * Matched to str1 by index, and both arrays have 47 entries. Picking position 0 in the dialog
     * stores "180" in _zone. The two arrays must be edited together, or a choice will send another
     * entry's value.
     */
    var str2 = arrayOf<String>(
        "180",
        "480",
        "480",
        "180",
        "180",
        "-360 ",
        "120",
        "120",
        "-60",
        "-120",
        "300",
        "-120",
        "-120",
        "180",
        "180",
        "300",
        "360",
        "-180",
        "240",
        "-180",
        "240",
        "0",
        "-240",
        "-480",
        "600",
        "-420",
        "-210",
        "-330",
        "-540",
        "-540",
        "360",
        "-180",
        "-180",
        "360",
        "-780",
        "-780",
        "420",
        "300",
        "-480",
        "-300",
        "420",
        "-480",
        "0",
        "-60",
        "-60",
        "-60",
        "-420"
    )

    /**
     * Registration result from doInBackground, read by onPostExecute. It stays "" if the server
     * never sends a JSON object.
     */
    var status3: String = ""
    /**
     * Status of the free-package request, set in doInBackground1 and read by onPostExecute1.
     */
    var status: String = ""
    var App_Name = globalclass.APP_NAME

    var fname: EditText? = null
    var lname: EditText? = null
    var description: EditText? = null
    var streetname: EditText? = null
    var zipcode: EditText? = null

    var token: String? = null
    var key: String? = null
    /**
     * Filled only when the registration status is "success". It is then sent on to payment or to
     * the free-package request.
     */
    var venid: String? = null
    var email: String? = null
    var password: String? = null
    var category: String? = null
    var businessname: String? = null
    var phone: String? = null
    /**
     * Set only by the picker from str2. The zone EditText holds the visible label, and this field
     * holds the value sent as "zone".
     */
    var _zone: String? = null
    var _city: String? = null
    var _country: String? = null
    var _state: String? = null
    var _package: String? = null

    var zone: EditText? = null
    var website: String? = ""

    /**
     * Any extra missing from the Intent leaves its field null. The null then goes into the JSON
     * bodies as is.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signup_step3)
        fname = findViewById<View>(R.id.fname) as EditText
        lname = findViewById<View>(R.id.lname) as EditText
        description = findViewById<View>(R.id.description) as EditText
        streetname = findViewById<View>(R.id.streetname) as EditText
        zipcode = findViewById<View>(R.id.zipcode) as EditText
        zone = findViewById<View>(R.id.zone) as EditText
        val i = intent
        email = i.getStringExtra("email")
        password = i.getStringExtra("password")
        category = i.getStringExtra("category")
        businessname = i.getStringExtra("businessname")
        phone = i.getStringExtra("phone")
        website = i.getStringExtra("website")
        _package = i.getStringExtra("package")
        _city = i.getStringExtra("city")
        _country = i.getStringExtra("country")
        _state = i.getStringExtra("state")

        // Plain concatenation with no encoding.
        key =
            "username=" + email + "&password=" + password + "&emailid=" + email + "&devicetype=android&packagetype=" + _package
        token_key = "EmailId=" + URLEncoder.encode(email, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8") + "&Type=vendor"

        // Opens a single-choice list dialog of str1. Choosing an item closes it and fills both the
        // visible field and _zone.
        zone!!.setOnClickListener {
            val builder = AlertDialog.Builder(this@Signup_step3)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.listvi, null)
            builder.setView(dialogView)
            builder.setTitle("Time zone")
            val lv = dialogView.findViewById<View>(R.id.listview) as ListView
            lv.adapter =
                ArrayAdapter<Any?>(this@Signup_step3, android.R.layout.simple_list_item_single_choice, str1)
            lv.choiceMode = AbsListView.CHOICE_MODE_SINGLE
            // show() returns the dialog so that the item click handler can dismiss it.
            val al = builder.show()
            lv.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    al.dismiss()
                    val o = lv.getItemAtPosition(position)
                    val selectedItem = o as String //As you are using Default String Adapter
                    zone!!.setText(selectedItem)
                    // str2 holds the offset matching the chosen entry of str1
                    _zone = str2[position]
                }
        }
    }

    /** Validates the form fields and starts the sign-up request.  */
    fun continues(view: View?) {
        if (fname!!.text.toString() == "") {
            alertbox("Message", "Enter the First Name")
        } else if (lname!!.text.toString() == "") {
            alertbox("Message", "Enter the Last Name")
        } else if (streetname!!.text.toString() == "") {
            alertbox("Message", "Enter the Street Name")
        } else if (zipcode!!.text.toString() == "") {
            alertbox("Message", "Enter the Zipcode")
        } else if (zone!!.text.toString() == "") {
            alertbox("Message", "Enter the zone Name")
        } else {
            doInBackground()
        }
    }

    /**
     * Shows the loader on the main thread, does the network work on the IO dispatcher, then
     * returns to the main thread for onPostExecute. Inside the coroutine, any failure (network,
     * HTTP error, JSON) stops the loader and shows the generic message. The outer try only covers
     * starting the coroutine.
     */
    fun doInBackground () {
    try
    {
        GlobalScope.launch {
            try {
            withContext(Dispatchers.IO)
            {
                // The loader is a UI call, so it must run on the main thread, not on IO.
                withContext(Dispatchers.Main)
                {
                    loading.startLoading()
                }
                // View text is read here, after the user has tapped continue, so the body reflects
                // the form at that moment.
                val `object` = JSONObject()
                `object`.put("address", streetname!!.text.toString())
                `object`.put("city", _city)
                `object`.put("country", _country)
                `object`.put("lastname", lname!!.text.toString())
                `object`.put("firstname", fname!!.text.toString())
                `object`.put("zipcode", zipcode!!.text.toString())
                `object`.put("zone", _zone)
                `object`.put("zonename", zone!!.text.toString())
                `object`.put("description", description!!.text.toString())
                `object`.put("state", _state)
                `object`.put("phoneno", phone)
                `object`.put("businessname", businessname)
                `object`.put("businesscategory", category)
                `object`.put("website", website)
                `object`.put("appname",App_Name)
                `object`.put("username", email)
                `object`.put("password", password)
                `object`.put("emailid", email)
                `object`.put("packagetype", _package)
                `object`.put("devicetype", "android")
                val url = URL(EMPLOYEE_SERVICE_URI)
                val con = url.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doInput = true
                con.doOutput = true
                // The body is raw JSON, not form fields. token_key's form encoding is not used on
                // this request.
                con.setRequestProperty("Content-type", "application/json")
                // send the request body
                val dos = DataOutputStream(con.outputStream)
                dos.write(`object`.toString().toByteArray(Charsets.UTF_8))

                // get response
                val rc = con.responseCode
                Log.w("Testing", "responsecode= $rc")
                val s = Scanner(con.inputStream)
                var result = ""
                // Lines are joined without separators, which is harmless for JSON.
                while (s.hasNextLine()) result += s.nextLine()
                // The body's type is checked before it is parsed as an object. An empty body makes
                // nextValue throw, and a JSON array skips the block and leaves status3 unchanged.
                val json = JSONTokener(result).nextValue()
                if (json is JSONObject) {
                    val values = JSONObject(result)
                    // getString throws if "status" is absent, which sends control to the catch.
                    status3 = values.getString("status")
                    if (status3 == "success") {
                        venid = values.getString("venid")
                    }
                    Log.w("Testing", "Values1=$values")
                }

                withContext(Dispatchers.Main)
                {
                    onPostExecute()
                }
            }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main)
                {
                    loading.stopLoading()
                    alertbox("Message", "Something went wrong. Try again later.")
                }
            }

        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
    }

    /**
     * Runs on the main thread after a response was parsed. It maps status3 to the next screen or
     * to a message. Unknown statuses and "" fall through to the generic message.
     */
    fun onPostExecute()
    {
        loading.stopLoading()
        if (status3 == "success") {
            if (_package == "free") {
                // The loader was already stopped above, so the free-package request runs without
                // one.
                doInBackground1()
            } else {
                // Paid packages continue on the payment screen with the vendor id and credentials
                // string. finish() removes this step from the back stack.
                val i = Intent(this@Signup_step3, Select_payment::class.java)
                i.putExtra("package", _package)
                i.putExtra("venid", venid)
                i.putExtra("from", "step3")
                i.putExtra("token_key", token_key)
                startActivity(i)
                finish()
            }
        } else if (status3 == "emailid already exists") {
            alertbox("Message", "Your Emailid already exists")
        } else if (status3 == "username already exists") {
            alertbox("Message", "Your Emailid already exists")
        } else if (status3 == "already exists") {
            alertbox("Message", "Your Business name already exists")
        } else if (status3 == "data missing") {
            alertbox("Message", "data missing")
        } else {
            alertbox("Message", "Something went wrong. Try again later.")
        }
    }

    /**
     * Cannot be cancelled, so the user must press OK, which starts Login. This screen is not
     * finished here.
     */
    protected fun alertboxnew(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(false)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, whichButton ->
                    val i = Intent(
                        this@Signup_step3,
                        Login::class.java
                    )
                    startActivity(i)
                })
            .show()
    }

    /**
     * Cancellable, and OK only closes the dialog. The user stays on the form and can retry.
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

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        private val TAG = Signup_step3::class.java.simpleName
    }

    /**
     * Runs only after a successful registration with package "free". It gets a token, then sends
     * venid and the plan through httpclass to the registration-payment endpoint. On any exception
     * it shows the generic message.
     */
    fun doInBackground1()
    {
        try {
            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO) {

                    // Runs on the IO dispatcher because this call is made before the request. Its
                    // result is passed to httpclass along with token_key.
                    token = GetToken().GetToken(token_key);

                    val jsonobject1 = JSONObject()
                    jsonobject1.put("venid", venid)
                    jsonobject1.put("packagetype", "free")
                    jsonobject1.put("appname",App_Name)

                    val classObj = httpclass()
                    val response: Any? = classObj.httpclass(this@Signup_step3, jsonobject1.toString(), token,
                        token_key, EMPLOYEE_SERVICE_URI_5)
                    System.out.println(response)
                    // A null response becomes the string "null", which parses to JSONObject.NULL
                    // rather than an object, so status keeps its earlier value.
                    val json: Any = JSONTokener(response.toString()).nextValue()
                    if (json is JSONObject) {

                        val values = JSONObject(response.toString())
                        status = values.getString("status")
                        Log.w("Testing", "Values1=$values")
                    }

                    withContext(Dispatchers.Main)
                    {
                        onPostExecute1()
                    }



                }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main)
                    {
                        alertbox("Message", "Something went wrong. Try again later.")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Only the exact status "success" leads to the verification notice and then Login. Any other
     * value shows the generic message.
     */
    fun onPostExecute1()
    {
        if (status == "success") {
            alertboxnew("Account Verification", "Your account has been created successfully.Please check your E-Mail. Your account verification is pending!")

        } else {
            alertbox("Message", "Something went wrong. Try again later.")
        }
    }
}
