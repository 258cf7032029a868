/*
 * Shows the tasks of one project, optionally limited to one milestone. From this screen the user
 * can open a task for editing, switch to a list of tasks that have a completion date, add a task
 * or open the task report. onCreate binds the views and reads the project id from the intent,
 * while a coroutine collects the user session; each session value it receives fills the credential
 * fields, applies the theme colours through backgroundcolor and starts doInBackground.
 * doInBackground sends the request and fills the parallel title and detail lists from the
 * response, then hands over to onPostExecute on the main thread, which binds the titles to the
 * task list. The dependency button and Back switch between the two lists, and a row tap looks up
 * the task's JSON by the row's position.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/*
================================================================================================================================================================
                                                                           Project_Task
================================================================================================================================================================

-------------------Project tasks details are shown here-------------------

Process:
       1. OnCreate()
                     - Load a layout(Project_Task) in the activity.
                     - Assign session value to the variables(vendorid, staffid, colorfeatures,permission, key, token, ...).
                     - Check the main color theme and set the same in the UI(Drawable - navigationblue, navigationorange, ...).
       2. DoInBackground()
                     - Generate the JSON using vendor id, staff id, project id and milestone id.
                     - Call the web service "project/gettask", parse the response and assign it to the lists.
       3. onPostExecute()
                     - If there is no data, the no-data view is shown.
                     - Finally assign the project task titles to the list.
       4. Back()
                      - Hides the dependency list and shows the task list again.
------------------------------------------------------------------------------------------------------------
                                  Web service details.
------------------------------------------------------------------------------------------------------------
Webservice        :   project/gettask.
Parameters        :   venid, staffid, projectid, clientid, milestoneid.
Response          :   A JSON array of the project's tasks, or a JSON object with a status.

Navigation
------------------------------------------------------------------------------------------------------------
To                :   EditTask, Addtask, Project_Task_Report.
================================================================================================================================================================
*/


class Project_Task : FragmentActivity() {
    /**
     * Only used in the log message written by onResume.
     */
    private val name1 ="Project Tasks Screen"
    var listview: ListView? = null
    var listviewdep: ListView? = null
    var title: TextView? = null
    var nodata: RelativeLayout? = null
    var more: Button? = null
    var dependency: Button? = null

    var permission: String? = null
    /**
     * Last task array received; a row position in the main list indexes straight into it, because
     * str5 is built in the same order.
     */
    var json1: JSONArray? = null
    /**
     * Holds the status object when the response is an object, or the task currently being read in
     * the parse loop.
     */
    var str: JSONObject? = null
    /**
     * Last task that had a completion date; after the loop it holds the final such task, or keeps
     * its earlier value if none matched.
     */
    var str1: JSONObject? = null
    var myAdapter: ArrayAdapter<String>? = null
    var session: UserSessionManager? = null

    var proname: String? = null
    var projectid: String? = null
    /**
     * Reset to empty before each parse, so it only carries a server status such as "no data" when
     * the response was a JSON object.
     */
    var status = ""
    var vendorid: String? = null
    var stafid: String? = null
    var colorfeatures: String? = null
    var key: String? = null
    var token: String? = null

    var URL = globalclass.domainURL
    /**
     * Built once at construction from globalclass.domainURL, so a later change to URL does not
     * alter it.
     */
    internal val EMPLOYEE_SERVICE_URI = "$URL/project/gettask"

    /**
     * str5 holds every task title and str6 every task staffid, both in json1 order; str7 holds the
     * full JSON text of tasks with a nonempty completiondate, and dep holds the titles of those
     * same tasks, so dep and str7 share positions.
     */
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    var str7 = ArrayList<String>()
    var dep = ArrayList<String>()

    var backcolor: RelativeLayout? = null
    var rel: RelativeLayout? = null

    /**
     * Stays empty unless the intent type is "milestone", in which case the extra is sent as the
     * milestone filter.
     */
    var milestoneid: String? = ""

    private var sessionJob: Job? = null

    /**
     * Created during construction and bound to this activity.
     */
    var loading = LoadingDialog(this@Project_Task)


    companion object {
        private val TAG = "Project_Task"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.project__task)

        var user: HashMap<String, String>? = null
        session = UserSessionManager(applicationContext)
        loading.startLoading()

