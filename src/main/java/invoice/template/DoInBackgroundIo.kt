/*
 * Downloads the image at the URL in args[0] on the IO dispatcher, decodes it into bitmap, then
 * passes it to onPostExecute on the main thread.
 */
package invoice.template

import android.graphics.BitmapFactory
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Add_Invoice_web.doInBackgroundIo(args: Array<String?>) {
    withContext(Dispatchers.IO) {

        val url = URL(args[0])


        val httpURLConnection: HttpURLConnection = url.openConnection() as HttpURLConnection
        httpURLConnection.doInput = true
        httpURLConnection.connect()
        val inputStream: InputStream = httpURLConnection.inputStream
        // bitmap is null when the stream isn't a decodable image.
        bitmap = BitmapFactory.decodeStream(inputStream)

        withContext(Dispatchers.Main) {
            onPostExecute(bitmap)
        }

    }
}
