/*
 * Shows the vendor's employees in a scrollable list, themed by a stored color choice, and from
 * there opens an edit screen, returns a picked employee to the caller, or opens a staff-creation
 * screen. onCreate reads the saved user details from UserSessionManager on an IO coroutine, fills
 * the id, credential and color fields, then on the main thread calls backgroundcolor and
 * doInBackground. doInBackground posts the vendor id to the employee service and keeps an array
 * reply in json1, which onPostExecute hands to myAdapters. The add button runs doInBackground1,
 * which posts the saved username and password to a session endpoint and, on a "success" status,
 * starts Add_staff with the returned session id. from_classname, read from the launching intent,
 * decides whether tapping a row edits that employee or returns its name and id as the activity
 * result.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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

class List_employees : FragmentActivity() {
    var session: UserSessionManager? = null; var loginuser: String? = null; var colorfeatures: String? = null
    /**
     * EMPLOYEE_SERVICE_URI is built once, when the activity object is constructed, so later
     * changes to URL do not change the address doInBackground calls.
     */
    var URL: String = globalclass.domainURL; val EMPLOYEE_SERVICE_URI = "$URL/scheduler/getemployee"
    var vendorid: String? = null; var clientid: String? = null; var client = ""; var permission: String? = null
    var stafid: String? = null; var status = ""
    var key: String? = null; var token: String? = null; var sessionID: String? = null
    var adapters: myAdapters? = null; var recyclerView: RecyclerView? = null; var username: String? = null
    /**
     * EMPLOYEE_SERVICE_URI1 is the session endpoint that doInBackground1 posts the stored login
     * to.
     */
    var password: String? = null; val EMPLOYEE_SERVICE_URI1 = globalclass.vendorPortalHost + "/settings/accountdetail.aspx/createsession"
    var backcolor: RelativeLayout? = null
    var rel: RelativeLayout? = null
    var arrayList: ArrayList<*> = ArrayList<Any>()
    /**
     * One dialog serves both requests: each request starts it, and onPostExecute, onPostExecute1
     * or an error path stops it.
     */
    var loading= LoadingDialog(this@List_employees)
    /**
     * Kept so onDestroy can cancel the GlobalScope coroutine, which is otherwise not tied to this
     * activity's lifecycle.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_employees)
        val preference = applicationContext
        session = UserSessionManager(preference)
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The block runs once for each value the source emits, so every emission refreshes
                // the fields, reapplies the colors and starts a new employee fetch.
                session!!.getuserDetails().collect { user ->
                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    loginuser = user[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = user[UserSessionManager.key.toString()].toString()
                    token = user[UserSessionManager.Token_ID.toString()].toString()
                    stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                    permission = user[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = user[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = user[UserSessionManager.KEY_loginuser.toString()].toString()
                    username = user[UserSessionManager.KEY_NAME.toString()].toString()
                    password = user[UserSessionManager.KEY_pass.toString()].toString()
                    val color_fea = user[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    val colors = user[UserSessionManager.KEY_color.toString()].toString()

                    // Stopped here because doInBackground starts the same dialog again for the
                    // network call.
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        val jsonObject: JSONObject
                        try {
                            // color_fea is expected to be a JSON object; for
                            // {"WorkScheduler":"teal"} the theme becomes "teal", and without that
                            // key the general colors value is used. If parsing throws,
                            // colorfeatures keeps its old value, null on first run, and
                            // backgroundcolor then changes nothing.
                            jsonObject = JSONObject(color_fea)
                            colorfeatures = if (jsonObject.has("WorkScheduler")) {
                                jsonObject.getString("WorkScheduler")
                            } else {
                                colors
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        doInBackground()
                    }
                }
            }
        }
        // These lookups run after the launch, yet still before the coroutine's main-thread block,
        // which cannot run until onCreate hands the main thread back; so backgroundcolor and
        // onPostExecute find rel, backcolor and recyclerView set.
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        // Read here and checked by each row's click handler to choose between editing and
        // returning a result.
        from_classname = intent.getStringExtra("fromclassname")
        recyclerView = findViewById(R.id.list)
        recyclerView!!.layoutManager = LinearLayoutManager(this@List_employees)
    }

    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * The first when sets the header drawable and the second sets the page background; any value
     * other than the four names, including null, leaves both as the layout defines them.
     */
    fun backgroundcolor() {
        when (colorfeatures) {
            "blue" -> {
                rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
            }
            "orange" -> {
                rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
            }
            "green" -> {
                rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
            }
            "teal" -> {
                rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
            }
        }
        when (colorfeatures) {
            "blue" -> {
                backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
            }
            "orange" -> {
                backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
            }
            "green" -> {
                backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
            }
            "teal" -> {
                backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
            }
        }
    }

    var json1: JSONArray? = null
    var from_classname: String? = null
    /**
     * Starts workscheduler and finishes this activity instead of returning to whatever screen
     * opened it.
     */
    fun Back(v: View?) {
        startActivity(Intent(this@List_employees, workscheduler::class.java))
        finish()
    }

    fun addbutton(v: View?) {
        doInBackground1()
    }

    /**
     * The reply is parsed on the IO thread; the adapter is set up on the main thread in
     * onPostExecute.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val accountmessage: String
                    val jsonObject = JSONObject()
                    jsonObject.put("venid", vendorid)
                    // The body is the vendor id alone, for example {"venid":"42"}, sent with the
                    // session token and key.
                    accountmessage = httpclass().httpclass(this@List_employees, "" + jsonObject, token, key, EMPLOYEE_SERVICE_URI)
                    println(accountmessage)

                    try {
                        // nextValue reveals the reply's shape: an object reply only sets status
                        // and leaves the list unchanged, an array reply becomes json1. A parse
                        // failure stops the dialog, and onPostExecute still runs.
                        val `object` = JSONTokener(accountmessage).nextValue()
                        if (`object` is JSONObject) {
                            val jsonObject2 = JSONObject(accountmessage)
                            status = jsonObject2.getString("status").toString()
                        }else if(`object` is JSONArray){
                            json1 = JSONArray(accountmessage)
                            Log.w("TAG", "Json value :$json1")
                        }

                    } catch (e: Exception) {
                        loading.stopLoading()
                    }
                    // Switched to the main thread because onPostExecute touches views.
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
        // The list is shown only when json1 holds the array from an array reply.
        val array = json1 ?: return
        // A new adapter is built on each call, so a refetch replaces the whole list rather than
        // merging rows.
        adapters = myAdapters(this@List_employees, array)
        recyclerView!!.adapter = adapters
    }

    /**
     * Shows a cancelable message whose OK button only dismisses the dialog.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this).setMessage(mymessage).setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {}
                        }).show()
    }

    fun doInBackground1() {
        var connection: HttpURLConnection? = null
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    try {
                    val jsonParam = JSONObject()
                    // The stored login name and password are sent as a JSON body, for example
                    // {"emailid":"…","password":"…"}.
                    jsonParam.put("emailid", username)
                    jsonParam.put("password", password)

                    val myUrl = java.net.URL(EMPLOYEE_SERVICE_URI1)
                    connection = myUrl.openConnection() as HttpURLConnection
                    connection!!.requestMethod = "POST"
                    connection!!.doInput = true
                    connection!!.doOutput = true
                    connection!!.setRequestProperty("Accept", "application/x-www-form-urlencoded")
                    connection!!.setRequestProperty("Content-type", "application/json")
                    val dataOutputStream = DataOutputStream(connection!!.outputStream)
                    dataOutputStream.write(jsonParam.toString().toByteArray(Charsets.UTF_8))
                    // Reading responseCode completes the request, so the body written above has
                    // been sent before the reply is read.
                    Log.w("Testing", "responsecode= " + connection!!.responseCode)
                    val sc: Scanner
                    sc = Scanner(connection!!.inputStream)
                    var data = ""
                    // Lines are joined with no separator, which leaves the JSON text valid since
                    // line breaks are only whitespace.
                    while (sc.hasNextLine()) {
                        data += sc.nextLine()
                    }
                    val jsonObject = JSONObject(data)
                    // The reply must be an object whose "d" field is a string holding a JSON
                    // array; its first element carries "sessionid" and "status", as in
                    // {"d":"[{\"sessionid\":\"s1\",\"status\":\"success\"}]"}.
                    val dataObject = JSONArray(jsonObject.getString("d"))
                    val `object` = dataObject.getJSONObject(0)
                    sessionID = `object`.getString("sessionid")
                    status = `object`.getString("status")
                    Log.w("Testing", "Values1 received")
                    withContext(Dispatchers.Main) {
                        onPostExecute1()
                    }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            loading.stopLoading()
                        }
                    }
                }
            }
        } catch (e: UnknownHostException) {
            loading.stopLoading()
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    fun onPostExecute1() {
        loading.stopLoading()
        // Only the exact text "success" opens Add_staff; any other status just closes the dialog.
        if (status == "success") {
            val i = Intent(this@List_employees, Add_staff::class.java)
            i.putExtra("sessionID", sessionID)
            startActivity(i)
            finish()
        }
    }

    public inner class myAdapters(var context: Context, var namearray: JSONArray) : RecyclerView.Adapter<myAdapters.myViewholder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): myViewholder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.employees_design, parent, false)
            return myViewholder(v)
        }

        override fun onBindViewHolder(holder: myViewholder, position: Int) {
            try {
                val `object` = namearray.getJSONObject(position)
                // "color" holds a hex code without the hash, so "FF8800" becomes "#FF8800" before
                // parsing.
                val colorcode = Color.parseColor("#" + `object`.getString("color"))
                // The cast requires the position_color view's background to be a GradientDrawable,
                // whose fill is then recolored per row.
                val background = holder.position_color.background as GradientDrawable
                background.setColor(colorcode)
                holder.employee_name.text = `object`.getString("firstname") + " " + `object`.getString("lastname")
                val data = `object`.getString("position").toString()
                // Each "|" part keeps only its text before the first comma: "Manager,3|Driver,7"
                // gives "Manager,Driver,", and setLength drops the trailing comma to
                // "Manager,Driver". split always yields at least one part, so the builder is never
                // empty when trimmed; an empty position gives "".
                val splitdata = data.split("\\|".toRegex()).toTypedArray()
                val sb = StringBuilder()
                for (j in splitdata.indices) {
                    sb.append(splitdata[j].split(",".toRegex()).toTypedArray()[0])
                    sb.append(",")
                }
                sb.setLength(sb.length - 1)
                holder.position_name.text = sb.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * The row count follows the array length, so an empty reply array shows an empty list.
         */
        override fun getItemCount(): Int {
            return namearray.length()
        }

        inner class myViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var position_color: TextView
            var employee_name: TextView
            var position_name: TextView

            init {
                employee_name = itemView.findViewById(R.id.employee_name)
                position_color = itemView.findViewById(R.id.position_color)
                position_name = itemView.findViewById(R.id.position_name)
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Any from_classname other than "fragment", including null when the extra
                        // is absent, opens the edit screen.
                        if (from_classname != "fragment") {
                            val intent = Intent(this@List_employees, Edit_employees::class.java)
                            // json1 is the same array that onPostExecute passed in as namearray,
                            // so layoutPosition selects the tapped row's employee, sent as JSON
                            // text.
                            intent.putExtra("data", json1!!.optJSONObject(layoutPosition).toString())
                            startActivity(intent)
                        } else {
                            try {
                                val jsonObject = namearray.getJSONObject(layoutPosition)
                                val name = jsonObject.getString("firstname") + " " + jsonObject.getString("lastname")
                                val id = jsonObject.getString("staffid").toString()
                                val returnIntent = Intent()
                                returnIntent.putExtra("name", name)
                                returnIntent.putExtra("id", id)
                                // Hands the tapped employee's full name and staffid back to the
                                // activity that started this one, then closes this screen.
                                setResult(Activity.RESULT_OK, returnIntent)
                                finish()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                })
            }
        }
    }
}
