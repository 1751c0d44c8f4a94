/*
 * Draws a fixed 160 by 50 pixel panel at screen position (10, 10) that shows the current area, the
 * number of fairy souls still missing there and a colored progress bar. Each frame reads the area
 * name from the mod's area detector and passes it to the data manager to get the collected and
 * maximum counts, so nothing is cached between frames. Nothing is drawn while no world or player
 * exists, while the GUI is hidden, or while the HUD setting is off.
 */
package uwu.ramona.fairy;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class FairySoulHUD {
    /**
     * Source of the data manager and area detector, both looked up again on every render call.
     */
    private final FairySoulFinder mod;

    public FairySoulHUD(FairySoulFinder mod) {
        this.mod = mod;
    }

    public void render(GuiGraphicsExtractor guiGraphics, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        // Without a level or player there is no area to report, so the frame is skipped.
        if (client.level == null || client.player == null || client.options.hideGui) {
            return;
        }

        FairySoulDataManager dataManager = mod.getDataManager();
        if (!dataManager.isShowHud()) {
            return;
        }

        String area = mod.getAreaDetector().getCurrentArea();
        int count = dataManager.getCollectedCountForArea(area);
        int max = dataManager.getMaxCountForArea(area);

        int x = 10;
        int y = 10;
        int width = 160;
        int height = 50;

        // Draw background box
        guiGraphics.fill(x, y, x + width, y + height, 0x80000000); // Translucent black
        
        // Draw border
        int borderColor = 0xFF555555; // dark gray
        // Four one-pixel strips drawn over the edges of the background box form the border.
        guiGraphics.fill(x, y, x + width, y + 1, borderColor);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, borderColor);
        guiGraphics.fill(x, y, x + 1, y + height, borderColor);
        guiGraphics.fill(x + width - 1, y, x + width, y + height, borderColor);

        // Draw Title
        Font font = client.font;
        guiGraphics.text(font, Component.literal("Fairy Finder"), x + 6, y + 6, 0xFF55FFFF, true);

        // Draw area
        guiGraphics.text(font, Component.literal("Area: " + area), x + 6, y + 18, 0xFFFFFFFF, true);

        // Draw counts
        int left = Math.max(0, max - count);
        // Clamped at zero so a collected count above the maximum shows 0 rather than a negative
        // number.
        guiGraphics.text(font, Component.literal("Fairy souls left: " + left), x + 6, y + 28, 0xFFFFFF55, true); // yellow

        // Progress bar
        int barX = x + 6;
        int barY = y + 40;
        // Leaves a 6-pixel margin on each side, giving a 148-pixel bar.
        int barWidth = width - 12;
        int barHeight = 4;
        
        // Bar background
        guiGraphics.fill(barX, barY, barX + barWidth, barY + barHeight, 0xFF333333);

        // Bar fill
        double pct = max > 0 ? Math.min(1.0, (double) count / max) : 0.0;
        int fillWidth = (int) (barWidth * pct);
        if (fillWidth > 0) {
            int barColor;
            if (pct >= 1.0) {
                barColor = 0xFF55FF55; // bright green if complete
            } else if (pct >= 0.66) {
                barColor = 0xFFAAFF55; // light green
            } else if (pct >= 0.33) {
                barColor = 0xFFFFFA55; // yellow
            } else {
                barColor = 0xFFFF5555; // red
            }
            guiGraphics.fill(barX, barY, barX + fillWidth, barY + barHeight, barColor);
        }
        
        // Show completion badge if 100%
        if (count >= max && max > 0) {
            String badge = "[DONE]";
            int badgeWidth = font.width(badge);
            guiGraphics.text(font, Component.literal(badge), x + width - badgeWidth - 6, y + 6, 0xFF55FF55, true);
        }
    }
}
