/*
 * Lists the contracts visible to the signed-in user. onCreate reads the stored session values from
 * a flow and applies the colour theme. It then calls doInBackground, which posts a filter to the
 * contract service and parses the reply into json1 and the parallel lists str5, str6, str8 and
 * str9. onPostExecute binds those lists to the inner Adapter. Tapping a row opens an edit screen
 * with that row's JSON and status. All of this state lives in activity fields, so the session
 * values must be filled in before doInBackground builds its request.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.UnknownHostException
import java.util.Scanner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class contracts : FragmentActivity() {

    /**
     * Job of the session-reading coroutine started in onCreate; onDestroy cancels it.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        // Cancelling before super.onDestroy stops later session emissions from running the theme
        // and load steps on a destroyed activity.
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contracts)
        // The coroutine below dereferences session with !!, so it must be assigned before the
        // launch.
        session = UserSessionManager(applicationContext)
        var user: HashMap<String, String>? = null
        loading.startLoading()
        // Read the stored session values, then apply the theme and load the contracts
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The body runs once for each map the session flow emits, so every emission
                // repeats the field reads, the theme step and the contract load.
                session!!.getuserDetails().collect {
                    user = it
                    // A missing key gives null, and null.toString() yields the text "null", so
                    // these fields are never Kotlin null after this point.
                    vendorid = user!![UserSessionManager.KEY_ID].toString()
                    key = user!![UserSessionManager.key].toString()
                    token = user!![UserSessionManager.Token_ID].toString()
                    stafid = user!![UserSessionManager.KEY_sno].toString()
                    permission = user!![UserSessionManager.KEY_PER].toString()
                    clientid=user!![UserSessionManager.KEY_clientid].toString()
                    loginuser = user!![UserSessionManager.KEY_loginuser].toString()
                    // A customer login sends client "yes" and staff id "00" in the request, and
                    // rows then show businessname instead of firstname.
                    if(loginuser=="Customer")
                    {
                        client="yes"
                        stafid="00"
                    }
                    // This value is expected to be a JSON object string; only its "Contracts"
                    // entry is used on this screen.
                    val colourfeature = user!![UserSessionManager.KEY_colorfeatures].toString()
                    loading.stopLoading()
                    // The Main dispatcher is needed because backgroundcolor changes view
                    // backgrounds; doInBackground starts its own coroutine for the network work.
                    withContext(Dispatchers.Main) {
                        try {
                            val obj = JSONObject(colourfeature)
                            colorfeatures = obj.getString("Contracts")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        doInBackground()
                    }
                }
            }
        }
        rel = findViewById<RelativeLayout>(R.id.rel)
        backcolor=findViewById(R.id.backcolor)
        listView = findViewById<ListView>(R.id.listview)
        nodata = findViewById<RelativeLayout>(R.id.nodata)


        // position indexes json1 and str9 directly; they line up because the same parse loop fills
        // both in server row order.
        listView!!.setOnItemClickListener { av, arg1, position, id->
            if(loginuser=="Customer") {
                val i = Intent(this, Edit_contract_customer::class.java)
                i.putExtra("det", json1!!.optJSONObject(position).toString())
                i.putExtra("status", str9[position])
                startActivity(i)
            }
            else
            {
                val i = Intent(this, Edit_contracts::class.java)
                i.putExtra("det", json1!!.optJSONObject(position).toString())
                i.putExtra("status", str9[position])
                startActivity(i)
            }
        }
    }

    /**
     * The colour name picks a header drawable for rel and a body drawable for backcolor; for
     * example "teal" sets navigationteal and backgroundteal. Any other value, including null,
     * leaves both backgrounds unchanged.
     */
    fun backgroundcolor(){
        if (colorfeatures == "blue") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        }
        else if (colorfeatures == "green") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        }
        else if (colorfeatures == "teal") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }

        if (colorfeatures == "blue") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        }
        else if (colorfeatures == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        }
        else if (colorfeatures == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }


    fun Back(v: View?) {
        finish()
    }

    /**
     * For customers the add action does nothing, so only staff logins can open the add screen.
     */
    fun addbutton(v: View?) {
        if (loginuser != "Customer") {
            val i = Intent(this, Add_contracts::class.java)
            startActivity(i)
        }
    }

    var listView: ListView? = null
    /**
     * Holds the raw server rows so the click handler can forward a whole row object as the "det"
     * extra.
     */
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var adapter: Adapter? = null
    var filterjson: JSONArray? = null
    var titles: TextView? = null
    var search: SearchView? = null
    var youAdapter: ArrayAdapter<String>? = null
    var myAdapter: ArrayAdapter<String>? = null
    var session: UserSessionManager? = null
    var vendorid: String? = null
    var token: String? = null
    var loginuser: String? = null
    var stafid: String? = null
    var key: String? = null
    var permission: String? = null
    var loading: LoadingDialog = LoadingDialog(this)
    var rel: RelativeLayout? = null
    var str: JSONObject? = null
    var str7: String? = null
    var nodata: RelativeLayout? = null
    var colorfeatures: String? = null
    var backcolor:RelativeLayout?=null
    var clientid: String? = null
    /**
     * Stays empty for staff logins and becomes "yes" for customers; it is sent as the "client"
     * filter.
     */
    var client: String = ""
    /**
     * Builds the filter from the session fields, posts it, and fills the list fields from the
     * reply. It then switches to Main and runs onPostExecute, unless the request itself failed.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch()
            {
                withContext(Dispatchers.IO) {
                  try {
                    // The loading dialog is shown from the Main dispatcher before the request
                    // starts.
                    withContext(Dispatchers.Main) { loading.startLoading() }
                    val json = JSONObject()
                    json.put("venid", vendorid)
                    json.put("staffid", stafid)
                    json.put("permission", permission)
                    json.put("client", client)
                    json.put("clientid", clientid)
                    val jsoninput = JSONObject()
                    // The filter is sent as a string nested under JSONdata, so the body is encoded
                    // twice: {"JSONdata":"{\"venid\":...}"}.
                    jsoninput.put("JSONdata", json.toString())
                    val url = java.net.URL(EMPLOYEE_SERVICE_URI)
                    val con = url.openConnection() as HttpURLConnection
                    con.requestMethod = "POST"
                    con.doInput = true
                    con.doOutput = true
                    con.setRequestProperty("Content-type", "application/json")
                    con.setRequestProperty("Authorization", "bearer $token")
                    val wr = DataOutputStream(con.outputStream)
                    wr.write(jsoninput.toString().toByteArray(Charsets.UTF_8))
                    Log.e("TAG", "The Value od Post is=$jsoninput")
                    // Reading responseCode completes the request and waits for the reply before
                    // the input stream is read below.
                    Log.w("Testing", "responsecode= " + con.responseCode)

                    val `in` = Scanner(con.inputStream)
                    // Lines are joined with no separator; this works for JSON because newlines
                    // there are only whitespace.
                    var result = ""
                    while (`in`.hasNextLine()) {
                        result += `in`.nextLine()
                    }

                    try {
                        val jsonres3 = JSONObject(result)
                        Log.w("Testing", "URL Responce1=$jsonres3")
                        // The value under selectcontractResult is itself JSON text, so JSONTokener
                        // peeks at it to tell an object from an array.
                        val jsonChildNode3 = jsonres3.getString(METHODNAME)
                        Log.w("Testing", "Values=$jsonChildNode3")
                        val json2 = JSONTokener(jsonChildNode3).nextValue()
                        // An object reply carries only a status, such as "no data", which
                        // onPostExecute checks to show the nodata panel.
                        if (json2 is JSONObject) {
                            str = JSONObject(jsonChildNode3)
                            status = str!!.getString("status").toString()
                        } else if (json2 is JSONArray) {
                            json1 = JSONArray(jsonChildNode3)
                            Log.w("TAG", "Json value :$json1")
                            // Each row adds one entry to each of four parallel lists: status to
                            // str9, display name to str5, due date to str6 and create date to
                            // str8.
                            for (i in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(i)
                                // Only the exact text "signed" counts as Accepted; any other value
                                // shows as Pending.
                                if (str!!.getString("contractsign") == "signed") {
                                    str9.add("Accepted")
                                } else {
                                    str9.add("Pending")
                                }
                                val name = if (loginuser == "Customer") {
                                    str!!.getString("businessname").toString()
                                } else {
                                    str!!.getString("firstname").toString()
                                }
                                val duedate = str!!.getString("duedate")
                                // Keeps the text before the first space, so "A B" becomes "A"; a
                                // value with no space is kept whole.
                                val split2 = duedate.split(" ".toRegex()).toTypedArray()
                                val cdate = str!!.getString("createdate")
                                val split3 = cdate.split(" ".toRegex()).toTypedArray()
                                str5.add(name)
                                str6.add(split2[0])
                                str8.add(split3[0])
                            }
                            System.out.println("hiii $str9")
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                    }
                    withContext(Dispatchers.Main) { onPostExecute() }
                  } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) { loading.stopLoading() }
                  }
                }
            }
        } catch (e: UnknownHostException) {
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    var status = ""
    /**
     * The backend host is read once when the activity is constructed, and the service URI below is
     * built from it at that time.
     */
    var URL = globalclass.apiBackendHttpHost

    val EMPLOYEE_SERVICE_URI = "$URL/contract.svc/selectcontract"
    val METHODNAME = "selectcontractResult"
    var str5: ArrayList<String> = ArrayList<String>()
    var str6: ArrayList<String> = ArrayList<String>()
    var str8: ArrayList<String> = ArrayList<String>()
    var str9: ArrayList<String> = ArrayList<String>()
    /**
     * Runs on Main after a response has been read; it closes the dialog and binds a fresh Adapter
     * over the shared lists.
     */
    fun onPostExecute() {
        loading.stopLoading()
        // The nodata panel is only ever made visible here, for an object reply whose status is
        // exactly "no data".
        if (status == "no data") {
            nodata!!.visibility = View.VISIBLE
        }
        adapter = Adapter(this, str5, str6, str9, str8)
        listView!!.adapter = adapter
    }

    /**
     * The four lists are read in parallel by position. getCount uses the size of name, so the
     * other lists must be at least as long.
     */
    inner class Adapter(
        var context: Context,
        var name: ArrayList<*>,
        var duedate: ArrayList<*>,
        var status: ArrayList<*>,
        var createddate: ArrayList<*>
    ) : BaseAdapter() {
        override fun getCount(): Int {
            return name.size
        }

        override fun getItem(position: Int): Any {
            return name[position]!!
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            var view = view
            // A recycled row view is reused as is; a new one is inflated only when the list passes
            // none.
            if (view == null) {
                val inflater = layoutInflater
                view = inflater.inflate(R.layout.contractsadapter, parent, false)
            }
            val txtname = view!!.findViewById<View>(R.id.name) as TextView
            val txtduedate = view.findViewById<View>(R.id.duedate) as TextView
            val txtstatus = view.findViewById<View>(R.id.status) as TextView
            val txtcreatedate = view.findViewById<View>(R.id.cdate) as TextView
            txtname.text = name[position].toString()
            txtduedate.text = duedate[position].toString()
            txtstatus.text = status[position].toString()
            txtcreatedate.text = createddate[position].toString()
            return view
        }
    }

    /**
     * Shows a cancellable message with a single OK button that only closes the dialog.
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
     * Screen label written to the log on every resume under the "Inquiry" tag.
     */
    private val name = "All Contracts Screen"
    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        private const val TAG = "Inquiry"
    }
}
