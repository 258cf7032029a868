/*
 * Provides the screen for editing an existing appointment. It fills the form from a JSON string
 * passed in the "det" intent extra and locks the fields that cannot be changed. It lets the user
 * pick a new location or status through child screens. On save it checks the required fields in a
 * fixed order and hands off to saveAppointment on an IO coroutine. The outcome is read from str2
 * in onPostExecute. A second path loads invoice settings through loadInvoiceSettings and then
 * opens Add_Invoice_web with the client's name, date and id.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Most view references are nullable fields bound in onCreate and findid. Each later use unwraps
 * them with !!, so any handler that runs before binding would throw.
 */
public class Edit_Appointments : FragmentActivity() {
    var Endonsp:Spinner? = null
    var Repesp:Spinner? = null
    var Aftresel: String = "1"
    var Aftresel1: String = "0"
    var Appointment_settings: String? = null
    var name1: String? = null
    var name2: String? = null
    var name3: String? = null
    var name4: String? = null
    var name5: String? = null
    var colorfeatures: String? = null
    var json: JSONObject? = null
    var permission: String? = null
    var linear: LinearLayout? = null
    var linear1: LinearLayout? = null
    var linear3: LinearLayout? = null
    var rel: RelativeLayout? = null
    var r1: RelativeLayout? = null
    var backcolor : RelativeLayout? = null

    private val name = "Edit_Appointments Screen"

     var firstname:EditText? = null
    var lastname: EditText? = null
    var email: EditText? = null
    var phone: EditText? = null
    var location: EditText? = null
    var purpose: EditText? = null
    var status: EditText? = null
    var repon: EditText? = null
    var endon: EditText? = null
    var appointmentdate : EditText? = null
    var sfrom: EditText? = null
    var sto: EditText? = null
    var serviceoffered: EditText? = null
    var selectastaff: EditText? = null
    var click: Button? = null
    var _sfrom: String? = null
    var s1: String? = null
    var ss1: String? = null
    var _sto: String? = null
    var _status: String? = null
    var str2: String? = null
    var sto1: String? = null
    var endtimes: String = ""
    var appid: String? = null
    var invoice: TextView? = null
    var repeat: CheckBox? = null
    var alldayappon:CheckBox? = null
    var b2: String? = null
    var settings: String? = null
    var b1: String? = null
    var employee: JSONObject? = null
    var URL: String = globalclass.domainURL
    /**
     * Built once, when the activity is constructed, from the value URL holds at that moment.
     * Changing URL afterwards does not change this address.
     */
    val EMPLOYEE_SERVICE_URI: String = URL + "/calendar/updateEventAll"
    private val METHODNAME: String = "updateEventAllResult"

    var fromtime: String? = null

    var finalzone: String? = null

    var times: String? = null

    var every: String? = null

    var end1: String? = null

    var str1: String? = null
    var str3: String? = null

    var zones: String? = null

    var _firstname: String? = null
    var _lastname: String? = null
    var _email: String? = null
    var _phone: String? = null
    var _location: String? = null
    var _purpose: String? = null

    var _appointmentdate: String? = null
    var appointmentdate1: String? = null

    var totime: String? = null
    var indu: String? = null
    var indufrom: String? = null
    var induto: String? = null

    var key: String? = null
    var name24: String? = null

    var vendorid: String? = null
    var clientid: String? = null
    var session: UserSessionManager? = null

    var stafid: String? = null
    var token: String? = null

    var _selectastaff: String? = null
    var _serviceoffered: String? = null
    var _repon: String? = null
    var _endon: String? = null
    var det: String? = null
    var repeat1: String? = null
    var obj: JSONObject? = null
    var list = ArrayList<Any>()

    /**
     * Created while the activity is being constructed, so it holds a reference to this activity
     * before onCreate has run. onCreate starts it; the session coroutine, onPostExecute and
     * onPostExecute2 each stop it.
     */
    var loading: LoadingDialog = LoadingDialog(this)

