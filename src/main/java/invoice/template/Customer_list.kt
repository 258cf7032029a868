/*
 * Shows customers fetched from the server and returns the tapped one to the calling activity.
 * onCreate collects the vendor id, key and token from UserSessionManager, and for each value the
 * flow emits it calls doInBackground on the main thread. doInBackground posts the vendor id
 * through httpclass on an IO dispatcher and parses the reply as either a status object or an array
 * of customers. It then calls onPostExecute on the main thread to bind the names to the list.
 * Mutable fields carry data between these steps, and str5 must stay in the same order as json1 for
 * the tap handler.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

class Customer_list : FragmentActivity() {
    var listView: ListView? = null
    private val name = "Customerlist Screen"
    var nodata: RelativeLayout? = null
    /**
     * Holds the last parsed object: the status reply, or the last customer in the array after the
     * loop.
     */
    var str: JSONObject? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    /**
     * Set only when the reply is a JSON object, and checked against "no data" in onPostExecute.
     */
    var status: String = ""
    var filterjson: JSONArray? = null
    /**
     * Display names built as firstname, a space, then lastname, in json1's order.
     */
    var str5: ArrayList<String> = ArrayList()
    var str6: ArrayList<String> = ArrayList()
    var str9: ArrayList<String> = ArrayList()
    var URL = globalclass.domainURL
    val EMPLOYEE_SERVICE_URI = "$URL/customer/getcustomer"
    private val METHODNAME = "getcustomerResult"
    var session: UserSessionManager? = null
    var vendorid: String? = null
    var key: String? = null
    var str7: String? = null
    var token: String? = null
    private var userDetailsJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customer_list)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // Collecting the session flow keeps this job running until onDestroy cancels it.
        userDetailsJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { it ->
                    val user1 = it
                    vendorid = user1.get(UserSessionManager.KEY_ID.toString()).toString()
                    key = user1.get(UserSessionManager.key.toString()).toString()
                    token = user1.get(UserSessionManager.Token_ID.toString()).toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        doInBackground()
                    }
                }
            }
        }

        listView = findViewById(R.id.listview) as ListView
        nodata = findViewById(R.id.nodata) as RelativeLayout




        listView!!.onItemClickListener =
            OnItemClickListener { parent, view, position, id ->
                val result = Intent()
                // The row position indexes json1 directly because the adapter rows follow json1's
                // order. The chosen customer goes back as JSON text under "selectcustomer" with
                // RESULT_OK.
                result.putExtra("selectcustomer", json1!!.optJSONObject(position).toString())
                setResult(RESULT_OK, result)
                finish()
            }
    }

    /**
     * Finishing without setResult gives the caller RESULT_CANCELED.
     */
    fun Back(v: View) {
        finish()
    }

    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val json = JSONObject()
                    json.put("venid", vendorid)
                    val ch = httpclass()
                    val Result = ch.httpclass(
                        this@Customer_list,
                        json.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(Result)

                    try {
                        // nextValue reads the first JSON value to choose a branch. A reply of
                        // {"status":"no data"} sets status, while
                        // [{"firstname":"F","lastname":"L"}] adds "F L" to str5.
                        val token = JSONTokener(Result).nextValue()
                        if (token is JSONObject) {
                            str = JSONObject(Result)
                            status = str!!.getString("status").toString()
                        } else if (token is JSONArray) {
                            json1 = JSONArray(Result)
                            Log.w("TAG", "Json value :$json1")
                            for (i in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(i)
                                var customerName =
                                    str!!.getString("firstname").toString() + " " + str!!.getString(
                                        "lastname"
                                    ).toString()
                                str5.add(customerName)
                            }
                            val s = "hiii $str9"
                            println(s)
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: Exception) {
                        // A parse failure is only printed, and onPostExecute still runs with
                        // whatever was filled before the failure.
                        e.printStackTrace()
                    }

                    withContext(Dispatchers.Main) {
                        // Runs after every request, on the main thread, because views may only be
                        // changed there.
                        onPostExecute()
                    }


                }
            }

        } catch (e: Exception) {
            // Exceptions thrown inside the launched coroutine do not reach this handler; only a
            // failure to launch does.
            loading.stopLoading()
            e.printStackTrace()
        }
    }


    /**
     * Shared by onCreate and the request coroutine to show and hide progress.
     */
    var loading: LoadingDialog = LoadingDialog(this)
    fun onPostExecute() {

        loading.stopLoading()
        // Only an exact "no data" status shows the empty view. The adapter is set either way, and
        // it is empty when no array arrived.
        if (status.equals("no data")) {
            nodata!!.visibility = View.VISIBLE
        }
        // Each row inflates R.layout.listview and writes the name into its R.id.fistname TextView.
        myAdapter = ArrayAdapter(this, R.layout.listview, R.id.fistname, str5)
        listView!!.adapter = myAdapter
    }


    /**
     * Builds a cancelable dialog whose OK button only closes it.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(
                android.R.string.ok
            ) { dialogInterface, i -> }
            .show()
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    override fun onDestroy() {
        // Cancelling stops the session collection, so doInBackground is no longer triggered after
        // the screen is gone.
        userDetailsJob?.cancel()
        super.onDestroy()
    }

    companion object {
        private val TAG = Customer_list::class.java.simpleName
    }

}
