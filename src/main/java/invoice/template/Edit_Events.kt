/*
 * Shows an existing calendar event for editing and sends the edited values to the server's
 * event-update endpoint. onCreate fills the form from the JSON string in the "det" extra through
 * findid, and reads key, token, permission and a colour setting from UserSessionManager in a
 * coroutine. Tapping the staff, date, time, repeat-on and end-on controls only shows a message.
 * Tapping r1 copies the fields into the underscore-prefixed strings, checks the required ones in
 * order, and calls doInBackground. doInBackground builds a JSON body, posts it on an IO thread and
 * hands the returned status to onPostExecute on the main thread. The ids read by findid (appid,
 * vendorid, stafid, finalzone, every, times) are set before any tap can reach doInBackground,
 * because findid runs in onCreate before the listeners are attached.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import org.json.JSONException
import org.json.JSONObject

class Edit_Events : FragmentActivity() {
    private val name = "Edit_Events Screen"
    var URL = globalclass.domainURL
    /**
     * Built once from globalclass.domainURL when the activity object is constructed, so a later
     * change to URL does not alter the endpoint used by doInBackground.
     */
    internal val EMPLOYEE_SERVICE_URL =
        URL + "/calendar/updateEventAll"

    private val METHODNAME = "updateEventAllResult"

    var end1: String? = null
    var title : EditText? = null
    var email: EditText? = null
    var timeshownas:EditText? = null
    var selectastaff:EditText? = null
    var eventdate:EditText? = null
    var sfrom:EditText? = null
    var sto:EditText? = null
    var repon: EditText? = null
    var endon: EditText? = null
    var notes: EditText? = null
    var alldayappon: CheckBox? = null
    var repeat:CheckBox? = null
    var click: Button? = null

    private var calendar: Calendar? = null
    private var year = 0
    private var month = 0
    private var day = 0
    private var hour = 0
    private var minute = 0

    var time = ""
    var date = ""
    var endtimes = ""
    var lvss: ListView? = null
    var lvss1: ListView? = null
    var lvss2: ListView? = null
    var s1: String? = null
    var ss1: String? = null
    var indu: String? = null
    var indufrom: String? = null
    var fromtime: String? = null
    var induto: String? = null
    var totime: String? = null
    var zones: String? = null
    var str6: ArrayList<String> = ArrayList()
    var str7: ArrayList<String> = ArrayList()
    var str8: ArrayList<String>? = null
    var str9: ArrayList<String>? = null
    var str10: ArrayList<String>? = null
    var repeat1: String? = null
    var sto1: String? = null
    var str3: String? = null
    var Aftresel = "1"
    var Aftresel1 = "0"
    var every: String? = null
    var times: String? = null
    var _title: String? = null
    var _email: String? = null
    var _timeshownas: String? = null
    var _notes: String? = null
    var _selectastaff: String? = null
    var _eventdate: String? = null
    var _sfrom: String? = null
    var _sto: String? = null
    var _repon: String? = null
    var _endon:String? = null
    var appid:String? = null
    var eventdate1: String? = null
    var b1: String? = null
    var b2: String? = null
    var finalzone: String? = null
    var vendorid: String? = null
    var stafid: String? = null

    var permission: String? = null
    var settings: String? = null
    var session: UserSessionManager? = null
    var str1: String? = null
    var str2: String? = null
    var key: String? = null
    var colorfeatures:String? = null
    var token: String? = null
    var Appointment_settings: String? = null
    var det: String? = null
    var obj:JSONObject? = null
    var linearl1: LinearLayout? = null
    var linearl2: LinearLayout? = null
    var r1: RelativeLayout? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    /**
     * Shared by the session coroutine, doInBackground and onPostExecute; each of them stops the
     * dialog on its success path, and doInBackground also stops it on its error path.
     */
    var loading: LoadingDialog = LoadingDialog(this)
    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * which the Activity Result API requires. The "status" extra returned by Status_Events is
     * written into timeshownas only on RESULT_OK; on cancel the field keeps its current text.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // There are no request codes
            val data: Intent? = result.data
            val value: String?
            value =  data!!.getStringExtra("status")
            timeshownas!!.setText(value)

        }
    }


    /**
     * Opens the event list and finishes this screen, so it is removed from the back stack rather
     * than left under the list.
     */
    fun Back(v: View) {
        startActivity(Intent(this, List_Events::class.java))
        finish()
    }

    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit__events)
        linearl1 = findViewById(R.id.linearl1)
        linearl2 = findViewById(R.id.linearl2)

        r1 = findViewById(R.id.r1)
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        session = UserSessionManager(applicationContext)
        var user: HashMap<String, String>? = null
        loading.startLoading()
        // The job is kept in sessionJob so onDestroy can cancel it. Each value the flow emits
        // overwrites key, token and permission. Calling toString() on a missing map entry yields
        // the text "null" rather than a null reference.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { _user ->
                    user = _user
                    key = user?.get(UserSessionManager.key.toString()).toString()
                    token = user?.get(UserSessionManager.Token_ID.toString()).toString()
                    permission = user?.get(UserSessionManager.KEY_PER.toString()).toString()
                    val colorSettings =
                        user?.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loading.stopLoading()

                    // colorfeatures is taken from the "Appointments" key of the stored colour
                    // JSON. If that string is not valid JSON or lacks the key, the JSONException
                    // is only logged and colorfeatures keeps its previous value, so
                    // backgroundcolor then changes nothing.
                    try {
                        val jobj = JSONObject(colorSettings)

                        colorfeatures = jobj.getString("Appointments")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Views may only be changed on the main thread, hence the switch before
                    // applying the colours.
                    withContext(Dispatchers.Main) {
                        backgroundcolor()
                    }
                }
            }
        }

        // The view fields are null until findid assigns them, so it must run before the non-null
        // accesses below.
        findid()
        // The staff, all-day and repeat controls are disabled, and the next listeners make the
        // date, time, repeat-on and end-on fields answer a tap with a message, so these values
        // stay as loaded from "det" unless typed into.
        selectastaff!!.isEnabled=false
        alldayappon!!.isEnabled=false
        repeat!!.isEnabled=false
        click!!.setOnClickListener {alertbox("Message","Already assigned.You can't change the data")  }
        sfrom!!.setOnClickListener {alertbox("Message","Already assigned.You can't change the data")}
        sto!!.setOnClickListener {alertbox("Message","Already assigned.You can't change the data")}
        eventdate!!.setOnClickListener {alertbox("Message","Already assigned.You can't change the data") }
        repon!!.setOnClickListener { alertbox("Message","Already assigned.You can't change the data")}
        endon!!.setOnClickListener { alertbox("Message","Already assigned.You can't change the data")}
        // Copies every field into its underscore-prefixed string, then rebuilds the start and end
        // values as date plus time. For example, date text X with from time "10:00 AM" gives
        // eventdate1 "X 10:00 AM". The same date joined with the to time gives sto1, so an event
        // always ends on the day it starts.
        r1!!.setOnClickListener {
            _title = title!!.text.toString()
            _email = email!!.text.toString()
            _timeshownas = timeshownas!!.text.toString()
            _notes = notes!!.text.toString()
            _selectastaff = selectastaff!!.text.toString()
            _eventdate = eventdate!!.text.toString()
            _sfrom = sfrom!!.text.toString()
            _sto = sto!!.text.toString()
            _repon = repon!!.text.toString()
            _endon = endon!!.text.toString()
            eventdate1 = "$_eventdate $_sfrom"
            sto1 = "$_eventdate $_sto"
            // The checkbox states are sent as the strings "True" and "False", the same form that
            // findid reads from "allday" and "multiple".
            b1 = if (alldayappon!!.isChecked)
                "True"
            else
                "False"
            b2 = if (!repeat!!.isChecked)
                "False"
            else
                "True"
            // Fields are checked in screen order and checking stops at the first empty one, which
            // gets a message and focus. The request is sent only when all seven checked fields are
            // non-empty; notes, repeat-on and end-on may be empty.
            if(_title=="")
            {
                alertbox("Message","enter the Title")
                title!!.requestFocus()
            }else if(_email == "")
            {
                alertbox("Message","Enter the Email")
                email!!.requestFocus()
            }else if(_timeshownas=="")
            {
                alertbox("Message","Enter the Time Shown as")
                timeshownas!!.requestFocus()
            }else if(_selectastaff=="")
            {
                alertbox("Message","Enter the Select a Staff")
                selectastaff!!.requestFocus()
            }else if(_eventdate=="")
            {
                alertbox("Message","Enter the Event date")
                eventdate!!.requestFocus()
            }else if(_sfrom=="")
            {
                alertbox("Message","Enter the From Time")
                sfrom!!.requestFocus()
            }else if(_sto=="")
            {
                alertbox("Message","Enter the To Time")
                sto!!.requestFocus()
            }else
            {
                doInBackground()
            }
        }
        // The time-shown-as value is picked on Status_Events, and the result comes back through
        // resultLauncher1.
        timeshownas!!.setOnClickListener {
            resultLauncher1.launch(Intent(this, Status_Events::class.java))
        }
        // Applies whatever colour is known right now. The session coroutine may not have set
        // colorfeatures yet, which is why the coroutine calls backgroundcolor again after reading
        // it.
        backgroundcolor()
    }

    override fun onDestroy() {
        // Cancelling stops the session flow from setting fields and views on this activity after
        // it is destroyed.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Binds the form views and fills them from the "det" JSON. getString throws JSONException at
     * the first missing key, so every field after that key keeps its layout value. The catch only
     * logs the error.
     */
    private fun findid() {
        title = findViewById(R.id.title)
        email = findViewById(R.id.email)
        timeshownas = findViewById(R.id.timeshownas)
        notes = findViewById(R.id.notes)
        repon = findViewById(R.id.repon)
        endon = findViewById(R.id.endon)
        selectastaff = findViewById(R.id.selectastaff)
        eventdate = findViewById(R.id.eventdate)
        sfrom = findViewById(R.id.sfrom)
        sto = findViewById(R.id.sto)
        click = findViewById(R.id.click)
        alldayappon = findViewById(R.id.alldayappon)
        repeat = findViewById(R.id.repeat)

        // Extra passed by the caller that opens this screen; its keys match the ones
        // doInBackground sends back.
        det = intent.getStringExtra("det")

        try {
            obj = JSONObject(det!!)
            title!!.setText(obj!!.getString("firstname"))
            email!!.setText(obj!!.getString("emailid"))
            repon!!.setText(obj!!.getString("repeat"))
            endon!!.setText(obj!!.getString("endon"))
            notes!!.setText(obj!!.getString("comments"))
            eventdate1 = obj!!.getString("schedule_starttime")
            timeshownas!!.setText(obj!!.getString("busy"))
            selectastaff!!.setText(obj!!.getString("staffname"))
            every = obj!!.getString("every")
            times = obj!!.getString("times")
            appid = obj!!.getString("appid")
            finalzone = obj!!.getString("zone")
            vendorid = obj!!.getString("venid")
            stafid = obj!!.getString("staffid")

            sto1 = obj!!.getString("totime")

            // start/end values are "date time meridiem"
            val s = eventdate1!!.split(" ".toRegex(), limit = 0)
            // A value such as "X 10:00 AM" splits on spaces into three parts: the date comes from
            // index 0, and the time is rejoined from indexes 1 and 2.
            eventdate!!.setText(s[0])
            sfrom!!.setText(s[1]+" "+s[2])
            // This local s1 shadows the s1 field. Only the time part of "totime" is shown, and
            // sto1 is rebuilt from the form when r1 is tapped.
            val s1 = sto1!!.split(" ".toRegex(), limit = 0)
            sto!!.setText(s1[1]+" "+s1[2])
            b1 = obj!!.getString("allday")
            // Only the exact strings "True" and "False" change the checkbox; any other value
            // leaves it as the layout set it. An all-day event hides linearl1, and a repeating
            // event shows linearl2.
            if (b1 == "True") {
                alldayappon!!.isChecked = true
                linearl1!!.visibility = View.INVISIBLE
            } else if (b1 == "False") {
                alldayappon!!.isChecked = false
            }

            b2 = obj!!.getString("multiple")
            if (b2 == "True") {
                repeat!!.isChecked = true
                linearl2!!.visibility = View.VISIBLE
            } else if (b2 == "False") {
                repeat!!.isChecked = false
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }



    /**
     * Maps the colour name to a header drawable for rel and a page drawable for backcolor. Both
     * chains test the same four names, so an unknown or null name leaves both backgrounds
     * unchanged.
     */
    private fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }

        if (colorfeatures == "blue") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    /**
     * Builds the update body from the values captured when r1 was tapped plus the ids read by
     * findid. Fields this form does not edit get fixed placeholder values.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                  try {

                    val jsonObject = JSONObject()
                    jsonObject.put("venid", vendorid)
                    jsonObject.put("access", permission)
                    jsonObject.put("staffid", stafid)
                    jsonObject.put("zone", finalzone)
                    jsonObject.put("repeat", s1)
                    jsonObject.put("endon", ss1)
                    jsonObject.put("firstname", _title)
                    jsonObject.put("lastname", "NA")
                    jsonObject.put("emailid", _email)
                    jsonObject.put("phoneno", "111-222-3333")
                    jsonObject.put("location", "NA")
                    jsonObject.put("address", "NA")
                    jsonObject.put("city", "NA")
                    jsonObject.put("state", "NA")
                    jsonObject.put("zip", "0")
                    jsonObject.put("events","event")
                    jsonObject.put("comments", _notes)
                    jsonObject.put("busy", _timeshownas)
                    jsonObject.put("servicename", "NA")
                    jsonObject.put("staffname", _selectastaff)
                    jsonObject.put("schedule_starttime", eventdate1)
                    jsonObject.put("schedule_endtime", sto1)
                    // times and every fall back to "1" and "0" only when null, which happens only
                    // if findid stopped parsing before reaching them.
                    jsonObject.put("times", times ?: Aftresel)
                    jsonObject.put("every", every ?: Aftresel1)
                    jsonObject.put("allday", b1)
                    jsonObject.put("multiple", b2)
                    jsonObject.put("staffasign", str3)
                    // The start is sent as both schedule_starttime and fromtime, and the end as
                    // schedule_endtime, totime and endtime, so they always agree.
                    jsonObject.put("fromtime", eventdate1)
                    jsonObject.put("totime", sto1)
                    jsonObject.put("endtime", sto1)
                    jsonObject.put("serviceid", "0")
                    jsonObject.put("status", "Scheduled")
                    jsonObject.put("appid", appid)
                    // JSONObject.put replaces an existing key. So "repeat" and "endon" go out with
                    // the shown repeat-on and end-on texts, not with the s1 and ss1 put earlier.
                    jsonObject.put("repeat", _repon)
                    jsonObject.put("endon", _endon)
                    // The loading dialog appears only after the body is built, and it must be
                    // shown on the main thread.
                    withContext(Dispatchers.Main) {
                        loading.startLoading()

                    }

                    // httpclass sends the body with token and key to the update endpoint. A reply
                    // that is not JSON or lacks "status" falls into the catch below, which only
                    // closes the dialog and logs, so the user sees no message.
                    val client = httpclass()
                    val result = client.httpclass(
                        this@Edit_Events,
                        jsonObject.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URL
                    )
                    System.out.println(result)
                    val jobj = JSONObject(result)
                    str2 = jobj.getString("status")
                    Log.w("Testing", "Values1=$jobj")
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                  } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                    }
                    e.printStackTrace()
                  }
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread with str2 set from the reply. On "success" it shows a toast, returns
     * to the event list and finishes. On "data missing" it shows a dialog. Any other status only
     * closes the loading dialog and leaves the form as it is.
     */
    fun onPostExecute() {

        loading.stopLoading()
        if (str2 == "success") {
            Toast.makeText(applicationContext, "Updated Events Success", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, List_Events::class.java))
            finish()
        } else if (str2 == "data missing") {

            alertbox("Message", "Data missing")

        }
    }


    companion object {
        /**
         * Tag used by onResume for its log line.
         */
        private const val TAG = "Edit_Events"
        var startdate: String? = null
        var finthour= 0
        var fintmin = 0
        var tinthour = 0
        var tintmin = 0
        var durhour: String? = null
        var durmin: String? = null
        var sdate1: String? = null
        const val TIME_DIALOG_ID = 1111
    }

    override fun onResume() {
        super.onResume()

        Log.i(TAG, "Setting screen name: $name")

    }


    /**
     * Shows a cancelable dialog whose OK button only dismisses it. It is used both for the
     * validation messages and for the message shown when a locked field is tapped.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(
                android.R.string.ok
            ) { dialog, which ->

            }
            .show()
    }
}
