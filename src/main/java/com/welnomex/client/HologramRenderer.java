/*
 * Each frame after translucent blocks, the unbuilt blueprint blocks of every nearby build site are
 * drawn as translucent ghost models, tinted by whether their spot is free or obstructed. Line
 * outlines follow for site boxes, blocks that have no model, the live placement preview, the copy
 * selection and the hologram editor's target. Built and total counts are gathered while walking
 * each blueprint, and they feed floating labels with a hammer icon that are drawn last. The pose
 * stack is shifted by the camera once, so all geometry is given in world coordinates. The data
 * comes from ClientPacketHandler.sites, MarkerController and HologramEditor every frame.
 */
package com.welnomex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.welnomex.builder.Blueprint;
import com.welnomex.builder.BuildSites;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Client-side, GPU-drawn holographic previews: every build site is drawn as ghost blocks
 * (missing blocks tinted light blue, obstructed ones tinted red), a progress label floats
 * above each, the placement preview follows the player's look, the copy selection and
 * the editor target are outlined.
 */
@Mod.EventBusSubscriber(modid = "builderholograms", value = Dist.CLIENT)
public final class HologramRenderer {

    /** The icon drawn above floating labels; a texture, not a text glyph. */
    private static final ResourceLocation HAMMER =
            ResourceLocation.fromNamespaceAndPath("builderholograms", "textures/misc/hammer.png");

    /** Sites farther than this from the camera are not drawn. */
    private static final double MAX_RENDER_DISTANCE = 160.0;

    /**
     * The label's anchor point plus the counts shown under the site name: built blocks out of
     * total buildable blocks.
     */
    private record Label(Vec3 position, String name, int built, int total) {}

