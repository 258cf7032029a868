/*
 * Shows contract term entries fetched from a backend service as a checkable list and sends the
 * checked ones back to the calling screen. onCreate collects the stored user details, applies the
 * colour theme, reads intent extras (which differ for a "Customer" login) and then calls
 * doInBackground. doInBackground posts the vendor, staff and permission values and fills five
 * parallel lists from the JSON reply, then onPostExecute binds the image names to the list.
 * Tapping a row opens contract_pages, addbutton leads to contractdocument through a gallery pick
 * or directly, and Done returns the checked rows joined with "|".
 */
package invoice.template

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SearchView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.io.DataOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Scanner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class contractterms:FragmentActivity(){
    var search: SearchView? =null
    var myAdapter:ArrayAdapter<String>?=null
    var det :String?= null
    var rel:RelativeLayout?=null
    var done:RelativeLayout?=null
    /**
     * Holds the reply when the service returns an array; it is reassigned on every fetch.
     */
    var json1: JSONArray?=null
    var nodata:RelativeLayout?=null
    private val name = "Contracts_terms Screen"
    var client:String=""
    var status:String=""
    var clintid:String =""
    var URL: String =  globalclass.backendHost
    /**
     * Built once when the activity object is constructed, from the host value in globalclass.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/contract.svc/selecttermsposition"
    /**
     * Key in the top-level reply object whose value is a string that itself contains JSON.
     */
    val METHODNAME = "selecttermspositionResult"
    /**
     * str6 (image names), str7 (document numbers), str8 (contract paths), str3 (titles) and str4
     * (positions) are filled together, one entry per accepted record, so index i refers to the
     * same record in all five; the list rows and Done both rely on this.
     */
    var str6  =ArrayList<String>()
    var str7  =ArrayList<String>()
    var str8  =ArrayList<String>()
    /**
     * Document numbers a Customer may see; set only in the Customer branch of onCreate, and
     * doInBackground reads it only for Customer logins.
     */
    var str9:ArrayList<String>?=null
    var str3  =ArrayList<String>()
    var str4  =ArrayList<String>()
    var str:JSONObject?=null
    /**
     * Options of the add dialog; index 0 and 1 match the branches of the when in addbutton.
     */
    var str5= arrayOf("Image","Real Time Document")
    var cust:RelativeLayout?=null
    var imageButtons:ImageButton?=null
    var session: UserSessionManager? =null
    var listView:ListView?=null
    var backcolor:RelativeLayout?=null
    var colorfeatures:String?=null
    var hashMap=HashMap<String, String>()
    var contname:String?=null
    var serviceoffered:String?=null
    var contractsign:String?=""
    var loading=LoadingDialog(this)
    var loginuser:String?=null
    var _Settings:String?=null
    var vendorid:String?=null
    var clientid:String?=null
    var stafid:String?=null
    var permission:String?=null

    companion object {
        /**
         * Kept in the companion object, so other code can reach it as contractterms.imagebitmap
         * without an instance of this screen.
         */
        var imagebitmap: Bitmap? = null
        private val TAG = "Inquiry"
    }
    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity reaches STARTED. Only a RESULT_OK result is handled, and a
     * cancelled pick does nothing.
     */
    var resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // Assumes a successful pick always carries an Intent with the image URI.
            val data = result.data!!
            val uri = data.data
            try {
                imagebitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                if (imagebitmap != null) {
                    val intent = Intent(this, contractdocument::class.java)
                    intent.putExtra("key", "Images")
                    intent.putExtra("contname", contname)
                    intent.putExtra("serviceoffered", serviceoffered)
                    startActivity(intent)
                }

            } catch (e: IOException) {
                // A failed image decode only prints the stack trace, so no document screen opens.
                e.printStackTrace()
            }
        }
    }

    private var sessionJob: Job? = null
    /**
     * Cancels the session collection so the flow stops emitting into this screen after it is
     * destroyed.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contractterms)
        session = UserSessionManager(applicationContext)
        var has: HashMap<String, String>? = null
        // The loader shown here is stopped on the first emission of the user details.
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // collect runs this block for every emission, so each new value repeats the theme,
                // the intent reads and doInBackground, whose rows are appended to the existing
                // lists.
                session!!.getuserDetails().collect{ value ->
                    has = value
                    // A missing key yields the text "null" here, because toString is called on the
                    // nullable map value.
                    vendorid = value.get(UserSessionManager.KEY_ID.toString()).toString()
                    stafid = value.get(UserSessionManager.KEY_sno.toString()).toString()
                    permission = value.get(UserSessionManager.KEY_PER.toString()).toString()
                    clientid = value.get(UserSessionManager.KEY_clientid.toString()).toString()
                    loginuser = value.get(UserSessionManager.KEY_loginuser.toString()).toString()
                    _Settings = value.get(UserSessionManager.KEY_SETTINGS.toString()).toString()
                    val colorfea = value.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                    loading.stopLoading()
                    // Switches to the main thread because the steps below change views.
                    withContext(Dispatchers.Main) {
                        // colorfea is a JSON string; its "Contracts" entry picks the theme, and on
                        // a parse error colorfeatures keeps its old value.
                        try { val obj = JSONObject(colorfea)
                            colorfeatures=obj.getString("Contracts")
                        } catch (e: JSONException) { e.printStackTrace() }
                        backgroundcolor()
                        // For a Customer the vendor id from the intent replaces the session value.
                        // A documentnumber extra of "D1|D2" becomes the list [D1, D2]. The !!
                        // means this extra must be present, and the add and Done controls are
                        // hidden.
                        if (loginuser.toString() == "Customer")
                        {
                            val intent = intent
                            vendorid = intent.getStringExtra("venid")
                            contractsign=intent.getStringExtra("contractsign")
                            val documentnumber = intent.getStringExtra("documentnumber")!!.split("\\|".toRegex())
                                .toTypedArray()
                            str9=ArrayList<String> (listOf(*documentnumber))
                            imageButtons!!.visibility=View.GONE
                            done!!.visibility=View.GONE
                        }
                        else
                        {
                            // For other logins these two extras are only forwarded to
                            // contractdocument by addbutton and resultLauncher.
                            val intent = intent
                            contname=intent.getStringExtra("contname")
                            serviceoffered=intent.getStringExtra("serviceoffered")
                        }
                        // Called last so that str9 is already set when doInBackground filters
                        // Customer rows.
                        doInBackground()
                    }
                }
            }
        }

        // These lookups run before the coroutine's main-thread block can start, since that block
        // is queued on the main thread, which is busy with onCreate until it returns.
        rel=findViewById<View>(R.id.rel) as RelativeLayout
        done=findViewById<View>(R.id.done) as RelativeLayout
        imageButtons=findViewById<View>(R.id.imageButtons) as ImageButton
        backcolor=findViewById<View>(R.id.backcolor) as RelativeLayout
        listView=findViewById<View>(R.id.listview) as ListView
        nodata=findViewById<View>(R.id.nodata) as RelativeLayout
        // The row position indexes str8, str3 and str4, which stay aligned with str6, the list
        // behind the adapter.
        listView!!.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val intent=Intent(this,contract_pages::class.java)
                intent.putExtra("image",str8[position])
                intent.putExtra("contractsign",contractsign)
                intent.putExtra("title",str3[position])
                intent.putExtra("position",str4[position])
                startActivity(intent)
            }
    }
    /**
     * Two independent chains: the first themes the header rel, the second the body backcolor. Any
     * other value, including null, leaves both with their layout backgrounds.
     */
    fun backgroundcolor() {
        if (colorfeatures == "blue"){              //when select blue color
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null); }
        else if (colorfeatures == "orange"){     //when select Orange color
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null); }
        else if (colorfeatures == "green") {      //when select green color
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null); }
        else if (colorfeatures == "teal"){       //when select teal color
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null); }
        if (colorfeatures == "blue") {              //when select blue color
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null); }
        else if (colorfeatures == "orange"){      //when select Orange color
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null);}
        else if (colorfeatures ==  "green"){       //when select green color
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null);}
        else if (colorfeatures == "teal"){       //when select teal color
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null); }
    }
    /**
     * finish without setResult, so the caller receives RESULT_CANCELED.
     */
    fun Back(v: View?){ finish()
    }
    /**
     * Opens a dialog with the two str5 options and acts as soon as one is tapped.
     */
    fun addbutton(view: View?){
        //creating a selection dialog
        val context: Context = this
        val builder = AlertDialog.Builder(context)
        val layoutInflater = layoutInflater
        val view1: View = layoutInflater.inflate(R.layout.listvi, null)
        builder.setView(view1)
        builder.setTitle("Message!")

        // The neutral button only cancels the dialog.
        builder.setNeutralButton("Cancel") { dialogInterface, i -> dialogInterface.cancel() }
        val view3 = view1.findViewById<View>(R.id.listview) as ListView

        val myAdapter: ArrayAdapter<String> =
            ArrayAdapter<String>(
                context,
                android.R.layout.simple_list_item_multiple_choice,
                str5
            )
               view3.adapter = myAdapter
               view3.choiceMode = ListView.CHOICE_MODE_SINGLE
               builder.show()
               view3.onItemClickListener =
                   AdapterView.OnItemClickListener { parent, view, position, id ->
                       when (position) {
                           // Opens the gallery; the chosen image is handled by resultLauncher.
                           0 -> {
                             val intent = Intent(
                                 Intent.ACTION_PICK,
                                 MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                             )
                             resultLauncher.launch(intent)
                           }
                           1 -> {
                               // Skips the image step and opens contractdocument in "Document"
                               // mode with the same contract extras.
                               val intent = Intent(this, contractdocument::class.java)
                               intent.putExtra("key", "Document")
                               intent.putExtra("contname", contname)
                               intent.putExtra("serviceoffered", serviceoffered)
                               startActivity(intent)
                           }
                       }
                   }
           }
           /**
            * Builds the result from the main list's checked rows. Example: rows 0 and 2 checked,
            * with str6 [a, b, c] and str7 [D1, D2, D3], gives imagename "a|c" and documentnumber
            * "D1|D3". With nothing checked, both extras are empty strings.
            */
           fun Done(view: View?){
        var seletedItems = ""
        var seletedItems1 = ""
        var remark = ""
        var remark1 = ""
        // The sparse array can hold positions that were unchecked again with value false, so each
        // value is tested before use.
        val checked = listView!!.checkedItemPositions
        val size = checked.size() // number of name-value pairs in the array
        for (i in 0 until size) {
            val key = checked.keyAt(i)
            val value = checked.valueAt(i)
            if (value) {
                remark = remark + str6.toTypedArray()[key] + "|"
                // The trailing "|" is removed each time; the value left after the last checked row
                // is the one returned.
                seletedItems = remark.substring(0, remark.length - 1)
                remark1 = remark1 + str7.toTypedArray()[key] + "|"
                seletedItems1 = remark1.substring(0, remark1.length - 1)

            }
        }
        val intent = Intent()
        intent.putExtra("imagename",seletedItems)
        intent.putExtra("documentnumber",seletedItems1)
        // Hands both joined strings back to the activity that started this screen.
        setResult(RESULT_OK, intent)
        this.finish()
            }

    fun doInBackground()
       {
            // Runs in GlobalScope, so this request is not cancelled in onDestroy.
            GlobalScope.launch {
                try{
                    withContext(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            loading.startLoading()
                        }
                       // The parameters are sent as a string inside "JSONdata", so the body looks
                       // like {"JSONdata":"{\"venid\":...}"}.
                       val params = JSONObject()
                       val jsonobj = JSONObject()
                       params.put("venid",vendorid)
                       params.put("staffid",stafid)
                       params.put("permission",permission)
                       jsonobj.put("JSONdata", params.toString())
                       val url = URL(EMPLOYEE_SERVICE_URI)
                       val urlConnection = url.openConnection() as HttpURLConnection
                       urlConnection.requestMethod = "POST"
                       urlConnection.doInput = true
                       urlConnection.doOutput = true
                       urlConnection.setRequestProperty("Accept", "application/json")
                       urlConnection.setRequestProperty("Content-type", "application/json")
                       val os = DataOutputStream(urlConnection.outputStream)
                       os.write(jsonobj.toString().toByteArray(Charsets.UTF_8))
                       Log.e("TAG", "The Value od Post is=$jsonobj")
                       // Reading the response code sends the request written above.
                       val responseCode = urlConnection.responseCode
                       Log.w("Testing", "responsecode= " + responseCode)
                       // Lines of the body are joined with no separators, which JSON parsing does
                       // not need.
                       val scanner = Scanner(urlConnection.inputStream)
                       var response = ""
                       while (scanner.hasNextLine()) {
                           response += scanner.nextLine()
                       }

                       try {
                           val jsonres3 = JSONObject(response)
                           Log.w("Testing", "URL Responce1=$jsonres3")
                           // The inner value is JSON held in a string; JSONTokener.nextValue tells
                           // whether it is an object or an array.
                           val resval = jsonres3.getString(METHODNAME)
                           Log.w("Testing", "Values=$resval")
                           val jsonTokener = JSONTokener(resval)
                           val json = jsonTokener.nextValue()
                           // The object form carries only a status, which onPostExecute compares
                           // with "no data".
                           if (json is JSONObject) {
                               str = JSONObject(resval)
                               status = str!!.getString("status").toString()
                           } else if (json is JSONArray) {
                               json1 = JSONArray(resval)
                               Log.w("TAG", "Json value :$json1")
                               for (i in 0 until json1!!.length()) {
                                   str = json1!!.getJSONObject(i)

                                     // Customer logins keep only records whose documentnumber
                                     // appears in str9.
                                     if (loginuser.toString() == "Customer")
                                   {
                                       if (str9!!.contains(
                                               str!!.getString("documentnumber")
                                                   .toString()
                                           )
                                       ) {
                                           str6.add(str!!.getString("imgname"))
                                           str7.add(str!!.getString("documentnumber"))
                                           str8.add(str!!.getString("contractpath"))
                                           str3.add(str!!.getString("title"))
                                           str4.add(str!!.getString("position"))
                                       }
                                   }
                                     else
                                   {
                                       // Other logins keep every record.
                                       str6.add(str!!.getString("imgname"))
                                       str7.add(str!!.getString("documentnumber"))
                                       str8.add(str!!.getString("contractpath"))
                                       str3.add(str!!.getString("title"))
                                       str4.add(str!!.getString("position"))
                                   }
                               }
                               Log.w("Testing", "Values1=$str")
                           }
                       } catch (e: Exception) {
                           // A parse error leaves the rows added so far, and execution still
                           // reaches onPostExecute below, which shows them.
                           e.printStackTrace()
                                loading.stopLoading()
                       }
                       withContext(Dispatchers.Main) {
                           // Binds the results on the main thread, because onPostExecute changes
                           // views.
                           onPostExecute()
                       }
                    }
                } catch (e: UnknownHostException) {
                } catch (e: Exception) {
                    // Network failures, such as an IOException from reading an error response,
                    // stop the loader and skip onPostExecute, so the list is not rebound.
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                    }
                }
            }

}
    /**
     * Rebuilds the adapter from the full str6 list each time, so rows appended by a repeated fetch
     * all appear.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "no data")
        { nodata!!.visibility=View.VISIBLE }
        myAdapter =
            ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, str6)
        // Multiple-choice mode is what lets Done read checked positions from this list.
        listView!!.choiceMode = AbsListView.CHOICE_MODE_MULTIPLE
        listView!!.adapter = myAdapter
    }

    // Logs the screen name
    override fun onResume() {
        super.onResume()
        // Writes the screen name to the log each time the screen returns to the foreground.
        Log.i(TAG, "Setting screen name: $name")

    }
}
