/*
 * A pick-list screen. onCreate flattens the country table into one row per name, and a tap stores
 * the table index behind that row in a companion field, returns the name as the result and
 * finishes. Once a "|" element has been split, row numbers and table indexes no longer match, so a
 * positions list built in step with the names maps one to the other. The menu handlers and the
 * resume log take no part in the pick.
 */
package invoice.template

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.FragmentActivity

/**
 * The country picker. It lists the countries and returns the one tapped, under "itemname", to the
 * activity that started it. The position of the tapped country in `country` is kept in selectedCountryPosition, which
 * Statelist reads to show the regions of that country.
 */
class Countrylist : FragmentActivity() {
	/**
	 * Used only in the log line written on resume.
	 */
	private val name = "Countrylist Screen"
	/**
	 * Set in onCreate; the click listener reads the tapped row back from it.
	 */
	var listView: ListView? = null
	/**
	 * Element i names the country whose regions are element i of Statelist's `state`, so the two
	 * arrays keep the same order. An element holding two names joined by "|" gives one row for each
	 * name, both standing for that element.
	 */
	var country = arrayOf(
		"United States", "Canada", "United Kingdom", "Australia", "Afghanistan", "Albania", "Algeria",
		"American Samoa", "Andorra|Angola", "Anguilla", "Antarctica", "Antigua and Barbuda", "Argentina",
		"Armenia", "Aruba", "Ashmore and Cartier Island", "Austria", "Azerbaijan", "Bahamas", "Bahrain",
		"Bangladesh", "Barbados", "Belarus", "Belgium", "Belize", "Benin", "Bermuda", "Bhutan", "Bolivia",
		"Bosnia and Herzegovina", "Botswana", "Brazil", "British Virgin Islands", "Brunei", "Bulgaria",
		"Burkina Faso", "Burma", "Burundi", "Cambodia", "Cameroon", "Cape Verde", "Cayman Islands",
		"Central African Republic", "Chad", "Chile", "China", "Christmas Island", "Clipperton Island",
		"Cocos (Keeling) Islands", "Colombia", "Comoros", "Congo, Democratic Republic of the",
		"Congo, Republic of the", "Cook Islands", "Costa Rica", "Cote d'Ivoire", "Croatia", "Cuba", "Cyprus",
		"Czech Republic", "Denmark", "Djibouti", "Dominica", "Dominican Republic", "Ecuador", "Egypt",
		"El Salvador", "Equatorial Guinea", "Eritrea", "Estonia", "Ethiopia", "Europa Island",
		"Falkland Islands (Islas Malvinas)", "Faroe Islands", "Fiji", "Finland", "France", "French Guiana",
		"French Polynesia", "French Southern and Antarctic Lands", "Gabon", "Gambia", "Gaza Strip", "Georgia",
		"Germany", "Ghana", "Gibraltar", "Glorioso Islands", "Greece", "Greenland", "Grenada", "Guadeloupe",
		"Guam", "Guatemala", "Guernsey", "Guinea", "Guinea-Bissau", "Guyana", "Haiti",
		"Heard Island and McDonald Islands", "Holy See (Vatican City)", "Honduras", "Hong Kong",
		"Howland Island", "Hungary", "Iceland", "India", "Indonesia", "Iran", "Iraq", "Ireland",
		"Northern Ireland", "Israel", "Italy", "Jamaica", "Jan Mayen", "Japan", "Jarvis Island", "Jersey",
		"Johnston Atoll", "Jordan", "Juan de Nova Island", "Kazakhstan", "Kenya", "Kiribati", "North Korea",
		"South Korea", "Kuwait", "Kyrgyzstan", "Laos", "Latvia", "Lebanon", "Lesotho", "Liberia", "Libya",
		"Liechtenstein", "Lithuania", "Luxembourg", "Macau", "Macedonia", "Madagascar", "Malawi", "Malaysia",
		"Maldives", "Mali", "Malta", "Isle of Man", "Marshall Islands", "Martinique", "Mauritania",
		"Mauritius", "Mayotte", "Mexico", "Micronesia", "Midway Islands", "Moldova", "Monaco", "Mongolia",
		"Montserrat", "Morocco", "Mozambique", "Namibia", "Nauru", "Nepal", "Netherlands",
		"Netherlands Antilles", "New Caledonia", "New Zealand", "Nicaragua", "Niger", "Nigeria", "Niue",
		"Norfolk Island", "Northern Mariana Islands", "Norway", "Oman", "Pakistan", "Palau", "Panama",
		"Papua New Guinea", "Paraguay", "Peru", "Philippines", "Pitcairn Islands", "Poland", "Portugal",
		"Puerto Rico", "Qatar", "Reunion", "Romania", "Russia", "Rwanda", "Saint Helena",
		"Saint Kitts and Nevis", "Saint Lucia", "Saint Pierre and Miquelon", "Saint Vincent and the Grenadines",
		"Samoa", "San Marino", "Sao Tome and Principe", "Saudi Arabia", "Scotland", "Senegal", "Seychelles",
		"Sierra Leone", "Singapore", "Slovakia", "Slovenia", "Solomon Islands", "Somalia", "South Africa",
		"South Georgia and the South Sandwich Islands", "Spain", "Spratly Islands", "Sri Lanka", "Sudan",
		"Suriname", "Svalbard", "Swaziland", "Sweden", "Switzerland", "Syria", "Taiwan", "Tajikistan",
		"Tanzania", "Thailand", "Tobago", "Togo", "Tokelau", "Tonga", "Trinidad", "Tunisia", "Turkey",
		"Turkmenistan", "Tuvalu", "Uganda", "Ukraine", "United Arab Emirates", "Uruguay", "Uzbekistan",
		"Vanuatu", "Venezuela", "Vietnam", "Virgin Islands", "Wales", "Wallis and Futuna", "West Bank",
		"Western Sahara", "Yemen", "Serbia and Montenegro", "Zambia", "Zimbabwe"
	)

