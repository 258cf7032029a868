/*
 * Shows a list of task titles fetched from the server for the status passed in the launching
 * Intent, and opens a task for editing when it is tapped. onCreate collects the stored user
 * session on an IO coroutine. For each value that flow emits, it applies the colour theme and
 * starts the fetch on the main thread. doInBackground posts vendor, staff and status, parses the
 * reply into json1 and str5, then calls onPostExecute to bind the list. The item-click handler
 * depends on json1 and str5 keeping the same index order.
 */
package invoice.template

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class Tasklist: FragmentActivity() {
	
	var vendorid: String? = null
	/**
	 * One dialog is shared by the session load, the request and onPostExecute, so it is started
	 * and stopped several times in one screen visit.
	 */
	var loading: LoadingDialog = LoadingDialog(this@Tasklist)

	private val name = "Tasklist Screen"

	var session: UserSessionManager? = null
	var key: String? = null
	var token: String? = null
	/**
	 * Holds the whole response when the reply is an object; after an array reply it holds the last
	 * array element.
	 */
	var str:JSONObject ? = null
	/**
	 * Raw task array from the last array reply; the item-click handler indexes it by list
	 * position.
	 */
	var json1:JSONArray ? = null
	var json2:JSONArray ? = null
	var filterjson: JSONArray ? = null
	var listView: ListView? = null
	var myAdapter: ArrayAdapter<String>? = null
	var youAdapter: ArrayAdapter<String>? = null
	var stafid: String? = null
	var loginuser: String? = null
	var permission: String? = null
	var clientid: String? = null
	var str7: String? = null
	var colorfeatures: String? = null
	var client: String = ""
	var nodata: RelativeLayout? = null
	var rel: RelativeLayout? = null
	var cust: RelativeLayout? = null
	var backcolor: RelativeLayout? = null
	var status1: String? = null
	var imageButton: ImageButton? = null
	var imageButtons: ImageButton? = null
	var nd: TextView? = null
	var titles: TextView? = null
	var title: String? = ""
	var URL = globalclass.domainURL
	internal val EMPLOYEE_SERVICE_URI = "$URL/task/gettask"
	private val METHODNAME = "gettaskResult"
	/**
	 * Set only when the reply is a JSON object; onPostExecute compares it against "no data".
	 */
	var status: String = ""
	/**
	 * Titles backing the adapter, added in the same order as json1 so that list position N maps to
	 * json1 element N.
	 */
	var str5 = ArrayList<String>()
	var str6 = ArrayList<String>()
	var str9 = ArrayList<String>()
	private var sessionJob: Job? = null
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.tasklist)
		titles = findViewById<View>(R.id.titles) as TextView
		session = UserSessionManager(applicationContext)
		loading.startLoading()
		// Each emission of getuserDetails overwrites the session fields and triggers a new theme
		// pass and fetch.
		sessionJob = GlobalScope.launch {
			withContext(Dispatchers.IO) {
				session!!.getuserDetails().collect {
					vendorid = it[UserSessionManager.KEY_ID.toString()].toString()
					key = it[UserSessionManager.key.toString()].toString()
					token = it[UserSessionManager.Token_ID.toString()].toString()
					stafid = it[UserSessionManager.KEY_sno.toString()].toString()
					permission = it[UserSessionManager.KEY_PER.toString()].toString()
					clientid = it[UserSessionManager.KEY_clientid.toString()].toString()
					loginuser = it[UserSessionManager.KEY_loginuser.toString()].toString()
					val jsn = it[UserSessionManager.KEY_colorfeatures.toString()].toString()
					loading.stopLoading()
					withContext(Dispatchers.Main) {
						try {
							// If the stored colour JSON does not parse or lacks "Task",
							// colorfeatures stays null and backgroundcolor leaves both backgrounds
							// unchanged.
							val c = JSONObject(jsn)
							colorfeatures = c.getString("Task")
						} catch (e2: JSONException) {
							e2.printStackTrace()
						}

						// Runs after colorfeatures is set, so the theme matches the stored choice;
						// doInBackground launches its own coroutine.
						backgroundcolor()
						doInBackground()
					}
				}

			}

		}


		rel = findViewById<View>(R.id.rel) as RelativeLayout
		backcolor = findViewById<View>(R.id.backcolor) as RelativeLayout
		imageButton = findViewById<View>(R.id.imageButton) as ImageButton
		imageButton!!.setOnClickListener {
			var chnage = Intent(this@Tasklist, All_Task::class.java)
			startActivity(chnage)
		}
		imageButtons = findViewById<View>(R.id.imageButtons) as ImageButton
		imageButtons!!.setOnClickListener {
			var chnage = Intent(this@Tasklist, Addtask::class.java)
			startActivity(chnage)
		}
		var intent: Intent = intent
		// status1 is the value sent as "status" in the request, so it decides which tasks the
		// server returns.
		title = intent.getStringExtra("Title")
		status1 = intent.getStringExtra("status")

		titles!!.text = title
		listView = findViewById<View>(R.id.listview) as ListView
		nodata = findViewById<View>(R.id.nodata) as RelativeLayout
		// Passes the matching json1 element as a JSON string under "det", for example position 0
		// sends the first array object.
		listView!!.setOnItemClickListener { parent, view, position, id ->
			val intents = Intent(this@Tasklist, EditTask::class.java)
			intents.putExtra("det", json1!!.optJSONObject(position).toString())
			intents.putExtra("move", "Move to active:")
			startActivity(intents)

		}
	}

	/**
	 * Two separate chains set the header (rel) and the page (backcolor); a value other than blue,
	 * orange, green or teal keeps the layout's default drawables.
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
		// Ends the session-flow collection so it stops updating fields after the screen is gone.
		sessionJob?.cancel()
		super.onDestroy()
	}

	fun Back(v: View?) {
		finish()
	}


	fun doInBackground() {
		try {
			GlobalScope.launch {
				withContext(Dispatchers.IO) {
					withContext(Dispatchers.Main) {
						loading.startLoading()
					}
					// Request body with keys venid, staffid and status.
					val jsonObj = JSONObject()
					jsonObj.put("venid", vendorid)
					jsonObj.put("staffid",stafid)
					jsonObj.put("status", status1)
					val jsona = httpclass().httpclass(this@Tasklist, jsonObj.toString(), token, key, EMPLOYEE_SERVICE_URI)
					val result = jsona
					System.out.println(result)

					try {
						val spe = JSONTokener(result).nextValue()
						// An object reply carries only a status message, for example {"status":"no
						// data"}; an array reply is the task list, for example
						// [{"title":"A"},{"title":"B"}] giving str5 = [A, B].
						if (spe is JSONObject) {
							 str = JSONObject(result)
							status = (str!!.getString("status").toString())
						} else if (spe is JSONArray) {
							json1 = JSONArray(result)
							Log.w("TAG","Json value :"+json1)
							// Cleared so a repeated fetch replaces the titles rather than
							// appending duplicates.
							str5.clear()

							for (i in 0..json1!!.length() - 1) {
								str = json1!!.getJSONObject(i)
								val title = str!!.getString("title").toString()
								str5.add(title)
							}
							println("hiii $str9")

							Log.w("Testing", "Values1=" + str)
						}
					} catch (e: Exception) {
						e.printStackTrace()
						loading.stopLoading()
					}
					withContext(Dispatchers.Main){
						onPostExecute()
					}
				}
			}

		}catch (e: Exception) {
			e.printStackTrace()
			loading.stopLoading()
		}
	}

	/**
	 * Runs on the main thread after each fetch. It builds a new adapter over str5 every time. The
	 * no-data panel is only ever made visible here, never hidden again.
	 */
	fun onPostExecute() {
		loading.stopLoading()
		if(status=="no data"){
			nodata!!.visibility=View.VISIBLE
		}
		myAdapter = ArrayAdapter<String>(this@Tasklist,R.layout.listview,R.id.fistname,str5)
		listView!!.setAdapter(myAdapter)

	}

	/**
	 * Shows a cancelable dialog whose OK button does nothing beyond the default dismissal.
	 */
	protected fun alertbox(title: String?, mymessage: String?) {
		AlertDialog.Builder(this@Tasklist)
				.setMessage(mymessage)
				.setTitle(title)
				.setCancelable(true)
				.setNeutralButton(android.R.string.ok,
						DialogInterface.OnClickListener { dialog, which -> })
				.show()
	}

}
