/*
 * Backend replacement (the real backend can't be had): the collector's order paths (api.md §4.D) and the order state machine.
 */
package com.telmeren.xzxproject.server;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(BackendServer s) {
    }
}
