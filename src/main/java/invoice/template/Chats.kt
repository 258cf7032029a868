/*
 * Shows one chat room, loads its history page by page over HTTP and exchanges live messages
 * through a SignalR hub. onCreate reads the room and member data from the intent and collects the
 * user's session details on an IO coroutine. Each collected map fills in the ids and token, then
 * switches to the main thread to set the colour theme, open the hub, request the first history
 * page and wire up the controls. doInBackground posts either a history request or a delete
 * request, chosen by the shared fields deletmsg, EMPLOYEE_SERVICE_URI and METHODNAME, and parses
 * the reply into chatHistory. onPostExecute then rebuilds the list, or resets those fields so that
 * the next call loads history again. Live messages from hub events are appended through
 * displayMessage.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.text.DateFormat
import java.text.SimpleDateFormat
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

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Chats : FragmentActivity() {
    private var messagesContainer: ListView? = null
    private var sendBtn: ImageView? = null
    private var messageET: EditText? = null
    private var adapter: ChatAdapter? = null
    /**
     * History page number sent as paging. It rises by one on each load triggered by scrolling to
     * the top, and goes back to 1 when firtmessage is set.
     */
    private var pageCount: Int = 1
    var session: UserSessionManager? = null
    /**
     * The current user's id, also copied into userid. It marks the user's own messages, is set to
     * "0" in the unread counts, and is sent with every request.
     */
    var memberId:String? = null
    /**
     * Comma-separated ids of all room members. It is split when sending, to build the per-member
     * counts, and when deleting, to pick the visibletoID.
     */
    var membersId:String? = null
    var roomId:String? = null
    /**
     * Posted as the request body when deletmsg holds any non-empty value other than "delete".
     */
    var deletroom: JSONObject? = null
    var unread: String? = null
    var _unreadcoun: String? = null
    var _unreadcount: String? = null
    /**
     * Built in onCreate as {count: the per-member unread map with this member set to "0", roomId}.
     * It is sent through the hub method Updatereadmessage after each history load.
     */
    var unreadcounts: JSONObject? = null
    var userName :String? = null
    var categoryname : String? = null
    var userid:String=""
    var status :String=""
    var match :String=""
    var token: String? = null
    var appcol: String? = null
    private var name :String?="Chats Screen"
    var paging:String? = null
    var deletmsg :String=""
    var stafid:String? = null
    var stafsid:String? = null
    var clintid:String? = null
    var vendorid:String? = null
    var firstname:String? = null
    var lastname:String? = null

    var URL= globalclass.domainURL
    /**
     * Endpoint used by doInBackground. The delete dialog switches it to deletemessage, and
     * onPostExecute switches it back.
     */
    var EMPLOYEE_SERVICE_URI = "$URL/message/getAllMessages"
    /**
     * Paired with EMPLOYEE_SERVICE_URI. onPostExecute reads it to tell a room delete from other
     * replies.
     */
    var METHODNAME = "getAllMessagesResult"
    var key: String? = null
    /**
     * Messages in display order, oldest first. Each older page is placed in front of the messages
     * already held.
     */
    private val chatHistory = ArrayList<ChatMessage>()
    /**
     * Copy of chatHistory taken just before a new page replaces it, then appended after that page.
     */
    var chatHistory1:ArrayList<ChatMessage>?=null
    /**
     * Payload {memberId, userName} passed to the hub method Connect once the connection starts.
     */
    var `object`:JSONObject? = null
    /**
     * Body of a single-message delete: roomId, messageID and visibletoID.
     */
    var ob:JSONObject? = null
    var nameOfMember :String? = null
    /**
     * Maps a sender id to that member's full name. The first word of the name labels the sender's
     * messages. It stays null if the nameOfMember extra is not valid JSON.
     */
    var nameofmem:JSONObject?=null
    /**
     * Blocks a second page request while one is in flight. The scroll trigger clears it, and it is
     * set again once an array reply has been merged.
     */
    var checking :Boolean =true
    /**
     * Set when the server answers "no data" for page "1", so the next scroll trigger restarts at
     * page 1.
     */
    var firtmessage :Boolean =false
    /**
     * Becomes false once a page yields no visible messages, which stops any further paging.
     */
    var stop :Boolean=true
    var connection: HubConnection? = null
    var proxy: HubProxy? = null
    /**
     * Unread count sent to the other members. It keeps rising with each send from this screen.
     */
    var unreadcount:Int=0
    var categoryid : String? = null
    /**
     * Parses the server's createdate. sss formats a full date label and sdf1 formats a time-only
     * label.
     */
    var sdf: DateFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
    var sss: DateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a")
    var sdf1: DateFormat = SimpleDateFormat("hh:mm a")
    var testdeate = Date()
    var loading: LoadingDialog = LoadingDialog(this)
    var colorfeatures:String? = null
    /**
     * Number of messages in the last loaded page, used as the list selection after a reload. With
     * 20 messages shown and a page of 10 older ones, the list holds 30 and index 10 is selected,
     * which is the first message that was already shown.
     */
    private var scroll :Int=0
    /**
     * Index of the last message after a merge. The scroll trigger fires only when the list holds
     * more rows than this.
     */
    private var scrollcount:Int=0
     var back:RelativeLayout? = null
     var delete:RelativeLayout? = null
     var username:TextView? = null
    var rel:RelativeLayout? = null
 var backcolor:LinearLayout? = null
    var sendjson: JSONObject? = null
    var zone :String? = null
    var select:String? = null

    companion object {

    }

    /**
     * Collects the session details. It is cancelled in onDestroy so the collector stops with the
     * activity.
     */
    private var sessionJob: Job? = null
    /**
     * Setup in two phases. Views and intent data are handled at once, while the theme, hub,
     * history and controls wait for the session values, because the HTTP calls need token and key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         setContentView(R.layout.chats)
        val intent = getIntent()
        roomId = intent.getStringExtra("roomId")
        membersId = intent.getStringExtra("membersid")
        unread=intent.getStringExtra("unread")
        paging=intent.getStringExtra("paging")
        name=intent.getStringExtra("name")
        categoryname=intent.getStringExtra("categoryname")
        memberId=intent.getStringExtra("memberId")
        userid = memberId ?: ""
    _unreadcount=intent.getStringExtra("unread1")
        nameOfMember=intent.getStringExtra("nameOfMember")
        select=intent.getStringExtra("select")
        categoryid=intent.getStringExtra("categoryid")
        delete=findViewById<View>(R.id.delete) as RelativeLayout
        // The delete button, which opens group info, is shown only for group rooms.
        if(select=="group"){
            delete!!.visibility=View.VISIBLE
        }
        try {
            nameofmem= JSONObject(nameOfMember)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
         // Local time zone offset in minutes, with the sign inverted
         zone ="${(Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000 / 60)*-1}"
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Runs once for each map the session flow emits, filling the ids, name, key and
                // token from it.
                session!!.getuserDetails().collect { map ->
                    vendorid = "${map[UserSessionManager.KEY_ID.toString()]}"
                    stafid = "${map[UserSessionManager.KEY_sno.toString()]}"
                    stafsid = "${map[UserSessionManager.KEY_stfssid.toString()]}"
                    clintid = "${map[UserSessionManager.KEY_clientid.toString()]}"
                    firstname = "${map[UserSessionManager.KEY_firstname.toString()]}"
                    lastname = "${map[UserSessionManager.KEY_lastname.toString()]}"
                    key = "${map[UserSessionManager.key.toString()]}"
                    token = "${map[UserSessionManager.Token_ID.toString()]}"
                    val colorfea = "${map[UserSessionManager.KEY_colorfeatures.toString()]}"

                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // The stored colour features are JSON whose "Message" field holds the
                            // theme name that backgroungcolor reads.
                            val `object`=JSONObject(colorfea)
                           colorfeatures= `object`.getString("Message")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // signalR runs before doInBackground, so proxy exists when onPostExecute
                        // invokes Updatereadmessage. The adapter used by the list click handler is
                        // created in loadDummyHistory.
                        backgroungcolor()
                        signalR()
                        doInBackground()
                        initControls()
                    }
                }
            }
        }
        rel=findViewById<View>(R.id.rel) as RelativeLayout
        backcolor=findViewById<View>(R.id.backcolor) as LinearLayout
        messagesContainer = findViewById<View>(R.id.messagesContainer) as ListView
        username =findViewById<View>(R.id.username) as TextView
        username!!.setText(name)
        // Takes the per-member unread map from the "unread1" extra and zeroes this member's entry.
        // For example, {"a":"3","b":"1"} opened by a becomes {"a":"0","b":"1"}. If the extra is
        // not JSON, unreadcounts stays null.
        try {
          val `object`=JSONObject(_unreadcount)
            `object`.remove(memberId)
             `object`.put(memberId,"0")
            unreadcounts= JSONObject()
            unreadcounts!!.put("count",`object`.toString())
            unreadcounts!!.put("roomId",roomId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Payload for the hub Connect call. It is built here from whatever firstname and lastname
        // hold at this point.
        `object`=JSONObject()
        try {
            `object`!!.put("memberId",memberId)
            `object`!!.put("userName","$firstname $lastname")
            val str=`object`.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Opens group info for this room, passing the room, member and category ids.
        delete!!.setOnClickListener {
             var g= Intent(this,groupinfo1::class.java)
            g.putExtra("roomid",roomId)
            g.putExtra("memberId",memberId)
            g.putExtra("categoryid",categoryid)
            startActivity(g)
        }
    }
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }
    /**
     * Maps the theme name to a header drawable and a body drawable. Any other value, null
     * included, leaves both backgrounds unchanged.
     */
    private fun backgroungcolor(){
        if(colorfeatures=="blue"){
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, invoice.template.R.drawable.navigationblue, null))

        }
        else if(colorfeatures=="orange"){
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, invoice.template.R.drawable.navigationorange, null))

        }
        else if(colorfeatures=="green"){
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, invoice.template.R.drawable.navigationgreen, null))
        }
        else if(colorfeatures=="teal"){
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, invoice.template.R.drawable.navigationteal, null))

        }

        if(colorfeatures=="blue"){
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null))

        }
        else if(colorfeatures=="orange"){
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null))

        }
        else if(colorfeatures=="green"){
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null))
        }
        else if(colorfeatures=="teal"){
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null))

        }
    }
    /**
     * Starts the category list with the category and member ids.
     */
    fun Back(v: View) {
        val intent = Intent(this, Message_categories::class.java)
        intent.putExtra("categoryid",categoryid)
        intent.putExtra("categoryname", categoryname)
        intent.putExtra("memberId",memberId )
        startActivity(intent)
    }
    /**
     * Registers every hub handler and connection callback before starting the connection. On
     * start, it announces this user with Connect.
     */
    private fun signalR() {

        Platform.loadPlatformComponent(AndroidPlatformComponent())
         connection = HubConnection(globalclass.chathubHost + "/")
        proxy = connection!!.createHubProxy("SentientITChat")
        proxy!!.subscribe(object : Any() {
            fun addMessage(rt: String, content: String) {

                println(rt)
                println(content)
            }

            fun onConnected(message: String) {
                println(message)
            }
        })
        proxy!!.on("receiveMessage", { msg -> println(msg) }, Any::class.java)
        // The payload is a JSON array whose first element carries roomId. Only messages for the
        // open room are appended, and others are ignored.
        proxy!!.on("onReceivedNewMessage", { msg ->
            println(msg)
            try {
                val array = JSONArray(msg.toString())
                val item = array.getJSONObject(0)
                val idd = item.getString("roomId")
                if(idd==roomId){
                    Recivemessage(msg)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Any::class.java)
        proxy!!.on("SendPrivateMessage", { msg -> println(msg) }, Any::class.java)
        // Confirms this user's own send. The message is added as "You" only when this event
        // arrives, not when the send button is pressed.
        proxy!!.on("sendMessageSuccess", { msg ->
            println(msg)
            Sendmessage(msg!!)
        }, Any::class.java)

        connection!!.error { error ->
            println("error")
            error.message
        }
        connection!!.connected { println("CONNECTED") }
        connection!!.stateChanged { oldState, newState ->
            println("CONN state $oldState" + "state111$newState")
        }

        // Once connected, sends the `object` payload so the hub knows this member.
        connection!!.start().done { o ->
            println("Done Connecting!")
            val dd = arrayOf("rdtgdeg", "fhgd")
            proxy!!.invoke("Connect", "" + `object`)
        }
        connection!!.received { json -> println("RAW received message: $json") }
        connection!!.start()
    }
    /**
     * Wires the send button, the message tap dialog and the scroll-to-top paging.
     */
    private fun initControls() {
        messageET = findViewById<View>(invoice.template.R.id.messageEdit) as EditText
        sendBtn = findViewById<View>(invoice.template.R.id.chatSendButton) as ImageView
        sendBtn!!.setOnClickListener {
            val messageText = messageET!!.getText().toString()
            // Empty input sends nothing and leaves the field as it is.
            if (TextUtils.isEmpty(messageText)) {
                return@setOnClickListener
            }
            try {
                val counts = JSONObject()
                val str=membersId!!
                val termList: Array<String?>
                 termList = str.split(",".toRegex()).toTypedArray()
                 // The sender gets "0", and every other member gets unreadcount, raised by one per
                 // send. That field persists across sends. For membersId "a,b,c" sent by "a", the
                 // first send gives b=1, c=1 and the second gives b=2, c=2.
                 unreadcount++
                 for(split in termList){
                     if(split==memberId)
                     {
                         counts.put(memberId, "0")
                     }
                     else
                     {
                         counts.put(split,unreadcount)
                     }

                 }
                // A single string is used for the recipients, the visible members and the
                // visibletoID. count holds the per-member unread map as a string.
                val object_send = JSONObject()
                object_send.put("membersId",membersId)
                object_send.put("memberId",memberId)
                object_send.put("sendBy",memberId)
                object_send.put("roomId", roomId)
                object_send.put("visibletoID", membersId)
                object_send.put("message", messageText)
                object_send.put("lastMessage", messageText)
                object_send.put("visibleMember", membersId)
                object_send.put("count", counts.toString())
                    // Nothing is added to the list here; the message appears when
                    // sendMessageSuccess comes back.
                    proxy!!.invoke("SendPrivateMessage", object_send.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            messageET!!.setText("")
        }
        // Tapping a message opens a dialog to delete it or to quote it in a reply.
        messagesContainer!!.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, p, id ->
                println(p)
                val len = adapter!!.getCount()
                val itvul = messagesContainer!!.getItemAtPosition(p)
                val m: ChatMessage = itvul as ChatMessage
                val sms : String? = m.message
                val idss : String = m.id.toString()

                val dialogBuilder = AlertDialog.Builder(this)
                dialogBuilder.setMessage("Message...")
                        dialogBuilder.setNegativeButton("Delet") { dialog, which ->
                            deletmsg="delete"
                            val str = membersId!!
                            // sendto ends as the last member in the list who is not userid. For
                            // "a,b,c" seen by a, it is "c".
                            val termList: Array<String?> = str.split(",".toRegex()).toTypedArray()
                            var sendto: String? = null
                            for (split in termList) {
                                if (split != userid) {
                                    sendto = split
                                }
                            }
                            ob = JSONObject()
                            try {
                                ob!!.put("roomId", roomId)
                                ob!!.put("messageID", idss)
                                ob!!.put("visibletoID", sendto)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // Removes the row from the adapter at once, and from chatHistory by
                            // id, so a later reload does not bring it back.
                            adapter!!.Deletemsg(p)
                            chatHistory.removeAll { it.id == m.id }

                            // onPostExecute sets these back once the delete is answered.
                            EMPLOYEE_SERVICE_URI = "$URL/message/deletemessage"
                            METHODNAME = "deletemessageResult"
                            doInBackground()



                        }

                        // Prefills the input with the quoted text, for example "message
                        // :hi\nReply:", for the user to finish and send.
                        dialogBuilder.setNeutralButton("Reply") { dialog, which ->
                            messageET!!.setText("message :$sms\nReply:")
                        }


                    dialogBuilder.show()

            }
        messagesContainer!!.setOnScrollListener(object: AbsListView.OnScrollListener{
            override fun onScrollStateChanged(
                view: AbsListView,
                scrollState: Int,

            ) {
                val firstVisibleItem=messagesContainer!!.count
            }

            // Fires on every scroll change. A page is requested only at the top of a list that
            // grew past scrollcount, with no request pending and paging not stopped.
            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                println(firstVisibleItem)
                println(visibleItemCount)
                println(totalItemCount)
                // Load the next page of history once the list is scrolled to the top
                if(totalItemCount>scrollcount && firstVisibleItem==0 && checking==true && stop==true){
                    // Cleared first so the onScroll calls that follow do not request the same page
                    // again before the reply is merged.
                    checking=false
                    pageCount=pageCount+1
                    if(firtmessage == true){
                        pageCount=1
                        firtmessage=false
                    }
                    paging="$pageCount"
                    println(visibleItemCount)
                    doInBackground()
                }
            }

        })
    }
    /**
     * Posts to the UI thread so hub callbacks can call it. Each message is appended and the list
     * jumps to its last row.
     */
    fun displayMessage(message: ChatMessage?) {
        runOnUiThread(Runnable {
            adapter!!.add(message!!)

            adapter!!.notifyDataSetChanged()
            scroll()
        })
    }
    private fun scroll() {
        messagesContainer!!.setSelection(messagesContainer!!.getCount() - 1)
    }
    /**
     * Handles a message for this room from the hub. The sender's messageID becomes the row id, and
     * the row is stamped with the local time of arrival.
     */
    private fun Recivemessage(obj: Any) {
        try {

            val array = JSONArray(obj.toString())
            val item = array.getJSONObject(0)
            val message = item.getString("message")
            val id = item.getString("sendBy")
            val userName = item.getString("messageID")

            val chatMessage = ChatMessage()
               chatMessage.id = userName.toLong()
            chatMessage.message = message
            val ss=sdf1.format(Date())
            chatMessage.setDate1(ss)
            // The user's own messages are flagged with false and other people's with true, the
            // same as in Sendmessage and the history parser.
            if (id==userid) {
                chatMessage.setMe1(false)
            } else {
                chatMessage.setMe1(true)
            }
            chatHistory.add(chatMessage)
            displayMessage(chatMessage)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * Adds the user's own sent message once the hub confirms it, labelled "You" and flagged as the
     * user's own.
     */
    private fun Sendmessage(obj:Any) {
        try {
            val array = JSONArray(obj.toString())
            val item = array.getJSONObject(0)
            val message = item.getString("message")
            val id = item.getString("sendBy")
            val userName = item.getString("messageID")
            val chatMessage= ChatMessage()
            chatMessage.id = userName.toLong()
            chatMessage.message = message
            chatMessage.message1 = "You"
            val ss=sdf1.format(Date())
            chatMessage.setDate1(ss)
            chatMessage.setMe1(false)
            chatHistory.add(chatMessage)
            displayMessage(chatMessage)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * Replaces the adapter and refills it from chatHistory. Called on the main thread, each
     * displayMessage runs at once, and the final setSelection(scroll) overrides their jump to the
     * end.
     */
    private fun loadDummyHistory() {
        adapter = ChatAdapter(this, ArrayList<ChatMessage>())
        messagesContainer!!.setAdapter(adapter)
        for (i in 0 until chatHistory.size) {
            val message = chatHistory.get(i)
            displayMessage(message)

        }
        messagesContainer!!.setSelection(scroll)
    }
    /**
     * Runs the current request on an IO coroutine and hands the outcome to onPostExecute on the
     * main thread. Which request is made depends on deletmsg and EMPLOYEE_SERVICE_URI.
     */
    fun doInBackground(){
            GlobalScope.launch {
        try {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val jsonObject = JSONObject()
                    jsonObject.put("roomId", roomId)
                    jsonObject.put("memberId", memberId)
                    jsonObject.put("unread", unread)
                    jsonObject.put("paging", paging)

                    val agrs: String
                    // While deletmsg is non-empty the call posts ob or deletroom to the current
                    // EMPLOYEE_SERVICE_URI instead of the paging request.
                    val requestData = if (deletmsg != "") {
                        if (deletmsg == "delete") {
                                agrs ="${ob}"
                        } else {
                                agrs = "${deletroom}"
                        }
                        httpclass().httpclass(this@Chats, agrs, token, key, EMPLOYEE_SERVICE_URI)
                    }
                    else{
                        httpclass().httpclass(this@Chats, jsonObject.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    }
                        println(requestData)

                            // The shape of the reply decides the outcome. An object only sets
                            // status, such as "no data" or a delete result, while an array is a
                            // history page.
                            val json: Any = JSONTokener(requestData).nextValue()
                            if (json is JSONObject) {
                                val ss=JSONObject(requestData)
                                status = ss.getString("status")
                            }
                            else if (json is JSONArray) {
                                // Snapshot, clear, parse the page, then append the snapshot, so
                                // the new page comes first. For 10 new and 20 old messages, the
                                // older page fills indices 0-9.
                                chatHistory1 = ArrayList<ChatMessage>(chatHistory)
                                chatHistory.clear()
                                val array = JSONArray(requestData)
                                for (i in 0 until array.length()) {
                                    val item = array.getJSONObject(i)
                                    val date = item.getString("createdate")
                                    val user_msg = item.getString("message")
                                    val userName = item.getString("messageID")
                                    val userName1 = item.getString("sendBy")
                                    val mach = item.getString("visibletoID")
                                    val termList =
                                        mach.split(",".toRegex()).toTypedArray()
                                    val end=Date()
                                    val testDate: Date = sdf.parse(date)
                                    // Shift the server time by the local zone offset
                                    val s=Calendar.getInstance()
                                    s.time=testDate
                                    // The stored zone is negated again, so with zone "-330" the
                                    // server time moves 330 minutes later.
                                    s.add(Calendar.MINUTE,-zone!!.toInt())
                                    val result = s.time

                                    var ss=sss.format(result)
                                    // The first row always shows the full date. A later row shows
                                    // only the time when its shifted time is not before now, or
                                    // when its server day of month matches the previous row's. For
                                    // example, two rows on the 5th give a full date, then a time
                                    // only.
                                    if (i>0){
                                        if(end.time>result.time){
                                            val previousRow = array.getJSONObject(i-1)
                                            val date1 = previousRow.getString("createdate")
                                            val testDate1 : Date = sdf.parse(date1)
                                            if(testDate1.getDate()==testDate.getDate()){
                                                ss=sdf1.format(result)
                                            }
                                        }
                                        else{
                                            ss=sdf1.format(result)
                                        }
                                    }
                                    // A row is kept only when memberId appears in its visibletoID
                                    // list, so messages deleted for this member are skipped.
                                    var visibleToMember : Boolean =false
                                    for(splits in termList){
                                        if(splits==memberId){
                                            visibleToMember=true
                                        }
                                    }
                                    if(visibleToMember==true)
                                    {
                                        val chatMessage = ChatMessage()
                                        chatMessage.id = userName.toLong()
                                        chatMessage.message = user_msg
                                        chatMessage.setDate1(ss)
                                       if(userName1==memberId) {
                                           chatMessage.message1 = "You"
                                           chatMessage.setMe1(false)

                                       }
                                       else{

                                           // Another sender's row is labelled with the first word
                                           // of the name found in nameofmem. The lookup throws if
                                           // the sender id is not in that map, which ends the
                                           // whole load in the catch below.
                                           val ee=nameofmem!!.getString(userName1)
                                           val termList1: Array<String?> = ee.split(" ".toRegex()).toTypedArray()
                                           chatMessage.message1 = termList1[0]
                                           chatMessage.setMe1(true)
                                       }
                                        chatHistory.add(chatMessage)
                                    }
                                }
                                // A page with no visible messages sets stop to false, and no more
                                // pages are requested.
                                scroll=chatHistory.size
                                if (scroll==0){
                                    stop=false
                                }
                                for(m in chatHistory1!!){
                                    chatHistory.add(m)
                                }
                                // Stored so the scroll trigger needs the list to grow beyond this
                                // index before the next page.
                                scrollcount=chatHistory.size-1
                                println(chatHistory)
                                checking=true
                            }

                    withContext(Dispatchers.Main) {

                        onPostExecute()
                    }
                }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                loading.stopLoading()
            }
            e.printStackTrace()
        }
            }
    }
    /**
     * Runs on the main thread after each request and acts on status and METHODNAME.
     */
    fun onPostExecute(){
        loading.stopLoading()
        // An empty status means a history array was merged. The list is rebuilt and this member's
        // unread count is reported as zero.
        if(status==""){
            loadDummyHistory()
            proxy!!.invoke("Updatereadmessage",""+unreadcounts)
        }
        else if(status=="no data" ){
            status=""
            // If the first page has no data, firtmessage is set so the next scroll trigger asks
            // for page 1 again.
            firtmessage = paging=="1"
            loadDummyHistory()
            proxy!!.invoke("Updatereadmessage",""+unreadcounts)
        }
        else if(METHODNAME=="deletechatroomResult"){
            adapter!!.Deleteroom(0)
            adapter!!.notifyDataSetChanged()
        }
        else{
            adapter!!.notifyDataSetChanged()
            // The delete is answered: the next call loads history again.
            status=""
            deletmsg=""
            EMPLOYEE_SERVICE_URI = "$URL/message/getAllMessages"
            METHODNAME = "getAllMessagesResult"
        }

    }
    override fun onResume() {
        super.onResume()
    }
}
