/*
 * Lets a signed-in user order a report export by choosing columns, a sort field, an export format,
 * a status filter, creators and a date range, then posting them to a report service. onCreate
 * reads the service path, result key and title from the intent, fills the choice lists for that
 * report kind, and collects stored session values that shape both requests. Dialog handlers write
 * selections into form fields and shared fields such as stafss, alls, fdate and tdate, which
 * save() checks and doInBackground() sends. created() fetches staff, or vendors for a customer
 * login, to fill the creator picker.
 */
package invoice.template

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.SparseBooleanArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Scanner

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Inquiry_report : FragmentActivity() 
{
	
lateinit var session: UserSessionManager
var loginuser:String = ""
var vendorid: String? = null
var token:String? = null
var stafid: String? = null
var permission: String? = null
var clientid: String? = null
var colorfeatures: String?=null
/**
 * Chosen start and end values in "dd-MM-yyyy hh:mm:ss a" form, built by showDate and sent as
 * fromtime and totime.
 */
var fdate: String? = null
var tdate: String? = null
/**
 * Status filter sent with the export, taken from the status field by save(), where a full
 * two-choice pick becomes "all".
 */
var alls: String? = null
/**
 * Selected sort column from save(); doInBackground appends " asc" to it for the orderby value.
 */
var s: String? = null
/**
 * Selected export format label, one of the four built in exportspinner.
 */
var ss: String? = null
/**
 * Creator filter sent as createdBy: "all" or a comma-joined id list from onPostExecute1. Vendor
 * reports preset it to "all".
 */
var stafss: String? = null
var stafflist: String? = null
/**
 * Status value read from the export response; onPostExecute picks its message from it.
 */
var str2: String? = null
/**
 * Comma-joined ids of the checked creators, rebuilt on every tap in the creator dialog.
 */
var str3: String? = null
var URL = globalclass.serviceHost;

/**
 * Export endpoint and its result key, both taken from the launching intent in onCreate.
 */
@JvmField var EMPLOYEE_SERVICE_URI: String? = null
/**
 * Creator-list endpoint and result key. A customer login switches both to the vendor-detail
 * service.
 */
@JvmField var EMPLOYEE_SERVICE_URI1 = "$URL/report.svc/crmstafflist"
@JvmField var METHODNAME: String? = null
@JvmField var METHODNAME1 = "crmstafflistResult"
/**
 * Becomes "yes" for a customer login and is sent in the export payload.
 */
var client = ""
/**
 * Parallel lists filled by doInBackground1: str6 holds display names and str7 the matching ids at
 * the same index.
 */
var str6: ArrayList<String> = ArrayList<String>()
var str7: ArrayList<String> = ArrayList<String>()
var str8: ArrayList<String> = ArrayList<String>()
var str9: ArrayList<String>? = null
var str10: ArrayList<String>? = null
/**
 * sst holds the columns offered in the "Include in Report" dialog, sst1 the status choices, and
 * lists the sort spinner entries.
 */
var sst: ArrayList<String> = ArrayList<String>()
var sst1: ArrayList<String> = ArrayList<String>()
var lists:MutableList<String> = ArrayList<String>()

var loading = LoadingDialog(this@Inquiry_report)
private var name:String? = null

private var calendar: Calendar? = null
private var year = 0
private var month = 0
private var day = 0
var date: String? = null
/**
 * Holds "sdate" or "edate" so the shared date listener knows which field a picked date belongs to.
 */
var key:String? = null

lateinit var rel:RelativeLayout
lateinit var backcolor:RelativeLayout
lateinit var licreatedby:LinearLayout
lateinit var statuslin:LinearLayout
lateinit var titles:TextView
lateinit var satu:TextView
lateinit var startdate:EditText
lateinit var enddate:EditText
lateinit var report:EditText
lateinit var status:EditText
lateinit var createdby:EditText
lateinit var sort:Spinner
lateinit var export:Spinner
private var sessionJob: Job? = null
override fun onCreate(savedInstanceState: Bundle?) 
{
	super.onCreate(savedInstanceState)
	setContentView(R.layout.inquiry_report)
	session =  UserSessionManager(applicationContext);
	// The loader stays up until the first session value arrives from the collect below.
	loading.startLoading()
	
		sessionJob = GlobalScope.launch()
		{
			withContext(Dispatchers.IO)
			{
				// Each stored session emission refreshes the identity fields used by both request
				// builders.
				session.getuserDetails().collect { user ->
				
					vendorid = user[UserSessionManager.KEY_ID.toString()].toString()
					key = user[UserSessionManager.key.toString()].toString()
					token = user[UserSessionManager.Token_ID.toString()].toString()
					stafid = user[UserSessionManager.KEY_sno.toString()].toString()
					permission = user[UserSessionManager.KEY_PER.toString()].toString()
					loginuser = user[UserSessionManager.KEY_loginuser.toString()].toString()
					clientid = user[UserSessionManager.KEY_clientid.toString()].toString()
					val colorfea = user[UserSessionManager.KEY_colorfeatures.toString()].toString()
					
					loading.stopLoading()
					
					// withContext(Dispatchers.Main) posts this block to the main looper, which is
					// busy running onCreate, so the block runs only after onCreate returns and the
					// views below are bound.
					withContext(Dispatchers.Main) {
				
						try {
					
							// The colour setting is a JSON object. If it fails to parse,
							// colorfeatures stays null and backgroungcolor leaves the default
							// backgrounds in place.
							val obj = JSONObject(colorfea)
							
							 colorfeatures = obj.getString("Export Data")
							 
						} catch (e: JSONException) {
					
							e.printStackTrace()
						}
						
						// A customer login sends fixed staff and permission values and switches
						// the creator list to vendor details, so created() shows businesses
						// instead of staff.
						if(loginuser == "Customer")
						{
							stafid = "00"
					
							client = "yes"
							
							permission = "Full Access"
							
							EMPLOYEE_SERVICE_URI1 = "$URL/customer.svc/getvendordetail"
							
							METHODNAME1 = "getvendordetailResult"
							
						}
						
						backgroungcolor()
					}
				}
			}
		}
	
	rel = findViewById(R.id.rel) as RelativeLayout
	backcolor = findViewById(R.id.backcolor) as RelativeLayout
	licreatedby = findViewById(R.id.licreatedby) as LinearLayout 
	titles = findViewById(R.id.titles) as TextView 
	satu = findViewById(R.id.satu) as TextView 
	
	val intent = getIntent()
	
	
	val str = intent.getStringExtra("URLname")
	
	METHODNAME = intent.getStringExtra("methodname")
	
	val title = intent.getStringExtra("Title")
	
	// The intent supplies only the path; the host comes from the shared service host.
	EMPLOYEE_SERVICE_URI = "$URL$str"
	
	statuslin = findViewById(R.id.statuslin) as LinearLayout
	
	titles.setText(title)
	
	name = "ExportData "+title
	
// Each report kind gets its own column set. bookingreportResult matches here and again below,
// where it also gets its status choices.
if(METHODNAME=="reportResult" || METHODNAME=="customerreportResult" || METHODNAME=="bookingreportResult")
{
	
	sst.add("FirstName")
	sst.add("LastName")
	sst.add("Phoneno")
	sst.add("Emailid")
	sst.add("Address")
	sst.add("City")
	sst.add("State")
	sst.add("Country")
	sst.add("Zipcode")
	sst.add("CreateDate")
	
	lists.add("FirstName")
	lists.add("LastName")
	lists.add("Phoneno")
	lists.add("Emailid")
	lists.add("Address")
	lists.add("City")
	lists.add("State")
	lists.add("Country")
	lists.add("Zipcode")
	lists.add("CreateDate")
}

if(METHODNAME=="staffreportResult")
{
	sst.add("FirstName")
	sst.add("LastName")
	sst.add("Email")
	sst.add("Permission")
	sst.add("Notification")
	sst.add("Createdate")
	
	lists.add("FirstName")
	lists.add("LastName")
	lists.add("Email")
	lists.add("Permission")
	lists.add("Notification")
	lists.add("CreateDate")
	
}

if(METHODNAME=="servicereportResult")
{
	sst.add("ServiceName")
	sst.add("ServiceDesc")
	sst.add("Servicecategory")
	sst.add("Address")
	sst.add("City")
	sst.add("State")
	sst.add("Zipcode")
	sst.add("CreateDate")
	
	lists.add("ServiceName")
	lists.add("ServiceDesc")
	lists.add("Servicecategory")
	lists.add("Address")
	lists.add("City")
	lists.add("State")
	lists.add("Zipcode")
	lists.add("CreateDate")
}

if(METHODNAME=="contractreportResult")
{
	sst.add("FirstName")
	sst.add("LastName")
	sst.add("Phoneno")
	sst.add("Emailid")
	sst.add("Address")
	sst.add("City")
	sst.add("State")
	sst.add("Country")
	sst.add("Zipcode")
	sst.add("Name")
	sst.add("DueDate")
	sst.add("Amount")
	sst.add("Tax")
	sst.add("ServiceName")
	sst.add("CreateDate")
	
	lists.add("FirstName")
	lists.add("LastName")
	lists.add("Phoneno")
	lists.add("Emailid")
	lists.add("Address")
	lists.add("City")
	lists.add("State")
	lists.add("Country")
	lists.add("Zipcode")
	lists.add("Name")
	lists.add("DueDate")
	lists.add("Amount")
	lists.add("Tax")
	lists.add("ServiceName")
	lists.add("CreateDate")
}

if(METHODNAME=="invoicereportResult")
{
	sst.add("FirstName")
	sst.add("LastName")
	sst.add("Phoneno")
	sst.add("Emailid")
	sst.add("Address")
	sst.add("City")
	sst.add("State")
	sst.add("Country")
	sst.add("Zipcode")
	sst.add("DueDate")
	sst.add("Amount")
	sst.add("Tax")
	sst.add("CreateDate")
	
	lists.add("FirstName")
	lists.add("LastName")
	lists.add("Phoneno")
	lists.add("Emailid")
	lists.add("Address")
	lists.add("City")
	lists.add("State")
	lists.add("Country")
	lists.add("Zipcode")
	lists.add("DueDate")
	lists.add("Amount")
	lists.add("Tax")
	lists.add("CreateDate")
}

if(METHODNAME=="paymentreportResult")
{
	sst.add("FirstName")
	sst.add("LastName")
	sst.add("Phoneno")
	sst.add("Emailid")
	sst.add("ReceivedDate")
	sst.add("Amount")
	sst.add("CreateDate")
	
	lists.add("FirstName")
	lists.add("LastName")
	lists.add("Phoneno")
	lists.add("Emailid")
	lists.add("ReceivedDate")
	lists.add("Amount")
	lists.add("CreateDate")
	
	sst1.add("By Paypal")
	sst1.add("By Cash")
	satu.setText("Paymentby*")
	statuslin.setVisibility(View.VISIBLE)
}

// Vendor reports hide the creator row and always send "all" as createdBy.
if(METHODNAME=="vendorreportResult")
{
	sst.add("VenFirstName")
	sst.add("VenLastName")
	sst.add("BusinessName")
	sst.add("VenEmailId")
	sst.add("VenAddress")
	sst.add("VenCountry")
	sst.add("VenState")
	sst.add("VenCity")
	sst.add("VenPhoneNo")
	sst.add("Website")
	sst.add("Zipcode")
	sst.add("BusinessCategory")
	
	lists.add("VenFirstName")
	lists.add("VenLastName")
	lists.add("BusinessName")
	lists.add("VenEmailId")
	lists.add("VenAddress")
	lists.add("VenCountry")
	lists.add("VenState")
	lists.add("VenCity")
	lists.add("VenPhoneNo")
	lists.add("Website")
	lists.add("Zipcode")
	lists.add("BusinessCategory")
	licreatedby.setVisibility(View.INVISIBLE)
	stafss = "all"
}

if(METHODNAME=="bookingreportResult")
{
	sst1.add("UpcomingEvents")
	sst1.add("PastEvents")
	sst1.add("CompletedEvents")
	statuslin.setVisibility(View.VISIBLE)
}

if(METHODNAME=="reportResult")
{
	sst1.add("Active")
	sst1.add("Archive")
	statuslin.setVisibility(View.VISIBLE)
}

if(METHODNAME=="contractreportResult")
{
	sst1.add("Accepted")
	sst1.add("Pending")
	statuslin.setVisibility(View.VISIBLE)
}

	// The spinners read lists and sst1 fills the status dialog, so both are set up only after the
	// blocks above have filled them.
	sortspinner()
	exportspinner()
	findid()
	calendar = Calendar.getInstance()
	year = calendar!!.get(Calendar.YEAR)
	month = calendar!!.get(Calendar.MONTH)
	day = calendar!!.get(Calendar.DAY_OF_MONTH)
	// Calendar months start at zero, hence the +1. date is still null here, so this call sets
	// neither field.
	showDate(year, month + 1, day)
}

override fun onDestroy()
{
	// Stops the session collection so it no longer writes fields or touches views after the screen
	// closes.
	sessionJob?.cancel()
	super.onDestroy()
}

/**
 * Maps the four known colour names to matching toolbar and page drawables. Any other value leaves
 * both backgrounds as they are.
 */
fun backgroungcolor() 
{

	if (colorfeatures == "blue") {
	  rel.background = ResourcesCompat.getDrawable(resources,R.drawable.navigationblue, null)
	} 
	else if (colorfeatures == "orange") 
	{
	  rel.background = ResourcesCompat.getDrawable(resources,R.drawable.navigationorange, null)
	} 
	else if (colorfeatures == "green") 
	{
	  rel.background = ResourcesCompat.getDrawable(resources,R.drawable.navigationgreen, null)
	} 
	else if (colorfeatures == "teal") 
	{
	  rel.background = ResourcesCompat.getDrawable(resources,R.drawable.navigationteal, null)
	}
	if (colorfeatures == "blue") 
	{
	  backcolor.background = ResourcesCompat.getDrawable(resources,R.drawable.backgroundblue, null)
	} 
	else if (colorfeatures == "orange") 
	{
	   backcolor.background = ResourcesCompat.getDrawable(resources,R.drawable.backgroundorange, null)
	}
	else if (colorfeatures == "green") 
	{
	   backcolor.background = ResourcesCompat.getDrawable(resources,R.drawable.backgroundgreen, null)
	}
	else if (colorfeatures == "teal")
	{
	   backcolor.background = ResourcesCompat.getDrawable(resources,R.drawable.backgroundteal, null)
	}
}

fun Back(v: View) 
{
	finish();
}

/**
 * Checks start date, end date and columns in that order and focuses the first empty field. Only
 * when all three are filled does it record the choices and start the export request.
 */
fun save(v: View) 
{
	if (startdate.getText().toString().equals("")) 
	{
		alertbox("Message", "Enter the Start Date")
		startdate.requestFocus()
	} 
	else if (enddate.getText().toString().equals("")) 
	{
		alertbox("Message", "Enter the End Date")
		enddate.requestFocus()
	} 
	else if (report.getText().toString().equals("")) 
	{
		alertbox("Message", "Enter the Report")
		report.requestFocus()
	} 
	else 
	{
		// The field s takes the sort choice, which doInBackground reads. The local s declared next
		// shadows it and only feeds alls.
		s = sort.getSelectedItem() as String
		ss = export.getSelectedItem() as String
		var s: String
		// Only these two-item combinations collapse to "all"; any other text, including an empty
		// field, is sent unchanged.
		if (status.getText().toString().equals("Active,Archive")) 
		{
			s = "all";
		} 
		else if (status.getText().toString().equals("Archive,Active")) 
		{
			s = "all";
		} 
		else if (status.getText().toString().equals("Accepted,Pending")) 
		{
			s = "all";
		} 
		else if (status.getText().toString().equals("Pending,Accepted")) 
		{
			s = "all";
		} 
		else 
		{
			s = status.getText().toString();
		}
		alls = s
		doInBackground()
	}
}

private fun findid() 
{
	startdate = findViewById(R.id.startdate) as EditText
	enddate = findViewById(R.id.enddate) as EditText
	report = findViewById(R.id.report) as EditText 
	status = findViewById(R.id.status) as EditText
	createdby = findViewById(R.id.createdby) as EditText
}

/**
 * Shows the column list as checkboxes and rewrites the report field on every tap. For example,
 * checking FirstName and City gives "FirstName,City".
 */
fun report(view: View) 
{
	val builder = AlertDialog.Builder(this)
	val inflater = layoutInflater
	val dialogView = inflater.inflate(R.layout.listvi, null)
	builder.setView(dialogView)
	builder.setTitle("Include in Report")
	builder.setNeutralButton("OK") { dialog, _ ->
		dialog.cancel()
	}
	val listView:ListView = dialogView.findViewById<ListView>(R.id.listview)
	val arrayAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, sst)
	listView.adapter = arrayAdapter
	listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE

	listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
		var temp = ""
		// The sparse array also keeps unchecked positions with value false, so those are skipped.
		// Its keys come in ascending order, so the joined text follows list order.
		val sp: SparseBooleanArray = listView.checkedItemPositions
		val len = sp.size()
		for (i in 0 until len) {
			if (!sp.valueAt(i)) continue
			temp += sst[sp.keyAt(i)] + ","
			// Drops the trailing comma from the joined text.
			val stt = temp.substring(0, temp.length - 1)
			report.setText(stt)
		}
		// When every box is unchecked the loop writes nothing, so the field is cleared here.
		if (temp == "") report.setText("")
	}
	builder.show()
}

