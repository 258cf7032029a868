/*
 * Shows the comments on one news-feed post and lets the user like a comment, open its replies or
 * reply to it. onCreate shows a loading dialog, starts the session loader on an IO coroutine,
 * binds the layout views and reads the post id from the intent. onPostExecute expects
 * newsfeedmainData to be filled, then builds a Recycleradapter over it and toggles the empty-state
 * view. A like click fills the shared jsonobj1 field and calls doInBackground1, and onPostExecute1
 * reloads the list through doInBackground when status is "success". The public fields hold the
 * state shared by these steps and by the worker objects, which are each given this activity.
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
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen state is kept in public mutable fields because the loader and worker objects receive this
 * activity instead of their own inputs.
 */
class Newsfeed_comment_list : FragmentActivity() {
    companion object {
        private val TAG: String = "MainActivity"
    }

    var name = "Newsfeed_comment_list Screen"
    var session: UserSessionManager? = null
    var URL = globalclass.domainURL
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var cust: RelativeLayout? = null
    var active: String? = null
    var colorfeatures: String? = null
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
    var newsfeedmainData: ArrayList<Newsfeedmain_data>? = null
    var recycleviewAdapter: Recycleradapter? = null
    var recyclerview: RecyclerView? = null
    var jsonobj1: JSONObject? = null
    var status = ""
    var postid: String? = ""
    /**
     * Created along with the activity instance, before onCreate runs; onCreate starts it before
     * any background work begins.
     */
    var loading = LoadingDialog(this)
    private val picasso = Picasso.get()

    /**
     * Both endpoints are built once, when the instance is constructed, from the domain URL at that
     * moment, for example a URL of "h" gives "h/post/getcomment" and "h/post/postlike".
     */
    internal val EMPLOYEE_SERVICE_URI = URL + "/post/getcomment"

    internal val EMPLOYEE_SERVICE_URI1 = URL + "/post/postlike"

