/*
 * Collects the filters for an appointment report and starts its export: date range, included
 * columns, sort column, export format, appointment status, creator, service and staff. onCreate
 * reads the intent extras to set the title and the default endpoint, and fills the column and
 * status lists. It then builds both spinners, binds the fields and starts loading the session in a
 * background coroutine. The picker methods open choice dialogs and write the joined names into the
 * form; created, serviceoffered and selectastaff first run a background load, and
 * onPostExecute1/2/3 then show the parallel name and id lists. save checks the form, picks the
 * export endpoint and calls doInBackground, and onPostExecute acts on str2.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.net.HttpURLConnection
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class Appointment_report : FragmentActivity() {

    var startdate: EditText? = null
    var enddate: EditText? = null
    var report: EditText? = null
    var status: EditText? = null
    var createdby: EditText? = null
    var export : Spinner? = null
    var sort : Spinner? = null
    var rel : RelativeLayout? = null
    var backcolor : RelativeLayout? = null
    var satu : TextView? = null
    var titles : TextView? = null
    /**
     * Status filter sent with the export: the status field's text, or "all" when save sees one of
     * its listed two-item pairs.
     */
    var alls: String? = null
    /**
     * Start date as shown in the field plus the clock time when it was picked; showDate sets it.
     */
    var fdate: String? = null
    var tdate: String? = null
    /**
     * Tells showDate which field to fill: "sdate" or "edate". It is null during onCreate, so the
     * first showDate call fills neither field.
     */
    var date: String? = null
    /**
     * Sort column and export format taken from the two spinners in save.
     */
    var s: String? = null
    var ss: String? = null
    /**
     * Result code checked by onPostExecute: "success", "nodata" or anything else.
     */
    var str2: String? = null
    /**
     * Comma-joined ids of the ticked creators. It is reset to null on each tap and stays null when
     * nothing is ticked.
     */
    var str3: String? = null
    var token: String? = null
    var key: String? = null
    var loginuser: String = ""
    var client: String = ""
    var stafid: String? = null
    var clientid: String? = null
    var stafflist: String? = null
    var permission: String? = null
    /**
     * Today's date from onCreate. The month stays zero-based, as both Calendar and
     * DatePickerDialog use it, so the pickers always open on today.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    private var calendar: Calendar? = null
    private var name: String? = null
    var URLNEW = globalclass.domainURL
    var URL = globalclass.reportsHost
    internal var EMPLOYEE_SERVICE_URI1 = URL + "/report.svc/crmstafflist"
    /**
     * Endpoint for the export: URL plus the "URLname" extra at start, replaced by a format
     * endpoint in save.
     */
    internal var EMPLOYEE_SERVICE_URI: String? = null
    internal var METHODNAME1 = "crmstafflistResult"
    internal var METHODNAME: String? = null
    /**
     * Theme name read by backgroundcolor; only blue, orange, green and teal change anything.
     */
    var colorfeatures: String? = null
    /**
     * Creator names and their ids, kept in parallel so the same index in str6 and str7 gives one
     * person.
     */
    var str6: ArrayList<String> = ArrayList()
    var str7: ArrayList<String> = ArrayList()
    var str9: ArrayList<String>? = null
    var str10: ArrayList<String>? = null
    var str8: ArrayList<String> = ArrayList()
    var vendorid: String?=null
    /**
     * Column names for the "Include in Report" dialog. Checked positions map back into this list,
     * so order matters.
     */
    var sst: ArrayList<String> = ArrayList()
    /**
     * Choices in the status dialog.
     */
    var sst1: ArrayList<String> = ArrayList()
    /**
     * Sort spinner entries, the same names as sst.
     */
    var lists: MutableList<String> = ArrayList()
    /**
     * Creator filter: "all" when every creator is ticked, otherwise the ids in str3.
     */
    var stafss: String? = null
    var licreatedby: LinearLayout?=null
    var statuslin: LinearLayout?=null
    /**
     * Service names and ids, matched by index. onPostExecute2 dereferences both with !!, so they
     * must be set before it runs.
     */
    var str16: ArrayList<String>? = null
    var str17: ArrayList<String>? = null
    /**
     * Empty until a service is tapped; selectastaff will not load staff while it is empty.
     */
    var service_offered_id: String = ""
    var service_offered: EditText?=null
    var select_astaff_id: String = ""
    var select_astaff: EditText?=null
    /**
     * Staff names and ids for the chosen service, matched by index and used by onPostExecute3.
     */
    var str26: ArrayList<String>? = null
    var str27: ArrayList<String>? = null


    var session: UserSessionManager? = null

    var loading = LoadingDialog(this)

    /**
     * Held so onDestroy can cancel the session load if the screen closes first.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment_report)
        session = UserSessionManager(applicationContext)
        // Mutable holder passed into the session load so that it can hand back the user map.
        val user = Ref.ObjectRef<HashMap<String, String>>()

        // The loading dialog is shown before the session job starts.
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // user receives each session map as loadUserSession collects it.
                loadUserSession(this@Appointment_report, user)
            }
        }

        backcolor = findViewById(R.id.backcolor) as RelativeLayout
        rel = findViewById(R.id.rel) as RelativeLayout
        licreatedby = findViewById(R.id.licreatedby) as LinearLayout
        titles = findViewById(R.id.titles) as TextView
        satu = findViewById(R.id.satu) as TextView

        // The extras choose what this screen exports: URLname is the endpoint path, methodname the
        // result key, Title the heading.
        val ia = intent
        val val1 = ia.getStringExtra("URLname")
        METHODNAME = ia.getStringExtra("methodname")
        val Titles = ia.getStringExtra("Title")
        EMPLOYEE_SERVICE_URI = URL + val1
        statuslin = findViewById(R.id.statuslin) as LinearLayout

        titles!!.setText(Titles)
        // Label written to the log in onResume.
        name = "ExportData $Titles"

        // Report columns offered in the "Include in Report" dialog.
        sst.add("Firstname")
        sst.add("Emailid")
        sst.add("Phoneno")
        sst.add("Address")
        sst.add("City")
        sst.add("State")
        sst.add("Zip")
        sst.add("ServiceName")
        sst.add("Staffname")
        sst.add("CreadtedDate")
        sst.add("Start")
        sst.add("End")
        sst.add("Busy")
        sst.add("LastUpdatedBy")
        sst.add("LastUpdate")
        sst.add("CustomerNotes")
        sst.add("Status")
        sst.add("CompanyName")
        sst.add("PaymentMethod")
        sst.add("CustomerType")
        sst.add("Alert")
        sst.add("appstatus")

        lists.add("Firstname")
        lists.add("Emailid")
        lists.add("Phoneno")
        lists.add("Address")
        lists.add("City")
        lists.add("State")
        lists.add("Zip")
        lists.add("ServiceName")
        lists.add("Staffname")
        lists.add("CreadtedDate")
        lists.add("Start")
        lists.add("End")
        lists.add("Busy")
        lists.add("LastUpdatedBy")
        lists.add("LastUpdate")
        lists.add("CustomerNotes")
        lists.add("Status")
        lists.add("CompanyName")
        lists.add("PaymentMethod")
        lists.add("CustomerType")
        lists.add("Alert")
        lists.add("appstatus")

        satu!!.setText("Appointment Status*")

        // Appointment statuses offered in the status dialog.
        sst1.add("Scheduled")
        sst1.add("Confirmed")
        sst1.add("Completed")
        sst1.add("Cancelled")
        sst1.add("No Show")

        statuslin!!.visibility = View.VISIBLE
        // The spinners and findid must run before any dialog or save, because those paths
        // dereference the fields with !!.
        sortspinner()
        exportspinner()
        findid()
        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        // Month is passed one-based here, matching what myDateListener passes. Because date is
        // still null, no field is filled yet.
        showDate(year, month + 1, day)

    }

    /**
     * Two separate chains: rel gets the navigation drawable and backcolor the matching background
     * drawable. Any other colorfeatures value leaves both backgrounds unchanged.
     */
    fun backgroundcolor(){
        if (colorfeatures=="blue") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.navigationblue,null))
        } else if (colorfeatures=="orange") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.navigationorange,null))
        } else if (colorfeatures=="green") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.navigationgreen,null))
        } else if (colorfeatures=="teal") {
            rel!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.navigationteal,null))
        }
        if (colorfeatures=="blue") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.backgroundblue,null))
        } else if (colorfeatures=="orange") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.backgroundorange,null))
        } else if (colorfeatures=="green") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.backgroundgreen,null))
        } else if (colorfeatures=="teal") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.backgroundteal,null))
        }
    }


    fun Back(v: View) {
        finish()
    }
    /**
     * Starts the service load; onPostExecute2 shows str16 once it is filled.
     */
    fun serviceoffered(v:View) {
        doInBackground2()
    }

    /**
     * The staff list depends on the chosen service, so a missing service_offered_id shows an alert
     * and nothing is loaded.
     */
    fun selectastaff(v:View) {
        if (service_offered_id != "") {
            doInBackground3()
        } else
            alertbox("Message", "Please select a service.")
    }

    /**
     * Checks the start date, end date and report fields in that order. Only the first empty one
     * gets the alert and focus; creator, status, service and staff are not checked.
     */
    fun save(v: View) {
        if (startdate!!.text.toString() == "") {
            alertbox("Message", "Enter the Start Date")
            startdate!!.requestFocus()
        } else if (enddate!!.text.toString() == "") {
            alertbox("Message", "Enter the End Date")
            enddate!!.requestFocus()
        } else if (report!!.text.toString() == "") {
            alertbox("Message", "Enter the Report")
            report!!.requestFocus()
        }  else {
            s = sort!!.getSelectedItem() as String
            ss = export!!.getSelectedItem() as String
            // Only these exact two-item strings become "all". Text from this screen's status
            // dialog, such as "Scheduled,Confirmed", is passed through unchanged.
            if (status!!.text.toString() == "Active,Archive") {
                alls = "all"
            } else if (status!!.text.toString() == "Archive,Active") {
                alls = "all"
            }
            else if (status!!.text.toString() == "Accepted,Pending") {
                alls = "all"
            }
            else if (status!!.text.toString() == "Pending,Accepted") {
                alls = "all"
            }
            else {
                alls = status!!.text.toString()
            }

            // The export spinner holds exactly these four values, so one branch always replaces
            // the endpoint and result key.
            if (ss == "Pdf") {
                EMPLOYEE_SERVICE_URI = URL + "/report.svc/exporttopdf"
                METHODNAME = "exporttopdfResult"
            } else if (ss == "Doc") {
                EMPLOYEE_SERVICE_URI = URL + "/report.svc/exporttoword"
                METHODNAME = "exporttowordResult"
            } else if (ss == "Csv") {
                EMPLOYEE_SERVICE_URI = URL + "/report.svc/exporttocsv"
                METHODNAME = "exporttocsvResult"
            } else if (ss == "Excel") {
                EMPLOYEE_SERVICE_URI = URL + "/report.svc/exporttoexcel"
                METHODNAME = "exporttoexcelResult"
            }

            doInBackground()

        }
    }

    private fun findid() {
        startdate = findViewById(R.id.startdate) as EditText
        enddate = findViewById(R.id.enddate) as EditText
        report = findViewById(R.id.report) as EditText
        status = findViewById(R.id.status) as EditText
        createdby = findViewById(R.id.createdby) as EditText
        service_offered = findViewById(R.id.service_offered) as EditText
        select_astaff = findViewById(R.id.select_astaff) as EditText
    }

    /**
     * Each call builds a new adapter, so earlier ticks do not show. The first tap after reopening
     * replaces the field with only the new selection.
     */
    fun report(view: View) {
        val adb = AlertDialog.Builder(this@Appointment_report)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.listvi, null)
        adb.setView(dialogView)
        adb.setTitle("Include in Report")
        adb.setNeutralButton("OK") { dialog, which -> dialog.cancel() }
        val lv = dialogView.findViewById(R.id.listview) as ListView
        val adapter = ArrayAdapter(this@Appointment_report, android.R.layout.simple_list_item_multiple_choice, sst)
        lv.setAdapter(adapter)
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)

        lv.setOnItemClickListener { parent, view, position, id ->
            val sp = lv.getCheckedItemPositions()
            var joined = ""
            var result = ""
            // SparseBooleanArray keys come back in ascending order, so names are joined in list
            // order and the trailing comma is dropped. Positions 0 and 3 give "Firstname,Address".
            // Unticked positions are skipped; if nothing is ticked, the field is cleared.
            for (i in 0 until sp.size()) {
                if (!sp.valueAt(i)) continue
                joined += sst[sp.keyAt(i)] + ","
                result = joined.substring(0, joined.length - 1)
            }
            report!!.setText(result)
        }
        adb.show()
    }

    /**
     * Works like report, but over sst1 and writing to the status field, which save later turns
     * into alls.
     */
    fun status(view: View) {
        val adb = AlertDialog.Builder(this@Appointment_report)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.listvi, null)
        adb.setView(dialogView)
        adb.setTitle("Status")
        adb.setNeutralButton("OK") { dialog, which -> dialog.cancel() }
        val lv = dialogView.findViewById(R.id.listview) as ListView
        val adapter = ArrayAdapter(this@Appointment_report, android.R.layout.simple_list_item_multiple_choice, sst1)
        lv.setAdapter(adapter)
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)

        lv.setOnItemClickListener { parent, view, position, id ->
            val sp = lv.getCheckedItemPositions()
            var joined = ""
            var result = ""
            for (i in 0 until sp.size()) {
                if (!sp.valueAt(i)) continue
                joined += sst1[sp.keyAt(i)] + ","
                result = joined.substring(0, joined.length - 1)
            }
            status!!.setText(result)
        }
        adb.show()
    }

    /**
     * Cleared first so that a reload does not append to the names and ids already held.
     */
    fun created(view: View) {
        str6.clear()
        str7.clear()
        doInBackground1()
    }

    fun sdate(view: View) {
        val dpd = DatePickerDialog(this, myDateListener, year, (month), day)
        dpd.show()
        // Setting the flag after show() still works, because the listener only fires once the user
        // picks a date.
        date = "sdate"
    }

    fun edate(view: View) {
        val dpd = DatePickerDialog(this, myDateListener, year, (month), day)
        dpd.show()
        date = "edate"
    }

    /**
     * Adds one because the picker gives a zero-based month and showDate expects one-based.
     */
    private val myDateListener = DatePickerDialog.OnDateSetListener { picker, pickedYear, pickedMonth, pickedDay -> showDate(pickedYear, pickedMonth + 1, pickedDay) }

    /**
     * Pads month and day to two digits and writes day-month-year. Day 5 and month 3 give "05-03-"
     * followed by the year. The stored date also gets the current time in 12-hour "hh:mm:ss a"
     * form with US AM/PM markers.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        val mon: String
        var da: String? = null
        if (month < 10) {
            mon = "0$month"
        } else {
            mon = month.toString()
        }
        if (day < 10) {
            da = "0$day"
        } else {
            da = day.toString()
        }
        if (date == "sdate") {
            startdate!!.setText(StringBuilder().append(da).append("-")
                .append(mon).append("-").append(year))
            val df = SimpleDateFormat("hh:mm:ss a", Locale.US)
            // Despite its name, this holds the current moment, whose time is appended.
            val month = Calendar.getInstance()
            val formattedDate1 = df.format(month.time)
            fdate=startdate!!.text.toString()+" "+formattedDate1
        }
        if (date == "edate") {
            enddate!!.setText(StringBuilder().append(da).append("-")
                .append(mon).append("-").append(year))
            val df = SimpleDateFormat("hh:mm:ss a", Locale.US)
            val month = Calendar.getInstance()
            val formattedDate1 = df.format(month.time)
            tdate=enddate!!.text.toString()+" "+formattedDate1
        }

    }

    /**
     * The spinner still keeps one selection, which save reads as the sort column, even though the
     * dropdown uses multiple-choice rows.
     */
    private fun sortspinner() {
        sort = findViewById(R.id.sort) as Spinner
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, lists)
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)
        sort!!.setAdapter(adapter)
    }

    /**
     * The local list hides the lists field. Its four names must match the branches in save.
     */
    private fun exportspinner() {
        export = findViewById(R.id.export) as Spinner
        val lists: MutableList<String> = ArrayList()
        lists.add("Pdf")
        lists.add("Doc")
        lists.add("Csv")
        lists.add("Excel")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, lists)
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)
        export!!.setAdapter(adapter)
    }

    /**
     * Runs postAppointmentData on the IO dispatcher, with holders it can use for the connection
     * and the JSON reply.
     */
    fun doInBackground() {
        val urlConnection = Ref.ObjectRef<HttpURLConnection>()
        val jsonres3 = Ref.ObjectRef<JSONObject>()
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    postAppointmentData(urlConnection, jsonres3)
                }
            }
        } catch (e: UnknownHostException) {
            loading.stopLoading()

        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Touches views, toasts and dialogs, so it must run on the main thread. On success it opens
     * ExportData and closes this screen.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (str2 == "success") {
            Toast.makeText(applicationContext, "ExportData Success", Toast.LENGTH_SHORT).show()
            val intent = Intent(this,ExportData::class.java)
            startActivity(intent)
            finish()
        } else if (str2 == "nodata") {
            alertbox("Message", "No data found for given details.please check the details")
        } else {
            alertbox("Message", "No Enternet connection")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_inquiry_report, menu)
        return true
    }

    /**
     * Taps on selectbusi are taken as handled, with no further action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == R.id.selectbusi) {
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * A dismissible message whose OK button only closes it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, whichButton -> }
            .show()
    }

    /**
     * Loads the creator list through the loadStaffList overload that takes the connection and JSON
     * holders. onPostExecute1 reads str6 and str7 afterwards.
     */
    fun doInBackground1() {
        val urlConnection = Ref.ObjectRef<HttpURLConnection>()
        val jsonres3 = Ref.ObjectRef<JSONObject>()
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    loadStaffList(urlConnection, jsonres3)
                }
            }
        } catch (e: Exception) {
            loading.startLoading()
            e.printStackTrace()
        }
    }

    /**
     * Shows a multi-choice list of creators. Each tap rebuilds the names from str6 and the ids
     * from str7 at the checked positions. Ticks at 0 and 2 give the names str6[0],str6[2] and the
     * same two ids.
     */
    fun onPostExecute1() {
        loading.stopLoading()
        val adb = AlertDialog.Builder(this@Appointment_report)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.listvi, null)
        adb.setView(dialogView)
        adb.setTitle("List")
        adb.setNeutralButton("OK") { dialog, which -> dialog.cancel() }
        val lv = dialogView.findViewById(R.id.listview) as ListView
        val adapter = ArrayAdapter(this@Appointment_report, android.R.layout.simple_list_item_multiple_choice, str6)
        lv.setAdapter(adapter)
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)
        adb.show()
        lv.setOnItemClickListener { parent, view, position, id ->
            val sp = lv.getCheckedItemPositions()
            var str33 = arrayOf<String>()
            var joined=""
            var joinedIds=""
            var result=""
            str3 = null
            for (i in 0 until sp.size()) {
                if (!sp.valueAt(i)) continue
                joined += str6[sp.keyAt(i)] + ","
                result = joined.substring(0, joined.length - 1)
                joinedIds += str7[sp.keyAt(i)] + ","
                val selectedIds = joinedIds.substring(0, joinedIds.length - 1)
                str3 = selectedIds
                str33 = selectedIds.split(",".toRegex()).toTypedArray()
            }
            // every staff member selected counts as "all"
            if(str33.size==str7.size){
                createdby!!.setText("all")
                stafss="all"
            }else{
                createdby!!.setText(result)
                stafss=str3
            }


        }
    }

    /**
     * Loads the services on the IO dispatcher, passing the activity.
     */
    fun doInBackground2() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    loadServiceList(this@Appointment_report)
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Single choice: a tap sets the shown name and service_offered_id from the same index. Picking
     * another service leaves select_astaff and select_astaff_id as they were.
     */
    fun onPostExecute2() {
        loading.stopLoading()
        if (!str16!!.isEmpty()) {
            val adb = AlertDialog.Builder(this@Appointment_report)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.listvi, null)
            adb.setView(dialogView)
            adb.setTitle("List")
            adb.setNeutralButton("OK") { dialog, which -> dialog.cancel() }
            val lv = dialogView.findViewById(R.id.listview) as ListView
            val adapter = ArrayAdapter(this@Appointment_report, android.R.layout.simple_list_item_single_choice, str16!!)
            lv.setAdapter(adapter)
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
            adb.show()

            lv.setOnItemClickListener { parent, view, position, id ->
                service_offered!!.setText(str16!![position].toString())
                service_offered_id = str17!![position].toString()

            }

        } else {
            alertbox("Message", "No service in list ")
        }
    }

    /**
     * Loads staff through the loadStaffList overload that takes the activity; only selectastaff
     * calls it, once a service is set.
     */
    fun doInBackground3() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    loadStaffList(this@Appointment_report)
                }
            }
        } catch (e: Exception){
            loading.stopLoading()
            e.printStackTrace()
        }
    }


    /**
     * Works like onPostExecute2, but over str26 and str27, filling the staff field and
     * select_astaff_id.
     */
    fun onPostExecute3() {
        loading.stopLoading()
        if (!str26!!.isEmpty()) {
            val adb = AlertDialog.Builder(this@Appointment_report)
            val inflater = layoutInflater
            val dialogView = inflater.inflate(R.layout.listvi, null)
            adb.setView(dialogView)
            adb.setTitle("List")
            adb.setNeutralButton("OK") { dialog, which -> dialog.cancel() }
            val lv = dialogView.findViewById(R.id.listview) as ListView
            val adapter = ArrayAdapter(this@Appointment_report, android.R.layout.simple_list_item_single_choice, str26!!)
            lv.setAdapter(adapter)
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
            adb.show()

            lv.setOnItemClickListener { parent, view, position, id ->
                select_astaff!!.setText(str26!![position].toString())
                select_astaff_id = str27!![position].toString()

            }
        } else {
            alertbox("Message", "No Staff in list ")
        }
    }



    /**
     * Logs the screen label built in onCreate from the Title extra.
     */
    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")

    }
    companion object {


        private val TAG = "Inquiry_report"

    }

}