        // collect runs for every value the session flow emits, so each emission reapplies the
        // colours and repeats the task fetch; the job is kept so onDestroy can cancel it.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { value ->
                    user = value
                    vendorid = user!![UserSessionManager.KEY_ID.toString()].toString()
                    stafid = user!![UserSessionManager.KEY_sno.toString()].toString()
                    permission = user!![UserSessionManager.KEY_PER.toString()].toString()
                    key = user!![UserSessionManager.key.toString()].toString()
                    token = user!![UserSessionManager.Token_ID.toString()].toString()
                    val Colorfeatures = user!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()

                    withContext(Dispatchers.Main) {
                        try {
                            // Colorfeatures is itself JSON text, and only its "Projects" entry is
                            // used; if it does not parse, colorfeatures keeps its previous value
                            // and backgroundcolor leaves the default backgrounds.
                            val jsonObj = JSONObject(Colorfeatures)
                            colorfeatures = jsonObj.getString("Projects")
                        } catch (ex: JSONException) {
                            ex.printStackTrace()
                        }

                        backgroundcolor()
                        doInBackground()
                    }
                }
            }
        }

        listview = findViewById<View>(R.id.listview) as ListView
        listviewdep = findViewById<View>(R.id.listviewdep) as ListView
        title = findViewById<View>(R.id.title123) as TextView
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        more = findViewById<View>(R.id.more) as Button
        dependency = findViewById<View>(R.id.dependency) as Button
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout

        val bn = intent
        // doInBackground needs projid to be present and numeric; types decides whether milestoneid
        // is read.
        projectid = bn.getStringExtra("projid")
        val type = bn.getStringExtra("types")

        if (type == "milestone")
            milestoneid = bn.getStringExtra("milestoneid")

        // Switches to the second list, which shows the dep titles; str7 supplies the detail for
        // each row when it is tapped.
        dependency!!.setOnClickListener {
            title!!.text = "Dependency"
            dependency!!.visibility = View.INVISIBLE
            listview!!.visibility = View.INVISIBLE
            listviewdep!!.visibility = View.VISIBLE
            System.out.println(str7)
            for (i in str7.indices) {
            }
            val adapter = ArrayAdapter(this@Project_Task, R.layout.listview, R.id.fistname, dep)
            listviewdep!!.adapter = adapter
        }

        // The task list and json1 share order, so the tapped position selects the matching task
        // object, which is passed to EditTask as JSON text.
        listview!!.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            val intent1 = Intent(this@Project_Task, EditTask::class.java)

            intent1.putExtra("whichclas", "fromproject")
            intent1.putExtra("det", json1!!.optJSONObject(position).toString())

            startActivity(intent1)
        }

        // Example: tasks A, B and C where only B has a completiondate give dep = [B] and str7 =
        // [B's JSON], so row 0 here opens B.
        listviewdep!!.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            val intent1 = Intent(this@Project_Task, EditTask::class.java)

            intent1.putExtra("whichclas", "fromproject")
            intent1.putExtra("det", str7[position])

            startActivity(intent1)
        }

        more!!.setOnClickListener {
            val popup = PopupMenu(this@Project_Task, more)
            popup.menuInflater.inflate(R.menu.task_moremenu, popup.menu)
            // Items are matched by their displayed title, so renaming an item in the menu resource
            // stops it from launching anything; every click returns true.
            popup.setOnMenuItemClickListener { item ->
                if (item.title == "Add") {
                    val bgnt = Intent(this@Project_Task, Addtask::class.java)
                    bgnt.putExtra("fromclas", "project")
                    startActivity(bgnt)
                } else if (item.title == "Task Report") {
                    val bgnt = Intent(this@Project_Task, Project_Task_Report::class.java)
                    bgnt.putExtra("projid", projectid)
                    startActivity(bgnt)
                }
                true
            }

            popup.show()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name1")
    }

    override fun onDestroy() {
        // Cancels the session collection started in onCreate.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * One colour key picks drawables for three views: the navigation drawable for rel and for the
     * dependency button, and the background drawable for backcolor. Any value other than the four
     * names leaves all three unchanged.
     */
    fun backgroundcolor(){
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(this@Project_Task.resources,
                    R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(this@Project_Task.resources,
                    R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(this@Project_Task.resources,
                    R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(this@Project_Task.resources,
                    R.drawable.navigationteal, null)
        }

        if (colorfeatures == "blue") {
            dependency!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            dependency!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            dependency!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            dependency!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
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
     * Acts only while the dependency list is showing, which it detects by the main list being
     * invisible; otherwise it does nothing.
     */
    fun Back(v: View) {
        if (listview!!.visibility == View.INVISIBLE) {
            listviewdep!!.visibility = View.INVISIBLE
            listview!!.visibility = View.VISIBLE
            dependency!!.visibility = View.VISIBLE
            title!!.text = "Tasks"
        }
    }

   /**
    * Runs the fetch on the IO dispatcher, switching to Main to show the loader and again to call
    * onPostExecute, which runs even when parsing failed.
    */
   fun doInBackground() {
        try {

            GlobalScope.launch {
                // doInBackground
                withContext(Dispatchers.IO) {
                    // onPreExecute
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }

                    // projectid must hold an integer string; the parsed value is turned back into
                    // a string for the request.
                    val projid = Integer.parseInt(projectid!!)

                    val detailsObject : JSONObject = JSONObject()
                    detailsObject.put("venid", vendorid)
                    detailsObject.put("staffid", stafid)
                    detailsObject.put("projectid",projid.toString())
                    // The client id is always sent as the fixed text "00".
                    detailsObject.put("clientid", "00")
                    detailsObject.put("milestoneid",milestoneid)

                    var server = httpclass()
                    // The request body goes to httpclass together with the session token, the key
                    // and the gettask address, and the returned text is parsed below.
                    var v:String =server.httpclass(this@Project_Task,detailsObject.toString(),token,key,EMPLOYEE_SERVICE_URI)

                    System.out.println(v)


                    status = ""
                    try {
                        // nextValue reveals whether the text is an object or an array: an object
                        // carries only a status, an array carries the tasks, and any other value
                        // leaves every list as it was.
                        var json = JSONTokener(v).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(v)
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            json1 = JSONArray(v)
                            Log.w("TAG", "Json value :${json1.toString()}")

                            // These lists are reset so that a repeated fetch replaces the
                            // previous rows instead of appending to them.
                            str5 = ArrayList<String>()
                            // str6 and str7 are cleared in place, while str5 and dep are replaced
                            // with new lists.
                            str6.clear()
                            str7.clear()
                            dep = ArrayList<String>()


                            var q =0
                            // getString throws on a missing title, staffid or completiondate,
                            // which ends the loop with partly filled lists; the catch below stops
                            // the loader and onPostExecute still runs.
                            while (q < json1!!.length()) {
                                str = json1!!.getJSONObject(q)
                                str5.add(str!!.getString("title"))
                                str6.add(str!!.getString("staffid"))

                                System.out.println(str5)

                                // Only tasks with a nonempty completiondate go into both
                                // dependency lists together, which keeps dep and str7 aligned.
                                if (str!!.getString("completiondate") != "") {
                                    dep.add(str!!.getString("title"))
                                    str1 = json1!!.getJSONObject(q)

                                    str7.add(str1.toString())
                                }
                                q++
                            }
                            Log.w("Testing", "Values1=$str1")
                            System.out.println(str1)
                        }
                    }catch (e: Exception) {
                        loading.stopLoading()
                        e.printStackTrace()
                    }

                    // onPostExecute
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
    * Runs on the main thread after every fetch.
    */
   fun onPostExecute() {
        loading.stopLoading()

        // The adapter below is still set, over an empty or earlier str5.
        if (status == "no data") {
            // A "no data" status shows the empty-state panel; any other case, including a task
            // array, hides it.
            nodata!!.visibility = View.VISIBLE
        } else {
            nodata!!.visibility = View.GONE
        }
        // A fresh adapter wraps the current str5 on each call, so the list reflects the latest
        // parse.
        val adapter = ArrayAdapter(this@Project_Task, R.layout.listview, R.id.fistname, str5)
        myAdapter = adapter
        myAdapter!!.notifyDataSetChanged()
        listview!!.adapter = myAdapter
    }

}
