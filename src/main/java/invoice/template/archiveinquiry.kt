/*
 * Shows a searchable list of archived inquiries, meaning those whose "active" flag is "2", fetched
 * from the inquiries service. onCreate collects the stored session details in a coroutine, then on
 * the main thread applies the colour theme and calls doInBackground. doInBackground posts the
 * vendor, staff and client fields with the session token and key, and fills filterjson, str5 and
 * str9 in step. onPostExecute binds str9 for customers or str5 otherwise to the list adapter,
 * which the search box filters. A row tap goes through sourceIndex to find the matching filterjson
 * entry and opens an edit screen with that entry as JSON.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView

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

/**
 * Screen state lives in mutable fields, written by the session and fetch coroutines and then read
 * on the main thread by the adapter, the click listener and the search box.
 */
class archiveinquiry : FragmentActivity() {
    private val name = "archive Inquirys Screen"
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null

    var search: SearchView? = null
    var vendorid: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    var client = ""
    var stafid: String? = null
    var status = ""
    var permission: String? = null
    var colorfeatures: String? = null
    var nodata: RelativeLayout? = null
    var session: UserSessionManager? = null
    var URL: String = globalclass.domainURL
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    var listView: ListView? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    /**
     * Holds only the response entries kept by the active filter, in the same order as str5 and
     * str9, so index i in any of the three refers to the same inquiry.
     */
    var filterjson: JSONArray? = null
    var str: JSONObject? = null
    var str7: String? = null
    /**
     * First names, shown as rows to users who are not customers.
     */
    var str5: ArrayList<String> = ArrayList()
    var str6: ArrayList<String> = ArrayList()
    /**
     * Business names, shown as rows when the login user is a Customer.
     */
    var str9: ArrayList<String> = ArrayList()
    var key: String? = null
    var token: String? = null
    var loading = LoadingDialog(this)
    /**
     * Built once when the activity object is constructed, from the value URL holds at that moment.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/inquiries/selectinquiries"
    /**
     * Handle to the session-collecting coroutine; onDestroy cancels it so the flow stops writing
     * into this activity once it is gone.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.inquiry)
        session = UserSessionManager(applicationContext)
        var has: HashMap<String, String>? = null

        // The dialog shown here is closed inside the collector when session details arrive.
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Each emission from the session flow refreshes these fields and starts a fresh
                // load, so a changed session reloads the list.
                session!!.getuserDetails().collect { hashMap ->
                    has = hashMap
                    // Kotlin's toString on a missing map value yields the text "null", so an
                    // absent key becomes that string rather than a null field.
                    vendorid = has!![UserSessionManager.KEY_ID.toString()].toString()
                    stafid = has!![UserSessionManager.KEY_sno.toString()].toString()
                    permission = has!![UserSessionManager.KEY_PER.toString()].toString()
                    key = has!![UserSessionManager.key.toString()].toString()
                    token = has!![UserSessionManager.Token_ID.toString()].toString()
                    clientid = has!![UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = has!![UserSessionManager.KEY_loginuser.toString()].toString()
                    // Customers are sent with staff id "00", client "yes" and "Full Access" as
                    // permission; doInBackground passes these to the server as they are.
                    if (loginuser == "Customer") {
                        stafid = "00"
                        client = "yes"
                        permission = "Full Access"
                    }
                    var colorfea =
                        has!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    // Views and the list are touched only on the main thread, hence the switch
                    // before theming and starting the fetch.
                    withContext(Dispatchers.Main) {
                        try {
                            // The colour setting is a JSON object keyed by screen. If it cannot be
                            // parsed or lacks "Inquiry", colorfeatures keeps its earlier value and
                            // backgroundcolor leaves the current backgrounds.
                            val obj = JSONObject(colorfea)
                            colorfeatures = obj.getString("Inquiry")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        backgroundcolor()
                        doInBackground()
                    }

                }
            }
        }
        // The coroutine reaches these views only after dispatching to the main thread, which
        // cannot run until onCreate has returned and they are assigned.
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout

        listView = findViewById<View>(R.id.listview) as ListView
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        // Customer rows open the customer screen aimed at the update endpoint, and other users
        // open Editinquiry. Both receive the selected entry and the "Move to active:" label.
        listView!!.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (loginuser == "Customer") {
                    val intent = Intent(this@archiveinquiry, Add_inquirycustomer::class.java)
                    // The row position is mapped back to its index in the unfiltered list, which
                    // indexes filterjson. filterjson only holds entries that passed the "active"
                    // filter and is filled in the same order as str5 and str9.
                    intent.putExtra("det", filterjson!!.optJSONObject(sourceIndex(position)).toString())
                    intent.putExtra("move", "Move to active:")
                    intent.putExtra("Title", "All Inquiry")
                    intent.putExtra("URLname", "/inquiries/updateinquiries")
                    intent.putExtra("methodname", "updateinquiriesResult")
                    startActivity(intent)
                } else {
                    val intent = Intent(this@archiveinquiry, Editinquiry::class.java)
                    intent.putExtra("det", filterjson!!.optJSONObject(sourceIndex(position)).toString())
                    intent.putExtra("move", "Move to active:")
                    startActivity(intent)
                }
            }
    }

    /**
     * Two chains set the header (rel) and the body (backcolor) drawables from the same colour
     * name. Any value other than blue, orange, green or teal leaves both unchanged.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationblue,
                    null
                )
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationorange,
                null
            )
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            rel!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationteal,
                    null
                )
        }

        if (colorfeatures == "blue") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundblue,
                    null
                )
        } else if (colorfeatures == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundorange,
                    null
                )
        } else if (colorfeatures == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundgreen,
                    null
                )
        } else if (colorfeatures == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundteal,
                    null
                )
        }
    }

    /**
     * While a search filter is active, the row position counts only visible rows, so this looks up
     * the shown string in the full list and returns its index there. Example: names [Ann, Bob,
     * Cid] filtered to [Cid] map position 0 to index 2. With no adapter or no match, the position
     * is returned unchanged.
     */
    private fun sourceIndex(position: Int): Int {
        val item = myAdapter?.getItem(position) ?: return position
        val list = if (loginuser == "Customer") str9 else str5
        // Reference equality picks the exact String object the adapter displays, rather than the
        // first entry with equal text.
        val i = list.indexOfFirst { it === item }
        return if (i >= 0) i else position
    }

