// Stand-in for Minecraft 1.20.1's PoseStack (the host, which can't be had here): a stack of JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();
    public PoseStack() { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }
    /** pushPose */ public void m_85836_() { Pose p = stack.peek(); stack.push(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); }
    /** popPose */ public void m_85849_() { stack.pop(); }
    /** last */ public Pose m_85850_() { return stack.peek(); }
    /** translate */ public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    /** translate */ public void m_252880_(float x, float y, float z) { stack.peek().pose.translate(x, y, z); }
    /** scale */ public void m_85841_(float x, float y, float z) {
        Pose p = stack.peek();
        p.pose.scale(x, y, z);
        // Unlike Minecraft, normals are not renormalised here, even for a uniform scale.
        p.normal.scale(1 / x, 1 / y, 1 / z);
    }
    /** mulPose */ public void m_252781_(Quaternionf q) { stack.peek().pose.rotate(q); stack.peek().normal.rotate(q); }
    public record Pose(Matrix4f pose, Matrix3f normal) {
        /** pose */ public Matrix4f m_252922_() { return pose; }
        /** normal */ public Matrix3f m_252943_() { return normal; }
    }
}
