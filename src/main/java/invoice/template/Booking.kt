package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView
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

/**
 * Lists bookings for the signed-in user. Session details arrive from a flow on a background
 * thread, and each emission themes the screen, hides customer-only controls and fetches the list
 * again. Rows show businessName for customers and firstname for everyone else, and a tap opens the
 * matching booking in EditBooking.
 */
class Booking : FragmentActivity() {
    private val name = "Booking Screen"
    var status = ""
    var client: String = ""
    var URL: String = globalclass.domainURL
    @JvmField
    val EMPLOYEE_SERVICE_URI =
        "$URL/bookings/selectbooking"
    /**
     * str5 holds businessName and str6 holds firstname, filled in parallel with json1 so that
     * index i in either list is booking i.
     */
    var str5  = ArrayList<String>()
    var str6 = ArrayList<String>()
    var str9 = ArrayList<String>()
    /**
     * The dialog is shown again before every fetch and closed in onPostExecute or when parsing the
     * response fails.
     */
    var loading: LoadingDialog = LoadingDialog(this)
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var expo: RelativeLayout? = null
    var search: SearchView? = null
    var vendorid: String? = null
    var stafid: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    var permission: String? = null
    var colorfeatures: String? = null
    var nodata: RelativeLayout? = null
    var session: UserSessionManager? = null
    var imageButtons: ImageButton? = null
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    var listView: ListView? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    var str: JSONObject? = null
    var exporttxt: TextView? = null
    var str7: String? = null
    var key:String?=null
    var token:String?=null

