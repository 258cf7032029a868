/*
 * Shows the signed-in user's active inquiries as a searchable list, themed by the session's color
 * setting. onCreate collects the session map on a background coroutine, then on the main thread
 * applies the theme and starts doInBackground. doInBackground posts the user's ids and permission
 * to the inquiries endpoint and keeps only rows whose "active" is "1". It stores them in
 * filterjson, with names in str5 (first names) and str9 (business names) at the same indexes.
 * onPostExecute binds one name list to the ListView, and a tap maps the visible row back to its
 * filterjson entry to open the edit screen.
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

import java.util.HashMap

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Holds session values, view references and the loaded inquiry data, all shared between the
 * coroutines and the UI callbacks.
 */
@Suppress("UNREACHABLE_CODE")
class activeinquiry : FragmentActivity() {
    /**
     * Header layout that backgroundcolor gives a navigation drawable.
     */
    var rel: RelativeLayout? = null
    /**
     * Body layout that backgroundcolor gives a background drawable.
     */
    var backcolor: RelativeLayout? = null
    var search: SearchView? = null
    var vendorid: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    /**
     * Sent as "client" in the request: empty for staff, "yes" once a customer login is detected.
     */
    var client: String = ""
    var stafid: String? = null
    /**
     * Set only when the server answers with a JSON object; onPostExecute compares it with "no
     * data".
     */
    var status: String = ""
    var permission: String? = null
    var colorfeatures: String? = null
    var session: UserSessionManager? = null
    var URL:String = globalclass.domainURL
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>?=null
    var listView: ListView? = null
    var titles: TextView? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    /**
     * Active inquiries only, in server order; str5 and str9 hold their names at the same indexes.
     */
    var filterjson: JSONArray? = null
    var str: JSONObject? = null
    var nodata: RelativeLayout? = null
    var str7: String? = null
    var key: String? = null
    var token:String? = null
    var str5: ArrayList<String> = ArrayList()
    var str6: ArrayList<String> = ArrayList()
    var str9: ArrayList<String> = ArrayList()
    /**
     * Built while the activity is constructed, so it holds this activity as its context.
     */
    var loading: LoadingDialog = LoadingDialog(this@activeinquiry)
    private val name = "active Inquirys Screen"



    /**
     * Built once from URL when the instance is created.
     */
    internal val EMPLOYEE_SERVICE_URI =
       URL+ "/inquiries/selectinquiries"

    /**
     * Kept so onDestroy can stop the session collection.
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
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                // Runs once per emitted session map, so each new emission reapplies the theme and
                // reloads the list.
                session!!.getuserDetails().collect {
                    has= it
                    // A missing key gives null, and toString turns it into the text "null", which
                    // is then sent as is.
                    vendorid = has!![UserSessionManager.KEY_ID.toString()].toString()
                    stafid = has!![UserSessionManager.KEY_sno.toString()].toString()
                    key = has!![UserSessionManager.key.toString()].toString()
                    token = has!![UserSessionManager.Token_ID.toString()].toString()
                    permission = has!![UserSessionManager.KEY_PER.toString()].toString()
                    clientid = has!![UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = has!![UserSessionManager.KEY_loginuser.toString()].toString()
                    // Customers see all of their own inquiries
                    if (loginuser == "Customer") {
                        // Customers are sent staff id "00", client "yes" and "Full Access" in
                        // place of their stored values.
                        stafid = "00"
                        client = "yes"
                        permission = "Full Access"
                    }
                    var colorfea = has!![UserSessionManager.KEY_colorfeatures.toString()].toString()

                    loading.stopLoading()

                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                        try {
                            // The color setting is a JSON object whose "Inquiry" entry names the
                            // theme; if parsing fails, colorfeatures keeps its previous value.
                            val startval = JSONObject(colorfea)
                            colorfeatures = startval.getString("Inquiry")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // Applies the theme before the list request starts.
                        backgroundcolor()


                        doInBackground()


                    }
                }
            }
        }






        // These lookups run before the Main block above can run, because that block is queued to
        // the main thread, which is still busy in onCreate.
        rel=findViewById<View>(R.id.rel) as RelativeLayout
        backcolor=findViewById<View>(R.id.backcolor) as RelativeLayout


        listView = findViewById<View>(R.id.listview) as ListView
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        // The tapped position refers to the adapter's current, possibly filtered, list, so it is
        // mapped back to filterjson first.
        listView!!.setOnItemClickListener { parent, view, position, id ->
            val index = originalIndex(position)
            if (loginuser == "Customer") {
                val intent = Intent(this@activeinquiry, Add_inquirycustomer::class.java)
                // Customers reuse the customer add form, pointed at the update endpoint and its
                // result name.
                intent.putExtra("det", filterjson!!.optJSONObject(index).toString())
                intent.putExtra("move", "Move to archive:")
                intent.putExtra("Title", "Active Inquiry")
                intent.putExtra("URLname", "/inquiries/updateinquiries")
                intent.putExtra("methodname", "updateinquiriesResult")
                startActivity(intent)
            } else {
                val intent = Intent(this@activeinquiry, Editinquiry::class.java)
                intent.putExtra("det", filterjson!!.optJSONObject(index).toString())
                intent.putExtra("move", "Move to archive:")
                startActivity(intent)
            }

        }
    }

    /**
     * Finds the tapped name in the full list by reference, not by equals. Two inquiries with the
     * same text keep separate rows this way. Example: str5 is Ann, Bob, Cara and a search leaves
     * only Bob; position 0 gives Bob, which returns 1, the second filterjson entry.
     */
    private fun originalIndex(position: Int): Int {
        val item = myAdapter!!.getItem(position)
        val source = if (loginuser == "Customer") str9 else str5
        return source.indexOfFirst { it === item }
    }

