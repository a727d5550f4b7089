// Stand-in for Minecraft 1.20.1's MultiBufferSource (the host, which can't be had here): records what is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */ VertexConsumer m_6299_(RenderType type);
    /** A buffer per RenderType; an ended batch moves into {@link #drawn}. */
    class BufferSource implements MultiBufferSource {
        /** A vertex written: position after the pose, colour as 0xRRGGBBAA. */
        public record Vertex(double x, double y, double z, int rgba) {}
        public final Map<RenderType, List<Vertex>> drawn = new LinkedHashMap<>();
        public final List<String> texts = new ArrayList<>();
        private final Map<RenderType, Recorder> buffers = new LinkedHashMap<>();
        /** getBuffer */ public VertexConsumer m_6299_(RenderType type) { return buffers.computeIfAbsent(type, t -> new Recorder()); }
        /** endBatch */ public void m_109911_() { buffers.keySet().forEach(this::m_109912_); }
        /** endBatch */ public void m_109912_(RenderType type) {
            Recorder r = buffers.get(type);
            if (r == null || r.vertices.isEmpty()) return;
            drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(r.vertices);
            r.vertices.clear();
        }
        /** Forgets what was drawn (a new frame). */
        public void clear() {
            buffers.clear();
            drawn.clear();
            texts.clear();
        }
        /**
         * Keeps position and colour only; Minecraft's buffers also store uv, overlay, light and
         * normal.
         */
        private static final class Recorder implements VertexConsumer {
            final List<Vertex> vertices = new ArrayList<>();
            private double x, y, z;
            private int colour = -1;
            private Integer fixed;
            /** vertex */ public VertexConsumer m_5483_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; return this; }
            /** color */ public VertexConsumer m_6122_(int r, int g, int b, int a) { colour = rgba(r, g, b, a); return this; }
            /** uv */ public VertexConsumer m_7421_(float u, float v) { return this; }
            /** overlayCoords */ public VertexConsumer m_7122_(int u, int v) { return this; }
            /** uv2 */ public VertexConsumer m_7120_(int u, int v) { return this; }
            /** normal */ public VertexConsumer m_5601_(float x, float y, float z) { return this; }
            /** endVertex */ public void m_5752_() {
                vertices.add(new Vertex(x, y, z, fixed != null ? fixed : colour));
                colour = -1;
            }
            /** defaultColor */ public void m_7404_(int r, int g, int b, int a) { fixed = rgba(r, g, b, a); }
            /** unsetDefaultColor */ public void m_141991_() { fixed = null; }
            private static int rgba(int r, int g, int b, int a) { return (r & 255) << 24 | (g & 255) << 16 | (b & 255) << 8 | a & 255; }
        }
    }
}
