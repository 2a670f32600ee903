/*
 * Backend replacement (the real backend can't be had): the report, review and trace paths (api.md §4.J, §4.K).
 */
package com.telmeren.xzxproject.server;

final class ReportRoutes {
    private ReportRoutes() {
    }

    static void register(BackendServer s) {
    }
}
