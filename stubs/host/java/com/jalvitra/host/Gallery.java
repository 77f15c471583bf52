/*
 * Imitates MediaStore's image provider in memory for Robolectric, with install() writing generated
 * JPEGs to Pictures and inserting one row for each.
 */
package com.jalvitra.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Host part, not app code: the phone's photo gallery. Robolectric's phone has no media store, so this content
 * provider answers for MediaStore's images ("media" authority): rows of _id, _data, _display_name, mime_type,
 * date_added, width and height, newest first, and it takes new rows by insert. install() puts a few generated
 * photos in the phone's Pictures folder and rows for them in the gallery.
 */
public final class Gallery extends ContentProvider {
    /** The photos every phone starts with: width, height, colour. The first is larger than a screen. */
    static final int[][] PHOTOS = {{2400, 1600, 0x2E7D32}, {1200, 1200, 0x1565C0}, {800, 1000, 0xC62828}, {640, 480, 0xF9A825}};
    private static final List<String> COLUMNS = Arrays.asList(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT);
    private final List<Object[]> mRows = new ArrayList<>();

    static void install() {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < PHOTOS.length; i++) {
            File file = new File(dir, "photo_" + (i + 1) + ".jpg");
            BufferedImage image = new BufferedImage(PHOTOS[i][0], PHOTOS[i][1], BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(PHOTOS[i][2]));
            g.fillRect(0, 0, PHOTOS[i][0], PHOTOS[i][1]);
            g.setColor(Color.WHITE);
            g.fillOval(PHOTOS[i][0] / 4, PHOTOS[i][1] / 4, PHOTOS[i][0] / 2, PHOTOS[i][1] / 2);
            g.dispose();
            try {
                ImageIO.write(image, "jpg", file);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_ADDED, 1_700_000_000L + i);
            values.put(MediaStore.Images.Media.WIDTH, PHOTOS[i][0]);
            values.put(MediaStore.Images.Media.HEIGHT, PHOTOS[i][1]);
            Phone.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The rows, newest first, in the asked columns; an item Uri (…/media/ID) gives that row alone. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Unlike the real provider, this ignores selection, args and sortOrder: every row comes
        // back, with the newest insert first.
        String[] columns = projection == null ? COLUMNS.toArray(new String[0]) : projection;
        long id = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = mRows.size() - 1; i >= 0; i--) {
            Object[] row = mRows.get(i);
            if (id >= 0 && (long) row[0] != id) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                int at = COLUMNS.indexOf(columns[c]);
                values[c] = at < 0 ? null : row[at];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Object[] row = new Object[COLUMNS.size()];
        row[0] = (long) mRows.size() + 1;
        for (int c = 1; c < row.length; c++) {
            row[c] = values.get(COLUMNS.get(c));
        }
        mRows.add(row);
        return ContentUris.withAppendedId(uri, (long) row[0]);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Unlike MediaStore, which removes matching rows, this deletes nothing and returns 0;
        // update below does the same.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