    private HologramRenderer() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Everything is drawn only once per frame, at this stage. Other stages of the same event
        // return at once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) {
            return;
        }
        PoseStack poseStack = event.getPoseStack();
        Camera camera = event.getCamera();
        Vec3 cam = camera.m_90583_();
        float partialTick = event.getPartialTick();

        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        poseStack.m_85836_();
        // The view offset is subtracted here, so each later box and block can use plain world
        // coordinates. The matching pop is at the end of the method.
        poseStack.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);

        List<AABB> outlines = new ArrayList<>();
        // These collect the boxes of blocks that cannot be drawn as models. They are filled during
        // the ghost pass and outlined afterwards.
        List<AABB> odd = new ArrayList<>();
        List<Label> labels = new ArrayList<>();

        // Ghost blocks are drawn as one translucent batch, in whatever tint the
        // GhostVertexConsumer was set to before each block.
        RenderType ghostType = Sheets.m_110792_();
        // One consumer serves all ghosts. Each tint call changes the colour of the blocks rendered
        // after it, so the tint must be set before every renderGhostBlock.
        GhostVertexConsumer ghost = new GhostVertexConsumer(buffers.m_6299_(ghostType));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (BuildSites.Site site : ClientPacketHandler.sites) {
            AABB box = site.box();
            // The test measures distance to the box centre. A large site whose centre lies more
            // than 160 blocks away is skipped, even if its near edge is closer.
            if (box.m_82399_().m_82554_(cam) > MAX_RENDER_DISTANCE) {
                continue;
            }
            outlines.add(box);
            // An array is used because the lambda below cannot assign to local variables. Only
            // buildable states are counted, and built blocks are not drawn.
            int[] counts = {0, 0}; // {total buildable, already built}
            BlockPos origin = site.origin();
            site.blueprint().forEach(site.rotation(), (x, y, z, state) -> {
                if (!Blueprint.isBuildable(state)) {
                    return;
                }
                counts[0]++;
                pos.m_122178_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
                BlockState current = level.m_8055_(pos);
                // Only the blocks are compared, not the full states. A placed block with different
                // properties (rotation, for example) still counts as built.
                if (current.m_60734_() == state.m_60734_()) {
                    counts[1]++;
                    return;
                }
                // Red marks a spot taken by a block that can't simply be replaced;
                // light blue a free one.
                boolean blocked = !current.m_60795_() && !current.m_247087_();
                if (blocked) {
                    ghost.tint(1.0f, 0.35f, 0.35f, 0.6f);
                } else {
                    ghost.tint(0.55f, 0.85f, 1.0f, 0.45f);
                }
                renderGhostBlock(mc, poseStack, ghost, state, pos, odd);
            });
            // The anchor sits at the horizontal centre of the box, 0.8 above its top face.
            labels.add(new Label(
                    new Vec3(box.m_82399_().f_82479_, box.f_82292_ + 0.8, box.m_82399_().f_82481_),
                    site.name(), counts[1], counts[0]));
        }

        // Live placement preview.
        MarkerController.Preview preview = MarkerController.preview(partialTick);
        // The tint is set once for the whole preview: green once placed, pale blue before. Every
        // preview block therefore shares it, and the preview has no built check.
        if (preview != null) {
            if (preview.placed()) {
                ghost.tint(0.6f, 1.0f, 0.6f, 0.55f);
            } else {
                ghost.tint(0.55f, 0.85f, 1.0f, 0.4f);
            }
            BlockPos origin = preview.origin();
            preview.blueprint().forEach(preview.rotation(), (x, y, z, state) -> {
                pos.m_122178_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
                renderGhostBlock(mc, poseStack, ghost, state, pos, odd);
            });
        }
        // The ghost batch is ended here, before the line buffer is taken from the same source.
        buffers.m_109912_(ghostType);

        // Outlines and marked points.
        VertexConsumer lines = buffers.m_6299_(RenderType.m_110504_());
        for (AABB box : outlines) {
            LevelRenderer.m_109646_(poseStack, lines, box, 0.4f, 0.8f, 1.0f, 0.8f);
        }
        for (AABB box : odd) {
            LevelRenderer.m_109646_(poseStack, lines, box, 0.6f, 0.9f, 1.0f, 0.6f);
        }
        if (preview != null) {
            // This uses the rotated size, so the box matches the footprint the preview blocks were
            // drawn in.
            AABB box = box(preview.origin(), preview.blueprint().size(preview.rotation()));
            if (preview.placed()) {
                LevelRenderer.m_109646_(poseStack, lines, box, 1.0f, 0.85f, 0.2f, 1.0f);
            } else {
                LevelRenderer.m_109646_(poseStack, lines, box, 1.0f, 1.0f, 1.0f, 0.7f);
            }
        }
        // Copy-mode selection: the span between the first corner and the crosshair
        // target, or a single block if only one of them is set.
        BlockPos target = MarkerController.copyTarget(partialTick);
        BlockPos first = MarkerController.firstCorner();
        // For example, a first corner at (0,64,0) and a target at (2,64,-1) give a box from
        // (0,64,-1) to (3,65,1). The +1 covers the far block, and a tiny growth lifts the lines
        // off the block faces.
        if (target != null || first != null) {
            BlockPos a = first != null ? first : target;
            BlockPos b = target != null ? target : first;
            AABB selection = new AABB(
                    Math.min(a.m_123341_(), b.m_123341_()),
                    Math.min(a.m_123342_(), b.m_123342_()),
                    Math.min(a.m_123343_(), b.m_123343_()),
                    Math.max(a.m_123341_(), b.m_123341_()) + 1,
                    Math.max(a.m_123342_(), b.m_123342_()) + 1,
                    Math.max(a.m_123343_(), b.m_123343_()) + 1)
                    .m_82400_(0.005);
            LevelRenderer.m_109646_(poseStack, lines, selection, 1.0f, 0.85f, 0.2f, 1.0f);
        }
        // Hologram editor: outline the hologram block (removal) or the
        // placement space (addition) under the crosshair.
        HologramEditor.Target editTarget = HologramEditor.target(partialTick);
        if (editTarget != null) {
            ItemStack held = mc.f_91074_.m_21205_();
            // The block to remove is outlined red, grown slightly past its cell.
            if (editTarget.ghost() != null) {
                LevelRenderer.m_109646_(poseStack, lines,
                        new AABB(editTarget.ghost()).m_82400_(0.01), 1.0f, 0.3f, 0.3f, 1.0f);
            }
            // The place cell is outlined green and shrunk inward, and only while a block item is
            // in the main hand.
            if (editTarget.place() != null && held.m_41720_() instanceof BlockItem) {
                LevelRenderer.m_109646_(poseStack, lines,
                        new AABB(editTarget.place()).m_82406_(0.02), 0.3f, 1.0f, 0.4f, 1.0f);
            }
        }
        buffers.m_109912_(RenderType.m_110504_());

        // Floating labels, drawn last.
        float bob = (float) Math.sin((level.m_46467_() + partialTick) / 10.0) * 0.1f;
        for (Label label : labels) {
            renderLabel(mc, poseStack, buffers, camera, label, bob);
        }
        // This submits whatever is still buffered, including the label text and icons.
        buffers.m_109911_();
        poseStack.m_85849_();
    }

    private static void renderGhostBlock(Minecraft mc, PoseStack poseStack, GhostVertexConsumer ghost,
                                         BlockState state, BlockPos pos, List<AABB> odd) {
        // For any shape other than MODEL, only a box shrunk by 0.2 on each side is added to the
        // outline list.
        if (state.m_60799_() != RenderShape.MODEL) {
            // Non-model blocks (chests, beds, etc.) cannot be ghost-rendered here without
            // a block entity renderer pass; outline them instead so progress stays visible.
            odd.add(new AABB(pos).m_82406_(0.2));
            return;
        }
        BlockRenderDispatcher dispatcher = mc.m_91289_();
        // Apply the block's tint color (grass, leaves, water) so tinted models look right.
        int color = mc.m_91298_().m_92577_(state, mc.f_91073_, pos, 0);
        float r = 1.0f, g = 1.0f, b = 1.0f;
        // A value of -1 leaves the model white. Otherwise the packed RGB is split, e.g. 0x91BD59
        // gives r=145/255≈0.57, g=189/255≈0.74 and b=89/255≈0.35.
        if (color != -1) {
            r = (color >> 16 & 0xFF) / 255.0f;
            g = (color >> 8 & 0xFF) / 255.0f;
            b = (color & 0xFF) / 255.0f;
        }
        poseStack.m_85836_();
        poseStack.m_85837_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        // The model is scaled around the block centre, so each face sits 0.01 inside the cell.
        poseStack.m_85841_(0.98f, 0.98f, 0.98f);
        poseStack.m_85837_(-0.5, -0.5, -0.5);
        dispatcher.m_110937_().renderModel(poseStack.m_85850_(), ghost,
                state, dispatcher.m_110910_(state), r, g, b,
                15728880, OverlayTexture.f_118083_, ModelData.EMPTY, null);
        poseStack.m_85849_();
    }

    private static void renderLabel(Minecraft mc, PoseStack poseStack, MultiBufferSource buffers,
                                    Camera camera, Label label, float bob) {
        double distance = label.position().m_82554_(camera.m_90583_());
        // Grow with distance so far-off labels stay readable.
        float scale = (float) Math.max(1.0, Math.min(3.5, distance / 12.0));
        poseStack.m_85836_();
        poseStack.m_85837_(label.position().f_82479_, label.position().f_82480_ + bob, label.position().f_82481_);
        poseStack.m_252781_(camera.m_253121_());
        poseStack.m_85841_(scale, scale, scale);

        // The icon above the text: a textured quad that bobs along with the label.
        float h = 0.55f;                     // half size of the floating icon
        // The icon square spans y 1.35 to 2.45 in label units. That puts it above the text, which
        // starts at 1.25 with downward line offsets.
        float iconCenter = 1.35f + h;        // sits above the text baseline
        VertexConsumer icon = buffers.m_6299_(RenderType.m_110458_(HAMMER));
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        // The corners run counter-clockwise from the bottom left. The u value runs from 1 to 0
        // left to right, and v from 1 at the bottom to 0 at the top.
        iconVertex(icon, pose, normal, -h, iconCenter - h, 1f, 1f);
        iconVertex(icon, pose, normal, h, iconCenter - h, 0f, 1f);
        iconVertex(icon, pose, normal, h, iconCenter + h, 0f, 0f);
        iconVertex(icon, pose, normal, -h, iconCenter + h, 1f, 0f);

        poseStack.m_85837_(0, 1.25, 0);
        // The negative x and y scales flip the axes. Text coordinates, which grow to the right and
        // downward, then come out upright in the world.
        poseStack.m_85841_(-0.035f, -0.035f, 0.035f);
        Font font = mc.f_91062_;
        // Integer division rounds down, e.g. 7 of 9 gives 700/9 = 77. A site with no buildable
        // blocks shows 100%.
        int percent = label.total() == 0 ? 100 : label.built() * 100 / label.total();
        Component title = Component.m_237113_(label.name())
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
        Component status = Component.m_237113_("Ready to build  -  " + percent + "%")
                .m_130940_(ChatFormatting.WHITE);
        Component progress = Component.m_237113_(label.built() + " / " + label.total() + " blocks")
                .m_130940_(ChatFormatting.GRAY);
        // The y offsets are in text units and run downward after the flip above, so the three
        // lines stack title, status, then block count.
        drawCentered(font, poseStack, buffers, title, 0);
        drawCentered(font, poseStack, buffers, status, 12);
        drawCentered(font, poseStack, buffers, progress, 23);
        poseStack.m_85849_();
    }

    /**
     * Each corner is written in full white with the up normal, so the texture shows in its own
     * colours.
     */
    private static void iconVertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                                   float x, float y, float u, float v) {
        consumer.m_252986_(pose, x, y, 0.0f)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, 0.0f, 1.0f, 0.0f)
                .m_5752_();
    }

    private static void drawCentered(Font font, PoseStack poseStack, MultiBufferSource buffers,
                                     Component text, float y) {
        // Shifting by half the text width centres each line on the label's anchor.
        font.m_272077_(text, -font.m_92852_(text) / 2f, y, 0xFFFFFFFF, false,
                poseStack.m_85850_().m_252922_(), buffers, Font.DisplayMode.NORMAL,
                0x90000000, 15728880);
    }

    private static AABB box(BlockPos origin, Vec3i size) {
        // The box runs from origin to origin plus size. For example, origin (10,64,5) with size
        // (3,2,4) gives (10,64,5) to (13,66,9).
        return new AABB(origin.m_123341_(), origin.m_123342_(), origin.m_123343_(),
                origin.m_123341_() + size.m_123341_(),
                origin.m_123342_() + size.m_123342_(),
                origin.m_123343_() + size.m_123343_());
    }
}