fun status(view: View) 
{
	val builder = AlertDialog.Builder(this)
	val inflater = layoutInflater
	val dialogView = inflater.inflate(R.layout.listvi, null)
	builder.setView(dialogView)
	builder.setTitle("Status")
	builder.setNeutralButton("OK") { dialog, _ ->
		dialog.cancel()
	}
	val listView:ListView = dialogView.findViewById<ListView>(R.id.listview)
	// Same join as in report() but over sst1, so "Active" and "Archive" both checked give
	// "Active,Archive", which save() turns into "all".
	val arrayAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, sst1)
	listView.adapter = arrayAdapter
	listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
	listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
		var temp = ""
		val sp: SparseBooleanArray = listView.checkedItemPositions
		val len = sp.size()
		for (i in 0 until len) {
			if (!sp.valueAt(i)) continue
			temp += sst1[sp.keyAt(i)] + ","
			val stt = temp.substring(0, temp.length - 1)
			status.setText(stt)
		}
		if (temp == "") status.setText("")
	}
	builder.show()

}

fun created(view: View) 
{
	// Clearing first keeps repeated taps from appending the fetched list twice.
	str6.clear()
	str7.clear()
	doInBackground1()
}

fun sdate(view: View) 
{
	// The dialog opens on the date from onCreate. The label is set before the user can pick, so
	// the listener sees the right target.
	DatePickerDialog(this, myDateListener, year, month, day).show()
	date = "sdate"
}

