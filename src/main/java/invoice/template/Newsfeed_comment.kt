/*
 * Lets the user write a comment on a post, or a reply to a comment, attach one image picked from
 * the device, and send it to the server. onCreate collects session values on a background thread,
 * applies the saved theme on the main thread, reads the target id and type from the intent, and
 * picks the endpoint. Tapping the photo launches the picker, and resultLauncher turns the chosen
 * URI into a preview and the bitmap field. post hands off to doInBackground, which sends the text
 * first and, if the server returns success and an image is set, uploads it under the returned id.
 * onPostExecute reads the shared status field to decide where to go next.
 */
package invoice.template

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Newsfeed_comment : FragmentActivity() {    companion object {
    private val TAG = "MainActivity"

    /**
     * Held in the companion, so every instance shares one flag; onCreate sets it, and each photo
     * tap sets it again.
     */
    var haspermission = false

    /**
     * Used for the "img" field of the image upload. PNG is lossless, so the quality value of 100
     * has no effect. Base64.DEFAULT breaks the output into lines, so the string contains newlines.
     */
    fun encodeTobase64(image: Bitmap): String {
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        return imageEncoded
    }

    /**
     * Request code passed with the storage permission requests made in onCreate and on a photo
     * tap.
     */
    private const val REQUEST_WRITE_STORAGE = 112
    private val PICK_IMAGE_REQUEST = 1
    private val PICK_AUDIO_REQUEST = 2
}

    var name = "Newsfeed_comment Screen"
    var session: UserSessionManager? = null
    /**
     * Read once when the activity is constructed, and both endpoint strings below are built from
     * it.
     */
    var URL = globalclass.domainURL


    /**
     * Image upload endpoint, called only after the text post has returned "success" and a bitmap
     * has been picked.
     */
    val EMPLOYEE_SERVICE_URI1 = "$URL/contract/postimage"
    /**
     * Starts as the comment endpoint. onCreate switches it to the reply endpoint when the intent
     * type is "reply", before the user can post.
     */
    internal var EMPLOYEE_SERVICE_URI = "$URL/post/addcomment"

    /**
     * Written by the text post's response, cleared before an image upload, then set again by the
     * upload response. onPostExecute acts on the last value, so an upload response that cannot be
     * parsed leaves it "" and the screen stays open.
     */
    var status = ""
    var postid: String? = ""
    var type: String? = ""
    /**
     * Holds the "replyid" or "commentid" returned by the text post, so the image upload can be
     * tied to that entry.
     */
    var commentid = ""
    /**
     * Shown while the session values load and around each post.
     */
    var loading = LoadingDialog(this)


    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the activity is started. On RESULT_OK it resolves the picked URI to a file path, decodes it
     * into the bitmap field that doInBackground uploads, and shows it as the only preview.
     */
    var resultLauncher: ActivityResultLauncher<Intent> =  registerForActivityResult( ActivityResultContracts.StartActivityForResult()) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            // There are no request codes
            val data: Intent? = result.data
            val uri: Uri? = data!!.data
            if (uri != null) {
                var path: String? = getPathFromURI(uri)
                Log.i(Newsfeed_comment.TAG, "Image Path : $path")
                // The first lookup reads the DATA column straight from the returned URI. When that
                // yields nothing, the document-id lookup tries the images table instead.
                if (path == null) path = getPath_new_FromURI(uri)
                println(path)
                bitmap = BitmapFactory.decodeFile(path)
                // Clearing the container means picking again replaces both the preview and the
                // bitmap rather than adding a second image.
                image_layout!!.removeAllViews()
                val inflater =
                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

                val inflatedLayout: View = inflater.inflate(R.layout.newsfeed_image, null)
                val my_image = inflatedLayout.findViewById<View>(R.id.img) as ImageView
                my_image.setImageBitmap(bitmap)
                image_layout!!.addView(inflatedLayout)
            }
        }


    }


    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null

    var cust: RelativeLayout? = null


    var active: String? = null
    var colorfeatures: String? = null

    /**
     * key and token are passed with every request made by doInBackground.
     */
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
    var image_layout: LinearLayout? = null
    var message: EditText? = null
    var audio: ImageView? = null
    var photo: ImageView? = null
    var bitmap: Bitmap? = null

    /**
     * Body of the image upload, rebuilt on each upload.
     */
    var jsonobj1: JSONObject? = null

    /**
     * Kept so onDestroy can cancel the session collection, which runs in GlobalScope and is not
     * tied to the activity's lifecycle.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.newsfeed_comment)
        var has: HashMap<String, String>? = null
        session = UserSessionManager(applicationContext)
        loading.startLoading()

        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {

                // The block runs once for each map the flow emits, so every emission refreshes the
                // fields and reapplies the theme.
                session!!.getuserDetails().collect { value ->
                    has = value
                    // Each lookup is passed through toString, so a missing key gives the text
                    // "null", not a Kotlin null.
                    vendorid = has!![UserSessionManager.KEY_ID.toString()].toString()

                    key = has!![UserSessionManager.key.toString()].toString()

                    token = has!![UserSessionManager.Token_ID.toString()].toString()
                    clientid = has!![UserSessionManager.KEY_clientid.toString()].toString()

                    loginuser = has!![UserSessionManager.KEY_loginuser.toString()].toString()
                    stafid = has!![UserSessionManager.KEY_sno.toString()].toString()

                    permission = has!![UserSessionManager.KEY_PER.toString()].toString()

                    username = has!![UserSessionManager.KEY_NAME.toString()].toString()

                    passwoard = has!![UserSessionManager.KEY_pass.toString()].toString()

                    val s = has!![UserSessionManager.KEY_colorfeatures.toString()].toString()

                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // The colour settings are a JSON object, and its "News Feed" entry
                            // selects this screen's theme. If s is the text "null", parsing
                            // throws, colorfeatures keeps its previous value (null at first), and
                            // backgroungcolor leaves the layout's own backgrounds.
                            val jsonObject = JSONObject(s)

                            colorfeatures = jsonObject.getString("News Feed")
                        } catch (t: JSONException) {
                            t.printStackTrace()

                        }

                        // Runs inside the Main context because it changes views.
                        backgroungcolor()
                    }
                }

            }

        }
        // This check has no version test, unlike the one made on a photo tap, so the permission
        // request here is made on every Android version when the permission is not held.
        if (ContextCompat.checkSelfPermission(
                this@Newsfeed_comment,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            haspermission = false
        } else {
            haspermission = true
        }
        if (!haspermission) {
            ActivityCompat.requestPermissions(
                this@Newsfeed_comment,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), Newsfeed_comment.REQUEST_WRITE_STORAGE
            )
        }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        val intent = intent
        // For a reply this holds a comment id. doInBackground sends it as "commentid", and
        // onPostExecute passes it on under that extra.
        postid = intent.getStringExtra("postid")
        type = intent.getStringExtra("type")
        // Any other type, including a missing extra, keeps the comment endpoint.
        if (type == "reply") {
            EMPLOYEE_SERVICE_URI = "$URL/post/postreply"
        }
        image_layout = findViewById<View>(R.id.image_layout) as LinearLayout

        message = findViewById<View>(R.id.message) as EditText
        photo = findViewById<View>(R.id.photo) as ImageView
        // The picker opens only when storage permission is held at the time of the tap, or on
        // Android versions where that permission is never granted. Otherwise the tap asks for
        // permission again.
        photo!!.setOnClickListener {
            haspermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(
                    this@Newsfeed_comment,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            if (!haspermission) {
                ActivityCompat.requestPermissions(
                    this@Newsfeed_comment,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), Newsfeed_comment.REQUEST_WRITE_STORAGE
                )
            } else {


                // Asks for any image through a chooser. The result arrives in resultLauncher.
                val intent = Intent()
                intent.setType("image/*")
                intent.setAction(Intent.ACTION_GET_CONTENT)
            resultLauncher.launch(Intent.createChooser(intent, "Select Picture") )


            }
        }
    }

    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }


    /**
     * Maps four theme names to a drawable for the header (rel) and one for the body (backcolor).
     * For example, "teal" sets navigationteal and backgroundteal. Any other value, or null,
     * changes neither view.
     */
    private fun backgroungcolor() {

        if (colorfeatures == "blue") {

            rel!!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationblue,
                null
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

    /**
     * Finishes after starting the feed, so this screen is not left on the back stack.
     */
    fun Back(v: View) {
        val intent = Intent(this@Newsfeed_comment, Newsfeed::class.java)
        startActivity(intent)
        finish()

    }

    /**
     * Only an exactly empty message is refused. Text made only of spaces, such as " ", passes and
     * is posted.
     */
    fun post(view: View) {
        if (message!!.text.toString() == "") {
            alertbox("Message", "Enter the Message ")
        } else {
            doInBackground()
        }
    }

    /**
     * Returns null when the query has no row or the DATA column is absent.
     */
    fun getPathFromURI(contentUri: Uri?): String? {
        var res: String? = null
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(contentUri!!, proj, null, null, null)!!
        if (cursor.moveToFirst()) {
            val column_index = cursor
                .getColumnIndex(MediaStore.Images.Media.DATA)
            if (column_index >= 0) res = cursor.getString(column_index)
        }
        cursor.close()
        return res
    }

    /**
     * A document id of the form "type:42" yields "42". That value is matched against _ID in the
     * external images table to read the file path.
     */
    fun getPath_new_FromURI(uri: Uri?): String? {

        val wholeID = DocumentsContract.getDocumentId(uri)
        // Split at colon, use second item in the array
        val id = wholeID.split(":".toRegex())
            .toTypedArray()[1]

        var filePath: String? = null
        val column = arrayOf(MediaStore.Images.Media.DATA)

        // where id is equal to
        val sel = MediaStore.Images.Media._ID + "=?"

        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            column, sel, arrayOf(id), null
        )!!

        // The index is looked up before the row check, but it is read only when a row exists.
        // Otherwise the method returns null.
        val columnIndex = cursor.getColumnIndex(column[0])

        if (cursor.moveToFirst()) {

            filePath = cursor.getString(columnIndex)

        }

        cursor.close()
        return filePath

    }


    // Posts the comment or reply, then uploads the attached image if there is one
    fun doInBackground() {
        // Network calls run on Dispatchers.IO. The loading dialog is shown by switching to Main
        // first, because it is a UI element.
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    var json = JSONObject()
                    json.put("venid", vendorid)

                    json.put("content", "")

                    json.put("visibleUIText", "")



                    json.put("visible", "")

                    json.put("title", "")
                    // A reply sends the received id as "commentid" with mastertype "Add a Reply".
                    // A comment sends it as "postid" with an empty mastertype.
                    if (type == "reply") {
                        json.put("commentid", postid)
                        json.put("mastertype", "Add a Reply")
                    } else {
                        json.put("mastertype", "")
                        json.put("postid", postid)
                    }

                    json.put("staffid", stafid)
                    json.put("clientid", "00")
                    json.put("comment", message!!.text.toString())


                    var jsonobject = json.toString()


                    // Sends the JSON body with token and key to the endpoint chosen in onCreate,
                    // and returns the response as a string.
                    var responce = httpclass().httpclass(
                        this@Newsfeed_comment,
                        jsonobject,
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(responce)


                    try {
                    // The response is parsed only when its top level is a JSON object, so an array
                    // or plain text leaves status unchanged. If "status" is present but the id key
                    // is missing, status is already set when getString throws, and commentid keeps
                    // its old value.
                    if (JSONTokener(responce).nextValue() is JSONObject) {
                        val json = JSONObject(responce)
                        status = json.getString("status")

                        if (type == "reply") {

                            commentid = json.getString("replyid")
                        } else {
                            commentid = json.getString("commentid")
                        }


                    }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The second call is made only for a successful text post that has a picked
                    // image.
                    if (status == "success" && bitmap != null) {

                        val str = encodeTobase64(bitmap!!)
                        println(str)


                        // Cleared so that onPostExecute reports success only if the upload
                        // response also says "success".
                        status = ""

                        jsonobj1 = JSONObject()

                        jsonobj1!!.put("venid", vendorid)

                        jsonobj1!!.put("img", str)
                        // postid is always blank here. The id goes under replyid or commentid,
                        // depending on type.
                        jsonobj1!!.put("postid", "")

                        if (type == "reply") {
                            jsonobj1!!.put("replyid", commentid)
                            jsonobj1!!.put("commentid", "")
                        } else {
                            jsonobj1!!.put("replyid", "")

                            jsonobj1!!.put("commentid", commentid)
                        }
                        jsonobj1!!.put("staffid", stafid)

                        jsonobj1!!.put("thumpimg", "")


                        var jsonobjectimage = jsonobj1.toString()


                        var responce1 = httpclass().httpclass(
                            this@Newsfeed_comment,
                            jsonobjectimage,
                            token,
                            key,
                            EMPLOYEE_SERVICE_URI1
                        )
                        println(responce1)


                        try {
                        if (JSONTokener(responce1).nextValue() is JSONObject) {
                            val json = JSONObject(responce1)
                            status = json.getString("status")

                        }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                    // Switches back to Main to hide the dialog and navigate.
                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }


    /**
     * On success, shows a toast and opens the list for the type: "comment" opens the comment list
     * for postid, "reply" opens the reply list with the same id as "commentid", and any other type
     * opens the feed. On failure nothing happens, so the typed message stays on screen.
     */
    fun onPostExecute() {

        if (status == "success") {
            Toast.makeText(applicationContext, "Add Comment Success", Toast.LENGTH_SHORT)
                .show()

            if (type == "comment") {
                val intent = Intent(
                    this@Newsfeed_comment,
                    Newsfeed_comment_list::class.java
                )
                intent.putExtra("postid", postid)
                startActivity(intent)
                this@Newsfeed_comment.finish()

            } else if (type == "reply") {

                val intent = Intent(this@Newsfeed_comment, Newsfeed_Reply_list::class.java)
                intent.putExtra("commentid", postid)
                startActivity(intent)
                this@Newsfeed_comment.finish()
            } else {
                val intent = Intent(this@Newsfeed_comment, Newsfeed::class.java)
                startActivity(intent)
                this@Newsfeed_comment.finish()
            }
        }
    }

    /**
     * The OK button has no action of its own, so it only closes the dialog.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this).setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok
            ) { dialog, which -> }.show()
    }

    override fun onResume() {
        super.onResume()
        // Logs under the tag "MainActivity" each time the screen resumes.
        Log.i(Newsfeed_comment.TAG, "Setting screen name: $name")
    }
}
