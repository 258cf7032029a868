/*
 * Lists a project's milestones and opens the screen that adds or edits one. On create it collects
 * the stored user details on an IO coroutine, reads the theme colour, applies it on Main and then
 * fetches milestones. The fetch posts the vendor, staff and project ids to the milestone endpoint
 * with the token and key. onPostExecute then shows the milestone names in the list. Picking a
 * project through filter() sets projectID from the returned result and fetches again.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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

class Projects_milestone : FragmentActivity() {
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    /**
     * Theme name taken from the "Projects" field of the stored colour-features JSON;
     * backgroundcolor() only reacts to blue, orange, green or teal.
     */
    var colorfeatures: String? = null
    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null
    var key: String? = null
    var token: String? = null
    var session: UserSessionManager? = null
    var listview: ListView? = null
    /**
     * Last array reply, kept so a tapped row's position can index the matching milestone object.
     */
    var json1: JSONArray? = null
    var str: JSONObject? = null
    var myAdapter: ArrayAdapter<String>? = null
    var nodata: RelativeLayout? = null
    /**
     * Starts empty and is sent as "projectid" until the project picker returns a value.
     */
    var projectID: String? = ""
    var add1: Button? = null
    var filter: TextView? = null

    private val name1 = "Projects_milestone Screen"
    var URL =globalclass.domainURL
    internal val EMPLOYEE_SERVICE_URI = "$URL/project/getmilestonelist"
    /**
     * Holds the "status" of an object reply; onPostExecute shows the no-data view when it equals
     * "no data".
     */
    var status: String = ""

    /**
     * Milestone names in the same order as the objects in json1, which keeps list positions
     * aligned with json1 indexes.
     */
    var str5 = java.util.ArrayList<String>()
    var str6 = java.util.ArrayList<String>()
    /**
     * Created at construction with this activity; every fetch starts it, and onPostExecute or a
     * parse failure stops it.
     */
    var loading=LoadingDialog(this)
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.projects_milestone)
        session = UserSessionManager(applicationContext)

        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The collect block runs once per emission of the user-details flow, so each emission
        // refreshes the ids, reapplies the theme and fetches again.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { user ->
                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                    permission = user[UserSessionManager.KEY_PER.toString()].toString()
                    key = user[UserSessionManager.key.toString()].toString()
                    token = user[UserSessionManager.Token_ID.toString()].toString()
                    val colorfea =user[UserSessionManager.KEY_colorfeatures.toString()].toString()

                    // Stopped here because doInBackground starts its own loading dialog right
                    // after.
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // If the stored value is not valid JSON or lacks "Projects",
                            // colorfeatures keeps its previous value, and backgroundcolor() leaves
                            // the backgrounds unchanged.
                            val `object` = JSONObject(colorfea)
                            colorfeatures = `object`.getString("Projects")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        doInBackground()
                    }
                }
            }
        }

        listview=findViewById(R.id.listview)
        filter=findViewById(R.id.filter)
        nodata=findViewById(R.id.nodata)
        add1=findViewById(R.id.add1)
        rel=findViewById(R.id.rel)
        backcolor=findViewById(R.id.backcolor)
        listview!!.setOnItemClickListener{parent,view,position,id->
            val intent=Intent(this@Projects_milestone, Add_Projects_milestone::class.java)
            intent.putExtra("projectid",projectID)
            // Position indexes json1 directly, since str5 was built from json1 element by element.
            intent.putExtra("data",json1!!.optJSONObject(position).toString())
            intent.putExtra("function","edit")
            startActivity(intent)
        }

        add1!!.setOnClickListener{view->
            val intent=Intent(this@Projects_milestone, Add_Projects_milestone::class.java)
            intent.putExtra("projectid",projectID)
            intent.putExtra("function","add")
            startActivity(intent)
        }

    }

    /**
     * Registered in a property initializer, before the activity reaches its started state as the
     * result API requires.
     */
    var resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                // Once a project is chosen, adding becomes available and the filter entry is
                // hidden.
                add1!!.visibility = View.VISIBLE
                filter!!.visibility = View.GONE
                projectID = data!!.getStringExtra("projectID")
                doInBackground()
            }
        }

    /**
     * The toolbar layout and the page background each get the drawable for the same colour name;
     * any other name, including null, keeps the layout's own backgrounds.
     */
    internal fun backgroundcolor() {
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
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }

    }


    companion object {
        private val TAG = "Project_Bugs"
    }

    override fun onDestroy() {
        // Stops the session collection so its Main-thread work no longer runs against a destroyed
        // activity.
        sessionJob?.cancel()
        super.onDestroy()
    }

    fun Back(v: View) {
        finish()
    }

    fun filter(v: View) {
        // Launched through resultLauncher so the chosen project's "projectID" extra comes back to
        // this screen.
        val intent=Intent(this@Projects_milestone, Projects::class.java)
        intent.putExtra("type","")
        resultLauncher.launch(intent)
    }

    /**
     * Builds the request from the current ids plus a fixed clientid of "00" and posts it off the
     * main thread. The dialog is shown on Main first, and onPostExecute is handed back to Main at
     * the end.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val `object` = JSONObject()
                    `object`.put("venid", vendorid)
                    `object`.put("staffid", stafid)
                    `object`.put("projectid", projectID)
                    `object`.put("clientid", "00")
                    val httpclass = httpclass()
                    var str: String? = null
                    str = httpclass.httpclass(
                        this@Projects_milestone,
                        `object`.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )

                    println(str)
                    try {
                        // nextValue picks the type from the reply's first token. For example,
                        // {"status":"no data"} sets status and leaves str5 empty.
                        // [{"milestone":"M1"},{"milestone":"M2"}] sets json1 and gives str5 = [M1,
                        // M2].
                        val o1 = JSONTokener(str).nextValue()
                        // Replaced first so a refetch replaces the rows instead of appending to
                        // them, leaving the list the current adapter shows untouched.
                        str5 = java.util.ArrayList<String>()
                        status = ""
                        if (o1 is JSONObject) {
                            this@Projects_milestone.str = JSONObject(str)
                            status = this@Projects_milestone.str!!.getString("status").toString()
                        } else if (o1 is JSONArray) {

                            json1 = JSONArray(str)
                            Log.w("TAG", "Json value :$json1")

                            // getString throws when an element has no "milestone" field. The catch
                            // below then leaves str5 holding only the names read before that
                            // element.
                            for (i in 0 until json1!!.length()) {
                                this@Projects_milestone.str = json1!!.getJSONObject(i)
                                val milestone = this@Projects_milestone.str!!.getString("milestone").toString()
                                str5.add(milestone)
                            }
                            Log.w("Testing", "Values1=${this@Projects_milestone.str}")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                    }

                    // Reached after both a successful parse and a caught parse failure, so the
                    // list is always rebuilt from whatever str5 holds.
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()

        }

    }


    fun onPostExecute() {
        loading.stopLoading()
        // status is set only by an object reply and is reset before each parse.
        if (status == "no data")
        {
            nodata!!.visibility=View.VISIBLE
        }
        else
        {
            nodata!!.visibility=View.GONE
        }

        // A new adapter is built on each call over the current str5 list, replacing the rows from
        // the previous fetch.
        myAdapter=ArrayAdapter(this,R.layout.listview,R.id.fistname,str5)
        myAdapter!!.notifyDataSetChanged()
        listview!!.adapter = myAdapter

    }
}
