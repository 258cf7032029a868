/*
 * Shows a searchable list of the vendor's service names loaded from the server, with buttons to
 * add, export and edit services. onCreate starts a coroutine that collects user details from
 * UserSessionManager. Each emitted map fills vendorid, key, token, stafid and permission and reads
 * a colour setting, then backgroungcolor and doInBackground run on the main thread. doInBackground
 * posts a JSON request through httpclass and fills json1 and str5 from an array reply, or status
 * from an object reply. onPostExecute then binds str5 to the ListView, and clicking a row sends
 * that name's json1 element to Editservices.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Services : FragmentActivity() {
    companion object {
        private val TAG = "Services"
    }
    private val name = "Services Screen"
    var URL = globalclass.domainURL
    /**
     * Built once when the activity is constructed, from globalclass.domainURL as it stands at that
     * moment.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/staffsandservices/crmservicedetail"
var export:RelativeLayout?=null
    var backcolor:RelativeLayout?=null
    var vendorid: String? = null
    var stafid: String? = null
    var session: UserSessionManager? = null
    var str7: String? = null
    var json1: JSONArray? = null
    var listView:ListView?=null
    var nodata:RelativeLayout?=null
    /**
     * Started in onCreate and doInBackground; stopped inside the session collector and in
     * onPostExecute.
     */
    var loading = LoadingDialog(this@Services)
    /**
     * Stays empty unless the server answers with a JSON object; only the value "no data" changes
     * the screen, by showing nodata.
     */
    var status = ""
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
var rel: RelativeLayout?=null
    var allinquiry:TextView?=null
    var active:TextView?=null
    var archive:TextView?=null

    /**
     * Service names in the same order as json1, and the live list behind myAdapter, so names must
     * be added in element order for the click lookup to work.
     */
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()

    /**
     * Holds either the whole object reply or, after the array loop, the last array element.
     */
    var str: JSONObject? = null
    var token: String? = null
    var key: String? = null
    var permission: String? = null
    var search: SearchView? = null
    var colorfeatures: String? = null
    var exporttxt:TextView?=null
    private var userJob: Job? = null
    /**
     * Filters myAdapter on submit and on every text change; before onPostExecute has made the
     * adapter, the safe calls make both handlers do nothing. search must already be set by
     * onCreateOptionsMenu.
     */
    private fun openSearch() {
        search!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                myAdapter?.filter?.filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                myAdapter?.filter?.filter(newText)
                return true
            }
        })
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.services)
        // Mutable box for the latest user-details map, written from inside the collector lambda.
        var getval = Ref.ObjectRef<HashMap<String, String>>()
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // Kept in userJob so onDestroy can cancel the collection.
        userJob = GlobalScope.launch {
            withContext(Dispatchers.IO){
                session!!.getuserDetails().collect{

                    getval.element = it
                    // A key missing from the map gives the text "null" rather than null, because
                    // toString is called on the nullable lookup result.
                    vendorid = getval.element!![UserSessionManager.KEY_ID.toString()].toString()
                    key = getval.element!![UserSessionManager.key.toString()].toString()
                    token = getval.element!![UserSessionManager.Token_ID.toString()].toString()
                    stafid = getval.element!![UserSessionManager.KEY_sno.toString()].toString()
                    permission = getval.element!![UserSessionManager.KEY_PER.toString()].toString()
                    val colorfeature = getval.element!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                    // Hides the loader before doInBackground shows it again for the network
                    // request.
                    loading.stopLoading()
                    withContext(Dispatchers.Main){
                        // colorfeature is expected to be a JSON object; for example
                        // {"Services":"teal"} sets colorfeatures to "teal". If it does not parse,
                        // colorfeatures keeps its old value, null at first, and backgroungcolor
                        // changes nothing.
                        try {
                            val json = JSONObject(colorfeature)
                            colorfeatures = json.getString("Services")

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // Run on Main because both calls touch views.
                        backgroungcolor()
                        doInBackground()
                    }
                }
            }
        }
        rel=findViewById<View>(R.id.rel) as RelativeLayout
        export=findViewById<View>(R.id.export) as RelativeLayout
        backcolor=findViewById<View>(R.id.backcolor) as RelativeLayout

        listView = findViewById<View>(R.id.listview1) as ListView
        nodata=findViewById<View>(R.id.nodata) as RelativeLayout
        // getItemAtPosition returns the name from the adapter's current, possibly filtered, list,
        // so a filtered position still finds the right json1 element; duplicate names resolve to
        // the first match because indexOf is used.
        listView!!.setOnItemClickListener { parent, view, position, id ->
            val inquiry = Intent(this@Services, Editservices::class.java)
            // The clicked name is looked up in str5, which was filled from json1 in the
            // same order, one name per element.
            inquiry.putExtra("det", json1!!.optJSONObject(str5.indexOf(parent.getItemAtPosition(position) as String)).toString())
            startActivity(inquiry)
        }
        exporttxt=findViewById<View>(R.id.exporttxt) as TextView
        // Passes the report screen its title, endpoint path and the name of the result field to
        // read.
        export!!.setOnClickListener {
            val inquiry = Intent(this@Services, Inquiry_report::class.java)
            inquiry.putExtra("Title", "Service Report")
            inquiry.putExtra("URLname", "/inquiriesreport.svc/servicereport")
            inquiry.putExtra("methodname", "servicereportResult")
            startActivity(inquiry)
        }

    }
    /**
     * Runs three matching chains on colorfeatures: rel and export get the navigation drawable and
     * backcolor gets the background drawable. For example "green" gives navigationgreen on rel and
     * export and backgroundgreen on backcolor. Any other value, including null, leaves all three
     * backgrounds as they are.
     */
    fun backgroungcolor(){
        if (colorfeatures == "blue") {
            val drawable = ResourcesCompat.getDrawable(resources,
                R.drawable.navigationblue,
                null)
            rel!!.background = drawable
        } else if (colorfeatures == "orange") {
            val drawable = ResourcesCompat.getDrawable(resources,
                R.drawable.navigationorange,
                null)
            rel!!.background = drawable
        } else if (colorfeatures == "green") {
            val drawable = ResourcesCompat.getDrawable(resources,
                R.drawable.navigationgreen,
                null)
            rel!!.background = drawable
        } else if (colorfeatures == "teal") {
            val drawable = ResourcesCompat.getDrawable(resources,
                R.drawable.navigationteal,
                null)
            rel!!.background = drawable
        }
        if (colorfeatures == "blue") {
            val drawable = ResourcesCompat.getDrawable(resources,
                R.drawable.navigationblue,
                null)
            export!!.background = drawable
        } else if (colorfeatures == "orange") {
            val drawable = ResourcesCompat.getDrawable(resources,
                R.drawable.navigationorange,
                null)
            export!!.background = drawable
        } else if (colorfeatures == "green") {
            val drawable = ResourcesCompat.getDrawable(resources,
                R.drawable.navigationgreen,
                null)
            export!!.background = drawable
        } else if (colorfeatures == "teal") {
            val drawable = ResourcesCompat.getDrawable(resources,
                R.drawable.navigationteal,
                null)
            export!!.background = drawable
        }
        if (colorfeatures == "blue") {
            val drawable = ResourcesCompat.getDrawable(resources,
                R.drawable.backgroundblue,
                null)
            backcolor!!.background = drawable
        } else if (colorfeatures == "orange") {
            val drawable = ResourcesCompat.getDrawable(resources,
                R.drawable.backgroundorange,
                null)
            backcolor!!.background = drawable
        } else if (colorfeatures == "green") {
            val drawable = ResourcesCompat.getDrawable(resources,
                R.drawable.backgroundgreen,
                null)
            backcolor!!.background = drawable
        } else if (colorfeatures == "teal") {
            val drawable = ResourcesCompat.getDrawable(resources,
                R.drawable.backgroundteal,
                null)
            backcolor!!.background = drawable
        }
    }
    /**
     * Opens MainActivity with Goback set to "true", then finishes so this screen is removed from
     * the back stack.
     */
    fun Back(v: View?) {
        val home = Intent(this@Services, MainActivity::class.java)
        home.putExtra("Goback", "true")
        startActivity(home)
        finish()
    }

    fun addbutton(v: View?) {
        val addcustomer = Intent(this@Services, Addservices::class.java)
        startActivity(addcustomer)
    }

    /**
     * Keeps the action view of action_search as the SearchView; the cast throws if that item's
     * action view is not a SearchView.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_services, menu)
        val searchViewItem = menu.findItem(R.id.action_search)
        val searchItem = searchViewItem.actionView
        search = searchItem as SearchView
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId
        // The search listener is attached only after action_search is clicked. new_lead and
        // address_book are marked as handled without doing anything.
        return if (id == R.id.action_search) {
            openSearch()
            true
        } else if (id == R.id.new_lead || id == R.id.address_book) {
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Shows the loader, posts the request on the IO dispatcher, parses the reply and hands off to
     * onPostExecute on Main. The outer try only covers launching the coroutine; failures inside it
     * are caught by the inner catch.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
            withContext(Dispatchers.IO){
        withContext(Dispatchers.Main){
                loading.startLoading()
            } 

                // Request body with the session values; if the session supplied no value, the
                // field holds the text "null".
                var json = JSONObject()
                json.put("venid",vendorid)
                json.put("staffid", stafid)
                json.put("permission",permission)

                val response = httpclass().httpclass(this@Services,json.toString(),token,key,EMPLOYEE_SERVICE_URI)
                println(response)
                try {
                    // nextValue picks the type from the first token, '{' for an object and '[' for
                    // an array. Any other reply skips both branches and goes straight to
                    // onPostExecute.
                    val json = JSONTokener(response).nextValue()
                    if (json is JSONObject) {
                        str= JSONObject(response)
                        // For example {"status":"no data"} sets status to "no data".
                        status=str!!.getString("status").toString()

                    }else if (json is JSONArray) {
                        json1= JSONArray(response)
                        Log.w("TAG","Json value :"+json1)
                        val Jarray=json1!!
                  // Every element needs a servicename. If one lacks it, getString throws, the
                  // catch below handles it and onPostExecute is not called.
                  for (i in 0 until Jarray.length()){
                        str = Jarray.getJSONObject(i)
                      str5.add(str!!.getString("servicename").toString())
                  }
                        Log.w("Testing", "Values1=$str")

                    }
                    // Switches to Main because onPostExecute hides the loader and sets the
                    // adapter.
                    withContext(Dispatchers.Main){
                        onPostExecute()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }}}
        catch(e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Always builds the adapter, even after an object reply, when str5 is empty and only the
     * nodata view has changed.
     */
    fun onPostExecute() {
            loading.stopLoading()
        if (status=="no data") {
            nodata!!.visibility = View.VISIBLE
        }


        // Each row inflates R.layout.listview and writes the name into its fistname TextView; the
        // adapter uses str5 itself as its data.
        myAdapter = ArrayAdapter(this@Services, R.layout.listview, R.id.fistname, str5)
        listView!!.setAdapter(myAdapter)
    }

    /**
     * Shows a cancelable dialog whose single OK button only closes it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this@Services)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok
            ) { dialog, which -> }
            .show()
    }
    /**
     * Cancels only the session-collecting coroutine held in userJob.
     */
    override fun onDestroy() {
        userJob?.cancel()
        super.onDestroy()
    }
    override fun onResume() {
        super.onResume()
        // Logs the screen name on every resume, not only on first display.
        Log.i(TAG, "Setting screen name: $name")
    }
}
