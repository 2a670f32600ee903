/*
 * Backend replacement (the real backend can't be had): the order administration paths (api.md §4.D).
 */
package com.telmeren.xzxproject.server;

final class OrderAdminRoutes {
    private OrderAdminRoutes() {
    }

    static void register(BackendServer s) {
    }
}
