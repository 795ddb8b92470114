// Stand-in of the host: Mojang authlib's PropertyMap, a multimap of properties by name (see README).
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyMap {
    private final Map<String, List<Property>> map = new LinkedHashMap<>();

    public boolean put(String key, Property value) { return map.computeIfAbsent(key, k -> new ArrayList<>()).add(value); }
    /**
     * A missing key gives an immutable empty list here, not authlib's writable live view.
     */
    public Collection<Property> get(String key) { return map.getOrDefault(key, List.of()); }
    public Collection<Property> values() { List<Property> all = new ArrayList<>(); map.values().forEach(all::addAll); return all; }
    public boolean isEmpty() { return map.isEmpty(); }
    @Override public String toString() { return map.toString(); }
}
