/*
 * Shows the replies to one news-feed comment and lets the user like or unlike a reply. onCreate
 * reads the stored session values from UserSessionManager's flow on an IO thread. Then, on the
 * main thread, it applies the "News Feed" colour theme and calls doInBackground, which posts the
 * user's ids and the commentid extra to /post/getreply, turns the returned JSON array into
 * Newsfeedmain_data rows and passes them to onPostExecute to fill the RecyclerView. Tapping Like
 * builds jsonobj1 in the ViewHolder, doInBackground1 posts it to /post/postlike, and a "success"
 * status makes onPostExecute1 rerun the whole reply fetch. Session values, the reply list,
 * jsonobj1 and status are activity fields, written on background threads and read on the main
 * thread.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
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

/**
 * Most state lives in public mutable fields so that the coroutines, the nested adapter and its
 * ViewHolder can all read and write the same values; nothing here synchronises them beyond
 * switching to Dispatchers.Main before touching views.
 */
class Newsfeed_Reply_list : FragmentActivity() {
    /**
     * Only used as the text of the log line written in onResume.
     */
    var name: String = "Newsfeed_Reply_list Screen"
    var session: UserSessionManager? = null
    /**
     * The base address is read once, when the activity object is constructed, and both endpoint
     * strings below are built from it at that same moment.
     */
    var URL: String = globalclass.domainURL
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var cust: RelativeLayout? = null
    var active: String? = null
    var colorfeatures: String? =null
    var nodata: RelativeLayout? = null
    var clintid = ""
    var key: String? = null
    var token: String? = null
    var username: String? = null
    var passwoard: String? = null
    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null
    var str2: String? = null
    var keys: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    var jsonArray: JSONArray? = null
    /**
     * Replaced by a new list on every fetch; onPostExecute treats an empty list as "no replies".
     */
    var newsfeedmainData: ArrayList<Newsfeedmain_data>? = null
    var recycleviewAdapter: Recycleradapter? = null
    var recyclerview: RecyclerView? = null
    /**
     * Request body for the like call, filled by a row's Like click listener and read by
     * doInBackground1 after that listener returns.
     */
    var jsonobj1: JSONObject? = null
    /**
     * Holds the "status" string of the last like response and is never reset, so a like response
     * that is not a JSON object leaves the previous value in place for onPostExecute1 to test.
     */
    var status = ""
    /**
     * Set from the "commentid" intent extra in onCreate; it identifies the comment whose replies
     * are fetched and is forwarded as "postid" when the user writes a new reply.
     */
    var commentid: String? = ""
    /**
     * Shown while session values load and while replies are fetched; the like request does not
     * show it.
     */
    var loading = LoadingDialog(this)
    /**
     * One Picasso instance shared by every row's image loads.
     */
    private val picasso = Picasso.get()
    /**
     * Kept so onDestroy can cancel the session collector; the fetch and like coroutines are not
     * stored here.
     */
    private var sessionJob: Job? = null
    /**
     * Reply list endpoint used by doInBackground.
     */
    val EMPLOYEE_SERVICE_URI: String = URL + "/post/getreply"
    /**
     * Like/unlike endpoint used by doInBackground1.
     */
    val EMPLOYEE_SERVICE_URI1: String = URL + "/post/postlike"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.newsfeed__reply_list)

        // The session manager must exist before the coroutine below dereferences it with !!.
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        // The launched block collects the session flow, and every value the flow emits repeats the
        // steps inside it: read the ids, restyle the header and refetch the replies.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Each map lookup is turned into text with toString, so a key missing from the
                // session becomes the literal string "null" rather than a Kotlin null; a missing
                // login type therefore falls into the non-Customer branch of doInBackground.
                session!!.getuserDetails().collect { values ->
                    vendorid = values[UserSessionManager.KEY_ID.toString()].toString()
                    key = values[UserSessionManager.key.toString()].toString()
                    token = values[UserSessionManager.Token_ID.toString()].toString()
                    clientid = values[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = values[UserSessionManager.KEY_loginuser.toString()].toString()
                    stafid = values[UserSessionManager.KEY_sno.toString()].toString()
                    permission = values[UserSessionManager.KEY_PER.toString()].toString()
                    username = values[UserSessionManager.KEY_NAME.toString()].toString()
                    passwoard = values[UserSessionManager.KEY_pass.toString()].toString()
                    val colorfea = values[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    // Hides the spinner once the session values are in; doInBackground shows it
                    // again straight away for the network call.
                    loading.stopLoading()

                    // View work must happen on the main thread. This block is dispatched there, so
                    // it can only run after onCreate has returned, by which time rel, backcolor,
                    // nodata, recyclerview and commentid have been assigned below.
                    withContext(Dispatchers.Main) {
                        try {
                            // The colour setting is a JSON object keyed by screen; getString
                            // throws if the text is not JSON or has no "News Feed" key, and the
                            // catch then leaves colorfeatures unchanged, so backgroungcolor
                            // applies no theme.
                            val json=JSONObject(colorfea)
                            colorfeatures=json.getString("News Feed")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroungcolor()
                        doInBackground()
                    }
                }
            }
        }
        // These lookups come after the launch call but still run before the main-thread block
        // above, for the reason given there.
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        commentid=intent.getStringExtra("commentid")
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        recyclerview = findViewById<View>(R.id.recyclerview) as RecyclerView

    }

    /**
     * Maps the theme name to a header drawable for rel and a matching page drawable for backcolor.
     * Only the exact strings "blue", "orange", "green" and "teal" match; any other value,
     * including null, leaves both layouts with the backgrounds set in the layout file.
     */
    fun backgroungcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(
                this.resources,
                R.drawable.navigationblue,
                null
            )
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(
                this.resources,
                R.drawable.navigationorange,
                null
            )
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(
                this.resources,
                R.drawable.navigationgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(
                this.resources,
                R.drawable.navigationteal,
                null
            )
        }
        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                this.resources,
                R.drawable.backgroundblue,
                null
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                this.resources,
                R.drawable.backgroundorange,
                null
            )
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                this.resources,
                R.drawable.backgroundgreen,
                null
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(
                this.resources,
                R.drawable.backgroundteal,
                null
            )
        }
    }

    /**
     * Goes back by starting MainActivity with the extra "Goback" set to "true" and then finishing
     * this screen, rather than popping the back stack.
     */
    fun Back(v: View?) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("Goback","true")
        startActivity(intent)
        finish()
    }
    /**
     * Opens the composer with type "reply" and this screen's commentid as "postid". This activity
     * stays open underneath, and onResume does not refetch, so a new reply only appears after
     * another fetch is triggered.
     */
    fun post(v: View?) {
        val intent = Intent(this, Newsfeed_comment::class.java)
        intent.putExtra("postid",commentid)
        intent.putExtra("type","reply")
        startActivity(intent)
    }

    /**
     * Fetches the replies for commentid and rebuilds the list. The order is: show the spinner,
     * post the request on IO, parse, then return to the main thread to hide the spinner and call
     * onPostExecute. Any exception inside the coroutine is caught below, which hides the spinner
     * but skips onPostExecute, so the screen keeps whatever adapter it had.
     */
    fun doInBackground() {
        // launch returns at once, so this outer catch only sees errors from starting the
        // coroutine; failures inside it reach the inner catch.
        try {
            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO) {
                    // The spinner is a view, so it is shown from the main thread even though this
                    // block runs on IO.
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val jsonobj = JSONObject()
                    // A Customer sends clientid and commentid. Every other role sends venid,
                    // staffid, commentid and a clientid of "00".
                    if (loginuser == "Customer") {
                        // org.json drops a key whose value is null, so a missing commentid extra
                        // leaves "commentid" out of the body instead of sending null.
                        jsonobj.put("clientid", clientid)
                        jsonobj.put("commentid",commentid)
                    } else {
                        jsonobj.put("venid", vendorid)
                        jsonobj.put("staffid", stafid)
                        jsonobj.put("clientid", "00")
                        jsonobj.put("commentid",commentid)
                    }
                    val jsonrequestclass = httpclass()
                    // Blocking call on the IO dispatcher. It sends the JSON body along with the
                    // session token and key, and returns the response body as text.
                    val result = jsonrequestclass.httpclass(
                        this@Newsfeed_Reply_list,
                        jsonobj.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )

                    println(result)
                    // nextValue only detects the type of the top-level value. Text that is not
                    // valid JSON throws here, before the list is replaced, and goes to the catch.
                    val json = JSONTokener(result).nextValue()
                    // A new list is made on each fetch, so the adapter currently on screen keeps
                    // its own list while this one is filled off the main thread.
                    newsfeedmainData = ArrayList()
                    newsfeedmainData!!.clear()

                    // Only an array yields rows; an object reply, such as an error message, leaves
                    // the list empty and onPostExecute then shows the nodata panel.
                    if (json is JSONArray) {
                        jsonArray = JSONArray(result)
                        // For example, an array of three objects produces three rows in the same
                        // order. An element that is not an object makes getJSONObject throw, which
                        // abandons the fetch before onPostExecute is called.
                        for (i in 0 until jsonArray!!.length()) {
                            val jsonObject: JSONObject = jsonArray!!.getJSONObject(i)
                            val data = Newsfeedmain_data()
                            // Each field is copied only when its key is present, so absent keys
                            // leave the property at its Newsfeedmain_data default. getString turns
                            // numbers and booleans into their text form. The local names in the
                            // blocks below do not always match the keys they read; the key decides
                            // the property.
                            if (jsonObject.has("venid")) {
                                val teacherid: String = jsonObject.getString("venid")
                                data.venid1 = teacherid
                            }
                            if (jsonObject.has("postid")) {
                                val course_id: String = jsonObject.getString("postid")
                                data.postid2 = course_id
                            }
                            if (jsonObject.has("postid1")) {
                                val postid: String = jsonObject.getString("postid1")
                                data.postid11 = postid
                            }
                            if (jsonObject.has("name")) {
                                val name: String = jsonObject.getString("name")
                                data.name1 = name
                            }
                            if (jsonObject.has("clientid")) {
                                val clientid: String = jsonObject.getString("clientid")
                                data.clientid1 = clientid
                            }
                            if (jsonObject.has("staffid")) {
                                val staffid: String = jsonObject.getString("staffid")
                                data.staffid1 = staffid
                            }
                            if (jsonObject.has("postcomment")) {
                                val postcomment: String = jsonObject.getString("postcomment")
                                data.postcomment1 = postcomment
                            }
                            if (jsonObject.has("postreply")) {
                                val postreply: String = jsonObject.getString("postreply")
                                data.postreply1 = postreply
                            }
                            if (jsonObject.has("postlike")) {
                                val postlike: String = jsonObject.getString("postlike")
                                data.postlike1 = postlike
                            }
                            if (jsonObject.has("content")) {
                                val content: String = jsonObject.getString("content")
                                data.content1 = content
                            }
                            if (jsonObject.has("serviceid")) {
                                val serviceid: String = jsonObject.getString("serviceid")
                                data.serviceid1 = serviceid
                            }
                            if (jsonObject.has("visible")) {
                                val visible: String = jsonObject.getString("visible")
                                data.visible1 = visible
                            }
                            if (jsonObject.has("title")) {
                                val title: String = jsonObject.getString("title")
                                data.title1 = title
                            }
                            if (jsonObject.has("mastertype")) {
                                val mastertype: String = jsonObject.getString("mastertype")
                                data.mastertype1 = mastertype
                            }
                            if (jsonObject.has("subtype")) {
                                val subtype: String = jsonObject.getString("subtype")
                                data.subtype1 = subtype
                            }
                            if (jsonObject.has("createdate")) {
                                val createdate: String = jsonObject.getString("createdate")
                                data.createdate1 = createdate
                            }
                            if (jsonObject.has("commentid")) {
                                val sno: String = jsonObject.getString("commentid")
                                data.commentid1 = sno
                            }
                            if (jsonObject.has("commentedate")) {
                                val doj: String = jsonObject.getString("commentedate")
                                data.commentedate1 = doj
                            }
                            if (jsonObject.has("comment")) {
                                val gender: String = jsonObject.getString("comment")
                                data.comment1 = gender
                            }
                            if (jsonObject.has("commentname")) {
                                val phoneno: String = jsonObject.getString("commentname")
                                data.commentname1 = phoneno
                            }
                            if (jsonObject.has("likedate")) {
                                val mobileno: String = jsonObject.getString("likedate")
                                data.likedate1 = mobileno
                            }
                            if (jsonObject.has("likecount")) {
                                val email: String = jsonObject.getString("likecount")
                                data.likecount1 = email
                            }
                            if (jsonObject.has("paging")) {
                                val address: String = jsonObject.getString("paging")
                                data.paging1 = address
                            }
                            if (jsonObject.has("totalcount")) {
                                val gstno: String = jsonObject.getString("totalcount")
                                data.totalcount1 = gstno
                            }
                            if (jsonObject.has("servicename")) {
                                val studentid: String = jsonObject.getString("servicename")
                                data.servicename1 = studentid
                            }
                            if (jsonObject.has("photo")) {
                                val salary: String = jsonObject.getString("photo")
                                data.photo1 = salary
                            }
                            if (jsonObject.has("liked")) {
                                val designation: String = jsonObject.getString("liked")
                                data.liked1 = designation
                            }
                            if (jsonObject.has("audio")) {
                                val username: String = jsonObject.getString("audio")
                                data.audio1 = username
                            }
                            if (jsonObject.has("video")) {
                                val status: String = jsonObject.getString("video")
                                data.video1 = status
                            }
                            if (jsonObject.has("commentcount")) {
                                val commentcount: String = jsonObject.getString("commentcount")
                                data.commentcount1 = commentcount
                            }
                            if (jsonObject.has("replyid")) {
                                val replyid: String = jsonObject.getString("replyid")
                                data.replyid1 = replyid
                            }
                            if (jsonObject.has("replieddate")) {
                                val replieddate: String = jsonObject.getString("replieddate")
                                data.replieddate1 = replieddate
                            }
                            if (jsonObject.has("repliedname")) {
                                val repliedname: String = jsonObject.getString("repliedname")
                                data.repliedname1 = repliedname
                            }
                            if (jsonObject.has("replycount")) {
                                val replycount: String = jsonObject.getString("replycount")
                                data.replycount1 = replycount
                            }
                            if (jsonObject.has("commentphoto")) {
                                val commentphoto: String = jsonObject.getString("commentphoto")
                                data.commentphoto1 = commentphoto
                            }
                            if (jsonObject.has("replyphoto")) {
                                val replyphoto: String = jsonObject.getString("replyphoto")
                                data.replyphoto1 = replyphoto
                            }
                            if (jsonObject.has("lastcommentvenid")) {
                                val lastcommentvenid: String = jsonObject.getString("lastcommentvenid")
                                data.lastcommentvenid1 = lastcommentvenid
                            }
                            if (jsonObject.has("lastcommentstaffid")) {
                                val lastcommentstaffid: String = jsonObject.getString("lastcommentstaffid")
                                data.lastcommentstaffid1 = lastcommentstaffid
                            }
                            if (jsonObject.has("lastcommentclientid")) {
                                val lastcommentclientid: String = jsonObject.getString("lastcommentclientid")
                                data.lastcommentclientid1 = lastcommentclientid
                            }
                            if (jsonObject.has("lastupdate")) {
                                val lastupdate: String = jsonObject.getString("lastupdate")
                                data.lastupdate1 = lastupdate
                            }
                            if (jsonObject.has("lastreplystaffid")) {
                                val lastreplystaffid: String = jsonObject.getString("lastreplystaffid")
                                data.lastreplystaffid1 = lastreplystaffid
                            }
                            if (jsonObject.has("lastreplyclientid")) {
                                val lastreplyclientid: String = jsonObject.getString("lastreplyclientid")
                                data.lastreplyclientid1 = lastreplyclientid
                            }
                            if (jsonObject.has("lastreplyvenid")) {
                                val lastreplyvenid: String = jsonObject.getString("lastreplyvenid")
                                data.lastreplyvenid1 = lastreplyvenid
                            }
                            if (jsonObject.has("replycontent")) {
                                val replycontent: String = jsonObject.getString("replycontent")
                                data.replycontent1 = replycontent
                            }
                            if (jsonObject.has("img")) {
                                val img: String = jsonObject.getString("img")
                                data.img1 = img
                            }
                            if (jsonObject.has("thumpimg")) {
                                val thumpimg: String = jsonObject.getString("thumpimg")
                                data.thumpimg1 = thumpimg
                            }
                            if (jsonObject.has("filename")) {
                                val filename: String = jsonObject.getString("filename")
                                data.filename1 = filename
                            }
                            if (jsonObject.has("bytes")) {
                                val bytes: String = jsonObject.getString("bytes")
                                data.bytes1 = bytes
                            }
                            newsfeedmainData!!.add(data)
                        }
                    }

                    // Views may only be touched on the main thread, so the spinner is hidden and
                    // the list is bound after switching back.
                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                        onPostExecute()
                    }
                }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new adapter over the freshly parsed list each time instead of notifying the old
     * one, then toggles the nodata panel. For example, zero parsed rows leave an empty
     * RecyclerView with nodata visible, and one or more rows hide it.
     */
    fun onPostExecute() {
        recycleviewAdapter = newsfeedmainData?.let { Recycleradapter(this@Newsfeed_Reply_list, it) }
        recyclerview!!.adapter = recycleviewAdapter

        if (newsfeedmainData!!.isEmpty()) {
            nodata!!.visibility = View.VISIBLE
        } else {
            nodata!!.visibility = View.GONE
        }
        // A new LinearLayoutManager is attached on every call, which gives a vertical list
        // starting at the top after each refresh.
        val manager = LinearLayoutManager(this)
        recyclerview!!.layoutManager = manager
    }

    /**
     * Sends the like or unlike body built by a row's click listener. If the response is a JSON
     * object, its "status" is stored, and onPostExecute1 is then called on the main thread in
     * either case. A failure in the request or parsing is only printed, so the list is not
     * refreshed.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO) {
                    val jsonrequestclass = httpclass()
                    val result =  jsonrequestclass.httpclass(
                        this@Newsfeed_Reply_list,        jsonobj1.toString(),token,key,EMPLOYEE_SERVICE_URI1
                    )
                    println(result)
                    val json = JSONTokener(result).nextValue()
                    if (json is JSONObject) {
                        val json = JSONObject(result)
                        status = json.getString("status")
                    }
                    withContext(Dispatchers.Main) {
                        onPostExecute1()
                    }
                }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the exact status "success" triggers a full reply refetch, which is how the row's like
     * label and count get updated; any other value leaves the list as it is.
     */
    fun onPostExecute1() {
        if (status == "success") {
            doInBackground()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name under the companion TAG; nothing is reloaded here.
        Log.i(TAG, "Setting screen name: $name")
    }

    override fun onDestroy() {
        // Stopping the collector means later session emissions no longer restyle the header or
        // refetch replies for a destroyed activity.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Declared inner so its rows can read the activity's login type, client id, picasso and the
     * shared jsonobj1 field. It uses the newsfeed_maindesign row layout and switches it into a
     * single-reply view while binding.
     */
    inner class Recycleradapter(var context: Context, var data: ArrayList<Newsfeedmain_data>) :
        RecyclerView.Adapter<Recycleradapter.ViewHolder?>() {
        /**
         * attachToRoot is false because RecyclerView adds the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.newsfeed_maindesign, parent, false)
            return ViewHolder(view);
        }

        /**
         * Every visibility and text is set on each bind, in both branches, because recycled
         * holders keep the values from the row they showed before.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // All reply rows get the same solid green background on the comment layout, whatever
            // the data.
            holder.layoutcommend.setBackgroundColor(Color.GREEN)
            holder.commentimg.setVisibility(View.INVISIBLE)
            holder.commenttxt.setVisibility(View.INVISIBLE)
            holder.comment.setVisibility(View.INVISIBLE)
            holder.top.setText("Top Reply : ")
            val product = data[position]
            var firstaletter = ""
            holder.edit.setVisibility(View.INVISIBLE)

            // Initials come from the replier's name. Two words give the first letter of each, so
            // "anna lee" becomes "AL". Any other word count uses the first letter of the first
            // word only. A null name counts as empty, and an empty word contributes no letter.
            val arr1 =
                (product.repliedname1 ?: "").split(" ")
            if (arr1.size == 2) {
                firstaletter =
                    arr1[0].take(
                        1
                    ) + arr1[1].take(1)
                firstaletter = firstaletter.uppercase(Locale.getDefault())

            } else {
                firstaletter =
                    arr1[0].take(
                        1
                    )
                firstaletter = firstaletter.uppercase(Locale.getDefault())
            }
            // The initials badge, name and date come from the reply's own fields (repliedname1,
            // replieddate1), while the message text is taken from comment1.
            holder.fl_name.text = firstaletter
            holder.name.text = product.repliedname1
            holder.time.text = product.replieddate1
            holder.message.text = product.comment1

            // The comparison is exact and case-sensitive: "YES" shows "Unlike" with the like
            // count; anything else, including null, shows "Like" and hides both the heart image
            // and the count.
            if (product.liked1 == "YES") {
                holder.like.setText("Unlike")
                holder.likeimg.setVisibility(View.VISIBLE)
                holder.liketxt.setVisibility(View.VISIBLE)
                holder.liketxt.setText(product.likecount1)
            } else {
                holder.like.setText("Like")
                holder.likeimg.setVisibility(View.INVISIBLE)
                holder.liketxt.setVisibility(View.INVISIBLE)
            }

            holder.layoutmargin.setVisibility(View.VISIBLE)

            // The !! means every row must carry a photo value; a row without one throws while it
            // is being bound.
            Add_image(holder, product.photo1!!)
        }
        /**
         * Rebuilds a row's image strip from a comma-separated list of paths. Existing child views
         * are removed first so a recycled holder does not keep images from another row. Empty
         * pieces are skipped, so ",/a.jpg,/b.jpg" adds two images, loaded from feedHost +
         * "/profile/a.jpg" and feedHost + "/profile/b.jpg". Each path is appended directly after
         * "/profile", so it is expected to begin with its own separator.
         */
        private fun Add_image(holder: ViewHolder, postphoto: String) {

            val postphoto = postphoto.split(",".toRegex()).toTypedArray()
            holder.imagelayout.removeAllViews()
            var i = 0
            while (i < postphoto.size) {
                if (postphoto[i] != "") {
                    try {
                        val mInflater =
                            this@Newsfeed_Reply_list.getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE
                            ) as LayoutInflater

                        // Inflated with a null parent, so the image view's own layout parameters
                        // from newsfeed_image are not applied; addView gives it the strip's
                        // default parameters.
                        val mLinearView: View = mInflater.inflate(R.layout.newsfeed_image, null)
                        val image: ImageView = mLinearView.findViewById<View>(R.id.img) as ImageView
                        val imgstring = globalclass.feedHost + "/profile" + postphoto[i]
                        // Picasso loads the image asynchronously into the view; the view is added
                        // to the strip right away and is filled in when the load completes.
                        picasso.load(imgstring).into(image)
                        holder.imagelayout.addView(mLinearView)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
                i++
            }
        }


        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * All child views are looked up once, when a row is inflated, and reused on every later
         * bind of that holder.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var layoutmain: LinearLayout = itemView.findViewById(R.id.layoutmain)
            var layoutmargin: LinearLayout = itemView.findViewById(R.id.layoutmargin)
            var layoutcommend: LinearLayout = itemView.findViewById(R.id.layoutcommend)
            var layoutmargin_comment: LinearLayout = itemView.findViewById(R.id.layoutmargin_comment)
            var imagelayout: LinearLayout = itemView.findViewById(R.id.imagelayout)
            var imagelayout_comment: LinearLayout = itemView.findViewById(R.id.imagelayout_comment)
            var fl_name: TextView = itemView.findViewById(R.id.fl_name)
            var name: TextView = itemView.findViewById(R.id.name)
            var time: TextView = itemView.findViewById(R.id.time)
            var message: TextView = itemView.findViewById(R.id.message)
            var edit: TextView = itemView.findViewById(R.id.edit)
            var like: TextView = itemView.findViewById(R.id.like)
            var comment: TextView = itemView.findViewById(R.id.comment)
            var liketxt: TextView = itemView.findViewById(R.id.liketxt)
            var commenttxt: TextView = itemView.findViewById(R.id.commenttxt)
            var top: TextView = itemView.findViewById(R.id.top)
            var likeimg: ImageView = itemView.findViewById(R.id.likeimg)
            var commentimg: ImageView = itemView.findViewById(R.id.commentimg)
            var fl_name_comment: TextView = itemView.findViewById(R.id.fl_name_comment)
            var name_comment: TextView = itemView.findViewById(R.id.name_comment)
            var time_comment: TextView = itemView.findViewById(R.id.time_comment)
            var message_comment: TextView = itemView.findViewById(R.id.message_comment)
            /**
             * The click listener is attached once per holder. It reads adapterPosition at click
             * time, so it acts on whichever reply the holder currently shows rather than the one
             * it was first bound to.
             */
            init {
                like.setOnClickListener {
                    try {
                        // jsonobj1 is replaced on every click, so each request carries only the
                        // keys put for that click.
                        jsonobj1= JSONObject()
                        val product = data[adapterPosition]
                        // A Customer sends only its own clientid. Every other role sends the
                        // reply's ids and the flipped like flag, with "0" for commentid and postid
                        // and empty title, type, visibility and content fields.
                        if(loginuser == "Customer") {
                            jsonobj1!!.put("clientid", clientid)
                        }else{
                            jsonobj1!!.put("commentid", "0")
                            jsonobj1!!.put("replyid", product.replyid1)
                            jsonobj1!!.put("clientid", product.clientid1)
                            jsonobj1!!.put("venid", product.venid1)
                            jsonobj1!!.put("postid", "0")
                            // The flag sent is the opposite of the current state: a row marked
                            // "YES" sends "NO", and any other value sends "YES".
                            if (product.liked1 == "YES") {
                                jsonobj1!!.put("liked", "NO")
                            } else {
                                jsonobj1!!.put("liked", "YES")
                            }
                            jsonobj1!!.put("staffid", product.staffid1)
                            jsonobj1!!.put("title", "")
                            jsonobj1!!.put("mastertype", "")
                            jsonobj1!!.put("visible", "")
                            jsonobj1!!.put("visibleUIText", "")
                            jsonobj1!!.put("content", "")
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    // Runs whether or not the body was fully built; a "success" reply then reloads
                    // every reply so the label and count reflect the server.
                    doInBackground1()
                }
            }
        }
    }

    companion object {
        /**
         * Log tag used by onResume.
         */
        private const val TAG = "MainActivity"
    }
}
