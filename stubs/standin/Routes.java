/*
 * Stand-in API server (see ApiServer.java): the list of route groups, one class per area of the app.
 */
package standin;

final class Routes {
    private Routes() {
    }

    static void registerAll(ApiServer s) {
        AccountRoutes.register(s);
        InvoiceRoutes.register(s);
        ProjectRoutes.register(s);
        AppointmentRoutes.register(s);
        SocialRoutes.register(s);
    }
}
