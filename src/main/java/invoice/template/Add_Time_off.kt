/*
 * Shows a two-tab pager with "All Day" and "Partial Day" pages, and tints the header and
 * background from the user's saved colour settings. onCreate shows a loading dialog, collects user
 * details from the session on the IO dispatcher, then switches to Main to pick a colour name and
 * apply it through backgroundcolor. colorfeatures is written by that coroutine and read by
 * backgroundcolor. The pager is wired at the same time, and the coroutine job is cancelled in
 * onDestroy.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class Add_Time_off : FragmentActivity() {

    var session: UserSessionManager? = null
    var loginuser: String? = null
    var adapter: Tab_Adapter? = null
    /**
     * Built when the activity is constructed, and started in onCreate.
     */
    var loading = LoadingDialog(this@Add_Time_off)
    var viewPager: ViewPager? = null
    var tablayout: TabLayout? = null
    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    /**
     * Stays null until the first emission; only "blue", "orange", "green" and "teal" change any
     * view.
     */
    var colorfeatures: String? = null
    /**
     * Kept so onDestroy can cancel the collection, because GlobalScope is not tied to the activity
     * lifecycle.
     */
    private var userDetailsJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add__time_off)
        session = UserSessionManager(applicationContext)
        loading.startLoading()
        userDetailsJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // The block runs for each emission, so colours are worked out again whenever the
                // user details change.
                session!!.getuserDetails().collect { user ->
                    loginuser = user[UserSessionManager.KEY_loginuser.toString()].toString()
                    val colorfea = user[UserSessionManager.KEY_colorfeatures.toString()].toString()
                    // Default colour, replaced when the feature map has its own entry.
                    var colorfeature = user[UserSessionManager.KEY_color.toString()].toString()
                    loading.stopLoading()
                    // backgroundcolor touches views, so it must run on Main.
                    withContext(Dispatchers.Main) {
                        try {
                            // Use the "WorkScheduler" colour if present, otherwise the default colour
                            val colors = JSONObject(colorfea)
                            if (colors.has("WorkScheduler")) {
                                colorfeature = colors.getString("WorkScheduler")

                            }
                            colorfeatures = colorfeature

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // Outside the try, so it also runs after a parse failure.
                        backgroundcolor()
                    }

                }
            }
        }
        // The views are found before backgroundcolor can use them. The Main switch cannot run
        // until onCreate returns on the main thread.
        rel = findViewById(R.id.rel)
        backcolor = findViewById(R.id.backcolor)
        // Find the view pager that will allow the user to swipe between fragments
        tablayout = findViewById(R.id.tablayout)
        viewPager = findViewById(R.id.container)
        adapter = Tab_Adapter(supportFragmentManager)
        viewPager!!.adapter = adapter
        tablayout!!.setupWithViewPager(viewPager)
        tablayout!!.tabGravity = TabLayout.GRAVITY_FILL
    }

    override fun onDestroy() {
        userDetailsJob?.cancel()
        super.onDestroy()
    }

    /**
     * Maps a colour name to one drawable for rel and one for backcolor. Any other value leaves
     * both backgrounds as they are.
     */
    internal fun backgroundcolor() {
        if (colorfeatures == "blue") {
            rel!!.background = ResourcesCompat.getDrawable(this@Add_Time_off.resources, R.drawable.navigationblue, null)
        } else if (colorfeatures == "orange") {
            rel!!.background = ResourcesCompat.getDrawable(this@Add_Time_off.resources, R.drawable.navigationorange, null)
        } else if (colorfeatures == "green") {
            rel!!.background = ResourcesCompat.getDrawable(this@Add_Time_off.resources, R.drawable.navigationgreen, null)
        } else if (colorfeatures == "teal") {
            rel!!.background = ResourcesCompat.getDrawable(this@Add_Time_off.resources, R.drawable.navigationteal, null)
        }

        if (colorfeatures == "blue") {
            backcolor!!.background = ResourcesCompat.getDrawable(this@Add_Time_off.resources, R.drawable.backgroundblue, null)
        } else if (colorfeatures == "orange") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(this@Add_Time_off.resources, R.drawable.backgroundorange, null)
        } else if (colorfeatures == "green") {
            backcolor!!.background =
                ResourcesCompat.getDrawable(this@Add_Time_off.resources, R.drawable.backgroundgreen, null)
        } else if (colorfeatures == "teal") {
            backcolor!!.background = ResourcesCompat.getDrawable(this@Add_Time_off.resources, R.drawable.backgroundteal, null)
        }
    }

    /**
     * Starts a new List_Time_off screen and finishes this one, so Back does not return here.
     */
    fun Back(v:View) {
        val go_to_Detailview = Intent(this@Add_Time_off, List_Time_off::class.java)
        startActivity(go_to_Detailview)
        this@Add_Time_off.finish()

    }


    inner class Tab_Adapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Titles are indexed by page position and match the order used in getItem.
         */
        var name_array = arrayOf("All Day", "Partial Day")

        override fun getItem(position: Int): Fragment {

            // A new fragment is created on each call; any position other than 1 gets the all-day
            // page.
            when (position) {
                0 -> return fragment_timeoff_allday()
                1 -> return fragment_timeoff_partialday()
                else -> return fragment_timeoff_allday()
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Throws for positions outside 0..1; getCount keeps the position inside that range.
            return name_array[position]
        }

        /**
         * Must equal name_array's size.
         */
        override fun getCount(): Int {
            return 2
        }
    }
}
