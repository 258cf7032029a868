/*
 * Lets the user choose which positions a staff member holds and a display color, then sends that
 * choice to the scheduler service. onCreate reads the staff record passed as the "data" extra and
 * collects the session flow for credentials and theme. Each collected value themes the header and
 * calls doInBackground to fetch every position for the vendor. The fetched rows become employee
 * objects whose checked state starts from the positions in the extra, and the adapter's checkboxes
 * write changes back into employeeArrayList. save joins the checked ids into output_object and
 * hands it to doInBackground1, whose onPostExecute1 opens List_employees on a "success" status.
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
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.OnColorSelectedListener
import com.flask.colorpicker.builder.ColorPickerDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Edit_employees : FragmentActivity() {

    var select_rel: RelativeLayout? = null
    var chenge_color: LinearLayout? = null
    var rel: RelativeLayout? = null
    var backcolor: LinearLayout? = null
    /**
     * Both endpoints are built once, at construction, from globalclass.domainURL: getposition
     * lists positions and setposition stores the selection.
     */
    var URL: String = globalclass.domainURL
    val EMPLOYEE_SERVICE_URI: String = "$URL/scheduler/getposition"
    val EMPLOYEE_SERVICE_URI1: String = "$URL/scheduler/setposition"
    var data: String? = null
    var employeeid: String? = null
    /**
     * Hex color without the leading '#', six digits such as "3366CC". It is seeded from the extra,
     * replaced by the picker's ok button, and sent as "color" by save.
     */
    var _color: String? = null
    var client: String = ""
    var vendorid: String? = null
    var loginuser: String? = null
    var key: String? = null
    var token: String? = null
    var stafid: String? = null
    var permission: String? = null
    var clientid: String? = null
    /**
     * Raw "position" string from the extra. Entries are separated by '|', and each entry is split
     * on ',' with its second part kept in arrayList.
     */
    var check_positionid: String? = null
    var output_object: JSONObject? = null
    /**
     * Shared by both requests. It is set from a JSON object response's "status" and read by
     * onPostExecute1, and it keeps an earlier value when a response is an array or fails to parse.
     */
    var status: String = ""
    var json1: JSONArray? = null
    var adapters: myAdapters? = null
    var recyclerView: RecyclerView? = null
    /**
     * Values taken from the extra's position entries; a fetched position starts checked when its
     * positionid appears here.
     */
    var arrayList: ArrayList<String> = ArrayList()
    /**
     * Backing list for the adapter; the adapter and its checkbox listeners use this same instance,
     * so checkbox changes are visible to save.
     */
    var employeeArrayList: ArrayList<employee> = ArrayList()
    /**
     * Starting color shown by the picker each time it opens; the picker does not start from
     * _color.
     */
    private val currentBackgroundColor = Color.WHITE
    /**
     * Built at construction with this activity; startLoading and stopLoading pairs wrap the
     * session read and both requests.
     */
    var loading=LoadingDialog(this@Edit_employees)
    var colorfeatures: String? = null
    var session:UserSessionManager?=null


    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_employees)
        session=UserSessionManager(applicationContext)
        loading.startLoading()
        var userDetails:HashMap<String,String>?=null
        // The collect block runs for each value the session flow emits, and each run re-themes the
        // screen and starts another position fetch. Its Main block is queued behind onCreate on
        // the main thread, so the view fields assigned below are set before backgroundcolor uses
        // them.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO){
                session!!.getuserDetails().collect {
                    userDetails = it
                    vendorid = userDetails!![UserSessionManager.KEY_ID].toString()
                    loginuser = userDetails!![UserSessionManager.KEY_loginuser].toString()
                    key = userDetails!![UserSessionManager.key].toString()
                    token = userDetails!![UserSessionManager.Token_ID].toString()
                    stafid = userDetails!![UserSessionManager.KEY_sno].toString()
                    permission = userDetails!![UserSessionManager.KEY_PER].toString()
                    clientid = userDetails!![UserSessionManager.KEY_clientid].toString()
                    loginuser = userDetails!![UserSessionManager.KEY_loginuser].toString()
                    val featurescolor = userDetails!![UserSessionManager.KEY_colorfeatures].toString()
                    val color = userDetails!![UserSessionManager.KEY_color].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main){
                        // colorfeatures takes the "WorkScheduler" entry of the features JSON when
                        // present, else the plain color value. If featurescolor is not valid JSON,
                        // colorfeatures keeps its previous value, null at first, and
                        // backgroundcolor applies no theme.
                        try {
                            val json = JSONObject(featurescolor)
                            colorfeatures = if (json.has("WorkScheduler"))
                                json.getString("WorkScheduler")
                            else
                                color
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        doInBackground()
                    }
                }
            }
        }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as LinearLayout
        select_rel = findViewById<View>(R.id.select_rel) as RelativeLayout
        chenge_color = findViewById<View>(R.id.chenge_color) as LinearLayout

        // Example: position "a,b|c,d" splits into "a,b" and "c,d" and adds "b" and "d" to
        // arrayList. The stored color is applied only when position is non-empty, and a string
        // that Color.parseColor rejects leaves the default background.
        data = intent.getStringExtra("data")
        try {
            val jobj = JSONObject(data)
            employeeid = jobj.getString("staffid")
            _color = jobj.getString("color")
            check_positionid = jobj.getString("position")
            val positionids = check_positionid.toString().split("\\|".toRegex()).toTypedArray()
            if (check_positionid != "") {
                try {
                    val parsedColor = Color.parseColor("#$_color")
                    chenge_color!!.setBackgroundColor(parsedColor)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
                for (test in positionids) {
                    val positionid_name1 = test.split(",".toRegex()).toTypedArray()
                    arrayList.add(positionid_name1[1])
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }


        // No adapter is set here; onPostExecute attaches one once the fetch finishes.
        recyclerView = findViewById(R.id.list)
        val layoutManager = LinearLayoutManager(this)
        recyclerView!!.layoutManager = layoutManager
        select_rel!!.setOnClickListener { showdialog() }
    }

    override fun onDestroy() {
        // Cancelling the job stops the session collection, so no further fetch is started after
        // the activity is gone.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Shows a flower-wheel color picker. Selecting a color only logs its hex, ok stores it in
     * _color and repaints chenge_color, and cancel changes nothing.
     */
    private fun showdialog() {
        ColorPickerDialogBuilder
            .with(this@Edit_employees)
            .setTitle("Choose color")
            .initialColor(currentBackgroundColor)
            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
            .density(12)
            .setOnColorSelectedListener(OnColorSelectedListener { selectedColor ->
                val colorHexa =  String.format("%06X", 0xFFFFFF and selectedColor)
                Log.d("okkkkk", colorHexa)
            }).setPositiveButton("ok") { _, selectedColor, _ ->
                _color = String.format("%06X", 0xFFFFFF and selectedColor)
                changeBackgroundColor(selectedColor)
            }
            .setNegativeButton("cancel") { _, _ -> }
            .build()
            .show()
    }

    private fun changeBackgroundColor(selectedColor: Int) {
        chenge_color!!.setBackgroundColor(selectedColor)
    }
    /**
     * Maps the theme name to matching drawables for rel and backcolor. Names other than blue,
     * orange, green and teal, including null, leave both backgrounds untouched.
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
     * Opens workscheduler and finishes this screen so it does not stay on the back stack.
     */
    fun Back(v: View?) {
        startActivity(Intent(this, workscheduler::class.java))
        finish()
    }


    /**
     * Joins the positionid of each checked row with '|', e.g. rows 4 and 7 checked give "4|7|",
     * trimmed to "4|7". The session values and employeeid go into output_object as they are. With
     * nothing checked, no request is sent and a toast is shown instead.
     */
    fun save(v: View?) {
        val str_positionid = StringBuilder()
        for (employee in employeeArrayList) {
            if (employee.is_state()) {
                str_positionid.append(employee.getPositionid1()).append("|")
            }
        }
        // Drops the trailing separator; the check skips this when empty so setLength never
        // receives -1.
        if (str_positionid.isNotEmpty()) {
            str_positionid.setLength(str_positionid.length - 1)
        }
        try {
            output_object = JSONObject()
            output_object!!.put("color", _color)
            output_object!!.put("venid", vendorid)
            output_object!!.put("staffid", stafid)
            output_object!!.put("employeeid", employeeid)
            output_object!!.put("positionid", str_positionid.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (str_positionid.isNotEmpty()) {
            doInBackground1()
        } else {
            Toast.makeText(applicationContext, "Your position is empty!! ", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Posts the vendor id to getposition off the main thread, using the session token and key. A
     * JSON array reply becomes employee rows appended to employeeArrayList, each checked when its
     * positionid is in arrayList, while an object reply only sets status. onPostExecute runs on
     * the main thread even after a parse error, so the list shows whatever rows were added before
     * the error.
     */
    fun doInBackground(){
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }
                    val obj = JSONObject()
                    obj.put("venid", vendorid)
                    val httpClass = httpclass()
                    val responseString = httpClass.httpclass(this@Edit_employees, obj.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(responseString)
                    try {
                        val type = JSONTokener(responseString).nextValue()
                        if (type is JSONObject) {
                            val json = JSONObject(responseString)
                            status = json.getString("status").toString()
                        } else if (type is JSONArray) {
                            json1 = JSONArray(responseString)
                            Log.w("TAG", "Json value :" + json1)
                            for (i in 0 until json1!!.length()) {
                                val headerobject = json1!!.getJSONObject(i)
                                val employee = employee()
                                employee.setName1(headerobject.getString("name"))
                                employee.setPositionid1(headerobject.getString("positionid"))
                                employee.set_state1(arrayList.contains(headerobject.getString("positionid").toString()))
                                employeeArrayList.add(employee)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                    }
                    withContext(Dispatchers.Main){
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    /**
     * A fresh adapter is made on each call, wrapping the shared employeeArrayList.
     */
    fun onPostExecute() {
        loading.stopLoading()
        adapters = myAdapters(this@Edit_employees, employeeArrayList)
        recyclerView!!.adapter = adapters
    }
    /**
     * Sends the output_object built by save to setposition. Only a JSON object reply can set
     * status, and onPostExecute1 runs afterward on the main thread either way.
     */
    fun doInBackground1(){
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO){
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }
                    val httpclass = httpclass()
                    val responseString = httpclass.httpclass(
                        this@Edit_employees,
                        output_object.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI1
                    )
                    println(responseString)
                    try {
                        val type = JSONTokener(responseString).nextValue()
                        if (type is JSONObject) {
                            val json = JSONObject(responseString)
                            status = json.getString("status").toString()
                        } else if (type is JSONArray) {
                            json1 = JSONArray(responseString)
                            Log.w("TAG", "Json value :" + json1)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                    }
                    withContext(Dispatchers.Main){
                        onPostExecute1()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }
    fun onPostExecute1() {
        loading.stopLoading()
        // On "success" the list screen opens with an empty "fromclassname" extra and this screen
        // finishes. Any other status, including one left from an earlier response, shows an error
        // toast and keeps the user here.
        if (status == "success") {
            Toast.makeText(applicationContext, "Saved Successfully", Toast.LENGTH_SHORT).show()
            val h = Intent(this@Edit_employees, List_employees::class.java)
            h.putExtra("fromclassname", "")
            startActivity(h)
            finish()
        } else {
            Toast.makeText(applicationContext, "Error!!", Toast.LENGTH_SHORT).show()
        }
    }

    inner class myAdapters(
        var context: Context,
        var namearray: ArrayList<employee>
    ) : RecyclerView.Adapter<myAdapters.myViewholder>() {
        var position = 0
        /**
         * Removes the row from namearray, which is the same list as employeeArrayList when the
         * adapter is built by onPostExecute, and notifies the view of the removal.
         */
        fun removeview(position: Int) {
            namearray.removeAt(position)
            notifyItemRemoved(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): myViewholder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.employee_edit_adapter, parent, false)
            return myViewholder(view)
        }

        override fun onBindViewHolder(holder: myViewholder, position: Int) {
            val listsetgetter = namearray[position]
            holder.name.text = listsetgetter.getName1()
            // Assigning isChecked fires the holder's change listener whenever the value differs
            // from the checkbox's current state.
            holder.checkbox.isChecked = listsetgetter.is_state()
        }

        override fun getItemCount(): Int {
            return namearray.size
        }

        inner class myViewholder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
            var name: TextView = itemView.findViewById(R.id.position_name)

            init {
                // Writes the new checked state into the row at this holder's layoutPosition in
                // employeeArrayList, the list that save reads.
                checkbox.setOnCheckedChangeListener { _, _ ->
                    val listsetgetter = employeeArrayList[layoutPosition]
                    if (checkbox.isChecked) {
                        listsetgetter.set_state1(true)
                    } else {
                        listsetgetter.set_state1(false)
                    }
                }
            }
        }
    }
}
