/*
 * Feeds a list view with rows built from a mutable list of ChatMessage, which the adapter reads by
 * index and changes in place. getView reuses a recycled row or inflates a new one, keeping its
 * child views in a ViewHolder on the row's tag. It then sets alignment and background from isme1
 * and fills the three text views. add, Deletemsg and Deleteroom change only the list and never
 * call notifyDataSetChanged, so rows already on screen update only when a refresh is triggered
 * elsewhere.
 */
package invoice.template

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

class ChatAdapter(private val context: Activity, private val chatMessages: MutableList<ChatMessage>) :
    BaseAdapter() {

    override fun getCount(): Int {
        return chatMessages.size
    }

    override fun getItem(position: Int): ChatMessage {
        return chatMessages[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A recycled row is assumed to carry a ViewHolder tag, because every row this adapter creates
     * gets one before it is returned.
     */
    override fun getView(position: Int, cV: View?, parent: ViewGroup): View {


        var convertView = cV
        val cm = getItem(position)

        val holder: ViewHolder
        val vi = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        if (convertView == null) {
           convertView = vi.inflate(R.layout.list_item_chat_message, null)

            holder = createViewHolder(convertView)
            convertView.tag = holder

        } else
            holder = convertView.tag as ViewHolder

        // This runs on every call, not only when a row is inflated, because a recycled row still
        // shows the previous message's side and background.
        setAlignment(holder, cm.isme1)


        // message2 returns message, message11 returns message1 and date1 returns dateTime, so any
        // of these left unset reaches the text view as null.
        holder.txtMessage!!.text = cm.message2

        holder.txtMessage1!!.text = cm.message11

        holder.txtInfo!!.text = cm.date1

        return convertView!!
    }


    fun add(message: ChatMessage) {
        chatMessages.add(message)


    }

    /**
     * An index outside 0 until count throws IndexOutOfBoundsException.
     */
    fun Deletemsg(position: Int) {

        chatMessages.removeAt(position)
    }

    /**
     * Only position 0 empties the whole list; any other value leaves it unchanged.
     */
    fun Deleteroom(position: Int) {
        if (position == 0)
            chatMessages.clear()
    }


    /**************  CHAT MESSAGE HOLDER CLASS  */
    private class ViewHolder {
        /**
         * Every field starts null and is set once by createViewHolder; getView and setAlignment
         * use !!, so a holder that skipped that step throws.
         */
        var txtMessage: TextView? = null
        var txtMessage1: TextView? = null
        var content: LinearLayout? = null
        var contentWithBG: LinearLayout? = null
        var txtInfo: TextView? = null


    }

    /**
     * When isMine is false the row gets in_message_bg, right gravity and content pinned to the
     * parent's right. When it is true it gets out_message_bg, left gravity and the left edge.
     * Existing layout params are changed and then assigned back so the new values take effect.
     */
    private fun setAlignment(holder: ViewHolder, isMine: Boolean) {

        if (!isMine) {
            holder.contentWithBG!!.setBackgroundResource(R.drawable.in_message_bg)

            // These casts require contentWithBackground to sit in a LinearLayout and content in a
            // RelativeLayout, or they throw ClassCastException.
            var layoutParams = holder.contentWithBG!!.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.RIGHT
            holder.contentWithBG!!.layoutParams = layoutParams

            val layoutParams1 = holder.content!!.layoutParams as RelativeLayout.LayoutParams
            // The opposite rule is cleared first, since a recycled row may still hold it and
            // having both alignment rules would stretch content across the parent.
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            holder.content!!.layoutParams = layoutParams1

            layoutParams = holder.txtMessage!!.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.RIGHT
            holder.txtMessage!!.layoutParams = layoutParams


            layoutParams = holder.txtMessage1!!.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.RIGHT
            holder.txtMessage1!!.layoutParams = layoutParams

        } else {
            holder.contentWithBG!!.setBackgroundResource(R.drawable.out_message_bg)

            var layoutParams = holder.contentWithBG!!.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.LEFT
            holder.contentWithBG!!.layoutParams = layoutParams

            val layoutParams1 = holder.content!!.layoutParams as RelativeLayout.LayoutParams
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            holder.content!!.layoutParams = layoutParams1

            layoutParams = holder.txtMessage!!.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.LEFT
            holder.txtMessage!!.layoutParams = layoutParams

            layoutParams = holder.txtMessage1!!.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.LEFT
            holder.txtMessage1!!.layoutParams = layoutParams

        }
    }

    /**
     * If an id is missing from the row layout, or its view has another type, the non-null cast
     * throws.
     */
    private fun createViewHolder(v: View): ViewHolder {
        val holder = ViewHolder()
        holder.txtMessage = v.findViewById<View>(R.id.txtMessage) as TextView
        holder.txtMessage1 = v.findViewById<View>(R.id.txtMessage1) as TextView
        holder.content = v.findViewById<View>(R.id.content) as LinearLayout
        holder.contentWithBG = v.findViewById<View>(R.id.contentWithBackground) as LinearLayout
        holder.txtInfo = v.findViewById<View>(R.id.txtInfo) as TextView

        return holder
    }
}
