/*
 * Lists appointment start times that split a from-to window into equal slots of a chosen length,
 * lets the user tick several, and returns the ticked ones to the caller. Window bounds, slot
 * length and the first entry are copied from Addservices when the activity object is created.
 * onCreate builds the list, each tap rebuilds three "|"-joined strings in the companion object,
 * and save sends them back as intent extras.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class serviceDuration : FragmentActivity() {
    var listView: ListView? = null

    var list: ArrayList<String>? = null

    /**
     * Read when the object is created, so Addservices must hold these values before this screen
     * starts.
     */
    var finterHH: Int = Addservices.finthour
    var finterMM: Int = Addservices.fintmin

    var tinterHH: Int = Addservices.tinthour
    var tinterMM: Int = Addservices.tintmin
    var dHH: String? = Addservices.durhour
    var durHH = 0

    var startdate: String? = Addservices.startdate
    var sdate2: String? = Addservices.sdate1
    var dMM: String? = Addservices.durmin
    var durMM = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.service_duration)

        listView = findViewById<View>(R.id.dulist) as ListView

        list = ArrayList<String>()
        durHH = dHH!!.toInt()
        durMM = dMM!!.toInt()
        // All times below are minutes since midnight
        var startTime = finterHH * 60 + finterMM

        var endTime = tinterHH * 60 + tinterMM
        val durration = durHH * 60 + durMM
        // Counts the whole slots that fit in the window and drops any remainder: 09:00 to 12:00
        // with a 60 minute slot gives (720 - 540) / 60 = 3, and a zero duration gives -1 so
        // nothing is divided by zero.
        var prdCnt = if (durration != 0) (endTime - startTime) / durration else -1
        if (prdCnt < 0) {
            // The alert does not stop onCreate; with a negative count the loop below adds nothing.
            alertbox("Message", "please select Valid Duration, Service From & To Time")
        }
        // The first entry is startdate unchanged, and the click handler parses every entry as
        // "hh:mm:ss aa", so it must be in that form.
        list!!.add(startdate!!)
        // Adds prdCnt - 1 more starts: with 3 slots from 09:00 these are 10:00:00 AM and 11:00:00
        // AM.
        for (i in 0 until prdCnt - 1) {
            startTime += durration
            updateTime(startTime / 60, startTime % 60)
        }


        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_multiple_choice, android.R.id.text1,
            list!!
        )

        listView!!.setAdapter(adapter)
        listView!!.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        listView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            var selected = "";
            var selected1 = ""
            var selected2 = "";
            var selected4 = ""
            val cntChoice = listView!!.checkedItemPositions
            val size = cntChoice.size()

            // With nothing ticked the results go back to their start values.
            str1 = null; str5 = null; str6 = null
            // Positions come back in ascending order, so results follow list order, not tap order.
            for (i in 0 until size) {
                if (!cntChoice.valueAt(i)) continue
                selected += list!!.toTypedArray()[cntChoice.keyAt(i)]
                val time1 = selected.split(":".toRegex()).toTypedArray()
                var hour = time1[0].toInt()
                var min = time1[1].toInt()
                var hour1 = durHH
                var sdf = SimpleDateFormat("hh:mm:ss aa", Locale.US)

                var date2 = sdf.parse(selected)
                var c2 = Calendar.getInstance()
                c2.time = date2
                // Only the time of day is kept, so 11:30:00 PM plus a 60 minute slot gives
                // 12:30:00 AM.
                c2.add(Calendar.MINUTE, durration)
                val valueMints1 = sdf.format(c2.time)
                if (valueMints1 != "") {
                    // Clearing selected lets the next ticked entry be parsed on its own.
                    selected=""
                }
                // Each part gets a trailing "|" that the next line cuts off; ticking 10:00:00 AM
                // and 11:00:00 AM gives str1 "10:00:00 AM|11:00:00 AM".
                selected2+= sdate2+" "+list!!.toTypedArray()[cntChoice.keyAt(i)]+"|"
                str5 = selected2.substring(0, selected2.length - 1)
                selected4+= sdate2+" "+valueMints1+"|"
                str6 = selected4.substring(0, selected4.length - 1)
                selected1+= list!!.toTypedArray()[cntChoice.keyAt(i)]+"|"
                str1 = selected1.substring(0, selected1.length - 1)
println(str6)
            }
        }


    }

    /**
     * No result is set, so the caller gets RESULT_CANCELED.
     */
    fun Back(v: View) {
        finish()
    }

    /**
     * Returns the start times, the dated start times and the dated end times as "|"-joined
     * strings; each is null if no slot is ticked.
     */
    fun save(v: View) {
        val intent = Intent()
        intent.putExtra("result", str1)
        intent.putExtra("date", str5)
        intent.putExtra("totime", str6)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Turns 24-hour parts into the zero-padded "hh:mm:00 AM/PM" form that the click handler
     * parses, and appends it to list. Hour 0 becomes 12 AM, 12 stays PM, and (13, 5) gives
     * "01:05:00 PM".
     */
    private fun updateTime(hourOfDay: Int, minuteOfHour: Int) {

        var hours = hourOfDay
        val minutes = minuteOfHour
        var timeSet: String
        if (hours > 12) {
            hours -= 12
            timeSet = "PM"
        } else if (hours == 0) {
            hours += 12
            timeSet = "AM"
        } else if (hours == 12) {
            timeSet = "PM"
        } else {
            timeSet = "AM"
        }

        var minutes1 = ""
        if (minutes < 10)
            minutes1 = "0$minutes"
        else
            minutes1 = minutes.toString()

        var hours1 = ""
        if (hours < 10)
            hours1 = "0$hours"
        else
            hours1 = hours.toString()

        val aTime = "$hours1:$minutes1:00 $timeSet"
        list!!.add(aTime)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_service_duration, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return if (id == R.id.selectbusi) {
            true
        } else super.onOptionsItemSelected(item)
    }
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok,
                DialogInterface.OnClickListener { dialog, whichButton ->  })
            .show()
    }
    companion object {

        var str1: String? = null
        var str5: String? = null
        var str6: String? = null
    }

}
