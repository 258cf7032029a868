package invoice.template

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import microsoft.aspnet.signalr.client.Platform
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.HubProxy
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Message_categories : FragmentActivity() {
    private val name = "Message_categories Screen"
    var URL = globalclass.domainURL
    /**
     * Built from domainURL when the activity is constructed, so later changes to domainURL do not
     * affect it.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/message/getchatroom"
    private val METHODNAME = "getchatroomResult"
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var nodata: RelativeLayout? = null
    var session: UserSessionManager? = null
    var listView: ListView? = null
    var vendorid: String? = null
     var stafid: String? = null
    var stafsid: String? = null
     var userName: String? = null
     var lastname: String? = null
    var firstname: String? = null
    var categoryid: String? = null
    var memberId: String? = null
    var colorfeatures: String? = null
    var loginuser: String? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var filterjson: JSONArray? = null
    var status = ""
    var clintid: String? = null
    var myAdapter: ArrayAdapter<String>? = null
    var str: JSONObject? = null
    var titles: TextView? = null
    var str7: String? = null
    var categoryname: String? = ""
    var zone: String? = null

    var str01 = ArrayList<String>()
    var str2 = ArrayList<String>()
    var str3 = ArrayList<String>()
    var str4 = ArrayList<String>()
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    var str8 = ArrayList<String>()
    var str9 = ArrayList<String>()
    var str10 = ArrayList<String>()
    var str11 = ArrayList<String>()
    var str12 = ArrayList<String>()
    var imageAdapter: ImageAdapter? = null

    /**
     * This pattern must match the server's updatedate exactly. A mismatch makes parse throw, which
     * ends the row loop.
     */
    var sdf: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
    var sss: DateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a")
    var sdf1: DateFormat = SimpleDateFormat("hh:mm a")
    var `object`: JSONObject? = null

    var Addmessage_array: Array<String> =
        arrayOf("Send Private Message", "Send Group Message")
    var key: String? = null
    var token: String? = null

    var loading = LoadingDialog(this)

    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_categories)
        session = UserSessionManager(applicationContext)
        loading.startLoading();

        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Get user data from session
                session!!.getuserDetails().collect { user ->

                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                    stafsid = user[UserSessionManager.KEY_stfssid.toString()].toString()
                    clintid = user[UserSessionManager.KEY_clientid.toString()].toString()
                    firstname = user[UserSessionManager.KEY_firstname.toString()].toString()
                    lastname = user[UserSessionManager.KEY_lastname.toString()].toString()
                    key = user[UserSessionManager.key.toString()].toString()
                    token = user[UserSessionManager.Token_ID.toString()].toString()
                    userName = user[UserSessionManager.KEY_NAME.toString()].toString()
                    loginuser = user[UserSessionManager.KEY_loginuser.toString()].toString()
                    val colorfea = user[UserSessionManager.KEY_colorfeatures.toString()].toString()


                    loading.stopLoading();
                    withContext(Dispatchers.Main)
                    {

                        try {
                            // If colorfea is not JSON or has no Message key, colorfeatures stays
                            // null and backgroungcolor leaves both backgrounds unchanged.
                            val `object` = JSONObject(colorfea)
                            colorfeatures = `object`.getString("Message")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroungcolor()
                        signalR()
                        doInBackground()
                    }
                }
            }
        }
        // The Main block inside the launch above is posted to the main thread, so it cannot run
        // until onCreate returns. By then these views and extras are set.
        titles = findViewById<View>(R.id.titles) as TextView
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        val now = Calendar.getInstance()
        // This is the local offset in minutes with the sign flipped, taken at the current instant. For
        // example, +5:30 gives 19,800,000 ms, then 19800 s, then 330 min, so zone becomes "-330".
        zone = (now.timeZone.getOffset(System.currentTimeMillis()) / 1000 / 60 * -1).toString()
        val intent = intent
        memberId = intent.getStringExtra("memberId")
        categoryid = intent.getStringExtra("categoryid")
        categoryname = intent.getStringExtra("categoryname")
        titles!!.text = categoryname

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        listView = findViewById<View>(R.id.listview) as ListView
        // This object is the payload sent with the hub's Connect call once the connection starts.
        `object` = JSONObject()
        try {
            `object`!!.put("memberId", memberId)
            `object`!!.put("userName", firstname + " " + lastname)
            val jsonString = `object`.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // position indexes the parallel room lists filled in doInBackground, so those lists must
        // stay the same length and order as the adapter's names list.
        listView!!.setOnItemClickListener { _, _, position, _ ->
            if (loginuser == "Customer") {
                val intent = Intent(this@Message_categories, Chats::class.java)
                intent.putExtra("roomId", str5[position])
                intent.putExtra("memberId", memberId)
                intent.putExtra("paging", "1")
                intent.putExtra("unread", "0")
                intent.putExtra("unread1", str9[position])
                intent.putExtra("membersid", str4[position])
                intent.putExtra("name", str01[position])
                intent.putExtra("nameOfMember", str10[position])
                intent.putExtra("select", str12[position])
                intent.putExtra("categoryid", categoryid)
                intent.putExtra("categoryname", categoryname)
                startActivity(intent)
            } else {
                val intent = Intent(this@Message_categories, Chats::class.java)
                intent.putExtra("roomId", str5[position])
                intent.putExtra("memberId", memberId)
                intent.putExtra("paging", "1")
                intent.putExtra("unread", "0")
                intent.putExtra("unread1", str9[position])
                intent.putExtra("membersid", str4[position])
                intent.putExtra("name", str01[position])
                intent.putExtra("nameOfMember", str10[position])
                intent.putExtra("select", str12[position])
                intent.putExtra("categoryid", categoryid)
                intent.putExtra("categoryname", categoryname)
                startActivity(intent)
            }

        }
    }

    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }


    /**
     * Any colour other than these four leaves both backgrounds at their layout defaults.
     */
    internal fun backgroungcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources, R.drawable.navigationblue, null
            )
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationorange,
                null
            )
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationteal,
                null
            )
        }
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundblue,
                null
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundorange,
                null
            )
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundteal,
                null
            )
        }

    }

    fun addbutton(v: View?) {
        val builder = AlertDialog.Builder(this)
        val layoutInflater = layoutInflater
        val view = layoutInflater.inflate(R.layout.listvi, null)
        builder.setView(view)
        builder.setTitle("Action")
        val list = view.findViewById<View>(R.id.listview) as ListView
        list.adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, Addmessage_array)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        builder.show()
        list.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                val country = parent.getItemAtPosition(position) as String
                val mem11 = ArrayList<String>()
                if (position == 0) {
                    val intent = Intent(this@Message_categories, Groupinfo::class.java)
                    // Both choices send the online member ids gathered from Onlineuser. Only the
                    // "message" extra tells private (position 0) apart from group (position 1).
                    intent.putStringArrayListExtra("MemberId", str11)
                    intent.putExtra("mem", memberId)
                    intent.putExtra("message", "privatemsg")
                    intent.putExtra("categoryid", categoryid)
                    intent.putExtra("login", "msg")
                    intent.putExtra("inmem", "")
                    intent.putExtra("groupname", "")
                    intent.putExtra("roomId", "")
                    startActivity(intent)
                } else if (position == 1) {
                    val intent = Intent(this@Message_categories, Groupinfo::class.java)
                    intent.putStringArrayListExtra("MemberId", str11)
                    intent.putExtra("mem", memberId)
                    intent.putExtra("message", "groupmsg")
                    intent.putExtra("categoryid", categoryid)
                    intent.putExtra("login", "msg")
                    intent.putExtra("inmem", "")
                    intent.putExtra("groupname", "")
                    intent.putExtra("roomId", "")
                    startActivity(intent)
                }
            }
    }

    fun Back(v: View?) {
        finish()
    }

    internal fun signalR() {
        val serverUrl = globalclass.chatserverHost + "/"
        Platform.loadPlatformComponent(AndroidPlatformComponent())
        connection = HubConnection(serverUrl)
        val proxy = connection!!.createHubProxy("SentientITChat")
        Message_categories.proxy = proxy
        // The hub client routes calls named addMessage and onConnected to these methods by name,
        // so renaming them stops those calls from being delivered.
        val CHATConnectionChange = proxy.subscribe(object : Any() {
            fun addMessage(message: String, message2: String) {
                println(message)
                println(message2)
            }

            fun onConnected(message: String) {
                println(message)
            }
        })

        var subscription = proxy.on(
            "receiveMessage",
            SubscriptionHandler1<Any> { msg: Any -> println(msg) }, Any::class.java
        )
        // Each on() call registers its own handler on the proxy. Reassigning subscription does not
        // remove the handler registered before it.
        subscription = proxy.on(
            "onReceivedNewMessage",
            SubscriptionHandler1<Any> { msg: Any ->
                println(msg)
                // Any new-message event reloads the whole room list. The reload is started from
                // the UI thread, and the network work itself runs on IO.
                runOnUiThread { doInBackground() }
            }, Any::class.java
        )

        connection!!.error {
        }

        connection!!.connected { println("CONNECTED") }

        connection!!.stateChanged { oldState, newState ->
            println("CONN state " + oldState + "state111" + newState)
        }

        connection!!.start().done { empty: Void? ->
            println("Done Connecting!")
            val list = arrayOf("rdtgdeg", "fhgd")
            // Uses the shared proxy from the companion, which this call has just replaced.
            Message_categories.proxy!!.invoke("Connect", `object`.toString())
        }
        subscription = proxy.on("Onlineuser",
            SubscriptionHandler1<Any> { msg: Any ->
                onconnected(
                    msg
                )
            }, Any::class.java
        )
        connection!!.received { message -> println("RAW received message: $message") }
        connection!!.start()

    }

    /**
     * The message is expected to be a JSON array of objects with MemberId; it replaces the online
     * ids held. Malformed input is logged and ignored.
     */
    private fun onconnected(message1: Any) {
        try {
            val array = JSONArray(message1.toString())
            // Each event lists everyone online now, so it replaces the earlier list.
            str11.clear()
            val size = array.length()
            for (i in 0 until size) {
                val model = array.getJSONObject(i)
                val id = model.getString("MemberId")
                str11.add(id)
                println(str11)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val `object` = JSONObject()
                    `object`.put("memberId", memberId)
                    `object`.put("categoryid", categoryid)
                    val request = `object`.toString()
                    val result = httpclass().httpclass(
                            this@Message_categories,
                            request,
                            token,
                            key,
                            EMPLOYEE_SERVICE_URI
                        )
                    println(result)
                    try {
                        val json = JSONTokener(result).nextValue()
                        // An object response carries only a status. The lists are not cleared in
                        // this branch, so the previously shown rows stay in place.
                        if (json is JSONObject) {
                            str = JSONObject(result)
                            status = str!!.getString("status").toString()
                        } else if (json is JSONArray) {
                            // str11 is left out on purpose. It holds online member ids from the
                            // Onlineuser hub event, not room data.
                            str01.clear()
                            str2.clear()
                            str3.clear()
                            str4.clear()
                            str5.clear()
                            str6.clear()
                            str8.clear()
                            str9.clear()
                            str10.clear()
                            str12.clear()
                            json1 = JSONArray(result)
                            Log.w("TAG", "Json value :$json1")
                            val length = json1!!.length()
                            for (i in 0 until length) {
                                str = json1!!.getJSONObject(i)
                                val visible = str!!.getString("visibleMember").toString()
                                val glue = ","
                                val arrOfStr = visible.split(glue.toRegex()).toList()
                                var roomName: String? = null
                                // A room is listed only when memberId appears in its
                                // comma-separated visibleMember. Every list below is appended once
                                // per listed room, so a single index refers to the same room
                                // across str01, str2 to str6, str8 to str10 and str12.
                                if (arrOfStr.contains(memberId)) {
                                    roomName = str!!.getString("groupName").toString()
                                    var roomType = "group"
                                    // An empty groupName marks a private room. Its title comes
                                    // from nameOfMember, an object whose keys are member ids. When
                                    // this member is the first key and there are two keys, the
                                    // second key's name is used. Otherwise the first key's name is
                                    // used.
                                    if (roomName == "") {
                                        var nameofmember = str!!.getString("nameOfMember").toString()
                                        val `object` = JSONObject(nameofmember)
                                        val array = `object`.names()
                                        if (memberId == array[0].toString()) {
                                            roomName = if (array.length() == 2) {
                                                `object`.getString(array[1].toString())
                                            } else {
                                                `object`.getString(array[0].toString())
                                            }
                                        } else {
                                            roomName = if (array.length() == 2) {
                                                `object`.getString(array[0].toString())
                                            } else {
                                                `object`.getString(array[0].toString())
                                            }
                                        }
                                        // A single-space name becomes empty, so the initials step
                                        // below stores "" for it.
                                        roomName = if (roomName == " ") "" else roomName
                                        roomType = "private"
                                    }
                                    str01.add(roomName!!)
                                    str12.add(roomType)
                                    str9.add(str!!.getString("count").toString())
                                    val text = str!!.getString("count")
                                    str10.add(str!!.getString("nameOfMember"))
                                    val text1 = str!!.getString("count").length
                                    // "count" holds a wrapped JSON object; strip the outer characters before parsing
                                    val string1 = text.dropLast(1)
                                    val count = string1.drop(1)
                                    val o = JSONObject(count)
                                    // Picks this member's own unread count out of the per-member
                                    // object. If memberId is not a key, getString throws, the
                                    // catch below ends the loop, the rows added so far are kept,
                                    // and onPostExecute still runs.
                                    val unreadCount = o.getString(memberId)
                                    val lastMessage = str!!.getString("lastMessage").toString()
                                    val membersId = str!!.getString("membersId").toString()
                                    val roomId = str!!.getString("roomId").toString()
                                    var updateDate = str!!.getString("updatedate").toString()
                                    val date: Date = sdf.parse(updateDate)
                                    val updateCalendar: Calendar = Calendar.getInstance()
                                    updateCalendar.setTime(date)
                                    // zone holds the negated offset, so subtracting it adds the
                                    // local offset. For example, zone "-330" adds 330 minutes, so
                                    // 10:00:00 AM becomes 03:30 PM. Only hh:mm a is kept
                                    // afterwards, so the shift can move the time past midnight
                                    // without the date showing it.
                                    updateCalendar.add(Calendar.MINUTE, -Integer.parseInt(zone!!))
                                    val datef = updateCalendar.getTime()
                                    val updateTime: String = sdf1.format(datef)
                                    str2.add(unreadCount)
                                    str3.add(lastMessage)
                                    str4.add(membersId)
                                    str5.add(roomId)
                                    str6.add(updateTime)
                                    if (roomName != "") {
                                        // Initials come from splitting on single spaces. "Jane
                                        // Doe" gives "JD", "Jane" gives "J", and "Ann Marie Lee"
                                        // gives only "A" because exactly two parts are needed for
                                        // two letters.
                                        val nameParts = roomName!!.split(" ".toRegex()).toList()
                                        val size = nameParts.size
                                        if (size == 2) {
                                            var f = nameParts[0].take(1)
                                            val s = nameParts[1].take(1)
                                            f += s
                                            str8.add(f)
                                        } else {
                                            val f = nameParts[0].take(1)
                                            str8.add(f)
                                        }
                                    } else {
                                        str8.add("")
                                    }
                                }
                            }
                            Log.w("Testing", "Values1=$str")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A fresh adapter is built over the current lists on every reload. When there are no rows,
     * only the empty view is shown.
     */
    fun onPostExecute() {
        if (str01.isEmpty()) {
            nodata!!.visibility = View.VISIBLE
        } else {
            // The adapter keeps references to these same lists, so later clearing or appending
            // changes what it reports on the next getView.
            imageAdapter = ImageAdapter(
                this@Message_categories,
                str01,
                str3,
                str2,
                str8,
                str6
            )
            listView!!.adapter = imageAdapter
        }
    }

    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { _, _ -> })
            .show()
    }

    override fun onResume() {
        super.onResume()
    }

    inner class ImageAdapter(
        private val context: Context,
        var names: ArrayList<*>, var messagearray: ArrayList<*>,
        var unread: ArrayList<*>, var profile: ArrayList<*>, var date: ArrayList<*>
    ) : BaseAdapter() {
        /**
         * The row count follows names alone. The other lists must be at least as long to avoid an
         * index error.
         */
        override fun getCount(): Int {
            return names.size
        }

        override fun getItem(position: Int): Any {
            return names[position]!!
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            if (convertView == null) {
                val layoutInflater = this@Message_categories.layoutInflater
                convertView = layoutInflater.inflate(R.layout.chatadapter, parent, false)
            }
            val name = convertView!!.findViewById<View>(R.id.name) as TextView
            val message = convertView.findViewById<View>(R.id.message) as TextView
            val profile = convertView.findViewById<View>(R.id.profile_image) as TextView
            val time = convertView.findViewById<View>(R.id.time) as TextView
            val pending = convertView.findViewById<View>(R.id.pendingmsg) as TextView

            message.text = messagearray!![position].toString()
            name.text = names!![position].toString()
            profile.text = this.profile!![position].toString()
            time.text = date!![position].toString()
            // unread is the per-member count list str2, so the badge appears for any value other
            // than the text "0".
            if (unread!![position].toString() != "0") {
                pending.visibility = View.VISIBLE
            }
            pending.text = unread!![position].toString()
            return convertView
        }
    }

    /**
     * These are shared by every instance of the screen, and each signalR() call replaces them.
     */
    companion object {
        var connection: HubConnection? = null
        var proxy: HubProxy? = null
    }

}
