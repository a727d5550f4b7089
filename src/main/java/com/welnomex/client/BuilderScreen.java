/*
 * The Builder menu screen keeps client copies of the server's copy summaries and hologram infos
 * and shows one View at a time. The init override (m_7856_) sizes a centred panel and calls the
 * init method for the current view to add its buttons. m_88315_ then draws the panel and the
 * view's text, icons and bars under those widgets. Button handlers send Packets through ModNetwork
 * and move between views with show(). The shared page and scroll fields are clamped against the
 * current data each time a view is laid out or drawn. update() swaps in new server data while a
 * view stays open, and m_86600_ asks for that data periodically.
 */
package com.welnomex.client;

import com.welnomex.builder.BuilderActions;
import com.welnomex.builder.SiteProgress;
import com.welnomex.compat.Workers;
import com.welnomex.network.ModNetwork;
import com.welnomex.network.Packets;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/** The Builder menu: lists the saved copies and the holograms of this
 * dimension, with details, rename, edit and block replacement views.
 * While a hologram view is open it asks the server for fresh data every
 * REFRESH_TICKS ticks. */
public class BuilderScreen extends Screen {

    /**
     * COPIES and HOLOGRAMS are the two list tabs. DETAILS and EDIT act on the selected hologram,
     * PICK chooses a replacement block for EDIT, and RENAME is shared by copies and holograms.
     */
    private enum View { COPIES, HOLOGRAMS, DETAILS, RENAME, EDIT, PICK }

    /**
     * Texture drawn as the 16x16 title icon by renderTitle.
     */
    private static final ResourceLocation HAMMER =
            ResourceLocation.fromNamespaceAndPath("builderholograms", "textures/misc/hammer.png");

    // Palette: dark panel, gold accents.
    private static final int PANEL = 0xF0181A20;
    private static final int HEADER = 0xFF20232A;
    private static final int BORDER = 0xFF3A3F4B;
    private static final int CARD = 0xFF22252D;
    private static final int CARD_HOVER = 0xFF2A2E38;
    private static final int GOLD = 0xFFFFD25A;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int GRAY = 0xFF8C909A;
    private static final int GREEN = 0xFF55D66B;
    private static final int RED = 0xFFFF5A5A;
    private static final int BAR_BG = 0xFF101216;
    private static final int BAR_DONE = 0xFF4CAF50;
    private static final int BAR_PROGRESS = 0xFFE0A800;

    /**
     * Layout constants in pixels. A list row is ROW_HEIGHT tall and followed by ROW_GAP of space,
     * so each row takes 34 px of the content area.
     */
    private static final int ROW_HEIGHT = 30;
    private static final int ROW_GAP = 4;
    private static final int LINE_HEIGHT = 18;
    private static final int REFRESH_TICKS = 40;

    /**
     * Both lists are owned by the screen; delete and rename handlers change them in place for
     * instant feedback before the server's next update arrives.
     */
    private List<Packets.Summary> blueprints;
    private List<Packets.HologramInfo> holograms;
    private View view = View.COPIES;
    /** Last list shown - so the rename view knows where to come back to. */
    private View listView = View.COPIES;
    /** Page number of the current list. */
    private int page;
    /** The list's page while the edit view pages its block types. */
    private int listPage;
    /**
     * Id of the hologram opened in Details. It is looked up again on every use through
     * selectedHologram(), so it follows each update and turns into "no hologram" once the server
     * stops listing that id.
     */
    private @Nullable UUID selected;
    /**
     * Set by the first click on Delete in Details. show() clears it, so leaving the view disarms
     * it.
     */
    private boolean deleteArmed;
    /** Scroll of the Details material list and of the pick grid, in pixels. */
    private double scroll;
    /**
     * Counts every tick the screen is open; m_86600_ refreshes when it reaches a multiple of
     * REFRESH_TICKS.
     */
    private int ticks;

    /**
     * Panel rectangle (x, y, width, height), computed in the init override from the screen size.
     * Every other position is an offset from these four values.
     */
    private int px;
    private int py;
    private int pw;
    private int ph;

    public BuilderScreen(List<Packets.Summary> blueprints, List<Packets.HologramInfo> holograms) {
        super(Component.m_237113_("Builder"));
        // The lists are copied into ArrayLists because the handlers remove and replace entries in
        // them.
        this.blueprints = new ArrayList<>(blueprints);
        this.holograms = new ArrayList<>(holograms);
    }

    /** New data from the server - keeps the scroll of the current view. */
    public void update(List<Packets.Summary> blueprints, List<Packets.HologramInfo> holograms) {
        this.blueprints = new ArrayList<>(blueprints);
        this.holograms = new ArrayList<>(holograms);
        // The hologram shown in Details, Edit or Pick may have been deleted on the server. In that
        // case the screen falls back to the holograms list instead of drawing an empty view.
        if ((view == View.DETAILS || view == View.EDIT || view == View.PICK)
                && selectedHologram() == null) {
            view = View.HOLOGRAMS;
        }
        // RENAME and PICK skip m_232761_. initRename would put the name box back to renameInitial,
        // losing typed text. initPick calls updatePickList, which sets the grid scroll back to 0.
        if (view != View.RENAME && view != View.PICK) m_232761_();
    }

    private void refresh() {
        // Asks the server to send fresh data, which comes back through update().
        ModNetwork.sendToServer(new Packets.RefreshMenu());
    }

    private @Nullable Packets.HologramInfo selectedHologram() {
        // Linear search by id; returns null when nothing is selected or the id is no longer in the
        // list.
        return holograms.stream().filter(h -> h.id().equals(selected)).findFirst().orElse(null);
    }

