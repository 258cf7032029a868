/*
 * Shows the comments on one project page and lets the user post a new one. onCreate reads the
 * project, page, author and content from the intent, then collects the stored session values on a
 * background coroutine. Each collected value applies the theme colour and calls doInBackground,
 * which posts the ids to the page-detail endpoint and fills hashMap with one pipe-joined string
 * per comment. onPostExecute then rebuilds the addview list from hashMap in key order. The comment
 * dialog stores the text in add_content and calls doInBackground1, and a success status from it
 * triggers the same reload.
 */
package invoice.template

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Projects_pages_comment : FragmentActivity(){
    private val name1 = "Project_timesheets Screen"
    var session: UserSessionManager?=null
    var vendorid: String?=null
    var loginuser: String?=null
    var clientid:String?=null
    var stafid: String?=null
    var token:String?=null
    var key:String?=null
    var client: String = ""

    var type:String?=null
    var URL=globalclass.domainURL
    /**
     * Endpoint that returns the comment list; its request carries venid, staffid, clientid,
     * projectid and pageid.
     */
    internal val EMPLOYEE_SERVICE_URI = "$URL/project/getpagedetail"
    var json: JSONArray? = null
    var colorfeatures: String? = null
    /**
     * Endpoint that adds a comment; its request carries the same five ids plus the comment text.
     */
    internal val EMPLOYEE_SERVICE_URI1 = "$URL/project/addpagecomment"
    var permission: String? = null
    /**
     * Set only when a response parses as a JSON object; onPostExecute1 compares it with "success".
     */
    var status: String = ""
    var createby: String? = null
    var projectID: String? = ""
    var pageid: String? = ""
    var content: String? = null
    /**
     * Next key for hashMap. It is incremented once per comment and never reset, so keys continue
     * from the previous count after a reload: 3 comments give keys 0 to 2, and a reload of the
     * same 3 gives keys 3 to 5. Sorting the keys still follows the order in which the comments
     * arrived.
     */
    var Id_key = 0
    var add_content: String = ""
    var add_comment:LinearLayout?=null
    var backcolor: RelativeLayout?=null
    var add1: Button?=null
    var rel:RelativeLayout?=null

    /**
     * Maps a running key to "name|comment|createdate|initials". doInBackground clears it just
     * before parsing and fills it, and onPostExecute reads it.
     */
    var hashMap: java.util.HashMap<Int, String> = java.util.HashMap()

    private var sessionJob: Job? = null

    /**
     * Built with this activity as its context when the activity is constructed; it is started and
     * stopped around the session load and each request.
     */
    var loading: LoadingDialog = LoadingDialog(this)

    var description: TextView? = null
    var name: TextView? = null
    var filter: TextView? = null


    @SuppressLint("WrongThread")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.projects_pages_comment)
        val context = applicationContext
        session = UserSessionManager(context)
        loading.startLoading()

        // Every value the session flow emits overwrites the ids, token and key, reapplies the
        // theme and reloads the comments.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO){
                session!!.getuserDetails().collect {
                    vendorid = it[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = it[UserSessionManager.KEY_sno.toString()].toString()
                    permission = it[UserSessionManager.KEY_PER.toString()].toString()
                    clientid= it[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = it[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = it[UserSessionManager.key.toString()].toString()
                    token = it[UserSessionManager.Token_ID.toString()].toString()
                    // The stored colour settings are a JSON object, and only its "Projects" entry
                    // is used here. If parsing fails, colorfeatures keeps its last value (null at
                    // first) and backgroundcolor sets no drawable.
                    val json=it[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main){
                        try {
                            val jr = JSONObject(json)
                            colorfeatures= jr.getString("Projects")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()

                        // Loading the comments needs the ids, token and key read above, so it runs
                        // only after they are set.
                        doInBackground()

                    }
                }
            }
        }


        rel=findViewById<View>(R.id.rel) as RelativeLayout
        add_comment=findViewById<View>(R.id.addview) as LinearLayout

        description=findViewById<View>(R.id.description) as TextView
        name=findViewById<View>(R.id.name) as TextView
        backcolor=findViewById<View>(R.id.backcolor) as RelativeLayout


        filter=findViewById<View>(R.id.filter) as TextView

        // The page details come from the launching intent; a missing extra leaves its field null,
        // and the matching header text shows empty.
        val bundle = intent
        projectID = bundle.getStringExtra("projectid")
        pageid = bundle.getStringExtra("pageid")
        createby = bundle.getStringExtra("createby")
        content = bundle.getStringExtra("content")
        description!!.text = content
        name!!.text = createby

    }


    /**
     * Picks a matching navigation drawable for rel and a background drawable for backcolor for the
     * four known colour names. Any other value, including null, leaves both views unchanged.
     */
    internal fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            rel!!.setBackground(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen,
                null
            ))
        } else if (colorfeatures == "teal") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationteal,
                    null
                )
            )
        }

        if (colorfeatures == "blue") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundgreen,
                    null
                )
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundteal,
                    null
                )
            )
        }
    }  //background color

    /**
     * Closes the screen; the View parameter fits the click-handler signature.
     */
    fun Back(v: View) {
        finish()
    }

    override fun onDestroy() {
        // Only the session collection is cancelled here; the request coroutines started with
        // GlobalScope are not tied to this job.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Builds a dialog with a single text field. Pressing Save with exactly empty text shows a
     * prompt instead of posting. Any other text, even spaces, is kept in add_content and sent by
     * doInBackground1.
     */
    fun comment(v: View){
        val context:Context = this
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle("Post your comment")
        val input = EditText(context)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        input.layoutParams = lp
        alertDialogBuilder.setView(input)
        alertDialogBuilder.setPositiveButton("Save") { dialog, id ->
            if (input.text.toString() == "") {
                alertbox("Message", "Type your comment")
            } else {
                add_content = input.text.toString()
                doInBackground1()
            }
        }
        alertDialogBuilder.setNegativeButton("Cancel") { dialog, id -> }
        alertDialogBuilder.show()
    }

    /**
     * Requests the comment list for projectID and pageid. A JSON object reply is read only for its
     * status, while a JSON array reply is turned into hashMap entries. onPostExecute runs on the
     * main thread whether or not parsing succeeded.
     */
    fun doInBackground(){
        try{
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // The loading dialog is UI, so it is shown from the main dispatcher before the
                    // blocking call runs on IO.
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val CND10=JSONObject()
                    CND10.put("venid",vendorid)
                    CND10.put("staffid",stafid)
                    CND10.put("clientid",clientid)
                    CND10.put("projectid",projectID)
                    CND10.put("pageid",pageid)

                    val httpclass= httpclass()
                    val response: String = httpclass.httpclass(this@Projects_pages_comment, CND10.toString(),token,key,EMPLOYEE_SERVICE_URI)

                    println(response)

                    try {
                        // Cleared before parsing so a reload replaces the old entries instead of
                        // adding to them; a reply that is not an array leaves the list empty.
                        hashMap.clear()

                        val r = JSONTokener(response).nextValue()
                        if (r is JSONObject) {
                            val jr = JSONObject(response)
                            status = jr.getString("status").toString()
                        } else if (r is JSONArray) {
                            json = JSONArray(response)
                            val arraylength = json!!.length()


                            for (i in 0 until arraylength){
                                val object_m = json!!.getJSONObject(i)

                                val name=object_m.getString("name")
                                val comment=object_m.getString("comment")
                                val date=object_m.getString("createdate")
                                val str = object_m.getString("name")
                                // The name is split on single spaces. For example, "alpha beta"
                                // gives "AB". Three or more words give only the first letter, so
                                // "alpha beta gamma" gives "A". An empty name gives an empty
                                // initial.
                                val str_array = str.split(" ".toRegex()).toTypedArray()
                                var dbname=""
                                // Initials: first letters of the first two words, or of the first word only
                                if (str_array.size==2){
                                    val str_array_first=str_array[0].take(1)
                                    val str_array_last=str_array[1].take(1)


                                    dbname=(("$str_array_first$str_array_last").uppercase(Locale.getDefault()))
                                }
                                else{
                                    val str_array_first=str_array[0].take(1)
                                    dbname=str_array_first.uppercase(Locale.getDefault())
                                }

                                // The fields are joined with "|" and split again in onPostExecute.
                                // For example, name "alpha beta", comment "ok" and createdate "d"
                                // give "alpha beta|ok|d|AB".
                                val ApplicantExcel = "$name|$comment|$date|$dbname"


                                hashMap[Id_key] = ApplicantExcel
                                Id_key += 1

                            }

                        }
                    } catch (e: Exception) {
                        // After a parse error, any entries added before the failure are still
                        // shown, because onPostExecute runs afterwards.
                        loading.stopLoading()
                        e.printStackTrace()
                    }

                    withContext(Dispatchers.Main){
                        onPostExecute()
                    }
                }
            }

        }catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }


    /**
     * Runs on the main thread. It clears the container and adds one row per hashMap entry in
     * ascending key order, which is the order the server returned them in.
     */
    fun onPostExecute(){
        loading.stopLoading()
        add_comment!!.removeAllViews()

        for (key in hashMap.keys.sorted()) {
            val keyValue = hashMap[key]
            val separated =
                keyValue!!.split("\\|".toRegex())
                    .toTypedArray()
            val item1 = separated[0]
            val item2 = separated[1]
            val date = separated[2]
            val dbname = separated[3]

            addItems(item1,item2,date,dbname,key)

        }

    }


    /**
     * Inflates one comment row and uses the hashMap key as its view id. It fills the name,
     * initials, date and text fields before appending the row to addview.
     */
    private fun addItems(name: String,notes:String,date:String,dbname:String,i:Int){
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val addView = inflater.inflate(R.layout.projectpage_comment, null)

        addView.id=i
        val name_text = addView.findViewById<View>(R.id.name) as TextView
        val dbname_text= addView.findViewById<View>(R.id.dbname) as TextView
        val date_text = addView.findViewById<View>(R.id.date) as TextView
        val notes_text = addView.findViewById<View>(R.id.notes) as TextView

        name_text.text=name
        dbname_text.text=dbname
        date_text.text=date
        notes_text.text=notes
        add_comment!!.addView(addView)
    }

    /**
     * Posts add_content with the same ids as doInBackground. The reply is inspected only for its
     * status; an array reply is stored in json but not shown.
     */
    fun doInBackground1(){
        try{
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val CND10=JSONObject()
                    CND10.put("venid",vendorid)
                    CND10.put("staffid",stafid)
                    CND10.put("clientid",clientid)
                    CND10.put("projectid",projectID)
                    CND10.put("pageid",pageid)
                    CND10.put("comment",add_content)


                    val httpclass= httpclass()
                    val response: String = httpclass.httpclass(this@Projects_pages_comment, CND10.toString(),token,key,EMPLOYEE_SERVICE_URI1)

                    println(response)

                    try {


                        val r = JSONTokener(response).nextValue()
                        if (r is JSONObject) {
                            val jr = JSONObject(response)
                            status = jr.getString("status").toString()
                        } else if (r is JSONArray) {
                            json = JSONArray(response)
                        }
                    } catch (e: Exception) {
                        loading.stopLoading()
                        e.printStackTrace()
                    }

                    withContext(Dispatchers.Main){
                        onPostExecute1()
                    }
                }
            }

        }catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }
    }

    /**
     * A "success" status shows a toast and reloads the list so the new comment appears; any other
     * status only hides the loading dialog. status is not cleared before the request, so it keeps
     * the value from the previous object reply.
     */
    fun onPostExecute1(){
        loading.stopLoading()
        if (status == "success") {
            Toast.makeText(this, "Add comment Success", Toast.LENGTH_SHORT).show()
            doInBackground()
        }
    }


    // Method to show an alert box
    protected fun alertbox(title: String?, mymessage: String?) {
        // Shows a cancellable message with a single OK button that only dismisses it.
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, whichButton -> }
            .show()
    }
}
