// Stand-in for Minecraft's Scoreboard: objectives shown in slots, their lines, and teams.
package net.minecraft.world.scores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {
    private final Map<DisplaySlot, Objective> displayObjectives = new EnumMap<>(DisplaySlot.class);
    private final Map<Objective, List<PlayerScoreEntry>> scores = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public Objective getDisplayObjective(DisplaySlot slot) {
        return displayObjectives.get(slot);
    }

    public void setDisplayObjective(DisplaySlot slot, Objective objective) {
        displayObjectives.put(slot, objective);
    }

    public Collection<PlayerScoreEntry> listPlayerScores(Objective objective) {
        return scores.getOrDefault(objective, List.of());
    }

    /**
     * Appends, so one owner added twice gives two lines; Minecraft keeps one score for each holder
     * and objective.
     */
    public void addScore(Objective objective, PlayerScoreEntry entry) {
        scores.computeIfAbsent(objective, o -> new ArrayList<>()).add(entry);
    }

    public PlayerTeam getPlayersTeam(String playerName) {
        return teamsByPlayer.get(playerName);
    }

    public void addPlayerToTeam(String playerName, PlayerTeam team) {
        teamsByPlayer.put(playerName, team);
    }
}
