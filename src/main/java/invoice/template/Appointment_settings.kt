/*
 * Shows a user's appointment preferences (time zone, holidays and slot interval) taken from the
 * stored session, lets them be edited through dialogs, and posts them back to a server. onCreate
 * collects the session flow, splits its appointment settings string into the half picked by the
 * "setting" extra, and chooses the customer or staff endpoint. The click handlers then overwrite
 * the underscore-prefixed fields and zone. Each dialog's OK button calls doInBackground, which
 * sends those fields as JSON and, on a "success" status, lets onPostExecute return to
 * MainActivity.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import org.json.JSONObject
import org.json.JSONTokener

class Appointment_settings : FragmentActivity() {

    var backcolor: RelativeLayout? = null
    var rel: RelativeLayout? = null
    /**
     * Holds the "setting" intent extra. Only "Local" selects the odd-indexed fields of the
     * settings string and opens the three edit dialogs. Any other value, including null when the
     * extra is absent, shows the read-only message instead.
     */
    var setting: String? = null
    var timezone1: TextView? = null
    var holidays1: TextView? = null
    var interval1: TextView? = null
    var timezone: LinearLayout? = null
    /**
     * Sent as "zone". It comes from field 7 or 6 of the session string, or from str2 at the
     * position chosen in the time-zone dialog.
     */
    var zone: String? = null
    var holidays: LinearLayout? = null
    var interval: LinearLayout? = null
    /**
     * Last reply that doInBackground parsed as a JSON object; its "status" is copied into status.
     */
    var str: JSONObject? = null
    var METHODNAME: String? = null
    var token: String? = null
    var key: String? = null
    var appointment_settings: String? = null
    var vendorid: String? = null
    var loginuser: String? = null
    var clientid: String? = null
    var stafid: String? = null
    /**
     * Set in onCreate's session block according to loginuser, and passed to httpclass as the
     * address to post to.
     */
    var EMPLOYEE_SERVICE_URI: String? = null
    /**
     * These three fields hold the values sent as zonename, holidays and interval. They start from
     * the session string and change only through the dialogs.
     */
    var _timezone1: String? = null
    var _holidays1: String? = null
    var _interval1: String? = null
    var color: String? = null
    var session : UserSessionManager? = null
    /**
     * Time-zone labels shown in the single-choice dialog. The picked label is sent as zonename,
     * and its index selects the partner entry in str2. Both arrays hold 47 entries, so every list
     * position has a partner.
     */
    var str1 =  arrayOf("ADT-America/Halifax (AST)", "AKDT-America/Juneau (AKST)", "AKST-America/Juneau (AKST)",
        "ART-America/Argentina/Buenos_Aires (GMT-3)", "AST-America/Halifax (AST)", "BDT-Asia/Dhaka (GMT+6)",
        " BRST-America/Sao_Paulo (GMT-2)", " BRT-America/Sao_Paulo (GMT-2)", " BST-Europe/London (GMT)",
        " CAT-Africa/Harare (GMT+2)", " CDT-America/Chicago (CST)", " CEST-Europe/Paris (GMT+1)",
        " CET-Europe/Paris (GMT+1)", " CLST-America/Santiago (GMT-3)", " CLT-America/Santiago (GMT-3)",
        " COT-America/Bogota (GMT-5)", " CST-America/Chicago(CST)", "EAT-Africa/Addis_Ababa (GMT+3)",
        " EDT-America/New_York (EST)", " EET-Europe/Istanbul (GMT+2)", " EST-America/New_York (EST)",
        " GMT-GMT (GMT)", " GST-Asia/Dubai (GMT+4)", " HKT-Asia/Hong_Kong (GMT+8)", " HST-Pacific/Honolulu (HST)",
        " ICT-Asia/Bangkok (GMT+7)", " IRST-Asia/Tehran (GMT+3:30)", " IST-Asia/Calcutta (GMT+5:30)",
        " JST-Asia/Tokyo (GMT+9)", " KST-Asia/Seoul (GMT+9)", " MDT-America/Denver (MST)",
        " MSD-Europe/Moscow (GMT+3)", " MSK-Europe/Moscow (GMT+3)", " MST-America/Denver (MST)",
        " NZDT-Pacific/Auckland (GMT+13)", " NZST-Pacific/Auckland (GMT+13)", " PDT-America/Los_Angeles (PST)",
        " PET-America/Lima (GMT-5)", " PHT-Asia/Manila (GMT+8)", " PKT-Asia/Karachi (GMT+5)",
        " PST-America/Los_Angeles (PST)", " SGT-Asia/Singapore (GMT+8)", " UTC-UTC (GMT)",
        " WAT-Africa/Lagos (GMT+1)", " WEST-Europe/Lisbon (GMT)", " WET-Europe/Lisbon (GMT)",
        "WIT-Asia/Jakarta (GMT+7)"
    )

    /**
     * Values sent as zone, paired with str1 by index. For example, picking position 0 sends "180",
     * and position 21 (the GMT label) sends "0".
     */
    var str2 =  arrayOf("180", "480", "480", "180", "180", "-360 ", "120", "120", "-60", "-120",
        "300", "-120", "-120", "180", "180", "300", "360", "-180", "240", "-180", "240", "0", "-240",
        "-480", "600", "-420", "-210", "-330", "-540", "-540", "360", "-180", "-180", "360", "-780",
        "-780", "420", "300", "-480", "-300", "420", "-480", "0", "-60", "-60", "-60", "-420"
    )
    /**
     * Day names offered in the holidays dialog; the selection is sent as a comma-joined list of
     * these names.
     */
    var str6 =
        arrayOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")

    var URL: String = globalclass.domainURL
    var status = ""
    /**
     * One progress dialog shared by the session load and every update request. It is started
     * before each and stopped when the work ends or fails.
     */
    var loading = LoadingDialog(this)
    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.appointment_settings)
        var context = applicationContext
        session = UserSessionManager(context)
        // Latest map emitted by the session flow.
        var user:  HashMap<String, String>? = null

        loading.startLoading()
        session = UserSessionManager(applicationContext)
        // The collection is launched before the views are looked up. Its Main block needs the main
        // thread, which onCreate holds until it returns, so by then the views and setting assigned
        // below are in place.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // collect runs this block once per emission, so each new session map re-reads
                // every field and redraws the screen. A lookup of a missing key gives null, and
                // null.toString() yields the string "null" rather than failing.
                session!!.getuserDetails().collect {
                    user  =  it
                    key = user!![UserSessionManager.key.toString()].toString()
                    token = user!![UserSessionManager.Token_ID.toString()].toString()
                    vendorid = user!![UserSessionManager.KEY_ID.toString()].toString()
                    stafid = user!![UserSessionManager.KEY_stfssid.toString()].toString()
                    clientid = user!![UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = user!![UserSessionManager.KEY_loginuser.toString()].toString()
                    appointment_settings = user!![UserSessionManager.KEY_appointment_settings.toString()].toString()
                    color = user!![UserSessionManager.KEY_color.toString()].toString()

                    loading.stopLoading()

                    withContext (Dispatchers.Main){

                        // This local str1 shadows the time-zone array field inside this block. The
                        // string needs at least eight "|"-separated fields or the indexing throws.
                        // For "h0|h1|i0|i1|t0|t1|z0|z1", Local shows t1, h1 and i1 with zone z1,
                        // while any other setting shows t0, h0 and i0 with zone z0.
                        var str1 = appointment_settings!!.split("|").toTypedArray()

                        if (setting == "Local"){
                            timezone1!!.text = "Time Zone : " + str1[5]
                            holidays1!!.text = "Holidays : " + str1[1]
                            interval1!!.text = "Interval : " + str1[3]
                            zone = str1[7]
                            _timezone1 = str1[5]
                            _holidays1 = str1[1]
                            _interval1 = str1[3]

                        }

                        else{
                            timezone1!!.text = "Time Zone : " + str1[4]
                            holidays1!!.text = "Holidays : " + str1[0]
                            interval1!!.text = "Interval : " + str1[2]
                            zone = str1[6]
                            _timezone1 = str1[4]
                            _holidays1 = str1[0]
                            _interval1 = str1[2]

                        }

                        // Customers get the holidays and interval rows hidden (INVISIBLE keeps
                        // their space) and post to the customer preferences endpoint. Every other
                        // loginuser posts to the service preferences endpoint.
                        if (loginuser == "Customer"){
                            holidays!!.visibility = View.INVISIBLE
                            interval!!.visibility = View.INVISIBLE
                            EMPLOYEE_SERVICE_URI =
                                URL.toString() + "/customer/customerpreferences"
                            METHODNAME = "customerpreferencesResult"
                        }
                        else {
                            EMPLOYEE_SERVICE_URI =
                                URL.toString() + "/service/preferences"
                            METHODNAME = "preferencesResult"
                        }

                        // Called here because color is only known once the session map has
                        // arrived.
                        backgroungcolor()

                    }

                }
            }

        }

        rel = findViewById(R.id.rel) as RelativeLayout
        backcolor = findViewById(R.id.backcolor) as RelativeLayout

        // Read after the launch above but before its Main block can run, so the Local check there
        // sees this value.
        setting = intent.getStringExtra("setting")
        timezone = findViewById(R.id.timezone) as LinearLayout
        holidays = findViewById(R.id.holidays) as LinearLayout
        interval = findViewById(R.id.interval) as LinearLayout

        timezone1 = findViewById(R.id.timezone1) as TextView
        holidays1 = findViewById(R.id.holidays1) as TextView
        interval1 = findViewById(R.id.interval1) as TextView

        holidays!!.setOnClickListener {

            if (setting == "Local"){

                val context: Context = this


                // The dialog is built afresh on each click with nothing pre-checked. Whatever is
                // checked before OK replaces the saved holidays, and pressing OK untouched resends
                // the previous value.
                val ald = AlertDialog.Builder(context)
                val view: View = layoutInflater.inflate(R.layout.listvi, null)
                ald.setView(view)

                ald.setTitle("List")
                // OK closes the dialog and posts all four values, not only the one just edited.
                ald.setNeutralButton("OK",
                    DialogInterface.OnClickListener { xdialog, which ->
                        xdialog.cancel()

                        doInBackground()
                    })

                val items = str6
                val lv = view.findViewById(R.id.listview) as ListView

                val va: ArrayAdapter<*> =
                    ArrayAdapter<Any?>(context, android.R.layout.simple_list_item_multiple_choice, items)
                lv.adapter = va
                lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)

                ald.show()

                // The whole selection is rebuilt on each tap from checkedItemPositions, so it
                // follows the current checks, not the tap history. Keys come out in ascending
                // position order: checking Friday then Monday grows st to "Monday,Friday,", and
                // selected drops the trailing comma. With every box unchecked, selected stays
                // empty.
                lv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    val checked = lv.checkedItemPositions
                    val size = checked.size() // number of name-value pairs in the array
                    var st = ""
                    var selected = ""
                    for (i in 0 until size) {
                        // unchecked positions stay in the array with a false value
                        if (checked.valueAt(i)) {
                            val key = checked.keyAt(i)
                            st += items[key] + ","
                            val stt = st.length
                            selected = st.substring(0, stt - 1)
                        }
                    }

                    holidays1!!.text = "Holidays : $selected"
                    _holidays1 = selected
                    println(selected)

                }

            }

            else
            {
                // Shown whenever setting is not "Local"; no value can be changed in that case.
                alertbox(
                    "Message",
                    "You are using global settings and you don't have access to change any values in App. Admin user can change these settings in \n www.scheduler-admin.example  "
                )
            }

        }



        timezone!!.setOnClickListener {

            if (setting == "Local"){

                val context: Context = this


                val ald = AlertDialog.Builder(context)
                val view: View = layoutInflater.inflate(R.layout.listvi, null)
                ald.setView(view)

                ald.setTitle("List")
                ald.setNeutralButton("OK",
                    DialogInterface.OnClickListener { xdialog, which ->
                        xdialog.cancel()

                        doInBackground()
                    })

                // This is the field holding the time-zone labels; the split array of the same name
                // exists only inside onCreate's session block.
                val items = str1
                val lv = view.findViewById(R.id.listview) as ListView

                val va: ArrayAdapter<*> =
                    ArrayAdapter<Any?>(context, android.R.layout.simple_list_item_single_choice, items)
                lv.adapter = va
                lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE)

                ald.show()

                // position indexes both str1 and str2, so the label and the zone value stay
                // paired. A later pick overwrites both before OK.
                lv.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    val checked = lv.getItemAtPosition(position) as String
                    timezone1!!.setText("Time Zone : $checked")
                    zone = str2[position]
                    _timezone1 = checked
                }

            }

            else
            {
                alertbox(
                    "Message",
                    "You are using global settings and you don't have access to change any values in App. Admin user can change these settings in \n www.scheduler-admin.example  "
                )
            }

        }



        interval!!.setOnClickListener {

            if (setting == "Local"){

                val alert1 = AlertDialog.Builder(this)
                val inflater = this.layoutInflater
                val dialogView: View = inflater.inflate(R.layout.numbpicker, null)
                alert1.setView(dialogView)
                alert1.setTitle("List")
                alert1.setNeutralButton("OK",
                    DialogInterface.OnClickListener { Dialog, id ->
                        Dialog.cancel()

                        doInBackground()
                    })

                // The picker is limited to 10 through 60 and is not set to the saved interval.
                val nPicker = dialogView.findViewById<View>(R.id.numpick) as NumberPicker
                nPicker.minValue = 10
                nPicker.maxValue = 60

                alert1.show()

                // The listener fires only on a change, so pressing OK without scrolling resends
                // the saved interval. Scrolling to 25 stores "25 Minutes" both on screen and in
                // _interval1.
                nPicker.setOnValueChangedListener { picker, oldVal, newVal ->
                    interval1!!.text = "Interval : $newVal Minutes"
                    _interval1 = "$newVal Minutes"
                }

            }

            else
            {
                alertbox(
                    "Message",
                    "You are using global settings and you don't have access to change any values in App. Admin user can change these settings in \n www.scheduler-admin.example  "
                )
            }

        }


    }

    /**
     * Two separate if-chains give rel a navigation drawable and backcolor the matching background
     * for blue, orange, green or teal. Any other color, including "null" from a missing session
     * entry, leaves both layout backgrounds unchanged. It must run after the views are found, as
     * it does when called from the session block.
     */
    fun backgroungcolor() {

        if (color == "blue") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationblue,
                    null
                )
            )
        } else if (color == "orange") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationorange,
                    null
                )
            )
        } else if (color == "green") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationgreen,
                    null
                )
            )
        } else if (color == "teal") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationteal,
                    null
                )
            )
        }

        if (color == "blue") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundblue,
                    null
                )
            )
        } else if (color == "orange") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundorange,
                    null
                )
            )
        } else if (color == "green") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundgreen,
                    null
                )
            )
        } else if (color == "teal") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundteal,
                    null
                )
            )
        }


    }

    /**
     * Has the public single-View signature that a layout's android:onClick attribute requires.
     */
    fun Back(v: View?) {
        // finish the activity
        finish()
    }


    /**
     * Runs in a GlobalScope coroutine. It shows loading on the main thread, builds the body on IO,
     * and sends it through httpclass with token and key to EMPLOYEE_SERVICE_URI, then parses the
     * reply.
     */
    public fun doInBackground() {

        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }

                    var RESPONSE = ""

                    val jsonObject = JSONObject()

                    // A customer body carries clientid only; a staff body carries staffid and
                    // venid. org.json's put removes a key whose value is null, so any field still
                    // null is left out.
                    if (loginuser == "Customer"){
                        jsonObject.put("clientid", clientid)
                    }

                    else {

                        jsonObject.put("staffid", stafid)
                        jsonObject.put("venid", vendorid)
                    }

                    // A staff body might read
                    // {"staffid":"7","venid":"3","holidays":"Sunday","interval":"30
                    // Minutes","zonename":"...","zone":"180"}.
                    jsonObject.put("holidays", _holidays1)
                    jsonObject.put("interval", _interval1)
                    jsonObject.put("zonename", _timezone1)
                    jsonObject.put("zone", zone)

                    var httpclass = httpclass()
                    var b =  httpclass.httpclass(this@Appointment_settings, jsonObject.toString(), token,key,EMPLOYEE_SERVICE_URI)
                    RESPONSE = b.toString()

                    println(RESPONSE)

                    try {
                        // Only a reply whose first value is a JSON object goes on to
                        // onPostExecute. An array or a plain value just hides the dialog with no
                        // message. Unparsable text, or an object without "status", throws into the
                        // catch below.
                        val json: Any = JSONTokener(RESPONSE).nextValue()

                        if (json is JSONObject) {

                            str = JSONObject(RESPONSE)
                            status = str!!.getString("status").toString()


                            // onPostExecute shows a toast and starts an activity, so it is
                            // switched to the main thread.
                            withContext(Dispatchers.Main) { onPostExecute() }


                        } else {
                            withContext(Dispatchers.Main) { loading.stopLoading() }
                        }

                    } catch (ex: Exception) {
                        loading.stopLoading()
                        ex.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {

            loading.stopLoading()

            e.printStackTrace()
        }


    }

    /**
     * Only a status of exactly "success" shows the toast, opens MainActivity with Goback set to
     * "true", and finishes this screen. Any other status only hides the loading dialog and stays
     * here.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status.equals("success")) {

            Toast.makeText(
                applicationContext,
                "Update success",
                Toast.LENGTH_SHORT
            ).show()

            val intent = Intent(this@Appointment_settings, MainActivity::class.java)
            intent.putExtra("Goback", "true")
            startActivity(intent)
            finish()

        }
    }

    /**
     * Plain message dialog whose OK button only dismisses it; used for the read-only notice.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(
                android.R.string.ok
            ) { dialog, whichButton -> }
            .show()
    }
}
