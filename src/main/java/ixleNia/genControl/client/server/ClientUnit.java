package ixleNia.genControl.client.server;

import ixleNia.genControl.client.Identity;

import org.dalrora.Unit;

/**
 * Unit of servers that give their own identity.
 */
public interface ClientUnit
extends Unit
{
   Identity getServerID ();
}
