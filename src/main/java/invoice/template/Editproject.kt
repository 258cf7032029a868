/*
 * Lets the user edit an existing project. The project arrives as a JSON string in the "det" intent
 * extra, and findid copies its values into the form, the status and projectID. onCreate then wires
 * the popup menu, the back controls, the status spinner and the update button. Update validates
 * the project number and name, copies the field text into the underscore fields and the companion
 * sdate1/sdate2, then runs saveProject on the IO dispatcher; onPostExecute reacts to the resulting
 * status string. Two staff pickers each fill a pair of index-aligned name/id lists and show them
 * in a single-choice dialog that sets director or ressu.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import de.hdodenhof.circleimageview.CircleImageView

import java.io.FileNotFoundException
import java.io.IOException
import java.util.Calendar
import java.util.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Mutable fields here are shared between click handlers on the main thread and coroutines launched
 * on Dispatchers.IO, so each loader writes into fields that the matching onPostExecute variant
 * reads afterwards.
 */
class Editproject : FragmentActivity() {
    var ba1: String? = null
    var userid: String? = null
    var commentID: String? = null
    var thumb: String? = null
    var taskID: String? = null
    var uniqueID: String? = null
    var builder = StringBuilder()
    var imgArray: Array<String>? = null
    /**
     * While this is the empty string, tapping a carousel page opens the photo-source dialog in
     * instantiateItem; any other value makes the tap do nothing.
     */
    var imageclick: String = ""
    var photodomain: String? = null
    var bitmapArray: ArrayList<Bitmap?> = ArrayList()
    /**
     * Entries of the photo-source dialog: row 0 starts the image picker and row 1 opens Projects,
     * so the order of this array decides what each row does.
     */
    var photo_array: Array<String>? = null
    var jsdata: String = ""
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var cust: RelativeLayout? = null
    var menu: Button? = null
    var click: Button? = null
    var click1: Button? = null
    var imageButton: ImageButton? = null
    var allprojects: TextView? = null
    var titles: TextView? = null
    var update: TextView? = null
    var sp1: Spinner? = null
    var generatenumber: EditText? = null
    var projectnum: EditText? = null
    var productname: EditText? = null
    var projectname: EditText? = null
    var location: EditText? = null
    var description: EditText? = null
    var catdep: EditText? = null
    var director: EditText? = null
    var ressu: EditText? = null
    var codate: EditText? = null
    var sdate: EditText? = null
    var tags: EditText? = null
    var examp: EditText? = null
    /**
     * Seeded from the JSON "status" key in findid, then overwritten by every spinner selection, so
     * it holds the last status shown in the spinner.
     */
    var _status: String = ""
    var _photo: String = ""
    var _projectnum: String? = null
    var _productname: String? = null
    var _projectname: String? = null
    var _location: String? = null
    var _description: String? = null
    var _catdep: String? = null
    var _director: String? = null
    var _ressu: String? = null
    var _customer1: String? = null
    var _tags: String? = null
    var _Photo: String? = null
    /**
     * Holds "sdate" or "codate" to tell showDate which EditText to fill; while it is still the
     * empty string, showDate writes nothing.
     */
    var date: String = ""
    var endtimes: String = ""
    /**
     * Compared against "no data" and "success" in onPostExecute; any other value only ends the
     * loading dialog.
     */
    var status: String = ""
    /**
     * backgroundcolor accepts only "blue", "orange", "green" or "teal"; null or any other value
     * leaves all three backgrounds unchanged.
     */
    var colorfeatures: String? = null
    var det: String? = null
    /**
     * Read from the JSON "projectid" key and passed as the "projid" extra to every screen opened
     * from the popup menu; it stays null if parsing stops before that key.
     */
    var projectID: String? = null
    var obj: JSONObject? = null
    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    var zone: String? = null
    var photo: String? = null
    var title: String = ""
    var status1: String? = null
    var session: UserSessionManager? = null
    /**
     * The endpoint strings below are concatenated from this base when the activity object is
     * constructed, so a later change to URL does not affect them.
     */
    var URL: String = globalclass.domainURL

