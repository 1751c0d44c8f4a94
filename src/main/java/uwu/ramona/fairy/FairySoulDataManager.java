/*
 * Keeps three coordinate collections and an enabled flag. The built-in list comes from a bundled
 * resource, recorded positions from saved.json, and collected souls from collected.json; the two
 * JSON files and config.json live in the Fabric config directory. The constructor loads
 * everything, and each mutating method writes its file right away. onChatMessage turns a
 * soul-pickup chat line into a collected mark by matching the player's target block to the nearest
 * built-in soul in the current area.
 */
package uwu.ramona.fairy;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class FairySoulDataManager {
    /**
     * One Gson instance serves every read and write; pretty printing only affects how the written
     * JSON is laid out.
     */
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final Path configDir;
    private final Path savedFile;
    private final Path collectedFile;
    private final Path configFile;

    /**
     * Positions recorded by manuallySaveLookingAt; matching and counts never read this list.
     */
    private List<FairySoulCoordinate> savedCoordinates = new ArrayList<>();
    /**
     * The only list consulted by findClosestCoordinate and getMaxCountForArea, so an empty list
     * means no pickup is ever matched.
     */
    private List<FairySoulCoordinate> builtInCoordinates = new ArrayList<>();
    /**
     * A set, so marking the same soul twice makes add return false and onChatMessage skips saving
     * and messaging.
     */
    private Set<FairySoulCoordinate> collectedCoordinates = new HashSet<>();
    private boolean enabled = true;

    /**
     * Paths are fixed before any load runs, because each loader reads through them.
     */
    public FairySoulDataManager() {
        this.configDir = FabricLoader.getInstance().getConfigDir().resolve("fairysoulfinder");
        this.savedFile = configDir.resolve("saved.json");
        this.collectedFile = configDir.resolve("collected.json");
        this.configFile = configDir.resolve("config.json");
        loadSettings();
        loadRecordedData();
        loadBuiltInData();
        loadCollectedData();
    }

    /**
     * A missing file, unreadable JSON or a non-boolean value leaves enabled at its default of
     * true; the cast failure is caught along with I/O errors.
     */
    private void loadSettings() {
        if (!Files.exists(configFile)) return;
        try (Reader reader = Files.newBufferedReader(configFile)) {
            Map<String, Object> map = gson.fromJson(reader, Map.class);
            if (map != null && map.containsKey("enabled")) {
                this.enabled = (Boolean) map.get("enabled");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Failures are dropped, so the in-memory flag can differ from the file after a failed write.
     */
    private void saveSettings() {
        try {
            Files.createDirectories(configDir);
            try (Writer writer = Files.newBufferedWriter(configFile)) {
                Map<String, Object> map = new HashMap<>();
                map.put("enabled", enabled);
                gson.toJson(map, writer);
            }
        } catch (Exception ignored) {
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        saveSettings();
    }

    private void loadRecordedData() {
        this.savedCoordinates = loadListFromFile(savedFile);
    }

    public void saveRecordedData() {
        saveListToFile(savedFile, savedCoordinates);
    }

    /**
     * Converting to a set collapses any duplicate entries stored in the file.
     */
    private void loadCollectedData() {
        List<FairySoulCoordinate> list = loadListFromFile(collectedFile);
        this.collectedCoordinates = new HashSet<>(list);
    }

    public void saveCollectedData() {
        saveListToFile(collectedFile, new ArrayList<>(collectedCoordinates));
    }

    /**
     * Read from the mod jar's classpath; if the resource is absent the list stays empty and every
     * area reports a maximum of 0.
     */
    private void loadBuiltInData() {
        try (InputStream stream = FairySoulFinder.class.getResourceAsStream("/data/fairysoulfinder/saved.json")) {
            if (stream != null) {
                try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                    Type listType = new TypeToken<ArrayList<FairySoulCoordinate>>() {}.getType();
                    List<FairySoulCoordinate> list = gson.fromJson(reader, listType);
                    if (list != null) {
                        this.builtInCoordinates = list;
                        FairySoulFinder.LOGGER.info("Loaded {} built-in Fairy Souls.", list.size());
                    }
                }
            }
        } catch (Exception e) {
            FairySoulFinder.LOGGER.error("Failed to load built-in coordinates", e);
        }
    }

    /**
     * A missing file, a parse error or JSON null all give a fresh empty list, never null.
     */
    private List<FairySoulCoordinate> loadListFromFile(Path path) {
        if (!Files.exists(path)) return new ArrayList<>();
        try (Reader reader = Files.newBufferedReader(path)) {
            Type listType = new TypeToken<ArrayList<FairySoulCoordinate>>() {}.getType();
            List<FairySoulCoordinate> list = gson.fromJson(reader, listType);
            return list != null ? list : new ArrayList<>();
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    /**
     * The parent directory is created first so the first save works on a fresh install; errors are
     * dropped.
     */
    private void saveListToFile(Path path, List<FairySoulCoordinate> list) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                gson.toJson(list, writer);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Formatting codes are stripped case-insensitively before matching. The target is the block
     * under the crosshair, or else the player's own block. Example: a built-in soul at (10,70,10)
     * and a target at (12,71,10) give 4+1=5, under 36, so it is marked.
     */
    public void onChatMessage(String text) {
        String cleanText = text.replaceAll("(?i)§[0-9a-fk-or]", "").trim();
        if (cleanText.contains("You found a Fairy Soul!") || 
            cleanText.contains("You have already found that Fairy Soul!") ||
            cleanText.contains("SOUL! You found a Fairy Soul!")) {
            
            Minecraft client = Minecraft.getInstance();
            if (client.player == null) return;

            BlockPos targetPos;
            if (client.hitResult != null && client.hitResult.getType() == HitResult.Type.BLOCK) {
                targetPos = ((BlockHitResult) client.hitResult).getBlockPos();
            } else {
                targetPos = client.player.blockPosition();
            }

            String currentArea = FairySoulFinder.getInstance().getAreaDetector().getCurrentArea();
            // 6 blocks is the search radius, compared as 36 in squared distance.
            FairySoulCoordinate closest = findClosestCoordinate(currentArea, targetPos.getX(), targetPos.getY(), targetPos.getZ(), 6.0);
            
            if (closest != null) {
                if (collectedCoordinates.add(closest)) {
                    saveCollectedData();
                    FairySoulFinder.getInstance().getRenderer().rebuildCache(this, currentArea, false);
                    client.player.sendSystemMessage(Component.literal("§a[Fairy Finder] Marked soul as collected!"));
                }
            }
        }
    }

    /**
     * Clears every area, unlike clearCollected. The save happens even without a player; the
     * rebuild and the message need one.
     */
    public void resetAllCollected() {
        collectedCoordinates.clear();
        saveCollectedData();
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            FairySoulFinder.getInstance().getRenderer().rebuildCache(this, FairySoulFinder.getInstance().getAreaDetector().getCurrentArea(), false);
            client.player.sendSystemMessage(Component.literal("§a[Fairy Finder] All progress has been reset."));
        }
    }

    /**
     * Uses the same target rule as onChatMessage and tags the position with the current area name;
     * an equal position is not added twice.
     */
    public void manuallySaveLookingAt() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;

        BlockPos targetPos;
        if (client.hitResult != null && client.hitResult.getType() == HitResult.Type.BLOCK) {
            targetPos = ((BlockHitResult) client.hitResult).getBlockPos();
        } else {
            targetPos = client.player.blockPosition();
        }

        String currentArea = FairySoulFinder.getInstance().getAreaDetector().getCurrentArea();
        FairySoulCoordinate newCoord = new FairySoulCoordinate(currentArea, targetPos.getX(), targetPos.getY(), targetPos.getZ());

        if (!savedCoordinates.contains(newCoord)) {
            savedCoordinates.add(newCoord);
            saveRecordedData();
            client.player.sendSystemMessage(Component.literal("§a[Fairy Finder] Recorded new soul position."));
        }
    }

    /**
     * Compares squared distances to avoid square roots. Only a strictly smaller distance replaces
     * the best, so a soul exactly at maxDistance is excluded and ties keep the earlier list entry.
     * World names match case-insensitively.
     */
    public FairySoulCoordinate findClosestCoordinate(String world, int x, int y, int z, double maxDistance) {
        FairySoulCoordinate closest = null;
        double minDistanceSq = maxDistance * maxDistance;

        for (FairySoulCoordinate coord : builtInCoordinates) {
            if (coord.world().equalsIgnoreCase(world)) {
                double distSq = Math.pow(coord.x() - x, 2) + Math.pow(coord.y() - y, 2) + Math.pow(coord.z() - z, 2);
                if (distSq < minDistanceSq) {
                    minDistanceSq = distSq;
                    closest = coord;
                }
            }
        }
        return closest;
    }

    public int getCollectedCountForArea(String area) {
        int count = 0;
        for (FairySoulCoordinate c : collectedCoordinates) {
            if (c.world().equalsIgnoreCase(area)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts built-in souls in the area, giving the denominator for progress against
     * getCollectedCountForArea.
     */
    public int getMaxCountForArea(String area) {
        int count = 0;
        for (FairySoulCoordinate c : builtInCoordinates) {
            if (c.world().equalsIgnoreCase(area)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The area is read from the detector at call time, so "Unknown" clears only marks stored under
     * that name.
     */
    public void clearCollected() {
        String area = FairySoulFinder.getInstance().getAreaDetector().getCurrentArea();
        collectedCoordinates.removeIf(c -> c.world().equalsIgnoreCase(area));
        saveCollectedData();
    }

    /**
     * Returns the live list and set themselves, so changes made by callers alter this manager's
     * state.
     */
    public List<FairySoulCoordinate> getBuiltInCoordinates() {
        return builtInCoordinates;
    }

    public Set<FairySoulCoordinate> getCollectedCoordinates() {
        return collectedCoordinates;
    }

    public List<FairySoulCoordinate> getSavedCoordinates() {
        return savedCoordinates;
    }

    public boolean isRecorderMode() {
        return false;
    }

    /**
     * The HUD and the waypoints are both driven by the single enabled flag.
     */
    public boolean isShowWaypoints() {
        return enabled;
    }

    public boolean isShowHud() {
        return enabled;
    }
}
