/*
 * Shows which staff members liked a project and lets the current user like or unlike it. onCreate
 * reads the session details on an IO coroutine, then on the main thread applies the "Projects"
 * colour theme and starts the list fetch. doInBackground posts the vendor, staff and project ids
 * to the like-details endpoint and turns an array reply into display names and staff ids.
 * onPostExecute then shows either the list or the empty view. The button sends a like or unlike
 * through doInBackground1, and a "success" status from that call reloads the list through
 * doInBackground.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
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

class Project_Likes:FragmentActivity() {

    var name: String = ""
    /**
     * Sent as "clientid" in every like or unlike request, and this class never reassigns it, so
     * "00" is the value it sends.
     */
    var client: String="00"

    var str: JSONObject? = null

    var backcolor:RelativeLayout?=null

    var nodata: RelativeLayout? = null
    /**
     * Written by both background calls and read by onPostExecute and onPostExecute1. Only
     * "success" and "no data" change the screen, and the empty start value matches neither.
     */
    var status: String=""
    var status1: String? = null
    var button: Button? = null
    var listview: ListView? = null
    var imageButtons: ImageButton?=null
    var colorfeatures:String?=null
    var rel:RelativeLayout?=null
    var json1: JSONArray?=null
    var filterjson: JSONArray? = null
    /**
     * Display names that back the list adapter, built in the same order as json1, so a row
     * position also indexes json1.
     */
    var str5 = ArrayList<String>()
    var listView: ListView? = null
    var vendorid:String?=null
    var stafid:String?=null
    var key:String?=null
    var token:String?=null
    var myAdapter: ArrayAdapter<String>? = null
     /**
      * Staff ids collected alongside str5, where index i in both lists comes from the same JSON
      * entry.
      */
     var str6=ArrayList<String>()
    var youAdapter: ArrayAdapter<String>? = null
    var URL: String =globalclass.domainURL
    @JvmField val EMPLOYEE_SERVICE_URI: String = URL+"/project/getlikedetails"
    var permission:String?=null
    var session: UserSessionManager? = null
    @JvmField val EMPLOYEE_SERVICE_URI1: String = URL+"/project/projectlike"
    var liked:String?=null
    var loginuser:String?=null
    var imageButton:ImageButton?=null
    var projectid: String? = null
    var str7: String? = null
    var json2: JSONArray?=null
    var titles:TextView?=null
    var clientid:String?=null
    var projects: TextView? = null
    /**
     * One dialog is shared by every request: each request starts it, and its post-execute step or
     * catch block stops it.
     */
    var loading = LoadingDialog(this@Project_Likes)
    private val name1 = "Project Likes Screen"

    companion object {
        private const val TAG = "Project_Likes"
    }

    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.project__likes)
        button= findViewById(R.id.button)
        // The starting tag "yes" matches the Like label, so the first tap sends a like.
        button!!.setTag("yes")
        button!!.setText(R.string.like)
        titles = findViewById(R.id.titles)
        session = UserSessionManager(applicationContext)
        var useDetails: HashMap<String, String>? = null
        loading.startLoading()
        // collect handles every value the session flow emits, so each emission reloads the ids,
        // the theme and the list. The job is kept so onDestroy can cancel it.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {


                session!!.getuserDetails().collect { value ->

                    useDetails = value
                    // Each value goes through toString(), so a missing key gives the text "null"
                    // rather than a null reference.
                    vendorid = useDetails!![UserSessionManager.KEY_ID.toString()].toString()
                    key = useDetails!![UserSessionManager.key.toString()].toString()
                    token = useDetails!![UserSessionManager.Token_ID.toString()].toString()
                    stafid = useDetails!![UserSessionManager.KEY_sno.toString()].toString()
                    permission = useDetails!![UserSessionManager.KEY_PER.toString()].toString()
                    clientid = useDetails!![UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = useDetails!![UserSessionManager.KEY_loginuser.toString()].toString()
                    val datas =
                        useDetails!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    // The switch to the main thread is needed because backgroundcolor and
                    // onPostExecute's views are touched here. Since onCreate is still running on
                    // that thread, this block runs only after onCreate returns, when rel,
                    // backcolor and listview are already bound.
                    withContext(Dispatchers.Main) {
                        try {
                            val obj = JSONObject(datas)

                            // The colour feature is itself a JSON object, and its "Projects" field
                            // picks the theme. If parsing fails, colorfeatures keeps its previous
                            // value and backgroundcolor changes nothing.
                            colorfeatures = obj.getString("Projects")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        doInBackground()
                    }


                }
            }
        }




        nodata = findViewById(R.id.nodata)
        listview = findViewById(R.id.listview)
        rel = findViewById(R.id.rel)

        backcolor = findViewById(R.id.backcolor)

        // Both requests call toInt() on this extra, so it must hold a whole number. If it is
        // absent, the !! throws inside the coroutine.
        projectid = intent.getStringExtra("projid")
        imageButton = findViewById(R.id.imageButton);

        // The button tag tracks the next action: "yes" sends a like, "no" sends an unlike.
        button!!.setOnClickListener(View.OnClickListener {

            System.out.println(button!!.getTag())
            // getTag() returns Any, and == compares it to the string by value, so "yes" set by
            // setTag matches.
            if (button!!.getTag() == "yes") {
                System.out.println(button!!.getTag())
                button!!.setTag("no")
                liked = "YES"
                button!!.setText(R.string.unlike)
            } else if (button!!.getTag() == "no") {
                button!!.setTag("yes")
                System.out.println(button!!.getTag())
                liked = "NO"
                button!!.setText(R.string.like)
            }
            // The label and tag are flipped before the request is sent, and liked carries "YES" or
            // "NO" to the server.
            doInBackground1()
        })
        listview!!.setOnItemClickListener(AdapterView.OnItemClickListener { arg0, arg1, pos, id ->
            val i = Intent(this@Project_Likes, projectmembers_details::class.java)

            // pos indexes json1 directly, which holds because str5 was filled from json1 in the
            // same order. The whole entry is passed as a JSON string under "det".
            i.putExtra("det", json1!!.optJSONObject(pos).toString())

            startActivity(i)
        })
    }

    override fun onResume() {
        super.onResume() // Always call the superclass method first

        Log.i(TAG, "Setting screen name: " + name1);

    }

    /**
     * The two chains set the header (rel) and page (backcolor) drawables for the same four theme
     * names. Any other value, including null, leaves both backgrounds as the layout defines them.
     */
    fun backgroundcolor() {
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

    override fun onDestroy() {
        // Stops the session collection so it cannot touch this activity's views after it is
        // destroyed.
        sessionJob?.cancel()
        super.onDestroy()
    }

    fun Back(v: View?) {
        finish()
    }

    fun doInBackground() {
        try {
            GlobalScope.launch {
                    withContext(Dispatchers.IO) {

                        withContext(Dispatchers.Main) {
                            loading.startLoading()
                        }
                        // Converting to Int and back normalises the id, for example "007" becomes
                        // "7". Text that is not a number throws NumberFormatException here, before
                        // the inner try block.
                        var id: Int = projectid!!.toInt()
                        var json: JSONObject = JSONObject()
                        json.put("venid", vendorid)
                        json.put("staffid", stafid)


                        json.put("projectid", id.toString())

                        val http = httpclass()
                        val request: String = json.toString()
                        val result: String =
                            http.httpclass(this@Project_Likes, request, token, key, EMPLOYEE_SERVICE_URI)


                        System.out.println(result)

                        try {

                            // nextValue() reports the reply's top-level type. An object carries a
                            // status, such as {"status":"no data"}, while an array is the list of
                            // likers and is marked "success" locally.
                            val json2: Any = JSONTokener(result).nextValue()
                            if (json2 is JSONObject) {

                                str = JSONObject(result)
                                status = str!!.getString("status").toString()



                            } else if (json2 is JSONArray) {

                                json1 = JSONArray(result)
                                status = "success"
                                Log.w("TAG", "Json value :$json1")
                                // Both lists are replaced first because this runs again after every
                                // like or unlike, and stale names would otherwise pile up.
                                str5 = ArrayList<String>()
                                str6 = ArrayList<String>()
                                for (i in 0 until json1!!.length()) {

                                    str = json1!!.getJSONObject(i)


                                    // For example, firstname "A" and lastname "B" give "A B". A
                                    // missing key throws and jumps to the catch, leaving only the
                                    // names gathered so far.
                                    var names: String = str!!.getString("firstname")
                                        .toString() + " " + str!!.getString("lastname").toString()
                                    str5.add(names)
                                    str6.add(str!!.getString("staffid"))




                                    System.out.println(str5)

                                }
                                Log.w("Testing", "Values1=$str")


                            }
                        } catch (e: Exception) {
                            // After a failed parse, onPostExecute below still runs and acts on
                            // whatever status was last stored.
                            loading.stopLoading()
                            e.printStackTrace()
                        }


                        // The adapter and visibility changes must happen on the main thread.
                        withContext(Dispatchers.Main) {
                            onPostExecute()
                        }
                    }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * Each success builds a new adapter over the current str5, so replacing str5 upstream is
     * enough to refresh the rows. The "no data" branch hides the list and resets the label to
     * Like, while any other status only stops the loading dialog.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            listview!!.visibility = View.VISIBLE
            nodata!!.visibility = View.INVISIBLE
            myAdapter =
                ArrayAdapter<String>(this@Project_Likes, R.layout.listview, R.id.fistname, str5)
            myAdapter!!.notifyDataSetChanged()
            listview!!.adapter = myAdapter
        } else if (status == "no data") {
            listview!!.visibility = View.INVISIBLE
            nodata!!.visibility = View.VISIBLE
            button!!.setText(R.string.like)
        }
    }

    /**
     * Sends the like or unlike for this project. The request is built from the same ids as
     * doInBackground, plus the fixed client id and the liked flag.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            loading.startLoading()
                        }
                            var id: Int = projectid!!.toInt()
                            var json: JSONObject = JSONObject()
                            json.put("clientid", client)
                            json.put("venid", vendorid)
                            json.put("staffid", stafid)


                            json.put("projectid", id.toString())
                            json.put("liked", liked)


                            val http = httpclass()
                            val request: String = json.toString()
                            val result: String =
                                http.httpclass(this@Project_Likes, request, token, key, EMPLOYEE_SERVICE_URI1)


                            System.out.println(result)

                            try {

                                val json2: Any = JSONTokener(result).nextValue()
                                // An object reply updates status, which decides in onPostExecute1
                                // whether the list is reloaded.
                                if (json2 is JSONObject) {

                                    str = JSONObject(result)
                                    status = str!!.getString("status").toString()



                                } else if (json2 is JSONArray) {

                                    // An array reply replaces json1 but leaves str5 and status as
                                    // they were, so the rows shown change only through the reload
                                    // in onPostExecute1.
                                    json1 = JSONArray(result)


                                    Log.w("TAG", "Json value :$json1")

                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                loading.stopLoading()
                            }


                            withContext(Dispatchers.Main) {
                                onPostExecute1()
                            }
                    }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * The reload depends on status being "success". After an array reply, status still holds the
     * value from the previous call, so a reload can follow even though this reply set no status.
     */
    fun onPostExecute1() {
        loading.stopLoading()

        if (status == "success") {

            doInBackground()


        }
    }

}
