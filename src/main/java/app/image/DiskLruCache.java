package app.image;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The disk cache that hands out files: a bounded LRU cache (the journal of
 * {@link com.jakewharton.disklrucache.DiskLruCache}) whose {@link #get} answers with the stored
 * file itself, for readers that need a path, such as a media player.
 */
public final class DiskLruCache {
    private final com.jakewharton.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /** The file of the entry's value 0, or null when nothing readable is stored under the key. */
    public File get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
        if (snapshot == null) {
            return null;
        }
        snapshot.close();
        // The journal keeps an entry's clean value i in the file "key.i".
        return new File(cache.getDirectory(), key + ".0");
    }

    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public boolean remove(String key) throws IOException {
        return cache.remove(key);
    }

    /** Writes one entry; its values become readable on commit. */
    public static final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

        Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
