/*
 * Collects customer and contract details on a form and, once the required fields pass validation,
 * runs ContractPoster on an IO coroutine. Country, state, customer, contract details and contract
 * terms are chosen in other activities through five result launchers, whose callbacks copy the
 * returned extras into the EditTexts and fields such as tid, imgname, documentnumber and clintid.
 * The service list is filled by ServiceListLoader into str6, and onPostExecute1 shows it in a
 * single-choice dialog. onPostExecute acts on the status field once saving is done. initialization
 * must run right after setContentView, because every listener and validation step dereferences
 * those views with !!.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView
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
import java.net.HttpURLConnection
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Date
import kotlin.jvm.internal.Ref

class Add_contracts : FragmentActivity() {
    var state: EditText? = null
    var duedate: EditText? = null
    var serviceoffered: EditText? = null
    var Contractdetails: EditText? = null
    var Contractterms: EditText? = null
    /**
     * Holds the picked due date as dd-MM-yyyy; showDate writes it only while date equals "sdate".
     */
    var _duedate: String? = null
    private val name = "Add_Contracts Screen"
    var first: EditText? = null
    var last: EditText? = null
    var email: EditText? = null
    var phone: EditText? = null
    var contractname: EditText? = null
    var amount: EditText? = null
    var tax: EditText? = null
    var address: EditText? = null
    var country: EditText? = null
    var city: EditText? = null
    var backcolor: RelativeLayout? = null
    var zipcode: EditText? = null
    var cust: RelativeLayout? = null
    var rel: RelativeLayout? = null
    /**
     * Compared by backgroundcolor with "blue", "orange", "green" and "teal"; any other value
     * leaves the backgrounds unchanged.
     */
    var colorfeatures: String? = null
    var imgname: String? = null
    var date: String = ""
    var endtimes: String = ""
    var documentnumber: String? = null
    var client: String = ""
    /**
     * Named clientid, but the customer pick fills clintid instead; this field is not assigned
     * anywhere in this class.
     */
    var clientid: String? = null
    var loginuser: String? = null
    var key: String? = null
    var clintid: String = ""
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    var str: JSONObject? = null
    private var hour: Int = 0
    private var minute: Int = 0
    var currenttime: String? = null
    var status: String = ""
    var _Settings: String? = null
    var URL: String = globalclass.apiVendorHost

    var URLNEW: String = globalclass.domainURL
    @JvmField
    val EMPLOYEE_SERVICE_URI = URL + "/contract.svc/addcontract121"
    @JvmField
    internal val METHODNAME = "addcontract121Result"
    var obj: JSONObject? = null
    var str6 = ArrayList<String>()
    var str7 = ArrayList<String>()
    var customerlist: TextView? = null
    var det: String? = null
    var json1: JSONArray? = null
    var search: SearchView? = null
    var sdf: DateFormat? = null
    /**
     * The pattern is 12-hour time with an AM/PM marker, and Locale.US keeps that marker in English
     * on any device locale.
     */
    var sdf22: DateFormat = SimpleDateFormat("hh:mm:ss a", Locale.US)
    var _localdate: String? = null
    var tid: String? = null
    var _date: String? = null
    /**
     * Created while the activity object is being constructed and passed this, so it must not touch
     * window or view state in its constructor.
     */
    var loading=LoadingDialog(this);
    /**
     * All five launchers are registered as field initializers because registerForActivityResult
     * must be called before the activity reaches STARTED. They are started from the click
     * listeners in onCreate.
     */
    var resultLauncher1 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if(result.resultCode == Activity.RESULT_OK){
            val data: Intent? = result.getData()
            val itemname = data!!.getStringExtra("itemname")
            country!!.setText(itemname)
        }
    }

    var resultLauncher2 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if(result.resultCode == Activity.RESULT_OK){
            val data: Intent? = result.getData()
            val itemname = data!!.getStringExtra("itemname1")
            state!!.setText(itemname)
        }
    }

    /**
     * Besides filling the field with the template name, this callback keeps the id returned under
     * "tid".
     */
    var resultLauncher3 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if(result.resultCode == Activity.RESULT_OK){
            val data: Intent? = result.getData()
            val itemname = data!!.getStringExtra("tname")
            tid=data!!.getStringExtra("tid")
            Contractdetails!!.setText(itemname)
        }
    }

    /**
     * The image name is shown in the terms field, so that field is no longer empty and save's
     * terms check passes.
     */
    var resultLauncher4 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if(result.resultCode == Activity.RESULT_OK){
            val data: Intent? = result.getData()
            imgname = data!!.getStringExtra("imagename")
            documentnumber = data.getStringExtra("documentnumber")
            Contractterms!!.setText(imgname)
        }
    }

    /**
     * The picked customer comes back as a JSON string, and its fields are copied into the form in
     * order. getString throws on a missing key, and the catch leaves the form half filled. For
     * example, if "city" is absent, the first name, last name and email are set, while city,
     * state, phone, address, country, zipcode and clintid keep their old values.
     */
    var resultLauncher5 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if(result.resultCode == Activity.RESULT_OK){
            val data: Intent? = result.getData()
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
    var stafid: String? = null
    private var calendar: Calendar? = null
    var token:String?=null
    var vendorid:String?=null
    var session: UserSessionManager? = null
    var permission:String?=null

    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_contracts)

        initialization()
        session = UserSessionManager(applicationContext)

        // A mutable holder is passed to loadUserDetails so that the map it builds can be stored
        // into it from the IO thread.
        val has = Ref.ObjectRef<HashMap<String, String>>()
        loading.startLoading();
        // This coroutine belongs to GlobalScope, so onDestroy cancels it through sessionJob.
        sessionJob = GlobalScope.launch{
            withContext(Dispatchers.IO){
                loadUserDetails(has)
            }

        }
        rel = findViewById(R.id.rel) as RelativeLayout
        backcolor=findViewById(R.id.backcolor)as RelativeLayout
        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DATE)
        // Calendar.MONTH is zero-based, hence the +1. At this point date is still "", so showDate
        // only pads the numbers and changes no field.
        showDate(year, month + 1, day)

        hour = calendar!!.get(Calendar.HOUR_OF_DAY)
        minute = calendar!!.get(Calendar.MINUTE)

        // Captured once at creation, so it is not updated if the screen stays open.
        currenttime = sdf22.format(Date())



        country!!.setOnClickListener {
            val it=Intent(this,Countrylist::class.java)
            resultLauncher1.launch(it)
        }
        state!!.setOnClickListener {
            val it=Intent(this,Statelist::class.java)
            resultLauncher2.launch(it)
        }
        customerlist!!.setOnClickListener {
            val it=Intent(this,Customer_list::class.java)
            resultLauncher5.launch(it)
        }

        // The lists are cleared before every load, so repeated taps do not append a second copy of
        // the services to the dialog.
        serviceoffered!!.setOnClickListener {
            str6.clear()
            str7.clear()
            doInBackground1()
        }
        Contractdetails!!.setOnClickListener {
            val it=Intent(this,contractdetails::class.java)
            resultLauncher3.launch(it)
        }
        // Contract terms can only be opened once a contract name and a service are present. The
        // values are passed as the "contname" and "serviceoffered" extras.
        Contractterms!!.setOnClickListener {
            if ((contractname!!.text.toString() == "")&&(serviceoffered!!.text.toString() == "")) {
                alertbox("Message", "Please enter Contract Name & select Service Offered")
            }
            else if (serviceoffered!!.text.toString() == "") {
                alertbox("Message", "Please select Service Offered")
            } else if (contractname!!.text.toString() == "") {
                alertbox("Message", "Please enter Contract Name")
            }else{
                val it=Intent(this,contractterms::class.java)
                it.putExtra("contname",contractname!!.text.toString())
                it.putExtra("serviceoffered",serviceoffered!!.text.toString())
                resultLauncher4.launch(it)
            }
        }
    }
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }
    /**
     * Applies one of four themes to the rel, cust and backcolor layouts. rel and backcolor are
     * looked up in onCreate and cust in initialization, so this must run after onCreate.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background= ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)

        } else if (colorfeatures == "orange") {
            rel!!.background= ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)

        } else if (colorfeatures == "green") {
            rel!!.background= ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)

        } else if (colorfeatures == "teal") {
            rel!!.background= ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)

        }

        if (colorfeatures == "blue") {
            cust!!.background= ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)

        } else if (colorfeatures == "orange") {
            cust!!.background= ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)

        } else if (colorfeatures == "green") {
            cust!!.background= ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)

        } else if (colorfeatures == "teal") {
            cust!!.background= ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)

        }

        if (colorfeatures == "blue") {
            backcolor!!.background= ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)

        } else if (colorfeatures == "orange") {
            backcolor!!.background= ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)

        } else if (colorfeatures == "green") {
            backcolor!!.background= ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)

        } else if (colorfeatures == "teal") {
            backcolor!!.background= ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)

        }

    }


    fun Back(v: View) {

        finish()
    }

    /**
     * Checks the required fields in a fixed order and, for the first empty one, shows an alert and
     * moves focus there. Address, city, state, zipcode, tax and contract details are not checked.
     * The save starts only when every checked field has text.
     */
    fun save(view: View) {

        if (first!!.text.toString() == "") {
            alertbox("Message", "enter the First Name")
            first!!.requestFocus()
        } else if (last!!.text.toString() == "") {
            alertbox("Message", "enter the Last Name")
            last!!.requestFocus()
        } else if (email!!.text.toString() == "") {
            alertbox("Message", "enter the Email")
            email!!.requestFocus()
        } else if (phone!!.text.toString() == "") {
            alertbox("Message", "enter the Phone Number")
            phone!!.requestFocus()
        } else if (contractname!!.text.toString() == "") {
            alertbox("Message", "enter the Contract Name")
            contractname!!.requestFocus()
        } else if (serviceoffered!!.text.toString() == "") {
            alertbox("Message", "enter the ServiceOffered")
            serviceoffered!!.requestFocus()
        } else if (duedate!!.text.toString() == "") {
            alertbox("Message", "enter the DueDate")
            duedate!!.requestFocus()
        } else if (amount!!.text.toString() == "") {
            alertbox("Message", "enter the Amount ")
            amount!!.requestFocus()
        } else if (Contractterms!!.text.toString() == "") {
            alertbox("Message", "enter the contract Terms")
            Contractterms!!.requestFocus()
        } else {

            doInBackground()
        }

    }
    fun initialization() {
        first = findViewById(R.id.first) as EditText
        last = findViewById(R.id.last) as EditText
        email = findViewById(R.id.email) as EditText
        phone = findViewById(R.id.phone) as EditText
        address = findViewById(R.id.address) as EditText
        country = findViewById(R.id.country) as EditText
        state = findViewById(R.id.state) as EditText
        city = findViewById(R.id.city) as EditText
        zipcode = findViewById(R.id.zipcode) as EditText
        contractname = findViewById(R.id.contractname) as EditText
        serviceoffered = findViewById(R.id.serviceoffered) as EditText
        duedate = findViewById(R.id.duedate) as EditText
        amount = findViewById(R.id.amount) as EditText
        tax = findViewById(R.id.tax) as EditText
        Contractdetails= findViewById(R.id.contractdetails) as EditText
        Contractterms = findViewById(R.id.contractterms) as EditText
        cust= findViewById(R.id.cust)as RelativeLayout
        customerlist = findViewById(R.id.customerlist) as TextView

    }

    /**
     * Only delegates to the superclass; results are handled by the registered launchers.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The dialog opens on the year, month and day captured in onCreate, which are not updated
     * after a pick. The listener fires after this method returns, so setting date here still makes
     * showDate write the due date.
     */
    fun setDate(view: View) {
        DatePickerDialog(this, myDateListener, year, month, day).show()
        // the picked date is written to the due date field
        date = "sdate"
    }

    /**
     * arg1 to arg3 are the picked year, zero-based month and day, so the month is shifted by one,
     * as in onCreate.
     */
    private val myDateListener = DatePickerDialog.OnDateSetListener { arg0, arg1, arg2, arg3 -> showDate(arg1, arg2 + 1, arg3) }

    /**
     * Pads the month and day to two digits. For example, month 3 and day 5 become "03" and "05",
     * and _duedate becomes "05-03-" followed by the year. The string is then parsed with
     * dd-MM-yyyy and formatted again with the sdf field's format for display.
     */
    private fun showDate(year: Int, month: Int, day: Int) {

        val month1: String
        if (month < 10) {
            month1 = "0$month"
        } else {
            month1 = month.toString()
        }

        val day1: String
        if (day < 10) {
            day1 = "0$day"
        } else {
            day1 = day.toString()
        }


        if (date == "sdate") {
            val valid = SimpleDateFormat("dd-MM-yyyy")

            _duedate = day1 + "-" + month1 + "-" + year
            println(_duedate)


            val sdf = SimpleDateFormat("dd-MM-yyyy")
            try {
                val date = sdf.parse(day1 + "-" + month1 + "-" + year)
                val calendar = Calendar.getInstance()
                calendar.time = date
                val targetFormat = this.sdf!!

                val datetime = targetFormat.format(calendar.time)
                duedate!!.setText(datetime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }


        }
    }

    /**
     * The two empty holders let ContractPoster share its connection and response objects with the
     * coroutine's caller. The catch covers only the launch call itself, because the work inside
     * the coroutine runs after launch returns.
     */
    fun doInBackground() {
        val connection = Ref.ObjectRef<HttpURLConnection?>()
        val jsonres3 = Ref.ObjectRef<JSONObject?>()
        try {

            GlobalScope.launch{
                withContext(Dispatchers.IO){
                    ContractPoster(this@Add_contracts, connection, jsonres3).run()
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }

    }

    /**
     * Called with status already set. "success" shows a toast, opens the contracts list and closes
     * this screen. "limit exceeded" offers the upgrade dialog. Any other value only hides the
     * loading dialog.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            Toast.makeText(applicationContext, "Contract has been created successfully.", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, contracts::class.java))
            finish()
        }
        else if(status == "limit exceeded")
        {
            alertbox1("Message", "Your package limit has been exceeded. Please upgrade your package in www.vendor.example")
        }
    }

    /**
     * Runs the service list load on an IO coroutine. As in doInBackground, the catch covers only
     * starting the coroutine.
     */
    fun doInBackground1() {

        try {

            GlobalScope.launch{
                withContext(Dispatchers.IO){
                    ServiceListLoader(this@Add_contracts).run()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }

    }


    /**
     * Builds the picker from the current contents of str6. Tapping an item only sets the service
     * field and leaves the dialog open until OK is pressed.
     */
    fun onPostExecute1() {
        loading.stopLoading()
        val mBuilder = AlertDialog.Builder(this@Add_contracts)

        val mView = layoutInflater.inflate(R.layout.listvi, null)
        mBuilder.setView(mView)
        mBuilder.setTitle("List")
        mBuilder.setNeutralButton("OK") { dialog, which -> dialog.cancel() }//canceling dialog
        val lv=mView.findViewById<ListView>(R.id.listview)
        lv.adapter=ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, str6)
        lv.choiceMode=ListView.CHOICE_MODE_SINGLE
        mBuilder.show()

        lv.setOnItemClickListener { parent, view, position, id ->

            serviceoffered!!.setText(str6.get(position))
        }

    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, which -> }
            .show()
    }

    /**
     * The positive button is labelled with the platform cancel text and only dismisses the dialog.
     * The neutral OK button opens the upgrade page in a browser through ACTION_VIEW.
     */
    protected fun alertbox1(title: String, mymessage: String) {
        val builder = AlertDialog.Builder(this@Add_contracts)
        builder.setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(android.R.string.cancel) { dialog, which -> }
            .setNeutralButton(android.R.string.ok) { dialog, which ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example")))
            }
            .show()
    }

    companion object {

        const val TIME_DIALOG_ID = 1111
        /**
         * Used as the log tag in onResume.
         */
        private val TAG = "Inquiry"
    }
}
