/*
 * Shows the members of one chat room and lets the user message or remove a member. onCreate
 * collects the user's session details, applies the colour theme and calls doInBackground, which
 * posts the roomId to the member-list endpoint and fills three parallel lists of member ids,
 * initials and names for ImageAdapter. Tapping a row opens a two-action dialog. "Message" posts a
 * two-member room to createroom and opens Chats through doInBackground2 and onPostExecute2.
 * "Remove" rebuilds the room's member data without that member and posts it through
 * doInBackground1, which reloads the list on success. Every request reads the shared
 * EMPLOYEE_SERVICE_URI, token and key, so the endpoint must be set and the session collected
 * before a request starts.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.EditText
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
import kotlinx.coroutines.flow.collect

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class groupinfo1 : FragmentActivity() {


    var str7: String? = null
    private val name = "Groupinfo_1 Screen"
    /**
     * Base address read once when the activity is constructed; the member-list, createroom and
     * addgroupmember endpoints are all built from it.
     */
    var URL = globalclass.domainURL
    /**
     * Endpoint read by every request coroutine. It starts as the member list, the dialog switches
     * it to createroom or addgroupmember before a request, and onPostExecute1 switches it back
     * before reloading.
     */
    @JvmField
    var EMPLOYEE_SERVICE_URI: String? = URL + "/message/getroommemberlist"
    private var METHODNAME: String? = "getroommemberlistResult"
    /**
     * Set from the "status" key whenever a request answers with a JSON object; onPostExecute1
     * reloads the list only when it equals "success".
     */
    var status: String = ""
    var vendorid: String? = null
    var stafid: String? = null
    var stafsid: String? = null
    var clintid: String? = null
    var firstname: String? = null
    var lastname: String? = null
    var key: String? = null
    var token: String? = null
    var loginuser: String? = null
    var userName: String? = null
    var categoryid: String? = null
    var categoryname: String = ""
    var createdate: String? = null
    var _count: String? = null
    var count: JSONObject? = null
    var js_count: JSONObject? = null
    var nameOfMember: JSONObject? = null
    var js_nameOfMember: JSONObject? = null
    var groupName: String? = null
    var membersId: String? = null
    var js_membersId: JSONObject? = null
    var jsvisibleMember: String? = null
    var zone: String? = null
    var roomId: String? = null
    var filterjson: JSONArray? = null
    var json1: JSONArray? = null
    var json2: JSONArray? = null
    var json3: JSONArray? = null
    /**
     * str01 (display names), str2 (initials) and str3 (member ids) are parallel: one index in each
     * refers to the same member, and that index is the row position in the ListView.
     */
    var str01 = ArrayList<String>()
    var str2 = ArrayList<String>()
    var str3 = ArrayList<String>()
    var str4 = ArrayList<String>()
    var str5 = ArrayList<String>()
    var str6 = ArrayList<String>()
    var str8 = ArrayList<String>()
    var str9 = ArrayList<String>()
    var str10 = ArrayList<String>()
    var message: String? = null
    var _visibleMember: String? = null
    var _membersId: String? = null
    var _memid: String? = null
    var memberId: String? = null
    var groupname: String? = null
    var str: JSONObject? = null
    var jsstr1: JSONObject? = null
    var jsstr: JSONObject? = null
    var _sscount: JSONObject? = null
    var _namofmem: JSONObject? = null
    var next: TextView? = null
    var titles: TextView? = null
    var rel: RelativeLayout? = null
    var colorfeatures: String? = null
    var backcolor: RelativeLayout? = null
    var Addmessage_array = ArrayList<String>()
    var listView: ListView? = null
    var gtext: TextView? = null
    var gname: TextView? = null
    var cdate: TextView? = null
    var group: EditText? = null
    var addmembers: TextView? = null
    /**
     * Created with the activity at construction; the session read and each member-list fetch start
     * and stop it.
     */
    var loading = LoadingDialog(this@groupinfo1)

    var session: UserSessionManager? = null



    var imageAdapter: ImageAdapter? = null
    var myAdapter: ArrayAdapter<String>? = null



    /**
     * Holds the session-collecting coroutine so onDestroy can cancel it; the request coroutines
     * are launched separately and are not tied to this job.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Reads the "roomid", "memberId" and "categoryid" extras; memberId is the current user, used
     * to block self-messaging and to build private rooms.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.groupinfo1)

        val intent = getIntent()
        roomId = intent.getStringExtra("roomid")
        memberId = intent.getStringExtra("memberId")
        categoryid=intent.getStringExtra("categoryid")

        session = UserSessionManager(applicationContext)

        var has: java.util.HashMap<String, String>? = null
        loading.startLoading()
        // The collect block runs once for each emission of the session flow, and each emission
        // re-applies the theme and refetches the member list. The Main-dispatched block is queued
        // behind onCreate, so the findViewById assignments below have run before backgroungcolor
        // touches rel and backcolor.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {

                session!!.getuserDetails().collect {
                    has = it
                    // java.lang.String.valueOf turns a missing entry into the text "null" rather
                    // than a Kotlin null, so these fields are never null after collection.
                    vendorid = java.lang.String.valueOf(has?.get(UserSessionManager.KEY_ID.toString()))
                    stafid = java.lang.String.valueOf(has?.get(UserSessionManager.KEY_sno.toString()))
                    clintid = java.lang.String.valueOf(has?.get(UserSessionManager.KEY_clientid.toString()))
                    firstname = java.lang.String.valueOf(has?.get(UserSessionManager.KEY_firstname.toString()))
                    lastname = java.lang.String.valueOf(has?.get(UserSessionManager.KEY_lastname.toString()))
                    key = java.lang.String.valueOf(has?.get(UserSessionManager.key.toString()))
                    token = java.lang.String.valueOf(has?.get(UserSessionManager.Token_ID.toString()))
                    // c is a JSON text whose "Message" key holds the theme name; if parsing fails,
                    // colorfeatures stays null and backgroungcolor leaves both backgrounds
                    // unchanged.
                    val c = java.lang.String.valueOf(has?.get(UserSessionManager.KEY_colorfeatures.toString()))
                    // The session-loading indicator stops here, and doInBackground starts its own
                    // indicator for the network call.
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            val str1 = JSONObject(c)
                            colorfeatures = str1.getString("Message")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroungcolor()

                        doInBackground()
                    }
                }
            }
        }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        gtext = findViewById<View>(R.id.gtext) as TextView
        gname = findViewById<View>(R.id.gname) as TextView
        cdate = findViewById<View>(R.id.cdate) as TextView
        addmembers = findViewById<View>(R.id.addmembers) as TextView
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout

        listView = findViewById<View>(R.id.listview) as ListView


        // position selects the tapped member in str01 and str3, so these lists must still match
        // what the adapter shows; onPostExecute gives the adapter copies taken after each refill.
        listView!!.setOnItemClickListener { parent, v, position, id ->

            Addmessage_array.clear()
            val s = str01[position]
            Addmessage_array.add("Message To " + s)
            Addmessage_array.add("Remove " + s)


            val dialog = AlertDialog.Builder(this@groupinfo1)
            val inflater = layoutInflater
            // Inflated without a parent because the AlertDialog hosts the view; its inner ListView
            // shows the two actions as single-choice rows.
            val convertView = inflater.inflate(R.layout.listvi, null) as View
            dialog.setView(convertView)
            val lv = convertView.findViewById<View>(R.id.listview) as ListView
            lv.adapter = ArrayAdapter(this@groupinfo1, android.R.layout.simple_list_item_single_choice, Addmessage_array)
            lv.choiceMode = AbsListView.CHOICE_MODE_SINGLE
            dialog.show()


            // position is the tapped member, index is the chosen action
            lv.setOnItemClickListener { parent, view, index, id ->
                val t = parent.getItemAtPosition(index) as String
                // Action 0 builds a private room from the current user and the tapped member. For
                // memberId "12" and tapped id "34", _memid becomes "12,34", _sscount
                // {"12":"0","34":"0"} and _namofmem maps both ids to their names.
                if (index == 0) {

                    _sscount = JSONObject()
                    _namofmem = JSONObject()

                    try {
                        // Tapping your own row only shows an alert, and no request is sent.
                        if (memberId == str3[position])
                        {
                            alertbox("Message", "Don't send message to you")
                        } else {
                            _sscount!!.put(memberId, "0")
                            _sscount!!.put(str3[position], "0")
                            println(_sscount)
                            _memid = memberId + "," + str3[position]
                            println(_memid)
                            // getString throws JSONException when either id is missing from the
                            // names map; the catch below then skips the request.
                            val memberName = js_nameOfMember!!.getString(memberId)
                            val selectedName = js_nameOfMember!!.getString(str3[position])
                            _namofmem!!.put(memberId, memberName)
                            _namofmem!!.put(str3[position], selectedName)
                            println(_namofmem)
                            // The endpoint is switched before doInBackground2 launches, because
                            // its coroutine reads EMPLOYEE_SERVICE_URI when it sends.
                            EMPLOYEE_SERVICE_URI = "$URL/message/createroom"
                            METHODNAME = "createroomResult"
                            println()
                            doInBackground2()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }


                } else if (index == 1) {
                    EMPLOYEE_SERVICE_URI = URL + "/message/addgroupmember"
                    METHODNAME = "addgroupmemberResult"
                    try {
                        // The count map is re-parsed from the raw _count text of the last fetch,
                        // so each removal starts from the server's values; the tapped id is then
                        // dropped from both the count and the names maps.
                        js_count = JSONObject(_count)
                        js_count!!.remove(str3[position])
                        js_nameOfMember!!.remove(str3[position])
                        // visibleMember and membersId are split on commas and walked together by
                        // index. Entries equal to the tapped id are dropped from both, so
                        // "12,34,56" and "12,34,56" with id "34" become "12,56" and "12,56".
                        val visibleName: Array<String> =
                            jsvisibleMember!!.split(",".toRegex()).toTypedArray()
                        val visibleId: Array<String> =
                            membersId!!.split(",".toRegex()).toTypedArray()
                        val visible = StringBuilder()
                        val visibleid = StringBuilder()
                        for (j in visibleName.indices) {
                            if (str3[position] == visibleName[j]) {
                            } else {
                                visible.append(visibleName[j])
                                visible.append(",")
                                visibleid.append(visibleId[j])
                                visibleid.append(",")
                            }
                        }
                        // Each kept entry is followed by a comma, so shortening by one removes the
                        // trailing separator.
                        visible.setLength(visible.length - 1)
                        visibleid.setLength(visibleid.length - 1)
                        _visibleMember = visible.toString()
                        _membersId = visibleid.toString()
                        println(js_count)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // This call sits outside the try, so the request is sent whether or not the
                    // rebuild above threw.
                    doInBackground1()

                }
            }

        }

        // Opens Groupinfo to add members. It passes an empty MemberId list, the current user, the
        // names map as JSON text, the group name and roomId; if no list has loaded yet, the names
        // extra is the text "null".
        addmembers!!.setOnClickListener(View.OnClickListener {

            val membersid =ArrayList<String>()
            val intent = Intent(this@groupinfo1,Groupinfo::class.java)
            intent.putStringArrayListExtra("MemberId",membersid)
            intent.putExtra("mem",memberId)
            intent.putExtra("message","groupmsg")
            intent.putExtra("categoryid", categoryid)
            intent.putExtra("login","grop")
            intent.putExtra("inmem",js_nameOfMember.toString())
            intent.putExtra("groupname",groupname)
            intent.putExtra("roomId",roomId)
            startActivity(intent)
        })

    }




    /**
     * Maps the theme name to a navigation drawable for rel and a background drawable for
     * backcolor. A null or unrecognised name matches no branch, because Kotlin's String?.equals
     * returns false on null.
     */
    fun backgroungcolor() {
        if (colorfeatures.equals("blue")) {
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationblue, null)
        } else if (colorfeatures.equals("orange")) {
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationorange, null)
        } else if (colorfeatures.equals("green")) {
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationgreen, null)
        } else if (colorfeatures.equals("teal")) {
            rel!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.navigationteal, null)
        }

        if (colorfeatures.equals("blue")) {
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundblue, null)
        } else if (colorfeatures.equals("orange")) {
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundorange, null)
        } else if (colorfeatures.equals("green")) {
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundgreen, null)
        } else if (colorfeatures.equals("teal")) {
            backcolor!!.background = ResourcesCompat.getDrawable(getResources(), R.drawable.backgroundteal, null)
        }
    }

    fun Back(v: View?) {
        finish()
    }



    /**
     * Posts {"roomId": roomId} and parses the reply. An object reply only updates status. An array
     * reply clears the three lists and appends every member of every element. The group fields are
     * overwritten on each element, so the last element's groupName, createdate, count and
     * membersId win.
     */
    fun doInBackground() {

        try {

            // The coroutine runs in GlobalScope, so it is not cancelled when the activity is
            // destroyed.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    var jsonValues: JSONObject? = JSONObject()
                    jsonValues!!.put("roomId", roomId)
                    var jsonString: String = jsonValues.toString()
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }

                    var obj1 = httpclass()
                    var response: String = obj1.httpclass(
                        this@groupinfo1,
                        jsonString, token, key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(response)

                    try {
                        // nextValue reads the first JSON value and lets the reply's type choose
                        // the branch; non-JSON text throws and is caught below.
                        val json: Any = JSONTokener(response).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(response)
                            status = str!!.getString("status").toString()

                        } else if (json is JSONArray) {
                            json1 = JSONArray(response)
                            Log.w("TAG", "Json value :" + json1)
                            // The lists are cleared only on an array reply, so an object reply
                            // leaves the previous members in place.
                            str3.clear()
                            str2.clear()
                            str01.clear()

                            for (i in 0 until json1!!.length()) {
                                str = json1!!.getJSONObject(i)
                                groupname = str!!.getString("groupName").toString()
                                createdate = str!!.getString("createdate").toString()
                                _count = str!!.getString("count").toString()
                                membersId = str!!.getString("membersId").toString()
                                val s = membersId!!.split(",".toRegex()).toTypedArray()
                                val memberNames = str!!.getString("nameOfMember").toString()
                                js_nameOfMember = JSONObject(memberNames)
                                jsvisibleMember = str!!.getString("visibleMember").toString()
                                var Initial: String? = ""
                                // The loop variable shadows the str field; each id must be a key
                                // in nameOfMember, otherwise getString throws and the remaining
                                // members are not added.
                                for (str in s) {
                                    str3.add(str)
                                    val words = js_nameOfMember!!.getString(str).split(" ".toRegex())
                                        .toTypedArray()
                                    // Initials come from a split on single spaces: "Jane Doe"
                                    // gives "JD", while "Jane" or "Mary Ann Lee" gives only the
                                    // first letter of the first word.
                                    if (words.size == 2) {
                                        Initial = StringBuilder()
                                            .append(words[0].take(1))
                                            .append(words[1].take(1)).toString()
                                    } else {
                                        Initial = words[0].take(1)
                                    }
                                    str2.add(Initial.toString())
                                    str01.add(js_nameOfMember!!.getString(str).toString())
                                }
                            }
                            Log.w("Testing", "Values1=" + str)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // onPostExecute runs on Main after every attempt, including failed or object
                    // replies.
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
     * Stops the indicator, then returns early while groupname is still null, which leaves the
     * header and list untouched. The group badge uses the same initials rule as the members, so
     * "Sales Team" shows "ST".
     */
    fun onPostExecute() {
        loading.stopLoading()
        val arrName = (groupname ?: return).split(" ".toRegex()).toTypedArray()
        var s1: String? = ""
        if (arrName.size == 2) {
            s1 = arrName[0].take(1) + arrName[1].take(1)
        } else {
            s1 = arrName[0].take(1)
        }

        gtext!!.text = s1;
        gname!!.text = groupname;
        cdate!!.text = createdate;
        // Receives copies of the lists that doInBackground() clears and refills.
        imageAdapter = ImageAdapter(this, ArrayList(str01), ArrayList(str2))
        listView!!.adapter = imageAdapter

    }


    /**
     * Posts roomId with the rebuilt count and names maps as JSON text, plus the filtered membersId
     * and visibleMember lists. The values are those the dialog set, even if the rebuild failed.
     */
    fun doInBackground1() {
        try {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    var jsonValues: JSONObject? = JSONObject()
                    jsonValues!!.put("roomId", roomId)
                    jsonValues!!.put("count", js_count.toString())
                    jsonValues!!.put("nameOfMember", js_nameOfMember.toString())
                    jsonValues!!.put("membersId", _membersId)
                    jsonValues!!.put("visibleMember", _visibleMember)

                    var jsonString: String = jsonValues.toString()

                    var obj1 = httpclass()
                    var response: String = obj1.httpclass(
                        this@groupinfo1,
                        jsonString, token, key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(response)

                    try {
                        val json: Any = JSONTokener(response).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(response)
                            status = str!!.getString("status").toString()

                        } else if (json is JSONArray) {
                            json1 = JSONArray(response)
                            Log.w("TAG", "Json value :" + json1)
                            Log.w("Testing", "Values1=" + str)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) {
                        onPostExecute1()
                    }

                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only a "success" status resets the endpoint and refetches the list; on any other status the
     * screen stays as it was, and EMPLOYEE_SERVICE_URI keeps pointing at addgroupmember.
     */
    fun onPostExecute1() {

        if (this.status.equals("success")) {
            EMPLOYEE_SERVICE_URI = URL + "/message/getroommemberlist"
            METHODNAME = "getroommemberlistResult"
            doInBackground()
        }

    }


    /**
     * Posts the private-room request with an empty groupName. For an array reply, str is set to
     * the first element, which onPostExecute2 then reads.
     */
    fun doInBackground2() {

        try {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    var jsonValues: JSONObject? = JSONObject()
                    jsonValues!!.put("memberId", memberId)
                    jsonValues!!.put("membersId", _memid)
                    jsonValues!!.put("count", _sscount.toString())
                    jsonValues!!.put("nameOfMember", _namofmem.toString())
                    jsonValues!!.put("groupName", "")
                    jsonValues!!.put("categoryid",categoryid)
                    var jsonString: String = jsonValues.toString()

                    var obj1 = httpclass()
                    var response: String = obj1.httpclass(
                        this@groupinfo1,
                        jsonString, token, key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(response)

                    try {
                        val json: Any = JSONTokener(response).nextValue()
                        if (json is JSONObject) {
                            str = JSONObject(response)
                            status = str!!.getString("status").toString()

                        } else if (json is JSONArray) {
                            json1 = JSONArray(response)
                            Log.w("TAG", "Json value :" + json1)

                            str = json1!!.getJSONObject(0)

                            groupname = str!!.getString("groupName").toString()
                            // For an empty groupName, the key order of nameOfMember decides: if
                            // the first key is the current user, the second key's name is used,
                            // otherwise the first key's.
                            if (groupname == "") {

                                // a private room has no group name, so use the other member's name
                                val nameOfMember = str!!.getString("nameOfMember").toString()
                                val groupname1 = JSONObject(nameOfMember)
                                val name = groupname1.names()
                                if (memberId == name.get(0).toString()) {
                                    val n = name.get(1).toString()
                                    groupname = groupname1.getString(n)
                                } else {
                                    val n = name.get(0).toString()
                                    groupname = groupname1.getString(n)
                                }


                            }

                            Log.w("Testing", "Values1=" + str)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    withContext(Dispatchers.Main) {
                        onPostExecute2()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Opens Chats for the room held in str and finishes this screen. If str lacks roomId, count,
     * membersId or nameOfMember, as an object status reply does, getString throws, the catch logs
     * it and the user stays here.
     */
    fun onPostExecute2() {

        try {
            val intent = Intent(this@groupinfo1, Chats::class.java)
            intent.putExtra("roomId", str!!.getString("roomId").toString())
            intent.putExtra("memberId", memberId)
            intent.putExtra("paging", "1")
            intent.putExtra("unread", "0")
            intent.putExtra("unread1", str!!.getString("count").toString())
            intent.putExtra("membersid", str!!.getString("membersId").toString())
            intent.putExtra("name", "")
            intent.putExtra("categoryid",categoryid)
            intent.putExtra("nameOfMember", str!!.getString("nameOfMember").toString())
            intent.putExtra("select", "private")
            startActivity(intent)
            finish()

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a cancelable dialog with a single OK button whose handler does nothing, so pressing it
     * only closes the dialog.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, which -> })
            .show()
    }


    override fun onResume() {

        super.onResume()

    }


    /**
     * names supplies the row text and the count; profile supplies the initials badge at the same
     * index, so it must be at least as long as names.
     */
    inner class ImageAdapter(private val context: Context, var names: ArrayList<*>, var profile: ArrayList<*>) : BaseAdapter() {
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
            // A row view is inflated only when there is none to recycle; recycled rows get both
            // TextViews overwritten below, so nothing stale remains.
            if (convertView == null) {
                val inflater = layoutInflater
                convertView = inflater.inflate(R.layout.chatadapter1, parent, false)
            }
            val textView = convertView?.findViewById<View>(R.id.name) as TextView
            val profileView = convertView!!.findViewById<View>(R.id.profile_image) as TextView
            textView.text = names[position].toString()
            profileView.text = profile[position].toString()

            return convertView
        }
    }


    companion object


}
