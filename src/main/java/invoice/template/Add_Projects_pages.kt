/*
 * Activity screen that either adds a new project page or updates an existing one, depending on the
 * "function" extra. Session details are collected on an IO coroutine into the id, token and key
 * fields, and the "Projects" colour then themes the views on the main thread. In update mode the
 * fields are prefilled and a different endpoint is used. save validates the inputs, doInBackground
 * posts them as JSON and stores the reply's status, and onPostExecute opens Projects_pages when
 * that status is "success".
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Add_Projects_pages : FragmentActivity() {
    var vendorid: String? = null
    var stafid: String? = null
    var clientid: String? = null
    var loginuser: String? = null
    var ed_pagename: EditText? = null
    var ed_content: EditText? = null
    var save: TextView? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var session: UserSessionManager? = null
    var colorfeatures: String? = null
    var type: String? = null
    var token: String? = null
    var key: String? = null
    var client = ""
    private val name1 = "Add_Projects_pages Screen"
    var name = ""
    var URL = globalclass.domainURL
    /**
     * Endpoint for add mode; onCreate replaces it with the update endpoint when function is not
     * "add".
     */
    var EMPLOYEE_SERVICE_URI = "$URL/project/addprojectpage"
    var status = ""
    var function: String? = ""
    var projectid: String? = ""
    /**
     * Stays empty in add mode and is only sent with the request when function is not "add".
     */
    var pageid = ""
    var loading = LoadingDialog(this)
    private var detailsJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add__projects_pages)
        var details: HashMap<String, String>? = null
        session = UserSessionManager(applicationContext)
        loading!!.startLoading()
        // The Job is kept so onDestroy can cancel the session collection.
        detailsJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The block runs once per emission, so every new emission overwrites the ids,
                // token and key, hides the loading dialog and reapplies the theme.
                session!!.getuserDetails().collect {
                    details = it
                    vendorid = details!![UserSessionManager.KEY_ID.toString()].toString()
                    stafid = details!![UserSessionManager.KEY_sno.toString()].toString()
                    clientid = details!![UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = details!![UserSessionManager.KEY_loginuser.toString()].toString()

                    key = details!![UserSessionManager.key.toString()].toString()
                    token = details!![UserSessionManager.Token_ID.toString()].toString()
                    // The value is a JSON object whose "Projects" entry gives this screen's colour
                    // name.
                    val colorfea = details!![UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading!!.stopLoading()
                    // The switch to Main is needed because backgroundcolor changes view
                    // backgrounds.
                    withContext(Dispatchers.Main) {
                        try {
                            val json = JSONObject(colorfea)
                            colorfeatures = json.getString("Projects")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        backgroundcolor()
                    }
                }
            }
        }


        rel = findViewById<View>(R.id.rel) as RelativeLayout
        save = findViewById<View>(R.id.save) as TextView
        backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
        ed_pagename = findViewById<View>(R.id.ed_pagename) as EditText
        ed_content = findViewById<View>(R.id.ed_content) as EditText
        //*********    Function to set data to edit text  *******//

        val intent = intent
        function = intent.getStringExtra("function")
        projectid = intent.getStringExtra("projectid")
        // Any value other than "add" selects update mode, including null when the extra is absent.
        if (function != "add") {
            save!!.text = "Update"
            EMPLOYEE_SERVICE_URI = "$URL/project/updatepage"
            setdata(intent)
        }
    }

    override fun onDestroy() {
        detailsJob?.cancel()
        super.onDestroy()
    }

    /**
     * Each getString throws JSONException if its key is missing, and the catch skips the remaining
     * steps; for example, a missing "pagename" leaves pageid and projectid set but both EditTexts
     * empty.
     */
    private fun setdata(main: Intent) {
        try {
            val `object` = JSONObject(main.getStringExtra("data"))
            pageid = `object`.getString("pageid")
            // This replaces the projectid read from the intent extra with the one inside the page
            // data.
            projectid = `object`.getString("projectid")
            ed_pagename!!.setText(`object`.getString("pagename").toString())
            ed_content!!.setText(`object`.getString("content").toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Two separate chains style the bar (rel) and the body (backcolor). A colour other than blue,
     * orange, green or teal leaves both with their layout backgrounds.
     */
    fun backgroundcolor() {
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
     * The View parameter matches the signature Android requires for XML onClick handlers.
     */
    fun Back(v: View?) {
        finish()
    }

    fun save(v: View?) {
        // Only an exactly empty string is rejected, so text made only of spaces passes both
        // checks.
        if (ed_pagename!!.text.toString() == "") {
            alertbox("Message", "Enter Page Name")
        } else if (ed_content!!.text.toString() == "") {
            alertbox("Message", "Enter Page Content")
        } else {
            doInBackground()
        }
    }

    fun doInBackground() {
        try {

            // The EditText texts are read on the IO thread inside this coroutine, not at the
            // moment save was tapped.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        loading!!.startLoading()
                    }

                    val jsonObject = JSONObject()
                    jsonObject.put("venid", vendorid)
                    jsonObject.put("staffid", stafid)
                    jsonObject.put("clientid", clientid)
                    jsonObject.put("projectid", projectid)
                    jsonObject.put("pagename", ed_pagename!!.text.toString())
                    jsonObject.put("content", ed_content!!.text.toString())
                    // pageid is added only in update mode, matching the endpoint chosen in
                    // onCreate.
                    if (function != "add") {
                        jsonObject.put("pageid", pageid)
                    }

                    var httpClass = httpclass()
                    var response =
                        httpClass.httpclass(
                            this@Add_Projects_pages,
                            jsonObject.toString(),
                            token,
                            key,
                            EMPLOYEE_SERVICE_URI
                        )
                    println(response)
                    try {
                        // nextValue shows the reply's shape, and only an object reply sets status.
                        // An array reply leaves status unchanged.
                        val json = JSONTokener(response).nextValue()
                        if (json is JSONObject) {

                            val `object` = JSONObject(response)
                            // getString throws if "status" is absent, and the catch below handles
                            // that.
                            status = `object`.getString("status").toString()

                        } else if (json is JSONArray) {

                        }
                    } catch (e: Exception) {
                        // After a failure here the code still falls through to onPostExecute,
                        // which hides the dialog again.
                        loading!!.stopLoading()
                        e.printStackTrace()
                    }
                    // status is not cleared before each request, so onPostExecute sees the
                    // previous value if this reply set none.
                    withContext(Dispatchers.Main){
                        onPostExecute()
                    }
                }
            }

        } catch (e: java.lang.Exception) {
            // This catch only covers starting the coroutine, because the request itself runs later
            // inside it.
            e.printStackTrace()
            loading!!.stopLoading()
        }


    }

    fun onPostExecute() {
        loading!!.stopLoading()
        // Only the exact string "success" leads anywhere. Any other status just hides the loading
        // dialog with no message.
        if (status == "success") {
            if (function == "add") {
               Toast.makeText(this@Add_Projects_pages,"Add Pages Success",Toast.LENGTH_SHORT).show()
                val intent1 = Intent(
                    this@Add_Projects_pages,
                    Projects_pages::class.java
                )
                // Projects_pages is started without finishing this activity, so this activity
                // remains below it.
                startActivity(intent1)
            } else {
                Toast.makeText(this@Add_Projects_pages,"Update Pages Success",Toast.LENGTH_SHORT).show()
                val intent1 = Intent(
                    this@Add_Projects_pages,
                    Projects_pages::class.java
                )
                startActivity(intent1)
            }
        }
    }
    /**
     * The OK button's empty listener only lets the dialog dismiss itself, and setCancelable(true)
     * also lets back or an outside tap close it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, which -> }
            .show()
    }
}
