// Stand-in for Minecraft 1.20.1's Component (the host, which can't be had here): chat text.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, translations resolved. */
    String getString();
    Style getStyle();
    /** literal */ static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }
    /** translatable */ static MutableComponent m_237115_(String key) { return new MutableComponent(key, new Object[0]); }
    /** translatable, %s filled with the args (Components or other objects) */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key, args); }
}
