/*
 * Runs a player-written Lua script for a hologram block inside a LuaJ coroutine and turns the
 * tables the script creates into render elements for the block entity. Each call to tick resumes
 * the script at most once, after counting down any sleep ticks, advancing eased transitions and
 * updating button hover and click state from the local player's view ray; afterwards a fresh
 * element list is published. The script gives up control through sleep, read or an
 * instruction-count hook, and the value it yields decides whether the engine waits some ticks or
 * waits for submitInput. The objects, transitions and click-state collections are shared between
 * the Lua callbacks and the per-tick Java code, and stop clears all of them.
 */
package de.drarovel.overdrive.block.advanced_hologram;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaThread;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.slf4j.Logger;

public class AdvancedHologramScriptEngine {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Cap on live objects across cube, button and text; the factory functions raise a Lua error at
     * this count, which ends the script unless it catches the error with pcall.
     */
    private static final int MAX_OBJECTS = 512;
    /**
     * Cap on pending transitions; a transition call made at this count raises a Lua error.
     */
    private static final int MAX_TRANSITIONS = 512;
    /**
     * Alpha for every non-button element and for a hovered or clicked button; idle buttons render
     * at 0.33 instead.
     */
    private static final float DEFAULT_ALPHA = 0.55F;
    /**
     * Largest ray parameter at which a button can still be picked by the player's view.
     */
    private static final double PICK_RANGE = 8.0D;
    /**
     * Instructions a script coroutine may run per resume before the count hook forces a yield.
     */
    private static final int MAX_INSTRUCTIONS_PER_RESUME = 100_000;
    /**
     * Number of back-to-back resumes that may end on the budget hook before the script is failed;
     * with one idle tick between such resumes, this is roughly 1200 ticks of uninterrupted
     * computation.
     */
    private static final int MAX_CONSECUTIVE_BUDGET_HITS = 600;
    /**
     * Value the hook yields; resumeInternal clamps it to a one-tick wait, like any number below 1.
     */
    private static final int INSTRUCTION_BUDGET_YIELD = -1;

    /**
     * Lua source run once at construction to define sleep: nil or anything below 1 becomes 1, and
     * the duration is yielded for resumeInternal to turn into waitTicks, so sleep(0.2) waits
     * exactly as long as sleep(1).
     */
    private static final String SLEEP_DEFINITION =
        "function sleep(duration)\n" +
        "  if duration == nil then duration = 1 end\n" +
        "  if duration < 1 then duration = 1 end\n" +
        "  local co = coroutine.running()\n" +
        "  if co then\n" +
        "    coroutine.yield(duration)\n" +
        "  end\n" +
        "end\n";

    /**
     * Prefix that tells resumeInternal a yield came from read rather than from sleep; the text
     * after it is the prompt.
     */
    private static final String READ_MARKER = "__READ__|";

    /**
     * Lua source defining read: it yields the marker plus the prompt (default "> ") and returns
     * whatever value the engine passes to the next resume, which submitInput sets to the entered
     * line.
     */
    private static final String READ_DEFINITION =
        "function read(prompt)\n" +
        "  if prompt == nil then prompt = \"> \" end\n" +
        "  return coroutine.yield(\"" + READ_MARKER + "\" .. prompt)\n" +
        "end\n";

    private final AdvancedHologramBlockEntity blockEntity;
    private final Globals globals;
    /**
     * Original coroutine library, captured before the scripts' copy replaces the global; the
     * engine creates, resumes and queries the script coroutine through it, so its own resumes
     * bypass the budget-forwarding wrapper.
     */
    private final LuaValue coroutineLib;

    /**
     * Live hologram tables in creation order; the element list is built in this order, and on an
     * equal hit distance the later button wins the pick.
     */
    private final List<LuaValue> objects = new ArrayList<>();
    /**
     * Pending eased changes, at most one per object, since a new transition call drops that
     * object's previous one.
     */
    private final List<Transition> transitions = new ArrayList<>();

    /**
     * Script coroutine, or NIL when nothing is loaded; resumes are skipped while it is NIL.
     */
    private LuaValue currentCoroutine = LuaValue.NIL;
    /**
     * Script revision last started, finished or failed; tick restarts the script when the block
     * entity's revision differs from it.
     */
    private long loadedRevision = -1L;
    private boolean running;
    /**
     * True between a read yield and submitInput; while it is set, neither tick nor resumeInternal
     * resumes the script.
     */
    private boolean waitingForInput;
    /**
     * Ticks since start, incremented before each resume; transitions measure their progress
     * against it.
     */
    private int engineTick;
    /**
     * Ticks left to skip before the next resume; resumeInternal sets it to at least 1 after every
     * yield that is not a read.
     */
    private int waitTicks;
    /**
     * Set by the count hook and checked after a resume to tell a budget yield apart from a sleep
     * or a plain yield.
     */
    private boolean instructionLimitHit;
    /**
     * Resumes in a row that ended on the budget hook; any other kind of yield resets it to 0.
     */
    private int consecutiveBudgetHits;
    /**
     * Whether the use key was down while each button was hovered on the previous tick, used to
     * detect a fresh press.
     */
    private final Map<LuaValue, Boolean> clickHeld = new HashMap<>();

