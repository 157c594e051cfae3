/*
 * Adapts the base module's client to the unit interface, passing the name and dalrora through
 * unchanged; each call sits between use.raise and use.lower, with lower in finally so it runs even
 * when the remote run throws.
 */
package ixleNia.genControl.base.client;

import ixleNia.genControl.modules.Use;

import org.dalrora.Dalrora;

/**
 * Runs dalroras on other servers through the base module's client.
 */
public class ClientImpl implements ixleNia.genControl.unit.client.Client {
    private final Use use;
    private final ixleNia.genControl.client.Client client;

    public ClientImpl(Use use, ixleNia.genControl.client.Client client) {
        this.use = use;
        this.client = client;
    }

    public Object run(String name, Dalrora dalrora) throws Exception {
        use.raise();
        try {
            return client.run(name, dalrora);
        } finally {
            use.lower();
        }
    }
}
