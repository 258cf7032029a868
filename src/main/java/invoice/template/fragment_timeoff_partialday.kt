/*
 * Runs a form for entering one partial-day time-off entry and posting it to the scheduler service.
 * Each row opens a picker dialog or the employee list activity, and the choice goes into a
 * TextView, plus hidden fields such as employee_id, _start_time and _end_time. On view creation it
 * wires the click listeners and starts collecting the session flow, which fills vendorid, key,
 * token and stafid. save() checks the required fields, joins the date with the stored times, and
 * calls doInBackground(). That method posts JSON on an IO coroutine and passes the parsed status
 * to onPostExecute() on the main thread.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class fragment_timeoff_partialday : Fragment() {
    var save: TextView? = null
    var employee: TextView? = null
    var date: TextView? = null
    var start_time: TextView? = null
    var end_time: TextView? = null
    var description: TextView? = null
    var reason: TextView? = null
    var rel_employee: RelativeLayout? = null
    var rel_reason: RelativeLayout? = null
    var rel_date: RelativeLayout? = null
    var rel_start_time: RelativeLayout? = null
    var rel_end_time: RelativeLayout? = null
    var rel_description: RelativeLayout? = null
    var status: TextView? = null
    var rel_status: RelativeLayout? = null
    var session: UserSessionManager? = null
    /**
     * Assigned only in startLoading(), so stopLoading() throws
     * UninitializedPropertyAccessException if it runs before any startLoading() call.
     */
    private lateinit var isdialog: AlertDialog
    /**
     * _start_date and _end_date are built in save(); _start_time and _end_time come from
     * get_time() in the form "09:30:00 AM", with seconds, unlike the shown text.
     */
    var _start_date: String? = null
    var _end_date: String? = null
    var _start_time: String? = null
    var _end_time: String? = null
    /**
     * Set only from the employee list result in onActivityResult() and sent as employeeid; it
     * stays null if no employee was picked.
     */
    var employee_id: String? = null
    var permission: String? = null
    var token: String? = null
    var stafid: String? = null
    var key: String? = null
    var vendorid: String? = null
    /**
     * Holds the last time text built in get_time(), without seconds, for whichever field was set
     * last.
     */
    var data: String? = null
    var URL = globalclass.domainURL
    /**
     * Computed once when the fragment is constructed, from the value of globalclass.domainURL at
     * that moment.
     */
    val EMPLOYEE_SERVICE_URI = URL + "/scheduler/addschedule"
    var context1: Context? = null
    /**
     * Receives the "status" value of the service response, which onPostExecute() compares.
     */
    var str2: String? = null
    private var sessionJob: Job? = null
    /**
     * Cancelling the collector stops it from writing session fields after the view is gone; the
     * job is not restarted until onCreateView() runs again.
     */
    override fun onDestroyView() {
        sessionJob?.cancel()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_timeoff_partialday, container, false)
        context1 = getActivity()
        initializing_id(view)

        var user: HashMap<String, String> = hashMapOf()
        session = UserSessionManager(requireContext())
        // Each value emitted by the flow overwrites these fields. Because each lookup is passed
        // through toString(), a missing key yields the text "null" rather than a Kotlin null.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { value ->
                    // Handle the collected data here
                    user = value
                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    key = user[UserSessionManager.key.toString()].toString()
                    token = user[UserSessionManager.Token_ID.toString()].toString()
                    stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                    permission = user[UserSessionManager.KEY_PER.toString()].toString()

                }
            }
        }
        return view
    }

    /**
     * Each cast requires the layout to contain the id with that view type; a missing id makes the
     * cast throw and the fragment fails to open.
     */
    private fun initializing_id(v: View) {
        rel_employee = v.findViewById<View>(R.id.rel_employee) as RelativeLayout
        rel_reason = v.findViewById<View>(R.id.rel_reason) as RelativeLayout
        rel_date = v.findViewById<View>(R.id.rel_date) as RelativeLayout
        rel_start_time = v.findViewById<View>(R.id.rel_start_time) as RelativeLayout
        rel_end_time = v.findViewById<View>(R.id.rel_end_time) as RelativeLayout
        rel_description = v.findViewById<View>(R.id.rel_description) as RelativeLayout
        rel_status = v.findViewById<View>(R.id.rel_status) as RelativeLayout
        employee = v.findViewById<View>(R.id.employee) as TextView
        reason = v.findViewById<View>(R.id.reason) as TextView
        date = v.findViewById<View>(R.id.date) as TextView
        start_time = v.findViewById<View>(R.id.start_time) as TextView
        end_time = v.findViewById<View>(R.id.end_time) as TextView
        description = v.findViewById<View>(R.id.description) as TextView
        status = v.findViewById<View>(R.id.status) as TextView
        save = v.findViewById<View>(R.id.save) as TextView
        rel_employee!!.setOnClickListener {
            val i = Intent(context, List_employees::class.java)
            i.putExtra("fromclassname","fragment")
            // Request code 111 is the one onActivityResult() checks before reading the "name" and
            // "id" extras.
            startActivityForResult(i, 111)
        }
        rel_reason!!.setOnClickListener {
            getnumber()
        }
        rel_date!!.setOnClickListener {
            show_date()
        }
        rel_start_time!!.setOnClickListener {
            get_time("fromtime")
        }
        rel_end_time!!.setOnClickListener {
            get_time("totime")
        }
        rel_description!!.setOnClickListener {
            get_description()
        }
        save!!.setOnClickListener {
            save()
        }
        rel_status!!.setOnClickListener {
            getstatus()
        }

    }
    /**
     * Builds a new dialog on each call and replaces isdialog. It cannot be cancelled by the user,
     * so only stopLoading() closes it. It is not shown if the activity is already finishing.
     */
    fun startLoading() {
        val inflater: LayoutInflater = requireActivity().layoutInflater
        val view: View = inflater.inflate(R.layout.loading, null)
        val alert = AlertDialog.Builder(activity)
        alert.setView(view)
        alert.setCancelable(false)
        isdialog = alert.create()
        if (requireActivity().isFinishing == false) {
            isdialog.show()
        }
    }
    fun stopLoading() {
        isdialog.dismiss()
    }
    /**
     * Checks the fields in order and shows a message for the first empty one only. Description and
     * status are not required and are sent as they stand. Each stored date is the date text, a
     * space, then the stored time, such as the date text followed by " 09:30:00 AM".
     */
    fun save(){
        if (employee!!.text.toString().equals("")) {
            alertbox("Message", "Select the Employee ");
        } else if (reason!!.text.toString().equals("")) {
            alertbox("Message", "Select the reason");
        } else if (date!!.text.toString().equals("")) {
            alertbox("Message", "Select start date");}
        else if (start_time!!.text.toString().equals("")) {
            alertbox("Message", "Select start time");}
        else if (end_time!!.text.toString().equals("")) {
            alertbox("Message", "Select End time");}
        else {
            _start_date = date!!.text.toString()+" "+_start_time
            _end_date = date!!.text.toString()+" "+_end_time
            doInBackground()
        }
    }
    /**
     * The chosen label is sent as leavestatus and is blank if no choice is made.
     */
    fun getstatus() {
        val ss= arrayOf("Accepted","Denied","Pending")
        val ad = AlertDialog.Builder(getContext())
        ad.setTitle("Choose Reason")
        ad.setItems(ss) { dialog, which ->
            val selectedText = ss[which]
            status!!.setText(selectedText)
        }
        ad.show()
    }
    /**
     * Each NumberPicker value is an index into its label array, not the number itself. For
     * example, hour index 9, minute index 3 and format index 1 display "09:30 PM" and store
     * "09:30:00 PM". The dialog ignores outside taps and closes only through its Cancel or Save
     * button.
     */
    fun get_time(type: String) {
        var mDialog: AlertDialog.Builder? = null
        mDialog = AlertDialog.Builder(getContext())
        mDialog.setCancelable(false)
        val inflater = layoutInflater
        val dialogLayout = inflater!!.inflate(R.layout.timepicker_design, null)
        val cancel = dialogLayout.findViewById<View>(R.id.cancel) as Button
        val save = dialogLayout.findViewById<View>(R.id.save) as Button
        val hour = dialogLayout.findViewById<View>(R.id.hour) as NumberPicker
        val minute = dialogLayout.findViewById<View>(R.id.minute) as NumberPicker
        val timeformat = dialogLayout.findViewById<View>(R.id.timeformat) as NumberPicker
        hour.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        minute.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        timeformat.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

        // Thirteen hour labels, so index 0 through 12 maps to "00" through "12".
        val value1 = arrayOf("00","01","02","03","04","05","06","07","08","09","10","11","12")
        hour.minValue = 0
        hour.maxValue = value1.size - 1
        hour.displayedValues = value1
        hour.wrapSelectorWheel = true

        // The labels repeat, so every even index reads "00" and every odd index reads "30"; only
        // the label, never the index, is used afterwards.
        val value2 = arrayOf("00","30","00","30","00","30","00","30")
        minute.minValue = 0
        minute.maxValue = value2.size - 1
        minute.displayedValues = value2
        minute.wrapSelectorWheel = true
        //AMPM

        val value3 = arrayOf("AM", "PM")
        timeformat.minValue = 0
        timeformat.maxValue = value3.size - 1
        timeformat.displayedValues = value3
        timeformat.wrapSelectorWheel = true
        mDialog.setView(dialogLayout)
        val alertDialog: AlertDialog = mDialog.show()
        cancel.setOnClickListener {
            alertDialog.dismiss()
        }
        save.setOnClickListener {
            data = (value1[hour.value]
                   +':'+ value2[minute.value] +' '+ value3[timeformat.value])
            // Any type other than "fromtime" updates the end-time fields.
            if(type.equals("fromtime")) {
                start_time!!.setText(data.toString())
                _start_time = (value1[hour.value]
                        + ':' + value2[minute.value]
                        + ':' + "00" +' '+ value3[timeformat.value])
            } else {
                end_time!!.setText(data.toString())
                _end_time = (value1[hour.value]
                        + ':' + value2[minute.value]
                        + ':' + "00" +' '+ value3[timeformat.value])
            }
            alertDialog.dismiss()
        }
    }
    /**
     * DatePicker months are zero-based, as GregorianCalendar expects, so the month passes through
     * unchanged. The result is formatted as dd-MM-yyyy before it becomes the date text.
     */
    private fun show_date() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Date:")
        builder.setMessage("Choose Date")
        val picker = DatePicker(context)
        picker.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        builder.setView(picker)
        val formatter = SimpleDateFormat("dd-MM-yyyy")
        builder.setPositiveButton("YES")
        { arg0, arg1 ->
            val year = picker.year
            val month = picker.month
            val day = picker.dayOfMonth
            val calendar = GregorianCalendar(year, month, day)
            val date = calendar.time
            val textvalueanother = formatter.format(date)
            // The qualified this is needed because the local val date in this lambda hides the
            // date field.
            this@fragment_timeoff_partialday.date!!.setText(textvalueanother)
            arg0.cancel()
        }
        builder.setNegativeButton("NO")
        {
                arg0, arg1 -> arg0.cancel()
        }
        builder.show()
    }
    /**
     * The chosen label becomes the reason text and is sent as leavetype.
     */
    fun getnumber() {
        val ss= arrayOf("Unpaid","Paid","Sick","Holiday")
        val ad = AlertDialog.Builder(getContext())
        ad.setTitle("Choose Reason")
        ad.setItems(ss) { dialog, which ->
            val selectedText = ss[which]
            reason!!.setText(selectedText)
        }
        ad.show()
    }
    /**
     * The input is prefilled with the current description, so YES keeps edits and NO leaves the
     * old text untouched.
     */
    private fun get_description() {
        val builder = AlertDialog.Builder(getContext())
        builder.setTitle("Description:")
        builder.setMessage("Enter Description")
        val input = EditText(getContext())
        input.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        builder.setView(input)
        input.setText(description!!.text.toString())
        builder.setPositiveButton("YES")
        { arg0, arg1 ->
            description!!.text = input.text.toString()
        }
        builder.setNegativeButton("NO")
        {
                arg0, arg1 -> arg0.cancel()
        }
        builder.show()
    }
    /**
     * The neutral button's handler is empty; the dialog closes on the click itself or, being
     * cancelable, on back or an outside tap.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(getContext())
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(
                android.R.string.ok
            ) { dialog, which ->
            }
            .show()
    }
    /**
     * Only an OK result for request 111 is handled. The returned Intent is assumed non-null and to
     * carry the "name" and "id" extras.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 111) {
                val name = data!!.getStringExtra("name")
                employee_id = data!!.getStringExtra("id")
                employee!!.setText(name)
            }
        }
    }
    /**
     * The coroutine runs on GlobalScope, so it is not cancelled with the fragment. The loading
     * dialog is opened on the main thread first, because dialogs must be built there. The request
     * then runs on IO. The JSON body marks the entry as a "Leave" schedule with allday "False" and
     * an empty paidhr.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) { try {
                    withContext(Dispatchers.Main) { // <- Main thread
                        startLoading()
                    }
                    var jsonObject = JSONObject()
                    jsonObject.put("scheduletype","Leave")
                    jsonObject.put("paidhr","")
                    jsonObject.put("description",description!!.text.toString())
                    jsonObject.put("employeename",employee!!.text.toString())
                    jsonObject.put("employeeid", employee_id)
                    jsonObject.put("allday","False")
                    jsonObject.put("fromtime",_start_date)
                    jsonObject.put("leavetype",reason!!.text.toString())
                    jsonObject.put("venid",vendorid)
                    jsonObject.put("leavestatus",status!!.text.toString())
                    jsonObject.put("totime",_end_date)
                    jsonObject.put("staffid",stafid)

                    var http = httpclass()
                    var json_reponse: String =
                        http.httpclass(context, jsonObject.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(json_reponse)
                    var json = JSONObject(json_reponse)
                    // getString throws if the response has no "status" key, and that failure goes
                    // to the inner catch, which closes the loading dialog.
                    str2 = json.getString("status")
                    Log.w("Testing", "Values1=" + json)
                    withContext(Dispatchers.Main) { // <- Main thread
                        // The isAdded check keeps onPostExecute() from using a fragment that is no
                        // longer attached.
                        if (isAdded) onPostExecute()
                    }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) { stopLoading() }
                    }
                }
            }

        } catch (e: Exception) {

            e.printStackTrace()
            stopLoading()

        }

    }
    /**
     * There are three outcomes. "success" shows a toast and opens the time-off list; "data
     * missing" shows its own message; any other status, including null, shows "Error", because
     * equals() on a null String? returns false.
     */
    fun onPostExecute() {
        stopLoading()
        if (str2.equals("success")) {
            Toast.makeText(context, "Add Time off Success", Toast.LENGTH_SHORT).show()
            val intent = Intent(context, List_Time_off::class.java)
            startActivity(intent)
        }else if (str2.equals("data missing")){
            alertbox("Message", "Data missing")
        }
        else{
            alertbox("Message", "Error")
        }
    }

}
