/*
 * Shows a project's task report as name/count lists. It reads the stored user session, applies the
 * navigation colour, posts the vendor and project ids to the task report endpoint, and binds the
 * parsed pairs to ListViews. onCreate starts a coroutine that collects the session details. For
 * each emission it switches to the main thread and calls backgroundcolor and then doInBackground.
 * doInBackground makes the HTTP call and parses the reply on the IO dispatcher, filling the shared
 * str/st fields and status, then calls onPostExecute on the main thread, which builds a
 * ListviewAdapter from those fields for each list.
 */
package invoice.template

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Project_Task_Report : FragmentActivity() {

    /**
     * Used only as the screen name written to the log in onResume.
     */
    private val name = "Project Members Screen"
    var session: UserSessionManager? = null
    var stafid: String? = null
    var vendorid: String? = null
    var permission: String? = null
    var key: String? = null
    var token: String? = null
    var lviewadapter: ListviewAdapter? = null
    var myAdapter: ArrayAdapter<String>? = null
    var json1: JSONArray? = null
    var str: JSONObject? = null
    var assignee: ListView? = null
    /**
     * st1 to st8 are array copies of the matching str lists, rebuilt after each parsed row and
     * handed to ListviewAdapter in onPostExecute.
     */
    var st1: Array<String>? = null
    var st2: Array<String>? = null
    var st3: Array<String>? = null
    var st4: Array<String>? = null
    var st5: Array<String>? = null
    var st6: Array<String>? = null
    var listview: ListView? = null
    /**
     * Set only when the reply is a JSON object. onPostExecute skips binding for "no data" and
     * "error". It starts as an empty string.
     */
    var status: String = ""
    var status1: ListView? = null
    var rel: RelativeLayout? = null
    var colorfeatures: String? = null
    /**
     * Read once when the activity is constructed, so the endpoint below is fixed for this
     * instance.
     */
    var URL: String = globalclass.domainURL
    val EMPLOYEE_SERVICE_URI = "$URL/project/taskreports"

    /**
     * Paired lists of first/second halves: str1/str2 come from "assigned", str3/str4 from
     * "tasktype", and str5/str6 and str7/str8 both from "status".
     */
    var str1 = ArrayList<String>()
    var str2 = ArrayList<String>()
    var str3 = ArrayList<String>()
    var str4 = ArrayList<String>()
    var str7 = ArrayList<String>()
    var str8 = ArrayList<String>()
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    var tasktype: ListView? = null
    var milestone: ListView? = null
    var st7: Array<String>? = null
    var st8: Array<String>? = null
    /**
     * Created with the activity as context during construction, before onCreate runs.
     */
    var loading: LoadingDialog = LoadingDialog(this)

    /**
     * Filled from the "projid" extra. doInBackground calls toInt on it, so it must hold a numeric
     * string.
     */
    var projectid: String? = null
    var backcolor: RelativeLayout? = null
    /**
     * Tracks only the session-collecting coroutine, which onDestroy cancels.
     */
    private var userJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.project__task__report)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // Every value emitted by getuserDetails reruns this block, so the colour is reapplied and
        // the report is fetched again on each emission.
        userJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { it ->
                    run {
                        val user: HashMap<*, *>? = it
                        // String.valueOf turns a missing map entry into the text "null" rather
                        // than a Kotlin null.
                        vendorid =
                            java.lang.String.valueOf(user!![UserSessionManager.KEY_ID.toString()])
                        stafid =
                            java.lang.String.valueOf(user[UserSessionManager.KEY_sno.toString()])
                        permission =
                            java.lang.String.valueOf(user[UserSessionManager.KEY_PER.toString()])
                        key = java.lang.String.valueOf(user[UserSessionManager.key.toString()])
                        token =
                            java.lang.String.valueOf(user[UserSessionManager.Token_ID.toString()])
                        // The colour settings are stored as a JSON string; only its "Appointments"
                        // entry is used below.
                        val chk1 =
                            java.lang.String.valueOf(user[UserSessionManager.KEY_colorfeatures.toString()]);

                        loading.stopLoading()
                        // This main-thread block is dispatched after onCreate returns, by which
                        // time rel and the list views below have been looked up.
                        withContext(Dispatchers.Main) {
                            try {
                                // If parsing fails or the key is absent, colorfeatures keeps its
                                // earlier value (null at first), and backgroundcolor leaves the
                                // inflated background alone.
                                val json = JSONObject(chk1)
                                colorfeatures = json.getString("Appointments")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            backgroundcolor()
                            doInBackground()
                        }
                    }
                }
            }


        }



        // backgroundcolor needs rel, and onPostExecute needs the three list views looked up below.
        rel = findViewById(R.id.rel)
        projectid = intent.getStringExtra("projid")
        status1 = findViewById(R.id.status1)
        assignee = findViewById(R.id.assignee)
        tasktype = findViewById(R.id.tasktype)
        milestone = findViewById(R.id.milestone)
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    override fun onDestroy() {
        // Cancelling stops the session collection, so no further colour updates or requests start
        // from it.
        userJob?.cancel()
        super.onDestroy()
    }

    fun backgroundcolor() {
        // Any value other than these four names keeps the layout's own background.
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
    }

    fun Back(v: View?) {
        finish()
    }


    /**
     * Shows the loading dialog on the main thread, posts the request and parses the reply on IO
     * into the shared fields, then hands off to onPostExecute on the main thread.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }

                    // Round-tripping through Int normalises the id, so "007" is sent as "7". A
                    // missing or non-numeric extra throws here.
                    val projectid1 = projectid!!.toInt()
                    val jsonObj = JSONObject()

                    // The request body has the form {"venid": vendorid, "projectid": "7"}, sent
                    // with the session token and key.
                    jsonObj.put("venid", vendorid);
                    jsonObj.put("projectid", "" + projectid1);
                    val obj2 = httpclass()
                    val res = obj2.httpclass(
                        this@Project_Task_Report,
                        jsonObj.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(res)
                    try {
                        // The top-level value chooses the branch. An object carries only a status,
                        // while an array carries the report rows.
                        val json = JSONTokener(res).nextValue()

                        if (json is JSONObject) {
                            str = JSONObject(res)
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            json1 = JSONArray(res)
                            Log.w("TAG", "Json value :$json1")
                            // The lists are reset for each request. Pairs from every object in
                            // the array are appended to them in order.
                            str5.clear()
                            str6.clear()
                            str1.clear()
                            str2.clear()
                            str3.clear()
                            str4.clear()
                            str7.clear()
                            str8.clear()
                            // Each field holds "first&second" pairs separated by '|'
                            for (i in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(i);
                                var project = str!!.getString("status");
                                // Example: "Open&3|Closed&5" splits into ["Open&3","Closed&5"],
                                // giving str5 [Open, Closed] and str6 [3, 5]. A segment without
                                // '&' makes pro[1] throw; the catch below handles it, and
                                // onPostExecute still runs.
                                var ar = project.split("\\|".toRegex()).toTypedArray()
                                for (k in ar.indices) {
                                    val newproject = ar[k]
                                    val pro = newproject.split("&".toRegex()).toTypedArray()
                                    val ite1 = pro[0]
                                    val ite2 = pro[1]
                                    str5.add(ite1)
                                    str6.add(ite2)
                                }
                                println(str5)
                                println(str6)
                                // The "it = k" fill is overwritten: toArray copies into the given
                                // array because its size equals the list size exactly.
                                st5 = Array(str5.size) { "" }
                                for (k in st5!!.indices) st5!![k] = "it = $k"
                                str5.toArray(st5);
                                println(str5)
                                st6 = Array(str6.size) { "" }
                                for (k in st6!!.indices) st6!![k] = "it = $k"
                                str6.toArray(st6);
                                println(str6)
                                // "assigned" uses the same name&value|name&value format and feeds
                                // str1/str2.
                                var asigin = str!!.getString("assigned");
                                var ar22 = asigin.split("\\|".toRegex()).toTypedArray()
                                for (k in ar22.indices) {
                                    val newproject11 = ar22[k]
                                    val pro11 = newproject11.split("&".toRegex()).toTypedArray()
                                    val ite1 = pro11[0]
                                    val ite2 = pro11[1]
                                    str1.add(ite1)
                                    str2.add(ite2)
                                }
                                st1 = Array(str1.size) { "" }
                                for (k in st1!!.indices) st1!![k] = "it = $k"
                                str1.toArray(st1);
                                println(str1)
                                st2 = Array(str2.size) { "" }
                                for (k in st2!!.indices) st2!![k] = "it = $k"
                                str2.toArray(st2);
                                println(str2)

                                // This local String shadows the milestone ListView field for the
                                // rest of the loop body.
                                var milestone = str!!.getString("tasktype");
                                var ar3 = milestone.split("\\|".toRegex()).toTypedArray()
                                for (k in ar3.indices) {
                                    val newproject12 = ar3[k]
                                    val pro12 = newproject12.split("&".toRegex()).toTypedArray()
                                    val ite1 = pro12[0]
                                    val ite2 = pro12[1]
                                    str3.add(ite1)
                                    str4.add(ite2)
                                }
                                println(str3)
                                println(str4)
                                st3 = Array(str3.size) { "" }
                                for (k in st3!!.indices) st3!![k] = "it = $k"
                                str3.toArray(st3);
                                println(str3)
                                st4 = Array(str4.size) { "" }
                                for (k in st4!!.indices) st4!![k] = "it = $k"
                                str4.toArray(st4);
                                println(str4)

                                var mote = str!!.getString("status");
                                var ar7 = mote.split("\\|".toRegex()).toTypedArray()
                                // The bound comes from ar, which was split from the same "status"
                                // string, so the lengths match and str7/str8 repeat the pairs in
                                // str5/str6.
                                for (k in ar.indices) {
                                    val newproject13 = ar7[k]
                                    val pro13 = newproject13.split("&".toRegex()).toTypedArray()
                                    val ite1 = pro13[0]
                                    val ite2 = pro13[1]
                                    str7.add(ite1)
                                    str8.add(ite2)
                                }
                                println(str7)
                                println(str8)
                                st7 = Array(str7.size) { "" }
                                for (k in st7!!.indices) st7!![k] = "it = $k"
                                str7.toArray(st7);
                                println(str7)
                                st8 = Array(str8.size) { "" }
                                for (k in st8!!.indices) st8!![k] = "it = $k"
                                str8.toArray(st8);
                                println(str8)


                            }
                            // The lists are not cleared inside the loop, so by here the arrays
                            // hold the pairs of every row in reply order.
                            Log.w("Testing", "Values1=$str5")


                        }
                    } catch (e: Exception) {
                        loading.stopLoading()
                        e.printStackTrace()
                    }
                    // Runs whether parsing succeeded or not, so the dialog is always stopped from
                    // the main thread.
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }


    }

    /**
     * Runs on the main thread and reads the fields that doInBackground filled.
     */
    fun onPostExecute() {
        loading.stopLoading()


        // Adapters are bound for any status except "no data" and "error", once the arrays are
        // filled (st8 is set last). This includes the initial "" left after an array reply.
        if (status != "no data" && status != "error" && st8 != null) {

            println(st3)
            println(st4)
            // Within each row st8 is assigned after the other seven, so a non-null st8 means st1
            // to st7 are set too.
            lviewadapter = ListviewAdapter(this@Project_Task_Report, st5!!, st6!!)
            status1!!.adapter = lviewadapter

            lviewadapter = ListviewAdapter(this@Project_Task_Report, st1!!, st2!!)
            assignee!!.adapter = lviewadapter

            lviewadapter = ListviewAdapter(this@Project_Task_Report, st3!!, st4!!)
            tasktype!!.adapter = lviewadapter

            lviewadapter = ListviewAdapter(this@Project_Task_Report, st7!!, st8!!)
            // status1 takes a second adapter here. The one that stays is built from st7/st8, which
            // hold the same status pairs as st5/st6.
            status1!!.adapter = lviewadapter


        }


    }

    /**
     * Row i shows title[i] and description[i]. The row count comes from title, so description must
     * be at least as long. The parser keeps the two equal because both halves come from the same
     * segment.
     */
    class ListviewAdapter
        (
        var context: Activity,
        var title: Array<String>,
        description: Array<String>
    ) :
        BaseAdapter() {
        var description: Array<String>

        override fun getCount(): Int {
            return title!!.size
        }

        // Rows carry no item object or id, so these return null and 0 for every position.
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        // A row is inflated (name and count) when the list has none to recycle.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflater = context.layoutInflater
            val row = convertView ?: inflater.inflate(R.layout.bugreport_layout, parent, false).also {
                it.tag = ViewHolder().apply { txtViewTitle = it.findViewById(R.id.name); txtViewDescription = it.findViewById(R.id.count) }
            }
            // A recycled row keeps its holder in tag, so findViewById runs only when a row is
            // first inflated.
            val holder = row.tag as ViewHolder

            holder.txtViewTitle!!.setText(title[position])
            holder.txtViewDescription!!.setText(description[position])
            return row
        }

        private class ViewHolder {
            var txtViewTitle: TextView? = null
            var txtViewDescription: TextView? = null
        }

        init {
            println(description)
            this.description = description
        }
    }

    companion object {
        /**
         * The class's simple name, used as the log tag in onResume.
         */
        private val TAG = Project_Task_Report::class.java.simpleName
    }
}