    private val name = "Edit Projects Screen"
    private val NAMESPACE = "http://www.testservice.example/"
    private val METHOD_NAME = "projectimage"
    private val SOAP_ACTION = "http://www.testservice.example/projectimage"
    private val URLs = globalclass.testserviceHost + "/photoupload.asmx?op=projectimage"
    @JvmField
    val EMPLOYEE_SERVICE_URI = URL + "/project/updateproject"
    @JvmField
    val EMPLOYEE_SERVICE_URI1 = URL + "/staffsandservices/crmstafflist"
    private val EMPLOYEE_SERVICE_URI2 = URL + "/project.svc/updateproject"
    private val METHODNAME = "updateprojectResult"

    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    var listView: ListView? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    var str: JSONObject? = null
    /**
     * str6/str7 are index-aligned display names and ids for the director picker, and str8/str10
     * are the same for the responsible picker; row i of a dialog is valid only while both lists of
     * its pair have the same order and length.
     */
    var str4 = ArrayList<String>()
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    var str7 = ArrayList<String>()
    var str8 = ArrayList<String>()
    var str9 = ArrayList<String>()
    var str10 = ArrayList<String>()
    var nodata: RelativeLayout? = null
    var pdotoURL: String? = null
    var profile_image: CircleImageView? = null
    var imgView: ImageView? = null
    var buttonLoadImage: Button? = null
    var key: String? = null
    var token: String? = null
    /**
     * Built with this during construction; it is started in onCreate and stopped by each
     * onPostExecute variant and by the catch blocks around coroutine launches.
     */
    var loading: LoadingDialog = LoadingDialog(this)
    private var calendar: Calendar? = null
    /**
     * month keeps Calendar's zero-based value, which DatePickerDialog also expects, so it is
     * passed to the dialog unchanged.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    private var data: Intent? = null
    private var selectedImagePath: String? = null
    @JvmField
    var bitmap: Bitmap? = null
    /**
     * registerForActivityResult has to be called before the activity reaches STARTED, which is why
     * the launcher is created as a field initializer.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data
            }
        }

    /**
     * Keeps the GlobalScope job that runs observeUserDetails, because GlobalScope is not bound to
     * the activity lifecycle and only this reference lets onDestroy cancel it.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        // Cancellation is cooperative: the coroutine stops at its next suspension point rather
        // than instantly.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Order matters here: setContentView must come before any findViewById, and findid must run
     * before projectname is read and before sp1 gets its adapter, because both dereference fields
     * that findid assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editproject)
        val num = Random()
        var has: HashMap<String, String>? = null
        session = UserSessionManager(applicationContext)
        loading.startLoading()

        // observeUserDetails runs on the IO dispatcher inside a GlobalScope coroutine, so onCreate
        // continues without waiting for it.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                observeUserDetails()
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        cust = findViewById<View>(R.id.cust) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout

        findid()

        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)

        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        // Adds 1 to Calendar's zero-based month. Since date is still "" here, neither branch in
        // showDate matches, so this call writes no field.
        showDate(year, month + 1, day)

        // getOffset gives the zone's offset in milliseconds at the current instant,
        // which is turned into minutes and negated. For UTC+5:30 that is 19800000 ms, then 330
        // minutes, stored as "-330".
        zone = (Calendar.getInstance().timeZone.getOffset(System.currentTimeMillis()) / 1000 / 60 * -1).toString()
        // Captured once, after findid has filled the form from JSON; later edits to the name are
        // not reflected in the "proname" extra sent to the Members screen.
        val s = projectname!!.text.toString()
        menu = findViewById<View>(R.id.menu) as Button
        click = findViewById<View>(R.id.click) as Button
        click1 = findViewById<View>(R.id.click1) as Button
        // Items are matched by their title text, so the titles in R.menu.popupmenu must equal
        // these strings exactly. The handler returns true for every item, including unmatched
        // ones, which marks the click as consumed.
        menu!!.setOnClickListener {
            val popup = PopupMenu(this@Editproject, menu)
            //Inflating the Popup using xml file
            popup.menuInflater.inflate(R.menu.popupmenu, popup.menu)

            //registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener { item ->
                if (item.title == "Members") {
                    val intent = Intent(this@Editproject, Projects_Members::class.java)
                    intent.putExtra("proname", s)
                    intent.putExtra("projid", projectID)
                    startActivity(intent)
                } else if (item.title == "Likes") {
                    val intent = Intent(this@Editproject, Project_Likes::class.java)
                    intent.putExtra("projid", projectID)
                    startActivity(intent)
                } else if (item.title == "Tasks") {
                    val intent = Intent(this@Editproject, Project_Task::class.java)
                    intent.putExtra("types", "")
                    intent.putExtra("projid", projectID)
                    startActivity(intent)
                } else if (item.title == "Bugs") {
                    val intent = Intent(this@Editproject, Project_Bugs::class.java)
                    intent.putExtra("projid", projectID)
                    intent.putExtra("types", "")
                    startActivity(intent)
                }
                true
            }
            popup.show()
        }
        update = findViewById<View>(R.id.update) as TextView
        // The values are copied before validation runs, so the underscore fields and the companion
        // dates change even when an alert stops the save.
        update!!.setOnClickListener {
            _projectnum = generatenumber!!.text.toString()
            _productname = productname!!.text.toString()
            _projectname = projectname!!.text.toString()
            _location = location!!.text.toString()
            _description = description!!.text.toString()
            _catdep = catdep!!.text.toString()
            sdate1 = sdate!!.text.toString()
            sdate2 = codate!!.text.toString()
            _tags = tags!!.text.toString()
            jsdata = "json"
            // The project number is checked before the name, so at most one alert appears per tap
            // and focus goes to the first empty required field.
            if (generatenumber!!.text.toString() == "") {
                alertbox("Message", "enter the Project Number")
                generatenumber!!.requestFocus()
            } else if (projectname!!.text.toString() == "") {
                alertbox("Message", "enter the Project Name")
                projectname!!.requestFocus()
            } else {
                // Only reached when both required fields are non-empty; saveProject then runs off
                // the main thread.
                doInBackground()
            }
        }
        titles = findViewById<View>(R.id.titles) as TextView
        // The title, the image button and the "all projects" label all just close this screen and
        // return to the previous activity.
        titles!!.setOnClickListener {
            finish()
        }
        imageButton = findViewById<View>(R.id.imageButton) as ImageButton
        imageButton!!.setOnClickListener {
            finish()
        }
        allprojects = findViewById<View>(R.id.allprojects) as TextView
        allprojects!!.setOnClickListener {
            finish()
        }
        // The order Pending, Active, Completed fixes the spinner positions. indexOf needs an
        // exact, case-sensitive match: "Active" gives 1, while an unknown status gives -1, leaves
        // position 0, and the first callback then sets _status to "Pending".
        val spinnerArray: MutableList<String> = ArrayList()
        spinnerArray.add("Pending")
        spinnerArray.add("Active")
        spinnerArray.add("Completed")
        val spinnerArrayAdapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_item, spinnerArray
        )
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)
        sp1!!.adapter = spinnerArrayAdapter
        // Looks up the same view id that findid already assigned, so the adapter set just above
        // stays attached.
        sp1 = findViewById<View>(R.id.sp1) as Spinner
        if (spinnerArray.indexOf(_status) >= 0) sp1!!.setSelection(spinnerArray.indexOf(_status))
        sp1!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                arg0: AdapterView<*>,
                arg1: View?,
                position: Int,
                id: Long
            ) {
                // A Spinner reports its first selection after layout; the setSelection above makes
                // that the status loaded from the intent JSON in findid.
                this@Editproject._status = arg0.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }


    }


    /**
     * Three independent chains apply a theme to rel, cust and backcolor. For "orange", cust gets
     * navigationorange while backcolor gets backgroundorange, and for "blue" cust and backcolor
     * share backgroundblue.
     */
    fun backgroundcolor() {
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
            cust!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            cust!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            cust!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            cust!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    /**
     * The dialog opens on the year, month and day taken in onCreate, not on the field's current
     * text. date is set after show(), but the listener fires only when the user confirms, so by
     * then it already reads "sdate".
     */
    fun setDatefrom(view: View?) {
        DatePickerDialog(this@Editproject, myDateListener, year, month, day).show()
        date = "sdate"
    }

    fun setDateto(view: View?) {
        DatePickerDialog(this@Editproject, myDateListener, year, month, day).show()
        date = "codate"
    }

    /**
     * DatePickerDialog reports a zero-based month, so the listener adds 1 before formatting, in
     * the same way onCreate does.
     */
    private val myDateListener =
        DatePickerDialog.OnDateSetListener { arg0, arg1, arg2, arg3 -> // arg1 = year
            // arg2 = month
            // arg3 = day
            showDate(arg1, arg2 + 1, arg3)
        }

    /**
     * Produces day-month-year with two-digit zero padding: day 7 and month 3 give "07-03-"
     * followed by the year, while day 12 and month 11 give "12-11-" followed by the year.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        val mon: String
        val dte: String
        if (month < 10) {
            mon = "0$month"
        } else {
            mon = month.toString()
        }
        if (day < 10) {
            dte = "0$day"
        } else {
            dte = day.toString()
        }
        // The companion fields sdate1 and sdate2 are set to the new text at once, so they match
        // the field even before update is tapped.
        if (date === "sdate") {
            sdate!!.setText(StringBuilder().append(dte).append("-").append(mon).append("-").append(year))
            sdate1 = sdate!!.text.toString()
        }
        if (date === "codate") {
            codate!!.setText(StringBuilder().append(dte).append("-").append(mon).append("-").append(year))
            sdate2 = codate!!.text.toString()
        }
    }

    // DATE PICKER END

    fun click(v: View?) {
        // Both lists are emptied before the reload so that names and ids from an earlier tap do
        // not pile up and row indexes stay aligned; doInBackground1 then runs loadStaffList off
        // the main thread.
        str6.clear()
        str7.clear()
        doInBackground1()
    }

    fun click1(v: View?) {
        str8.clear()
        str10.clear()
        doInBackground2()
    }

    /**
     * SELECT_PICTURE, GET_FROM_GALLERY and PICK_IMAGE_REQUEST all equal 1 in the companion object,
     * so a result with code 1 is tested against all three blocks in turn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //Detects request codes
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.data != null) {
            val filePath = data.data
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, filePath)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        if (requestCode == GET_FROM_GALLERY && resultCode == RESULT_OK && data != null) {
            val selectedImage = data.data
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            // The !! on the query result and on selectedImage throw if the provider returns null
            // or the intent carries no uri.
            val cursor = contentResolver.query(selectedImage!!, filePathColumn, null, null, null)!!
            cursor.moveToFirst()
            val columnIndex = cursor.getColumnIndex(filePathColumn[0])
            // getColumnIndex returns -1 when the provider has no DATA column; picturePath is then
            // null instead of throwing.
            val picturePath = if (columnIndex >= 0) cursor.getString(columnIndex) else null
            cursor.close()
        }
        if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
            val uri = data!!.data
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Binds the form views and fills them from the "det" JSON. getString throws JSONException for
     * a missing key, which skips every later assignment: if "tags" is missing, for example,
     * _status and projectID keep their previous values.
     */
    private fun findid() {
        generatenumber = findViewById<View>(R.id.generatenumber) as EditText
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
        update = findViewById<View>(R.id.update) as TextView
        det = intent.getStringExtra("det")
        try {
            obj = JSONObject(det)
            generatenumber!!.setText(obj!!.getString("projectnumber"))
            productname!!.setText(obj!!.getString("product"))
            projectname!!.setText(obj!!.getString("name"))
            location!!.setText(obj!!.getString("location"))
            description!!.setText(obj!!.getString("descrip"))
            catdep!!.setText(obj!!.getString("category"))
            director!!.setText(obj!!.getString("directorname"))
            ressu!!.setText(obj!!.getString("responsiblename"))
            sdate!!.setText(obj!!.getString("start"))
            codate!!.setText(obj!!.getString("completion"))
            tags!!.setText(obj!!.getString("tags"))
            _status = obj!!.getString("status")
            projectID = obj!!.getString("projectid")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The try block covers only the launch call; an exception thrown inside saveProject happens
     * later in the coroutine and is not caught here.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    saveProject()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    /**
     * nodata is accessed with a safe call, so the "no data" case changes nothing while that view
     * is null. On "success" it shows a toast, opens Projects with type "main" and finishes this
     * screen.
     */
    fun onPostExecute() {
        loading.stopLoading()

        if (status.equals("no data")) {
            nodata?.visibility = View.VISIBLE
        }
        if (status.equals("success")) {
            Toast.makeText(applicationContext, "Update Project Success", Toast.LENGTH_SHORT).show()
            val intent = Intent(this@Editproject, Projects::class.java)
            intent.putExtra("type", "main")
            startActivity(intent)
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_addproject, menu)
        return true
    }

    /**
     * Starts loadStaffList on the IO dispatcher; as in doInBackground, the catch only sees
     * failures of the launch itself.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    loadStaffList()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    /**
     * Shows str6 as a single-choice list. Tapping row i puts str6[i] in the director field and
     * stores str7[i] as _director; the dialog stays open until OK is pressed.
     */
    fun onPostExecute1() {
        loading.stopLoading()
        val alertbox = AlertDialog.Builder(this)
        val factory: LayoutInflater = layoutInflater
        val text_entry_view: View = factory.inflate(R.layout.listvi, null) as View
        alertbox.setView(text_entry_view)
        alertbox.setTitle("List")
        alertbox.setNeutralButton("OK") { dialog, which -> dialog.cancel() }
        val lv = text_entry_view.findViewById<View>(R.id.listview) as ListView
        // The adapter reads str6 directly, so the list must not change while the dialog is
        // showing.
        val adapter = ArrayAdapter(this@Editproject, android.R.layout.simple_list_item_single_choice, str6)
        lv.adapter = adapter
        lv.choiceMode = ListView.CHOICE_MODE_SINGLE
        alertbox.show()
        lv.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            director!!.setText(str6.get(i))
            _director = str7.get(i)
        }
    }

    /**
     * Runs doInBackground2Work on the IO dispatcher after click1 has emptied str8 and str10.
     */
    fun doInBackground2() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    doInBackground2Work()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    /**
     * Same dialog as onPostExecute1, but it shows str8 and maps row i to ressu with text str8[i]
     * and id str10[i].
     */
    fun onPostExecute2() {
        loading.stopLoading()
        val alertbox = AlertDialog.Builder(this)
        val factory: LayoutInflater = layoutInflater
        val text_entry_view: View = factory.inflate(R.layout.listvi, null) as View
        alertbox.setView(text_entry_view)
        alertbox.setTitle("List")
        alertbox.setNeutralButton("OK") { dialog, which -> dialog.cancel() }
        val lv = text_entry_view.findViewById<View>(R.id.listview) as ListView
        val adapter = ArrayAdapter(this@Editproject, android.R.layout.simple_list_item_single_choice, str8)
        lv.adapter = adapter
        lv.choiceMode = ListView.CHOICE_MODE_SINGLE
        alertbox.show()
        lv.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            ressu!!.setText(str8.get(i))
            _ressu = str10.get(i)
        }
    }

    /**
     * A general message dialog; the empty neutral-button handler only lets the dialog dismiss
     * itself.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, whichButton -> })
            .show()
    }


    /// CAROSEL LAYOUT INFLATE

    fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Builds one carousel page as a vertical LinearLayout holding an ImageView of
        // bitmapArray[position]. position must be a valid index, or the lookup throws
        // IndexOutOfBoundsException.
        val textView = TextView(this)
        textView.setTextColor(android.graphics.Color.WHITE)
        textView.textSize = 30f
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.text = position.toString()
        val image = ImageView(this)
        image.setImageBitmap(bitmapArray[position])
        image.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val layout1 = LinearLayout(this)
        layout1.orientation = LinearLayout.VERTICAL
        layout1.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layout1.addView(image)
        layout1.setOnClickListener {
            if (imageclick == "") {

                val alertbox = AlertDialog.Builder(this@Editproject)
                val factory: LayoutInflater = layoutInflater
                val text_entry_view: View = factory.inflate(R.layout.listvi, null) as View
                alertbox.setView(text_entry_view)
                alertbox.setTitle("Select Photo From")
                val lv = text_entry_view.findViewById<View>(R.id.listview) as ListView
                // photo_array is dereferenced with !!, so it must be set before a page is tapped
                // while imageclick is empty.
                val adapter = ArrayAdapter(
                    this@Editproject,
                    android.R.layout.simple_list_item_1,
                    photo_array!!
                )
                lv.adapter = adapter
                lv.choiceMode = ListView.CHOICE_MODE_SINGLE
                alertbox.show()
                lv.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
                    val itemAtPosition = adapterView.getItemAtPosition(i) as String
                    // Row 0 opens a system chooser for any image type with request code
                    // PICK_IMAGE_REQUEST, which onActivityResult handles; row 1 opens Projects.
                    if (i == 0) {
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.action = Intent.ACTION_GET_CONTENT
                        startActivityForResult(
                            Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST
                        )
                    } else if (i == 1) {
                        val i1 = Intent(this@Editproject, Projects::class.java)
                        startActivity(i1)
                    }
                }
            }
        }
        // The layout is added to the container and also returned, so the same object comes back to
        // destroyItem as its key.
        container.addView(layout1)
        return layout1
    }

    fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds only for objects that instantiateItem returned; anything else throws
        // ClassCastException.
        container.removeView(`object` as LinearLayout)
    }

    /**
     * startdate, sdate1 and sdate2 live in the companion object, so every instance of this
     * activity shares them, and they keep their values after the screen closes.
     */
    companion object {
        private const val TAG = "Editproject"
        private const val SELECT_PICTURE = 1
        private const val GET_FROM_GALLERY = 1
        private const val PICK_IMAGE_REQUEST = 1
        var startdate: String? = null
        var sdate1: String? = null
        var sdate2: String? = null
    }
}
