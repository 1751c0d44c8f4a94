// Stand-in for Minecraft's GuiGraphicsExtractor: keeps what was drawn, in drawing order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    /** Each fill as x1, y1, x2, y2, colour. */
    public final List<int[]> fills = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] {x1, y1, x2, y2, color});
    }

    /**
     * Keeps only the string, unlike Minecraft, which draws it.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(text.getString());
    }
}
