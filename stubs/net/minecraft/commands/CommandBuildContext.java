// Stand-in for Minecraft's CommandBuildContext, which the mod never reads.
package net.minecraft.commands;

public class CommandBuildContext {
}
