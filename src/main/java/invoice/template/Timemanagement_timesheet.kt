/*
 * Shows the server's task time entries as a list filtered by billed or unbilled status and,
 * optionally, by member, and lets the user start or stop an entry's timer, open it, mark it billed
 * or unbilled, delete it, or turn it into a priced line on another screen. Loading starts from the
 * session collector launched in onCreate: doInBackground fills jsonArrays, and onPostExecute2
 * hands it to set_tab, which rebuilds list_tracks and the client lists str1/str2 that the filter
 * dialog reads. A handler calls Gettimer every minute, and timeupdate merges the returned timer
 * values into list_tracks by propertyid. Row actions in the inner adapter build a JSON body and
 * call starttimer or updatetrack, and a successful update reloads the whole list. Network work
 * runs on GlobalScope with Dispatchers.IO, and each result is applied on Main by an onPostExecute
 * method; status records the request results and statuss records the list load.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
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
 * Keeps the screen's state in public mutable fields that the coroutines, the session collector and
 * the inner adapter all read and write. Views are looked up once in onCreate and used with !!
 * afterwards, so any method that touches them assumes onCreate has already run.
 */
class Timemanagement_timesheet : FragmentActivity() {

    var nodata: RelativeLayout? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var remileage: RelativeLayout? = null
    var recyclerview: RecyclerView? = null
    var recycleviewAdapter: RecycleviewAdapter? = null
    var time: TextView? = null
    var expenses: TextView? = null
    var mileage: TextView? = null
    var cust: RelativeLayout? = null
    var retime: RelativeLayout? = null
    var reexpenses: RelativeLayout? = null
    var session: UserSessionManager? = null
    private val name = "Timemanagement_timesheet Screen"
    /**
     * Timer snapshot that timeupdate merges into the rows. Each element is read back with
     * getString and parsed again, so an element may be held either as an object or as its JSON
     * text.
     */
    var jsonArray_time: JSONArray? = null
    var active: String? = null
    var key: String? = null
    /**
     * Kept so onDestroy can cancel the session read if the screen closes before the read finishes.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.timemanagement_timesheet)
        session = UserSessionManager(applicationContext)

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        titles = findViewById<View>(R.id.titles) as TextView
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        recyclerview = findViewById<View>(R.id.recyclerview) as RecyclerView
        // The title always shows the current billed filter; choosing a client in the filter dialog
        // leaves it unchanged.
        titles!!.text = billed_type

        // The onPostExecute methods dismiss this once background work has returned to Main.
        loading.startLoading()

        // Reads the session, loads the settings, then the timesheet list
        val has = Ref.ObjectRef<HashMap<String, String>>()
        // The session is read off the main thread. Colors and the list (settings first, then
        // entries) are applied back on Main by the collector.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // collect suspends until the flow completes, so this IO block stays busy for the
                // flow's whole lifetime; cancelling sessionJob ends it.
                session!!.getuserDetails().collect(TimesheetOnCreateCollector(has, this@Timemanagement_timesheet))
            }
        }

        // Refreshes the running timers every minute
        val handler = Handler()
        // Stored so onDestroy can remove the pending runnable. Without that, the loop would keep
        // posting and calling Gettimer after the activity is gone.
        timerHandler = handler
        // The first refresh fires 60,000 ms after onCreate, not at once. Each run posts itself
        // again with the same delay, which gives a fixed one-minute loop on the looper of the
        // thread that created the handler, here the main thread.
        handler.postDelayed(object : Runnable {
            override fun run() {
                Gettimer()
                handler.postDelayed(this, 1000* 60.toLong())
            }
        }, 1000* 60.toLong())

    }

    private var timerHandler: Handler? = null

    override fun onDestroy() {
        // Cancels the session read, then removes every queued callback on the handler (a null
        // token matches all of them) before the activity is torn down.
        sessionJob?.cancel()
        timerHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    /**
     * Theme name that backgroundcolor reads; only "blue", "orange", "green" and "teal" map to
     * drawables.
     */
    var colorfeatures: String? = null
    var token: String? = null
    /**
     * Sent as venid with timer toggles and with deletes.
     */
    var vendorid: String? = null
    /**
     * Result of the list load: "" while loading or after a success, "no data" after a failure.
     * onPostExecute checks it before merging timers.
     */
    var statuss: String = ""
    /**
     * Sets the header (rel) and page (backcolor) drawables from colorfeatures. Any other value,
     * null included, leaves both backgrounds as inflated. It must run on the main thread after
     * onCreate has bound rel and backcolor.
     */
    fun backgroundcolor() {
        if ((colorfeatures) == "blue") {
            rel!!.background =
                ResourcesCompat.getDrawable(this@Timemanagement_timesheet.resources, R.drawable.navigationblue, null)
        } else if ((colorfeatures) == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(this@Timemanagement_timesheet.resources, R.drawable.navigationorange, null)
        } else if ((colorfeatures) == "green") {
            rel!!.background =
                ResourcesCompat.getDrawable(this@Timemanagement_timesheet.resources, R.drawable.navigationgreen, null)
        } else if ((colorfeatures) == "teal") {
            rel!!.background =
                ResourcesCompat.getDrawable(this@Timemanagement_timesheet.resources, R.drawable.navigationteal, null)
        }
        if ((colorfeatures) == "blue") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(this@Timemanagement_timesheet.resources , R.drawable.backgroundblue, null)
        } else if ((colorfeatures) == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(this@Timemanagement_timesheet.resources, R.drawable.backgroundorange, null)
        } else if ((colorfeatures) == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(this@Timemanagement_timesheet.resources, R.drawable.backgroundgreen, null)
        } else if ((colorfeatures) == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(this@Timemanagement_timesheet.resources, R.drawable.backgroundteal, null)
        }
    }

    fun Back(v: View?) {
        // Returns to MainActivity with Goback set to "true". CLEAR_TOP removes any activities
        // above an existing MainActivity in the task, and this screen then finishes.
        val mainIntent = Intent(this@Timemanagement_timesheet, MainActivity::class.java)
        mainIntent.putExtra("Goback", "true")
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(mainIntent)
        finish()
    }

    fun addbutton(view: View?) {
        // Opens Add_Timesheet with an empty data extra, the same key that a row tap fills with the
        // entry's JSON.
        val contextss: Context = this
        val mainIntent = Intent(contextss, Add_Timesheet::class.java)
        mainIntent.putExtra("data", "")
        startActivity(mainIntent)
    }

    override fun onBackPressed() {
        // super finishes the activity first. The intent below still starts MainActivity the same
        // way Back does.
        super.onBackPressed()
        val mainIntent = Intent(this@Timemanagement_timesheet, MainActivity::class.java)
        mainIntent.putExtra("Goback", "true")
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(mainIntent)
        finish()
    }

    fun filter(v: View?) {
        // Builds a single-choice dialog with the two fixed status rows and then one row per client
        // from str1. The tap position maps back into str2, so both lists must have been filled by
        // set_tab in matching order.
        val contextss: Context = this
        val alert = AlertDialog.Builder(contextss)
        val li = layoutInflater
        val view = li.inflate(R.layout.listvi, null)

        val lists: MutableList<String> = ArrayList()

        val lv = view.findViewById<View>(R.id.listview) as ListView

        lists.add("Unbilled")
        lists.add("Billed")
        var i = 0
        // str1!! needs set_tab to have run at least once so that the list exists.
        val size = str1!!.size
        while (i < size) {
            lists.add(str1!![i])
            i++
        }

        val aa = ArrayAdapter(contextss, android.R.layout.simple_list_item_single_choice, lists)
        lv.adapter = aa
        lv.choiceMode = ListView.CHOICE_MODE_SINGLE
        alert.setView(view)
        val alertDialog = alert.show()
         // Worked example: str1 = [A, B] gives the rows Unbilled, Billed, A, B. Tapping position 3
         // selects str2[1], which is B's member id.
         lv.onItemClickListener = OnItemClickListener {parent, item, position, id ->
            when(position){
                0 -> {

                    alertDialog.dismiss()
                    // Picking a status drops any client filter, because set_tab lists every client
                    // for that status.
                    billed_type = "Unbilled"
                    titles!!.text = billed_type
                    set_tab()
                }
                1 -> {

                    alertDialog.dismiss()
                    billed_type = "Billed"
                    titles!!.text = billed_type
                    set_tab()
                }
                else -> {
                    alertDialog.dismiss()
                    // Client filtering keeps the current billed_type and does not rebuild
                    // str1/str2, so the dialog still offers every client of that status.
                    clintid = str2!![position - 2]
                    set_tab_clientId()
                }
            }
        }
    }

    /**
     * Fetches timer values off the main thread and records the outcome in status, then calls
     * onPostExecute on Main. The outer catch only covers launching the coroutine, because
     * exceptions inside it are handled by the inner try.
     */
    fun Gettimer() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        status = ""
                        fetchTimeData()

                        status = "success"
                    }catch(e :Exception) {
                        status = "error"
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) { onPostExecute() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    fun onPostExecute() {
        loading.stopLoading()
        // The check uses statuss from the list load, not status from the timer request. Timer
        // values are merged only when the track list was parsed and timer data has been loaded.
        if (statuss != "no data" && jsonArray_time != null) {
            timeupdate()
        }
    }

    /**
     * Matches each timer entry to rows by propertyid and overwrites timer and timerstatus in
     * place. Rows with no match keep their values, and one entry updates every row that shares its
     * propertyid. The adapter holds the same row objects, so notifyDataSetChanged shows the new
     * values. A missing key throws JSONException, which stops the merge partway and skips the
     * refresh.
     */
    private fun timeupdate() {
        try {

            // Cost grows with entries × rows, because each entry scans the whole list.
            for (i in 0 until jsonArray_time!!.length()) {
                val objectss = JSONObject(jsonArray_time!!.getString(i))
                for (a in list_tracks.indices) {
                    if (list_tracks[a].propertyid == objectss.getString("propertyid")) {
                        list_tracks[a].timer = objectss.getString("timer")
                        list_tracks[a].timerstatus = objectss.getString("timerstatus")
                    }
                }
            }
            recycleviewAdapter!!.notifyDataSetChanged()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }



    /**
     * The endpoint strings are built from globalclass.domainURL once, when the activity object is
     * constructed.
     */
    var URL = globalclass.domainURL
    val EMPLOYEE_SERVICE_URI = "$URL/invoice/gettrack"
    val EMPLOYEE_SERVICE_URI1 = "$URL/invoice/getsetting"
    val EMPLOYEE_SERVICE_URI2 = "$URL/invoice/gettimer"
    val EMPLOYEE_SERVICE_URI3 = "$URL/invoice/savetrack"
    /**
     * Only URI4 is a var: the long-press menu points it at savetrack or deletetrack just before it
     * calls updatetrack.
     */
    var EMPLOYEE_SERVICE_URI4 = "$URL/invoice/savetrack"
    /**
     * Full entry array from the last load. List_Track.possion indexes into it, so the click
     * handlers can reach the raw JSON object behind a filtered row.
     */
    var jsonArrays: JSONArray? = null
    /**
     * Member id picked in the filter dialog, compared with each entry's memberid.
     */
    var clintid = ""
    var titles: TextView? = null

    /**
     * Reloads the entries off the main thread. A thrown exception marks statuss as "no data", and
     * onPostExecute2 runs on Main either way.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        statuss = ""
                        loadTimesheetData()
                    } catch (e: Exception) {
                        statuss = "no data"
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) { onPostExecute2() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

     /**
      * Shows the empty view when no array was loaded, then rebuilds the list through set_tab.
      */
     fun onPostExecute2() {
        loading.stopLoading()
        if (jsonArrays == null) {
            nodata!!.visibility = View.VISIBLE
        }
        set_tab()
    }

    /**
     * Created with the activity as its context when the object is constructed, which is before
     * onCreate.
     */
    var loading: LoadingDialog = LoadingDialog(this@Timemanagement_timesheet)
    /**
     * Rebuilds list_tracks from jsonArrays for the current billed_type. It keeps only entries
     * whose propertytype is "task" and whose status is the lowercase match ("unbilled" or
     * "billed"). It also refills str1 with client names and str2 with member ids for the filter
     * dialog. A missing key throws, and the catch at the end skips the rest, including attaching a
     * new adapter.
     */
    private fun set_tab() {
        try {
            // list_tracks is cleared and refilled, never reassigned, so timeupdate and the
            // adapters all work on one list object.
            list_tracks.clear()
            str1 = ArrayList()
            str2 = ArrayList()
            if (billed_type == "Unbilled") {
                for (i in 0 until jsonArrays!!.length()) {
                    val objectss = JSONObject(jsonArrays!!.getJSONObject(i).toString())

                    if ((objectss.getString("propertytype") == "task")) {
                        if (objectss.getString("status") == "unbilled") {
                            (str1!!).add(objectss.getString("clientname"))
                            (str2!!).add(objectss.getString("memberid"))

                            // i is stored as possion: the entry's index in the unfiltered
                            // jsonArrays, not its row position.
                            val listtracks = List_Track(
                                objectss.getString("propertyid"), objectss.getString("propertytype"),
                                objectss.getString("propertyname"), objectss.getString("amount"), objectss.getString("unit"),
                                objectss.getString("date"), objectss.getString("unitvalue"),
                                objectss.getString("status"), objectss.getString("timer"),
                                objectss.getString("timerstatus"), objectss.getString("clientname"), i,
                                objectss.getString("description"), objectss.getString("clientid"),
                                objectss.getString("defaults")
                            )
                            list_tracks.add(listtracks)
                        }
                    }
                }
            } else {
                for (i in 0 until jsonArrays!!.length()) {
                    val objectss = JSONObject(jsonArrays!!.getJSONObject(i).toString())

                    if ((objectss.getString("propertytype") == "task")) {
                        if (objectss.getString("status") == "billed") {
                            (str1!!).add(objectss.getString("clientname"))
                            (str2!!).add(objectss.getString("memberid"))

                            val listtracks = List_Track(
                                objectss.getString("propertyid"), objectss.getString("propertytype"),
                                objectss.getString("propertyname"), objectss.getString("amount"), objectss.getString("unit"),
                                objectss.getString("date"), objectss.getString("unitvalue"),
                                objectss.getString("status"), objectss.getString("timer"),
                                objectss.getString("timerstatus"), objectss.getString("clientname"), i,
                                objectss.getString("description"), objectss.getString("clientid"),
                                objectss.getString("defaults")
                            )
                            list_tracks.add(listtracks)
                        }
                    }
                }
            }


            // Remove duplicates from the client lists
            val uniqueClients = LinkedHashMap<String, String>()
            // Keeps the first client name seen for each member id, in first-seen order. Example:
            // str2 = [m1, m2, m1] with str1 = [A, B, A] becomes str2 = [m1, m2] and str1 = [A, B],
            // so the two lists stay aligned by index.
            for (k in str2!!.indices) {
                if (!uniqueClients.containsKey(str2!![k])) {
                    uniqueClients[str2!![k]] = str1!![k]
                }
            }
            str1!!.clear()
            (str1!!).addAll(uniqueClients.values)
            str2!!.clear()
            (str2!!).addAll(uniqueClients.keys)
            // A new adapter is attached on every rebuild instead of notifying the old one.
            recycleviewAdapter = RecycleviewAdapter(
                this, list_tracks,
                jsonArrays!!
            )
            recyclerview!!.adapter = recycleviewAdapter
            // The empty view follows the filtered list, so a loaded array with no matching tasks
            // also shows it.
            if (list_tracks.isEmpty()) {
                nodata!!.visibility = View.VISIBLE
            } else {
                nodata!!.visibility = View.GONE
            }
            val mLayoutManager = LinearLayoutManager(this)
            recyclerview!!.layoutManager = mLayoutManager
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the same task and status filter as set_tab, plus memberid == clintid. It leaves
     * str1, str2 and the title untouched.
     */
    private fun set_tab_clientId() {
        try {
            list_tracks.clear()
            if (billed_type == "Unbilled") {
                for (i in 0 until jsonArrays!!.length()) {
                    val objectss = JSONObject(jsonArrays!!.getJSONObject(i).toString())

                    val listtracks: List_Track?
                    if ((objectss.getString("propertytype") == "task")) {
                        if (objectss.getString("status") == "unbilled") {
                            if (objectss.getString("memberid") == clintid) {
                                listtracks = List_Track(
                                    objectss.getString("propertyid"), objectss.getString("propertytype"),
                                    objectss.getString("propertyname"), objectss.getString("amount"), objectss.getString("unit"),
                                    objectss.getString("date"), objectss.getString("unitvalue"),
                                    objectss.getString("status"), objectss.getString("timer"),
                                    objectss.getString("timerstatus"), objectss.getString("clientname"), i,
                                    objectss.getString("description"), objectss.getString("clientid"),
                                    objectss.getString("defaults")
                                )
                                list_tracks.add(listtracks)
                            }
                        }
                    }
                }
            } else {
                for (i in 0 until jsonArrays!!.length()) {
                    val objectss = JSONObject(jsonArrays!!.getJSONObject(i).toString())

                    val listtracks: List_Track?
                    if ((objectss.getString("propertytype") == "task")) {
                        if (objectss.getString("status") == "billed") {
                            if (objectss.getString("memberid") == clintid) {
                                listtracks = List_Track(
                                    objectss.getString("propertyid"), objectss.getString("propertytype"),
                                    objectss.getString("propertyname"), objectss.getString("amount"), objectss.getString("unit"),
                                    objectss.getString("date"), objectss.getString("unitvalue"),
                                    objectss.getString("status"), objectss.getString("timer"),
                                    objectss.getString("timerstatus"), objectss.getString("clientname"), i,
                                    objectss.getString("description"), objectss.getString("clientid"),
                                    objectss.getString("defaults")
                                )
                                list_tracks.add(listtracks)
                            }
                        }
                    }
                }
            }


            recycleviewAdapter = RecycleviewAdapter(
                this, list_tracks,
                jsonArrays!!
            )
            recyclerview!!.adapter = recycleviewAdapter
            if (list_tracks.isEmpty()) {
                nodata!!.visibility = View.VISIBLE
            } else {
                nodata!!.visibility = View.GONE
            }

            val mLayoutManager = LinearLayoutManager(this)
            recyclerview!!.layoutManager = mLayoutManager
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Timer-toggle body, built by the row holder's onClick just before starttimer runs.
     */
    var outputs: JSONObject? = null

    /**
     * Runs the timer-toggle request off the main thread. Only a failure is written to status here;
     * onPostExecute3 then reports on Main.
     */
    fun starttimer() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        starttimerCoroutine()
                    } catch (e: Exception) {
                        status = "error"
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) { onPostExecute3() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

     fun onPostExecute3() {
        loading.stopLoading()
        // The success toast appears only when status reads "success".
        if (status == "success") {
            Toast.makeText(applicationContext, " Timer Update Success", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs updatetrackCoroutine off the main thread for the body in updates. The long-press menu
     * sets that body, together with EMPLOYEE_SERVICE_URI4, just before this call.
     */
    fun updatetrack() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        updatetrackCoroutine()
                    } catch (e: Exception) {
                        status = "error"
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) { onPostExecute4() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

     fun onPostExecute4() {
        loading.stopLoading()
        // On success the whole list reloads through doInBackground, and set_tab reapplies only
        // billed_type, so any client filter is dropped. On failure the screen keeps its current
        // rows.
        if (status == "success") {
            Toast.makeText(applicationContext, " Update Success", Toast.LENGTH_SHORT).show()
            doInBackground()
        }
    }

    /**
     * Body for an update or a delete. For a status change it is the entry object inside jsonArrays
     * itself, so the edits also change the local array.
     */
    var updates: JSONObject? = null
    /**
     * Rows currently on screen; a single list object for the activity's lifetime.
     */
    var list_tracks: MutableList<List_Track> = ArrayList()

     /**
      * Either "Unbilled" or "Billed"; set_tab compares it capitalized and matches it against
      * lowercase status values.
      */
     var billed_type = "Unbilled"

    /**
     * Outcome of the latest timer fetch, toggle or update ("", "success" or "error"); all three
     * paths share it.
     */
    var status = ""
    /**
     * Client names in str1 and member ids in str2, paired by index; set_tab fills and deduplicates
     * both.
     */
    var str1: ArrayList<String>? = null
    var str2: ArrayList<String>? = null

    /**
     * Companion values belong to the class, not to one activity instance, so they persist across
     * screens for the whole process.
     */
    companion object {
        var settings_Data = ""
        var jsonArray: JSONArray? = null
    }

    /**
     * Inner class so that its holders can reach the activity's outputs, updates, URI4 and request
     * methods. It keeps the filtered rows for display and the full jsonArrays for the raw entry
     * behind each row.
     */
    inner class RecycleviewAdapter(
        var context: Context,
        private val list_tracks: List<List_Track>,
        private val jsonArrays: JSONArray
    ) :
        RecyclerView.Adapter<RecycleviewAdapter.ViewHolder>() {
        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.recyclu_adapter, parent, false)

            return ViewHolder(v, context, list_tracks)
        }

        public override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Only task rows get text; set_tab and set_tab_clientId add no other type.
            val listtrack = list_tracks[position]

            if (listtrack.propertytype == "task") {
                holder.tx_task.text = "Project : "
                holder.tx_client.text = "Member : "
                holder.tx_date.text = "Date : "
                holder.tx_hour.text = "Time : "
                // Keeps the part before the first space, so a date that carries a time shows only
                // the date.
                val temp: Array<String?> = listtrack.date!!.split(" ").toTypedArray()
                // The timer needs at least one colon. "01:25:40" is shown as "01:25", with seconds
                // dropped.
                val arrayt = listtrack.timer!!.split(":").toTypedArray()

                with(holder){
                    ed_task.text = listtrack.propertyname
                    ed_client.text = listtrack.clientname
                    ed_date.text = temp[0]
                    ed_hour.text = "${arrayt[0]}:${arrayt[1]}"
                    // Any status other than "stopped", "started" included, shows Stop.
                    if (listtrack.timerstatus == "stopped") {
                        start_btn.text = "Start Timer"
                    } else {
                        start_btn.text = "Stop"
                    }
                }

            }
        }

        override fun getItemCount(): Int {
            return list_tracks.size
        }

        /**
         * Handles taps on the row container (lis) and on the timer button, and long presses on the
         * row.
         */
        inner class ViewHolder(itemView: View, ctx: Context, list_tracks: List<List_Track>) :
            RecyclerView.ViewHolder(itemView),
            View.OnClickListener, View.OnLongClickListener {
            var ctx: Context
             /**
              * Points at the same list the adapter holds, so adapterPosition indexes it directly.
              */
             var list_tracks: List<List_Track> = ArrayList()
            lateinit var tx_task: TextView
            lateinit var ed_task: TextView
            lateinit var tx_client: TextView
            lateinit var ed_client: TextView
            lateinit var tx_date: TextView
            lateinit var ed_date: TextView
            lateinit var tx_hour: TextView
            lateinit var ed_hour: TextView
            lateinit var start_btn: Button
            lateinit var lis: LinearLayout

            override fun onClick(v: View) {
                // adapterPosition finds the row; possion then leads back to the full entry in
                // jsonArrays.
                val pos = adapterPosition
                val listtrack = list_tracks[pos]
                val possion = listtrack.possion
                // 3001 is the id given to start_btn in init, which tells the button apart from a
                // row tap.
                if (v.id == 3001) {
                    outputs = JSONObject()
                    try {
                        outputs!!.put("propertyid", listtrack.propertyid)
                        outputs!!.put("venid", vendorid)
                        outputs!!.put("operation", "")
                        outputs!!.put("propertytype", listtrack.propertytype)
                        // Toggle rule: "started" becomes "stopped", and any other value becomes
                        // "started". The local row is changed and redrawn before starttimer runs,
                        // without waiting for its result.
                        if (listtrack.timerstatus == "started") {
                            outputs!!.put("timerstatus", "stopped")
                            listtrack.timerstatus = "stopped"
                        } else {
                            outputs!!.put("timerstatus", "started")
                            listtrack.timerstatus = "started"
                        }
                        recycleviewAdapter!!.notifyDataSetChanged()
                        starttimer()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val mainIntent = Intent(ctx, Add_Timesheet::class.java)
                        // Passes the unfiltered entry at possion as the data extra.
                        mainIntent.putExtra("data", jsonArrays[possion].toString())
                        (ctx).startActivity(mainIntent)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            /**
             * Offers convert, mark billed, mark unbilled and delete for the pressed row.
             */
            override fun onLongClick(v: View): Boolean {
                val pos = adapterPosition
                val list_track = list_tracks[pos]
                val possion = list_track.possion
                // The entry date is read as MM/dd/yyyy hh:mm:ss a with US AM/PM text and rewritten
                // as yyyy-MM-dd. If parsing fails, the raw date is sent unchanged.
                val formatoftime = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
                val formatofdate = SimpleDateFormat("yyyy-MM-dd")
                val formatoftwo = DecimalFormat("0.00")
                var convertedDate: Date? = null
                try {
                    convertedDate = formatoftime.parse(list_track.date)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                val date = if (convertedDate != null) formatofdate.format(convertedDate) else list_track.date
                val listItems =
                    arrayOf<CharSequence>(
                        "Convert to Invoice ",
                        "Mark as Billed",
                        "Mark as Unbilled",
                        "Delete"
                    )
                val mBuilder = AlertDialog.Builder(ctx)
                mBuilder.setTitle("Invoice Default Tab")
                // The item index i picks the action: 0 converts, 1 and 2 change status, 3 deletes.
                mBuilder.setItems(listItems) { dialogInterface, i ->
                    when(i){
                        0 -> {
                            criteLine_item_type(i)
                        }
                        1 -> {
                            try {
                                // The cast returns the same object held in jsonArrays, so
                                // operation, status and date are also written into the local
                                // array.
                                updates = jsonArrays[possion] as JSONObject
                                updates!!.put("operation", "update")
                                updates!!.put("status", "billed")
                                updates!!.put("date", date)
                                // Status changes go to savetrack; the delete branch below switches
                                // to deletetrack.
                                EMPLOYEE_SERVICE_URI4 = "$URL/invoice/savetrack"
                                updatetrack()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        2 -> {
                            try {
                                updates = jsonArrays[possion] as JSONObject
                                updates!!.put("operation", "update")
                                updates!!.put("status", "unbilled")
                                updates!!.put("date", date)
                                EMPLOYEE_SERVICE_URI4 = "$URL/invoice/savetrack"
                                updatetrack()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        3 -> {
                            try {
                                // A delete sends only venid and propertyid in a new object and
                                // leaves jsonArrays unchanged.
                                updates = JSONObject()
                                updates!!.put("venid", vendorid)
                                updates!!.put("propertyid", list_track.propertyid)
                                EMPLOYEE_SERVICE_URI4 = "$URL/invoice/deletetrack"
                                updatetrack()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }

                }
                mBuilder.show()
                // Returning true consumes the long press, so onClick does not also run on the
                // same row after this dialog is shown.
                return true
            }

            /**
             * Turns the row's timer and rate into one pricing line. It opens a target screen
             * chosen by i (0 invoice, 1 bill, 2 estimate) and passes the line, the total and the
             * client data as extras. The date, rate and timer must all parse; any failure is
             * caught and no screen opens.
             */
            private fun criteLine_item_type(i: Int) {
                try {
                    val position1 = adapterPosition
                    val listtracktab = list_tracks[position1]
                    val pricing_items = JSONObject()
                    val items: JSONArray
                    items = JSONArray()
                    val formatoftime = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
                    val formatofdate = SimpleDateFormat("yyyy-MM-dd")
                    val formatoftwo = DecimalFormat("0.00")
                    // Unlike onLongClick there is no fallback here: an unparsable date throws
                    // ParseException and stops the conversion.
                    val convertedDate = formatoftime.parse(listtracktab.date)
                    val date = formatofdate.format(convertedDate)
                    if (listtracktab.propertytype == "task") {
                        // The amount must be a whole-number string. Anything else throws
                        // NumberFormatException, which is caught below and the row is not
                        // converted.
                        val rate = Integer.parseInt(listtracktab.amount!!)
                        val arrayt = listtracktab.timer!!.split(":").toTypedArray()
                        // The timer fields parse as whole numbers, so "02" reads as 2.
                        val tm = Integer.parseInt(arrayt[0])
                        val tm1 = Integer.parseInt(arrayt[1])
                        val tmreal = "$tm.$tm1"
                        // Hours and minutes are priced separately. For example, timer "2:30" at
                        // rate 40 gives 2 * 40 + 30 / 60.0 * 40 = 100.00, while the quantity
                        // string tmreal becomes "2.30" (hours.minutes, as Add_Invoice_web reads it).
                        val amount = formatoftwo.format(tm * rate + tm1 / 60.0 * rate)
                        // The quantity is stored as a string and the unit price as an integer, and
                        // pricing_items carries an empty nested array.
                        pricing_items.put("line_item_type", listtracktab.propertytype)
                        pricing_items.put("line_item_description", listtracktab.description)
                        pricing_items.put("line_item_quantity", tmreal)
                        pricing_items.put("line_item_unit_price", rate)
                        pricing_items.put("pricing_items", items)
                        when (i) {
                            0 -> {
                                val mainIntent = Intent(ctx, Add_Invoice_web::class.java)
                                mainIntent.putExtra("case", "All")
                                mainIntent.putExtra("pricing_items", pricing_items.toString())
                                mainIntent.putExtra("name_description", listtracktab.description)
                                mainIntent.putExtra("amount", amount)
                                // calcu is a display string such as "2.30 * 40"; it is not
                                // evaluated here.
                                mainIntent.putExtra("calcu", "$tmreal * $rate")
                                mainIntent.putExtra("date", date)
                                mainIntent.putExtra("clientname", listtracktab.clientname)
                                mainIntent.putExtra("propertyid", listtracktab.propertyid)
                                mainIntent.putExtra("clientId", listtracktab.clientid)
                                (ctx).startActivity(mainIntent)
                            }
                            1 -> {
                                val mainIntent = Intent(ctx, Add_Bills::class.java)
                                mainIntent.putExtra("case", "All")
                                mainIntent.putExtra("pricing_items", pricing_items.toString())
                                mainIntent.putExtra("name_description", listtracktab.description)
                                mainIntent.putExtra("amount", amount)
                                mainIntent.putExtra("calcu", "$tmreal * $rate")
                                mainIntent.putExtra("date", date)
                                mainIntent.putExtra("clientname", listtracktab.clientname)
                                mainIntent.putExtra("propertyid", listtracktab.propertyid)
                                mainIntent.putExtra("clientId", listtracktab.clientid)
                                (ctx).startActivity(mainIntent)
                            }
                            2 -> {
                                val mainIntent = Intent(ctx, Add_Estimates::class.java)
                                mainIntent.putExtra("case", "All")
                                mainIntent.putExtra("pricing_items", pricing_items.toString())
                                mainIntent.putExtra("name_description", listtracktab.description)
                                mainIntent.putExtra("amount", amount)
                                mainIntent.putExtra("calcu", "$tmreal * $rate")
                                mainIntent.putExtra("date", date)
                                mainIntent.putExtra("clientname", listtracktab.clientname)
                                mainIntent.putExtra("propertyid", listtracktab.propertyid)
                                mainIntent.putExtra("clientId", listtracktab.clientid)
                                (ctx).startActivity(mainIntent)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }

            /**
             * Copies the constructor arguments into the holder and binds the views. start_btn's id
             * is replaced with 3001 after lookup so onClick can tell the button from the row. The
             * row container takes both taps and long presses, while the button only takes taps.
             */
            init {
                this.ctx = ctx
                this.list_tracks = list_tracks
                tx_task = itemView.findViewById<View>(R.id.tx_task) as TextView
                ed_task = itemView.findViewById<View>(R.id.ed_task) as TextView
                tx_client = itemView.findViewById<View>(R.id.tx_client) as TextView
                ed_client = itemView.findViewById<View>(R.id.ed_client) as TextView
                tx_date = itemView.findViewById<View>(R.id.tx_date) as TextView
                ed_date = itemView.findViewById<View>(R.id.ed_date) as TextView
                tx_hour = itemView.findViewById<View>(R.id.tx_hour) as TextView
                ed_hour = itemView.findViewById<View>(R.id.ed_hour) as TextView
                start_btn = itemView.findViewById<View>(R.id.start_btn) as Button
                start_btn.id = 3001
                lis = itemView.findViewById<View>(R.id.lis) as LinearLayout
                lis.setOnClickListener(this)
                start_btn.setOnClickListener(this)
                lis.setOnLongClickListener(this)
            }
        }

    }
}