fun edate(view: View) 
{
	DatePickerDialog(this, myDateListener, year, month, day).show()
	date = "edate"
}

private fun showDate(year: Int, i: Int, day: Int) 
{		
	// Pads month and day to two digits. For example, day 5 with month value 3 gives "05-03-"
	// followed by the year.
	var smonth: String = if(i < 10) "0" + i else i.toString()
	var sday: String = if(day < 10) "0" + day else day.toString()
	
	if(date=="sdate")
	{
		startdate.setText(StringBuilder().append(sday).append("-").append(smonth).append("-").append(year))
		// The time part is the current clock time at the moment of picking, not part of the chosen
		// date.
		val currentDateandTime = SimpleDateFormat("hh:mm:ss a", Locale.US).format(Calendar.getInstance().time)
		fdate = startdate.getText().toString() + " " + currentDateandTime	
	}
	
	if(date=="edate")
	{
		enddate.setText(StringBuilder().append(sday).append("-").append(smonth).append("-").append(year))
		val currentDateandTime = SimpleDateFormat("hh:mm:ss a", Locale.US).format(Calendar.getInstance().time)
		tdate = enddate.getText().toString() + " " + currentDateandTime
	}
}

/**
 * The picker gives a zero-based month, so one is added before formatting.
 */
private val myDateListener = DatePickerDialog.OnDateSetListener { _, arg1, arg2, arg3 -> showDate(arg1, arg2+1, arg3) }

