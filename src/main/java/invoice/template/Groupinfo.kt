/*
 * Lets the signed-in member pick people to start a private chat, create a named group, or add
 * people to an existing group, then opens the chat or group screen. onCreate reads the launch
 * extras and collects the stored user details in a coroutine, then applies the theme colour and
 * calls doInBackground. doInBackground fetches the people list and fills the parallel lists str3
 * (ids), str01 and str2 (names) and str4 (Yes/No flags), which onPostExecute binds to the
 * ListView. A row tap or the next button builds membersId, count and nameOfMember, sets
 * EMPLOYEE_SERVICE_URI and calls doInBackground1, whose answer onPostExecute1 turns into the next
 * screen.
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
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

/**
 * State lives in public mutable fields that the coroutines write on an IO thread and the UI
 * callbacks later read on the main thread.
 */
class Groupinfo : FragmentActivity() {

    companion object

    private val name = "Groupinfo Screen"
    /**
     * Base server address, read once from globalclass when the activity is constructed; every
     * endpoint below is built from it.
     */
    var URL = globalclass.domainURL
    var vendorid: String? = null
    var stafid: String? = null
    var stafsid: String? = null
    var userName: String? = null
    var lastname: String? = null
    var firstname: String? = null
    var clintid: String? = null
    var memberId: String? = null
    @JvmField
    var EMPLOYEE_SERVICE_URI = "$URL/message/getalluserdetails"
    private var METHODNAME = "getalluserdetailsResult"
    var categoryid: String? = null
    var status = ""
    var categoryname = ""

    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var json3: JSONArray? = null
    /**
     * str01, str2, str3 and str4 are parallel: index i holds the first name, last name, id and
     * Yes/No flag of one person, so each loop appends to all four together and a row position
     * indexes them all.
     */
    var str01 = ArrayList<String>()
    var str2 = ArrayList<String>()
    var str3 = ArrayList<String>()
    var str4 = ArrayList<String>()
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    /**
     * Ids of the members already in the group, taken from the inmem keys in "grop" mode; they are
     * left out of the list and start membersId when members are added.
     */
    var str8 = ArrayList<String>()
    var str9 = ArrayList<String>()
    /**
     * Ids from the MemberId extra; a listed person whose id is in here gets "Yes" in str4,
     * otherwise "No".
     */
    var str10: ArrayList<String>? = ArrayList()
    var jsstr: JSONObject? = null
    var jsstr1: JSONObject? = null
    var filterjson: JSONArray? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null

    var colorfeatures: String? = null

    var titles: TextView? = null
    var loginuser: String? = null

    var next: TextView? = null
    var group: EditText? = null
    var listView: ListView? = null
    var session: UserSessionManager? = null
    var imageAdapter: ImageAdapter? = null
    var str7: String? = null
    var zone: String? = null
    var groupName: String? = null
    var login: String? = null

    var roomId: String?=null
    var str: JSONObject? = null

    /**
     * count maps each member id to "0" and nameOfMember maps each id to a display name;
     * doInBackground1 sends both as strings.
     */
    var count: JSONObject? = null
    var nameOfMember:JSONObject?= null
    var membersId:String? = null
    var js_nameOfMember: JSONObject? = null
    var message:String? =null
    var key:String? = null
    var token:String?= null
    var groupname:String? = null

    var loading= LoadingDialog(this)

    /**
     * Holds only the session-collection coroutine, so onDestroy can stop it.
     */
    private var userDetailsJob: Job? = null

    var myAdapter: ArrayAdapter<String>? = null

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        setContentView(R.layout.groupinfo)
        group=findViewById<View>(R.id.group) as EditText
        val b = intent
        str10 =  b.getStringArrayListExtra("MemberId")
        message = b.getStringExtra("message")
        memberId =  b.getStringExtra("mem")
        roomId = b.getStringExtra("roomId")
        categoryid = b.getStringExtra("categoryid")
        login = b.getStringExtra("login")

        val  memName = b.getStringExtra("inmem")
        val  groupTitle = b.getStringExtra("groupname")
        // "grop" mode edits an existing group: inmem is a JSON object keyed by member id, its keys
        // go into str8, and the group title is shown but cannot be focused for editing.
        if(login == "grop"){
            try {
                js_nameOfMember = JSONObject(memName)
                val keyList = js_nameOfMember!!.names()
                this.group!!.setText(groupTitle)
                this.group!!.isFocusable = false
                if (keyList != null) {
                    val size = keyList.length()
                    for (i in 0 until size) {
                        val value = keyList.get(i).toString()

                        str8.add(value)
                    }
                }
            } catch (e: JSONException){
                e.printStackTrace()
            }
        }

