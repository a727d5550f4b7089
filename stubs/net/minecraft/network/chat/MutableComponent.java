// Stand-in for Minecraft 1.20.1's MutableComponent (the host, which can't be had here): styled text.
package net.minecraft.network.chat;

import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.UnaryOperator;
import java.util.regex.*;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> LANG;
    private final String text;
    private final Object[] args;
    private Style style = Style.EMPTY;
    /** A literal text when args is null, else a translation key. */
    MutableComponent(String text, Object[] args) { this.text = text; this.args = args; }
    public Style getStyle() { return style; }
    /** withStyle */ public MutableComponent m_130938_(UnaryOperator<Style> change) { style = change.apply(style); return this; }
    /** withStyle */ public MutableComponent m_130940_(ChatFormatting f) { style = style.applyFormat(f); return this; }
    /** withStyle */ public MutableComponent m_130944_(ChatFormatting... fs) {
        for (ChatFormatting f : fs) m_130940_(f);
        return this;
    }
    public String toString() { return getString(); }
    public String getString() {
        if (args == null) return text;
        String format = translate(text);
        StringBuilder sb = new StringBuilder();
        // Minecraft shows a key with no language entry as the key itself, so text built here can
        // differ from the game's.
        if (format == null) { // no entry: the key's last part in title case, oak_planks -> Oak Planks
            for (String w : text.substring(text.lastIndexOf('.') + 1).split("_"))
                if (!w.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
            return sb.toString();
        }
        Matcher m = ARG.matcher(format);
        for (int next = 0; m.find(); ) {
            int i = m.group(2).equals("%") ? -1 : m.group(1) == null ? next++ : Integer.parseInt(m.group(1)) - 1;
            Object arg = i < 0 ? "%" : i < args.length ? args[i] : "";
            m.appendReplacement(sb, Matcher.quoteReplacement(arg instanceof Component c ? c.getString() : String.valueOf(arg)));
        }
        return m.appendTail(sb).toString();
    }
    /** Every assets/<ns>/lang/en_us.json on the classpath, read on first use. */
    private static synchronized @Nullable String translate(String key) {
        // The table is filled once from en_us files and never reloaded, whereas Minecraft uses the
        // chosen language and rebuilds its table when resources reload.
        if (LANG == null) {
            LANG = new HashMap<>();
            try {
                for (URL url : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                    URI uri = url.toURI();
                    if (uri.getScheme().equals("jar")) try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException e) { }
                    try (Stream<Path> namespaces = Files.list(Path.of(uri))) {
                        for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) readJson(Files.readString(file));
                    }
                }
            } catch (Exception e) {
                System.err.println("Could not read the language files: " + e);
            }
        }
        return LANG.get(key);
    }
    /** A flat JSON object of strings: its strings alternate key, value. */
    private static void readJson(String json) {
        String key = null;
        for (int i = json.indexOf('"'); i >= 0; i = json.indexOf('"', i + 1)) {
            StringBuilder sb = new StringBuilder();
            for (char c; (c = json.charAt(++i)) != '"'; sb.append(c)) {
                if (c != '\\') continue;
                c = json.charAt(++i);
                if (c == 'u') { c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16); i += 4; }
                else c = switch (c) { case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f'; default -> c; };
            }
            if (key == null) key = sb.toString();
            else { LANG.put(key, sb.toString()); key = null; }
        }
    }
}
