/*
 * Collects a business's signup details, checks them on the device, and posts the business name,
 * country, state and city as a form to a registration check endpoint. If the server reports
 * "success", it forwards every field, plus the email and password from the previous screen, to
 * Select_package. onCreate binds the fields and wires up the pickers: an item dialog for the
 * category, and two launched activities whose results fill in country and state. continues
 * validates the input, stores the form body in key and calls doInBackground. doInBackground runs
 * the request off the main thread, writes status, then calls onPostExecute on the main thread,
 * which acts on that shared status.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.Locale
import java.util.Scanner
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONTokener

class Signup_step2 : FragmentActivity() {
    /**
     * These fields are bound in onCreate and stay null until then, so every later !! access
     * assumes onCreate has already run.
     */
    var category : EditText? = null
    var businessname : EditText? = null
    var website : EditText? = null
    var phone : EditText? = null
    var country : EditText? = null
    var state : EditText? = null
    var city : EditText? = null

    /**
     * Holds the lowercase form of the chosen category; for example, "Wedding DJ" becomes "wedding
     * dj".
     */
    var _category : String? = null
    /**
     * Copied from the launching intent's extras in onCreate and passed on unchanged to the next
     * screen; either is null if the extra was absent.
     */
    var email: String? = null
    var password: String? = null
    /**
     * The form-encoded request body, assigned by continues just before doInBackground reads it.
     */
    var key: String? = null
    private val name="Signup step 2 Screen"


    var URL: String = globalclass.domainURL
    /**
     * Built once when the activity object is created, so a later change to URL does not change
     * this endpoint.
     */
    val EMPLOYEE_SERVICE_URI = "$URL/signup/crmcheckregistration"
    /**
     * Written only when the response parses as a JSON object; the initial empty value falls
     * through to the generic failure message in onPostExecute.
     */
    var status: String = ""
    var loading: LoadingDialog = LoadingDialog(this)
    /**
     * The order of this list matters: the index passed to the category dialog's click listener is
     * used to look up the chosen entry here.
     */
    var category_list = arrayOf(
        "Wedding Bands",
        "Wedding Caterers",
        "Wedding Ceremony Musicians",
        "Wedding Dance Lessons",
        "Wedding DJ",
        "Wedding Dress and Attire",
        "Wedding Favors",
        "Wedding Flowers",
        "Wedding Gifts and Registries",
        "Wedding Gown Cleaning and Preservation",
        "Wedding Guest Accommodations",
        "Wedding Health and Beauty",
        "Wedding House and Home",
        "Wedding Invitations",
        "Wedding Lighting and Decor",
        "Wedding Name Change Service",
        "Wedding Officiants",
        "Wedding Party Rentals and Photo Booths",
        "Wedding Photographers",
        "Wedding Reception and Ceremony Venues",
        "Wedding Rehearsal Dinners",
        "Wedding Rings and Jewelry",
        "Wedding Transportation",
        "Wedding Travel and Honeymoons",
        "Wedding Tuxedos and Formal Wear",
        "Wedding services",
        "Wedding Videographers",
        "Wedding Wine, Champagne and Liquor",
        "Wedding Cakes and Desserts",
        "Wedding Planners",
        "Accountants",
        "Acupuncturists",
        "Advertising",
        "Alternative Medicine",
        "Appliance Services",
        "Architects",
        "Audiologists",
        "Auto Detailing",
        "Auto Repair",
        "Automotive",
        "Barbers",
        "Blow Dry/Out Services",
        "Bridal",
        "Business Coaches",
        "Cannabis Clinics",
        "Car Wash",
        "Cardiologists",
        "Career Counseling",
        "Carpenters",
        "Carpet Cleaning",
        "Carpeting",
        "Child Day Care",
        "Childbirth Services",
        "Chimney Sweeps",
        "Chiropractors",
        "Clairvoyance",
        "Coaches",
        "College Counseling",
        "Community Service/Non-Profit",
        "Consultants",
        "Contractors",
        "Cosmetic Surgeons",
        "Counseling Mental Health",
        "Dance Instruction",
        "Day Spas",
        "Debt Relief Services",
        "Dentists",
        "Dermatologists",
        "Designers",
        "Diagnostic Imaging",
        "Dietician",
        "Doctors",
        "Dog Walkers",
        "Drainers",
        "Driving Instruction",
        "Ear, Nose Throat",
        "Educational Institution",
        "Educational Professional",
        "Electricians",
        "Electronics Repair",
        "Entertainment",
        "Events",
        "Eyelash Service",
        "Family Law",
        "Family Practice",
        "Finance Brokers",
        "Financial Planning",
        "Fingerprinting",
        "Fitness",
        "Flooring",
        "Food Services",
        "Furniture Repair",
        "General Medicine",
        "Golf",
        "Graphic Design",
        "Hair Removal",
        "Hair Salons",
        "Handyman",
        "Health Care",
        "Heating AC/HVAC",
        "Herbalists",
        "Home Cleaning",
        "Home Inspection",
        "Home Maintenance",
        "Home Media Installation",
        "Homeopaths",
        "Hypnotherapist",
        "IT Services Computer Repair",
        "Insulation Contractors",
        "Insurance",
        "Interior Decorators",
        "Internal Medicine",
        "Investing",
        "Junk Removal",
        "Keys Locksmiths",
        "Lactation Services",
        "Landscaping",
        "Laser Eye Surgery",
        "Lawyers",
        "Legal Services",
        "Makeup Artists",
        "Marketing",
        "Marriage Counseling",
        "Massage Therapists",
        "Matchmakers",
        "Mattress Cleaning",
        "Med Spas",
        "Mediation",
        "Medical Centers",
        "Medical Practitioners",
        "Midwives",
        "Miscellaneous",
        "Mobile Phone Repair",
        "Mortgage Brokers",
        "Motorcycle Repair",
        "Movers",
        "Music Instruction",
        "Nail Salons",
        "Naturopaths",
        "Notaries",
        "Nutritionists",
        "Obstetricians Gynecologists",
        "Office Cleaning",
        "Online Consulting",
        "Ophthalmologist",
        "Opticians",
        "Optometrists",
        "Orthodontists",
        "Osteopaths",
        "Others",
        "Painters",
        "Pediatricians",
        "Personal Trainers",
        "Pest Control",
        "Pet Care Services",
        "Pet Groomers",
        "Pet Training",
        "Photographers",
        "Physical Therapists",
        "Physicians",
        "Piano Service",
        "Piercing",
        "Pilates Instructors",
        "Plastic Surgeons",
        "Plumbers Gasfitters",
        "Podiatrists",
        "Professors",
        "Psychiatrists",
        "Psychologists",
        "Psychoanalysts",
        "Psychotherapist",
        "Real Estate",
        "Recording Rehearsal Studios",
        "Reflexologists",
        "Reiki",
        "Retail",
        "Roofing",
        "Sewing Alterations",
        "Shades Blinds" ,
        "Shared Office Spaces",
        "Shoe Repair",
        "Skin Care",
        "Software",
        "Solar Installation",
        "Speech Therapists",
        "Sports Instruction",
        "Sports Medicine",
        "Storage",
        "Stylists",
        "Swimming Pools",
        "Tailors",
        "Talent Agency",
        "Tanning",
        "Tattoo",
        "Tattoo Removal",
        "Tax Services",
        "Teachers",
        "Teeth Whitening",
        "Tree Services",
        "Tutors",
        "University",
        "Urgent Care",
        "Veterinarians",
        "Web Design",
        "Weight Loss",
        "Wellness",
        "Wills, Probates Estates",
        "Window Cleaning",
        "Yoga Instructors"


        )
    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires. A cancelled or non-OK result leaves the country field
     * unchanged.
     */
    var resultLauncher1: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // There are no request codes
            val data = result.data
            // The picker is expected to return its choice under "itemname"; the !! assumes an OK
            // result always carries an intent.
            val itemName = data!!.getStringExtra("itemname") // Getting data from the next activity
            country!!.setText(itemName)
        }
    }
    /**
     * Same flow as resultLauncher1, but the state picker returns its choice under the "itemname1"
     * key.
     */
    var resultLauncher2: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // There are no request codes
            val data = result.data
            val stateName  = data!!.getStringExtra("itemname1")
            state!!.setText(stateName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signup_step2)

        category =findViewById(R.id.category)
        businessname =findViewById(R.id.businessname)
        website =findViewById(R.id.website)
        phone =findViewById(R.id.phone)
        country =findViewById(R.id.country)
        state =findViewById(R.id.state)
        city =findViewById(R.id.city)


        val SignUpview = intent
        email = SignUpview.getStringExtra("email")
        password = SignUpview.getStringExtra("password")

        // The category is chosen from a dialog instead of typed, so its text always matches one
        // entry of category_list.
        category!!.setOnClickListener{
            val myAlert= android.app.AlertDialog.Builder(this)

            myAlert.setTitle("Business Category")
            // which is the tapped row's index; the display text goes into the field, and the
            // lowercased copy goes into _category.
            myAlert.setItems(category_list, DialogInterface.OnClickListener { dialog, which ->
                _category = category_list[which].lowercase(Locale.getDefault())
                category!!.setText(category_list[which])
            })

            myAlert.show()

        }

        country!!.setOnClickListener {
            val i = Intent(this, Countrylist::class.java)
            resultLauncher1.launch(i)

        }
        state!!.setOnClickListener {
            val categoryintent = Intent(this, Statelist::class.java)
            resultLauncher2.launch(categoryintent)

        }

    }

    /**
     * Checks run in order, and only the first failing check is reported; for example, with both
     * the business name and the phone empty, only "Enter the Business Name" is shown. Website is
     * never required.
     */
    fun continues(view: View?) {
        if(category!!.text.toString() == "") {
            alertbox("Message","Select the Category Name")
        }else if(businessname!!.text.toString() == ""){
            alertbox("Message","Enter the Business Name")
        }else if(phone!!.text.toString() == ""){
            alertbox("Message","Enter the Phone Number")
        }else if(country!!.text.toString() == ""){
            alertbox("Message","Enter the Country Name")
        }else if(state!!.text.toString() == ""){
            alertbox("Message","Enter the State Name")
        }else if(city!!.text.toString() == ""){
            alertbox("Message","Enter the City Name")
        }
        else if (!categoryValidator(businessname!!.getText().toString())){
            // This check is reached only after every required field is non-empty. For example,
            // "Joe's Cafe 2" passes because the pattern must match the whole name and allows only
            // letters, digits, spaces and apostrophes, while "A&B" fails.
            alertbox("Message","Enter the valid Business Name")
        }else{
            // Values are form-encoded so that '&' or '=' in them cannot add parameters
            key = ("businessname=" + URLEncoder.encode(businessname!!.text.toString(), "UTF-8")
                    + "&country=" + URLEncoder.encode(country!!.text.toString(), "UTF-8")
                    + "&state=" + URLEncoder.encode(state!!.text.toString(), "UTF-8")
                    + "&city=" + URLEncoder.encode(city!!.text.toString(), "UTF-8"))
            // key has already been assigned at this point, which matters because the coroutine
            // reads it.
            doInBackground()
        }
    }
    /**
     * Despite the parameter name, continues calls this with the business name. An empty string
     * fails because the character class must match at least once.
     */
    fun categoryValidator(email: String): Boolean {

        val EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9 ']+\$")
        val matcher2 = EMAIL_PATTERN.matcher(email)

        return matcher2.matches()

    }

    /**
     * The request runs inside a launched coroutine, so this method returns at once. The outer try
     * only covers the call to launch itself; failures during the request are handled by the inner
     * catch.
     */
    fun doInBackground() {
        try{

            GlobalScope.launch {
                try {
                withContext(Dispatchers.IO) {

                    // Runs in the Main Thread
                    withContext(Dispatchers.Main) {
                        // The loading dialog is a UI element, so it is started on the main
                        // dispatcher before the blocking request begins on IO.
                        loading.startLoading()
                    }
                    // Actual request is happening here
                    val url = URL(EMPLOYEE_SERVICE_URI)
                    val postdata = key
                    val con = url.openConnection() as HttpURLConnection
                    con.requestMethod = "POST"
                    con.doInput = true
                    con.doOutput = true
                    con.setRequestProperty("Accept", "application/x-www-form-urlencoded")
                    con.setRequestProperty("Content-type", "application/x-www-form-urlencoded")
                    val os = DataOutputStream(con.outputStream)

                    // writeBytes keeps only the low byte of each character. That is enough here
                    // because the URL-encoded body is entirely ASCII.
                    os.writeBytes(postdata)

                    // Reading responseCode sends the request and blocks until the server answers.
                    Log.w("Testing", "responsecode= " + con.responseCode)

                    // HttpURLConnection throws an IOException here for error status codes (400 and
                    // above), which sends control to the catch below.
                    val `is` = con.inputStream
                    val s = Scanner(`is`)
                    var response = ""
                    // Lines are joined without separators, which does not change how the JSON
                    // parses.
                    while (s.hasNextLine()) response += s.nextLine()

                    val tokener = JSONTokener(response)
                    // nextValue reports the top-level type; only a JSON object sets status, and an
                    // array or a bare value leaves it as it was.
                    val `val` = tokener.nextValue()
                    if (`val` is JSONObject) {
                        val jobj = JSONObject(response)
                        status = jobj.getString("status")
                        Log.w("Testing", "Values1=$jobj")

                    }

                    withContext(Dispatchers.Main) {

                        // Switching back to Main is required because onPostExecute touches views,
                        // shows dialogs and starts an activity.
                        onPostExecute()

                    }
                }
                } catch (e: Exception) {
                    // Any failure, whether network, HTTP error or JSON parsing, stops the loader
                    // and shows the generic message; status is not updated.
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        loading.stopLoading()
                        alertbox("Message", "Something went wrong. Try again later")
                    }
                }
            }

        } catch (e: UnknownHostException) {
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called on the main thread once the request finishes. It always stops the loader first, then
     * picks one of three outcomes from status.
     */
    fun onPostExecute() {
        loading.stopLoading()
        if (status == "success" ) {
            val intent = Intent(this, Select_package::class.java)
            intent.putExtra("email",email)
            intent.putExtra("password",password)
            // The category is forwarded as its display text, not the lowercased _category.
            intent.putExtra("category", category!!.text.toString())
            intent.putExtra("businessname", businessname!!.text.toString())
            intent.putExtra("phone", phone!!.text.toString())
            intent.putExtra("website", website!!.text.toString())
            intent.putExtra("country", country!!.text.toString())
            intent.putExtra("state", state!!.text.toString())
            intent.putExtra("city", city!!.text.toString())
             intent.putExtra("from", "step2")
            startActivity(intent)
            // finish removes this screen from the back stack, so going back from Select_package
            // skips it.
            finish()
        } else if (status == "businessname already exists") {
            alertbox("Message", "Your Business name already exists")

        } else {
            alertbox("Message", "Something went wrong. Try again later")
        }
    }

    /**
     * A cancelable dialog whose OK button does nothing beyond dismissing it; the form keeps its
     * contents for another attempt.
     */
    protected fun alertbox(title: String, mymessage: String) {
        AlertDialog.Builder(this)
            .setMessage(mymessage)
            .setTitle(title)
            .setCancelable(true)
            .setNeutralButton(android.R.string.ok
            ) { dialog, which -> }
            .show()
    }

    override fun onResume() {
        super.onResume()
        // Logs on every resume, including when returning from the country or state pickers.
        Log.i(TAG, "Setting screen name: $name")

    }

    companion object {
        /**
         * The log tag used by onResume.
         */
        private val TAG = "Signup_step2"
    }

}
