// Stand-in for Minecraft 1.20.1's GuiGraphics (the host, which can't be had here): records what a screen draws.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

/**
 * Records each draw as an Element instead of rendering it as Minecraft does. Under a scissor, an
 * element wholly outside the area is dropped and an overlapping one is kept whole, where Minecraft
 * clips the drawn pixels to the area.
 */
public class GuiGraphics {
    /** Something drawn (text, item, texture, fill, tooltip) at x, y after the pose. */
    public record Element(String kind, String what, int x, int y, int w, int h, int colour, boolean inWidget) {}
    public final List<Element> elements = new ArrayList<>();
    /** Set while a widget draws itself. */
    public boolean inWidget;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private void add(String kind, String what, int x, int y, int w, int h, int colour) {
        Vector3f p = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        int px = Math.round(p.x), py = Math.round(p.y);
        int[] s = scissors.peek();
        if (s == null || px < s[2] && py < s[3] && px + w > s[0] && py + h > s[1])
            elements.add(new Element(kind, what, px, py, w, h, colour, inWidget));
    }
    /** pose */ public PoseStack m_280168_() { return pose; }
    /** drawString */ public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored here, whereas Minecraft draws a shadow under the text when it
        // is set.
        add("text", text, x, y, font.m_92895_(text), Font.LINE_HEIGHT, color);
        return x + font.m_92895_(text);
    }
    /** drawString */ public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }
    /** drawCenteredString */ public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }
    /** renderItem */ public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) add("item", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())), x, y, 16, 16, -1);
    }
    /** renderTooltip: the item's name */ public void m_280153_(Font font, ItemStack stack, int x, int y) { tooltip(stack.getHoverName(), x, y); }
    public void tooltip(Component text, int x, int y) { add("tooltip", text.getString(), x, y, 0, 0, -1); }
    /** blit */ public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        add("texture", texture.toString(), x, y, w, h, -1);
    }
    /** fill */ public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        add("fill", "", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), argb);
    }
    /** enableScissor: only what overlaps the area is kept */
    public void m_280588_(int x1, int y1, int x2, int y2) { scissors.push(new int[] {x1, y1, x2, y2}); }
    /** disableScissor */ public void m_280618_() { scissors.pop(); }
}