private fun sortspinner()
{
	sort = findViewById(R.id.sort) as Spinner
	val taskSpinnerArrayAdapter = ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, lists)	
	// The drop-down rows use the multiple-choice layout, but the spinner still holds a single
	// selection.
	taskSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)	
	sort.setAdapter(taskSpinnerArrayAdapter)
}

private fun exportspinner()
{
	export = findViewById(R.id.export) as Spinner
	val provider: MutableList<String> = mutableListOf()
	
	provider.add("Pdf");
	provider.add("Doc");
	provider.add("Csv");
	provider.add("Excel");
	
	val providerSpinnerArrayAdapter = ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, provider)	
	providerSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_multiple_choice)	
	export.setAdapter(providerSpinnerArrayAdapter)
}

/**
 * Runs the export request off the main thread and shows the loader while it runs. Any failure
 * inside, including a parse error or an HTTP error status that makes getInputStream throw, only
 * hides the loader.
 */
fun doInBackground()
{
	try
	{
	
		GlobalScope.launch()
		{
			withContext(Dispatchers.IO)
			{
				withContext(Dispatchers.Main){
				loading.startLoading()
				}
				try {
				val httpget = JSONObject()
							
				httpget.put("venid", vendorid)
				   
				httpget.put("permission", permission)
					
				httpget.put("staffid", stafid)
					
				httpget.put("createdBy", stafss)
					
				httpget.put("client", client)
					
				httpget.put("clientid", clientid)
					
				httpget.put("status", alls)
					
				httpget.put("exportas", ss)
					
				httpget.put("customize", report.getText().toString())
					
				httpget.put("fromtime", fdate)
					
				httpget.put("totime", tdate) 
					
				// This s is the activity field holding the sort column; the Scanner named s is
				// declared further down.
				httpget.put("orderby", s + " asc")
					
				// The payload is sent as a JSON string inside the JSONdata key, not as a nested
				// object.
				val jsonObj = JSONObject()
					
				jsonObj.put("JSONdata",httpget.toString())
					
				val url = URL(EMPLOYEE_SERVICE_URI)
					
				val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
					
				conn.setRequestMethod("POST")
					
				conn.setDoInput(true)
					
				conn.setDoOutput(true)
					
				conn.setRequestProperty("Content-type", "application/json")
					
				conn.setRequestProperty("Authorization", "bearer "+token)
					
				val os = DataOutputStream(conn.getOutputStream())
					
				os.write(jsonObj.toString().toByteArray(Charsets.UTF_8))
					
				Log.e("TAG", "The Value od Post is="+ jsonObj)
					
				Log.w("Testing", "responsecode= " + conn.responseCode)
					
				val `in` = conn.inputStream
					
				val s = Scanner(`in`)
					
				var responseString = ""
					
				// Lines are joined without separators, which leaves the JSON content unchanged.
				while (s.hasNextLine()) 
				{
						
					responseString += s.nextLine()
						
				}
					
				val jsonres = JSONObject(responseString)
					
				Log.w("Testing", "URL Responce1=" + jsonres)
					
				// The value under the result key is itself a JSON string, so it is parsed a second
				// time before status is read.
				val jsonarray = jsonres.getString(METHODNAME)
					
				val data = JSONObject(jsonarray)
					
				str2 = data.getString("status")
					
				Log.w("Testing", "Values1=" + data)
				
				withContext(Dispatchers.Main){
					onPostExecute()
				}
				}
				catch (e: Exception)
				{
					e.printStackTrace()
					withContext(Dispatchers.Main){
						loading.stopLoading()
					}
				}
			}
		}
	}
	catch (e: UnknownHostException)
	{
		loading.stopLoading()
	}
	catch (e: Exception) 
	{
		loading.stopLoading()
		e.printStackTrace()
	}
}

