/*
 * Works out a name for the player's current area and caches it for the rest of the mod. updateArea
 * tries sources in a fixed order and keeps the first usable result: tab-list player entries
 * labelled "Area:", then the "You are on ..." text in the tab header or footer, then the sidebar
 * scoreboard lines, then the dimension path. tick runs updateArea on every 20th counted tick.
 * resetDelay suppresses both tick and forceTick for 40 ticks and clears the cached name.
 * getCurrentArea returns whatever the last update stored.
 */
package uwu.ramona.fairy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class FairySoulAreaDetector {
    /**
     * Reflective handles to the tab overlay's private header and footer; either stays null if the
     * lookup fails, and getTabListName then skips the header/footer source.
     */
    private static Field headerField;
    private static Field footerField;
    static {
        // A missing field or a failed setAccessible is swallowed, so a failure leaves the class
        // usable but without the header/footer source.
        try {
            headerField = PlayerTabOverlay.class.getDeclaredField("header");
            headerField.setAccessible(true);
            footerField = PlayerTabOverlay.class.getDeclaredField("footer");
            footerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }
    /**
     * "Unknown" until the first successful update, and again after resetDelay or when there is no
     * level or player.
     */
    private String currentArea = "Unknown";
    /**
     * Never reset, so the 20-tick cadence continues across resetDelay and the first update after a
     * delay can come sooner than 20 ticks.
     */
    private int tickCount = 0;
    /**
     * While positive, tick only counts it down and forceTick returns at once.
     */
    private int delayTicks = 0;
    /**
     * Builds the visible text of one sidebar line: the owner's team prefix plus suffix first, then
     * the display component, then ownerName, then the raw owner string. Text that is only
     * whitespace falls through to the next source.
     */
    private String getEntryText(PlayerScoreEntry entry, Scoreboard scoreboard) {
        if (entry == null) return null;
        String owner = entry.owner();
        PlayerTeam team = scoreboard.getPlayersTeam(owner);
        if (team != null) {
            String fullText = team.getPlayerPrefix().getString() + team.getPlayerSuffix().getString();
            if (!fullText.trim().isEmpty()) return fullText;
        }
        if (entry.display() != null) {
            String text = entry.display().getString();
            if (text != null && !text.trim().isEmpty()) return text;
        }
        if (entry.ownerName() != null) {
            String text = entry.ownerName().getString();
            if (text != null && !text.trim().isEmpty()) return text;
        }
        return owner;
    }
    /**
     * Returns null when neither source gives a name, which makes updateArea fall back to the
     * scoreboard. Example: a tab entry "§bArea: §aHub" is stripped to "Area: Hub" and yields
     * "Hub".
     */
    private String getTabListName(Minecraft client) {
        if (client.gui == null || client.gui.getTabList() == null) return null;
        try {
            if (client.getConnection() != null) {
                for (PlayerInfo entry : client.getConnection().getOnlinePlayers()) {
                    Component displayName = entry.getTabListDisplayName();
                    if (displayName != null) {
                        String cleanName = displayName.getString().replaceAll("§[0-9a-fklmnor]", "").trim();
                        if (cleanName.startsWith("Area:")) {
                            String value = cleanName.substring(5).trim();
                            // Names starting with "mini" in any case are skipped, and the loop
                            // moves on to the next entry.
                            if (!value.isEmpty() && !value.toLowerCase().startsWith("mini")) {
                                return value;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        try {
            // Both fields are needed because the header and footer are read together.
            if (headerField == null || footerField == null) return null;
            Component header = (Component) headerField.get(client.gui.getTabList());
            Component footer = (Component) footerField.get(client.gui.getTabList());
            String combined = "";
            if (header != null) combined += header.getString() + "\n";
            if (footer != null) combined += footer.getString();
            // The character class has no colon or punctuation other than apostrophe and hyphen, so
            // the capture ends there; "You are on Hub!" gives "Hub". Only horizontal whitespace
            // (\h) is included, so the capture also ends at the newline between header and footer.
            Pattern youAreOn = Pattern.compile("You are on\\s*([a-zA-Z0-9_\\h'-]+)", Pattern.CASE_INSENSITIVE);
            Matcher m = youAreOn.matcher(combined);
            if (m.find()) {
                String val = m.group(1).trim();
                // A "mini..." value or the bare word "server" counts as no result rather than a
                // name.
                if (val.toLowerCase().startsWith("mini") || val.equalsIgnoreCase("server")) {
                    return null;
                }
                return val;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
    /**
     * Decrements the delay before touching tickCount, so the delayed ticks are not counted toward
     * the 20-tick cadence.
     */
    public void tick(Minecraft client) {
        if (delayTicks > 0) {
            delayTicks--;
            return;
        }
        tickCount++;
        if (tickCount % 20 != 0) {
            return;
        }
        updateArea(client);
    }
    /**
     * Updates at once, ignoring the 20-tick cadence but still honouring a pending delay.
     */
    public void forceTick(Minecraft client) {
        if (delayTicks > 0) return;
        updateArea(client);
    }
    /**
     * 40 ticks is two seconds at the normal 20 ticks per second.
     */
    public void resetDelay() {
        delayTicks = 40; // 2 seconds delay
        currentArea = "Unknown";
    }
    private void updateArea(Minecraft client) {
        // With no world loaded there is nothing to read, so the cached name is reset.
        if (client.level == null || client.player == null) {
            currentArea = "Unknown";
            return;
        }
        String tabName = getTabListName(client);
        if (tabName != null && !tabName.isEmpty()) {
            currentArea = tabName;
            return;
        }
        Scoreboard scoreboard = client.level.getScoreboard();
        Objective sidebarObjective = scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR);
        if (sidebarObjective != null) {
            List<PlayerScoreEntry> entries = new ArrayList<>(scoreboard.listPlayerScores(sidebarObjective));
            // The copy is sorted by score, highest first, to match the top-to-bottom order of the
            // sidebar, so the topmost matching line wins.
            entries.sort(Comparator.comparingInt(PlayerScoreEntry::value).reversed());
            for (PlayerScoreEntry entry : entries) {
                String lineText = getEntryText(entry, scoreboard);
                if (lineText != null) {
                    String cleanLine = lineText.trim();
                    String detected = detectAreaLine(cleanLine);
                    if (detected != null && !detected.toLowerCase().startsWith("mini")) {
                        currentArea = detected;
                        return;
                    }
                }
            }
        }
        // Examples: "the_nether" gives "Nether" and "the_end" gives "The End". Any other path is
        // capitalised, e.g. "custom" gives "Custom". "overworld" is checked first.
        String dimPath = client.level.dimension().identifier().getPath();
        if (dimPath.contains("overworld")) {
            currentArea = "Overworld";
        } else if (dimPath.contains("nether")) {
            currentArea = "Nether";
        } else if (dimPath.contains("end")) {
            currentArea = "The End";
        } else {
            currentArea = dimPath.substring(0, 1).toUpperCase() + dimPath.substring(1);
        }
    }
    /**
     * Checks labels in a fixed order. Area, Map and Zone values are sanitised; Lobby values get a
     * "Lobby " prefix, so "Lobby: 3" gives "Lobby 3"; Server values are returned as they are.
     * Returns null when no label or glyph yields text.
     */
    private String detectAreaLine(String cleanLine) {
        if (cleanLine.contains("Area:") || cleanLine.contains("Map:") || cleanLine.contains("Zone:")) {
            // Cuts at the first colon in the whole line, not necessarily the colon of the matched
            // label.
            String areaPart = cleanLine.substring(cleanLine.indexOf(':') + 1).trim();
            if (!areaPart.isEmpty()) {
                return sanitizeAreaName(areaPart);
            }
        }
        if (cleanLine.contains("Lobby:")) {
            String areaPart = cleanLine.substring(cleanLine.indexOf(':') + 1).trim();
            if (!areaPart.isEmpty()) {
                return "Lobby " + areaPart;
            }
        }
        if (cleanLine.contains("Server:")) {
            String areaPart = cleanLine.substring(cleanLine.indexOf(':') + 1).trim();
            if (!areaPart.isEmpty()) {
                return areaPart;
            }
        }
        // The text after the first glyph found, in array order, is taken as the area.
        char[] pinChars = { '\u23E3', '\u22CC', '\u27A4', '\u2724', '\u25C6', '\u25B6', '\u25C9' };
        for (char pin : pinChars) {
            int pinIdx = cleanLine.indexOf(pin);
            if (pinIdx != -1) {
                String areaPart = cleanLine.substring(pinIdx + 1).trim();
                if (!areaPart.isEmpty()) {
                    return sanitizeAreaName(areaPart);
                }
            }
        }
        return null;
    }
    /**
     * Keeps ASCII letters, digits, whitespace, apostrophes and hyphens. For example, "Hub ✦"
     * becomes "Hub".
     */
    private String sanitizeAreaName(String name) {
        return name.replaceAll("[^a-zA-Z0-9\\s'-]", "").trim();
    }
    /**
     * Same fallback order as the two-argument overload, without the team prefix/suffix step.
     */
    private String getEntryText(PlayerScoreEntry entry) {
        if (entry == null) return null;
        if (entry.display() != null) {
            String text = entry.display().getString();
            if (text != null && !text.trim().isEmpty()) return text;
        }
        if (entry.ownerName() != null) {
            String text = entry.ownerName().getString();
            if (text != null && !text.trim().isEmpty()) return text;
        }
        return entry.owner();
    }
    public String getCurrentArea() {
        return currentArea;
    }
}
