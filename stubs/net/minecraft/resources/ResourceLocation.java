// Stand-in for Minecraft 1.20.1's ResourceLocation (the host, which can't be had here): a namespaced id.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /** "ns:path"; no ':' means minecraft. */
    public ResourceLocation(String id) {
        // No character check; Minecraft throws on invalid ones.
        this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
    }
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }
    public String getNamespace() { return namespace; }
    /** getPath */ public String m_135815_() { return path; }
    public String toString() { return namespace + ":" + path; }
}