/**
 * Maps the response status to a user message. "success" opens ExportData and closes this screen,
 * "nodata" asks the user to change the criteria, and any other value shows the connection message.
 */
fun onPostExecute() 
{
	loading.stopLoading()
	
	if (str2.equals("success"))
	{
		Toast.makeText(getApplicationContext(), "Export Data Sent to your Emailid", Toast.LENGTH_SHORT).show()
		val intent = Intent(this, ExportData::class.java)
		startActivity(intent)
		finish()	
	} 
	else if(str2.equals("nodata"))
	{
		alertbox("Message", "No data found for given details.please check the details")
	}
	else
	{
		alertbox("Message", "No Enternet connection")
	}	
}
   
override fun onCreateOptionsMenu(menu: Menu): Boolean {
	val inflater = menuInflater
	inflater.inflate(R.menu.menu_inquiry_report, menu)
	return true
}

override fun onOptionsItemSelected(item: MenuItem): Boolean {
	val id = item.itemId

	val selectbusi = R.id.selectbusi

	// The selectbusi item is consumed with no action; other items fall through to the default
	// handling.
	return if (id == selectbusi) {
	true
	} else super.onOptionsItemSelected(item)

}

protected fun alertbox(title: String, mymessage: String) 
{
	AlertDialog.Builder(this)
	.setMessage(mymessage)
	.setTitle(title)
	.setCancelable(true)
	.setNeutralButton(android.R.string.ok)
	{ dialogInterface, i -> }
	.show()
}
		    
