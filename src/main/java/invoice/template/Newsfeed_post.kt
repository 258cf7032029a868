/*
 * Provides a screen for writing a new news feed post or editing an existing one, choosing the
 * services it is visible to, optionally attaching one image, and sending it to the server.
 * onCreate collects the session details in a coroutine, applies the colour theme, and in edit mode
 * prefills the form from the intent extras. Tapping the service row fetches the service list and
 * opens a multi-choice dialog that writes the chosen names into servicename and the matching ids
 * into str3. Posting sends the text first, and then uploads the image against the returned postid.
 * The steps share state through the fields status, postid, str3 and bitmap, so the order of the
 * two server calls matters.
 */
package invoice.template

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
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

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Newsfeed_post : FragmentActivity() {
    var name = "Newsfeed_post Screen"
    var URL: String = globalclass.domainURL
    /**
     * Image upload endpoint, called only after the post call itself reports success.
     */
    val EMPLOYEE_SERVICE_URI1 = "$URL/contract/postimage"
    /**
     * Starts as the add endpoint and is switched to the update endpoint in onCreate when the
     * intent type is "edit".
     */
    var EMPLOYEE_SERVICE_URI = "$URL/post/addpost"
    /**
     * str6 holds service names and str7 the matching service ids, added in the same order so that
     * index i of one belongs to index i of the other; the dialog relies on this alignment.
     */
    var str6 = ArrayList<String>()
    var str7 = ArrayList<String>()
    /**
     * Holds the last server status; doInBackground overwrites it with the post result and then
     * with the upload result, and onPostExecute reads it.
     */
    var status: String = ""
    /**
     * Comma-joined ids of the selected services, sent as "visible"; an empty value makes post
     * refuse to submit.
     */
    var str3: String? = ""
    /**
     * Comes from the intent in edit mode, or from the add response, and is then used to link the
     * uploaded image to the post.
     */
    var postid: String? = ""
    var type: String? = ""
    var loading = LoadingDialog(this@Newsfeed_post)
    var session: UserSessionManager? = null

    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var cust: RelativeLayout? = null
    var active: String? = null
    var colorfeatures: String? = null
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

    var ser_txt: RelativeLayout? = null
    var image_layout: LinearLayout? = null
    var servicename: TextView? = null
    var message: EditText? = null

    var location: ImageView? = null
    var video: ImageView? = null
    var audio: ImageView? = null
    var photo: ImageView? = null
    var bitmap: Bitmap? = null
    var jsonobj1: JSONObject? = null
    private var selectedImagePath: String? = null
    var main: Intent? = null

    private var sessionJob: Job? = null
    /**
     * The session coroutine is started before the views are bound, but it only touches the views
     * from Dispatchers.Main after a session value arrives.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.newsfeed_post)
        session = UserSessionManager(applicationContext)


        loading.startLoading()
        // Kept in sessionJob so onDestroy can cancel the collection, which otherwise keeps running
        // for every new emission of the session flow.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Each emission overwrites all the credential fields, so later requests always use
                // the latest token and key.
                session!!.getuserDetails().collect { it1 ->
                    vendorid = it1[UserSessionManager.KEY_ID.toString()].toString()
                    key = it1[UserSessionManager.key.toString()].toString()
                    token = it1[UserSessionManager.Token_ID.toString()].toString()
                    clientid = it1[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = it1[UserSessionManager.KEY_loginuser.toString()].toString()
                    stafid = it1[UserSessionManager.KEY_sno.toString()].toString()

                    permission = it1[UserSessionManager.KEY_PER.toString()].toString()
                    username = it1[UserSessionManager.KEY_NAME.toString()].toString()
                    passwoard = it1[UserSessionManager.KEY_pass.toString()].toString()
                    // The colour setting is stored as a JSON string, and its "News Feed" entry
                    // picks this screen's palette.
                    var str =
                        it1[UserSessionManager.KEY_colorfeatures.toString()].toString() // Get colors

                    // The loading dialog is closed on every emission, not just the first one.
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // If parsing fails, colorfeatures keeps its previous value (null at
                            // first), so backgroungcolor leaves the default backgrounds.
                            var obj = JSONObject(str)
                            colorfeatures = obj.getString("News Feed")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroungcolor()
                    }
                }
            }
        }


        // Checked on open so the prompt appears early; the photo click checks again before it
        // opens the picker.
        haspermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        if (!haspermission) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_WRITE_STORAGE
            )
        }

        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        main = getIntent()
        type = main!!.getStringExtra("type")

        ser_txt = findViewById(R.id.ser_txt)
        image_layout = findViewById(R.id.image_layout)
        servicename = findViewById<TextView>(R.id.servicename)
        message = findViewById(R.id.message)
        photo = findViewById(R.id.photo)


        // Edit mode prefills the text, the visible label and str3 from the extras, so post passes
        // validation without opening the service dialog again.
        if (type == "edit") {
            EMPLOYEE_SERVICE_URI = "$URL/post/updatepost"
            vendorid = main!!.getStringExtra("venid")
            message!!.setText(main!!.getStringExtra("content"))
            servicename!!.setText(main!!.getStringExtra("visibleUIText"))
            str3 = main!!.getStringExtra("visible")
            postid = main!!.getStringExtra("postid")
        }


        // Without storage permission, a tap only asks for it again; the user has to tap once more
        // after granting it.
        photo!!.setOnClickListener(View.OnClickListener {
            haspermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            if (!haspermission) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_WRITE_STORAGE
                )
            } else {
                // ACTION_GET_CONTENT with an image MIME type lets any image provider answer; the
                // result arrives in resultLauncher.
                val intent = Intent()
                intent.setType("image/*")
                intent.setAction(Intent.ACTION_GET_CONTENT)
                resultLauncher.launch(Intent.createChooser(intent, "Select Picture"))
            }
        })

        // Both lists are cleared before the refetch, so repeated taps do not append duplicate
        // services.
        ser_txt!!.setOnClickListener {
            str6.clear()
            str7.clear()
            doInBackground1()
        }
    }

    override fun onDestroy() {
        // Stops the session collection so it does not try to touch views after the activity is
        // gone.
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Registered as a field initializer, because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val selectedImageUri = data!!.data
            selectedImageUri?.let {
                // The MediaStore DATA column is tried first; when it yields no path, the
                // document-id lookup below is used.
                var selectedImagePath = getPathFromURI(it)
                Log.i(TAG, "Image Path : $selectedImagePath")

                // Handle null selectedImagePath by trying another approach
                selectedImagePath = selectedImagePath ?: getPath_new_FromURI(it)
                println(selectedImagePath)

                // If decoding fails, bitmap is null and doInBackground skips the image upload.
                bitmap = BitmapFactory.decodeFile(selectedImagePath)

                // Clearing the container keeps a single preview, which matches the single bitmap
                // that gets uploaded.
                image_layout!!.removeAllViews()
                val inflater =
                    getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val rowView: View = inflater.inflate(R.layout.newsfeed_image, null)
                val imageView = rowView.findViewById<ImageView>(R.id.img)
                imageView.setImageBitmap(bitmap)
                image_layout!!.addView(rowView)
            }
        }
    }


    /**
     * Maps the palette name to drawables for the header (rel) and the page background (backcolor);
     * a null or unrecognised name leaves both unchanged.
     */
    fun backgroungcolor() {


        if (colorfeatures == "blue") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationgreen,
                    null
                )
            )
        } else if (colorfeatures == "teal") {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.navigationteal,
                    null
                )
            )
        }

        // Uses the same palette names as the chain above, applied to the page background
        // drawables.
        if (colorfeatures == "blue") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundblue,
                    null
                )
            )
        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundorange,
                    null
                )
            )
        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundgreen,
                    null
                )
            )
        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.backgroundteal,
                    null
                )
            )
        }

    }

    /**
     * Opens the feed screen and finishes this one, so the unsent post is dropped.
     */
    fun Back(v: View?) {
        val myintent = Intent(this, Newsfeed::class.java)
        startActivity(myintent)
        finish()
    }

    /**
     * Checks the message before the service selection, so an empty message is reported first even
     * when no service is chosen.
     */
    fun post(view: View?) {
        if (message!!.getText().toString() == "") {
            alertbox("Message", "Enter the Message ")
        } else if (str3 == "") {
            alertbox("Message", "Select Service ")
        } else {
            doInBackground()
        }
    }

    /**
     * Returns the file path stored in the provider's DATA column, or null when the cursor has no
     * row or lacks that column.
     */
    fun getPathFromURI(contentUri: Uri?): String? {
        var path: String? = null
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(contentUri!!, proj, null, null, null)
        if (cursor!!.moveToFirst()) {
            val column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            if (column_index >= 0) path = cursor.getString(column_index)
        }
        cursor.close()
        return path
    }

    fun getPath_new_FromURI(contentUri: Uri?): String? {
        var path: String? = null
        // Document ids have the form type:id, for example "image:42", which gives the row id "42"
        // for the MediaStore query.
        val wholeID = DocumentsContract.getDocumentId(contentUri)

        // Split at colon, use second item in the array
        val id = wholeID.split(":".toRegex()).toTypedArray()[1]
        val column = arrayOf(MediaStore.Images.Media.DATA)

        // where id is equal to
        val sel = MediaStore.Images.Media._ID + "=?"
        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            column, sel, arrayOf(id), null
        )
        val columnIndex = cursor!!.getColumnIndex(column[0])
        if (cursor.moveToFirst()) {
            path = cursor.getString(columnIndex)
        }
        cursor.close()

        return path
    }

    /**
     * Runs the post call and then the optional image upload in one coroutine, so the upload always
     * sees the postid returned by the post call.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO) {

                    // The coroutine is already on the IO dispatcher, so showing the dialog has to
                    // switch to Main.
                    withContext(Dispatchers.Main) { loading.startLoading() }

                    val healthrecord = JSONObject()
                    healthrecord.put("venid", vendorid)
                    healthrecord.put("content", message!!.getText().toString())
                    healthrecord.put("visibleUIText", servicename!!.getText().toString())
                    healthrecord.put("visible", str3)
                    healthrecord.put("title", "")
                    healthrecord.put("mastertype", "Share an Update")
                    healthrecord.put("staffid", stafid)
                    healthrecord.put("clientid", "00")

                    // Only the update endpoint gets postid; the add endpoint returns a new one.
                    if (type == "edit") {
                        healthrecord.put("postid", postid)
                    }

                    val ab = httpclass()
                    val responsestring =
                        ab.httpclass(
                            this@Newsfeed_post,
                            healthrecord.toString(),
                            token,
                            key,
                            EMPLOYEE_SERVICE_URI
                        )
                    println(responsestring)
                    // nextValue checks that the response is a JSON object before it is parsed; for
                    // any other response, status keeps its earlier value.
                    var value: Any? = JSONTokener(responsestring).nextValue()
                    if (value is JSONObject) {
                        val json = JSONObject(responsestring)
                        status = json.getString("status")

                        // The add response carries the new postid that the image upload needs.
                        if (json.has("postid")) { // Check if "postid" key exists
                            postid = json.getString("postid")
                        }
                    }

                    // The upload happens only after a successful post and when an image decoded.
                    if (status == "success" && bitmap != null) {
                        var encodeimg = encodeTobase64(bitmap!!)
                        println(encodeimg)

                        // status is reset so that onPostExecute reports the upload result; if the
                        // upload reply is not a JSON object, status stays "" and the screen does
                        // not leave, even though the post was saved.
                        status = ""
                        jsonobj1 = JSONObject()
                        jsonobj1!!.put("venid", vendorid)
                        jsonobj1!!.put("img", encodeimg)
                        jsonobj1!!.put("postid", postid)
                        jsonobj1!!.put("replyid", "")
                        jsonobj1!!.put("commentid", "")
                        jsonobj1!!.put("staffid", stafid)
                        jsonobj1!!.put("thumpimg", "")

                        val ab1 = httpclass()
                        val responsestring1 =
                            ab1.httpclass(
                                this@Newsfeed_post,
                                jsonobj1.toString(),
                                token,
                                key,
                                EMPLOYEE_SERVICE_URI1
                            )
                        println(responsestring1)
                        value = JSONTokener(responsestring1).nextValue()
                        if (value is JSONObject) {
                            val json = JSONObject(responsestring1)
                            status = json.getString("status")
                        }
                    }
                    // Update UI in onPostExecute
                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                        onPostExecute()
                    }
                }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) { loading.stopLoading() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Acts only on success; any other status leaves the form open with no message.
     */
    fun onPostExecute() {
        if (status == "success") {
            Toast.makeText(
                applicationContext,
                "Add Post Success",
                Toast.LENGTH_SHORT
            ).show()
            val myintent = Intent(this, Newsfeed::class.java)
            startActivity(myintent)
            finish()
        }
    }


    /**
     * Sends venid, staffid and permission, and expects a JSON array of objects with servicename
     * and serviceid. These are appended in order so that str6 and str7 stay aligned.
     */
    fun doInBackground1() {
        try {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val healthrecord = JSONObject()
                    healthrecord.put("venid", vendorid)
                    healthrecord.put("staffid", stafid)
                    healthrecord.put("permission", permission)

                    var url = "$URL/staffsandservices/crmservicedetail"

                    var ab = httpclass()
                    var responsestring =
                        ab.httpclass(this@Newsfeed_post, healthrecord.toString(), token, key, url)
                    println(responsestring)
                    try {

                        val jsonarray = JSONArray(responsestring)

                        val count = jsonarray.length()
                        for (i in 0 until count) {

                            val jsonobj = jsonarray.getJSONObject(i)
                            str6.add(jsonobj.getString("servicename").toString())
                            str7.add(jsonobj.getString("serviceid").toString())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Update UI in onPostExecute
                withContext(Dispatchers.Main) {
                    onPostExecute1()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * A fresh dialog is built on each fetch, so earlier choices, including edit-mode values, are
     * not pre-checked.
     */
    fun onPostExecute1() {
        val builder1 = AlertDialog.Builder(this@Newsfeed_post)
        // Get the layout inflater
        val inflater = layoutInflater

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val dialogView: View = inflater.inflate(R.layout.listvi, null)
        builder1.setView(dialogView)

        builder1.setTitle("List")
        builder1.setNeutralButton(
            "OK"
        ) { dialog, which -> // User cancelled the dialog
            dialog.cancel()
        }

        val listview = dialogView.findViewById<ListView>(R.id.listview)

        // Create an ArrayAdapter using the service names and a multiple choice row layout
        val adapter = ArrayAdapter(
            this@Newsfeed_post,
            android.R.layout.simple_list_item_multiple_choice,
            str6
        )

        listview.setAdapter(adapter)

        // Multiple choice mode is what makes checkedItemPositions track the ticks that the click
        // listener reads.
        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)

        builder1.show()

        // Rebuilds the whole selection on every tap instead of adding or removing just the tapped
        // item.
        listview.onItemClickListener =

            AdapterView.OnItemClickListener { parent, view, position, id ->

                val checked: SparseBooleanArray = listview.checkedItemPositions

                var item = ""
                var item2 = ""
                // Reset before the loop, so unticking everything leaves str3 empty and post then
                // rejects the form.
                str3 = ""
                servicename!!.setText("")
                // Keys come in ascending position order. For names [A,B,C] with ids [1,2,3],
                // ticking C and then A gives the text "A,C" and str3 "1,3".
                for (i in 0 until checked.size()) {
                    // Unchecked positions stay in the array with a false value
                    if (!checked.valueAt(i)) continue
                    item += str6.toTypedArray()
                        .get(checked.keyAt(i)) + ","
                    // The trailing comma is trimmed on every pass, and the value from the last
                    // checked item is what ends up shown.
                    val itemText = item.substring(0, item.length - 1)

                    item2 += str7.toTypedArray()
                        .get(checked.keyAt(i)) + ","
                    str3 = item2.substring(0, item2.length - 1)
                    servicename!!.setText(itemText)
                }
                println(str3)
            }
    }

    /**
     * A generic cancelable dialog with a single OK button that only closes it.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, which ->
            }
            .show()
    }


    override fun onResume() {
        super.onResume()
        // Logs the screen name each time the screen comes to the foreground.
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        private const val TAG = "MainActivity"
        private const val PICK_IMAGE_REQUEST = 1
        private const val PICK_AUDIO_REQUEST = 2
        private const val PICK_VIDEO_REQUEST = 3
        /**
         * Request code passed to requestPermissions for the storage prompt.
         */
        private const val REQUEST_WRITE_STORAGE = 112
        /**
         * Lives in the companion object, so its value is shared by every instance and is refreshed
         * before each use.
         */
        var haspermission = false


        /**
         * PNG is lossless and ignores the quality argument; Base64.DEFAULT adds line breaks every
         * 76 characters, and these are sent to the upload endpoint as they are.
         */
        fun encodeTobase64(image: Bitmap): String {
            val baos = ByteArrayOutputStream()
            image.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val b = baos.toByteArray()
            val encImage = Base64.encodeToString(b, Base64.DEFAULT)
            return encImage
        }
    }
}
