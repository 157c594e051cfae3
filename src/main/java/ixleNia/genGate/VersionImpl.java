/*
 * Reports version 1.3.0 as fixed major, minor and patch numbers.
 */
package ixleNia.genGate;

import ixleNia.genGate.unit.Version;

/**
 * Version of 'genGate-Einheiten': 1.3.0 */

class VersionImpl
implements Version {

public int getMajor () {

return 1;
}


public int getMinor () {

return 3;
}


public int getPatch () {

return 0;
}
}
