// Stand-in of the host: a texture on an atlas (see README).
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public record Material(ResourceLocation m_119193_, ResourceLocation m_119203_) {
}
