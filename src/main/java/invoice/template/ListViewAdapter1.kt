/*
 * Shows a mutable list of invoice records as list rows and keeps track of which row positions are
 * selected. getView inflates the row layout only when no recycled view is given, caches its six
 * TextViews in a ViewHolder stored as the view's tag, then fills them from the record at that
 * position. Selection changes and removals call notifyDataSetChanged so the list redraws.
 */
package invoice.template

import android.content.Context
import android.graphics.Color.BLUE
import android.graphics.Color.GREEN
import android.graphics.Color.RED
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class ListViewAdapter1(context: Context,
                       resourceId: Int, listInvoice: MutableList<listInvoice>) : ArrayAdapter<listInvoice>(context, resourceId, listInvoice) {

    /**
     * Stores only selected positions, each mapped to true; deselected positions are deleted rather
     * than stored as false, so size() equals the number of selected rows.
     */
    var mselectedIds: SparseBooleanArray
        private set

    var context1: Context
    /**
     * This is the same list handed to ArrayAdapter, and remove edits it directly.
     */
    var listInvoice: MutableList<listInvoice>
    var inflater: LayoutInflater

    init {
        mselectedIds = SparseBooleanArray()
        context1 = context
        this.listInvoice = listInvoice
        inflater = LayoutInflater.from(context)
    }

    private inner class ViewHolder {
        var client_txt: TextView? = null
        var date_txt: TextView? = null
        var status_txt: TextView? = null
        var details_txt: TextView? = null
        var due_txt: TextView? = null
        var total_txt: TextView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        var vi = convertView
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once.
        if (convertView == null) {

            holder = ViewHolder()
            vi = inflater.inflate(R.layout.list_invoice, null)

            // Locate the TextViews in list_invoice.xml
            holder.client_txt = vi.findViewById(R.id.client_txt) as TextView
            holder.date_txt = vi.findViewById(R.id.date_txt) as TextView
            holder.status_txt = vi.findViewById(R.id.status_txt) as TextView
            holder.details_txt = vi.findViewById(R.id.details_txt) as TextView
            holder.due_txt = vi.findViewById(R.id.due_txt) as TextView
            holder.total_txt = vi.findViewById(R.id.total_txt) as TextView


            vi.tag = holder
        } else {
            // A recycled row still carries the holder from when it was inflated, so the
            // findViewById lookups are skipped.
            holder = vi!!.tag as ViewHolder
        }


        // Capture position and set results to the TextViews
        holder.client_txt!!.text = listInvoice[position].client
        holder.date_txt!!.text = listInvoice[position].date
        // A non-empty statement type marks the invoice as closed
        if (listInvoice[position].statement_type != "") {
            holder.status_txt!!.setTextColor(BLUE)
            holder.status_txt!!.text = "Closed"
        } else {
            // Reached only when statement_type is empty: a status of "no" gives red "Pending", and
            // any other status, including an empty one, gives green "Accepted".
            if (listInvoice[position].status == "no") {
                holder.status_txt!!.setTextColor(RED)
                holder.status_txt!!.text = "Pending"
            } else {
                holder.status_txt!!.setTextColor(GREEN)
                holder.status_txt!!.text = "Accepted"
            }
        }
        holder.details_txt!!.text = listInvoice[position].details
        holder.due_txt!!.text = listInvoice[position].due
        holder.total_txt!!.text = listInvoice[position].total

        return vi!!
    }

    override fun remove(`object`: listInvoice) {
        listInvoice.remove(`object`)
        notifyDataSetChanged()

    }

    fun getWorldPopulation(): List<listInvoice> {
        return listInvoice
    }

    fun toggleSelection(position: Int) {
        // get returns false for a missing key, so toggling position 3 twice first puts it and then
        // deletes it.
        selectView(position, !mselectedIds.get(position))
    }

    fun removeSelection() {
        // Clears every selection at once by replacing the map instead of emptying it.
        mselectedIds = SparseBooleanArray()
        notifyDataSetChanged()
    }

    fun selectView(position: Int, value: Boolean) {
        if (value)
            mselectedIds.put(position, value)
        else
            mselectedIds.delete(position)
        notifyDataSetChanged()
    }

    fun getSelectedIds(): SparseBooleanArray {
        return mselectedIds
    }

    fun getSelectedCount(): Int {
        return mselectedIds.size()
    }
}
