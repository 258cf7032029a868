/*
 * Shows a feed of posts as a vertical list and lets the user like or unlike a post, open its
 * comments, edit it or add a new post. onCreate shows a loading dialog, starts a user-details
 * loader on an IO coroutine kept in sessionJob so onDestroy can cancel it, and looks up the views.
 * onPostExecute binds newsfeedmainData to a Recycleradapter and toggles the no-data panel. A like
 * tap fills the shared jsonobj1 and calls doInBackground1; onPostExecute1 then calls
 * doInBackground again only when status is "success". Fields such as colorfeatures, loginuser,
 * status and jsonobj1 are shared between the row handlers, the UI methods and the background work.
 */
package invoice.template

import android.content.Context
import android.content.Intent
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
import org.json.JSONArray
import org.json.JSONObject

class Newsfeed : FragmentActivity() {
    var recyclerview: RecyclerView? = null
    private var recycleviewAdapter: Recycleradapter? = null
    /**
     * Backing list for the adapter; onPostExecute dereferences it with !!, so it has to be
     * assigned before that method runs.
     */
    var newsfeedmainData: ArrayList<Newsfeedmain_data>? = null
    var backcolor: RelativeLayout? = null
    var nodata: RelativeLayout? = null
    var rel: RelativeLayout? = null
    var cust: RelativeLayout? = null

    var session: UserSessionManager? = null

    var arrayList: ArrayList<String>? = null
    var keys: String? = null
    var jsonArray: JSONArray? = null
    var str2: String? = null
    var colorfeatures: String? = null
    var username: String? = null
    var passwoard: String? = null
    var active: String? = null
    var token: String? = null
    var clientid: String? = null
    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null
    var key: String? = null
    var name: String = "Newsfeed Screen"
    var URL: String = globalclass.domainURL
    /**
     * Both endpoints are concatenated once, when the activity instance is created, so a later
     * change to URL does not change them.
     */
    val EMPLOYEE_SERVICE_URI = URL + "/post/getpost"
    val EMPLOYEE_SERVICE_URI1 = URL + "/post/postlike"
    /**
     * Request body written by each like tap and left for the background work started by
     * doInBackground1; every tap replaces the previous object.
     */
    var jsonobj1: JSONObject? = null
    var loginuser: String? = null
    var clintid: String = ""
    /**
     * Compared against exactly "success" in onPostExecute1 to decide whether the feed is reloaded.
     */
    var status: String = ""
    var loading: LoadingDialog = LoadingDialog(this@Newsfeed)

