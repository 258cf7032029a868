/*
 * Shows and edits a vendor's payment settings for four methods (wire transfer, cheque, PayPal,
 * cash), loading them from the server and posting changes back. onCreate collects the stored user
 * details on an IO thread. Each emission saves the key, token, vendor id and colour theme, then on
 * the main thread applies the theme and calls doInBackground. That request fills jsonObject, and
 * onPostExecute copies it into the fields and checkboxes. save builds output_data from the fields,
 * doInBackground1 posts it and stores status, and onPostExecute1 reports success.
 */
package invoice.template

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import org.json.JSONException
import org.json.JSONObject

class Payment_integration : FragmentActivity() {

    private val name = "Payment_integration Screen"

    /**
     * Created in onCreate; its user-details stream supplies the credentials and vendor id used by
     * both requests.
     */
    var session: UserSessionManager? = null

    var wt_bankname : EditText? = null
    var wt_accountnumber : EditText? = null
    var wt_swiftcode : EditText? = null
    var wt_routingnumber : EditText? = null
    var wt_bankaddress : EditText? = null
    var wt_others : EditText? = null


    var ch_pay : EditText? = null
    var ch_others : EditText? = null

    var pp_emailid : EditText? = null
    var pp_others : EditText? = null

    var ca_others : EditText? = null

    var wt_checkbox : CheckBox? = null
    var ch_checkbox : CheckBox? = null
    var pp_checkbox : CheckBox? = null
    var ca_checkbox : CheckBox? = null
    /**
     * Both endpoints are built once, when the activity is constructed: the first reads the
     * settings, the second writes them.
     */
    var URL = globalclass.domainURL
    internal val EMPLOYEE_SERVICE_URI = "${URL}/service/getpaymentdetail"
    internal val EMPLOYEE_SERVICE_URI1 = "${URL}/service/addpaymentdetail"
    /**
     * Pipe-separated list of ticked methods, for example "wiretransfer|cash"; written both by
     * onPostExecute from the server reply and by save from the checkboxes.
     */
    var paymentmode : String = ""
    var key: String? = null
    var vendorid : String? = null
    var stafid : String? = null
    var permission : String? = null
    var str2 : String? = null
    var active : String? = null
    /**
     * Holds the "Invoice" entry of the stored colour-features JSON; backgroungcolor picks
     * drawables from it.
     */
    var colorfeatures : String? = null
    var token: String? = null

    var loading = LoadingDialog(this)
    /**
     * Reply of the read request, kept so onPostExecute can read it on the main thread.
     */
    var jsonObject : JSONObject? = null
    /**
     * Request body built by save and sent by doInBackground1.
     */
    var output_data : JSONObject? = null
    var rel: RelativeLayout? = null
    var backcolor : RelativeLayout? = null
    var cust : RelativeLayout? = null
    var status: String? = null

