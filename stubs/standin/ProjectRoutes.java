/*
 * Stand-in API server (see ApiServer.java): the paths of projects, tasks, time tracking and work schedules,
 * written from the screens that call them.
 */
package standin;

final class ProjectRoutes {
    private ProjectRoutes() {
    }

    static void register(ApiServer s) {
    }
}