    private void show(View newView) {
        // While Edit is open, page pages its block types and listPage holds the list page. Leaving
        // Edit for any view other than Pick restores the list page. Going to Pick keeps the edit
        // page, so choose() returns to the same page.
        if (view == View.EDIT && newView != View.PICK) page = listPage;
        // Switching to the other list tab starts on its first page.
        if (newView == View.COPIES || newView == View.HOLOGRAMS) {
            // Re-entering the tab that was last shown, such as coming back from Details, keeps the
            // current page.
            if (newView != listView) page = 0;
            listView = newView;
        }
        // Only the way in from Details saves the list page; coming back from Pick leaves page on
        // the edit page.
        if (newView == View.EDIT && view == View.DETAILS) { listPage = page; page = 0; }
        view = newView;
        deleteArmed = false;
        scroll = 0;
        m_232761_();
    }

    /**
     * The list area runs from 50 px below the panel top (under the header and tabs) to 28 px above
     * its bottom (room for the pager).
     */
    private int contentTop() { return py + 50; }
    private int contentBottom() { return py + ph - 28; }
    private int perPage() {
        // Adding one ROW_GAP counts the last row without its trailing gap. With ph = 250 the area
        // is 172 px, and (172 + 4) / 34 gives 5 rows. It never drops below 1 on a tiny window,
        // which keeps the divisions in pageOf valid.
        return Math.max(1, (contentBottom() - contentTop() + ROW_GAP) / (ROW_HEIGHT + ROW_GAP));
    }

    /** Clamps the page and returns the slice of the current list to show. */
    private <T> List<T> pageOf(List<T> all) {
        // Ceiling division: 11 entries at 5 per page give (11 + 4) / 5 = 3 pages. An empty list
        // still counts as one page.
        int pages = Math.max(1, (all.size() + perPage() - 1) / perPage());
        // Clamped here because entries may have been deleted since the page was chosen. Page 2 of
        // a list that shrank to 6 entries becomes page 1.
        page = Math.max(0, Math.min(page, pages - 1));
        // For 11 entries on page 2 this is subList(10, 11). The result is a view backed by the
        // list, so it is used only while the list is unchanged.
        return all.subList(page * perPage(), Math.min(all.size(), (page + 1) * perPage()));
    }

    @Override
    protected void m_7856_() {
        // The panel is at most 380 x 250 and keeps an 8 px margin on each side of smaller windows.
        pw = Math.min(380, this.f_96543_ - 16);
        ph = Math.min(250, this.f_96544_ - 16);
        px = (this.f_96543_ - pw) / 2;
        py = (this.f_96544_ - ph) / 2;
        // Both edit boxes are cleared before each layout, so m_86600_ ticks only the box that the
        // new view creates.
        nameBox = null;
        searchBox = null;
        switch (view) {
            case COPIES -> initCopies();
            case HOLOGRAMS -> initHolograms();
            case DETAILS -> initDetails();
            case RENAME -> initRename();
            case EDIT -> initEdit();
            case PICK -> initPick();
        }
    }

    private void addHeaderAndTabs() {
        // Starting a copy closes the menu.
        m_142416_(new FlatButton(px + pw - 78, py + 5, 70, 16, "+ COPY",
                FlatButton.Style.PRIMARY, b -> {
            ModNetwork.sendToServer(new Packets.StartCopy());
            m_7379_();
        }));
        // The tab labels show the full list sizes, not just the current page.
        m_142416_(new FlatButton(px + 8, py + 30, 96, 16, "Copies (" + blueprints.size() + ")",
                view == View.COPIES ? FlatButton.Style.TAB_SELECTED : FlatButton.Style.TAB,
                b -> show(View.COPIES)));
        m_142416_(new FlatButton(px + 106, py + 30, 110, 16, "Holograms (" + holograms.size() + ")",
                view == View.HOLOGRAMS ? FlatButton.Style.TAB_SELECTED : FlatButton.Style.TAB,
                b -> show(View.HOLOGRAMS)));
    }

    /** Adds page arrows under the list when it doesn't fit in one page. */
    private void addPager(int count) {
        // Same page count as pageOf. Adds no pager at all when everything fits on one page.
        int pages = Math.max(1, (count + perPage() - 1) / perPage());
        if (pages <= 1) return;
        int y = py + ph - 22;
        FlatButton prev = m_142416_(new FlatButton(px + pw / 2 - 50, y, 18, 16, "<",
                FlatButton.Style.NEUTRAL, b -> { page--; m_232761_(); }));
        // The f_93623_ flag of each arrow is set only when there is a page in that direction. The
        // click then changes page and calls m_232761_; pageOf clamps again on the next layout.
        prev.f_93623_ = page > 0;
        FlatButton next = m_142416_(new FlatButton(px + pw / 2 + 32, y, 18, 16, ">",
                FlatButton.Style.NEUTRAL, b -> { page++; m_232761_(); }));
        next.f_93623_ = page < pages - 1;
    }

    private void initCopies() {
        addHeaderAndTabs();
        int y = contentTop();
        int right = px + pw - 8;
        for (Packets.Summary summary : pageOf(blueprints)) {
            // Centres the 16 px buttons vertically in the 30 px row: 7 px from the row top.
            final int rowY = y + (ROW_HEIGHT - 16) / 2;
            // Buttons are placed from the right edge leftward. Each step subtracts a 4 px gap plus
            // the next button's width, so an optional button is simply placed further left.
            int bx = right - 6 - 16;
            m_142416_(new FlatButton(bx, rowY, 16, 16, "\u2715", FlatButton.Style.DANGER, b -> {
                ModNetwork.sendToServer(new Packets.DeleteBlueprint(summary.id()));
                // Removed locally at once so the row disappears without waiting for the server's
                // next list.
                blueprints.remove(summary);
                m_232761_();
            }));
            bx -= 4 + 40;
            m_142416_(new FlatButton(bx, rowY, 40, 16, "Name", FlatButton.Style.NEUTRAL,
                    b -> startRename(summary.name(), name -> {
                ModNetwork.sendToServer(new Packets.RenameBlueprint(summary.id(), name));
                // Replaces the matching summary by id with a renamed copy, so the new name shows
                // before any refresh.
                blueprints.replaceAll(s -> s.id().equals(summary.id()) ? s.withName(name) : s);
            })));
            bx -= 4 + 44;
            m_142416_(new FlatButton(bx, rowY, 44, 16, "Place", FlatButton.Style.PRIMARY, b -> {
                ModNetwork.sendToServer(new Packets.SelectBlueprint(summary.id()));
                m_7379_();
            }));
            // Save edit appears only for copies whose summary carries an edited hologram id, and
            // it sends that id with the copy's id.
            if (summary.editedSite() != null) {
                bx -= 4 + 62;
                FlatButton save = m_142416_(new FlatButton(bx, rowY, 62, 16, "Save edit",
                        FlatButton.Style.NEUTRAL, b -> ModNetwork.sendToServer(
                                new Packets.SaveEdit(summary.id(), summary.editedSite()))));
                save.m_257544_(Tooltip.m_257550_(
                        Component.m_237113_("A hologram of this copy was edited. Save it into this copy exactly as it is now.")));
            }
            y += ROW_HEIGHT + ROW_GAP;
        }
        addPager(blueprints.size());
    }

