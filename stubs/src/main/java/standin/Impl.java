// Stand-in for the server side of the Bukkit API that a Spigot server implements: entities, players,
// inventories, item metas and player profiles, holding their state and nothing more.
package standin;

import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;
import org.bukkit.util.Transformation;

public final class Impl {

    private static final AtomicInteger ids = new AtomicInteger();

    private Impl() {
    }

    public abstract static class Ent implements Entity {
        public final int id = ids.incrementAndGet();
        private volatile Location location;
        private String customName;

        Ent(Location location) {
            this.location = location.clone();
        }

        @Override
        public Location getLocation() {
            return location.clone();
        }

        @Override
        public void setRotation(float yaw, float pitch) {
            location = new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(), yaw, pitch);
        }

        @Override
        public boolean teleport(Location to) {
            // This always moves the entity and returns true, while a Spigot server can refuse a
            // teleport, for example for an entity with passengers.
            location = to.clone();
            return true;
        }

        @Override
        public void remove() {
            ((StandInServer.Overworld) location.getWorld()).entities.remove(this);
        }

        @Override
        public String getCustomName() {
            return customName;
        }

        @Override
        public void setCustomName(String name) {
            customName = name;
        }

        @Override
        public String toString() {
            Location l = location;
            return String.format("%d %s %s %.3f %.3f %.3f %.1f %.1f", id, getClass().getSimpleName(), customName,
                    l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
        }
    }

    public static class Disp extends Ent implements Display {
        private Transformation transformation;
        private float viewRange = 1f;

        Disp(Location location) {
            super(location);
        }

        @Override
        public Transformation getTransformation() {
            return transformation;
        }

        @Override
        public void setTransformation(Transformation transformation) {
            this.transformation = transformation;
        }

        @Override
        public float getViewRange() {
            return viewRange;
        }

        @Override
        public void setViewRange(float range) {
            viewRange = range;
        }

        @Override
        public String toString() {
            return super.toString() + " range " + viewRange;
        }
    }

    public static class ItemDisp extends Disp implements ItemDisplay {
        private ItemStack item;

        ItemDisp(Location location) {
            super(location);
        }

        @Override
        public ItemStack getItemStack() {
            return item == null ? null : item.clone();
        }

        @Override
        public void setItemStack(ItemStack item) {
            this.item = item == null ? null : item.clone();
        }

        @Override
        public String toString() {
            ItemMeta meta = item == null ? null : item.getItemMeta();
            PlayerProfile owner = meta instanceof SkullMeta ? ((SkullMeta) meta).getOwnerProfile() : null;
            return super.toString() + " skin " + (owner == null ? null : owner.getTextures().getSkin());
        }
    }

    public static class TextDisp extends Disp implements TextDisplay {
        private String text;

        TextDisp(Location location) {
            super(location);
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return super.toString() + " text " + StandInServer.strip(text);
        }
    }

    public static class Hitbox extends Ent implements Interaction {
        private float width = 1, height = 1;

        Hitbox(Location location) {
            super(location);
        }

        @Override
        public void setInteractionWidth(float width) {
            this.width = width;
        }

        @Override
        public void setInteractionHeight(float height) {
            this.height = height;
        }

        @Override
        public String toString() {
            return super.toString() + " size " + width + "x" + height;
        }
    }

    /** A player: what the plugin shows it is printed as "[name] line". */
    public static class Human extends Ent implements Player {
        private final StandInServer server;
        private final String name;
        private final boolean op;
        /** Permissions given to this player beside plugin.yml's defaults. */
        public final Set<String> permissions = ConcurrentHashMap.newKeySet();
        boolean sneaking;
        final Inv inventory = new Inv(null, 41, "inventory");
        Inv open;

        Human(StandInServer server, String name, boolean op, Location location) {
            super(location);
            this.server = server;
            this.name = name;
            this.op = op;
        }

        void say(String line) {
            server.out.println("[" + name + "] " + StandInServer.strip(line));
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isOp() {
            return op;
        }

        @Override
        public boolean hasPermission(String permission) {
            // An op gets true for every permission here, while Spigot gives an op false for a
            // permission whose default is false.
            return op || permissions.contains(permission) || "true".equals(String.valueOf(server.permissionDefault(permission)));
        }

        @Override
        public boolean isSneaking() {
            return sneaking;
        }

        @Override
        public void sendMessage(String message) {
            say(message);
        }

        @Override
        public void playSound(Location location, Sound sound, float volume, float pitch) {
            // The location, volume and pitch are ignored, and only the sound name is printed.
            say("sound " + sound);
        }

        @Override
        public void playSound(Entity entity, Sound sound, float volume, float pitch) {
            say("sound " + sound);
        }

        @Override
        public PlayerInventory getInventory() {
            return inventory;
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            // The returned view is empty, and the new inventory replaces any open one without
            // printing a close line.
            open = (Inv) inventory;
            say("opened " + open.title);
            return new InventoryView() {
            };
        }

        @Override
        public void closeInventory() {
            if (open != null) say("closed " + open.title);
            open = null;
        }
    }

    public static class Inv implements PlayerInventory {
        private final InventoryHolder holder;
        private final ItemStack[] items;
        final String title;
        private int held;

        public Inv(InventoryHolder holder, int size, String title) {
            this.holder = holder;
            this.items = new ItemStack[size];
            this.title = title;
        }

        @Override
        public int getSize() {
            return items.length;
        }

        @Override
        public ItemStack getItem(int index) {
            return items[index];
        }

        @Override
        public void setItem(int index, ItemStack item) {
            // The caller's ItemStack object is stored as is, so later changes to it show in the
            // slot, while Spigot keeps a copy.
            items[index] = item;
        }

        @Override
        public InventoryHolder getHolder() {
            return holder;
        }

        @Override
        public int getHeldItemSlot() {
            return held;
        }

        @Override
        public void setHeldItemSlot(int slot) {
            held = slot;
        }
    }

    public static class Meta implements ItemMeta {
        private String displayName, localizedName;
        private List<String> lore;

        public static Meta of(Material type) {
            // Every type other than PLAYER_HEAD gets plain meta, AIR included, where Bukkit gives
            // null meta for AIR.
            return type == Material.PLAYER_HEAD ? new Skull() : new Meta();
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : List.copyOf(lore);
        }

        @Override
        public String getLocalizedName() {
            return localizedName;
        }

        @Override
        public void setLocalizedName(String name) {
            localizedName = name;
        }

        @Override
        public Meta clone() {
            try {
                return (Meta) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new Error(e);
            }
        }
    }

    public static class Skull extends Meta implements SkullMeta {
        private PlayerProfile owner;

        @Override
        public PlayerProfile getOwnerProfile() {
            return owner;
        }

        @Override
        public void setOwnerProfile(PlayerProfile profile) {
            owner = profile;
        }
    }

    /** A player profile, which is its own textures. */
    public static class Profile implements PlayerProfile, PlayerTextures {
        private URL skin;

        @Override
        public PlayerTextures getTextures() {
            return this;
        }

        @Override
        public void setTextures(PlayerTextures textures) {
            skin = textures == null ? null : textures.getSkin();
        }

        @Override
        public URL getSkin() {
            return skin;
        }

        @Override
        public void setSkin(URL skinUrl) {
            skin = skinUrl;
        }
    }
}
