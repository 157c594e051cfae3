package ixleNia.genControl.base;

import ixleNia.genControl.modules.Log;

/**
 * Debug logger of the base module. A flag is on when it is given and the Supervisor has a log;
 * base, client and jini write to that log.
 */
class Logger {
    final boolean base;
    final boolean client;
    final boolean jini;
    private final Log log;

    Logger(Log log, boolean base, boolean client, boolean jini) {
        this.log = log;
        this.base = base && log != null;
        this.client = client && log != null;
        this.jini = jini && log != null;
    }

    void base(Object component, String text) {
        log.log(component, "base: " + text);
    }

    void client(Object component, String text) {
        log.log(component, "client: " + text);
    }

    void jini(Object component, String text) {
        log.log(component, "jini: " + text);
    }
}
