/*
 * Backend replacement (the real backend can't be had): the customer paths (api.md §4.C).
 */
package com.telmeren.xzxproject.server;

final class CustomerRoutes {
    private CustomerRoutes() {
    }

    static void register(BackendServer s) {
    }
}
