/*
 * Stand-in API server (see ApiServer.java): the paths of newsfeed, messages, the chat hub, insights and recent activity,
 * written from the screens that call them.
 */
package standin;

final class SocialRoutes {
    private SocialRoutes() {
    }

    static void register(ApiServer s) {
    }
}
