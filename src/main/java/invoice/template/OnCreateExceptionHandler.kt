/*
 * Coroutine context element that handles uncaught coroutine exceptions by printing them to
 * standard output; it acts only when installed in a scope's context.
 */
package invoice.template

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**Exception handler for the onCreate coroutines; prints the exception*/
class OnCreateExceptionHandler: AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        println("Exception thrown somewhere within parent or child: $exception.")
    }
}
