/*
 * Acts as a per-slot JiniPublisher that forwards publish and unpublish to a shared publisher while
 * recording each object. This lets reset withdraw everything the slot published.
 */
package ixleNia.genControl.base;

import ixleNia.genControl.modules.Use;
import ixleNia.genControl.unit.JiniPublisher;

import java.util.ArrayList;
import java.util.Iterator;

class JiniPublisher4Slots implements JiniPublisher {
    private final Logger logger;
    private final Use use;
    private final ServiceList serviceList;
    
    JiniPublisher4Slots(Logger logger, JiniPublisher jiniPublisher4Shell, Use use) {
        this.logger = logger;
        this.use = use;
        serviceList = new ServiceList(jiniPublisher4Shell);
    }
    void reset() {
        serviceList.reset();
  }

    public void publish(Object obj) {
    // Lowering in finally pairs it with the raise even when publishing throws.
    use.raise();
    try {
      serviceList.publish(obj);
    } finally {
      use.lower();
    }
  }

  public void unpublish(Object obj) {
    use.raise();
    try {
      serviceList.unpublish(obj);
    } finally {
      use.lower();
    }
  }

  /**
   * The list and its methods share one monitor, so publish, unpublish and reset never interleave.
   * Duplicates are kept, and unpublish removes only the first matching entry.
   */
  private class ServiceList extends ArrayList { 
    private JiniPublisher jiniPublisher;
    ServiceList(JiniPublisher jiniPublisher) {
    this.jiniPublisher = jiniPublisher;
    }
    synchronized void publish(Object obj) {
      if (logger.base)
        logger.base(this, "publish "+obj);
      // The object is published before it is recorded, so a throwing publish leaves it out of the
      // list.
      jiniPublisher.publish(obj);
      add(obj);
    }
    synchronized void unpublish(Object obj) {
      if (logger.base)
        logger.base(this, "unpublish "+obj);
      jiniPublisher.unpublish(obj);
      remove(obj);
    }
    /**
     * A failure for one object is logged and skipped so the rest still get unpublished. The list
     * is then cleared, failed entries included.
     */
    synchronized void reset() {
      if (logger.base) logger.base(this, "resetting");
      Iterator iter=iterator();
      while (iter.hasNext()) {
        Object o=iter.next();
        try {
          if (logger.base)
            logger.base(this, "reset-publish "+o);
          jiniPublisher.unpublish(o);
        } catch (Exception e) {
          if (logger.base)
            logger.base(this, "Error unpublishing "+o+": "+e);
        }
      }
      clear();
    }
  }
}
