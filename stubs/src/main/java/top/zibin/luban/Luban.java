// Stand-in for the Luban image compressor (top.zibin.luban.Luban), in the builder form the app calls: a real JPEG compressor.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private final Context context;
    private String targetDir;
    private final List<String> paths = new ArrayList<>();
    private int ignoreByKb = 100;
    private boolean recursiveCompress;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    /** Images of at most this many KB are left as they are. */
    public Luban ignoreBy(int kb) {
        this.ignoreByKb = kb;
        return this;
    }

    /** Compresses a result again, at lower quality, while it is still above the ignore size. */
    public Luban setRecursiveCompress(boolean recursiveCompress) {
        this.recursiveCompress = recursiveCompress;
        return this;
    }

    /** The compressed files' paths, one per loaded path (the path itself when left as it is). */
    public List<String> get() throws IOException {
        List<String> results = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            int quality = 60;
            while (file.length() > ignoreByKb * 1024L) {
                File output = compress(file, quality);
                if (!recursiveCompress || output.length() >= file.length() || quality <= 20) {
                    file = output;
                    break;
                }
                file = output;
                quality -= 20;
            }
            results.add(file.getAbsolutePath());
        }
        return results;
    }

    /** Scales the longest side down to at most 1280 px by halving, then writes a JPEG. */
    private File compress(File source, int quality) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int longest = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longest / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        File output = new File(dir, "luban_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            bitmap.recycle();
        }
        return output;
    }
}