/**
 * Fetches the creator choices. A customer sends only clientid, and others send vendor, staff and
 * permission values. On any failure the error is only printed and no dialog appears.
 */
fun doInBackground1()
{
	try
	{
		GlobalScope.launch()
		{
			withContext(Dispatchers.IO)
			{
					
				val httpget = JSONObject()
				
				if(loginuser=="Customer")
				{
					httpget.put("clientid",clientid)
				}
				else
				{
					httpget.put("venid",vendorid)
				
					httpget.put("staffid",stafid)
				
					httpget.put("permission",permission)
				}
				
				val jsonObj = JSONObject()
				
				jsonObj.put("JSONdata",httpget.toString())
					
				try {
				val url = URL(EMPLOYEE_SERVICE_URI1)
					
				val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
					
				conn.setRequestMethod("POST")
					
				conn.setDoInput(true)
					
				conn.setDoOutput(true)
					
				conn.setRequestProperty("Content-type", "application/json")
					
				conn.setRequestProperty("Authorization", "bearer "+token)
					
				val os = DataOutputStream(conn.getOutputStream())
					
				os.write(jsonObj.toString().toByteArray(Charsets.UTF_8))
					
				Log.e("TAG", "The Value od Post is="+ jsonObj)
					
				Log.w("Testing", "responsecode= " + conn.responseCode)
					
				val `in` = conn.inputStream
					
				val s = Scanner(`in`)
					
				var responseString = ""
					
				while (s.hasNextLine())
				{
					responseString += s.nextLine()
					
				}
					
				try 
				{
					val jsonres = JSONObject(responseString)
					
					Log.w("Testing", "URL Responce1=" + jsonres)
					
					val jsonarray = jsonres.getString(METHODNAME1)
					
					// Like the export call, the result key holds a JSON string, here an array of
					// objects.
					val data = JSONArray(jsonarray)
					
					for (i in 0 until data.length()) 
					{
							
						val catObj = data.getJSONObject(i)
						
						// Customers read business name and vendor id; other logins read staff name
						// and staff id. The two lists stay aligned by index.
						if(loginuser=="Customer")
						{
							str6.add(catObj.getString("Businessname").toString())
						
							str7.add(catObj.getString("Venid").toString())
						}
						else
						{
						
							str6.add(catObj.getString("staffname").toString())
						
							str7.add(catObj.getString("staffid").toString())
						}
						
					}
					
					withContext(Dispatchers.Main){
					
						onPostExecute1()
					}
				} 
				catch (e: Exception) 
				{
					e.printStackTrace()
				}
				}
				catch (e: Exception)
				{
					e.printStackTrace()
				}
			}
		}
	} 
	catch (e: Exception) 
	{
		e.printStackTrace()
	}
}

