/*
 * Shows the signed-in user's project list and either opens a tapped project for editing or returns
 * the picked project to the calling screen. onCreate reads the stored session on the IO
 * dispatcher, and for each collected session value it fills the id, token and key fields, applies
 * the color theme and calls doInBackground. doInBackground posts the vendor and staff ids to the
 * project-list endpoint, parses the reply into matching name and id lists, and swaps them into
 * str5 and str6 on the main thread before onPostExecute binds str5 to the list. The click handler
 * depends on str5, str6 and json1 sharing the same index for one project.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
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

class Projects : FragmentActivity() {

    private val name1 = "Projects Screen"
    var str9 = java.util.ArrayList<String>()
    /**
     * Project names shown in the list; str6 holds each project's id at the same index, and both
     * are replaced together on the main thread after every fetch.
     */
    var str5 = java.util.ArrayList<String>()
    var str6 = java.util.ArrayList<String>()
    var myAdapter: ArrayAdapter<String>? = null
    var youAdapter: ArrayAdapter<String>? = null
    /**
     * Taken from the "type" extra; "main" makes a tap open the editor, while any other value,
     * including null, returns the pick to the caller.
     */
    var type: String? = null
    var name: String? = ""
    var listView: ListView? = null
    /**
     * Started while the session is read and again during each fetch, and stopped in collect, in
     * the parse catch and in onPostExecute.
     */
    var loading: LoadingDialog = LoadingDialog(this@Projects)
    var client = ""

    //  Declare Global Variables....
    var status = ""
    var str7: String? = null
    var vendorid: String?=null
    var stafid: String?=null
    var permission: String?=null
    var clientid: String?=null
    var loginuser: String?=null
    var key: String?=null
    var token: String?=null
    var projects: TextView? = null
    var session: UserSessionManager? = null
    var titles: TextView? = null
    var rel:RelativeLayout?=null
    var cust:RelativeLayout?=null
    var backcolor:RelativeLayout?=null
    var colorfeatures: String? = null
    var imageButton: ImageButton? = null
    var imageButtons: ImageButton? = null
    /**
     * Ends up holding either the status reply object or the last project row parsed.
     */
    var str: JSONObject? = null
    /**
     * Last array reply; in "main" mode a tap indexes into it by list position, so it must be the
     * array that filled str5.
     */
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var nodata: RelativeLayout? = null
    var filterjson: JSONArray? = null
    private var sessionJob: Job? = null
    private val METHODNAME = "getprojectlistResult"
    var URL = globalclass.domainURL
   /**
    * Built from globalclass.domainURL when the activity is constructed, so it uses whatever domain
    * is set at that moment.
    */
   internal val EMPLOYEE_SERVICE_URI = "$URL/project/getprojectlist"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_projects)

        titles = findViewById(R.id.titles)

        session = UserSessionManager(this@Projects.applicationContext)
        // The spinner stays up until the first session value arrives and is stopped inside
        // collect.
        loading.startLoading()
        // Kept so onDestroy can cancel the collection and stop it calling back into views that no
        // longer exist.
        sessionJob = GlobalScope.launch {

            withContext(Dispatchers.IO) {
                //  Read the stored user session
                session!!.getuserDetails().collect {
                    // A missing key turns into the string "null", not a null value, because
                    // toString is called on the nullable lookup.
                    vendorid = it[UserSessionManager.KEY_ID].toString()
                    stafid = it[UserSessionManager.KEY_sno].toString()
                    permission = it[UserSessionManager.KEY_PER].toString()
                    clientid = it[UserSessionManager.KEY_clientid].toString()
                    loginuser = it[UserSessionManager.KEY_loginuser].toString()
                    key = it[UserSessionManager.key].toString()
                    token = it[UserSessionManager.Token_ID].toString()
                    val colorfea = it[UserSessionManager.KEY_colorfeatures].toString()

                    loading.stopLoading()
                    // Theme and fetch run on the main thread for every collected value, so a later
                    // change to the stored session reloads the list.
                    withContext(Dispatchers.Main){

                        try {
                            // colorfea must be a JSON object with a "Projects" key; if parsing
                            // fails, colorfeatures keeps its old value and backgroundcolor changes
                            // nothing.
                            val obj = JSONObject(colorfea)
                            colorfeatures = obj.getString("Projects")
                        } catch (ex: JSONException) {
                            ex.printStackTrace()
                        }
                        // apply the color theme
                        backgroundcolor()

                        // load the project list
                        doInBackground()
                    }

                }

            }
        }



        rel = findViewById(R.id.rel)
        cust = findViewById(R.id.bottom)
        backcolor = findViewById(R.id.backcolor)

        imageButton = findViewById(R.id.imageButton)
        imageButton!!.setOnClickListener { finish() }

        imageButtons = findViewById(R.id.imageButtons)
        imageButtons!!.setOnClickListener {
            val i=Intent(this@Projects,Addproject::class.java)
            startActivity(i)
        }


        // titles is looked up a second time here and also acts as a back control.
        titles = findViewById(R.id.titles)
        titles!!.setOnClickListener { finish() }
        val intent = intent
        // Read after the coroutine is launched; the click handler reads type only at tap time.
        name = intent.getStringExtra("Name")
        type = intent.getStringExtra("type")
        listView =findViewById(R.id.listview)
        nodata = findViewById(R.id.nodata)


        listView!!.onItemClickListener = AdapterView.OnItemClickListener{_,_,position,_ ->
            if(type=="main"){
                val i=Intent(this,Editproject::class.java)
                // Passes the whole project row as a JSON string, taken from json1 at the tapped
                // index.
                i.putExtra("det",json1!!.optJSONObject(position).toString())
                i.putExtra("move","Move to active:")
                startActivity(i)
            }
            else{

                // Picker mode: returns the id and name at the tapped index with RESULT_OK, then
                // closes.
                val data = Intent()
                data.putExtra("projectID", str6[position])
                data.putExtra("projectname", str5[position])
                setResult(RESULT_OK, data)
                finish()
            }
        }

    }


    /**
     * Maps the four known colorfeatures values to drawables; any other value, including null,
     * leaves all three backgrounds untouched.
     */
    internal fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.navigationblue,
                null
            )
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.navigationorange,
                null
            )
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.navigationgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.navigationteal,
                null
            )
        }

        // The bottom bar cust gets the same navigation drawable as the top bar rel.
        if (colorfeatures == "blue") {
            cust!!.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.navigationblue,
                null
            )
        } else if (colorfeatures == "orange") {
            cust!!.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.navigationorange,
                null
            )
        } else if (colorfeatures == "green") {
            cust!!.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.navigationgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            cust!!.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.navigationteal,
                null
            )
        }

        // The page background uses the background drawables rather than the navigation ones, for
        // example "teal" gives backgroundteal.
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.backgroundblue,
                null
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.backgroundorange,
                null
            )
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.backgroundgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.backgroundteal,
                null
            )
        }
    }

    override fun onDestroy() {
        // Cancelled before super so that collection cannot start a new theme or fetch during
        // teardown.
        sessionJob?.cancel()
        super.onDestroy()
    }

    fun Back(v: View){
        finish()
    }


    fun bugs(v:View){
        val i=Intent(this@Projects,Project_Bugs::class.java)
        // Sends empty project id and type, so the bug screen is opened without a specific project.
        i.putExtra("projid","")
        i.putExtra("types","")
        startActivity(i)
    }

    fun milestone(v:View){
        val i=Intent(this@Projects,Projects_milestone::class.java)
        startActivity(i)
    }

    fun documents(v:View){
        val i=Intent(this@Projects,Documents::class.java)
        startActivity(i)
    }

    fun calendar(v:View){
        val i=Intent(this@Projects,Projects_calendar::class.java)
        startActivity(i)
    }

    fun timesheets(v:View){
        val i=Intent(this@Projects,Project_timesheets::class.java)
        startActivity(i)
    }

    fun pages(v:View){
        val i=Intent(this@Projects,Projects_pages::class.java)
        startActivity(i)
    }

    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        // Posts back to the main thread because the spinner is a UI element, even
                        // though this block runs on IO.
                        loading.startLoading()
                    }
                    val obj = JSONObject()
                    obj.put("venid", vendorid)
                    obj.put("staffid", stafid)
                    val h = httpclass()

                    // The request body is {"venid":…,"staffid":…}, using the ids from the session.
                    val result = h.httpclass(this@Projects, obj.toString(),token,key,EMPLOYEE_SERVICE_URI)
                    println(result)
                    val names = java.util.ArrayList<String>()
                    val ids = java.util.ArrayList<String>()
                    // Reset so an earlier "no data" reply does not linger into this result.
                    status = ""
                    try {

                        val json = JSONTokener(result).nextValue()
                        // An object reply carries only a status, such as {"status":"no data"}; an
                        // array reply is the project list.
                        if (json is JSONObject) { // simple json object
                            str = JSONObject(result)
                            status = str!!.getString("status").toString()

                        } else if (json is JSONArray) { // json array

                            json1 = JSONArray(result)
                            Log.w("TAG", "Json value :$json1")

                            // names and ids grow in step, so the same index gives one project's
                            // name and id. A row without "name" or "projectid" throws and stops
                            // the loop, keeping the rows added before it.
                            for (i in 0..json1!!.length() - 1) {
                                // Example:
                                // [{"name":"A","projectid":"7"},{"name":"B","projectid":"9"}]
                                // gives names [A,B], ids [7,9] and status "".
                                str = json1!!.getJSONObject(i)
                                val st1=str!!.getString("name").toString()
                                val st2=str!!.getString("projectid").toString()
                                names.add(st1)
                                ids.add(st2)
                            }


                            System.out.println("hiii $str9")
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: Exception) {
                        // On a parse error the lists below are still swapped in, holding only the
                        // rows read before the failure, which may be none.
                        loading.stopLoading()
                        e.printStackTrace()
                    }

                    // The swap happens on the main thread because the adapter reads str5 directly.
                    withContext(Dispatchers.Main) {
                        str5.clear()
                        str5.addAll(names)
                        str6.clear()
                        str6.addAll(ids)
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            // Only catches errors thrown while launching the coroutine, not errors inside it.
            loading.stopLoading()
            e.printStackTrace()
        }

    }


    fun onPostExecute() {

        loading.stopLoading()

        // Only the exact status "no data" shows the empty view; any other outcome hides it, even
        // if the list ends up empty.
        if (status == "no data") {
            nodata!!.visibility=View.VISIBLE
        } else {
            nodata!!.visibility=View.GONE
        }
        // A new adapter is built over str5 itself each time, so the list shows the current
        // contents of str5.
        myAdapter = ArrayAdapter(this, R.layout.listview, R.id.fistname, str5)
        listView!!.adapter = myAdapter
    }

    protected fun alertbox(title: String, mymessage: String) {
        // A plain message box whose OK button only dismisses it.
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok
            ) { dialog, whichButton -> }

            .show()
    }

    fun checkDigit(number: Int): String {
        // Pads single digits to two characters: 5 becomes "05", while 12 stays "12".
        return if (number <= 9) "0$number" else number.toString()
    }

}
