package org.dalrora.client;

/**
 * <p>Versions-Informationen für die Klientenversion.</p>
 *
 */
public class Version
{
  //// Data Members
  ////

  //// Immutable Members

                                      // Current semantic versioning:
  private static final int mfs_iMajor   = 2;      //   Major version
  private static final int mfs_iMinor   = 4;      //   Minor version
  /**
   * Not included in getVersion() or the product notice; only getPatch() returns it.
   */
  private static final int mfs_iPatch   = 0;      //   Patch version

  private static final String mfs_Sign     = "";
  /**
   * Shown in parentheses after the version in the product notice.
   */
  private static final String mfs_strDate      = "16Apr10";

  /**
   * Built once at class load via getVersion(); the int fields are compile-time constants, so they
   * are already set. With 2, 4 and "16Apr10" this gives "Klienten-Bibliothek (Klient) 2.4
   * (16Apr10)".
   */
  private static final String mfs_strProduct  = "Klienten-Bibliothek (Klient) "
                                              + getVersion() + " (" + mfs_strDate + ")";

  private static final String mfs_strCopyright  = "Copyright (C) 2004-2010  project-site.example, Max Muster";
  private static final String mfs_strDomain     = "http://project-site.example";

  //// Version functions (static)
  ////
/**
 * Versionsnummer in maschinenlesbarer Form.
 */
  public static int getMajor()  { return mfs_iMajor; }

/**
 * Unterversionsnummer in maschinenlesbarer Form.
 */
  public static int getMinor()  { return mfs_iMinor; }

/**
 * Patchnummer in maschinenlesbarer Form.
 */
  public static int getPatch()  { return mfs_iPatch; }

/**
 * Versionsnummer in human-lesbarer Form.
 */
  public static String getVersion() { return getMajor() + "." + getMinor(); }

/**
 * Produktbeschreibung
 */
  public static String getProductNotice() { return mfs_strProduct; }

  //// Other static Functions
  ////

  /**
   * <p>Gibt den Versionshinweis auf der Konsole aus.</p>
   * <p>(z.B. "Klienten-Bibliothek (Klient) 2.4 (16Apr10)")</p>
   *
   * @param a_Input Parameter für die Hauptfunktion
   */
  public static void main(String[] a_Input)
  {
    System.out.println(   "\n" + mfs_strProduct                                // Versionsbezeichnung
                        + "\n" + mfs_strCopyright + "\n" + mfs_strDomain + "\n");
    System.out.flush();
  }
}
