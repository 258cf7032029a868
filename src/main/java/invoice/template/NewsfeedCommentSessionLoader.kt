/*
 * Starts the comment screen's session read: run stays suspended while the screen's session flow is
 * collected into NewsfeedCommentSessionCollector, which writes each map into the shared ref and
 * the screen.
 */
package invoice.template

import kotlinx.coroutines.flow.Flow
import kotlin.jvm.internal.Ref

internal class NewsfeedCommentSessionLoader(private val commentList: Newsfeed_comment_list, private val has: Ref.ObjectRef<HashMap<String, String>>) {
    suspend fun run() {

        // session must be set before run is called, otherwise the !! throws.
        val userSession: Flow<HashMap<String, String>> = commentList.session!!.getuserDetails()
        // collect suspends until the flow completes, and each emitted map is applied in order.
        userSession.collect(NewsfeedCommentSessionCollector(has, commentList))

    }

}
