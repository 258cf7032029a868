/*
 * Fetches the user's project list from the server and returns the project the user taps to the
 * activity that started this screen. onCreate collects user details from UserSessionManager on an
 * IO coroutine and copies them into fields. On the main thread it then applies the colour theme
 * and calls doInBackground. doInBackground posts the vendor and staff ids through httpclass,
 * parses the reply into name and id lists, and hands off to onPostExecute, which fills the
 * ListView. str5 and str6 are shared by the fetch and the click handler and must stay
 * index-aligned, because a tap at one position reads both lists at that index.
 */
package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Projectname : FragmentActivity() {
    private val name = "Projectname Screen"
    var client = ""
    var name1: String? = ""
    var URL: String = globalclass.domainURL
    /**
     * Evaluated once, when the activity is constructed, from the value URL holds at that moment;
     * later changes to URL do not reach this address.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/project/getprojectlist"
    private val METHODNAME = "getprojectlistResult"
    var status = ""
    /**
     * Project names shown in the list; the adapter wraps this list itself, so clearing it also
     * empties the rows shown.
     */
    var str5: ArrayList<String> = ArrayList()
    /**
     * Project ids at the same indexes as str5; only the click handler reads them.
     */
    var str6: ArrayList<String> = ArrayList()
    var str9: ArrayList<String> = ArrayList()
    var loading: LoadingDialog = LoadingDialog(this)
    var imageButton: ImageButton? = null
    var titles: TextView? = null
    var add: TextView? = null
    var session: UserSessionManager? = null
    var colorfeatures: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var vendorid: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    var status1: String? = null
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    var listView: ListView? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    var str: JSONObject? = null
    var str7: String? = null
    var stafid: String? = null
    var permission: String? = null
    var nodata: RelativeLayout? = null
    var key: String? = null
    var token: String? = null
    private var userJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.projectname)
        titles = findViewById<View>(R.id.titles) as TextView
        var has: HashMap<String, String>? = null
        session = UserSessionManager(applicationContext) as UserSessionManager
        // Shown before the session flow emits and stopped at the first emission, so the dialog
        // covers the wait for stored user details.
        loading.startLoading()
        // Each emission from getuserDetails starts another fetch.
        userJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { user ->
                    has = user
                    // String.valueOf turns a missing map entry into the text "null", not null, so
                    // absent session values are sent to the server as that text.
                    vendorid = java.lang.String.valueOf(
                        has!![UserSessionManager.KEY_ID.toString()]
                    )
                    key = java.lang.String.valueOf(
                        has!![UserSessionManager.key.toString()]
                    )
                    token = java.lang.String.valueOf(
                        has!![UserSessionManager.Token_ID.toString()]
                    )
                    stafid = java.lang.String.valueOf(
                        has!![UserSessionManager.KEY_sno.toString()]
                    )
                    permission = java.lang.String.valueOf(
                        has!![UserSessionManager.KEY_PER.toString()]
                    )
                    clientid = java.lang.String.valueOf(
                        has!![UserSessionManager.KEY_clientid.toString()]
                    )
                    loginuser = java.lang.String.valueOf(
                        has!![UserSessionManager.KEY_loginuser.toString()]
                    )
                    // JSON text holding the theme settings; only its "Task" entry is read below.
                    val map = java.lang.String.valueOf(
                        has!![UserSessionManager.KEY_colorfeatures.toString()]
                    )
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // If the text is not valid JSON or has no "Task" key, the exception is
                            // caught and colorfeatures keeps its earlier value, which starts as
                            // null, so the default backgrounds stay.
                            val jObject = JSONObject(map)
                            colorfeatures = jObject.getString("Task")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        doInBackground()
                    }
                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        imageButton = findViewById<View>(R.id.imageButton) as ImageButton
        imageButton!!.setOnClickListener(View.OnClickListener {
            finish()
        })
        titles = findViewById<View>(R.id.titles) as TextView
        titles!!.setOnClickListener { finish() }
        add = findViewById<View>(R.id.add) as TextView
        add!!.setOnClickListener {
            // Started with startActivity, not for a result, so nothing comes back to this screen
            // from the add screen.
            val add = Intent(this@Projectname, Addproject::class.java)
            startActivity(add)
        }
        val add = intent
        name1 = add.getStringExtra("Name")
        status1 = add.getStringExtra("status")
        listView = findViewById<View>(R.id.listview) as ListView
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        listView!!.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            val Product = str5[position]
            val productId = str6[position]
            // Return the chosen project to the calling activity
            val intent = Intent()
            intent.putExtra("projectname", Product)
            intent.putExtra("projectID", productId)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Sets the header (rel) and page (backcolor) drawables from colorfeatures. Any value other
     * than the four names, including null, leaves both backgrounds as the layout set them. It
     * needs rel and backcolor, which onCreate assigns; the main-thread block that calls it cannot
     * run until onCreate has returned.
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

    override fun onDestroy() {
        // Stops the session collection so no more emissions start fetches; coroutines already
        // launched by doInBackground are not tracked by this job.
        userJob?.cancel()
        super.onDestroy()
    }

    fun Back(v: View?) {
        finish()
    }

    /**
     * Sends {"venid": vendorid, "staffid": stafid} and reads the reply. A JSON object reply only
     * sets status, for example {"status":"no data"}, and leaves the lists empty. An array reply
     * such as [{"name":"A","projectid":"7"}] gives names ["A"] and ids ["7"].
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        // Switches to the main thread to show the dialog before the blocking
                        // request runs on the IO thread.
                        loading.startLoading()
                    }
                    val user = JSONObject()
                    user.put("venid", vendorid)
                    user.put("staffid", stafid)
                    val request = httpclass().httpclass(this@Projectname, user.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(request)
                    val names = ArrayList<String>()
                    val ids = ArrayList<String>()
                    // Reset on every fetch so an earlier "no data" does not keep the empty view
                    // shown after an array reply.
                    status = ""
                    try {
                        // Only peeks at the reply's first value to choose between the object and
                        // array branches; the reply is then parsed again in full.
                        var json = JSONTokener(request).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(request)
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            json1 = JSONArray(request)
                            Log.w("TAG", "Json value :$json1")
                            val lenth = json1!!.length()
                            // Both getString calls run before either add, so names and ids always
                            // stay the same length and aligned even if one entry throws. Entries
                            // read before a failure stay in the lists.
                            for (i in 0 until lenth) {
                                str = json1!!.getJSONObject(i)
                                val store = str!!.getString("name").toString()
                                val storeid = str!!.getString("projectid").toString()
                                names.add(store)
                                ids.add(storeid)
                            }
                            val ts = "hiii $str9"
                            println(ts)
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (su: Exception) {
                        // After a failure the lists keep whatever entries were read, and
                        // onPostExecute still runs below and shows them.
                        loading.stopLoading()
                        su.printStackTrace()
                    }
                    // The shared lists are replaced only on the main thread, where the click
                    // handler reads them, so a tap never sees one list updated and the other not.
                    withContext(Dispatchers.Main) {
                        str5.clear()
                        str5.addAll(names)
                        str6.clear()
                        str6.addAll(ids)
                        onPostExecute()
                    }
                }
            }
        } catch (su: Exception) {
            loading.stopLoading()
            su.printStackTrace()
        }
    }

    fun onPostExecute() {
        loading.stopLoading()
        // Only the exact text "no data" shows the empty view.
        if (status == "no data") {
            nodata!!.visibility = View.VISIBLE
        } else {
            nodata!!.visibility = View.GONE
        }
        // A new adapter is made on each fetch, over str5 itself, with each name put into the
        // fistname view of the listview row layout.
        myAdapter =
            ArrayAdapter(
                this, R.layout.listview, R.id.fistname, str5
            )
        listView!!.adapter = myAdapter
    }

    protected fun alertbox(title: String?, mymessage: String?) {
        // Shows a cancelable dialog whose OK button has an empty listener, so it only closes the
        // dialog.
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, which -> })
            .show()
    }
    companion object
}
