/*
 * Shows a time-tracking dashboard with totals and a row list, either per member or per project,
 * chosen by two tabs. onCreate collects the user session on the IO dispatcher, keeps the vendor
 * id, key, token and a colour setting, then calls doInBackground on the main thread.
 * doInBackground posts the vendor id and the current mode to the dashboard URL and stores any
 * returned array in json1. It then calls onPostExecute on the main thread, which picks the member
 * or project renderer from mode. The fields mode, json1 and status are written from background
 * coroutines and read on the main thread.
 */
package invoice.template

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Timemanagement_dashboard:FragmentActivity()
{
    var rel:RelativeLayout?=null
    var backcolor:RelativeLayout?=null
    var nodata:RelativeLayout?=null
    var cust:RelativeLayout?=null
    var members:TextView?=null
    var projects:TextView?=null
    var remembers:RelativeLayout?=null
    var reprojects:RelativeLayout?=null
    var total_hv:TextView?=null
    var total_hvpast:TextView?=null
    var total_members:TextView?=null
    var total_projects:TextView?=null
    var add_view: LinearLayout?=null

    /*session*/
    var session:UserSessionManager?=null
    var vendorid:String?=null
    var key:String?=null
    var token:String?=null
    var colorfeatures:String?=null
    /*url*/
    var URL: String =globalclass.domainURL
    /**
     * Built once when the activity object is created, from whatever globalclass.domainURL held at
     * that moment.
     */
    val EMPLOYEE_SERVICE_URI:String =URL+"/invoice/dashboard"
    var status="";
  /*datas*/
    var json1:JSONArray?=null
  /**
   * Read both when building the request and when choosing the renderer; any value other than
   * "member" is treated as project.
   */
  var mode="member"
    var active:String?=null

    private val name = "Timemanagement_dashboard Screen"

    var loading = LoadingDialog(this@Timemanagement_dashboard)
    /**
     * Kept so onDestroy can cancel the session collection; the dashboard requests launched by
     * doInBackground are separate jobs and are not tracked here.
     */
    private var sessionJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.timemanagement_dashboard)
        session= UserSessionManager(applicationContext)
        loading.startLoading()
        sessionJob = GlobalScope.launch {
            // collect runs once per emitted session value, so every emission reloads the dashboard
            // with the latest credentials.
            withContext(Dispatchers.IO) { session!!.getuserDetails().collect{
                var user= it
                // Each value goes through toString(), so a missing entry becomes the text "null"
                // rather than a Kotlin null.
                vendorid=  user.get(UserSessionManager.KEY_ID.toString()).toString()
                key= user.get(UserSessionManager.key.toString()).toString()
                token= user.get(UserSessionManager.Token_ID.toString()).toString()
                vendorid=  user.get(UserSessionManager.KEY_ID.toString()).toString()
                val colorfea= user.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
                // Stopped here because doInBackground starts the dialog again for the request.
                loading.stopLoading()
                withContext(Dispatchers.Main) {
                    try {
                        // If colorfea is not valid JSON, the exception is caught and colorfeatures
                        // keeps its old value (null at first), but the dashboard still loads.
                        var colorobject = JSONObject(colorfea)
                        colorfeatures  = if (colorobject.has("Track")) colorobject.getString("Track") else "blue"
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    doInBackground()
                }
            }}

        }
        // These lookups finish before any renderer runs, because the Main-dispatched block above
        // is queued behind onCreate on the main thread.
        rel=  findViewById(R.id.rel) as RelativeLayout
        backcolor= findViewById(R.id.backcolor) as RelativeLayout
        members= findViewById(R.id.members) as TextView
        projects= findViewById(R.id.projects) as TextView
        remembers= findViewById(R.id.remembers) as RelativeLayout
        reprojects= findViewById(R.id.reprojects) as RelativeLayout

        total_hv= findViewById(R.id.total_hv) as TextView
        total_hvpast= findViewById(R.id.total_hvpast) as TextView
        total_projects= findViewById(R.id.total_projects) as TextView
        total_members= findViewById(R.id.total_members) as TextView
        add_view= findViewById(R.id.add_view) as LinearLayout


        // The selected tab gets the "top" background and white text, and the other tab gets blue
        // text. The mode set here decides both the request and the renderer.
        remembers!!.setOnClickListener {
            remembers!!.background= ResourcesCompat.getDrawable(resources, R.drawable.top, null)
            reprojects!!.setBackgroundResource(0)
            members!!.setTextColor(Color.WHITE)
            projects!!.setTextColor(Color.BLUE)
            mode="member"
            doInBackground()
        }
        reprojects!!.setOnClickListener {
            remembers!!.setBackgroundResource(0)
            reprojects!!.background= ResourcesCompat.getDrawable(resources, R.drawable.top, null)
            members!!.setTextColor(Color.BLUE)
            projects!!.setTextColor(Color.WHITE)
            mode="project"
            doInBackground()
        }
    }
    /**
     * Only the session job is cancelled; a request already in flight still runs and calls
     * onPostExecute.
     */
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    /**
     * The View parameter matches the click-handler signature; the method only closes the activity.
     */
    fun Back(v:View?) {
        finish()
    }

    /**
     * Each call launches a new GlobalScope coroutine, so rapid tab taps can overlap, and each
     * finished request overwrites json1 and renders. The outer try only covers starting the
     * coroutine, not errors inside it.
     */
    fun doInBackground()
    {
        try {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        // The dialog is shown from the main thread.
                        loading.startLoading()
                    }
                    val data = JSONObject()
                    data.put("venid", vendorid)
                    if (mode == "member") {
                        data.put("mode", "member")
                    }
                    else {
                        data.put("mode", "project")
                    }
                    // Runs on the IO dispatcher; before the session has emitted, vendorid, token
                    // and key may still be null.
                    val jsdata = httpclass().httpclass(this@Timemanagement_dashboard, data.toString(), token, key, EMPLOYEE_SERVICE_URI)
                    println(jsdata)
                    try {
                        // The response may be an object or an array. An object only updates status
                        // and leaves json1 as it was, so onPostExecute() renders the previously
                        // stored array, or nothing before the first one.
                        val json: Any = JSONTokener(jsdata).nextValue()
                        if (json is JSONObject) {
                            status = JSONObject(jsdata).getString("status").toString()
                            // You have an object
                        }
                        else if (json is JSONArray) {
                            json1 = JSONArray(jsdata)
                            Log.w("TAG", "Json value :" + json1)
                            // You have an array
                        }
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                        loading.stopLoading()
                    }

                    withContext(Dispatchers.Main) {
                        // Switched to Main because the renderers change views.
                        onPostExecute()
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            loading.stopLoading()
        }
    }

    /**
     * Reads mode when it runs, not when the request was sent; if the tab changed in between, the
     * stored array is passed to the other renderer.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (mode== "member"){
            setdatas_member(json1)
        }
        else{
            setdatas_project(json1)
        }
    }

    /*set datas*/
    private fun setdatas_member(json1: JSONArray?) {
        try {

            // Only the first array element is read. It carries the totals, the status and the row
            // list. Until an array has come, there is nothing to show.
            var  object1 = (json1 ?: return).getJSONObject(0);
            // Totals are written before the status check, so they update even when status is not
            // "success".
            total_hv!!.setText(object1.getString("hourtoday").toString())
            total_hvpast!!.setText(object1.getString("hourpast").toString())
            total_projects!!.setText(object1.getString("totalprojects").toString())
            total_members!!.setText(object1.getString("totalmember").toString())

            // Old rows are removed only on success; otherwise the previous list stays on screen.
            if (object1.getString("status").toString() == "success"){
                add_view!!.removeAllViews()
                var timelog =  object1.getJSONArray("member");
                var size=timelog.length()
                // One row per entry, in array order; for example, three entries add three rows
                // under the cleared container.
                for (i in 0 until size) {
                    var records =timelog.getJSONObject(i)

                    val inflater = layoutInflater
                    // Inflated with no parent; attaching happens later through addView.
                    val view: View = inflater.inflate(R.layout.timemanagement_dashboardview, null)
                    var txt1=view.findViewById(R.id.txt1) as TextView
                    txt1.text="Member : "
                    var txt2=view.findViewById(R.id.txt2) as TextView
                    var etxt1=view.findViewById(R.id.etxt1) as TextView
                    var etxt2=view.findViewById(R.id.etxt2) as TextView
                    var etxt3=view.findViewById(R.id.etxt3) as TextView

                    // etxt1 gets the member, etxt2 the last-worked value and etxt3 the time
                    // worked; txt2 stays visible in this mode.
                    etxt1.text =records!!.getString("member").toString()
                    etxt2.text =records!!.getString("lastworked").toString()
                    etxt3.text =records!!.getString("timeworked").toString()

                    add_view!!.addView(view)
                }

            }

        } catch (e: JSONException) {
            // A missing key or non-object element ends rendering here, which can leave the totals
            // updated and the list cleared or only partly rebuilt.
            e.printStackTrace()
        }
    }
    /**
     * Same flow as setdatas_member, but it reads the "timeproject" list, labels rows "Project : "
     * and shows only the name and time worked.
     */
    private fun setdatas_project(json1: JSONArray?) {
        try {

            var  object1 = (json1 ?: return).getJSONObject(0);
            total_hv!!.setText(object1.getString("hourtoday").toString())
            total_hvpast!!.setText(object1.getString("hourpast").toString())
            total_projects!!.setText(object1.getString("totalprojects").toString())
            total_members!!.setText(object1.getString("totalmember").toString())

            if (object1.getString("status").toString() == "success"){
                add_view!!.removeAllViews()
                var timelog =  object1.getJSONArray("timeproject");
                var size=timelog.length()
                for (i in 0 until size) {
                    var records =timelog.getJSONObject(i)

                    val inflater = layoutInflater
                    val view: View = inflater.inflate(R.layout.timemanagement_dashboardview, null)
                    var txt1=view.findViewById(R.id.txt1) as TextView
                    txt1.text="Project : "
                    var txt2=view.findViewById(R.id.txt2) as TextView
                    var etxt1=view.findViewById(R.id.etxt1) as TextView
                    var etxt2=view.findViewById(R.id.etxt2) as TextView
                    var etxt3=view.findViewById(R.id.etxt3) as TextView

                    // Project rows hide the middle label and value, so only etxt1 and etxt3 show.
                    txt2.visibility=View.GONE
                    etxt2.visibility=View.GONE
                    etxt1.text =records!!.getString("project").toString()
                    etxt3.text =records!!.getString("timeworked").toString()

                    add_view!!.addView(view)
                }

            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
