// Stand-in for Minecraft 1.20.1's LevelRenderer (the host, which can't be had here): only the box outline.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    /** renderLineBox: the 12 edges of the box, two vertices each */
    public static void m_109646_(PoseStack poseStack, VertexConsumer c, AABB box, float r, float g, float b, float a) {
        PoseStack.Pose pose = poseStack.m_85850_();
        float[] lo = {(float) box.f_82288_, (float) box.f_82289_, (float) box.f_82290_};
        float[] hi = {(float) box.f_82291_, (float) box.f_82292_, (float) box.f_82293_};
        for (int axis = 0; axis < 3; axis++) for (int k = 0; k < 4; k++) for (int end = 0; end < 2; end++) {
            float[] p = new float[3];
            for (int i = 0; i < 3; i++) {
                boolean high = i == axis ? end == 1 : (k >> (i < axis ? i : i - 1) & 1) == 1;
                p[i] = high ? hi[i] : lo[i];
            }
            c.m_252986_(pose.m_252922_(), p[0], p[1], p[2])
                    .m_6122_(Math.round(r * 255), Math.round(g * 255), Math.round(b * 255), Math.round(a * 255))
                    .m_252939_(pose.m_252943_(), axis == 0 ? 1 : 0, axis == 1 ? 1 : 0, axis == 2 ? 1 : 0).m_5752_();
        }
    }
}
