/*
 * Persists a user's login session, display settings and token details in the context's Preferences
 * DataStore, and reads them back as a string map or a login flag. Each of the three writers
 * (login, settings/colors, token) updates its own group of keys in one edit transaction and leaves
 * the other groups alone. Readers are cold flows over the DataStore, so they emit again whenever
 * any writer commits. The blocking helpers getstorage and checkLogin turn those flows into
 * one-shot values. logoutUser wipes every key and returns the user to the Login screen.
 */
package invoice.template

import android.content.Context
import android.content.Intent
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** Session maps are keyed by key names; lets callers index them with the key itself. */
operator fun Map<String, String>.get(key: Preferences.Key<*>): String? = this[key.toString()]

/**
 * Works only through the DataStore of the given context, so every instance made from the same
 * application sees and changes the same stored session.
 */
class UserSessionManager(private val _context: Context) {

    /**
     * Apart from the boolean login flag, every key is a string-set key holding a one-element set.
     * Writers wrap each value with setOf and readers take first(), so a set left empty by some
     * other writer would make first() throw.
     */
    companion object {
        // All Shared Preferences Keys
        val IS_USER_LOGIN = booleanPreferencesKey("IsUserLoggedIn")
        val KEY_NAME = stringSetPreferencesKey("name")
        val KEY_pass = stringSetPreferencesKey("password")
        val KEY_cliid = stringSetPreferencesKey("clin")
        val KEY_stfssid = stringSetPreferencesKey("stfss")
        val KEY_loginuser = stringSetPreferencesKey("loginuser")
        val KEY_clientid = stringSetPreferencesKey("clientid")
        val KEY_appcode = stringSetPreferencesKey("appcode")
        val KEY_PER = stringSetPreferencesKey("permi")
        val KEY_colorfeatures = stringSetPreferencesKey("colorfeatures")
        val KEY_currency = stringSetPreferencesKey("currency")
        val KEY_date = stringSetPreferencesKey("date")
        val KEY_localcurrency = stringSetPreferencesKey("localcurrency")
        val KEY_localdate = stringSetPreferencesKey("localdate")
        val KEY_SETTINGS = stringSetPreferencesKey("settings")
        val KEY_glfeatures = stringSetPreferencesKey("glfeatures")
        val KEY_localfeatures = stringSetPreferencesKey("localfeatures")
        val KEY_appointment_settings = stringSetPreferencesKey("appointment_settings")
        val KEY_lastname = stringSetPreferencesKey("lastname")
        val KEY_firstname = stringSetPreferencesKey("firstname")
        val KEY_color = stringSetPreferencesKey("color")
        val KEY_sno = stringSetPreferencesKey("sno")
        val KEY_packagetype = stringSetPreferencesKey("packagetype")
        val KEY_expirydate = stringSetPreferencesKey("expirydate")
        val KEY_ID = stringSetPreferencesKey("id")
        /**
         * These three keys are written only by TokenId and are cleared on logout like the rest.
         */
        val Token_ID = stringSetPreferencesKey("token")
        val Token_expires_in = stringSetPreferencesKey("tokenexpires")
        val key = stringSetPreferencesKey("key")
    }

    // Get Login State

    private fun isUserLoggedIn(): Flow<Boolean> {
        // An absent flag reads as false, so a fresh install or a cleared store counts as logged
        // out.
        return _context.dataStore.data
            .map { preferences ->
                preferences[IS_USER_LOGIN] ?: false
            }

    }

    /**
     * Create login session
     */
    suspend fun createUserLoginSession(
        ven1: String, stf1: String, per1: String, cli1: String, stfss1: String,
        username: String, password: String, appcode: String,
        clientid: String, loginuser: String
    ) {  // Storing name in pref


        // Sets the login flag and the ten login fields in one atomic edit, so a reader never sees
        // the flag set without these fields. Settings and token keys written by the other methods
        // are kept as they are.
        _context.dataStore.edit { preferences ->
            preferences[IS_USER_LOGIN] = true
            preferences[KEY_NAME] = setOf(username)
            preferences[KEY_pass] = setOf(password)
            preferences[KEY_ID] = setOf(ven1)
            preferences[KEY_PER] = setOf(per1)
            preferences[KEY_sno] = setOf(stf1)
            preferences[KEY_cliid] = setOf(cli1)
            preferences[KEY_stfssid] = setOf(stfss1)
            preferences[KEY_appcode] = setOf(appcode)
            preferences[KEY_clientid] = setOf(clientid)
            preferences[KEY_loginuser] = setOf(loginuser)
        }

    }

