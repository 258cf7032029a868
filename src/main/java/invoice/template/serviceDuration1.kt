/*
 * Builds a tickable list of start times by splitting the window held in Editservices into slots of
 * the chosen length, and returns the ticked slots to the caller. Fields copy Editservices values
 * when the object is created, onCreate fills the list, the click listener recomputes the results
 * in the companion object after every tap, and save puts them in the result intent. The results
 * are companion fields, so every instance shares them and they outlast a single opening.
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

class serviceDuration1 : FragmentActivity() {
    var listView: ListView? = null

    var list: ArrayList<String>? = null



    var finterHH: Int = Editservices.finthour
    var finterMM: Int = Editservices.fintmin
    var tinterHH: Int = Editservices.tinthour
    var tinterMM: Int = Editservices.tintmin
    /**
     * Duration parts come as text; onCreate converts them with toInt, which throws if they are
     * null or not whole numbers.
     */
    var dHH: String? = Editservices.durhour
    var durHH = 0

    var startdate: String? = Editservices.startdate
    var sdate2: String? = Editservices.sdate1
    var dMM: String? = Editservices.durmin
    var durMM = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.service_duration1)
        getActionBar();
        listView = findViewById<View>(R.id.dulist) as ListView


        list = ArrayList<String>()

        durHH = dHH!!.toInt()
        durMM = dMM!!.toInt()
        // All times below are minutes since midnight
        var startTime = finterHH * 60 + finterMM

        var endTime = tinterHH * 60 + tinterMM
        val durration = durHH * 60 + durMM
        // Example: 08:30 to 10:00 with a 40 minute slot gives (600 - 510) / 40 = 2, and the 10
        // minutes left over are dropped.
        var prdCnt = if (durration != 0) (endTime - startTime) / durration else -1
        if (prdCnt < 0) {
            alertbox("Message", "please select Valid Duration, Service From & To Time")
        }
        list!!.add(startdate!!)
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
        // Every tap discards the earlier results and rebuilds them from the current ticked set, so
        // unticking an item removes its entry.
        listView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            var selected = "";
            var selected1 = ""
            var selected2 = "";
            var selected4 = ""
            val cntChoice = listView!!.checkedItemPositions
            val size = cntChoice.size()

            // With nothing ticked the results go back to their start values.
            str1 = null; str5 = null; str6 = null
            for (i in 0 until size) {
                // Unticked positions can stay in the array with a false value, so they are skipped
                // here.
                if (!cntChoice.valueAt(i)) continue
                selected += list!!.toTypedArray()[cntChoice.keyAt(i)]
                val time1 = selected.split(":".toRegex()).toTypedArray()
                var hour = time1[0].toInt()
                var min = time1[1].toInt()
                var hour1 = durHH
                var sdf = SimpleDateFormat("hh:mm:ss aa", Locale.ENGLISH)

                var date2 = sdf.parse(selected)
                var c2 = Calendar.getInstance()
                c2.time = date2
                // The end time is the start plus the slot length; with a 40 minute slot, 08:30:00
                // AM ends at 09:10:00 AM.
                c2.add(Calendar.MINUTE, durration)
                val valueMints1 = sdf.format(c2.time)
                if (valueMints1 != "") {

                    selected=""
                }

                selected2+= sdate2+" "+list!!.toTypedArray()[cntChoice.keyAt(i)]+"|"
                str5 = selected2.substring(0, selected2.length - 1)
                // str6 pairs sdate2 with each end time in the same order that str5 pairs it with
                // each start, so the nth part of one matches the nth part of the other.
                selected4+= sdate2+" "+valueMints1+"|"
                str6 = selected4.substring(0, selected4.length - 1)
                selected1+= list!!.toTypedArray()[cntChoice.keyAt(i)]+"|"
                str1 = selected1.substring(0, selected1.length - 1)
                println(str6)
            }
        }


    }

    fun Back(v: View) {
        finish()
    }

    /**
     * Sends the start times, dated starts and dated ends under "result", "date" and "totime"; each
     * is null after a tap that leaves nothing ticked.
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
     * Formats minutes-since-midnight parts as "hh:mm:00 AM/PM", padding each to two digits, then
     * appends to list; (0, 5) gives "12:05:00 AM" and (12, 0) gives "12:00:00 PM".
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
        menuInflater.inflate(R.menu.menu_service_duration1, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // selectbusi is handled with no action; other items go to the default handling.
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

    /**
     * The click handler writes these and save reads them; before the first tap they hold whatever
     * an earlier opening left.
     */
    companion object {

        var str1: String? = null

        var str5: String? = null
        var str6: String? = null
        }
}