    fun Back(v: View?) {
        finish()
    }

    /**
     * Customers get the shared add screen set up with the add endpoint and its result name; other
     * users get Add_Inquiry with no extras.
     */
    fun addbutton(v: View?) {
        if (loginuser == "Customer") {
            val intent = Intent(this@archiveinquiry, Add_inquirycustomer::class.java)
            intent.putExtra("Title", "All Inquiry")
            intent.putExtra("URLname", "/inquiries/addinquiries")
            intent.putExtra("methodname", "addinquiriesResult")
            startActivity(intent)
        } else {
            val intent = Intent(this@archiveinquiry, Add_Inquiry::class.java)
            startActivity(intent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_inquiry, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // The SearchView is kept so openSearch can attach its listener, which needs this menu to
        // have been created first.
        search = searchItem.actionView as SearchView
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.action_search -> {
                openSearch()
                true
            }
            R.id.address_book -> {


                true
            }
            R.id.new_lead -> {


                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Both submitting and typing filter the adapter with the current text. Before the list has
     * loaded, myAdapter is null and the text is ignored.
     */
    private fun openSearch() {
        val listener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                myAdapter?.filter?.filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                myAdapter?.filter?.filter(newText)
                return true
            }
        }
        search!!.setOnQueryTextListener(listener)
    }

    /**
     * The fetch runs in a GlobalScope coroutine, so it is tied neither to the activity's lifecycle
     * nor to sessionJob.
     */
    fun doInBackground() {

        try {


            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main)
                    {
                        loading.startLoading()
                    }
                    // Request body for the inquiries service. The fields come from toString in
                    // onCreate, so after the session loads none of them is null, and the Customer
                    // overrides appear here.
                    val joj = JSONObject()
                    joj.put("venid", vendorid)
                    joj.put("staffid", stafid)
                    joj.put("permission", permission)
                    joj.put("client", client)
                    joj.put("clientid", clientid)
                    val userCollectionTask = httpclass().httpclass(
                        this@archiveinquiry,
                        joj.toString(), token, key, EMPLOYEE_SERVICE_URI
                    )
                    try {
                        // nextValue tells an object reply from an array. An object is read only
                        // for its status and leaves the lists as they were, while an array
                        // rebuilds them.
                        val json =
                            JSONTokener(userCollectionTask).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(userCollectionTask)
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            json2 = JSONArray(userCollectionTask)
                            // The three collections are replaced together before the loop, so they
                            // stay index-aligned.
                            filterjson = JSONArray()
                            str5 = ArrayList()
                            str9 = ArrayList()
                            val n: Int = json2!!.length()
                            for (i in 0 until n) {
                                val person: JSONObject = json2!!.getJSONObject(i)

                                // only entries whose "active" flag is "2" are listed here
                                val statuss = person.getString("active").toString()
                                // Example: a reply [{active:"1"}, {active:"2", firstname:"Ann",
                                // businessName:"Acme"}] keeps only the second entry, giving
                                // filterjson of one entry, str5 [Ann] and str9 [Acme]. A missing
                                // key makes getString throw, which ends the loop with the entries
                                // collected so far.
                                if (statuss == "2") {
                                    filterjson!!.put(person)
                                    str5.add(person.getString("firstname").toString())
                                    str9.add(person.getString("businessName"))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()

                    }
                    // Reached after parsing whether or not it threw, so the list is rebound with
                    // whatever the lists then hold.
                    withContext(Dispatchers.Main){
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
     * str5 and str9 grow together, so checking str5 for emptiness covers customers as well. A new
     * adapter is made on each call, so any earlier search filter no longer applies to the shown
     * rows.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (str5.isEmpty()) {
            nodata!!.visibility = RelativeLayout.VISIBLE
        }

        if (loginuser == "Customer") {
            myAdapter = ArrayAdapter(
                this@archiveinquiry,
                R.layout.listview,
                R.id.fistname,
                str9
            )
            listView!!.adapter = myAdapter
        } else {
            myAdapter = ArrayAdapter(
                this@archiveinquiry,
                R.layout.listview,
                R.id.fistname,
                str5
            )
            listView!!.adapter = myAdapter
        }
    }

    /**
     * The OK button's handler is empty because the button dismisses the dialog on its own; being
     * cancelable also lets the back key close it.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(
                android.R.string.ok
            ) { dialog, whichButton -> }
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name under the class tag each time the activity returns to the
        // foreground.
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        private const val TAG = "archiveinquiry"
    }
}
