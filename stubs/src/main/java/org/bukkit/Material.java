// Stand-in for the Bukkit API: a few materials for the stand-in server's console.
package org.bukkit;

public enum Material { STONE, DIRT, GRASS_BLOCK, COBBLESTONE, OAK_PLANKS, OAK_SIGN, TNT, DIAMOND }
