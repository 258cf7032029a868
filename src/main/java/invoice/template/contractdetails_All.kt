/*
 * Shows a contract detail text and, in edit mode, posts it under a user-given name to the billing
 * service's term-create endpoint. onCreate collects session values into fields and applies the
 * theme colour from the "Contracts" entry of the session's colour settings. The "function" extra
 * picks read-only or editable mode. Save checks the text, asks for a name in a dialog, then
 * doInBackground builds the request, POSTs it with the bearer token and stores the parsed status.
 * onPostExecute then reads that status on the main thread. The session fields must be filled
 * before a save sends them.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.UnknownHostException
import java.util.Scanner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class contractdetails_All : FragmentActivity() {

    var rel: RelativeLayout?=null
    var backcolor: RelativeLayout?=null
    var save: RelativeLayout?=null
    var edit: EditText?=null

    var  _Settings:String?=null
    var  key:String?=null
    var  token:String?=null

    var  stafid:String?=null
    var  vendorid:String?=null
    var  permission:String?=null
    var  json1:JSONArray?=null
    var str: JSONObject? = null
    var clientid:String?=null
    var colorfeatures: String?=null
    var loginuser: String?=null

    var Contractdetails:String?=null
    var tname:String?=null
    private val name = "Contracts_details Screen"
    var client: String = ""
    var status: String =""
    var det: String?=null
    var clintid: String = ""
    var URL: String = globalclass.domainURL
    /**
     * Full address of the POST target, built from the shared billing host plus the contract
     * service path.
     */
    val EMPLOYEE_SERVICE_URI = globalclass.serviceBillingHost + "/contract.svc/termcreate"
    /**
     * Key in the response object whose value is itself a JSON text holding the real result.
     */
    val METHODNAME = "termcreateResult"
    /**
     * Built with the activity during construction, before onCreate; it is shown while the session
     * loads and while a post runs.
     */
    var loading = LoadingDialog(this)
    var session : UserSessionManager?=null

    companion object {
        private val TAG = "Inquiry"
    }

    private var sessionJob: Job? = null
    /**
     * Cancelling the collector stops later session emissions from overwriting fields or touching
     * views after the screen is gone.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contractdetails__all)

        session = UserSessionManager(applicationContext)

        loading.startLoading()
        sessionJob = GlobalScope.launch {
            // Runs once per emission, and each one overwrites every field. A missing map entry
            // becomes the text "null", because toString on a null value gives "null".
            session!!.getuserDetails().collect {
                vendorid=(it.get(UserSessionManager.KEY_ID.toString())).toString()
                key=(it.get(UserSessionManager.key.toString())).toString()
                token=(it.get(UserSessionManager.Token_ID.toString())).toString()
                stafid =(it.get(UserSessionManager.KEY_sno.toString())).toString()
                permission=(it.get(UserSessionManager.KEY_PER.toString())).toString()
                clientid=(it.get(UserSessionManager.KEY_clientid.toString())).toString()
                loginuser=(it.get(UserSessionManager.KEY_loginuser.toString())).toString()
                _Settings=(it.get(UserSessionManager.KEY_SETTINGS.toString())).toString()
                val colorfea=(it.get(UserSessionManager.KEY_colorfeatures.toString())).toString()

                loading.stopLoading()
                // The theme is applied on Main because backgroundcolor changes views. The block is
                // dispatched from a background thread, so it runs after onCreate returns and the
                // findViewById lookups below are done. Invalid colour JSON leaves colorfeatures
                // unchanged, so backgroundcolor changes nothing.
                withContext(Dispatchers.Main){
                    // the theme colour of this screen is stored under "Contracts"
                    try {
                        val json = JSONObject(colorfea)
                        colorfeatures=json.getString("Contracts")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    backgroundcolor()
                }
            }
        }
        
        rel=findViewById(R.id.rel) as RelativeLayout
        backcolor=findViewById(R.id.backcolor) as RelativeLayout
        save=findViewById(R.id.save) as RelativeLayout
        edit=findViewById(R.id.edit) as EditText

     val intent : Intent = getIntent()
        Contractdetails=intent.getStringExtra("contractdetails")

        // In "details" mode the save button is hidden but keeps its layout space, and the text
        // cannot take focus. Any other value, or no extra, leaves the text editable.
        if(intent.getStringExtra("function")=="details"){
            save!!.visibility= View.INVISIBLE
            edit!!.isFocusable = false
        }
        edit!!.setText(Contractdetails)

        save!!.setOnClickListener(View.OnClickListener{

            // Only a fully empty text is refused; a text of only spaces passes.
            if(edit!!.text.toString()==""){
                alertbox("Message", "Enter the Contract Details")
            }else {
                val context: Context
                context = this@contractdetails_All
                val text = EditText(context)
                // A second dialog collects the name into tname. Done with an empty name shows an
                // alert and posts nothing; Cancel does nothing.
                val dialog = AlertDialog.Builder(context).setTitle("Message!")

                    .setView(text).setPositiveButton("Done") { dialog, which ->

                        tname = text.text.toString()
                        if (tname == "") {
                            alertbox("Message", "Enter the detail name")
                        } else {
                            doInBackground()
                        }
                    }.setMessage("Please enter detail name").setNegativeButton("Cancel") { dialog, which ->

                    }.create()
                dialog.show()
            }

        })
    }
    fun Back(v: View?) {
        finish()
    }

    /**
     * Two independent mappings set the header and body drawables for blue, orange, green or teal.
     * Any other value, including null, keeps the layout's own backgrounds.
     */
    fun backgroundcolor(){
        if(colorfeatures=="blue"){
            rel!!.background= ResourcesCompat.getDrawable(this.resources, R.drawable.navigationblue, null)
        }else if(colorfeatures=="orange"){
            rel!!.background= ResourcesCompat.getDrawable(this.resources, R.drawable.navigationorange, null)
        }else if(colorfeatures=="green"){
            rel!!.background= ResourcesCompat.getDrawable(this.resources, R.drawable.navigationgreen, null)
        }else if(colorfeatures=="teal"){
            rel!!.background= ResourcesCompat.getDrawable(this.resources, R.drawable.navigationteal, null)
        }
        if(colorfeatures=="blue"){
            backcolor!!.background= ResourcesCompat.getDrawable(this.resources, R.drawable.backgroundblue, null)
        }else if(colorfeatures=="orange"){
            backcolor!!.background= ResourcesCompat.getDrawable(this.resources, R.drawable.backgroundorange, null)
        }else if(colorfeatures=="green"){
            backcolor!!.background= ResourcesCompat.getDrawable(this.resources, R.drawable.backgroundgreen, null)
        }else if(colorfeatures=="teal"){
            backcolor!!.background= ResourcesCompat.getDrawable(this.resources, R.drawable.backgroundteal, null)
        }
    }

    /**
     * Returns at once; the request runs on the IO dispatcher and only the loading dialog and
     * onPostExecute switch to Main.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                  try {
                    withContext(Dispatchers.Main){
                        loading.startLoading()
                    }
         // The inner payload is sent as a string inside an outer object, so the body looks like
         // {"JSONdata":"{\"venid\":\"7\",...}"}. The server must parse it twice.
         val json = JSONObject()
        json.put("venid", vendorid)
        json.put("staffid", stafid)
        json.put("permission", permission)
        json.put("tname", tname)
        // Reads the field's current text from the IO thread at send time, not the text seen when
        // Save was pressed.
        json.put("content", edit!!.text.toString())
        val httpcon: HttpURLConnection

        val jsonParam = JSONObject()
        jsonParam.put("JSONdata", json.toString())
        val url = java.net.URL(EMPLOYEE_SERVICE_URI)
        httpcon = url.openConnection() as HttpURLConnection
        httpcon.requestMethod = "POST"
        httpcon.doInput = true
        httpcon.doOutput = true
        httpcon.setRequestProperty("Content-type", "application/json")
        // If the token was never loaded, the header becomes "bearer null".
        httpcon.setRequestProperty("Authorization", "bearer " + token)

        val os = DataOutputStream(httpcon.outputStream)

        os.write(jsonParam.toString().toByteArray(Charsets.UTF_8))
        Log.e("TAG", "The Value od Post is=$jsonParam")
        Log.w("Testing", "responsecode= " + httpcon.responseCode)
        // The body lines are joined without separators. If the server answers with an error code,
        // inputStream throws, the outer catch below stops the loading dialog, and onPostExecute is
        // skipped.
        val s = Scanner(httpcon.inputStream)
        var response = ""
        while (s.hasNextLine()) response += s.nextLine()
        try {
            val jsonres3 = JSONObject(response)
            Log.w("Testing", "URL Responce1=$jsonres3")
            val resres3 = jsonres3.getString(METHODNAME)
            Log.w("Testing", "Values=$resres3")
            // nextValue is used only to check the type. An object sets status from "status", while
            // an array goes to json1 and leaves status as it was.
            val json = JSONTokener(resres3).nextValue()
            if (json is JSONObject) {
                str = JSONObject(resres3)
                status = str!!.getString("status").toString()
            } else if (json is JSONArray) {
                json1 = JSONArray(resres3)
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
            loading.stopLoading()
        }
                        withContext(Dispatchers.Main){
                            onPostExecute()
                        }
                  } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) { loading.stopLoading() }
                  }
                    }

                }
            }
            catch (e: UnknownHostException) {
                loading.stopLoading()
            }
            catch (e: Exception) {
                e.printStackTrace()
                loading.stopLoading()
            }
        }

    /**
     * Only the exact status "success" shows the toast, opens the contracts list and closes this
     * screen. Any other status just closes the loading dialog with no message.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status=="success") {
            Toast.makeText(applicationContext, "Contract detail has been created successfully.", Toast.LENGTH_SHORT).show();
          val  intent = Intent(this, contractdetails::class.java)
            startActivity(intent)
            finish()
        }
    }
    /**
     * A one-button message box; OK only dismisses it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
              object: DialogInterface.OnClickListener {
                 override fun onClick(dialog: DialogInterface, which: Int) {
                }
            })
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen name each time the screen returns to the foreground.
        Log.i(TAG, "Setting screen name: $name")

    }

}
