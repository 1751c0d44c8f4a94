// Stand-in for Minecraft's VertexConsumer: keeps the vertices that it is given.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class VertexConsumer {
    /** Each vertex as x, y, z, red, green, blue, alpha, in the order given. */
    public final List<float[]> vertices = new ArrayList<>();

    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        vertices.add(new float[] {x, y, z, 0, 0, 0, 0});
        return this;
    }

    public VertexConsumer setColor(float red, float green, float blue, float alpha) {
        float[] vertex = vertices.get(vertices.size() - 1);
        vertex[3] = red;
        vertex[4] = green;
        vertex[5] = blue;
        vertex[6] = alpha;
        return this;
    }

    /**
     * The normal is dropped here, unlike Minecraft, which stores it.
     */
    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        return this;
    }

    public VertexConsumer setLineWidth(float width) {
        return this;
    }
}
