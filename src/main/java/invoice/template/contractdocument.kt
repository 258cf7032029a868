/*
 * Lets the user build a contract page on the remotecontrol layout, then renders it to an image and
 * uploads it. The background is either the bitmap from contractterms.imagebitmap or editable text
 * pages. Menus add signature, date and text placeholder buttons, signature images returned by the
 * Signature activity, and date labels; tapping any of these makes it draggable. Save records
 * placeholder positions and titles, draws the layout to a Base64 PNG, and sends both in a SOAP
 * createterms request together with the session user fields. Those fields are filled
 * asynchronously in onCreate and must have arrived before Save, since doInBackground reads them.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.InputType
import android.util.Base64
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.io.ByteArrayOutputStream
import java.util.Calendar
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

class contractdocument : FragmentActivity(),View.OnClickListener {
    /**
     * Read once when the activity is constructed; it becomes the layout background only when the
     * "key" extra is "Images".
     */
    var bitmap:Bitmap?= contractterms.imagebitmap
    var bitmap1:Bitmap?=null
    var rel: RelativeLayout? = null
    var cust: RelativeLayout? = null
    var remotecontrol:RelativeLayout?=null
    var docu:LinearLayout?=null
    var page:LinearLayout?=null
    var permission:String?=null
    var colorfeatures:String?=null
    var _Settings: String? = null
    var date:String?=null
    var _duedate:String?=null
    var erase:String=""
    var session:UserSessionManager?=null
    var image:ImageView?=null
    /**
     * Number of text pages added to page; page IDs run 1..ID, and Remove Page deletes the view
     * whose ID equals ID before decrementing it.
     */
    var ID:Int= 0
    /**
     * Counters for generated view IDs start at bases 10 apart and are pre-incremented, so the
     * first signature button gets 11, first date button 21, first text button 31, first signature
     * image 41 and first date label 51.
     */
    var btnID:Int= 10
    var dateID:Int= 20
    var textID:Int=30
    var imgID:Int=40
    var dateimgID:Int=50
    private val NAMESPACE = "http://soap.invoicehub.example/"
    val URLs = globalclass.soapInvoicehubHost + "/contractupload.asmx?op=createterms"
    val SOAP_ACTION = "http://soap.invoicehub.example/createterms"
    private val METHOD_NAME = "createterms"
    /**
     * Built by Save as "x,y|x,y|…" in the same order as titles, which is "signature|date|name|…".
     */
    var xypoint:String=""
    var titles:String=""
    /**
     * Menu entries for the three dialogs; the tapped row index selects the when branch in the
     * matching listener.
     */
    var str5=arrayOf("Add Page","Remove Page")
    var str6=arrayOf("Signature","Date")
    var str7=arrayOf("Signature","Date","Text")
    var inperson:TextView?=null
    var remote:TextView?=null
    var addpage:TextView?=null
    /**
     * str9 holds placeholder button IDs and str10 the title at the same index; Save walks both by
     * index, so every add must push to both. Signature images and date labels are not recorded
     * here, so they are not sent as positions.
     */
    var str9 = ArrayList<Int>()
    var str10 = ArrayList<String>()
    var serviceoffered:String? = null
    var contname:String? = null
    var vendorid:String? = null
    var clientid:String? = null
    var loginuser:String? = null
    var client:String = ""
    var stafid:String? = null
    var status:String = ""
    var ba1:String? = null
    var imgname:String? = null
    var uniqueID:String? = null
    var loading: LoadingDialog = LoadingDialog(this@contractdocument)
    var result1: SoapObject? = null
    private val name = "Contract_document Screen"
    /**
     * Receives the drawn signature from the Signature activity. A RESULT_OK reply must carry a
     * "byteArray" extra, otherwise the !! calls throw. The decoded image is added as a 200x200
     * view at margins 200,200 with the next imgID.
     */
    var resultLauncher1 = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {



            val byteArray:ByteArray? = result.data!!.getByteArrayExtra("byteArray")

            val byteArray1:ByteArray = result.data!!.getByteArrayExtra("byteArray")!!

            // The length comes from a second read of the same extra, so it matches the array being
            // decoded.
            val signatureBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray1.size)
            imgID++
            val signatureView = ImageView(this)
            signatureView.setImageBitmap(signatureBitmap)
            signatureView.id=imgID
            var widthHeight: RelativeLayout.LayoutParams? = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            widthHeight!!.height=200
            widthHeight.width=200
            widthHeight.topMargin=200
            widthHeight.leftMargin=200
            // Tapping the image goes to onClick, which turns on dragging.
            signatureView.setOnClickListener(this)
            remotecontrol!!.addView(signatureView, widthHeight)
        }
    }
    /**
     * DatePickerDialog reports months from 0, so +1 gives the 1–12 value that showDate pads.
     */
    private val myDateListener = DatePickerDialog.OnDateSetListener { _, y, m, d ->
        showDate(y, m + 1, d)
    }
    private var year = 0
    private var month = 0
    private var day = 0
    private var calendar: Calendar? = null
    private var hour = 0
    private var minute = 0
    companion object {
        const val TIME_DIALOG_ID = 1111
        private const val TAG = "Inquiry"
    }
    /**
     * Cancelled in onDestroy so the session collector stops writing fields and touching views
     * after the screen is gone.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contractdocument)
        session=UserSessionManager(applicationContext)
        // Stays visible until the first user record arrives from the session flow.
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Runs for every emission, overwriting the fields each time. The theme update is
                // switched to Main because it changes view backgrounds.
                session!!.getuserDetails().collect{user ->
                    vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
                    stafid = user[UserSessionManager.KEY_sno.toString()].toString()
                    permission = user[UserSessionManager.KEY_PER.toString()].toString()
                    clientid = user[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = user[UserSessionManager.KEY_loginuser.toString()].toString()
                    _Settings = user[UserSessionManager.KEY_SETTINGS.toString()].toString()
                    val colorfeature=user[UserSessionManager.KEY_colorfeatures.toString()].toString()

                    loading.stopLoading()

                    withContext(Dispatchers.Main)
                    {
                        try {
                            // colorfeature is a JSON object whose "Contracts" entry names the
                            // theme colour. On a parse error, colorfeatures keeps its previous
                            // value, starting as null, and backgroundcolor then changes nothing.
                            val json = JSONObject(colorfeature)
                            colorfeatures = json.getString("Contracts")
                        } catch(e:JSONException) {
                            e.printStackTrace()
                        }

                        backgroundcolor()
                    }


                }
            }
        }

        rel = findViewById<View>(R.id.rel) as RelativeLayout
        remotecontrol=findViewById<View>(R.id.remotecontrol) as RelativeLayout
        docu=findViewById<View>(R.id.docu) as LinearLayout
        addpage=findViewById<View>(R.id.addpage) as TextView
        inperson=findViewById<View>(R.id.inperson) as TextView
        remote=findViewById<View>(R.id.remote) as TextView
        cust=findViewById<View>(R.id.cust) as RelativeLayout
        page=findViewById<View>(R.id.page) as LinearLayout
        val c = Calendar.getInstance()
        calendar = c
        year = c[Calendar.YEAR]
        month = c[Calendar.MONTH]
        day = c[Calendar.DAY_OF_MONTH]
        // The date flag is still null here, so this only prepares values and adds no label.
        showDate(year, month + 1, day)
        hour = c[Calendar.HOUR_OF_DAY]
        minute = c[Calendar.MINUTE]
        val i = intent
        contname = i.getStringExtra("contname")
        serviceoffered = i.getStringExtra("serviceoffered")
        val str = i.getStringExtra("key")
        // "Images" shows the bitmap as the page background and hides the text-page area.
        // "Document" leaves the default layout.
        if (str=="Images"){
            remotecontrol!!.background= BitmapDrawable(bitmap)
            docu!!.visibility= View.GONE
        }
        else  if(str=="Document"){

            }

        // Row 0 appends a 950 px high white EditText with the next ID. Row 1 removes the most
        // recent one and is skipped when ID is 0, so it never goes below zero.
        addpage!!.setOnClickListener{
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            val dialogLayout = inflater.inflate(R.layout.listvi, null)
            builder.setView(dialogLayout)
            builder.setTitle("Select your action:")
            builder.setNeutralButton("Ok"){
                    dialogInterface: DialogInterface, i: Int ->dialogInterface.cancel()
            }
            val listView=dialogLayout!!.findViewById<ListView>(R.id.listview)!!
            val adapter= ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice,str5)
            listView.adapter=adapter
            listView.choiceMode= AbsListView.CHOICE_MODE_SINGLE
            builder.show()

            listView!!.setOnItemClickListener{ adapterView, view, i, l ->
                when (i) {
                    0 -> {
                        ID++
                        val et = EditText(this)
                        et.id=ID
                        et.setBackgroundColor(Color.WHITE)
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT

                        )
                        params!!.height=950
                        params.bottomMargin=20
                        params.topMargin=20
                        et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                        et.gravity = Gravity.TOP or Gravity.START
                        page!!.addView(et, params)
                    }
                    1 -> {
                        if (ID != 0) {
                            val layout: ViewGroup = findViewById(R.id.page)
                            layout.removeView(layout.findViewById(ID))
                            ID--
                        }
                    }

                }
            }

        }
        // Row 0 opens the Signature activity, whose result resultLauncher1 handles. Row 1 opens
        // the date picker preset to today's values.
        inperson!!.setOnClickListener{

            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            val inflater = getLayoutInflater()
            val dialogLayout = inflater.inflate(R.layout.listvi, null)
            builder.setView(dialogLayout)
            builder.setTitle("Select your action:")
            builder.setNeutralButton("Ok"){
                    dialogInterface: DialogInterface, i: Int ->dialogInterface.cancel()
            }
            val listView=dialogLayout!!.findViewById<ListView>(R.id.listview)!!
            val adapter= ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice,str6)
            listView.adapter=adapter
            listView.choiceMode= AbsListView.CHOICE_MODE_SINGLE
            builder.show()

            listView!!.setOnItemClickListener{ adapterView, view, i, l ->
                when (i) {
                    0 -> {
                        val i = Intent(this@contractdocument, Signature::class.java)
                        resultLauncher1.launch(i)
                    }
                    1 -> {
                        DatePickerDialog(this, myDateListener, year, month, day).show()
                        // Setting the flag after show() is enough, because myDateListener fires
                        // only once the user confirms a date. It makes showDate add a label.
                        date="sdate"

                    }
                }
            }
        }
        // Each row adds a draggable placeholder button and records its ID and title in str9/str10.
        // Starting margins of 100, 150 and 200 keep the three kinds from stacking exactly.
        remote!!.setOnClickListener{
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            val inflater = getLayoutInflater()
            val dialogLayout = inflater.inflate(R.layout.listvi, null)
            builder.setView(dialogLayout)
            builder.setTitle("Select your action:")
            builder.setNeutralButton("Ok"){
                    dialogInterface: DialogInterface, i: Int ->dialogInterface.cancel()
            }
            val listView=dialogLayout!!.findViewById<ListView>(R.id.listview)!!
            val adapter= ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice,str7)
            listView.adapter=adapter
            listView.choiceMode= AbsListView.CHOICE_MODE_SINGLE
            builder.show()
            listView!!.setOnItemClickListener{ adapterView, view, i, l ->
                when (i) {
                    0 -> {
                        btnID++
                        str9.add(btnID)
                        str10.add("signature")
                        val button = Button(this)
                        button.id=btnID
                        button.text="Signature"
                        val widthHeight = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                        widthHeight.topMargin=100
                        widthHeight.leftMargin=100
                        button.setOnClickListener(this)
                        remotecontrol!!.addView(button, widthHeight)

                    }
                    1 -> {
                        dateID++
                        str9.add(dateID)
                        str10.add("date")
                        val button = Button(this)
                        button.id=dateID
                        button.text="  Date  "
                        val widthHeight = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                        widthHeight.topMargin=150
                        widthHeight.leftMargin=150
                        button.setOnClickListener(this)
                        remotecontrol!!.addView(button, widthHeight)
                    }
                    2 -> {
                        textID++
                        str9.add(textID)
                        str10.add("name")
                        val button1 = Button(this)
                        button1.id=textID
                        button1.text="  Text  "
                        val widthHeight1 = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                        widthHeight1.topMargin=200
                        widthHeight1.leftMargin=200
                        button1.setOnClickListener(this)
                        remotecontrol!!.addView(button1, widthHeight1)
                    }

                }
            }
        }
    }

    /**
     * Every branch installs the same touch listener on the tapped view, so the first tap enables
     * dragging. Because the listener returns true, later touches are consumed by drag and no
     * longer reach onClick.
     */
    override fun onClick(v: View) {
        val dragin: ViewGroup = findViewById(R.id.remotecontrol)

        when(v.id){
            11 ->{

                dragin.findViewById<View>(v.id).setOnTouchListener(View.OnTouchListener { view, event ->
                    drag(event, view)
                    true
                })

            }
            21 ->{

                dragin.findViewById<View>(v.id).setOnTouchListener(View.OnTouchListener { view, event ->
                    drag(event, view)
                    true
                })

            }
            31 ->{
                dragin.findViewById<View>(v.id).setOnTouchListener(View.OnTouchListener { view, event ->
                    drag(event, view)
                    true
                })

            }
            51 ->{
                dragin.findViewById<View>(v.id).setOnTouchListener(View.OnTouchListener { view, event ->
                    drag(event, view)
                    true
                })

            }
            else ->{
                dragin.findViewById<View>(v.id).setOnTouchListener(View.OnTouchListener { view, event ->
                    drag(event, view)
                    true
                })
            }
        }

    }
    /**
     * Maps the colour name to a navigation drawable for both rel and cust. Any other value,
     * including null, keeps the backgrounds from the layout.
     */
    fun backgroundcolor(){
        if(colorfeatures=="blue"){
            rel!!.background=ResourcesCompat.getDrawable(resources, R.drawable.navigationblue,null)
        }
        else if(colorfeatures=="orange"){
            rel!!.background=ResourcesCompat.getDrawable(resources, R.drawable.navigationorange,null)
        }
        else if(colorfeatures=="green"){
            rel!!.background=ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen,null)
        }
        else if(colorfeatures=="teal"){
            rel!!.background=ResourcesCompat.getDrawable(resources, R.drawable.navigationteal,null)
        }

        if(colorfeatures=="blue"){
            cust!!.background=ResourcesCompat.getDrawable(resources, R.drawable.navigationblue,null)
        }
        else if(colorfeatures=="orange"){
            cust!!.background=ResourcesCompat.getDrawable(resources, R.drawable.navigationorange,null)
        }
        else if(colorfeatures=="green"){
            cust!!.background=ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen,null)
        }
        else if(colorfeatures=="teal"){
            cust!!.background=ResourcesCompat.getDrawable(resources, R.drawable.navigationteal,null)
        }
    }
    /**
     * Closes the screen without uploading anything.
     */
    fun Back(v: View?) {
        finish()
    }
    /**
     * Asks for a document name; an empty name shows an alert and nothing else happens. Otherwise
     * it collects placeholder positions, removes the placeholders so they are not drawn, renders
     * the layout and starts the upload.
     */
    fun Save(view: View?) {
        val et4 = EditText(this@contractdocument)
        val ad1 = AlertDialog.Builder(this@contractdocument)
            .setTitle("Message!")
            .setView(et4)
            .setPositiveButton("Add",
                DialogInterface.OnClickListener { dialog, which ->
                    imgname=et4.text.toString()+".png"
                    if (et4.text.toString()=="") {
                        alertbox("Message", "Enter the Image Name")
                    }else {

                        val sb = StringBuilder("")
                        val title = StringBuilder("")
                        val layout: ViewGroup = findViewById(R.id.remotecontrol)
                        // Reads each placeholder's current x/y after dragging, then removes it
                        // from the layout. Positions are therefore taken before rendering, and the
                        // placeholders are absent from the image.
                        for (i in str9.indices) {
                            val child = layout.findViewById<View>(str9[i])
                            sb.append(child.x)
                            sb.append(",")
                            sb.append(child.y)
                            // This appends two characters, a backslash and a pipe. Trimming
                            // removes only the final pipe, and the replace below strips the
                            // backslashes. Example: "1.0,2.0\|3.0,4.0\|" becomes
                            // "1.0,2.0\|3.0,4.0\" and then "1.0,2.0|3.0,4.0".
                            sb.append("\\|")
                            title.append(str10[i])
                            title.append("\\|")
                            layout.removeView(child)
                        }
                        // Guards against setLength(-1), which would throw when no placeholders
                        // were added.
                        if (sb.toString() != "") {
                            sb.setLength(sb.length - 1)
                        }
                        if (title.toString() != "") {
                            title.setLength(title.length - 1)
                        }
                        xypoint = sb.toString().replace("\\", "")
                        titles = title.toString().replace("\\", "")
                        System.out.println(xypoint)

                        // Draws at the layout's current pixel size: first the background, or white
                        // when there is none, then the view tree with its remaining signature
                        // images, date labels and text.
                        val b =
                            Bitmap.createBitmap(remotecontrol!!.width, remotecontrol!!.height, Bitmap.Config.ARGB_8888)
                        val c = Canvas(b)
                        val bgDrawable = remotecontrol!!.background
                        if (bgDrawable != null) bgDrawable.draw(c) else c.drawColor(Color.WHITE)
                        remotecontrol!!.draw(c)
                        val baos = ByteArrayOutputStream()
                        // PNG is lossless, so the quality argument 50 has no effect.
                        b.compress(Bitmap.CompressFormat.PNG, 50, baos)
                        // Base64.DEFAULT inserts line breaks into the encoded text.
                        ba1 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)

                        uniqueID = UUID.randomUUID().toString()
                        uniqueID = uniqueID!!.uppercase(Locale.getDefault())+".png"

                       doInBackground()



                    }}).setMessage("Please enter Document Name")
            .setNegativeButton("Cancel",
                DialogInterface.OnClickListener{ dialog, which -> })
            .create()
        ad1.show()

    }

    /**
     * Positions the view so its bottom centre follows the finger. rawX and rawY are screen
     * coordinates, so the layout's own offset on screen is not subtracted. Example: finger at
     * (500, 800) on a 200x100 view gives leftMargin 400 and topMargin 700.
     */
    fun drag(event: MotionEvent, v: View) {
        val param = v.layoutParams as RelativeLayout.LayoutParams
        when (event.action) {
            // A press reapplies the unchanged params; only move and release shift the view.
            MotionEvent.ACTION_DOWN -> v.layoutParams = param
            MotionEvent.ACTION_MOVE -> {
                param.topMargin = event.rawY.toInt() - v.height
                param.leftMargin = event.rawX.toInt() - v.width / 2
                v.layoutParams = param
            }
            MotionEvent.ACTION_UP -> {
                param.topMargin = event.rawY.toInt() - v.height
                param.leftMargin = event.rawX.toInt() - v.width / 2
                v.layoutParams = param

            }
        }
    }
    /**
     * Zero-pads day and month to two digits and builds "dd-MM-year". For example, day 7 and month
     * 3 give "07-03-" followed by the year.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        var str9 = ""
        var str11 = ""
        var month=month
        if (month < 10) {
            str11 = ("0" + month)
        } else {
            str11 =  month.toString()
        }
        var day=day
        if (day < 10) {
            str9 = ("0" + day)
        } else {
            str9 =  day.toString()
        }


        // The identity check holds because date is assigned this same string literal. Once set,
        // the flag stays, so every later confirmed date adds another label.
        if(date==="sdate"){
            _duedate = str9 + "-" + str11 + "-" + year
            // Date labels take IDs from 51 upward and become draggable through onClick like the
            // other views.
            dateimgID++
            val button = TextView(this)
            button.id=dateimgID
            button.text=_duedate
            val widthHeight = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            widthHeight.topMargin=200
            widthHeight.leftMargin=200
            button.setOnClickListener(this)
            remotecontrol!!.addView(button, widthHeight)
        }


    }
    /**
     * Builds the createterms request on the caller's thread from fields set by the session
     * collector and Save. signid carries the same titles string as title, and the remaining fixed
     * values are sent as strings.
     */
    fun doInBackground() {
        val request = SoapObject(NAMESPACE, METHOD_NAME)
        request.addProperty("img", ba1)
        request.addProperty("venid", vendorid)
        request.addProperty("permission", permission)
        request.addProperty("createdBy", "0")
        request.addProperty("servicename", serviceoffered)
        request.addProperty("contractname", contname)
        request.addProperty("staffid", stafid)
        request.addProperty("title", titles)
        request.addProperty("position", xypoint)
        request.addProperty("imgname",imgname)
        request.addProperty("signid", titles)
        request.addProperty("documentnumber", "1")
        request.addProperty("page", "1")
        request.addProperty("signtype", "1")
        request.addProperty("contractterms", "(null)")
        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER11)
        envelope.setOutputSoapObject(request)
        // dotNet makes ksoap2 serialise the request in the form expected by .NET ASMX services.
        envelope.dotNet = true

        try {
            // This outer catch only covers starting the coroutine; failures of the network call
            // are caught inside and leave result1 null.
            GlobalScope.launch {
                // inside background thread
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    try {
                        val androidHttpTransport = HttpTransportSE(URLs)
                        androidHttpTransport.call(SOAP_ACTION, envelope)
                        // The response body is cast to SoapObject, and the result is stored for
                        // onPostExecute to check. Any other response leaves it null.
                        result1 = envelope.bodyIn as? SoapObject
                    } catch (e: Exception) {
                        e.printStackTrace()
                        result1 = null
                    }
                    System.out.println(result1)
                    withContext(Dispatchers.Main) {
                        // Runs on Main because onPostExecute shows toasts and starts an activity.
                        onPostExecute()
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()

        }
    }

    /**
     * Any non-null SOAP body counts as success and returns to contractterms, closing this screen.
     * Every failure, whatever its cause, leaves result1 null and shows the connection message.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (result1 !=null) {
            Toast.makeText(this@contractdocument, " Image Upload Success ", Toast.LENGTH_SHORT).show()
            val i = Intent(this@contractdocument, contractterms::class.java)
            startActivity(i)
            finish()
        } else {
            Toast.makeText(this@contractdocument, " No Internet Connection!  ", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * A cancelable message dialog whose OK button only dismisses it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, which -> })
            .show()
    }
}