    // Get stored session data
    fun getuserDetails(): Flow<HashMap<String, String>> {
        // Every key in the companion object appears in the map, even if it was never written, so
        // callers can index any of them without a null check.
        return _context.dataStore.data
            .map { preferences ->

                val user = HashMap<String, String>()
                // Entries are keyed by the key's toString(), the same string the Map get operator
                // at the top of the file looks up, so callers can write map[KEY_NAME]. A missing
                // key maps to an empty string.
                user.put(KEY_NAME.toString(), preferences[KEY_NAME]?.first() ?: "")
                // A stored Boolean or the "false" fallback is turned into text, so this entry is
                // always "true" or "false".
                user.put(IS_USER_LOGIN.toString(), (preferences[IS_USER_LOGIN] ?: "false").toString())
                user.put(KEY_ID.toString(), preferences[KEY_ID]?.first() ?: "")
                user.put(KEY_pass.toString(), preferences[KEY_pass]?.first() ?: "")
                user.put(KEY_PER.toString(), preferences[KEY_PER]?.first() ?: "")
                user.put(KEY_sno.toString(), preferences[KEY_sno]?.first() ?: "")
                user.put(KEY_cliid.toString(), preferences[KEY_cliid]?.first() ?: "")
                user.put(KEY_stfssid.toString(), preferences[KEY_stfssid]?.first() ?: "")
                user.put(KEY_appcode.toString(), preferences[KEY_appcode]?.first() ?: "")
                user.put(KEY_clientid.toString(), preferences[KEY_clientid]?.first() ?: "")
                user.put(KEY_loginuser.toString(), preferences[KEY_loginuser]?.first() ?: "")
                user.put(KEY_SETTINGS.toString(), preferences[KEY_SETTINGS]?.first() ?: "")
                user.put(KEY_colorfeatures.toString(), preferences[KEY_colorfeatures]?.first() ?: "")
                user.put(KEY_currency.toString(), preferences[KEY_currency]?.first() ?: "")

                user.put(KEY_date.toString(), preferences[KEY_date]?.first() ?: "")
                user.put(KEY_localcurrency.toString(), preferences[KEY_localcurrency]?.first() ?: "")
                user.put(KEY_localdate.toString(), preferences[KEY_localdate]?.first() ?: "")
                user.put(KEY_localfeatures.toString(), preferences[KEY_localfeatures]?.first() ?: "")
                user.put(KEY_glfeatures.toString(), preferences[KEY_glfeatures]?.first() ?: "")
                user.put(KEY_appointment_settings.toString(), preferences[KEY_appointment_settings]?.first() ?: "")
                user.put(KEY_color.toString(), preferences[KEY_color]?.first() ?: "")
                user.put(KEY_firstname.toString(), preferences[KEY_firstname]?.first() ?: "")
                user.put(KEY_lastname.toString(), preferences[KEY_lastname]?.first() ?: "")
                user.put(KEY_packagetype.toString(), preferences[KEY_packagetype]?.first() ?: "")
                user.put(KEY_expirydate.toString(), preferences[KEY_expirydate]?.first() ?: "")

                user.put(Token_ID.toString(), preferences[Token_ID]?.first() ?: "")
                user.put(Token_expires_in.toString(), preferences[Token_expires_in]?.first() ?: "")
                user.put(key.toString(), preferences[key]?.first() ?: "")

                user

            }
    }

    // Store app color and settings details
    suspend fun UserappcolorSession(
        settings: String, colorfeatures: String, currency: String,
        date: String, localcurrency: String, localdate: String,
        localfeatures: String, glfeatures: String, appointment_settings: String,
        color: String, firstname: String, lastname: String,
        packagetype: String, expirydate: String
    ) {

        // Writes the fourteen display and profile values in one transaction. It does not touch the
        // login flag, so it can be called before or after login without changing checkLogin.
        _context.dataStore.edit { preferences ->
            preferences[KEY_SETTINGS] = setOf(settings)
            preferences[KEY_colorfeatures] = setOf(colorfeatures)
            preferences[KEY_currency] = setOf(currency)
            preferences[KEY_date] = setOf(date)

            preferences[KEY_localcurrency] = setOf(localcurrency)
            preferences[KEY_localdate] = setOf(localdate)

            preferences[KEY_localfeatures] = setOf(localfeatures)

            preferences[KEY_glfeatures] = setOf(glfeatures)
            preferences[KEY_appointment_settings] = setOf(appointment_settings)

            preferences[KEY_color] = setOf(color)
            preferences[KEY_firstname] = setOf(firstname)
            preferences[KEY_lastname] = setOf(lastname)
            preferences[KEY_packagetype] = setOf(packagetype)
            preferences[KEY_expirydate] = setOf(expirydate)

        }

    }

    /**
     * The keys argument is stored under the key named "key", and token_expires under
     * "tokenexpires".
     */
    suspend fun TokenId(token: String, keys: String, token_expires: String) {
        // Storing token details

        _context.dataStore.edit { preferences ->
            preferences[Token_ID] = setOf(token)
            preferences[Token_expires_in] = setOf(token_expires)
            preferences[key] = setOf(keys)

        }


    }

    fun getstorage(): HashMap<String, String> {
        var user = HashMap<String, String>()
        // Blocks the calling thread until the DataStore delivers its first snapshot. The map from
        // getuserDetails replaces the empty one made above, so the result is never empty.
        runBlocking(Dispatchers.IO) {
            user = getuserDetails().first()
        }

        return user
    }

    // Check for login

    fun checkLogin(): Boolean {
        var logedin = false

        // Also blocks the caller until the first stored login flag is read.
        runBlocking {
            logedin = isUserLoggedIn().first()
        }

        // Check login status
        if (!logedin) {
            // user is not logged in redirect him to Login Activity
            val i = Intent(_context, Login::class.java)
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // NEW_TASK is needed because _context may not be an Activity, and Android requires
            // this flag to start an activity from a non-Activity context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Staring Login Activity
            _context.startActivity(i)
            // The return value means "a redirect was started": true when no login was stored,
            // false when the user is already logged in.
            return true
        }
        return false
    }

    /**
     * Clear session details
     */
     suspend fun logoutUser() {
        // Clearing all data from the DataStore
         _context.dataStore.edit {
             // Removes every key in the store, including token and settings values, not only the
             // login fields. Anything shown after this reads as empty strings and a false login
             // flag.
             it.clear()
         }


        // After logout redirect user to Login Activity
        val i = Intent(_context, Login::class.java)
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The activity starts only after the clear has been committed, so the Login screen never
        // reads a session that is still logged in.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Staring Login Activity
        _context.startActivity(i);
    }

}
