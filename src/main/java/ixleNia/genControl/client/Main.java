package ixleNia.genControl.client;

/**
 * The main object of the ixleNia client.
 * Offers one method for printing product info to <code>System.out</code>.
 */
public class Main
{
   private final static int   mfs_iMajor  = 2;
   private final static int   mfs_iMinor  = 4;
   private final static int   mfs_iPatch  = 0;
   private final static String mfs_Sign  = "";
   /**
    * The patch part is left out when it is zero, so 2, 4, 0 gives "2.4" and a patch of 1 would
    * give "2.4.1". mfs_Sign is then appended.
    */
   private static String      getVersion ()
                 { return ""+mfs_iMajor+"."+mfs_iMinor+(mfs_iPatch != 0? "."+mfs_iPatch: "")+mfs_Sign; };

   private final static String mfs_strDate = "16Apr10";


   private final static String mfs_strProduct
   = "Klienten-Bibliothek (Klient, alt) "
   + getVersion ()
   + " (" + mfs_strDate + ")"
   ;

   private final static String mfs_strCopyright
   = "Copyright (C) 2004-2010  project.example, Alex Sample"
   ;

   private final static String mfs_strDomain
   = "http://project.example"
   ;

/**
 * Invoked by command line.
 * Prints product name to <code>System.out</code>.
 * Currently starts nothing.
 */
   public static void main (String[] args)
   {
      // The leading and trailing newlines set the product block apart from other console output.
      System.out.println ("\n" + mfs_strProduct + "\n"
         + mfs_strCopyright + "\n"
         + mfs_strDomain + "\n"
         );
      System.out.flush ();
   }
}
