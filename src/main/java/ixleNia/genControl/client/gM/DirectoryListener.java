package ixleNia.genControl.client.gM;

import ixleNia.genControl.client.connect.Name;

/**
 * Informed by a {@link Directory}.
 */
public interface DirectoryListener
{
   void addedName (Name rName);

   void removedName (Name rName);
}
