/*
 * Shows one contract's details to a customer, filling fields from a JSON string passed in the
 * launching intent under "det". onCreate starts a coroutine that collects the stored session
 * values on the IO dispatcher, reads the "Contracts" entry of the colour-features JSON, and then
 * calls backgroundcolor on the main thread. Tapping most fields only shows an alert dialog, while
 * the details and terms fields open other screens with request codes 22 and 44, passing ids read
 * from the JSON. venid, contractid, documentnumber and imgname live in the companion object, so
 * values parsed in onCreate outlive the activity instance.
 */
package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView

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

class Edit_contract_customer : FragmentActivity() {
    var filterjson: JSONArray? = null
    private val name = "Edit_Contracts_customer Screen"
    var session: UserSessionManager? = null
    var tax: EditText? = null
    var Contractdetails: EditText? = null
    var Contractterms: EditText? = null
    var amount: EditText? = null
    var business: EditText? = null
    var contractname: EditText? = null
    var serviceoffered: EditText? = null
    var duedate: EditText? = null
    var _duedate: String? = null
    var det: String? = null
    var obj: JSONObject? = null
    var titles: TextView? = null
    var search: SearchView? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var rel: RelativeLayout? = null
    var nodata: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var colorfeatures: String? = null
    var save: TextView? = null
    var client = ""
    var vendorid: String? = null
    var stafid: String? = null
    var str: JSONObject? = null
    var str7: String? = null
    var status = ""
    var tid: String? = null
    var contractsign: String? = null

