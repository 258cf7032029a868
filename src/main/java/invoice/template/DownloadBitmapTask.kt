/*
 * Runs DownloadBitmap on Dispatchers.IO so the blocking network read happens off the caller's
 * thread.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadBitmapTask(private val args: Array<String?>, private val estimates: Add_Estimates) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            DownloadBitmap(args, estimates).run()
        }
    }
}
