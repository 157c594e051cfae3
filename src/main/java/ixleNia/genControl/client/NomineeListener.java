package ixleNia.genControl.client;

/**
 * Informed by a {@link Client} when a {@link Nominee} appears or disappears.
 */
public interface NomineeListener
{
   void addedNominee (Nominee rNominee);

   void removedNominee (Nominee rNominee);
}
