// Stand-in for Minecraft 1.20.1's VertexConsumer (the host, which can't be had here): where vertices are written.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
    /** vertex */ VertexConsumer m_5483_(double x, double y, double z);
    /** color */ VertexConsumer m_6122_(int r, int g, int b, int a);
    /** uv */ VertexConsumer m_7421_(float u, float v);
    /** overlayCoords */ VertexConsumer m_7122_(int u, int v);
    /** uv2 */ VertexConsumer m_7120_(int u, int v);
    /** normal */ VertexConsumer m_5601_(float x, float y, float z);
    /** endVertex */ void m_5752_();
    /** defaultColor */ void m_7404_(int r, int g, int b, int a);
    /** unsetDefaultColor */ void m_141991_();
    /** vertex: the point moved by the pose */
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector3f p = pose.transformPosition(x, y, z, new Vector3f());
        return m_5483_(p.x, p.y, p.z);
    }
    /** overlayCoords */ default VertexConsumer m_86008_(int packed) { return m_7122_(packed & 0xFFFF, packed >>> 16); }
    /** uv2 */ default VertexConsumer m_85969_(int packed) { return m_7120_(packed & 0xFFFF, packed >>> 16); }
    /** normal */
    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        Vector3f n = normal.transform(new Vector3f(x, y, z));
        return m_5601_(n.x, n.y, n.z);
    }
}
