/*
 * Runs a ring-shaped multiblock that converts antimatter from an input tank into an output tank
 * using stored energy. Each server tick the controller re-checks the ring and looks up a matching
 * recipe. It then checks input, output room, energy and vacuum before spending energyRate energy.
 * Integer recipes count progressTicks up to processTime, while recipes scaled below one unit per
 * cycle accumulate partialOutput and emit whole charges. Losing the structure or vacuum mid-run
 * can trigger annihilation, which means explosions and random ring block destruction. State is
 * written to NBT and synced to the client, which only draws particles; subclasses override the
 * protected hooks to reuse this logic with other blocks, radii and recipe types.
 */
package de.drarovel.overdrive.block.ad;

import de.drarovel.overdrive.Overdrive;
import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.AntimatterStack;
import de.drarovel.overdrive.antimatter.AntimatterTank;
import de.drarovel.overdrive.antimatter.IAntimatterHandler;
import de.drarovel.overdrive.antimatter.InOutAntimatterHandler;
import de.drarovel.overdrive.block.vacuum.IVacuumNode;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.menu.ADControllerMenu;
import de.drarovel.overdrive.recipe.AntiprotonCoolingRecipe;
import de.drarovel.overdrive.recipe.ODRecipeTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Block Entity für den AD Controller.
 * Verwaltet den Kühlprozess, prüft die Struktur und verarbeitet Rezepte.
 */
public class ADControllerEntity extends BlockEntity implements IEnergyStorage, MenuProvider {
    /**
     * Exceeds the int range, which is why energy is held in a long and the int IEnergyStorage
     * views clamp it.
     */
    public static final long MAX_ENERGY_STORED = 20_000_000_000L;
    /**
     * Upper bound that setEnergyRate clamps to via getMaxRate.
     */
    public static final int MAX_ENERGY_RATE = 200_000_000;
    /**
     * Distance from the controller to the ring centre along its facing, and the half-width of the
     * scanned square; findNear searches OUTER_RADIUS + 6 around a port.
     */
    public static final int OUTER_RADIUS = 4;
    /**
     * Shared capacity of both the input tank and the output tank.
     */
    private static final int TANK_CAPACITY = 500_000;

    /** Aktuelle Energie im Controller */
    private long energy = 0;

    /** Energieaufnahmerate pro Tick (vom Spieler einstellbar; Standard 100000000) */
    public static final int DEFAULT_ENERGY_RATE = 100_000_000;
    /**
     * Energy spent per running tick, kept within 1..getMaxRate by setEnergyRate; it also scales
     * recipe amounts through getRateFactor.
     */
    private int energyRate;

    /** Zulaufbehälter für Antiprotonen (Input-Port). */
    private final AntimatterTank inputTank = new AntimatterTank(TANK_CAPACITY);

    /** Ausgabebehälter für gekühlte Antiprotonen. */
    private final AntimatterTank fluidTank = new AntimatterTank(TANK_CAPACITY);

    /** Capability-Wrapper: alle Seiten → Input-Tank einfüllen, Output-Tank entnehmen. */
    private IAntimatterHandler antimatterHandler;

    /** Ob die Struktur aktuell gültig ist */
    private boolean validStructure = false;

    /** Ob der Hologramm-Modus aktiv ist */
    private boolean hologramEnabled = false;

    /** Ob der Controller gerade kühlt */
    private boolean active = false;

    /** Verarbeitungsfortschritt in Ticks */
    private int progressTicks = 0;

    /**
     * Teil-Ladung für nicht-ganzzahlige Raten pro Tick.
     * Akkumuliert den Bruchteil der Ausgabe, bis eine volle Ladung Output herauskommt.
     */
    private double partialOutput = 0;

    /** Aktuelles Rezept (für Skalierung nach Energierate). */
    @Nullable
    private AntiprotonCoolingRecipe currentRecipe = null;

    /** Gecachtes Basisrezept für UI-Anzeige wenn gerade nicht produziert wird. */
    @Nullable
    private AntiprotonCoolingRecipe baseRecipe = null;

    /**
     * Uses the registered AD block entity type; ring variants go through the protected constructor
     * instead.
     */
    public ADControllerEntity(BlockPos pos, BlockState state) {
        this(ODBlockEntities.AD_CONTROLLER.get(), pos, state);
    }

