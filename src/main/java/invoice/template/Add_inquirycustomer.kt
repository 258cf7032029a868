/*
 * Lets a customer add an inquiry for one of their businesses, edit an existing one, or view one
 * read-only, all from the same form. The mode comes from the static Recent_inquiry.Recentmenu flag
 * and the intent extras, which supply the endpoint, title and the inquiry JSON. Session values
 * (key, token, client id and colour theme) arrive from UserSessionManager's flow on a background
 * coroutine, and the theme is then applied on the main thread. Saving checks both fields, works
 * out the active value in edit mode, and posts a JSON body built from the fields that onCreate,
 * findid and the business picker filled in. The status reply is then handled back on the main
 * thread.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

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

class Add_inquirycustomer : FragmentActivity() {
    /**
     * Inquiry JSON text taken from the "det" extra; it is parsed into obj to fill the form in edit
     * and view modes.
     */
    var det: String? = null
    var obj: JSONObject? = null
    var session: UserSessionManager? = null
    var selectbusiness: EditText? = null
    var description: EditText? = null
    private val name = "Customer AddInquiry Screen"
    var backcolor: RelativeLayout? = null
    /**
     * Copied from the static flag when the activity is built, so it keeps its value after
     * menuoptions clears Recent_inquiry.Recentmenu; only later screens see the reset.
     */
    var menupermission = Recent_inquiry.Recentmenu
    var permission: String? = null
    var lastname: String? = null
    var firstname: String? = null
    var username: String? = null
    var phoneno: String? = null
    var client: String? = null
    var emailid: String? = null
    var venid: String? = null
    var stafid: String? = null
    var status :kotlin.String? = null
    var titles: TextView? = null
    var token: String? = null
    var key: String? = null
    var colorfeatures: String? = null
    var clientid: String? = null
    var rel: RelativeLayout? = null
    var save: TextView? = null
    var archive: LinearLayout? = null
    var method: String? = ""
    var getJson1 = MainActivity.str
    var URL = globalclass.domainURL
    @JvmField
    var EMPLOYEE_SERVICE_URI = ""
    private var METHODNAME: String? = ""
    /**
     * Both refer to the same list objects as MainActivity.str5 and str6, so whatever findid adds
     * stays there. Names and venids are parallel: position i in str10 matches position i in str11.
     */
    var str10 = MainActivity.str5
    var str11 = MainActivity.str6
    var move: TextView? = null
    var checkBox: CheckBox? = null
    /**
     * Stays "" when adding; edit mode sets it to "1" or "2" in save().
     */
    var active = ""
    var customerid = ""
    var loading = LoadingDialog(this@Add_inquirycustomer)
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_inquirycustomer)
        selectbusiness = findViewById(R.id.selectbusiness)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.check)
        archive = findViewById(R.id.archive)
        move = findViewById(R.id.move)
        save = findViewById(R.id.save)
        titles = findViewById(R.id.titles)
        menuoptions()

        session = UserSessionManager(applicationContext)
        lateinit var user: HashMap<String, String>
        loading.startLoading()
        // The job is kept so that onDestroy can stop the collection.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The block runs once per emission, so each new session value re-reads the
                // credentials and re-applies the theme.
                session!!.getuserDetails().collect {
                    user = it
                    key = user[UserSessionManager.key.toString()].toString()
                    token = user[UserSessionManager.Token_ID.toString()].toString()
                    clientid = user[UserSessionManager.KEY_clientid.toString()].toString()
                    var response = user[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // The "Inquiry" entry of the colour JSON picks this screen's theme. If
                            // parsing fails, colorfeatures keeps its old value (null at first),
                            // and backgroundcolor then changes nothing.
                            var json = JSONObject(response)
                            colorfeatures = json.getString("Inquiry")

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                    }
                }
            }
        }
        rel = findViewById(R.id.rel)

        backcolor = findViewById(R.id.backcolor)
        if (menupermission != "Inquiry") {
            var intent = intent
            var Title = intent.getStringExtra("Title")
            var URLname = intent.getStringExtra("URLname")
            method = intent.getStringExtra("methodname")
           move!!.setText(intent.getStringExtra("move"))
            val EMPLOYEE_METHOD_NAME = method
            EMPLOYEE_SERVICE_URI = URL + URLname
            METHODNAME = EMPLOYEE_METHOD_NAME
   titles!!.setText(Title)
            // Update mode takes venid and customerid from det so the request targets the existing
            // inquiry. If a key is missing, the fields read before it keep their new values and
            // the rest stay unchanged.
            if(EMPLOYEE_METHOD_NAME =="updateinquiriesResult"){
                archive!!.setVisibility(View.VISIBLE)
                det = intent.getStringExtra("det")

                try {
                    obj = JSONObject(det)
                    selectbusiness!!.setText(obj!!.getString("businessName"))
                    description!!.setText(obj!!.getString("description"))
                    venid=obj!!.getString("venid")
                    customerid=obj!!.getString("customerid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

        }
        // Runs after mode selection, because findid's Inquiry branch depends on the same flag and
        // on move being bound.
        findid()
    }
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * Each chain knows the same four names. For example, "green" puts navigationgreen on rel and
     * backgroundgreen on backcolor; any other value leaves both backgrounds as they are.
     */
    fun backgroundcolor() {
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
     * In "Inquiry" mode the save button is hidden, and the shared flag is cleared so the next
     * screen opens in its normal mode.
     */
    private fun menuoptions() {
        if(menupermission == "Inquiry"){
            save!!.visibility = View.INVISIBLE
            Recent_inquiry()
           Recent_inquiry.Recentmenu = ""
        }
    }

    fun Back(v: View?) {
        finish()
    }

    fun save(v: View?) {
        save()
    }

    /**
     * The fixed values for staffid, client and permission go into every request. A missing profile
     * key throws JSONException, which skips the remaining reads and the vendor fill.
     */
    private fun findid() {
        stafid = "00"
        client = "yes"
        permission = "Full Access"
        try {
            lastname = getJson1!!.getString("lastname").toString()
            firstname = getJson1!!.getString("firstname").toString()
            username = getJson1!!.getString("username").toString()
            phoneno = getJson1!!.getString("phoneno").toString()
            emailid = getJson1!!.getString("emailid").toString()
            // The businesses of this customer, as the login settings request listed them.
            if (str10.isEmpty()) {
                // The lists are filled only while empty, so reopening the screen adds no
                // duplicates. Example: [{"businessname":"A","venid":"7"}] gives str10 ["A"] and
                // str11 ["7"].
                val vendors = JSONArray(MainActivity.vend)
                for (i in 0 until vendors.length()) {
                    str10.add(vendors.getJSONObject(i).getString("businessname"))
                    str11.add(vendors.getJSONObject(i).getString("venid"))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // View mode fills the form but reads neither venid nor customerid, since nothing is sent
        // from it.
        if(menupermission == "Inquiry"){
            val intent = intent
            move!!.setText(intent.getStringExtra("move"))
            det = intent.getStringExtra("det")
            try {
                obj = JSONObject(det)
                selectbusiness!!.setText(obj!!.getString("businessName"))
                description!!.setText(obj!!.getString("description"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

    }

    fun selectbusiness(view: View?) {
       // In update and "Inquiry" modes the business is locked, so the picker never opens.
       if(METHODNAME =="updateinquiriesResult"){
           alertbox("Message", "Already assigned you cannot change the vendor")
       }else{
           if(menupermission == "Inquiry"){
               alertbox("Message", "Already assigned you cannot change the vendor")
           }else{
               var dialog = AlertDialog.Builder(this)
               var inflater = layoutInflater
               var dialogview = inflater.inflate(R.layout.listvi, null)
               dialog.setView(dialogview)
               dialog.setTitle("List")
               dialog.setNeutralButton("OK") { dialog, which -> dialog.cancel() }
               var listView = dialogview.findViewById<ListView>(R.id.listview)
               var arrayAdapter = ArrayAdapter<String>(
                       this,
                       android.R.layout.simple_list_item_multiple_choice,
                       str10)
               listView.setAdapter(arrayAdapter)
               // Single choice, even though the row layout draws check boxes.
               listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
               dialog.show()
               // Tapping a row fills the field and sets venid from the same index in str11. The
               // dialog stays open until OK cancels it.
               listView.onItemClickListener =
                       AdapterView.OnItemClickListener { parent, view, i, id ->
                           val selectedFromList = parent.getItemAtPosition(i) as String
                           selectbusiness!!.setText(selectedFromList)
                           venid = str11[i]
                           Log.w("Testing", "responsecode= $venid")
                       }
           }

       }


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_add_inquirycustomer, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        val id = item.itemId
        // The selectbusi item is consumed with no action.
        if (id == R.id.selectbusi) {
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Checks run in order: business, then description. Only the first empty field is reported and
     * focused; text made only of spaces passes.
     */
    private fun save() {

        if(selectbusiness!!.text.toString() == ""){
            alertbox("Message", "Select the Business Name")
            selectbusiness!!.requestFocus()
        }else{
            if(description!!.text.toString() == ""){
                alertbox("Message", "enter the description")
                description!!.requestFocus()
            }else{
                // With the label "Move to active:", checked gives "1" and unchecked gives "2".
                // With "Move to archive:" the mapping is reversed. Any other label leaves active
                // unchanged.
                if (METHODNAME == "updateinquiriesResult") {
                    if (move!!.text.toString() == "Move to active:") {
                        if (checkBox!!.isChecked) {
                            active = "1"
                        } else if (!checkBox!!.isChecked) {
                            active = "2"
                        }
                    }
                    if (move!!.text.toString() == "Move to archive:") {
                        if (checkBox!!.isChecked) {
                            active = "2"
                        } else if (!checkBox!!.isChecked) {
                            active = "1"
                        }
                    }
                }
                doInBackground()
            }

        }

    }

    /**
     * The request runs on Dispatchers.IO. The loading dialog and onPostExecute are switched to the
     * main thread because they touch views.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading.startLoading()
                    }
                    val vendorinquiry = JSONObject()
                    vendorinquiry.put("clientid", clientid)
                    vendorinquiry.put("client", client)
                    vendorinquiry.put("permission", permission)
                    vendorinquiry.put("lastname", lastname)
                    vendorinquiry.put("firstname", firstname)
                    vendorinquiry.put("username", username)
                    vendorinquiry.put("phoneno", phoneno)
                    vendorinquiry.put("venid", venid)
                    vendorinquiry.put("staffid", stafid)
                    vendorinquiry.put("description", description!!.text.toString())
                    vendorinquiry.put("emailid", emailid)
                    vendorinquiry.put("active", active)
                    vendorinquiry.put("customerid", customerid)
                    val http = httpclass()
                    // Sends the body with the session token and key to the endpoint chosen in
                    // onCreate.
                    var response = http.httpclass(
                            this@Add_inquirycustomer, vendorinquiry.toString(),
                            token, key, EMPLOYEE_SERVICE_URI)
                    System.out.println(response.toString())
                    // If the reply cannot be parsed, status keeps its previous value (null on the
                    // first try), so onPostExecute treats the call as failed.
                    try {
                        val responseJson = JSONObject(response)
                        status = responseJson.getString("status")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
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
     * Only "success" counts as success, and both success paths open mainInquiry and close this
     * screen. Any other status shows the same connection message.
     */
    fun onPostExecute() {
        if (status == "success") {
            if (METHODNAME == "updateinquiriesResult") {
                Toast.makeText(getApplicationContext(), "Inquiry has been updated Successfulluy", Toast.LENGTH_LONG).show()
                val intent = Intent(this, mainInquiry::class.java)
                startActivity(intent)
                finish()
            }else{
                Toast.makeText(getApplicationContext(), "Inquiry has been added Successfulluy", Toast.LENGTH_LONG).show()
                val intent = Intent(this, mainInquiry::class.java)
                startActivity(intent)
                finish()
            }

        } else {
            alertbox("Message", "No internet Connection")

        }


    }

    /**
     * A plain dialog that can be dismissed; its OK button does nothing beyond closing it.
     */
    protected fun alertbox(title: String?, mymessage: String?) {
        AlertDialog.Builder(this)
                .setMessage(mymessage)
                .setTitle(title)
                .setCancelable(true)
                .setNeutralButton(android.R.string.ok
                ) { dialog, whichButton -> }
                .show()
    }

    override fun onResume() {
        super.onResume()

        // The screen name is logged on each resume.
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        private val TAG = "Add_inquirycustomer"
    }
}
