/*
 * Shows the payments recorded against one invoice as a list whose colours follow the user's saved
 * theme. onCreate binds the views and reads the invoice ids from the intent, while a coroutine
 * collects the stored user details from UserSessionManager. For each emitted set of details it
 * applies the "Payments" colour and calls doInBackground. That call posts the ids to the
 * getpayment endpoint and parses the reply into four parallel lists, which onPostExecute hands to
 * Adapter on the main thread. Tapping a row opens the edit screen; the add button opens either the
 * add screen or, for customers, a web payment page.
 */
package invoice.template

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageButton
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

class Payment_web : FragmentActivity() {
    var vendorid: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    var key: String? = null
    private val name = "Payment_web Screen"
   var token: String? = null
   /**
    * Created with the activity and shared by both coroutines: the session block stops it, then
    * doInBackground starts and stops it again around the request.
    */
   var loading: LoadingDialog = LoadingDialog(this)
    var adapter: Adapter?= null
    var URL: String = globalclass.domainURL
    /**
     * Fixed when the activity is constructed, so later changes to globalclass.domainURL do not
     * reach this screen.
     */
    internal val EMPLOYEE_SERVICE_URI = URL + "/invoice/getpayment"
    var session: UserSessionManager? = null
    /**
     * Holds the last parsed reply. The row click reads its objects by list position, which lines
     * up with the indexes of str3 to str6 because both are filled in the same loop.
     */
    var jsonArray: JSONArray? = null
    var listView: ListView?= null
    var colorfeatures: String?= null
    var status: String = ""
    var str2 :String? = null
    /**
     * str3 to str6 hold, for each payment, its details, amount, date and status in that order.
     */
    var str3: ArrayList<String> = ArrayList()
    var str4: ArrayList<String> = ArrayList()
    var str5: ArrayList<String> = ArrayList()
    var str6: ArrayList<String> = ArrayList()
    var rel :RelativeLayout? = null
    var backcolor : RelativeLayout? = null
    var imageButtons : ImageButton? = null
    var nodata : RelativeLayout? = null
    /**
     * Replaced in onCreate by the "invoiceid" extra, which is null when the intent lacks it.
     */
    var invid: String? = ""
    var permission:String? = null
    var encryptid: String? = null
    var stafid:String? = null

    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_web)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // collect may emit more than once; every emission re-reads the fields, re-applies the
        // colours and fetches the payments again.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The fields below are written on the IO thread and read later on the main thread
                // by backgroungcolor, addbutton and doInBackground.
                session!!.getuserDetails().collect {
                    vendorid = it[UserSessionManager.KEY_ID.toString()].toString()
                    key = it[UserSessionManager.key.toString()].toString()
                    token = it[UserSessionManager.Token_ID.toString()].toString()
                    clientid = it[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = it[UserSessionManager.KEY_loginuser.toString()].toString()
                    stafid = it[UserSessionManager.KEY_sno.toString()].toString()
                    permission = it[UserSessionManager.KEY_PER.toString()].toString()
                    // This value is a JSON object string whose "Payments" key names the theme; if
                    // parsing fails, colorfeatures stays null and the default backgrounds remain.
                    var colorfeatures1 = it[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    // Switching to Main queues this block behind onCreate, so rel, backcolor and
                    // listView are already bound when backgroungcolor and onPostExecute use them.
                    withContext(Dispatchers.Main){
                    try {
                        val obj3 = JSONObject(colorfeatures1)
                        colorfeatures = obj3.getString("Payments")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    backgroungcolor()
                    doInBackground()
                }}
            }
        }
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        imageButtons = findViewById(R.id.imageButtons)
        val getintent = intent
        invid = getintent.getStringExtra("invoiceid")
        encryptid = getintent.getStringExtra("encryptid")
        listView = findViewById<ListView>(R.id.listview)
        nodata = findViewById(R.id.nodata)
        // Passes the tapped payment's JSON object as "det" with type "edit"; an add uses an empty
        // "det" and type "add" instead.
        listView!!.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, position, l ->
            val i = Intent(this@Payment_web, Add_Payment_web::class.java)
            i.putExtra("det", jsonArray!!.optJSONObject(position).toString())
            i.putExtra("invid", invid)
            i.putExtra("type", "edit")
            startActivity(i)
        }
    }

    /**
     * Maps a theme name to two drawables, a navigation one for rel and a background one for
     * backcolor; null or any name other than the four listed changes neither view.
     */
    public fun backgroungcolor() {
        if (colorfeatures.equals("blue")) {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationblue, null
            )
        } else if (colorfeatures.equals("orange")) {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationorange, null
            )
        } else if (colorfeatures.equals("green")) {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen, null
            )
        } else if (colorfeatures.equals("teal")) {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationteal, null
            )
        }

        if (colorfeatures.equals("blue")) {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundblue, null
            )
        } else if (colorfeatures.equals("orange")) {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundorange, null
            )
        } else if (colorfeatures.equals("green")) {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundgreen, null
            )
        } else if (colorfeatures.equals("teal")) {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundteal, null
            )
        }

    }

    override fun onDestroy() {
        // Stops the session collection only; a fetch already launched by doInBackground runs on
        // and still updates the views when it finishes.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Closes this screen and returns to the previous one.
     */
    fun Back(v: View) {
        this@Payment_web.finish()
    }

    public fun addbutton(v: View) {
        // Customers pay through the billing site, with the encrypted invoice id in the query
        // string; every other login type records a payment in Add_Payment_web.
        if (loginuser.equals("Customer")) {
            var b = globalclass.billingHost + "/invoices/mobilepayment.aspx?Invid=" + encryptid
            val i = Intent(this@Payment_web, Invoice_webview::class.java)
            i.putExtra("url", b)
            startActivity(i)
        }
        else {
            val i = Intent(this@Payment_web, Add_Payment_web::class.java)
            i.putExtra("det", "")
            i.putExtra("invid", invid)
            i.putExtra("type", "add")
            startActivity(i)
        }

    }

     /**
      * The outer try surrounds only the launch call; errors thrown while parsing are handled by
      * the inner try further down.
      */
     fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    var `object` = JSONObject()
                    // Customers are identified by clientid and everyone else by venid, so a vendor
                    // with id 12 viewing invoice 34 sends {"venid":"12","invid":"34"}.
                    if (loginuser.equals("Customer")) {
                        `object`.put("clientid", clientid)
                        `object`.put("invid", invid)
                    } else {
                        `object`.put("venid", vendorid)
                        `object`.put("invid", invid)
                    }

                    val http = httpclass()
                    val re: String? = http.httpclass(
                        this@Payment_web,
                        `object`.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    System.out.println(re)
                    try {
                    // Only an array reply is parsed; any other JSON value leaves jsonArray and the
                    // lists exactly as the last fetch left them.
                    if (JSONTokener(re).nextValue() is JSONArray) {
                        jsonArray = JSONArray(re)
                        val len = jsonArray!!.length()
                        // The four lists are appended together, so they always have the same
                        // length. Each fetch starts them afresh, so rows from earlier fetches are
                        // not kept.
                        str3 = ArrayList(); str4 = ArrayList(); str5 = ArrayList(); str6 = ArrayList()
                        for (i in 0 until len) {
                            val `object` = jsonArray!!.getJSONObject(i)
                            str3.add(`object`.getString("payment_details"))
                            str4.add(`object`.getString("payment_amount"))
                            str5.add(`object`.getString("payment_date"))
                            str6.add(`object`.getString("payment_status"))
                        }
                    }
                    } catch (e: Exception) {
                        // A missing key in any element lands here, and the whole result is
                        // discarded rather than kept in part, so onPostExecute shows the no-data
                        // view over an empty list.
                        e.printStackTrace()
                        jsonArray = null
                        str3 = ArrayList(); str4 = ArrayList(); str5 = ArrayList(); str6 = ArrayList()
                    }
                    // View changes must run on the main thread.
                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onPostExecute() {

        // An empty array is not null, so it shows an empty list without the no-data view, and
        // nothing here hides that view again after a later successful fetch.
        if (jsonArray == null) {
            nodata!!.visibility = View.VISIBLE
        }
        // A new adapter is built on each fetch because the lists are replaced, not cleared, so an
        // old adapter would still hold the previous lists.
        adapter = Adapter(this@Payment_web, str3,str4,str5,str6)
        listView!!.adapter = adapter
    }

    /**
     * Row count comes from the first list. In this file the arguments are passed as details,
     * amounts, dates and statuses, so createddate holds amounts and duedate holds dates.
     */
    inner class Adapter(
        var context: Context,
        var name: ArrayList<*>,
        var createddate:ArrayList<*>,
        var duedate: ArrayList<*>,
        var status:ArrayList<*>
    ) :
        BaseAdapter() {
        override fun getCount(): Int {
            return name.size
        }

        /**
         * Returns the payment's details text for that row.
         */
        override fun getItem(i: Int): Any {
            return name[i]!!
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(position: Int, vi: View?, parent: ViewGroup): View? {
            var vi = vi
            // Reuse a recycled row when one is given
            if (vi == null) {
                vi = layoutInflater.inflate(
                    R.layout.contractsadapter,
                    parent, false
                )
            }
            val label1 = vi!!.findViewById<TextView>(R.id.t1)
            val label2 = vi.findViewById<TextView>(R.id.t2)
            val label3 = vi.findViewById<TextView>(R.id.t3)
            val label4 = vi.findViewById<TextView>(R.id.t4)

            label1.text = "Details : "
            label2.text = "Status : "
            label3.text = "Date : "
            label4.text = "Amount : "
            val desc = vi.findViewById<TextView>(R.id.name)
            val lastmeet = vi.findViewById<TextView>(R.id.duedate)
            val nextmeeting = vi.findViewById<TextView>(R.id.status)
            val seenby = vi.findViewById<TextView>(R.id.cdate)
            // The details go to name, the payment date to duedate and the amount to cdate.
            desc.text = name[position].toString()
            lastmeet.text = duedate[position].toString()
             // Every row shows the fixed text "Completed", whatever payment_status the server
             // returned.
             nextmeeting.text = "Completed"
            seenby.text = createddate[position].toString()

            return vi
        }
    }

    /**
     * Nothing is fetched here, so after returning from the add or edit screen the list changes
     * only when the session emits again.
     */
    override fun onResume(){
        super.onResume()

    }

    companion object
}
