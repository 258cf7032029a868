/*
 * Shows a vendor's insight counts and lets the user open a detail list by tapping one of eight
 * tiles. onCreate collects the user session from UserSessionManager, reads the colour theme from
 * it and applies the backgrounds. It then starts doInBackground, which posts five requests in a
 * fixed order on the IO dispatcher. The parsed results go into member lists and into three maps on
 * the companion object, and onPostExecute then writes the server totals into the tiles on the main
 * thread. The click listeners read those lists and maps later, so a tile does nothing until its
 * source has content.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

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

class Insights : FragmentActivity() {
    var cust: RelativeLayout? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var re_1: RelativeLayout? = null
    var re_2: RelativeLayout? = null
    var re_3: RelativeLayout? = null
    var re_4: RelativeLayout? = null
    var re_5: RelativeLayout? = null
    var re_6: RelativeLayout? = null
    var re_7: RelativeLayout? = null
    var re_8: RelativeLayout? = null
    var tx_1: TextView? = null
    var tx_2: TextView? = null
    var tx_3: TextView? = null
    var tx_4: TextView? = null
    var tx_5: TextView? = null
    var tx_6: TextView? = null
    var tx_7: TextView? = null
    var tx_8: TextView? = null
    var clientid: String? = null

    var session: UserSessionManager? = null
    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null

    /**
     * Totals object from the first request. It stays null until that response parses as a JSON
     * object, and while it is null onPostExecute leaves every tile text unchanged.
     */
    var str: JSONObject? = null
    var total_services: ArrayList<String>? = null
    /**
     * Built from the "keys" = "1" insights request as "first last" names. customers_not_usedser_ID
     * is filled in step with it, so index i in both lists refers to the same client.
     */
    var customers_not_usedser: ArrayList<String>? = null
    /**
     * Unlike its neighbours this list is created non-null and is only ever appended to. It
     * receives each customer from the "keys" = "2" request whose clientid is missing from
     * customers_not_usedser_ID.
     */
    var customers_usedser = ArrayList<String>()
    /**
     * Holds the service rows from the crmservicedetail response whose clientname is empty, in the
     * same "@"-joined form as total_services.
     */
    var service_not_usedcustomers: ArrayList<String>? = null
    var total_customers: ArrayList<String>? = null
    var customers_not_usedser_ID: ArrayList<String>? = null
    var loginuser: String? = null
    var token: String? = null
    var key: String? = null

    var colorfeatures: String? = null

    private val name1 = "Insights Screen"
    var type: String? = null
    var client = ""
    var name = ""

    /**
     * Read once, when the activity is constructed. The four endpoint strings below are built from
     * it at that moment, so a later change to URL does not reach them.
     */
    var URL: String = globalclass.domainURL

    internal val EMPLOYEE_SERVICE_URI = URL + "/servicecalender/totalsinups"
    internal val EMPLOYEE_SERVICE_URI1 = URL + "/servicecalender/getservice"
    internal val EMPLOYEE_SERVICE_URI2 = URL + "/servicecalender/insights"
    internal val EMPLOYEE_SERVICE_URI3 = URL + "/staffsandservices/crmservicedetail"
    var status = ""
    var loading: LoadingDialog = LoadingDialog(this@Insights)

    /**
     * Keeps the session-collecting coroutine so that onDestroy can cancel it. The coroutine that
     * doInBackground launches is not stored here.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.insights)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The block runs once for every value that getuserDetails emits. Each emission re-reads
        // all the session fields, closes the dialog, reapplies the colours and starts a full
        // reload on the main thread.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                var colorfea: String? = null
                session!!.getuserDetails().collect { value1 ->
                    val user = value1
                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                    permission = user[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = user[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = user[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = user[UserSessionManager.key.toString()].toString()
                    token = user[UserSessionManager.Token_ID.toString()].toString()
                    // The stored colour setting is a JSON object, and its "Insights" key names the
                    // theme used by backgroungcolor.
                    colorfea = user[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // If parsing fails or the key is absent, colorfeatures keeps its
                            // earlier value (null at first). In that case backgroungcolor changes
                            // nothing and the layout's own backgrounds stay.
                            val obj = JSONObject(colorfea)
                            colorfeatures = obj.getString("Insights")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroungcolor()

                        doInBackground()
                    }
                }
            }
        }

        // These lookups come after the launch, but they still finish before backgroungcolor and
        // onPostExecute touch the views. The Main-dispatched blocks that call those methods cannot
        // start until onCreate gives the main thread back.
        rel = findViewById<View>(R.id.rel) as RelativeLayout

        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        re_1 = findViewById<View>(R.id.re_1) as RelativeLayout
        re_2 = findViewById<View>(R.id.re_2) as RelativeLayout
        re_3 = findViewById<View>(R.id.re_3) as RelativeLayout
        re_4 = findViewById<View>(R.id.re_4) as RelativeLayout
        re_5 = findViewById<View>(R.id.re_5) as RelativeLayout
        re_6 = findViewById<View>(R.id.re_6) as RelativeLayout
        re_7 = findViewById<View>(R.id.re_7) as RelativeLayout
        re_8 = findViewById<View>(R.id.re_8) as RelativeLayout
        tx_1 = findViewById<View>(R.id.tx_1) as TextView
        tx_2 = findViewById<View>(R.id.tx_2) as TextView
        tx_3 = findViewById<View>(R.id.tx_3) as TextView
        tx_4 = findViewById<View>(R.id.tx_4) as TextView
        tx_5 = findViewById<View>(R.id.tx_5) as TextView
        tx_6 = findViewById<View>(R.id.tx_6) as TextView
        tx_7 = findViewById<View>(R.id.tx_7) as TextView
        tx_8 = findViewById<View>(R.id.tx_8) as TextView


        // The list is null until doInBackground has parsed crmservicedetail, so an early tap is
        // ignored. The "keyss" label goes to Insights_page2 together with the "data" list.
        re_1!!.setOnClickListener(View.OnClickListener {
            if (!total_services.isNullOrEmpty()) {
                val ins = Intent(this@Insights, Insights_page2::class.java)
                ins.putStringArrayListExtra("data", total_services)
                ins.putExtra("keyss", "total services")
                startActivity(ins)
            }
        })
        // re_2 to re_4 open Insights_page1 with only the "data" extra and no "keyss" label.
        re_2!!.setOnClickListener(View.OnClickListener {


            if (!total_customers.isNullOrEmpty()) {
                val ins = Intent(this@Insights, Insights_page1::class.java)
                ins.putStringArrayListExtra("data", total_customers)
                startActivity(ins)
            }

        })
        re_3!!.setOnClickListener(View.OnClickListener {

            if (!customers_usedser.isEmpty()) {
                val ins = Intent(this@Insights, Insights_page1::class.java)
                ins.putStringArrayListExtra("data", customers_usedser)
                startActivity(ins)
            }

        })
        re_4!!.setOnClickListener(View.OnClickListener {
            if (!customers_not_usedser.isNullOrEmpty()) {
                val ins = Intent(this@Insights, Insights_page1::class.java)
                ins.putStringArrayListExtra("data", customers_not_usedser)
                startActivity(ins)
            }
        })
        // The check reads hashMap_ser_usedby_cust, but the Intent carries only an empty list and
        // the label. The grouped entries themselves stay in the companion map. re_7 and re_8
        // follow the same pattern with hashMap_paid and hashMap_unpaid.
        re_5!!.setOnClickListener(View.OnClickListener {

            if (!hashMap_ser_usedby_cust.isEmpty()) {

                val al = ArrayList<String>()

                val ins = Intent(this@Insights, Insights_page2::class.java)
                ins.putStringArrayListExtra("data", al)
                ins.putExtra("keyss", "ser_used_by_cust")
                startActivity(ins)

            }
        })
        re_6!!.setOnClickListener(View.OnClickListener {

            if (!service_not_usedcustomers.isNullOrEmpty()) {
                val ins = Intent(this@Insights, Insights_page2::class.java)
                ins.putStringArrayListExtra("data", service_not_usedcustomers)
                ins.putExtra("keyss", "service not usedcustomers")
                startActivity(ins)
            }

        })
        re_7!!.setOnClickListener(View.OnClickListener {
            if (!hashMap_paid.isEmpty()) {

                val al = ArrayList<String>()

                val ins = Intent(this@Insights, Insights_page2::class.java)
                ins.putStringArrayListExtra("data", al)
                ins.putExtra("keyss", "paid")
                startActivity(ins)
            }
        })
        re_8!!.setOnClickListener(View.OnClickListener {
            if (!hashMap_unpaid.isEmpty()) {
                val al = ArrayList<String>()

                val ins = Intent(this@Insights, Insights_page2::class.java)
                ins.putStringArrayListExtra("data", al)
                ins.putExtra("keyss", "unpaid")
                startActivity(ins)
            }
        })

    }

    /**
     * Cancelling stops further session emissions from starting new loads after the activity is
     * gone.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Two independent chains pick drawables for the same theme. For example, "teal" gives rel
     * navigationteal and backcolor backgroundteal. Any other value, null included, leaves both
     * backgrounds as they were.
     */
    internal fun backgroungcolor() {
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

    /**
     * The single View parameter matches the signature Android requires for a handler named in a
     * layout's onClick attribute.
     */
    fun Back(v: View) {
        finish()
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun doInBackground() {
        // This try surrounds only the launch call. An exception thrown inside the coroutine
        // outside the inner try blocks, for example from an httpclass call, does not reach this
        // catch.
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // The dialog is shown from the main thread because it is a UI element. The
                    // requests that follow stay on IO.
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    // This body, holding only venid, is sent to both totalsinups and getservice.
                    var obj = JSONObject()
                    obj.put("venid", vendorid)
                    var response = httpclass().httpclass(
                        this@Insights, obj.toString(),
                        token, key, EMPLOYEE_SERVICE_URI
                    )
                    println(response)
                    try {

                        // nextValue looks only at the first JSON value to decide between object
                        // and array. Only an object is kept for the totals; an array is parsed and
                        // then discarded, which leaves str as it was.
                        val json: Any = JSONTokener(response).nextValue()

                        if (json is JSONObject) {
                            str = JSONObject(response)
                        } else if (json is JSONArray) {
                            JSONArray(response)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    response = httpclass().httpclass(
                        this@Insights, obj.toString(),
                        token, key, EMPLOYEE_SERVICE_URI1
                    )
                    println(response)
                    try {

                        val json: Any = JSONTokener(response).nextValue()
                        hashMap_paid.clear()
                        hashMap_unpaid.clear()
                        if (json is JSONObject) {
                            JSONObject(response)

                        } else if (json is JSONArray) {
                            JSONArray(response)

                            val data = ArrayList<String>()

                            // First pass: collects the distinct service names in the order they
                            // first appear in the array.
                            for (i in 0 until json.length()) {
                                val obj = json.getJSONObject(i)
                                val servicename = obj.getString("servicename")
                                if (!data.contains(servicename)) {
                                    data.add(servicename)
                                }
                            }
                            // split each service's bookings into paid and unpaid ("due" == "yes") entries
                            for (i in data.indices) {

                                val service = data[i]
                                val paid = ArrayList<String>()
                                val unpaid = ArrayList<String>()

                                // Each service rescans the whole array. An entry reads
                                // "name@amount@first last@from@to". Any "due" value other than
                                // "yes" counts as paid. For example, two "Cut" rows with due "yes"
                                // and "no" put one entry each under "Cut" in hashMap_unpaid and
                                // hashMap_paid.
                                for (j in 0 until json.length()) {
                                    val obj = json.getJSONObject(j)
                                    if (service == obj.getString("servicename")) {
                                        val due = obj.getString("due")
                                        if (due == "yes") {
                                            unpaid.add(
                                                obj.getString("servicename") + "@" + obj.getString("serviceamount")
                                                        + "@" + obj.getString("firstname") + " " + obj.getString("lastname") + "@" + obj.getString("fromtime") + "@" + obj.getString("totime")
                                            )
                                        } else {
                                            paid.add(
                                                obj.getString("servicename") + "@" + obj.getString("serviceamount")
                                                        + "@" + obj.getString("firstname") + " " + obj.getString("lastname") + "@" + obj.getString("fromtime") + "@" + obj.getString("totime")
                                            )
                                        }

                                    }
                                }

                                // A service gets a key only if it has at least one entry of that
                                // kind. Both maps are emptied once the response has been read, so
                                // a service absent from a later load keeps no old entries.
                                if (!paid.isEmpty()) {

                                    hashMap_paid[service] = paid
                                }
                                if (!unpaid.isEmpty()) {
                                    hashMap_unpaid[service] = unpaid
                                }

                            }


                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    // A new body for the same insights endpoint. The "keys" value picks the list
                    // returned: "1" here and "2" in the next request.
                    obj = JSONObject()
                    obj.put("venid", vendorid)
                    obj.put("keys", "1")
                    response = httpclass().httpclass(
                        this@Insights, obj.toString(),
                        token, key, EMPLOYEE_SERVICE_URI2
                    )
                    println(response)
                    try {

                        val json: Any = JSONTokener(response).nextValue()

                        // Both lists are replaced before the array check, so a response that is
                        // not an array leaves them empty rather than null.
                        customers_not_usedser = ArrayList()
                        customers_not_usedser_ID = ArrayList()

                        if (json is JSONObject) {
                            JSONObject(response)

                        } else if (json is JSONArray) {
                            JSONArray(response)

                            for (i in 0 until json.length()) {
                                val obj = json.getJSONObject(i)

                                customers_not_usedser!!.add(obj.getString("firstname") + " " + obj.getString("lastname"))
                                customers_not_usedser_ID!!.add(obj.getString("clientid"))
                            }

                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    obj = JSONObject()
                    obj.put("venid", vendorid)
                    obj.put("keys", "2")
                    response = httpclass().httpclass(
                        this@Insights, obj.toString(),
                        token, key, EMPLOYEE_SERVICE_URI2
                    )
                    println(response)
                    try {

                        val json: Any = JSONTokener(response).nextValue()

                        // Rebuilt on every load. customers_usedser below is added to, not
                        // replaced.
                        total_customers = ArrayList()

                        if (json is JSONObject) {
                            JSONObject(response)

                        } else if (json is JSONArray) {
                            JSONArray(response)

                            for (i in 0 until json.length()) {
                                val obj = json.getJSONObject(i)

                                total_customers!!.add(obj.getString("firstname") + " " + obj.getString("lastname"))
                                val clientid = obj.getString("clientid")

                                // Matching uses clientid, not the name, so two customers with the
                                // same name stay separate. For example, if keys 2 returns A(1),
                                // B(2) and C(3) and keys 1 returned B(2), then total_customers is
                                // [A, B, C] and customers_usedser gains A and C.
                                if (!customers_not_usedser_ID!!.contains(clientid)) {
                                    customers_usedser.add(obj.getString("firstname") + " " + obj.getString("lastname"))
                                }

                            }

                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    // crmservicedetail also receives the staff ID and the permission taken from
                    // the session.
                    obj = JSONObject()
                    obj.put("venid", vendorid)
                    obj.put("staffid", stafid)
                    obj.put("permission", permission)
                    response = httpclass().httpclass(
                        this@Insights, obj.toString(),
                        token, key, EMPLOYEE_SERVICE_URI3
                    )
                    println(response)
                    try {

                        val json: Any = JSONTokener(response).nextValue()

                        // All three holders are reset before parsing, so none of them keeps rows
                        // from an earlier load of this response.
                        total_services = ArrayList()
                        service_not_usedcustomers = ArrayList()
                        hashMap_ser_usedby_cust.clear()

                        if (json is JSONObject) {
                            JSONObject(response)

                        } else if (json is JSONArray) {
                            JSONArray(response)

                            for (i in 0 until json.length()) {
                                val obj = json.getJSONObject(i)


                                // An empty clientname marks a service that no customer used. That
                                // row goes into both lists with fixed text in the client field,
                                // while every other row goes only into total_services. Either way,
                                // total_services gets exactly one entry per row.
                                if (obj.getString("clientname") == "") {
                                    val s =
                                        (obj.getString("servicename") + "@" + obj.getString("serviceamount")
                                                + "@" + "No Customers used this service" + "@" + obj.getString("fromtime") + "@" + obj.getString("totime"))
                                    total_services!!.add(s)
                                    service_not_usedcustomers!!.add(s)
                                } else {
                                    val s =
                                        (obj.getString("servicename") + "@" + obj.getString("serviceamount")
                                                + "@" + obj.getString("clientname") + "@" + obj.getString("fromtime") + "@" + obj.getString("totime"))
                                    total_services!!.add(s)
                                }


                            }


                            // Only services with at least one row whose clientname is not empty
                            // become keys in hashMap_ser_usedby_cust.
                            val data = ArrayList<String>()

                            for (i in 0 until json.length()) {
                                val obj = json.getJSONObject(i)
                                val servicename = obj.getString("servicename")
                                val clientname = obj.getString("clientname")


                                if (clientname != "" && !data.contains(servicename)) {
                                    data.add(servicename)
                                }

                            }

                            for (i in data.indices) {

                                val service = data[i]
                                val ser = ArrayList<String>()
                                // This inner loop does not check clientname, so a qualifying
                                // service keeps all of its rows. For example, "Spa" rows with
                                // clientname "Ann" and "" store "Spa@50@Ann@10@11" and
                                // "Spa@50@@10@11" under "Spa".
                                for (j in 0 until json.length()) {
                                    val obj = json.getJSONObject(j)

                                    if (service == obj.getString("servicename")) {
                                        ser.add(
                                            obj.getString("servicename") + "@" + obj.getString("serviceamount")
                                                    + "@" + obj.getString("clientname") + "@" + obj.getString("fromtime") + "@" + obj.getString("totime")
                                        )
                                    }

                                }

                                hashMap_ser_usedby_cust[service] = ser
                            }
                        }


                        println(service_not_usedcustomers)
                        println(hashMap_ser_usedby_cust)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }


                    // Switches to the main thread because onPostExecute closes the dialog and
                    // writes to TextViews.
                    withContext(Dispatchers.Main) {

                        onPostExecute()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }


    /**
     * Reads six string fields from str. A missing key throws JSONException inside the try, so the
     * tiles after that point keep their old text. Two tiles are computed rather than read: tx_4 =
     * totalcustomers − customersinups (for example "40" and "25" give 15), and tx_6 =
     * totalservices − servicesinups (for example 12 − 9 = 3).
     */
    fun onPostExecute() {


        loading.stopLoading()

        try {

            // When str is null the method returns here, so none of the tiles are touched.
            val servicesinups = str?.getString("totalservicesinups") ?: return

            val customersinups = str!!.getString("totalcustomersinups")

            val totalservices = str!!.getString("totalservices")

            val totalunpaid = str!!.getString("totalunpaid")

            val paidservices = str!!.getString("totalpaid")

            val totalcustomers = str!!.getString("totalcustomers")

            // The tiles show the server's totals, not the sizes of the lists that doInBackground
            // built.
            tx_1!!.text = totalservices

            tx_2!!.text = totalcustomers

            tx_3!!.text = customersinups

            val customersnotinups = totalcustomers.toInt() - customersinups.toInt()
            tx_4!!.text = customersnotinups.toString()

            tx_5!!.text = servicesinups

            val servicesnotinups = totalservices.toInt() - servicesinups.toInt()
            tx_6!!.text = servicesnotinups.toString()

            tx_7!!.text = paidservices

            tx_8!!.text = totalunpaid

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()

        // Runs every time the activity comes back to the foreground and logs the name field under
        // TAG.
        Log.i(TAG, "Setting screen name: $name")
    }

    /**
     * The maps belong to the class, not to an instance. They outlive each activity and are shared
     * by every Insights instance, so a load in any instance clears and refills the same maps. They
     * are typed ArrayList<*> but filled only with ArrayList<String> values.
     */
    companion object {
        private val TAG = "Insights"
        var hashMap_paid = HashMap<String, ArrayList<*>>()
        var hashMap_unpaid = HashMap<String, ArrayList<*>>()
        var hashMap_ser_usedby_cust = HashMap<String, ArrayList<*>>()
    }
}
