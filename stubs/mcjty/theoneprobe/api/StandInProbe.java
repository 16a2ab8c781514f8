// Stand-in only (The One Probe itself is not here): the ITheOneProbe the loader applies each IMC "getTheOneProbe"
// function to. It keeps the registered providers; probe(level, pos, player) asks each of them about the block and
// returns the recorded lines (text, or a progress bar with its style), in order.
package mcjty.theoneprobe.api;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class StandInProbe implements ITheOneProbe {
    public static final StandInProbe INSTANCE = new StandInProbe();

    /** One recorded element: text (progress null) or a bar (text null). depth = how many horizontal groups it is in. */
    public record Line(Component text, Progress progress, int depth) {
        public String plain() { return text != null ? text.getString() : progress.current() + "/" + progress.max() + (progress.suffix() != null ? progress.suffix().getString() : ""); }
    }

    public record Progress(long current, long max, int filledColor, int backgroundColor, int width, boolean showText, Component suffix) {}

    private final List<IProbeInfoProvider> providers = new ArrayList<>();

    public List<IProbeInfoProvider> providers() { return providers; }

    @Override public void registerProvider(IProbeInfoProvider provider) { providers.add(provider); }

    public List<Line> probe(Level level, BlockPos pos, Player player) { return probe(level, pos, player, ProbeMode.NORMAL); }

    public List<Line> probe(Level level, BlockPos pos, Player player, ProbeMode mode) {
        List<Line> lines = new ArrayList<>();
        IProbeHitData hit = () -> pos;
        for (IProbeInfoProvider p : providers) p.addProbeInfo(mode, new Info(lines, 0), player, level, level.getBlockState(pos), hit);
        return lines;
    }

    private record Info(List<Line> lines, int depth) implements IProbeInfo {
        public IProbeInfo horizontal() { return new Info(lines, depth + 1); }
        public IProbeInfo text(Component c) { lines.add(new Line(c, null, depth)); return this; }
        public IProbeInfo progress(int cur, int max, IProgressStyle style) {
            Style s = (Style) style;
            lines.add(new Line(null, new Progress(cur, max, s.filled, s.background, s.width, s.showText, s.suffix), depth));
            return this;
        }
        public IProgressStyle defaultProgressStyle() { return new Style(); }
    }

    private static final class Style implements IProgressStyle {
        int filled = 0xFFAAAAAA, background = 0xFF000000, width = 100;
        boolean showText = true;
        Component suffix;

        public IProgressStyle backgroundColor(int c) { background = c; return this; }
        public IProgressStyle filledColor(int c) { filled = c; return this; }
        public IProgressStyle showText(boolean b) { showText = b; return this; }
        public IProgressStyle suffix(Component c) { suffix = c; return this; }
        public IProgressStyle width(int w) { width = w; return this; }
    }
}
