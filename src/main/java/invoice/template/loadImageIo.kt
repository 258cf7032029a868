/*
 * Moves the blocking image download onto IO and suspends until it finishes.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadImageIo(args: Array<String>, bills: Edit_Bills) = withContext(Dispatchers.IO) {
    loadImageDownload(args, bills)
}
