/*
 * Stand-in API server (see ApiServer.java): the paths of appointments, services, staff, bookings, inquiries, contracts, documents and reports,
 * written from the screens that call them.
 */
package standin;

final class AppointmentRoutes {
    private AppointmentRoutes() {
    }

    static void register(ApiServer s) {
    }
}