    private void initHolograms() {
        addHeaderAndTabs();
        int y = contentTop();
        int right = px + pw - 8;
        for (Packets.HologramInfo hologram : pageOf(holograms)) {
            final int rowY = y + (ROW_HEIGHT - 16) / 2;
            int bx = right - 6 - 52;
            m_142416_(new FlatButton(bx, rowY, 52, 16, "Details", FlatButton.Style.PRIMARY, b -> {
                selected = hologram.id();
                show(View.DETAILS);
            }));
            bx -= 4 + 26;
            m_142416_(new FlatButton(bx, rowY, 26, 16, "TP", FlatButton.Style.NEUTRAL, b -> {
                ModNetwork.sendToServer(new Packets.Teleport(hologram.id()));
                m_7379_();
            }));
            y += ROW_HEIGHT + ROW_GAP;
        }
        addPager(holograms.size());
    }

    private void initDetails() {
        // The selection can vanish between a click and this layout; falling back to the list
        // avoids buttons bound to a null hologram.
        Packets.HologramInfo hologram = selectedHologram();
        if (hologram == null) {
            show(View.HOLOGRAMS);
            return;
        }
        m_142416_(new FlatButton(px + 8, py + 5, 44, 16, "< Back",
                FlatButton.Style.NEUTRAL, b -> show(View.HOLOGRAMS)));

        // All the actions in one row; Worker only when the workers mod is loaded.
        boolean workers = Workers.isLoaded();
        int actions = workers ? 5 : 4;
        int gap = 4;
        // Splits the inner width evenly between the buttons. With pw = 380 and 5 buttons: (380 -
        // 16 - 16) / 5 = 69 px each. With 4 buttons it is (380 - 16 - 12) / 4 = 88 px each.
        int bw = (pw - 16 - gap * (actions - 1)) / actions;
        int x = px + 8;
        int y = py + 76;
        m_142416_(new FlatButton(x, y, bw, 18, "Teleport", FlatButton.Style.NEUTRAL, b -> {
            ModNetwork.sendToServer(new Packets.Teleport(hologram.id()));
            m_7379_();
        }));
        x += bw + gap;
        m_142416_(new FlatButton(x, y, bw, 18, "Name", FlatButton.Style.NEUTRAL,
                b -> startRename(hologram.name(), name -> {
            // A site rename is not applied locally; refresh() fetches the new name from the
            // server.
            ModNetwork.sendToServer(new Packets.RenameSite(hologram.id(), name));
            refresh();
        })));
        x += bw + gap;
        m_142416_(new FlatButton(x, y, bw, 18, "Edit", FlatButton.Style.PRIMARY,
                b -> show(View.EDIT)));
        x += bw + gap;
        if (workers) {
            m_142416_(new FlatButton(x, y, bw, 18, "Worker", FlatButton.Style.NEUTRAL, b -> {
                ModNetwork.sendToServer(new Packets.StartAssign(hologram.id()));
                m_7379_();
            }));
            x += bw + gap;
        }
        m_142416_(new FlatButton(x, y, bw, 18, deleteArmed ? "Sure? Click again" : "Delete",
                FlatButton.Style.DANGER, b -> {
            // The first click only arms the button and lays the view out again so the label asks
            // for confirmation. The second click deletes.
            if (!deleteArmed) { deleteArmed = true; m_232761_(); return; }
            ModNetwork.sendToServer(new Packets.DeleteSite(hologram.id()));
            // Removed locally and refreshed so the list shown next no longer holds the hologram,
            // even before the server answers.
            holograms.remove(hologram);
            refresh();
            show(View.HOLOGRAMS);
        }));
    }

    // --- Edit view: pick a block of the hologram and change it -------------
    // Paged like the list tabs, so many block types don't overlap.

    private static final int EDIT_ROW = 24;

    /**
     * Edit rows start below the title, the EDIT RT button and the header line drawn by renderEdit.
     */
    private int editTop() { return py + 74; }
    private int editPerPage() {
        // With ph = 250: (py + 222 - (py + 74)) / 24 = 148 / 24, giving 6 rows per page, at least
        // 1.
        return Math.max(1, (py + ph - 28 - editTop()) / EDIT_ROW);
    }

    /** The block types of this hologram, cut to the current page. */
    private List<SiteProgress.Material> editRows(Packets.HologramInfo hologram) {
        // Same clamp-and-slice as pageOf, but with the edit row count. initEdit and renderEdit
        // both call it, so buttons and drawn rows always cover the same slice.
        List<SiteProgress.Material> all = hologram.progress().materials();
        int pages = Math.max(1, (all.size() + editPerPage() - 1) / editPerPage());
        page = Math.max(0, Math.min(page, pages - 1));
        return all.subList(page * editPerPage(), Math.min(all.size(), (page + 1) * editPerPage()));
    }

