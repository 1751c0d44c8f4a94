// Stand-in for Minecraft's SubmitNodeCollector: runs each submission at once and keeps what it drew.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollector {
    /** One consumer a submission, in submission order. */
    public final List<VertexConsumer> submitted = new ArrayList<>();

    /**
     * Ignores the render type that Minecraft draws with.
     */
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        VertexConsumer consumer = new VertexConsumer();
        renderer.render(poseStack.last(), consumer);
        submitted.add(consumer);
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }
}
