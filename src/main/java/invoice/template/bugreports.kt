/*
 * Shows a project's bug report summary as four lists of name and count rows: by status, assignee,
 * severity and milestone. onCreate collects the stored user session on a background coroutine, and
 * each emitted session sets the vendor, key and token fields and then calls doInBackground on the
 * main thread. doInBackground posts the vendor and project IDs to the bug report service and
 * splits the first element of an array reply into four arrays. It then hands control to
 * onPostExecute on the main thread. onPostExecute turns each entry into a row through addItems,
 * which picks the target container by a type tag.
 */
package invoice.template

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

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

class bugreports : FragmentActivity() {
    var json1: JSONArray? = null
    var str: JSONObject? = null
    /**
     * Filled only from an array reply: each holds one field of its first element split on '|', so
     * "Open&4|Closed&2" gives ["Open&4", "Closed&2"]. They stay null after an object reply.
     */
    var _severity: Array<String>? = null
    var _status: Array<String>? = null
    var _assigned: Array<String>? = null
    var _milestone: Array<String>? = null

    var listview: ListView? = null
    var projectID: String? = null
    var statussummary: LinearLayout? = null
    var byassignee: LinearLayout? = null
    var byseverity: LinearLayout? = null
    var bymilestone: LinearLayout? = null

    var rel: RelativeLayout? = null
    var reports: RelativeLayout? = null
    var stafid: String? = null

    var vendorid: String? = null
    var permission: String? = null
    var key: String? = null
    var token: String? = null
    var URL = globalclass.domainURL
    @JvmField
    val EMPLOYEE_SERVICE_URI: String = "$URL/project/bugreports"

    var backcolor: RelativeLayout? = null
    /**
     * Stays empty unless the reply is a JSON object; only the exact value "no data" makes
     * onPostExecute show a toast instead of rows.
     */
    var status = ""
    /**
     * Shown in onCreate and doInBackground, and hidden once session details arrive, on a parse
     * failure, and in onPostExecute.
     */
    var loading = LoadingDialog(this@bugreports)

    var session: UserSessionManager? = null

    var colorfeatures: String? = null

    // screen name written to the log on resume
    private val name = "bugreports Screen"

    private var sessionJob: Job? = null
    override fun onDestroy() {
        // Stops collecting session details, so later emissions start no new request.
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bugreports)
        var user: HashMap<String, String>

        session = UserSessionManager(applicationContext)
        loading.startLoading()

        // Each emission of getuserDetails repeats the whole setup and request, and rows are
        // appended to the containers without removing earlier ones.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { details ->
                    user = details

                    // A missing key yields the string "null" rather than null, because toString is
                    // called on the nullable map value; that string is then sent as venid.
                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                    permission = user[UserSessionManager.KEY_PER.toString()].toString()
                    key = user[UserSessionManager.key.toString()].toString()
                    token = user[UserSessionManager.Token_ID.toString()].toString()
                    val colorfeatures = user[UserSessionManager.KEY_colorfeatures.toString()].toString()

                    loading.stopLoading()

                    withContext(Dispatchers.Main) {

                        // If colorfeatures is not valid JSON or lacks "Projects", the field keeps
                        // its previous value and the request still runs.
                        try {

                            val obj = JSONObject(colorfeatures)
                            this@bugreports.colorfeatures = obj.getString("Projects")


                        } catch (e: JSONException) {

                            e.printStackTrace()
                        }
                        doInBackground()
                    }

                }
            }
        }
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        // The request sends this as projectid; when the extra is absent, JSONObject.put with a
        // null value leaves the key out of the body.
        projectID = intent.getStringExtra("projectid")
        statussummary = findViewById<View>(R.id.statussummary) as LinearLayout
        byassignee = findViewById<View>(R.id.byassignee) as LinearLayout
        byseverity = findViewById<View>(R.id.byseverity) as LinearLayout
        bymilestone = findViewById<View>(R.id.bymilestone) as LinearLayout
    }

    fun Back(v: View?) {
        finish()
    }

    fun doInBackground() {
        try {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {


                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }

                    val values1 = JSONObject()
                    values1.put("venid", vendorid)
                    values1.put("projectid", projectID)
                    // The reply is told apart by its first token: an object carries a status,
                    // while an array carries the counts.
                    val strres = httpclass().httpclass(
                        this@bugreports,
                        values1.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(strres)
                    try {
                        val jsonVal = JSONTokener(strres).nextValue()
                        if (jsonVal is JSONObject) {
                            str = JSONObject(strres)
                            status = str!!.getString("status").toString()
                        } else if (jsonVal is JSONArray) {
                            json1 = JSONArray(strres)
                            // Only the first array element is read; any further elements are
                            // ignored.
                            val jsonobject2 = json1!!.getJSONObject(0)
                            _severity =
                                jsonobject2.getString("severity").split(Regex("\\|"),0).toTypedArray()
                            _status = jsonobject2.getString("status").split(Regex("\\|"),0).toTypedArray()
                            _assigned =
                                jsonobject2.getString("assigned").split(Regex("\\|"),0).toTypedArray()
                            _milestone =
                                jsonobject2.getString("milestone").split(Regex("\\|"),0).toTypedArray()
                        }
                    } catch (e: Exception) {
                        // After a parse failure or a missing field, the arrays keep whatever was
                        // already set and onPostExecute still runs below.
                        e.printStackTrace()
                        loading.stopLoading()
                    }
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

        // An array reply leaves status empty, so this branch runs. An object reply other than "no
        // data" also lands here, but its arrays are null and orEmpty turns them into no rows.
        if (status != "no data") {
            for (str in _status.orEmpty()) {
                // Each entry must contain '&'. An entry without it is
                // skipped. Text after a second '&' is dropped.
                val arr1 = str.split(Regex("&"),0).toTypedArray()
                if (arr1.size < 2) continue
                // For "Open&4" this adds a status row named Open with count 4; "Open&" still adds
                // a row, with an empty count, because Kotlin's split keeps the trailing empty
                // part.
                addItems(arr1[0], arr1[1], "_status")
            }
            for (str in _assigned.orEmpty()) {
                val arr1 = str.split(Regex("&"),0).toTypedArray()
                if (arr1.size < 2) continue
                addItems(arr1[0], arr1[1], "_assigned")
            }
            for (str in _severity.orEmpty()) {
                val arr1 = str.split(Regex("&"),0).toTypedArray()
                if (arr1.size < 2) continue
                addItems(arr1[0], arr1[1], "_severity")
            }
            for (str in _milestone.orEmpty()) {
                val arr1 = str.split(Regex("&"),0).toTypedArray()
                if (arr1.size < 2) continue
                addItems(arr1[0], arr1[1], "_milestone")
            }
        } else {
            Toast.makeText(this@bugreports, "no data", Toast.LENGTH_SHORT).show()
        }
    }

    private fun addItems(name: String, count: String, type: String) {
        val systemService =
            getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so the row gets the container's default layout params when
        // addView attaches it.
        val view = systemService.inflate(R.layout.bugreport_layout, null)
        val nameLabel = view.findViewById<View>(R.id.name) as TextView
        val counttv = view.findViewById<View>(R.id.count) as TextView
        nameLabel.text = name
        counttv.text = count
        // A type tag that matches none of the four cases discards the inflated row.
        when (type) {
            "_status" -> statussummary!!.addView(view)
            "_milestone" -> bymilestone!!.addView(view)
            "_severity" -> byseverity!!.addView(view)
            "_assigned" -> byassignee!!.addView(view)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only on the first start.
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        private const val TAG = "Project_Bugs"
    }
}
