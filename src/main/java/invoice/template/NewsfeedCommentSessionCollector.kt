/*
 * Works with NewsfeedCommentSessionLoader, which collects the session flow into this collector.
 * For each emitted map, the collector copies the credentials and identity fields onto
 * Newsfeed_comment_list. It then hands the colour setting to NewsfeedCommentColorSetup on the main
 * thread. The shared ref, the screen and the colour step belong to others; this class only writes
 * into them, in the order: copy fields, stop loading, set colours.
 */
package invoice.template

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Applies each session map emitted by the flow to the comment list screen, overwriting every
 * copied field on each emission.
 */
internal class NewsfeedCommentSessionCollector(
        private val has: Ref.ObjectRef<HashMap<String, String>>,
        private val commentList: Newsfeed_comment_list) : FlowCollector<HashMap<String, String>>{

    /**
     * Every has.element!! below comes after the non-null map has been stored, so none of them
     * throws.
     */
    override suspend fun emit(hashMap: HashMap<String, String>) {
        // The shared ref holds the latest map, so code reading has.element afterwards sees this
        // emission.
        has.element = hashMap
        // A key missing from the map gives the text "null", not a Kotlin null, because toString is
        // called on the nullable lookup result.
        commentList.vendorid = has.element!![UserSessionManager.KEY_ID.toString()].toString()
        commentList.key = has.element!![UserSessionManager.key.toString()].toString()
        commentList.token = has.element!![UserSessionManager.Token_ID.toString()].toString()
        commentList.clientid = has.element!![UserSessionManager.KEY_clientid.toString()].toString()
        commentList.loginuser = has.element!![UserSessionManager.KEY_loginuser.toString()].toString()
        commentList.stafid = has.element!![UserSessionManager.KEY_sno.toString()].toString()
        commentList.permission = has.element!![UserSessionManager.KEY_PER.toString()].toString()
        commentList.username = has.element!![UserSessionManager.KEY_NAME.toString()].toString()
        commentList.passwoard = has.element!![UserSessionManager.KEY_pass.toString()].toString()
        val color_str: String = has.element!![UserSessionManager.KEY_colorfeatures.toString()].toString()

        // The loading dialog is stopped on the collecting context, before the switch to the main
        // dispatcher.
        commentList.loading.stopLoading()

        // withContext suspends until the block finishes, so the next map is not applied until this
        // colour value has been handed on.
        withContext(Dispatchers.Main) {
            // A new setup object is built and invoked at once, on every emission, with the raw
            // colour text. That text is "null" when the session has no colour entry.
            NewsfeedCommentColorSetup(color_str, commentList)()

        }

    }

    }
