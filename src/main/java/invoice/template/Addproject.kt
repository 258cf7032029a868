/*
 * Implements the screen for adding a project: it collects form fields, validates them and hands
 * the submission to background work. onCreate binds the views, shows a loading dialog and starts a
 * coroutine that applies the colour theme and then loads user details. The save button checks each
 * field in a fixed order before calling doInBackground, and onPostExecute turns the resulting
 * status string into a toast and navigation, or into an alert. The director and responsible-staff
 * pickers follow a clear, load and dialog cycle through click/click1 and onPostExecute1/2, while
 * both date pickers share one listener that is steered by the date tag.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import de.hdodenhof.circleimageview.CircleImageView

import java.io.IOException
import java.util.Calendar
import java.util.Random

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class Addproject : FragmentActivity() {
    var generatenumber: EditText? = null
    var productname: EditText? = null
    var projectname: EditText? = null
    var location: EditText? = null
    var description: EditText? = null
    var catdep: EditText? = null
    var director: EditText? = null
    var ressu: EditText? = null
    var sdate: EditText? = null
    var codate: EditText? = null
    var tags: EditText? = null
    var sp1: Spinner? = null
    var imageButton: ImageButton? = null
    var titles: TextView? = null
    var save: TextView? = null
    /**
     * Captured once in onCreate and not updated after a pick, so both date pickers always open at
     * the day onCreate read; month keeps Calendar's 0-based numbering.
     */
    private var day = 0
    private var month = 0
    private var year = 0
    private val name = "Add Projects Screen"
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var colorfeatures: String? = null
    var allprojects: TextView? = null
    private var calendar: Calendar? = null

    var token: String? = null
    var permission: String? = null
    var examp: EditText? = null
    /**
     * The underscore fields are filled from the form when save is tapped; _director and _ressu are
     * filled only by the list dialogs, not from the text fields.
     */
    var _projectnum: String? = null
    var _productname: String? = null
    var _projectname: String? = null
    var _location: String? = null
    var _description: String? = null
    var _catdep: String? = null
    var _director: String? = null
    var _ressu: String? = null
    var _Photo: String? = null
    var _tags: String? = null
    var _customer1: String? = null
    var session: UserSessionManager? = null
    var zone: String? = null
    var photo: String? = null
    var userid: String? = null
    var projectID: String? = null
    var loginuser: String? = null
    var vendorid: String? = null
    var cust: RelativeLayout? = null
    var clientid: String? = null
    private val NAMESPACE = "http://www.testservice.vendorsite.example/"
    private val METHOD_NAME = "projectimage"
    private val SOAP_ACTION = "http://www.testservice.vendorsite.example/projectimage"
    private val URLs = globalclass.testserviceVendorsiteHost + "/photoupload.asmx?op=projectimage"
    /**
     * Set by the spinner listener to the selected label such as "Active"; stays "" until the first
     * selection callback.
     */
    var _status = ""
    var buttonLoadImage: Button? = null
    var imgView: ImageView? = null
    var det: String? = null
    var ba1: String? = null
    var thumb: String? = null
    /**
     * Tag naming which EditText showDate writes to, either "sdate" or "codate"; the initial ""
     * matches neither.
     */
    var date = ""
    var nodata: RelativeLayout? = null
    var profile_image: CircleImageView? = null
    var pDialog: ProgressDialog? = null
    var commentID: String? = null
    var taskID: String? = null
    var endtimes = ""
    /**
     * onPostExecute compares this against "no data", "success" and "limit exceeded"; any other
     * value only stops the loading dialog.
     */
    var status = ""
    var status1: String? = null
    var title = ""
    var stafid: String? = null
    var obj: JSONObject? = null
    var str: JSONObject? = null
    var URL: String = globalclass.domainURL
    /**
     * Built once during construction from URL, so reassigning URL later does not change this
     * value.
     */
    val EMPLOYEE_SERVICE_URI = URL + "/project/addproject"

    private val METHODNAME = "addprojectResult"
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    var listView: ListView? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    var dotNet = false
    var key: String? = null
    /**
     * str6/str7 are parallel lists for the director dialog and str8/str10 for the
     * responsible-staff dialog; a tapped row's index is used in both lists of its pair, so each
     * pair must stay the same length and order.
     */
    var str4 = ArrayList<String>()
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    var str7 = ArrayList<String>()
    var str8 = ArrayList<String>()
    var str9 = ArrayList<String>()
    var str10 = ArrayList<String>()
    var App_Name = globalclass.APP_NAME
    /**
     * Created during field initialisation with this activity; it is started in onCreate and
     * stopped by each onPostExecute variant and by the catch blocks.
     */
    var loading = LoadingDialog(this@Addproject)
    /**
     * Holds only the onCreate coroutine so onDestroy can cancel it; the other launches are not
     * tracked.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.addproject)
        val random = Random()
        val bt = findViewById<View>(R.id.generate) as Button
        val textGenerateNumber = findViewById<View>(R.id.generatenumber) as EditText
        // nextInt(10000) yields 0 to 9999 with no zero padding, so 42 is written as "42".
        bt.setOnClickListener { textGenerateNumber.setText(random.nextInt(10000).toString() + "") }
        this.generatenumber = findViewById<View>(R.id.generatenumber) as EditText
        productname = findViewById<View>(R.id.productname) as EditText
        projectname = findViewById<View>(R.id.projectname) as EditText
        location = findViewById<View>(R.id.location) as EditText
        description = findViewById<View>(R.id.description) as EditText
        catdep = findViewById<View>(R.id.catdep) as EditText
        director = findViewById<View>(R.id.director) as EditText
        ressu = findViewById<View>(R.id.ressu) as EditText
        sdate = findViewById<View>(R.id.sdate) as EditText
        codate = findViewById<View>(R.id.codate) as EditText
        tags = findViewById<View>(R.id.tags) as EditText
        sp1 = findViewById<View>(R.id.sp1) as Spinner
        save = findViewById(R.id.save)
        // The holder's element starts as null and the holder is passed to loadUserDetails.
        val dataMap: Ref.ObjectRef<HashMap<String, String>> = Ref.ObjectRef()
        session = UserSessionManager(applicationContext)
        // Started before the coroutine so the dialog is showing while user details load.
        loading.startLoading()

        // Switches to the main dispatcher for backgroundcolor, because it changes views, and then
        // runs loadUserDetails on the IO dispatcher.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    backgroundcolor()
                }
                // run executes its block inline, so loadUserDetails starts only after
                // backgroundcolor has returned.
                run {
                    loadUserDetails(dataMap)

                }
            }
        }


        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        calendar = Calendar.getInstance()
        year = calendar!![Calendar.YEAR]
        month = calendar!![Calendar.MONTH]
        day = calendar!![Calendar.DAY_OF_MONTH]
        month = calendar!![Calendar.MONTH]
        day = calendar!![Calendar.DAY_OF_MONTH]
        // date is still "" here, so showDate writes neither field and this call has no visible
        // effect.
        showDate(year, month + 1, day)
        val tz = Calendar.getInstance().timeZone
        // This is the current offset in milliseconds, including daylight saving. For example,
        // UTC+5:30 gives 19800000 ms, which becomes 330 minutes and is stored as "-330".
        val tzinMils = tz.getOffset(System.currentTimeMillis())
        val tzInMins = tzinMils / 1000 / 60
        val offsetInMins = tzInMins * -1
        zone = "$offsetInMins"


        save = findViewById<View>(R.id.save) as TextView
        save!!.setOnClickListener(View.OnClickListener {
            // Copies the form text before validation; director and ressu are checked below but
            // never copied into _director/_ressu.
            _projectnum = generatenumber!!.text.toString()
            _productname = productname!!.text.toString()
            _projectname = projectname!!.text.toString()
            _location = location!!.text.toString()
            _description = description!!.text.toString()
            _catdep = catdep!!.text.toString()
            sdate1 = sdate!!.text.toString()
            sdate2 = codate!!.text.toString()
            _tags = tags!!.text.toString()
            // Fields are checked in order and only the first empty one raises an alert and takes
            // focus, so one tap shows at most one message; submission starts only when every check
            // passes.
            if (generatenumber!!.text.toString() == "") {
                alertbox("Message", "enter the Project Number")
                generatenumber!!.requestFocus()
            } else if (productname!!.text.toString() == "") {
                alertbox("Message", "enter the Product Name")
                productname!!.requestFocus()
            } else if (projectname!!.text.toString() == "") {
                alertbox("Message", "enter the Project Name")
                projectname!!.requestFocus()
            } else if (location!!.text.toString() == "") {
                alertbox("Message", "enter the Location")
                location!!.requestFocus()
            } else if (description!!.text.toString() == "") {
                alertbox("Message", "enter the Description")
                description!!.requestFocus()
            } else if (catdep!!.text.toString() == "") {
                alertbox("Message", "enter the Category/Department")
                catdep!!.requestFocus()
            } else if (director!!.text.toString() == "") {
                alertbox("Message", "enter the Director")
                director!!.requestFocus()
            } else if (ressu!!.text.toString() == "") {
                alertbox("Message", "enter the Responsible Staff User")
                ressu!!.requestFocus()
            } else if (sdate!!.text.toString() == "") {
                alertbox("Message", "Enter the Start Date")
                sdate!!.requestFocus()
            } else if (codate!!.text.toString() == "") {
                alertbox("Message", "Enter the Completion Date")
                codate!!.requestFocus()
            } else if (tags!!.text.toString() == "") {
                alertbox("Message", "enter the Tags")
                tags!!.requestFocus()
            } else if (sp1!!.childCount == 0) {
                alertbox("Message", "select the Status")
            } else {
                // Runs submitProject on the IO dispatcher; the screen reacts to the result only
                // through onPostExecute.
                doInBackground()
            }
        })

        // Null when the activity is started without a "projectid" extra.
        projectID = intent.getStringExtra("projectid")
        titles = findViewById<View>(R.id.titles) as TextView
        // The title, back button and all-projects link all just close this screen.
        titles!!.setOnClickListener { finish() }
        imageButton = findViewById<View>(R.id.imageButton) as ImageButton
        imageButton!!.setOnClickListener { finish() }
        allprojects = findViewById<View>(R.id.allprojects) as TextView
        allprojects!!.setOnClickListener { finish() }


        // This local list shadows the date field and supplies the three status labels in spinner
        // order.
        val date = arrayListOf<String>()

        date.add("Pending")
        date.add("Active")
        date.add("Completed")
        val dataadapter: ArrayAdapter<String> =
            ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, date)
        // Drop-down rows use a multiple-choice row layout, but a Spinner still keeps a single
        // selection.
        dataadapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)
        sp1!!.adapter = dataadapter

        // Looks up the same view id again, which returns the spinner that just received the
        // adapter.
        sp1 = findViewById<View>(R.id.sp1) as Spinner
        sp1!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Stores the label text, for example "Completed", not the position.
                _status = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        })
    }
    override fun onDestroy() {
        // Cancelling stops the onCreate coroutine, so loadUserDetails is not carried on after the
        // activity is destroyed.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Maps colorfeatures to the toolbar drawable on rel; any other value, null included, leaves
     * the existing background. Touches views, so it must run on the main thread.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        // A second chain maps the same value to the page background drawable on backcolor.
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

    fun Back(v: View?) {
        finish()
    }

    /**
     * Only checks connectivity: it raises an alert when there is no active network or the network
     * is not connected, and otherwise does nothing.
     */
    fun save(v: View?) {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        if (activeNetwork == null || !activeNetwork.isConnected) {
            alertbox("Message", "No internet Connection")
        }
    }

    /**
     * The dialog calls back only after the user picks a date, so setting the tag after show()
     * still routes the pick to the start-date field.
     */
    fun setDatefrom(view: View?) {
        DatePickerDialog(this, myDateListener, year, month, day).show()
        date = "sdate"
    }

    /**
     * Same as setDatefrom but routes the pick to the completion-date field.
     */
    fun setDateto(view: View?) {
        DatePickerDialog(this, myDateListener, year, month, day).show()
        date = "codate"
    }

    /**
     * Produces month-day-year: sday holds the padded month and smonth the padded day, so month 3
     * and day 5 give "03-05-" followed by the year.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        val sday = if (month < 10) "0$month" else month.toString()
        val smonth = if (day < 10) "0$day" else day.toString()
        // === compares references; it matches because date is only ever assigned these same string
        // literals.
        if (date === "sdate") {
            sdate!!.setText(StringBuilder().append(sday).append("-").append(smonth).append("-").append(year))
            // Keeps the shared sdate1/sdate2 in step with what the field shows.
            sdate1 = sdate!!.text.toString()
        }
        if (date === "codate") {
            codate!!.setText(StringBuilder().append(sday).append("-").append(smonth).append("-").append(year))
            sdate2 = codate!!.text.toString()
        }
    }

    private val myDateListener =
        DatePickerDialog.OnDateSetListener { arg0, arg1, arg2, arg3 -> showDate(arg1, arg2 + 1, arg3) }

    /**
     * Values here are shared by every instance of the activity rather than held per screen.
     */
    companion object {
        private const val PICK_IMAGE_REQUEST = 1
        private val TAG = "Addservices"
        var startdate: String? = null
        var sdate1: String? = null
        var sdate2: String? = null
    }

    fun click(v: View?) {
        // Clears both parallel lists before reloading so repeated taps do not append duplicate
        // rows.
        str6.clear()
        str7.clear()
        doInBackground1()
    }

    fun click1(v: View?) {
        str8.clear()
        str10.clear()
        doInBackground2()
    }

    fun doInBackground() {
        try {
            // The catch covers only the launch call itself; an exception thrown inside
            // submitProject surfaces in the coroutine, not here.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    submitProject(this@Addproject)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }

    }

    fun onPostExecute() {
        loading.stopLoading()

        // nodata is made visible only if it has been assigned; the safe call skips a null view.
        if (status == "no data") {
            nodata?.visibility = View.VISIBLE
        }
        if (status == "success") {
            Toast.makeText(applicationContext, "Add Project Success", Toast.LENGTH_SHORT).show()
            val i = Intent(this@Addproject, Projects::class.java)
            i.putExtra("type", "main")
            startActivity(i)
            finish()
        } else if (status == "limit exceeded") {
            alertbox1(
                "Message",
                "Your package limit has been exceeded. Please upgrade your package in www.VendorSite.example"
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_addproject, menu)
        return true
    }


    fun doInBackground1() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // Passes the activity as an argument, unlike doInBackground2, which calls
                    // loadStaffList with the activity as receiver.
                    loadStaffList(this@Addproject)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    fun onPostExecute1() {
        loading.stopLoading()
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val inflater: LayoutInflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.listvi, null)
        builder.setView(dialogView)
        builder.setTitle("List")
        builder.setNeutralButton(
            "OK"
        ) { dialog, which -> dialog.cancel() }
        // Shows the names in str6 as single-choice rows; the dialog stays open after a pick until
        // OK cancels it.
        val dialogList = dialogView.findViewById(R.id.listview) as (ListView)
        dialogList.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_single_choice, str6
        )

        dialogList.choiceMode = ListView.CHOICE_MODE_SINGLE
        builder.show()

        // Picking a director from the list
        dialogList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            director!!.setText(str6[position])
            // The same position indexes str7, so the value stored for the director comes from the
            // parallel list, not from the name shown.
            _director = str7[position]
        }
    }


    fun doInBackground2() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    this@Addproject.loadStaffList()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }

    }


    fun onPostExecute2() {
        loading.stopLoading()
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val inflater: LayoutInflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.listvi, null)
        builder.setView(dialogView)
        builder.setTitle("List")
        builder.setNeutralButton(
            "OK"
        ) { dialog, which -> dialog.cancel() }
        val dialogList = dialogView.findViewById(R.id.listview) as (ListView)
        // Lists str8 for the responsible-staff choice.
        dialogList.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_single_choice, str8
        )

        dialogList.choiceMode = ListView.CHOICE_MODE_SINGLE
        builder.show()

        // Picking a responsible staff user from the list
        dialogList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            ressu!!.setText(str8[position])
            // Takes the stored value from str10 at the tapped index, skipping str9.
            _ressu = str10[position]
        }
    }

    /**
     * Dismissable message dialog whose OK button only closes it.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(
                android.R.string.ok
            ) { dialog, which -> }
            .show()
    }

    /**
     * The positive button, labelled Cancel, only closes the dialog; the neutral OK button starts a
     * browser view.
     */
    protected fun alertbox1(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setPositiveButton(
                android.R.string.cancel
            ) { dialog, which ->
                // do nothing
            }
            .setNeutralButton(
                android.R.string.ok
            ) { dialog, which ->
                val browserIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendorsite.example"))
                startActivity(browserIntent)
            }
            .show()
    }

    /**
     * Pads single digits to two characters, so 7 gives "07" and 12 gives "12".
     */
    fun checkDigit(number: Int): String {
        return if (number <= 9) "0$number" else number.toString()
    }

    override fun onResume() {
        super.onResume()
        // Logs the constant screen name each time the activity resumes.
        Log.i(TAG, "Setting screen name: $name")
    }

    private var bitmap: Bitmap? = null
    private var data: Intent? = null

    /**
     * Registered during field initialisation, which satisfies the Activity Result rule that
     * launchers be registered before the activity is started.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                // There are no request codes
                val data = result.getData()
                val uri = data!!.getData()
                try {
                    MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on the PICK_IMAGE_REQUEST code with a successful result carrying a non-null
        // URI, so the decode below always receives a URI.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.data != null) {
            val uri = data.data
            try {
                MediaStore.Images.Media.getBitmap(contentResolver, uri)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