    private void initEdit() {
        Packets.HologramInfo hologram = selectedHologram();
        if (hologram == null) {
            show(View.HOLOGRAMS);
            return;
        }
        m_142416_(new FlatButton(px + 8, py + 5, 44, 16, "< Back",
                FlatButton.Style.NEUTRAL, b -> show(View.DETAILS)));
        m_142416_(new FlatButton(px + 8, py + 32, 90, 18, "EDIT RT",
                FlatButton.Style.PRIMARY, b -> {
            ModNetwork.sendToServer(new Packets.StartEdit(hologram.id()));
            m_7379_();
        }));

        int y = editTop();
        for (SiteProgress.Material m : editRows(hologram)) {
            // Each row's Change button sits at the right edge. renderEdit right-aligns the count 8
            // px to the left of this same x.
            int bx = px + pw - 8 - 6 - 52;
            m_142416_(new FlatButton(bx, y + 2, 52, 16, "Change", FlatButton.Style.NEUTRAL, b -> {
                // Remembers which block is being replaced and starts Pick with an empty search.
                pickFrom = m.item();
                search = "";
                show(View.PICK);
            }));
            y += EDIT_ROW;
        }
        // Builds its own pager, not addPager, because the page size here is editPerPage, not
        // perPage.
        int count = hologram.progress().materials().size();
        int pages = Math.max(1, (count + editPerPage() - 1) / editPerPage());
        if (pages > 1) {
            int by = py + ph - 22;
            FlatButton prev = m_142416_(new FlatButton(px + pw / 2 - 50, by, 18, 16, "<",
                    FlatButton.Style.NEUTRAL, b -> { page--; m_232761_(); }));
            prev.f_93623_ = page > 0;
            FlatButton next = m_142416_(new FlatButton(px + pw / 2 + 32, by, 18, 16, ">",
                    FlatButton.Style.NEUTRAL, b -> { page++; m_232761_(); }));
            next.f_93623_ = page < pages - 1;
        }
    }

    private void renderEdit(GuiGraphics g, int mouseX, int mouseY) {
        Packets.HologramInfo h = selectedHologram();
        if (h == null) return;
        // Icon and title sit right of the Back button; the title is cut to fit the panel.
        g.m_280480_(new ItemStack(h.icon()), px + 58, py + 5);
        g.m_280056_(f_96547_, fit("Edit: " + h.name(), pw - 90), px + 78, py + 9, GOLD, false);
        g.m_280056_(f_96547_, fit("Break or build the hologram in the world", pw - 116), px + 104, py + 33, GRAY, false);
        g.m_280056_(f_96547_, fit("with blocks in your hand.", pw - 116), px + 104, py + 43, GRAY, false);
        g.m_280056_(f_96547_, "Blocks in this hologram - Change replaces all of them:", px + 8, py + 62, WHITE, false);

        int y = editTop();
        for (SiteProgress.Material m : editRows(h)) {
            // Hover and card cover EDIT_ROW - 4 = 20 px, leaving a 4 px gap between rows.
            boolean hover = mouseX >= px + 8 && mouseX < px + pw - 8
                    && mouseY >= y && mouseY < y + EDIT_ROW - 4;
            g.m_280509_(px + 8, y, px + pw - 8, y + EDIT_ROW - 4, hover ? CARD_HOVER : CARD);
            g.m_280480_(new ItemStack(m.item()), px + 12, y + 2);
            g.m_280056_(f_96547_, fit(m.item().m_41466_().getString(), pw - 150), px + 34, y + 6, WHITE, false);
            String count = "x" + m.needed();
            // Right-aligned so the count's right end sits 8 px left of the Change button at px +
            // pw - 66.
            g.m_280056_(f_96547_, count, px + pw - 8 - 6 - 52 - 8 - f_96547_.m_92895_(count), y + 6, GRAY, false);
            y += EDIT_ROW;
        }
        int count = h.progress().materials().size();
        int pages = Math.max(1, (count + editPerPage() - 1) / editPerPage());
        if (pages > 1) {
            g.m_280137_(f_96547_, (page + 1) + " / " + pages, px + pw / 2, py + ph - 18, GRAY);
        }
    }

    // --- Pick view: search any block in a grid ------------------------------

    private static final int CELL = 20;
    /**
     * Every registered BlockItem except Items.f_41852_. It is static and built on first use, then
     * shared by every screen instance.
     */
    private static @Nullable List<Item> allBlockItems;

    /**
     * The block being replaced. It is set by a Change button before show(View.PICK).
     */
    private Item pickFrom = Items.f_41852_;
    private String search = "";
    /**
     * Items currently shown in the grid, in display order; updatePickList rebuilds it.
     */
    private List<Item> pickList = List.of();
    private @Nullable EditBox searchBox;

    private static List<Item> allBlockItems() {
        if (allBlockItems == null) {
            // Filters the item registry once; later calls return the cached list.
            allBlockItems = BuiltInRegistries.f_257033_.m_123024_()
                    .filter(item -> item instanceof BlockItem
                            && item != Items.f_41852_).toList();
        }
        return allBlockItems;
    }

    /** Rebuilds the list: block items of the player's inventory first, then
     * everything else that matches the search (by name or by id). */
    private void updatePickList() {
        // Case-insensitive match on trimmed text. An all-space query counts as empty and shows
        // everything.
        String query = search.toLowerCase(Locale.ROOT).strip();
        // A LinkedHashSet keeps first-insertion order and drops repeats, so inventory blocks lead
        // the grid and are not listed again among all blocks.
        Set<Item> result = new LinkedHashSet<>();
        // The inventory goes first only when there is no search, and only when the client and its
        // player exist.
        if (query.isEmpty() && f_96541_ != null && f_96541_.f_91074_ != null) {
            Inventory inventory = f_96541_.f_91074_.m_150109_();
            for (int i = 0; i < inventory.m_6643_(); i++) {
                if (inventory.m_8020_(i).m_41720_() instanceof BlockItem) {
                    result.add(inventory.m_8020_(i).m_41720_());
                }
            }
        }
        for (Item item : allBlockItems()) {
            if (!query.isEmpty()) {
                String name = item.m_41466_().getString().toLowerCase(Locale.ROOT);
                // The id check uses only the path of the registry key, so "stone" matches by id
                // whatever the namespace.
                String id = BuiltInRegistries.f_257033_
                        .m_7981_(item).m_135815_();
                if (!name.contains(query) && !id.contains(query)) continue;
            }
            result.add(item);
        }
        // The block being replaced is taken out, so it can't be chosen as its own replacement.
        result.remove(pickFrom);
        pickList = new ArrayList<>(result);
        // New results start at the top of the grid.
        scroll = 0;
    }

