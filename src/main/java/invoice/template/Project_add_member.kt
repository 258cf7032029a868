/*
 * Shows a project's staff as a multiple-choice list, pre-checks the ones already on the project,
 * and sends the checked staff ids back to the server. onCreate collects the session details on an
 * IO coroutine. Then, on the main thread, it applies the colour theme and calls doInBackground,
 * which loads the member rows; onPostExecute binds them to the list. The Done button joins the
 * checked ids into sel, doInBackground1 posts them, and onPostExecute1 moves on to
 * Projects_Members when the reply status is "success". Both requests write to the shared fields
 * str, json1 and status, and both need projectid and the session values to be set first.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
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

class Project_add_member : FragmentActivity() {
    companion object {
        private const val TAG = "Project_add_member"
    }

    private val name = "Project Members Screen"
    /**
     * Both endpoints are built once, when the activity instance is constructed, from
     * globalclass.domainURL; the first lists the members and the second saves them.
     */
    var URL = globalclass.domainURL
    val EMPLOYEE_SERVICE_URI = "$URL/project/getmemberlist"
    val EMPLOYEE_SERVICE_URI1 = "$URL/project/addmember"
    var listview: ListView? = null
    var listview1: ListView? = null
    var done: Button? = null
    var cancel: Button? = null
    var add: ImageButton? = null
    var clientid: String? = null
    var vendorid: String? = null
    var allstaffid: String? = null
    var permission: String? = null
    var key: String? = null
    var token: String? = null
    var stafid: String? = null
    var session: UserSessionManager? = null
    /**
     * The dialog is created at field initialisation with this activity as its context, and every
     * request shows and hides this one instance.
     */
    var loading=LoadingDialog(this@Project_add_member)
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var nodata: RelativeLayout? = null
    var colorfeatures: String? = null
    /**
     * str5 holds the display names bound to the adapter, and str7 holds each row's staffid in the
     * same order, so list position i maps to str7[i].
     */
    var str5 = ArrayList<String>()
    var str7 = ArrayList<String>()
    /**
     * Staff ids from the member response; these are intersected with str2 to decide which rows
     * start checked.
     */
    var str1 = ArrayList<String>()
    var list: List<String> = ArrayList()
    var selected: StringBuilder? = null
    var status: String = ""
    var projectid: String? = null
    var proname: String? = null
    /**
     * Staff ids passed in through the "staffid" extra; onPostExecute dereferences this with !!, so
     * callers must supply that extra.
     */
    var str2: ArrayList<String>? = ArrayList()
    var str: JSONObject? = null
    var json1: JSONArray? = null
    var myAdapter: ArrayAdapter<String>? = null
    var sel: String? = null
    /**
     * Filled by the second pass in doInBackground with the first director or responsible staffid
     * found; stafid1 and stafid2 hold that row's two candidates.
     */
    var defaultmember: String? = null
    var stafid1: String? = null
    var stafid2: String? = null


    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.project_add_member)
        var has: java.util.HashMap<String, String>? = null
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The lambda runs again for every value the session flow emits. Each emission reloads the
        // credentials, reapplies the colours and starts another member request, until onDestroy
        // cancels sessionJob.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {
                    has = it
                    vendorid = has!![UserSessionManager.KEY_ID.toString()].toString()
                    stafid = has!![UserSessionManager.KEY_sno.toString()].toString()
                    clientid = has!![UserSessionManager.KEY_clientid.toString()].toString()
                    permission = has!![UserSessionManager.KEY_PER.toString()].toString()
                    key = has!![UserSessionManager.key.toString()].toString()
                    token = has!![UserSessionManager.Token_ID.toString()].toString()
                    val colorfea= has!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                    // This closes the spinner started in onCreate before doInBackground opens its
                    // own.
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // The stored colour setting is a JSON object whose "Appointments"
                            // entry names the theme; if parsing fails, colorfeatures stays null
                            // and backgroundcolor leaves the layout's own backgrounds in place.
                            val json = JSONObject(colorfea)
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


        listview = findViewById<View>(R.id.listview) as ListView
        done = findViewById<View>(R.id.done) as Button
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        val intent = intent
        // Read after the coroutine is launched; doInBackground needs projectid, and onPostExecute
        // needs str2.
        str2 = intent.getStringArrayListExtra("staffid")
        proname = intent.getStringExtra("proname")
        projectid = intent.getStringExtra("proid")
        println("output   $str1")
        // checkedItemPositions can keep entries whose value is false for rows that were unchecked,
        // so each position's flag is tested before its id is used. Example: rows 0 and 2 are
        // checked and str7 is ["5","7","9"]; selected becomes "|5|9" and sel becomes "5|9". With
        // nothing checked, sel is "".
        done!!.setOnClickListener {
            selected = StringBuilder()
            val positions = listview!!.checkedItemPositions
            val count = positions.size()
            println(count)
            for (i in 0 until count) {
                val position = positions.keyAt(i)
                if (positions[position]) {
                    val item = str7[position]
                    selected!!.append("|").append(item)
                }
            }
            // drop the leading separator
             sel =
                if (selected!!.isEmpty()) "" else selected!!.substring(1)
            println(sel)
            android.util.Log.w("SEL", sel!!)
            println(selected)
            doInBackground1()
        }
    }

    /**
     * Cancelling stops the session collection; coroutines already started by doInBackground or
     * doInBackground1 are separate GlobalScope jobs and are not cancelled here.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Ends the screen without saving; any checked changes are discarded.
     */
    fun Back(view: View?) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }



    /**
     * Two separate chains set the header (rel) and body (backcolor) drawables for "blue",
     * "orange", "green" or "teal". Any other value, including null, leaves both views unchanged.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationblue, null
            )
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationorange, null
            )
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen, null
            )
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationteal, null
            )
        }

        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundblue, null
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundorange, null
            )
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundgreen, null
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundteal, null
            )
        }


    }
    /**
     * Loads the project's staff rows. The spinner is started on the main thread because the dialog
     * touches views; the request and parsing then run on IO, and onPostExecute is called back on
     * the main thread.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch{
                withContext(Dispatchers.IO){
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }
                // projectid must be a numeric string; it is parsed and sent back as text, so "12"
                // is posted as "12".
                val PID = projectid!!.toInt()
                val jsonObject = JSONObject()
                jsonObject.put("venid", vendorid)
                jsonObject.put("staffid", stafid)
                jsonObject.put("projectid", PID.toString())

                // Posts the JSON body with the session token and key and returns the response
                // text, which is parsed below.
                val responsBodyy = httpclass().httpclass(
                    this@Project_add_member,
                    jsonObject.toString(),
                    token,
                    key,
                    EMPLOYEE_SERVICE_URI
                )
                println(responsBodyy)
                    try {
                        // nextValue reports the top-level shape without building the whole result:
                        // an object carries only a status such as "no data", and an array carries
                        // one object per staff member.
                        val json =
                            JSONTokener(responsBodyy).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(responsBodyy)
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            json1 = JSONArray(responsBodyy)
                            android.util.Log.w("TAG", "Json value :$json1")
                            str1!!.clear()
                            // Each row must have director, response, staffid, firstname and
                            // lastname, or getString throws into the catch below. Example:
                            // {"firstname":"Ann","lastname":"Lee","staffid":"7"} adds "Ann Lee" to
                            // str5 and "7" to str1 and str7.
                            for (i in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(i)
                                val director = str!!.getString("director").toString()
                                val response = str!!.getString("response").toString()
                                val member = str!!.getString("staffid").toString()
                                str1!!.add(member)
                                val fnme = str!!.getString("firstname").toString()
                                val lnme = str!!.getString("lastname").toString()
                                val Member = "$fnme $lnme"
                                str5!!.add(Member)
                                val staffidd = str!!.getString("staffid").toString()
                                str7!!.add(staffidd)
                            }
                            // default member from the director / responsible flags
                            for (i in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(i)
                                val director = str!!.getString("director").toString()
                                val response = str!!.getString("response").toString()
                                if (director == "NO" && response == "NO") {
                                    defaultmember = ""
                                } else {
                                    stafid1 = if (director == "YES") {
                                        str!!.getString("staffid").toString()
                                    } else {
                                        ""
                                    }
                                    stafid2 = if (response == "YES") {
                                        str!!.getString("staffid").toString()
                                    } else {
                                        ""
                                    }

                                    if (stafid1 != "" && stafid2 != "") {
                                        defaultmember = "$stafid1|$stafid2"
                                        break
                                    } else if (stafid1 != "") {
                                        defaultmember = "$stafid1|"
                                        break
                                    } else if (stafid2 != "") {
                                        defaultmember = "$stafid2|"
                                        break
                                    }
                                }
                            }
                            println(defaultmember)
                            println(str1)
                            android.util.Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: Exception) {
                        loading.stopLoading()
                        e.printStackTrace()
                    }
                withContext(Dispatchers.Main){
                    onPostExecute()
                }
            }}
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }
    /**
     * Binds the names and pre-checks the current members. It keeps only the ids of str1 that also
     * appear in str2, then checks the row where each one sits in str7. Example: str7 and str1 are
     * ["3","5","8"] and str2 is ["5","9"]; list becomes ["5"], so row 1 is checked.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "no data") {
        }
        myAdapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, str5!!)
        listview!!.adapter = myAdapter
        val list = ArrayList<String>(str1)
        list.retainAll(str2!!)
        val few = "few" + list
        println(few)
        val few1 = "few1$str7"
        println(few1)
        val size = list.size
        for (i in 0 until size) {
            val index = str7!!.indexOf(list[i])
            println(index)
            listview!!.setItemChecked(index, true)
        }
    }
    /**
     * Saves the selection. Only projectid, member (sel, such as "5|9"), venid, name, clientid and
     * staffid carry values; every other field is posted as an empty string. It has the same thread
     * hand-offs as doInBackground.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO){
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }
                val PID = projectid!!.toInt()
                val jsonObject = JSONObject()
                jsonObject.put("responsible", "")
                jsonObject.put("status", "")
                jsonObject.put("tags", "")
                jsonObject.put("descrip", "")
                jsonObject.put("category", "")
                jsonObject.put("product", "")
                jsonObject.put("location", "")
                jsonObject.put("projectid", PID.toString())
                jsonObject.put("start", "")
                jsonObject.put("director", "")
                jsonObject.put("member", sel)
                jsonObject.put("removemember", "")
                jsonObject.put("liked", "")
                jsonObject.put("venid", vendorid)
                jsonObject.put("name", proname)
                jsonObject.put("projectnumber", "")
                jsonObject.put("clientid", clientid)
                jsonObject.put("staffid", stafid)
                jsonObject.put("completion", "")

                val responsBodyy = httpclass().httpclass(
                    this@Project_add_member,
                    jsonObject.toString(),
                    token,
                    key,
                    EMPLOYEE_SERVICE_URI1
                )
                println(responsBodyy)
                    try {
                        val json =
                            JSONTokener(responsBodyy).nextValue()
                        // An object reply sets status, which onPostExecute1 compares with
                        // "success". An array reply only appends names to str5.
                        if (json is JSONObject) {
                            str = JSONObject(responsBodyy)
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            json1 = JSONArray(responsBodyy)
                            android.util.Log.w("TAG", "Json value :$json1")
                            for (i in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(i)
                                val fnme = str!!.getString("firstname").toString()
                                val lnme = str!!.getString("lastname").toString()
                                val Member = "$fnme $lnme"
                                str5!!.add(Member)
                            }
                            android.util.Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: Exception) {
                        loading.stopLoading()
                        e.printStackTrace()
                    }
                withContext(Dispatchers.Main){
                    onPostExecute1()
                }
            }}
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }
    /**
     * On "success", opens the members screen for the same project, using the extras "projid" and
     * "proname", and finishes this one. Any other status leaves the list on screen as it is.
     */
    fun onPostExecute1() {
        loading.stopLoading()
        if (status == "success") {
            val intent = Intent(this, Projects_Members::class.java)
            intent.putExtra("projid", projectid)
            intent.putExtra("proname", proname)
            startActivity(intent)
            finish()
        }
    }

}
