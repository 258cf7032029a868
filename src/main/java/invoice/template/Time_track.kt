/*
 * Shows a vendor's tracked task, expense and mileage entries in a three-tab list, filtered by
 * billed state and optionally by one client. Each row can start or stop a timer, open the entry
 * for editing, be marked billed or unbilled, be deleted, or become an invoice, bill or estimate
 * line. onCreate launches a background job and a one-minute timer refresh. The onPostExecute
 * methods act on the fields jsonArrays, jsonArray_time, status and statuss, which must be filled
 * before they run. set_tab and set_tab_clientId rebuild list_tracks from the cached jsonArrays and
 * install a new RecycleviewAdapter that shares that list.
 */
package invoice.template

import android.graphics.Color
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Three independent fields decide what the list shows: _tabname (entry type), billed_type (billed
 * state) and clintid (client). Every rebuild refilters the cached jsonArrays in memory with them,
 * so changing tab, filter or client does not fetch anything here.
 */
class Time_track : FragmentActivity() {
    private val name: String = "Invoice_saveditems Screen"
    /**
     * URL is read once, when the activity object is constructed. The endpoint strings below are
     * joined from it at that moment, so assigning URL later leaves them unchanged. The exception
     * is EMPLOYEE_SERVICE_URI4, which onLongClick rebuilds from URL before each update or delete.
     */
    var URL: String = globalclass.domainURL
    @JvmField
    val EMPLOYEE_SERVICE_URI: String = URL + "/invoice/gettrack"
    @JvmField
    val EMPLOYEE_SERVICE_URI1: String = URL + "/invoice/getsetting"
    @JvmField
    val EMPLOYEE_SERVICE_URI2: String = URL + "/invoice/gettimer"
    @JvmField
    val EMPLOYEE_SERVICE_URI3: String = URL + "/invoice/savetrack"
    /**
     * This is the only endpoint declared var. onLongClick sets it to the savetrack path for "Mark
     * as Billed" and "Mark as Unbilled", and to the deletetrack path for "Delete", just before
     * calling updatetrack. It therefore holds whichever path was chosen last.
     */
    @JvmField
    var EMPLOYEE_SERVICE_URI4: String = URL + "/invoice/savetrack"
    /**
     * Holds "task", "expense" or "mileage". The three tab listeners set it, set_tab and
     * set_tab_clientId filter on it, addbutton forwards it, and the minute loop calls Gettimer
     * only while it is "task".
     */
    var _tabname: String = "task"
    /**
     * Empty until the customer picker returns. Only set_tab_clientId compares against it. set_tab
     * ignores it, so the next tab switch or billed filter change lists every client again.
     */
    var clintid: String = ""
    /**
     * status is checked by onPostExecute3 and onPostExecute4, where only "success" shows a toast.
     * statuss is checked by onPostExecute, where "no data" skips the timer merge.
     */
    var status: String = ""
    var statuss: String = ""
    /**
     * The same list object is handed to every RecycleviewAdapter. Clearing it at the start of
     * set_tab therefore also empties the adapter still on screen until the new adapter is
     * installed.
     */
    var list_tracks: MutableList<List_Track> = ArrayList()
    /**
     * Holds "Unbilled" or "Billed", exactly as shown in titles. set_tab compares against these
     * capitalised strings but matches entries whose status is the lowercase "unbilled" or
     * "billed".
     */
    var billed_type: String = "Unbilled"
    /**
     * Built during field initialisation with this activity as its argument. onCreate starts it
     * before launching the first background job.
     */
    var loading: LoadingDialog = LoadingDialog(this@Time_track)
    var key: String? = null
    var token: String? = null
    var vendorid: String? = null
    /**
     * Timer snapshot merged by timeupdate. Each element must be a JSON object carrying propertyid,
     * timer and timerstatus.
     */
    var jsonArray_time: JSONArray? = null
    var session: UserSessionManager? = null
    /**
     * The full set of entries across all types and both billed states. Each List_Track keeps its
     * index in this array (possion), so a row can reach its complete JSON for editing or status
     * changes. A null value makes onPostExecute2 show the nodata view.
     */
    var jsonArrays: JSONArray? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var active: String? = null
    var colorfeatures: String? = null
    var cust: RelativeLayout? = null
    var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null
    var time: TextView? = null
    var expenses: TextView? = null
    var mileage: TextView? = null
    var titles: TextView? = null
    var retime: RelativeLayout? = null
    var reexpenses: RelativeLayout? = null
    var remileage: RelativeLayout? = null
    var nodata: RelativeLayout? = null
    var recyclerview: RecyclerView? = null
    var recycleviewAdapter: RecycleviewAdapter? = null
    /**
     * Request body for a timer start or stop, written by the row button before starttimer is
     * called. It lives on the activity, so a second tap replaces it.
     */
    var outputs: JSONObject? = null
    /**
     * Request body for mark billed, mark unbilled or delete, written in onLongClick before
     * updatetrack is called.
     */
    var updates: JSONObject? = null
    /**
     * Kept so that onDestroy can remove the repeating minute Runnable.
     */
    private var timerHandler: Handler? = null
    /**
     * Only the job launched in onCreate is stored here, and onDestroy cancels it.
     */
    private var sessionJob: Job? = null

