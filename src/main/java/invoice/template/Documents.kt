/*
 * Shows the folders of a project as a tappable list, themed from the saved colour setting. On
 * create it collects the user's details from UserSessionManager on an IO thread, then on the main
 * thread applies the theme and calls doInBackground. doInBackground posts the ids to the getfolder
 * endpoint. A JSON object reply only sets status, while a JSON array reply refills the
 * index-aligned lists str5 (folder names) and str6 (project ids); onPostExecute then rebuilds the
 * list adapter. Row taps and filter both start screens through resultLauncher1, whose OK result
 * stores a new projectID and reloads the folders.
 */
package invoice.template

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Documents : FragmentActivity() {

    var myAdapter : ArrayAdapter<String>?=null
    var listview: ListView?=null
    var titles: TextView?=null
    var nodata: RelativeLayout?=null
    var rel:RelativeLayout?=null
    var backcolor:RelativeLayout?=null
    var imageButton : ImageButton?=null
    var projects : TextView?=null
    var imageButtons : ImageButton?=null
    var colorfeatures: String? = null
    var str : JSONObject?=null
    var vendorid: String? =null
    var stafid: String? = null
    var clientid: String? = null
    var permission: String? = null
    var loginuser: String? = null
    var key: String? = null
    var token: String? = null
    private val name1 = "Documents Screen"
    var client: String = ""
    var name: String = ""
    var json1:JSONArray?=null
    var URL: String = globalclass.domainURL
    /**
     * Built once, when the activity is constructed, from the domain held in globalclass.domainURL.
     */
    val EMPLOYEE_SERVICE_URI:String =  "$URL/project/getfolder"
    var type : String?=null
    var session: UserSessionManager?=null
    var status: String = ""
    /**
     * str5 holds folder names and str6 the matching project ids at the same index, so a row
     * position picks one entry from each; both must keep the same length and order.
     */
    var str5 : ArrayList<String> = ArrayList()
    var str6 : ArrayList<String> = ArrayList()
    var projectID : String?= ""
    var loading : LoadingDialog = LoadingDialog(this)
    /**
     * Results other than RESULT_OK are ignored; on OK the returned projectID replaces the current
     * one and the folder request runs again with it.
     */
    var resultLauncher1=registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback { result->
        if (result.resultCode== Activity.RESULT_OK){
            val data:Intent?=result.data
            // The non-null assertion throws if an OK result carries no intent, and projectID
            // becomes null if the extra is absent.
            projectID = data!!.getStringExtra("projectID")
            doInBackground()
        }
    })

    private var sessionJob: Job? = null
    @OptIn(DelicateCoroutinesApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.documents)
        rel = findViewById(R.id.rel)
        nodata = findViewById(R.id.nodata)
        backcolor = findViewById(R.id.backcolor)
        listview = findViewById(R.id.listview)
        titles = findViewById(R.id.titles)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // collect runs its block for every emission of the details flow, so each emission
        // re-applies the theme and re-fetches the folders; the job is kept so onDestroy can cancel
        // it, since GlobalScope is not tied to this activity.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {
                    // toString on a missing key yields the text "null", which is then sent to the
                    // server as is.
                    vendorid = it[UserSessionManager.KEY_ID].toString()
                    stafid = it[UserSessionManager.KEY_sno].toString()
                    permission =
                        it[UserSessionManager.KEY_PER].toString()
                    clientid = it[UserSessionManager.KEY_clientid].toString()
                    loginuser = it[UserSessionManager.KEY_loginuser].toString()
                    token = it[UserSessionManager.Token_ID].toString()
                    key = it[UserSessionManager.key].toString()
                    val colorfea =
                        it[UserSessionManager.KEY_colorfeatures].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // The colour setting is itself a JSON object whose "Projects" entry
                            // names the theme; if parsing fails, colorfeatures keeps its earlier
                            // value and backgroundcolor leaves the backgrounds unchanged.
                            val json = JSONObject(colorfea)
                            colorfeatures = json.getString("Projects")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        doInBackground()
                    }
                }
            }
        }

        // The row position i indexes str6 for the id and str5 for the folder name passed to the
        // next screen.
        listview!!.setOnItemClickListener { adapterView, view, i, l ->
            val intent = Intent(this@Documents, Documents_list::class.java)
            intent.putExtra("projectid", str6[i])
            intent.putExtra("foldername", str5[i])
            resultLauncher1.launch(intent)
        }
    }
    override fun onDestroy() {
        // Cancelling stops the session collection so it does not reach views or start requests
        // after the activity is gone.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * The header (rel) and body (backcolor) are themed by two separate chains on the same value,
     * and a value outside blue, orange, green and teal matches neither.
     */
    fun backgroundcolor() {
        if (colorfeatures=="blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationblue,
                null
            )
        }else if (colorfeatures=="orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationorange,
                null
            )
        }else if (colorfeatures=="green") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen,
                null
            )
        }else if (colorfeatures=="teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationteal,
                null
            )
        }
        if (colorfeatures=="blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundblue,
                null
            )
        }else if (colorfeatures=="orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundorange,
                null
            )
        }else if (colorfeatures=="green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundgreen,
                null
            )
        }else if (colorfeatures=="teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundteal,
                null
            )
        }
    }
    fun Back(v: View) {
        finish()
    }

    /**
     * Opens the project picker with an empty type; its OK result flows through resultLauncher1,
     * which sets projectID and reloads.
     */
    fun filter(v: View){
        val intent = Intent(this@Documents, Projects::class.java)
        intent.putExtra("type", "")
        resultLauncher1.launch(intent)
    }


    @OptIn(DelicateCoroutinesApi::class)
    fun doInBackground() {
        // This try only covers starting the coroutine; failures inside it are caught by the inner
        // handler.
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val requestJson = JSONObject().apply {
                        put("venid", vendorid)
                        put("staffid", stafid)
                        put("projectid", projectID)
                        // The client id is always sent as "00", whatever clientid was read from
                        // the session.
                        put("clientid", "00")
                    }
                    val httpclass = httpclass()
                    val response = httpclass.httpclass(
                        this@Documents,
                        requestJson.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(response)
                    try {
                        // nextValue reveals whether the reply is a JSON object or a JSON array,
                        // which decides between reading a status and reading folders.
                        var o: Any = JSONTokener(response).nextValue()
                        if (o is JSONObject) {
                            str = JSONObject(response)
                            // Only status changes here; str5 and str6 keep the previous folders
                            // unless onPostExecute clears them for "no data".
                            status = str!!.getString("status").toString()
                        } else if (o is JSONArray) {
                            json1 = JSONArray(response)
                            Log.w("TAG", "Json value :$json1")
                            // The lists are filled on the IO thread and only copied into str5 and
                            // str6 on the main thread, so the adapter's backing list is not
                            // changed off the main thread; for example, two objects in the reply
                            // give two names and two ids at positions 0 and 1.
                            val names = ArrayList<String>()
                            val ids = ArrayList<String>()
                            for (i in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(i)
                                var name = str!!.getString("foldername").toString()
                                names.add(name)
                                ids.add(str!!.getString("projectid").toString())
                            }
                            Log.w("Testing", "Values1=$str")
                            withContext(Dispatchers.Main) {
                                status = ""
                                str5.clear()
                                str6.clear()
                                str5.addAll(names)
                                str6.addAll(ids)
                            }
                        }
                    }catch (e: Exception) {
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

    /**
     * The "no data" status empties the names and shows the empty panel; any other status hides it.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status=="no data"){
            str5.clear()
            nodata!!.visibility = View.VISIBLE
        }else{
            nodata!!.visibility = View.GONE
        }
        // The adapter is rebuilt on every load around str5 itself, so the list shows whatever
        // names str5 holds at this point.
        myAdapter  = ArrayAdapter<String>(this, R.layout.listview_img,R.id.fistname, (str5))
        myAdapter!!.notifyDataSetChanged()
        listview!!.adapter = myAdapter
    }
}
