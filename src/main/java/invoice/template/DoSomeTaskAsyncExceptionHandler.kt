package invoice.template

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**Exception handler for the settings task; exceptions are ignored*/
class DoSomeTaskAsyncExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /**
     * The empty body swallows every uncaught coroutine exception, with no log and no rethrow.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
