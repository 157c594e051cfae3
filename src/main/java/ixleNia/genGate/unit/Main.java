/*
 * Prints a short origin banner at startup, framed by blank lines; main ignores its arguments and
 * does nothing else.
 */
package ixleNia.genGate.unit;

public class Main
{
   private static final String mfs_strCorps  = "Example(R)";
   private static final String mfs_strProgram= "genGate-Einheiten 1.3 (18Apr10)";
   private static final String mfs_strCopy   = "Copyright (C) 2007-2010  Example GmbH, Max Muster";
   private static final String mfs_strDomain = "http://vendor.example";

  private static final void outOrigin()   {
   System.out.println();
   // Name and program string are joined by a single space.
   System.out.println(mfs_strCorps+ ' ' + mfs_strProgram );
   System.out.println(mfs_strCopy);
   System.out.println(mfs_strDomain);
   System.out.println();

   // Flushes so the banner is written before main returns.
   System.out.flush();
  }

/** der Start der VM */
   public static void main(String[] args)
   {  outOrigin();
   }

}
