/*
 * Drives the newsfeed, its comments and replies, and the message categories with their chat rooms
 * and group screens, acting as a signed-in business and, in one test, as a customer. The helpers
 * insert posts, comments, replies, services, staff and rooms straight into `ApiServer`. `feed` and
 * `chat` run that setup before sign-in, so each screen's first load sees the rows. Live chat goes
 * through a SignalR `HubConnection`, and `phone` opens another member's connection so the online
 * marks and broadcasts can be seen. Most steps wait for a row, adapter or dialog first, because
 * the screens fill them only after server answers.
 */
package invoice.template

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import microsoft.aspnet.signalr.client.hubs.HubConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import standin.ApiServer
import standin.ApiServer.str

/** The newsfeed, message and chat jobs, from the dashboard, against the stand-in server. */
class NewsfeedChatTest : AppTestBase() {

    /** Storage granted, as the user does at the system's prompt. */
    @Before
    fun storageGranted() {
        // Runs before each test, so the screens that write images do not stop at a permission
        // prompt.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Opens the screen the app asked for. */
    private fun next(): Activity = follow(nextStarted())

    private fun now() = System.currentTimeMillis()


    /** The row view at pos once the list shows it. */
    private fun row(rv: RecyclerView, pos: Int = 0): View {
        // Holders exist only for bound, laid-out rows, so the wait covers the adapter's load and
        // layout.
        waitFor { rv.findViewHolderForAdapterPosition(pos) != null }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Returns null when the row or view is not there yet, which suits it to `waitFor` conditions.
     */
    private fun rowText(rv: RecyclerView, id: Int, pos: Int = 0): String? =
        rv.findViewHolderForAdapterPosition(pos)?.itemView?.findViewById<TextView>(id)?.text?.toString()

    /** The list of the list dialog showing last, once it has rows. */
    private fun dialogList(): ListView {
        // Takes the latest dialog only while it is showing, so a closed earlier list dialog is
        // never returned.
        fun list() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<ListView>(R.id.listview)
        waitFor { (list()?.adapter?.count ?: 0) > 0 }
        return list()!!
    }

    /**
     * Each entry's `toString()`, for adapters that hold plain strings such as names.
     */
    private fun listItems(list: ListView): List<String> =
        (0 until (list.adapter?.count ?: 0)).map { list.adapter.getItem(it).toString() }

    /**
     * Fills the common feed fields, then `putAll` lets the caller's fields replace any of them.
     * "name" is "Pat Lee", which the feed later shows as the author.
     */
    private fun feedRecord(table: String, idField: String, venid: String, fields: Map<String, Any?>) =
        server.insert(table, idField, ApiServer.map("venid", venid, "staffid", "0", "clientid", "00", "author", "",
            "name", "Pat Lee", "photo", "", "mastertype", "", "createdat", now(), "updatedat", now()).apply { putAll(fields) })

    /**
     * "visible" is a comma-joined list of service ids, or empty for a post not tied to a service.
     */
    private fun post(venid: String, content: String, visible: String = "") =
        feedRecord("posts", "postid", venid, mapOf("content" to content, "visible" to visible, "visibleUIText" to "", "title" to ""))

    private fun comment(venid: String, postid: String, text: String) =
        feedRecord("comments", "commentid", venid, mapOf("postid" to postid, "comment" to text))

    private fun reply(venid: String, commentid: String, text: String) =
        feedRecord("replies", "replyid", venid, mapOf("commentid" to commentid, "comment" to text))

    /**
     * Returns only the new service's id, in the form posts take in "visible".
     */
    private fun service(venid: String, name: String) =
        str(server.insert("services", "serviceid", ApiServer.map("venid", venid, "servicename", name)), "serviceid")

    /** Signs a business in and opens its newsfeed from the dashboard. */
    private fun feed(email: String, setup: (String) -> Unit = {}): Newsfeed {
        // `setup` gets the venid and runs before sign-in, so the feed's first load already
        // includes its rows.
        val venid = str(business(email), "venid")
        setup(venid)
        return tile(signIn(email), "News Feed", Newsfeed::class.java)
    }

    // ---- newsfeed ------------------------------------------------------------------------------

    @Test
    fun newsfeedListsPostsLikesThemAndOpensTheComposer() {
        // The id is assigned inside the setup lambda, because the post is created there.
        var postid = ""
        val feed = feed("feed@mail.example") { postid = str(post(it, "Open on Sunday"), "postid") }
        val rv = feed.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals("Open on Sunday", row(rv).findViewById<TextView>(R.id.message).text.toString())
        row(rv).findViewById<View>(R.id.like).performClick()
        // The like is sent to the server first, and the button text changes to "Unlike" only after
        // the answer.
        waitFor { rowText(rv, R.id.like) == "Unlike" }
        assertEquals("Unlike", rowText(rv, R.id.like))
        assertEquals("1", rowText(rv, R.id.liketxt))
        // A like is stored with its kind "post" and the post's id as "targetid".
        assertNotNull(server.first("likes") { str(it, "kind") == "post" && str(it, "targetid") == postid })
        row(rv).findViewById<View>(R.id.comment).performClick()
        val comment = nextStarted()!!
        assertEquals(Newsfeed_comment::class.java.name, comment.component!!.className)
        assertEquals(postid, comment.getStringExtra("postid"))
        // A comment opened from the feed has type "all". From the comment list it is "reply", and
        // the feed's own post button uses "add".
        assertEquals("all", comment.getStringExtra("type"))
        feed.post(null)
        assertEquals("add", nextStarted()!!.getStringExtra("type"))
    }

    /**
     * Posting checks the message first and the service second. Two services picked in the list
     * dialog become "Haircut,Colour", and the stored post has their ids in "visible" and a photo
     * under "/newsfeed/".
     */
    @Test
    fun newPostAsksForTheMessageAndServiceThenIsStoredWithThemAndItsImage() {
        var ids = listOf<String>()
        val feed = feed("poster@mail.example") { ids = listOf(service(it, "Haircut"), service(it, "Colour")) }
        feed.post(null)
        val post = next() as Newsfeed_post
        // Waits for the composer's token, since posting needs it.
        waitFor { !post.token.isNullOrEmpty() }
        post.post(null)
        assertEquals("Enter the Message ", dialogMessage())
        type(post, R.id.message, "New colours in stock")
        post.post(null)
        assertEquals("Select Service ", dialogMessage())
        click(post, R.id.ser_txt)
        val list = dialogList()
        list.performItemClick(null, 0, 0)
        list.performItemClick(null, 1, 0)
        assertEquals("Haircut,Colour", post.findViewById<TextView>(R.id.servicename).text.toString())
        // Sets the image directly, in place of the camera or gallery.
        post.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        post.post(null)
        assertEquals(Newsfeed::class.java.name, nextStarted()!!.component!!.className)
        val stored = server.first("posts") { str(it, "content") == "New colours in stock" }
        assertEquals(ids.joinToString(","), str(stored, "visible"))
        assertTrue(str(stored, "photo").startsWith("/newsfeed/"))
    }

    /**
     * A post shown for two services lists both after the author's name. Saving an edit changes the
     * text and keeps two ids in "visible".
     */
    @Test
    fun editingAPostKeepsEveryServiceItIsShownFor() {
        var postid = ""
        val feed = feed("editor@mail.example") {
            postid = str(post(it, "Old text", service(it, "Haircut") + "," + service(it, "Colour")), "postid")
        }
        val rv = feed.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals("Pat Lee in Haircut,Colour", row(rv).findViewById<TextView>(R.id.name).text.toString())
        row(rv).findViewById<View>(R.id.edit).performClick()
        val edit = next() as Newsfeed_post
        waitFor { !edit.token.isNullOrEmpty() }
        type(edit, R.id.message, "New text")
        edit.post(null)
        assertEquals(Newsfeed::class.java.name, nextStarted()!!.component!!.className)
        val stored = server.first("posts") { str(it, "postid") == postid }
        assertEquals("New text", str(stored, "content"))
        assertEquals(2, str(stored, "visible").split(",").size)
    }

    @Test
    fun commentOnAPostIsStoredWithItsImage() {
        var postid = ""
        val feed = feed("commenter@mail.example") { postid = str(post(it, "Any questions?"), "postid") }
        val rv = feed.findViewById<RecyclerView>(R.id.recyclerview)
        row(rv).findViewById<View>(R.id.comment).performClick()
        val comment = next() as Newsfeed_comment
        waitFor { !comment.token.isNullOrEmpty() }
        type(comment, R.id.message, "When do you open?")
        comment.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // `post` is passed a new view here, not null.
        comment.post(View(comment))
        assertEquals(Newsfeed::class.java.name, nextStarted()!!.component!!.className)
        val stored = server.first("comments") { str(it, "postid") == postid }
        assertEquals("When do you open?", str(stored, "comment"))
        assertTrue(str(stored, "photo").startsWith("/newsfeed/"))
    }

    @Test
    fun commentListShowsCommentsLikesThemAndOpensAReply() {
        var commentid = ""
        val feed = feed("thread@mail.example") {
            commentid = str(comment(it, str(post(it, "Holiday hours"), "postid"), "Closed on Monday?"), "commentid")
        }
        // The post row's comment area opens the comment list for that post.
        row(feed.findViewById(R.id.recyclerview)).findViewById<View>(R.id.layoutcommend).performClick()
        val list = next() as Newsfeed_comment_list
        val rv = list.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals("Closed on Monday?", row(rv).findViewById<TextView>(R.id.message).text.toString())
        row(rv).findViewById<View>(R.id.like).performClick()
        waitFor { rowText(rv, R.id.like) == "Unlike" }
        assertNotNull(server.first("likes") { str(it, "kind") == "comment" && str(it, "targetid") == commentid })
        row(rv).findViewById<View>(R.id.comment).performClick()
        val reply = next() as Newsfeed_comment
        assertEquals("reply", reply.intent.getStringExtra("type"))
        waitFor { !reply.token.isNullOrEmpty() }
        type(reply, R.id.message, "Yes, all day")
        reply.post(View(reply))
        val back = nextStarted()!!
        assertEquals(Newsfeed_Reply_list::class.java.name, back.component!!.className)
        assertEquals(commentid, back.getStringExtra("commentid"))
        assertEquals("Yes, all day", str(server.first("replies") { str(it, "commentid") == commentid }, "comment"))
    }

    @Test
    fun replyListShowsRepliesLikesThemAndOpensTheComposer() {
        var commentid = ""
        var replyid = ""
        val feed = feed("replies@mail.example") {
            commentid = str(comment(it, str(post(it, "New menu"), "postid"), "Any vegan dishes?"), "commentid")
            replyid = str(reply(it, commentid, "Three of them"), "replyid")
        }
        row(feed.findViewById(R.id.recyclerview)).findViewById<View>(R.id.layoutcommend).performClick()
        val comments = next() as Newsfeed_comment_list
        row(comments.findViewById(R.id.recyclerview)).findViewById<View>(R.id.layoutcommend).performClick()
        val replies = next() as Newsfeed_Reply_list
        val rv = replies.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals("Three of them", row(rv).findViewById<TextView>(R.id.message).text.toString())
        row(rv).findViewById<View>(R.id.like).performClick()
        waitFor { rowText(rv, R.id.like) == "Unlike" }
        assertNotNull(server.first("likes") { str(it, "kind") == "reply" && str(it, "targetid") == replyid })
        replies.post(null)
        val composer = nextStarted()!!
        assertEquals(Newsfeed_comment::class.java.name, composer.component!!.className)
        assertEquals(commentid, composer.getStringExtra("postid"))
        assertEquals("reply", composer.getStringExtra("type"))
    }

    @Test
    fun aCustomerSeesTheCommentsOfThePostAndTheRepliesOfTheCommentOpened() {
        val venid = str(business("custfeed@mail.example"), "venid")
        // A customer row with a password the customer login uses, and "settings" set to "Global".
        server.insert("customers", "clientid", ApiServer.map("type", "customer", "venid", venid, "emailid", "cy@mail.example",
            "password", "custpw1", "firstname", "Cy", "lastname", "Ray", "settings", "Global"))
        val postid = str(post(venid, "New menu"), "postid")
        val commentid = str(comment(venid, postid, "Any vegan dishes?"), "commentid")
        reply(venid, commentid, "Three of them")
        follow(login("cy@mail.example", "custpw1", customer = true))
        // The session has to settle and a fresh customer token has to be stored before the lists
        // are opened on their own.
        sessionSettled()
        freshToken("cy@mail.example", "custpw1", "customer")
        val comments = open(Newsfeed_comment_list::class.java, intentOf(Newsfeed_comment_list::class.java).putExtra("postid", postid))
        // `waitFor` returns whether its condition came true, so the assert fails when the comment
        // never shows.
        assertTrue(waitFor { rowText(comments.findViewById(R.id.recyclerview), R.id.message) == "Any vegan dishes?" })
        val replies = open(Newsfeed_Reply_list::class.java, intentOf(Newsfeed_Reply_list::class.java).putExtra("commentid", commentid))
        assertTrue(waitFor { rowText(replies.findViewById(R.id.recyclerview), R.id.message) == "Three of them" })
    }

    // ---- messages and chat ---------------------------------------------------------------------

    private class Chat(val venid: String, val me: String, val categoryid: String)

    /** A business with a chat category "Team" (and what setup adds), signed in. */
    private fun chat(email: String, setup: (Chat) -> Unit = {}): Pair<MainActivity, Chat> {
        // A business with one message category "Team". `setup` adds staff or rooms before sign-in,
        // so the first load of the category includes them.
        val account = business(email)
        val venid = str(account, "venid")
        val categoryid = str(server.insert("messagecategories", "categoryid",
            ApiServer.map("venid", venid, "categories", "Team", "createdat", now())), "categoryid")
        // The business's own member id is venid, the account's "staffsid", and "00", joined by
        // "|".
        val c = Chat(venid, venid + "|" + str(account, "staffsid") + "|00", categoryid)
        setup(c)
        return signIn(email) to c
    }

    /**
     * A staff member's id is venid, the new "staffid", and "00", joined by "|".
     */
    private fun staff(c: Chat, first: String, last: String) =
        c.venid + "|" + str(server.insert("staff", "staffid", ApiServer.map("venid", c.venid, "firstname", first,
            "lastname", last)), "staffid") + "|00"

    /**
     * Member ids come from the map's keys in insertion order, so a `linkedMapOf` fixes the order
     * of "membersId". "nameOfMember" maps each id to a name, and "count" gives each id "0".
     */
    private fun room(c: Chat, group: String, names: Map<String, String>, last: String) =
        str(server.insert("chatrooms", "roomId", ApiServer.map("venid", c.venid, "categoryid", c.categoryid,
            "groupName", group, "membersId", names.keys.joinToString(","), "visibleMember", names.keys.joinToString(","),
            "nameOfMember", org.json.JSONObject(names).toString(),
            "count", org.json.JSONObject(names.mapValues { "0" }).toString(), "lastMessage", last,
            "createdby", c.me, "createdat", now(), "updatedat", now())), "roomId")

    /** Message from the dashboard, then the category's rooms. */
    private fun categories(main: MainActivity): Message_categories {
        val message = tile(main, "Message", Message::class.java)
        val list = message.findViewById<ListView>(R.id.listview)
        // The tap waits until `str6` holds one entry per row, not just until rows appear.
        waitFor { list.adapter != null && list.adapter.count > 0 && message.str6.size == list.adapter.count }
        list.performItemClick(null, 0, 0)
        return next() as Message_categories
    }

    private fun openRoom(cats: Message_categories, name: String): Chats {
        val list = cats.findViewById<ListView>(R.id.listview)
        // Looks the room up by its shown name instead of by position.
        waitFor { list.adapter != null && listItems(list).contains(name) }
        list.performItemClick(null, listItems(list).indexOf(name), 0)
        return next() as Chats
    }

    private fun chatMessages(chats: Chats): List<String> {
        // Returns an empty list before the adapter is set, so it can be used in waits.
        val adapter = chats.findViewById<ListView>(R.id.messagesContainer).adapter ?: return emptyList()
        return (0 until adapter.count).map { (adapter.getItem(it) as ChatMessage).message.toString() }
    }

    private fun dialogEdit(d: AlertDialog): EditText {
        // Depth-first search of the view tree that returns the first EditText found, since the
        // dialog's field has no id to look up.
        fun find(v: View): EditText? = v as? EditText
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(d.window!!.decorView)!!
    }

    /** Adds a category through Message's add dialog and waits for the answer. */
    private fun addCategory(message: Message, name: String) {
        message.addbutton(null)
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        dialogEdit(d).setText(name)
        // Counts the dialogs shown so far, so the first dialog after this point is the loading
        // dialog of this request.
        val before = ShadowDialog.getShownDialogs().size
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the loading dialog of the request is shown next and closed with the answer
        waitFor { ShadowDialog.getShownDialogs().drop(before).firstOrNull()?.isShowing == false }
    }

    /**
     * True only while a dialog with exactly this message is showing.
     */
    private fun shown(message: String) = ShadowDialog.getShownDialogs().any {
        it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message
    }

    @Test
    fun messageAddsACategoryOnceAndLaterLoadsDoNotRepeatTheAdd() {
        val email = "cats@mail.example"
        val venid = str(business(email), "venid")
        val main = signIn(email)
        val message = tile(main, "Message", Message::class.java)
        waitFor { message.findViewById<ListView>(R.id.listview).adapter != null }
        addCategory(message, "Suppliers")
        addCategory(message, "suppliers")
        assertEquals("Category already exist", dialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        waitFor { !shown("Category already exist") }
        assertEquals(listOf("Suppliers"), server.select("messagecategories") { str(it, "venid") == venid }.map { str(it, "categories") })
        // back on the dashboard, the token expires and another screen stores a new one
        message.Back(null)
        // Expires the stored tokens, so the next screen has to get a new one.
        server.expireTokens()
        val feed = tile(main, "News Feed", Newsfeed::class.java)
        waitFor { feed.findViewById<View>(R.id.nodata).visibility == View.VISIBLE }
        // For this wait, `true` would mean the refusal reappeared, so false shows nothing repeated
        // the earlier add.
        assertFalse(waitFor(3000) { shown("Category already exist") })
        val again = tile(main, "Message", Message::class.java)
        val list = again.findViewById<ListView>(R.id.listview)
        waitFor { list.adapter != null && list.adapter.count > 0 }
        assertEquals(listOf("Suppliers"), listItems(list))
    }

    /** Another member's phone on the chat hub. */
    private fun phone(member: String): HubConnection {
        // Connects a second client to the chat hub and announces the member with "Connect", the
        // way another user's phone would.
        val phone = HubConnection(globalclass.chatserverHost + "/")
        val hub = phone.createHubProxy("SentientITChat")
        phone.start()
        hub.invoke("Connect", org.json.JSONObject(mapOf("memberId" to member, "userName" to member)).toString())
        return phone
    }

    @Test
    fun onlineMarksFollowTheLatestOnlineList() {
        var sam = ""
        var ann = ""
        val (main, c) = chat("online@mail.example") { c -> sam = staff(c, "Sam", "Cole"); ann = staff(c, "Ann", "Moss") }
        val samPhone = phone(sam)
        val cats = categories(main)
        // `str11` is filled from the hub's updates, so this waits until the screen has seen Sam.
        waitFor { cats.str11.contains(sam) }
        // Disconnects Sam before Ann connects, so the list that arrives last has Ann and not Sam.
        samPhone.stop()
        phone(ann)
        waitFor { cats.str11.contains(ann) }
        cats.addbutton(null)
        dialogList().performItemClick(null, 0, 0)
        val people = next() as Groupinfo
        waitFor { people.findViewById<ListView>(R.id.listview).adapter?.count == 2 }
        assertEquals(listOf("Sam", "Ann"), people.str01)
        assertEquals(listOf("No", "Yes"), people.str4)
    }

    @Test
    fun chatShowsTheRoomSendsLiveDeletesAndQuotesForAReply() {
        var roomId = ""
        var sam = ""
        val (main, c) = chat("talk@mail.example") { c ->
            sam = staff(c, "Sam", "Cole")
            // An empty group name makes this a private room, listed under the other member's name.
            roomId = room(c, "", linkedMapOf(c.me to "Pat Lee", sam to "Sam Cole"), "Hello")
            server.insert("chatmessages", "messageID", ApiServer.map("roomId", roomId, "sendBy", sam, "message", "Hello",
                "visibletoID", "${c.me},$sam", "createdat", now()))
        }
        val cats = categories(main)
        val chats = openRoom(cats, "Sam Cole")
        waitFor { chatMessages(chats) == listOf("Hello") }
        assertEquals(listOf("Hello"), chatMessages(chats))
        type(chats, R.id.messageEdit, "Hi Sam")
        click(chats, R.id.chatSendButton)
        waitFor { chatMessages(chats).contains("Hi Sam") }
        assertEquals(listOf("Hello", "Hi Sam"), chatMessages(chats))
        val sent = server.first("chatmessages") { str(it, "message") == "Hi Sam" }
        assertEquals(c.me, str(sent, "sendBy"))
        // the category list behind refreshes from the hub
        waitFor { texts(cats).contains("Hi Sam") }
        assertTrue(texts(cats).contains("Hi Sam"))

        val list = chats.findViewById<ListView>(R.id.messagesContainer)
        // Row 0 is "Hello". Tapping a message opens the dialog of actions.
        list.performItemClick(null, 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        val edit = chats.findViewById<TextView>(R.id.messageEdit)
        waitFor { edit.text.isNotEmpty() }
        // The quote puts "message :" before the text and "Reply:" after a line break.
        assertEquals("message :Hello\nReply:", edit.text.toString())
        list.performItemClick(null, 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { !str(server.first("chatmessages") { str(it, "message") == "Hello" }, "visibletoID").contains(c.me) }
        // Only Sam is left in "visibletoID", so the message is hidden for this member but kept for
        // Sam.
        assertEquals(sam, str(server.first("chatmessages") { str(it, "message") == "Hello" }, "visibletoID"))
        assertEquals(listOf("Hi Sam"), chatMessages(chats))
    }

    @Test
    fun olderMessagesStillLoadAfterAMessageIsDeleted() {
        val (main, c) = chat("older@mail.example") { c ->
            val sam = staff(c, "Sam", "Cole")
            val roomId = room(c, "", linkedMapOf(c.me to "Pat Lee", sam to "Sam Cole"), "M21")
            // M0 is dated 22 minutes back and M21 1 minute back (60000 ms × (22 − i)), so M0 and
            // M1 fall outside the first 20.
            for (i in 0..21) server.insert("chatmessages", "messageID", ApiServer.map("roomId", roomId, "sendBy", sam,
                "message", "M$i", "visibletoID", "${c.me},$sam", "createdat", now() - 60000L * (22 - i)))
        }
        val chats = openRoom(categories(main), "Sam Cole")
        assertTrue(waitFor { chatMessages(chats).size == 20 })
        type(chats, R.id.messageEdit, "Hi Sam")
        click(chats, R.id.chatSendButton)
        waitFor { chatMessages(chats).contains("Hi Sam") }
        val list = chats.findViewById<ListView>(R.id.messagesContainer)
        list.performItemClick(null, 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Waits until the delete has cleared `deletmsg` before scrolling.
        waitFor { chats.deletmsg == "" }
        // scrolled to the top: the page of older messages comes in front
        org.robolectric.Shadows.shadowOf(list).onScrollListener.onScroll(list, 0, list.childCount, list.adapter.count)
        // The older page goes in front, so the first message becomes M0.
        assertTrue(waitFor { chatMessages(chats).firstOrNull() == "M0" })
    }

    @Test
    fun categoryListsItsRoomsAndGroupinfoStartsAPrivateChatAndMakesAGroup() {
        var sam = ""
        val (main, c) = chat("people@mail.example") { c ->
            sam = staff(c, "Sam", "Cole")
            room(c, "Old crew", linkedMapOf(c.me to "Pat Lee"), "See you at nine")
        }
        // A customer of the business, listed as a person to message next to the staff.
        server.insert("customers", "clientid", ApiServer.map("type", "customer", "venid", c.venid,
            "firstname", "Cy", "lastname", "Ray", "emailid", "cy@mail.example"))
        val cats = categories(main)
        assertEquals(c.me, cats.intent.getStringExtra("memberId"))
        waitFor { texts(cats).contains("See you at nine") }
        assertTrue(texts(cats).containsAll(listOf("Old crew", "See you at nine")))
        cats.addbutton(null)
        dialogList().performItemClick(null, 0, 0)
        val request = started(Groupinfo::class.java)
        // Private mode passes "privatemsg", this member's id and the category id.
        assertEquals(listOf("privatemsg", c.me, c.categoryid), listOf("message", "mem", "categoryid").map { request.getStringExtra(it) })
        val private = follow(request) as Groupinfo
        val people = private.findViewById<ListView>(R.id.listview)
        waitFor { people.adapter != null && people.adapter.count == 2 }
        // The two people offered are Sam and Cy, the business member itself is not one of them.
        assertTrue(texts(private).containsAll(listOf("Sam", "Cy")))
        people.performItemClick(null, 0, 0)
        val chat = nextStarted()!!
        assertEquals(Chats::class.java.name, chat.component!!.className)
        // The private room's members are this member followed by Sam, and Chats opens on the room
        // stored under that list.
        assertEquals("${c.me},$sam", chat.getStringExtra("membersid"))
        assertEquals("Sam Cole", chat.getStringExtra("name"))
        assertEquals("private", chat.getStringExtra("select"))
        assertEquals(chat.getStringExtra("roomId"), str(server.first("chatrooms") { str(it, "membersId") == "${c.me},$sam" }, "roomId"))

        cats.addbutton(null)
        dialogList().performItemClick(null, 1, 0)
        val group = next() as Groupinfo
        val all = group.findViewById<ListView>(R.id.listview)
        waitFor { all.adapter != null && all.adapter.count == 2 }
        type(group, R.id.group, "Crew")
        all.performItemClick(null, 0, 0)
        all.performItemClick(null, 1, 0)
        click(group, R.id.next)
        val groupChat = nextStarted()!!
        assertEquals("group", groupChat.getStringExtra("select"))
        val stored = server.first("chatrooms") { str(it, "groupName") == "Crew" }
        // The group holds this member plus the two picked, three ids in all.
        assertEquals(3, str(stored, "membersId").split(",").size)
        assertEquals(str(stored, "roomId"), groupChat.getStringExtra("roomId"))
    }

    @Test
    fun groupDetailsListMembersAddsRemovesAndMessagesOne() {
        var sam = ""
        var ann = ""
        var roomId = ""
        var cy = ""
        val (main, c) = chat("crew@mail.example") { c ->
            sam = staff(c, "Sam", "Cole")
            ann = staff(c, "Ann", "Moss")
            // A customer's member id is "00|00|" followed by the "clientid".
            cy = "00|00|" + str(server.insert("customers", "clientid", ApiServer.map("type", "customer", "venid", c.venid,
                "firstname", "Cy", "lastname", "Ray", "emailid", "cy2@mail.example")), "clientid")
            roomId = room(c, "Crew", linkedMapOf(c.me to "Pat Lee", sam to "Sam Cole", ann to "Ann Moss"), "")
        }
        val chats = openRoom(categories(main), "Crew")
        // The R.id.delete button of a group room opens groupinfo1 for that room.
        click(chats, R.id.delete)
        val info = next() as groupinfo1
        assertEquals(roomId, info.intent.getStringExtra("roomid"))
        val members = info.findViewById<ListView>(R.id.listview)
        waitFor { members.adapter != null && members.adapter.count == 3 }
        assertEquals("Crew", info.findViewById<TextView>(R.id.gname).text.toString())
        assertEquals(listOf("Pat Lee", "Sam Cole", "Ann Moss"), listItems(members))

        // add Cy through Groupinfo; a refused add stays on the screen and says so
        click(info, R.id.addmembers)
        val add = next() as Groupinfo
        val people = add.findViewById<ListView>(R.id.listview)
        // Only Cy, the one person not yet in the room, is offered.
        waitFor { people.adapter != null && people.adapter.count == 1 }
        people.performItemClick(null, 0, 0)
        val room = server.first("chatrooms") { str(it, "roomId") == roomId }
        // Changing the room's venid makes the server refuse the add. The screen stays open, shows
        // the error, and launches nothing.
        room!!["venid"] = "elsewhere"
        click(add, R.id.next)
        assertEquals("Something went wrong. Try again later.", dialogMessage())
        assertEquals(null, app.nextStartedActivity)
        room["venid"] = c.venid
        click(add, R.id.next)
        val back = next() as groupinfo1
        assertEquals(roomId, back.intent.getStringExtra("roomid"))
        // The added id goes at the end of "membersId".
        assertEquals(listOf(c.me, sam, ann, cy), str(room, "membersId").split(","))

        // remove Ann
        val list = back.findViewById<ListView>(R.id.listview)
        waitFor { list.adapter != null && list.adapter.count == 4 }
        list.performItemClick(null, 2, 0)
        // In a member's action dialog, row 1 removes that member from the room.
        dialogList().performItemClick(null, 1, 0)
        waitFor { list.adapter.count == 3 }
        assertEquals(listOf("Pat Lee", "Sam Cole", "Cy Ray"), listItems(list))
        assertEquals(listOf(c.me, sam, cy), str(room, "membersId").split(","))

        // message Sam
        list.performItemClick(null, 1, 0)
        // In the same dialog, row 0 starts a private chat with that member.
        dialogList().performItemClick(null, 0, 0)
        val chat = nextStarted()!!
        assertEquals(Chats::class.java.name, chat.component!!.className)
        assertEquals("${c.me},$sam", chat.getStringExtra("membersid"))
        assertEquals("private", chat.getStringExtra("select"))
    }
}
