/*
 * Lets the user pick one of four theme colors (blue, orange, green, teal) for each of twelve app
 * sections, then sends the choices to the server. onCreate reads the session details on a
 * background dispatcher. On the main thread it then applies the theme backgrounds and fills each
 * row's text view from the stored colorfeatures JSON. Tapping a row opens a single-choice dialog
 * that writes the chosen color into that row's text view, so the twelve text views hold the
 * working state until done() packs them into JSON for doInBackground to post. onPostExecute leaves
 * for MainActivity only when the response status is "success".
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Setting_colorcustomization1 : FragmentActivity() {
    var li1: LinearLayout? = null
    var li2: LinearLayout? = null
    var li3: LinearLayout? = null
    var li4: LinearLayout? = null
    var li5: LinearLayout? = null
    var li6: LinearLayout? = null
    var li7: LinearLayout? = null
    var li8: LinearLayout? = null
    var li9: LinearLayout? = null
    var li10: LinearLayout? = null
    var li11: LinearLayout? = null
    var li12: LinearLayout? = null
    var rel: RelativeLayout? = null
    var backcolor: LinearLayout? = null
    var txt1: TextView? = null
    var txt2: TextView? = null
    var txt3: TextView? = null
    var txt4: TextView? = null
    var txt5: TextView? = null
    var txt6: TextView? = null
    var txt7: TextView? = null
    var txt8: TextView? = null
    var txt9: TextView? = null
    var txt10: TextView? = null
    var txt11: TextView? = null
    var txt12: TextView? = null
    /**
     * Options listed in the picker dialog, in this order; they are also the same four lowercase
     * values that backgroungcolor and done compare color against.
     */
    var str5 = arrayOf("blue", "orange", "green", "teal")
    /**
     * clientid, loginuser, key, token, colorfeatures and color stay null until the session flow
     * emits in onCreate.
     */
    var clientid: String? = null
    var loginuser: String? = null
    var key: String? = null
    var token: String? = null
    var colorfeatures: String? = null
    var color: String? = null
    var Appcolor: String? = null
    /**
     * Built fresh by done() on each save and sent by doInBackground as a string.
     */
    var colorfeat: JSONObject? = null
    var str: JSONObject? = null
    /**
     * Starts empty, so onPostExecute does nothing until a response carrying a "status" field has
     * been parsed.
     */
    var status = ""
    var URL = globalclass.domainURL
    /**
     * Endpoint that doInBackground posts the preferences to.
     */
    private val EMPLOYEE_SERVICE_URI = "$URL/customer/customerpreferences"
    private val METHODNAME = "customerpreferencesResult"
    var session: UserSessionManager? = null
    var settings: String? = null
    /**
     * Shared by the initial session load and the save request; each path starts it and relies on a
     * later step to stop it.
     */
    var loading = LoadingDialog(this@Setting_colorcustomization1)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_colorcustomization1)
        session = UserSessionManager(applicationContext)
        // Stopped inside the collector below once the first session values arrive.
        loading.startLoading()
        session = UserSessionManager(applicationContext)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Runs the block once per emission of the session flow, so a later emission
                // re-applies the backgrounds and overwrites any unsaved picks in the text views.
                session!!.getuserDetails().collect { user ->
                    clientid = user[UserSessionManager.KEY_clientid.toString()].toString()
                    loginuser = user[UserSessionManager.KEY_loginuser.toString()].toString()
                    key = user[UserSessionManager.key.toString()].toString()
                    token = user[UserSessionManager.Token_ID.toString()].toString()
                    colorfeatures = user[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    color = user[UserSessionManager.KEY_color.toString()].toString()
                    loading.stopLoading()
                    // Views may only be touched on the main thread. This block is posted to a main
                    // thread that is still busy in onCreate, so it runs after the findViewById
                    // calls below have filled txt1..txt12 and rel.
                    withContext(Dispatchers.Main) {
                        backgroungcolor()
                        try {
                            // Throws if colorfeatures is not valid JSON, for example the text
                            // "null". getString throws at the first missing key, so with
                            // {"Business":"blue"} only txt1 changes and the other rows keep their
                            // layout text.
                            val colorobj = JSONObject(colorfeatures)
                            txt1!!.text = colorobj.getString("Business").toString()
                            txt2!!.text = colorobj.getString("Inquiry").toString()
                            txt3!!.text = colorobj.getString("Appointments").toString()
                            txt4!!.text = colorobj.getString("Services").toString()
                            txt5!!.text = colorobj.getString("Bookings").toString()
                            txt6!!.text = colorobj.getString("Contracts").toString()
                            txt7!!.text = colorobj.getString("Invoice").toString()
                            txt8!!.text = colorobj.getString("Payments").toString()
                            txt9!!.text = colorobj.getString("Export Data").toString()
                            txt10!!.text = colorobj.getString("RecentActivity").toString()
                            txt11!!.text = colorobj.getString("News Feed").toString()
                            txt12!!.text = colorobj.getString("Message").toString()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // Every lookup must succeed: the click listeners below and the later UI block dereference
        // these fields with !!.
        li1 = findViewById(R.id.li1)
        li2 = findViewById(R.id.li2)
        li3 = findViewById(R.id.li3)
        li4 = findViewById(R.id.li4)
        li5 = findViewById(R.id.li5)
        li6 = findViewById(R.id.li6)
        li7 = findViewById(R.id.li7)
        li8 = findViewById(R.id.li8)
        li9 = findViewById(R.id.li9)
        li10 = findViewById(R.id.li10)
        li11 = findViewById(R.id.li11)
        li12 = findViewById(R.id.li12)
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        txt1 = findViewById(R.id.txt1)
        txt2 = findViewById(R.id.txt2)
        txt3 = findViewById(R.id.txt3)
        txt4 = findViewById(R.id.txt4)
        txt5 = findViewById(R.id.txt5)
        txt6 = findViewById(R.id.txt6)
        txt7 = findViewById(R.id.txt7)
        txt8 = findViewById(R.id.txt8)
        txt9 = findViewById(R.id.txt9)
        txt10 = findViewById(R.id.txt10)
        txt11 = findViewById(R.id.txt11)
        txt12 = findViewById(R.id.txt12)
        // Each row passes its own number so the dialog's listener knows which text view to update,
        // for example "1" goes to txt1.
        li1!!.setOnClickListener { wholeapp("1") }
        li2!!.setOnClickListener { wholeapp("2") }
        li3!!.setOnClickListener { wholeapp("3") }
        li4!!.setOnClickListener { wholeapp("4") }
        li5!!.setOnClickListener { wholeapp("5") }
        li6!!.setOnClickListener { wholeapp("6") }
        li7!!.setOnClickListener { wholeapp("7") }
        li8!!.setOnClickListener { wholeapp("8") }
        li9!!.setOnClickListener { wholeapp("9") }
        li10!!.setOnClickListener { wholeapp("10") }
        li11!!.setOnClickListener { wholeapp("11") }
        li12!!.setOnClickListener { wholeapp("12") }
    }

    /**
     * Applies the theme color to both the header (rel) and the body (backcolor). A value outside
     * the four names leaves both layout backgrounds unchanged. It reads the color field, so it
     * must run after the session values are collected.
     */
    fun backgroungcolor() {
        if (color == "blue") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (color == "orange") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (color == "green") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (color == "teal") {
            rel!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }
        if (color == "blue") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (color == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (color == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (color == "teal") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    /**
     * Closes the screen without saving; picks made in the dialog exist only in the text views and
     * are discarded.
     */
    fun Back(v: View?) {
        finish()
    }

    /**
     * Builds the request payload from what the text views currently show, then starts the upload.
     * Both colorfeat and Appcolor must be set before doInBackground reads them.
     */
    fun done(v: View?) {
        colorfeat = JSONObject()
        try {
            // These keys match the ones onCreate reads, so a saved map can be loaded back into the
            // same rows.
            colorfeat!!.put("Business", txt1!!.text.toString())
            colorfeat!!.put("Inquiry", txt2!!.text.toString())
            colorfeat!!.put("Appointments", txt3!!.text.toString())
            colorfeat!!.put("Services", txt4!!.text.toString())
            colorfeat!!.put("Bookings", txt5!!.text.toString())
            colorfeat!!.put("Contracts", txt6!!.text.toString())
            colorfeat!!.put("Invoice", txt7!!.text.toString())
            colorfeat!!.put("Payments", txt8!!.text.toString())
            colorfeat!!.put("Export Data", txt9!!.text.toString())
            colorfeat!!.put("RecentActivity", txt10!!.text.toString())
            colorfeat!!.put("News Feed", txt11!!.text.toString())
            colorfeat!!.put("Message", txt12!!.text.toString())
            // Maps the lowercase theme name to the capitalized form sent to the server, for
            // example "green" becomes "Green". Any other value leaves Appcolor unchanged, which is
            // null on the first save.
            if (color == "blue") {
                Appcolor = "Blue"
            } else if (color == "orange") {
                Appcolor = "Orange"
            } else if (color == "green") {
                Appcolor = "Green"
            } else if (color == "teal") {
                Appcolor = "Teal"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Sits outside the try, so the upload still runs even if building the JSON failed partway.
        doInBackground()
    }

    /**
     * Shows the four colors in a single-choice list. Tapping one updates the target row at once,
     * but the dialog stays open until OK, which only dismisses it.
     */
    private fun wholeapp(arg: String) {
        val alertpricing = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.listvi, null)
        alertpricing.setView(view)
        alertpricing.setTitle("Settings")
        alertpricing.setNeutralButton("OK") { dialog, _ -> dialog.cancel() }
        val listView = view.findViewById<ListView>(R.id.listview)
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_multiple_choice, str5
        )
        listView.adapter = adapter
        // Single choice with the multiple-choice row layout shows a check mark on only the latest
        // pick.
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        alertpricing.show()
        // The picked color goes into the text view of the row that opened the dialog
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val selectedFromList = listView.getItemAtPosition(position) as String
                // Only "1" through "12" match; any other arg ignores the tap.
                when (arg) {
                    "1" -> {
                        txt1!!.text = selectedFromList
                    }
                    "2" -> {
                        txt2!!.text = selectedFromList
                    }
                    "3" -> {
                        txt3!!.text = selectedFromList
                    }
                    "4" -> {
                        txt4!!.text = selectedFromList
                    }
                    "5" -> {
                        txt5!!.text = selectedFromList
                    }
                    "6" -> {
                        txt6!!.text = selectedFromList
                    }
                    "7" -> {
                        txt7!!.text = selectedFromList
                    }
                    "8" -> {
                        txt8!!.text = selectedFromList
                    }
                    "9" -> {
                        txt9!!.text = selectedFromList
                    }
                    "10" -> {
                        txt10!!.text = selectedFromList
                    }
                    "11" -> {
                        txt11!!.text = selectedFromList
                    }
                    "12" -> {
                        txt12!!.text = selectedFromList
                    }
                }
            }
    }


    /**
     * Runs the save on GlobalScope, so the coroutine is not tied to this activity's lifecycle. The
     * request runs on IO, and each UI step hops back to Main.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {

                        // Switches to the main thread so the dialog can be shown from the IO
                        // coroutine.
                        loading.startLoading()
                    }


                    val input = JSONObject()
                    input.put("clientid", clientid)
                    // With org.json, putting a null value removes the key, so a null Appcolor or
                    // clientid is left out of the body rather than sent as null.
                    input.put("color", Appcolor)
                    // The section map is nested as JSON text, not as an object, the same form
                    // onCreate parses from the session.
                    input.put("colorfeatures", colorfeat.toString())


                    // Blocking call on the IO dispatcher; token and key travel with the body to
                    // the preferences endpoint.
                    val result =
                        httpclass().httpclass(this@Setting_colorcustomization1, input.toString(),token,key,EMPLOYEE_SERVICE_URI);
                    println(result)

                    try {
                        // A response that is not a JSON object, such as an array or plain text,
                        // skips the status update, so status keeps whatever value it already had.
                        val res = JSONTokener(result).nextValue()
                        if (res is JSONObject) {
                            str = JSONObject(result)
                            // getString throws when "status" is missing, which sends control to
                            // the catch and the "Update failed" message.
                            status = str!!.getString("status").toString()
                        }

                        withContext(Dispatchers.Main) {
                            // If parsing throws, this line is skipped and the catch below runs
                            // onPostExecute instead.
                            onPostExecute()
                        }

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // On failure the loading dialog is dismissed and the user stays on this
                        // screen with the picks intact.
                        withContext(Dispatchers.Main) {
                            onPostExecute()
                            Toast.makeText(applicationContext, "Update failed", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Always dismisses the loading dialog. Only "success" opens MainActivity with the Goback extra
     * and finishes this screen; any other status leaves the user here, with no message from this
     * method.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success") {
            Toast.makeText(applicationContext, "Update success", Toast.LENGTH_SHORT).show()
            val i = Intent(this, MainActivity::class.java)
            i.putExtra("Goback", "true")
            startActivity(i)
            finish()
        }
    }
}
