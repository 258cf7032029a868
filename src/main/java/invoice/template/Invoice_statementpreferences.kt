/*
 * Lets the user edit invoice, estimate and bill preferences: nine on/off flags shown as checkboxes
 * and three due periods picked from dialogs. onCreate wires the views and launches a coroutine
 * that collects the user session. For each emission it stores the vendor, staff, token and key
 * values, then on the main thread applies the theme colour and fills the controls from the
 * settings JSON held in settings_Data. Tapping a row or picking a due period only changes fields
 * and views; nothing is sent until save builds a JSON payload from the checkbox states and the
 * three due fields and hands it to doInBackground. doInBackground posts that payload with the
 * session token and key, and onPostExecute reacts to the status the server returns.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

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

/**
 * Flag fields hold the strings "1" or "0", and due fields hold a day count as text ("0", "7",
 * "15", "30", "45" or "60"). These are the same strings set_settings_Data reads and save sends.
 */
class Invoice_statementpreferences : FragmentActivity() {

    private val name = "Invoice_statementpreferences Screen"
    /**
     * _attachpdf through _partialpayments mirror checkbox1 to checkbox6, and estimateattachpdf,
     * estimatebcc and estimatestatusalerts mirror checkbox7 to checkbox9. Each is loaded from
     * settings, flipped by its row's click listener and recomputed from its checkbox in save.
     */
    var _attachpdf: String? = null
    var _paymentreminder: String? = null
    var _bcc: String? = null
    var _statusalerts: String? = null
    var _paymentreceipts: String? = null
    var _partialpayments: String? = null

    /**
     * Filled from the session map in onCreate and sent as venid and staffid. Calling toString on a
     * nullable value turns a missing map entry into the text "null".
     */
    var vendorid: String? = null
    var staffid: String? = null
    var URL = globalclass.domainURL
    /**
     * Built once when the activity object is created, from whatever domain domainURL holds at
     * that moment.
     */
    val EMPLOYEE_SERVICE_URI : String = URL + "/invoice/savesetting"

    /**
     * Built fresh by save just before doInBackground reads it, so the request always sends the
     * state from the latest save.
     */
    var output_object: JSONObject? = null
    /**
     * Both come from the session and are passed to httpclass with every save request.
     */
    var token: String? = null
    var key:String? = null
    var active: String? = null
    var session: UserSessionManager? = null
    /**
     * Written by the background request from the response's status field, and read afterwards by
     * onPostExecute on the main thread.
     */
    var status:String? =null

    /**
     * Read once, when the activity object is created. set_settings_Data expects a JSON array whose
     * first object carries every flag key and due key. A missing key or unparsable text throws
     * JSONException, which stops the fill at that point.
     */
    var settings_Data:String? = Invoice_Settings.setting_Datas

    var invoicedue:TextView?=null
    var estimatedue:TextView?=null
    var billsdue:TextView?=null
    var due:  LinearLayout? = null
    var due_estimate:  LinearLayout? = null
    var due_bills:  LinearLayout? = null

    /**
     * Labels are listed in the same order as the day values 0, 7, 15, 30, 45 and 60. due_array
     * serves invoices and bills, and due_array1 serves estimates. The click handlers and
     * set_settings_Data rely on this order, so inserting or reordering a label changes which
     * number a position stands for.
     */
    var due_array = arrayOf("Due on Receipt", "After 7 Days", "After 15 Days", "After 30 Days", "After 45 Days", "After 60 Days")
    var due_array1 = arrayOf("Till Acceptance", "For 7 Days", "For 15 Days", "For 30 Days", "For 45 Days", "For 60 Days")

    /**
     * Day counts chosen in the dialogs or loaded from settings. They stay null until one of those
     * happens, and save sends them as they are.
     */
    var set_due:String? =null
    var set_due_esimate:String? =null
    var set_due_bills:String? =null

    /**
     * Rows li1 to li9 act as tap targets for checkbox1 to checkbox9 in the same order.
     */
    var li1: LinearLayout? = null
    var li2: LinearLayout? = null
    var li3: LinearLayout? = null
    var li4: LinearLayout? = null
    var li5: LinearLayout? = null
    var li6: LinearLayout? = null
    var li7: LinearLayout? = null
    var li8: LinearLayout? = null
    var li9: LinearLayout? = null

