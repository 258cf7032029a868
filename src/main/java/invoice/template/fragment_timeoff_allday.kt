/*
 * Builds an all-day time-off entry for one employee and posts it as JSON to the scheduler
 * endpoint. onCreateView inflates the form, initializing_id wires each row to a dialog or to the
 * employee picker activity, and a coroutine copies the stored session values into fields. save
 * checks the required fields, adds a midnight time to both dates and calls doInBackground. That
 * method shows a loading dialog, builds and sends the request off the main thread, and stores the
 * reply's status in str2. onPostExecute then hides the dialog and reports that status.
 */
package invoice.template

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class fragment_timeoff_allday : Fragment() {
    /**
     * Holds the "status" string of the last server reply; onPostExecute branches on it.
     */
    var str2: String? = null
    var employee: TextView? = null
    /**
     * Set only by onActivityResult from the picker's "id" extra and sent as employeeid.
     */
    var employee_id: String? = null
    var reason: TextView? = null
    var start_date: TextView? = null
    var end_date: TextView? = null
    var description: TextView? = null
    var status: TextView? = null
    var paid_hr: TextView? = null
    var save: TextView? = null
    var rel_employee: RelativeLayout? = null
    var rel_reason: RelativeLayout? = null
    var rel_start_date: RelativeLayout? = null
    var rel_end_date: RelativeLayout? = null
    var rel_description: RelativeLayout? = null
    var rel_status: RelativeLayout? = null
    var rel_paid_hr: RelativeLayout? = null
    var vendorid: String? = null
    var key: String? = null
    var token: String? = null
    var stafid: String? = null
    /**
     * Both dates are filled only inside save, as the displayed text followed by " 12:00:00 AM".
     */
    var _start_date: String? = null
    var _end_date: String? = null
    /**
     * Starts empty and is overwritten only when the paid-hours text is not "0", so a "0" pick
     * leaves whatever value it already held.
     */
    var _Paidhr = ""
    var permission: String? = null
    var session: UserSessionManager? = null
    /**
     * Assigned by startLoading; stopLoading must not run before that, or lateinit access throws.
     */
    private lateinit var isdialog: AlertDialog
    var context1: Context? = null

    /**
     * Read once when the fragment is constructed, so EMPLOYEE_SERVICE_URI keeps that value for
     * this instance.
     */
    var URL = globalclass.domainURL
    @JvmField
    val EMPLOYEE_SERVICE_URI = "$URL/scheduler/addschedule"
    /**
     * Kept so onDestroyView can stop the session collection, which is launched in GlobalScope and
     * otherwise has no lifecycle tie.
     */
    private var sessionJob: Job? = null
    override fun onDestroyView() {
        sessionJob?.cancel()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_timeoff_allday, container, false)
        context1 = activity
        initializing_id(root)
        var user: HashMap<String, String>? = null
        session = UserSessionManager(requireContext())
        // Each value the session flow emits overwrites all five fields; a missing key turns into
        // the text "null", because toString on a null value returns that string.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {
                    user = it
                    vendorid = user?.get(UserSessionManager.KEY_ID.toString()).toString()
                    key = user?.get(UserSessionManager.key.toString()).toString()
                    token = user?.get(UserSessionManager.Token_ID.toString()).toString()
                    stafid = user?.get(UserSessionManager.KEY_sno.toString()).toString()
                    permission = user?.get(UserSessionManager.KEY_PER.toString()).toString()
                }
            }
        }

        return root;
    }

    private fun initializing_id(v: View) {

        // Each cast requires the layout to have a view of that type under that id, otherwise a
        // ClassCastException is thrown here.
        rel_employee = v.findViewById(R.id.rel_employee) as RelativeLayout
        rel_reason = v.findViewById(R.id.rel_reason) as RelativeLayout
        rel_start_date = v.findViewById(R.id.rel_start_date) as RelativeLayout
        rel_end_date = v.findViewById(R.id.rel_end_date) as RelativeLayout
        rel_description = v.findViewById(R.id.rel_description) as RelativeLayout
        rel_paid_hr = v.findViewById(R.id.rel_paid_hr) as RelativeLayout
        rel_status = v.findViewById(R.id.rel_status) as RelativeLayout

        employee = v.findViewById(R.id.employee) as TextView
        reason = v.findViewById(R.id.reason) as TextView
        start_date = v.findViewById(R.id.start_date) as TextView
        end_date = v.findViewById(R.id.end_date) as TextView
        description = v.findViewById(R.id.description) as TextView
        paid_hr = v.findViewById(R.id.paid_hr) as TextView
        status = v.findViewById(R.id.status) as TextView
        save = v.findViewById(R.id.save) as TextView



        // Request code 111 must match the check in onActivityResult, which copies back the chosen
        // name and id.
        rel_employee!!.setOnClickListener {
            val intent = Intent(context, List_employees::class.java)
            intent.putExtra("fromclassname", "fragment")
            startActivityForResult(intent, 111)
        }

        // The reason chooser also decides whether the paid-hours row is visible.
        rel_reason!!.setOnClickListener {
            getnumber()
        }

        rel_start_date!!.setOnClickListener {
            show_startdate()
        }

        rel_end_date!!.setOnClickListener {
            show_enddate()
        }


        rel_description!!.setOnClickListener {
            get_description()
        }
        save!!.setOnClickListener {
            save()
        }

        rel_paid_hr!!.setOnClickListener() {
            getpaid_hours()
        }
        rel_status!!.setOnClickListener {
            getstatus()
        }


    }

    fun save() {
        // Checks run in this order and only the first empty field is reported; description, status
        // and paid hours are optional.
        if (employee!!.text.toString()=="") {
            alertbox("Message", "Select the Employee ")
        }else if (reason!!.text.toString()=="") {
            alertbox("Message", "Select the reason")
        }else if (start_date!!.text.toString()=="") {
            alertbox("Message", "Select start date")
        }else if (end_date!!.text.toString()=="") {
            alertbox("Message", "Select End date")
        } else {
            // The dates are shown as dd-MM-yyyy text, so the sent value looks like that text
            // followed by " 12:00:00 AM".
            _start_date = start_date!!.text.toString() + " 12:00:00 AM";
            _end_date = end_date!!.text.toString() + " 12:00:00 AM";
            // Example: the text "8" sets _Paidhr to "8", while "0" or an empty text leaves the
            // field untouched.
            if (paid_hr!!.text.toString() != "0") {
                _Paidhr = paid_hr!!.text.toString();
            }
            doInBackground()

        }


    }

    /**
     * Works the same way as show_startdate but writes to end_date; nothing compares the two dates.
     */
    private fun show_enddate() {
        val alert = AlertDialog.Builder(context)

        alert.setTitle("Date:")
        alert.setMessage("Choose Date")

        val datePicker = DatePicker(context)
        datePicker.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        alert.setView(datePicker)
        // The pattern must stay dd-MM-yyyy, because save appends the time part to this exact text.
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
        alert.setPositiveButton("YES", DialogInterface.OnClickListener { dialog, which ->
            val calendar = GregorianCalendar(
                datePicker.year,
                datePicker.month,
                datePicker.dayOfMonth
            )
            val formatted = simpleDateFormat.format(calendar.time)
            end_date!!.text = formatted
            dialog.cancel()
        })

        alert.setNegativeButton("NO", DialogInterface.OnClickListener { dialog, which ->
            dialog.cancel()
        })

        alert.show()
    }

    private fun show_startdate() {
        val alert = AlertDialog.Builder(context)

        alert.setTitle("Date:")
        alert.setMessage("Choose Date")

        val datePicker = DatePicker(context)
        datePicker.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        alert.setView(datePicker)
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
        alert.setPositiveButton("YES", DialogInterface.OnClickListener { dialog, which ->
            val calendar = GregorianCalendar(
                datePicker.year,
                datePicker.month,
                datePicker.dayOfMonth
            )
            val formatted = simpleDateFormat.format(calendar.time)
            start_date!!.text = formatted
            dialog.cancel()
        })

        alert.setNegativeButton("NO", DialogInterface.OnClickListener { dialog, which ->
            dialog.cancel()
        })

        alert.show()

    }


    /**
     * The edit box is pre-filled with the current description; YES replaces it with the typed text
     * and NO leaves it unchanged.
     */
    private fun get_description() {
        val alert = AlertDialog.Builder(context)

        alert.setTitle("Description:")
        alert.setMessage("Enter Description")

        val layout = EditText(context)
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        alert.setView(layout)
        layout.setText(description!!.text.toString())
        alert.setPositiveButton("YES", DialogInterface.OnClickListener { dialog, which ->

            description!!.text = layout.text.toString()
        })

        alert.setNegativeButton("NO", DialogInterface.OnClickListener { dialog, which ->
            dialog.cancel()
        })

        alert.show()

    }

    fun getnumber() {
        val colors = arrayOf<CharSequence>("Unpaid", "Paid", "Sick", "Holiday")
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Choose Reason")
        // Choosing "Unpaid" hides the paid-hours row and any other reason shows it; the chosen
        // label becomes the leavetype that is sent.
        builder.setItems(colors) { dialog, which ->
            if (colors[which] == "Unpaid") {
                rel_paid_hr!!.visibility = View.GONE
            } else {
                rel_paid_hr!!.visibility = View.VISIBLE
            }
            reason!!.setText(colors[which])
        }
        builder.show()
    }

    fun getstatus() {
        val colors = arrayOf<CharSequence>("Accepted", "Denied", "Pending")
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Choose Reason")
        // The chosen label is sent unchanged as leavestatus; if none is chosen, whatever text the
        // layout gives is sent.
        builder.setItems(colors) { dialog, which ->
            status!!.setText(colors[which])
        }
        builder.show()
    }

    fun getpaid_hours() {
        // A 50 by 50 pixel RelativeLayout holds the picker, which is centred horizontally and
        // limited to whole hours from 0 to 24.
        val linearLayout = RelativeLayout(context)
        val numPicker = NumberPicker(context)
        numPicker.maxValue = 24
        numPicker.minValue = 0
        // Blocking descendant focus keeps the picker's inner text field from taking keyboard
        // input, so the value changes only by scrolling.
        numPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        val rlp =
            RelativeLayout.LayoutParams(50, 50)
        val numPicerParam = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        numPicerParam.addRule(RelativeLayout.CENTER_HORIZONTAL)

        linearLayout.layoutParams = rlp
        linearLayout.addView(numPicker, numPicerParam)

        val builder = AlertDialog.Builder(context)
        builder.setTitle("Select the Paid Hours")
        builder.setView(linearLayout)
        builder
            .setCancelable(false)
            .setPositiveButton("Ok",
                DialogInterface.OnClickListener { dialog, id ->
                    Log.e("", "New Quantity Value : " + numPicker.value)
                    paid_hr!!.text = numPicker.value.toString()
                })
            .setNegativeButton("Cancel",
                DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
        val alert = builder.create()
        alert.show()
    }


    /**
     * The neutral button's empty handler still closes the dialog, because button clicks dismiss an
     * AlertDialog by default.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(context)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, whichButton -> }
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result, such as the user backing out, is ignored. data!!
        // requires the picker to return an intent with "name" and "id".
        if (resultCode == RESULT_OK && requestCode == 111) {
            val txt = data!!.getStringExtra("name")
            employee_id = data.getStringExtra("id")
            employee!!.text = txt
        }
    }

    /**
     * Each call builds a new dialog and replaces isdialog; it is shown only while the host
     * activity is not finishing.
     */
    fun startLoading() {
        val inflater = requireActivity().getLayoutInflater()
        val dialogview = inflater.inflate(R.layout.loading, null)

        val dialog =
            AlertDialog.Builder(this.activity)
        dialog.setView(dialogview)
        dialog.setCancelable(false)
        isdialog = dialog.create()
        if (!requireActivity().isFinishing()) {
            this.isdialog.show()
        }
    }

    fun stopLoading() {
        isdialog.dismiss()
    }

    fun doInBackground() {
        // This outer try only covers launching the coroutine; failures inside it are handled by
        // the inner catch.
        try {
            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO) {
                    // The loading dialog is created and shown on the main thread before the
                    // request is built.
                    withContext(Dispatchers.Main) {
                        startLoading()
                    }
                    // Keys map to the form fields; scheduletype is always "Leave" and allday is
                    // always "True".
                    var jsonObject = JSONObject()
                    jsonObject.put("scheduletype", "Leave")
                    jsonObject.put("paidhr", _Paidhr)
                    jsonObject.put("description", description!!.text.toString())
                    jsonObject.put("employeename", employee!!.text.toString())
                    jsonObject.put("employeeid", employee_id)
                    jsonObject.put("allday", "True")
                    jsonObject.put("fromtime", _start_date)
                    jsonObject.put("leavetype", reason!!.text.toString())
                    jsonObject.put("venid", vendorid)
                    jsonObject.put("leavestatus", status!!.text.toString())
                    jsonObject.put("totime", _end_date)
                    jsonObject.put("staffid", stafid)

                    var httpclass = httpclass()
                    var values =
                        httpclass.httpclass(
                            context,
                            jsonObject.toString(),
                            token,
                            key,
                            EMPLOYEE_SERVICE_URI
                        )
                    println(values)
                    // A reply that is not valid JSON, or that has no "status" key, throws here and
                    // is handled by the catch below, which only hides the dialog.
                    var json_new = JSONObject(values)
                    str2 = json_new.getString("status")
                    Log.w("Testing", "Values1=" + json_new)
                    withContext(Dispatchers.Main) {
                        // isAdded guards against touching views or dialogs after the fragment has
                        // been detached while the request was running.
                        if (isAdded) onPostExecute()
                    }
                }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The loading dialog is hidden on the main thread; no message is shown to the
                    // user for these errors.
                    withContext(Dispatchers.Main) {
                        if (isAdded) stopLoading()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            stopLoading()
        }

    }

    /**
     * "success" shows a toast and opens List_Time_off, "data missing" shows its own alert, and any
     * other status, including null, shows a generic error.
     */
    fun onPostExecute() {
        stopLoading()
        if (str2 == "success") {
            Toast.makeText(context, "Add Time off Success", Toast.LENGTH_SHORT).show()
            val intent = Intent(context, List_Time_off::class.java)
            startActivity(intent)
        } else if (str2 == "data missing") {
            alertbox("Message", "Data missing")
        } else {
            alertbox("Message", "Error")
        }
    }

}
