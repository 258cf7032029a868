/*
 * Shows a multi-choice list of contract terms loaded from the backend and hands the checked ones
 * back to the calling screen. onCreate collects session values on the IO dispatcher. It then
 * switches to the main thread, applies the "Contracts" colour and handles the Customer case, where
 * the Done and add buttons are hidden and rows are limited to the tids passed in. Finally it calls
 * doInBackground. doInBackground POSTs the vendor, staff and permission values, parses the reply
 * into three lists that share indexes, and onPostExecute binds the names to the list. Tapping a
 * row opens contractdetails_All with that row's terms, and Done returns the checked names and ids
 * joined with "|".
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Scanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class contractdetails : FragmentActivity() {

    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var cust: RelativeLayout? = null
    var search: SearchView? = null
    var imageButtons: ImageButton? = null
    var done: RelativeLayout? = null
    var vendorid: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    var client: String = ""
    var stafid: String? = null
    var status: String = ""
    var clintid: String = ""
    var det: String? = null
    var permission: String? = null
    var colorfeatures: String? = null
    var _Settings: String? = null

    var session: UserSessionManager? = null

    var URL: String = globalclass.apiBackendHost
    /**
     * Built once, when the activity object is constructed, from the host value held at that
     * moment.
     */
    internal val EMPLOYEE_SERVICE_URI: String = URL + "/contract.svc/termselect"
    /**
     * Key in the reply object whose value is itself a JSON string, holding either an object or an
     * array.
     */
    internal val METHODNAME: String = "termselectResult"

    companion object {
        private const val TAG = "Inquiry"
    }

    private val name = "Contracts_details Screen"

    /**
     * str6, str7 and str8 hold tname, tid and contractterms for the same row at the same index.
     * List positions therefore index all three.
     */
    var str6 = ArrayList<String>()
    var str7 = ArrayList<String>()
    var str8 = ArrayList<String>()
    /**
     * Set only on the Customer path, and then read with !! during parsing, so the Customer flow
     * depends on the "tid" extra being present.
     */
    var str9: ArrayList<String>? = null
    var json1: JSONArray? = null
    var str: JSONObject? = null
    var listView: ListView? = null
    var myAdapter: ArrayAdapter<String>? = null
    var nodata: RelativeLayout? = null
    var key: String? = null
    var token: String? = null

    /**
     * Created with this activity before onCreate runs; the shown code only starts and stops it.
     */
    var loading = LoadingDialog(this@contractdetails)

    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contractdetails)

        session = UserSessionManager(applicationContext)

        loading.startLoading()
        // The collect block runs for every emission of getuserDetails, so each emission re-applies
        // the colours and fetches the list again. onDestroy cancels this job.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {

                    vendorid = it[UserSessionManager.KEY_ID.toString()].toString()
                    key = it[UserSessionManager.key.toString()].toString()
                    token = it[UserSessionManager.Token_ID.toString()].toString()
                    stafid = it[UserSessionManager.KEY_sno.toString()].toString()
                    permission = it[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = it[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = it[UserSessionManager.KEY_loginuser.toString()].toString()
                    _Settings = it[UserSessionManager.KEY_SETTINGS.toString()].toString()
                    val colorfea = it[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    // Ends the spinner started above once the session values are read;
                    // doInBackground starts it again for the request.
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // If the stored value is missing or not JSON, the exception is caught
                            // and colorfeatures stays null, so backgroundcolor leaves the layout's
                            // own backgrounds.
                            val jsonObj = JSONObject(colorfea)
                            colorfeatures = jsonObj.getString("Contracts")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        backgroundcolor()
                        // For customers the vendor id comes from the "venid" intent extra instead
                        // of the session, and staff id is fixed to "00" for the request.
                        if (loginuser == "Customer") {
                            client = "yes"
                            stafid = "00"
                            // This block is dispatched to the main thread, which is still running
                            // onCreate, so the views looked up below are already assigned when it
                            // runs.
                            done!!.setVisibility(View.GONE)
                            imageButtons!!.setVisibility(View.GONE)
                            val intent = intent
                            vendorid = intent.getStringExtra("venid")
                            val tid = intent.getStringExtra("tid")
                            // The "tid" extra is a "|" list, as Done joins it, so "3|7" becomes ["3","7"]. A missing
                            // extra throws here.
                            str9 = ArrayList(tid!!.split("\\|".toRegex()).toList())
                        }
                        doInBackground()
                    }
                }
            }
        }

        rel = findViewById(R.id.rel)
        imageButtons = findViewById(R.id.imageButtons)
        done = findViewById(R.id.done)
        backcolor = findViewById(R.id.backcolor)
        listView = findViewById(R.id.listview)
        nodata = findViewById(R.id.nodata)

        // The clicked position also indexes str8, because the adapter shows str6 in the same
        // order.
        listView!!.setOnItemClickListener { _, _, i, _ ->
            val intent = Intent(this@contractdetails, contractdetails_All::class.java)
            intent.putExtra("contractdetails", str8[i])
            intent.putExtra("function", "details")
            startActivity(intent)
        }
    }

    private fun backgroundcolor() {
        // Any value other than these four leaves both backgrounds unchanged.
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
     * Finishes without setResult, so the caller receives RESULT_CANCELED and no selection.
     */
    fun Back(v: View) {
        finish()
    }

    /**
     * Opens the detail screen in Add mode with empty terms. onResume only logs, so this list is
     * not reloaded on return.
     */
    fun addbutton(view: View) {
        val intent = Intent(this@contractdetails, contractdetails_All::class.java)
        intent.putExtra("contractdetails", "")
        intent.putExtra("function", "Add")
        startActivity(intent)
    }

    fun Done(view: View) {
        // The sparse array can hold false entries for rows that were unchecked again, which is why
        // they are skipped below. keyAt gives the list position.
        val getitem = listView!!.checkedItemPositions
        val count = getitem.size()
        var termname = ""
        var termid = ""
        var termnameList = ""
        var termidList = ""
        // Checked names and ids are joined with "|" as separator
        for (i in 0 until count) {
            if (!getitem.valueAt(i)) continue
            termnameList = termnameList + str6.toTypedArray()[getitem.keyAt(i)] + "|"
            // Recomputed on each pass by dropping the trailing "|". For example, if rows 0 and 2
            // of A, B, C are checked, the list becomes "A|C|" and termname becomes "A|C". With
            // nothing checked, both results stay "".
            termname = termnameList.substring(0, termnameList.length - 1)

            termidList = termidList + str7.toTypedArray()[getitem.keyAt(i)] + "|"
            termid = termidList.substring(0, termidList.length - 1)
        }

        val returnIntent = Intent()
        returnIntent.putExtra("tname", termname)
        returnIntent.putExtra("tid", termid)
        // The result goes to whoever started this screen for a result, as "tname" and "tid".
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    fun doInBackground() {

        try {
            // This coroutine is not stored in sessionJob, so onDestroy does not cancel it.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    var response: String
                    val jsonres2 = JSONObject()
                    jsonres2.put("venid", vendorid)
                    jsonres2.put("staffid", stafid)
                    jsonres2.put("permission", permission)
                    val wrappedObject4 = JSONObject()
                    // The inner object is sent as a string, for example
                    // {"JSONdata":"{\"venid\":\"…\"}"}. With org.json, putting a null value
                    // removes the key, so a null vendorid leaves "venid" out.
                    wrappedObject4.put("JSONdata", jsonres2.toString())

                    val url: URL?
                    var urlConnection: HttpURLConnection? = null
                    try {
                    url = URL(EMPLOYEE_SERVICE_URI)
                    urlConnection = url.openConnection() as HttpURLConnection
                    urlConnection.requestMethod = "POST"
                    urlConnection.doInput = true
                    urlConnection.doOutput = true
                    urlConnection.setRequestProperty("Content-type", "application/json")
                    urlConnection.setRequestProperty("Authorization", "bearer $token")

                    val wr = DataOutputStream(urlConnection.outputStream)
                    wr.write(wrappedObject4.toString().toByteArray(Charsets.UTF_8))
                    Log.e("TAG", "The Value od Post is=$wrappedObject4")

                    // Reading the response code sends the request. For error statuses, inputStream
                    // throws, which goes to the catch below.
                    Log.w("Testing", "responsecode= ${urlConnection.responseCode}")
                    val `in` = urlConnection.inputStream
                    response = ""
                    val scanner = Scanner(`in`)
                    // Lines are joined without separators, which does not affect JSON parsing.
                    while (scanner.hasNextLine()) {
                        response += scanner.nextLine()
                    }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            loading.stopLoading()
                        }
                        // Leaves before onPostExecute, so after a failed request the list keeps
                        // its previous contents.
                        return@withContext
                    }

                    try {
                        val jsonresp2 = JSONObject(response)
                        Log.w("Testing", "URL Responce1=$jsonresp2")
                        response = jsonresp2.getString(METHODNAME)
                        Log.w("Testing", "Values=$response")

                        // The shape of the inner value picks the branch. An object carries a
                        // status message, and an array carries the term rows.
                        val json7777 = JSONTokener(response).nextValue()
                        if (json7777 is JSONObject) {

                            val json = JSONObject(response)
                            str = json
                            // Compared with "no data" in onPostExecute to show the empty view.
                            status = json.getString("status").toString()
                        } else if (json7777 is JSONArray) {

                            json1 = JSONArray(response)
                            // Fresh lists replace the old ones, so the adapter built next sees
                            // only this reply's rows.
                            str6 = ArrayList()
                            str7 = ArrayList()
                            str8 = ArrayList()

                            Log.w("TAG", "Json value :$json1")
                            val data = json1
                            val len = data!!.length()
                            for (i in 0 until len) {
                                val e = data.getJSONObject(i)
                                str = e
                                if (loginuser == "Customer") {
                                    // Customers keep only rows whose tid was passed in. For
                                    // example, with str9 ["3","7"] and rows with tid 3, 5 and 7,
                                    // only 3 and 7 are kept.
                                    if (str9!!.contains(e.getString("tid").toString())) {
                                        str6.add(e.getString("tname"))
                                        str7.add(e.getString("tid"))
                                        str8.add(e.getString("contractterms"))
                                    }
                                } else {
                                    str6.add(e.getString("tname"))
                                    str7.add(e.getString("tid"))
                                    str8.add(e.getString("contractterms"))
                                }
                            }
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A parse failure still falls through to onPostExecute, which binds
                        // whatever str6 holds at that point.
                        loading.stopLoading()
                    }


                    // Runs after both reply shapes and after a parse failure.
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                }
            }

        } catch (e: UnknownHostException) {

        } catch (e: Exception) {
            // launch returns at once, so these handlers only see errors raised while launching,
            // not errors inside the coroutine.
            e.printStackTrace()
            loading.stopLoading()
        }

    }

    fun onPostExecute() {
        loading.stopLoading()
        // Only shows the empty view and never hides it. The adapter is still rebuilt from the
        // current str6.
        if (status == "no data") {
            nodata!!.visibility = View.VISIBLE
        }
        // The adapter wraps the str6 list current at this call. A later fetch replaces str6, so a
        // new adapter is needed each time.
        myAdapter = ArrayAdapter(this@contractdetails, android.R.layout.simple_list_item_multiple_choice, str6)
        // Multiple choice mode is what fills checkedItemPositions, which Done reads.
        listView!!.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        listView!!.adapter = myAdapter
    }

    override fun onResume() {
        super.onResume()
        // Only logs the screen name and does not refresh data.
        Log.i(TAG, "Setting screen name: $name")

    }
}
