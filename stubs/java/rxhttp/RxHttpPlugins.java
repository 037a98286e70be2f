// Stand-in for RxHttp's response cache settings: a folder of replies, one file per request key.
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;


public class RxHttpPlugins {
    private static File dir;
    private static long maxBytes;
    private static CacheMode mode;
    private static final Set<String> excluded = new HashSet<>();

    /** Sets the cache folder, its size limit and the cache mode. */
    public static void setCache(File cacheDir, long max, CacheMode cacheMode) {
        dir = cacheDir;
        maxBytes = max;
        mode = cacheMode;
    }

    /** Form fields that are left out of the cache key. */
    public static void setExcludeCacheKeys(String... names) {
        excluded.addAll(Arrays.asList(names));
    }

    public static CacheMode mode() {
        return mode;
    }

    /** The key of a request: its url and its fields, sorted, without the excluded ones. */
    public static String key(String url, List<String[]> fields) {
        Map<String, String> kept = new TreeMap<>();
        for (String[] field : fields) {
            if (!excluded.contains(field[0])) {
                kept.put(field[0], field[1]);
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((url + kept).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte d : digest) {
                hex.append(String.format("%02x", d));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The cached reply for a key, or null. */
    public static String read(String key) throws IOException {
        File file = new File(dir, key);
        return dir != null && file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** Stores a reply, then drops the oldest replies while the folder is over its limit. */
    public static void write(String key, String body) throws IOException {
        if (dir == null) {
            return;
        }
        dir.mkdirs();
        Files.write(new File(dir, key).toPath(), body.getBytes(StandardCharsets.UTF_8));
        File[] files = dir.listFiles();
        // Oldest by write time: unlike RxHttp's LRU disk cache, reading a reply here does not keep
        // it longer.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        for (int i = 0; total > maxBytes && i < files.length - 1; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