    /**
     * Kept so onDestroy can stop the collection; otherwise later emissions would keep reloading an
     * activity that is gone.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_integration)

        var user: HashMap<String, String>? = null
        session = UserSessionManager(applicationContext)
        // Every emission of user details repeats the theme and the load, so a change to session
        // data while the screen is open refills the form.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {


                    user = it
                    // Kotlin's toString on a missing map entry gives the text "null", not a null
                    // reference, so these fields are never null once an emission arrives.
                    key = user!![UserSessionManager.key.toString()].toString()
                    token = user!![UserSessionManager.Token_ID.toString()].toString()
                    vendorid = user!![UserSessionManager.KEY_ID.toString()].toString()
                    var colorfea = user!![UserSessionManager.KEY_colorfeatures.toString()].toString()

                    // Views are touched only here. The Main dispatch is posted to the main thread,
                    // so it runs after onCreate has finished assigning the view fields below.
                    withContext(Dispatchers.Main) {
                        try {
                            // If colorfea is not a JSON object with an "Invoice" string,
                            // colorfeatures keeps its previous value (null at first), and
                            // backgroungcolor leaves both backgrounds unchanged.
                            val colorJson = JSONObject(colorfea)
                            colorfeatures = colorJson.getString("Invoice");
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroungcolor()
                        doInBackground()

                    }

                }
            }
        }

        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)

        wt_bankname = findViewById(R.id.wt_bankname)
        wt_accountnumber = findViewById(R.id.wt_accountnumber)
        wt_swiftcode = findViewById(R.id.wt_swiftcode)
        wt_routingnumber = findViewById(R.id.wt_routingnumber)
        wt_bankaddress = findViewById(R.id.wt_bankaddress)
        wt_others = findViewById(R.id.wt_others)

        ch_pay = findViewById(R.id.ch_pay)
        ch_others = findViewById(R.id.ch_others)

        pp_emailid = findViewById(R.id.pp_emailid)
        pp_others = findViewById(R.id.pp_others)

        ca_others = findViewById(R.id.ca_others)

        wt_checkbox = findViewById(R.id.wt_checkbox)
        ch_checkbox = findViewById(R.id.ch_checkbox)
        pp_checkbox = findViewById(R.id.pp_checkbox)
        ca_checkbox = findViewById(R.id.ca_checkbox)

        // Each listener enables or disables its own group of fields. These fire only on user
        // clicks, not on setChecked, which is why onPostExecute sets the disabled state itself
        // after loading.
        wt_checkbox!!.setOnClickListener {
            if(wt_checkbox!!.isChecked()){
                wt_bankname!!.setEnabled(true)
                wt_accountnumber!!.setEnabled(true)
                wt_swiftcode!!.setEnabled(true)
                wt_routingnumber!!.setEnabled(true)
                wt_bankaddress!!.setEnabled(true)
                wt_others!!.setEnabled(true)
            }else{
                wt_bankname!!.setEnabled(false)
                wt_accountnumber!!.setEnabled(false)
                wt_swiftcode!!.setEnabled(false)
                wt_routingnumber!!.setEnabled(false)
                wt_bankaddress!!.setEnabled(false)
                wt_others!!.setEnabled(false)
            }
        }
        ch_checkbox!!.setOnClickListener {
            if(ch_checkbox!!.isChecked()){
                ch_pay!!.setEnabled(true)
                ch_others!!.setEnabled(true)
            }else{
                ch_pay!!.setEnabled(false)
                ch_others!!.setEnabled(false)
            }
        }
        pp_checkbox!!.setOnClickListener {
            if(pp_checkbox!!.isChecked()){
                pp_emailid!!.setEnabled(true)
                pp_others!!.setEnabled(true)
            }else{
                pp_emailid!!.setEnabled(false)
                pp_others!!.setEnabled(false)
            }
        }
        ca_checkbox!!.setOnClickListener {
            if(ca_checkbox!!.isChecked()){
                ca_others!!.setEnabled(true)
            }else{
                ca_others!!.setEnabled(false)
            }
        }
    }

    /**
     * Two separate chains style the header (rel) and the body (backcolor). A value other than the
     * four names, including null, matches no branch and keeps the layout's defaults.
     */
    internal fun backgroungcolor(){
        if(colorfeatures.equals("blue")){
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null));
        }else if(colorfeatures.equals("orange")){
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null));
        }else if(colorfeatures.equals("green")){
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null));
        }else if(colorfeatures.equals("teal")){
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null));

        }
        if(colorfeatures.equals("blue")){
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue
                , null));
        }else if(colorfeatures.equals("orange")){
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange
                , null));
        }else if(colorfeatures.equals("green")){
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen
                , null));
        }else if(colorfeatures.equals("teal")){
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal
                , null));
        }
    }

    /**
     * Cancels the session collection before the activity is torn down.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Takes a View so it can serve as a click handler; it only closes the screen.
     */
    fun Back(v: View)
    {
        finish()
    }

    /**
     * Example: with wire transfer and cash ticked, sb becomes "wiretransfer|cash|", and the
     * trailing pipe is removed to give "wiretransfer|cash". Every field is sent whether or not its
     * box is ticked, so disabled groups still send their current text.
     */
    fun save(v:View){
        var sb = StringBuilder("")
        if(wt_checkbox!!.isChecked()){
            sb.append("wiretransfer" + "|");
        }
        if(ch_checkbox!!.isChecked()){
            sb.append("cheque" + "|");
        }
        if(pp_checkbox!!.isChecked()){
            sb.append("paypal" + "|");
        }
        if(ca_checkbox!!.isChecked()){
            sb.append("cash" + "|");
        }
        // When no box is ticked this step is skipped, and paymentmode keeps whatever it last held
        // from the load or an earlier save.
        if(sb.toString() != ""){
            // The last pipe is always the final character here, since every append ends with one.
            val str = sb.deleteCharAt(sb.lastIndexOf("|"))
            paymentmode = str.toString()
        }
        // A fresh object is used for each save, so no keys carry over from an earlier attempt.
        output_data = JSONObject()
        try {
                output_data!!.put("wtdetail",wt_others!!.text.toString())
                output_data!!.put("wtbankaccno",wt_accountnumber!!.text.toString())
                output_data!!.put("wtbankname",wt_bankname!!.text.toString())
                output_data!!.put("wtbankroutingno",wt_routingnumber!!.text.toString())
                output_data!!.put("wtbankaddress",wt_bankaddress!!.text.toString())
                output_data!!.put("swiftcode",wt_swiftcode!!.text.toString())
                output_data!!.put("cqpay",ch_pay!!.text.toString())
                output_data!!.put("cqdetail",ch_others!!.text.toString())
                output_data!!.put("ppdetail",pp_others!!.text.toString())
                output_data!!.put("paypalid",pp_emailid!!.text.toString())
                output_data!!.put("cashdetail",ca_others!!.text.toString())
                output_data!!.put("paymentmode",paymentmode)
                output_data!!.put("venid", vendorid)
            println(output_data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Launches the upload after output_data is complete; doInBackground1 reads it from an IO
        // thread.
        doInBackground1()
    }

    //functions for get data
    fun doInBackground() {

        try {
            // The surrounding try only covers starting the coroutine. Network or JSON errors
            // thrown inside it are caught by the try within the coroutine.
            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                    }
                    // The read request carries only the vendor id; the token and key go as
                    // separate arguments to httpclass.
                    val array = JSONObject()
                    array.put("venid", vendorid)
                    val response = httpclass().httpclass(this@Payment_integration, array.toString(),
                        token, key, EMPLOYEE_SERVICE_URI)
                    println(response)
                    // If the reply does not parse as a JSON object, the exception is caught below,
                    // onPostExecute is not called, and the form stays as it was.
                    jsonObject = JSONObject(response.toString())
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * getString throws when a key is absent. Because all steps share one try, a missing key stops
     * filling at that field, and the checkbox states after it are not applied.
     */
    fun onPostExecute(){
        try {
                wt_bankname!!.setText(jsonObject!!.getString("wtbankname").toString())
                wt_accountnumber!!.setText(jsonObject!!.getString("wtbankaccno").toString())
                wt_swiftcode!!.setText(jsonObject!!.getString("swiftcode").toString())
                wt_routingnumber!!.setText(jsonObject!!.getString("wtbankroutingno").toString())
                wt_bankaddress!!.setText(jsonObject!!.getString("wtbankaddress").toString())
                wt_others!!.setText(jsonObject!!.getString("wtdetail").toString())
                ch_pay!!.setText(jsonObject!!.getString("cqpay").toString())
                ch_others!!.setText(jsonObject!!.getString("cqdetail").toString())
                pp_emailid!!.setText(jsonObject!!.getString("paypalid").toString())
                pp_others!!.setText(jsonObject!!.getString("ppdetail").toString())
                ca_others!!.setText(jsonObject!!.getString("cashdetail").toString())

                paymentmode = jsonObject!!.getString("paymentmode").toString()
                // Example: "cheque|paypal" splits into ["cheque", "paypal"] and ticks those two
                // boxes. An empty string yields [""], which ticks nothing, and unknown names are
                // ignored.
                val strs = paymentmode.split("|")
                for (i in strs){
                    when(i) {
                        "wiretransfer" ->{wt_checkbox!!.setChecked(true)}
                        "cheque" ->{ch_checkbox!!.setChecked(true)}
                        "paypal" ->{pp_checkbox!!.setChecked(true)}
                        "cash" ->{ca_checkbox!!.setChecked(true)}
                    }
                }

                // Only disabling happens here; groups whose box is ticked keep the enabled state
                // they already have.
                if(!wt_checkbox!!.isChecked()){
                    wt_bankname!!.setEnabled(false)
                    wt_accountnumber!!.setEnabled(false)
                    wt_swiftcode!!.setEnabled(false)
                    wt_routingnumber!!.setEnabled(false)
                    wt_bankaddress!!.setEnabled(false)
                    wt_others!!.setEnabled(false)
                }
                if(!ch_checkbox!!.isChecked()){
                    ch_pay!!.setEnabled(false)
                    ch_others!!.setEnabled(false)
                }
                if(!pp_checkbox!!.isChecked()){
                    pp_emailid!!.setEnabled(false)
                    pp_others!!.setEnabled(false)
                }
                if(!ca_checkbox!!.isChecked()){
                    ca_others!!.setEnabled(false)
                }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    //functions for update data
    fun doInBackground1() {

        try {
            // Runs off the main thread and hands the result to onPostExecute1 on the main thread.
            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO) {
                    val response = httpclass().httpclass(this@Payment_integration, output_data.toString(),
                        token, key, EMPLOYEE_SERVICE_URI1)
                    println(response)
                    // This local object shadows the field, so the loaded settings in jsonObject
                    // are not overwritten by the save reply.
                    val jsonObject = JSONObject(response.toString())
                    // A reply without "status" throws, is caught below, and no message is shown.
                    status = jsonObject.getString("status")
                    withContext(Dispatchers.Main) {
                        onPostExecute1()
                    }
                }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the exact value "success" shows a message; any other status, or a failed request, gives
     * the user no feedback.
     */
    fun onPostExecute1(){
        if (status == "success") {
            Toast.makeText(applicationContext, "Update Setting Success", Toast.LENGTH_SHORT).show()
        }
    }

    companion object
}