    /**
     * Unknown or missing theme names leave both layouts with their existing backgrounds.
     */
    internal fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationblue,
                    null
                )
        } else if (colorfeatures == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationorange,
                    null
                )
        } else if (colorfeatures == "green") {
            rel!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationgreen,
                    null)
        } else if (colorfeatures == "teal") {
            rel!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationteal,
                    null)        }



        if (colorfeatures == "blue") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundblue,
                    null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundorange,
                    null)
        } else if (colorfeatures == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundgreen,
                    null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundteal,
                    null)        }
    }

    /**
     * Closes the screen.
     */
    fun Back(v: View) {


        finish()
    }

    /**
     * Customers get the customer form aimed at the add endpoint; other users get Add_Inquiry with
     * no extras.
     */
    fun addbutton(v: View) {
        if (loginuser == "Customer") {
            val intent = Intent(this@activeinquiry, Add_inquirycustomer::class.java)
            intent.putExtra("Title", "Active Inquiry")
            intent.putExtra("URLname", "/inquiries/addinquiries")
            intent.putExtra("methodname", "addinquiriesResult")
            startActivity(intent)
        } else {
            val intent = Intent(this@activeinquiry, Add_Inquiry::class.java)
            startActivity(intent)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_inquiry, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // Only stored here; the query listener is attached later by openSearch when the search
        // item is selected.
        search = searchItem.actionView as SearchView?
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search -> {
                openSearch()
                true
            }
            // Consumed without any action.
            R.id.new_lead -> true
            R.id.address_book -> true
            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * Typing and submitting both filter the adapter. ArrayAdapter's filter keeps items whose text,
     * or any word in it, starts with the query, ignoring case. Before the list loads myAdapter is
     * null and the safe calls do nothing.
     */
    private fun openSearch() {
        val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                myAdapter?.filter?.filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                myAdapter?.filter?.filter(newText)
                return true
            }
        }
        search!!.setOnQueryTextListener(queryListener)
    }


    /**
     * Shows the loader, sends the session ids as a JSON body with token and key, then parses the
     * reply. Parsing happens off the main thread, and onPostExecute runs back on it.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val values = JSONObject()
                    values.put("venid", vendorid)
                    values.put("staffid", stafid)
                    values.put("permission", permission)
                    values.put("client", client)
                    values.put("clientid", clientid)
                    val http = httpclass()
                    var yt = values.toString()
                    var str11 = http.httpclass(this@activeinquiry,yt,token,key,EMPLOYEE_SERVICE_URI)
                    println(str11)
                    try {
                        // Reads the first value to tell a status object from an array of
                        // inquiries.
                        val json1=JSONTokener(str11).nextValue()
                        if(json1 is JSONObject){
                            str = JSONObject(str11)
                            status = str!!.getString("status")
                        }else if(json1 is JSONArray){
                            json2 = JSONArray(str11)
                            filterjson = JSONArray()
                            // Fresh lists each load, so repeated session emissions do not append
                            // duplicates.
                            str5 = ArrayList()
                            str9 = ArrayList()
                            var n=0
                            while (n<json2!!.length()){
                                val jobj: JSONObject = json2!!.getJSONObject(n)

                                // Example: rows with active "1", "0", "1" leave filterjson holding
                                // rows 0 and 2, and their names at indexes 0 and 1.
                                if(jobj.getString("active") == "1"){
                                    filterjson!!.put(jobj)
                                    str5.add(jobj.getString("firstname"))
                                    str9.add(jobj.getString("businessName"))
                                }
                                n++
                            }

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                    }

                    // Runs even after a parse error, binding whatever the lists hold at that
                    // point.
                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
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
    * The adapter wraps the same list object that originalIndex searches, so tapped items can be
    * matched by reference.
    */
   fun onPostExecute() {
        loading.stopLoading()
        // The empty panel is only shown here, never hidden again.
        if (status == "no data") {
            nodata!!.visibility = View.VISIBLE
        }


        // Customers see business names; staff see first names.
        if (loginuser == "Customer") {
            myAdapter =
                ArrayAdapter(this@activeinquiry, R.layout.listview, R.id.fistname, str9)
            listView!!.adapter = myAdapter
        } else {
            myAdapter =
                ArrayAdapter(this@activeinquiry, R.layout.listview, R.id.fistname, str5)
            listView!!.adapter = myAdapter
        }


    }
    /**
     * Shows a cancelable message with one OK button that only closes it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { _, _ -> }
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name each time the screen comes to the front.
        Log.i(TAG, "Setting screen name: " + name)
    }
    companion object {
        private const val TAG = "activeinquiry"
    }
}
