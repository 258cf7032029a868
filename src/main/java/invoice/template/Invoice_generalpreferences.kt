/*
 * Shows and edits general invoice settings: currency, decimal places, currency format and
 * position, mileage unit, financial-year month, default tabs, TDS format, branding and
 * description. onCreate starts a loading dialog and a background coroutine running
 * collectUserDetails, binds the views, and wires each row to a picker that stores a code in an
 * underscore field and a label in a TextView. set_settings_Data goes the other way, turning the
 * settings JSON into those fields and labels, and backgroungcolor paints the layouts. save packs
 * the fields into output_object and starts doInBackgroundWork; onPostExecute returns to
 * Invoice_Settings on "success".
 */
package invoice.template

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import java.util.ArrayList
import java.util.Arrays
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Invoice_generalpreferences : FragmentActivity() {
    private val name = "Invoice_generalpreferences Screen"
    /**
     * onPostExecute compares this with "success" to decide whether to leave the screen.
     */
    var status: String? = null
    var session: UserSessionManager? = null
    var token: String? = null
    /**
     * staffid and vendorid go into every save request, under the keys staffid and venid.
     */
    var staffid: String? = null
    var vendorid: String? = null
    var key: String? = null
    var active: String? = null
    /**
     * backgroungcolor reads this to choose the drawables for both layouts.
     */
    var colorfeatures: String? = null
    /**
     * URL is read once when the activity object is built, and EMPLOYEE_SERVICE_URI is built from
     * it then, so a later change to URL does not change that endpoint string.
     */
    var URL = globalclass.domainURL
    internal val EMPLOYEE_SERVICE_URI = "$URL/invoice/savesetting"

    //settings Datas
    var settings_Data: String? = Invoice_Settings.setting_Datas

    /**
     * These fields hold values as the settings JSON spells them, not the on-screen labels. For
     * example, _year is a month number as text ("4" for April), _mileageunit is "mile" or
     * "kilometer", _tdsformat is "0" or "1", and _branding is "1" or "0". _description is only
     * read in, because save takes the description from its TextView.
     */
    var _description: String? = null
    var _default: String? = null
    var _estdefault: String? = null
    var _billsdefault: String? = null
    var _year: String? = null
    var _mileageunit: String? = null
    var _currency_position: String? = null
    var _currency_format: String? = null
    var _decimalplaces: String? = null
    var _currency: String? = null
    var _tdsformat: String? = null
    var _branding: String? = null

    /**
     * A new object is made on each save call. Putting a null value drops that key, so any setting
     * that is still null is left out of the request.
     */
    var output_object: JSONObject? = null

    /**
     * currencr_sym and currency_arr are parallel: index i of one is the code for index i of the
     * other (index 64 is "inr" and "Indian Rupee - INR"). The currency picker and
     * set_settings_Data both rely on this, so an entry must be added or removed at the same
     * position in both.
     */
    var currencr_sym = arrayOf("afn", "all", "dzd", "aoa", "ars", "amd", "awg", "aud", "azn", "bsd", "bhd", "bdt", "bbd", "byr", "bzd", "bmd", "btn", "bob", "bam", "bwp", "brl", "gbp", "bnd", "bgn", "bif", "khr", "cad", "cve", "kyd", "xaf", "xpf", "clp", "cny", "cop", "kmf", "cdf", "crc", "hrk", "cuc", "cup", "czk", "dkk", "djf", "dop", "xcd", "egp", "ern", "eek", "etb", "eur", "fkp", "fjd", "gmd", "gel", "ghs", "gip", "gtq", "gnf", "gyd", "htg", "hnl", "hkd", "huf", "isk", "inr", "idr", "irr", "iqd", "ils", "jmd", "jpy", "jod", "kzt", "kes", "kwd", "kgs", "lak", "lvl", "lbp", "lsl", "lrd", "lyd", "ltl", "mop", "mkd", "mga", "mwk", "myr", "mvr", "mro", "mur", "mxn", "mdl", "mnt", "mad", "mzn", "mmk", "nad", "npr", "ang", "twd", "nzd", "nio", "ngn", "kpw", "nok", "omr", "pkr", "pab", "pgk", "pyg", "pen", "php", "pln", "qar", "ron", "rub", "rwf", "shp", "svc", "wst", "sar", "std", "rsd", "scr", "sll", "sgd", "skk", "sbd", "sos", "zar", "krw", "lkr", "sdg", "srd", "szl", "sek", "chf", "syp", "tjs", "tzs", "thb", "top", "ttd", "tnd", "try", "tmm", "ugx", "uah", "aed", "usd", "uyu", "uzs", "vuv", "vef", "vnd", "xof", "yer", "zmk", "zwl")
    var currency_arr = arrayOf("Afghan Afghani - AFN", "Albanian Lek - ALL", "Algerian Dinar - DZD", "Angolan Kwanza - AOA", "Argentine Peso - ARS", "Armenian Dram - AMD", "Aruban Florin - AWG", "Australian Dollar - AUD", "Azerbaijani Manat - AZN", "Bahamian Dollar - BSD", "Bahraini Dinar - BHD", "Bangladeshi Taka - BDT", "Barbadian Dollar - BBD", "Belarusian Ruble - BYR", "Belize Dollar - BZD", "Bermudian Dollar - BMD", "Bhutanese Ngultrum - BTN", "Bolivian Boliviano - BOB", "Bosnia and Herzegovina Convertible Mark - BAM", "Botswana Pula - BWP", "Brazilian Real - BRL", "British Pound - GBP", "Brunei Dollar - BND", "Bulgarian Lev - BGN", "Burundian Franc - BIF", "Cambodian Riel - KHR", "Canadian Dollar - CAD", "Cape Verdean Escudo - CVE", "Cayman Islands Dollar - KYD", "Central African Cfa Franc - XAF", "Cfp Franc - XPF", "Chilean Peso - CLP", "Chinese Renminbi Yuan - CNY", "Colombian Peso - COP", "Comorian Franc - KMF", "Congolese Franc - CDF", "Costa Rican Colón - CRC", "Croatian Kuna - HRK", "Cuban Convertible Peso - CUC", "Cuban Peso - CUP", "Czech Koruna - CZK", "Danish Krone - DKK", "Djiboutian Franc - DJF", "Dominican Peso - DOP", "East Caribbean Dollar - XCD", "Egyptian Pound - EGP", "Eritrean Nakfa - ERN", "Estonian Kroon - EEK", "Ethiopian Birr - ETB", "Euro - EUR", "Falkland Pound - FKP", "Fijian Dollar - FJD", "Gambian Dalasi - GMD", "Georgian Lari - GEL", "Ghanaian Cedi - GHS", "Gibraltar Pound - GIP", "Guatemalan Quetzal - GTQ", "Guinean Franc - GNF", "Guyanese Dollar - GYD", "Haitian Gourde - HTG", "Honduran Lempira - HNL", "Hong Kong Dollar - HKD", "Hungarian Forint - HUF", "Icelandic Króna - ISK", "Indian Rupee - INR", "Indonesian Rupiah - IDR", "Iranian Rial - IRR", "Iraqi Dinar - IQD", "Israeli New Sheqel - ILS", "Jamaican Dollar - JMD", "Japanese Yen - JPY", "Jordanian Dinar - JOD", "Kazakhstani Tenge - KZT", "Kenyan Shilling - KES", "Kuwaiti Dinar - KWD", "Kyrgyzstani Som - KGS", "Lao Kip - LAK", "Latvian Lats - LVL", "Lebanese Pound - LBP", "Lesotho Loti - LSL", "Liberian Dollar - LRD", "Libyan Dinar - LYD", "Lithuanian Litas - LTL", "Macanese Pataca - MOP", "Macedonian Denar - MKD", "Malagasy Ariary - MGA", "Malawian Kwacha - MWK", "Malaysian Ringgit - MYR", "Maldivian Rufiyaa - MVR", "Mauritanian Ouguiya - MRO", "Mauritian Rupee - MUR", "Mexican Peso - MXN", "Moldovan Leu - MDL", "Mongolian Tögrög - MNT", "Moroccan Dirham - MAD", "Mozambican Metical - MZN", "Myanmar Kyat - MMK", "Namibian Dollar - NAD", "Nepalese Rupee - NPR", "Netherlands Antillean Gulden - ANG", "New Taiwan Dollar - TWD", "New Zealand Dollar - NZD", "Nicaraguan Córdoba - NIO", "Nigerian Naira - NGN", "North Korean Won - KPW", "Norwegian Krone - NOK", "Omani Rial - OMR", "Pakistani Rupee - PKR", "Panamanian Balboa - PAB", "Papua New Guinean Kina - PGK", "Paraguayan Guaraní - PYG", "Peruvian Nuevo Sol - PEN", "Philippine Peso - PHP", "Polish Złoty - PLN", "Qatari Riyal - QAR", "Romanian Leu - RON", "Russian Ruble - RUB", "Rwandan Franc - RWF", "Saint Helenian Pound - SHP", "Salvadoran Colón - SVC", "Samoan Tala - WST", "Saudi Riyal - SAR", "São Tomé and Príncipe Dobra - STD", "Serbian Dinar - RSD", "Seychellois Rupee - SCR", "Sierra Leonean Leone - SLL", "Singapore Dollar - SGD", "Slovak Koruna - SKK", "Solomon Islands Dollar - SBD", "Somali Shilling - SOS", "South African Rand - ZAR", "South Korean Won - KRW", "Sri Lankan Rupee - LKR", "Sudanese Pound - SDG", "Surinamese Dollar - SRD", "Swazi Lilangeni - SZL", "Swedish Krona - SEK", "Swiss Franc - CHF", "Syrian Pound - SYP", "Tajikistani Somoni - TJS", "Tanzanian Shilling - TZS", "Thai Baht - THB", "Tongan Paʻanga - TOP", "Trinidad and Tobago Dollar - TTD", "Tunisian Dinar - TND", "Turkish Lira - TRY", "Turkmenistani Manat - TMM", "Ugandan Shilling - UGX", "Ukrainian Hryvnia - UAH", "United Arab Emirates Dirham - AED", "United States Dollar - USD", "Uruguayan Peso - UYU", "Uzbekistani Som - UZS", "Vanuatu Vatu - VUV", "Venezuelan Bolívar - VEF", "Vietnamese Đồng - VND", "West African CFA Franc - XOF", "Yemeni Rial - YER", "Zambian Kwacha - ZMK", "Zimbabwean Dollar - ZWL")
    /**
     * This list copy of currencr_sym is used only for indexOf, when a loaded code is mapped back
     * to its label. It is built once, so later edits to currencr_sym do not reach it.
     */
    var arrayList = ArrayList(Arrays.asList(*currencr_sym))
    /**
     * Labels for 0 to 4 decimal places; the picker's index equals the stored value.
     */
    var strings = arrayOf("0(1)", "1(1.0)", "2(1.00)", "3(1.000)", "4(1.0000)")
    var currency_format = arrayOf("ISO Code (USD)", "Symbol ($)")
    var amount = arrayOf("Left of amount", "Right of amount")
    var mileage_unit = arrayOf("Mile", "Kilometer")
    /**
     * Index 0 maps to TDS code "0" and index 1 to "1".
     */
    var tdsformats = arrayOf("Amount", "%")
    /**
     * Month names; the stored financial-year value is the index plus one.
     */
    var year = arrayOf("January", "February", "March", "April",
                "May", "June", "July", "August", "September",
                "October", "November", "December")
    /**
     * The invoice and bills pickers share this list, and the chosen label is stored lower-cased,
     * so "Paid" becomes "paid".
     */
    var defaults = arrayOf("Archived", "All", "Paid", "Unpaid", "Overdue")
    /**
     * The estimates picker uses these labels, stored lower-cased in the same way.
     */
    var defaults_estim = arrayOf("Archived", "All", "Accepted", "Pending", "Expired")

    var rel: RelativeLayout? = null
    var backcolor: RelativeLayout? = null
    var cust: RelativeLayout? = null
    var checkbox: CheckBox? = null
    var description: TextView? = null
    var invoicedefaulttab: TextView? = null
    var estimatesdefaulttab: TextView? = null
    var billsdefaulttab: TextView? = null
    var financialyearbegins: TextView? = null
    var mileageunit: TextView? = null
    var currencyposition: TextView? = null
    var currencyformat: TextView? = null
    var decimalplaces: TextView? = null
    var currency: TextView? = null
    var tdsformat: TextView? = null
    var branding: LinearLayout? = null
    var lidescription: LinearLayout? = null
    var liinvoicedefaulttab: LinearLayout? = null
    var liestimatesdefaulttab: LinearLayout? = null
    var libillsdefaulttab: LinearLayout? = null
    var lifinancialyearbegins: LinearLayout? = null
    var limileageunit: LinearLayout? = null
    var licurrencyposition: LinearLayout? = null
    var licurrencyformat: LinearLayout? = null
    var lidecimalplaces: LinearLayout? = null
    var licurrency: LinearLayout? = null
    var litdsformat: LinearLayout? = null

    /**
     * This is built with the activity instance as the object is created, before onCreate runs;
     * onCreate starts it.
     */
    var loading = LoadingDialog(this)

    /**
     * Holds the coroutine launched in onCreate so that onDestroy can cancel it when the activity
     * goes away.
     */
    private var sessionJob: Job? = null
    override fun onDestroy() {
        sessionJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before the findViewById calls below; with no inflated layout they return
        // null and the casts fail.
        setContentView(R.layout.invoice_generalpreferences)

        // Session class instance
        session = UserSessionManager(applicationContext)

        loading.startLoading()
        // collectUserDetails loads the login data, then applies the settings and colours on Main.
        sessionJob = GlobalScope.launch {
            withContext(Dispatchers.IO) { collectUserDetails(this@Invoice_generalpreferences) }
        }

        // These lookups run after the launch above, but the main thread stays busy until onCreate
        // returns. So work the coroutine sends to Dispatchers.Main cannot touch the views before
        // they are bound. Each cast throws if an id resolves to a different view type.
        rel=findViewById<View>(R.id.rel) as RelativeLayout
        backcolor=findViewById<View>(R.id.backcolor) as RelativeLayout

        //settings
        checkbox=findViewById<View>(R.id.checkbox) as CheckBox
        description=findViewById<View>(R.id.description) as TextView
        invoicedefaulttab=findViewById<View>(R.id.invoicedefaulttab) as TextView
        estimatesdefaulttab=findViewById<View>(R.id.estimatesdefaulttab) as TextView
        billsdefaulttab=findViewById<View>(R.id.billsdefaulttab) as TextView
        financialyearbegins=findViewById<View>(R.id.financialyearbegins) as TextView
        mileageunit=findViewById<View>(R.id.mileageunit) as TextView
        currencyposition=findViewById<View>(R.id.currencyposition) as TextView
        currencyformat=findViewById<View>(R.id.currencyformat) as TextView
        decimalplaces=findViewById<View>(R.id.decimalplaces) as TextView
        currency=findViewById<View>(R.id.currency) as TextView
        tdsformat=findViewById<View>(R.id.tdsformat) as TextView

        branding=findViewById<View>(R.id.branding) as LinearLayout
        lidescription=findViewById<View>(R.id.lidescription) as LinearLayout
        liinvoicedefaulttab=findViewById<View>(R.id.liinvoicedefaulttab) as LinearLayout
        liestimatesdefaulttab=findViewById<View>(R.id.liestimatesdefaulttab) as LinearLayout
        libillsdefaulttab=findViewById<View>(R.id.libillsdefaulttab) as LinearLayout
        lifinancialyearbegins=findViewById<View>(R.id.lifinancialyearbegins) as LinearLayout
        limileageunit=findViewById<View>(R.id.limileageunit) as LinearLayout
        licurrencyposition=findViewById<View>(R.id.licurrencyposition) as LinearLayout
        licurrencyformat=findViewById<View>(R.id.licurrencyformat) as LinearLayout
        lidecimalplaces=findViewById<View>(R.id.lidecimalplaces) as LinearLayout
        licurrency=findViewById<View>(R.id.licurrency) as LinearLayout
        litdsformat=findViewById<View>(R.id.litdsformat) as LinearLayout

        //Branding
        branding!!.setOnClickListener(View.OnClickListener {
            // Tapping the whole row flips the checkbox and keeps _branding in step: checked
            // becomes unchecked with "0", and unchecked becomes checked with "1".
            if (checkbox!!.isChecked()) {
                checkbox!!.setChecked(false)
                _branding = "0"
            } else {
                checkbox!!.setChecked(true)
                _branding = "1"
            }
        })

        //description
        lidescription!!.setOnClickListener {
            // The dialog's EditText starts with the current description. Save only updates the
            // TextView, which save() reads directly, and Cancel leaves it as it was.
            val alert = AlertDialog.Builder(this)
            alert.setTitle("Description")

            // Set an EditText view to get user input
            val input = EditText(this)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            input.layoutParams = lp
            alert.setView(input)

            input.setText(description!!.text.toString());

            alert.setPositiveButton("Save") { dialog, whichButton ->
                description!!.text = input.text.toString()
            }

            alert.setNegativeButton("Cancel") { dialog, whichButton -> }

            alert.show()
        }

        //invoicedefaulttab
        liinvoicedefaulttab!!.setOnClickListener {
            // Picking "Overdue" stores "overdue" in _default and shows "Overdue".
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Invoice Default Tab")
            builder.setItems(defaults) { dialog, which ->
                _default = defaults[which].lowercase(Locale.getDefault())
                invoicedefaulttab!!.text=defaults[which]
            }
            builder.show()
        }

        //estimatesdefaulttab
        liestimatesdefaulttab!!.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Estimates Default Tab")
            builder.setItems(defaults_estim) { dialog, which ->
                _estdefault = defaults_estim[which].lowercase(Locale.getDefault())
                estimatesdefaulttab!!.text=defaults_estim[which]
            }
            builder.show()
        }

        //billsdefaultab
        libillsdefaulttab!!.setOnClickListener {
            // Uses the same defaults list as the invoice picker, storing into _billsdefault.
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Bills Default Tab")
            builder.setItems(defaults) { dialog, which ->
                _billsdefault = defaults[which].lowercase(Locale.getDefault())
                billsdefaulttab!!.text=defaults[which]
            }
            builder.show()
        }

        //tdsformat
        litdsformat!!.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Invoice Default Tab")
            // Index 0 gives the label "Amount" and code "0". Any other index, which can only be 1
            // here, gives "%" and "1".
            builder.setItems(tdsformats) { dialog, which ->
                if (which == 0) {
                    tdsformat!!.text = "Amount"
                    _tdsformat = "0"
                } else {
                    tdsformat!!.text = "%"
                    _tdsformat = "1"
                }
            }
            builder.show()
        }

        //financialyearbegins
        lifinancialyearbegins!!.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Finacial Year Begins")
            // The stored month is one-based: choosing "April" (which 3) sets _year to "4", and
            // set_settings_Data reverses this with year[4 - 1].
            builder.setItems(year) { dialog, which ->
                _year = (which + 1).toString()
                financialyearbegins!!.text=year[which]
            }
            builder.show()
        }

        //mileageunit
        limileageunit!!.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Mileage Unit")
            builder.setItems(mileage_unit) { dialog, which ->
                when (which) {
                    0 -> {
                        _mileageunit = "mile"
                        mileageunit!!.text=mileage_unit[which]
                    }
                    1 -> {
                        _mileageunit = "kilometer"
                        mileageunit!!.text=mileage_unit[which]
                    }
                }
            }
            builder.show()
        }

        //currencyposition
        licurrencyposition!!.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Currency Position")
            builder.setItems(amount) { dialog, which ->
                when (which) {
                    0 -> {
                        _currency_position = "left"
                        currencyposition!!.text=amount[which]
                    }
                    1 -> {
                        _currency_position = "right"
                        currencyposition!!.text=amount[which]
                    }
                }
            }
            builder.show()
        }

        //currencyformat
        licurrencyformat!!.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Currency Format")
            builder.setItems(currency_format) { dialog, which ->
                when (which) {
                    0 -> {
                        _currency_format = "iso"
                        currencyformat!!.text=currency_format[which]
                    }
                    1 -> {
                        _currency_format = "symbol"
                        currencyformat!!.text=currency_format[which]
                    }
                }
            }

            builder.show()
        }

        //decimalplaces
        lidecimalplaces!!.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Decimal Places")
            builder.setItems(strings) { dialog, which ->
                when (which) {
                    0 -> {
                        _decimalplaces = "0"
                        decimalplaces!!.text="0(1)"
                    }
                    1 -> {
                        _decimalplaces = "1"
                        decimalplaces!!.text="1(1.0)"
                    }
                    2 -> {
                        _decimalplaces = "2"
                        decimalplaces!!.text="2(1.00)"
                    }
                    3 -> {
                        _decimalplaces = "3"
                        decimalplaces!!.text="3(1.000)"
                    }
                    4 -> {
                        _decimalplaces = "4"
                        decimalplaces!!.text="4(1.0000)"
                    }
                }
            }

            builder.show()
        }

        //currency
        licurrency!!.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Select Currency")
            builder.setItems(currency_arr) { dialog, which ->
                _currency = currencr_sym[which]
                currency!!.text=currency_arr[which]
            }
            builder.show()
        }
    }

    /**
     * Chooses drawables by colorfeatures, separately for the header layout rel and for backcolor.
     * Only "blue", "orange", "green" and "teal" match, so null or any other value leaves both
     * backgrounds as they are. It dereferences rel and backcolor, so it must run after onCreate
     * has bound them.
     */
    internal fun backgroungcolor() {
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

    //save event
    fun save(view: View?) {
        //Create request Object
        output_object = JSONObject()
        // The request is built from the current underscore fields plus vendorid and staffid; only
        // invoicedefaulttxt is read from a view. Apart from venid and staffid, these keys are the
        // ones set_settings_Data reads, so a loaded setting the user leaves alone is sent back
        // unchanged. Like Back, save has the View parameter of a layout onClick handler.
        try {
            output_object!!.put("venid", vendorid)
            output_object!!.put("currency", _currency)
            output_object!!.put("decimalplaces", _decimalplaces)
            output_object!!.put("currencyformat", _currency_format)
            output_object!!.put("currencyposition", _currency_position)
            output_object!!.put("mileageunit", _mileageunit)
            output_object!!.put("financialyear", _year)
            output_object!!.put("invoicedefaulttab", _default)
            output_object!!.put("estimatedefaulttab", _estdefault)
            output_object!!.put("billdefaulttab", _billsdefault)
            output_object!!.put("invoicedefaulttxt", description!!.text.toString())
            output_object!!.put("invoicebranding", _branding)
            output_object!!.put("tdsformat", _tdsformat)
            output_object!!.put("staffid",staffid)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // This runs after the try block whether or not a put failed, so the request starts with
        // whatever output_object holds.
        doInBackground()
    }

    /**
     * Only finishes the activity. The View parameter gives it the signature Android needs for a
     * layout onClick handler.
     */
    fun Back(view: View?) {
        finish()
    }

    /**
     * Parses settings_Data as a JSON array and reads element 0, copied into a fresh JSONObject
     * through its string form. Each key is read with getString, which throws JSONException when
     * the key is absent. The catch then skips the rest, so fields read before the missing key keep
     * their new values and no labels are updated. An empty array fails at getJSONObject(0) in the
     * same way.
     */
    internal fun set_settings_Data() {
        try {
            val JArray = JSONArray(settings_Data)
            val json_obj = JSONObject(JArray.getJSONObject(0).toString())
            _decimalplaces = json_obj.getString("decimalplaces")
            _currency = json_obj.getString("currency")
            _currency_format = json_obj.getString("currencyformat")
            _currency_position = json_obj.getString("currencyposition")
            _mileageunit = json_obj.getString("mileageunit")
            _year = json_obj.getString("financialyear")
            _default = json_obj.getString("invoicedefaulttab")
            _estdefault = json_obj.getString("estimatedefaulttab")
            _billsdefault = json_obj.getString("billdefaulttab")
            _description = json_obj.getString("invoicedefaulttxt")
            _branding = json_obj.getString("invoicebranding")
            _tdsformat = json_obj.getString("tdsformat")
            // Maps the stored code back through the parallel arrays: "inr" is at 64, which gives
            // "Indian Rupee - INR". An unknown code yields -1 and leaves the label as it is.
            val position: Int = arrayList.indexOf(_currency)
            if (position >= 0) {
                currency!!.text=currency_arr[position]
            }
            // Only "0" to "4" update the label; any other value leaves it unchanged. The format,
            // position, TDS and mileage checks below follow the same rule with their own codes.
            if (_decimalplaces == "0") {
                decimalplaces!!.text="0(1)"
            } else if (_decimalplaces == "1") {
                decimalplaces!!.text="1(1.0)"
            } else if (_decimalplaces == "2") {
                decimalplaces!!.text="2(1.00)"
            } else if (_decimalplaces == "3") {
                decimalplaces!!.text="3(1.000)"
            } else if (_decimalplaces == "4") {
                decimalplaces!!.text="4(1.0000)"
            }
            if (_currency_format == "iso") {
                currencyformat!!.text="ISO Code (USD)"
            } else if (_currency_format == "symbol") {
                currencyformat!!.text="Symbol ($)"
            }
            if (_currency_position == "right") {
                currencyposition!!.text="Right of amount"
            } else if (_currency_position == "left") {
                currencyposition!!.text="Left of amount"
            }
            if (_tdsformat == "0") {
                tdsformat!!.text="Amount"
            } else if (_tdsformat == "1") {
                tdsformat!!.text="%"
            }
            if (_mileageunit == "mile") {
                mileageunit!!.text="Mile"
            } else if (_mileageunit == "kilometer") {
                mileageunit!!.text="Kilometer"
            }
            // _year is read as a month number from "1" to "12"; "4" selects year[3], "April".
            val year_str = _year!!.toInt()
            financialyearbegins!!.text=year[year_str - 1]
            // The default tabs show the stored text as it is, such as "paid", while the pickers
            // show the capitalised label.
            invoicedefaulttab!!.text=_default
            estimatesdefaulttab!!.text=_estdefault
            billsdefaulttab!!.text=_billsdefault
            // Any value other than "1", including null, leaves the box unchecked.
            if (_branding == "1") {
                checkbox!!.setChecked(true)
            } else {
                checkbox!!.setChecked(false)
            }
            description!!.text=_description
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun doInBackground() {
        try {
            // The post runs on the IO dispatcher, so save returns at once. The catch only covers
            // starting the coroutine, not failures inside doInBackgroundWork.
            GlobalScope.launch {
                withContext(Dispatchers.IO) { doInBackgroundWork(this@Invoice_generalpreferences) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onPostExecute() {
        // Acts only when status is exactly "success". It then shows a toast, opens
        // Invoice_Settings and finishes this activity so it leaves the back stack; any other
        // status does nothing.
        if (status == "success") {
            Toast.makeText(applicationContext, "Update Setting Success", Toast.LENGTH_SHORT).show()
            val i = Intent(this, Invoice_Settings::class.java)
            startActivity(i)
            finish()
        }
    }

    /**
     * Only defers to the superclass, so values are not reloaded when the screen comes back.
     */
    override fun onResume() {
        super.onResume()
    }

    companion object
}
