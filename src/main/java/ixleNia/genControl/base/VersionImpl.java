package ixleNia.genControl.base;

import ixleNia.genControl.unit.Version;

/**
 * The base module's Version unit.
 */
class VersionImpl implements Version {
}
