// Stand-in for Minecraft's Player: where it stands, and the messages that it was sent.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class Player {
    public final List<Component> systemMessages = new ArrayList<>();
    private BlockPos position = new BlockPos(0, 0, 0);

    public BlockPos blockPosition() {
        return position;
    }

    public void setPos(BlockPos position) {
        this.position = position;
    }

    public void sendSystemMessage(Component message) {
        systemMessages.add(message);
    }
}
