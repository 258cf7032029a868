/*
 * Shows the work scheduler menu screen, tints it with the user's chosen colour theme and opens
 * other screens from its buttons. onCreate starts a coroutine that collects user details from
 * UserSessionManager off the main thread, then on the main thread resolves a colour name and calls
 * backgroundcolor to paint the two layouts. The views are bound later in onCreate, but the
 * main-thread block cannot run until onCreate returns, so rel and backcolor are set by the time
 * backgroundcolor uses them. onDestroy cancels the coroutine.
 */
package invoice.template

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import org.json.JSONException
import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
class workscheduler  : FragmentActivity() {


    var positions : Button? = null
    var schedulers : Button? = null
    var dashboard : Button? = null
    var timeoff : Button? = null
    var employees : Button? = null


    var rel : RelativeLayout? = null
    var backcolor : RelativeLayout? = null




    private val name = "workscheduler Screen"


    var session : UserSessionManager? = null
    var loginuser : String? = null
    var colorfeatures : String? = null

    /**
     * Built when the activity is constructed; it is shown in onCreate and hidden once the session
     * flow emits.
     */
    var loading = LoadingDialog(this)



    /**
     * Holds the coroutine handle because GlobalScope is not tied to the activity's lifecycle, so
     * only onDestroy can stop it.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.workscheduler)

        var user : HashMap<String, String>



        session = UserSessionManager(applicationContext)

        loading.startLoading()





        // Runs alongside the rest of onCreate, so the button listeners below are set up without
        // waiting for the session data.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {

                // collect handles every emission of the flow, so each new set of user details
                // reapplies the colours.
                session!!.getuserDetails().collect {

                    user = it


                    // A missing key makes get return null, and toString turns that into the text
                    // "null", not a Kotlin null.
                    loginuser = user.get(UserSessionManager.KEY_loginuser.toString()).toString()


                    val colorfea = user.get(UserSessionManager.KEY_colorfeatures.toString()).toString()


                    val color = user.get(UserSessionManager.KEY_color.toString()).toString()



                    // Hides the loading dialog on each emission, before the colour is resolved.
                    loading.stopLoading()

                    withContext(Dispatchers.Main) {

                        try {
                            // jsonObject of colorstring
                            val jsonObject = JSONObject(colorfea)
                            // With colorfea {"WorkScheduler":"green"} this gives "green"; with
                            // {"Other":"blue"} it falls back to color. If colorfea is not valid
                            // JSON, the catch leaves colorfeatures at its earlier value, which is
                            // null the first time.
                            colorfeatures = if (jsonObject.has("WorkScheduler")) {
                                jsonObject.getString("WorkScheduler")
                            } else color

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // Runs even after a JSON error, and then works from whatever colorfeatures
                        // already holds.
                        backgroundcolor()

                    }



                }
            }
        }


        // The casts throw if a view with that id is missing or has another type.
        rel=findViewById(R.id.rel) as RelativeLayout
        backcolor=findViewById(R.id.backcolor) as RelativeLayout

        positions=findViewById(R.id.positions) as Button
        schedulers=findViewById(R.id.scheduler) as Button
        dashboard=findViewById(R.id.dashboard) as Button
        timeoff=findViewById(R.id.timeoff) as Button
        employees=findViewById(R.id.employees) as Button

        positions!!.setOnClickListener { v: View ->
            startActivity(Intent(this, list_workscheduler::class.java))

        }
        schedulers!!.setOnClickListener { startActivity(Intent(this, scheduler::class.java)) }
        dashboard!!.setOnClickListener { startActivity(Intent(this, workscheduler_Dashboard::class.java)) }
        timeoff!!.setOnClickListener { startActivity(Intent(this, List_Time_off::class.java)) }
        // The employees screen is opened with an empty "fromclassname" extra.
        employees!!.setOnClickListener { startActivity(Intent(this, List_employees::class.java).apply {
            putExtra("fromclassname", "")
        }) }


    }




    /**
     * Two matching chains map the names blue, orange, green and teal to the navigation drawable
     * for rel and the background drawable for backcolor. Any other value, including null, changes
     * neither view, so the layout's own backgrounds stay. The match is exact and case-sensitive.
     */
    internal fun backgroundcolor() {

        if (colorfeatures.equals("blue"))
        {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources!!,
                    R.drawable.navigationblue,
                    null
                )
            )
            //setbackground
        } else if (colorfeatures.equals("orange"))
        {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources!!,
                    R.drawable.navigationorange,
                    null
                )
            )
            //setbackground

        } else if (colorfeatures.equals("green"))
        {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources!!,
                    R.drawable.navigationgreen,
                    null
                )
            )
            //setbackground

        } else if (colorfeatures.equals("teal"))
        {
            rel!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources!!,
                    R.drawable.navigationteal,
                    null
                )
            )
            //setbackground

        }

        // Same four names as above, applied to the outer background layout.
        if (colorfeatures.equals("blue"))
        {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources!!,
                    R.drawable.backgroundblue,
                    null
                )
            )
            //setbackground
        } else if (colorfeatures.equals("orange"))
        {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources!!,
                    R.drawable.backgroundorange,
                    null
                )
            )
            //setbackground

        } else if (colorfeatures.equals("green"))
        {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources!!,
                    R.drawable.backgroundgreen,
                    null
                )
            )
            //setbackground

        } else if (colorfeatures.equals("teal"))
        {
            backcolor!!.setBackground(
                ResourcesCompat.getDrawable(
                    resources!!,
                    R.drawable.backgroundteal,
                    null
                )
            )
            //setbackground

        }

    }






    /**
     * Starts MainActivity with "Goback" set to "true", then finishes this activity so it is
     * removed from the back stack.
     */
    fun    Back(v : View )
    {


        val  i =  Intent(this, MainActivity::class.java)

        i.putExtra("Goback", "true")


        startActivity(i)
        finish()

    }


}
