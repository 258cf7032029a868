/*
 * Lets the user add or edit a scheduler position (a name, a from time, a to time and a break-hour
 * count) and posts it as JSON to the scheduler addposition endpoint. onCreate collects session
 * values from UserSessionManager in a coroutine, applies the color theme and binds the fields.
 * When the launching intent's "function" extra is "edit", it also fills the fields from the
 * intent's "data" JSON. Times come from a custom picker dialog and the break count from a
 * NumberPicker dialog. save checks that all four fields are filled before doInBackground sends the
 * request, and the reply's status decides what onPostExecute shows.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class Add_workscheduler : FragmentActivity() {
    var str2: String = ""
    var URL: String =globalclass.domainURL
    /**
     * Built once at construction from the domainURL value read then; URL is declared above it, so
     * it is already set.
     */
    internal val EMPLOYEE_SERVICE_URI = URL + "/scheduler/addposition"
    var clientid: String? = null
    var client: String = ""
    var status: String = ""
    var data: String = ""
    var vendorid: String? = null
    var session: UserSessionManager? = null
    var token: String? = null
    var key: String? = null
    var permission: String? = null
    var loginuser: String? = null
    var position_name: EditText? = null
    var from_time: EditText? = null
    /**
     * Filled from the session's KEY_sno entry and sent as "staffid".
     */
    var stafid:String?=null
    var to_time: EditText? = null
    /**
     * fromtime and totime hold the request format, which includes seconds (e.g. "09:15:00 AM"),
     * while the EditTexts show "09:15 AM"; only get_time and setdata assign them.
     */
    var fromtime:String?=null
    var totime:String?=null
    /**
     * Stays empty for a new position; setdata overwrites it in edit mode, and it is sent as
     * "positionid" either way.
     */
    var positionid:String="";
    var loading: LoadingDialog =LoadingDialog(this)
    var colorfeatures:String?=null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var break_time:EditText? = null
    var main: Intent? = null


    /**
     * Kept so onDestroy can cancel the collect below, which may keep running for as long as the
     * flow emits; cancelling stops it from updating a finished activity.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_workscheduler)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The block runs once per emission, each time overwriting the session fields and
        // reapplying colors; toString turns a missing entry into the text "null" rather than null.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO){
                session!!.getuserDetails().collect{
                    vendorid = it[UserSessionManager.KEY_ID.toString()].toString()
                    key = it[UserSessionManager.key.toString()].toString()
                    token = it[UserSessionManager.Token_ID.toString()].toString()
                    stafid = it[UserSessionManager.KEY_sno.toString()].toString()
                    permission = it[UserSessionManager.KEY_PER.toString()].toString()
                    val colorfea = it[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main){
                        try {
                            // the stored color settings are JSON; this screen uses the "Inquiry" entry
                            val obj = JSONObject(colorfea)
                             // If the JSON cannot be parsed or lacks this key, colorfeatures stays
                             // null and backgroundcolor leaves the layout's own backgrounds.
                             colorfeatures = obj.getString("WorkScheduler")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Runs on Main because it changes views.
                        backgroundcolor()
                    }
                }
            }
        }
        // These lookups run after the coroutine is launched, but its Main-context block cannot run
        // until onCreate gives back the main thread, so rel and backcolor are set before
        // backgroundcolor uses them.
        rel=findViewById(R.id.rel)
        backcolor=findViewById(R.id.backcolor)
        position_name =findViewById(R.id.position_name)
        from_time=findViewById(R.id.from_time)
        to_time=findViewById(R.id.to_time)
        break_time =findViewById(R.id.break_time)

        main=intent
        // Any other value, or no extra at all, means add mode.
        if(main!!.getStringExtra("function")=="edit")
        {
            setdata()
        }

        // get_time treats "fromtime" specially; any other argument writes to the to-time field.
        from_time!!.setOnClickListener { get_time("fromtime") }
        to_time!!.setOnClickListener { get_time("totime") }
        break_time!!.setOnClickListener {
            getnumber()
        }

    }
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }
    /**
     * The View parameter fits a layout onClick handler; it opens a new list screen and finishes
     * this one instead of returning to an earlier instance.
     */
    fun Back(v: View) {
        val i = Intent(this, list_workscheduler::class.java)
        startActivity(i)
        finish()
    }

    private fun setdata()
    {
        // A missing extra becomes the text "null", which fails to parse, so the catch leaves every
        // field blank.
        var value = main!!.getStringExtra("data").toString();
        try {
            // Keys are read in order, and the first missing one throws; e.g. without "positionid"
            // the four fields are filled but positionid stays "" and fromtime/totime stay null.
            val obj = JSONObject(value)
            position_name!!.setText (obj.getString("name"))
            from_time!!.setText(obj.getString("fromtime"))
            to_time!!.setText(obj.getString("totime"))
            break_time!!.setText(obj.getString("breakhour"))
            positionid = obj.getString("positionid")
            fromtime= obj.getString("fromtime")
            totime=obj.getString("totime")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Two parallel chains set the header (rel) and page (backcolor) drawables; values other than
     * the four names, including null, leave both unchanged.
     */
    fun backgroundcolor()
    {
        if(colorfeatures=="blue")
        {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        }
        else if(colorfeatures=="orange")
        {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        }
        else if(colorfeatures=="green")
        {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        }
        else if(colorfeatures=="teal")
        {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if(colorfeatures=="blue")
        {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        }
        else if(colorfeatures=="orange")
        {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        }
        else if(colorfeatures=="green")
        {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        }
        else if(colorfeatures=="teal")
        {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }

    }


    fun save(view: View) {
        // Fields are checked top to bottom and only the first empty one is reported and focused;
        // whitespace-only text passes.
        if (position_name!!.text.toString() == "") {
            alertbox("Message", "Enter The Position Name")
            position_name!!.requestFocus()
        }  else if (from_time!!.text.toString() == "") {
            alertbox("Message", "Choose The From Time")
            from_time!!.requestFocus()
        }
        else if (to_time!!.text.toString() == "") {
            alertbox("Message", "Choose The To Time")
            to_time!!.requestFocus()
        }
        else if (break_time!!.text.toString() == "") {
            alertbox("Message", "Choose The Break Time")
            break_time!!.requestFocus()
        }
         else doInBackground()

}

    fun get_time(type:String) {
        val ad = AlertDialog.Builder(this)
        // Not cancelable, so only the two buttons close the dialog, and Cancel leaves both the
        // field and its stored time unchanged.
        ad.setCancelable(false)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.timepicker_design, null)
        ad.setView(dialogView)
        val b1 = dialogView.findViewById<View>(R.id.cancel) as Button
        val b2 = dialogView.findViewById<View>(R.id.save) as Button
        val t1 = dialogView.findViewById<View>(R.id.hour) as NumberPicker
        val t2 = dialogView.findViewById<View>(R.id.minute) as NumberPicker
        val t3 = dialogView.findViewById<View>(R.id.timeformat) as NumberPicker

        // Blocks focus on the pickers' inner text, so values change only by scrolling.
        t1.descendantFocusability =  NumberPicker.FOCUS_BLOCK_DESCENDANTS
        t2.descendantFocusability =  NumberPicker.FOCUS_BLOCK_DESCENDANTS
        t3.descendantFocusability =  NumberPicker.FOCUS_BLOCK_DESCENDANTS

        // The picker index maps straight into these arrays; e.g. hour index 9, minute index 1 and
        // format index 0 give "09:15 AM" on screen and "09:15:00 AM" stored.
        val hours = arrayOf("00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12")
        t1.minValue = 0
        t1.maxValue = hours.size - 1
        t1.displayedValues = hours
        t1.wrapSelectorWheel = true

        // Minutes move in quarter-hour steps only.
        val minutes = arrayOf("00", "15", "30","45")
        t2.minValue = 0
        t2.maxValue = minutes.size - 1
        t2.displayedValues = minutes
        t2.wrapSelectorWheel = true

        val timeformat = arrayOf("AM", "PM")
        t3.minValue = 0
        t3.maxValue = timeformat.size - 1
        t3.displayedValues = timeformat
        t3.wrapSelectorWheel = true

        val alertDialog = ad.show()
        b1.setOnClickListener { alertDialog.dismiss() }
        b2.setOnClickListener{
            data = hours[t1.value] + ":" + minutes[t2.value] + " " + timeformat[t3.value]
            if(type=="fromtime") {
                from_time!!.setText(data)
                fromtime=hours[t1.value] + ":" + minutes[t2.value] + ":00 " + timeformat[t3.value]
            }
            else {
                to_time!!.setText(data)
                totime=hours[t1.value] + ":" + minutes[t2.value] + ":00 " + timeformat[t3.value]
            }
            alertDialog.dismiss()
        }
    }
    /**
     * Offers whole hours from 0 to 24; Ok writes the chosen number as text, and Cancel leaves the
     * field as it was.
     */
    fun getnumber() {
        val container = RelativeLayout(this)
        val aNumberPicker = NumberPicker(this)
        aNumberPicker.maxValue = 24
        aNumberPicker.minValue = 0
        aNumberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        val numPicerParams = RelativeLayout.LayoutParams(50, 50)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        container.layoutParams = numPicerParams
        container.addView(aNumberPicker, params)
        val alert = android.app.AlertDialog.Builder(this)
        alert.setTitle("Select the number")
        alert.setView(container)
        alert.setCancelable(false)
            .setPositiveButton("Ok"
            ) { dialog, id ->
                Log.e("", "New Quantity Value : " + aNumberPicker.value)
                break_time!!.setText(aNumberPicker.value.toString())
            }.setNegativeButton("Cancel"
            ) { dialog, id -> dialog.cancel() }
        alert.create().show()
    }

    /**
     * The neutral button's empty handler just lets the dialog close.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, which ->

            }
            .show()
    }

    fun doInBackground() {
        // This outer catch only sees errors from launching the coroutine; failures in the request
        // itself are caught inside it.
        try{
            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO){
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    // org.json's put drops a key whose value is null, so an unpicked time or a
                    // not-yet-loaded session id is left out of the body instead of being sent as
                    // null.
                    var jsonObject1= JSONObject()
                    jsonObject1.put("staffid",stafid)
                    jsonObject1.put("name",position_name!!.text.toString())
                    jsonObject1.put("totime",totime)
                    jsonObject1.put("fromtime",fromtime)
                    jsonObject1.put("positionid",positionid)
                    jsonObject1.put("breakhour",break_time!!.text.toString())
                    jsonObject1.put("venid",vendorid)
                    // Uses the token and key from the session collect; if that has not emitted
                    // yet, they are still null here.
                    var response = httpclass().httpclass(this@Add_workscheduler, jsonObject1.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(response)
                    // A non-JSON reply or one without "status" throws, and the catch below only
                    // stops the loader, so the user sees no message.
                    var responseStr1 = JSONObject(response)
                    str2 = responseStr1.getString("status")
                    Log.w("Testing", "Values1=$responseStr1")
                    withContext(Dispatchers.Main){
                        // Called on Main because it shows toasts and dialogs and starts an
                        // activity.
                        onPostExecute()
                    }
                }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) { loading.stopLoading() }
                }
            }
        }
        catch (e:Exception)
        {
            e.printStackTrace()
            loading.stopLoading()
        }

    }

     fun onPostExecute() {
        loading.stopLoading()
        // On success the toast wording follows the same edit-mode check as onCreate, then the list
        // screen replaces this one.
        if (str2 == "success") {
            if(main!!.getStringExtra("function")=="edit")
            {
                Toast.makeText(getApplicationContext(), "Update Position Success", Toast.LENGTH_SHORT).show()
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Add Position Success", Toast.LENGTH_SHORT).show()
            }
            val i = Intent(this, list_workscheduler::class.java)
            startActivity(i)
            finish()
        }
        // Any other status only stops the loader and keeps the form open for another try.
        if (str2 == "data missing") {
            alertbox("Message", "Data missing")
        }
    }
}
