// Stand-in for Minecraft 1.20.1's ModelBlockRenderer (the host, which can't be had here): writes a model's cube faces.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import org.jetbrains.annotations.Nullable;

public class ModelBlockRenderer {
    /** renderModel (Forge's): the unit cube's 6 faces, moved by the pose, in the colour given */
    public void renderModel(PoseStack.Pose pose, VertexConsumer c, @Nullable BlockState state, BakedModel model,
                            float r, float g, float b, int light, int overlay, ModelData data, @Nullable RenderType type) {
        int ri = Math.round(r * 255), gi = Math.round(g * 255), bi = Math.round(b * 255);
        // Draws a unit cube whatever the model; Minecraft writes the model's own quads.
        for (int axis = 0; axis < 3; axis++) for (int side = 0; side < 2; side++) for (int k = 0; k < 4; k++) {
            int u = k == 1 || k == 2 ? 1 : 0, v = k / 2;
            float[] p = new float[3], n = new float[3];
            p[axis] = side;
            p[(axis + 1) % 3] = u;
            p[(axis + 2) % 3] = v;
            n[axis] = side * 2 - 1;
            c.m_252986_(pose.m_252922_(), p[0], p[1], p[2]).m_6122_(ri, gi, bi, 255).m_7421_(u, v)
                    .m_86008_(overlay).m_85969_(light).m_252939_(pose.m_252943_(), n[0], n[1], n[2]).m_5752_();
        }
    }
}
