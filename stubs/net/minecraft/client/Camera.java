// Stand-in for Minecraft's Camera.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);

    public Vec3 position() {
        return position;
    }

    /**
     * Public here so the host can place the camera; in Minecraft this setter is protected and the
     * camera follows its entity each frame.
     */
    public void setPosition(Vec3 position) {
        this.position = position;
    }
}
