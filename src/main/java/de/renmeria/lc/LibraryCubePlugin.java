/*
 * Builds and navigates a walled 13-by-13-by-13 quartz room in a world named LibraryWorld, filled
 * with a 9-by-9-by-10 column of blocks chosen pseudo-randomly from a seed equal to the current
 * chamber address. The plugin's shared state is the address, the generation mode and the
 * auto-advance speed. These are read from the config on enable and written back on disable and
 * after each timed step. Each subcommand of /librarycube changes that state and then calls
 * generateLibraryStructure, which rebuilds the whole room in place. A repeating scheduler task can
 * call navigateToNextRoom to step the address forward on its own.
 */
package de.renmeria.lc;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Lectern;
import org.bukkit.block.Sign;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

public class LibraryCubePlugin extends JavaPlugin {

    /**
     * Palette for mode 1: sixteen terracotta colours plus AIR, so each cell of the column has a 1
     * in 17 chance of being left empty.
     */
    private final List<Material> terracottaColors = Arrays.asList(
        Material.WHITE_TERRACOTTA, Material.ORANGE_TERRACOTTA, Material.MAGENTA_TERRACOTTA,
        Material.LIGHT_BLUE_TERRACOTTA, Material.YELLOW_TERRACOTTA, Material.LIME_TERRACOTTA,
        Material.PINK_TERRACOTTA, Material.GRAY_TERRACOTTA, Material.LIGHT_GRAY_TERRACOTTA,
        Material.CYAN_TERRACOTTA, Material.PURPLE_TERRACOTTA, Material.BLUE_TERRACOTTA,
        Material.BROWN_TERRACOTTA, Material.GREEN_TERRACOTTA, Material.RED_TERRACOTTA,
        Material.BLACK_TERRACOTTA, Material.AIR
    );

    /**
     * Chamber address, used directly as the Random seed in generateAllCombinations, so equal
     * addresses always rebuild the same room for the same mode and palette.
     */
    private long currentAddress = 0;
    /**
     * Only the value 1 selects the terracotta palette; generateAllCombinations treats every other
     * value, including one read from the config, as the all-blocks mode.
     */
    private int generationMode = 1; // 1 = Nur Terracotta, 2 = Alle Blöcke
    /**
     * Multiplied by 20 to get scheduler ticks, so 10 seconds becomes a 200-tick period.
     */
    private int universalSpeed = 10; // Sekunden zwischen Räumen
    /**
     * Holds the running auto-advance timer, or null; the universal and speed subcommands test it
     * to decide between starting, stopping and restarting.
     */
    private BukkitTask universalTask = null;

    @Override
    public void onEnable() {
        getLogger().info("LibraryCubePlugin enabled!");

        getServer().getPluginManager().registerEvents(new LibraryCubeListener(this), this);
        getCommand("librarycube").setExecutor(this);

        // Lade oder initialisiere Konfiguration
        this.currentAddress = getConfig().getLong("current-address", generateRandomStartAddress());
        // The address read above falls back to a fresh random address only when the key is
        // missing, so a saved address survives restarts.
        this.generationMode = getConfig().getInt("generation-mode", 1);
        this.universalSpeed = getConfig().getInt("universal-speed", 10);

        // Writing the values straight back means the config file holds all three keys after the
        // first start.
        getConfig().set("current-address", currentAddress);
        getConfig().set("generation-mode", generationMode);
        getConfig().set("universal-speed", universalSpeed);
        saveConfig();
    }

    @Override
    public void onDisable() {
        getLogger().info("LibraryCubePlugin disabled!");

        // Speichere den aktuellen Zustand
        getConfig().set("current-address", currentAddress);
        getConfig().set("generation-mode", generationMode);
        getConfig().set("universal-speed", universalSpeed);
        saveConfig();

        // The timer is cancelled after the state is saved, so a stopped server leaves no task
        // calling navigateToNextRoom.
        if (universalTask != null) {
            universalTask.cancel();
        }
    }

