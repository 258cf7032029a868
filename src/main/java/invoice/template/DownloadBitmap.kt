/*
 * Opens an HTTP connection to args[0] and decodes the response body into a bitmap stored on the
 * screen. It then calls PostBitmapAction on the main thread. connect and the stream read block, so
 * callers run this off the main thread, as DownloadBitmapTask does.
 */
package invoice.template

import android.graphics.BitmapFactory
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadBitmap(private val args: Array<String?>, private val estimates: Add_Estimates) {
    suspend fun run() {
        val url = URL(args[0])
        val connection = url.openConnection() as HttpURLConnection
        connection.doInput = true
        connection.connect()

        val input: InputStream = connection.inputStream
        // decodeStream returns null for undecodable data, and that null is what onPostExecute
        // receives.
        estimates.bitmap = BitmapFactory.decodeStream(input)
        withContext(Dispatchers.Main) {
            PostBitmapAction(estimates).run()
        }
    }
}