    /**
     * Registered as a field initialiser, so registration happens while the activity is
     * constructed, before it is started, as the Activity Result API requires. Within this class,
     * only the "By Clients" filter option launches it.
     */
    var resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // There are no request codes
            val data: Intent = result.data!!
            // The picker returns the chosen customer as JSON text under "selectcustomer". Only its
            // "clientid" key is read.
            val stringExtra =
                data.getStringExtra("selectcustomer")
            try {
                // If the text is not a JSON object or has no "clientid", the JSONException below
                // is caught. clintid and the list then stay as they were.
                clintid = JSONObject(stringExtra).getString("clientid")
                // Filters within the current tab and billed state. For example, tab "task" with
                // "Unbilled" shows only that client's unbilled tasks.
                set_tab_clientId()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.time_track)
        session= UserSessionManager(applicationContext)
        // The loading dialog is started before the collect job is launched.
        loading.startLoading()
        // A Kotlin Ref.ObjectRef is a mutable holder. Its element is still null when it is handed
        // to the job.
        val has: Ref.ObjectRef<HashMap<String, String>> = Ref.ObjectRef<HashMap<String, String>>()
        // GlobalScope.launch followed by withContext(Dispatchers.IO) runs run() on an IO thread,
        // off the main thread. The Job is kept so onDestroy can cancel it.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                OnCreateCollectJob(this@Time_track, has).run()
            }
        }
        // The views are looked up only after setContentView. Every later `!!` on these fields
        // depends on onCreate having reached this point.
        rel = findViewById<RelativeLayout>(R.id.rel)
        backcolor = findViewById<RelativeLayout>(R.id.backcolor)
        nodata = findViewById<RelativeLayout>(R.id.nodata)
        time = findViewById<TextView>(R.id.time)
        expenses = findViewById<TextView>(R.id.expenses)
        mileage = findViewById<TextView>(R.id.mileage)
        titles = findViewById<TextView>(R.id.titles)
        retime = findViewById<RelativeLayout>(R.id.retime)
        reexpenses = findViewById<RelativeLayout>(R.id.reexpenses)
        remileage = findViewById<RelativeLayout>(R.id.remileage)
        recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
        // The header starts as "Unbilled", matching the initial billed_type.
        titles!!.setText(billed_type)
        // Each tab listener sets _tabname, gives its own cell the R.drawable.top background,
        // clears the other two with resource 0, and rebuilds through set_tab. Because set_tab is
        // used, any client filter is dropped on a tab switch.
        retime!!.setOnClickListener({
            _tabname = "task"
            retime!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.top, null))
            reexpenses!!.setBackgroundResource(0)
            remileage!!.setBackgroundResource(0)
            // The selected tab gets white text and the other two get blue.
            time!!.setTextColor(Color.WHITE)
            expenses!!.setTextColor(Color.BLUE)
            mileage!!.setTextColor(Color.BLUE)
            set_tab(_tabname)
        })
        reexpenses!!.setOnClickListener({
            _tabname = "expense"
            retime!!.setBackgroundResource(0)
            reexpenses!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.top,
                    null
                )
            )
            remileage!!.setBackgroundResource(0)
            time!!.setTextColor(Color.BLUE)
            expenses!!.setTextColor(Color.WHITE)
            mileage!!.setTextColor(Color.BLUE)
            set_tab(_tabname)
        })
        remileage!!.setOnClickListener({
            _tabname = "mileage"
            retime!!.setBackgroundResource(0)
            reexpenses!!.setBackgroundResource(0)
            remileage!!.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.top, null))
            time!!.setTextColor(Color.BLUE)
            expenses!!.setTextColor(Color.BLUE)
            mileage!!.setTextColor(Color.WHITE)
            set_tab(_tabname)
        })
        // Handler() with no arguments binds to the looper of the calling thread. Here that is the
        // main thread in onCreate, so the Runnable runs there.
        val handler = Handler()
        timerHandler = handler
        // The Runnable first runs 60000 ms (one minute) after onCreate and re-posts itself every
        // minute whatever the tab. It only calls Gettimer while the task tab is selected.
        handler.postDelayed(object : Runnable {
            public override fun run() {
                if (_tabname == "task") {
                    Gettimer()
                }
                handler.postDelayed(this, 60000.toLong())
            }
        }, 60000.toLong())
    }

    public override fun onDestroy() {
        // Passing null to removeCallbacksAndMessages removes every pending post on this handler,
        // which stops the minute loop after the activity is gone.
        timerHandler?.removeCallbacksAndMessages(null)
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Maps colorfeatures to drawables: "blue", "orange", "green" or "teal" sets a navigation
     * drawable on rel and a matching background drawable on backcolor. Any other value, including
     * null, leaves both backgrounds unchanged. The views are used with !!, so this needs onCreate
     * to have run first.
     */
    fun backgroungcolor() {
        if (colorfeatures == "blue") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.navigationblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.navigationorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.navigationgreen,
                    null
                )
            )
        } else if (colorfeatures == "teal") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.navigationteal,
                    null
                )
            )
        }
        if (colorfeatures == "blue") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.backgroundblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.backgroundorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.backgroundgreen,
                    null
                )
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.backgroundteal,
                    null
                )
            )
        }
    }

    /**
     * The View parameter is not used. This starts MainActivity with "Goback" = "true".
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing MainActivity, and
     * finish() closes this screen.
     */
    fun Back(v: View?) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("Goback", "true")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Opens the editor for the selected tab with an empty "data" extra. A row click instead passes
     * that entry's full JSON under "data".
     */
    fun addbutton(view: View?) {
        val intent = Intent(this, Add_Time_track::class.java)
        intent.putExtra("_tabname", _tabname)
        intent.putExtra("data", "")
        startActivity(intent)
    }

    /**
     * super.onBackPressed() runs first, then the same MainActivity navigation as Back.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("Goback", "true")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * The three options are matched by position, not by text: 0 opens the customer picker, 1 sets
     * "Unbilled" and 2 sets "Billed". Reordering the list requires the same change in the when
     * below.
     */
    fun filter(v: View?) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val inflater: LayoutInflater = getLayoutInflater()
        val dialogLayout: View = inflater.inflate(R.layout.listvi, null)
        builder.setView(dialogLayout)
        val categories: MutableList<String?> = ArrayList()
        categories.add("By Clients")
        categories.add("Unbilled")
        categories.add("Billed")
        val listView: ListView = dialogLayout.findViewById<ListView>(R.id.listview)
        val arrayAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(
            this@Time_track,
            android.R.layout.simple_list_item_single_choice, categories
        )
        listView.setAdapter(arrayAdapter)
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
        val alert: AlertDialog = builder.show()
        listView.setOnItemClickListener({ parent, view, position, id ->
            when (position) {
                // The picker result arrives in resultLauncher, which applies the client filter
                // without changing billed_type.
                0 -> {
                    alert.dismiss()
                    val intent = Intent(this, Customer_list::class.java)
                    resultLauncher.launch(intent)
                }

                1 -> {
                    alert.dismiss()
                    // Choosing a billed state rebuilds through set_tab, so any client filter
                    // chosen earlier is no longer applied.
                    billed_type = "Unbilled"
                    titles!!.setText(billed_type)
                    set_tab(_tabname)
                }

                2 -> {
                    alert.dismiss()
                    billed_type = "Billed"
                    titles!!.setText(billed_type)
                    set_tab(_tabname)
                }
            }
        })
    }

    /**
     * The try covers only launching the coroutine. Exceptions thrown inside GettimerJob never reach
     * this catch.
     */
    fun Gettimer() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    GettimerJob(this@Time_track).run()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The merge is skipped when statuss is "no data". timeupdate notifies the adapter, so this
     * must be called on the main thread.
     */
    fun onPostExecute() {
        if (statuss != "no data") {
            timeupdate()
        }
    }

    /**
     * For each timer entry, every row is scanned, and rows whose propertyid is equal get its timer
     * and timerstatus. Rows with no match keep their values, and a repeated propertyid in the
     * snapshot overwrites with the later entry. The cost is timer entries × rows. Only
     * JSONException is caught, so jsonArray_time and recycleviewAdapter must both be non-null
     * here.
     */
    private fun timeupdate() {
        try {
            for (i in 0 until jsonArray_time!!.length()) {
                // getString(i) followed by re-parsing means each element must be a JSON object or
                // that object's text.
                val obtain: JSONObject = JSONObject(jsonArray_time!!.getString(i))
                for (ii in 0 until list_tracks.size) {
                    if (list_tracks.get(ii).propertyid.equals(obtain.getString("propertyid"))) {
                        list_tracks.get(ii).timer = obtain.getString("timer")
                        list_tracks.get(ii).timerstatus = obtain.getString("timerstatus")
                    }
                }
            }
            recycleviewAdapter!!.notifyDataSetChanged()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun ImageDownload() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    ImageDownloadJob(this@Time_track).run()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null jsonArrays shows the nodata view, and set_tab still runs. set_tab then throws at
     * jsonArrays!! and catches the error itself, so nodata stays visible and the adapter is not
     * replaced.
     */
    fun onPostExecute2() {
        if (jsonArrays == null) {
            nodata!!.setVisibility(View.VISIBLE)
        }
        set_tab(_tabname)
    }

    /**
     * The parameter shadows the _tabname field. Each of the six branches keeps entries whose
     * propertytype equals the tab and whose status is the lowercase billed_type. Each kept entry
     * becomes a List_Track whose possion is its index i in jsonArrays. For example, with entries
     * [task unbilled, expense unbilled, task billed], tab "task" and "Unbilled" gives one row with
     * possion 0. "Billed" gives one row with possion 2.
     */
    private fun set_tab(_tabname: String) {
        try {
            list_tracks.clear()
            when (_tabname) {
                "task" -> if (billed_type == "Unbilled") {
                    for (i in 0 until jsonArrays!!.length()) {
                        val obtain: JSONObject =
                            JSONObject(jsonArrays!!.getJSONObject(i).toString())
                        // Every key read for List_Track must be present, or getString throws
                        // JSONException. The catch at the end then leaves the rows added so far in
                        // list_tracks, and does not install the new adapter or update nodata.
                        if (obtain.getString("propertytype") == "task" && obtain.getString("status") == "unbilled") {
                            list_tracks.add(
                                List_Track(
                                    obtain.getString("propertyid"),
                                    obtain.getString("propertytype"),
                                    obtain.getString("propertyname"),
                                    obtain.getString("amount"),
                                    obtain.getString("unit"),
                                    obtain.getString("date"),
                                    obtain.getString("unitvalue"),
                                    obtain.getString("status"),
                                    obtain.getString("timer"),
                                    obtain.getString("timerstatus"),
                                    obtain.getString("clientname"),
                                    i,
                                    obtain.getString("description"),
                                    obtain.getString("clientid"),
                                    obtain.getString("defaults")
                                )
                            )
                        }
                    }
                } else {
                    for (i in 0 until jsonArrays!!.length()) {
                        val obtain: JSONObject =
                            JSONObject(jsonArrays!!.getJSONObject(i).toString())
                        if (obtain.getString("propertytype") == "task" && obtain.getString("status") == "billed") {
                            list_tracks.add(
                                List_Track(
                                    obtain.getString("propertyid"),
                                    obtain.getString("propertytype"),
                                    obtain.getString("propertyname"),
                                    obtain.getString("amount"),
                                    obtain.getString("unit"),
                                    obtain.getString("date"),
                                    obtain.getString("unitvalue"),
                                    obtain.getString("status"),
                                    obtain.getString("timer"),
                                    obtain.getString("timerstatus"),
                                    obtain.getString("clientname"),
                                    i,
                                    obtain.getString("description"),
                                    obtain.getString("clientid"),
                                    obtain.getString("defaults")
                                )
                            )
                        }
                    }
                }

                "expense" -> if (billed_type == "Unbilled") {
                    for (i in 0 until jsonArrays!!.length()) {
                        val obtain: JSONObject =
                            JSONObject(jsonArrays!!.getJSONObject(i).toString())
                        if (obtain.getString("propertytype") == "expense" && obtain.getString("status") == "unbilled") {
                            list_tracks.add(
                                List_Track(
                                    obtain.getString("propertyid"),
                                    obtain.getString("propertytype"),
                                    obtain.getString("propertyname"),
                                    obtain.getString("amount"),
                                    obtain.getString("unit"),
                                    obtain.getString("date"),
                                    obtain.getString("unitvalue"),
                                    obtain.getString("status"),
                                    obtain.getString("timer"),
                                    obtain.getString("timerstatus"),
                                    obtain.getString("clientname"),
                                    i,
                                    obtain.getString("description"),
                                    obtain.getString("clientid"),
                                    obtain.getString("defaults")
                                )
                            )
                        }
                    }
                } else {
                    for (i in 0 until jsonArrays!!.length()) {
                        val obtain: JSONObject =
                            JSONObject(jsonArrays!!.getJSONObject(i).toString())
                        if (obtain.getString("propertytype") == "expense" && obtain.getString("status") == "billed") {
                            list_tracks.add(
                                List_Track(
                                    obtain.getString("propertyid"),
                                    obtain.getString("propertytype"),
                                    obtain.getString("propertyname"),
                                    obtain.getString("amount"),
                                    obtain.getString("unit"),
                                    obtain.getString("date"),
                                    obtain.getString("unitvalue"),
                                    obtain.getString("status"),
                                    obtain.getString("timer"),
                                    obtain.getString("timerstatus"),
                                    obtain.getString("clientname"),
                                    i,
                                    obtain.getString("description"),
                                    obtain.getString("clientid"),
                                    obtain.getString("defaults")
                                )
                            )
                        }
                    }
                }

                "mileage" -> if (billed_type == "Unbilled") {
                    for (i in 0 until jsonArrays!!.length()) {
                        val obtain: JSONObject =
                            JSONObject(jsonArrays!!.getJSONObject(i).toString())
                        if (obtain.getString("propertytype") == "mileage" && obtain.getString("status") == "unbilled") {
                            list_tracks.add(
                                List_Track(
                                    obtain.getString("propertyid"),
                                    obtain.getString("propertytype"),
                                    obtain.getString("propertyname"),
                                    obtain.getString("amount"),
                                    obtain.getString("unit"),
                                    obtain.getString("date"),
                                    obtain.getString("unitvalue"),
                                    obtain.getString("status"),
                                    obtain.getString("timer"),
                                    obtain.getString("timerstatus"),
                                    obtain.getString("clientname"),
                                    i,
                                    obtain.getString("description"),
                                    obtain.getString("clientid"),
                                    obtain.getString("defaults")
                                )
                            )
                        }
                    }
                } else {
                    for (i in 0 until jsonArrays!!.length()) {
                        val obtain: JSONObject =
                            JSONObject(jsonArrays!!.getJSONObject(i).toString())
                        if (obtain.getString("propertytype") == "mileage" && obtain.getString("status") == "billed") {
                            list_tracks.add(
                                List_Track(
                                    obtain.getString("propertyid"),
                                    obtain.getString("propertytype"),
                                    obtain.getString("propertyname"),
                                    obtain.getString("amount"),
                                    obtain.getString("unit"),
                                    obtain.getString("date"),
                                    obtain.getString("unitvalue"),
                                    obtain.getString("status"),
                                    obtain.getString("timer"),
                                    obtain.getString("timerstatus"),
                                    obtain.getString("clientname"),
                                    i,
                                    obtain.getString("description"),
                                    obtain.getString("clientid"),
                                    obtain.getString("defaults")
                                )
                            )
                        }
                    }
                }
            }

            // A new adapter is built on every rebuild. It is given the full jsonArrays, not a
            // filtered copy, so each row's possion still indexes the right entry.
            recycleviewAdapter = RecycleviewAdapter(this, list_tracks, jsonArrays!!)
            recyclerview!!.setAdapter(recycleviewAdapter)
            // An empty result, for example when no mileage entry is unbilled, shows the nodata
            // view in place of a blank list.
            if (list_tracks.isEmpty()) {
                nodata!!.setVisibility(View.VISIBLE)
            } else {
                nodata!!.setVisibility(View.GONE)
            }
            // A fresh LinearLayoutManager is set on every rebuild, after the adapter.
            val layoutManager: LinearLayoutManager = LinearLayoutManager(this)
            recyclerview!!.setLayoutManager(layoutManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as set_tab, plus the condition clientid == clintid. It reads the _tabname field rather
     * than a parameter. With clintid "7", tab "expense" and "Billed", only billed expenses whose
     * clientid is exactly "7" are kept. An empty clintid matches only entries whose clientid is
     * also empty.
     */
    private fun set_tab_clientId() {
        try {
            list_tracks.clear()
            if (_tabname == "task") {
                if (billed_type == "Unbilled") {
                    for (i in 0 until jsonArrays!!.length()) {
                        val obtain: JSONObject =
                            JSONObject(jsonArrays!!.getJSONObject(i).toString())
                        // The comparison is exact string equality, so "7" does not match "07".
                        if (obtain.getString("propertytype") == "task" && obtain.getString("status") == "unbilled" && obtain.getString(
                                "clientid"
                            ) == clintid
                        ) {
                            list_tracks.add(
                                List_Track(
                                    obtain.getString("propertyid"),
                                    obtain.getString("propertytype"),
                                    obtain.getString("propertyname"),
                                    obtain.getString("amount"),
                                    obtain.getString("unit"),
                                    obtain.getString("date"),
                                    obtain.getString("unitvalue"),
                                    obtain.getString("status"),
                                    obtain.getString("timer"),
                                    obtain.getString("timerstatus"),
                                    obtain.getString("clientname"),
                                    i,
                                    obtain.getString("description"),
                                    obtain.getString("clientid"),
                                    obtain.getString("defaults")
                                )
                            )
                        }
                    }
                } else {
                    for (i in 0 until jsonArrays!!.length()) {
                        val obtain: JSONObject =
                            JSONObject(jsonArrays!!.getJSONObject(i).toString())
                        if (obtain.getString("propertytype") == "task" && obtain.getString("status") == "billed" && obtain.getString(
                                "clientid"
                            ) == clintid
                        ) {
                            list_tracks.add(
                                List_Track(
                                    obtain.getString("propertyid"),
                                    obtain.getString("propertytype"),
                                    obtain.getString("propertyname"),
                                    obtain.getString("amount"),
                                    obtain.getString("unit"),
                                    obtain.getString("date"),
                                    obtain.getString("unitvalue"),
                                    obtain.getString("status"),
                                    obtain.getString("timer"),
                                    obtain.getString("timerstatus"),
                                    obtain.getString("clientname"),
                                    i,
                                    obtain.getString("description"),
                                    obtain.getString("clientid"),
                                    obtain.getString("defaults")
                                )
                            )
                        }
                    }
                }
            } else if (_tabname == "expense") {
                if (billed_type == "Unbilled") {
                    for (i in 0 until jsonArrays!!.length()) {
                        val obtain: JSONObject =
                            JSONObject(jsonArrays!!.getJSONObject(i).toString())
                        if (obtain.getString("propertytype") == "expense" && obtain.getString("status") == "unbilled" && obtain.getString(
                                "clientid"
                            ) == clintid
                        ) {
                            list_tracks.add(
                                List_Track(
                                    obtain.getString("propertyid"),
                                    obtain.getString("propertytype"),
                                    obtain.getString("propertyname"),
                                    obtain.getString("amount"),
                                    obtain.getString("unit"),
                                    obtain.getString("date"),
                                    obtain.getString("unitvalue"),
                                    obtain.getString("status"),
                                    obtain.getString("timer"),
                                    obtain.getString("timerstatus"),
                                    obtain.getString("clientname"),
                                    i,
                                    obtain.getString("description"),
                                    obtain.getString("clientid"),
                                    obtain.getString("defaults")
                                )
                            )
                        }
                    }
                } else {
                    for (i in 0 until jsonArrays!!.length()) {
                        val obtain: JSONObject =
                            JSONObject(jsonArrays!!.getJSONObject(i).toString())
                        if (obtain.getString("propertytype") == "expense" && obtain.getString("status") == "billed" && obtain.getString(
                                "clientid"
                            ) == clintid
                        ) {
                            list_tracks.add(
                                List_Track(
                                    obtain.getString("propertyid"),
                                    obtain.getString("propertytype"),
                                    obtain.getString("propertyname"),
                                    obtain.getString("amount"),
                                    obtain.getString("unit"),
                                    obtain.getString("date"),
                                    obtain.getString("unitvalue"),
                                    obtain.getString("status"),
                                    obtain.getString("timer"),
                                    obtain.getString("timerstatus"),
                                    obtain.getString("clientname"),
                                    i,
                                    obtain.getString("description"),
                                    obtain.getString("clientid"),
                                    obtain.getString("defaults")
                                )
                            )
                        }
                    }
                }
            } else if (_tabname == "mileage") {
                if (billed_type == "Unbilled") {
                    for (i in 0 until jsonArrays!!.length()) {
                        val obtain: JSONObject =
                            JSONObject(jsonArrays!!.getJSONObject(i).toString())
                        if (obtain.getString("propertytype") == "mileage" && obtain.getString("status") == "unbilled" && obtain.getString(
                                "clientid"
                            ) == clintid
                        ) {
                            list_tracks.add(
                                List_Track(
                                    obtain.getString("propertyid"),
                                    obtain.getString("propertytype"),
                                    obtain.getString("propertyname"),
                                    obtain.getString("amount"),
                                    obtain.getString("unit"),
                                    obtain.getString("date"),
                                    obtain.getString("unitvalue"),
                                    obtain.getString("status"),
                                    obtain.getString("timer"),
                                    obtain.getString("timerstatus"),
                                    obtain.getString("clientname"),
                                    i,
                                    obtain.getString("description"),
                                    obtain.getString("clientid"),
                                    obtain.getString("defaults")
                                )
                            )
                        }
                    }
                } else {
                    for (i in 0 until jsonArrays!!.length()) {
                        val obtain: JSONObject =
                            JSONObject(jsonArrays!!.getJSONObject(i).toString())
                        if (obtain.getString("propertytype") == "mileage" && obtain.getString("status") == "billed" && obtain.getString(
                                "clientid"
                            ) == clintid
                        ) {
                            list_tracks.add(
                                List_Track(
                                    obtain.getString("propertyid"),
                                    obtain.getString("propertytype"),
                                    obtain.getString("propertyname"),
                                    obtain.getString("amount"),
                                    obtain.getString("unit"),
                                    obtain.getString("date"),
                                    obtain.getString("unitvalue"),
                                    obtain.getString("status"),
                                    obtain.getString("timer"),
                                    obtain.getString("timerstatus"),
                                    obtain.getString("clientname"),
                                    i,
                                    obtain.getString("description"),
                                    obtain.getString("clientid"),
                                    obtain.getString("defaults")
                                )
                            )
                        }
                    }
                }
            }
            // As in set_tab, the adapter receives the unfiltered jsonArrays so that possion
            // indexes stay valid.
            recycleviewAdapter = RecycleviewAdapter(this, list_tracks, jsonArrays!!)
            recyclerview!!.setAdapter(recycleviewAdapter)
            if (list_tracks.isEmpty()) {
                nodata!!.setVisibility(View.VISIBLE)
            } else {
                nodata!!.setVisibility(View.GONE)
            }
            val layoutManager: LinearLayoutManager = LinearLayoutManager(this)
            recyclerview!!.setLayoutManager(layoutManager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The row button has already filled outputs and flipped the row's timerstatus before this is
     * called. This only launches StarttimerJob on an IO thread.
     */
    fun starttimer() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    StarttimerJob(this@Time_track).run()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The toast appears only when status is exactly "success"; any other value shows nothing. 0 is
     * the value of Toast.LENGTH_SHORT.
     */
    fun onPostExecute3() {
        if (status == "success") {
            val toast: Toast = Toast.makeText(getApplicationContext(), " Timer Update Success", 0)
            toast.show()
        }
    }

    /**
     * Callers must set updates and EMPLOYEE_SERVICE_URI4 first, and onLongClick does so for every
     * update and delete. sendTrackUpdate then runs inside withContext(Dispatchers.IO).
     */
    fun updatetrack() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    sendTrackUpdate()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * After a "success" status, ImageDownload is launched again. Any other status shows no message
     * and starts nothing.
     */
    fun onPostExecute4() {
        if (status == "success") {
            val toast: Toast = Toast.makeText(getApplicationContext(), " Update Success", 0)
            toast.show()
            ImageDownload()
        }
    }

    /**
     * An inner class, so it can reach the activity's fields. Its constructor parameters
     * list_tracks and jsonArrays shadow the activity fields of the same names inside the adapter.
     * Here list_tracks is the filtered rows and jsonArrays the complete array that possion
     * indexes.
     */
    inner class RecycleviewAdapter(
        var context: Context,
        private val list_tracks: List<List_Track>,
        private val jsonArrays: JSONArray
    ) : RecyclerView.Adapter<RecycleviewAdapter.ViewHolder>() {

        /**
         * attachToRoot is false because RecyclerView attaches item views itself. The holder
         * receives the adapter's filtered list for position lookups.
         */
        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclu_adapter, parent, false)
            return ViewHolder(view, context, list_tracks)
        }

        /**
         * Labels and values depend on propertytype. A row of any other type writes nothing, so its
         * recycled views keep what they last showed. The date column shows the text before the
         * first space of track.date, which is the date part of the "MM/dd/yyyy hh:mm:ss a" value
         * parsed in onLongClick.
         */
        public override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val track: List_Track = list_tracks[position]
            if (track.propertytype == "task") {
                holder.tx_task.setText("Task : ")
                holder.tx_client.setText("Client : ")
                holder.tx_date.setText("Date : ")
                holder.tx_hour.setText("Hours : ")
                val date: String = track.date!!
                val splitdDate_time: List<String> = date.split(" ")
                // timer must contain at least one ":", because parts 0 and 1 are joined. For
                // example, "01:45:20" is shown as "01:45". A timer with no colon throws
                // IndexOutOfBoundsException here.
                val strings: List<String> = track.timer!!.split(":")
                val hours: String = (strings.get(0) + ":" + strings.get(1))
                holder.ed_task.setText(track.propertyname)
                holder.ed_client.setText(track.clientname)
                holder.ed_date.setText(splitdDate_time.get(0))
                holder.ed_hour.setText(hours)
                // Any timerstatus other than "stopped", including "started", shows "Stop".
                if (track.timerstatus == "stopped") {
                    holder.start_btn.setText("Start Timer")
                } else {
                    holder.start_btn.setText("Stop")
                }
            } else if (track.propertytype == "mileage") {
                holder.tx_task.setText("Trip : ")
                holder.tx_client.setText("Client : ")
                holder.tx_date.setText("Date : ")
                holder.tx_hour.setText("Mileage : ")
                val date: String = track.date!!
                val splitdDate_time: List<String> = date.split(" ")
                holder.ed_task.setText(track.propertyname)
                holder.ed_client.setText(track.clientname)
                holder.ed_date.setText(splitdDate_time.get(0))
                // Shows unitvalue, a space, then unit. The timer button is hidden for mileage and
                // expense rows.
                holder.ed_hour.setText(track.unitvalue + " " + track.unit)
                holder.start_btn.setVisibility(View.GONE)
            } else if (track.propertytype == "expense") {
                holder.tx_task.setText("Expense : ")
                holder.tx_client.setText("Client : ")
                holder.tx_date.setText("Date : ")
                holder.tx_hour.setText("Amount : ")
                val date: String = track.date!!
                val splitdDate_time: List<String> = date.split(" ")
                holder.ed_task.setText(track.propertyname)
                holder.ed_client.setText(track.clientname)
                holder.ed_date.setText(splitdDate_time.get(0))
                // Expense rows show the raw amount string without formatting.
                holder.ed_hour.setText(track.amount)
                holder.start_btn.setVisibility(View.GONE)
            }
        }

        public override fun getItemCount(): Int {
            return list_tracks.size
        }

        /**
         * An inner class of the adapter, so onClick and onLongClick reach both the adapter's
         * jsonArrays and the activity's fields. The holder is its own click and long-click
         * listener.
         */
        inner class ViewHolder(itemView: View, var ctx: Context, list_tracks: List<List_Track>) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener,
            View.OnLongClickListener {
            /**
             * Starts as an empty list and is replaced in init by the list passed to the
             * constructor.
             */
            var list_tracks: List<List_Track> = ArrayList()
            var tx_task: TextView = itemView.findViewById<TextView>(R.id.tx_task)
            var ed_task: TextView = itemView.findViewById<TextView>(R.id.ed_task)
            var tx_client: TextView = itemView.findViewById<TextView>(R.id.tx_client)
            var ed_client: TextView = itemView.findViewById<TextView>(R.id.ed_client)
            var tx_date: TextView = itemView.findViewById<TextView>(R.id.tx_date)
            var ed_date: TextView = itemView.findViewById<TextView>(R.id.ed_date)
            var tx_hour: TextView = itemView.findViewById<TextView>(R.id.tx_hour)
            var ed_hour: TextView = itemView.findViewById<TextView>(R.id.ed_hour)
            var start_btn: Button = itemView.findViewById<Button>(R.id.start_btn)
            var lis: LinearLayout = itemView.findViewById<LinearLayout>(R.id.lis)

            init {
                this.list_tracks = list_tracks
                // Every row's button gets id 3001. The row container and the button share one
                // click listener, and onClick uses this id to tell them apart. A click from any
                // other view opens the editor.
                start_btn.setId(3001)
                lis.setOnClickListener(this)
                start_btn.setOnClickListener(this)
                lis.setOnLongClickListener(this)
            }

            /**
             * getAdapterPosition indexes this holder's filtered list, and track.possion then
             * indexes the full jsonArrays.
             */
            public override fun onClick(view: View) {
                val position: Int = this.getAdapterPosition()
                val track: List_Track = list_tracks[position]
                val possion: Int = track.possion
                // The timer button builds outputs with propertyid, venid, an empty operation,
                // propertytype and the new state. "started" becomes "stopped", and any other state
                // becomes "started". The row's timerstatus is flipped and the list redrawn before
                // starttimer runs, so the button label changes at once.
                if (view.getId() == 3001) {
                    outputs = JSONObject()
                    try {
                        outputs!!.put("propertyid", track.propertyid)
                        outputs!!.put("venid", vendorid)
                        outputs!!.put("operation", "")
                        outputs!!.put("propertytype", track.propertytype)
                        if (track.timerstatus == "started") {
                            outputs!!.put("timerstatus", "stopped")
                            track.timerstatus = "stopped"
                        } else {
                            outputs!!.put("timerstatus", "started")
                            track.timerstatus = "started"
                        }
                        recycleviewAdapter!!.notifyDataSetChanged()
                        starttimer()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    // A row tap opens the editor with the entry's type as "_tabname" and its
                    // complete JSON from jsonArrays at possion as "data".
                    try {
                        val intent: Intent = Intent(ctx, Add_Time_track::class.java)
                        intent.putExtra("_tabname", track.propertytype)
                        intent.putExtra("data", jsonArrays.get(possion).toString())
                        ctx.startActivity(intent)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            /**
             * track.date is parsed before the menu is shown. If it does not match "MM/dd/yyyy
             * hh:mm:ss a" with English AM/PM, the method returns true and no menu appears.
             * dateformat is the same date as "yyyy-MM-dd", used when marking billed or unbilled.
             */
            public override fun onLongClick(view: View): Boolean {
                val position: Int = this.getAdapterPosition()
                val track: List_Track = list_tracks[position]
                val possion: Int = track.possion
                val sdf: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
                val sdfs: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                val tt: DecimalFormat = DecimalFormat("0.00")
                var date: Date? = null
                try {
                    date = sdf.parse(track.date)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    return true
                }
                val dateformat: String = sdfs.format(date)
                // The option indices drive the when below: 0 to 2 convert to invoice, bill or
                // estimate, 3 marks billed, 4 marks unbilled, and 5 deletes.
                val invocie: Array<CharSequence?> = arrayOf(
                    "Convert to Invoice ",
                    "Convert to Bill",
                    "Convert to Estimate",
                    "Mark as Billed",
                    "Mark as Unbilled",
                    "Delete"
                )
                val builder: AlertDialog.Builder = AlertDialog.Builder(ctx)
                builder.setTitle("Invoice Default Tab")
                builder.setItems(invocie, { dialogInterface, i ->
                    when (i) {
                        // The conversion options are handled by criteLine_item_type, which parses
                        // the date again itself.
                        0, 1, 2 -> criteLine_item_type(i)
                        // Mark as Unbilled. jsonArrays.get returns the stored entry itself, so
                        // these puts change the cached entry: operation becomes "update", status
                        // "unbilled", and date the "yyyy-MM-dd" form. The whole entry is then sent
                        // through savetrack.
                        4 -> try {
                            updates = jsonArrays.get(possion) as JSONObject
                            updates!!.put("operation", "update")
                            updates!!.put("status", "unbilled")
                            updates!!.put("date", dateformat)
                            EMPLOYEE_SERVICE_URI4 = (URL + "/invoice/savetrack")
                            updatetrack()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // Mark as Billed. It edits the cached entry the same way as option 4, with
                        // status "billed".
                        3 -> {
                            try {
                                updates = jsonArrays.get(possion) as JSONObject
                                updates!!.put("operation", "update")
                                updates!!.put("status", "billed")
                                updates!!.put("date", dateformat)
                                EMPLOYEE_SERVICE_URI4 = (URL + "/invoice/savetrack")
                                updatetrack()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        // Delete sends a fresh object holding only venid and propertyid, and
                        // points EMPLOYEE_SERVICE_URI4 at deletetrack.
                        5 -> try {
                            updates = JSONObject()
                            updates!!.put("venid", vendorid)
                            updates!!.put("propertyid", track.propertyid)
                            EMPLOYEE_SERVICE_URI4 = (URL + "/invoice/deletetrack")
                            updatetrack()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
                builder.show()
                // Returning true consumes the long press, so no click follows it.
                return true
            }

            /**
             * Builds one line item (type, description, quantity, unit price, an empty
             * pricing_items array) and opens the invoice (0), bill (1) or estimate (2) screen. All
             * three receive the same extras; only the target class differs. Any i outside 0..2
             * builds the item but starts nothing.
             */
            private fun criteLine_item_type(i: Int) {
                try {
                    val position: Int = this.getAdapterPosition()
                    val track: List_Track = list_tracks[position]
                    val lineItem: JSONObject = JSONObject()
                    val array: JSONArray = JSONArray()
                    val sdf: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
                    val sdfs: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val tt: DecimalFormat = DecimalFormat("0.00")
                    // track.date must match "MM/dd/yyyy hh:mm:ss a" with English AM/PM, and it
                    // is passed on as "yyyy-MM-dd". If it doesn't match, the
                    // ParseException catch is reached and no screen is opened.
                    val date: Date = sdf.parse(track.date)
                    // dateformat is passed as the "date" extra to whichever screen opens.
                    val dateformat: String = sdfs.format(date)
                    if (track.propertytype.equals("task")) {
                        // amount must be a whole-number string. Otherwise toInt throws
                        // NumberFormatException, and the catch below opens no screen.
                        val total: Int = track.amount!!.toInt()
                        val strings: List<String> =
                            track.timer!!.split(":")
                        // Both timer parts must be whole numbers, as in "02:30". Anything else
                        // throws NumberFormatException, which is caught below.
                        val hour: Int = strings.get(0).toInt()
                        val minutes: Int = strings.get(1).toInt()
                        // The quantity is hours and minutes joined by a dot, not a decimal
                        // fraction of hours, as the invoice, bill and estimate screens read a task
                        // quantity. "02:30" gives "2.30", and "02:05" gives "2.5" (2 h 5 min).
                        val unitvalue: String = (hour.toString() + "." + minutes)
                        // minutes / 60.0 is floating point, so part hours are charged pro rata.
                        // Timer "02:30" with amount "40" gives 2×40 + 0.5×40 = 100.0, formatted as
                        // "100.00", and calcu "2.30 * 40".
                        val amount: String =
                            tt.format(((hour * total) + ((minutes / 60.0) * total)))
                        lineItem.put("line_item_type", track.propertytype)
                        lineItem.put("line_item_description", track.description)
                        lineItem.put("line_item_quantity", unitvalue)
                        // For tasks the unit price is stored as the parsed Int. The mileage and
                        // expense branches store the original amount string.
                        lineItem.put("line_item_unit_price", total)
                        lineItem.put("pricing_items", array)
                        when (i) {
                            0 -> {
                                run {
                                    val intent: Intent = Intent(ctx, Add_Invoice_web::class.java)
                                    intent.putExtra("case", "All")
                                    intent.putExtra("pricing_items", lineItem.toString())
                                    intent.putExtra("name_description", track.description)
                                    intent.putExtra("amount", amount)
                                    intent.putExtra("calcu", (unitvalue + " * " + total))
                                    intent.putExtra("date", dateformat)
                                    intent.putExtra("clientname", track.clientname)
                                    intent.putExtra("propertyid", track.propertyid)
                                    intent.putExtra("clientId", track.clientid)
                                    ctx.startActivity(intent)
                                }
                                // Each branch returns right after startActivity, so only one
                                // screen opens per choice.
                                return
                            }

                            1 -> {
                                run {
                                    val intent: Intent = Intent(ctx, Add_Bills::class.java)
                                    intent.putExtra("case", "All")
                                    intent.putExtra("pricing_items", lineItem.toString())
                                    intent.putExtra("name_description", track.description)
                                    intent.putExtra("amount", amount)
                                    intent.putExtra("calcu", (unitvalue + " * " + total))
                                    intent.putExtra("date", dateformat)
                                    intent.putExtra("clientname", track.clientname)
                                    intent.putExtra("propertyid", track.propertyid)
                                    intent.putExtra("clientId", track.clientid)
                                    ctx.startActivity(intent)
                                }
                                return
                            }

                            2 -> {
                                run {
                                    val intent: Intent = Intent(ctx, Add_Estimates::class.java)
                                    intent.putExtra("case", "All")
                                    intent.putExtra("pricing_items", lineItem.toString())
                                    intent.putExtra("name_description", track.description)
                                    intent.putExtra("amount", amount)
                                    intent.putExtra("calcu", (unitvalue + " * " + total))
                                    intent.putExtra("date", dateformat)
                                    intent.putExtra("clientname", track.clientname)
                                    intent.putExtra("propertyid", track.propertyid)
                                    intent.putExtra("clientId", track.clientid)
                                    ctx.startActivity(intent)
                                }
                                return
                            }
                        }
                    } else if (track.propertytype == "mileage") {
                        // Both amount and unitvalue must be whole-number strings. amount "3" and
                        // unitvalue "12" give 36, formatted as "36.00", and calcu "12 * 3". The
                        // line item keeps the original strings as quantity and unit price.
                        val amount: String? = track.amount
                        val total: Int = amount!!.toInt()
                        val unitvalue: Int = track.unitvalue!!.toInt()
                        val am: String = tt.format((total * unitvalue))
                        lineItem.put("line_item_type", track.propertytype)
                        lineItem.put("line_item_description", track.description)
                        lineItem.put("line_item_quantity", track.unitvalue)
                        lineItem.put("line_item_unit_price", amount)
                        lineItem.put("pricing_items", array)
                        when (i) {
                            0 -> {
                                run {
                                    val intent: Intent = Intent(ctx, Add_Invoice_web::class.java)
                                    intent.putExtra("case", "All")
                                    intent.putExtra("pricing_items", lineItem.toString())
                                    intent.putExtra("name_description", track.description)
                                    intent.putExtra("amount", am)
                                    intent.putExtra("calcu", (track.unitvalue + " * " + amount))
                                    intent.putExtra("date", dateformat)
                                    intent.putExtra("clientname", track.clientname)
                                    intent.putExtra("propertyid", track.propertyid)
                                    intent.putExtra("clientId", track.clientid)
                                    ctx.startActivity(intent)
                                }
                                return
                            }

                            1 -> {
                                run {
                                    val intent: Intent = Intent(ctx, Add_Bills::class.java)
                                    intent.putExtra("case", "All")
                                    intent.putExtra("pricing_items", lineItem.toString())
                                    intent.putExtra("name_description", track.description)
                                    intent.putExtra("amount", am)
                                    intent.putExtra("calcu", (track.unitvalue + " * " + amount))
                                    intent.putExtra("date", dateformat)
                                    intent.putExtra("clientname", track.clientname)
                                    intent.putExtra("propertyid", track.propertyid)
                                    intent.putExtra("clientId", track.clientid)
                                    ctx.startActivity(intent)
                                }
                                return
                            }

                            2 -> {
                                run {
                                    val intent: Intent = Intent(ctx, Add_Estimates::class.java)
                                    intent.putExtra("case", "All")
                                    intent.putExtra("pricing_items", lineItem.toString())
                                    intent.putExtra("name_description", track.description)
                                    intent.putExtra("amount", am)
                                    intent.putExtra("calcu", (track.unitvalue + " * " + amount))
                                    intent.putExtra("date", dateformat)
                                    intent.putExtra("clientname", track.clientname)
                                    intent.putExtra("propertyid", track.propertyid)
                                    intent.putExtra("clientId", track.clientid)
                                    ctx.startActivity(intent)
                                }
                                return
                            }
                        }
                    } else if (track.propertytype == "expense") {
                        // The expense amount is passed on unparsed and unformatted, so no
                        // NumberFormatException can come from this branch. The quantity is fixed
                        // at "1" and calcu reads "1 * " followed by the amount.
                        val amount: String? = track.amount
                        lineItem.put("line_item_type", track.propertytype)
                        lineItem.put("line_item_description", track.description)
                        lineItem.put("line_item_quantity", "1")
                        lineItem.put("line_item_unit_price", amount)
                        lineItem.put("pricing_items", array)
                        when (i) {
                            0 -> {
                                run {
                                    val intent: Intent = Intent(ctx, Add_Invoice_web::class.java)
                                    intent.putExtra("case", "All")
                                    intent.putExtra("pricing_items", lineItem.toString())
                                    intent.putExtra("name_description", track.description)
                                    intent.putExtra("amount", amount)
                                    intent.putExtra("calcu", ("1 * " + amount))
                                    intent.putExtra("date", dateformat)
                                    intent.putExtra("clientname", track.clientname)
                                    intent.putExtra("propertyid", track.propertyid)
                                    intent.putExtra("clientId", track.clientid)
                                    ctx.startActivity(intent)
                                }
                                return
                            }

                            1 -> {
                                run {
                                    val intent: Intent = Intent(ctx, Add_Bills::class.java)
                                    intent.putExtra("case", "All")
                                    intent.putExtra("pricing_items", lineItem.toString())
                                    intent.putExtra("name_description", track.description)
                                    intent.putExtra("amount", amount)
                                    intent.putExtra("calcu", ("1 * " + amount))
                                    intent.putExtra("date", dateformat)
                                    intent.putExtra("clientname", track.clientname)
                                    intent.putExtra("propertyid", track.propertyid)
                                    intent.putExtra("clientId", track.clientid)
                                    ctx.startActivity(intent)
                                }
                                return
                            }

                            2 -> {
                                run {
                                    val intent: Intent = Intent(ctx, Add_Estimates::class.java)
                                    intent.putExtra("case", "All")
                                    intent.putExtra("pricing_items", lineItem.toString())
                                    intent.putExtra("name_description", track.description)
                                    intent.putExtra("amount", amount)
                                    intent.putExtra("calcu", ("1 * " + amount))
                                    intent.putExtra("date", dateformat)
                                    intent.putExtra("clientname", track.clientname)
                                    intent.putExtra("propertyid", track.propertyid)
                                    intent.putExtra("clientId", track.clientid)
                                    ctx.startActivity(intent)
                                }
                                return
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: ParseException) {
                    e.printStackTrace()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * One copy is shared by every Time_track instance and is reachable from other classes as
     * Time_track.jsonArray. It is separate from the instance field jsonArrays that the list is
     * built from.
     */
    companion object {
        var jsonArray: JSONArray? = null
        var settings_Data: String = ""
    }
}
