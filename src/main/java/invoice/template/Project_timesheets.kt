/*
 * Shows a project's timesheet entries as two lists, tasks and bugs, and opens an editor for new or
 * existing entries. onCreate collects the user session on a coroutine, applies the colour theme
 * and calls doInBackground. doInBackground posts the vendor, staff, client and project ids to the
 * timesheet list endpoint and fills hashMap and json1 from the reply. onPostExecute then inflates
 * one row per entry. The add button, a tapped row and the filter screen all start through
 * resultLauncher, and each RESULT_OK result sets projectID and reloads the lists.
 */
package invoice.template

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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

class  Project_timesheets : FragmentActivity(), View.OnClickListener {
	var token: String? = null
	private  val name1 = "Project_timesheets Screen"
	var titles: TextView? = null
	var client: String = ""
	var name: String = ""
	var session: UserSessionManager? = null
	var vendorid: String? = null
	/**
	 * Running row index, reset to 0 on each load; it becomes both the hashMap key and the inflated
	 * row's view id.
	 */
	var Id_key = 0
	var stafid: String? = null
	var permission: String? = null
	var clientid: String? = null
	var loginuser: String? = null
	var key: String? = null
	var type: String? = null
	var listview: ListView? = null
	var myAdapter: ArrayAdapter<String>? = null
	var str: JSONObject? = null
	/**
	 * Last array reply; onClick reads it by view id, so its positions must match the hashMap keys
	 * from the same load.
	 */
	var json1: JSONArray? = null
	var URL: String = globalclass.domainURL
	/**
	 * Built once from URL when the activity is constructed.
	 */
	val EMPLOYEE_SERVICE_URI: String = URL+"/project/gettimesheetlist"
	var status: String  = ""

