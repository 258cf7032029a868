/*
 * Parses the server's settings reply and copies fields from its first JSON object into
 * MainActivity state. Customer logins get vendors and zone, and other logins get holidays and
 * intervals. The settings value picks the global or local color and features. The shared fields
 * are then read, and the appointment values are joined into one delimited string. A failure is
 * printed and keeps whatever fields were already set.
 */
package invoice.template

import android.util.Log

import java.util.Locale

import org.json.JSONArray
import org.json.JSONTokener

/**Read the server response into the activity settings*/
fun MainActivity.applyResponse(respons: String?){
    try {
        // Only a top-level JSON array is applied; an object or any other value leaves every field
        // unchanged.
        if (JSONTokener(respons).nextValue() is JSONArray) {
            json1 = JSONArray(respons)
            Log.w("TAG", "Json value :$json1")
            // Only element 0 is read, and an empty array throws here, so nothing after json1 is
            // assigned.
            MainActivity.str = json1!!.getJSONObject(0)
            if (loginuser == "Customer") {
                MainActivity.vend = MainActivity.str?.getString("vendors").toString()
                // getString throws when a key is absent, so one missing key stops every later
                // assignment.
                MainActivity.customerzone = MainActivity.str?.getString("zone").toString()
            } else {
                interval = MainActivity.str?.getString("interval").toString()
                localinterval = MainActivity.str?.getString("localinterval").toString()
                holidays = MainActivity.str?.getString("holidays").toString()
                localholidays = MainActivity.str?.getString("localholidays").toString()
            }
            settings = MainActivity.str?.getString("settings").toString()
            // Any value other than "Global" takes localcolor and also fills localfeatures.
            if (settings == "Global") {
                color = MainActivity.str?.getString("color").toString()
                    .lowercase(Locale.getDefault())
                features = MainActivity.str?.getString("features").toString().replace("\n","")
            } else {
                color = MainActivity.str?.getString("localcolor").toString()
                    .lowercase(Locale.getDefault())
                features = MainActivity.str?.getString("features").toString().replace("\n","")
                localfeatures = MainActivity.str?.getString("localfeatures").toString().replace("\n","")

            }
            // Glfeatures keeps the raw features text, newlines included, unlike features.
            Glfeatures = MainActivity.str?.getString("features").toString()
            currency = MainActivity.str?.getString("currency").toString()
            date = MainActivity.str?.getString("date").toString()
            localcurrency = MainActivity.str?.getString("localcurrency").toString()
            localdate = MainActivity.str?.getString("localdate").toString()
            firstname = MainActivity.str?.getString("firstname").toString()
            lastname = MainActivity.str?.getString("lastname").toString()
            zonename = MainActivity.str?.getString("zonename").toString()
            zone = MainActivity.str?.getString("zone").toString()
            localzonename = MainActivity.str?.getString("localzonename").toString()
            localzone = MainActivity.str?.getString("localzone").toString()
            // Eight values are joined with "|", for example "Sun|Sat|30|15|..."; for a customer
            // the first four keep their earlier values.
            Appointment_settings =
                holidays +
                        "|" +
                        localholidays +
                        "|" +
                        interval +
                        "|" +
                        localinterval +
                        "|" +
                        zonename +
                        "|" +
                        localzonename +
                        "|" +
                        zone +
                        "|" +
                        localzone
            val rawColorfeatures = MainActivity.str?.getString("colorfeatures").toString()
            colorfeatures = rawColorfeatures.replace("\n","")
            packagetype = MainActivity.str?.getString("packagetype").toString()
            expirydate = MainActivity.str?.getString("expirydate").toString()


        }
    } catch (ex: Exception) {
        // Exceptions are swallowed, so the caller cannot tell a failed parse from success.
        ex.printStackTrace()
    }
}
