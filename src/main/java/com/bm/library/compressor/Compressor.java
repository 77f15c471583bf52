/*
 * compressToFile reads only the image bounds first and picks a power-of-two sample size that keeps
 * the decoded image at or above the target. It then scales the decoded bitmap exactly and writes
 * it out. The setters configure one instance and return it for chaining; the defaults are 612 by
 * 816 pixels, JPEG and quality 80.
 */
package com.bm.library.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks an image file to fit a maximum width and height, keeping its proportions, and encodes it
 * again in the given format and quality, into the app's cache folder.
 */
public class Compressor {
    private final File mDestinationDir;
    private int mMaxWidth = 612;
    private int mMaxHeight = 816;
    private int mQuality = 80;
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;

    public Compressor(Context context) {
        mDestinationDir = new File(context.getCacheDir(), "images");
    }

    public Compressor setMaxWidth(int maxWidth) {
        this.mMaxWidth = maxWidth;
        return this;
    }

    public Compressor setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
        return this;
    }

    public Compressor setQuality(int quality) {
        this.mQuality = quality;
        return this;
    }

    public Compressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.mCompressFormat = compressFormat;
        return this;
    }

    public File compressToFile(File imageFile) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // When BitmapFactory cannot read the file, the bounds decode leaves sizes of zero or
        // below.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + imageFile);
        }
        int sample = 1;
        // The sample is doubled only while both halved sides still reach their maxima. Example:
        // 4000x3000 with 612x816 stops at 2, because 3000/4 = 750 is below 816, so the image is
        // decoded at about 2000x1500.
        while (options.outWidth / (sample * 2) >= mMaxWidth && options.outHeight / (sample * 2) >= mMaxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + imageFile);
        }
        // The smaller ratio wins, so both sides fit: for 2000x1500 it is 612/2000 = 0.306, giving
        // 612x459. Capping the ratio at 1 means small images are never enlarged.
        float scale = Math.min(1f, Math.min((float) mMaxWidth / bitmap.getWidth(), (float) mMaxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        if (!mDestinationDir.isDirectory() && !mDestinationDir.mkdirs()) {
            throw new IOException("cannot create " + mDestinationDir);
        }
        // The output keeps the input file name, so a later image with the same name overwrites it.
        File out = new File(mDestinationDir, imageFile.getName());
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(mCompressFormat, mQuality, stream);
        }
        return out;
    }
}
