// Stand-in of the host: profile read/write in NBT (Name, Id, Properties as name/value/signature compounds) (see README).
package net.minecraft.nbt;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.UUID;

public final class NbtUtils {
    /** Reads a profile; null when it has neither a name nor an id. */
    public static GameProfile m_129228_(CompoundTag tag) {
        String name = tag.m_128425_("Name", 8) ? tag.m_128461_("Name") : null;
        UUID id = tag.m_128403_("Id") ? tag.m_128342_("Id") : null;
        try {
            GameProfile profile = new GameProfile(id, name);
            // Properties is read here, and written below, as a list of compounds with lowercase
            // name, value and signature; the game instead keys a compound by property name, each
            // holding a list with Value and Signature.
            ListTag properties = tag.m_128437_("Properties", 10);
            for (int i = 0; i < properties.size(); i++) {
                CompoundTag p = properties.m_128728_(i);
                String signature = p.m_128425_("signature", 8) ? p.m_128461_("signature") : null;
                profile.getProperties().put(p.m_128461_("name"), new Property(p.m_128461_("name"), p.m_128461_("value"), signature));
            }
            return profile;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static CompoundTag m_129230_(CompoundTag tag, GameProfile profile) {
        if (profile.getName() != null && !profile.getName().isEmpty()) tag.m_128359_("Name", profile.getName());
        if (profile.getId() != null) tag.m_128362_("Id", profile.getId());
        if (!profile.getProperties().isEmpty()) {
            ListTag list = new ListTag();
            for (Property p : profile.getProperties().values()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128359_("name", p.getName());
                entry.m_128359_("value", p.getValue());
                if (p.getSignature() != null) entry.m_128359_("signature", p.getSignature());
                list.add(entry);
            }
            tag.m_128365_("Properties", list);
        }
        return tag;
    }

    private NbtUtils() {}
}
