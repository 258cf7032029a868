/*
 * Shows the files of one project folder as two lists, images and documents, and opens a tapped
 * file in project_webpage. onCreate reads the project id and folder name from the intent and
 * collects the stored user details on an IO thread. Each emission fills the credential fields,
 * applies the "Projects" color theme and calls doInBackground. doInBackground posts the ids to the
 * getfiles endpoint and stores each returned file in hashMap under a numeric key. onPostExecute
 * turns each entry into a row whose view id is that key, and onClick reads the key back from the
 * tapped row to build the file link.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.HashMap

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

class Documents_list : FragmentActivity(), View.OnClickListener {
    var session: UserSessionManager? = null
    var myAdapter: ArrayAdapter<String>? = null
    var listview: ListView? = null
/**
 * Holds the last array response. Each element must carry filetype, filepath, name and createdate
 * strings, or getString throws and the loop stops.
 */
var json1: JSONArray? = null
    var str: JSONObject? = null
    var imageButton: ImageButton? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var key: String? = null
    var client: String = ""
    var images: LinearLayout? = null
    private val name1 = "Documents_list Screen"
    var document: LinearLayout? = null
    var name: String = ""
    var nodata: RelativeLayout? = null
    var type: String? = null
    var token: String? = null
    var URL = globalclass.domainURL
    @JvmField
    val EMPLOYEE_SERVICE_URI = "$URL/project/getfiles"
    var status: String = ""
    var imageButtons: ImageButton? = null
    var projects: TextView? = null
    var projectID: String? = ""
    var str5: ArrayList<String> = ArrayList()
    var str6: ArrayList<String> = ArrayList()
    var foldername: String? = ""
    /**
     * Maps a row's view id to its packed entry. It is the only link between a drawn row and the
     * file that row opens.
     */
    var hashMap: HashMap<Int, String> = HashMap()
    /**
     * Next key for hashMap. It starts at 1, rises once per file and is only ever incremented, so
     * keys keep growing across repeated loads.
     */
    var Id_key: Int = 1
    var titles: TextView? = null
    /**
     * Shown while user details load and again during the file request. It is stopped when the
     * details arrive, in onPostExecute and in the error branches.
     */
    var loading = LoadingDialog(this@Documents_list)

    /**
     * Kept so onDestroy can cancel the user-details collection; the job launched by doInBackground
     * is not held here.
     */
    private var sessionJob: Job? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.documents_list)
        titles = findViewById<View>(R.id.titles) as TextView
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // getuserDetails is collected as a flow, so this block runs once per emission, and
                // each run reapplies the theme and repeats the file request.
                session!!.getuserDetails().collect { user ->
                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                    permission = user[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = user[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = user[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = user[UserSessionManager.key.toString()].toString()
                    token = user[UserSessionManager.Token_ID.toString()].toString()
                    val colorstring = user[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    // This block is posted to the main thread, which stays busy until onCreate
                    // returns, so the view lookups and intent reads below have already set rel,
                    // backcolor, projectID and foldername by the time it runs.
                    withContext(Dispatchers.Main) {
                        try {
                            // The stored color string is parsed as a JSON object and only its
                            // "Projects" value is used. If parsing fails, colorfeatures keeps its
                            // earlier value.
                            val str = JSONObject(colorstring)
                            colorfeatures = str.getString("Projects")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        doInBackground()
                    }
                }
            }
        }
        rel=findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        images = findViewById<View>(R.id.images) as LinearLayout
        document = findViewById<View>(R.id.document) as LinearLayout
        val intent = intent
        projectID = intent.getStringExtra("projectid")
        foldername = intent.getStringExtra("foldername")
// colorfeatures is normally still null here, so this call matches no branch; the themed call comes
// from the collector.
backgroundcolor()
    }

    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Picks a drawable pair from colorfeatures: a navigation drawable for rel and a background
     * drawable for backcolor. For example, "teal" gives navigationteal and backgroundteal. Any
     * other value, null included, leaves both backgrounds as the layout set them.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if (colorfeatures == "blue") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }


    /**
     * Has the public (View) signature that Android needs for an android:onClick handler; it only
     * closes the screen.
     */
    fun Back(v: View?) {
        finish()
    }

    override fun onClick(v: View) {
        // v.id is the hashMap key that addItems set on the row. After the split, field 0 is the
        // file type and field 1 is the path. For the entry "Image|/a.png|Plan|d", the link becomes
        // appFilesHost + "/profile/a.png".
        val str5 = hashMap[v.id]
        val str6 = str5!!.split("\\|".toRegex()).toTypedArray()
        val link = globalclass.appFilesHost + "/profile" + str6.get(1)
        val i = Intent(this@Documents_list, project_webpage::class.java)
        i.putExtra("det",link)
        i.putExtra("type",str6.get(0))
        startActivity(i)
    }

    var vendorid: String? = null
    var permission: String? = null
    var stafid: String? = null
    var clientid: String? = null
    var loginuser: String? = null

    /**
     * The request body carries venid, staffid, foldername and projectid, and token and key go to
     * httpclass together with the endpoint.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                loading.startLoading()}

                    val user = JSONObject()
                    user.put("venid", vendorid)
                    user.put("staffid", stafid)
                    user.put("foldername", foldername)
                    user.put("projectid", projectID)
                    val html =
                        httpclass().httpclass(this@Documents_list, user.toString(), token, key, EMPLOYEE_SERVICE_URI)

                    println(html)

                    try {
                        val json =
                            JSONTokener(html).nextValue()
                        // An object response only sets status and adds no rows; an array response
                        // carries the file entries.
                        if (json is JSONObject) {
                            str = JSONObject(html)
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            this@Documents_list.json1 = JSONArray(html)
                            var i = 0
                            while (i < json1!!.length()) {
                                val c = json1!!.getJSONObject(i)
                                val createdate = c.getString("createdate")
                                // Only the text before the first space of createdate is kept, so
                                // "d t" becomes "d", and that part is what the row shows.
                                val timestring =
                                    createdate.split(" ".toRegex()).toTypedArray()
                                // Stored as filetype|filepath|name|date and split again when shown or opened
                                val chat =
                                    (c.getString("filetype") + "|" + c.getString("filepath") + "|" + c.getString(
                                        "name"
                                    ) + "|" + timestring[0])
                                // These keys later serve as view ids, so each entry needs a
                                // distinct Id_key.
                                hashMap[Id_key] = chat
                                Id_key++
                                i++
                            }
                        }
                    } catch (e: Exception) {
                        // An element with a missing field ends the loop here. Entries stored
                        // before it stay in hashMap, and onPostExecute still draws them.
                        e.printStackTrace()
                loading.stopLoading()
                    }
                    withContext(Dispatchers.Main) {
                onPostExecute()}
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    fun onPostExecute() {
        loading.stopLoading()
        // Each entry is split back into its fields by position and passed as name (2), date (3),
        // type (0) and key.
        for (cd in hashMap.keys) {
            val str5 = hashMap[cd]
            val str6 =
                str5!!.split("\\|".toRegex()).toTypedArray()
            addItems(str6[2], str6[3], str6[0], cd)
        }
    }
var colorfeatures: String? = null
/**
 * Inflates one row, sets the hashMap key as its view id and this activity as its click listener,
 * and shows the name and date. Rows with type "Image" go to images and rows with "Document" go to
 * document. Any other type is inflated but never attached, so it does not appear.
 */
private fun addItems(name: String, days: String, type: String, i: Int) {
        val inflater =
            getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val addView = inflater.inflate(R.layout.bugreport_layout, null)
        val keyid: Int = i
        addView.id = keyid
        addView.setOnClickListener(this)
        val name1 = addView.findViewById<View>(R.id.name) as TextView
        val count = addView.findViewById<View>(R.id.count) as TextView
        name1.text = name
        count.text= days
        if (type == "Image") {
            images!!.addView(addView)
        } else if (type == "Document") {
            document!!.addView(addView)
        }
    }
}
