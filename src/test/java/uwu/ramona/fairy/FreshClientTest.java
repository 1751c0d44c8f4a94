package uwu.ramona.fairy;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

/**
 * Each test starts the mod on a new stand-in client, with empty files under config/fairysoulfinder.
 */
abstract class FreshClientTest {
    static final Path MOD_CONFIG = Path.of("config", "fairysoulfinder");

    @BeforeEach
    void startFresh() throws Exception {
        if (Files.exists(MOD_CONFIG)) {
            try (Stream<Path> files = Files.walk(MOD_CONFIG)) {
                // Reverse order visits files before their folders, because a folder must be empty
                // before it can be deleted.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
        // The start comes after the cleanup, so the mod loads from empty files.
        Main.start();
    }

    /** Runs the runner's actions in order. */
    static void act(String... lines) {
        for (String line : lines) {
            Main.act(line);
        }
    }

    /** The messages that reached the player since the last call. */
    static List<String> messages() {
        List<Component> sent = Minecraft.getInstance().player.systemMessages;
        List<String> texts = sent.stream().map(Component::getString).toList();
        // Clearing the list means the next call sees only messages that arrived after this one.
        sent.clear();
        return texts;
    }

    static FairySoulFinder mod() {
        return FairySoulFinder.getInstance();
    }

    static String area() {
        return mod().getAreaDetector().getCurrentArea();
    }
}
