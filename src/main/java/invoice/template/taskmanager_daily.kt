/*
 * Shows the taskmanager_daily layout and nothing more; it has no logic of its own.
 */
package invoice.template

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class taskmanager_daily : FragmentActivity()  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.taskmanager_daily)
    }
}
