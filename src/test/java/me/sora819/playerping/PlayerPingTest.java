package me.sora819.playerping;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs PlayerPing, from target/classes, on the stand-in server in a new folder, as a start does. */
class PlayerPingTest {
    /**
     * The line a stub player prints for playSound: the sound name, then volume and pitch printed
     * as floats.
     */
    private static final String SOUND = "sound BLOCK_NOTE_BLOCK_PLING 1.0 1.0\n";

    /**
     * JUnit gives each test its own new folder, so each test begins with no config file.
     */
    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    /**
     * A new server on the same folder, so a second start sees the config the first one wrote; all
     * plug-ins are loaded before any is enabled.
     */
    private void start(File... otherPlugins) throws Exception {
        server = new Server(folder, new PrintStream(output, true, UTF_8));
        server.load(new File("target/classes"));
        for (File plugin : otherPlugins) {
            server.load(plugin);
        }
        server.getPluginManager().enablePlugins();
    }

    private String run(String... lines) {
        // Cleared first, so the result holds only what these lines printed.
        output.reset();
        for (String line : lines) {
            server.dispatch(line);
        }
        return output.toString(UTF_8);
    }

    private Path config() {
        return folder.toPath().resolve("plugins/PlayerPing/config.yml");
    }

    private void setConfig(String key, String value) throws Exception {
        // (?m) lets ^ and $ match at each line, so the whole line "key: ..." becomes "key: value";
        // a key that matches no line leaves the file as it was.
        Files.writeString(config(), Files.readString(config()).replaceAll("(?m)^" + key + ":.*$", key + ": " + value));
    }

    @Test
    void startWritesTheDefaultConfigOnceAndKeepsAnEditedOne() throws Exception {
        start();
        assertEquals("§7[§cPlayerPing§7] §6Plugin loading...\n§7[§cPlayerPing§7] §6Plugin loaded\n", output.toString(UTF_8));
        // The first start copies the jar's config.yml unchanged.
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(config()));
        setConfig("colorcode", "'c'");
        String edited = Files.readString(config());
        // The second start finds the edited file and must keep it.
        start();
        assertEquals(edited, Files.readString(config()));
    }

    @Test
    void mentionHighlightsTheNameForTheNamedPlayerAndTheSenderAndPingsOnlyTheNamedOne() throws Exception {
        start();
        run("join Alice", "join Bob", "join Carol");
        // "bob" matches Bob whatever its case and shows as his own name for Alice and Bob; only
        // Bob hears the sound, and the console gets the plain text.
        assertEquals("[Alice] <Alice> hi §eBob§r\n"
            + "[Bob] " + SOUND
            + "[Bob] <Alice> hi §eBob§r\n"
            + "[Carol] <Alice> hi bob\n"
            + "<Alice> hi bob\n", run("chat Alice hi bob"));
        setConfig("sound", "false");
        setConfig("color", "false");
        run("pingreload");
        assertEquals("[Alice] <Alice> hi bob\n[Bob] <Alice> hi bob\n[Carol] <Alice> hi bob\n<Alice> hi bob\n", run("chat Alice hi bob"));
    }

    @Test
    void mentionKeepsTheMessageColourAfterTheName() throws Exception {
        start();
        run("join Alice", "join Bob");
        // After the name, the message's own §a is put back instead of the §r seen when no colour
        // comes before it.
        assertTrue(run("chat Alice §ahi bob!").contains("[Bob] <Alice> §ahi §eBob§a!\n"));
    }

    @Test
    void everyonePingsEachRecipientOnceOnlyWithThePermission() throws Exception {
        start();
        run("join Alice playerping.everyone", "join Bob", "join Carol");
        // Each recipient, sender included, hears the sound once, though Bob is also named.
        assertEquals("[Alice] " + SOUND
            + "[Alice] <Alice> §e@everyone§r look §eBob§r\n"
            + "[Bob] " + SOUND
            + "[Bob] <Alice> §e@everyone§r look §eBob§r\n"
            + "[Carol] " + SOUND
            + "[Carol] <Alice> §e@everyone§r look bob\n"
            + "<Alice> @everyone look bob\n", run("chat Alice @everyone look bob"));
        assertEquals("[Alice] <Bob> @everyone hi\n"
            + "[Bob] <Bob> @everyone hi\n"
            + "[Carol] <Bob> @everyone hi\n"
            + "<Bob> @everyone hi\n", run("chat Bob @everyone hi"));
    }

    @Test
    void pingreloadRereadsTheConfigOnlyForSendersWithThePermission() throws Exception {
        start();
        run("join Alice", "join Bob");
        setConfig("colorcode", "'c'");
        assertEquals("§7[§cPlayerPing§7] §aConfig reloaded\n", run("pingreload"));
        assertTrue(run("chat Alice hi bob").contains("[Bob] <Alice> hi §cBob§r\n"));
        // The chat line /pingreload runs as a command; after the refusal, the stub Command prints
        // its usage because the executor returned false.
        assertEquals("[Bob] §cYou do not have permission to do that\n[Bob] /pingreload\n", run("chat Bob /pingreload"));
    }

    @Test
    void chatMentionFalseLeavesChatToTheServer() throws Exception {
        start();
        setConfig("chat_mention", "false");
        start();
        run("join Alice", "join Bob");
        assertEquals("[Alice] <Alice> hi bob\n[Bob] <Alice> hi bob\n<Alice> hi bob\n", run("chat Alice hi bob"));
    }

    @Test
    void withEzChatEachPlayerGetsOneCopyInItsFormat() throws Exception {
        start(new File("stubs/target/stubs-1.0-ezchat.jar"));
        run("join Alice playerping.everyone", "join Bob", "join Carol");
        // One line per recipient in the EzChat stub's format, highlights ending in §f, and no
        // console copy.
        assertEquals("[Alice] " + SOUND
            + "[Alice] <Alice> §fhi §eBob§f §e@everyone§f\n"
            + "[Bob] " + SOUND
            + "[Bob] <Alice> §fhi §eBob§f §e@everyone§f\n"
            + "[Carol] " + SOUND
            + "[Carol] <Alice> §fhi bob §e@everyone§f\n", run("chat Alice hi bob @everyone"));
        // Bob lacks the permission, so only the named Alice hears the sound.
        assertEquals("[Alice] " + SOUND
            + "[Alice] <Bob> §fhi §eAlice§f @everyone\n"
            + "[Bob] <Bob> §fhi §eAlice§f @everyone\n"
            + "[Carol] <Bob> §fhi alice @everyone\n", run("chat Bob hi alice @everyone"));
    }
}
