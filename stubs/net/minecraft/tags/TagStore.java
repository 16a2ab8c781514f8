// Stand-in only (no such class in the host): the loaded tag contents, filled by the stand-in loader from data/<ns>/tags/.
package net.minecraft.tags;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public final class TagStore {
    private static final Map<TagKey<?>, Set<ResourceLocation>> TAGS = new ConcurrentHashMap<>();

    private TagStore() {}

    /** Sets the members (already resolved entry ids) of a tag, replacing earlier contents. */
    public static void bind(TagKey<?> tag, Collection<ResourceLocation> members) {
        TAGS.put(tag, new LinkedHashSet<>(members));
    }

    /** Adds members to a tag (keeps existing ones). */
    public static void add(TagKey<?> tag, Collection<ResourceLocation> members) {
        TAGS.computeIfAbsent(tag, t -> new LinkedHashSet<>()).addAll(members);
    }

    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        Set<ResourceLocation> s = TAGS.get(tag);
        return s != null && id != null && s.contains(id);
    }

    public static boolean isBound(TagKey<?> tag) { return TAGS.containsKey(tag); }

    /** The members of a tag, empty when unbound. */
    public static Set<ResourceLocation> get(TagKey<?> tag) { return TAGS.getOrDefault(tag, Set.of()); }

    public static Set<TagKey<?>> tags() { return TAGS.keySet(); }

    public static void clear() { TAGS.clear(); }
}
