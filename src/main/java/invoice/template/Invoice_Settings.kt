/*
 * Builds the invoice settings menu screen and manages the business logo shown and uploaded from
 * it. On creation it collects the stored user session on an IO coroutine, keeps the credentials in
 * fields, applies a colour theme, then posts a request to fetch the vendor's settings, taking the
 * logo URL from the reply. Tapping a list row opens another settings screen. The last row opens a
 * logo dialog, where tapping the image starts the gallery picker. The picked file comes back
 * through onImagePickerResult, which reopens the dialog in upload mode, and its save button
 * uploads the file and fetches the settings again on success. Fields such as vendorid, token, key,
 * photourl, bitmap, selectedImagePath and status are written by background coroutines and read
 * later on the main thread, so the order of these calls matters.
 */
package invoice.template

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import com.shz.imagepicker.imagepicker.ImagePicker
import com.shz.imagepicker.imagepicker.ImagePickerCallback
import com.shz.imagepicker.imagepicker.model.GalleryPicker
import com.shz.imagepicker.imagepicker.model.PickedResult
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.io.FileInputStream
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Invoice_Settings : FragmentActivity(), ImagePickerCallback {
    var listView: ListView? = null
    private val name = "Invoice_Settings Screen"
    var session: UserSessionManager? = null

    var key: String? = null
    var token: String? = null

    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null
    var str2: String? = null
    var URL = globalclass.domainURL

    /**
     * Built once when the object is constructed, so it keeps the value URL had then even if URL is
     * reassigned later.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/invoice/getsetting"
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var cust: RelativeLayout? = null
    /**
     * Stays empty until doInBackground finds a non-empty businesslogo value, and business_logo
     * loads it with Picasso only when it is non-empty.
     */
    var photourl = ""
    var active: String? = null
    var colorfeatures: String? = null
    var bitmap: Bitmap? = null
    var imgbitmap: Bitmap? = null

    var str: JSONObject? = null

    var status: String? = null
    var streams: FileInputStream? = null
    var selectedImagePath: String? = null

    var loading = LoadingDialog(this@Invoice_Settings)
    private val picasso: Picasso = Picasso.get()

    // Reads the file path column of a returned content uri; the value is not used further
    var resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val uri = result.data!!.data
                val cursor = contentResolver.query(uri!!, null, null, null, null)
                val columnIndex = cursor!!.getColumnIndexOrThrow("_data")
                cursor.moveToFirst()
                cursor.getString(columnIndex)
            }
        }

    private var sessionJob: Job? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.invoice__settings)


        session = UserSessionManager(applicationContext)
        loading!!.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {

                // The block runs for every emission of the user details, so each emission
                // overwrites the credentials, reapplies the colours and starts another settings
                // fetch. Each value goes through toString, so a missing key becomes the text
                // "null", not a Kotlin null.
                session!!.getuserDetails().collect { stringStringHashMap: HashMap<String, String> ->
                    var user: HashMap<String, String> = stringStringHashMap

                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    key = user[UserSessionManager.key.toString()].toString()
                    token = user[UserSessionManager.Token_ID.toString()].toString()
                    stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                    permission = user[UserSessionManager.KEY_PER.toString()].toString()
                    val data = user[UserSessionManager.KEY_colorfeatures.toString()].toString()

                    loading!!.stopLoading()
                    withContext(Dispatchers.Main) {

                        // The theme is the "Invoice" entry of a JSON object kept in the session.
                        // For example, {"Invoice":"teal"} selects the teal drawables. If parsing
                        // fails, colorfeatures keeps its previous value.
                        try {
                            val jsonObject = JSONObject(data)
                            colorfeatures = jsonObject.getString("Invoice")
                        } catch (t: JSONException) {
                            t.printStackTrace()
                        }
                        // Both calls come after the credential fields are set, because
                        // doInBackground sends vendorid, token and key with its request.
                        backgroungcolor()
                        doInBackground()
                    }
                }
            }
        }
        // Stored in the companion object, so the value is shared by every instance of this screen.
        haspermission =
            ContextCompat.checkSelfPermission(
                this@Invoice_Settings,
                "android.permission.READ_MEDIA_IMAGES"
            ) == PackageManager.PERMISSION_GRANTED
        // The request uses code READ_MEDIA_IMAGES (112). The reply reaches
        // onRequestPermissionsResult, which checks only the first grant result.
        if (!haspermission) {
            ActivityCompat.requestPermissions(
                this@Invoice_Settings,
                arrayOf("android.permission.READ_MEDIA_IMAGES"),
                READ_MEDIA_IMAGES
            )
        }


        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        listView = findViewById<View>(R.id.list) as ListView

        // Array positions drive the click handler below: indexes 0 to 4 open activities and index
        // 5 opens the logo dialog. If this list is reordered, the position checks must change with
        // it.
        val values = arrayOf(
            "General Preferences",
            "Statememt Preferences",
            "Payment Integrations",
            "Taxes,Discounts and Shipping",
            "Saved Items",
            "Business Customizations"


        )
        val adapter =
            ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, values)
        listView!!.adapter = adapter
        listView!!.onItemClickListener =
            AdapterView.OnItemClickListener { listView, view, position, id ->
                if (position == 0) {
                    val intent = Intent(this@Invoice_Settings, Invoice_generalpreferences::class.java)
                    startActivity(intent)

                }
                if (position == 1) {
                    val intent = Intent(this@Invoice_Settings, Invoice_statementpreferences::class.java)
                    startActivity(intent)

                }
                if (position == 2) {
                    val intent = Intent(this@Invoice_Settings, Payment_integration::class.java)
                    startActivity(intent)

                }
                if (position == 3) {
                    val intent = Intent(this@Invoice_Settings, Invoice_tds::class.java)
                    startActivity(intent)

                }
                if (position == 5) {
                    // An empty argument puts the dialog in view mode, where it shows the remote
                    // logo from photourl and its save button only closes it.
                    business_logo("")
                }
                if (position == 4) {

                    val intent = Intent(this@Invoice_Settings, Invoice_saveditems::class.java)
                    startActivity(intent)
                }
            }
    }

    override fun onDestroy() {
        // Stops the session collection when the screen is destroyed. The coroutines started by
        // doInBackground and doInBackground1 are not kept in a Job and are not cancelled here.
        sessionJob?.cancel()
        super.onDestroy()
    }

    @SuppressLint("MissingInflatedId")
    private fun business_logo(upload: String) {

        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)

        val layoutInflater = layoutInflater

        val customLayout = layoutInflater.inflate(R.layout.business_logo, null)
        val circelimage = customLayout.findViewById<CircleImageView>(R.id.circleimageview)
        val cancel = customLayout.findViewById<Button>(R.id.cancel)
        val save = customLayout.findViewById<Button>(R.id.save)
        if(upload=="upload"){
            circelimage.setImageBitmap(bitmap)
        }else
        {
            if (photourl != "") {
                picasso.load(photourl).into(circelimage)
            }
        }
        builder.setView(customLayout)

        val dialog = builder.show()

        cancel.setOnClickListener(View.OnClickListener { view12 ->
            dialog.dismiss()
        })

        save.setOnClickListener(View.OnClickListener { view12 ->
            dialog.dismiss()
            if(upload=="upload"){
                doInBackground1()
            }

        })

        circelimage.setOnClickListener(View.OnClickListener {


            dialog.dismiss()
            // The file provider authority is the package name with ".provider" appended.
            ImagePicker.Builder(packageName + ".provider", this@Invoice_Settings)
                .useGallery(true)
                .galleryPicker(GalleryPicker.NATIVE)
                .build().launch(this@Invoice_Settings)

        })

    }

    /**
     * Only a single picked image leads to any action. The Empty, Error and Multiple branches
     * evaluate a value and discard it.
     */
    override fun onImagePickerResult(result: PickedResult) {
        when (result) {
            PickedResult.Empty -> Unit
            is PickedResult.Error -> {
                result.throwable
            }
            is PickedResult.Multiple -> {
                result.images.map { it.file }
            }
            is PickedResult.Single -> {
                selectedImagePath = result.image.file.toString()
                bitmap = BitmapFactory.decodeFile(result.image.file.toString())
                // selectedImagePath was just set from toString, so it is non-null whenever this
                // line runs, and the dialog always reopens in upload mode.
                if (selectedImagePath != null) {
                    business_logo("upload")
                }

            }
        }

    }

    /**
     * Two separate chains theme the header layout rel and the body layout backcolor. A null or
     * unrecognised colorfeatures leaves both with their layout defaults.
     */
    fun backgroungcolor() {

        if (colorfeatures == "blue") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }

        if (colorfeatures == "blue") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {

            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {

            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    override fun onResume() {
        super.onResume()
    }



    fun Back(v: View?) {
        finish()
    }

    private fun checkPermission(permisionName: String) {
        if (ContextCompat.checkSelfPermission(this, permisionName)
            == PackageManager.PERMISSION_DENIED
        ) {
            // Requesting the permission
            ActivityCompat.requestPermissions(
                this,
                arrayOf(permisionName),
                1
            )
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty grantResults array, which is what a cancelled request returns, also shows the
        // toast. Any request code leads here.
        if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this@Invoice_Settings, "Read Permission Denied", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs on IO. It shows the loader on the main thread, then posts {"venid": vendorid} to the
     * getsetting endpoint with the token and key. The reply is expected to be a JSON array, and
     * only its first object is read.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // Switch to the main thread to update the UI
                    withContext(Dispatchers.Main) {

                        loading!!.startLoading()
                    }
                    val jsonObject = JSONObject()

                    jsonObject.put("venid", vendorid)
                    val request = httpclass().httpclass(
                        this@Invoice_Settings,
                        jsonObject.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )
                    println(request)
                    // The raw reply is kept in the companion object, where it is shared across
                    // instances and reachable from other classes.
                    setting_Datas = request
                    try {
                    val jsonArray = JSONArray(setting_Datas)
                    val firstObject = jsonArray.getJSONObject(0)
                    str = JSONObject(firstObject.toString())
                    // photourl changes only when businesslogo is present and non-empty, so an
                    // earlier URL survives a reply without one.
                    if (str!!.has("businesslogo")) {
                        if (str!!.getString("businesslogo") != "") {
                            photourl = str!!.getString("businesslogo")
                        }
                    }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The loader is stopped even when parsing failed, because the JSONException is
                    // caught above.
                    withContext(Dispatchers.Main) {

                        loading!!.stopLoading()
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the content stream of the URL in the first argument and decodes it into the bitmap
     * field, then returns that field. On any failure, including a missing argument, the exception
     * is caught and the previous bitmap is returned.
     */
    fun doInBackgroundimage(vararg string: String): Bitmap? {

        val stream: InputStream?
        try {
            val url = java.net.URL(string[0])
            stream = url.content as InputStream
            bitmap = BitmapFactory.decodeStream(stream)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * A non-null image is stored in imgbitmap; a null one shows a network error toast.
     */
    fun onPostExecute(bitmap: Bitmap?) {
        if (bitmap != null) {


            imgbitmap = bitmap
        }
        else {

            Toast.makeText(this@Invoice_Settings, " Network Error", Toast.LENGTH_SHORT).show()
        }
    }
    fun onPostExecute() {

    }



    /**
     * Runs the logo upload on IO. The vendor id is sent as a text fragment, so vendorid 42 becomes
     * venid="42";, together with selectedImagePath as the file to send.
     */
    fun doInBackground1() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val vendor_id = "venid=\"$vendorid\";"


                    val request = httpclassImageupload().httpclassImageupload(
                        this@Invoice_Settings,
                        vendor_id,
                        token,
                        key,
                        "$URL/invoice/logoupload",
                        selectedImagePath
                    )
                    println(request)
                    try {
                    val jsonObject = JSONObject(request)
                    // The upload counts as successful only if the reply parses as a JSON object
                    // with a "status" string. A parse failure resets status to null, so an older
                    // "success" cannot be carried over.
                    status = jsonObject.getString("status")
                    } catch (e: JSONException) {
                        status = null
                        e.printStackTrace()
                    }
                    // Switch to the main thread to update the UI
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
     * Only the status "success" shows a toast and fetches the settings again, which refreshes
     * photourl with the new logo. Any other status gives no feedback.
     */
    fun onPostExecute1() {

        if (status == "success") {

            Toast.makeText(
                applicationContext,
                "Logo Update Success", Toast.LENGTH_SHORT
            ).show()
            doInBackground()
        }
    }

    /**
     * These values are shared by every instance of the screen. haspermission is overwritten on
     * each onCreate.
     */
    companion object {
        var haspermission = false
        private const val PICK_IMAGE_REQUEST = 1
        private const val READ_MEDIA_IMAGES = 112
        var setting_Datas: String? = null

    }


}