    /**
     * Only the session-loading coroutine is kept, so it is the only one onDestroy cancels; the
     * launches in doInBackground and doInBackground1 are not tracked.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.newsfeed_comment_list)
        session = UserSessionManager(applicationContext)
        // The dialog is started before the session loader is launched, so it already shows while
        // the session is read on IO.
        loading.startLoading()

        // The session map is collected on IO; colours are applied and the comments loaded once
        // it arrives.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                NewsfeedCommentSessionLoader(this@Newsfeed_comment_list, Ref.ObjectRef()).run()
            }
        }
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout

        // This is null when the extra is absent, and post() passes it on unchanged to the compose
        // screen.
        postid = intent.getStringExtra("postid")
        nodata = findViewById<View>(R.id.nodata) as RelativeLayout
        recyclerview = findViewById<View>(R.id.recyclerview) as RecyclerView
    }

    /**
     * Picks drawables for the toolbar (rel) and the page (backcolor) from colorfeatures; Kotlin's
     * String?.equals gives false for null, so a null or unlisted value such as "red" leaves both
     * backgrounds as they are. Both chains must list the same four names to keep the two views in
     * step.
     */
    fun backgroungcolor() {
        // BACKGROUNG COLOR
        if (colorfeatures.equals("blue")) {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures.equals("orange")) {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures.equals("green")) {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures.equals("teal")) {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if (colorfeatures.equals("blue")) {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures.equals("orange")) {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures.equals("green")) {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures.equals("teal")) {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    /**
     * Returns to MainActivity with the "Goback" flag and finishes this screen, so it does not stay
     * on the back stack.
     */
    fun Back(v: View) {
        val intent = Intent(this@Newsfeed_comment_list, MainActivity::class.java)
        intent.putExtra("Goback", "true")
        startActivity(intent)
        finish()
    }

    /**
     * Opens the compose screen in "comment" mode for the current post; this screen stays open
     * beneath it.
     */
    fun post(v: View) {
        val intent = Intent(this@Newsfeed_comment_list, Newsfeed_comment::class.java)
        intent.putExtra("postid", postid)
        intent.putExtra("type", "comment")
        startActivity(intent)
    }


    /**
     * Needs recyclerview and newsfeedmainData to be non-null. It builds a new adapter on each
     * call, so a reload replaces the whole list and does not merge into it.
     */
    fun onPostExecute() {
        recycleviewAdapter = Recycleradapter(this, newsfeedmainData)
        recyclerview!!.adapter = recycleviewAdapter
        // An empty list shows the nodata view; any other size hides it.
        if (newsfeedmainData!!.isEmpty()) {
            nodata!!.visibility = View.VISIBLE
        } else {
            nodata!!.visibility = View.GONE
        }
        val verticalLayoutmanager = LinearLayoutManager(this)
        recyclerview!!.layoutManager = verticalLayoutmanager
    }


    /**
     * Reloads the comments only when the like request left status as "success"; any other value
     * leaves the list as it is.
     */
    fun onPostExecute1() {
        if (status == "success") {
            doInBackground()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    /**
     * Reloads the comments for postid and replaces the adapter (DoInBackgroundWork posts the
     * standard JSON request through httpclass).
     */
    fun doInBackground() {
        // This try only covers launching the coroutine.
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // A new work object is made for each call and invoked as a function, so
                    // consecutive reloads do not share state through it.
                    DoInBackgroundWork(this@Newsfeed_comment_list)()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    } // End Doinbackground

    /**
     * Sends jsonobj1 to the like endpoint (DoInBackground1Work). jsonobj1 must already be filled
     * by the like click.
     */
    fun doInBackground1() {
        // jsonobj1 is read only when the work runs. The like click sets it just before calling
        // this method.
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    DoInBackground1Work(this@Newsfeed_comment_list)()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }



    }// End Doinbackground

    /**
     * Declared inner so that bind and click code can use the activity's fields (jsonobj1,
     * loginuser, clientid) and call doInBackground1 and startActivity.
     */
    inner class Recycleradapter(var context: Context, var data: ArrayList<Newsfeedmain_data>?) :
        RecyclerView.Adapter<Recycleradapter.ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.newsfeed_maindesign, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Holders are recycled, so the reply block is hidden on every bind and shown again
            // only when this item has a reply.
            holder.layoutcommend.visibility = View.GONE
            // The item layout's labels are overwritten so that it reads as a comment with replies.
            holder.comment.text = "Reply"
            holder.top.text = "Top Reply : "
            val newsfeedmain_data = data!![position]
            holder.edit.visibility = View.INVISIBLE
            // Initials come from splitting on single spaces: "ab cd" gives "AC", while "ab cd ef"
            // or "ab  cd" (a double space makes three parts) gives only "A". commentname1 must be
            // non-null.
            val name = newsfeedmain_data.commentname1!!.split(" ")
            var fristsletter: String? = null

            if (name.size == 2) {
                val name2 = name[0].take(1) + name[1].take(1)
                fristsletter = name2.uppercase(Locale.getDefault())
            } else {
                val name2 = name[0].take(1)
                fristsletter = name2.uppercase(Locale.getDefault())
            }
            holder.fl_name.text = fristsletter
            holder.name.text = newsfeedmain_data.commentname1
            holder.time.text = newsfeedmain_data.commentedate1
            holder.message.text = newsfeedmain_data.comment1

            // The like count is shown only when liked1 is exactly "YES"; otherwise the count and
            // icon are hidden and the label offers "Like".
            if (newsfeedmain_data.liked1 == "YES") {
                holder.like.text = "Unlike"
                holder.likeimg.visibility = View.VISIBLE
                holder.liketxt.visibility = View.VISIBLE
                holder.liketxt.text = newsfeedmain_data.likecount1
            } else {
                holder.like.text = "Like"
                holder.likeimg.visibility = View.INVISIBLE
                holder.liketxt.visibility = View.INVISIBLE
            }

            // An empty replycount1 hides the reply counter; any other text, including "0", is
            // shown as it is.
            if (newsfeedmain_data.replycount1 == "") {
                holder.commentimg.visibility = View.INVISIBLE
                holder.commenttxt.visibility = View.INVISIBLE
            } else {
                holder.commentimg.visibility = View.VISIBLE
                holder.commenttxt.visibility = View.VISIBLE
                holder.commenttxt.text = newsfeedmain_data.replycount1
            }

            // An empty replyid1 means no top reply. The reply image row is cleared so that a
            // recycled holder does not keep another item's pictures.
            if (newsfeedmain_data.replyid1 == "") {
                holder.layoutmargin.visibility = View.VISIBLE
                holder.imagelayout_comment.removeAllViews()
            } else {
                holder.layoutcommend.visibility = View.VISIBLE
                // Reply initials follow the same two-part rule as the comment author's name above.
                val name1 = newsfeedmain_data.repliedname1!!.split(" ")
                var fristsletter1: String? = null

                if (name1.size == 2) {
                    val name12 = name1[0].take(1) + name1[1].take(1)
                    fristsletter1 = name12.uppercase(Locale.getDefault())
                } else {
                    val name12 = name1[0].take(1)
                    fristsletter1 = name12.uppercase(Locale.getDefault())
                }
                holder.fl_name_comment.text = fristsletter1
                holder.name_comment.text = newsfeedmain_data.repliedname1
                holder.time_comment.text = newsfeedmain_data.replieddate1
                holder.message_comment.text = newsfeedmain_data.replycontent1

                holder.layoutmargin_comment.visibility = View.VISIBLE
                val addimage = newsfeedmain_data.replyphoto1

                // replyphoto1 must be non-null whenever replyid1 is non-empty.
                Add_imagecomment(holder, addimage!!)
            }


            val addimage = newsfeedmain_data.photo1

            // photo1 must be non-null for every item, even one without pictures (an empty string
            // adds no images).
            Add_image(holder, addimage!!)

        }

        // Loads each comma-separated image path into the item's image row
        private fun Add_image(holder: ViewHolder, addimage: String) {
            // Trailing empty entries are dropped, and the check below skips inner ones:
            // "a.jpg,,b.jpg," becomes ["a.jpg","","b.jpg"], which adds two images.
            val photo = addimage.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Clearing first is needed because holders are reused; otherwise the images would pile
            // up across binds.
            holder.imagelayout.removeAllViews()
            for (i in photo.indices) {
                if (photo[i] != "") {
                    try {
                        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val addView = inflater.inflate(R.layout.newsfeed_image, null, false)
                        val img = addView.findViewById<View>(R.id.img) as ImageView

                        // The stored path is appended directly after "/profile" with no separator
                        // added, so each path must carry its own leading slash.
                        val url = globalclass.crmPortalHost + "/profile" + photo[i]

                        picasso.load(url).into(img)

                        holder.imagelayout.addView(addView)

                    } catch (e: Exception) {
                        // A failure affects only this image; the loop goes on with the next path.
                        println(e)
                    }

                }
            }
        }

        /**
         * Same steps as Add_image, but it fills the top-reply image row instead of the comment's
         * own row.
         */
        private fun Add_imagecomment(holder: ViewHolder, addimage: String) {
            val photo = addimage.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            holder.imagelayout_comment.removeAllViews()
            for (i in photo.indices) {
                if (photo[i] != "") {
                    try {
                        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val addView = inflater.inflate(R.layout.newsfeed_image, null, false)
                        val img = addView.findViewById<View>(R.id.img) as ImageView

                        val url = globalclass.crmPortalHost + "/profile" + photo[i]

                        picasso.load(url).into(img)

                        holder.imagelayout_comment.addView(addView)

                    } catch (e: Exception) {
                        println(e)
                    }

                }
            }
        }

        override fun getItemCount(): Int {
            // data must be non-null before the RecyclerView asks for the count.
            return data!!.size
        }


        /**
         * Looks up all views once per holder and attaches the click handlers. The handlers read
         * the item at adapterPosition when clicked, not the item the holder was bound to when it
         * was created.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var fl_name: TextView
            var name: TextView
            var time: TextView
            var message: TextView
            var edit: TextView
            var layoutmain: LinearLayout
            var layoutmargin: LinearLayout
            var layoutmargin_comment: LinearLayout
            var like: TextView
            var comment: TextView
            var liketxt: TextView
            var commenttxt: TextView
            var top: TextView
            var likeimg: ImageView
            var commentimg: ImageView
            var imagelayout: LinearLayout
            var imagelayout_comment: LinearLayout
            var layoutcommend: LinearLayout
            var fl_name_comment: TextView
            var name_comment: TextView
            var time_comment: TextView
            var message_comment: TextView

            init {

                layoutmain = itemView.findViewById<View>(R.id.layoutmain) as LinearLayout
                layoutmargin = itemView.findViewById<View>(R.id.layoutmargin) as LinearLayout
                layoutcommend = itemView.findViewById<View>(R.id.layoutcommend) as LinearLayout
                layoutmargin_comment = itemView.findViewById<View>(R.id.layoutmargin_comment) as LinearLayout
                imagelayout = itemView.findViewById<View>(R.id.imagelayout) as LinearLayout
                imagelayout_comment = itemView.findViewById<View>(R.id.imagelayout_comment) as LinearLayout
                fl_name = itemView.findViewById<View>(R.id.fl_name) as TextView
                name = itemView.findViewById<View>(R.id.name) as TextView
                time = itemView.findViewById<View>(R.id.time) as TextView
                message = itemView.findViewById<View>(R.id.message) as TextView
                edit = itemView.findViewById<View>(R.id.edit) as TextView
                like = itemView.findViewById<View>(R.id.like) as TextView
                comment = itemView.findViewById<View>(R.id.comment) as TextView
                liketxt = itemView.findViewById<View>(R.id.liketxt) as TextView
                commenttxt = itemView.findViewById<View>(R.id.commenttxt) as TextView
                top = itemView.findViewById<View>(R.id.top) as TextView
                likeimg = itemView.findViewById<View>(R.id.likeimg) as ImageView
                commentimg = itemView.findViewById<View>(R.id.commentimg) as ImageView
                fl_name_comment = itemView.findViewById<View>(R.id.fl_name_comment) as TextView
                name_comment = itemView.findViewById<View>(R.id.name_comment) as TextView
                time_comment = itemView.findViewById<View>(R.id.time_comment) as TextView
                message_comment = itemView.findViewById<View>(R.id.message_comment) as TextView


                // Builds the like payload in the shared jsonobj1 field (replacing any earlier one)
                // and then sends it.
                like.setOnClickListener {
                    try {
                        jsonobj1 = JSONObject()
                        val newsfeedmain_data = data!![adapterPosition]
                        // For a "Customer" login only the activity's clientid is put; the comment,
                        // staff and liked fields are left out.
                        if (loginuser == "Customer") {
                            jsonobj1!!.put("clientid", clientid)
                        } else {
                            // replyid and postid are sent as "0" to mark this as a like on a
                            // comment, and the empty strings fill the remaining fields of the
                            // shared request shape.
                            jsonobj1!!.put("commentid", newsfeedmain_data.commentid1)
                            jsonobj1!!.put("replyid", "0")
                            jsonobj1!!.put("clientid", newsfeedmain_data.clientid1)
                            jsonobj1!!.put("venid", newsfeedmain_data.venid1)
                            jsonobj1!!.put("postid", "0")
                            // The new state is the opposite of what the item shows: "YES" sends
                            // "NO", and any other value, including empty, sends "YES".
                            if (newsfeedmain_data.liked1 == "YES") {
                                jsonobj1!!.put("liked", "NO")
                            } else {
                                jsonobj1!!.put("liked", "YES")
                            }
                            jsonobj1!!.put("staffid", newsfeedmain_data.staffid1)
                            jsonobj1!!.put("title", "")
                            jsonobj1!!.put("mastertype", "")
                            jsonobj1!!.put("visible", "")
                            jsonobj1!!.put("visibleUIText", "")
                            jsonobj1!!.put("content", "")
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // This runs outside the try, so the request is started even when building the
                    // payload threw part way.
                    doInBackground1()
                }


                // Tapping the top-reply block opens the full reply list for this comment.
                layoutcommend.setOnClickListener {
                    val newsfeedmain_data = data!![adapterPosition]
                    val intent = Intent(this@Newsfeed_comment_list, Newsfeed_Reply_list::class.java)
                    intent.putExtra("commentid", newsfeedmain_data.commentid1)
                    startActivity(intent)
                }

                // The "Reply" label opens the same compose screen as post(), but passes the
                // comment id under the "postid" key with type "reply".
                comment.setOnClickListener {
                    val newsfeedmain_data = data!![adapterPosition]
                    val intent = Intent(this@Newsfeed_comment_list, Newsfeed_comment::class.java)
                    intent.putExtra("postid", newsfeedmain_data.commentid1)
                    intent.putExtra("type", "reply")
                    startActivity(intent)
                }
            }
        }


    }
}