    // Yields the script coroutine once its per-resume instruction budget is used up.
    private final VarArgFunction instructionLimitHook = new VarArgFunction() {
        @Override
        public Varargs invoke(Varargs args) {
            // Must be set before yielding, because resumeInternal and the coroutine resume wrapper
            // read it after control returns to them.
            instructionLimitHit = true;
            // globals.yield suspends whichever coroutine is running the hook, so the budget yield
            // lands in that coroutine's resumer.
            globals.yield(LuaValue.valueOf(INSTRUCTION_BUDGET_YIELD));
            return LuaValue.NONE;
        }
    };

    public AdvancedHologramScriptEngine(AdvancedHologramBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
        // Debug globals install LuaJ's debug support, which the instruction-count hooks on
        // coroutine states depend on; removeUnsafeLibraries then only hides the debug table from
        // scripts.
        this.globals = JsePlatform.debugGlobals();
        removeUnsafeLibraries();
        installSleep();
        installRead();
        installPrint();
        installSignalFunctions();
        // Captured here, after the standard libraries load and before installScriptCoroutines
        // overwrites the global, so it holds the unwrapped library; sleep and read look up
        // coroutine at call time and therefore use the script copy, whose yield and running are
        // the originals.
        this.coroutineLib = globals.get("coroutine");
        installScriptCoroutines();
        registerShapeFunction("cube", false);
        registerShapeFunction("button", true);
        registerTextFunction();
    }

    /**
     * Sets the global names for file, OS, debug and module-loading access to nil so they resolve
     * to nil in scripts; load and the remaining base functions stay available.
     */
    private void removeUnsafeLibraries() {
        globals.set("io", LuaValue.NIL);
        globals.set("os", LuaValue.NIL);
        globals.set("debug", LuaValue.NIL);
        globals.set("package", LuaValue.NIL);
        globals.set("require", LuaValue.NIL);
        globals.set("luajava", LuaValue.NIL);
        globals.set("dofile", LuaValue.NIL);
        globals.set("loadfile", LuaValue.NIL);
    }

