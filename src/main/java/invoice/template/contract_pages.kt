/*
 * Lets a user fill in and sign one contract page: the page is loaded from a URL into a WebView,
 * and buttons for signature, date and text are laid over it at coordinates passed in the launching
 * intent. Each placeholder's view id maps in hashMap to its top margin, left margin and kind code.
 * Tapping one stores its id in IDS, and whichever callback completes the input (signature activity
 * result, date picker or text dialog) puts the content at that spot, then removes the button and
 * its map entry. Once the map is empty, Save renders the overlay layout to a PNG, Base64-encodes
 * it and sends it with the contract identifiers to the clientsign SOAP operation. User details
 * from the session flow pick the colour theme and show Save only to customers.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE

class contract_pages : FragmentActivity(), View.OnClickListener {
    var image: String? = null
    private val name = "Contracts_pages Screen"
    var website: WebView? = null
    var date: String? = null
    private var hour: Int = 0
    private var minute: Int = 0
    var backcolor: RelativeLayout? = null
    var loginuser: String? = null
    var colorfeatures: String? = null
    var clientid: String? = null
    var session: UserSessionManager? = null
    var contractsign: String? = null
    private var calendar: Calendar? = null
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    var save: RelativeLayout? = null
    /**
     * Contract identifiers are read from Edit_contract_customer when this activity object is
     * constructed, so later reassignments there do not change these fields.
     */
    var contractid = Edit_contract_customer.contractid
    var venid = Edit_contract_customer.venid
    /**
     * The stored image name gets ".jpg" appended, while the generated uniqueID later gets ".png".
     */
    var imgname = Edit_contract_customer.imgname + ".jpg"
    var uniqueID: String? = null
    var documentnumber = Edit_contract_customer.documentnumber
    var rel: RelativeLayout? = null
    var permission: String? = null
    /**
     * Id counters for the three placeholder kinds. Each is incremented before use, so the first
     * signature, date and text buttons get ids 11, 21 and 31, which fall in the ranges onClick
     * routes on.
     */
    var btnID = 10
    var dateID = 20
    var txtID = 30
    private val NAMESPACE = "http://api.invoicing.example/"
    private val URLs = globalclass.apiInvoicingHost + "/contractupload.asmx?op=clientsign"
    private val SOAP_ACTION = "http://api.invoicing.example/clientsign"
    private val METHOD_NAME = "clientsign"
    var builder = StringBuilder()
    var relwebsite: RelativeLayout? = null
    var ba1: String? = null
    var result1: SoapObject? = null
    var _duedate: String? = null
    var page: RelativeLayout? = null
    /**
     * Id of the placeholder tapped last; onActivityResult, showDate and Text read it to find where
     * to place the content and which view and map entry to remove.
     */
    var IDS: Int = 0
    /**
     * Outstanding placeholders: view id to [topMargin, leftMargin, kind], where kind 1 is text, 2
     * is signature and 3 is date. Save submits only when this map is empty.
     */
    var hashMap = HashMap<Int, List<Int>>()
    var _Settings: String? = null
    var title: Array<String>? = null
    var position: Array<String>? = null
    var loading = LoadingDialog(this@contract_pages)

    /**
     * Cancelled in onDestroy so the session flow stops being collected once the activity is gone.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contract_pages)
        relwebsite = findViewById<View>(R.id.relwebsite) as RelativeLayout
        save = findViewById<View>(R.id.save) as RelativeLayout
        val intent = intent
        image = intent.getStringExtra("image")
        contractsign = intent.getStringExtra("contractsign")
        // A contract already marked "signed" gets no placeholders, so hashMap stays empty and Save
        // submits at once. Otherwise the "title" and "position" extras must be present, or the !!
        // below throws.
        if (contractsign != "signed") {
            val titlearray = intent.getStringExtra("title")
            // title and position are parallel pipe-separated lists; entry k of position is
            // "top,left" for entry k of title, so position needs at least as many entries as
            // title.
            title = titlearray!!.split("\\|".toRegex()).toTypedArray()
            val positionarray = intent.getStringExtra("position")
            position = positionarray!!.split("\\|".toRegex()).toTypedArray()
            for (k in title!!.indices) {
                val types = title!![k]
                val pos = position!![k].split(",".toRegex()).toTypedArray()
                val pos1 = pos[0].toFloat()
                val pos2 = pos[1].toFloat()
                // Coordinates are rounded to whole pixels: "12.6,40.2" gives top margin 13 and
                // left margin 40. Titles other than the three below add no button.
                val pos11 = Math.round(pos1)
                val pos12 = Math.round(pos2)
                when (types) {
                    "signature" -> {

                        btnID++

                        val btn = Button(this)
                        btn.id = btnID
                        btn.text = "Sign here"
                        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

                        params.topMargin = pos11  // Y
                        params.leftMargin = pos12	// X

                        val list = ArrayList<Int>()
                        list.add(pos11)
                        list.add(pos12)
                        // Kind code 2 marks a signature; the Save handler turns it back into the
                        // word "Sign".
                        list.add(2)

                        hashMap[btnID] = list

                        btn.setOnClickListener(this)
                        relwebsite!!.addView(btn, params)
                    }

                    "date" -> {

                        dateID++

                        val btn = Button(this)
                        btn.id = dateID
                        btn.text = "Date"

                        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        params.topMargin = pos11
                        params.leftMargin = pos12

                        val list = ArrayList<Int>()
                        list.add(pos11)
                        list.add(pos12)
                        list.add(3)

                        hashMap[dateID] = list

                        btn.setOnClickListener(this)
                        relwebsite!!.addView(btn, params)

                    }
                    "name" -> {


                        txtID++

                        val btn = Button(this)
                        btn.id = txtID
                        btn.text = "Text"

                        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        params.topMargin = pos11
                        params.leftMargin = pos12

                        val list = ArrayList<Int>()
                        list.add(pos11)
                        list.add(pos12)
                        list.add(1)

                        hashMap[txtID] = list

                        btn.setOnClickListener(this)
                        relwebsite!!.addView(btn, params)
                    }
                }
            }
        }
        session = UserSessionManager(applicationContext)
        //------------Getting user Color Features--------
        loading.startLoading()

        // Each map emitted by the session flow is read on the IO dispatcher, then the theme and
        // Save visibility are reapplied on the main thread.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect { value ->
                    _Settings = value[UserSessionManager.KEY_SETTINGS.toString()].toString()
                    loginuser = value[UserSessionManager.KEY_loginuser.toString()].toString()
                    clientid = value[UserSessionManager.KEY_clientid.toString()].toString()
                    val userinfo = value[UserSessionManager.KEY_colorfeatures.toString()].toString()

                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            val mJsonobject = JSONObject(userinfo)
                            // Only the "Contracts" key of the colour JSON is used. If parsing
                            // fails, colorfeatures keeps its earlier value (null at first), and
                            // backgroundcolor then matches no branch.
                            colorfeatures = mJsonobject.getString("Contracts")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                        // Save stays hidden unless the logged-in user type is "Customer".
                        if (loginuser == "Customer") {
                            save!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        page = findViewById<View>(R.id.page) as RelativeLayout


        website = findViewById<View>(R.id.website) as WebView
        website!!.webViewClient = MyBrowser()
        // The "image" extra is the page URL and must be non-null.
        website!!.loadUrl(image!!)

        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)
        // At this point date is still unset, so showDate only formats and puts nothing on screen.
        // month + 1 turns Calendar's 0-based month into 1 to 12.
        showDate(year, month + 1, day)
        hour = calendar!!.get(Calendar.HOUR_OF_DAY)
        minute = calendar!!.get(Calendar.MINUTE)

        // Tapping the page shows the overlay layer that holds the placeholders.
        page!!.setOnClickListener { relwebsite!!.visibility = View.VISIBLE }

        save!!.setOnClickListener {
            // Submission happens only when every placeholder has been filled and removed from the
            // map.
            if (hashMap.isEmpty()) {

                val width = relwebsite!!.width
                // The bitmap is sized from the layout's current width and height, so the layout
                // must already be measured. The background drawable, or plain white when there is
                // none, is painted first, then the layout and its children on top.
                val bitmap = Bitmap.createBitmap(width, relwebsite!!.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val bgDrawable = relwebsite!!.background;
                if (bgDrawable != null){
                    bgDrawable.draw(canvas);
                }else{
                    canvas.drawColor(Color.WHITE);
                }
                relwebsite!!.draw(canvas)

                val baos = ByteArrayOutputStream()
                // PNG is lossless, and Android ignores the quality argument for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos)
                val b = baos.toByteArray()
                ba1 = Base64.encodeToString(b, Base64.DEFAULT)

                uniqueID = UUID.randomUUID().toString()
                // An upper-cased random UUID plus ".png" names the uploaded image, so every
                // submission gets a new name.
                uniqueID = (uniqueID!!.uppercase(Locale.getDefault())) + ".png"
                doInBackground()

            } else {
                // One word per outstanding placeholder is appended, in map iteration order, to the
                // builder field, and the alert then shows that builder's text.
                for (key in hashMap.keys) {
                    val list = hashMap[key]
                    when (list!![2]) {
                        1 -> builder.append("Text").append(",")
                        2 -> builder.append("Sign").append(",")
                        3 -> builder.append("Date").append(",")
                    }
                }

                alertbox("Finish All", "you have remining " + builder)
            }
        }

    }

    /**
     * Maps the four theme names to matching navigation and background drawables. Any other value,
     * including null, leaves both backgrounds as they are.
     */
    internal fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null))
        } else if (colorfeatures == "orange") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null))
        } else if (colorfeatures == "green") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null))
        } else if (colorfeatures == "teal") {
            rel!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null))
        }
        if (colorfeatures == "blue") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null))
        } else if (colorfeatures == "orange") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null))
        } else if (colorfeatures == "green") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null))
        } else if (colorfeatures == "teal") {
            backcolor!!.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null))
        }
    }

    /**
     * Closes the screen without submitting anything.
     */
    fun Back(v: View) {
        finish()
    }

    /**
     * Sends the signed page, its generated name and the contract's identifiers to clientsign.
     */
    fun doInBackground() {
        // The property names are the parameter names sent to clientsign. img carries the Base64
        // PNG and uniqueid carries the generated name.
        val request = SoapObject(NAMESPACE, METHOD_NAME)
        request.addProperty("img", ba1)
        request.addProperty("venid", venid)
        request.addProperty("clientid", clientid)
        request.addProperty("contractid", contractid)
        request.addProperty("documentnumber", documentnumber)
        request.addProperty("imgname", imgname)
        request.addProperty("uniqueid", uniqueID)
        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
        envelope.setOutputSoapObject(request)
        // Selects ksoap2's .NET-style serialisation, matching the asmx endpoint in URLs.
        envelope.dotNet = true

        try {
            // The network call runs on IO, while the loading dialog and onPostExecute run on the
            // main thread. A reply body that is not a SoapObject fails the cast and ends in the
            // catch below, which only hides the loading dialog.
            GlobalScope.launch {
                try {
                    withContext(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            loading.startLoading()
                        }
                        val androidHttpTransport = HttpTransportSE(URLs)
                        androidHttpTransport.call(SOAP_ACTION, envelope)
                        result1 = envelope.bodyIn as SoapObject
                        println(result1)
                        withContext(Dispatchers.Main) {
                            onPostExecute()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                    }
                }
            }
        } catch (e: Exception) {
            // Reached only if starting the coroutine itself fails; errors from the SOAP call are
            // handled inside it.
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    /**
     * A non-null result is treated as success and the screen returns to the terms list.
     */
    fun onPostExecute() {
        // On success the toast is shown and the activity finishes, which returns to the screen
        // that opened it.
        loading.stopLoading()
        if (result1 != null) {
            Toast.makeText(this@contract_pages, " Contract Signed Successfully ", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            Toast.makeText(this@contract_pages, " No Internet Connection!  ", Toast.LENGTH_SHORT).show()
        }
    }

    private inner class MyBrowser : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true after loading the URL here keeps every link inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url)
            return true
        }
    }

    /**
     * The picker reports a 0-based month, so 1 is added before formatting.
     */
    private val myDateListener = DatePickerDialog.OnDateSetListener { arg0, arg1, arg2, arg3 -> showDate(arg1, arg2 + 1, arg3) }

    fun Signature() {
        val intent = Intent(this@contract_pages, Signature::class.java)
        // Request code 11 is the value onActivityResult checks for to place the returned
        // signature.
        startActivityForResult(intent, 11)
    }

    fun Date() {
        DatePickerDialog(this@contract_pages, myDateListener, year, month, day).show()
        // Set after the picker opens. showDate places a date only while this flag is "sdate", and
        // nothing resets it afterwards.
        date = "sdate"
    }

    fun Text() {
        val edittext = EditText(this@contract_pages)
        // Pressing Ok with empty input only shows a reminder and keeps the placeholder. Any other
        // text replaces the placeholder with a TextView at its stored position.
        val delrefnum = AlertDialog.Builder(this@contract_pages)
            .setTitle("Message!")
            .setView(edittext)
            .setPositiveButton("Ok") { _, _ ->
                val codename: String = edittext.text.toString()
                if (codename == "") {
                    alertbox("Message", "Enter the Text here")
                } else {
                    val list = hashMap[IDS]

                    val textView = TextView(this)
                    textView.text = codename
                    val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    params.topMargin = (list!![0])
                    params.leftMargin = (list[1])
                    relwebsite!!.addView(textView, params)
                    // the tapped placeholder is replaced by its filled-in content
                    relwebsite!!.removeView(relwebsite!!.findViewById<View>(IDS))

                    hashMap.remove(IDS)
                }

            }
            .setMessage("Please enter App Code")
            .setNegativeButton("Cancel") { _, _ ->
            }
            .create()
        delrefnum.show()
    }

    override fun onClick(v: View) {
        val jj = findViewById<View>(R.id.relwebsite) as ViewGroup

        // IDS is stored before dispatch so the callback that completes the input acts on this
        // placeholder.
        IDS = v.id
        // Ids 10 to 20 open the signature screen, 21 to 30 the date picker, and 31 and above the
        // text dialog. Ids outside these ranges, such as that of a view with no id, match no
        // branch.
        when (v.id) {
            10 -> {
                Signature()
            }
            11 -> {
                Signature()
            }
            12 -> {
                Signature()
            }
            in 13..20 -> {
                Signature()
            }

            21 -> {
                Date()
            }
            22 -> {
                Date()
            }
            in 23..30 -> {
                Date()
            }


            31 -> {
                Text()
            }
            32 -> {
                Text()
            }
            in 33..Int.MAX_VALUE -> {
                Text()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // The signature screen returns the image bytes in the "byteArray" extra; a
                // RESULT_OK without data makes the !! throw.
                val byteArray = data!!.getByteArrayExtra("byteArray")
                val byteArray2 = data.getByteArrayExtra("byteArray")
                val bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray2!!.size)
                val list = hashMap[IDS]
                val imageView = ImageView(this)
                imageView.setImageBitmap(bmp)
                val para = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                // The signature image is shown at a fixed 200 by 200 pixels at the placeholder's
                // top-left margins.
                para.height = 200
                para.width = 200
                para.topMargin = (list!![0])
                para.leftMargin = (list[1])
                imageView.setOnClickListener(this)
                relwebsite!!.addView(imageView, para)
                relwebsite!!.removeView(relwebsite!!.findViewById<View>(IDS))
                hashMap.remove(IDS)
            }
        }
    }


    private fun showDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        var smonth = monthOfYear.toString()
        var sday_of_month = dayOfMonth.toString()
        val syear = year.toString()
        // turn one number dates to two numbers, for example 1 -> 01
        if (monthOfYear < 10) {
            smonth = "0$smonth"
        }
        if (dayOfMonth < 10) {
            sday_of_month = "0$sday_of_month"
        }

        // The date text is day-month-year, so the example above becomes "05-03-" followed by the
        // year. It replaces the tapped placeholder the same way the signature and text inputs do.
        if (date == "sdate") {
            _duedate = sday_of_month + "-" + smonth + "-" + syear
            val list = hashMap[IDS]

            val textView = TextView(this@contract_pages)
            textView.text = _duedate
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.topMargin = (list!![0])
            params.leftMargin = (list[1])
            relwebsite!!.addView(textView, params)
            relwebsite!!.removeView(relwebsite!!.findViewById<View>(IDS))

            hashMap.remove(IDS)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    /**
     * Shows a cancellable message with a single OK button that only dismisses it.
     */
    protected fun alertbox(alertsHead: String, mymessage: String) {
        AlertDialog.Builder(this@contract_pages)
            .setMessage(mymessage)
            .setTitle(alertsHead)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { _, _ -> }
            .show()

    }


    companion object {

        const val TIME_DIALOG_ID = 1111

        private val TAG = "Inquiry"
    }
}
