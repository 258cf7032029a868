/*
 * Mutable chat message model in which several accessor pairs share backing fields: id1 uses id,
 * isme1 and setMe1 use isMe, and date1 and setDate1 use dateTime. Writing through either name
 * changes the same value.
 */
package invoice.template

class ChatMessage {


    var id: Long = 0
        get() = field
        set(value) {
            field = value
        }

    var isMe: Boolean = false

    var message: String? = null

    var message1: String? = null

    var id1: Long
        get() = id
        set(value) {
            id = value
        }

    val isme1: Boolean
        get() = isMe

    fun setMe1(isMe: Boolean) {
        this.isMe = isMe
    }

    var message2: String?
        get() = message
        set(value) {
            message = value
        }

    var message11: String?
        get() = message1
        set(value) {
            message1 = value
        }

    /**
     * Throws NullPointerException until setUserId or userId gives a value.
     */
    val userId_2: Long
        get() = userId!!

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    val date1: String?
        get() = dateTime

    fun setDate1(dateTime: String) {
        this.dateTime = dateTime
    }

    var userId: Long? = null
    var dateTime: String? = null




}