    /**
     * Gives scripts a copy of the coroutine library. Coroutines created there carry the same
     * instruction budget as the script coroutine, and their budget yields are passed on to the
     * engine so the script coroutine waits as well.
     */
    private void installScriptCoroutines() {
        // Shallow copy of every entry of the original library, so running, yield, status and the
        // rest stay as they are and only create, resume and wrap are replaced below.
        LuaTable scriptCoroutine = new LuaTable();
        LuaValue key = LuaValue.NIL;
        while (true) {
            Varargs entry = coroutineLib.next(key);
            key = entry.arg1();
            if (key.isnil()) {
                break;
            }
            scriptCoroutine.set(key, entry.arg(2));
        }
        VarArgFunction create = new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                // The new thread gets the same count hook as the script coroutine, so work done
                // inside it also counts against a budget of 100000 instructions per resume.
                LuaValue thread = coroutineLib.get("create").call(args.arg1());
                LuaThread.State state = ((LuaThread) thread).state;
                state.hookfunc = instructionLimitHook;
                state.hookcount = MAX_INSTRUCTIONS_PER_RESUME;
                return thread;
            }
        };
        VarArgFunction resume = new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                // Cleared first, so that only a budget hit inside this inner resume keeps the loop
                // below going.
                instructionLimitHit = false;
                Varargs result = coroutineLib.get("resume").invoke(args);
                // A budget yield of the inner coroutine also yields the calling coroutine, then
                // the inner one continues where it stopped.
                while (instructionLimitHit) {
                    // While the outer coroutine is suspended here the flag is still true, so
                    // resumeInternal counts this pass as a budget hit toward the consecutive
                    // limit.
                    globals.yield(LuaValue.valueOf(INSTRUCTION_BUDGET_YIELD));
                    instructionLimitHit = false;
                    // Resumed with no extra arguments, so the hook call inside the inner coroutine
                    // returns and it continues; the original arguments were already delivered by
                    // the first resume.
                    result = coroutineLib.get("resume").invoke(args.arg1());
                }
                return result;
            }
        };
        VarArgFunction wrap = new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                // Built on the wrapped create and resume, so wrapped functions keep the budget
                // forwarding.
                LuaValue thread = create.call(args.arg1());
                return new VarArgFunction() {
                    @Override
                    public Varargs invoke(Varargs wrapArgs) {
                        Varargs result = resume.invoke(LuaValue.varargsOf(thread, wrapArgs));
                        // A failed resume is raised as a Lua error in the caller, and on success
                        // the leading true is dropped, as standard coroutine.wrap does.
                        if (!result.arg1().toboolean()) {
                            throw new LuaError(result.arg(2).tojstring());
                        }
                        return result.subargs(2);
                    }
                };
            }
        };
        scriptCoroutine.set("create", create);
        scriptCoroutine.set("resume", resume);
        scriptCoroutine.set("wrap", wrap);
        globals.set("coroutine", scriptCoroutine);
    }

    private void installSleep() {
        globals.load(SLEEP_DEFINITION, "sleep_definition").call();
    }

    private void installRead() {
        globals.load(READ_DEFINITION, "read_definition").call();
    }

    private void installPrint() {
        globals.set("print", new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                // Arguments are converted with tojstring and joined by single spaces, so print(1,
                // nil, "a") writes "1 nil a" as one console line.
                StringBuilder message = new StringBuilder();
                for (int i = 1; i <= args.narg(); i++) {
                    if (i > 1) {
                        message.append(" ");
                    }
                    message.append(args.arg(i).tojstring());
                }
                blockEntity.addConsoleLine(message.toString());
                return LuaValue.NONE;
            }
        });
    }

    private void installSignalFunctions() {
        globals.set("getSignalStrength", new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                // A string argument selects one side by name, case-insensitively; any other
                // argument, including none, reads the block's overall signal strength.
                if (args.arg(1).isstring()) {
                    String directionName = args.arg(1).tojstring().toLowerCase();
                    Direction direction = switch (directionName) {
                        case "north" -> Direction.NORTH;
                        case "south" -> Direction.SOUTH;
                        case "west" -> Direction.WEST;
                        case "east" -> Direction.EAST;
                        case "up" -> Direction.UP;
                        case "down" -> Direction.DOWN;
                        default -> null;
                    };
                    if (direction != null) {
                        return LuaValue.valueOf(blockEntity.getSignalStrength(direction));
                    }
                    // Unrecognised side names read 0 rather than raising an error.
                    return LuaValue.valueOf(0);
                }
                return LuaValue.valueOf(blockEntity.getSignalStrength());
            }
        });
    }

    /**
     * Drives one game tick: publishes is_powered, stops or (re)starts the script as needed,
     * advances transitions and button state, resumes unless sleeping or awaiting input, then
     * publishes the snapshot.
     */
    public void tick(String script, boolean shouldRun, boolean powered) {
        // Set on every tick, even when not running, so the script sees the current power state at
        // each resume.
        globals.set("is_powered", LuaValue.valueOf(powered));

        // The stop message is added only on the change from running to stopped, not on every idle
        // tick.
        if (!shouldRun) {
            if (running) {
                stop();
                blockEntity.setRenderElements(List.of());
                blockEntity.addConsoleLine("Script stopped");
            }
            return;
        }

        // A changed revision restarts the script from the new source, discarding all of its
        // objects and transitions.
        if (!running || loadedRevision != blockEntity.getScriptRevision()) {
            start(script);
            // start leaves running false when the source fails to compile, the first resume fails,
            // or the script finishes on its first resume; the rest of this tick is skipped then.
            if (!running) {
                return;
            }
        }

        // Incremented before transitions advance, so a transition created during the previous
        // resume first applies with progress 1/duration.
        engineTick++;
        advanceTransitions();
        updateInteractionState();

        // Example: a yield of 3 sets waitTicks to 3; the next three ticks count it down to 0 and
        // the fourth resumes. The resume inside start also leaves waitTicks at least 1, so a tick
        // that started the script does not resume it twice.
        if (waitTicks > 0) {
            waitTicks--;
        } else if (!waitingForInput) {
            resume();
        }

        // Rebuilt on every running tick, even while sleeping, so transitions and hover changes
        // show without a resume.
        rebuildSnapshot();
    }

    private void start(String script) {
        // stop comes first, so a restart never keeps objects, transitions or a pending prompt from
        // the previous script.
        stop();
        // Recorded before compiling, so a source that fails to compile still counts as the loaded
        // revision.
        loadedRevision = blockEntity.getScriptRevision();
        try {
            // A null source compiles as an empty chunk; a syntax error surfaces as the LuaError
            // caught below.
            LuaValue chunk = globals.load(script == null ? "" : script, "advanced_hologram");
            currentCoroutine = coroutineLib.get("create").call(chunk);
            LuaThread thread = (LuaThread) currentCoroutine;
            LuaThread.State state = thread.state;
            state.hookfunc = instructionLimitHook;
            state.hookcount = MAX_INSTRUCTIONS_PER_RESUME;
            // Only the count hook is enabled; call, line and return events stay off for this
            // thread.
            state.hookcall = false;
            state.hookline = false;
            state.hookrtrn = false;
            running = true;
            engineTick = 0;
            waitTicks = 0;
            instructionLimitHit = false;
            consecutiveBudgetHits = 0;
            boolean client = blockEntity.getLevel() != null && blockEntity.getLevel().isClientSide;
            LOGGER.info("[Holo] script start client={} running={}", client, running);
            blockEntity.setLastError(null);
            blockEntity.addConsoleLine("Script started");
            // The first resume runs in the same call, so the script's initial objects exist before
            // the first snapshot.
            resume();
        } catch (LuaError error) {
            fail("Script error: " + error.getMessage());
        }
    }

    /**
     * Clears every piece of per-script state and the rendered elements; it does not touch the
     * revision or the block entity's running flag, which callers such as fail set themselves.
     */
    private void stop() {
        running = false;
        waitingForInput = false;
        currentCoroutine = LuaValue.NIL;
        objects.clear();
        transitions.clear();
        engineTick = 0;
        waitTicks = 0;
        instructionLimitHit = false;
        consecutiveBudgetHits = 0;
        clickHeld.clear();
        blockEntity.setPendingPrompt(null);
        blockEntity.setRenderElements(List.of());
    }

    private void resume() {
        resumeInternal(LuaValue.NIL);
    }

    /**
     * Accepted only while a read is pending; otherwise the line is dropped without an echo.
     */
    public void submitInput(String input) {
        if (!waitingForInput || currentCoroutine.isnil()) {
            return;
        }
        waitingForInput = false;
        blockEntity.setPendingPrompt(null);
        // The line is echoed to the console before resuming, so it appears above anything the
        // script prints in response.
        blockEntity.addConsoleLine(input == null ? "" : input);
        // The string becomes the return value of coroutine.yield inside read; null input is passed
        // as an empty string, which is non-nil and so goes through the two-argument resume.
        resumeInternal(LuaValue.valueOf(input == null ? "" : input));
        // Rebuilt here because input arrives outside tick, so objects created in response show at
        // once.
        rebuildSnapshot();
    }

    /**
     * Resumes the script once and sorts out the outcome: a failure fails the script, a dead
     * coroutine marks it finished, a read marker waits for input, and a number or anything else
     * sets a tick delay.
     */
    private void resumeInternal(LuaValue argument) {
        if (!running || currentCoroutine.isnil() || waitingForInput) {
            return;
        }

        instructionLimitHit = false;
        try {
            // Uses the original library's resume, so a budget yield of the script coroutine
            // returns here directly rather than through the forwarding wrapper.
            Varargs result = argument.isnil()
                ? coroutineLib.get("resume").invoke(currentCoroutine)
                : coroutineLib.get("resume").invoke(currentCoroutine, argument);
            // The first value is resume's success flag; a runtime error, including a thrown cap
            // error, arrives as false plus the message.
            if (!result.arg1().toboolean()) {
                fail("Script error: " + result.arg(2).tojstring());
                return;
            }

            String status = coroutineLib.get("status").call(currentCoroutine).tojstring();
            // Normal completion: the script is marked not running but stop is not called, so its
            // objects and transitions stay in the lists.
            if (status.equals("dead")) {
                running = false;
                loadedRevision = blockEntity.getScriptRevision();
                blockEntity.setLastError(null);
                blockEntity.setRunning(false);
                return;
            }

            // Example: a loop with no sleep hits the hook on every resume and reaches 600 hits
            // after about 1200 ticks; a single sleep or read in between resets the count to 0.
            if (instructionLimitHit) {
                instructionLimitHit = false;
                consecutiveBudgetHits++;
                if (consecutiveBudgetHits >= MAX_CONSECUTIVE_BUDGET_HITS) {
                    fail("Script exceeded instruction budget (possible infinite loop) - add sleep(1) inside loops");
                    return;
                }
            } else {
                consecutiveBudgetHits = 0;
            }

            // read yields a single string starting with the marker; any other string yield is
            // treated like a plain yield below.
            if (result.narg() >= 2 && result.arg(2).isstring()) {
                String marker = result.arg(2).tojstring();
                if (marker.startsWith(READ_MARKER)) {
                    waitingForInput = true;
                    // The prompt is everything after the marker, so read("Name? ") stores "Name?
                    // ".
                    blockEntity.setPendingPrompt(marker.substring(READ_MARKER.length()));
                    blockEntity.addConsoleLine("\u00a76" + "> " + blockEntity.getPendingPrompt());
                    return;
                }
            }

            if (result.narg() >= 2 && result.arg(2).isnumber()) {
                // Numbers are truncated toward zero and then raised to at least 1: a yield of 2.7
                // waits 2 ticks, and the hook's -1 waits 1.
                waitTicks = Math.max(1, result.arg(2).toint());
            } else {
                waitTicks = 1;
            }
        } catch (LuaError error) {
            fail("Script error: " + error.getMessage());
        }
    }

    /**
     * Reports the error to the log, to the block entity and in red to the console, records the
     * revision and clears the running flag before stop wipes the script state.
     */
    private void fail(String message) {
        LOGGER.error(message);
        blockEntity.setLastError(message);
        blockEntity.addConsoleLine("\u00a7c" + message);
        loadedRevision = blockEntity.getScriptRevision();
        blockEntity.setRunning(false);
        stop();
    }

    /**
     * Eases each pending transition toward its target; once the elapsed time reaches the duration
     * it applies exactly 1.0 and removes the transition, so the final values land exactly on the
     * target.
     */
    private void advanceTransitions() {
        if (transitions.isEmpty()) {
            return;
        }

        Iterator<Transition> iterator = transitions.iterator();
        while (iterator.hasNext()) {
            Transition transition = iterator.next();
            // Example: started at tick 10 with duration 20, tick 15 gives progress 0.25, eased to
            // 0.15625, and tick 30 gives 1.0, which applies the target and drops the transition.
            double progress = (engineTick - transition.startTick) / transition.duration;
            if (progress >= 1.0D) {
                transition.apply(1.0D);
                iterator.remove();
                continue;
            }
            transition.apply(smoothstep(progress));
        }
    }

    /**
     * Clamped to [0, 1], then eased as 3t² - 2t³, so the speed is zero at both ends and t = 0.5
     * maps to 0.5.
     */
    private static double smoothstep(double t) {
        t = Math.max(0.0D, Math.min(1.0D, t));
        return t * t * (3.0D - 2.0D * t);
    }

    /**
     * Runs only on the client with a player present; on a server or without a player, hover and
     * click flags keep their last values.
     */
    private void updateInteractionState() {
        Level level = blockEntity.getLevel();
        if (level == null || !level.isClientSide) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }

        Vec3 origin = minecraft.player.getEyePosition(1.0F);
        Vec3 look = minecraft.player.getViewVector(1.0F);
        // Reads the use key; a press counts as a click only on the tick it goes down while the
        // button is hovered.
        boolean attacking = minecraft.options.keyUse.isDown();

        LuaValue hovered = LuaValue.NIL;
        // Starting at PICK_RANGE keeps only hits within that ray distance, and the <= comparison
        // lets a later button in the list win a tie.
        double best = PICK_RANGE;
        for (LuaValue object : objects) {
            if (!object.get("is_button").toboolean()) {
                continue;
            }
            Double hit = intersectLocal(object, origin, look);
            if (hit != null && hit <= best) {
                best = hit;
                hovered = object;
            }
        }

        for (LuaValue object : objects) {
            if (!object.get("is_button").toboolean()) {
                continue;
            }

            boolean hover = !hovered.isnil() && hovered == object;
            object.set("_hovered", LuaValue.valueOf(hover));

            boolean wasAttacking = clickHeld.getOrDefault(object, false);
            // Edge detection: _clicked turns true only when the key was not held over this button
            // on the previous tick, so holding the key does not click again.
            if (hover && attacking && !wasAttacking) {
                object.set("_clicked", LuaValue.valueOf(true));
            }

            // Releasing the key or moving off the button clears _clicked, so a click the script
            // never read with isClicked is lost.
            if (!hover || !attacking) {
                object.set("_clicked", LuaValue.valueOf(false));
            }

            // Stored as held only while hovered, so pressing off the button and then sliding onto
            // it with the key held counts as a fresh press.
            clickHeld.put(object, attacking && hover);
        }
    }

    /**
     * Moves the view ray into the button's local box frame: translate by the block center plus the
     * object's offset, undo the rotations about X, Y and Z in that order, given in degrees, and
     * test against a box of half the object's sizes.
     */
    @Nullable
    private Double intersectLocal(LuaValue object, Vec3 origin, Vec3 look) {
        double tx = object.get("x").todouble();
        double ty = object.get("y").todouble();
        double tz = object.get("z").todouble();
        double rx = Math.toRadians(object.get("rx").todouble());
        double ry = Math.toRadians(object.get("ry").todouble());
        double rz = Math.toRadians(object.get("rz").todouble());
        double sx = object.get("sx").todouble() / 2.0D;
        double sy = object.get("sy").todouble() / 2.0D;
        double sz = object.get("sz").todouble() / 2.0D;

        // Object offsets are relative to the center of the hologram block, not its corner.
        Vec3 center = blockEntity.getBlockPos().getCenter();
        double cx = center.x + tx;
        double cy = center.y + ty;
        double cz = center.z + tz;

        // Converted to floats for JOML, so the hit distance carries float precision.
        org.joml.Vector3f originLocal = new org.joml.Vector3f(
            (float) (origin.x - cx),
            (float) (origin.y - cy),
            (float) (origin.z - cz)
        );
        org.joml.Vector3f directionLocal = new org.joml.Vector3f(
            (float) look.x,
            (float) look.y,
            (float) look.z
        );
        originLocal.rotateX((float) -rx);
        originLocal.rotateY((float) -ry);
        originLocal.rotateZ((float) -rz);
        // The direction is rotated only, not translated, so its length, and with it the meaning of
        // the returned distance, stays unchanged.
        directionLocal.rotateX((float) -rx);
        directionLocal.rotateY((float) -ry);
        directionLocal.rotateZ((float) -rz);
        return slabIntersection(originLocal, directionLocal, sx, sy, sz);
    }

    /**
     * Slab test of a ray against a box centered at the origin with half-extents sx, sy and sz;
     * returns the entry parameter along the direction, or null on a miss.
     */
    @Nullable
    private static Double slabIntersection(org.joml.Vector3f origin, org.joml.Vector3f direction, double sx, double sy, double sz) {
        double ox = origin.x;
        double oy = origin.y;
        double oz = origin.z;
        double dx = direction.x;
        double dy = direction.y;
        double dz = direction.z;

        // tMin starts at 0 so boxes behind the eye are rejected, and a ray starting inside the box
        // returns 0.
        double tMin = 0.0D;
        double tMax = Double.MAX_VALUE;

        double[] o = new double[]{ox, oy, oz};
        double[] d = new double[]{dx, dy, dz};
        double[] extent = new double[]{sx, sy, sz};
        for (int i = 0; i < 3; i++) {
            // A nearly axis-parallel direction can only hit if the origin already lies within that
            // slab; this also avoids dividing by zero.
            if (Math.abs(d[i]) < 1.0E-6D) {
                if (o[i] < -extent[i] || o[i] > extent[i]) {
                    return null;
                }
                continue;
            }
            double inverse = 1.0D / d[i];
            // Example: origin z = -3, direction z = 1 and half-extent 0.5 give t1 = 2.5 and t2 =
            // 3.5, so the ray enters at 2.5.
            double t1 = (-extent[i] - o[i]) * inverse;
            double t2 = (extent[i] - o[i]) * inverse;
            if (t1 > t2) {
                double temp = t1;
                t1 = t2;
                t2 = temp;
            }
            tMin = Math.max(tMin, t1);
            tMax = Math.min(tMax, t2);
            // Slab intervals that do not overlap mean the ray misses the box.
            if (tMin > tMax) {
                return null;
            }
        }
        return tMin;
    }

    /**
     * Builds a new element list from the current tables on each call, so the block entity gets
     * plain values rather than the live Lua tables.
     */
    private void rebuildSnapshot() {
        List<HoloElement> elements = new ArrayList<>(objects.size());
        for (LuaValue object : objects) {
            float alpha = DEFAULT_ALPHA;
            if (object.get("is_button").toboolean()) {
                // Idle buttons fade to 0.33; hover or a pending click lifts them to the default
                // alpha.
                boolean active = object.get("_hovered").toboolean() || object.get("_clicked").toboolean();
                alpha = active ? DEFAULT_ALPHA : 0.33F;
            }
            boolean isText = object.get("is_text").toboolean();
            // Text carries unit sizes plus its own scale and alignment; shapes carry no text,
            // scale 1 and left alignment.
            String alignment = isText ? object.get("alignment").tojstring() : "left";
            elements.add(new HoloElement(
                object.get("x").todouble(),
                object.get("y").todouble(),
                object.get("z").todouble(),
                isText ? 1.0D : object.get("sx").todouble(),
                isText ? 1.0D : object.get("sy").todouble(),
                isText ? 1.0D : object.get("sz").todouble(),
                object.get("rx").todouble(),
                object.get("ry").todouble(),
                object.get("rz").todouble(),
                (float) object.get("r").todouble(),
                (float) object.get("g").todouble(),
                (float) object.get("b").todouble(),
                alpha,
                isText ? object.get("text").tojstring() : null,
                isText ? object.get("scale").todouble() : 1.0D,
                alignment
            ));
        }
        blockEntity.setRenderElements(elements);
    }

    /**
     * Registers cube and button: both take x, y, z and sizes, then either a color table as
     * argument 7 with no rotation, or rotations rx, ry, rz in degrees followed by a color table as
     * argument 10.
     */
    private void registerShapeFunction(String name, boolean interactive) {
        globals.set(name, new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                // Outside a running script the call creates nothing and returns nil.
                if (!running) {
                    return LuaValue.NIL;
                }
                if (objects.size() >= MAX_OBJECTS) {
                    throw new LuaError("Too many hologram objects (max " + MAX_OBJECTS + ")");
                }

                // The short form is chosen only by a table in position 7, as in cube(0,1,0, 1,1,1,
                // {255,0,0}); missing positions default to 0 for position and rotation and 1 for
                // size.
                boolean shortForm = args.arg(7).istable();
                double x = args.optdouble(1, 0.0D);
                double y = args.optdouble(2, 0.0D);
                double z = args.optdouble(3, 0.0D);
                double sx = args.optdouble(4, 1.0D);
                double sy = args.optdouble(5, 1.0D);
                double sz = args.optdouble(6, 1.0D);
                double rx;
                double ry;
                double rz;
                float[] color;

                if (shortForm) {
                    rx = 0.0D;
                    ry = 0.0D;
                    rz = 0.0D;
                    color = readColor(args.arg(7));
                } else {
                    rx = args.optdouble(7, 0.0D);
                    ry = args.optdouble(8, 0.0D);
                    rz = args.optdouble(9, 0.0D);
                    color = readColor(args.arg(10));
                }

                LuaTable object = new LuaTable();
                object.set("x", LuaValue.valueOf(x));
                object.set("y", LuaValue.valueOf(y));
                object.set("z", LuaValue.valueOf(z));
                object.set("sx", LuaValue.valueOf(sx));
                object.set("sy", LuaValue.valueOf(sy));
                object.set("sz", LuaValue.valueOf(sz));
                object.set("rx", LuaValue.valueOf(rx));
                object.set("ry", LuaValue.valueOf(ry));
                object.set("rz", LuaValue.valueOf(rz));
                object.set("r", LuaValue.valueOf(color[0]));
                object.set("g", LuaValue.valueOf(color[1]));
                object.set("b", LuaValue.valueOf(color[2]));

                // Buttons get the flags read by updateInteractionState and rebuildSnapshot, plus
                // two accessors.
                if (interactive) {
                    object.set("is_button", LuaValue.TRUE);
                    object.set("_hovered", LuaValue.FALSE);
                    object.set("_clicked", LuaValue.FALSE);
                    LuaTable buttonObject = object;
                    // isClicked consumes the click: it returns true once per press and then clears
                    // the flag, whether called with a colon or a dot.
                    object.set("isClicked", new VarArgFunction() {
                        @Override
                        public Varargs invoke(Varargs args) {
                            boolean clicked = buttonObject.get("_clicked").toboolean();
                            if (clicked) {
                                buttonObject.set("_clicked", LuaValue.FALSE);
                            }
                            return LuaValue.valueOf(clicked);
                        }
                    });
                    object.set("isHovered", new VarArgFunction() {
                        @Override
                        public Varargs invoke(Varargs args) {
                            return LuaValue.valueOf(buttonObject.get("_hovered").toboolean());
                        }
                    });
                }

                // Every object, shape or text, gets transition and del, which close over this
                // table.
                object.set("transition", buildTransitionFunction(object));
                object.set("del", buildDelFunction(object));
                // Added only after the cap check, so these factories never push the list past
                // MAX_OBJECTS.
                objects.add(object);
                return object;
            }
        });
    }

    /**
     * Registers text(x, y, z, scale, rx, ry, rz, text, color, alignment); a non-string text
     * becomes empty and a non-string alignment becomes "left".
     */
    private void registerTextFunction() {
        globals.set("text", new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                if (!running) {
                    return LuaValue.NIL;
                }
                if (objects.size() >= MAX_OBJECTS) {
                    throw new LuaError("Too many hologram objects (max " + MAX_OBJECTS + ")");
                }

                double x = args.optdouble(1, 0.0D);
                double y = args.optdouble(2, 0.0D);
                double z = args.optdouble(3, 0.0D);
                double scale = args.optdouble(4, 1.0D);
                double rx = args.optdouble(5, 0.0D);
                double ry = args.optdouble(6, 0.0D);
                double rz = args.optdouble(7, 0.0D);
                String textStr = args.arg(8).isstring() ? args.arg(8).tojstring() : "";
                float[] color = readColor(args.arg(9));
                String alignment = args.arg(10).isstring() ? args.arg(10).tojstring() : "left";

                LuaTable object = new LuaTable();
                object.set("is_text", LuaValue.TRUE);
                object.set("x", LuaValue.valueOf(x));
                object.set("y", LuaValue.valueOf(y));
                object.set("z", LuaValue.valueOf(z));
                object.set("scale", LuaValue.valueOf(scale));
                object.set("rx", LuaValue.valueOf(rx));
                object.set("ry", LuaValue.valueOf(ry));
                object.set("rz", LuaValue.valueOf(rz));
                object.set("text", LuaValue.valueOf(textStr));
                object.set("sx", LuaValue.valueOf(1.0D));
                object.set("sy", LuaValue.valueOf(1.0D));
                object.set("sz", LuaValue.valueOf(1.0D));
                object.set("r", LuaValue.valueOf(color[0]));
                object.set("g", LuaValue.valueOf(color[1]));
                object.set("b", LuaValue.valueOf(color[2]));
                object.set("alignment", LuaValue.valueOf(alignment));

                object.set("transition", buildTransitionFunction(object));
                object.set("del", buildDelFunction(object));

                object.set("setText", new VarArgFunction() {
                    @Override
                    public Varargs invoke(Varargs args) {
                        // Accepts both label:setText(s) and label.setText(s): when the first
                        // argument is this table itself it is skipped, and the table is returned
                        // for chaining.
                        int base = args.arg1().raweq(object) ? 2 : 1;
                        String newText = args.arg(base).isstring() ? args.arg(base).tojstring() : "";
                        object.set("text", LuaValue.valueOf(newText));
                        return object;
                    }
                });

                object.set("setColor", new VarArgFunction() {
                    @Override
                    public Varargs invoke(Varargs args) {
                        int base = args.arg1().raweq(object) ? 2 : 1;
                        // A missing or non-table color resets the text to white.
                        float[] c = readColor(args.arg(base));
                        object.set("r", LuaValue.valueOf(c[0]));
                        object.set("g", LuaValue.valueOf(c[1]));
                        object.set("b", LuaValue.valueOf(c[2]));
                        return object;
                    }
                });

                object.set("setAlignment", new VarArgFunction() {
                    @Override
                    public Varargs invoke(Varargs args) {
                        int base = args.arg1().raweq(object) ? 2 : 1;
                        String align = args.arg(base).isstring() ? args.arg(base).tojstring() : "left";
                        object.set("alignment", LuaValue.valueOf(align));
                        return object;
                    }
                });

                objects.add(object);
                return object;
            }
        });
    }

    /**
     * Builds the object's transition method; the arguments after an optional self give target
     * values, and any omitted number keeps the current value.
     */
    private VarArgFunction buildTransitionFunction(LuaTable object) {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                // Self detection works as in the text setters, so colon and dot calls both work.
                int base = args.arg1().raweq(object) ? 2 : 1;
                // Outside a running script the call is ignored but still returns the object for
                // chaining.
                if (!running) {
                    return object;
                }
                if (transitions.size() >= MAX_TRANSITIONS) {
                    throw new LuaError("Too many transitions (max " + MAX_TRANSITIONS + ")");
                }

                boolean isText = object.get("is_text").toboolean();
                double tx, ty, tz, rotx, roty, rotz;
                float[] color;
                double time;
                double sx, sy, sz;
                String targetText = null;
                String targetAlignment = null;

                // Text layout: x, y, z, scale, rx, ry, rz, text, color, time; the scale is copied
                // into all three size slots.
                if (isText) {
                    tx = args.optdouble(base, object.get("x").todouble());
                    ty = args.optdouble(base + 1, object.get("y").todouble());
                    tz = args.optdouble(base + 2, object.get("z").todouble());
                    double scale = args.optdouble(base + 3, object.get("scale").todouble());
                    rotx = args.optdouble(base + 4, object.get("rx").todouble());
                    roty = args.optdouble(base + 5, object.get("ry").todouble());
                    rotz = args.optdouble(base + 6, object.get("rz").todouble());
                    if (args.arg(base + 7).isstring()) {
                        targetText = args.arg(base + 7).tojstring();
                    }
                    color = readColor(args.arg(base + 8));
                    time = args.optdouble(base + 9, 20.0D);
                    sx = scale;
                    sy = scale;
                    sz = scale;
                } else {
                    // Shape layout: x, y, z, sx, sy, sz, rx, ry, rz, color, time.
                    tx = args.optdouble(base, object.get("x").todouble());
                    ty = args.optdouble(base + 1, object.get("y").todouble());
                    tz = args.optdouble(base + 2, object.get("z").todouble());
                    sx = args.optdouble(base + 3, object.get("sx").todouble());
                    sy = args.optdouble(base + 4, object.get("sy").todouble());
                    sz = args.optdouble(base + 5, object.get("sz").todouble());
                    rotx = args.optdouble(base + 6, object.get("rx").todouble());
                    roty = args.optdouble(base + 7, object.get("ry").todouble());
                    rotz = args.optdouble(base + 8, object.get("rz").todouble());
                    // Unlike the numbers, an omitted color is read by readColor as white in both
                    // layouts, so the object fades toward white.
                    color = readColor(args.arg(base + 9));
                    time = args.optdouble(base + 10, 20.0D);
                }

                // Clamped so progress divides by a positive duration of at least one tick.
                if (time < 1.0D) {
                    time = 1.0D;
                }

                // One transition per object: a new call replaces the pending one, and since start
                // values are read from the object now, motion continues from wherever the old
                // transition left it.
                transitions.removeIf(transition -> transition.object == object);

                // Starts at the current engineTick; because advanceTransitions has already run for
                // this tick, the first applied step comes on the next tick.
                Transition transition = new Transition(object, engineTick, time);
                transition.setStart(
                    object.get("x").todouble(),
                    object.get("y").todouble(),
                    object.get("z").todouble(),
                    object.get(isText ? "scale" : "sx").todouble(),
                    object.get(isText ? "scale" : "sy").todouble(),
                    object.get(isText ? "scale" : "sz").todouble(),
                    object.get("rx").todouble(),
                    object.get("ry").todouble(),
                    object.get("rz").todouble(),
                    object.get("r").todouble(),
                    object.get("g").todouble(),
                    object.get("b").todouble()
                );
                transition.setTarget(
                    tx, ty, tz, sx, sy, sz, rotx, roty, rotz,
                    color[0], color[1], color[2]
                );
                // New text is applied only when the transition completes, not blended.
                if (targetText != null) {
                    transition.setTargetText(targetText);
                }
                transitions.add(transition);
                return object;
            }
        };
    }

    /**
     * Removes the object from rendering, picking and animation; the table stays usable by the
     * script but is no longer drawn, and a second call changes nothing further.
     */
    private VarArgFunction buildDelFunction(LuaTable object) {
        return new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                objects.remove(object);
                transitions.removeIf(transition -> transition.object == object);
                clickHeld.remove(object);
                return LuaValue.NONE;
            }
        };
    }

    /**
     * Reads up to three numeric entries from a table, defaulting each missing or non-number entry
     * and a non-table argument to 1.0 (white); each component above 1 is taken as 0-255 and
     * divided by 255, so {255, 128, 0} gives 1.0, about 0.502 and 0.0.
     */
    private static float[] readColor(LuaValue arg) {
        float[] color = new float[]{1.0F, 1.0F, 1.0F};
        if (arg.istable()) {
            for (int i = 1; i <= 3; i++) {
                LuaValue component = arg.get(i);
                if (component.isnumber()) {
                    color[i - 1] = (float) component.todouble();
                }
            }
        }
        for (int i = 0; i < color.length; i++) {
            if (color[i] > 1.0F) {
                color[i] /= 255.0F;
            }
        }
        return color;
    }

    /**
     * Start and target state of an object for one eased change; slots 0-2 hold position, 3-5 size
     * and 6-8 rotation, with color kept apart.
     */
    private static final class Transition {
        private final LuaValue object;
        /**
         * Stored as a double so the progress computation is not integer division.
         */
        private final double startTick;
        private final double duration;
        private final double[] start = new double[9];
        private final double[] target = new double[9];
        private final double[] startColor = new double[3];
        private final double[] targetColor = new double[3];
        @Nullable private String targetText;

        private Transition(LuaValue object, int startTick, double duration) {
            this.object = object;
            this.startTick = startTick;
            this.duration = duration;
        }

        private void setTargetText(String targetText) {
            this.targetText = targetText;
        }

        private void setStart(double x, double y, double z, double sx, double sy, double sz,
                double rx, double ry, double rz, double r, double g, double b) {
            start[0] = x;
            start[1] = y;
            start[2] = z;
            start[3] = sx;
            start[4] = sy;
            start[5] = sz;
            start[6] = rx;
            start[7] = ry;
            start[8] = rz;
            startColor[0] = r;
            startColor[1] = g;
            startColor[2] = b;
        }

        private void setTarget(double x, double y, double z, double sx, double sy, double sz,
                double rx, double ry, double rz, double r, double g, double b) {
            target[0] = x;
            target[1] = y;
            target[2] = z;
            target[3] = sx;
            target[4] = sy;
            target[5] = sz;
            target[6] = rx;
            target[7] = ry;
            target[8] = rz;
            targetColor[0] = r;
            targetColor[1] = g;
            targetColor[2] = b;
        }

        /**
         * Writes interpolated values back into the Lua table, so the script reads the animated
         * values through the same fields; scale follows the first size slot, which for text holds
         * the scale.
         */
        private void apply(double t) {
            object.set("x", LuaValue.valueOf(lerp(start[0], target[0], t)));
            object.set("y", LuaValue.valueOf(lerp(start[1], target[1], t)));
            object.set("z", LuaValue.valueOf(lerp(start[2], target[2], t)));
            object.set("sx", LuaValue.valueOf(lerp(start[3], target[3], t)));
            object.set("sy", LuaValue.valueOf(lerp(start[4], target[4], t)));
            object.set("sz", LuaValue.valueOf(lerp(start[5], target[5], t)));
            object.set("scale", LuaValue.valueOf(lerp(start[3], target[3], t)));
            object.set("rx", LuaValue.valueOf(lerp(start[6], target[6], t)));
            object.set("ry", LuaValue.valueOf(lerp(start[7], target[7], t)));
            object.set("rz", LuaValue.valueOf(lerp(start[8], target[8], t)));
            object.set("r", LuaValue.valueOf(lerp(startColor[0], targetColor[0], t)));
            object.set("g", LuaValue.valueOf(lerp(startColor[1], targetColor[1], t)));
            object.set("b", LuaValue.valueOf(lerp(startColor[2], targetColor[2], t)));
            // Text switches only at t = 1, which advanceTransitions passes exactly on the final
            // step.
            if (targetText != null && t >= 1.0D) {
                object.set("text", LuaValue.valueOf(targetText));
            }
        }

        private static double lerp(double from, double to, double t) {
            return from + (to - from) * t;
        }
    }
}
