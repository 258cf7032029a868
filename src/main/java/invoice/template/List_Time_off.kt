/*
 * Shows the current user's time-off requests in a list and opens the add or edit screens from it.
 * onCreate reads the stored session values through a flow, applies the colour theme and then calls
 * doInBackground. doInBackground posts a leave query on an IO thread and turns each element of a
 * JSON array reply into a listtime_adapter row in list, keeping the raw array in json1.
 * onPostExecute then shows either the empty-state layout or a TimeoffAdapter over list. Each row's
 * click hands the matching json1 element to Edit_Time_off.
 */
package invoice.template

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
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

// Implemention of Scheduler - Time off Page
class List_Time_off : FragmentActivity() {
    
    var adapter: TimeoffAdapter? = null
    var recycle: RecyclerView? = null

    /**
     * Raw array from the last array reply. Row clicks index it by position, which lines up with
     * list because each array element adds exactly one row, in order.
     */
    var json1: JSONArray? = null
    var URL = globalclass.domainURL
    /**
     * Built once when the activity object is constructed, from whatever globalclass.domainURL
     * holds at that moment.
     */
    internal val EMPLOYEE_SERVICE_URI = "$URL/scheduler/getleave"
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var nodata: RelativeLayout? = null

    var permission: String? = null
    var vendorid: String? = null
    var stafid: String? = null
    var token: String? = null
    var key: String? = null
    var loginuser: String? = null

    var session: UserSessionManager? = null

