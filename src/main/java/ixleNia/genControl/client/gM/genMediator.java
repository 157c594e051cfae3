/*
 * open starts unicast discovery, wraps it in a ServiceDiscoveryManager and creates a lookup cache
 * for services of type Name. The cache listener logs each added or removed Name and relays it to
 * the DirectoryListener. close terminates the manager before the discovery and clears both fields.
 * When open fails it calls close, so a partly built state is torn down. Both methods share the
 * object's lock.
 */
package ixleNia.genControl.client.gM;

import ixleNia.genControl.client.ClientException;
import ixleNia.genControl.client.connect.Name;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.discovery.LookupLocatorDiscovery;
import net.jini.lookup.ServiceDiscoveryEvent;
import net.jini.lookup.ServiceDiscoveryListener;
import net.jini.lookup.ServiceDiscoveryManager;

/**
 * The genMediator as a {@link Directory}:
 * the names that servers publish in its lookup service.
 * The lookup service is found by unicast discovery of
 * <code>jini://</code> and the property <code>ixleNia.genMediator.host</code>
 * (default <code>localhost</code>), never by multicast.
 */
public class genMediator
implements Directory
{
   private final LogM         mf_rLogM;
   private LookupLocatorDiscovery   m_rDiscovery;
   private ServiceDiscoveryManager  m_rSDM;


   public genMediator (LogM rLogM, ThreadGroup rThreadGroup)
   {
      mf_rLogM = rLogM;
   }

   public synchronized void open (final DirectoryListener rListener)
      throws ClientException
   {
      String   strHost = System.getProperty ("ixleNia.genMediator.host", "localhost");
      mf_rLogM.log (this, "open jini://" + strHost);
      try {
         m_rDiscovery = new LookupLocatorDiscovery (new LookupLocator[]
            { new LookupLocator ("jini://" + strHost) });
         m_rSDM = new ServiceDiscoveryManager (m_rDiscovery, null);
         // The template matches by type only, with no service ID or attributes, and the null
         // filter lets everything through, so every Name registered in the lookup service is
         // reported.
         m_rSDM.createLookupCache (new ServiceTemplate (null
            , new Class[] { Name.class }, null), null, new ServiceDiscoveryListener ()
         {
            public void serviceAdded (ServiceDiscoveryEvent rEvent)
            {
               mf_rLogM.log (genMediator.this, "added " + rEvent.getPostEventServiceItem ().service);
               // Added events carry the item after the change; removed events have only the item
               // from before it, hence getPreEventServiceItem below.
               rListener.addedName ((Name) rEvent.getPostEventServiceItem ().service);
            }

            public void serviceRemoved (ServiceDiscoveryEvent rEvent)
            {
               mf_rLogM.log (genMediator.this, "removed " + rEvent.getPreEventServiceItem ().service);
               rListener.removedName ((Name) rEvent.getPreEventServiceItem ().service);
            }

            // Attribute changes are not relayed; a Name is reported only when added or removed.
            public void serviceChanged (ServiceDiscoveryEvent rEvent)
            {
            }
         });
      }
      catch (Exception e) {
         // close checks each field for null, so it copes with a failure before either object was
         // created.
         close ();
         throw new ClientException ("Failed to open genMediator", e);
      }
   }

   public synchronized void close ()
   {
      mf_rLogM.log (this, "close");
      if (m_rSDM != null)
         m_rSDM.terminate ();
      if (m_rDiscovery != null)
         m_rDiscovery.terminate ();
      m_rSDM = null;
      m_rDiscovery = null;
   }

   public String toString ()
   {
      return "genMediator";
   }
}
