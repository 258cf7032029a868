/*
 * Shows the signed-in vendor's work-scheduler positions and lets the user open one for editing or
 * delete it. onCreate reads the session values on a background coroutine. On the main thread it
 * then picks a colour theme, paints the header and background, and calls doInBackground to fetch
 * the positions. The fetched JSON array is kept in json1 and its names in arrayList, which the
 * adapter shows, so a row's index in the list is also its index in json1. A delete goes through
 * doInBackground1, and onPostExecute1 removes that same index from both lists when the server
 * answers success.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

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

class list_workscheduler : FragmentActivity() {
    var session: UserSessionManager? = null
    var vendorid: String? = null
    var loginuser: String? = null
    var key: String? = null
    var stafid: String? = null
    var token: String? = null
    var permission: String? = null
    var loading = LoadingDialog(this)
    /**
     * Rows from the last fetch that returned an array. Row taps and deletes index into it by list
     * position, so it must stay in step with arrayList.
     */
    var json1: JSONArray? = null
    var adapters: myAdapters? = null
    var recyclerView: RecyclerView? = null
    private val name = "list_workscheduler Screen"
    var URL = globalclass.domainURL
    val EMPLOYEE_SERVICE_URI = "$URL/scheduler/getposition"
    /**
     * Deletion reuses the add-position endpoint, and the request carries delete=yes.
     */
    val EMPLOYEE_SERVICE_URI1 = "$URL/scheduler/addposition"
    var client = ""
    /**
     * Set only from the status field of a JSON-object response. onPostExecute1 compares it with
     * success.
     */
    var status = ""
    var nodata: RelativeLayout? = null
    /**
     * Backing list shared with the adapter. doInBackground refills it in place rather than
     * replacing it, so an existing adapter sees the new names.
     */
    var arrayList = ArrayList<String>()
    var clientid: String? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    /**
     * Theme name. It is the WorkScheduler entry of the colour-features JSON when present,
     * otherwise the general colour.
     */
    var colorfeatures: String? = null

    /**
     * Kept so onDestroy can cancel the session coroutine and stop it working on a destroyed
     * activity.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_workscheduler)
        session = UserSessionManager(applicationContext)

        loading.startLoading()
        // Read the session details, then apply the colour theme and load the positions
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Each emission of the user details reruns this whole block: the fields refresh,
                // the theme is reapplied and the positions are fetched again.
                session!!.getuserDetails().collect { userData ->

                    vendorid = userData[UserSessionManager.KEY_ID.toString()].toString()
                    loginuser = userData[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = userData[UserSessionManager.key.toString()].toString()
                    token = userData[UserSessionManager.Token_ID.toString()].toString()
                    stafid = userData[UserSessionManager.KEY_sno.toString()].toString()
                    permission = userData[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = userData[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = userData[UserSessionManager.KEY_loginuser.toString()].toString()

                    var json_val = ""
                    json_val = userData[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    var color = userData[UserSessionManager.KEY_color.toString()].toString()
                    // Stops the loader started in onCreate before doInBackground starts its own.
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // If the colour-features string is not valid JSON, the catch leaves
                            // colorfeatures unchanged. On first load that means null, so
                            // backgroundcolor repaints nothing.
                            val json = JSONObject(json_val)

                            if (json.has("WorkScheduler")) {
                                colorfeatures = json.getString("WorkScheduler")
                            } else {
                                colorfeatures = color
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // Both calls touch views, which is why they run inside the Main context.
                        backgroundcolor()
                        doInBackground()
                    }
                }
            }
        }


        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        recyclerView = findViewById<View>(R.id.list) as RecyclerView
        val manager = LinearLayoutManager(this@list_workscheduler)
        recyclerView!!.layoutManager = manager
    }

    /**
     * Maps the theme name to a header drawable for rel and a background drawable for backcolor.
     * Any other value, including null, leaves both views as they are.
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

    /**
     * Starts workscheduler explicitly and finishes this screen, instead of returning through the
     * back stack.
     */
    fun Back(v: View?) {
        val intent = Intent(this, workscheduler::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Starts Add_workscheduler with function=Add and leaves this screen on the stack. Row taps
     * start the same screen with function=edit plus the row's JSON.
     */
    fun addbutton(v: View?) {
        val intent = Intent(this, Add_workscheduler::class.java)
        intent.putExtra("function", "Add")
        startActivity(intent)
    }

    inner class myAdapters : RecyclerView.Adapter<myAdapters.myViewholder> {
        var namearray: ArrayList<String>
        var context: Context
        /**
         * Index chosen in the delete dialog. doInBackground1 reads it to pick the positionid, and
         * onPostExecute1 reads it to remove that row.
         */
        var position1 = 0

        constructor(context: Context, namearray: ArrayList<String>) {
            this.namearray = namearray
            this.context = context
        }

        /**
         * namearray is the activity's arrayList, so this also shrinks the list that later fetches
         * refill. Only the one row is animated out.
         */
        fun removeview(position: Int) {
            namearray.removeAt(position)
            notifyItemRemoved(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): myAdapters.myViewholder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.workscheduler_adapter, parent, false)
            return myViewholder(view)
        }

        override fun onBindViewHolder(holder: myAdapters.myViewholder, position: Int) {
            holder.name.text = namearray[position]
        }

        override fun getItemCount(): Int {
            return namearray.size
        }

        inner class myViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var name: TextView
            var imageView: ImageView

            init {
                name = itemView.findViewById<View>(R.id.position_name) as TextView
                // Tapping a row opens it for editing
                itemView.setOnClickListener {
                    val intent = Intent(this@list_workscheduler, Add_workscheduler::class.java)
                    intent.putExtra("function", "edit")
                    // layoutPosition indexes json1 directly, relying on json1 and the list holding
                    // rows in the same order. For an out-of-range index optJSONObject returns
                    // null, and the extra becomes the text null.
                    intent.putExtra("data", json1!!.optJSONObject(layoutPosition).toString())
                    startActivity(intent)
                }
                imageView = itemView.findViewById<View>(R.id.delete) as ImageView
                imageView.setOnClickListener {
                    val dialog = AlertDialog.Builder(this@list_workscheduler)
                        .setMessage("Delete")
                        .setTitle("Message")
                        .setCancelable(true)
                        .setNeutralButton(android.R.string.ok) { dialog, id ->
                            position1 = layoutPosition
                            doInBackground1()
                        }
                        .show()
                }
            }
        }
    }

    /**
     * Fetches the vendor's positions on IO, switching to Main to show the loader and to update the
     * list.
     */
    fun doInBackground() {
        try {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val json = JSONObject()
                    json.put("venid", vendorid)
                    val httpclass = httpclass()
                    // Blocking network call sending venid, with token and key passed alongside the
                    // body.
                    val res: String = httpclass.httpclass(this@list_workscheduler, json.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(res)
                    val names = ArrayList<String>()
                    var rows: JSONArray? = null

                    try {
                        // JSONTokener decides the shape of the reply. An object only supplies
                        // status, while an array supplies the rows.
                        val json1obj = JSONTokener(res).nextValue()
                        try {
                            if (json1obj is JSONObject) {
                                val json2 = JSONObject(res)
                                status = json2.getString("status").toString()
                            } else if (json1obj is JSONArray) {
                                rows = JSONArray(res)
                                Log.w("TAG", "Json value :" + rows)
                                // Example: [{"name":"Cook"},{"name":"Driver"}] gives the names
                                // Cook and Driver at indexes 0 and 1, matching json1 once rows is
                                // stored.
                                for (i in 0 until rows!!.length()) {
                                    val json = rows!!.getJSONObject(i)

                                    names.add(json.getString("name").toString())
                                }
                            }
                        } catch (f: Exception) {
                            f.printStackTrace()
                            loading.stopLoading()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                    }
                    // On an object response or a parse failure rows stays null. json1 then keeps
                    // its previous rows, arrayList is cleared, and onPostExecute shows the no-data
                    // view.
                    withContext(Dispatchers.Main) {
                        if (rows != null) json1 = rows
                        arrayList.clear()
                        arrayList.addAll(names)
                        // Refreshes an existing adapter. On the first load adapters is still null
                        // and onPostExecute creates it.
                        adapters?.notifyDataSetChanged()
                        onPostExecute()
                    }
                }
            }
        } catch (f: Exception) {
            f.printStackTrace()
            loading.stopLoading()
        }
    }

    /**
     * Runs on Main after each fetch. With names it attaches a new adapter over arrayList, and with
     * none it makes nodata visible.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (arrayList.isEmpty()) {
            nodata!!.visibility = View.VISIBLE
        } else {
            adapters = myAdapters(this@list_workscheduler, arrayList)
            recyclerView!!.adapter = adapters
        }
    }

    fun doInBackground1() {
        try {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    // Reads the row to delete from json1 by the saved index before the request
                    // goes out.
                    val jsonObject = json1!!.getJSONObject(adapters!!.position1)
                    val json = JSONObject()
                    json.put("positionid", jsonObject.getString("positionid").toString())
                    json.put("delete", "yes")
                    json.put("venid", vendorid)
                    val httpclass = httpclass()
                    val res: String = httpclass.httpclass(this@list_workscheduler, json.toString(), token, key, EMPLOYEE_SERVICE_URI1)
                    println(res)

                    try {
                        val json1obj = JSONTokener(res).nextValue()
                        try {
                            if (json1obj is JSONObject) {
                                val json2 = JSONObject(res)
                                // A success status here is what lets onPostExecute1 drop the row
                                // locally without refetching.
                                status = json2.getString("status").toString()
                            } else if (json1obj is JSONArray) {
                                // An array reply replaces json1 but leaves status at whatever it
                                // held before.
                                json1 = JSONArray(res)
                            }
                        } catch (f: Exception) {
                            f.printStackTrace()
                            loading.stopLoading()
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
        } catch (f: Exception) {
            f.printStackTrace()
            loading.stopLoading()
        }
    }

    /**
     * On success it removes the same index from the adapter list and from json1. Both shift later
     * entries down, so deleting index 1 of three rows leaves the former index 2 at index 1 in
     * both, and later taps still match. Any other status shows a short error toast and changes
     * nothing.
     */
    fun onPostExecute1() {
        loading.stopLoading()
        if (status == "success") {
            adapters!!.removeview(adapters!!.position1)
            json1!!.remove(adapters!!.position1)
        } else {
            Toast.makeText(applicationContext, "Error!!", Toast.LENGTH_SHORT).show()
        }
    }
}