    /**
     * Registered in a field initializer, which meets the requirement that result launchers be
     * registered before the activity is started. The result is handled only on RESULT_OK, and the
     * data intent is then asserted non-null.
     */
    var resultLauncher1:ActivityResultLauncher<Intent> = registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result:ActivityResult ->
        if (result.getResultCode() == Activity.RESULT_OK) {
            // There are no request codes
            val data = result.data!!
            // The picker's name2 to name5 replace the address, city, state and zip values that
            // findid loaded from the JSON. Only name1 is shown, in the location field.
            name1 = data.getStringExtra("name1")
            name2 = data.getStringExtra("name2")
            name3 = data.getStringExtra("name3")
            name4 = data.getStringExtra("name4")
            name5 = data.getStringExtra("name5")
            location!!.setText(name1)
        }
    }

    /**
     * Started by the status field's click handler. The picked value arrives in the "status" extra
     * and is written into the status field.
     */
    var resultLauncher2:ActivityResultLauncher<Intent> = registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result:ActivityResult ->
        if (result.getResultCode() == Activity.RESULT_OK) {
            // There are no request codes
            val data = result.data
            val name = data!!.getStringExtra("status")
            status!!.setText(name)
        }
    }

    /**
     * Writes the "abc" extra from a successful result into the serviceoffered field.
     */
    var resultLauncher3:ActivityResultLauncher<Intent> = registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result:ActivityResult ->
        if (result.getResultCode() == Activity.RESULT_OK) {
            // There are no request codes
            val data = result.data
            val name = data!!.getStringExtra("abc")
            serviceoffered!!.setText(name)
        }
    }

    /**
     * Holds only the session-loading coroutine, so that onDestroy can cancel it. The coroutines
     * started by doInBackground and doInBackground2 are not kept here.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit__appointments)
        // linear and linear1 must be bound before findid runs, because findid changes their
        // visibility according to the loaded allday and multiple flags.
        linear = findViewById<View>(R.id.linear) as LinearLayout
        linear1 = findViewById<View>(R.id.linear1) as LinearLayout
        linear3 = findViewById<View>(R.id.linear3) as LinearLayout
        repeat = findViewById<View>(R.id.repeat) as CheckBox
        alldayappon = findViewById<View>(R.id.alldayappon) as CheckBox
        r1 = findViewById<View>(R.id.r1) as RelativeLayout
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        invoice = findViewById<View>(R.id.createinv) as TextView
        session = UserSessionManager(applicationContext)
        // A mutable holder whose element starts as null. It is passed to collectSession, and
        // onCreate does not read it again.
        val has = Ref.ObjectRef<HashMap<String, String>>()
        loading.startLoading()
        // collectSession runs on the IO dispatcher. Afterwards backgroundcolor and stopLoading are
        // posted to the main thread, because views may only be touched there, and backgroundcolor
        // therefore sees whatever the session load left in colorfeatures.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                collectSession(has)
                runOnUiThread {
                    backgroundcolor()
                    loading.stopLoading()
                }
            }
        }
        // Must run before the listeners below, which unwrap the EditTexts that findid binds.
        findid()

        // The staff, all-day and repeat controls are disabled outright. The date, service, time
        // and repeat fields stay clickable but only show a message, so their loaded values reach
        // the save unchanged.
        selectastaff!!.isEnabled = false
        alldayappon!!.isEnabled = false
        repeat!!.isEnabled = false

        appointmentdate!!.setOnClickListener {
            alertbox("Message","Already assigned.You can't change the data")
        }
        serviceoffered!!.setOnClickListener {
            alertbox("Message","Already assigned.You can't change the data")
        }
        click!!.setOnClickListener {
            alertbox("Message","Already assigned.You can't change the data")
        }
        sfrom!!.setOnClickListener {
            alertbox("Message","Already assigned.You can't change the data")
        }
        sto!!.setOnClickListener {
            alertbox("Message","Already assigned.You can't change the data")
        }

        // for Repeat on
        repon!!.setOnClickListener {
            alertbox("Message","Already assigned.You can't change the data")
        }
        // end on
        endon!!.setOnClickListener {
            alertbox("Message","Already assigned.You can't change the data")
        }
        // Location and status are the only fields whose pickers open here. Their results come back
        // through resultLauncher1 and resultLauncher2.
        location!!.setOnClickListener {
            val i = Intent(this@Edit_Appointments, Location_appon::class.java)
            resultLauncher1.launch(i)
        }
        status!!.setOnClickListener {
            val i = Intent(this@Edit_Appointments, Status_Appon::class.java)
            resultLauncher2.launch(i)
        }

        // validate the fields, then start the update
        r1!!.setOnClickListener(View.OnClickListener {
            // Every field is read fresh at click time, so edits made since loading are what get
            // validated and saved.
            _firstname = firstname!!.text.toString()
            _lastname = lastname!!.text.toString()
            _email = email!!.text.toString()
            _phone = phone!!.text.toString()
            _location = location!!.text.toString()
            _purpose = purpose!!.text.toString()
            _status = status!!.text.toString()
            _appointmentdate = appointmentdate!!.text.toString()
            _serviceoffered = serviceoffered!!.text.toString()
            _selectastaff = selectastaff!!.text.toString()
            _sfrom = sfrom!!.text.toString()
            _sto = sto!!.text.toString()
            _repon = repon!!.text.toString()
            _endon = endon!!.text.toString()
            // Rebuilds the start and end strings in the same "date time" shape that findid split
            // apart. For example, a date field "D" and a from time "10:30 AM" give "D 10:30 AM".
            appointmentdate1 = "$_appointmentdate $_sfrom"
            sto1 = "$_appointmentdate $_sto"
            // The flags are sent as the literal strings "True" and "False", the same form findid
            // compares against when loading.
            b1 = if(alldayappon!!.isChecked) "True" else "False"
            b2 = if(repeat!!.isChecked)"True"  else "False"
            // Only the first empty field in this order is reported and focused, so one click shows
            // at most one message. The check is for an exactly empty string, so a field holding
            // only spaces passes.
            if (_firstname == "") {
                alertbox("Message","enter the First Name")
                firstname!!.requestFocus()
            } else if (_lastname == "") {
                alertbox("Message","enter the Last Name")
                lastname!!.requestFocus()
            } else if (_email == "") {
                alertbox("Message","enter the Email")
                email!!.requestFocus()
            } else if (_phone == "") {
                alertbox("Message","enter the Phone no")
                phone!!.requestFocus()
            } else if (_location == "") {
                alertbox("Message","enter the Location")
                location!!.requestFocus()
            } else if (_appointmentdate == "") {
                alertbox("Message","enter the Appointment Date")
                appointmentdate!!.requestFocus()
            } else if (_serviceoffered == "") {
                alertbox("Message","enter the Service Offered")
                serviceoffered!!.requestFocus()
            } else if (_selectastaff == "") {
                alertbox("Message","enter the Select a Staff")
                selectastaff!!.requestFocus()
            } else if (_sfrom == "") {
                alertbox("Message","enter the From time")
                sfrom!!.requestFocus()
            } else if (_sto == "") {
                alertbox("Message","enter To time")
                sto!!.requestFocus()
            } else {
                // Reached only when all ten checked fields are non-empty. Purpose, status, repon
                // and endon are not required.
                doInBackground()
            }
        })
    }
    /**
     * Maps colorfeatures to matching drawables for the header (rel) and the page background
     * (backcolor). A null value, or any value other than the four names, leaves both layouts with
     * their layout defaults.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue") {
            this.rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            this.rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            this.rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            this.rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationteal, null)
        }
        if (colorfeatures == "blue") {
            this.backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            this.backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            this.backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            this.backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundteal, null)
        }
    }
    // Back button finish the current screen
    fun Back(v:View?){

        // Opens the appointment list as a new screen before finishing this one, rather than
        // returning to whatever screen started this activity.
        startActivity(Intent(this@Edit_Appointments, Listappointments::class.java))
        finish()
    }

    // on createinvoice click event
    fun createinvoice(v:View?) {
        // Calls loadInvoiceSettings on an IO coroutine. The screen change happens later in
        // onPostExecute2.
        doInBackground2()
    }

    // find the views
    private fun findid() {
        // Rebinds alldayappon and repeat, which onCreate already bound, and then loads the "det"
        // JSON into the form.
        firstname = findViewById<View>(R.id.firstname) as EditText
        lastname = findViewById<View>(R.id.lastname) as EditText
        email = findViewById<View>(R.id.email) as EditText
        phone = findViewById<View>(R.id.phone) as EditText
        location = findViewById<View>(R.id.location) as EditText
        purpose = findViewById<View>(R.id.purpose) as EditText
        status = findViewById<View>(R.id.status) as EditText
        repon = findViewById<View>(R.id.repon) as EditText
        endon = findViewById<View>(R.id.endon) as EditText

        appointmentdate = findViewById<View>(R.id.appointmentdate) as EditText
        sfrom = findViewById<View>(R.id.sfrom) as EditText
        sto = findViewById<View>(R.id.sto) as EditText

        serviceoffered = findViewById<View>(R.id.serviceoffered) as EditText
        selectastaff = findViewById<View>(R.id.selectastaff) as EditText

        click = findViewById<View>(R.id.click) as Button
        alldayappon = findViewById<View>(R.id.alldayappon) as CheckBox
        repeat = findViewById<View>(R.id.repeat) as CheckBox
        det = intent.getStringExtra("det")
        try {
            // getString throws JSONException when a key is missing. Fields set before that key
            // keep their values, and every later field and flag stays unset, because the catch
            // only prints the stack trace.
            obj = JSONObject(det)
            firstname!!.setText(obj!!.getString("firstname"))
            lastname!!.setText(obj!!.getString("lastname"))
            email!!.setText(obj!!.getString("emailid"))
            location!!.setText(obj!!.getString("location"))
            repon!!.setText(obj!!.getString("repeat"))
            endon!!.setText(obj!!.getString("endon"))
            status!!.setText(obj!!.getString("status"))
            phone!!.setText(obj!!.getString("phoneno"))
            purpose!!.setText(obj!!.getString("comments"))

            appointmentdate1 = obj!!.getString("schedule_starttime")

            serviceoffered!!.setText(obj!!.getString("servicename"))
            selectastaff!!.setText(obj!!.getString("staffname"))
            repeat1 = obj!!.getString("repeat")
            end1 = obj!!.getString("endon")
            every = obj!!.getString("every")
            times = obj!!.getString("times")
            name2 = obj!!.getString("address")
            name3 = obj!!.getString("city")
            name4 = obj!!.getString("state")
            name5 = obj!!.getString("zip")
            finalzone = obj!!.getString("zone")
            appid = obj!!.getString("appid")
            clientid = obj!!.getString("clientid")
            vendorid = obj!!.getString("venid")
            stafid = obj!!.getString("staffid")
            sto1 = obj!!.getString("totime")
            // The start time is expected as at least three space-separated tokens, such as "<date>
            // 10:30 AM". Token 0 goes to the date field and tokens 1 and 2 go to the from time. A
            // value with fewer tokens throws an index exception that the JSONException handler
            // does not catch.
            val str1 = appointmentdate1!!
            val ss = str1.split(" ".toRegex()).toTypedArray()
            val s: String = ss[0]
            appointmentdate!!.setText(s)
            val s1 = ss[1] + " " + ss[2]
            sfrom!!.setText(s1)
            val str = sto1!!
            val ss1 = str.split(" ".toRegex()).toTypedArray()
            // Only the time part of totime is shown. Its date token is dropped, because saving
            // joins the to time to the start date.
            val s2 = ss1[1] + " " + ss1[2]
            sto!!.setText(s2)
            // Only the exact strings "True" and "False" change the checkbox. "True" also hides
            // linear1 with INVISIBLE, which keeps its space in the layout. Any other value leaves
            // the checkbox as the layout set it.
            b1 = obj!!.getString("allday")
            if(b1 == "True") {
                alldayappon!!.isChecked = true
                linear1!!.visibility = View.INVISIBLE
            } else if(b1 == "False") {
                alldayappon!!.isChecked = false
            }
            // When "multiple" is "True", the repeat box is checked and the linear section is made
            // visible. "False" only unchecks the box and leaves linear's visibility as it was.
            b2 = obj!!.getString("multiple")
            if(b2 == "True"){
                repeat!!.isChecked = true
                linear!!.visibility = View.VISIBLE
            } else if(b2 == "False"){
                repeat!!.isChecked = false
            }
        } catch (e1:JSONException) {
            e1.printStackTrace()
        }
    }

    // Background task for the appointment update, then onPostExecute on the main thread

    fun doInBackground() {
        // launch returns at once, so this catch sees only errors raised while starting the
        // coroutine, not errors thrown inside saveAppointment.
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    saveAppointment()
                }


            }
        } catch (e:Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }

    }

    // Result of the appointment update
    fun onPostExecute() {
        // Expects str2 to hold the server's answer before this call. "success" returns to the
        // list, and "data missing" shows a dialog. Any other value, including null, only dismisses
        // the loading dialog and leaves the form as it is.
        loading.stopLoading()
        if(str2 == "success") {
            Toast.makeText(applicationContext,"Updated Appointment Success", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this@Edit_Appointments, Listappointments::class.java))
            finish()
        } else if(str2 == "data missing"){
            alertbox("Message","Data missing")
        }
    }

    // Background process for the create invoice
    fun doInBackground2(){
        // As in doInBackground, the catch covers only the launch call, not loadInvoiceSettings
        // itself.
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    loadInvoiceSettings()
                }

            }
        } catch (e:Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }

    }

    // Response after creating invoice
    fun onPostExecute2(){
        loading.stopLoading()
        // The "date" extra is appointmentdate1. That is the loaded schedule_starttime unless a
        // save click has since rebuilt it from the form. The "customerid" extra is the clientid
        // read from the JSON.
        val i = Intent(this@Edit_Appointments, Add_Invoice_web::class.java)
        i.putExtra("firstname",firstname!!.text.toString())
        i.putExtra("lastname",lastname!!.text.toString())
        i.putExtra("date",appointmentdate1)
        i.putExtra("customerid",clientid)
        startActivity(i)
        finish()
    }

    /**
     * Shows a cancelable dialog with one OK button. Every validation and locked-field message goes
     * through here.
     */
    protected fun alertbox(title:String,mymessage:String) {
        val builder:AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setMessage(mymessage).setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        object: DialogInterface.OnClickListener {
                            // Left empty because the dialog closes by itself when the button is
                            // pressed.
                            override fun onClick(dialog:DialogInterface?, id:Int) {
                            }
                        })
        builder.show()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name each time the activity comes to the foreground, including the first
        // time after onCreate.
        Log.i(TAG, "Setting screen name: " + name)

    }
    // To set the settings
    companion object {
        private val TAG = "Edit_Appointments"
        /**
         * Lives in the companion object, so it is shared by every instance of this screen and
         * lasts as long as the process. It starts empty.
         */
        var settings_Data: String = ""
    }
}
