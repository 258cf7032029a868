/*
 * Shows the time-sheet entries logged against one bug and lets the user edit or delete an entry.
 * onCreate collects the session details on the IO dispatcher, then on the main thread reads the
 * colour features and calls doInBackground. doInBackground posts the bug, vendor, staff and
 * project ids to the list endpoint. A JSON array reply fills the parallel lists, while a JSON
 * object reply only sets status; onPostExecute then either shows the no-data panel or binds a new
 * adapter. Tapping a row opens a dialog. Edit starts Add_Project_timesheets with request code 1
 * and reloads the list when it returns. Delete posts jsonobj1 through doInBackground1, and
 * onPostExecute1 reloads only on "success".
 */
package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast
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

class loghours : FragmentActivity() {
    private val name1 = "Edit Bugs Screen"
    var listview: ListView? = null
    var rel: RelativeLayout? = null
    var bugid: String? = null
    var nodata: RelativeLayout? = null
    var jsonArray: JSONArray? = null
    var projectid: String? = null
    /**
     * These three lists are cleared and filled together in one loop, so index i in each refers to
     * the same element i of jsonArray and to list row i. For example, tapping row 2 uses
     * arrayList_timesheetid[2] and arrayList_msg[2].
     */
    var arrayList = ArrayList<String>()
    var arrayList_timesheetid = ArrayList<String>()
    var arrayList_msg = ArrayList<String>()
    var myAdapter: ArrayAdapter<String>? = null
    var URL = globalclass.domainURL
    @JvmField
    val EMPLOYEE_SERVICE_URI = "$URL/project/gettimesheetlist"
    @JvmField
    val EMPLOYEE_SERVICE_URI1 = "$URL/project/updatetimesheet"
    var loading = LoadingDialog(this)

    var vendorid: String? = null
    var stafid: String? = null
    var permission: String? = null
    var key: String? = null
     var token: String? = null
    var session: UserSessionManager? = null
   var colorfeatures: String? =null

