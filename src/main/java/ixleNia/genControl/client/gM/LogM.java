package ixleNia.genControl.client.gM;

/**
 * Receives the debugging messages of a {@link genMediator}.
 */
public interface LogM
{
   void log (Object oComponent, Object oEntry);
}
