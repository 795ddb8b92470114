// Stand-in of the host: model events on the MOD bus: additional models, geometry loaders, the baking result (see README).
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.geometry.IGeometryLoader;
import net.minecraftforge.eventbus.api.Event;

public class ModelEvent extends Event {
    public static class RegisterAdditional extends ModelEvent {
        private final Set<ResourceLocation> models;

        public RegisterAdditional(Set<ResourceLocation> models) { this.models = models; }

        public void register(ResourceLocation model) { models.add(model); }
    }

    /** Loaders are registered under the namespace of the mod whose bus fires this. */
    public static class RegisterGeometryLoaders extends ModelEvent {
        private final String namespace;
        private final Map<ResourceLocation, IGeometryLoader<?>> loaders;

        public RegisterGeometryLoaders(String namespace, Map<ResourceLocation, IGeometryLoader<?>> loaders) {
            this.namespace = namespace;
            this.loaders = loaders;
        }

        /**
         * In this stub a second loader with the same name replaces the first; Forge rejects the
         * duplicate.
         */
        public void register(String name, IGeometryLoader<?> loader) { loaders.put(new ResourceLocation(namespace, name), loader); }
    }

    public static class ModifyBakingResult extends ModelEvent {
        private final Map<ResourceLocation, BakedModel> models;

        public ModifyBakingResult(Map<ResourceLocation, BakedModel> models) { this.models = models; }

        public Map<ResourceLocation, BakedModel> getModels() { return models; }
    }
}
