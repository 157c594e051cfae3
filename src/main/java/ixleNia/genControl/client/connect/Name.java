package ixleNia.genControl.client.connect;

import java.io.Serializable;

/**
 * Name of a server, <code>"host:port"</code>.
 * Servers publish it in the genMediator.
 */
public class Name
implements Serializable
{
   private final String mf_strName;


   public Name (String strName)
   {
      mf_strName = strName;
   }

   public boolean equals (Object o)
   {
      return (o instanceof Name) && mf_strName.equals (((Name) o).mf_strName);
   }

   public int hashCode ()
   {
      return mf_strName.hashCode ();
   }

   public String toString ()
   {
      return mf_strName;
   }
}
