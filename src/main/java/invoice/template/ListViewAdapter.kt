/*
 * ArrayAdapter that draws each listInvoice as a row of six TextViews and tracks which row
 * positions are selected. getView reuses recycled rows through a ViewHolder kept in the view's tag
 * and colours the status from statement_type and status. Selection lives in mSelectedItemsIds, a
 * SparseBooleanArray keyed by position. toggleSelection, selectView and removeSelection change it
 * and call notifyDataSetChanged, while selectedCount and getSelectedIds read it.
 */
package invoice.template

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class ListViewAdapter(
    context: Context, resourceId: Int,
    listInvoice: MutableList<listInvoice>
) : ArrayAdapter<listInvoice>(context, resourceId, listInvoice) {
    /**
     * This is the same list object given to the superclass, so removing from it also changes what
     * ArrayAdapter counts.
     */
    var listInvoice: MutableList<invoice.template.listInvoice>
    var inflater: LayoutInflater
    var context1: Context
    /**
     * Only selected positions are stored because deselecting deletes the key, so size() equals the
     * number of selected rows.
     */
    var mSelectedItemsIds = SparseBooleanArray()
        private set
    @SuppressLint("ResourceAsColor")
    override fun getView(
        position: Int,
        view: View?,
        parent: ViewGroup
    ): View {

        val holder: ViewHolder
        var rowView = view
        if (rowView == null) {
            holder = ViewHolder()
            rowView = inflater.inflate(R.layout.list_invoice, null)

            // Locate the TextViews in list_invoice.xml
            holder.client_txt = rowView!!
                .findViewById<TextView>(R.id.client_txt)
            holder.date_txt = rowView.findViewById<TextView>(R.id.date_txt)
            holder.status_txt = rowView.findViewById<TextView>(R.id.status_txt)
            holder.details_txt = rowView.findViewById<TextView>(R.id.details_txt)
            holder.due_txt = rowView.findViewById<TextView>(R.id.due_txt)
            holder.total_txt =
                rowView.findViewById<TextView>(R.id.total_txt)

            rowView.setTag(holder)
        } else {
            // A recycled row already carries its holder, so the findViewById lookups run only once
            // per inflated row.
            holder = rowView.getTag() as ViewHolder
        }

        // Set the results into TextViews
        holder.client_txt!!.setText(listInvoice[position].client)
        holder.date_txt!!.setText(listInvoice[position].date)
        // Any non-empty statement_type takes precedence over status and shows "Closed" in blue.
        // Otherwise "Due" is shown in red, and any other status text is shown as is in green.
        if (listInvoice[position].statement_type != "") {
            holder.status_txt!!.setTextColor(Color.BLUE)
            holder.status_txt!!.setText("Closed")
        } else {
            if (listInvoice[position].status == "Due") {
                holder.status_txt!!.setTextColor(Color.RED)
                holder.status_txt!!.setText(listInvoice[position].status)
            } else {
                holder.status_txt!!.setTextColor(Color.GREEN)
                holder.status_txt!!.setText(listInvoice[position].status)
            }
        }
        holder.details_txt!!.setText(listInvoice[position].details)
        holder.due_txt!!.setText(listInvoice[position].due)
        holder.total_txt!!.setText(listInvoice[position].total)


        return rowView
    }

    /**
     * The item is removed by equality and the list is refreshed. Stored selection positions are
     * not shifted, so a selected position past the removed row then marks the item that moved into
     * it.
     */
    override fun remove(listInvoice: listInvoice) {
        this.listInvoice.remove(listInvoice)
        notifyDataSetChanged()
    }

    private inner class ViewHolder {
        var client_txt: TextView? = null
        var date_txt: TextView? = null
        var status_txt: TextView? = null
        var details_txt: TextView? = null
        var due_txt: TextView? = null
        var total_txt: TextView? = null
    }

    init {
        this.listInvoice = listInvoice
        context1 = context
        inflater = LayoutInflater.from(context)
    }

    fun getWorldPopulation(): List<Any> {
        return listInvoice
    }

    fun toggleSelection(position: Int) {
        // A missing key reads as false, so toggling an unselected position selects it, e.g.
        // toggling 4 twice adds and then deletes key 4.
        selectView(position, !mSelectedItemsIds[position])
    }

    fun removeSelection() {
        // The array is replaced rather than cleared, so a reference obtained earlier from
        // getSelectedIds still holds the old selections.
        mSelectedItemsIds = SparseBooleanArray()
        notifyDataSetChanged()
    }

    fun selectView(
        position: Int,
        value: Boolean
    ) {
        if (value) mSelectedItemsIds.put(position, value) else mSelectedItemsIds.delete(position)
        notifyDataSetChanged()
    }

    val selectedCount: Int
        get() = mSelectedItemsIds.size()

    fun getSelectedIds(): SparseBooleanArray {
        return mSelectedItemsIds
    }
}
