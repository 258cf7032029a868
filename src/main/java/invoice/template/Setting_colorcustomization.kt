/*
 * Lets the user choose a theme colour for each of twenty app sections and saves the choices to the
 * preferences service. On creation it reads the stored user details, paints the two header and
 * body backgrounds from the saved app colour, and fills twenty labels from a stored JSON text of
 * section colours. Tapping a row opens a picker whose choice rewrites that row's label. Saving
 * reads the labels back into a JSON object of the same keys and posts it from a background
 * coroutine. The shared `status` field carries the reply to `onPostExecute`, which decides whether
 * to leave the screen.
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

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Setting_colorcustomization : FragmentActivity() {
    var backcolor: LinearLayout? = null
    var rel: RelativeLayout? = null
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
    var li13: LinearLayout? = null
    var li14: LinearLayout? = null
    var li15: LinearLayout? = null
    var li16: LinearLayout? = null
    var li17: LinearLayout? = null
    var li18: LinearLayout? = null
    var li19: LinearLayout? = null
    var li20: LinearLayout? = null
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
    var txt13: TextView? = null
    var txt14: TextView? = null
    var txt15: TextView? = null
    var txt16: TextView? = null
    var txt17: TextView? = null
    var txt18: TextView? = null
    var txt19: TextView? = null
    var txt20: TextView? = null
    var stafid: String? = null
    var loginuser: String? = null
    var token: String? = null
    var key: String? = null
    var session: UserSessionManager? = null
    /**
     * Choices shown in the picker, in list order. The picked name is lowercased before use, so
     * "Teal" becomes "teal", the form that `backgroungcolor` and `done` compare against.
     */
    var str5 = arrayOf("Blue", "Orange", "Green", "Teal")
    var settings: String? = null
    var color: String? = null
    var colorfeatures: String? = null
    var Appcolor: String? = null
    /**
     * Built by `done` from the current labels and read by `doInBackground` when it builds the
     * request body.
     */
    var colorfeat: JSONObject? = null
    var vendorid: String? = null
    var URL: String = globalclass.domainURL
    /**
     * Computed once when the activity object is created, so a later change to `URL` does not alter
     * the endpoint this screen posts to.
     */
    val EMPLOYEE_SERVICE_URI = URL + "/service/preferences"
    private val METHODNAME = "preferencesResult"
    /**
     * One indicator shared by the load path in `onCreate` and the save path in `doInBackground`.
     * It is built during field setup, before `onCreate` runs.
     */
    var loading: LoadingDialog = LoadingDialog(this)
    /**
     * Written on the IO thread by `doInBackground` and read on the main thread by `onPostExecute`.
     * Every path through the response parsing assigns it, so a reply from an earlier save is never
     * reused.
     */
    var status: String = ""
    /**
     * Holds the most recent response parsed as an object.
     */
    var str: JSONObject? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_colorcustomization)

        session = UserSessionManager(applicationContext)
        var has: HashMap<String, String>
        // The indicator stays up until the first set of user details arrives, where it is stopped.
        loading.startLoading()
        session = UserSessionManager(applicationContext)
        // `lifecycleScope.launch` starts on the main thread, and `withContext(Dispatchers.IO)`
        // hands control straight back. The `Dispatchers.Main` block inside cannot run until
        // `onCreate` returns and frees the main thread. That is why the `findViewById` lookups
        // below are already done when the labels are filled, even though they come later in the
        // source.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // The block runs once for each value the flow emits. A later emission repaints the
                // backgrounds and rewrites all twenty labels, which replaces any picks the user
                // has made and not yet saved.
                session!!.getuserDetails().collect { hash ->
                    has = hash
                    // A missing key gives null, and `toString()` on null yields the text "null",
                    // so these fields never hold Kotlin null after this point.
                    stafid = has[UserSessionManager.KEY_stfssid.toString()].toString()
                    loginuser = has[UserSessionManager.KEY_loginuser.toString()].toString()
                    colorfeatures = has[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    color = has[UserSessionManager.KEY_color.toString()].toString()
                    key = has[UserSessionManager.key.toString()].toString()
                    token = has[UserSessionManager.Token_ID.toString()].toString()
                    vendorid = has[UserSessionManager.KEY_ID.toString()].toString()
                    loading.stopLoading()
                    // Backgrounds and labels are view work, so they switch back to the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        backgroungcolor()
                        try {
                            // `colorfeatures` must be a JSON object text with exactly the keys
                            // read below. `done` writes the same key names, so renaming a key on
                            // one side breaks the round trip.
                            val `object` = JSONObject(colorfeatures)
                            txt1!!.setText(`object`.getString("Inquiry").toString())
                            txt2!!.setText(`object`.getString("Appointments").toString())
                            txt3!!.setText(`object`.getString("Staff").toString())
                            txt4!!.setText(`object`.getString("Services").toString())
                            txt5!!.setText(`object`.getString("Insights").toString())
                            txt6!!.setText(`object`.getString("Customer").toString())
                            txt7!!.setText(`object`.getString("Bookings").toString())
                            txt8!!.setText(`object`.getString("Contracts").toString())
                            txt9!!.setText(`object`.getString("Invoice").toString())
                            txt10!!.setText(`object`.getString("Payments").toString())
                            txt11!!.setText(`object`.getString("Export Data").toString())
                            txt12!!.setText(`object`.getString("RecentActivity").toString())
                            txt13!!.setText(`object`.getString("News Feed").toString())
                            txt14!!.setText(`object`.getString("Projects").toString())
                            txt15!!.setText(`object`.getString("Task").toString())
                            txt16!!.setText(`object`.getString("Message").toString())
                            txt17!!.setText(`object`.getString("Estimate").toString())
                            txt18!!.setText(`object`.getString("Bills").toString())
                            txt19!!.setText(`object`.getString("Track").toString())
                            txt20!!.setText(`object`.getString("WorkScheduler").toString())
                        } catch (e: JSONException) {
                            // `getString` throws on the first missing key. Labels filled before
                            // that key keep their new text and the rest keep their layout text.
                            // Non-JSON text, including "null", fails here before any label is set.
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // These casts throw if a view id is absent or has a different type. Every `!!` use of
        // these fields later depends on this block having run.
        rel = findViewById<View>(R.id.rel) as RelativeLayout
        backcolor = findViewById<View>(R.id.backcolor) as LinearLayout
        li1 = findViewById<View>(R.id.li1) as LinearLayout
        li2 = findViewById<View>(R.id.li2) as LinearLayout
        li3 = findViewById<View>(R.id.li3) as LinearLayout
        li4 = findViewById<View>(R.id.li4) as LinearLayout
        li5 = findViewById<View>(R.id.li5) as LinearLayout
        li6 = findViewById<View>(R.id.li6) as LinearLayout
        li7 = findViewById<View>(R.id.li7) as LinearLayout
        li8 = findViewById<View>(R.id.li8) as LinearLayout
        li9 = findViewById<View>(R.id.li9) as LinearLayout
        li10 = findViewById<View>(R.id.li10) as LinearLayout
        li11 = findViewById<View>(R.id.li11) as LinearLayout
        li12 = findViewById<View>(R.id.li12) as LinearLayout
        li13 = findViewById<View>(R.id.li13) as LinearLayout
        li14 = findViewById<View>(R.id.li14) as LinearLayout
        li15 = findViewById<View>(R.id.li15) as LinearLayout
        li16 = findViewById<View>(R.id.li16) as LinearLayout
        li17 = findViewById<View>(R.id.li17) as LinearLayout
        li18 = findViewById<View>(R.id.li18) as LinearLayout
        li19 = findViewById<View>(R.id.li19) as LinearLayout
        li20 = findViewById<View>(R.id.li20) as LinearLayout
        txt1 = findViewById<View>(R.id.txt1) as TextView
        txt2 = findViewById<View>(R.id.txt2) as TextView
        txt3 = findViewById<View>(R.id.txt3) as TextView
        txt4 = findViewById<View>(R.id.txt4) as TextView
        txt5 = findViewById<View>(R.id.txt5) as TextView
        txt6 = findViewById<View>(R.id.txt6) as TextView
        txt7 = findViewById<View>(R.id.txt7) as TextView
        txt8 = findViewById<View>(R.id.txt8) as TextView
        txt9 = findViewById<View>(R.id.txt9) as TextView
        txt10 = findViewById<View>(R.id.txt10) as TextView
        txt11 = findViewById<View>(R.id.txt11) as TextView
        txt12 = findViewById<View>(R.id.txt12) as TextView
        txt13 = findViewById<View>(R.id.txt13) as TextView
        txt14 = findViewById<View>(R.id.txt14) as TextView
        txt15 = findViewById<View>(R.id.txt15) as TextView
        txt16 = findViewById<View>(R.id.txt16) as TextView
        txt17 = findViewById<View>(R.id.txt17) as TextView
        txt18 = findViewById<View>(R.id.txt18) as TextView
        txt19 = findViewById<View>(R.id.txt19) as TextView
        txt20 = findViewById<View>(R.id.txt20) as TextView

        // Each row passes its own number as text. `wholeapp` maps "1" to `txt1`, and so on through
        // "20".
        li1!!.setOnClickListener(View.OnClickListener { wholeapp("1") })
        li2!!.setOnClickListener(View.OnClickListener { wholeapp("2") })
        li3!!.setOnClickListener(View.OnClickListener { wholeapp("3") })
        li4!!.setOnClickListener(View.OnClickListener { wholeapp("4") })
        li5!!.setOnClickListener(View.OnClickListener { wholeapp("5") })
        li6!!.setOnClickListener(View.OnClickListener { wholeapp("6") })
        li7!!.setOnClickListener(View.OnClickListener { wholeapp("7") })
        li8!!.setOnClickListener(View.OnClickListener { wholeapp("8") })
        li9!!.setOnClickListener(View.OnClickListener { wholeapp("9") })
        li10!!.setOnClickListener(View.OnClickListener { wholeapp("10") })
        li11!!.setOnClickListener(View.OnClickListener { wholeapp("11") })
        li12!!.setOnClickListener(View.OnClickListener { wholeapp("12") })
        li13!!.setOnClickListener(View.OnClickListener { wholeapp("13") })
        li14!!.setOnClickListener(View.OnClickListener { wholeapp("14") })
        li15!!.setOnClickListener(View.OnClickListener { wholeapp("15") })
        li16!!.setOnClickListener(View.OnClickListener { wholeapp("16") })
        li17!!.setOnClickListener(View.OnClickListener { wholeapp("17") })
        li18!!.setOnClickListener(View.OnClickListener { wholeapp("18") })
        li19!!.setOnClickListener(View.OnClickListener { wholeapp("19") })
        li20!!.setOnClickListener(View.OnClickListener { wholeapp("20") })
    }

    /**
     * Paints two containers from the same colour: `rel` gets the navigation drawable and
     * `backcolor` the background drawable. The match is case-sensitive, so "Blue" or "null"
     * matches nothing and both keep their layout backgrounds.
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
     * Closes the screen without saving. Any picks made here are not sent.
     */
    fun Back(v: View?) {
        finish()
    }

    /**
     * The label texts become the saved values. For example, if row 9 was picked as "green",
     * `colorfeat` gets "Invoice": "green". `color` is set only in `onCreate`, so the app colour
     * sent is the one loaded from the session, not one chosen on this screen.
     */
    fun done(v: View?) {
        val `object` = JSONObject()
        // `colorfeat` and `object` are the same instance, so the first `put` through `object` also
        // lands in `colorfeat`.
        colorfeat = `object`
        try {
            `object`.put("Inquiry", txt1!!.text.toString())
            colorfeat!!.put("Appointments", txt2!!.text.toString())
            colorfeat!!.put("Staff", txt3!!.text.toString())
            colorfeat!!.put("Services", txt4!!.text.toString())
            colorfeat!!.put("Insights", txt5!!.text.toString())
            colorfeat!!.put("Customer", txt6!!.text.toString())
            colorfeat!!.put("Bookings", txt7!!.text.toString())
            colorfeat!!.put("Contracts", txt8!!.text.toString())
            colorfeat!!.put("Invoice", txt9!!.text.toString())
            colorfeat!!.put("Payments", txt10!!.text.toString())
            colorfeat!!.put("Export Data", txt11!!.text.toString())
            colorfeat!!.put("RecentActivity", txt12!!.text.toString())
            colorfeat!!.put("News Feed", txt13!!.text.toString())
            colorfeat!!.put("Projects", txt14!!.text.toString())
            colorfeat!!.put("Task", txt15!!.text.toString())
            colorfeat!!.put("Message", txt16!!.text.toString())
            colorfeat!!.put("Estimate", txt17!!.text.toString())
            colorfeat!!.put("Bills", txt18!!.text.toString())
            colorfeat!!.put("Track", txt19!!.text.toString())
            colorfeat!!.put("WorkScheduler", txt20!!.text.toString())
            // Maps the lowercase stored colour to the capitalised name the request uses. If
            // `color` matches none of the four, `Appcolor` keeps its previous value, which is null
            // on the first save.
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
        // Runs even if a `JSONException` stopped the loop part way, so a partly filled `colorfeat`
        // can be sent.
        doInBackground()
    }

    /**
     * Builds a new picker dialog on every tap, listing `str5` with multiple-choice row styling.
     * `arg` decides which label the pick is written to. A value outside "1" to "20" changes
     * nothing.
     */
    private fun wholeapp(arg: String) {
        val al = AlertDialog.Builder(this)
        val layoutInflater = layoutInflater
        val v = layoutInflater.inflate(R.layout.listvi, null)
        al.setView(v)
        al.setTitle("Settings")
        al.setNeutralButton(
            "OK"
        ) { di, i -> di.cancel() }
        val al1: ListView
        val list = v.findViewById<View>(R.id.listview) as ListView
        al1 = list
        list.adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_multiple_choice, str5
        )
        // Single choice means at most one row shows a check mark, even though the row layout is
        // the multiple-choice style.
        al1.choiceMode = ListView.CHOICE_MODE_SINGLE
        al.show()
        // Setting the listener after `show()` still works, because clicks can only arrive once the
        // dialog is on screen.
        al1.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val str=(al1.getItemAtPosition(position) as String).lowercase()
                // The dialog stays open after a pick. The user can change the choice again before
                // pressing OK, and each tap overwrites the label.
                if(arg=="1"){
                    txt1!!.setText(str)
                }else if(arg=="2"){
                    txt2!!.setText(str)
                }else if(arg=="3"){
                    txt3!!.setText(str)
                }else if(arg=="4"){
                    txt4!!.setText(str)
                }else if(arg=="5"){
                    txt5!!.setText(str)
                }else if(arg=="6"){
                    txt6!!.setText(str)
                }else if(arg=="7"){
                    txt7!!.setText(str)
                }else if(arg=="8"){
                    txt8!!.setText(str)
                }else if(arg=="9"){
                    txt9!!.setText(str)
                }else if(arg=="10"){
                    txt10!!.setText(str)
                }else if(arg=="11"){
                    txt11!!.setText(str)
                }else if(arg=="12"){
                    txt12!!.setText(str)
                }else if(arg=="13"){
                    txt13!!.setText(str)
                }else if(arg=="14"){
                    txt14!!.setText(str)
                }else if(arg=="15"){
                    txt15!!.setText(str)
                }else if(arg=="16"){
                    txt16!!.setText(str)
                }else if(arg=="17"){
                    txt17!!.setText(str)
                }else if(arg=="18"){
                    txt18!!.setText(str)
                }else if(arg=="19"){
                    txt19!!.setText(str)
                }else if(arg=="20"){
                    txt20!!.setText(str)
                }

            }
    }

    /**
     * Sends the save on a `GlobalScope` coroutine. It is not tied to this activity's lifecycle and
     * is not cancelled when the screen finishes. The outer try covers only starting the coroutine,
     * not the work that runs inside it.
     */
    fun doInBackground() {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        // The loading indicator is UI, so it is started on the main thread before
                        // the request.
                        loading.startLoading()
                    }
                    val `object` = JSONObject()
                    `object`.put("staffid", stafid)
                    // In org.json, `put` with a null value removes the key. When `Appcolor` is
                    // null, the body has no "color" entry.
                    `object`.put("color", Appcolor)
                    `object`.put("venid", vendorid)
                    // The section colours are sent as one JSON text string inside the body, not as
                    // a nested object. This is the same text form that `onCreate` parses from the
                    // session.
                    `object`.put("colorfeatures", colorfeat.toString())

                    val httpclass = httpclass()
                    // Passes this activity, the body text, `token`, `key` and the endpoint. The
                    // returned value is then treated as response text.
                    val response = httpclass.httpclass(
                        this@Setting_colorcustomization,
                        `object`.toString(), token, key, EMPLOYEE_SERVICE_URI
                    )
                    System.out.println(response)

                    try {
                        // Only an object response is parsed. An array, plain text or empty
                        // response goes to the catch or the else, and status is left empty.
                        if (JSONTokener(response).nextValue() is JSONObject) {
                            str = JSONObject(response)
                            // If "status" is missing, getString throws and is caught below.
                            status = str!!.getString("status").toString()
                        } else {
                            // Any reply that is not a JSON object ends with an empty `status`,
                            // which `onPostExecute` reports as a failure.
                            status = ""
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        status = ""
                    }
                    withContext(Dispatchers.Main) {
                        // Runs on the main thread because it shows toasts and starts an activity.
                        onPostExecute()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onPostExecute() {
        loading.stopLoading()
        // Only the exact text "success" leaves this screen. Any other status hides the loading
        // indicator, shows a failure message and leaves the user here with their edits.
        if (status == "success") {
            Toast.makeText(applicationContext, "Update success", Toast.LENGTH_SHORT).show()
            val intent = Intent(this@Setting_colorcustomization, MainActivity::class.java)
            // Tells `MainActivity` that it was opened by this screen after a successful save.
            intent.putExtra("Goback","true")
            startActivity(intent)

            // Finishing after `startActivity` takes this screen out of the back stack, so pressing
            // back does not return to it.
            finish()
        } else {
            Toast.makeText(applicationContext, "Update failed", Toast.LENGTH_SHORT).show()
        }
    }
}
