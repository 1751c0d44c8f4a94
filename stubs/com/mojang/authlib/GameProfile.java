// Stand-in for authlib's GameProfile: a chat message's sender, which the mod never reads.
package com.mojang.authlib;

public class GameProfile {
}
