package invoice.template

import android.annotation.SuppressLint

/**
 * This touches the loading view, so callers must run it on Dispatchers.Main.
 */
@SuppressLint("Lifecycle")
suspend fun MainActivity.startLoadingOnMain(){ loading.startLoading() }