    /** For ring controllers that share this logic (ELENA) with their own block entity type. */
    protected ADControllerEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        // defaultEnergyRate is called while the superclass constructor chain is still running, so
        // an override must not read fields of its own subclass, which are not yet initialised.
        energyRate = defaultEnergyRate();
    }

    // Hooks for ring controllers that share this logic; the AD values are the defaults.
    protected int outerRadius() { return OUTER_RADIUS; }
    /** The ring is made of the columns at Chebyshev distance innerRadius..outerRadius from the centre. */
    protected int innerRadius() { return 3; }
    /**
     * Used both as the initial rate and as the fallback when loaded NBT lacks a valid rate.
     */
    protected int defaultEnergyRate() { return DEFAULT_ENERGY_RATE; }
    protected RecipeType<AntiprotonCoolingRecipe> recipeType() { return ODRecipeTypes.AD_RECIPE.get(); }
    protected boolean isCasing(Block block) { return block instanceof ADCasingBlock; }
    protected boolean isEnergyPort(Block block) { return block instanceof ADEnergyInputPortBlock; }
    protected boolean isVacuumPort(Block block) { return block instanceof ADVacuumPortBlock; }
    protected boolean isInputPort(Block block) { return block instanceof ADInputPortBlock; }
    protected boolean isOutputPort(Block block) { return block instanceof ADOutputPortBlock; }
    /**
     * Read from config on every call, so a config change takes effect at the next failure.
     */
    protected boolean explodeOnFailure() { return ODConfig.AD_EXPLODE_ON_FAILURE.get(); }
    /** Destroy chance on failure for the bottom (dy -1), middle (0) and top (1) layer. */
    protected double destroyChance(int dy) {
        // Any dy other than -1 and 0 falls through to the top-layer chance.
        if (dy == -1) return ODConfig.AD_BOTTOM_DESTROY_CHANCE.get();
        if (dy == 0) return ODConfig.AD_MIDDLE_DESTROY_CHANCE.get();
        return ODConfig.AD_TOP_DESTROY_CHANCE.get();
    }

    /**
     * Union of all five ring block kinds; annihilation and validation particles use it, while
     * checkStructure tests the kinds one by one to count ports.
     */
    private boolean isRingBlock(Block block) {
        return isCasing(block) || isEnergyPort(block) || isVacuumPort(block) || isInputPort(block) || isOutputPort(block);
    }

    /**
     * Tick - prüft serverseitig Struktur und verarbeitet Rezepte, clientseitig nur Partikel.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        // The client never validates or processes; it relies on validStructure and active as
        // synced from the server's update tag.
        if (level.isClientSide) {
            // Partikel spawnen wenn aktiv
            if (validStructure && active && level.getGameTime() % 5 == 0) {
                // Throttled to every fifth game tick.
                spawnAmbientParticles(level, pos, state);
            }
            return;
        }

        // On the server side the level is a ServerLevel, which the particle and explosion helpers
        // need.
        ServerLevel serverLevel = (ServerLevel) level;

        // Struktur prüfen
        boolean wasValid = validStructure;
        // The ring is re-scanned every tick. With radii 3..4 that is 81 - 25 = 56 columns times 3
        // layers, so 168 block lookups.
        validStructure = checkStructure(level, pos, state);
        
        // Partikel bei Validierung
        if (validStructure && !wasValid) {
            // Fires only on the tick the structure becomes valid, not on every valid tick.
            spawnValidationParticles(serverLevel, pos, state);
        }

        if (!validStructure) {
            if (active) {
                // Breaking the ring while running is treated as a failure; when idle the ring may
                // be broken without consequence.
                triggerAnnihilation(serverLevel, pos, state);
            }
            active = false;
            progressTicks = 0;
            // The cached recipe is dropped so a rebuilt ring starts from a fresh lookup.
            currentRecipe = null;
            setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            return;
        }

        // Rezept laden (einmalig pro Verarbeitungszyklus)
        if (currentRecipe == null) {
            // The recipe stays cached across ticks until a cycle completes, the input tank runs
            // empty in charge mode, or the structure breaks.
            currentRecipe = findRecipe(level);
        }

        // With no matching recipe the block idles, but it still marks itself changed and sends an
        // update every tick.
        if (currentRecipe == null) {
            active = false;
            progressTicks = 0;
            setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            return;
        }

        // Antimaterie prüfen
        Antimatter inputType = getInputAntimatter();
        // The mode is decided per tick from the current energyRate, so changing the rate can
        // switch a running recipe between the two modes.
        boolean fractional = isFractionalOp(currentRecipe);
        // Für ganzzahlige Operationen: skaliere Input nach Energierate.
        // Für fractional Operationen überschreiben wir den requiredAmount per Charge-Größe.
        int[] quantum = fractional ? chargeQuantum(currentRecipe) : new int[]{1, 1};
        // Example: a recipe of 4 in to 2 out in charge mode gives quantum {2, 1}, so 2 units must
        // be present before a charge can be made.
        int needInput = fractional ? quantum[0] : getScaledInputAmount(currentRecipe);
        if (inputType == null || !inputType.equals(currentRecipe.inputAntimatter().type())
                || inputTank.getAmount(0) < needInput) {
            // currentRecipe is kept here; only the running state and progress are reset, and the
            // update is sent only on the transition from active.
            if (active) {
                active = false;
                progressTicks = 0;
                setChanged();
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            }
            return;
        }

        // Platz für die Ausgabe prüfen: eine Ladung (fractional) oder skalierte Ausgabe (ganzzahlig)
        AntimatterStack roomCheck = fractional
                ? currentRecipe.outputAntimatter().withAmount(quantum[1])
                : getScaledOutput(currentRecipe);
        // The same room test completeProcessing and chargePartial repeat, checked up front so a
        // full output tank stops the machine before energy is spent.
        if (!finalOutputCanAccept(roomCheck)) {
            if (active) {
                active = false;
                progressTicks = 0;
                setChanged();
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            }
            return;
        }

        // Energie prüfen
        if (energy < energyRate) {
            if (active) {
                active = false;
                progressTicks = 0;
                setChanged();
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            }
            return;
        }

        // The strongest vacuum reported by any vacuum node in the ring must reach 0.9.
        float vacuumLevel = getVacuumLevel(level, pos, state);
        if (vacuumLevel < 0.9f) {
            // Only the integer path advances progressTicks, so a vacuum drop triggers annihilation
            // only once integer progress has accumulated.
            if (active && progressTicks > 0) {
                triggerAnnihilation(serverLevel, pos, state);
            }
            active = false;
            progressTicks = 0;
            setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            return;
        }

        // Alle Bedingungen erfüllt - Verarbeitung starten/fortsetzen
        if (!active) {
            // Entering the running state always restarts progress from zero.
            active = true;
            progressTicks = 0;
            setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }

        // Energie verbrauchen
        energy -= Math.min(energy, energyRate);

        if (fractional) {
            // Teilweise Ladung: akkumuliere pro Tick, produziere erst wenn eine Output-Einheit voll ist.
            chargePartial(serverLevel, pos, state, quantum);
        } else {
            // Integer mode finishes once progressTicks reaches processTime. If completeProcessing
            // cannot commit, progressTicks stays past the limit and completion is retried next
            // tick.
            progressTicks++;
            if (progressTicks >= currentRecipe.processTime()) {
                completeProcessing(serverLevel, pos, state);
            }
        }

        // A second, client-only update is sent every running tick so the menu and particles follow
        // progress.
        setChanged();
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
    }

    /** Faktor, um den die Basisrate (output pro process-Zeit) von energyRate skaliert. */
    public double getRateFactor(@Nullable AntiprotonCoolingRecipe recipe) {
        // A missing recipe or a non-positive energy cost means no scaling.
        if (recipe == null || recipe.energyCost() <= 0) return 1.0;
        // Computed in long because a rate up to 200,000,000 times processTime can overflow int.
        long base = (long) recipe.energyCost() * Math.max(1, recipe.processTime());
        if (base <= 0) return 1.0;
        // processTime cancels out, leaving energyRate / energyCost. Example: rate 100,000,000 and
        // cost 50,000,000 give factor 2.0.
        return (double) ((long) energyRate * Math.max(1, recipe.processTime())) / (double) base;
    }

    /** Ausgabe pro Tick (z. B. AP) für eine geplante/aktuelle Produktion – für UI-Leiste. */
    public double getProductionPerTick() {
        // Falls back to the cached base recipe so the UI can show a rate while nothing is running.
        AntiprotonCoolingRecipe recipe = currentRecipe != null ? currentRecipe : getBaseRecipe();
        if (recipe == null || recipe.outputAntimatter().isEmpty()) return 0;
        // Example: output 10, factor 2.0 and processTime 200 give 10 × 2 / 200 = 0.1 per tick.
        return recipe.outputAntimatter().amount() * getRateFactor(recipe) / Math.max(1, recipe.processTime());
    }

    @Nullable
    private AntiprotonCoolingRecipe getBaseRecipe() {
        // Once found, the base recipe stays cached for the lifetime of this block entity.
        if (baseRecipe != null) return baseRecipe;
        if (level == null) return null;
        for (var holder : level.getRecipeManager().getRecipes()) {
            Object value = holder.value();
            // Takes the first recipe of this controller's type in the recipe manager's iteration
            // order, regardless of its input.
            if (value instanceof AntiprotonCoolingRecipe recipe
                    && recipe.getType() == recipeType()) {
                baseRecipe = recipe;
                return baseRecipe;
            }
        }
        return null;
    }

    /** Ausgabe pro Verarbeitungszyklus, skaliert nach Energierate. */
    public AntimatterStack getScaledOutput(@Nullable AntiprotonCoolingRecipe recipe) {
        if (recipe == null || recipe.outputAntimatter().isEmpty()) {
            // A stack with no type and amount 0 stands for "no output"; callers test it with
            // isEmpty.
            return new AntimatterStack(null, 0);
        }
        double factor = getRateFactor(recipe);
        // Truncates toward zero. Example: output 3 at factor 0.5 gives 1.5, which becomes 1.
        long scaled = (long) (recipe.outputAntimatter().amount() * factor);
        // Every non-empty output yields at least one unit, so integer mode never produces nothing.
        if (scaled < 1) scaled = 1;
        if (scaled > Integer.MAX_VALUE) scaled = Integer.MAX_VALUE;
        return recipe.outputAntimatter().withAmount((int) scaled);
    }

    /** Erforderliche Input-Menge pro Verarbeitungszyklus, skaliert nach Energierate (ganzzahlige Basis-Eingabe). */
    public int getScaledInputAmount(@Nullable AntiprotonCoolingRecipe recipe) {
        // Returns 1 rather than 0, so the input check in tick still requires one unit.
        if (recipe == null || recipe.inputAntimatter().isEmpty()) return 1;
        double factor = getRateFactor(recipe);
        // Truncated and clamped exactly like getScaledOutput, so the input and output of one cycle
        // scale together.
        long scaled = (long) (recipe.inputAntimatter().amount() * factor);
        if (scaled < 1) scaled = 1;
        if (scaled > Integer.MAX_VALUE) scaled = Integer.MAX_VALUE;
        return (int) scaled;
    }

    /** Exakte, nicht-ganzzahlige Output-Rate pro Tick (für Teil-Ladungs-Rezepte). */
    public double exactOutputPerTick(@Nullable AntiprotonCoolingRecipe recipe) {
        if (recipe == null || recipe.outputAntimatter().isEmpty()) return 0;
        // Same formula as getProductionPerTick, but without the base-recipe fallback;
        // chargePartial adds this value to partialOutput each tick.
        return recipe.outputAntimatter().amount() * getRateFactor(recipe) / Math.max(1, recipe.processTime());
    }

    /** Exakte, nicht-ganzzahlige Input-Rate pro Tick. */
    public double exactInputPerTick(@Nullable AntiprotonCoolingRecipe recipe) {
        if (recipe == null || recipe.inputAntimatter().isEmpty()) return 0;
        // Mirrors exactOutputPerTick for the input side; nothing in this class calls it, so it
        // serves readers such as the menu.
        return recipe.inputAntimatter().amount() * getRateFactor(recipe) / Math.max(1, recipe.processTime());
    }

    /** Läuft das Rezept mit weniger als einer Einheit pro Zyklus (Teil-Ladung)? */
    public boolean isFractionalOp(@Nullable AntiprotonCoolingRecipe recipe) {
        if (recipe == null || recipe.outputAntimatter().isEmpty() || recipe.inputAntimatter().isEmpty()) return false;
        if (recipe.outputAntimatter().amount() <= 0 || recipe.inputAntimatter().amount() <= 0) return false;
        // Recipes that produce an output cell always run in integer mode.
        if (!recipe.outputCell().isEmpty()) return false;
        // Fractional wenn Output- oder Input-Menge pro Zyklus unter 1 liegt
        return recipe.outputAntimatter().amount() * getRateFactor(recipe) < 1.0 || recipe.inputAntimatter().amount() * getRateFactor(recipe) < 1.0;
    }

    private static int gcd(int a, int b) {
        a = Math.abs(a); b = Math.abs(b);
        // Euclid's algorithm on the absolute values.
        while (b != 0) { int t = b; b = a % b; a = t; }
        // gcd(0, 0) would be 0; returning at least 1 keeps the divisions in chargeQuantum defined.
        return Math.max(1, a);
    }

    /** Ladungsgröße (ganzzahlige Einheiten) für Teil-Operationen: {inputChargeSize, outputChargeSize}. */
    public int[] chargeQuantum(@Nullable AntiprotonCoolingRecipe recipe) {
        if (recipe == null || recipe.inputAntimatter().isEmpty() || recipe.outputAntimatter().isEmpty())
            return new int[]{1, 1};
        // Reduces the input:output ratio to smallest whole numbers. Example: 6 in and 4 out give
        // gcd 2 and quantum {3, 2}.
        int g = gcd(recipe.inputAntimatter().amount(), recipe.outputAntimatter().amount());
        return new int[]{Math.max(1, recipe.inputAntimatter().amount() / g),
                         Math.max(1, recipe.outputAntimatter().amount() / g)};
    }

    /**
     * Teil-Ladung: akkumuliert den Bruchteil und produziert ganze Output-Einheiten,
     * sobald genügend Output für eine volle Ladung angesammelt wurde.
     */
    private void chargePartial(ServerLevel level, BlockPos pos, BlockState state, int[] quantum) {
        if (currentRecipe == null) return;
        // The max(1, …) guards mean every charge moves at least one unit each way.
        int needIn = Math.max(1, quantum[0]);
        int makeOut = Math.max(1, quantum[1]);

        // Akkumulieren: Output-Rate pro Tick (skaliert)
        partialOutput += exactOutputPerTick(currentRecipe);

        // Versuche, vollständige Ladungen zu erzeugen
        while (partialOutput >= makeOut) {
            // Prüfe ob genug Output-Platz und Input vorhanden
            AntimatterStack chunk = currentRecipe.outputAntimatter().withAmount(makeOut);
            // Both the output room and the input are simulated first; only when both succeed are
            // the tanks changed, so a charge is never half applied.
            int canFill = fluidTank.insertAntimatter(0, chunk.type(), makeOut, true);
            // On a break, the unspent partialOutput is kept for later ticks.
            if (canFill < makeOut) break; // Output voll
            int drained = inputTank.extractAntimatter(0, needIn, true);
            if (drained < needIn) break; // Input leer

            inputTank.extractAntimatter(0, needIn, false);
            int filled = fluidTank.insertAntimatter(0, chunk.type(), makeOut, false);
            if (filled > 0) spawnOutputParticles(level, pos, state);
            // Only the emitted charge is subtracted, so any remainder carries into the next
            // charge.
            partialOutput -= makeOut;
            progressTicks = 0; // opportunistische Ladungen zählen über partialOutput
        }

        // Input leer: Verarbeitung anhalten und Rezept neu suchen lassen
        if (inputTank.getAmount(0) <= 0) {
            active = false;
            currentRecipe = null;
        }
        setChanged();
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }

    /** Skaliert 0..200 Fortschritt für die Anzeige bei fractional Operationen. */
    public int getChargeScaled() {
        // Returns 0 in integer mode, where the menu uses progress ticks instead.
        if (currentRecipe == null || !isFractionalOp(currentRecipe)) return 0;
        int[] quantum = chargeQuantum(currentRecipe);
        if (quantum[1] <= 0) return 0;
        // Example: partialOutput 0.5 with a 1-unit charge gives 0.5 × 200 = 100 on the 0..200
        // scale.
        double f = partialOutput / quantum[1];
        if (f < 0) f = 0;
        if (f > 1) f = 1;
        return (int) (f * 200);
    }

    /** Verstrichene Ticks für fractional Anzeige. */
    public int getChargeTicksElapsed() {
        // In integer mode this is just progressTicks.
        if (currentRecipe == null || !isFractionalOp(currentRecipe)) return progressTicks;
        double perTick = exactOutputPerTick(currentRecipe);
        if (perTick <= 0) return 0;
        // Converts the accumulated charge back into ticks. Example: 0.5 / 0.0025 = 200 ticks.
        long t = (long) (partialOutput / perTick);
        if (t < 0) t = 0;
        if (t > Integer.MAX_VALUE) t = Integer.MAX_VALUE;
        return (int) t;
    }

    /** Geschätzte Gesamtticks für fractional Anzeige. */
    public int getChargeTicksTotal() {
        if (currentRecipe == null || !isFractionalOp(currentRecipe)) {
            // With no recipe it returns 1 so a progress division by this value never hits zero.
            return currentRecipe == null ? 1 : Math.max(1, currentRecipe.processTime());
        }
        double perTick = exactOutputPerTick(currentRecipe);
        if (perTick <= 0) return 1;
        // Ticks bis eine volle Ladung (quantum Output-Einheiten) fertig ist
        int[] quantum = chargeQuantum(currentRecipe);
        // Rounded up. Example: a 1-unit charge at 0.0025 per tick gives 400 ticks.
        long t = (long) Math.ceil(quantum[1] / perTick);
        if (t < 1) t = 1;
        if (t > Integer.MAX_VALUE) t = Integer.MAX_VALUE;
        return (int) t;
    }

    public int getEnergyRate() {
        return energyRate;
    }

    public void setEnergyRate(int rate) {
        // Example: 0 becomes 1 and 300,000,000 becomes 200,000,000. The recipe is not reset, so
        // amounts rescale from the next computation on.
        energyRate = Math.max(1, Math.min(getMaxRate(), rate));
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    private void completeProcessing(ServerLevel level, BlockPos pos, BlockState state) {
        if (currentRecipe == null) return;

        // Amounts are computed at completion with the current energyRate, not with the rate that
        // was in force when the cycle started.
        AntimatterStack output = getScaledOutput(currentRecipe);
        int needIn = getScaledInputAmount(currentRecipe);

        // Sicherheitsprüfung vor der Transaktion, damit kein Zwischenstand verloren geht
        int simDrained = inputTank.extractAntimatter(0, needIn, true);
        // Returning here leaves progressTicks and the recipe untouched, so tick retries completion
        // on later ticks.
        if (simDrained < needIn) return;

        int canFill = output.isEmpty() ? Integer.MAX_VALUE
                : fluidTank.insertAntimatter(0, output.type(), output.amount(), true);
        if (!output.isEmpty() && canFill < output.amount()) return;

        // Both operations were simulated above, so this extract and the insert below are expected
        // to succeed together.
        inputTank.extractAntimatter(0, needIn, false);

        if (!output.isEmpty()) {
            fluidTank.insertAntimatter(0, output.type(), output.amount(), false);
        }

        progressTicks = 0;
        // Rezept frisch laden für das nächste Verarbeitungszyklus
        // (der nächste Tick sucht das Rezept neu, wenn currentRecipe null ist)
        currentRecipe = null;

        spawnOutputParticles(level, pos, state);

        setChanged();
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }

    private Antimatter getInputAntimatter() {
        // Only slot 0 of the input tank is used; tick and findRecipe treat a null result as no
        // input.
        return inputTank.getAntimatterInTank(0);
    }

    private boolean finalOutputCanAccept(AntimatterStack output) {
        if (currentRecipe == null) return false;
        // An empty output always fits.
        if (output.isEmpty()) return true;
        int canFill = fluidTank.insertAntimatter(0, output.type(), output.amount(), true);
        return canFill >= output.amount();
    }

    @Nullable
    private AntiprotonCoolingRecipe findRecipe(Level level) {
        Antimatter inputType = getInputAntimatter();
        if (inputType == null) return null;

        // Returns the first recipe of this controller's type whose input type matches; the amount
        // is checked later in tick.
        for (var recipe : level.getRecipeManager().getRecipes()) {
            Object value = recipe.value();
            if (value instanceof AntiprotonCoolingRecipe cooling
                    && cooling.getType() == recipeType()
                    && cooling.inputAntimatter().type().equals(inputType)) {
                return cooling;
            }
        }
        return null;
    }

    /**
     * Prüft ob die Multiblock-Struktur gültig ist.
     * Ring im Abstand 3-4 Blöcke um die Mitte, 3 Blöcke hoch; oben und unten nur Casings.
     * Der Controller liegt im Ring und blickt zur Mitte.
     */
    private boolean checkStructure(Level level, BlockPos controllerPos, BlockState state) {
        // The block state must carry a horizontal facing, which getValue requires.
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        
        // Berechne die exakte Mitte basierend auf der Blickrichtung
        // Controller ist am Rand, Mitte ist 4 Blöcke entfernt in die Blickrichtung
        int cx = controllerPos.getX() + facing.getStepX() * outerRadius();
        int cy = controllerPos.getY();
        int cz = controllerPos.getZ() + facing.getStepZ() * outerRadius();
        
        boolean foundController = false;
        int energyPortCount = 0;
        int vacuumPortCount = 0;
        int inputPortCount = 0;
        int outputPortCount = 0;

        // Prüfe alle Blöcke im Umkreis basierend auf der berechneten Mitte
        int minX = cx - outerRadius();
        int maxX = cx + outerRadius();
        int minZ = cz - outerRadius();
        int maxZ = cz + outerRadius();
        
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // Prüfe den Außenring (3-4 Blöcke entfernt von der Mitte)
                int maxDist = Math.max(Math.abs(x - cx), Math.abs(z - cz));
                // Chebyshev distance turns the square into a hollow square ring. The inner 5 × 5
                // area within distance 2 is never checked, so it may hold anything.
                boolean inRing = maxDist >= innerRadius() && maxDist <= outerRadius();
                
                if (inRing) {
                    // Durch alle Y-Schichten
                    for (int dy = -1; dy <= 1; dy++) {
                        BlockPos checkPos = new BlockPos(x, cy + dy, z);
                        BlockState checkState = level.getBlockState(checkPos);
                        
                        // Oberseite (dy=1) und Unterseite (dy=-1) müssen Casings sein
                        if (dy == -1 || dy == 1) {
                            // The whole top and bottom layers of the ring must be casings; ports
                            // are only allowed in the middle layer.
                            if (!isCasing(checkState.getBlock())) {
                                return false;
                            }
                        } else {
                            // Mittlere Schicht: prüfe auf Ports
                            if (checkPos.equals(controllerPos)) {
                                // Matched by position, not block type. Because the centre lies
                                // outerRadius along facing, the controller always falls inside
                                // this scan.
                                foundController = true;
                            } else if (isCasing(checkState.getBlock())) {
                                // Casing - ok
                            } else if (isEnergyPort(checkState.getBlock())) {
                                energyPortCount++;
                            } else if (isVacuumPort(checkState.getBlock())) {
                                vacuumPortCount++;
                            } else if (isInputPort(checkState.getBlock())) {
                                inputPortCount++;
                            } else if (isOutputPort(checkState.getBlock())) {
                                outputPortCount++;
                            } else {
                                // Falscher Block
                                return false;
                            }
                        }
                    }
                }
            }
        }
        
        // Mindestens 1 von jedem Port-Typ erforderlich
        return foundController && energyPortCount >= 1 && vacuumPortCount >= 1 && inputPortCount >= 1 && outputPortCount >= 1;
    }

    /**
     * Recomputes the centre the same way as checkStructure and scans the same 56 columns in all
     * three layers.
     */
    private float getVacuumLevel(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = pos.getX() + facing.getStepX() * outerRadius();
        int cy = pos.getY();
        int cz = pos.getZ() + facing.getStepZ() * outerRadius();
        float bestVacuum = 0f;

        for (int x = cx - outerRadius(); x <= cx + outerRadius(); x++) {
            for (int z = cz - outerRadius(); z <= cz + outerRadius(); z++) {
                int maxDist = Math.max(Math.abs(x - cx), Math.abs(z - cz));
                if (maxDist < innerRadius() || maxDist > outerRadius()) continue;
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos checkPos = new BlockPos(x, cy + dy, z);
                    BlockEntity be = level.getBlockEntity(checkPos);
                    // Any block entity implementing IVacuumNode counts, not only the vacuum port
                    // blocks. The result is the maximum found, or 0 when none are present.
                    if (be instanceof IVacuumNode node) {
                        bestVacuum = Math.max(bestVacuum, node.getVacuumLevel());
                    }
                }
            }
        }
        return bestVacuum;
    }

    private void triggerAnnihilation(ServerLevel level, BlockPos pos, BlockState state) {
        // With explosions disabled, a failure only stops the machine.
        if (!explodeOnFailure()) {
            active = false;
            progressTicks = 0;
            validStructure = false;
            setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            return;
        }

        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = pos.getX() + facing.getStepX() * outerRadius();
        int cy = pos.getY();
        int cz = pos.getZ() + facing.getStepZ() * outerRadius();
        int explosionCount = 12;

        for (int i = 0; i < explosionCount; i++) {
            // Twelve explosions spaced 30 degrees apart on a circle of radius outerRadius at the
            // controller's height, each with power 3 and TNT-style block interaction.
            double angle = Math.PI * 2.0 * i / explosionCount;
            double rx = outerRadius() * Math.cos(angle);
            double rz = outerRadius() * Math.sin(angle);
            double ex = cx + rx + 0.5;
            double ez = cz + rz + 0.5;
            level.explode(null, ex, cy + 0.5, ez, 3.0f, net.minecraft.world.level.Level.ExplosionInteraction.TNT);
        }

        int minX = cx - outerRadius();
        int maxX = cx + outerRadius();
        int minZ = cz - outerRadius();
        int maxZ = cz + outerRadius();
        // Chances are read from config once per annihilation rather than per block.
        double bottomChance = destroyChance(-1);
        double middleChance = destroyChance(0);
        double topChance = destroyChance(1);

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                int maxDist = Math.max(Math.abs(x - cx), Math.abs(z - cz));
                boolean inRing = maxDist >= innerRadius() && maxDist <= outerRadius();
                if (!inRing) continue;

                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos blockPos = new BlockPos(x, cy + dy, z);
                    BlockState blockState = level.getBlockState(blockPos);
                    Block block = blockState.getBlock();

                    // Runs after the explosions, so blocks they already removed are no longer ring
                    // blocks and are skipped.
                    if (!isRingBlock(block)) {
                        continue;
                    }

                    double destroyChance;
                    if (dy == -1) {
                        destroyChance = bottomChance;
                    } else if (dy == 0) {
                        destroyChance = middleChance;
                    } else {
                        destroyChance = topChance;
                    }

                    if (level.random.nextDouble() < destroyChance) {
                        // The true argument makes destroyed ring blocks drop as items.
                        level.destroyBlock(blockPos, true);
                    }
                }
            }
        }

        active = false;
        progressTicks = 0;
        validStructure = false;
        setChanged();
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }

    private void spawnValidationParticles(ServerLevel level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = pos.getX() + facing.getStepX() * outerRadius();
        int cy = pos.getY();
        int cz = pos.getZ() + facing.getStepZ() * outerRadius();
        
        // Rote Funken-Partikel für Validierung an allen Strukturblöcken
        DustParticleOptions redDust = new DustParticleOptions(new org.joml.Vector3f(1.0f, 0.0f, 0.0f), 2.5f);
        
        int minX = cx - outerRadius();
        int maxX = cx + outerRadius();
        int minZ = cz - outerRadius();
        int maxZ = cz + outerRadius();
        
        // Spawne Partikel an allen Strukturblöcken
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                int maxDist = Math.max(Math.abs(x - cx), Math.abs(z - cz));
                boolean inRing = maxDist >= innerRadius() && maxDist <= outerRadius();
                
                if (inRing) {
                    for (int dy = -1; dy <= 1; dy++) {
                        BlockPos checkPos = new BlockPos(x, cy + dy, z);
                        BlockState checkState = level.getBlockState(checkPos);
                        
                        // Only ring-kind blocks get particles; other blocks inside the scanned
                        // ring positions are skipped.
                        if (isRingBlock(checkState.getBlock())) {
                            
                            level.sendParticles(
                                redDust,
                                x + 0.5, cy + dy + 0.5, z + 0.5,
                                3, 0.2, 0.2, 0.2, 0.05
                            );
                        }
                    }
                }
            }
        }
        
        // Zusätzlich an der Position des Controllers
        level.sendParticles(
            redDust,
            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
            3, 0.2, 0.2, 0.2, 0.05
        );
    }

    private void spawnAmbientParticles(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = pos.getX() + facing.getStepX() * outerRadius();
        int cy = pos.getY();
        int cz = pos.getZ() + facing.getStepZ() * outerRadius();
        // Runs only on the client; addParticle is local to the client and not broadcast.
        DustParticleOptions partial = new DustParticleOptions(new org.joml.Vector3f(1.0f, 0.2f, 0.0f), 2.0f);
        for (int i = 0; i < 6; i++) {
            double angle = Math.PI * 2.0 * level.random.nextDouble();
            // Each point sits at a random angle on a circle half a block inside the outer radius,
            // then is jittered ±1 horizontally and ±0.5 vertically; two particles per point make
            // 12 per call.
            double rx = (outerRadius() - 0.5) * Math.cos(angle);
            double rz = (outerRadius() - 0.5) * Math.sin(angle);
            double px = cx + rx + 0.5 + (level.random.nextDouble() - 0.5) * 2.0;
            double pz = cz + rz + 0.5 + (level.random.nextDouble() - 0.5) * 2.0;
            double py = cy + 0.5 + (level.random.nextDouble() - 0.5);
            for (int j = 0; j < 2; j++) {
                level.addParticle(partial, px, py, pz, 0.0, 0.0, 0.0);
            }
        }
    }

    private void spawnOutputParticles(ServerLevel level, BlockPos pos, BlockState state) {
        // Violett/Blaue Partikel beim Output
        DustParticleOptions purple = new DustParticleOptions(new org.joml.Vector3f(0.5f, 0.0f, 1.0f), 1.5f);
        
        // A burst of 20 particles at the controller, sent once per completed cycle or emitted
        // charge.
        level.sendParticles(
            purple,
            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
            20, 0.5, 0.5, 0.5, 0.1
        );
    }

    /**
     * Schaltet den Hologramm-Modus um.
     */
    public void toggleHologram() {
        // Persisted and sent to clients, unlike the client-local switch checked in
        // isHologramEnabled.
        this.hologramEnabled = !this.hologramEnabled;
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Setzt den Hologramm-Status explizit.
     */
    public void setHologramEnabled(boolean enabled) {
        this.hologramEnabled = enabled;
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    // Getters
    public boolean isValidStructure() { return validStructure; }
    /**
     * Runs a full ring scan on every call, not a cached value.
     */
    public float getVacuumLevel() { return getVacuumLevel(level, worldPosition, getBlockState()); }
    public boolean isHologramEnabled() {
        // Clientseitig kann das Hologramm zusätzlich lokal eingeschaltet sein
        if (level != null && level.isClientSide && Overdrive.isClientHologramEnabled(worldPosition)) {
            return true;
        }
        return hologramEnabled;
    }
    public boolean isActive() { return active; }
    public int getProgressTicks() { return progressTicks; }
    public long getEnergyStoredLong() { return energy; }
    public long getMaxEnergyStoredLong() { return MAX_ENERGY_STORED; }
    public int getMaxRate() { return MAX_ENERGY_RATE; }
    public AntimatterTank getFluidTank() { return fluidTank; }
    public AntimatterTank getInputTank() { return inputTank; }

    /** Capability-Wrapper für Seiten-unabhängiges Antimaterie-Handling. */
    public IAntimatterHandler getAntimatterHandler() {
        // Created lazily once; later calls return the same handler wrapping both tanks.
        if (antimatterHandler == null) {
            antimatterHandler = new InOutAntimatterHandler(inputTank, fluidTank);
        }
        return antimatterHandler;
    }

    /**
     * Findet einen ADControllerEntity in Reichweite der angegebenen Position.
     * Durchsucht horizontal 10 Blöcke und vertikal 2 Blöcke in alle Richtungen.
     */
    @Nullable
    public static ADControllerEntity findNear(Level level, BlockPos pos) {
        return findNear(level, pos, OUTER_RADIUS + 6, ADControllerEntity.class);
    }

    /**
     * Finds a controller of exactly the given class, so AD ports never bind to an ELENA controller
     * (which extends this class).
     */
    @Nullable
    protected static <T extends ADControllerEntity> T findNear(Level level, BlockPos pos, int searchRadius, Class<T> type) {
        // The search box is 21x21 horizontally and 5 high for AD, skipping the origin. It returns
        // the first controller in scan order, which is not necessarily the closest.
        for (int dx = -searchRadius; dx <= searchRadius; dx++) {
            for (int dz = -searchRadius; dz <= searchRadius; dz++) {
                for (int dy = -2; dy <= 2; dy++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    BlockEntity be = level.getBlockEntity(pos.offset(dx, dy, dz));
                    if (be != null && be.getClass() == type) {
                        return type.cast(be);
                    }
                }
            }
        }
        return null;
    }

    public int getMaxProgressTicks() {
        // With no recipe the menu gets 200 as the maximum.
        return currentRecipe != null ? currentRecipe.processTime() : 200;
    }

    // MenuProvider
    public net.minecraft.network.chat.Component getDisplayName() {
        return net.minecraft.network.chat.Component.translatable("container.overdrive.ad_controller");
    }

    @Nullable
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new ADControllerMenu(containerId, playerInventory, this);
    }

    // IEnergyStorage
    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // Energy is only accepted while the structure is valid, matching canReceive.
        if (!validStructure) return 0;
        // Long arithmetic against the 20,000,000,000 cap; the accepted amount never exceeds
        // maxReceive, so the int cast on return keeps its value.
        long accepted = Math.min(maxReceive, getMaxEnergyStoredLong() - energy);
        if (!simulate) {
            energy += accepted;
            setChanged();
        }
        return (int) Math.min(accepted, maxReceive);
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // Energy can never be pulled out, consistent with canExtract returning false.
        return 0;
    }

    @Override
    public int getEnergyStored() { return (int) Math.min(Integer.MAX_VALUE, energy); }
    @Override
    public int getMaxEnergyStored() { return Integer.MAX_VALUE; }
    @Override
    public boolean canExtract() { return false; }
    @Override
    public boolean canReceive() { return validStructure; }

    // Speichern/Laden
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // currentRecipe and baseRecipe are not saved; after loading, tick finds the recipe again
        // from the input tank.
        tag.putLong("energy", energy);
        tag.putInt("energyRate", energyRate);
        tag.putBoolean("validStructure", validStructure);
        tag.putBoolean("hologramEnabled", hologramEnabled);
        tag.putBoolean("active", active);
        tag.putInt("progressTicks", progressTicks);
        tag.putDouble("partialOutput", partialOutput);
        CompoundTag fluidTag = new CompoundTag();
        fluidTank.saveToNBT(fluidTag);
        tag.put("fluid", fluidTag);
        CompoundTag inputTag = new CompoundTag();
        inputTank.saveToNBT(inputTag);
        tag.put("inputFluid", inputTag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Accepts any numeric tag type and defaults to 0 when the key is missing.
        energy = tag.get("energy") instanceof NumericTag n ? n.getAsLong() : 0L;
        // A missing or non-positive rate falls back to the default; values above the maximum are
        // not clamped here.
        energyRate = tag.contains("energyRate") ? tag.getInt("energyRate") : defaultEnergyRate();
        if (energyRate < 1) energyRate = defaultEnergyRate();
        validStructure = tag.getBoolean("validStructure");
        hologramEnabled = tag.getBoolean("hologramEnabled");
        active = tag.getBoolean("active");
        progressTicks = tag.getInt("progressTicks");
        // A negative stored charge is raised to 0.
        partialOutput = tag.contains("partialOutput") ? Math.max(0, tag.getDouble("partialOutput")) : 0;
        // Tanks are only overwritten when their key is present; otherwise they keep their current
        // contents.
        if (tag.contains("fluid")) {
            fluidTank.loadFromNBT(tag.getCompound("fluid"));
        }
        if (tag.contains("inputFluid")) {
            inputTank.loadFromNBT(tag.getCompound("inputFluid"));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client receives the full saved state, including tanks and the active and valid flags
        // it uses for particles and the menu.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet carries this block entity's update tag, which is sent whenever
        // sendBlockUpdated is called.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