    var checkbox1:CheckBox? = null
    var checkbox2:CheckBox? = null
    var checkbox3:CheckBox? = null
    var checkbox4:CheckBox? = null
    var checkbox5:CheckBox? = null
    var checkbox6:CheckBox? = null
    var checkbox7:CheckBox? = null
    var checkbox8:CheckBox? = null
    var checkbox9:CheckBox? = null

    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var cust: RelativeLayout? = null
    /**
     * Theme name taken from the "Invoice" entry of the session's colour JSON. backgroungcolor
     * compares it with blue, orange, green and teal.
     */
    var colorfeatures:String? = null

    var fromclassname: String = ""

    /**
     * Started in onCreate and stopped after a session emission arrives. doInBackground starts it
     * again and stops it on failure or through onPostExecute.
     */
    var loading: LoadingDialog = LoadingDialog(this@Invoice_statementpreferences)

    var estimateattachpdf:String? = null
    var estimatebcc:String? = null
    var estimatestatusalerts:String? = null

    /**
     * Handle to the session-collecting coroutine, kept so onDestroy can cancel it.
     */
    private var sessionJob: Job? = null
    /**
     * Launches the session coroutine before looking up any views. The block it runs on the main
     * dispatcher has to wait until the main thread finishes onCreate. So set_settings_Data and
     * backgroungcolor run only after every findViewById below has assigned its field.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.invoice_statementpreferences)

        session = UserSessionManager(applicationContext)
        loading.startLoading()
        var user: HashMap<String, String>? = null
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO){
                // collect runs this block for every map the session flow emits. A later emission
                // re-reads the ids and reapplies the saved settings, which resets the checkboxes
                // to settings_Data and drops any toggles not yet saved.
                session!!.getuserDetails().collect { httpResult: HashMap<String, String>? ->
                    user = httpResult

                    vendorid = user?.get(UserSessionManager.KEY_ID.toString()).toString()
                    key = user?.get(UserSessionManager.key.toString()).toString()
                    token = user?.get(UserSessionManager.Token_ID.toString()).toString()
                    staffid = user?.get(UserSessionManager.KEY_sno.toString()).toString()
                    val value = user?.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loading.stopLoading()
                    // Theme colour and saved settings are applied on the UI thread
                    withContext(Dispatchers.Main){
                        try {
                            // If the colour JSON is missing or lacks an "Invoice" entry, the
                            // exception is caught and colorfeatures keeps its previous value. The
                            // saved settings are still applied afterwards.
                            val array = JSONObject(value)
                            colorfeatures = array.getString("Invoice")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        set_settings_Data()
                        backgroungcolor()
                    }
                }
            }
        }


        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        invoicedue = findViewById<View>(R.id.invoicedue) as TextView
        estimatedue = findViewById<View>(R.id.estimatedue) as TextView
        billsdue = findViewById<View>(R.id.billsdue) as TextView
        due = findViewById<View>(R.id.due) as LinearLayout
        due_estimate = findViewById<View>(R.id.due_estimate) as LinearLayout
        due_bills = findViewById<View>(R.id.due_bills) as LinearLayout

        li1 = findViewById<View>(R.id.li1) as LinearLayout
        li2 = findViewById<View>(R.id.li2) as LinearLayout
        li3 = findViewById<View>(R.id.li3) as LinearLayout
        li4 = findViewById<View>(R.id.li4) as LinearLayout
        li5 = findViewById<View>(R.id.li5) as LinearLayout
        li6 = findViewById<View>(R.id.li6) as LinearLayout
        li7 = findViewById<View>(R.id.li7) as LinearLayout
        li8 = findViewById<View>(R.id.li8) as LinearLayout
        li9 = findViewById<View>(R.id.li9) as LinearLayout

        checkbox1 = findViewById<View>(R.id.checkbox1) as CheckBox
        checkbox2 = findViewById<View>(R.id.checkbox2) as CheckBox
        checkbox3 = findViewById<View>(R.id.checkbox3) as CheckBox
        checkbox4 = findViewById<View>(R.id.checkbox4) as CheckBox
        checkbox5 = findViewById<View>(R.id.checkbox5) as CheckBox
        checkbox6 = findViewById<View>(R.id.checkbox6) as CheckBox
        checkbox7 = findViewById<View>(R.id.checkbox7) as CheckBox
        checkbox8 = findViewById<View>(R.id.checkbox8) as CheckBox
        checkbox9 = findViewById<View>(R.id.checkbox9) as CheckBox

        // The chosen list position maps to a number of days
        due!!.setOnClickListener{
            // For example, tapping the fourth label, "After 30 Days", gives which = 3, shows that
            // label and stores "30".
            val builder = AlertDialog.Builder(this@Invoice_statementpreferences)
            builder.setTitle("Invoice Default Tab")
            builder.setItems(due_array) { dialog, which ->
                invoicedue!!.setText(due_array[which])
                if (which == 0) {
                    set_due = "0"
                } else if (which == 1) {
                    set_due = "7"
                } else if (which == 2) {
                    set_due = "15"
                }else if (which == 3) {
                    set_due = "30"
                }else if (which == 4) {
                    set_due = "45"
                }else if (which == 5) {
                    set_due = "60"
                }
            }

            builder.show()
        }

        // Uses the same position-to-days mapping as the invoice dialog but with the due_array1
        // labels, so position 0 ("Till Acceptance") stores "0".
        due_estimate!!.setOnClickListener{
            val builder = AlertDialog.Builder(this@Invoice_statementpreferences)
            builder.setTitle("Invoice Default Tab")
            builder.setItems(due_array1) { dialog, which ->
                estimatedue!!.setText(due_array1[which])
                if (which == 0) {
                    set_due_esimate = "0"
                } else if (which == 1) {
                    set_due_esimate = "7"
                } else if (which == 2) {
                    set_due_esimate = "15"
                }else if (which == 3) {
                    set_due_esimate = "30"
                }else if (which == 4) {
                    set_due_esimate = "45"
                }else if (which == 5) {
                    set_due_esimate = "60"
                }
            }

            builder.show()
        }

        // Bills reuse the invoice labels and store their day count in set_due_bills.
        due_bills!!.setOnClickListener{
            val builder = AlertDialog.Builder(this@Invoice_statementpreferences)
            builder.setTitle("Invoice Default Tab")
            builder.setItems(due_array) { dialog, which ->
                billsdue!!.setText(due_array[which])
                if (which == 0) {
                    set_due_bills = "0"
                } else if (which == 1) {
                    set_due_bills = "7"
                } else if (which == 2) {
                    set_due_bills = "15"
                }else if (which == 3) {
                    set_due_bills = "30"
                }else if (which == 4) {
                    set_due_bills = "45"
                }else if (which == 5) {
                    set_due_bills = "60"
                }
            }

            builder.show()
        }

        // Tapping a row flips its checkbox and the matching flag. The flag matters only until
        // save, which recomputes every flag from the checkbox states.
        li1!!.setOnClickListener{
            if (checkbox1!!.isChecked) {
                checkbox1!!.setChecked(false)
                _attachpdf = "0"
            } else {
                checkbox1!!.setChecked(true)
                _attachpdf = "1"
            }
        }
        li2!!.setOnClickListener{
            if (checkbox2!!.isChecked) {
                checkbox2!!.setChecked(false)
                _paymentreminder = "0"
            } else {
                checkbox2!!.setChecked(true)
                _paymentreminder = "1"
            }
        }
        li3!!.setOnClickListener{
            if (checkbox3!!.isChecked) {
                checkbox3!!.setChecked(false)
                _bcc = "0"
            } else {
                checkbox3!!.setChecked(true)
                _bcc = "1"
            }
        }
        li4!!.setOnClickListener{
            if (checkbox4!!.isChecked) {
                checkbox4!!.setChecked(false)
                _statusalerts = "0"
            } else {
                checkbox4!!.setChecked(true)
                _statusalerts = "1"
            }
        }
        li5!!.setOnClickListener{
            if (checkbox5!!.isChecked) {
                checkbox5!!.setChecked(false)
                _paymentreceipts = "0"
            } else {
                checkbox5!!.setChecked(true)
                _paymentreceipts = "1"
            }
        }
        li6!!.setOnClickListener{
            if (checkbox6!!.isChecked) {
                checkbox6!!.setChecked(false)
                _partialpayments = "0"
            } else {
                checkbox6!!.setChecked(true)
                _partialpayments = "1"
            }
        }
        li7!!.setOnClickListener{
            if (checkbox7!!.isChecked) {
                checkbox7!!.setChecked(false)
                estimateattachpdf = "0"
            } else {
                checkbox7!!.setChecked(true)
                estimateattachpdf = "1"
            }
        }
        li8!!.setOnClickListener{
            if (checkbox8!!.isChecked) {
                checkbox8!!.setChecked(false)
                estimatebcc = "0"
            } else {
                checkbox8!!.setChecked(true)
                estimatebcc = "1"
            }
        }
        li9!!.setOnClickListener{
            if (checkbox9!!.isChecked) {
                checkbox9!!.setChecked(false)
                estimatestatusalerts = "0"
            } else {
                checkbox9!!.setChecked(true)
                estimatestatusalerts = "1"
            }
        }
    }

    /**
     * Cancelling stops the collect loop, so no later session emission touches the views of this
     * destroyed activity.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Sets both the header layout rel and the background layout backcolor from the same theme
     * name. Any value other than the four names, including null, leaves both backgrounds
     * unchanged.
     */
    private fun backgroungcolor(){
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationteal, null)
        }
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundteal, null)
        }
    }

    /**
     * Public with a single View parameter, the signature Android uses for onClick methods named in
     * a layout. Flags are read from the checkboxes rather than the fields, so the payload matches
     * what is on screen, whether a box was set by a tap or by set_settings_Data.
     */
    fun save(view: View) {
        _attachpdf = if (checkbox1!!.isChecked) {
            "1"
        } else {
            "0"
        }

        _paymentreminder = if (checkbox2!!.isChecked) {
            "1"
        } else {
            "0"
        }
        _bcc = if (checkbox3!!.isChecked) {
            "1"
        } else {
            "0"
        }
        _statusalerts = if (checkbox4!!.isChecked) {
            "1"
        } else {
            "0"
        }
        _paymentreceipts = if (checkbox5!!.isChecked) {
            "1"
        } else {
            "0"
        }
        _partialpayments = if (checkbox6!!.isChecked) {
            "1"
        } else {
            "0"
        }
        estimateattachpdf = if (checkbox7!!.isChecked) {
            "1"
        } else {
            "0"
        }
        estimatebcc = if (checkbox8!!.isChecked) {
            "1"
        } else {
            "0"
        }
        estimatestatusalerts = if (checkbox9!!.isChecked) {
            "1"
        } else {
            "0"
        }
        // A new object is made on every save, so no keys carry over from an earlier attempt. The
        // keys use the same names set_settings_Data reads, except venid and staffid, which come
        // from the session rather than the settings.
        output_object = JSONObject()
        try {
            output_object!!.put("attachpdf",_attachpdf)
            output_object!!.put("paymentreminder", _paymentreminder)
            output_object!!.put("bcc", _bcc)
            output_object!!.put("statusalerts", _statusalerts)
            output_object!!.put("paymentreceipts", _paymentreceipts)
            output_object!!.put("partialpayments", _partialpayments)
            output_object!!.put("estimateattachpdf",estimateattachpdf)
            output_object!!.put("estimatebcc",estimatebcc)
            output_object!!.put("estimatestatusalerts",estimatestatusalerts)
            output_object!!.put("invoicedue", set_due)
            output_object!!.put("estimatedue",set_due_esimate)
            output_object!!.put("billdue", set_due_bills)
            output_object!!.put("venid", vendorid)
            output_object!!.put("staffid",staffid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The request runs asynchronously. save returns at once, and the result arrives later
        // through onPostExecute.
        doInBackground()
    }

    /**
     * Copies the first settings object into the fields, then updates the UI from them. A flag
     * equal to "1" checks its box, and any other value clears it. Due values are turned back into
     * labels; for example, set_due "15" shows "After 15 Days". A value outside the six day counts
     * leaves the text unchanged.
     */
    fun set_settings_Data(){
        try {
            val jsonarray = JSONArray(settings_Data)
            // Parsing the element's text again yields a separate copy of the first object.
            val jsonobject = JSONObject(jsonarray.getJSONObject(0).toString())

            _attachpdf = jsonobject.getString("attachpdf")
            _paymentreminder = jsonobject.getString("paymentreminder")
            _bcc = jsonobject.getString("bcc")
            _statusalerts = jsonobject.getString("statusalerts")
            _paymentreceipts = jsonobject.getString("paymentreceipts")
            _partialpayments = jsonobject.getString("partialpayments")
            set_due = jsonobject.getString("invoicedue")
            set_due_esimate = jsonobject.getString("estimatedue")
            set_due_bills = jsonobject.getString("billdue")

            estimateattachpdf = jsonobject.getString("estimateattachpdf")
            estimatebcc = jsonobject.getString("estimatebcc")
            estimatestatusalerts = jsonobject.getString("estimatestatusalerts")

            if (_attachpdf == "1") {
                checkbox1!!.setChecked(true)
            } else {
                checkbox1!!.setChecked(false)
            }
            if (_paymentreminder == "1") {
                checkbox2!!.setChecked(true)
            } else {
                checkbox2!!.setChecked(false)
            }
            if (_bcc == "1") {
                checkbox3!!.setChecked(true)
            } else {
                checkbox3!!.setChecked(false)
            }
            if (_statusalerts == "1") {
                checkbox4!!.setChecked(true)
            } else {
                checkbox4!!.setChecked(false)
            }
            if (_paymentreceipts == "1") {
                checkbox5!!.setChecked(true)
            } else {
                checkbox5!!.setChecked(false)
            }
            if (_partialpayments == "1") {
                checkbox6!!.setChecked(true)
            } else {
                checkbox6!!.setChecked(false)
            }
            if (estimateattachpdf == "1") {
                checkbox7!!.setChecked(true)
            } else {
                checkbox7!!.setChecked(false)
            }
            if (estimatebcc == "1") {
                checkbox8!!.setChecked(true)
            } else {
                checkbox8!!.setChecked(false)
            }
            if (estimatestatusalerts == "1") {
                checkbox9!!.setChecked(true)
            } else {
                checkbox9!!.setChecked(false)
            }

            // These else-if chains reverse the dialog handlers in onCreate, so both must list the
            // same day counts and labels.
            if (set_due == "0") {
                invoicedue!!.setText("Due on Receipt")
            } else if (set_due == "7") {
                invoicedue!!.setText("After 7 Days")
            } else if (set_due == "15") {
                invoicedue!!.setText("After 15 Days")
            }else if (set_due == "30") {
                invoicedue!!.setText("After 30 Days")
            }else if (set_due == "45") {
                invoicedue!!.setText("After 45 Days")
            }else if (set_due == "60") {
                invoicedue!!.setText("After 60 Days")
            }

            if (set_due_esimate == "0") {
                estimatedue!!.setText("Till Acceptance")
            } else if (set_due_esimate == "7") {
                estimatedue!!.setText("For 7 Days")
            } else if (set_due_esimate == "15") {
                estimatedue!!.setText("For 15 Days")
            }else if (set_due_esimate == "30") {
                estimatedue!!.setText("For 30 Days")
            }else if (set_due_esimate == "45") {
                estimatedue!!.setText("For 45 Days")
            }else if (set_due_esimate == "60") {
                estimatedue!!.setText("For 60 Days")
            }

            if (set_due_bills == "0") {
                billsdue!!.setText("Due on Receipt")
            } else if (set_due_bills == "7") {
                billsdue!!.setText("After 7 Days")
            } else if (set_due_bills == "15") {
                billsdue!!.setText("After 15 Days")
            }else if (set_due_bills == "30") {
                billsdue!!.setText("After 30 Days")
            }else if (set_due_bills == "45") {
                billsdue!!.setText("After 45 Days")
            }else if (set_due_bills == "60") {
                billsdue!!.setText("After 60 Days")
            }

        } catch (e: JSONException) {

            e.printStackTrace()
        }
    }

    /**
     * Returns to MainActivity with the extra Goback set to "true", then finishes this screen so it
     * does not stay on the back stack.
     */
    fun Back(view: View){
        var intent = Intent(this, MainActivity::class.java)
        intent.putExtra("Goback","true")
        startActivity(intent)
        finish()
    }

    /**
     * Runs the save request on the IO dispatcher and switches to the main thread to show and hide
     * the loading dialog. If the request or response parsing fails, the loading dialog is stopped
     * and the block returns without calling onPostExecute, so no message is shown. The outer try
     * covers only the launch call itself.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO){

                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }

                    try {
                        // Sends the payload text, the session token and key to
                        // EMPLOYEE_SERVICE_URI. The response must parse as a JSON object with a
                        // status field, and println writes it to standard output.
                        val value = httpclass().httpclass(this@Invoice_statementpreferences,
                            output_object.toString(),token,key,EMPLOYEE_SERVICE_URI)
                        println(value)
                        val  jsonobject = JSONObject(value)
                        status = jsonobject.getString("status")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main){
                            loading.stopLoading()
                        }
                        return@withContext
                    }

                    withContext(Dispatchers.Main){
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread after a response has been parsed. Only the status "success" shows
     * the toast, opens Invoice_Settings and finishes this screen. Any other status just hides the
     * loading dialog and leaves the user's edits in place.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            Toast.makeText(applicationContext, "Update Setting Success", Toast.LENGTH_SHORT).show()
            val  intent = Intent(this@Invoice_statementpreferences,Invoice_Settings::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Adds nothing beyond the superclass, so the settings are not reloaded when the screen
     * resumes.
     */
    override fun onResume() {
        super.onResume()

    }

    companion object
}
