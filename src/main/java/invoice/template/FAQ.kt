/*
 * Shows the static faq layout. Back only finishes the activity, returning to whatever screen
 * opened it, and onResume logs the screen name under the FAQ tag.
 */
package invoice.template

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity

class FAQ : FragmentActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.faq)
    }

    private val name = "FAQ Screen"
    fun Back(v: View?) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "Setting screen name: $name")
    }

    companion object {
        private const val TAG = "FAQ"
    }
}
