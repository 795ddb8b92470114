// Stand-in of the host: reads model jsons from the class path and bakes them into quads (see README).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.geometry.IGeometryLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Not thread-safe: bake from one thread. */
public final class ModelBakery implements ModelBaker {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModelBakery.class);
    private static final String MISSINGNO = "minecraft:missingno";
    /** Per direction (DOWN UP NORTH SOUTH WEST EAST): the corners top-left, bottom-left, bottom-right, top-right
     *  as seen from outside; each digit picks from (0) or to (1) on x, y, z. */
    private static final String[] CORNERS = {
            "001 000 100 101", "010 011 111 110", "110 100 000 010",
            "011 001 101 111", "010 000 001 011", "111 101 100 110"};

    private final Map<ResourceLocation, IGeometryLoader<?>> loaders;
    private final Function<Material, TextureAtlasSprite> atlasSprites;
    private final Gson gson = new GsonBuilder().registerTypeAdapter(ResourceLocation.class,
            (JsonDeserializer<ResourceLocation>) (json, type, ctx) -> new ResourceLocation(json.getAsString())).create();
    private final JsonDeserializationContext jsonContext = new JsonDeserializationContext() {
        @Override public <T> T deserialize(JsonElement json, Type type) throws JsonParseException { return gson.fromJson(json, type); }
    };
    private final Set<ResourceLocation> baking = new HashSet<>();
    private BakedModel missing;

    public ModelBakery(Map<ResourceLocation, IGeometryLoader<?>> loaders, TextureAtlas atlas) {
        this.loaders = Map.copyOf(loaders);
        this.atlasSprites = material -> atlas.m_118316_(material.m_119203_());
    }

    public BakedModel bake(ResourceLocation modelId) {
        return bake(modelId, ModelState.IDENTITY, atlasSprites);
    }

    /** As a ModelBaker: bakes that model with the given sprites; the state is handed to loaders only. */
    @Override
    public BakedModel bake(ResourceLocation id, ModelState state, Function<Material, TextureAtlasSprite> sprites) {
        if (!baking.add(id)) {
            LOGGER.warn("Model {} bakes itself; using the missing model", id);
            return missingModel();
        }
        try {
            JsonObject json = read(id);
            if (!json.has("loader")) return bakeElements(json, sprites);
            ResourceLocation loaderId = new ResourceLocation(json.get("loader").getAsString());
            IGeometryLoader<?> loader = loaders.get(loaderId);
            if (loader == null) throw new JsonParseException("unknown loader " + loaderId);
            BakedModel model = loader.read(json, jsonContext)
                    .bake(id::toString, this, sprites, state, ItemOverrides.f_111734_, id);
            return model != null ? model : missingModel();
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Can't bake model {}: {}", id, e.toString());
            return missingModel();
        } finally {
            baking.remove(id);
        }
    }

    /** One shared full cube with missingno on each face, each face culled by its own side. */
    public BakedModel missingModel() {
        if (missing == null) {
            TextureAtlasSprite sprite = atlasSprites.apply(material(MISSINGNO));
            Map<Direction, List<BakedQuad>> byFace = new EnumMap<>(Direction.class);
            for (Direction d : Direction.values())
                byFace.put(d, List.of(quad(new float[] {0, 0, 0}, new float[] {16, 16, 16}, d, null, -1, sprite)));
            missing = new SimpleBakedModel(List.of(), byFace, sprite);
        }
        return missing;
    }

    public Map<ResourceLocation, BakedModel> bakeAll(Collection<ResourceLocation> ids) {
        Map<ResourceLocation, BakedModel> out = new LinkedHashMap<>();
        for (ResourceLocation id : ids) out.put(id, bake(id));
        return out;
    }

    private static JsonObject read(ResourceLocation id) throws IOException {
        String path = "assets/" + id.m_135827_() + "/models/" + id.m_135815_() + ".json";
        // Models are read from the class path only in this stub. Vanilla looks them up through the
        // loaded resource packs.
        InputStream in = ModelBakery.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new FileNotFoundException(path);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private BakedModel bakeElements(JsonObject json, Function<Material, TextureAtlasSprite> sprites) throws IOException {
        // Walk up the parents: textures merge with the child winning, elements come from the nearest model having them.
        Map<String, String> textures = new LinkedHashMap<>();
        JsonArray elements = null;
        Set<ResourceLocation> seen = new HashSet<>();
        for (JsonObject model = json; ; ) {
            if (model.has("textures"))
                for (Map.Entry<String, JsonElement> e : model.getAsJsonObject("textures").entrySet())
                    textures.putIfAbsent(e.getKey(), e.getValue().getAsString());
            if (elements == null && model.has("elements")) elements = model.getAsJsonArray("elements");
            if (!model.has("parent")) break;
            ResourceLocation parent = new ResourceLocation(model.get("parent").getAsString());
            if (!seen.add(parent)) throw new JsonParseException("parent loop at " + parent);
            model = read(parent);
        }
        List<BakedQuad> general = new ArrayList<>();
        Map<Direction, List<BakedQuad>> byFace = new EnumMap<>(Direction.class);
        for (JsonElement el : elements != null ? elements : new JsonArray()) {
            JsonObject element = el.getAsJsonObject();
            float[] from = floats(element.getAsJsonArray("from")), to = floats(element.getAsJsonArray("to"));
            for (Map.Entry<String, JsonElement> f : element.getAsJsonObject("faces").entrySet()) {
                JsonObject face = f.getValue().getAsJsonObject();
                // Element and face rotation, display transforms and item overrides in the json are
                // ignored in this stub. Vanilla's bakery applies them.
                BakedQuad quad = quad(from, to, direction(f.getKey()), face.has("uv") ? floats(face.getAsJsonArray("uv")) : null,
                        face.has("tintindex") ? face.get("tintindex").getAsInt() : -1,
                        sprites.apply(material(resolve(face.get("texture").getAsString(), textures))));
                if (face.has("cullface")) byFace.computeIfAbsent(direction(face.get("cullface").getAsString()), d -> new ArrayList<>()).add(quad);
                else general.add(quad);
            }
        }
        // Without a particle texture this stub falls back to the first texture in the merged map.
        // Vanilla resolves the missing particle reference to missingno.
        String particle = textures.containsKey("particle") ? "#particle"
                : textures.isEmpty() ? MISSINGNO : textures.values().iterator().next();
        return new SimpleBakedModel(general, byFace, sprites.apply(material(resolve(particle, textures))));
    }

    /** Follows #name references through the textures; an unresolved one gives missingno. */
    private static String resolve(String ref, Map<String, String> textures) {
        for (int hops = 0; ref != null && ref.startsWith("#") && hops < 32; hops++) ref = textures.get(ref.substring(1));
        return ref == null || ref.startsWith("#") ? MISSINGNO : ref;
    }

    private static Material material(String texture) {
        return new Material(TextureAtlas.f_118259_, new ResourceLocation(texture));
    }

    private static Direction direction(String name) {
        return Direction.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private static float[] floats(JsonArray array) {
        float[] out = new float[array.size()];
        for (int i = 0; i < out.length; i++) out[i] = array.get(i).getAsFloat();
        return out;
    }

    /** A face of the box from..to (pixels), uv [u1,v1,u2,v2] in sixteenths of the sprite or null for the default. */
    private static BakedQuad quad(float[] from, float[] to, Direction dir, float[] uv, int tint, TextureAtlasSprite sprite) {
        float x0 = from[0], y0 = from[1], z0 = from[2], x1 = to[0], y1 = to[1], z1 = to[2];
        if (uv == null) uv = switch (dir) {
            case DOWN -> new float[] {x0, 16 - z1, x1, 16 - z0};
            case UP -> new float[] {x0, z0, x1, z1};
            case NORTH -> new float[] {16 - x1, 16 - y1, 16 - x0, 16 - y0};
            case SOUTH -> new float[] {x0, 16 - y1, x1, 16 - y0};
            case WEST -> new float[] {z0, 16 - y1, z1, 16 - y0};
            case EAST -> new float[] {16 - z1, 16 - y1, 16 - z0, 16 - y0};
        };
        Vec3i n = dir.m_122436_();
        int normal = (n.m_123341_() * 127 & 0xFF) | (n.m_123342_() * 127 & 0xFF) << 8 | (n.m_123343_() * 127 & 0xFF) << 16;
        String[] corners = CORNERS[dir.ordinal()].split(" ");
        int[] data = new int[4 * IQuadTransformer.STRIDE];
        for (int i = 0; i < 4; i++) {
            int o = i * IQuadTransformer.STRIDE;
            for (int axis = 0; axis < 3; axis++)
                data[o + IQuadTransformer.POSITION + axis] = Float.floatToRawIntBits((corners[i].charAt(axis) == '1' ? to : from)[axis] / 16F);
            data[o + IQuadTransformer.COLOR] = -1;
            data[o + IQuadTransformer.UV0] = Float.floatToRawIntBits(sprite.m_118367_(i < 2 ? uv[0] : uv[2]));
            data[o + IQuadTransformer.UV0 + 1] = Float.floatToRawIntBits(sprite.m_118393_(i == 0 || i == 3 ? uv[1] : uv[3]));
            data[o + IQuadTransformer.UV2] = 0;
            data[o + IQuadTransformer.NORMAL] = normal;
        }
        // Shade is always on in this stub. Vanilla takes it from the element's shade flag.
        return new BakedQuad(data, tint, dir, sprite, true);
    }
}
