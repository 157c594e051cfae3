/*
 * Keeps one JoinManager per published object in a map guarded by its own lock. All of them share
 * the server-name attribute and the single unicast discovery built in the constructor. publish and
 * unpublish pair use.raise with use.lower in try/finally, so lower runs even when publishing
 * throws. _JiniPublisher4Shell terminates every remaining JoinManager under the lock, and only
 * then ends the shared discovery they use.
 */
package ixleNia.genControl.base;

import ixleNia.genControl.ServerID;
import ixleNia.genControl.modules.Use;
import ixleNia.genControl.unit.JiniPublisher;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.discovery.LookupLocatorDiscovery;
import net.jini.lookup.JoinManager;
import net.jini.lookup.ServiceIDListener;
import net.jini.lookup.entry.Name;

/**
 * Publishes objects in the lookup service of the genMediator, each through a JoinManager of its
 * own with the server's name as attribute. The lookup service is found by unicast discovery of
 * "jini://" and the property ixleNia.genMediator.host (default localhost), never by multicast.
 */
class JiniPublisher4Shell implements JiniPublisher {
    private final Logger logger;
    private final Use use;
    private final Entry[] attributes;
    private final LookupLocatorDiscovery discovery;
    /**
     * Maps each published object to its JoinManager; keys compare by the object's equals and
     * hashCode, so publishing an equal object again replaces the mapped entry.
     */
    private final HashMap joinManagers = new HashMap();

    /**
     * The LookupLocator is parsed here from the property, so a malformed host makes construction
     * fail with a MalformedURLException, which is an IOException.
     */
    JiniPublisher4Shell(Logger logger, Use use, ServerID serverID) throws IOException {
        this.logger = logger;
        this.use = use;
        attributes = new Entry[] {new Name(serverID.getName())};
        discovery = new LookupLocatorDiscovery(new LookupLocator[] {new LookupLocator(
            "jini://" + System.getProperty("ixleNia.genMediator.host", "localhost"))});
    }

    public void publish(Object obj) {
        use.raise();
        try {
            synchronized (joinManagers) {
                if (logger.jini)
                    logger.jini(this, "publish "+obj);
                // An IOException from the JoinManager leaves the map unchanged and is rethrown
                // unchecked as IllegalStateException below.
                joinManagers.put(obj, new JoinManager(obj, attributes, (ServiceIDListener) null, discovery, null));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to publish "+obj, e);
        } finally {
            use.lower();
        }
    }

    public void unpublish(Object obj) {
        use.raise();
        try {
            synchronized (joinManagers) {
                if (logger.jini)
                    logger.jini(this, "unpublish "+obj);
                JoinManager joinManager = (JoinManager) joinManagers.remove(obj);
                // An object never published, or already withdrawn, finds no entry and is ignored.
                if (joinManager != null)
                    joinManager.terminate();
            }
        } finally {
            use.lower();
        }
    }

    /**
     * Withdraws everything still published and ends the discovery.
     */
    void _JiniPublisher4Shell() {
        synchronized (joinManagers) {
            if (logger.jini)
                logger.jini(this, "terminating");
            Iterator iter = joinManagers.values().iterator();
            while (iter.hasNext())
                ((JoinManager) iter.next()).terminate();
            joinManagers.clear();
        }
        // Discovery is ended only after every join manager using it has been terminated, and
        // outside the lock.
        discovery.terminate();
    }
}
