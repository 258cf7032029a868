/*
 * Shows a task-manager dashboard. It reads the signed-in user's session values, themes two layouts
 * from a colour setting, then posts the vendor and staff ids to the dashboard endpoint and shows
 * nine counts from the reply. Control runs from onCreate's session collection, through
 * backgroundcolor and doInBackground, to onPostExecute on the main thread. The session fields, str
 * and status are written in background coroutines and read later on the main thread.
 */
package invoice.template

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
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

class Taskmanager_Dashboard : FragmentActivity() {
    private val name = "TaskManager Screen"



    /**
     * Holds the reply's "status" value. onPostExecute fills the views only when this equals
     * "success".
     */
    var status: String? = null

    /**
     * Holds the parsed dashboard reply. doInBackground has a local of the same name, so it writes
     * this field through this@Taskmanager_Dashboard.
     */
    var str: JSONObject? = null



    var tx_1: TextView? = null

    var tx_2: TextView? = null

    var tx_3: TextView? = null

    var tx_4: TextView? = null

    var tx_5: TextView? = null

    var tx_6: TextView? = null

    var tx_7: TextView? = null

    var tx_8: TextView? = null

    var tx_9: TextView? = null

    var rel: RelativeLayout? = null

    var backcolor: RelativeLayout? = null

    /**
     * Only "blue", "orange", "green" or "teal" change the drawables. Any other value, or null,
     * leaves the layout backgrounds as they are.
     */
    var colorfeatures: String? = null

    var URL = globalclass.domainURL

    var loading = LoadingDialog(this)

    var session: UserSessionManager? = null

    var vendorid: String? = null

    var loginuser: String? = null

    var key: String? = null

    var token: String? = null

    var stafid: String? = null

    var permission: String? = null

    var dashboard: Button? = null

    var projects: Button? = null

    var monthly_view: Button? = null

    var team: Button? = null

    var task: Button? = null

    /**
     * Built once, when the object is constructed, by appending "/task/dashboard" to URL.
     */
    val EMPLOYEE_SERVICE_URI = URL + "/task/dashboard"

    /**
     * Kept so that onDestroy can cancel the session collection.
     */
    private var sessionJob: Job? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.taskmanager__dashboard)

        session = UserSessionManager(applicationContext)
        loading.startLoading()
        sessionJob = GlobalScope.launch {

            withContext(Dispatchers.IO) {
                // The block runs once for each emitted user map. Each emission refreshes the
                // fields, restyles the screen and sends a new dashboard request.
                session!!.getuserDetails().collect { user ->

                    vendorid = user[UserSessionManager.KEY_ID].toString()
                    // A missing key gives null, and toString on null gives the text "null", not a
                    // null reference.
                    loginuser = user[UserSessionManager.KEY_loginuser].toString()
                    key = user[UserSessionManager.key].toString()
                    token = user[UserSessionManager.Token_ID].toString()
                    stafid = user[UserSessionManager.KEY_sno].toString()
                    permission = user[UserSessionManager.KEY_PER].toString()
                    val userColor = user[UserSessionManager.KEY_colorfeatures].toString()

                    // Used as the colour when the colour-features JSON has no "TaskManager" entry.
                    var disable = user[UserSessionManager.KEY_color].toString()
                    loading.stopLoading()
                    // This block is queued to the main looper. It therefore runs after onCreate
                    // returns, once the findViewById lookups below have set rel and backcolor.
                    withContext(Dispatchers.Main) {
                        try {
                            // For example, {"TaskManager":"teal"} gives "teal" and {} gives
                            // disable. If parsing throws, colorfeatures keeps its previous value
                            // (null on the first pass).
                            val obj = JSONObject(userColor)
                            colorfeatures = if (obj.has("TaskManager"))
                                obj.getString("TaskManager")
                            else
                                disable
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

        tx_1 = findViewById<View>(R.id.tx_1) as TextView
        tx_2 = findViewById<View>(R.id.tx_2) as TextView
        tx_3 = findViewById<View>(R.id.tx_3) as TextView
        tx_4 = findViewById<View>(R.id.tx_4) as TextView
        tx_5 = findViewById<View>(R.id.tx_5) as TextView
        tx_6 = findViewById<View>(R.id.tx_6) as TextView
        tx_7 = findViewById<View>(R.id.tx_7) as TextView
        tx_8 = findViewById<View>(R.id.tx_8) as TextView
        tx_9 = findViewById<View>(R.id.tx_9) as TextView

    }

    /**
     * Applies the matching navigation drawable to rel and the matching background drawable to
     * backcolor. Both chains test the same value, so the two layouts always share one colour.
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
     * Takes a View so it fits the click-handler signature. It ignores the view and closes this
     * screen.
     */
    fun Back(v: View) {
        finish()
    }

    override fun onDestroy() {
        // Stops the session collection, so no later emission can restyle views or start requests
        // after the screen is gone.
        sessionJob?.cancel()
        super.onDestroy()
    }

    fun doInBackground() {
        try {
            GlobalScope.launch {

                withContext(Dispatchers.IO) {
                    // The dialog is shown on the main thread, and the network work continues on
                    // IO.
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    // For example, the body {"venid":"12","staffid":"7"}. Unread session values
                    // are sent as the text "null".
                    val obj = JSONObject()
                    obj.put("venid", vendorid)
                    obj.put("staffid", stafid)
                    // Blocks the IO thread until the endpoint replies. The session token and key
                    // are passed with the request.
                    val str = httpclass().httpclass(
                        this@Taskmanager_Dashboard,
                        obj.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(str)
                    try {
                        // nextValue checks the top-level JSON type. Only an object reply sets str
                        // and status; an array reply is just logged and leaves status unchanged.
                        val json = JSONTokener(str).nextValue()
                        if (json is JSONObject) {
                            this@Taskmanager_Dashboard.str = JSONObject(str)
                            status = this@Taskmanager_Dashboard.str!!.getString("status")
                                .toString()
                        } else if (json is JSONArray) {
                            Log.w("TAG", "Json value :" + JSONArray(str))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                        // Hides the spinner when parsing fails. onPostExecute hides it again
                        // afterwards.
                        loading.stopLoading()
                    }
                    // Runs after every request, even when parsing failed, so the spinner is always
                    // stopped there.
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

    /**
     * Each getString throws if its key is missing, and the single catch stops at the first
     * failure. For example, if "hold" is absent, tx_1 to tx_4 are updated and tx_5 to tx_9 keep
     * their old text.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            try {
                tx_1!!.text = str!!.getString("totalmember").toString()
                tx_2!!.text = str!!.getString("totalprojects")
                    .toString()
                tx_3!!.text = str!!.getString("activate")
                    .toString()
                tx_4!!.text = str!!.getString("completed")
                    .toString()
                tx_5!!.text = str!!.getString("hold")
                    .toString()
                tx_6!!.text = str!!.getString("pending")
                    .toString()
                tx_7!!.text = str!!.getString("notassigned")
                    .toString()
                tx_8!!.text = str!!.getString("assignedtome")
                    .toString()
                tx_9!!.text = str!!.getString("taskwithoutproject")
                    .toString()

            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

    }


}
