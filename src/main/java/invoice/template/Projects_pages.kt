/*
 * Lists the pages of one project and lets the user view, edit or delete each page. On creation it
 * collects the user session on the IO dispatcher, applies the "Projects" colour theme and fetches
 * pages. The filter button opens the project picker, and its result sets projectID and fetches
 * again. doInBackground posts the session ids and projectID to getpages, fills the parallel name
 * and creator lists and the json array, and onPostExecute binds a new adapter. Row actions read
 * json by adapter position, and a delete posts output to updatepage and then reloads.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Projects_pages : FragmentActivity(){
    private val name1 = "Projects_pages Screen"
    var permission:String?=null
    var vendorid: String? = null
    var stafid: String? = null
    var clientid: String? = null
    var loginuser:String?=null
    var client = ""
    var name = ""
    var key:String?=null
    var token:String?=null
    var rel: RelativeLayout?=null
    /**
     * Holds the last array response; selectfunction reads rows from it by adapter position, so it
     * must match the lists the adapter shows.
     */
    var json:JSONArray?=null
    var URL = globalclass.domainURL
    /**
     * Parallel to pagename: index i in both lists comes from element i of json.
     */
    var pagecreatedby: ArrayList<String>?=null
    var recyclerview: RecyclerView? = null
    var recycleviewAdapter: RecycleviewAdapter? = null
    /**
     * Both endpoints are built once from URL when the activity object is constructed.
     */
    private val EMPLOYEE_SERVICE_URI = "$URL/project/getpages"
    private val EMPLOYEE_SERVICE_URI1 = "$URL/project/updatepage"
    var pagename: ArrayList<String>?=null
    /**
     * Set from the "status" field only when the server answers with an object instead of an array;
     * the shown code never reads it.
     */
    var status = ""
    /**
     * The order matters: dialog indexes 0, 1 and 2 map to the view, edit and delete branches in
     * selectfunction.
     */
    var functions: Array<String> = arrayOf("View","Edit", "Delete")
    /**
     * Created during construction with the activity as its argument, before onCreate runs.
     */
    var loading = LoadingDialog(this)
    var colorfeatures:String?=null
    var session:UserSessionManager?=null
    var filter:TextView?=null
    var nodata:RelativeLayout?=null
    /**
     * Request body for the delete call; selectfunction builds it and doInBackground1 sends it.
     */
    var output: JSONObject?=null
    var type:String?=null
    /**
     * Starts empty, so fetches made before a project is picked send "" as projectid.
     */
    var projectID:String?=""
    var add1:Button?=null
    var backcolor:RelativeLayout?=null
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.projects_pages)
        session=UserSessionManager(applicationContext)
        loading.startLoading()
        // The job is kept so onDestroy can cancel the session collection. Each emission from
        // getuserDetails repeats the theme and fetch steps below.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO){
                session!!.getuserDetails().collect{user->
                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                    permission=user[UserSessionManager.KEY_PER.toString()].toString()
                    clientid= user[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser=user[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = user[UserSessionManager.key.toString()].toString()
                    token=user[UserSessionManager.Token_ID.toString()].toString()
                    val color=user[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    // The dialog is stopped here, and doInBackground starts it again for the
                    // fetch.
                    loading.stopLoading()
                    withContext(Dispatchers.Main){
                        try {
                            // The colour setting is a JSON object string, and only its "Projects"
                            // key is used; if parsing fails, colorfeatures keeps its earlier
                            // value.
                            val json=JSONObject(color)
                            colorfeatures=json.getString("Projects")

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // Runs on Main only after onCreate has returned, so rel and backcolor are
                        // already found below.
                        backgroundcolor()
                        doInBackground()

                    }
                }
            }
        }


        rel = findViewById(R.id.rel)
        nodata = findViewById(R.id.nodata)
        backcolor = findViewById(R.id.backcolor)
        filter = findViewById(R.id.filter)
        nodata = findViewById(R.id.nodata)
        add1=findViewById(R.id.add1)
        recyclerview = findViewById(R.id.recyclerview)

        // Passes the current projectID, which is "" until the filter picker returns a project.
        add1!!.setOnClickListener {
            val intent=Intent(this@Projects_pages,Add_Projects_pages::class.java)
            intent.putExtra("function","add")
            intent.putExtra("projectid", projectID)
            startActivity(intent)
        }
    }
    override fun onDestroy() {
        // Cancels only the session collector; coroutines launched by doInBackground and
        // doInBackground1 are not tracked.
        sessionJob?.cancel()
        super.onDestroy()
    }
    /**
     * Maps four theme names to matching navigation and background drawables. Any other value,
     * including null, leaves the layout's own backgrounds.
     */
    internal fun backgroundcolor() {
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
     * Registered as a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires.
     */
    var resultLauncher: ActivityResultLauncher<Intent> =registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if(result.resultCode == Activity.RESULT_OK){
            val data = result.data
            // Once a project is chosen, the filter button is hidden and the add button is shown.
            filter!!.visibility= View.GONE
            add1!!.visibility= View.VISIBLE
            // Assumes the picker returns data holding "projectID" whenever the result is
            // RESULT_OK.
            projectID=data!!.getStringExtra("projectID")
            doInBackground()
        }
    }
    fun Back(v:View){
        finish()
    }

    fun filter(v:View){
        val intent=Intent(this@Projects_pages,Projects::class.java)
        intent.putExtra("type", "")
        resultLauncher.launch(intent)
    }
    /**
     * Runs the network call and parsing off the main thread, then hands the lists to onPostExecute
     * on Main.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO){
                    // The dialog is a UI object, so it is shown from the main thread even though
                    // the request runs on IO.
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }
                    val params = JSONObject()
                    params.put("venid", vendorid)
                    params.put("staffid", stafid)
                    params.put("clientid", clientid)
                    params.put("projectid", projectID)
                    val httpclass = httpclass()
                    val resp = httpclass.httpclass(this@Projects_pages,params.toString(),token,key,EMPLOYEE_SERVICE_URI)
                    println(resp)
                    try {
                        // Fresh lists before parsing mean that a JSON object response leaves both
                        // lists empty, which makes onPostExecute show the nodata view.
                        pagename = ArrayList()
                        pagecreatedby = ArrayList()
                        // The first token decides the shape. For example, "[{...}]" gives a
                        // JSONArray of pages, and "{"status":...}" gives a JSONObject.
                        val returnvalue = JSONTokener(resp).nextValue()
                        if (returnvalue is JSONObject) {
                            val jsonObject1 = JSONObject(resp)
                            status = jsonObject1.getString("status").toString()
                        } else if (returnvalue is JSONArray) {
                            json = JSONArray(resp)
                            for (i in 0 until json!!.length()) {
                                val jsonObject = json!!.getJSONObject(i)
                                pagename!!.add(jsonObject.getString("pagename"))
                                // Every element needs "pagename" and "createby". A missing key
                                // throws, and the catch below leaves the lists filled up to that
                                // element.
                                pagecreatedby!!.add(jsonObject.getString("createby"))
                            }
                        }
                    } catch (e: Exception) {
                        loading.stopLoading()
                        e.printStackTrace()
                    }
                    // Runs after both success and failure, so the list view is always rebuilt from
                    // whatever the lists hold.
                    withContext(Dispatchers.Main){
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }

    }

    fun onPostExecute() {
        loading.stopLoading()
        // A new adapter is built on each load, holding references to the current lists.
        recycleviewAdapter = RecycleviewAdapter(this@Projects_pages, pagename,pagecreatedby)
        recyclerview!!.adapter = recycleviewAdapter
        // Both lists grow in the same loop, so they are empty together.
        if(pagename!!.isEmpty()&&pagecreatedby!!.isEmpty()) {
            nodata!!.visibility = View.VISIBLE
        }else {
            nodata!!.visibility = View.GONE
        }
        // A new layout manager is set on each load as well.
        val layoutManager = LinearLayoutManager(this@Projects_pages)
        recyclerview!!.layoutManager = layoutManager

    }
    /**
     * Binds the page name and creator strings by position. Row taps go to the activity's
     * selectfunction.
     */
    inner class RecycleviewAdapter(var context: Context, var names:ArrayList<String>?,
                                   var created:ArrayList<String>?
    ) : RecyclerView.Adapter<RecycleviewAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.projest_adapter,
                parent,
                false
            )
            return ViewHolder(view, context)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.ed_name.text = names!![position]
            holder.ed_createdby.text=created!![position]
        }

        override fun getItemCount(): Int {
            // The count comes from names. created has the same length because both are filled in
            // one loop.
            return names!!.size
        }

        inner class ViewHolder(itemView: View, var ctx: Context) : RecyclerView.ViewHolder(itemView) {
            var ed_name: TextView = itemView.findViewById(R.id.ed_name)
            var ed_createdby: TextView = itemView.findViewById(R.id.ed_createdby)
            var list:LinearLayout=itemView.findViewById(R.id.list)
            init {
                list.setOnClickListener {
                    // adapterPosition also indexes json, because rows were built from json in
                    // array order.
                    selectfunction(adapterPosition)
                }
            }
        }
    }
    /**
     * Shows the three actions for the tapped row. Every branch reads that row from json by the
     * same position.
     */
    private fun selectfunction(position:Int) {
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this@Projects_pages)
        alertDialog.setTitle("Pages")
        alertDialog.setItems(functions) { dialog, which ->
            when (which) {
                0 -> {
                    try {
                        // The view screen receives the page's ids, creator and content as separate
                        // string extras.
                        val obj = json!!.getJSONObject(position)
                        val intent = Intent(this@Projects_pages,Projects_pages_comment::class.java)
                        intent.putExtra("projectid", obj.getString("projectid"))
                        intent.putExtra("pageid", obj.getString("pageid"))
                        intent.putExtra("createby", obj.getString("createby"))
                        intent.putExtra("content", obj.getString("content"))
                        startActivity(intent)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                1 -> try {
                    val intent=Intent(this@Projects_pages,Add_Projects_pages::class.java)
                    intent.putExtra("function","update")
                    // An update sends an empty projectid, and the whole page object goes as a JSON
                    // string under "data".
                    intent.putExtra("projectid","")
                    intent.putExtra("data", json!!.getJSONObject(position).toString())
                    startActivity(intent)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                2 -> {
                    try {
                        val obj = json!!.getJSONObject(position)
                        output = JSONObject()
                        output!!.put("venid", vendorid)
                        output!!.put("staffid", stafid)
                        output!!.put("clientid", clientid)
                        output!!.put("projectid", obj.getString("projectid"))
                        output!!.put("pageid", obj.getString("pageid"))
                        // "deleteid" set to "yes" is what turns this updatepage request into a
                        // delete.
                        output!!.put("deleteid", "yes")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Called after the try block, so it also runs when building output threw part
                    // way.
                    doInBackground1()
                }
            }
        }
        alertDialog.show()
    }
    /**
     * Posts output to updatepage using the same parsing as doInBackground. Its lists are soon
     * replaced by the reload in onPostExecute1.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO){
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }
                    val httpclass = httpclass()
                    val resp = httpclass.httpclass(this@Projects_pages,output.toString(),token,key,EMPLOYEE_SERVICE_URI1)
                    println(resp)
                    try {
                        pagename = ArrayList()
                        pagecreatedby = ArrayList()
                        val returnvalue = JSONTokener(resp).nextValue()
                        if (returnvalue is JSONObject) {
                            val jsonObject1 = JSONObject(resp)
                            status = jsonObject1.getString("status").toString()
                        } else if (returnvalue is JSONArray) {
                            json = JSONArray(resp)
                            for (i in 0 until json!!.length()) {
                                val jsonObject = json!!.getJSONObject(i)
                                pagename!!.add(jsonObject.getString("pagename"))
                                pagecreatedby!!.add(jsonObject.getString("createby"))

                            }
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
        } catch (e: Exception) {
            loading.stopLoading()
            e.printStackTrace()
        }

    }

    /**
     * The toast text does not depend on the response. The following doInBackground reloads the
     * list from getpages so it shows the server's current pages.
     */
    fun onPostExecute1() {
        loading.stopLoading()
        Toast.makeText(this@Projects_pages,"Delete Pages Success",Toast.LENGTH_SHORT).show()
        doInBackground()

    }
}