        session = UserSessionManager( applicationContext)
        var user: HashMap<String, String>? =null
        // The loading dialog stays up until the first user-details emission arrives.
        loading.startLoading()
        userDetailsJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // collect runs once per emission of the user-details flow, so each emission
                // re-reads every session field and starts another doInBackground.
                session!!.getuserDetails().collect{
                    user =  it
                    // Calling toString on a missing value yields the text "null", not a Kotlin
                    // null, so these fields are never null after this point.
                    vendorid = user?.get(UserSessionManager.KEY_ID.toString()).toString()
                    stafid =  user?.get(UserSessionManager.KEY_sno.toString()).toString()
                    clintid = user?.get(UserSessionManager.KEY_clientid.toString()).toString()
                    firstname = user?.get(UserSessionManager.KEY_firstname.toString()).toString()
                    lastname = user?.get(UserSessionManager.KEY_lastname.toString()).toString()
                    key  = user?.get(UserSessionManager.key.toString()).toString()
                    token  = user?.get(UserSessionManager.Token_ID.toString()).toString()
                    loginuser = user?.get(UserSessionManager.KEY_loginuser.toString()).toString()
                    val color =  user?.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loading.stopLoading()
                    // code runs in a coroutine -> switch to Main to manipulate UI
                    withContext(Dispatchers.Main) {
                        try {
                            val colorresponce = JSONObject(color)
                            colorfeatures = colorresponce.getString("Message")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroungcolor()
                        // Customers load the client-side people list; every other login type keeps
                        // getalluserdetails.
                        if (loginuser == "Customer") {
                            EMPLOYEE_SERVICE_URI = "$URL/message/getalluserdetailsclient"
                        }
                        doInBackground()
                    }

                }
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        next = findViewById<View>(R.id.next) as TextView
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        listView = findViewById<View>(R.id.listview) as ListView

        // Row taps start a two-person room only outside groupmsg mode; in groupmsg mode rows are
        // checkboxes and the next button sends the request.
        listView!!.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (message != "groupmsg") {
                    val memId = str3[position]
                    val fName = str01[position]
                    val lName = str2[position]

                    // Joins the two ids with a comma, e.g. memberId "3|7|00" and tapped id
                    // "00|00|42" give "3|7|00,00|00|42".
                    membersId =  "$memberId,$memId"
                    count = JSONObject()
                    nameOfMember = JSONObject()
                    try {
                        // Both members start with a count of "0"; the signed-in member's name
                        // comes from the session's first and last name.
                        count!!.put(memberId,"0")
                        count!!.put(memId,"0")
                        nameOfMember!!.put(memberId,"$firstname $lastname")
                        nameOfMember!!.put(memId,"$fName $lName")

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Point the shared endpoint at room creation before doInBackground1 reads it.
                    EMPLOYEE_SERVICE_URI = "$URL/message/createroom"
                    METHODNAME = "createroomResult"
                    doInBackground1()
                }
            }
        next!!.setOnClickListener(View.OnClickListener {
            // A group name is required; an empty field shows an alert and sends nothing.
            if(group!!.text.toString()!= "") {
                try {
                    val len = listView!!.count
                    // checkedItemPositions reports false for any position that was never checked.
                    val checked = listView!!.checkedItemPositions
                    // Adding to an existing group: membership is the current ids in str8 followed
                    // by each checked row. Because nameOfMember is the same object as
                    // js_nameOfMember, the existing names are kept and the new names are written
                    // into it.
                    if(login=="grop") {
                        val temp = StringBuilder()
                        count = JSONObject()
                        nameOfMember = JSONObject()
                        nameOfMember = js_nameOfMember
                        println(nameOfMember)
                        val leng = str8.size
                        for(i1 in 0 until leng){
                            temp.append(str8[i1]).append(",")
                            count!!.put(str8[i1],"0")
                        }

                        for (i in 0 until len) {
                            if (checked[i]) {
                                val id = str3[i]
                                val fName = str01[i]
                                val lName = str2[i]
                                temp.append(str3[i]).append(",")
                                count!!.put(str3[i], "0")
                                nameOfMember!!.put(str3[i], "$fName $lName")

                            }
                        }
                        // Drops the trailing comma, e.g. str8 ["a"] plus checked "b" builds "a,b,"
                        // and leaves "a,b".
                        temp.setLength(temp.length - 1)
                        membersId = temp.toString().replace("\\", "")
                        println(nameOfMember)
                        println(count)
                        println(nameOfMember)
                        // Adding members goes to addgroupmember, and onPostExecute1 later needs
                        // status "success" before it moves on.
                        EMPLOYEE_SERVICE_URI = "$URL/message/addgroupmember"
                        METHODNAME = "addgroupmemberResult"
                        doInBackground1()
                    } else{

                        // New group: the signed-in member comes first, then each checked person,
                        // e.g. "3|7|00,5|12|00,00|00|42" after the trailing comma is dropped.
                        val temp = StringBuilder()
                        temp.append(memberId).append(",")
                        count = JSONObject()
                        count!!.put(memberId, "0")

                        nameOfMember = JSONObject()
                        nameOfMember!!.put(memberId, "$firstname $lastname")
                        for (i in 0 until len) {
                            if (checked[i]) {
                                val id = str3[i]
                                val fName = str01[i]
                                val lName = str2[i]
                                temp.append(str3[i]).append(",")
                                count!!.put(str3[i], "0")
                                nameOfMember!!.put(str3[i], "$fName $lName")
                            }
                        }
                        temp.setLength(temp.length - 1)
                        membersId = temp.toString().replace("\\", "")
                        EMPLOYEE_SERVICE_URI = "$URL/message/createroom"
                        METHODNAME = "createroomResult"
                        doInBackground1()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }else{
                alertbox("Message", "Please enter group name")
            }
        })
    }



    fun Back(v: View?) {
        finish()
    }

    /**
     * Shows each person's first name with an online or offline marker taken from the flags list at
     * the same position. getItem returns null and getItemId returns 0, so row data is read by
     * position from the parallel lists, as the click listener does.
     */
    inner class ImageAdapter(
        private val context: Context,
        var fname: ArrayList<String>,
        var lname: ArrayList<String>,
        var memID: ArrayList<String>,
        var online: ArrayList<String>
    ) :
        BaseAdapter() {

        override fun getCount(): Int {
            return fname.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Recycles convertView when the ListView passes one and inflates a groupadapter row
         * otherwise.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView: View? = convertView
            if (convertView == null) {
                val lo: LayoutInflater = this@Groupinfo.layoutInflater
                convertView = lo.inflate(R.layout.groupadapter, parent, false)
            }
            val textView = convertView!!.findViewById<TextView>(R.id.name)

            val image1 = convertView.findViewById<ImageView>(R.id.online)
            textView.text = fname[position].toString()

            // "Yes" shows the online drawable and "No" the offline one; any other value, including
            // an empty string, leaves whatever background the reused view already had.
            if(online[position].toString()=="Yes"){
                image1.background = ResourcesCompat.getDrawable(resources, R.drawable.online, null)
            }else if(online[position].toString()=="No"){
                image1.background = ResourcesCompat.getDrawable(resources, R.drawable.offline, null)
            }else{
                if(online[position].toString()==""){

                }
            }
            return convertView
        }
    }

    /**
     * Maps colorfeatures "blue", "orange", "green" or "teal" to the matching navigation drawable
     * on rel and the matching background drawable on backcolor. Any other value, including null
     * when the colour JSON failed to parse, leaves both views unchanged.
     */
    fun backgroungcolor() {
        if (colorfeatures == "blue"){
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        }else{
            if(colorfeatures=="orange"){
                rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
            }
            else{
                if(colorfeatures=="green"){
                    rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
                }
                else{
                    if(colorfeatures=="teal"){
                        rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
                    }
                }
            }
        }
        if(colorfeatures=="blue"){
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        }else{
            if(colorfeatures=="orange"){
                backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
            }
            else{
                if(colorfeatures=="green"){
                    backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
                }
                else{
                    if(colorfeatures=="teal"){
                        backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
                    }
                }
            }
        }

    }

    /**
     * Shows the loading dialog on the main thread, posts venid, staffid and clientid to
     * EMPLOYEE_SERVICE_URI through httpclass on an IO thread, parses the people list into the
     * parallel lists, then calls onPostExecute on the main thread.
     */
    fun doInBackground(){
        try{
            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }

                    val request = JSONObject()
                    request.put("venid", vendorid)
                    request.put("staffid", stafid)
                    request.put("clientid", clintid)

                    val response = httpclass().httpclass(
                        this@Groupinfo,
                        request.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(response)
                    try {
                        // JSONTokener reads only the first value to tell whether the answer is an
                        // object or an array.
                        val `object` = JSONTokener(response).nextValue()
                        if (`object` is JSONObject) {
                            str = JSONObject(response)
                            status = str!!.getString("status").toString()
                            // For customers, people_category names the keys to read; e.g.
                            // ["a","b"] makes the loop parse the arrays under "a" and then "b", in
                            // that order.
                            if (loginuser == "Customer") {
                                val categoty = str!!.getString("people_category").toString()
                                val array = JSONArray(categoty)
                                println(array)
                                val size = array.length()
                                for (i in 0 until size) {
                                    val aa = str!!.getString(array.get(i).toString())
                                    json2 = JSONArray(aa)
                                    val size1 = json2!!.length()

                                    for (j in 0 until size1) {
                                        jsstr = json2!!.getJSONObject(j)
                                        // Builds the person id from venid and staffid: the literal
                                        // "\\|" is a backslash and a bar, and removing the
                                        // backslashes turns venid "5" and staffid "12" into
                                        // "5|12|00".
                                        val id1 =
                                            ((jsstr!!.getString("venid").toString() + "\\|" + jsstr!!.getString(
                                                "staffid"
                                            ).toString() +
                                                    "\\|00").replace("\\", ""))
                                        // People already in the group are left out, so only new
                                        // candidates are listed.
                                        if (!str8.contains(id1)) {
                                            str3.add(id1)
                                            str01.add(jsstr!!.getString("firstname").toString())
                                            str2.add(jsstr!!.getString("lastname").toString())
                                            if (str10!!.contains(id1)) {
                                                str4.add("Yes")
                                            } else {
                                                str4.add("No")
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Staff and customers arrive as two separate arrays; staff are
                                // listed first.
                                val staffs = str!!.getString("staffs").toString()
                                json2 = JSONArray(staffs)

                                val size = json2!!.length()

                                for (i in 0 until size) {
                                    jsstr = json2!!.getJSONObject(i)
                                    val id1 =
                                        ((jsstr!!.getString("venid").toString() + "\\|" + jsstr!!.getString(
                                            "staffid"
                                        ).toString() +
                                                "\\|00").replace("\\", ""))
                                    if (!str8.contains(id1)) {
                                        // The signed-in member is also left out. contains is a
                                        // substring test on the memberId string, not an exact id
                                        // comparison.
                                        if (!memberId!!.contains(id1)) {
                                            str3.add(id1)
                                            str01.add(jsstr!!.getString("firstname").toString())
                                            str2.add(jsstr!!.getString("lastname").toString())
                                            if (str10!!.contains(id1)) {
                                                str4.add("Yes")
                                            } else {
                                                str4.add("No")
                                            }
                                        }
                                    }
                                }
                                val cust = str!!.getString("customers").toString()
                                json3 = JSONArray(cust)

                                val size1 = json3!!.length()

                                for (j in 0 until size1) {
                                    jsstr1 = json3!!.getJSONObject(j)
                                    // Customers get ids of the form "00|00|" plus clientid, e.g.
                                    // clientid "42" gives "00|00|42"; these are not checked
                                    // against memberId.
                                    val id1 =
                                        ("00|00|" + jsstr1!!.getString("clientid").toString())
                                    if (!str8.contains(id1)) {
                                        str3.add(id1)
                                        str01.add(jsstr1!!.getString("firstname").toString())
                                        str2.add(jsstr1!!.getString("lastname").toString())


                                        if (str10!!.contains(id1)) {
                                            str4.add("Yes")
                                        } else {
                                            str4.add("No")
                                        }
                                    }
                                }
                            }
                        } else if (`object` is JSONArray) {
                            json1 = JSONArray(response)
                            Log.w("TAG", "Json value :$json1")

                            val size = json1!!.length()
                            for (i in 0 until size) {
                                str = json1!!.getJSONObject(i)
                            }
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Runs after every load whatever the parse outcome, so the loading dialog is
                    // dismissed and the adapter is set even when parsing failed.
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
     * Stops the loading dialog. In groupmsg mode it shows the group name field and the next button
     * and lists first names as a multiple-choice list; otherwise it uses ImageAdapter with online
     * markers and single-tap chat creation.
     */
    fun onPostExecute(){
        loading.stopLoading()
        if(message=="groupmsg") {
            next!!.visibility = View.VISIBLE
            group!!.visibility = View.VISIBLE
            val adapter = ArrayAdapter(
                this@Groupinfo,
                android.R.layout.simple_list_item_multiple_choice,
                str01
            )
            listView!!.adapter = adapter
            listView!!.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        }else {

            imageAdapter =
                ImageAdapter(this@Groupinfo, str01, str2, str3, str4)
            listView!!.adapter = imageAdapter
        }
    }
    /**
     * Shows a dismissible dialog with one OK button that does nothing beyond closing it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { _, _ -> }
            .show()
    }

    /**
     * Sends the membership built by the caller to EMPLOYEE_SERVICE_URI. count and nameOfMember are
     * sent as JSON text with backslashes stripped, and "grop" mode also sends the room id and
     * repeats membersId as visibleMember.
     */
    fun doInBackground1(){
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // The list load's status is cleared, so only this request's answer counts.
                    status = ""
                    val request = JSONObject()
                    request.put("memberId", memberId)
                    request.put("membersId", membersId.toString())
                    request.put("count", count.toString().replace("\\", ""))
                    request.put("nameOfMember", nameOfMember.toString().replace("\\", ""))
                    request.put("groupName", group!!.text.toString())
                    request.put("categoryid", categoryid)
                    if (login == "grop" ){
                        request.put("roomId", roomId)
                        request.put("visibleMember", membersId.toString())
                    }
                    val response = httpclass().httpclass(
                        this@Groupinfo,
                        request.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(response)
                    try {
                        // An object answer records only status; an array answer is the room
                        // record, read from its first element.
                        val `object` = JSONTokener(response).nextValue()
                        if (`object` is JSONObject) {
                            str = JSONObject(response)
                            status = str!!.getString("status").toString()
                        } else if (`object` is JSONArray) {
                            json1 = JSONArray(response)
                            Log.w("TAG", "Json value :$json1")
                            str = json1!!.getJSONObject(0)
                            groupname =  str!!.getString("groupName").toString()

                            // An empty groupName means a private chat, so the other person's name
                            // is used: with nameOfMember {"A":"Ann","B":"Ben"} and memberId "A",
                            // groupname becomes "Ben".
                            if(groupname==""){
                                val tem = str!!.getString("nameOfMember").toString()
                                val object1 = JSONObject(tem)
                                val keyList = object1.names()
                                if( memberId == keyList.get(0).toString()){
                                    groupname =  object1.getString(keyList.get(1).toString())
                                }else{
                                    groupname =  object1.getString(keyList.get(0).toString())
                                }

                            }
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Runs on the main thread after the IO block finishes, whether or not parsing
                // succeeded.
                withContext(Dispatchers.Main) {
                    onPostExecute1()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Chooses the next screen from the mode and the parsed answer.
     */
    fun onPostExecute1(){

        try {
            if (login == "grop"){
                // The members are added only when the server answers "success".
                if (status != "success") {
                    alertbox("Message", "Something went wrong. Try again later.")
                    return
                }
                // After members are added, the group screen opens with the room id under the
                // lowercase key "roomid", and finish removes this screen from the back stack.
                val i =
                    Intent(this@Groupinfo, groupinfo1::class.java)
                i.putExtra("roomid", roomId)
                i.putExtra("memberId", memberId)
                i.putExtra("categoryid", categoryid)
                startActivity(i)
                finish()
            }else{
                // The chat screen is built from fields of str; if any of them is missing,
                // getString throws a JSONException, which the catch below prints, and the screen
                // stays open.
                val i =
                    Intent(this@Groupinfo, Chats::class.java)
                i.putExtra("roomId", str!!.getString("roomId").toString())
                i.putExtra("memberId", memberId)
                i.putExtra("paging", "1")
                i.putExtra("unread", "0")
                // The server's count is passed as unread1, while unread is always "0".
                i.putExtra("unread1", str!!.getString("count").toString())
                i.putExtra("membersid", str!!.getString("membersId").toString())
                i.putExtra("name", groupname)
                i.putExtra("categoryid", categoryid)
                i.putExtra("nameOfMember", str!!.getString("nameOfMember").toString())
                // select tells the chat screen whether it is a group or a one-to-one room, based
                // on the mode this screen was opened in.
                if (message == "groupmsg") {
                    i.putExtra("select", "group")
                } else {
                    i.putExtra("select", "private")
                }

                startActivity(i)
                finish()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Cancels only the session-collection job; coroutines started by doInBackground and
     * doInBackground1 are not tracked and keep running.
     */
    override fun onDestroy() {
        userDetailsJob?.cancel()
        super.onDestroy()
    }
}
