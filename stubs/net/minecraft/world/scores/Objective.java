// Stand-in for Minecraft's Objective: a key for its scores.
package net.minecraft.world.scores;

public class Objective {
}
