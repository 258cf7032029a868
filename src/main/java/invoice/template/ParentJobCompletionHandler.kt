/*
 * Completion callback that prints whether a job ended with a cause or succeeded with a null cause.
 */
package invoice.template

/**Parent job completion handler*/
internal val parentJobCompletionHandler = object : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (cause != null) {
            println("Parent job failed: $cause")
        } else {
            println("Parent job SUCCESS")
        }
    }
}
