package ixleNia.genGate;

import ixleNia.genControl.modules.Log;

/**
 * Debug logger of the genGate module. Its flags are on when the Supervisor gives a log. */

class Logger {

final boolean server;

final boolean module;

final boolean version;

final boolean tunnel;

private final Log mf_rLog;


Logger (Log log) {

mf_rLog= log;
server= module= version= tunnel= (log != null);
}


void server (Object component, Object entry) {

mf_rLog.log (component, entry);
}


void module (Object component, Object entry) {

mf_rLog.log (component, entry);
}


void version (Object component, Object entry) {

mf_rLog.log (component, entry);
}


void tunnel (Object component, Object entry) {

mf_rLog.log (component, entry);
}
}