    private val picasso: Picasso = Picasso.get()
    /**
     * Holds the user-details coroutine so it can be cancelled; GlobalScope work is not tied to the
     * activity lifecycle.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        // Only this job is cancelled here; the coroutines started by doInBackground and
        // doInBackground1 are not kept and keep running after the activity is destroyed.
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.newsfeed)

        var has: HashMap<String, String>? = null

        session = UserSessionManager(applicationContext)

        // The dialog is shown before the loader starts; this method does not hide it.
        loading.startLoading()
        // GlobalScope.launch starts on the default dispatcher and withContext moves the loader
        // onto the IO pool, so onCreate continues without waiting for it.
        sessionJob = GlobalScope.launch {
            kotlinx.coroutines.withContext(Dispatchers.IO)
            {
                UserDetailsLoader(this@Newsfeed).load()
            }
        }

        // These lookups fill the nullable view fields that backgroungcolor and onPostExecute
        // dereference with !!, so those methods must run after onCreate.
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        nodata = findViewById(R.id.nodata)
        recyclerview = findViewById(R.id.recyclerview)
    }

    /**
     * Maps colorfeatures to a pair of drawables, for example "teal" puts navigationteal on rel and
     * backgroundteal on backcolor. The match is case-sensitive, and null or any other value such
     * as "Blue" leaves both backgrounds unchanged.
     */
    fun backgroungcolor() {
        if (colorfeatures == "blue") {
            rel!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationblue,
                    null
                )
        } else if (colorfeatures == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationorange,
                    null
                )
        } else if (colorfeatures == "green") {
            rel!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationgreen,
                    null
                )
        } else if (colorfeatures == "teal") {
            rel!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationteal,
                    null
                )
        }

        // Second chain with the same four values, applied to the content background instead of the
        // navigation bar.
        if (colorfeatures == "blue") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundblue,
                    null
                )
        } else if (colorfeatures == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundorange,
                    null
                )
        } else if (colorfeatures == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundgreen,
                    null
                )
        } else if (colorfeatures == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundteal,
                    null
                )
        }
    }

    /**
     * Opens MainActivity with the Goback extra set to "true" and finishes this screen so it is not
     * left on the back stack.
     */
    fun Back(v: View?) {
        var intent = Intent(this@Newsfeed, MainActivity::class.java)
        intent.putExtra("Goback", "true")
        startActivity(intent)
        finish()
    }

    /**
     * Opens the post screen in "add" mode; this activity stays open underneath it.
     */
    fun post(v: View?) {
        var intent = Intent(this@Newsfeed, Newsfeed_post::class.java)
        intent.putExtra("type", "add")
        startActivity(intent)
    }

    /**
     * The try only surrounds the launch call itself; an exception thrown inside doInBackgroundWork
     * surfaces in the coroutine and is not caught by this block.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                kotlinx.coroutines.withContext(Dispatchers.IO)
                {
                    doInBackgroundWork()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new adapter on every call, so each reload rebinds the whole list; it touches views
     * and therefore has to run on the main thread.
     */
    fun onPostExecute() {
        recycleviewAdapter =
            if (newsfeedmainData != null) Recycleradapter(this@Newsfeed, newsfeedmainData!!) else null
        recyclerview!!.adapter = recycleviewAdapter


        // Setting GONE in the non-empty case matters after a reload, so a previously shown no-data
        // panel does not stay on top of the results.
        if (newsfeedmainData!!.isEmpty()) {
            nodata!!.visibility = View.VISIBLE
        } else {
            nodata!!.visibility = View.GONE
        }
        // A fresh LinearLayoutManager is attached each time, giving a vertical list.
        val manager = LinearLayoutManager(this@Newsfeed)
        recyclerview!!.layoutManager = manager
    }

    /**
     * Same launch pattern as doInBackground; the work relies on jsonobj1 having been filled by the
     * like listener before this is called.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch {
                kotlinx.coroutines.withContext(Dispatchers.IO)
                {
                    doInBackground1Work()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any status other than exactly "success" leaves the current list untouched, so the like state
     * shown stays as it was until the next reload.
     */
    fun onPostExecute1() {
        if (status == "success") {
            doInBackground()
        }
    }

    /**
     * Inner class so rows can reach the activity's picasso, getSystemService, startActivity,
     * jsonobj1 and doInBackground1 directly.
     */
    inner class Recycleradapter(
        var context: Context,
        var data: ArrayList<Newsfeedmain_data>
    ) :
        RecyclerView.Adapter<Recycleradapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.newsfeed_maindesign, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val newsfeedmain_data: Newsfeedmain_data = data[position]

            // A venid1 of "0" hides the edit action. INVISIBLE keeps its space so the row layout
            // does not shift, and both branches set visibility because holders are reused across
            // posts.
            if (newsfeedmain_data.venid1.equals("0")) {
                holder.edit.visibility = View.INVISIBLE
            } else {
                holder.edit.visibility = View.VISIBLE
            }

            // Initials come from splitting on single spaces: "ab cd" gives "AC", a one-word or
            // three-word name gives only the first letter ("ab cd ef" gives "A"). An empty name
            // gives [""], which yields an empty initial.
            val names: List<String> = newsfeedmain_data.name1!!.split(" ")
            var upperCaseName: String = ""
            if (names.size == 2) {
                val firstInitial = names[0].take(1)
                val secondInitial = names[1].take(1)
                upperCaseName = (firstInitial + secondInitial).uppercase(Locale.getDefault())
            } else {
                val firstInitial = names[0].take(1)
                upperCaseName = firstInitial.uppercase(Locale.getDefault())
            }
            holder.fl_name.text = upperCaseName
            holder.name.text =
                newsfeedmain_data.name1 + " in " + newsfeedmain_data.servicename1
            holder.time.text = newsfeedmain_data.createdate1
            holder.message.text = newsfeedmain_data.content1

            // The like count is shown only when liked1 is "YES"; for any other value the count and
            // icon are hidden and the button reads "Like".
            if (newsfeedmain_data.liked1.equals("YES")) {
                holder.like.text = "Unlike"
                holder.likeimg.visibility = View.VISIBLE
                holder.liketxt.visibility = View.VISIBLE
                holder.liketxt.text = newsfeedmain_data.likecount1
            } else {
                holder.like.text = "Like"
                holder.likeimg.visibility = View.INVISIBLE
                holder.liketxt.visibility = View.INVISIBLE
            }

            // Only an empty string hides the comment count, so a value such as "0" is still shown.
            if (newsfeedmain_data.commentcount1.equals("")) {
                holder.commentimg.visibility = View.INVISIBLE
                holder.commenttxt.visibility = View.INVISIBLE
            } else {
                holder.commentimg.visibility = View.VISIBLE
                holder.commenttxt.visibility = View.VISIBLE
                holder.commenttxt.text = newsfeedmain_data.commentcount1

            }

            // An empty commentid1 hides the latest-comment block; otherwise the block shows that
            // comment's author initials, name, date, text and photos.
            if (newsfeedmain_data.commentid1.equals("")) {
                holder.layoutmargin.visibility = View.VISIBLE
                holder.layoutcommend.visibility = View.GONE
            } else {
                holder.layoutcommend.visibility = View.VISIBLE
                // Comment author initials follow the same split rule as the post author's.
                val commentuser: List<String> = newsfeedmain_data.commentname1!!.split(" ")
                var upperCaseCommentname: String = ""
                if (commentuser.size == 2) {
                    val firstInitial = commentuser[0].take(1)
                    val secondInitial = commentuser[1].take(1)
                    upperCaseCommentname =
                        (firstInitial + secondInitial).uppercase(Locale.getDefault())
                } else {
                    val firstInitial = commentuser[0].take(1)
                    upperCaseCommentname = firstInitial.uppercase(Locale.getDefault())
                }

                holder.fl_name_comment.text = upperCaseCommentname
                holder.name_comment.text = newsfeedmain_data.commentname1
                holder.time_comment.text = newsfeedmain_data.commentedate1
                holder.message_comment.text = newsfeedmain_data.comment1
                holder.layoutmargin_comment.visibility = View.VISIBLE

                // Comment photos are rebuilt only when a comment exists.
                Add_imagecomment(holder, newsfeedmain_data.commentphoto1!!)

            }
            // Post photos are rebuilt on every bind.
            Add_image(holder, newsfeedmain_data.photo1!!)

        }

        /**
         * Splits a comma-separated list and skips empty entries, so ",a.jpg," yields one image
         * view. An entry "/x.jpg" becomes imagesHost + "/profile/x.jpg". The layout is cleared
         * first because a reused holder would otherwise keep the previous post's images.
         */
        private fun Add_image(holder: ViewHolder, images: String) {
            val image: Array<String> = images.split(",".toRegex()).toTypedArray()
            holder.imagelayout.removeAllViews()
            for (i in image.indices) {
                if (image[i] != "") {
                    try {
                        val inflater: LayoutInflater =
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        // Inflated with a null root so the view is not attached yet; it is added
                        // to the row explicitly below.
                        val addView: View = inflater.inflate(R.layout.newsfeed_image, null)

                        val img: ImageView = addView.findViewById(R.id.img)

                        val url = globalclass.imagesHost + "/profile" + image[i]
                        // Picasso loads asynchronously, so the view is added to the row before its
                        // image arrives.
                        picasso.load(url).into(img)
                        holder.imagelayout.addView(addView)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            }
        }

        /**
         * Same steps as Add_image, but into the comment's image layout.
         */
        private fun Add_imagecomment(holder: ViewHolder, images: String) {
            val image: Array<String> = images.split(",".toRegex()).toTypedArray()
            holder.imagelayout_comment.removeAllViews()
            for (i in image.indices) {
                if (image[i] != "") {
                    try {
                        val inflater: LayoutInflater =
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val addView: View = inflater.inflate(R.layout.newsfeed_image, null)

                        val img: ImageView = addView.findViewById(R.id.img)
                        val url = globalclass.imagesHost + "/profile" + image[i]

                        picasso.load(url).into(img)
                        holder.imagelayout_comment.addView(addView)
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Looks up every row view once per inflated row. The click listeners are attached once in
         * init and read adapterPosition at click time, so they follow whichever post the holder is
         * currently bound to.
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
            var likeimg: ImageView = itemView.findViewById(R.id.likeimg)
            var commentimg: ImageView = itemView.findViewById(R.id.commentimg)
            var fl_name_comment: TextView = itemView.findViewById(R.id.fl_name_comment)
            var name_comment: TextView = itemView.findViewById(R.id.name_comment)
            var time_comment: TextView = itemView.findViewById(R.id.time_comment)
            var message_comment: TextView = itemView.findViewById(R.id.message_comment)

            init {

                // Builds the like/unlike request for this post and sends it
                like.setOnClickListener(View.OnClickListener {
                    try {
                        jsonobj1 = JSONObject()
                        // The post is resolved from the holder's position at the moment of the
                        // tap, not at bind time.
                        val newsfeedmain_data: Newsfeedmain_data = data[adapterPosition]

                        if (loginuser == "Customer") {
                            jsonobj1!!.put("commentid", "0")
                            jsonobj1!!.put("replyid", "0")
                            jsonobj1!!.put("clientid", newsfeedmain_data.clientid1)
                            jsonobj1!!.put("venid", newsfeedmain_data.venid1)
                            jsonobj1!!.put("postid", newsfeedmain_data.postid2)

                            // The request asks for the opposite of the current state: "YES" sends
                            // "NO", and any other value sends "YES".
                            if (newsfeedmain_data.liked1.equals("YES")) {
                                jsonobj1!!.put("liked", "NO")
                            } else {
                                jsonobj1!!.put("liked", "YES")
                            }
                            jsonobj1!!.put("staffid", newsfeedmain_data.staffid1)
                            jsonobj1!!.put("title", newsfeedmain_data.title1)
                            jsonobj1!!.put("mastertype", newsfeedmain_data.mastertype1)
                            jsonobj1!!.put("visible", newsfeedmain_data.visible1)
                            jsonobj1!!.put("visibleUIText", "")
                            jsonobj1!!.put("content", newsfeedmain_data.content1)
                        } else {
                            jsonobj1!!.put("commentid", "0")
                            jsonobj1!!.put("replyid", "0")
                            jsonobj1!!.put("clientid", newsfeedmain_data.clientid1)
                            jsonobj1!!.put("venid", newsfeedmain_data.venid1)
                            jsonobj1!!.put("postid", newsfeedmain_data.postid2)

                            if (newsfeedmain_data.liked1.equals("YES")) {
                                jsonobj1!!.put("liked", "NO")
                            } else {
                                jsonobj1!!.put("liked", "YES")
                            }
                            jsonobj1!!.put("staffid", newsfeedmain_data.staffid1)
                            jsonobj1!!.put("title", newsfeedmain_data.title1)
                            jsonobj1!!.put("mastertype", newsfeedmain_data.mastertype1)
                            jsonobj1!!.put("visible", newsfeedmain_data.visible1)
                            jsonobj1!!.put("visibleUIText", "")
                            jsonobj1!!.put("content", newsfeedmain_data.content1)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    // Called after the try block, so the request is started even when filling
                    // jsonobj1 threw part way.
                    doInBackground1()
                })

                // Tapping the latest-comment block opens the full comment list for this post.
                layoutcommend.setOnClickListener(View.OnClickListener {
                    val newsfeedmain_data: Newsfeedmain_data = data[adapterPosition]
                    var intent = Intent(this@Newsfeed, Newsfeed_comment_list::class.java)
                    intent.putExtra("postid", newsfeedmain_data.postid2)
                    startActivity(intent)
                })

                // The comment action opens the comment screen for this post with type "all".
                comment.setOnClickListener(View.OnClickListener {
                    val newsfeedmain_data: Newsfeedmain_data = data[adapterPosition]
                    var intent = Intent(this@Newsfeed, Newsfeed_comment::class.java)
                    intent.putExtra("postid", newsfeedmain_data.postid2)
                    intent.putExtra("type", "all")
                    startActivity(intent)
                })

                // The edit screen receives servicename1 as visibleUIText and visible1 as
                // visible, matching the keys used in the like request.
                edit.setOnClickListener(View.OnClickListener {
                    val newsfeedmain_data: Newsfeedmain_data = data[adapterPosition]
                    var intent = Intent(this@Newsfeed, Newsfeed_post::class.java)
                    intent.putExtra("type", "edit")
                    intent.putExtra("venid", newsfeedmain_data.venid1)
                    intent.putExtra("content", newsfeedmain_data.content1)
                    intent.putExtra("visibleUIText", newsfeedmain_data.servicename1)
                    intent.putExtra("visible", newsfeedmain_data.visible1)
                    intent.putExtra("postid", newsfeedmain_data.postid2)
                    startActivity(intent)
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name under TAG on every resume, including the first one after onCreate.
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        private const val TAG = "MainActivity"
    }

}
