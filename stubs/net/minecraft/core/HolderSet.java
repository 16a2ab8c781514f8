// Stand-in for the host's net.minecraft.core.HolderSet: a list of holders (a tag's contents).
package net.minecraft.core;

import java.lang.Iterable;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    default Stream<Holder<T>> stream() { return java.util.stream.StreamSupport.stream(spliterator(), false); }
    default int size() { return (int) stream().count(); }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        List<Holder<T>> copy = List.copyOf(holders);
        return copy::iterator;
    }

    /** The contents of a named tag. */
    public static class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final List<Holder<T>> contents;

        public Named(TagKey<T> key, List<? extends Holder<T>> contents) {
            this.key = key;
            this.contents = List.copyOf(contents);
        }

        public TagKey<T> key() { return key; }
        @Override public Iterator<Holder<T>> iterator() { return contents.iterator(); }
        @Override public Stream<Holder<T>> stream() { return contents.stream(); }
        @Override public int size() { return contents.size(); }
    }
}
