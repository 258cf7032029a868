/*
 * Shows the signed-in user's inquiries as a searchable list and opens the add or edit screen for
 * them. onCreate starts collecting the stored session details; each emission sets the IDs and the
 * colour scheme, then calls doInBackground. doInBackground posts those details to the endpoint
 * passed in by the caller, keeps the raw records in json1 and builds one list of names per user
 * type. onPostExecute puts the right list into the ListView. recordIndex maps a tapped or filtered
 * row back to its record, so json1, str5 and str9 must stay in the same order.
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
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Inquiry : FragmentActivity() 
{
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var search: SearchView? = null
    var vendorid: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    /**
     * Sent as "client" in the request. It stays empty unless the session user is a Customer, when
     * it becomes "yes".
     */
    var client = ""
    var stafid: String? = null
    /**
     * Set only when the response is a JSON object, so after an array response it keeps its earlier
     * value.
     */
    var status = ""
    var permission: String? = null
    var colorfeatures: String? = null
    var nodata: RelativeLayout? = null
    var session: UserSessionManager? = null
    var URL = globalclass.domainURL
    internal var EMPLOYEE_SERVICE_URI: String? = null
    private var METHODNAME: String? = null
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    var listView: ListView? = null

    /**
     * Raw records from the last array response, in server order; row lookups index into it.
     */
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    /**
     * Scratch holder for the object response or for the record being read in the loop.
     */
    var str: JSONObject? = null
    var titles: TextView? = null
    var str7: String? = null
    /**
     * Full names ("first last") shown to non-customers, one per record of json1.
     */
    var str5 = ArrayList<String>()

    var str6 = ArrayList<String>()
    /**
     * Business names shown to customers, parallel to str5 and json1.
     */
    var str9 = ArrayList<String>()
    var key: String? = null
    var token: String? = null
    var loading = LoadingDialog(this);
    private val name = "All Inquirys Screen"
    private var sessionJob: Job? = null
    /**
     * Lets only one load run at a time, so two loads cannot interleave while they replace the
     * lists.
     */
    private val loadLock = Mutex()

    override fun onCreate(icicle: Bundle?) 
    {
        super.onCreate(icicle)
        setContentView(R.layout.inquiry)

        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // Runs once for each emission of the session flow, so a change to the stored details
        // reloads the list. onDestroy cancels it.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO)
            {
                session!!.getuserDetails().collect {
                    vendorid = it[UserSessionManager.KEY_ID].toString()
                    key = it[UserSessionManager.key].toString()
                    token = it[UserSessionManager.Token_ID].toString()
                    stafid = it[UserSessionManager.KEY_sno].toString()
                    permission = it[UserSessionManager.KEY_PER].toString()
                    clientid = it[UserSessionManager.KEY_clientid].toString()
                    loginuser = it[UserSessionManager.KEY_loginuser].toString()
                    // Customers get a fixed staff id "00", client "yes" and full permission in
                    // place of the stored values.
                    if (loginuser == "Customer")//for customer only this accesing
                    {
                        stafid = "00"
                        client = "yes"
                        permission = "Full Access"
                    }
                    val colorfea = it[UserSessionManager.KEY_colorfeatures].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main)
                    {
                        try {
                            // The colour value is a JSON object; only its "Inquiry" entry is used.
                            // If parsing fails, the colour stays null and the backgrounds are left
                            // unchanged.
                            val colorfeaobj = JSONObject(colorfea)
                            colorfeatures = colorfeaobj.getString("Inquiry")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        doInBackground();//call for get inquiry list API
                    }
                }

            }
        }

        titles = findViewById(R.id.titles)
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)              //backcolor layout


        //get the details of previous activity through intent
        val intent = intent
        val Title = intent.getStringExtra("Title")
        val URLname = intent.getStringExtra("URLname")
        val methodname = intent.getStringExtra("methodname")

        // Base domain plus the path sent by the caller, for example "/inquiries/...";
        // doInBackground posts to it.
        EMPLOYEE_SERVICE_URI = URL + URLname
        METHODNAME = methodname
        titles!!.text = Title


        listView = findViewById(R.id.listview) as ListView
        nodata = findViewById(R.id.nodata)
        // Each tap hands the whole record to the next screen as a JSON string in "det".
        listView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, rowId ->
            if (loginuser == "Customer")                //for customer accessing the Inquiry details screen
            {
                val Add = Intent(this, Add_inquirycustomer::class.java)                    //Go to AddInquiry Screen
                // The tapped row is mapped back to its record in json1, so the adapter
                // lists must keep the same order as json1.
                Add.putExtra("det", json1!!.optJSONObject(recordIndex(parent, position)).toString())
                Add.putExtra("move", "Move to active:")
                Add.putExtra("Title", "All Inquiry")
                // Customers open the same add screen in update mode, pointed at the update
                // endpoint.
                Add.putExtra("URLname", "/inquiries/updateinquiries")
                Add.putExtra("methodname", "updateinquiriesResult")
                startActivity(Add)
            } else                                    //for non customer accessing the Inquiry details screen
            {
                val Addi = Intent(this, Editinquiry::class.java)                //Edit Inquiry Screen(move button for move to active)
                Addi.putExtra("det", json1!!.optJSONObject(recordIndex(parent, position)).toString())
                Addi.putExtra("move", "Move to active:")
                startActivity(Addi)
            }
        }
    }

    /**
     * Finds the record for a visible row by object identity in the list that is on screen. With a
     * filter active, position 0 may show "Bob Lee", which is str5[2], so this returns 2. Identity
     * also keeps two rows with the same text tied to their own records. It returns -1 when the
     * item is not in the list.
     */
    private fun recordIndex(parent: AdapterView<*>, position: Int): Int {
        val item = parent.getItemAtPosition(position)
        val names = if (loginuser == "Customer") str9 else str5
        return names.indexOfFirst { it === item }
    }

    //change the backgroundcolor of the relative layout acc to the selected color scheme:
    fun backgroundcolor() {
        // Unknown or missing scheme names match no branch and leave both backgrounds as they are.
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


    //Go to previous Activity Screen
    fun Back(v: View) {
        finish()
    }

    //Go the Add inquiry Screen
    fun addbutton(v: View) {
        // Customers use the customer form and get the add endpoint through extras. Other users go
        // to Add_Inquiry with no extras.
        if (loginuser == "Customer")//for customer access the add inquiry customer class
        {
            val Add = Intent(this, Add_inquirycustomer::class.java)
            Add.putExtra("Title", "All Inquiry")
            Add.putExtra("URLname", "/inquiries/addinquiries")
            Add.putExtra("methodname", "addinquiriesResult")
            startActivity(Add)
        } else {
            startActivity(Intent(this, Add_Inquiry::class.java))
        }
    }

    //Menu In the Actionbar Insert the Menu in ActionBar(Search)
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        val inflater = menuInflater
        inflater.inflate(R.menu.menu_inquiry, menu)

        val searchItem = menu.findItem(R.id.action_search)
        // Kept so opensearch can attach its listener. The listener is only set once the search
        // item is chosen.
        search = searchItem.actionView as SearchView
        return super.onCreateOptionsMenu(menu)
    }

    //Actions for the Actionbar Icons
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle action bar item clicks here.

        val id = item.itemId  //noinspection simplifiableifstatement

        // These two items are marked as handled but do nothing here.
        return if (id == R.id.address_book) {
            true
        } else if (id == R.id.new_lead) {
            true
        } else if (id == R.id.action_search) {
            opensearch()//To show the Search view in action bar
            true
        } else super.onOptionsItemSelected(item)

    }

    //Search View Activation
    private fun opensearch()//To show the search view in action bar
    {

        val queryTextListener: SearchView.OnQueryTextListener

        queryTextListener = object : SearchView.OnQueryTextListener {
            // Both typing and submitting run the adapter's built-in filter. It works on the
            // adapter's copy of the names, so the backing lists and json1 keep their order.
            override fun onQueryTextChange(newText: String): Boolean {
                myAdapter?.filter?.filter(newText)


                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                myAdapter?.filter?.filter(query)
                return true
            }
        }
        search!!.setOnQueryTextListener(queryTextListener)

    }

    /**
     * Safe to call again. The mutex queues a second load until the first has shown its result.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                loadLock.withLock {
                withContext(Dispatchers.IO)
                {
                    withContext(Dispatchers.Main)
                    {
                        // Fresh list objects, not clear(): the adapter still on screen holds the
                        // old lists until onPostExecute replaces it.
                        loading.startLoading()
                        // New lists, so the adapter on screen keeps its own until onPostExecute.
                        str9 = ArrayList()
                        str5 = ArrayList()
                    }
                    // Request body: vendor, staff, permission, client flag and client id from the
                    // session.
                    val obj = JSONObject()
                    obj.put("venid", vendorid)
                    obj.put("staffid", stafid)
                    obj.put("permission", permission)
                    obj.put("client", client)
                    obj.put("clientid", clientid)

                    val jd = httpclass()
                    // Blocking HTTP call, so it stays on the IO dispatcher.
                    val responsed = jd.httpclass(this@Inquiry, "" + obj, token, key, EMPLOYEE_SERVICE_URI)
                    println(responsed)
                    try {
                        // Peeks at the first JSON value. An object is taken as a status reply; an
                        // array is taken as the inquiry records.
                        val json = JSONTokener(responsed).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(responsed)

                            status = str!!.getString("status").toString()  //Get the status of the json obj
                        } else if (json is JSONArray) {
                            json1 = JSONArray(responsed)
                            Log.w("TAG", "Json value :" + json1)
                            val people = json1!!.length()

                            // One entry per record goes into each list, so index k of str9, str5
                            // and json1 is the same inquiry.
                            for (k in 0 until people) {                                //Collect the business name & full name by getting index


                                str = json1!!.getJSONObject(k)
                                str9.add(str!!.getString("businessName"))//get the businessName from response

                                var str1 = str!!.getString("firstname").toString()
                                val str2 = str!!.getString("lastname").toString()
                                // For example, firstname "Ann" and lastname "Lee" give "Ann Lee".
                                str1 = "$str1 $str2"
                                str5.add(str1)//get the full name from response
                            }
                            println("hiii $str9")
                            Log.w("Testing", "Values1=$str")

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                    }
                    withContext(Dispatchers.Main)
                    {
                        // Runs on Main even after a failure, so the spinner always stops and the
                        // adapter gets the current lists.
                        onPostExecute()
                    };//call for adapter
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

        // Shows the empty-state view. Nothing here hides it again on a later load.
        if (status == "no data")//If data not available in server
        {
            nodata!!.visibility = View.VISIBLE
        }
        if (loginuser == "Customer")//for customer show business name in list
        {
            // Replacing the adapter drops any active filter; the search text then only takes
            // effect on its next change.
            myAdapter = ArrayAdapter(this, R.layout.listview, R.id.fistname, str9)
            listView!!.adapter = myAdapter
        } else {
            myAdapter = ArrayAdapter(this, R.layout.listview, R.id.fistname, str5)
            listView!!.adapter = myAdapter
        }
    }


    protected fun alertbox(title: String, mymessage: String) {
        // Simple dismissible message dialog; its OK button only closes it.
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok) { dialog, whichButton -> }
                .show()
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    override fun onDestroy() {
        // Stops further session emissions from starting new loads. A load already running is not
        // cancelled here.
        sessionJob?.cancel()
        super.onDestroy()
    }

    companion object {
        private val TAG = "Inquiry"
    }
}
