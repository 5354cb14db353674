/*
 * Drives the plug-in end to end through the org.bukkit Server class: each test builds a fresh
 * server over a JUnit temporary folder, types lines through handle, advances time with tick and
 * reads what the single player was sent. The seen counter makes news return only messages newer
 * than the previous read, so it must go back to zero whenever a new Server replaces the old one.
 */
package de.renmeria.lc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Lectern;
import org.bukkit.block.Sign;
import org.bukkit.block.data.Directional;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class LibraryCubePluginTest {

    @TempDir
    File folder;
    private Server server;
    /**
     * Messages news has already returned; a new player's list starts empty.
     */
    private int seen;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
    }

    // What the player was sent since the last call.
    private String news() {
        List<String> received = server.getPlayer().getReceived();
        // Messages after the first unseen one are joined with newlines and each colour code, '§'
        // plus one character, is removed, so '§aNext' reads 'Next'.
        String news = String.join("\n", received.subList(seen, received.size())).replaceAll("§.", "");
        seen = received.size();
        return news;
    }

    private String type(String line) throws Exception {
        server.handle(line);
        return news();
    }

    private long address() throws Exception {
        String shown = type("/lc address");
        // The address is the reply's last space-separated word, so a reply ending in ' 42' gives
        // 42; anything but a number there throws NumberFormatException.
        return Long.parseLong(shown.substring(shown.lastIndexOf(' ') + 1));
    }

    /**
     * Each call advances the scheduler once; the tests count 20 ticks as one second, so speed 1
     * steps every 20 ticks.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    private long savedAddress() throws Exception {
        // Reading the file directly proves the value really reached disk, not only memory.
        Map<String, Object> config = new Yaml().load(Files.readString(new File(folder, "plugins/LibraryCube/config.yml").toPath()));
        // Cast to Number because SnakeYAML yields Integer for small whole numbers and Long for
        // larger ones.
        return ((Number) config.get("current-address")).longValue();
    }

    /**
     * Samples the interior columns x and z -4..4 at heights 65..74, 810 blocks in a fixed order,
     * so two lists match only if every block does.
     */
    private List<Material> columns() {
        World world = server.getWorld("LibraryWorld");
        List<Material> columns = new ArrayList<>();
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                for (int y = 65; y < 75; y++) {
                    columns.add(world.getBlockAt(x, y, z).getType());
                }
            }
        }
        return columns;
    }

    @Test
    void firstStartSavesItsAddressAndStopKeepsTheSettings() throws Exception {
        // A first start saves a random address in 1000000..999999999 before any command is typed.
        long first = savedAddress();
        assertTrue(first >= 1000000 && first <= 999999999);
        assertEquals(first, address());

        type("/lc address 42");
        type("/lc change 2");
        type("/lc speed 3");
        // stop only runs onDisable; the second Server over the same folder must read address, mode
        // and speed back from config.yml.
        server.stop();
        server = new Server(folder);
        seen = 0;
        assertEquals(42, address());
        assertTrue(type("/lc change").contains("Current mode: 2"));
        assertTrue(type("/lc speed").contains("Current speed: 3 seconds."));
    }

    @Test
    void createBuildsTheChamberAndMovesThePlayerIn() throws Exception {
        type("/lc address 42");
        assertTrue(type("/lc create").contains("successfully generated! Address: 42"));
        World world = server.getWorld("LibraryWorld");
        assertEquals(Biome.PLAINS, world.getBiome(-16, -16));
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) {
                for (int y = 64; y <= 76; y++) {
                    // The shell is the faces of the 13-block cube from -6 to 6 and y 64 to 76:
                    // (0,70,6) must be quartz and (5,70,5) must not.
                    boolean shell = y == 64 || y == 76 || Math.abs(x) == 6 || Math.abs(z) == 6;
                    assertEquals(shell, world.getBlockAt(x, y, z).getType() == Material.QUARTZ_BLOCK);
                }
            }
        }
        assertTrue(columns().stream().allMatch(m -> m == Material.AIR || m.name().endsWith("_TERRACOTTA")));

        // The button is just inside the west wall at x -5, facing east into the room.
        assertEquals(Material.STONE_BUTTON, world.getBlockAt(-5, 66, 0).getType());
        assertEquals(BlockFace.EAST, ((Directional) world.getBlockAt(-5, 66, 0).getBlockData()).getFacing());
        Sign sign = (Sign) world.getBlockAt(-5, 67, 0).getState();
        assertEquals(List.of("Navigation", "Press the button", "for the next", "chamber"),
                List.of(0, 1, 2, 3).stream().map(i -> sign.getLine(i).replaceAll("§.", "")).toList());
        BookMeta book = (BookMeta) ((Lectern) world.getBlockAt(-5, 65, -1).getState()).getInventory().getItem(0).getItemMeta();
        assertTrue(book.getPages().get(0).replaceAll("§.", "").startsWith("Chamber No:\n42\n"));

        Location location = server.getPlayer().getLocation();
        assertSame(world, location.getWorld());
        // Feet and head blocks must be air, so the player is not placed inside a column.
        for (int head = 0; head <= 1; head++) {
            assertEquals(Material.AIR, world.getBlockAt((int) Math.floor(location.getX()),
                    (int) location.getY() + head, (int) Math.floor(location.getZ())).getType());
        }
        type("/lc create");
        assertSame(world, server.getWorld("LibraryWorld"));
    }

    @Test
    void theAddressAndModeDecideTheColumns() throws Exception {
        type("/lc address 7");
        type("/lc create");
        List<Material> seven = columns();
        // Setting the address alone rebuilds the current room's columns, and the same address and
        // mode give the same blocks again.
        type("/lc address 8");
        assertNotEquals(seven, columns());
        type("/lc address 7");
        assertEquals(seven, columns());
        type("/lc change 2");
        assertNotEquals(seven, columns());
    }

    @Test
    void addressNextPrevAndRandomMoveBetweenChambers() throws Exception {
        assertEquals("Address set to 1.", type("/lc address 1"));
        assertEquals("Next chamber: 2", type("/lc next"));
        type("/lc prev");
        type("/lc prev");
        // From 2, two prev steps reach 0 and a third stays at 0, so the address does not go below
        // 0.
        assertEquals("Previous chamber: 0", type("/lc prev"));
        assertEquals("Invalid address!", type("/lc address abc"));
        assertEquals(0, address());
        type("/lc random");
        assertTrue(address() >= 1000000 && address() <= 999999999);
    }

    @Test
    void changeAndSpeedRefuseInvalidValues() throws Exception {
        assertEquals("Generation mode set to 2.", type("/lc change 2"));
        assertEquals("Invalid mode! Choose 1 or 2.", type("/lc change 3"));
        assertEquals("Invalid mode! Choose 1 or 2.", type("/lc change x"));
        assertTrue(type("/lc change").startsWith("Current mode: 2"));
        assertEquals("Speed set to 4 seconds per chamber.", type("/lc speed 4"));
        assertEquals("Speed must be greater than 0!", type("/lc speed 0"));
        assertEquals("Invalid value for speed!", type("/lc speed x"));
        assertTrue(type("/lc speed").startsWith("Current speed: 4 seconds."));
    }

    @Test
    void universalWalksOneChamberPerSpeedUntilStopped() throws Exception {
        type("/lc create");
        type("/lc speed 1");
        type("/lc universal");
        long start = address();
        // At speed 1 the first step needs 20 ticks, so 19 give no message.
        tick(19);
        assertEquals("", news());
        tick(1);
        assertEquals("[Title] Chamber " + (start + 1) + " - Library of Babel\n"
                + "You enter chamber " + (start + 1) + " of the infinite library.", news());
        assertEquals(start + 1, savedAddress());

        assertTrue(type("/lc speed 3").endsWith("Universal navigation restarted with new speed."));
        // The new timer starts after a second, then steps every three.
        tick(80);
        // With a 20-tick delay and a 60-tick period the timer fires on ticks 20 and 80, adding 2
        // to start + 1.
        assertEquals(start + 3, address());
        assertEquals("Universal navigation stopped.", type("/lc universal"));
        tick(100);
        assertEquals(start + 3, address());
    }

    @Test
    void theButtonMovesToTheNextChamber() throws Exception {
        type("/lc address 5");
        // Before create the player is still in world, where (-5,66,0) is air, so the click is
        // ignored and the address stays 5.
        type("click -5 66 0");
        assertEquals(5, address());
        type("/lc create");
        // Create put the player in LibraryWorld, so the same coordinates now hit the button.
        assertTrue(type("click -5 66 0").contains("You enter chamber 6"));
        assertEquals(6, savedAddress());
        type("click -6 66 0");
        assertEquals(6, address());
    }

    @Test
    void unknownOrMissingWordsGiveTheUsage() throws Exception {
        // Both a missing subcommand and an unknown one under the librarycube label answer with
        // this text.
        String usage = "Usage: /lc create|address [value]|next|prev|random|change [1|2]|universal|speed [value]";
        assertEquals(usage, type("/lc"));
        assertEquals(usage, type("/librarycube foo"));
    }
}