	var colorfeatures: String? = null
	var projectID: String?  = ""
	var rel: RelativeLayout? = null
	var backcolor: RelativeLayout? = null
	var str5: ArrayList<String> = ArrayList()
	var str6: ArrayList<String> = ArrayList()
	var bugs: LinearLayout? = null
	var tasks: LinearLayout? = null
	var filter: TextView? = null
	var foldername: String  = ""
	var projects: TextView? = null
	var imageButtons: ImageButton? = null
	var imageButton: ImageButton? = null
	var nodata: RelativeLayout? = null
	/**
	 * Row index to "type|name", for example 0 -> "task|Design" or 1 -> "bug|Crash".
	 */
	var hashMap = HashMap<Int, String>()
	var add1: Button? = null
	private var sessionJob: Job? = null
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.project_timesheets)
		titles = findViewById(R.id.titles) as TextView
		session = UserSessionManager(getApplicationContext())
		// get user data from session
		loading.startLoading()
		// The collect keeps running and each emission reapplies the theme and reloads the list;
		// onDestroy cancels the job.
		sessionJob = GlobalScope.launch {
			withContext(Dispatchers.IO) {
				session!!.getuserDetails().collect {
					val user: HashMap<String, String>? = it
					vendorid = user?.get(UserSessionManager.KEY_ID.toString()).toString()
					stafid = user?.get(UserSessionManager.KEY_sno.toString()).toString()
					permission = user?.get(UserSessionManager.KEY_PER.toString()).toString()
					clientid = user?.get(UserSessionManager.KEY_clientid.toString()).toString()
					loginuser = user?.get(UserSessionManager.KEY_loginuser.toString()).toString()
					key = user?.get(UserSessionManager.key.toString()).toString()
					token = user?.get(UserSessionManager.Token_ID.toString()).toString()
					val colorfea = user?.get(UserSessionManager.KEY_colorfeatures.toString()).toString()
					loading.stopLoading()
					withContext(Dispatchers.Main) {
						try {
							// If colorfea is not valid JSON, colorfeatures keeps its previous
							// value, so backgroundcolor may change nothing.
							val colorobject = JSONObject(colorfea)
							colorfeatures = colorobject.getString("Appointments")
						} catch (je: JSONException) {
							je.printStackTrace()
						}
						backgroundcolor()
						doInBackground()
					}
				}
			}
		}
		rel = findViewById(R.id.rel) as RelativeLayout
		backcolor = findViewById(R.id.backcolor) as RelativeLayout
		tasks = findViewById(R.id.tasks) as LinearLayout
		bugs = findViewById(R.id.bugs) as LinearLayout
		filter = findViewById(R.id.filter) as TextView
		add1 =  findViewById(R.id.add1) as Button

		add1!!.setOnClickListener { v: View? ->
			val i = Intent(this, Add_Project_timesheets::class.java)
			i.putExtra("projectid", projectID)
			i.putExtra("function", "Add")
			resultLauncher.launch(i)
		}
	}
	/**
	 * Only "blue", "orange", "green" and "teal" are matched; any other value leaves both layouts'
	 * existing backgrounds.
	 */
	private fun backgroundcolor() {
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
		sessionJob?.cancel()
		super.onDestroy()
	}
	fun Back(v: View?) {
		finish()

	}

	fun filter(v: View?) {
		val i = Intent(this, Projects::class.java)
		i.putExtra("type", "")
		resultLauncher.launch(i)
	}

	override fun onClick(v: View) {
		val vid = v.id
		val data: String? =  hashMap[vid]
		// The view id was set to the row index in addItems, so it keys both hashMap and json1.
		val elementName =	data!!.split("\\|".toRegex()).toTypedArray();
		var item: JSONObject? = null
		try {
			item = json1!!.getJSONObject(vid)
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		val i = Intent(this, Add_Project_timesheets::class.java)
		i.putExtra("projectid", projectID)
		i.putExtra("type", elementName[0])
		i.putExtra("function", "Edit")
		// If the lookup failed, item is still null and the extra carries the text "null".
		i.putExtra("data", item.toString())
		resultLauncher.launch(i)
	}

	/**
	 * Property initializers run during construction, so this exists before onCreate calls
	 * startLoading.
	 */
	var loading  =  LoadingDialog(this@Project_timesheets)
	fun doInBackground() {
		try {
			GlobalScope.launch {
				withContext(Dispatchers.IO) {
					// Dialog calls are switched to the main thread; the request itself stays on
					// IO.
					withContext(Dispatchers.Main) {
						loading.startLoading()
					}

					val json = JSONObject()
					json.put("venid", vendorid) ;
					json.put("staffid", stafid) ;
					json.put("clientid", clientid) ;
					json.put("projectid", projectID) ;
					val handler = httpclass()
					var response = handler.httpclass(this@Project_timesheets, json.toString(), token, key, EMPLOYEE_SERVICE_URI)
					println(response)
					try {
						// Cleared before parsing, so an object reply or a parse error leaves the
						// lists empty rather than stale.
						hashMap.clear()
						Id_key=0
						// The tokener tells an object reply from an array reply. An object reply
						// only sets status and adds no rows.
						val json = JSONTokener(response).nextValue()
						if (json is JSONObject) {
							str = JSONObject(response)
							status = str!!.getString("status").toString()

						} else if (json is JSONArray) {
							json1 = JSONArray(response)
							val len = json1!!.length()
							for (j in 0 until len)
							 {  val items = json1!!.getJSONObject(j)
								val type: String
								val name : String;
								// A non-empty taskid makes the row a task named by taskname;
								// otherwise it is a bug named by bugname.
								if(items.getString("taskid")!="")
								{
									type = "task";
									name = items.getString("taskname");
								}
								else
								{
									type = "bug";
									name = items.getString("bugname");

								}
								val createdate  = items.getString("createdate")
								val date_split = createdate.split(" ".toRegex()).toTypedArray()
								// onPostExecute splits on "|" and shows only the second piece, so
								// a name containing "|" is cut at that character.
								val tags = type+"|"+name
								hashMap.put(Id_key, tags)
								Id_key++
							}
							}

					} catch (e: Exception) {
						e.printStackTrace()
						loading.stopLoading()
					}
					// This runs even after a parse error, so the containers are still emptied and
					// the dialog is closed.
					withContext(Dispatchers.Main) {
						onPostExecute()
					}

				}
			}
		} catch (e: Exception) {
			loading.stopLoading()
			e.printStackTrace()
		}


	}

	fun onPostExecute() {
		loading.stopLoading()
		// Both containers are emptied first, so a reload replaces the rows rather than adding to
		// them.
		tasks!!.removeAllViews()
		bugs!!.removeAllViews()
		val it = hashMap.keys
		val sets = it.iterator()
		while (sets.hasNext()) {
			val pairs = sets.next()
			val key = pairs
			val data: String? =  hashMap[key]
			val elementName =	data!!.split("\\|".toRegex()).toTypedArray();
			addItems(elementName[0], elementName[1], key)
		}
	}
	/**
	 * pro decides the container. A value other than "task" or "bug" inflates a row but never
	 * attaches it.
	 */
	private fun addItems(pro: String, data: String, key: Int) {
		val addView = (getSystemService(
			Context.LAYOUT_INFLATER_SERVICE
		) as LayoutInflater).inflate(R.layout.bugreport_layout, null)
		// The id must equal the hashMap key, or onClick would read the wrong entry.
		addView.id = key
		addView.setOnClickListener (this)
		val name  = addView.findViewById(R.id.name) as TextView
		name.text = data
	 	if(pro=="task")
		{
		tasks!!.addView(addView)
		}else if(pro=="bug")
		{
			bugs!!.addView(addView)
		}
	}
	companion object {
	}
	/**
	 * Registered in a property initializer, which happens before the activity starts, as the
	 * result API requires. It is shared by the add button, row taps and filter.
	 */
	var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
				if (result.resultCode == RESULT_OK) {
					val data: Intent? = result.data
					// Once a project has been chosen, adding is enabled and the filter link is
					// hidden.
					add1!!.visibility = View.VISIBLE
					filter!!.visibility = View.GONE
					projectID = data!!.getStringExtra("projectID")
					doInBackground()
				}
			}
}
