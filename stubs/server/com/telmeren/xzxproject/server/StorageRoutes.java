/*
 * Backend replacement (the real backend can't be had): the stock-in paths (api.md §4.E).
 */
package com.telmeren.xzxproject.server;

final class StorageRoutes {
    private StorageRoutes() {
    }

    static void register(BackendServer s) {
    }
}