    /**
     * menupermission is copied from Recent_inquiry.Recentmenu when the activity is constructed;
     * onCreate compares it to "Contract" and then clears the shared value, so only this one
     * opening is affected.
     */
    var menupermission = Recent_inquiry.Recentmenu
    var clientid: String? = null
    var permission: String? = null
    var loginuser: String? = null
    var URL = globalclass.crmServiceHost
    private val EMPLOYEE_SERVICE_URI = URL + "/contract.svc/updatecontract121"
    private val METHODNAME = "updatecontract121Result"
    var loading = LoadingDialog(this)

    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_contract_customer)
        session = UserSessionManager(applicationContext)
        // The loading dialog stays up until the session flow emits its first value, where
        // stopLoading is called inside collect.
        loading!!.startLoading()
        // Load the session details, then apply the colour theme on the main thread
        sessionJob = GlobalScope.launch {

            withContext(Dispatchers.IO) {
                // collect runs once for every emission of the session flow, so each new value
                // reassigns the ids and reapplies the theme; it keeps suspending until the flow
                // completes or sessionJob is cancelled in onDestroy.
                session!!.getuserDetails().collect { it ->
                    vendorid = it.get(UserSessionManager.KEY_ID.toString()).toString()
                    stafid = it.get(UserSessionManager.KEY_sno.toString()).toString()
                    permission = it.get(UserSessionManager.KEY_PER.toString()).toString()
                    clientid = it.get(UserSessionManager.KEY_clientid.toString()).toString()
                    loginuser = it.get(UserSessionManager.KEY_loginuser.toString()).toString()
                    // s is the colour-features JSON string; for example {"Contracts":"teal"} makes
                    // colorfeatures "teal".
                    val s = it.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loading!!.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            val jsonObj = JSONObject(s)
                            colorfeatures = jsonObj.getString("Contracts")
                        } catch (err: JSONException) {
                            err.printStackTrace()
                        }
                        backgroundcolor()
                    }
                }
            }

        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        save = findViewById<View>(R.id.save) as TextView
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout


        // loginuser holds whatever the session coroutine has assigned by the time this line runs;
        // while it is still null, the branch is skipped and client stays "".
        if (loginuser == "Customer") {
            client = "yes"
            stafid = "00"
        }


        // When the screen is reached through the recent-inquiry menu, the save button is hidden
        // and Recentmenu is reset to "", so a later opening shows the button again.
        if (menupermission == "Contract") {
            save!!.visibility = View.GONE
            Recent_inquiry()
            Recent_inquiry.Recentmenu = ""
        }



        // det must be a JSON object string; if it is not valid JSON, JSONObject throws
        // JSONException, the catch below logs it, and every field stays empty.
        det = getIntent().getStringExtra("det")

        business = findViewById<View>(R.id.business) as EditText
        contractname = findViewById<View>(R.id.contractname) as EditText
        serviceoffered = findViewById<View>(R.id.serviceoffered) as EditText
        duedate = findViewById<View>(R.id.duedate) as EditText
        amount = findViewById<View>(R.id.amount) as EditText
        tax = findViewById<View>(R.id.tax) as EditText
        Contractdetails = findViewById<View>(R.id.contractdetails) as EditText
        Contractterms = findViewById<View>(R.id.contractterms) as EditText

        try {
            obj = JSONObject(det)
            business!!.setText(obj!!.getString("businessname"))

            contractname!!.setText(obj!!.getString("contractname"))


            serviceoffered!!.setText(obj!!.getString("serviceoffered"))

            // Only the text before the first space is kept, so a value "A B" shows as "A".
            val date = obj!!.getString("duedate")
            _duedate = date.split(" ".toRegex())
                .toTypedArray()[0]
            duedate!!.setText(_duedate)
            amount!!.setText(obj!!.getString("amount"))
            tax!!.setText(obj!!.getString("tax"))
            // The details field shows "tname" and the terms field shows "imgname", which is also
            // stored in the companion imgname.
            Contractdetails!!.setText(obj!!.getString("tname"))
            Contractterms!!.setText(obj!!.getString("imgname"))
            imgname = obj!!.getString("imgname")

            // Keys are read in order, and getString throws on the first missing one, so every
            // later field keeps its previous value, including companion values left from an
            // earlier opening.
            tid = obj!!.getString("terms")
            venid = obj!!.getString("venid")
            contractid = obj!!.getString("contractid")
            documentnumber = obj!!.getString("documentnumber")
            contractsign = obj!!.getString("contractsign")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // These six fields answer a tap with the same alert and do nothing else.
        business!!.setOnClickListener { alertbox("Message", "Already assigned. You can't change the data. ") }
        contractname!!.setOnClickListener { alertbox("Message", "Already assigned. You can't change the data. ") }
        serviceoffered!!.setOnClickListener { alertbox("Message", "Already assigned. You can't change the data. ") }
        duedate!!.setOnClickListener { alertbox("Message", "Already assigned. You can't change the data. ") }
        amount!!.setOnClickListener { alertbox("Message", "Already assigned. You can't change the data. ") }
        tax!!.setOnClickListener { alertbox("Message", "Already assigned. You can't change the data. ") }
        Contractdetails!!.setOnClickListener {
            // Opens contractdetails with the terms id and vendor id; request code 22 identifies
            // this result.
            val intent = Intent(this@Edit_contract_customer, contractdetails::class.java)
            intent.putExtra("tid", tid)
            intent.putExtra("venid", venid)
            startActivityForResult(intent, 22)
        }
        Contractterms!!.setOnClickListener {
            // Opens contractterms with the document number, vendor id and signature value under
            // request code 44.
            val intent = Intent(this@Edit_contract_customer, contractterms::class.java)
            intent.putExtra("documentnumber", documentnumber)
            intent.putExtra("venid", venid)
            intent.putExtra("contractsign", contractsign)
            startActivityForResult(intent, 44)
        }

    }

    override fun onDestroy() {
        // Cancelling the job stops the session collect, so it no longer updates views after the
        // activity is destroyed.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Each of "blue", "orange", "green" and "teal" picks a matching navigation drawable for rel
     * and a background drawable for backcolor; any other value, including null, leaves both
     * unchanged. rel and backcolor must already be assigned, or the !! calls throw.
     */
    fun backgroundcolor() {

        if (colorfeatures == "blue") {
            rel!!.background = (ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null))

        } else if (colorfeatures == "orange") {
            rel!!.background = (ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null))

        } else if (colorfeatures == "green") {
            rel!!.background = (ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null))

        } else if (colorfeatures == "teal") {
            rel!!.background = (ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null))

        }
        if (colorfeatures == "blue") {
            backcolor!!.background = (ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null))

        } else if (colorfeatures == "orange") {
            backcolor!!.background = (ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null))

        } else if (colorfeatures == "green") {
            backcolor!!.background = (ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null))

        } else if (colorfeatures == "teal") {
            backcolor!!.background = (ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null))

        }

    }

    /**
     * Closes this screen and returns to the one below it in the back stack.
     */
    fun Back(v: View?) {
        finish()
    }

    /**
     * Shows a cancellable dialog whose only button is OK; its listener is empty, so tapping it
     * just closes the dialog.
     */
    protected fun alertbox(
        title: String,
        mymessage: String
    ) {
        AlertDialog.Builder(this@Edit_contract_customer)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, whichButton -> })
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name under the "Inquiry" tag each time the activity returns to the
        // foreground.
        Log.i(TAG, "Setting screen name: $name")
    }

    fun save(view: View?) {}
    companion object {
        private val TAG = "Inquiry"
        /**
         * These companion values are static and shared by every instance; onCreate overwrites them
         * from det, and they stay set after this activity finishes.
         */
        var venid: String? = null
        var contractid: String? = null
        var documentnumber: String? = null
        var imgname: String? = null

    }

}
