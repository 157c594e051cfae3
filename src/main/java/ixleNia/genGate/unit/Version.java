/*
 * Declares a version as major, minor and patch integers extending Unit.
 */
package ixleNia.genGate.unit;

import org.dalrora.Unit;

/** Version von 'genGate-Einheiten'
 */
public interface Version extends Unit
{
   int getMajor();
   int getMinor();
   int getPatch();
}
