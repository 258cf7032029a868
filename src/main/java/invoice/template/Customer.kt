/*
 * Shows the signed-in vendor's customers as a searchable list of names, and links each one to its
 * detail screen, to an add screen and to a report. onCreate collects the session details (ids,
 * key, token, permission, colour JSON) in a coroutine. On the main thread it then reads the
 * "Customer" colour, calls doInBackground and backgroundcolor. doInBackground posts a request to
 * the getcustomer endpoint. An array reply fills json1 and str5 with one "firstname lastname"
 * entry per element, while an object reply only sets status. onPostExecute binds str5 to
 * myAdapter, which the search view filters, and a row tap maps the shown name back to its json1
 * element.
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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Customer : FragmentActivity() {
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var cust : RelativeLayout? = null
    var search: SearchView? = null
    var vendorid: String? = null
    var stafid: String? = null
    var nodata: RelativeLayout? = null
    var permission: String? = null
    var colorfeatures: String? = null
    var session: UserSessionManager? = null
    private val name = "Customer Screen"
    var status = ""
     var URL: String = globalclass.domainURL
     /**
      * Built once when the activity is constructed, so changing URL afterwards does not change the
      * endpoint used by doInBackground.
      */
     val EMPLOYEE_SERVICE_URI: String =URL + "/customer/getcustomer"
    private val METHODNAME = "getcustomerResult"
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    var listView: ListView? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    var str: JSONObject? = null
    var exporttxt: TextView? = null
    var str7: String? = null
    /**
     * One display name per json1 element, in the same index order; the item click handler depends
     * on this to find the matching JSON object.
     */
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    var str9 = ArrayList<String>()
    var key: String? = null
    var token: String? = null
    /**
     * Shared by onCreate and doInBackground; each request shows it again and onPostExecute or the
     * error path hides it.
     */
    var loading = LoadingDialog(this@Customer)

    companion object {
        private val TAG = "Customer"
    }

    /**
     * GlobalScope coroutines outlive the activity, so the collecting job is kept here for
     * onDestroy to cancel.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer)
        var has: HashMap<String, String>? = null

        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The block runs once per value emitted by getuserDetails, and each emission repeats the
        // request and the repaint; a missing key becomes the text "null" because toString is
        // called on a nullable value.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {
                    has = it
                    vendorid = has!![UserSessionManager.KEY_ID.toString()].toString()
                    stafid = has!![UserSessionManager.KEY_sno.toString()].toString()
                    key = has!![UserSessionManager.key.toString()].toString()
                    token = has!![UserSessionManager.Token_ID.toString()].toString()
                    permission = has!![UserSessionManager.KEY_PER.toString()].toString()
                    val colors = has!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main)
                    {
                        try {

                            // The local json1 shadows the property; if the colour text is not a
                            // JSON object with a "Customer" string, colorfeatures keeps its
                            // earlier value (null at first) and backgroundcolor changes nothing.
                            val json1 = JSONObject(colors)
                            colorfeatures = json1.getString("Customer")

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // doInBackground only launches a coroutine and returns at once, so the
                        // colours are applied before the list arrives.
                        doInBackground()
                        backgroundcolor()


                    }
                }

            }

        }
        // The main-thread block that uses these views is dispatched to this same thread, so it
        // cannot run until onCreate has returned and the views are assigned.
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        cust = findViewById<View>(R.id.cust) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        listView = findViewById<View>(R.id.listview) as ListView
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        // If two customers share the same full name, indexOf returns the first match, so either
        // row opens the first customer's details.
        listView!!.setOnItemClickListener { parent, view, position, id ->
            val move = Intent(this@Customer, Edit_customer::class.java)
            // str5 is filled from json1 in the same order, one entry per element; after a search
            // the position is in the filtered list, so the tapped name is looked up in str5.
            move.putExtra("det", json1!!.optJSONObject(str5.indexOf(parent.getItemAtPosition(position))).toString())
            move.putExtra("move", "Move to active:")
            startActivity(move)

        }
        // Opens the report screen with the customer report's title, relative service path and
        // result method name.
        exporttxt = findViewById<View>(R.id.exporttxt) as TextView
        exporttxt!!.setOnClickListener {
            val move = Intent(this@Customer, Inquiry_report::class.java)
            move.putExtra("Title", "Customer Report")
            move.putExtra("URLname", "/inquiriesreport.svc/customerreport")
            move.putExtra("methodname", "customerreportResult")
            startActivity(move)

        }

    }
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Each of the three views gets the drawable matching colorfeatures; for "green", rel and cust
     * get navigationgreen and backcolor gets backgroundgreen. Any other value, including null,
     * leaves all backgrounds as they are.
     */
    internal fun backgroundcolor() {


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
            cust!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            cust!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            cust!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            cust!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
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
     * The View parameter matches the signature Android needs for a layout onClick handler.
     */
    fun Back(v: View) {

        val move = Intent(this@Customer, MainActivity::class.java)
        // Tells MainActivity it was reached by going back; finish then removes this screen from
        // the stack.
        move.putExtra("Goback", "true")
        startActivity(move)
        finish()

    }

    fun addbutton(v: View) {
        startActivity(Intent(this@Customer, Add_customer::class.java))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_customer, menu)
        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        // Stored so openSearch can attach its listener; filtering starts only after the search
        // item has been selected once.
        search = searchView

        return super.onCreateOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> openSearch()
            // These two items are consumed without any action, since the method still returns true
            // for them.
            R.id.address_book -> {
            }
            R.id.new_lead -> {
            }
            else -> return super.onOptionsItemSelected(item)
        }


        return true
    }

    private fun openSearch() {

        // Each call builds a new listener that replaces the earlier one on the same SearchView.
        val queryListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(p0: String): Boolean {
                // myAdapter is assigned only in onPostExecute; both callbacks skip filtering
                // until it exists.
                myAdapter?.filter?.filter(p0)
                return true
            }

            override fun onQueryTextSubmit(p0: String): Boolean {
                myAdapter?.filter?.filter(p0)
                return true
            }


        }

        search!!.setOnQueryTextListener(queryListener)

    }
    /**
     * The body is first created as an object with venid, staffid, permission and list "all", then
     * sent with token and key. The type of the first JSON token decides the branch. An object
     * reply only sets status, for example "no data". An array reply turns an element like
     * {"firstname":"Ann","lastname":"Lee"} into "Ann Lee". A missing field throws inside the inner
     * try, so the loader is hidden and onPostExecute is skipped. The outer try cannot catch errors
     * thrown inside the coroutine.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {

                withContext(Dispatchers.IO)
                {

                    withContext(Dispatchers.Main)
                    {

                        loading.startLoading()


                    }
                    val json1 = JSONObject()
                    json1.put("venid", vendorid)
                    json1.put("staffid", stafid)
                    json1.put("permission", permission)
                    json1.put("list", "all")
                    val client = httpclass()

                    val response = client.httpclass(
                        this@Customer,
                        json1.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(response)
                    try {
                        val startValue = JSONTokener(response).nextValue()
                        if (startValue is JSONObject) {
                            str = JSONObject(response)
                            status = str!!.getString("status").toString()
                        } else if (startValue is JSONArray) {
                            // The response array goes into the property, not the local request
                            // object of the same name, because the click handler reads it later.
                            this@Customer.json1 = JSONArray(response)
                            Log.w("TAG", "Json value :" + this@Customer.json1)

                            for (i in 0 until this@Customer.json1!!.length()) {

                                str = this@Customer.json1!!.getJSONObject(i)
                                val fname = str!!.getString("firstname")
                                str5.add(fname + " " + str!!.getString("lastname"))
                            }
                            Log.w("Testing", "Values1=" + str)
                        }
                        withContext(Dispatchers.Main)
                        {
                            onPostExecute()
                        }
                    } catch (e: Exception) {

                        loading.stopLoading()
                        e.printStackTrace()
                    }


                }
            }

        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }


    }

     /**
      * Runs on the main thread after a parsed reply. The adapter is built from str5 in every case,
      * so an object reply shows an empty list. status is never reset here, so an earlier "no data"
      * stays in effect.
      */
     fun onPostExecute()
    {
        loading.stopLoading()
        if (status == "no data") {
            nodata!!.visibility = View.VISIBLE
        }
        myAdapter = ArrayAdapter(
            this@Customer,
            R.layout.listview, R.id.fistname, str5
        )
        listView!!.adapter = myAdapter
    }

    /**
     * The neutral OK button has an empty listener, so pressing it just closes the dialog.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this@Customer)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok
            ) { dialog, which -> }
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Logs the fixed screen name each time the activity returns to the foreground.
        Log.i(TAG, "Setting screen name: $name")
    }
}
