// Stand-in for Minecraft 1.20.1's Minecraft (the host, which can't be had here): the client of the console game.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import org.jetbrains.annotations.Nullable;
import static net.minecraft.world.InteractionHand.MAIN_HAND;

public class Minecraft {
    /** The window, in GUI pixels. */
    public static final int WIDTH = 427, HEIGHT = 240;
    /**
     * One fixed reach of 6 serves blocks and entities alike, whereas the real client takes its
     * pick range from the game mode.
     */
    private static final double REACH = 6;
    private static Minecraft instance;
    /** player */ public @Nullable LocalPlayer f_91074_;
    /** level */ public @Nullable ClientLevel f_91073_;
    /** screen */ public @Nullable Screen f_91080_;
    /** font */ public final Font f_91062_ = new Font();
    /** options */ public final Options f_91066_ = new Options();
    /** hitResult */ public @Nullable HitResult f_91077_;
    private final PrintStream out;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final BlockColors blockColors = new BlockColors();
    private @Nullable String lastActionBar;
    public Minecraft(PrintStream out) {
        this.out = out;
        instance = this;
    }
    /** getInstance */ public static Minecraft m_91087_() { return instance; }
    /** renderBuffers */ public RenderBuffers m_91269_() { return renderBuffers; }
    /** getBlockRenderer */ public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    /** getBlockColors */ public BlockColors m_91298_() { return blockColors; }
    public void print(String line) { out.println(line); }
    /** Prints `[actionbar] text` unless already shown. */
    public void actionBar(Component message) {
        String text = message.getString();
        if (!text.equals(lastActionBar)) print("[actionbar] " + (lastActionBar = text));
    }
    /** One client tick (HOST.md 7). */
    public void tick() {
        // This tick only delivers queued packets, picks the target, posts the two client tick
        // events and ticks the open screen; the real client tick also advances the level and the
        // player.
        SimpleChannel.deliver(false);
        f_91077_ = pick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (f_91080_ != null) f_91080_.m_86600_();
    }
    /** The nearest other living entity on the view ray before any block (within reach), else the block hit. */
    private @Nullable HitResult pick() {
        LocalPlayer player = f_91074_;
        if (player == null) return null;
        HitResult blockHit = player.m_19907_(REACH, 1.0f, false);
        var eye = player.m_20299_(1.0f);
        var end = eye.m_82549_(player.m_20252_(1.0f).m_82490_(REACH));
        double best = blockHit.m_6662_() == HitResult.Type.MISS ? REACH * REACH : blockHit.m_82450_().m_82557_(eye);
        Entity target = null;
        if (f_91073_ != null) for (Entity e : f_91073_.serverLevel().getAllEntities()) {
            if (!(e instanceof LivingEntity) || e == player.serverPlayer) continue;
            var at = e.getBoundingBox().clip(eye, end).orElse(null);
            if (at != null && at.m_82557_(eye) <= best) {
                best = at.m_82557_(eye);
                target = e;
            }
        }
        return target != null ? new EntityHitResult(target) : blockHit;
    }
    /** setScreen: opened at the window size; null closes. */
    public void m_91152_(@Nullable Screen screen) {
        f_91080_ = screen;
        // The screen is always sized to the fixed 427 x 240 window, unlike the real client, which
        // uses the scaled window size.
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }
    /** Right-click (press, click, release). */
    public void use() { click(false); }
    /** Left-click (press, click, release). */
    public void attack() { click(true); }
    private void click(boolean attack) {
        LocalPlayer player = f_91074_;
        if (f_91080_ != null || player == null) return;
        KeyMapping key = attack ? f_91066_.f_92096_ : f_91066_.f_92095_;
        key.setDown(true);
        try {
            HitResult hit = f_91077_ = pick();
            var event = new InputEvent.InteractionKeyMappingTriggered(attack ? 0 : 1, key, MAIN_HAND);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shouldSwingHand()) player.m_6674_(MAIN_HAND);
                return;
            }
            var sp = player.serverPlayer;
            var level = sp.m_284548_();
            var type = hit.m_6662_();
            if (attack) {
                // Attacking a block sets it to air at once with flag 3, with no breaking progress
                // or drops, unlike survival mining in the real client.
                if (type == HitResult.Type.BLOCK) level.m_7731_(((BlockHitResult) hit).m_82425_(), Blocks.f_50016_.m_49966_(), 3);
                return;
            }
            // Using while aimed at an entity does nothing here, whereas the real client first
            // tries to interact with that entity.
            if (type == HitResult.Type.ENTITY) return;
            var held = sp.m_21205_();
            var item = held.m_41720_();
            if (type == HitResult.Type.BLOCK
                    && item.m_6225_(new UseOnContext(sp, MAIN_HAND, (BlockHitResult) hit)) != InteractionResult.PASS) return;
            var result = item.m_7203_(level, sp, MAIN_HAND).getObject();
            if (result != held) sp.m_21008_(MAIN_HAND, result);
        } finally {
            key.setDown(false);
        }
    }
    /** Clicks the centre of the first visible widget with that label. */
    public boolean clickLabel(String label) {
        if (f_91080_ != null) for (AbstractWidget w : f_91080_.widgets) {
            if (w.visible && w.m_6035_().getString().equals(label))
                return clickAt(w.m_252754_() + w.getWidth() / 2.0, w.m_252907_() + w.getHeight() / 2.0);
        }
        return false;
    }
    public boolean clickAt(double x, double y) { return f_91080_ != null && f_91080_.m_6375_(x, y, 0); }
    public boolean scroll(double x, double y, double delta) { return f_91080_ != null && f_91080_.m_6050_(x, y, delta); }
    public boolean type(String text) {
        boolean took = false;
        for (char c : text.toCharArray()) took |= f_91080_ != null && f_91080_.charTyped(c, 0);
        return took;
    }
    public boolean key(int keyCode) { return f_91080_ != null && f_91080_.m_7933_(keyCode, 0, 0); }
    /** The `screen` print: the screen rendered once (mouse outside): texts, items, textures, then widgets. */
    public String describeScreen() {
        Screen screen = f_91080_;
        if (screen == null) return "[screen] none";
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, -1, -1, 1.0f);
        StringJoiner lines = new StringJoiner("\n");
        lines.add("[screen] " + screen.getClass().getSimpleName());
        for (var e : g.elements) {
            if (e.inWidget() || e.kind().equals("fill")) continue;
            boolean quoted = e.kind().equals("text") || e.kind().equals("tooltip");
            lines.add(e.kind() + " " + (quoted ? "\"" + e.what() + "\"" : e.what()) + " " + e.x() + "," + e.y());
        }
        for (AbstractWidget w : screen.widgets) {
            if (!w.visible) continue;
            String where = " " + w.m_252754_() + "," + w.m_252907_() + " " + w.getWidth() + "x" + w.getHeight();
            lines.add(w instanceof EditBox box
                    ? "box \"" + w.m_6035_().getString() + "\" = \"" + box.m_94155_() + "\"" + where + (w.isFocused() ? " focused" : "")
                    : "button \"" + w.m_6035_().getString() + "\"" + where + (w.f_93623_ ? " active" : " inactive"));
        }
        return lines.toString();
    }
    /** The `render` print: one frame; per RenderType its vertices and colours, then the texts. */
    public String renderFrame() {
        var buffers = renderBuffers.m_110104_();
        buffers.clear();
        if (f_91074_ != null) MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(
                RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), 1.0f, new Camera(f_91074_)));
        buffers.m_109911_();
        StringJoiner lines = new StringJoiner("\n");
        buffers.drawn.forEach((type, vertices) -> {
            Map<Integer, Integer> colours = new LinkedHashMap<>();
            vertices.forEach(v -> colours.merge(v.rgba(), 1, Integer::sum));
            StringJoiner c = new StringJoiner(", ");
            colours.forEach((rgba, n) -> c.add((rgba >>> 24) + "," + (rgba >> 16 & 255) + "," + (rgba >> 8 & 255) + "," + (rgba & 255) + " x" + n));
            lines.add("[render] " + type.name() + ": " + vertices.size() + " vertices, colour " + c);
        });
        for (String text : buffers.texts) lines.add("[render] text \"" + text + "\"");
        return lines.length() == 0 ? "[render] nothing" : lines.toString();
    }
}
