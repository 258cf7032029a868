/*
 * Downloads the image at the first argument's URL on the IO dispatcher, decodes it into the
 * estimates screen's bitmap, then passes that bitmap to its onPostExecute on the main thread.
 */
package invoice.template

import android.graphics.BitmapFactory
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadImageFromUrl(args: Array<String>, estimates: Edit_Estimates) {
    withContext(Dispatchers.IO) {
        // An empty args array throws here, before any connection opens.
        val url = URL(args[0])
        val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
        connection.setDoInput(true)
        connection.connect()
        val input: InputStream = connection.getInputStream()
        // decodeStream returns null for undecodable data, and that null is stored and passed on.
        estimates.bitmap = BitmapFactory.decodeStream(input)

        // Pass result back to the main thread
        withContext(Dispatchers.Main) {
            estimates.onPostExecute(estimates.bitmap)
        }
    }
}