/**
 * Shows the fetched names as checkboxes and updates the creator field and stafss on every tap.
 */
fun onPostExecute1()
{
	val builder = AlertDialog.Builder(this)
	
	val inflater = layoutInflater
	
	val dialogView = inflater.inflate(R.layout.listvi, null)
	
	builder.setView(dialogView)
	
	builder.setTitle("List")
	
	builder.setNeutralButton("OK") { dialog, _ ->
		
		dialog.cancel()
		
	}
	
	val listView:ListView = dialogView.findViewById<ListView>(R.id.listview)
	
	val arrayAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, str6)
	listView.adapter = arrayAdapter
	listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
	
	builder.show()
	
	listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
		
		val sp: SparseBooleanArray = listView.checkedItemPositions
		
		var stts = arrayOf<String>()
		
		val len = sp.size()
		
		var temp = ""
		
		var temps = ""
		
		var stt = ""
		
		// Reset so that unchecking every box leaves str3 null.
		str3 = null
		for (i in 0 until len) {
			
			if (!sp.valueAt(i)) continue
			temp += str6[sp.keyAt(i)] + ","
			
			stt = temp.substring(0, temp.length - 1)
			
			
			temps += str7[sp.keyAt(i)] + ","
			
			str3 = temps.substring(0, temps.length - 1)
			
			stts = str3!!.split(",".toRegex()).toTypedArray()
		}

		// Checking every entry sends "all" instead of the id list. For example, with three staff,
		// all three checked gives "all" and two checked gives their two ids joined by a comma.
		if (stts.size == str7.size) 
		{
			createdby.setText("all")
		
			stafss = "all"
		} 
		else 
		{
			createdby.setText(stt)
		
			stafss = str3
		}
	}
}

override fun onResume()
{
	super.onResume()
	Log.i(TAG, "Setting screen name: " + name)
}

companion object
{
	private val TAG = "Inquiry_report"
}

}
