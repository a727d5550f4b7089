/*
 * Keeps each player's named blueprint copies as saved data, looked up by get under NAME with load
 * and the empty constructor as its read and create paths. Copies live in a per-player PlayerData
 * with a running counter. add, rename, replaceBlueprint and remove edit that data and then call
 * m_77762_, and m_7176_ writes the whole map back to NBT in the form load reads.
 */
package com.welnomex.builder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-wide storage mapping player -> their saved block copies.
 */
public class BlueprintStorage extends SavedData {

    private static final String NAME = "builderholograms_blueprints";

    public static BlueprintStorage get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                BlueprintStorage::load, BlueprintStorage::new, NAME);
    }

    /** A saved copy with a player-visible name. */
    public record Entry(UUID id, String name, Blueprint blueprint) {}

    /**
     * The counter is saved and restored alongside the entries, so automatic names keep counting up
     * across restarts.
     */
    private static class PlayerData {
        int counter;
        final List<Entry> entries = new ArrayList<>();
    }

    private final Map<UUID, PlayerData> players = new HashMap<>();

    public List<Entry> list(UUID player) {
        PlayerData data = players.get(player);
        // List.copyOf hands out an unmodifiable snapshot, so callers can't change the stored
        // entries and later edits don't show up in it.
        return data == null ? List.of() : List.copyOf(data.entries);
    }

    public Optional<Entry> find(UUID player, UUID id) {
        // This is a linear scan, and an unknown player or id gives an empty Optional.
        return list(player).stream().filter(entry -> entry.id().equals(id)).findFirst();
    }

    /** Appends a copy with an automatic "Copy #n" name. */
    public Entry add(UUID player, Blueprint blueprint) {
        PlayerData data = players.computeIfAbsent(player, id -> new PlayerData());
        data.counter++;   // monotonic: deleting an entry must not recycle its number
        // For example, after Copy #1 to #3 are added and #3 is removed, the next add is named Copy
        // #4. The id is random and not derived from the counter.
        Entry entry = new Entry(UUID.randomUUID(), "Copy #" + data.counter, blueprint);
        data.entries.add(entry);
        m_77762_();
        return entry;
    }

    public void rename(UUID player, UUID id, String name) {
        PlayerData data = players.get(player);
        // An unknown player is ignored rather than given an empty PlayerData.
        if (data == null) return;
        // Entry is an immutable record, so the match is swapped for a new one with the same id and
        // the same position in the list.
        data.entries.replaceAll(entry -> entry.id().equals(id)
                ? new Entry(entry.id(), name, entry.blueprint()) : entry);
        m_77762_();
    }

    /** Overwrites the blueprint but keeps the name. */
    public void replaceBlueprint(UUID player, UUID id, Blueprint blueprint) {
        PlayerData data = players.get(player);
        if (data == null) return;
        data.entries.replaceAll(entry -> entry.id().equals(id)
                ? new Entry(entry.id(), entry.name(), blueprint) : entry);
        // This is called even when no entry had the id.
        m_77762_();
    }

    public void remove(UUID player, UUID id) {
        PlayerData data = players.get(player);
        // removeIf reports whether anything was removed, so m_77762_ runs only on a real removal.
        if (data != null && data.entries.removeIf(entry -> entry.id().equals(id))) {
            m_77762_();
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag listTag = new ListTag();
        players.forEach((player, data) -> {
            CompoundTag playerTag = new CompoundTag();
            playerTag.m_128362_("Player", player);
            playerTag.m_128405_("Counter", data.counter);
            ListTag entriesTag = new ListTag();
            for (Entry entry : data.entries) {
                CompoundTag entryTag = new CompoundTag();
                entryTag.m_128362_("Id", entry.id());
                entryTag.m_128359_("Name", entry.name());
                entryTag.m_128365_("Blueprint", entry.blueprint().save());
                entriesTag.add(entryTag);
            }
            playerTag.m_128365_("Blueprints", entriesTag);
            listTag.add(playerTag);
        });
        tag.m_128365_("Players", listTag);
        return tag;
    }

    private static BlueprintStorage load(CompoundTag tag) {
        BlueprintStorage storage = new BlueprintStorage();
        for (Tag t : tag.m_128437_("Players", 10)) {
            CompoundTag playerTag = (CompoundTag) t;
            PlayerData data = new PlayerData();
            data.counter = playerTag.m_128451_("Counter");
            for (Tag blueprintTag : playerTag.m_128437_("Blueprints", 10)) {
                CompoundTag entryTag = (CompoundTag) blueprintTag;
                data.entries.add(new Entry(
                        entryTag.m_128342_("Id"),
                        entryTag.m_128461_("Name"),
                        Blueprint.load(entryTag.m_128469_("Blueprint"))));
            }
            // A second tag for the same player would replace the earlier one's data.
            storage.players.put(playerTag.m_128342_("Player"), data);
        }
        return storage;
    }
}