    private void initPick() {
        m_142416_(new FlatButton(px + 8, py + 5, 44, 16, "< Back",
                FlatButton.Style.NEUTRAL, b -> show(View.EDIT)));
        searchBox = new EditBox(f_96547_, px + 8, py + 32, pw - 16 - 84, 16,
                Component.m_237113_("Search"));
        // The hint is drawn in the GRAY palette colour without the alpha byte.
        searchBox.m_257771_(Component.m_237113_("Search blocks...").m_130938_(s -> s.m_178520_(0x8C909A)));
        searchBox.m_94144_(search);
        // Every keystroke stores the text and rebuilds the grid at once.
        searchBox.m_94151_(text -> { search = text; updatePickList(); });
        m_142416_(searchBox);
        m_264313_(searchBox);
        m_142416_(new FlatButton(px + pw - 8 - 80, py + 32, 80, 16, "Remove all",
                FlatButton.Style.DANGER, b -> choose(Items.f_41852_)));
        updatePickList();
    }

    /** Picks a block: ask server to replace and go back to the edit view. */
    private void choose(Item to) {
        Packets.HologramInfo hologram = selectedHologram();
        // The request is sent only if the hologram still exists. Edit is shown either way, and
        // initEdit falls back to the list when it does not.
        if (hologram != null) {
            ModNetwork.sendToServer(new Packets.ReplaceBlock(hologram.id(), pickFrom, to));
        }
        show(View.EDIT);
    }

    private int gridTop() { return py + 56; }
    private int gridBottom() { return py + ph - 8; }
    /**
     * The grid is 16 px narrower than the panel plus a 6 px strip for the scrollbar. With pw =
     * 380: (380 - 22) / 20 = 17 columns.
     */
    private int gridColumns() { return Math.max(1, (pw - 16 - 6) / CELL); }

    private int maxGridScroll() {
        // Rows by ceiling division. With 200 items and 17 columns that is 12 rows, or 240 px, in a
        // 186 px tall grid (ph = 250), so the grid can scroll 54 px. Anything that fits gives 0.
        int rows = (pickList.size() + gridColumns() - 1) / gridColumns();
        return Math.max(0, rows * CELL - (gridBottom() - gridTop()));
    }