    /**
     * Kept so onDestroy can cancel the session collection and stop it from touching the views
     * after the activity is gone.
     */
    private var sessionJob: Job? = null
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.booking)
        session = UserSessionManager(applicationContext)
        var has: HashMap<String, String>? = null
        // The dialog stays up until the first session emission is read.
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Store user information and update UI on the main thread
                session!!.getuserDetails().collect { userDetails: HashMap<String, String> ->
                    has=userDetails
                    // String.valueOf turns a missing map entry into the text "null", so these
                    // fields are never Kotlin null, though they may hold that text.
                    vendorid = java.lang.String.valueOf(has!![UserSessionManager.KEY_ID.toString()])
                    stafid = java.lang.String.valueOf(has!![UserSessionManager.KEY_sno.toString()])
                    permission = java.lang.String.valueOf(has!![UserSessionManager.KEY_PER.toString()])
                    key = java.lang.String.valueOf(has!![UserSessionManager.key.toString()])
                    token = java.lang.String.valueOf(has!![UserSessionManager.Token_ID.toString()])
                    clientid = java.lang.String.valueOf(has!![UserSessionManager.KEY_clientid.toString()])
                    loginuser = java.lang.String.valueOf(has!![UserSessionManager.KEY_loginuser.toString()])
                    // Customers get fixed staff, client and permission values in the request,
                    // whatever the session stored for them.
                    if (loginuser == "Customer") {
                        stafid = "00"
                        client = "yes"
                        permission = "Full Access"
                    }
                    val colorfea = java.lang.String.valueOf(has!![UserSessionManager.KEY_colorfeatures.toString()])
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // colorfea must be a JSON object with a "Bookings" key. If parsing
                            // fails, colorfeatures keeps its previous value and backgroundcolor
                            // changes nothing on the first pass.
                            val obj = JSONObject(colorfea)
                            colorfeatures = obj.getString("Bookings")

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // This runs on the main thread, which is still busy in onCreate until the
                        // findViewById calls below have finished, so rel, expo, backcolor and
                        // imageButtons are already set when these run.
                        backgroundcolor()
                        menuoptions()
                        doInBackground()
                    }
                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        expo = findViewById<View>(R.id.expo) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        imageButtons = findViewById<View>(R.id.imageButtons) as ImageButton
        listView = findViewById<View>(R.id.listview) as ListView
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        listView!!.setOnItemClickListener { parent, view, position, id ->
            val inte = Intent(this@Booking, EditBooking::class.java)
            // Rows are built in the same order as json1; the tapped row is matched back to its
            // unfiltered index, and the booking there is passed to EditBooking as JSON text under "det".
            val item = parent.getItemAtPosition(position)
            // Customers see business names and others see first names, matching the adapter chosen
            // in onPostExecute.
            val names = if (loginuser == "Customer") str5 else str6
            // An identity match is used because the adapter filter keeps the same String objects.
            // If a search leaves one row that sat at index 3 of str6, position is 0 but index is
            // 3, so booking 3 of json1 is opened. A row not found falls back to its position.
            val index = names.indexOfFirst { it === item }
            inte.putExtra("det", json1!!.optJSONObject(if (index >= 0) index else position).toString())
            startActivity(inte)
        }
        exporttxt = findViewById<View>(R.id.exporttxt) as TextView
        // Opens the report screen with its title, service path and result field name passed as
        // extras.
        exporttxt!!.setOnClickListener(View.OnClickListener {
            val inl = Intent(this@Booking, Inquiry_report::class.java)
            inl.putExtra("Title", "Booking Report")
            inl.putExtra("URLname", "/inquiriesreport.svc/bookingreport")
            inl.putExtra("methodname", "bookingreportResult")
            startActivity(inl)
        })
    }
    override fun onDestroy() {
        // Cancelling stops the session collection, so no further emissions reach the views.
        sessionJob?.cancel()
        super.onDestroy()
    }

    fun backgroundcolor() {
        // Only blue, orange, green and teal are recognised. Any other value, or null, leaves every
        // background as the layout set it.
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationblue, null
            )
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationorange, null
            )
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationgreen, null
            )
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationteal, null
            )
        }
        if (colorfeatures == "blue") {
            // expo takes the same navigation drawable as rel.
            expo!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationblue, null
            )
        } else if (colorfeatures == "orange") {
            expo!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationorange, null
            )
        } else if (colorfeatures == "green") {
            expo!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationgreen, null
            )
        } else if (colorfeatures == "teal") {
            expo!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationteal, null
            )
        }
        if (colorfeatures == "blue") {
            // The content area uses the background drawables rather than the navigation ones.
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundblue, null
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundorange, null
            )
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundgreen, null
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundteal, null
            )
        }
    }

    private fun menuoptions() {
        if (loginuser == "Customer") {
            // INVISIBLE hides the button but keeps its space in the layout.
            imageButtons!!.visibility = View.INVISIBLE
        }
    }

    fun Back(v: View) {
        val i = Intent(this, MainActivity::class.java)
        // MainActivity receives "Goback" as text, and this screen is finished so it is not left on
        // the back stack.
        i.putExtra("Goback", "true")
        startActivity(i)
        finish()
    }

    fun addbutton(v: View) {
        val i = Intent(this, AddBooking::class.java)
        startActivity(i)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_inquiry, menu)
        // Only the view is cached here. Its query listener is attached in openSearch.
        search = menu.findItem(R.id.action_search).actionView as SearchView

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle item selection
        return when (item.itemId) {
            R.id.action_search -> {
                // Filtering starts only after this item is selected, because that is when the
                // listener is attached.
                openSearch()
                true
            }

            // Both items are consumed without any action.
            R.id.address_book, R.id.new_lead -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun openSearch() {
        search!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // myAdapter is null until the first response is shown, so typing before then
                // filters nothing.
                myAdapter?.filter?.filter(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                myAdapter?.filter?.filter(query)
                return true
            }
        })
    }

    fun doInBackground() {
        try {
            // The outer try only covers starting the coroutine. Exceptions thrown inside it are
            // not caught there.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // Show loading dialog on the main thread
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    // The request body always carries these five fields, with the customer
                    // overrides from onCreate already applied.
                    val obj = JSONObject()
                    obj.put("venid", vendorid)
                    obj.put("staffid", stafid)
                    obj.put("permission", permission)
                    obj.put("client", client)
                    obj.put("clientid", clientid)
                    // Make HTTP request
                    val httpclas1 = httpclass()
                    val responseString =
                        httpclas1.httpclass(this@Booking, obj.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(responseString)
                    try {

                        // A JSON object carries a status, a JSON array carries the bookings
                        val test = JSONTokener(responseString).nextValue()
                        if (test is JSONObject) {
                            str = JSONObject(responseString)
                            status =
                                str!!.getString("status").toString()
                        } else if (test is JSONArray) {
                            json1 = JSONArray(responseString)
                            val jsonMainNode = json1!!
                            Log.w("TAG", "Json value :$json1")
                            // Rows are appended in response order, so row i lines up with json1
                            // index i. getString throws when a booking lacks either key, which
                            // stops the loop with the lists only partly filled.
                            for (i in 0 until jsonMainNode.length()) {
                                str = json1!!.getJSONObject(i)
                                str5.add(str!!.getString("businessName").toString())
                                str6.add(str!!.getString("firstname").toString())
                            }
                            println("hiii $str9")
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Parse errors close the dialog, and onPostExecute below still runs with
                        // whatever was collected.
                        loading.stopLoading()
                    }
                    withContext(Dispatchers.Main) {
                        // Always reached after parsing, so the adapter is rebuilt even when the
                        // response failed to parse.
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
        // Only the exact status "no data" shows the empty-state view. Nothing here hides it again.
        if (status == "no data") {
            nodata!!.visibility = View.VISIBLE
        }
        if (loginuser == "Customer") {
            // ArrayAdapter works on the given list itself, so the positions of shown rows follow
            // str5 or str6 until a search filter is applied.
            myAdapter = ArrayAdapter(this, R.layout.listview, R.id.fistname, str5)
            listView!!.adapter = myAdapter
        } else {
            myAdapter = ArrayAdapter(this, R.layout.listview, R.id.fistname,str6)
            listView!!.adapter = myAdapter
        }
    }

    protected fun alertbox(title: String?, mymessage: String?) {
        // A cancelable message box whose single OK button just closes it.
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, which -> }.show()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name each time the activity returns to the foreground.
        Log.i(TAG, "Setting screen name: $name")

    }

    companion object {
        private const val TAG = "Booking"
    }
}
