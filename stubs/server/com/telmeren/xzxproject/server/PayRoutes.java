/*
 * Backend replacement (the real backend can't be had): the pay and money paths (api.md §4.F).
 */
package com.telmeren.xzxproject.server;

final class PayRoutes {
    private PayRoutes() {
    }

    static void register(BackendServer s) {
    }
}
