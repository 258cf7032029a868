package invoice.template

/**
 * Top-level constant, so any file in this package can use it unqualified.
 */
const val DataStore_NAME ="PHONEBOOK"
