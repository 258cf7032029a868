/*
 * An Android screen where the user picks an effort amount from 0 to 100 and a unit (Hours, Minutes
 * or Days) on two number pickers. The combined text is previewed in a label and sent back to the
 * calling activity as the "effort1" extra with RESULT_OK. On creation a coroutine collects stored
 * user details from UserSessionManager, reads the "Task" entry of a JSON color setting and themes
 * two layouts on the main thread. The picker listeners fill two string fields, which the done
 * button checks before finishing, and onDestroy cancels the coroutine job.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageButton
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class Effort : FragmentActivity() {
    var token: String? = null
    var imageButton: ImageButton? = null
    var imagebutton1: ImageButton? = null
    var titles: TextView? = null
    var done: TextView? = null
    var key: String? = null
    var session: UserSessionManager?= null
    var colorfeatures:String?= null
    private val name = "Effort Screen"
    private var userJob: Job? = null

    var dell:TextView?= null
    var np:NumberPicker? = null
    var np1:NumberPicker? = null

    var newvalues:String = ""
    var newvalues1:String = ""

    var cust:RelativeLayout?= null
    var rel:RelativeLayout? = null
    var backcolor:RelativeLayout? = null

    /**
     * Built together with the activity. It is started in onCreate and stopped inside the collector
     * each time user details arrive.
     */
    var loading: LoadingDialog = LoadingDialog(this@Effort)

    @DelicateCoroutinesApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.effort)

        var user = HashMap<String, String>()
        val context: Context = applicationContext
        session = UserSessionManager(context)
        loading.startLoading()

        // The collector runs on the IO dispatcher and keeps collecting until the job is cancelled.
        // View changes inside it switch to Main.
        userJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {
                    user = it
                    key = user[UserSessionManager.key.toString()].toString()
                    token = user[UserSessionManager.Token_ID.toString()].toString()
                    // A missing map entry becomes the text "null". That text fails JSON parsing
                    // and is caught below.
                    val colorfeatures1 = user[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    loading.stopLoading()

                    withContext(Dispatchers.Main) {
                        try {
                            val `object` = JSONObject(colorfeatures1)
                            // If parsing or the "Task" lookup throws, colorfeatures keeps its
                            // previous value, which starts as null, and backgroundcolor then
                            // changes nothing.
                            colorfeatures = `object`.getString("Task")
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

        imageButton = findViewById(R.id.imageButton)
        imageButton!!.setOnClickListener{
            startActivity(Intent(this, Addtask::class.java))
        }
        titles = findViewById(R.id.titles)
        titles!!.setOnClickListener{
            startActivity(Intent(this, Addtask::class.java))
        }

        dell = findViewById(R.id.dell)
        np = findViewById(R.id.np)
        np1 = findViewById(R.id.np1)

        // The label starts in this red before any selection.
        dell!!.setTextColor(Color.parseColor("#ffd32b3b"))

        np!!.setMinValue(0)
        np!!.setMaxValue(100)
        np!!.setWrapSelectorWheel(true)
        // The text is trimmed, so picking 5 before any unit shows "5". With Days chosen it shows
        // "5 Days".
        np!!.setOnValueChangedListener { picker, oldVal, newVal ->
            //Display the newly selected value from picker
            newvalues = newVal.toString()
            dell!!.text = "$newvalues $newvalues1".trim()

        }
        // Picker index maps to this array: 0 is Hours, 1 is Minutes, 2 is Days. The range 0 to 2
        // gives three slots, matching the three displayed values.
        val data = arrayOf("Hours", "Minutes", "Days")
        np1!!.setMinValue(0);
        np1!!.setMaxValue(2);
        np1!!.setDisplayedValues(data);
        np1!!.setWrapSelectorWheel(true);
        np1!!.setOnValueChangedListener { picker, oldVal, newVal ->
            newvalues1 = data[newVal]
            // This text is not trimmed, so choosing Hours before any amount shows " Hours" with a
            // leading space.
            dell!!.text = "$newvalues $newvalues1"
        }

        done = findViewById(R.id.done)
        done!!.setOnClickListener{
            // Only the listeners set these fields. A picker that was never scrolled stays empty
            // and triggers a prompt, even though it shows a value.
            if(newvalues.isEmpty()){
                alertbox("Message","Select the values")
            }else if(newvalues1.isEmpty()){
                alertbox("Message", "Select Hours/Minutes/Days")
            }else{
                val intent = Intent()
                // Returns the label text as it stands, for example "5 Days".
                intent.putExtra("effort1", dell!!.text.toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

    }

    /**
     * Picks matching drawables for both layouts from colorfeatures. Any other value, including
     * null, keeps the backgrounds from the layout file.
     */
    internal fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(resources, R.drawable.navigationteal, null)
        }

        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(resources, R.drawable.backgroundteal, null)
        }
    }

    override fun onDestroy() {
        // Stops the flow collection so later emissions no longer reach this activity's views.
        userJob?.cancel()
        userJob = null
        super.onDestroy()
    }

    /**
     * The OK button's listener is empty because the dialog closes itself when the button is
     * clicked. Because the dialog is cancelable, Back also closes it.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, whichButton -> })
            .show()
    }
}