	/**
	 * Both lists are complete before the adapter and listener are attached, so every row the user
	 * can tap has an entry in positions.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.countrylist)
		// One row per name; positions[row] is the element of `country` the row came from.
		val names = ArrayList<String>()
		val positions = ArrayList<Int>()
		// Example: element 8 holds two names joined by "|", so it gives rows 8 and 9, both with
		// position 8. Every later element then sits one row past its index, so element 9 lands on
		// row 10.
		for (i in country.indices) {
			// split with a String delimiter treats "|" literally, not as a regex, so an element
			// without a bar yields itself as a single row.
			for (item in country[i].split("|")) {
				names.add(item)
				positions.add(i)
			}
		}
		// The cast throws if the view with id list in R.layout.countrylist is not a ListView.
		listView = findViewById<View>(R.id.list) as ListView
		// Each name shows as one line of text in android.R.id.text1, in the order of names, so
		// adapter position equals the index into names and positions.
		val itemsAdapter = ArrayAdapter(
			this,
			android.R.layout.simple_list_item_1, android.R.id.text1, names
		)
		listView!!.adapter = itemsAdapter
		// index is the row number, not the table index; positions converts it.
		listView!!.onItemClickListener =
			AdapterView.OnItemClickListener { adapterView, view, index, rowId ->
				val selectedCountry = listView!!.getItemAtPosition(index) as String
				// Statelist opened after this shows the regions of this country.
				selectedCountryPosition = positions[index]
				// RESULT_OK with the name in the result intent is what the starting activity
				// receives; leaving with Back finishes without this intent and with the default
				// cancelled result.
				val intent = Intent()
				intent.putExtra("itemname", selectedCountry)
				setResult(RESULT_OK, intent)
				finish()
			}
	}

	/**
	 * Returning true is what makes the inflated menu show.
	 */
	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_countrylist, menu)
		return true
	}

	/**
	 * The settings item is consumed and does nothing else; every other item gets the default
	 * handling.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		val id = item.itemId
		return if (id == R.id.action_settings) {
			true
		} else super.onOptionsItemSelected(item)
	}

	override fun onResume() {
		super.onResume()
		Log.i(TAG, "Setting screen name: $name")
	}

	/**
	 * The companion outlives each Countrylist instance, so a position stored just before finish is
	 * still there when Statelist reads it. It holds the last pick for the whole process, shared by
	 * every picker instance.
	 */
	companion object {
		private const val TAG = "Countrylist"

		/**
		 * Position of the last country picked, in the order of `country`; Statelist reads it.
		 * 0 (United States) until a country is picked.
		 */
		var selectedCountryPosition = 0
	}
}