    /**
     * Filled only by doInBackground and shared with TimeoffAdapter by reference, not copied.
     */
    var list: ArrayList<listtime_adapter> = ArrayList()
    var clientid: String? = null
    var client = ""
    var status = ""
    var colorfeatures:String?=null
    var loading = LoadingDialog(this)
    /**
     * Kept so onDestroy can stop the session collection, and with it the callbacks that touch the
     * views.
     */
    private var sessionJob: Job? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list__time_off)

        session = UserSessionManager(applicationContext)

        loading.startLoading()

        // Each value the session flow emits overwrites the credential fields, then reapplies the
        // theme and starts a new fetch on the main thread.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {
                    vendorid = it[UserSessionManager.KEY_ID.toString()].toString()
                    loginuser = it[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = it[UserSessionManager.key.toString()].toString()
                    token = it[UserSessionManager.Token_ID.toString()].toString()
                    stafid = it[UserSessionManager.KEY_sno.toString()].toString()
                    permission = it[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = it[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = it[UserSessionManager.KEY_loginuser.toString()].toString()
                    val colorfea = it[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    val colorus = it[UserSessionManager.KEY_color.toString()].toString()
                    loading.stopLoading()

                    withContext(Dispatchers.Main)
                    {

                        try {
                            // colorfea is expected to be a JSON object. If it fails to parse,
                            // colorfeatures keeps its previous value, null on the first pass, and
                            // backgroundcolor then changes nothing.
                            val obj = JSONObject(colorfea)
                            // A "WorkScheduler" entry overrides the user's general colour for this
                            // screen. Without it the value from KEY_color is used.
                            colorfeatures=if(obj.has("WorkScheduler"))
                            {
                                obj.getString("WorkScheduler")
                            }
                            else{
                                colorus
                            }
                        }
                        catch (e: JSONException) {
                            e.printStackTrace();
                        }

                        backgroundcolor()

                        doInBackground()

                    }

                }
            }
        }




    // These lookups run before the main-thread block above can use rel and backcolor. onCreate is
    // itself on the main thread, so that block cannot be dispatched until onCreate returns.
    rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout

        recycle = findViewById<View>(R.id.recycle) as RecyclerView
        recycle!!.layoutManager = LinearLayoutManager(this)

    }

    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Only "blue", "orange", "green" and "teal" are matched. Any other value, including null,
     * leaves both layouts with the backgrounds from the XML. The header and the body get separate
     * drawables for the same colour.
     */
    public fun backgroundcolor()
    {
        if(colorfeatures == "blue")
            rel!!.background= ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)

        else if(colorfeatures == "orange")
            rel!!.background= ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)

        else if(colorfeatures == "green")
            rel!!.background= ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)

        else if(colorfeatures == "teal")
            rel!!.background= ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)

        if(colorfeatures == "blue")
            backcolor!!.background= ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)

        else if(colorfeatures == "orange")
            backcolor!!.background= ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)

        else if(colorfeatures == "green")
            backcolor!!.background= ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)

        else if(colorfeatures == "teal")
            backcolor!!.background= ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)

    }

    /**
     * Opens workscheduler and finishes this activity, so this screen is not left on the back
     * stack.
     */
    fun Back(v: View) {
        val i = Intent(this@List_Time_off, workscheduler::class.java)
        startActivity(i)
        finish()
    }

    fun addbutton(view: View) {
        val i=Intent(this,Add_Time_off::class.java)
        startActivity(i)
    }

    /**
     * Despite its name, this runs on the main thread. It only starts a coroutine, and the network
     * call happens on Dispatchers.IO inside it.
     */
    public fun doInBackground() {

        // This try only covers starting the coroutine. Errors inside it are caught by the inner
        // try.
        try {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    withContext(Dispatchers.Main)
                    {
                        loading.startLoading()
                    }

                    val jsonobj = JSONObject()

                    // The request body identifies the vendor, staff member and permission level,
                    // and asks only for "Leave" entries.
                    jsonobj.put("venid", vendorid)
                    jsonobj.put("scheduletype", "Leave")
                    jsonobj.put("permission", permission)
                    jsonobj.put("staffid", stafid)

                    val httpclass = httpclass()
                    val jsonString = jsonobj.toString()
                    // Synchronous call made on the IO dispatcher. It sends the body together with
                    // the session token and key, and its result is parsed below as text.
                    val value = httpclass.httpclass(
                        this@List_Time_off,
                        jsonString,
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )

                    println(value)

                    try {
                        val json = JSONTokener(value).nextValue()
                        // An object reply carries only a status and adds no rows, so list stays as
                        // it was. An array reply holds one object per request.
                        if (json is JSONObject) {
                            val json_data = JSONObject(value)
                            status = json_data.getString("status").toString()
                        } else if (json is JSONArray) {
                            json1=JSONArray (value)
                            Log.w("TAG","Json value :"+json1)
                            val len = json1!!.length()
                            for (k in 0 until len) {
                                val json_data = json1!!.getJSONObject(k)
                                val fromdate: String
                                val todate: String
                                // For all-day entries only the first space-separated part of each
                                // timestamp is kept, so the row shows a from date and a to date.
                                if (json_data.getString("allday") == "True") {

                                    val split1 = json_data.getString("fromtime").split(" ".toRegex()).toTypedArray()
                                    fromdate = split1[0]

                                    val split2 = json_data.getString("totime").split(" ".toRegex()).toTypedArray()
                                    todate = split2[0]

                                } else {

                                    val split1 = json_data.getString("fromtime").split(" ".toRegex()).toTypedArray()
                                    fromdate = split1[0]

                                    val split2 = json_data.getString("totime").split(" ".toRegex()).toTypedArray()
                                    // For timed entries the date comes from fromtime only. Parts 1
                                    // and 2 of each timestamp form the range. For example,
                                    // fromtime "d1 9:00 AM" and totime "d2 5:00 PM" give fromdate
                                    // "d1" and todate "9:00 AM - 5:00 PM". A timestamp with fewer
                                    // than three parts throws and ends the loop.
                                    todate = split1[1] + " " + split1[2] + " - " + split2[1] + " " + split2[2]
                                }

                                val lt = listtime_adapter()
                                lt.employee_name=json_data.getString("employeename")
                                lt._status=json_data.getString("leavestatus")
                                lt.from_time=fromdate
                                lt.to_time=todate
                                lt.setall_day(json_data.getString("allday"))
                                list.add(lt)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                    }

                    withContext(Dispatchers.Main)
                    {

                        // Switched back to Main because onPostExecute touches views and the
                        // RecyclerView adapter.
                        onPostExecute()

                    }

                }
            }


        } catch (e: Exception) {

            e.printStackTrace()
            loading.stopLoading()

        }

    }

    fun onPostExecute() {

        loading.stopLoading()

        // Empty covers an object reply, an empty array and a parse failure before the first row.
        // All of them show the nodata layout.
        if (list.isEmpty())
        {
            nodata!!.visibility=View.VISIBLE;
        }
        else
        {
            // A new adapter is made on each call rather than notifying an existing one.
            adapter = TimeoffAdapter(this@List_Time_off, list)
            recycle!!.adapter = adapter
        }

    }

    inner class TimeoffAdapter(var context: Context, var list: ArrayList<listtime_adapter>) : RecyclerView.Adapter<TimeoffAdapter.viewholder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewholder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.timeoff_adapter, parent, false)
            return viewholder(view)
        }

        override fun onBindViewHolder(holder: viewholder, position: Int) {
            val lt = list[position]

            holder.employee_name.text=lt.employee_name
            holder.txt_status.text=lt._status
            holder.txt_date_value.text=lt.from_time
            holder.txt_time_value.text=lt.to_time

            // Status colours cover four known values. Any other status keeps whatever colour the
            // text view already has.
            if(lt._status=="Denied")
                holder.txt_status.setTextColor(Color.RED)
            else if(lt._status=="Accepted")
                holder.txt_status.setTextColor(Color.GREEN)
            else if(lt._status=="Cancelled")
                holder.txt_status.setTextColor(Color.MAGENTA)
            else if(lt._status=="Pending")
                holder.txt_status.setTextColor(Color.GRAY)

            // The labels match how doInBackground filled the fields. All-day rows carry a from and
            // a to date, while timed rows carry one date and a time range.
            if (lt.getall_day()=="True") {
                holder.txt_date.text="From   : "
                holder.txt_time.text="To     : "
            } else {
                holder.txt_date.text="Date   : "
                holder.txt_time.text="Time   : "
            }

        }

        override fun getItemCount(): Int {
            return list.size
        }

        inner class viewholder(itemView: View) : RecyclerView.ViewHolder(itemView)
        {

            var employee_name  :TextView
            var txt_status  :TextView
            var txt_date  :TextView
            var txt_date_value  :TextView
            var txt_time  :TextView
            var txt_time_value  :TextView

            init {
                employee_name=itemView.findViewById(R.id.employee_name)
                txt_status=itemView.findViewById(R.id.status)
                txt_date=itemView.findViewById(R.id.txt_date)
                txt_date_value=itemView.findViewById(R.id.txt_date_value)
                txt_time=itemView.findViewById(R.id.txt_time)
                txt_time_value=itemView.findViewById(R.id.txt_time_value)

                itemView.setOnClickListener {
                    val i=Intent(this@List_Time_off,Edit_Time_off::class.java)
                    // layoutPosition indexes json1, so the click relies on json1 and list having
                    // the same order and length. The element is passed to the edit screen as a
                    // JSON string under "data".
                    i.putExtra("data",json1!!.optJSONObject(layoutPosition).toString())
                    startActivity(i)
                }
            }
        }

    }

}
