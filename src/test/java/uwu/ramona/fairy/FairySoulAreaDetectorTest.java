/*
 * Checks which area name the detector reports from the tab list, its header and footer, the
 * sidebar and the dimension, and on which ticks it reads them. Most tests go through detect, which
 * forces a read at once. Lines set by earlier calls in the same test stay in place, so each
 * expected value also shows which source wins over the others.
 */
package uwu.ramona.fairy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

class FairySoulAreaDetectorTest extends FreshClientTest {

    /** Lets the detector check at once, as a caller of forceTick would. */
    private static String detect(String... lines) {
        act(lines);
        // Skips the wait for the twentieth tick, so each check sees its new lines at once.
        mod().getAreaDetector().forceTick(Minecraft.getInstance());
        return area();
    }

    @Test
    void tabListAreaIsReadEveryTwentiethTick() {
        // Nineteen ticks keep the starting Unknown; the twentieth reads the tab line with its
        // colour codes dropped.
        act("tab §bArea: §aHub", "tick 19");
        assertEquals("Unknown", area());
        act("tick 1");
        assertEquals("Hub", area());
    }

    @Test
    void tabListSkipsMiniNamesAndReadsYouAreOnFromHeaderOrFooter() {
        // A Mini name and "You are on server" both give no area, so the dimension shows; a footer
        // with a colour code and a closing "!" still yields Hub.
        assertEquals("Overworld", detect("tab Area: Mini Walls"));
        assertEquals("Overworld", detect("header You are on server"));
        assertEquals("Hub", detect("header You are on Hub", "footer Store: shop"));
        assertEquals("Hub", detect("header §eWelcome!", "footer §7You are on Hub!"));
    }

    @Test
    void sidebarTakesTheHighestLabelledOrPinnedLine() {
        // Scores 3 and 7 both carry a label; the higher line wins, and its trailing mark is
        // dropped.
        assertEquals("Upper", detect("sidebar 3 Map: Lower", "sidebar 7 Zone: Upper ✿"));

        // The team's prefix and suffix around the entry name make one line, "Area: Crypt", which
        // at score 9 outranks 7.
        Scoreboard scoreboard = Minecraft.getInstance().level.getScoreboard();
        PlayerTeam team = new PlayerTeam();
        team.setPlayerPrefix(Component.literal("Area: Cr"));
        team.setPlayerSuffix(Component.literal("ypt"));
        scoreboard.addPlayerToTeam("§3", team);
        scoreboard.addScore(scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR), new PlayerScoreEntry("§3", 9, null));
        assertEquals("Crypt", detect());

        // A server line with a mini name is passed over even at score 13, while a pinned ⏣ line or
        // another server name takes over.
        assertEquals("Lobby 12B", detect("sidebar 11 Lobby: 12B"));
        assertEquals("Lobby 12B", detect("sidebar 13 Server: mini4"));
        assertEquals("The Park", detect("sidebar 15 ⏣ The Park"));
        assertEquals("m77C!", detect("sidebar 17 Server: m77C!"));
    }

    @Test
    void dimensionIsTheLastFallback() {
        // With no other source the dimension id names the area; an unknown id keeps its text with
        // a capital first letter.
        assertEquals("Overworld", detect());
        assertEquals("Nether", detect("dimension the_nether"));
        assertEquals("The End", detect("dimension the_end"));
        assertEquals("Custom_dim", detect("dimension custom_dim"));
    }

    @Test
    void resetDelayShowsUnknownAndHoldsChecksForFortyTicks() {
        // After the reset even a forced check gives Unknown, and the tab line set before it shows
        // again only on the sixtieth tick.
        assertEquals("Hub", detect("tab Area: Hub"));
        mod().getAreaDetector().resetDelay();
        assertEquals("Unknown", detect());
        act("tick 59");
        assertEquals("Unknown", area());
        act("tick 1");
        assertEquals("Hub", area());
    }
}
