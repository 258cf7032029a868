package invoice.template

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Top-level constant, so any file in this package can use it unqualified.
 */
const val DataStore_NAME ="PHONEBOOK"

/** The one preferences store UserSessionManager reads and writes, named DataStore_NAME. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = DataStore_NAME)

/**
 * Holds the Context it is given at construction and declares nothing else.
 */
class test(private val context: Context)
