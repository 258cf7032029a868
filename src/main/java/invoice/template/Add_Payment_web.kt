/*
 * Records or edits one payment on an invoice and sends it to the server. onCreate starts a
 * coroutine that collects the stored session values, then themes the screen and locks the form for
 * customers. It also fills the form from the "det" extra when editing and wires the type and date
 * pickers. save checks the fields and builds output_data. doInBackground posts output_data using
 * the session token and key, stores the reply's status, and hands off to onPostExecute on the main
 * thread, which either closes the screen or shows the limit dialog.
 */
package invoice.template

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class Add_Payment_web : FragmentActivity() {
    private val name = "Add_Payment_web Screen"
    var URL = globalclass.domainURL
    /**
     * Built from URL when the activity is constructed, so it uses whatever domain globalclass
     * holds at that moment.
     */
    internal val EMPLOYEE_SERVICE_URI = "$URL/invoice/savepayment"
    /**
     * The order matters because the type dialog maps the tapped index straight into this array.
     */
    var types = arrayOf("Cash", "Check", "Bank Transfer", "Other")
    var session: UserSessionManager? = null
    var _types = ""
    var type: EditText? = null
    var date: EditText? = null
    var amount: EditText? = null
    var paymentdetails: EditText? = null
    var save: TextView? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    var _date: String? = null
    var paymentid: String? = null
    private var calendar: Calendar? = null
     var str2: String? = null
    var function: String? = null
    var invid: String? = null
    var status : String? = null
    var vendorid: String? = null
    var token: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    var stafid: String? = null
    var colorfeatures: String? = null
    var key: String? = null
    var datas: String? = null
    var output_data : JSONObject? =null
    var permission: String?= null


    /**
     * The spinner is shown by both onCreate and doInBackground, and each path is responsible for
     * stopping it again.
     */
    var loading: LoadingDialog = LoadingDialog(this);


    private var sessionJob: Job? = null
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__payment_web)

        session = UserSessionManager(applicationContext)
            loading.startLoading()
        var listfinance: HashMap<String, String>? = null
           // collect runs once for every value the session flow emits, and each time it overwrites
           // the credential fields that doInBackground later sends.
           sessionJob = GlobalScope.launch {
            val dispatchers = Dispatchers.IO
            withContext(dispatchers) {
                session!!.getuserDetails().collect { value ->
                  listfinance = value
                  vendorid = listfinance!![UserSessionManager.KEY_ID.toString()].toString()
                  key = listfinance!![UserSessionManager.key.toString()].toString()
                  token =  listfinance!![UserSessionManager.Token_ID.toString()].toString()
                  clientid = listfinance!![UserSessionManager.KEY_clientid.toString()].toString()
                  loginuser =  listfinance!![UserSessionManager.KEY_loginuser.toString()].toString()
                  stafid =  listfinance!![UserSessionManager.KEY_sno.toString()].toString()
                  permission =  listfinance!![UserSessionManager.KEY_PER.toString()].toString()
                    // The colour settings arrive as a JSON string, and only its "Payments" entry
                    // is used to theme this screen.
                    val  str2 = listfinance!![UserSessionManager.KEY_colorfeatures.toString()].toString()

                    loading.stopLoading()
                    // Dispatchers.Main posts this block to the main thread, which is still busy
                    // running onCreate, so the findViewById lookups below finish before these
                    // views are touched.
                    withContext(Dispatchers.Main) {
                        try {
                            val   jsonObj = JSONObject(str2)
                            // If the JSON is malformed or lacks "Payments", colorfeatures stays
                            // null and backgroungcolor leaves the default backgrounds in place.
                            colorfeatures = jsonObj.getString("Payments")

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // Customers can only view a payment: the save button is hidden and every
                        // input is disabled.
                        if(loginuser.equals("Customer")) {

                            save!!.visibility=RelativeLayout.GONE
                            type!!.isEnabled=(false)
                            date!!.isEnabled=(false)
                            amount!!.isEnabled=(false)
                            paymentdetails!!.isEnabled=(false)


                        }

                        backgroungcolor()

                    }
                }
            }
         }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        save = findViewById<View>(R.id.save) as TextView
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        type = findViewById<View>(R.id.type) as EditText
        date = findViewById<View>(R.id.date) as EditText
        amount = findViewById<View>(R.id.amount) as EditText
        paymentdetails = findViewById<View>(R.id.paymentdetails) as EditText

        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)

        // Calendar months start at zero, so 1 is added here. At this point _date is still null, so
        // showDate does not write anything into the field yet.
        showDate(year, month + 1, day)

         var  extras = intent
         datas = extras.getStringExtra("det")
         function = extras.getStringExtra("type")

         invid = extras.getStringExtra("invid")

        // An edit request passes the existing payment as JSON in "det". set_datas is skipped only
        // when that extra is exactly the empty string.
        if(datas!="") {
            set_datas()
        }


        type!!.setOnClickListener {
            val builder = AlertDialog.Builder(this@Add_Payment_web)
            builder.setTitle("Invoice Default Tab")
            builder.setItems(types) { dialog, which ->
             _types = types[which].lowercase(Locale.getDefault())
                type!!.setText(types[which])

            }
            builder.show()
        }

        date!!.setOnClickListener {
            DatePickerDialog(this@Add_Payment_web,
                    myDateListener, year, month, day).show()
            // Setting this flag lets showDate write into the field once the user picks a date.
            _date = "date"
        }

    }
    override fun onDestroy() {
        // Stops collecting session values, so fields are no longer updated after the screen is
        // gone.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * The fields are filled in order, and the first missing key throws. For example, if
     * "payment_type" is absent, the details field is filled but the type, date, amount and
     * paymentid stay as they were.
     */
    private fun set_datas() {


        try {

            var json = JSONObject(datas)


             paymentdetails!!.setText(json.getString("payment_details"))
             type!!.setText(json.getString("payment_type"))
                date!!.setText(json.getString("payment_date"))
                amount!!.setText(json.getString("payment_amount"))
                // paymentid is not shown on screen; save sends it back only when editing.
                paymentid=json.getString("paymentid")

        } catch (e: JSONException) {
            e.printStackTrace()

        }

    }


    fun Back(v: View) {
        finish()
    }

    /**
     * The checks run in a fixed order (date, amount, type), so only the first empty field is
     * reported. paymentdetails may be left blank.
     */
    fun save(v: View) {
        if (date!!.text.toString() == "") {
            alertbox("Message", "Please select the date")
        } else if (amount!!.text.toString() == "") {
            alertbox("Message", "Please Enter the Amount")
        } else if (type!!.text.toString() == "") {
            alertbox("Message", "Please select the Type")
        } else {
            output_data = JSONObject()
            try {
                output_data!!.put("payment_date", date!!.text.toString())

                output_data!!.put("payment_type", type!!.text.toString())
                output_data!!.put("payment_amount", amount!!.text.toString())
                output_data!!.put("payment_details", paymentdetails!!.text.toString())
                output_data!!.put("invid", invid)
                // The "type" extra decides the request. "edit" sends the existing paymentid with
                // an empty status. Anything else, including a missing extra, creates a new payment
                // marked "completed".
                if (function == "edit") {
                    output_data!!.put("action", "edit")
                    output_data!!.put("payment_status", "")
                    output_data!!.put("paymentid", paymentid)

                } else {
                    output_data!!.put("action", "create")
                    output_data!!.put("payment_status", "completed")

                }
                output_data!!.put("venid", vendorid)


            } catch (e: JSONException) {

                // A JSON failure here is only logged, and the request is still sent with whatever
                // keys were already added.
                e.printStackTrace()
            }
            doInBackground()

        }
    }

     /**
      * Two independent chains theme the header (rel) and the body (backcolor) from the same value.
      * Any value other than the four listed leaves both untouched.
      */
     fun backgroungcolor() {

            if(colorfeatures=="blue") {
                rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
            }
            else if(colorfeatures=="orange") {
                rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
            }
            else if(colorfeatures=="green") {
                rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
            }
            else if(colorfeatures=="teal") {
                rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
            }




            if(colorfeatures=="blue") {
                backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
            }
            else if(colorfeatures=="orange") {
                backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
            }
            else if(colorfeatures=="green") {
                backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
            }
            else if(colorfeatures=="teal") {
                backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
            }


    }

    /**
     * The picker also reports zero-based months, so 1 is added before formatting, just as in
     * onCreate.
     */
    private val myDateListener = DatePickerDialog.OnDateSetListener { arg0, arg1, arg2, arg3 -> showDate(arg1, arg2 + 1, arg3) }

    @SuppressLint("SetTextI18n")
    private fun showDate(year: Int, month: Int, day: Int) {
        // Single digits are zero-padded. For example, month 3 becomes "03" and day 5 becomes "05",
        // which gives year-03-05.
        val monthText = if (month < 10) "0$month" else month.toString()
        val dayText = if (day < 10) "0$day" else day.toString()
        // The field is only filled once the date picker has been opened
        if (_date === "date") {
            date!!.setText(StringBuilder().append(year).append("-")
                    .append(monthText).append("-").append(dayText))
        }

    }


     /**
      * Despite its name, this function returns at once. The network call runs in a coroutine that
      * is not cancelled when the activity is destroyed.
      */
     fun doInBackground() {

        try {
            GlobalScope.launch {
                val dispatchers = Dispatchers.IO
                withContext(dispatchers) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }

                    try {
                    var httpclass1 = httpclass()
                    // The result is kept in a local variable, so the str2 field is left as it is.
                    val str2 = httpclass1.httpclass(this@Add_Payment_web,output_data.toString(),token,key,EMPLOYEE_SERVICE_URI)

                    println(str2)
                    val jsonObject = JSONObject(str2)
                    // A missing "status" key or a reply that is not JSON lands in the catch below.
                    // That path only stops the spinner and shows no message.
                    status = jsonObject.getString("status")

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
            loading.stopLoading()
            e.printStackTrace()

        }
    }




         fun onPostExecute() {
            loading.stopLoading()
            // Any status other than the two checked here just dismisses the spinner and leaves the
            // form open for another attempt.
            if(status=="success") {
                Toast.makeText(applicationContext," Payment Success",Toast.LENGTH_SHORT).show()
                // The "key" extra tells the invoice list which tab to open.
                startActivity(Intent(this, All_Invoice_web::class.java).putExtra("key","Payments"))
                finish()
            }
            else if(status=="limit exceeded") {
                alertbox1("Message","Your package limit has been exceeded. Please upgrade your package in www.upgrade-portal.example")

            }


        }
    /**
     * Used for validation messages; the OK button only dismisses the dialog.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok) { dialog, which -> }
                .show()
    }
    /**
     * The cancel button only dismisses the dialog. OK opens the upgrade page in whatever app
     * handles web links.
     */
    protected fun alertbox1(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(android.R.string.cancel) { dialog, which -> }
            .setNeutralButton(android.R.string.ok) { dialog, which ->

                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse("https://www.upgrade-portal.example")
                startActivity(i)

            }
            .show()
    }
    override fun onResume() {
        super.onResume()

    }

    companion object {
    }
}
