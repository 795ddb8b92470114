// Stand-in of the host: shapeless crafting from the recipes the mod ships (data/<ns>/recipes/*.json), ingredients matched by item (see README).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class Crafting {
    public record Recipe(String id, List<Item> ingredients, Item result, int count) {}

    private static final List<Recipe> RECIPES = new ArrayList<>();

    /** Reads a shipped shapeless recipe; other recipe types are not part of the stand-in. */
    static void load(String id, String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        if (!"minecraft:crafting_shapeless".equals(root.get("type").getAsString())) return;
        List<Item> ingredients = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("ingredients")) ingredients.add(item(e.getAsJsonObject().get("item").getAsString()));
        JsonObject result = root.getAsJsonObject("result");
        RECIPES.add(new Recipe(id, ingredients, item(result.get("item").getAsString()), result.has("count") ? result.get("count").getAsInt() : 1));
    }

    private static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new IllegalStateException("Unknown item in recipe: " + id);
        return item;
    }

    public static List<Recipe> recipes() { return RECIPES; }

    /** The result the grid's items give, or empty. */
    public static ItemStack result(Container grid) {
        List<Item> present = new ArrayList<>();
        for (int i = 0; i < grid.m_6643_(); i++) if (!grid.m_8020_(i).m_41619_()) present.add(grid.m_8020_(i).m_41720_());
        for (Recipe recipe : RECIPES) {
            List<Item> left = new ArrayList<>(present);
            if (recipe.ingredients().size() == left.size() && recipe.ingredients().stream().allMatch(left::remove)) return new ItemStack(recipe.result(), recipe.count());
        }
        return ItemStack.f_41583_;
    }

    /**
     * Host entry point: the player takes the result, to the cursor (when it is empty) or, shift-taken, into the inventory;
     * the crafted event fires, then one of each ingredient is used up.
     */
    public static ItemStack take(Player player, Container grid, boolean shift) {
        ItemStack result = result(grid);
        // Vanilla also takes onto a carried stack of the same item with room; this stub refuses
        // any nonempty cursor.
        if (result.m_41619_() || !shift && !player.f_36096_.m_142621_().m_41619_()) return ItemStack.f_41583_;
        if (shift) {
            ItemStack moved = result.m_41777_();
            if (!player.m_150109_().m_36054_(moved)) player.m_36176_(moved, false);
        } else {
            player.f_36096_.m_142503_(result);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, grid));
        // Vanilla also leaves remainders such as empty buckets; this stub only shrinks.
        for (int i = 0; i < grid.m_6643_(); i++) if (!grid.m_8020_(i).m_41619_()) grid.m_8020_(i).m_41774_(1);
        return result;
    }

    private Crafting() {}
}
