package invoice.template

import android.content.Context

/**
 * Holds the Context it is given at construction and declares nothing else.
 */
class test(private val context: Context)
