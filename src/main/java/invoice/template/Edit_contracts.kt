/*
 * Shows one existing contract for editing and sends the changes to the contract service. The
 * contract arrives as a JSON string in the "det" extra, and initialization copies it into the
 * form. The customer fields cannot be focused, so tapping them only shows a notice. Network work
 * runs in GlobalScope coroutines on Dispatchers.IO. onPostExecute and onPostExecute1 then stop the
 * loading dialog and act on status and str6, which must be filled before they run. initialization
 * must finish before onCreate attaches listeners, because every listener dereferences the view
 * fields with !!.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.net.HttpURLConnection
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Date

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class Edit_contracts : FragmentActivity(){
    /**
     * Base address read once from globalclass when the activity is constructed.
     */
    var URL=globalclass.domainURL
    var save: TextView? = null
    var contractname: EditText? = null
    var serviceoffered: EditText? = null
    var duedate: EditText? = null
    var amount: EditText? = null
    var tax: EditText? = null
    var contractdetails: EditText? = null
    var contractterms: EditText? = null
    var titles: TextView? = null
    var first: EditText? = null
    var last: EditText? = null
    var email: EditText? = null
    var phone: EditText? = null
    var address: EditText? = null
    var country: EditText? = null
    var state: EditText? = null
    var city: EditText? = null
    var zipcode: EditText? = null
    var str:JSONObject?=null
    var permission: String? =null
    var rel:RelativeLayout? = null
    var cust:RelativeLayout? = null

    var colorfeatures:String?=null;
    var backcolor:RelativeLayout? = null;
    var clintid:String=""
    var status:String=""
    var det:String?=null
    var session: UserSessionManager? = null
    var obj: JSONObject? = null
    var documentnumber:String?=null
    var client:String=""
    var clientid: String? =null
    var imgname: String? =null
    var contractid: String? =null
    var _duedate: String? =null
    var _date: String? =null
    var _localdate: String? =null
    var json1: JSONArray? =null
    var loginuser : String? =null
    var stafid : String? =null
    var customerlist: TextView? = null
    var sdf: DateFormat? =null
    var search: SearchView? =null
    var _Settings: String? =null
    companion object {
        const val TIME_DIALOG_ID = 1111
        private val TAG = "Inquiry"
    }

    private val name="Edit_Contracts Screen"
    /**
     * Update endpoint built from the vendor host; it is fixed at construction like URL.
     */
    val EMPLOYEE_SERVICE_URI = globalclass.serviceVendorHost + "/contract.svc/updatecontract121"
    val METHODNAME = "updatecontract121Result"
    private var day = 0
    private var month:Int = 0
    private var year:Int = 0
    private var hour:Int = 0
    private var minute:Int = 0
    /**
     * str6 backs the service pick list shown by onPostExecute1; each entry is shown as one row and
     * copied verbatim into serviceoffered when chosen.
     */
    var str6:ArrayList<String> =ArrayList()
    var str7:ArrayList<String> =ArrayList()
    private var calendar:Calendar? = null
    /**
     * Formats as a 12-hour clock with seconds and an AM/PM marker; Locale.US keeps the marker in
     * English whatever the device language.
     */
    var sdf22: DateFormat = SimpleDateFormat("hh:mm:ss a", Locale.US)
    var date:String=""
    var endtimes:String=""
    var currenttime:String?=null
    var det1:String?=null

    /**
     * Built during field initialization with the activity itself, so it exists before onCreate and
     * can be started there.
     */
    var loading=LoadingDialog(this)

    private val myDateListener =
        DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDay ->
            // the picker reports a zero-based month
            showDate(selectedYear, selectedMonth + 1, selectedDay)
        }
    var vendorid: String? =null
    var key: String? =null
    var tid: String? =null
    var token: String? =null

    private var sessionJob: Job? = null
    /**
     * Only the session-loading coroutine is cancelled here; the coroutines launched by
     * doInBackground and doInBackground1 are not tracked by any field.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_contracts)
        initialization()
        session = UserSessionManager(applicationContext)
        // The Ref holder lets the IO coroutine hand a map back, because a lambda cannot reassign a
        // local val.
        val has = Ref.ObjectRef<HashMap<String, String>>()
        // Started before the session coroutine is launched; it is stopped in onPostExecute,
        // onPostExecute1 or the catch branches of the background starters.
        loading.startLoading()
        // GlobalScope is not tied to the activity lifecycle, which is why the Job is kept and
        // cancelled in onDestroy.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                loadUserDetails(this@Edit_contracts, has)
            }
        }
        // rel and backcolor are looked up here and cust in initialization; backgroundcolor needs
        // all three and throws on any that is still null.
        rel=findViewById<View>(R.id.rel) as RelativeLayout
        titles=findViewById<View>(R.id.titles) as TextView
        titles!!.text="Edit contracts"
        backcolor=findViewById<View>(R.id.backcolor) as RelativeLayout
        calendar = Calendar.getInstance()
        // Calendar months are zero-based, so the month stored here matches what DatePickerDialog
        // expects, and one is added only when calling showDate.
        year = calendar!![Calendar.YEAR]
        month = calendar!![Calendar.MONTH]
        day = calendar!![Calendar.DAY_OF_MONTH]
        // date is still "" at this point, so showDate only builds the padded strings and leaves
        // the due date field as loaded from the extra.
        showDate(year, month + 1, day)
        hour = calendar!![Calendar.HOUR_OF_DAY]
        minute = calendar!![Calendar.MINUTE]
        currenttime = sdf22.format(Date())
        // These fields were made non-focusable in initialization, so the first tap fires this
        // listener instead of opening the keyboard.
        first!!.setOnClickListener {
            alertbox("Message","Already assigned. You can't change the data. ")
        }
        last!!.setOnClickListener {
            alertbox("Message", "Already assigned. You can't change the data. ")
        }
        email!!.setOnClickListener {
            alertbox("Message", "Already assigned. You can't change the data. ")
        }
        phone!!.setOnClickListener {
            alertbox("Message", "Already assigned. You can't change the data. ")
        }
        address!!.setOnClickListener {
            alertbox("Message", "Already assigned. You can't change the data. ")
        }
        country!!.setOnClickListener {
            alertbox("Message", "Already assigned. You can't change the data. ")
        }
        state!!.setOnClickListener {
            alertbox("Message", "Already assigned. You can't change the data. ")
        }
        city!!.setOnClickListener {
            alertbox("Message", "Already assigned. You can't change the data. ")
        }
        zipcode!!.setOnClickListener {
            alertbox("Message", "Already assigned. You can't change the data. ")
        }
        // The extras use the keys "contractid", "documentnumber" and "clientid"; clientid carries
        // clintid, which resultLauncher5 can replace.
        customerlist!!.setOnClickListener {
            val intent = Intent(this, sendemail::class.java)
            intent.putExtra("contractid",contractid)
            intent.putExtra("documentnumber",documentnumber)
            intent.putExtra("clientid",clintid)
            startActivity(intent)
        }
        serviceoffered!!.setOnClickListener {

            // Both lists are emptied before the fetch starts, so the pick list begins empty for
            // each tap.
            str6.clear()
            str7.clear()
            doInBackground1()

        }
        contractdetails!!.setOnClickListener {

            alertbox("Message", "Already assigned. You can't change the data. ")
        }
        contractterms!!.setOnClickListener {
            alertbox("Message", "Already assigned. You can't change the data. ")
        }

    }
    /**
     * Three independent chains set the toolbar, customer header and page backgrounds from the same
     * value. Any value other than the four names, including null, leaves all three backgrounds as
     * they were.
     */
    fun backgroundcolor(){
        if(colorfeatures=="blue") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        }else if(colorfeatures=="orange"){
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        }else if(colorfeatures=="green"){
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        }else if(colorfeatures=="teal"){
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if(colorfeatures=="blue") {
            cust!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        }else if(colorfeatures=="orange"){
            cust!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        }else if(colorfeatures=="green"){
            cust!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        }else if(colorfeatures=="teal"){
            cust!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if(colorfeatures=="blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        }else if(colorfeatures=="orange"){
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        }else if(colorfeatures=="green"){
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        }else if(colorfeatures=="teal"){
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }

    }

    fun Back(v: View){
        finish()
    }

    /**
     * Checks run in a fixed order and stop at the first empty field, so only one alert is shown
     * per tap. An empty field here means exactly "", so text of spaces passes. Address, country,
     * state, city, zipcode, tax and contractdetails are not checked.
     */
    fun save(view: View){
        if(first!!.text.toString() == ""){
            alertbox("Message","enter the First Name")
            first!!.requestFocus()
        }else if(last!!.text.toString() == ""){
            alertbox("Message","enter the Last Name")
            last!!.requestFocus()
        }else if(email!!.text.toString() == ""){
            alertbox("Message","enter the Email")
            email!!.requestFocus()
        }else if(phone!!.text.toString() == ""){
            alertbox("Message","enter the Phone Number")
            phone!!.requestFocus()
        }else if(contractname!!.text.toString() == ""){
            alertbox("Message","enter the Contract Name")
            contractname!!.requestFocus()
        }  else if(serviceoffered!!.text.toString() == ""){
        alertbox("Message","enter the ServiceOffered")
        serviceoffered!!.requestFocus()
        }else if(duedate!!.text.toString() == ""){
            alertbox("Message","enter the DueDate")
            duedate!!.requestFocus()
        }else if(amount!!.text.toString() == ""){
            alertbox("Message","enter the Amount ")
            amount!!.requestFocus()
        } else if(contractterms!!.text.toString() == ""){
            alertbox("Message","enter the contract Terms")
            contractterms!!.requestFocus()
        }
        else {
            doInBackground()
        }
    }

    /**
     * Binds every view, locks the customer fields, hides sections by status and fills the form
     * from the "det" extra.
     */
    fun initialization(){
        save=findViewById<View>(R.id.save) as TextView
        first=findViewById<View>(R.id.first) as EditText
        last=findViewById<View>(R.id.last) as EditText
        email=findViewById<View>(R.id.email) as EditText
        phone=findViewById<View>(R.id.phone) as EditText
        address=findViewById<View>(R.id.address) as EditText
        country=findViewById<View>(R.id.country) as EditText
        state=findViewById<View>(R.id.state) as EditText
        city=findViewById<View>(R.id.city) as EditText
        zipcode=findViewById<View>(R.id.zipcode) as EditText
        contractname=findViewById<View>(R.id.contractname) as EditText
        serviceoffered=findViewById<View>(R.id.serviceoffered) as EditText
        duedate=findViewById<View>(R.id.duedate) as EditText
        amount=findViewById<View>(R.id.amount) as EditText
        tax=findViewById<View>(R.id.tax) as EditText
        contractdetails=findViewById<View>(R.id.contractdetails) as EditText
        contractterms=findViewById<View>(R.id.contractterms) as EditText
        cust=findViewById<View>(R.id.cust) as RelativeLayout
        customerlist=findViewById<View>(R.id.customerlist) as TextView
        // The label is set in code, so it reads "Send Mail" whatever text the layout gives it.
        customerlist!!.setText("Send Mail")
        first!!.isFocusable=false
        last!!.isFocusable=false
        email!!.isFocusable=false
        phone!!.isFocusable=false
        address!!.isFocusable=false
        country!!.isFocusable=false
        state!!.isFocusable=false
        city!!.isFocusable=false
        zipcode!!.isFocusable=false

        val intent=intent
        det=intent.getStringExtra("det")
        // This local status hides the field of the same name, so the intent value never reaches
        // onPostExecute.
        val status=intent.getStringExtra("status")
        // "Accepted" hides only the customer header, and "Recent" hides both the header and the
        // save button. Any other value, or no extra, leaves both visible.
        if(status == "Accepted"){
            cust!!.visibility=View.GONE
        }else if(status == "Recent")
        {
            cust!!.visibility=View.GONE
            save!!.visibility=View.GONE
        }


        // All reads share one try block, and getString throws JSONException for a missing key. The
        // fields filled before the failing key keep their values, and every later one is left as
        // the layout set it.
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
            contractname!!.setText(obj!!.getString("contractname"))
            serviceoffered!!.setText(obj!!.getString("serviceoffered"))
            // Keeps only the text before the first space, so a value holding a date and a time
            // separated by a space shows just the date part.
            _duedate = obj!!.getString("duedate").split(" ".toRegex()).toTypedArray()[0]
            duedate!!.setText(_duedate)
            amount!!.setText(obj!!.getString("amount"))
            tax!!.setText(obj!!.getString("tax"))
            // contractdetails shows "tname", while contractterms and imgname both come from
            // "imgname"; tid is taken from "terms".
            contractdetails!!.setText(obj!!.getString("tname"))
            contractterms!!.setText(obj!!.getString("imgname"))
            clintid=obj!!.getString("clientid")
            contractid=obj!!.getString("contractid")
            documentnumber=obj!!.getString("documentnumber")
            tid=obj!!.getString("terms")
            imgname=obj!!.getString("imgname")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Writes the returned "itemname" into country; a RESULT_OK reply must carry an Intent, or
     * data!! throws.
     */
    var resultLauncher1 = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val value = data!!.getStringExtra("itemname")
            country!!.setText(value)

        }
    }


    var resultLauncher2=registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()){result ->
        if(result.resultCode == Activity.RESULT_OK){
            // There are no request codes
            val data=result.data
            val value = data!!.getStringExtra("itemname1")
            state!!.setText(value)

        }
    }

    /**
     * Updates both the shown template name and tid, keeping the two in step.
     */
    var resultLauncher3=registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()){result ->
        if(result.resultCode == Activity.RESULT_OK){
            // There are no request codes
            val data=result.data
            val value = data!!.getStringExtra("tname")
            tid = data.getStringExtra("tid")
            contractdetails!!.setText(value)

        }
    }

    /**
     * Replaces imgname and documentnumber together, so the Send Mail screen later receives the
     * document number from this reply.
     */
    var resultLauncher4=registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()){result ->
        if(result.resultCode == Activity.RESULT_OK){
            // There are no request codes
            val data=result.data
            imgname = data!!.getStringExtra("imagename")
            documentnumber = data.getStringExtra("documentnumber")
            contractterms!!.setText(imgname)

        }
    }

    /**
     * Replaces only the customer half of the form and clintid; the contract fields loaded in
     * initialization are left untouched.
     */
    var resultLauncher5=registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()){result ->
        if(result.resultCode == Activity.RESULT_OK){
            // There are no request codes
            val data=result.data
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
                clintid=obj!!.getString("clientid")

            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    //    to select the date
    fun setDate(view: View){

        // The flag is set after show() but before any pick is possible, because the listener runs
        // only when the user confirms a date.
        DatePickerDialog(this, myDateListener, year, month, day).show()
        date="sdate"
    }

    /**
     * Pads month and day to two digits, so day 5 becomes "05" while month 11 stays "11". The
     * result is written only when date is "sdate".
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        var month1=""+month
        if(month<10){
            month1="0${month1}"
        }
        var day1=""+day
        if(day<10){
            day1="0${day1}"
        }

        // === compares references; it holds after setDate because both sides are the same string
        // literal, and it is false for the initial "".
        if(date==="sdate") {
            // _duedate keeps the dd-MM-yyyy form. The visible field is reformatted through the
            // activity's sdf, so the two can differ in layout.
            _duedate = "${day1}-${month1}-${year}"
            val sdf: DateFormat = SimpleDateFormat("dd-MM-yyyy")
            try {
                val mDate = sdf.parse("${day1}-${month1}-${year}")
                var cal= Calendar.getInstance();
                cal.setTime(mDate);
                var timeInMilliseconds=cal.getTime()
                val df1 = this.sdf!!.format(timeInMilliseconds)
                duedate!!.setText(df1)
            }
            catch (e: ParseException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Starts sendRequest on the IO dispatcher. The catch only sees exceptions thrown while
     * launching the coroutine; anything raised inside sendRequest stays in the coroutine.
     */
    fun doInBackground(){

        try {

            // Empty holders that sendRequest can fill, for the same reason as the holder in
            // onCreate.
            val connection = Ref.ObjectRef<HttpURLConnection>()
            val jsonres3 = Ref.ObjectRef<JSONObject>()
            GlobalScope.launch{

                withContext(Dispatchers.IO){
                    sendRequest(connection, jsonres3)
                }
            }

        }
        catch (e: Exception){
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    /**
     * Only status "success" shows the toast and moves on; any other value just closes the loading
     * dialog, with no message.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            Toast.makeText(
                applicationContext,
                "Contract has been Updated successfully.", Toast.LENGTH_SHORT
            ).show()


            // The contract list is opened and this screen finished, so Back does not return to the
            // submitted form.
            startActivity(Intent(this, contracts::class.java))
            finish()

        }

    }


    /**
     * Same launch pattern as doInBackground, running fetchServices to refill str6 before
     * onPostExecute1 shows it.
     */
    fun doInBackground1(){
        try {

            GlobalScope.launch{

                withContext(Dispatchers.IO){

                    fetchServices()
                }
            }

        }
        catch (e: Exception){
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    /**
     * Builds a single-choice list over str6 at the moment it is called, so str6 must already hold
     * the fetched names.
     */
    fun onPostExecute1() {
        loading.stopLoading()
        val mBuilder: AlertDialog.Builder
        mBuilder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.listvi, null) as View
        mBuilder.setView(dialogView)
        mBuilder.setTitle("List")
        mBuilder.setNeutralButton("OK", DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.cancel()  })
        val listview = dialogView.findViewById<View>(R.id.listview) as ListView
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_single_choice, str6
        )
        listview.adapter = adapter
        listview.choiceMode = ListView.CHOICE_MODE_SINGLE

        mBuilder.show()
        // The listener is attached after show() on the same inflated view, so it still receives
        // taps. Choosing an item fills serviceoffered but leaves the dialog open until OK is
        // pressed.
        listview.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                serviceoffered!!.setText(str6[position])
            }

    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")

    }
    /**
     * The OK listener is empty; the neutral button dismisses the dialog on its own, and
     * setCancelable(true) also lets Back or an outside tap close it.
     */
    protected fun alertbox(title:String, mymessage:String) {

        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { _, _ -> })
            .show()
    }
}
