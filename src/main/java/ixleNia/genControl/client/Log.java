package ixleNia.genControl.client;

/**
 * Receives the debugging messages of a {@link Client}.
 */
public interface Log
{
   /**
    * @param    strName
    *                           Category of the message, e.g. <code>"base"</code>.
    * @param    oModule
    *                           The object reporting.
    * @param    oData
    *                           The message.
    */
   void log (String strName, Object oModule, Object oData);
}
