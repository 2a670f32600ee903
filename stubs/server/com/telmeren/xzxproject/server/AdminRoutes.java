/*
 * Backend replacement (the real backend can't be had): the store, vehicle, staff, quota and price paths (api.md §4.B, §4.G, §4.H, §4.I).
 */
package com.telmeren.xzxproject.server;

final class AdminRoutes {
    private AdminRoutes() {
    }

    static void register(BackendServer s) {
    }
}
