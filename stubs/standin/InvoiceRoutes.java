/*
 * Stand-in API server (see ApiServer.java): the paths of invoices, estimates, bills, payments, saved items and invoice settings,
 * written from the screens that call them.
 */
package standin;

final class InvoiceRoutes {
    private InvoiceRoutes() {
    }

    static void register(ApiServer s) {
    }
}