    /**
     * nextLong(999000000) yields 0 to 998999999, so the result lies in 1000000 to 999999999, which
     * always gives a seven-to-nine-digit address.
     */
    private long generateRandomStartAddress() {
        return 1000000 + new Random().nextLong(999000000);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returns true for any librarycube call, even an unknown subcommand, so the server never
        // prints its own usage text for this command.
        if (command.getName().equalsIgnoreCase("librarycube")) {
            if (args.length > 0) {
                if (args[0].equalsIgnoreCase("create")) {
                    createLibraryWorld(sender);
                    return true;
                } else if (args[0].equalsIgnoreCase("address")) {
                    if (args.length > 1) {
                        try {
                            // Any long is accepted here, negative values included; the room is
                            // only rebuilt if LibraryWorld is already loaded, otherwise the new
                            // address waits for the next create.
                            this.currentAddress = Long.parseLong(args[1]);
                            sender.sendMessage(ChatColor.GREEN + "Address set to " + currentAddress + ".");

                            World world = getServer().getWorld("LibraryWorld");
                            if (world != null) {
                                generateLibraryStructure(world);
                                sender.sendMessage(ChatColor.GREEN + "Chamber regenerated.");
                            }
                        } catch (NumberFormatException e) {
                            sender.sendMessage(ChatColor.RED + "Invalid address!");
                        }
                    } else {
                        sender.sendMessage(ChatColor.YELLOW + "Current address: " + currentAddress);
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("next")) {
                    // Advances the address only in memory; unlike navigateToNextRoom this does not
                    // save the config.
                    this.currentAddress++;
                    sender.sendMessage(ChatColor.GREEN + "Next chamber: " + currentAddress);

                    World world = getServer().getWorld("LibraryWorld");
                    if (world != null) {
                        generateLibraryStructure(world);
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("prev")) {
                    // Keeps prev from going below 0; for example an address of 0 stays 0 while the
                    // room is still rebuilt.
                    if (currentAddress > 0) {
                        currentAddress--;
                    }
                    sender.sendMessage(ChatColor.GREEN + "Previous chamber: " + currentAddress);

                    World world = getServer().getWorld("LibraryWorld");
                    if (world != null) {
                        generateLibraryStructure(world);
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("random")) {
                    // Draws a new random address with the same range as the startup address.
                    this.currentAddress = generateRandomStartAddress();
                    sender.sendMessage(ChatColor.GOLD + "Random chamber: " + currentAddress);

                    World world = getServer().getWorld("LibraryWorld");
                    if (world != null) {
                        generateLibraryStructure(world);
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("change")) {
                    if (args.length > 1) {
                        try {
                            int mode = Integer.parseInt(args[1]);
                            // Mode values other than 1 or 2 are rejected here, so the field can
                            // only reach another value through the config.
                            if (mode == 1 || mode == 2) {
                                generationMode = mode;
                                sender.sendMessage(ChatColor.GREEN + "Generation mode set to " + mode + ".");

                                // Regeneriere aktuelle Chamber mit neuem Modus
                                World world = getServer().getWorld("LibraryWorld");
                                if (world != null) {
                                    generateLibraryStructure(world);
                                    sender.sendMessage(ChatColor.GREEN + "Chamber regenerated.");
                                }
                            } else {
                                sender.sendMessage(ChatColor.RED + "Invalid mode! Choose 1 or 2.");
                            }
                        } catch (NumberFormatException e) {
                            sender.sendMessage(ChatColor.RED + "Invalid mode! Choose 1 or 2.");
                        }
                    } else {
                        sender.sendMessage(ChatColor.YELLOW + "Current mode: " + generationMode);
                        sender.sendMessage(ChatColor.YELLOW + "Usage: /librarycube change <1|2>");
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("universal")) {
                    // Acts as a toggle: a live task is cancelled and cleared, otherwise navigation
                    // starts from a random chamber.
                    if (universalTask != null && !universalTask.isCancelled()) {
                        universalTask.cancel();
                        universalTask = null;
                        sender.sendMessage(ChatColor.RED + "Universal navigation stopped.");
                    } else {
                        // Beginne mit zufälliger Chamber
                        this.currentAddress = generateRandomStartAddress();
                        World world = getServer().getWorld("LibraryWorld");
                        if (world != null) {
                            generateLibraryStructure(world);
                            sender.sendMessage(ChatColor.GOLD + "Universal navigation started. Chamber: " + currentAddress);
                        }

                        // Starte den Universal-Task
                        universalTask = getServer().getScheduler().runTaskTimer(this, () -> {
                            // Runs on the main server thread, first after one full period and then
                            // every period; with a speed of 10 that is 200 ticks before the first
                            // step and 200 between steps.
                            navigateToNextRoom();
                        }, universalSpeed * 20L, universalSpeed * 20L);
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("speed")) {
                    if (args.length > 1) {
                        try {
                            int speed = Integer.parseInt(args[1]);
                            // Zero and negative values are refused, so the tick period passed to
                            // the scheduler is always at least 20.
                            if (speed > 0) {
                                universalSpeed = speed;
                                sender.sendMessage(ChatColor.GREEN + "Speed set to " + speed + " seconds per chamber.");

                                // Falls Universal-Task läuft, neu starten mit neuer Geschwindigkeit
                                if (universalTask != null && !universalTask.isCancelled()) {
                                    universalTask.cancel();
                                    // The restarted timer waits only 20 ticks before its first
                                    // step, then uses the new period.
                                    universalTask = getServer().getScheduler().runTaskTimer(this, () -> {
                                        navigateToNextRoom();
                                    }, 20L, universalSpeed * 20L);
                                    sender.sendMessage(ChatColor.GREEN + "Universal navigation restarted with new speed.");
                                }
                            } else {
                                sender.sendMessage(ChatColor.RED + "Speed must be greater than 0!");
                            }
                        } catch (NumberFormatException e) {
                            sender.sendMessage(ChatColor.RED + "Invalid value for speed!");
                        }
                    } else {
                        sender.sendMessage(ChatColor.YELLOW + "Current speed: " + universalSpeed + " seconds.");
                        sender.sendMessage(ChatColor.YELLOW + "Usage: /librarycube speed [value]");
                    }
                    return true;
                }
            }
            // Reached with no arguments or an unrecognised first argument.
            sender.sendMessage(ChatColor.YELLOW + "Usage: /lc create|address [value]|next|prev|random|change [1|2]|universal|speed [value]");
            return true;
        }
        // Only the librarycube command is handled here; any other command name falls through as
        // unhandled.
        return false;
    }

    /**
     * Loads or creates LibraryWorld, rebuilds the chamber, and moves a player sender into it.
     */
    private void createLibraryWorld(CommandSender sender) {
        World world = getServer().getWorld("LibraryWorld");

        // An already loaded world is reused as it is, so repeated create calls only rebuild the
        // room.
        if (world == null) {
            WorldCreator creator = new WorldCreator("LibraryWorld");
            creator.type(WorldType.FLAT);
            // The custom generator leaves every chunk empty, so the room floats in an otherwise
            // void world.
            creator.generator(new EmptyWorldGenerator());
            creator.generateStructures(false);

            world = creator.createWorld();

            if (world == null) {
                sender.sendMessage(ChatColor.RED + "Error creating world!");
                return;
            }
        }

        generateLibraryStructure(world);
        sender.sendMessage(ChatColor.GREEN + "Library of Babel chamber successfully generated! Address: " + currentAddress);

        // Console senders get the message but are not teleported.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // On the floor in the walkway beside the button, outside the generated column area.
            player.teleport(new Location(world, -4.5, 65, 1.5));
        }
    }

    /**
     * With roomSize 12 the loops cover x and z from -6 to 6 and y from 64 to 76, which is 13
     * blocks on each side. The shell is quartz floor, ceiling and walls, and the inside from -5 to
     * 5 is cleared to air before the column is placed.
     */
    public void generateLibraryStructure(World world) {
        int roomSize = 12;
        int platformY = 64;

        for (int x = -roomSize/2; x <= roomSize/2; x++) {
            for (int z = -roomSize/2; z <= roomSize/2; z++) {
                for (int y = platformY; y <= platformY + roomSize; y++) {
                    Block block = world.getBlockAt(x, y, z);

                    // Floor and ceiling checks come before the wall check, so the edges of the
                    // floor and ceiling are also quartz.
                    if (y == platformY) {
                        block.setType(Material.QUARTZ_BLOCK);
                    } else if (y == platformY + roomSize) {
                        block.setType(Material.QUARTZ_BLOCK);
                    } else if (x == -roomSize/2 || x == roomSize/2 ||
                             z == -roomSize/2 || z == roomSize/2) {
                        block.setType(Material.QUARTZ_BLOCK);
                    } else {
                        block.setType(Material.AIR);
                    }
                }
            }
        }

        // Alle Kombinationen generieren
        generateAllCombinations(world, platformY);
        // Navigation must run before the book step, because createAddressBook only fills a lectern
        // that is already at its position.
        createNavigationElements(world, platformY);
        createAddressBook(world, platformY);
        // Spawn is set to the centre of the floor, which lies inside the filled column.
        world.setSpawnLocation(0, platformY + 1, 0);
    }

    /**
     * A new Random seeded with the address is drawn in a fixed x, then z, then y order, which
     * makes the room reproducible. In mode 2 the palette is every Material with isBlock true, so
     * the result also depends on the server's Material list.
     */
    private void generateAllCombinations(World world, int platformY) {
        Random random = new Random(currentAddress);
        List<Material> materialsToUse;

        if (generationMode == 1) {
            // Mode 1: Nur Terracotta
            materialsToUse = terracottaColors;
        } else {
            // Mode 2: Alle verfügbaren Blöcke im Spiel
            materialsToUse = Arrays.stream(Material.values())
                .filter(Material::isBlock)
                .collect(Collectors.toList());
        }

        // Erstelle eine 9x9 Grundfläche
        for (int x = -4; x <= 4; x++) {
            // x and z run from -4 to 4, leaving a one-block walkway at ±5 between the column and
            // the walls.
            for (int z = -4; z <= 4; z++) {
                // Erstelle zufällige Kombinationen vertikal
                for (int y = platformY + 1; y < platformY + 11; y++) {
                    // Ten layers at y 65 to 74 give 9 × 9 × 10 = 810 draws per room, one nextInt
                    // for each cell.
                    Material material = materialsToUse.get(random.nextInt(materialsToUse.size()));
                    world.getBlockAt(x, y, z).setType(material);
                }
            }
        }
    }

    /**
     * Places a button, a sign above it and a lectern on the west walkway at x = -5, all facing
     * east into the room.
     */
    private void createNavigationElements(World world, int platformY) {
        Block buttonBlock = world.getBlockAt(-5, platformY + 2, 0);
        buttonBlock.setType(Material.STONE_BUTTON);

        // setType gives the block its default state, so the facing is set on a copy of the block
        // data and written back with setBlockData.
        BlockData buttonData = buttonBlock.getBlockData();
        if (buttonData instanceof Directional) {
            ((Directional) buttonData).setFacing(BlockFace.EAST);
        }
        buttonBlock.setBlockData(buttonData);

        Block signBlock = world.getBlockAt(-5, platformY + 3, 0);
        signBlock.setType(Material.OAK_WALL_SIGN);

        BlockData signData = signBlock.getBlockData();
        if (signData instanceof Directional) {
            ((Directional) signData).setFacing(BlockFace.EAST);
        }
        signBlock.setBlockData(signData);

        // Sign text is set on the block state and only applied when update is called.
        Sign sign = (Sign) signBlock.getState();
        sign.setLine(0, ChatColor.GOLD + "Navigation");
        sign.setLine(1, ChatColor.BLUE + "Press the button");
        sign.setLine(2, ChatColor.BLUE + "for the next");
        sign.setLine(3, ChatColor.BLUE + "chamber");
        sign.update();

        // Placed one block north of the button, at floor level plus one.
        Block lecternBlock = world.getBlockAt(-5, platformY + 1, -1);
        lecternBlock.setType(Material.LECTERN);

        BlockData lecternData = lecternBlock.getBlockData();
        if (lecternData instanceof Directional) {
            ((Directional) lecternData).setFacing(BlockFace.EAST);
        }
        lecternBlock.setBlockData(lecternData);
    }

    /**
     * Builds a one-page written book naming the current address and puts it into the lectern
     * placed by createNavigationElements.
     */
    private void createAddressBook(World world, int platformY) {
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        BookMeta meta = (BookMeta) book.getItemMeta();

        meta.setTitle("Library of Babel");
        meta.setAuthor("The Librarian");

        String page1 = ChatColor.DARK_PURPLE + "Chamber No:\n" +
                      ChatColor.BOLD + ChatColor.GOLD + currentAddress + "\n\n" +
                      ChatColor.BLACK + "This chamber contains\n" +
                      "a unique\n" +
                      "combination of\n" +
                      "structures and\n" +
                      "arrangements.\n\n" +
                      "Every chamber is\n" +
                      "deterministically\n" +
                      "generated based on\n" +
                      "its address.";

        meta.addPage(page1);
        book.setItemMeta(meta);

        Block lecternBlock = world.getBlockAt(-5, platformY + 1, -1);
        // If the block at that spot is not a lectern, no book is placed.
        if (lecternBlock.getType() == Material.LECTERN) {
            Lectern lectern = (Lectern) lecternBlock.getState();
            lectern.getInventory().setItem(0, book);
        }
    }

    /**
     * Advance step used by the universal timer: it increments the address, saves it at once,
     * rebuilds the room and announces the new chamber.
     */
    public void navigateToNextRoom() {
        currentAddress++;

        // Speichere neuen Zustand
        getConfig().set("current-address", currentAddress);
        // Saving on every step means a crash keeps the last chamber reached.
        saveConfig();

        World world = getServer().getWorld("LibraryWorld");
        if (world != null) {
            generateLibraryStructure(world);

            // Zeige allen Spielern in der Welt Titel und Nachricht
            for (Player player : world.getPlayers()) {
                // The title timings are in ticks: 10 to fade in, 70 shown and 20 to fade out.
                player.sendTitle(ChatColor.GOLD + "Chamber " + currentAddress,
                                ChatColor.GRAY + "Library of Babel", 10, 70, 20);
                player.sendMessage(ChatColor.GREEN + "You enter chamber " + currentAddress + " of the infinite library.");
            }
        }
    }

    /**
     * Chunk generator that places no blocks and sets the plains biome on each of the 16 × 16
     * columns of every chunk.
     */
    public static class EmptyWorldGenerator extends ChunkGenerator {
        @NotNull
        @Override
        public ChunkData generateChunkData(@NotNull World world, @NotNull Random random, int x, int z, @NotNull BiomeGrid biome) {
            ChunkData chunkData = createChunkData(world);

            for (int i = 0; i < 16; i++) {
                for (int j = 0; j < 16; j++) {
                    biome.setBiome(i, j, Biome.PLAINS);
                }
            }
            return chunkData;
        }
    }

    /**
     * Read-only access to the address for other classes; the value changes through the commands
     * and the timer.
     */
    public long getCurrentAddress() {
        return currentAddress;
    }

    /**
     * Returns the raw mode value, which may be other than 1 or 2 if it came from the config.
     */
    public int getGenerationMode() {
        return generationMode;
    }
}
