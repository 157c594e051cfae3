/*
 * Stand-in for the genControl server, the host of modules, which this project does not have.
 */
package ixleNia.genControl;

/**
 * The server's root logger; its flags are the names in one system property,
 * ixleNia.genControl.log (for example "base,client,jini").
 */
public class Logger extends LogConverter {
    public final boolean base;
    public final boolean client;
    public final boolean jini;

    public Logger(String flags) {
        base = flags.contains("base");
        client = flags.contains("client");
        jini = flags.contains("jini");
    }
}
