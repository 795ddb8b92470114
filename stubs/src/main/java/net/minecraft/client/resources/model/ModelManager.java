// Stand-in of the host: serves the baked models (see README).
package net.minecraft.client.resources.model;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private Map<ResourceLocation, BakedModel> models = Map.of();
    private BakedModel missingModel;

    /** Host: the result of baking. */
    public void apply(Map<ResourceLocation, BakedModel> models, BakedModel missingModel) {
        this.models = models;
        this.missingModel = missingModel;
    }

    public BakedModel getModel(ResourceLocation location) { return models.getOrDefault(location, missingModel); }

    public BakedModel m_119409_() { return missingModel; }

    public Map<ResourceLocation, BakedModel> getModels() { return models; }
}
