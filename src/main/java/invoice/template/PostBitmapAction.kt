/*
 * Passes the bitmap DownloadBitmap stored into onPostExecute; DownloadBitmap invokes this on the
 * main thread.
 */
package invoice.template

class PostBitmapAction(private val estimates: Add_Estimates) {
    fun run() {
        estimates.onPostExecute(estimates.bitmap)
    }
}
