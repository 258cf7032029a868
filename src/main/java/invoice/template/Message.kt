/*
 * Shows a list of message categories loaded from a server and lets the user add a new one.
 * onCreate reads the saved session on an IO coroutine, builds memberId and then, on the main
 * thread, applies the theme and calls doInBackground. doInBackground posts a JSON request to
 * EMPLOYEE_SERVICE_URI: an array reply is appended to the parallel lists str9 (names) and str6
 * (ids), while an object reply sets status. onPostExecute then shows any status alert and rebinds
 * the list to str9. addbutton switches EMPLOYEE_SERVICE_URI, METHODNAME and categoryname into add
 * mode before calling doInBackground, and onPostExecute switches them back.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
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

class Message : FragmentActivity() {
    private val name = "Message Screen"



    /**
     * Read once, when the activity is constructed; both endpoints below are built from it.
     */
    var URL = globalclass.domainURL

    /**
     * Changes at run time: addbutton points it at the add endpoint and onPostExecute restores the
     * list endpoint.
     */
    private var EMPLOYEE_SERVICE_URI = "$URL/message/getcategories"

    /**
     * Never sent to the server; onPostExecute reads it only to tell whether the reply just handled
     * came from an add.
     */
    private var METHODNAME = "getcategoriesResult"
    /**
     * Set only from object replies, such as "success", "already exist" or "limit exceeded"; array
     * replies leave it as it was.
     */
    var status = ""
    /**
     * Sent as "categories" in every request, so it keeps the last added name, which later list
     * requests also carry.
     */
    var categoryname = ""

    var str5: ArrayList<String> = ArrayList()



    /**
     * Holds category ids, index-aligned with str9, so a list position picks the matching id.
     */
    var str6: ArrayList<String> = ArrayList()


    /**
     * Holds category names and is the backing list of the adapter; entries are only appended here.
     */
    var str9: ArrayList<String> = ArrayList()



    var App_Name = globalclass.APP_NAME
    /**
     * One dialog instance is shared by every load, started and stopped from onCreate,
     * doInBackground and onPostExecute.
     */
    var loading = LoadingDialog(this@Message)

    //Call the Layout Elements
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var nodata: RelativeLayout? = null
    var session: UserSessionManager? = null

    //Call the Listview
    var listView: ListView? = null

    var vendorid: String?= null
    var stafid: String?= null
    var stafsid: String?= null
    var userName: String?= null
    var lastname: String?= null
    var firstname: String?= null
    var categoryid: String?= null
    var memberId: String?= null

    //GET DATA FROM LOCAL
    var colorfeatures: String?= null
    var loginuser: String?= null
    var json1: JSONArray?= null
    var json2: JSONArray?= null
    var filterjson: JSONArray?= null

    //API AND TOKEN KEY
    var clintid: String?= null
    var myAdapter: ArrayAdapter<String>? = null

    var str: JSONObject? = null
    var titles: TextView? = null
    var str7: String? = null
    var key: String?= null
    var token: String?= null
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Set the Message .xml or UI screen
        setContentView(R.layout.message)

        //To get the value from localstorage
        session = UserSessionManager(applicationContext)

        //Start Loading Dialog
        loading.startLoading()

        // Holds the map from the most recent session emission.
        var key1: HashMap<String, String>? = null
        /*
        * Coroutine for the background screen
        * */
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO)
            {
                // The block runs for each value the session source emits, and each run starts
                // another load through doInBackground.
                session!!.getuserDetails().collect { element ->
                    key1 = element
                    // A missing key yields the string "null" rather than null, because toString is
                    // called on the nullable result.
                    vendorid = key1?.get(UserSessionManager.KEY_ID.toString()).toString()
                    stafid = key1?.get(UserSessionManager.KEY_sno.toString()).toString()
                    stafsid = key1?.get(UserSessionManager.KEY_stfssid.toString()).toString()
                    clintid = key1?.get(UserSessionManager.KEY_clientid.toString()).toString()
                    key = key1?.get(UserSessionManager.key.toString()).toString()
                    token = key1?.get(UserSessionManager.Token_ID.toString()).toString()
                    userName = key1?.get(UserSessionManager.KEY_NAME.toString()).toString()
                    loginuser = key1?.get(UserSessionManager.KEY_loginuser.toString()).toString()
                    var colorfea = key1?.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    //End loading
                    loading.stopLoading()
                    // Views may only be touched on the main thread, so parsing the theme and
                    // building memberId happen here.
                    withContext(Dispatchers.Main) {
                        try {
                            // A value that does not parse as an object throws and is caught,
                            // leaving colorfeatures unchanged, so backgroungcolor matches no
                            // branch.
                            val json = JSONObject(colorfea)
                            colorfeatures = json.getString("Message")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Customer example: clintid "42" gives "00|00|42". Staff example: vendorid
                        // "5" with stafid "0" and stafsid "9" gives "5|9|00", while stafid "3"
                        // gives "5|3|00".
                        if (loginuser == "Customer") {
                            memberId = "00|00|" + clintid
                        } else {
                            memberId = if (stafid == "0") {
                                "$vendorid|$stafsid|00"
                            } else {
                                "$vendorid|$stafid|00"
                            }
                        }
                        backgroungcolor()
                        doInBackground()
                    }

                }
            }

        }
        // The coroutine's main-thread block is posted to the main looper, so it cannot run before
        // onCreate returns and these views are assigned.
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout

        listView = findViewById<View>(R.id.listview) as ListView
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout

        /*
        * Click the list view item to route the selected category list item
        * */
        listView!!.setOnItemClickListener { parent, view, position, id ->

            /*
            * If the customer login condition execute
            * if admin login condition execute
            * */
            if(loginuser=="Customer") {
                // Either login type opens Message_categories with the row's id, its name and
                // memberId; position indexes str6 and str9 alike because the adapter wraps str9.
                val intent = Intent(this@Message, Message_categories::class.java)
                intent.putExtra("categoryid", str6[position])
                intent.putExtra("categoryname", str9[position])
                intent.putExtra("memberId", memberId)
                startActivity(intent)
            }
            else{
                val intent = Intent(this@Message, Message_categories::class.java)
                intent.putExtra("categoryid", str6[position])
                intent.putExtra("categoryname", str9[position])
                intent.putExtra("memberId", memberId)
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        // Stops the session collection so it triggers no more loads; the coroutines launched by
        // doInBackground are separate GlobalScope jobs and are not cancelled here.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /*
    * Object method:
    * This method to set the background color for UI components
    * */
    private fun backgroungcolor() {
        // An unmatched or null colour leaves the header with its layout background.
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationblue,
                null
            )
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationorange,
                null
            )
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationteal,
                null
            )
        }
        // Uses the same four colour keys to pick the page background for backcolor.
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundblue,
                null
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundorange,
                null
            )
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.backgroundteal,
                null
            )
        }
    }

    /*
    * Object method:
    * This button to add the new category
    * */
    fun addbutton(v: View?) {

        /*
        *Check the condition customer and admin
        * */
        if(loginuser=="Customer") {
            // An empty name shows an alert and sends nothing; any other text, even a single space,
            // switches to the add endpoint and sends.
            val text = EditText(this)
            val dialog: AlertDialog = AlertDialog.Builder(this)
                    .setTitle("Message!")
                    .setView(text)
                    .setPositiveButton("Add") { dialog, which ->
                        categoryname=text.text.toString()
                        //validate the admin name/category name
                        if (categoryname == ""){
                            alertbox("Message", "Please enter Category name")
                        }else {
                            EMPLOYEE_SERVICE_URI = "$URL/message/addcategories"
                            METHODNAME = "addcategoriesResult"
                           //Call executing the background management
                            doInBackground()

                        }
                    }
                    .setMessage("Please enter Category name")
                    .setNegativeButton("Cancel") { dialog, which ->
                    }
                    .create()
            dialog.show()
        }
        else{
            val text = EditText(this)
            val dialog: AlertDialog = AlertDialog.Builder(this)
                    .setTitle("Message!")
                    .setView(text)
                    .setPositiveButton("Add") { dialog, which ->
                        categoryname=text.text.toString()
                        //validate the admin name/category name
                        if (categoryname == ""){
                            alertbox("Message", "Please enter Category name")
                        }else {
                            EMPLOYEE_SERVICE_URI = "$URL/message/addcategories"
                            METHODNAME = "addcategoriesResult"
                           //Call executing the background management
                            doInBackground()

                        }
                    }
                    .setMessage("Please enter Category name")
                    .setNegativeButton("Cancel") { dialog, which ->
                    }
                    .create()
            dialog.show()
        }

    }


    //To get back
    fun Back(v: View?) {
        finish()
    }

    /*
    * Object method:
    * This method is to the post action in a service
    * */
    fun doInBackground() {
        // This try only covers starting the coroutine; failures inside it go to the inner catch.
        try {
            /*
            * Coroutine to get/post value in service to call the for middleware
            * */
            GlobalScope.launch {
                withContext(Dispatchers.IO)
                {
                    withContext(Dispatchers.Main)
                    {
                        //Start Loading
                        loading.startLoading()
                    }

                    // Request values are still null if the session has not been read yet;
                    // JSONObject.put removes a key whose value is null, so such fields are left
                    // out.
                    val request = JSONObject()
                    request.put("venid", vendorid)
                    request.put("staffid", stafid)
                    request.put("userName", userName)
                    request.put("memberId", memberId)
                    request.put("categories", categoryname)
                    request.put("clientid", clintid)
                    request.put("appname",App_Name)
                    var httpclass= httpclass()
                    // The raw reply is printed and then classified below by its first JSON value.
                    val response= httpclass.httpclass(this@Message,request.toString(),token,key,EMPLOYEE_SERVICE_URI)
                    println(response)

                    /*
                    * Check the JSON Parser
                    * */
                    try {
                        // Example: {"status":"already exist"} sets status, while
                        // [{"categories":"Sales","categoryid":7}] appends "Sales" to str9 and "7"
                        // to str6. A reply that is neither an object nor an array changes nothing.
                        val json = JSONTokener(response).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(response)
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            json1 = JSONArray(response)
                            Log.w("TAG", "Json value :$json1")
                            val length = json1!!.length()
                            for (j in 0 until length) {
                                str = json1!!.getJSONObject(j)
                                // If an element lacks either key, getString throws and the catch
                                // stops the loop, but the elements already appended stay in both
                                // lists.
                                str9.add(str!!.getString("categories"))
                                str6.add(str!!.getString("categoryid").toString())
                            }
                            val listText = "hiii $str9"
                            println(listText)
                            Log.w("Testing",  "Values1=$str")
                        }
                    } catch (e: Exception) {
                        //Stop loading
                        loading.stopLoading()
                        e.printStackTrace()
                    }
                    // Runs even after a parse failure, so the list is rebound and the dialog is
                    // stopped in every case.
                    withContext(Dispatchers.Main)
                    {
                        onPostExecute()
                    }

                }
            }

        } catch (e: Exception) {
            //Stop loading
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    fun onPostExecute() {
        //Stop loading
        loading.stopLoading()

        /*
        * execute while get the service status
        * */
        if (status != "success") {
            // "success" and any status not listed here show no alert.
            if (status == "already exist") {
                alertbox("Message", "Category already exist")
            } else
                if (status == "limit exceeded") {
                    alertbox1(
                        "Message",
                        "Your package limit has been exceeded. Please upgrade your package in www.plans-portal.example"
                    )
                }
        }

        /*
        * SET THE ADAPTER WITH THE EXISTING CATEGORY LIST
        * */
        if(loginuser=="Customer"){
            // A new adapter is built over the same str9 list on each call, so the view shows every
            // category appended so far.
            myAdapter = ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                str9
            )
            listView!!.adapter = myAdapter
        }
        else{
            myAdapter = ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                str9
            )
            listView!!.adapter = myAdapter
        }
        // An add is answered: later loads go back to the category list, without its outcome.
        if (METHODNAME == "addcategoriesResult") {
            EMPLOYEE_SERVICE_URI = "$URL/message/getcategories"
            METHODNAME = "getcategoriesResult"
            // Clearing status keeps the next list reply, which never sets status, from showing the
            // last add outcome again.
            status = ""
        }
    }

    /**
     * A plain notice whose OK button only closes the dialog.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok) { dialog, whichButton -> }
                .show()
    }

    /**
     * Cancel only closes the dialog; OK opens the plans page in a browser through an ACTION_VIEW
     * intent.
     */
    protected fun alertbox1(title: String, mymessage: String) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setPositiveButton(android.R.string.cancel) { dialog, whichButton -> }
                .setNeutralButton(android.R.string.ok) { dialog, whichButton ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.plans-portal.example"))
                    startActivity(intent)
                }
                .show()
    }

    /**
     * Adds nothing beyond the superclass, so returning from the category screen does not reload
     * the list.
     */
    override fun onResume() {
        super.onResume()
    }

    companion object {
    }
}
