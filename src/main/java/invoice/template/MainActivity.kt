/*
 * Runs the home screen: a grid of feature tiles whose labels and icons come from a features JSON
 * string and a colour name, and each tap is routed by its label to another activity. The shared
 * state is two index-aligned lists: checkedItemList holds the labels and imageCheckedList the
 * drawable ids. prepare1 or customer1 refill those lists in place, ImageAdapter renders them, and
 * the click listener set up in init looks the label up by grid position. init must run before
 * gridview and backgroungcolor, since both dereference the views it finds with !!. onPostExecute
 * reads features, color, loginuser and packagetype from fields, builds the lists, saves the
 * settings to the session and writes the Admob preference.
 */
package invoice.template

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.jvm.internal.Ref

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MainActivity : FragmentActivity() {

    /**
     * Becomes true in onPostExecute once the tile lists are built from the loaded settings; stays
     * false if that never runs.
     */
    var Dataloaded = false
    var grid: GridView? = null
    var session: UserSessionManager? = null
    /**
     * JSON of device and account fields built by Device_info; null until that runs, and replaced
     * by a new object on each call.
     */
    var Device_infor: JSONObject? = null
    var json1: JSONArray? = null
    var header: TextView? = null
    var VERSION_NAME_APP = ""
    var VERSION_NAME_SERVER = ""
    var APPLICATION_NAME = ""
    var str8 = ArrayList<String>()
    var str9 = ArrayList<String>()
    /**
     * Taken from globalclass.domainURL once, when the activity is constructed, so a later change
     * to that value is not seen here.
     */
    var URL = globalclass.domainURL
    var EMPLOYEE_SERVICE_URI = ""
    /**
     * Tile labels in display order; index i pairs with imageCheckedList[i]. openActivity matches
     * these exact strings, so renaming a label here means changing its when branch too.
     */
    var checkedItemList = ArrayList<String>()
    /**
     * Drawable resource ids for the tiles, added in step with checkedItemList; prepare1 and
     * customer1 leave it empty when color is none of blue, orange, green or teal.
     */
    var imageCheckedList = ArrayList<Int>()
    /**
     * Device_info sends vendorid and staffid for any loginuser except "Customer", and clientid
     * only for "Customer"; the side not used is sent as "00".
     */
    var vendorid = ""
    var clientid = ""
    var staffid = ""
    var username = ""
    var password = ""
    var interval = ""
    var localinterval = ""
    var holidays = ""
    var localholidays = ""
    var zonename = ""
    var zone = ""
    var localzone = ""
    var localzonename = ""
    var Appointment_settings = ""
    /**
     * JSON object text; prepare1 and customer1 show a tile only for keys whose value is the string
     * "YES". Text that is not a JSON object leaves both lists empty.
     */
    var settings = ""
    /**
     * One of blue, orange, green or teal picks the icon set and the backgrounds; any other value
     * keeps the labels but adds no icons and leaves the layout backgrounds as they are.
     */
    var color = ""
    var features = ""
    var currency = ""
    var date = ""
    var localcolor = ""
    var localfeatures = ""
    var localcurrency = ""
    var localdate = ""
    var Glfeatures = ""
    /**
     * Read from the REMOVENAME preferences in onCreate; "" when absent. Only the exact value
     * "Customer" selects the customer tile set and Device_info's client id, and blocks Services
     * and News Feed in openActivity.
     */
    var loginuser = ""
    /**
     * "free" blocks RecentActivity and Export Data in openActivity; any value other than free or
     * trial turns the Admob preference off in onPostExecute.
     */
    var packagetype = ""
    var expirydate = ""
    var colorfeatures = ""
    /**
     * start does nothing unless this is exactly "yes"; the match is case-sensitive, so "Yes" also
     * skips the load.
     */
    var online = ""
    var firstname = ""
    var lastname = ""
    var key = ""
    var token = ""
    /**
     * Picks the header text in onCreate and the store page in gostore; a value outside the seven
     * listed names leaves the header as laid out.
     */
    var App_Name = globalclass.APP_NAME
    var IS_USER_LOGIN = false
    /**
     * Created with this activity as its context at construction; started in onCreate and stopped
     * by onPostExecute or by the coroutine error handler.
     */
    var loading = LoadingDialog(this)

    /**
     * Set by init and recoloured by backgroungcolor; borel and backcolor come from safe casts, so
     * they are null if their ids are missing or are not ConstraintLayouts.
     */
    var rel: ConstraintLayout? = null
    var borel: ConstraintLayout? = null
    var backcolor: ConstraintLayout? = null

    var actionBarHeight = 0

    lateinit var job: CoroutineScope

    /**
     * Shows the loading dialog, then collects the stored session (MainSessionFlowCollector). A
     * signed-in user gets the settings request (start), or, back from a hub (Goback), the grid
     * rebuilt from the stored settings. A signed-out user is sent to Login, and this activity
     * finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installSplashScreen()
        setContentView(R.layout.activity_main)

        // A hard cast: if textView is not in the layout, the lookup returns null and this line
        // throws.
        header = findViewById<View>(R.id.textView) as TextView
        if (App_Name == "invoicetemplate") {
            header!!.text = "Invoice Template"
        } else if (App_Name == "appointmentscheduler") {
            header!!.text = "Appointment Scheduler"
        } else if (App_Name == "crm") {
            header!!.text = "CRM Software App"
        } else if (App_Name == "projectmanagementsoftware") {
            header!!.text = "Project Management Software"
        } else if (App_Name == "taskmanager") {
            header!!.text = "Task Manager"
        } else if (App_Name == "timemanagement") {
            header!!.text = "Time Management"
        } else if (App_Name == "workscheduler") {
            header!!.text = "Work Scheduler"
        }

        // Read before the collecting coroutine is launched, so every later branch on loginuser
        // sees the stored role; getString gives "" when the key is missing.
        loginuser = getSharedPreferences(
            REMOVENAME, MODE_PRIVATE
        ).getString("loginuser", "").toString()

        session = UserSessionManager(applicationContext)

        // Mutable holder handed to MainSessionFlowCollector; its element starts null and is shared
        // by reference, so a value the collector stores in it is visible here.
        val user = Ref.ObjectRef<HashMap<String, String>>()
        // Stays on screen until onPostExecute or the handler below stops it.
        loading.startLoading()
        session = UserSessionManager(applicationContext)
        // Receives what the collecting coroutine throws: prints the trace, closes the loading
        // dialog and shows the exception text in an alert. Cancellation when the activity is
        // destroyed does not reach this handler.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
            print(exception.printStackTrace())
            loading.stopLoading()
            alertbox(
                "Error",
                "Error!!!!\n$exception"
            )
        }

        // lifecycleScope cancels this work when the activity is destroyed. The collector touches
        // the views, so it runs on the main thread; the settings request it starts runs on IO.
        lifecycleScope.launch (coroutineExceptionHandler){
            // collect suspends for as long as the session flow emits; every emission goes to this
            // one collector instance, with the same user holder.
            session!!.getuserDetails().collect(MainSessionFlowCollector(user, this@MainActivity))
        }.invokeOnCompletion { }

    }
    /**
     * CLEAR_TOP removes any activities above an existing Login in the task, and finish removes
     * this one, so Back from Login does not return to the home grid.
     */
    fun callintent()
    {
        val intent = Intent(this@MainActivity, Login::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Returns true for an active network whose capabilities include Wi-Fi, cellular or Ethernet
     * transport; any other transport, such as Bluetooth, gives false.
     */
    internal fun hasInternetConnection(): Boolean {

        val cm = getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // activeNetwork is null when there is no default network, and getNetworkCapabilities can
        // return null for a network that has just gone; both cases give false.
        val network = cm.activeNetwork ?: return false
        val activeNetwork =
            cm.getNetworkCapabilities(network) ?: return false
        return when {
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

    /**
     * Opens FAQ; the View argument is ignored here, as it is in the other View handlers below.
     */
    fun faq(v: View?) {
        val intent = Intent(this@MainActivity, FAQ::class.java)
        startActivity(intent)
    }

    /**
     * Setting::class names the activity class of that name, not this method.
     */
    fun Setting(v: View?) {
        val intent = Intent(this@MainActivity, Setting::class.java)
        startActivity(intent)
    }

    /**
     * Version details and rating both open the same store page through gostore.
     */
    fun versiondetails(v: View?) {
        gostore()
    }

    fun rateme(v: View?) {
        gostore()
    }

    /**
     * Chooses the store listing that matches App_Name, using the same seven names as onCreate's
     * header, and opens it with ACTION_VIEW in whichever app handles that link.
     */
    fun gostore() {
        var s = ""
        if (App_Name == "invoicetemplate") {
            s = "https://play.google.com/store/apps/details?id=invoice.template&hl=en"
        } else if (App_Name == "appointmentscheduler") {
            s = "https://play.google.com/store/apps/details?id=appointment.scheduler&hl=en"
        } else if (App_Name == "crm") {
            s = "https://play.google.com/store/apps/details?id=crm.software&hl=en"
        } else if (App_Name == "projectmanagementsoftware") {
            s =
                "https://play.google.com/store/apps/details?id=project.management.software&hl=en"
        } else if (App_Name == "taskmanager") {
            s = "https://play.google.com/store/apps/details?id=task.manager.app&hl=en"
        } else if (App_Name == "timemanagement") {
            s = "https://play.google.com/store/apps/details?id=time.management"
        } else if (App_Name == "workscheduler") {
            s = "https://play.google.com/store/apps/details?id=work.schedule.maker&hl=en"
        }
        val marketIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(s)
        )
        startActivity(marketIntent)
    }

    /**
     * Appends the full set of 22 tiles with blue icons and does not clear first, so a second call
     * duplicates every tile. Task and TaskManager share taskblue.
     */
    private fun prepare() {
        checkedItemList.add("Inquiry")
        imageCheckedList.add(R.drawable.inquiryblue)
        checkedItemList.add("Appointments")
        imageCheckedList.add(R.drawable.appointmentsblue)
        checkedItemList.add("Staff")
        imageCheckedList.add(R.drawable.staffblue)
        checkedItemList.add("Services")
        imageCheckedList.add(R.drawable.serviceblue)
        checkedItemList.add("Insights")
        imageCheckedList.add(R.drawable.insightblue)
        checkedItemList.add("Customer")
        imageCheckedList.add(R.drawable.customerblue)
        checkedItemList.add("Bookings")
        imageCheckedList.add(R.drawable.bookingsblue)
        checkedItemList.add("Contracts")
        imageCheckedList.add(R.drawable.contractsblue)
        checkedItemList.add("Estimate")
        imageCheckedList.add(R.drawable.estimateblue)
        checkedItemList.add("Invoice")
        imageCheckedList.add(R.drawable.invoiceblue)
        checkedItemList.add("Payments")
        imageCheckedList.add(R.drawable.paymentsblue)
        checkedItemList.add("Bills")
        imageCheckedList.add(R.drawable.billsblue)
        checkedItemList.add("Track")
        imageCheckedList.add(R.drawable.trackblue)
        checkedItemList.add("Export Data")
        imageCheckedList.add(R.drawable.exportdatablue)
        checkedItemList.add("RecentActivity")
        imageCheckedList.add(R.drawable.activityblue)
        checkedItemList.add("News Feed")
        imageCheckedList.add(R.drawable.newsfeedblue)
        checkedItemList.add("Projects")
        imageCheckedList.add(R.drawable.projectsblue)
        checkedItemList.add("Task")
        imageCheckedList.add(R.drawable.taskblue)
        checkedItemList.add("Message")
        imageCheckedList.add(R.drawable.messagesblue)
        checkedItemList.add("WorkScheduler")
        imageCheckedList.add(R.drawable.workschedulerblue)
        checkedItemList.add("TimeManage")
        imageCheckedList.add(R.drawable.timesheetblue)
        checkedItemList.add("TaskManager")
        imageCheckedList.add(R.drawable.taskblue)
    }

    /**
     * Rebuilds both lists in place from features and color. Tiles appear in the fixed order of the
     * checks below, not in the JSON's key order. Example: features
     * {"Task":"YES","Invoice":"YES","Bills":"NO"} with color green gives labels [Invoice, Task]
     * and icons [invoicegreen, taskgreen].
     */
    internal fun prepare1() {
        // Clearing first stops a repeated call from duplicating tiles. The same list objects stay
        // bound to the adapter and the click listener.
        checkedItemList.clear()
        imageCheckedList.clear()
        try {
            val json = JSONObject(features)
            // Each block checks has before getString, because getString throws JSONException for a
            // missing key, and the catch would then skip every later tile.
            if (json.has("Inquiry") && json.getString("Inquiry") == "YES") {
                checkedItemList.add("Inquiry")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.inquiryblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.inquiryorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.inquirygreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.inquiryteal)
                }
            }
            if (json.has("Appointments") && json.getString("Appointments") == "YES") {
                checkedItemList.add("Appointments")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.appointmentsblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.appointmentsorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.appointmentsgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.appointmentsteal)
                }
            }
            if (json.has("Staff") && json.getString("Staff") == "YES") {
                checkedItemList.add("Staff")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.staffblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.stafforange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.staffgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.staffteal)
                }
            }
            if (json.has("Services") && json.getString("Services") == "YES") {
                checkedItemList.add("Services")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.serviceblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.serviceorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.servicegreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.serviceteal)
                }
            }
            if (json.has("Insights") && json.getString("Insights") == "YES") {
                checkedItemList.add("Insights")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.insightblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.insightorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.insightgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.insightteal)
                }
            }
            if (json.has("Customer") && json.getString("Customer") == "YES") {
                checkedItemList.add("Customer")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.customerblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.customerorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.customergreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.customerteal)
                }
            }
            if (json.has("Bookings") && json.getString("Bookings") == "YES") {
                checkedItemList.add("Bookings")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.bookingsblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.bookingsorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.bookingsgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.bookingsteal)
                }
            }
            if (json.has("Contracts") && json.getString("Contracts") == "YES") {
                checkedItemList.add("Contracts")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.contractsblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.contractsorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.contractsgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.contractsteal)
                }
            }
            if (json.has("Estimate") && json.getString("Estimate") == "YES") {
                checkedItemList.add("Estimate")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.estimateblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.estimateorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.estimategreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.estimateteal)
                }
            }
            if (json.has("Invoice") && json.getString("Invoice") == "YES") {
                checkedItemList.add("Invoice")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.invoiceblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.invoiceorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.invoicegreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.invoiceteal)
                }
            }
            if (json.has("Payments") && json.getString("Payments") == "YES") {
                checkedItemList.add("Payments")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.paymentsblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.paymentsorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.paymentsgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.paymentsteal)
                }
            }
            if (json.has("Bills") && json.getString("Bills") == "YES") {
                checkedItemList.add("Bills")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.billsblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.billsorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.billsgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.billsteal)
                }
            }
            if (json.has("Track") && json.getString("Track") == "YES") {
                checkedItemList.add("Track")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.trackblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.trackorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.trackgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.trackteal)
                }
            }
            if (json.has("Export Data") && json.getString("Export Data") == "YES") {
                checkedItemList.add("Export Data")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.exportdatablue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.exportdataorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.exportdatagreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.exportdatateal)
                }
            }
            if (json.has("RecentActivity") && json.getString("RecentActivity") == "YES") {
                checkedItemList.add("RecentActivity")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.activityblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.activityorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.activitygreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.activityteal)
                }
            }
            if (json.has("News Feed") && json.getString("News Feed") == "YES") {
                checkedItemList.add("News Feed")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.newsfeedblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.newsfeedorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.newsfeedgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.newsfeedteal)
                }
            }
            if (json.has("Projects") && json.getString("Projects") == "YES") {
                checkedItemList.add("Projects")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.projectsblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.projectsorange)

                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.projectsgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.projectsteal)
                }
            }
            if (json.has("Task") && json.getString("Task") == "YES") {
                checkedItemList.add("Task")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.taskblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.taskorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.taskgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.taskteal)
                }
            }
            if (json.has("Message") && json.getString("Message") == "YES") {
                checkedItemList.add("Message")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.messagesblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.messagesorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.messagesgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.messagesteal)
                }
            }
            if (json.has("WorkScheduler") && json.getString("WorkScheduler") == "YES") {
                checkedItemList.add("WorkScheduler")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.workschedulerblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.workschedulerorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.workschedulergreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.workschedulerteal)
                }
            }
            // The JSON key is TimeManagement, but the label is TimeManage, which is the string
            // openActivity matches.
            if (json.has("TimeManagement") && json.getString("TimeManagement") == "YES") {
                checkedItemList.add("TimeManage")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.timesheetblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.timesheetorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.timesheetgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.timesheetteal)
                }
            }
            // TaskManager reuses the Task icons in every colour.
            if (json.has("TaskManager") && json.getString("TaskManager") == "YES") {
                checkedItemList.add("TaskManager")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.taskblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.taskorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.taskgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.taskteal)
                }
            }
        } catch (e: JSONException) {
            // A features string that is not a JSON object fails in the constructor, so both lists
            // are left empty rather than partly filled.
            e.printStackTrace()
        }
    }

    /**
     * Appends a fixed customer set of 11 blue tiles and does not clear first. The first label,
     * Business, has no branch in openActivity, so tapping it does nothing.
     */
    internal fun customer() {
        checkedItemList.add("Business")
        imageCheckedList.add(R.drawable.customerblue)
        checkedItemList.add("Inquiry")
        imageCheckedList.add(R.drawable.inquiryblue)
        checkedItemList.add("Appointments")
        imageCheckedList.add(R.drawable.appointmentsblue)
        checkedItemList.add("Services")
        imageCheckedList.add(R.drawable.serviceblue)
        checkedItemList.add("Bookings")
        imageCheckedList.add(R.drawable.bookingsblue)
        checkedItemList.add("Contracts")
        imageCheckedList.add(R.drawable.contractsblue)
        checkedItemList.add("Invoice")
        imageCheckedList.add(R.drawable.invoiceblue)
        checkedItemList.add("Payments")
        imageCheckedList.add(R.drawable.paymentsblue)
        checkedItemList.add("Export Data")
        imageCheckedList.add(R.drawable.exportdatablue)
        checkedItemList.add("RecentActivity")
        imageCheckedList.add(R.drawable.activityblue)
        checkedItemList.add("Message")
        imageCheckedList.add(R.drawable.messagesblue)
    }

    /**
     * Customer version of prepare1. Only Appointments, Invoice, Payments, Export Data and Message
     * are checked, so any other key set to "YES" is ignored. Example: features
     * {"Invoice":"YES","Staff":"YES"} with color teal gives [Invoice] and [invoiceteal].
     */
    internal fun customer1() {
        checkedItemList.clear()
        imageCheckedList.clear()
        try {
            val json = JSONObject(features)
            if (json.has("Appointments") && json.getString("Appointments") == "YES") {
                checkedItemList.add("Appointments")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.appointmentsblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.appointmentsorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.appointmentsgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.appointmentsteal)
                }
            }
            if (json.has("Invoice") && json.getString("Invoice") == "YES") {
                checkedItemList.add("Invoice")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.invoiceblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.invoiceorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.invoicegreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.invoiceteal)
                }
            }
            if (json.has("Payments") && json.getString("Payments") == "YES") {
                checkedItemList.add("Payments")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.paymentsblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.paymentsorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.paymentsgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.paymentsteal)
                }
            }
            if (json.has("Export Data") && json.getString("Export Data") == "YES") {
                checkedItemList.add("Export Data")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.exportdatablue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.exportdataorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.exportdatagreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.exportdatateal)
                }
            }
            if (json.has("Message") && json.getString("Message") == "YES") {
                checkedItemList.add("Message")
                if (color == "blue") {
                    imageCheckedList.add(R.drawable.messagesblue)
                } else if (color == "orange") {
                    imageCheckedList.add(R.drawable.messagesorange)
                } else if (color == "green") {
                    imageCheckedList.add(R.drawable.messagesgreen)
                } else if (color == "teal") {
                    imageCheckedList.add(R.drawable.messagesteal)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Paints rel and borel with the colour's navigation drawable and backcolor with its background
     * drawable. init must run first: for a known colour all three views are dereferenced with !!,
     * so a null one throws NullPointerException. An unknown colour changes nothing.
     */
    private fun backgroungcolor() {
        if (color == "blue") {
            rel !!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationblue,
                null
            )
            borel !!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationblue,
                null
            )
            backcolor !!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundblue,
                null
            )
        } else if (color == "orange") {
            rel !!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationorange,
                null
            )
            borel !!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationorange,
                null
            )
            backcolor !!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundorange,
                null
            )
        } else if (color == "green") {
            rel !!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen,
                null
            )
            borel !!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationgreen,
                null
            )
            backcolor !!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundgreen,
                null
            )
        } else if (color == "teal") {
            rel !!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationteal,
                null
            )
            borel !!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.navigationteal,
                null
            )
            backcolor !!.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.backgroundteal,
                null
            )
        }
    }

    /**
     * Looks up the grid and the three coloured layouts and routes each click by position into
     * checkedItemList. The listener reads the list at click time, so it sees whatever the list
     * holds then.
     */
    internal fun init() {
        grid = findViewById<View>(R.id.gridView1) as GridView
        rel = findViewById<View>(R.id.rel) as ConstraintLayout
        borel = findViewById<View>(R.id.borel) as? ConstraintLayout
        backcolor = findViewById<View>(R.id.backcolor) as? ConstraintLayout
        grid!!.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, id ->
                openActivity(
                    checkedItemList[position]
                )
            }
    }

    /**
     * Does nothing unless online is exactly "yes". VERSION_NAME_APP and APPLICATION_NAME are set
     * first because Device_info copies both into the device JSON; doSomeTaskAsync then loads the
     * settings.
     */
    fun start() {
        if (online == "yes") {
            VERSION_NAME_APP = "13.0"

            // Both values are fixed here, whatever App_Name is.
            APPLICATION_NAME = "task.manager.app"

            Device_info()
            doSomeTaskAsync()
        }
    }

    /**
     * Builds Device_infor from the OS release, the API level, the display size and the role's ids.
     * Example: a customer on a 1080 by 2340 display at API 33 gets screensize "1080*2340", ostype
     * "33", venid and staffid "00", and clientid from the clientid field.
     */
    private fun Device_info() {
        val osversion = Build.VERSION.RELEASE
        val ostype = Build.VERSION.SDK_INT.toString()
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val screensize = size.x.toString() + "*" + size.y
        // A new object on each call, so fields from an earlier call never carry over; a
        // JSONException keeps only the fields put before it.
        Device_infor = JSONObject()
        try {
            Device_infor !!.put("devicetype", "android")
            Device_infor !!.put("version", VERSION_NAME_APP)
            Device_infor !!.put("osversion", osversion)
            Device_infor !!.put("platform", "android")
            Device_infor !!.put("appname", APPLICATION_NAME)
            Device_infor !!.put("screensize", screensize)
            Device_infor !!.put("ostype", ostype)
            // Only the exact value "Customer" selects the client form; any other loginuser,
            // including "", sends the vendor and staff ids.
            if (loginuser == "Customer") {
                Device_infor !!.put("venid", "00")
                Device_infor !!.put("staffid", "00")
                Device_infor !!.put("clientid", clientid)
            } else {
                Device_infor !!.put("venid", vendorid)
                Device_infor !!.put("staffid", staffid)
                Device_infor !!.put("clientid", "00")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Recolours the layouts, then binds a new ImageAdapter over the two list objects themselves,
     * not copies, so later in-place edits by prepare1 or customer1 reach the adapter's data. init
     * must run first, because grid is dereferenced with !!.
     */
    internal fun gridview() {
        backgroungcolor()
        adapter = ImageAdapter(
            this@MainActivity,
            checkedItemList,
            imageCheckedList
        )
        grid!!.adapter = adapter
    }

    /**
     * Replaced on every gridview call; null before the first one.
     */
    var adapter: ImageAdapter? = null

    /**
     * Grid adapter over two parallel lists: webList gives the label and imageIdList the drawable
     * at the same position. getCount uses webList; a tile past the end of imageIdList keeps the
     * layout's own image.
     */
    inner class ImageAdapter(
        private val mContext: Context,
        var webList: ArrayList<String>,
        var imageIdList: ArrayList<Int>
    ) : BaseAdapter() {
        var al = ArrayList<String>()

        override fun getCount(): Int {
            return webList.size
        }

        /**
         * Clicks are resolved by position in init's listener, so getItem and getItemId carry no
         * data.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Inflates selectcrm for a new cell or reuses the recycled one, then sets the label and,
         * when the position is in range, the icon.
         */
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            var convertView = convertView
            val grid: View
            val inflater =
                mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater
            // Inflating with a null parent drops the layout params of selectcrm's root; the
            // GridView supplies its own.
            if (convertView == null) {
                grid = View(mContext)
                convertView = inflater.inflate(R.layout.selectcrm, null)
            } else {
                grid = convertView
            }
            val txt = convertView.findViewById<View>(R.id.textView1) as TextView
            val img = convertView.findViewById<View>(R.id.imageView1) as ImageView
            txt.text = webList[position]
            // A colour other than the four with icons leaves imageIdList empty.
            if (position < imageIdList.size) img.setImageResource(imageIdList[position])
            return convertView
        }

        fun remove(index: Int) {}
    }

    /**
     * Starts the screen for a tile label. Appointments, Invoice and Payments start the same target
     * for customers and staff. Invoice and Payments differ only in the "key" extra, "" versus
     * "Payments". A label with no branch, such as Business, does nothing.
     */
    private fun openActivity(strSelected: String) {
        when (strSelected) {
            "Inquiry" -> {
                val intent1 = Intent(
                    this@MainActivity,
                    mainInquiry::class.java
                )
                startActivity(intent1)
            }
            "Appointments" -> if (loginuser == "Customer") {
                val intent2 = Intent(
                    this@MainActivity,
                    Appointments::class.java
                )
                startActivity(intent2)
            } else {
                val intent3 = Intent(
                    this@MainActivity,
                    Appointments::class.java
                )
                startActivity(intent3)
            }

            "Invoice" -> if (loginuser == "Customer") {
                val intent4 = Intent(
                    this@MainActivity,
                    All_Invoice_web::class.java
                )
                intent4.putExtra("key", "")
                startActivity(intent4)
            } else {
                val intent5 = Intent(
                    this@MainActivity,
                    All_Invoice_web::class.java
                )
                intent5.putExtra("key", "")
                startActivity(intent5)
            }

            "Payments" -> if (loginuser == "Customer") {
                val intent6 = Intent(
                    this@MainActivity,
                    All_Invoice_web::class.java
                )
                intent6.putExtra("key", "Payments")
                startActivity(intent6)
            } else {
                val intent7 = Intent(
                    this@MainActivity,
                    All_Invoice_web::class.java
                )
                intent7.putExtra("key", "Payments")
                startActivity(intent7)
            }

            "Bills" -> {
                val intent8 = Intent(
                    this@MainActivity,
                    All_Bills::class.java
                )
                intent8.putExtra("key", "")
                startActivity(intent8)
            }
            "Projects" -> {
                val intent9 = Intent(
                    this@MainActivity,
                    Projects::class.java
                )
                intent9.putExtra("type", "main")
                startActivity(intent9)
            }
            "Staff" -> {
                val intent10 = Intent(
                    this@MainActivity,
                    Staff::class.java
                )
                startActivity(intent10)
            }
            "Task" -> {
                val intent11 = Intent(
                    this@MainActivity,
                    All_Task::class.java
                )
                startActivity(intent11)
            }
            "Services" -> {
                // Customers get no screen for Services; their tap is ignored.
                if (loginuser == "Customer") {
                } else {
                    val intent12 = Intent(
                        this@MainActivity,
                        Services::class.java
                    )
                    startActivity(intent12)
                }
            }
            "Contracts" -> {
                val intent12 = Intent(
                    this@MainActivity,
                    contracts::class.java
                )
                startActivity(intent12)
            }
            "Estimate" -> {
                val intent13 = Intent(
                    this@MainActivity,
                    All_Estimates::class.java
                )
                intent13.putExtra("key", "")
                startActivity(intent13)
            }
            "Bookings" -> {
                val intent12 = Intent(
                    this@MainActivity,
                    Booking::class.java
                )
                startActivity(intent12)
            }
            "News Feed" -> {
                // As with Services, a customer's tap on News Feed starts nothing.
                if (loginuser == "Customer") {
                } else {
                    val intent13 = Intent(
                        this@MainActivity,
                        Newsfeed::class.java
                    )
                    startActivity(intent13)
                }
            }
            "Message" -> {
                val intent13 = Intent(
                    this@MainActivity,
                    Message::class.java
                )
                startActivity(intent13)
            }
            "Customer" -> {
                val intent12 = Intent(
                    this@MainActivity,
                    Customer::class.java
                )
                startActivity(intent12)
            }
            "Insights" -> {
                val intent12 = Intent(
                    this@MainActivity,
                    Insights::class.java
                )
                startActivity(intent12)
            }
            "WorkScheduler" -> {
                val intent12 = Intent(
                    this@MainActivity,
                    workscheduler::class.java
                )
                startActivity(intent12)
            }
            "TimeManage" -> {
                val intent12 = Intent(
                    this@MainActivity,
                    Timemanagement::class.java
                )
                startActivity(intent12)
            }
            "Track" -> {
                val intent12 = Intent(
                    this@MainActivity,
                    Time_track::class.java
                )
                startActivity(intent12)
            }
            "TaskManager" -> {
                val intent12 = Intent(
                    this@MainActivity,
                    TaskManager::class.java
                )
                startActivity(intent12)
            }
            "RecentActivity" -> if (packagetype != "free") {
                val intent14 = Intent(
                    this@MainActivity,
                    Recent_activity::class.java
                )
                startActivity(intent14)
            } else {
                // Shown whenever packagetype is "free"; expirydate is not consulted.
                alertbox(
                    "Message",
                    "Your account has been EXPIRED. \nIf you want to use this feature. \nplease upgrade to BUSINESS or ENTERPRISE package."
                )
            }
            "Export Data" -> if (packagetype != "free") {
                // Same package rule as RecentActivity: only "free" gets the alert instead of the
                // screen.
                val intent14 = Intent(
                    this@MainActivity,
                    ExportData::class.java
                )
                startActivity(intent14)
            } else {
                alertbox(
                    "Message",
                    "Your account has been EXPIRED. \nIf you want to use this feature. \nplease upgrade to BUSINESS or ENTERPRISE package."
                )
            }
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        return if (id == R.id.selectbusi) {
            // selectbusi is consumed with no action; other items go to the default handling.
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Informational dialog: it can be cancelled, and OK only closes it.
     */
    fun alertbox(title: String?, mymessage: String) {
        AlertDialog.Builder(this@MainActivity)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok) { dialog, whichButton -> }
            .show()
    }

    /**
     * Dialog that Back cannot dismiss. Proceed only shows a toast and closes the dialog; Cancel
     * cancels it.
     */
    fun alertboxnew(title: String, mymessage: String) {
        val builder = AlertDialog.Builder(this@MainActivity)
        builder.setMessage(mymessage)
            .setCancelable(false)
            .setPositiveButton(
                "Proceed"
            ) { dialog, id ->
                Toast.makeText(applicationContext, "clicked yes", Toast.LENGTH_LONG).show()
            }
            .setNegativeButton("Cancel") { dialog, id -> dialog.cancel() }
        val alert = builder.create()
        //Setting the title manually
        alert.setTitle(title)
        alert.show()
    }

    /**
     * Runs the settings load (loadSettings) for the signed-in user; its errors are dropped by
     * DoSomeTaskAsyncExceptionHandler.
     */
    fun doSomeTaskAsync() {
        // GlobalScope ties this work to no lifecycle, so it keeps running after the activity
        // finishes. loadSettings posts the stored credentials and applies the reply.
        GlobalScope.launch(DoSomeTaskAsyncExceptionHandler()) {
            // GlobalScope.launch starts on Dispatchers.Default; withContext runs loadSettings on
            // the IO pool and resumes on Default when it returns.
            withContext(Dispatchers.IO) {
                loadSettings()
            }
        }
    }

    /**
     * Closes the loading dialog, rebuilds the tiles for the role, stores the settings and records
     * whether ads are on. It does not bind the grid itself, so gridview must run before the new
     * tiles show.
     */
    internal suspend fun onPostExecute() {
        // Stopped first, so the dialog closes even if a later step throws.
        loading.stopLoading()
        val result = ""
        if (result != "") {
            alertbox("Message", "Error!!!!")
            return
        }
        // customer1 limits customers to five possible tiles; everyone else gets prepare1's check
        // of 22 keys.
        if (loginuser == "Customer") {
            customer1()
        } else {
            prepare1()
        }
        Dataloaded = true
        // The arguments are positional: fourteen values in this order, which must match the
        // parameter order of UserappcolorSession.
        session!!.UserappcolorSession(
            settings,
            colorfeatures,
            currency,
            date,
            localcurrency,
            localdate,
            localfeatures,
            Glfeatures,
            Appointment_settings,
            color,
            firstname,
            lastname,
            packagetype,
            expirydate
        )
        // Example: packagetype "business" or "" writes AdmobOFF; "free" or "trial" writes AdmobON.
        // The two branches write to different files: the default shared preferences and a file
        // opened by name.
        if (packagetype != "free" && packagetype != "trial") {
            val editor =
                PreferenceManager.getDefaultSharedPreferences(applicationContext)
                    .edit()
            editor.putString("Admob", "AdmobOFF")
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            editor.commit()
        } else {
            val editor = getSharedPreferences(
                "my.app.packagename_preferences",
                MODE_PRIVATE
            ).edit()
            editor.putString("Admob", "AdmobON")
            editor.commit()
        }
    }

    /**
     * Companion values are shared by every MainActivity instance and outlive any one activity
     * while the process runs.
     */
    companion object {
        var toggle = false
        var str: JSONObject? = null
        var str5 = ArrayList<String>()
        var str6 = ArrayList<String>()
        var vend: String? = null
        var customerzone: String? = null
        /**
         * Starts as "empty"; onPostExecute writes its flag to preferences, not to this field.
         */
        var Admob = "empty"
        private val TAG = "MainActivity"
        /**
         * Name of the preferences file onCreate reads loginuser from.
         */
        const val REMOVENAME = "MyPref"
    }
}