    private @Nullable Item gridItemAt(double mouseX, double mouseY) {
        // Points outside the drawn columns or above and below the grid match nothing.
        if (mouseX < px + 8 || mouseX >= px + 8 + gridColumns() * CELL) return null;
        if (mouseY < gridTop() || mouseY >= gridBottom()) return null;
        int column = (int) (mouseX - (px + 8)) / CELL;
        // Scroll is added because rows are drawn shifted up by it. With x = px + 53, y = gridTop +
        // 30 and scroll 10, the cell is column 2, row 2, index 2 * 17 + 2 = 36.
        int row = (int) (mouseY - gridTop() + scroll) / CELL;
        int index = row * gridColumns() + column;
        // Past the end of a short last row there is no item.
        return index >= 0 && index < pickList.size() ? pickList.get(index) : null;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only a left click on a grid cell chooses; other clicks reach the widgets through super.
        if (view == View.PICK && button == 0) {
            Item item = gridItemAt(mouseX, mouseY);
            if (item != null) {
                choose(item);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private void renderPick(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280480_(new ItemStack(pickFrom), px + 58, py + 5);
        g.m_280056_(f_96547_, fit("Replace " + pickFrom.m_41466_().getString() + " with...", pw - 90),
                px + 78, py + 9, GOLD, false);

        int top = gridTop();
        int bottom = gridBottom();
        g.m_280509_(px + 8, top, px + pw - 8, bottom, 0xFF14161B);
        int max = maxGridScroll();
        // The list may have shrunk since the last scroll, so scroll is clamped before it is used.
        scroll = Math.min(scroll, max);

        // Drawing between m_280588_ and m_280618_ is limited to the grid rectangle, so partly
        // visible rows are cut at its edges.
        g.m_280588_(px + 8, top, px + pw - 8, bottom);
        int columns = gridColumns();
        Item hovered = gridItemAt(mouseX, mouseY);
        for (int i = 0; i < pickList.size(); i++) {
            int x = px + 8 + (i % columns) * CELL;
            int y = top + (i / columns) * CELL - (int) scroll;
            // Cells wholly above or below the grid are skipped, so a long list does not draw every
            // icon.
            if (y + CELL < top || y > bottom) continue;
            Item item = pickList.get(i);
            if (item == hovered) g.m_280509_(x, y, x + CELL, y + CELL, CARD_HOVER);
            g.m_280480_(new ItemStack(item), x + 2, y + 2);
        }
        g.m_280618_();

        // Overflow bar, slim.
        if (max > 0) {
            int trackHeight = bottom - top;
            // The thumb shrinks as the hidden part grows, with a 12 px minimum. For a 186 px track
            // and max 54: 186 * 186 / 240 gives 144 px.
            int thumbHeight = Math.max(12, trackHeight * trackHeight / (trackHeight + max));
            // The thumb moves linearly: at scroll = max its bottom meets the track bottom.
            int thumbY = top + (int) ((trackHeight - thumbHeight) * (scroll / max));
            g.m_280509_(px + pw - 11, thumbY, px + pw - 9, thumbY + thumbHeight, 0xFF5E626C);
        }
        if (pickList.isEmpty()) {
            g.m_280137_(f_96547_, "No blocks match.", px + pw / 2, top + 20, GRAY);
        }
    }

    /** Item tooltip - rendered after the widgets, on top of everything. */
    private void renderPickTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // Uses the same hit test as clicks, so the tooltip names exactly the item a click would
        // choose.
        Item hovered = gridItemAt(mouseX, mouseY);
        if (hovered != null) {
            g.m_280153_(f_96547_, new ItemStack(hovered), mouseX, mouseY);
        }
    }

    /**
     * The material list starts below the summary, progress bar and "Materials" header drawn by
     * renderDetails.
     */
    private int materialsTop() { return py + 116; }
    private int materialsBottom() { return py + ph - 8; }

    private int maxScroll(Packets.HologramInfo hologram) {
        // Each material takes LINE_HEIGHT. Ten materials are 180 px against a 126 px area (ph =
        // 250), so the list scrolls at most 54 px.
        int contentHeight = hologram.progress().materials().size() * LINE_HEIGHT;
        return Math.max(0, contentHeight - (materialsBottom() - materialsTop()));
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (view == View.PICK) {
            // A positive delta lowers scroll by two cells (40 px) per notch, bounded to 0 ..
            // maxGridScroll().
            scroll = Math.max(0, Math.min(maxGridScroll(), scroll - delta * CELL * 2));
            return true;
        }
        if (view == View.EDIT) {
            // The edit list is paged: like the list views, the wheel turns pages.
            Packets.HologramInfo edited = selectedHologram();
            // If the hologram is gone the count is 0, which still gives one page.
            int count = edited == null ? 0 : edited.progress().materials().size();
            int pages = Math.max(1, (count + editPerPage() - 1) / editPerPage());
            // Only the sign of delta is used, so one notch moves one page whatever its size; the
            // result stays within 0 .. pages - 1.
            int newPage = Math.max(0, Math.min(pages - 1, page - (int) Math.signum(delta)));
            // The layout is rebuilt only when the page actually changes, which avoids redundant
            // work at the first and last page.
            if (newPage != page) {
                page = newPage;
                m_232761_();
            }
            return true;
        }
        // The details material list scrolls; the list views turn pages.
        Packets.HologramInfo hologram = view == View.DETAILS ? selectedHologram() : null;
        if (hologram != null) {
            scroll = Math.max(0, Math.min(maxScroll(hologram), scroll - delta * LINE_HEIGHT * 2));
            return true;
        }
        // Rename is the only view left here; it gets the default wheel handling.
        if (view != View.COPIES && view != View.HOLOGRAMS) {
            return super.m_6050_(mouseX, mouseY, delta);
        }
        // Same page count as pageOf, for whichever list tab is open.
        int count = view == View.COPIES ? blueprints.size() : holograms.size();
        int pages = Math.max(1, (count + perPage() - 1) / perPage());
        int newPage = Math.max(0, Math.min(pages - 1, page - (int) Math.signum(delta)));
        if (newPage != page) {
            page = newPage;
            m_232761_();
        }
        return true;
    }

    // --- Rename view -------------------------------------------------------

    private String renameInitial = "";
    private @Nullable Consumer<String> renameAction;
    private @Nullable EditBox nameBox;

    private void startRename(String current, Consumer<String> action) {
        renameInitial = current;
        renameAction = action;
        // Sets view directly instead of calling show(), so listView, page and scroll stay as they
        // were for the way back.
        view = View.RENAME;
        m_232761_();
    }

    private void initRename() {
        int x = px + (pw - 200) / 2;
        int y = py + ph / 2 - 14;
        nameBox = new EditBox(f_96547_, x, y, 200, 20, Component.m_237113_("Name"));
        // The box cannot take a name longer than BuilderActions.MAX_NAME_LENGTH.
        nameBox.m_94199_(BuilderActions.MAX_NAME_LENGTH);
        nameBox.m_94144_(renameInitial);
        m_142416_(nameBox);
        m_264313_(nameBox);
        m_142416_(new FlatButton(x, y + 28, 98, 18, "Save",
                FlatButton.Style.PRIMARY, b -> saveRename()));
        m_142416_(new FlatButton(x + 102, y + 28, 98, 18, "Cancel",
                FlatButton.Style.NEUTRAL, b -> closeRename()));
    }

    private void saveRename() {
        String name = nameBox == null ? "" : nameBox.m_94155_().strip();
        // A name that is blank after trimming is ignored, and the view closes without calling the
        // handler.
        if (!name.isEmpty() && renameAction != null) renameAction.accept(name);
        closeRename();
    }

    private void closeRename() {
        // Goes back to Details when the rename began there: the Holograms tab was last shown and
        // the selected hologram still exists. A copy rename returns to Copies, since listView is
        // COPIES then.
        view = selected != null && listView == View.HOLOGRAMS && selectedHologram() != null
                ? View.DETAILS : listView;
        m_232761_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (view == View.RENAME && (keyCode == 257 || keyCode == 335)) { // Enter
            saveRename();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_86600_() {
        // Each edit box that the current layout created gets its tick.
        if (nameBox != null) nameBox.m_94120_();
        if (searchBox != null) searchBox.m_94120_();
        // Ticks count in every view, but a refresh is sent only while hologram data is on screen.
        // That is every 40th tick, when the counter is a multiple of REFRESH_TICKS.
        if (++ticks % REFRESH_TICKS == 0 && (view == View.HOLOGRAMS || view == View.DETAILS || view == View.EDIT)) {
            refresh();
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        // A 1 px border is drawn first as a larger rectangle, then the panel and the 26 px header
        // over it.
        g.m_280509_(px - 1, py - 1, px + pw + 1, py + ph + 1, BORDER);
        g.m_280509_(px, py, px + pw, py + ph, PANEL);
        g.m_280509_(px, py, px + pw, py + 26, HEADER);

        switch (view) {
            case COPIES -> renderCopies(g, mouseX, mouseY);
            case HOLOGRAMS -> renderHolograms(g, mouseX, mouseY);
            case DETAILS -> renderDetails(g);
            case RENAME -> renderTitle(g, "Rename");
            case EDIT -> renderEdit(g, mouseX, mouseY);
            case PICK -> renderPick(g, mouseX, mouseY);
        }
        // The widgets are drawn after the view's own text and cards, so buttons appear on top of
        // the row backgrounds.
        super.m_88315_(g, mouseX, mouseY, partialTick);
        // The grid tooltip comes last so no button is drawn over it.
        if (view == View.PICK) renderPickTooltip(g, mouseX, mouseY);
    }

    private void renderTitle(GuiGraphics g, String title) {
        g.m_280163_(HAMMER, px + 8, py + 5, 0.0F, 0.0F, 16, 16, 16, 16);
        g.m_280056_(f_96547_, title, px + 30, py + 9, GOLD, false);
    }

    private void renderCard(GuiGraphics g, int y, int mouseX, int mouseY) {
        // Highlights the row under the mouse; each card spans the full inner width and ROW_HEIGHT.
        boolean hover = mouseX >= px + 8 && mouseX < px + pw - 8
                && mouseY >= y && mouseY < y + ROW_HEIGHT;
        g.m_280509_(px + 8, y, px + pw - 8, y + ROW_HEIGHT, hover ? CARD_HOVER : CARD);
    }

    private void renderPageLabel(GuiGraphics g, int count) {
        // Shows "page / pages" only when the list needs more than one page, matching addPager.
        int pages = Math.max(1, (count + perPage() - 1) / perPage());
        if (pages > 1) {
            g.m_280137_(f_96547_, (page + 1) + " / " + pages, px + pw / 2, py + ph - 18, GRAY);
        }
    }

    private void renderCopies(GuiGraphics g, int mouseX, int mouseY) {
        renderTitle(g, "BUILDER");
        if (blueprints.isEmpty()) {
            g.m_280137_(f_96547_, "No copies yet.", px + pw / 2, contentTop() + 30, GRAY);
            g.m_280137_(f_96547_, "Press + COPY and select an area with the Marker.", px + pw / 2, contentTop() + 44, GRAY);
            return;
        }
        int y = contentTop();
        for (Packets.Summary s : pageOf(blueprints)) {
            // Leaves room for the row buttons (114 px) plus 66 px more when Save edit is shown.
            // With pw = 380 the text gets 206 px, or 140 px with Save edit.
            int textWidth = pw - 16 - 36 - 114 - 8 - (s.editedSite() != null ? 66 : 0);
            renderCard(g, y, mouseX, mouseY);
            g.m_280480_(new ItemStack(s.icon()), px + 14, y + 7);
            g.m_280056_(f_96547_, fit(s.name(), textWidth), px + 36, y + 6, WHITE, false);
            // An edited copy shows a gold notice in place of its size and block count.
            String info = s.editedSite() != null ? "Edited hologram not saved yet"
                    : s.sizeX() + "x" + s.sizeY() + "x" + s.sizeZ() + "  -  " + s.blocks() + " blocks";
            g.m_280056_(f_96547_, fit(info, textWidth), px + 36, y + 17,
                    s.editedSite() != null ? GOLD : GRAY, false);
            y += ROW_HEIGHT + ROW_GAP;
        }
        renderPageLabel(g, blueprints.size());
    }

    private void renderHolograms(GuiGraphics g, int mouseX, int mouseY) {
        renderTitle(g, "BUILDER");
        if (holograms.isEmpty()) {
            g.m_280137_(f_96547_, "No holograms in this dimension.", px + pw / 2, contentTop() + 30, GRAY);
            g.m_280137_(f_96547_, "Place one from the Copies tab.", px + pw / 2, contentTop() + 44, GRAY);
            return;
        }
        int y = contentTop();
        int textWidth = pw - 16 - 36 - 88 - 8; // more room for the worker status
        for (Packets.HologramInfo h : pageOf(holograms)) {
            renderCard(g, y, mouseX, mouseY);
            g.m_280480_(new ItemStack(h.icon()), px + 14, y + 7);
            String worker = workerText(h);
            // The name is shortened by the status width plus 8 px, so the right-aligned worker
            // status never overlaps it.
            int nameWidth = textWidth - (worker.isEmpty() ? 0 : f_96547_.m_92895_(worker) + 8);
            g.m_280056_(f_96547_, fit(h.name(), nameWidth), px + 36, y + 5, WHITE, false);
            if (!worker.isEmpty()) {
                g.m_280056_(f_96547_, worker, px + 36 + textWidth - f_96547_.m_92895_(worker), y + 5,
                        h.building() > 0 ? GREEN : (h.workers() > 0 ? GOLD : GRAY), false);
            }
            SiteProgress progress = h.progress();
            // The bar is at most 120 px and leaves 34 px after it for the percentage.
            int barWidth = Math.min(120, textWidth - 34);
            // With no known progress for the area, a note is drawn in place of the bar.
            if (progress.known()) {
                renderBar(g, px + 36, y + 19, barWidth, 5, progress);
                g.m_280056_(f_96547_, progress.percent() + "%", px + 36 + barWidth + 6, y + 17,
                        progress.percent() >= 100 ? GREEN : GOLD, false);
            } else {
                g.m_280056_(f_96547_, "Area not loaded", px + 36, y + 17, GRAY, false);
            }
            y += ROW_HEIGHT + ROW_GAP;
        }
        renderPageLabel(g, holograms.size());
    }

    /** This hologram's worker status: empty when the worker count is negative,
     * "No worker" when it is zero, else the count with building/waiting. */
    private static String workerText(Packets.HologramInfo h) {
        // A negative count gives no status, and renderHolograms then hands its width back to the
        // name.
        if (h.workers() < 0) return "";
        if (h.workers() == 0) return "No worker";
        String count = h.workers() + (h.workers() == 1 ? " worker" : " workers");
        return count + (h.building() > 0 ? " - building" : " - waiting");
    }

    private void renderDetails(GuiGraphics g) {
        Packets.HologramInfo h = selectedHologram();
        if (h == null) return;
        SiteProgress progress = h.progress();

        g.m_280480_(new ItemStack(h.icon()), px + 58, py + 5);
        g.m_280056_(f_96547_, fit(h.name(), pw - 90), px + 78, py + 9, GOLD, false);

        int x = px + 8;
        int y = py + 34;
        g.m_280056_(f_96547_, h.size().m_123341_() + "x" + h.size().m_123342_() + "x" + h.size().m_123343_()
                + "   at " + h.origin().m_123341_() + ", " + h.origin().m_123342_() + ", " + h.origin().m_123343_(), x, y, GRAY, false);

        if (progress.known()) {
            renderBar(g, x, y + 13, pw - 16, 8, progress);
            String status = progress.percent() >= 100 ? "Complete!" : progress.percent() + "% built";
            g.m_280056_(f_96547_, status, x, y + 26, progress.percent() >= 100 ? GREEN : GOLD, false);
            String counts = progress.built() + " / " + progress.total() + " blocks";
            g.m_280056_(f_96547_, counts, px + pw - 8 - f_96547_.m_92895_(counts), y + 26, GRAY, false);
        } else {
            g.m_280056_(f_96547_, "The area isn't loaded - go closer to see the progress.", x, y + 16, GRAY, false);
        }

        List<SiteProgress.Material> materials = progress.materials();
        // Counts the materials whose done flag is set, for the "x of y done" label.
        long done = materials.stream().filter(SiteProgress.Material::done).count();
        g.m_280056_(f_96547_, "Materials", x, py + 102, WHITE, false);
        String doneText = done + " of " + materials.size() + " done";
        g.m_280056_(f_96547_, doneText, px + pw - 8 - f_96547_.m_92895_(doneText), py + 102, GRAY, false);

        // Scrollable list of materials - scissor delimits it; only the rows
        // in the visible range are rendered.
        int top = materialsTop();
        int bottom = materialsBottom();
        g.m_280509_(px + 8, top - 2, px + pw - 8, bottom, 0xFF14161B);
        int max = maxScroll(h);
        // The hologram's materials may have changed since the last scroll, so it is clamped again.
        scroll = Math.min(scroll, max);

        g.m_280588_(px + 8, top, px + pw - 8, bottom);
        // Rows are drawn shifted up by scroll; only those within the clipped range are passed to
        // renderMaterial.
        int rowY = top - (int) scroll;
        for (SiteProgress.Material m : materials) {
            if (rowY + LINE_HEIGHT >= top && rowY <= bottom) renderMaterial(g, m, rowY);
            rowY += LINE_HEIGHT;
        }
        g.m_280618_();
        if (max > 0) {
            // Slim scrollbar.
            int trackHeight = bottom - top;
            // Same thumb sizing and placement as the pick grid, with the material list's max
            // scroll.
            int thumbHeight = Math.max(12, trackHeight * trackHeight / (trackHeight + max));
            int thumbY = top + (int) ((trackHeight - thumbHeight) * (scroll / max));
            g.m_280509_(px + pw - 11, thumbY, px + pw - 9, thumbY + thumbHeight, 0xFF5E626C);
        }
    }

    private void renderMaterial(GuiGraphics g, SiteProgress.Material m, int y) {
        int x = px + 12;
        // Slightly smaller item icons to fit the rows.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y + 1, 0.0F);
        g.m_280168_().m_85841_(0.875f, 0.875f, 1f);
        g.m_280480_(new ItemStack(m.item()), 0, 0);
        g.m_280168_().m_85849_();
        boolean done = m.done();
        g.m_280056_(f_96547_, done ? "\u2714" : "\u2718", x + 20, y + 5, done ? GREEN : RED, false);
        g.m_280056_(f_96547_, fit(m.item().m_41466_().getString(), pw - 150), x + 32, y + 5, done ? GRAY : WHITE, false);
        String count = m.built() + " / " + m.needed();
        int right = px + pw - 16;
        g.m_280056_(f_96547_, count, right - f_96547_.m_92895_(count), y + 5, done ? GREEN : WHITE, false);
        if (!done) {
            // Missing blocks are needed minus built, drawn in red 8 px left of the count. Done
            // rows do not get it.
            String missing = "-" + (m.needed() - m.built());
            g.m_280056_(f_96547_, missing, right - f_96547_.m_92895_(count) - 8 - f_96547_.m_92895_(missing), y + 5, RED, false);
        }
    }

    private void renderBar(GuiGraphics g, int x, int y, int w, int h, SiteProgress progress) {
        g.m_280509_(x, y, x + w, y + h, BAR_BG);
        // Fill width is built / total of w, computed in long to avoid overflow. With w = 120,
        // built 30 and total 200 that is 18 px. A total of 0 fills the whole bar.
        int filled = progress.total() == 0 ? w : (int) ((long) w * progress.built() / progress.total());
        // The colour follows percent(), so the bar turns green only at 100% or more.
        g.m_280509_(x, y, x + filled, y + h, progress.percent() >= 100 ? BAR_DONE : BAR_PROGRESS);
    }

    private String fit(String text, int maxWidth) {
        if (f_96547_.m_92895_(text) <= maxWidth) return text;
        // Cuts the text to the room left after "..." and then appends it. If maxWidth is smaller
        // than "..." itself, the text is cut to nothing and only "..." remains.
        return f_96547_.m_92834_(text, Math.max(0, maxWidth - f_96547_.m_92895_("..."))) + "...";
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