    var jsonobj1: JSONObject?= null
    /**
     * Holds the session collector so onDestroy can cancel it, which stops collection once the
     * activity is gone.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loghours)

        session = UserSessionManager(applicationContext)
        loading.startLoading()
        var has: HashMap<String, String> ?=null

        // The block runs for every value the flow emits, so each emission reassigns the ids and
        // triggers a fresh list load.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                session!!.getuserDetails().collect {hashmap ->
                    has = hashmap
                    // java.lang.String.valueOf turns a missing map entry into the text "null"
                    // rather than a Kotlin null.
                    vendorid = java.lang.String.valueOf(has!![UserSessionManager.KEY_ID.toString()])
                    stafid = java.lang.String.valueOf(has!![UserSessionManager.KEY_sno.toString()])
                    permission = java.lang.String.valueOf(has!![UserSessionManager.KEY_PER.toString()])
                    key = java.lang.String.valueOf(has!![UserSessionManager.key.toString()])
                    token = java.lang.String.valueOf(has!![UserSessionManager.Token_ID.toString()])
                    val features: String =
                        java.lang.String.valueOf(has!![UserSessionManager.KEY_colorfeatures.toString()])
                  loading.stopLoading()
                    withContext(Dispatchers.Main) {
                        try {
                            // features is expected to be a JSON object with a "Projects" key. If
                            // parsing fails, colorfeatures keeps its previous value and the list
                            // is still loaded.
                            val `object` = JSONObject(features)
                            colorfeatures = `object`.getString("Projects")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        doInBackground()

                    }
                }
            }}


        // These extras are read while onCreate still holds the main thread, so they are set before
        // the coroutine's main-thread block can call doInBackground.
        val i = intent
        bugid = i.getStringExtra("bugid")
        projectid = i.getStringExtra("projectid")
        nodata = findViewById(R.id.nodata)
        listview = findViewById<View>(R.id.listview) as ListView
        listview!!.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id -> alertdialog(position) }

    }

    fun Back(v: View?) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The edit screen was started with request code 1; once it closes, the entries are
        // loaded again so an edited one shows as saved.
        if (requestCode == 1) {
            doInBackground()
        }
    }

    private fun alertdialog(poss: Int) {
        // poss is the tapped row, used as an index into both arrayList_msg and jsonArray.
        val msg = arrayList_msg[poss]
        try {
            val obj = jsonArray!!.getJSONObject(poss)
            val alertDialog =
                AlertDialog.Builder(this)
                    .setTitle("TimeSheet Log")
                    .setPositiveButton("Edit",
                        DialogInterface.OnClickListener { dialog, which ->
                            val i = Intent(
                                this@loghours,
                                Add_Project_timesheets::class.java
                            )
                            i.putExtra("projectid", projectid)
                            i.putExtra("type", "bug")
                            i.putExtra("function", "Edit")
                            // The whole entry goes to the edit screen as a JSON string under
                            // "data".
                            i.putExtra("data", obj.toString())
                            // Request code 1 is the value onActivityResult checks before
                            // reloading.
                            startActivityForResult(i, 1)
                        })
                    .setMessage(msg)
                    .setNeutralButton("Delete",
                        DialogInterface.OnClickListener { dialog, which ->
                            jsonobj1 =JSONObject()
                            try {
                                // The delete request carries the row's timesheetid with deleteid
                                // set to "yes". doInBackground1 sends it to the update endpoint.
                                jsonobj1!!.put("timesheetid", arrayList_timesheetid[poss])
                                jsonobj1!!.put("deleteid", "yes")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            doInBackground1()
                        })
                    .setNegativeButton("Cancel",
                        DialogInterface.OnClickListener { dialog, which ->
                        })
                    .create()
            alertDialog.show()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * str and status are shared by both requests; onPostExecute and onPostExecute1 decide what to
     * show by reading status.
     */
    var str: JSONObject? = null
    var status = ""
    fun doInBackground( ) {

        try {
            GlobalScope.launch {
              withContext(Dispatchers.IO) {
                // The loader is shown on the main thread before the network call starts on IO.
                withContext(Dispatchers.Main) {
                    loading.startLoading()
                }

                    var obj = JSONObject()
                    obj.put("bugid", bugid)
                    obj.put("venid", vendorid)
                    obj.put("staffid", stafid)
                    obj.put("projectid", projectid)
                    val httpclass = httpclass()
               val    response = httpclass.httpclass(
                        this@loghours,
                        obj.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI
                    )


                    println(response)
                    try {
                        // nextValue reveals the reply's shape: an object carries a status such as
                        // "no data", and an array carries the entries.
                        val o1 = JSONTokener(response).nextValue()
                        if (o1 is JSONObject) {
                            str = JSONObject(response)
                            status = str!!.getString("status")
                        } else if (o1 is JSONArray) {
                          // The lists back the adapter, so they are changed on the main thread.
                          withContext(Dispatchers.Main) {
                            jsonArray = JSONArray(response)
                            // a reload replaces the previous entries
                            arrayList_timesheetid.clear()
                            arrayList.clear()
                            arrayList_msg.clear()
                            for (i in 0 until jsonArray!!.length()) {
                                val obj1 = jsonArray!!.getJSONObject(i)
                                arrayList_timesheetid.add(obj1.getString("timesheetid"))
                                arrayList.add("Assigned Name:" + obj1.getString("responsiblename"))
                                // For an entry with start "09:00" and end "11:00", this message
                                // reads "StartTime 09:00 and EndTime 11:00".
                                val msg =
                                    "StartTime " + obj1.getString("start") + " and EndTime " + obj1.getString(
                                        "end"
                                    )
                                arrayList_msg.add(msg)
                            }
                            myAdapter?.notifyDataSetChanged()
                          }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A parse failure hides the loader, but onPostExecute still runs
                        // afterwards.
                        loading.stopLoading()
                    }
                    withContext(Dispatchers.Main) {
            onPostExecute()


        }
              }
            }
        }catch (e:Exception){
            e.printStackTrace()
            loading.stopLoading()
        }
}
    /**
     * A "no data" status shows the panel and empties the list. Any other status replaces the
     * adapter with a new one over arrayList.
     */
    fun onPostExecute() {

        loading.stopLoading()
        if (status == "no data") {
            nodata!!.visibility = View.VISIBLE
            arrayList.clear()
            myAdapter?.notifyDataSetChanged()
        } else {

            myAdapter = ArrayAdapter<String>(
                this@loghours,
                android.R.layout.simple_list_item_1,
                android.R.id.text1,
                arrayList
            )
            listview!!.setAdapter(myAdapter)
        }
    }


    fun doInBackground1(){
        try{
            GlobalScope.launch {
              withContext(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    loading.startLoading()
                }
                val  httpclass = httpclass()
                // The body is whatever jsonobj1 the Delete button last built.
                val    response = httpclass.httpclass(
                        this@loghours,
                        jsonobj1.toString(),
                        token,
                        key,
                        EMPLOYEE_SERVICE_URI1
                    )




                println(response)
                try {
                    val o1 = JSONTokener(response).nextValue()
                    // Only object replies update status; any other reply leaves status as the
                    // previous request set it.
                    if (o1 is JSONObject) {
                        str = JSONObject(response)
                        status = str!!.getString("status")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                withContext(Dispatchers.Main) {
                    onPostExecute1()
                }
              }
            }
        }catch (e:Exception){
            e.printStackTrace()
            loading.stopLoading()
        }
}
    fun onPostExecute1() {
        // Only "success" reloads the list, under its own loading dialog.
        loading.stopLoading()
        // Any status other than "no data" or "success" only hides the loader.
        if (status == "no data") {
            nodata!!.visibility = View.VISIBLE
        } else if (status == "success") {
            Toast.makeText(
                applicationContext,
                "Delete Log Hours Success",
                Toast.LENGTH_SHORT
            ).show()
            doInBackground()
        }
    }

    companion object {
        private val TAG = "Edit_Bugs"
    }
}
