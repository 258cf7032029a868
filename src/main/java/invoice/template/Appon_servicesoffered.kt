/*
 * Shows a list of services fetched from a server and returns the one the user picks to the calling
 * screen. onCreate collects the stored user details on an IO coroutine and keeps the key, token
 * and vendor id in fields. On the main thread it then reads the theme colour, starts the request
 * in doInBackground and applies the colours. doInBackground fills two parallel lists, names in
 * str5 and ids in str6, and onPostExecute binds the names to the ListView. A tap sends back the
 * name and id at the tapped position and stores that position in the shared companion field.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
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

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Appon_servicesoffered : FragmentActivity() {
    var str7: String? = null
    var session: UserSessionManager? = null
    var listView: ListView? = null
    /**
     * Service names shown in the list; str6 holds the id for each name at the same index, so the
     * two lists must always be appended together.
     */
    var str5 = ArrayList<String>()

    var str6 = ArrayList<String>()
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    private val name = "Appon_servicesoffered screen"
    var vendorid: String? = null
    var archive: TextView? = null
    var active: TextView? = null
    var allinquiry: TextView? = null
    var exporttxt: TextView? = null
    var key: String? = null
    var token: String? = null
    var stafid: String? = null
    var permission: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var colorfeatures: String? = null
    var str: JSONObject? = null
    var status: String = ""

    var URL = globalclass.domainURL
    /**
     * Built once, when the activity is constructed, from globalclass.domainURL.
     */
    val EMPLOYEE_SERVICE_URI = URL + "/staffsandservices/crmservicelist"
    companion object {
        private const val TAG = "Appointments"
        /**
         * Lives in the companion object, so it is shared by every instance and keeps the last
         * tapped position after this screen finishes.
         */
        var selectedPosition = 0
    }
    var loading: LoadingDialog = LoadingDialog(this@Appon_servicesoffered)


    var json1: JSONArray? = null

    /**
     * Kept so onDestroy can cancel the collection of user details.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appon_servicesoffered)
        listView = findViewById<View>(R.id.listview) as ListView
        session = UserSessionManager(applicationContext)
        session = UserSessionManager(applicationContext)
        lateinit var has: HashMap<String, String>
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The collect block runs once for each value the user-details flow emits, and each run
        // calls doInBackground again.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {
                    has = it
                    // If a key is missing, Kotlin turns the null into the text "null", so these
                    // fields are never null once this has run.
                    key = has.get(UserSessionManager.key.toString()).toString()
                    token = has.get(UserSessionManager.Token_ID.toString()).toString()
                    vendorid = has.get(UserSessionManager.KEY_ID.toString()).toString()
                    stafid = has.get(UserSessionManager.KEY_sno.toString()).toString()
                    permission = has.get(UserSessionManager.KEY_PER.toString()).toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        // The stored value is JSON text, and its "Appointments" entry picks the
                        // theme. For example {"Appointments":"teal"} sets colorfeatures to "teal".
                        // If parsing fails, colorfeatures keeps its earlier value and
                        // backgroundcolor changes nothing.
                        var colorfeature = has.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                        try {
                            val jsonObject1 = JSONObject(colorfeature)
                            colorfeatures = jsonObject1.getString("Appointments")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // doInBackground only launches a coroutine and returns at once, so
                        // backgroundcolor runs before the service list arrives.
                        doInBackground()
                        backgroundcolor()
                    }
                }
            }}
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        // The position indexes str6 directly, which relies on the adapter rows and str6 staying in
        // the same order.
        listView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val text = listView!!.getItemAtPosition(position) as String
            val intent = Intent()
            val text1 = str6!![position]
            selectedPosition = position
            intent.putExtra("abc", text)
            intent.putExtra("abc1", text1)
            // The caller gets RESULT_OK with the service name under "abc" and its id under "abc1".
            setResult(RESULT_OK, intent)
            finish()
        }
    }
    override fun onDestroy() {
        // Cancels only the user-details coroutine. Coroutines launched by doInBackground run in a
        // separate GlobalScope job.
        sessionJob?.cancel()
        super.onDestroy()
    }

    fun Back(v: View?) {
        finish()
    }

    /**
     * Two separate checks: rel gets the navigation drawable and backcolor gets the background
     * drawable. Any value other than the four names leaves both views as they are.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null))
        } else if (colorfeatures == "orange") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null))
        } else if (colorfeatures == "green") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null))
        } else if (colorfeatures == "teal") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null))
        }

        if (colorfeatures == "blue") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null))
        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null))
        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null))
        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null))
        }
    }

    fun addbutton(v: View?) {
        val intent = Intent(this@Appon_servicesoffered, Addservices::class.java)
        startActivity(intent)
    }

    fun doInBackground() {
       try{
           GlobalScope.launch {
           withContext(Dispatchers.IO){
            val js = JSONObject()
            js.put("venid", vendorid)
            js.put("id", "0")
            withContext(Dispatchers.Main) {
                loading.startLoading()
            }

            // The response text is parsed below as either a JSON object or a JSON array.
            var obj2 = httpclass().httpclass(

                this@Appon_servicesoffered,
                js.toString(),
                token,
                    key,
                EMPLOYEE_SERVICE_URI
            )
            println(obj2)
            try {
                // nextValue detects the shape of the response. An object only sets status and
                // leaves the lists unchanged. An array adds one row per element.
                val result: Any = JSONTokener(obj2).nextValue()
                if (result is JSONObject) {
                    str = JSONObject(obj2)
                    // getString throws if the key is absent. The catch below handles it, so
                    // onPostExecute still runs.
                    status = str!!.getString("status").toString()
                } else if (result is JSONArray) {
                    json1 = JSONArray(obj2)
                    Log.w("TAG", "Json value :$json1")
                    var jsonvalues = json1!!.length()
                // For example, a two-element array adds two names to str5 and two ids to str6, at
                // indices 0 and 1.
                for (i in 0..<jsonvalues) {
                    str = json1!!.getJSONObject(i)
                    str5.add(str!!.getString("servicesname").toString())
                    str6.add(str!!.getString("serviceid").toString())
                }
                Log.w("Testing", "Values1=$str")
            }
            } catch (e: Exception) {
                e.printStackTrace()
            }
                // Runs after both success and parse failure, so the list always shows whatever
                // str5 holds at that moment.
                withContext(Dispatchers.Main) {
                    onPostExecute()
                }
        }}}
        catch (e:Exception){
            loading.startLoading()
            e.printStackTrace()
        }

    }


    /**
     * Hides the loading dialog and shows each entry of str5 in R.id.fistname inside the
     * R.layout.listview row layout.
     */
    fun onPostExecute() {
        loading.stopLoading()
        myAdapter = ArrayAdapter(
            this@Appon_servicesoffered, R.layout.listview, R.id.fistname, str5
        )
        listView!!.adapter = myAdapter
    }

    override fun onResume() {
        super.onResume()
        // Writes the screen name to the log each time the activity comes to the foreground.
        Log.i(TAG, "Setting screen name: $name")
    }
}
