/*
 * Wraps an Activity to show a non-cancelable loading dialog, check for a usable network and show a
 * two-button alert. stopLoading only dismisses the dialog most recently built by startLoading.
 */
package invoice.template

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

class LoadingDialog {
    var activity: Activity
    private lateinit var isdialog: AlertDialog

    constructor(myactivity: Activity) {
        activity = myactivity
    }

    fun startLoading() {
        val inflater: LayoutInflater = activity.getLayoutInflater()
        val view: View = inflater.inflate(R.layout.loading, null)
        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
        builder.setCancelable(false)
         isdialog = builder.create()
        // A finishing activity gets the dialog built but not shown; isdialog is still assigned, so
        // a later stopLoading still finds it initialized.
        if (!activity.isFinishing) {
            isdialog.show()
        }
    }

    /**
     * Does nothing if startLoading was never called.
     */
    fun stopLoading() {
        if (::isdialog.isInitialized) isdialog.dismiss()
    }

    /**
     * Returns false when there is no active network or no capabilities for it; otherwise returns
     * true only for Wi-Fi, cellular or Ethernet transport.
     */
    fun hasInternetConnection(): Boolean {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        val connectivityManager = this.activity.getSystemService("connectivity") as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }

     fun alertbox(message: String, title: String) {
        val builder = AlertDialog.Builder(this.activity)
        // Proceed only shows a toast and Cancel cancels the dialog, so neither button runs other
        // work; the title is set on the built dialog rather than on the builder.
        builder.setMessage(message).setCancelable(false)
            .setPositiveButton("Proceed", DialogInterface.OnClickListener { dialog, id ->
                Toast.makeText(activity, "clicked yes", Toast.LENGTH_LONG).show()
            })
            .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, id ->
                //  Action for 'NO' Button
                dialog.cancel()
            })
        //Creating dialog box
        val alert = builder.create()
        alert.setTitle(title)
        alert.show()
    }
}
