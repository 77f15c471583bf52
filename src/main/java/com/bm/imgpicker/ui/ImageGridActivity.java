/*
 * Shows the gallery's image files in a square grid and returns the user's choice to the starting
 * activity. Loading runs on a worker thread and hands a fresh list to the UI thread; after that,
 * mImages and mSelected are read and changed only on the UI thread. Every way out (Complete, a
 * single-mode tap, a camera photo) ends in returnImages, which crops when needed, sets the result
 * and finishes. All settings come from the shared ImagePicker, so they must be set before this
 * activity starts.
 */
package com.bm.imgpicker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.imgpicker.ImagePicker;
import com.bm.imgpicker.bean.ImageItem;
import com.bm.imgpicker.view.GridSpacingItemDecoration;
import com.bm.imgpicker.view.SuperCheckBox;
import com.bm.library.R;
import com.bm.library.utils.DensityUtils;
import com.bm.library.view.SuperToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lists the images of the device's gallery, newest first, in a grid. In multiple mode the user
 * checks up to ImagePicker's limit and taps "完成"; in single mode a tap chooses the image, cropped
 * when ImagePicker asks for it. The choice goes back with result code 1004 under
 * "extra_result_items". The camera cell, when shown, adds a new photo the same way.
 */
public class ImageGridActivity extends AppCompatActivity {

    /**
     * The grid's column count. Each cell is a square a third of the screen wide.
     */
    private static final int COLUMNS = 3;
    /**
     * The request code of the camera intent, matched in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1001;

    private final ImagePicker mPicker = ImagePicker.getInstance();
    private final ArrayList<ImageItem> mImages = new ArrayList<>();
    /**
     * Keeps the order in which images were checked, and Complete returns this list itself. Items
     * are compared by identity, because ImageItem does not override equals.
     */
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private TextView mTvComplete;
    private TextView mTvEmpty;
    private RecyclerView mRvImages;
    /**
     * Set by takePicture and read when the camera returns.
     */
    private File mTakeImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgpicker_activity_image_grid);
        mTvComplete = findViewById(R.id.tv_image_grid_complete);
        mTvEmpty = findViewById(R.id.tv_image_grid_empty);
        mRvImages = findViewById(R.id.rv_image_grid);
        findViewById(R.id.tv_image_grid_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The Complete button exists only in multiple mode; single mode returns on tap.
        mTvComplete.setVisibility(mPicker.isMultiMode() ? View.VISIBLE : View.GONE);
        mTvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnImages(mSelected);
            }
        });
        // Sets the label and disables the button before anything is checked.
        updateComplete();
        mRvImages.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        // 2 dp of spacing between cells, converted to pixels.
        mRvImages.addItemDecoration(new GridSpacingItemDecoration(COLUMNS, DensityUtils.dp2px(this, 2), false));
        mRvImages.setAdapter(new ImageGridAdapter());
        loadImages();
    }

    /**
     * Reads the gallery off the main thread, then shows it.
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ImageItem> images = new ArrayList<>();
                // Asks only for the path column, newest first by DATE_ADDED.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows whose path is null or whose file is gone are skipped, so every item
                        // points at an existing file.
                        if (path != null && new File(path).exists()) {
                            ImageItem item = new ImageItem();
                            item.path = path;
                            images.add(item);
                        }
                    }
                    // The cursor is closed only after all rows have been read.
                    cursor.close();
                }
                // The worker builds its own list and hands it over here, so the shared lists and
                // views change only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImages.clear();
                        mImages.addAll(images);
                        // The empty text appears only when no image survived the checks.
                        mTvEmpty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
                        mRvImages.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void updateComplete() {
        // Passes the checked count and the limit, for example 2 and 9, as the format's two
        // arguments.
        mTvComplete.setText(getString(R.string.imgpicker_complete, mSelected.size(), mPicker.getSelectLimit()));
        // Disabled while nothing is checked, so Complete never returns an empty list.
        mTvComplete.setEnabled(!mSelected.isEmpty());
    }

    /**
     * Checks or unchecks an image; checking one more than the limit is refused with a toast.
     */
    private void toggle(ImageItem item, SuperCheckBox checkBox) {
        // With a limit of 9 and 9 already checked, a tenth tap shows the toast, and the line below
        // sets the box back to unchecked.
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (mSelected.size() >= mPicker.getSelectLimit()) {
            SuperToast.init().textNormal(getString(R.string.imgpicker_select_limit, mPicker.getSelectLimit()));
        } else {
            mSelected.add(item);
        }
        // The box is set from the list, not left as its own click made it, so a refused check is
        // undone.
        checkBox.setChecked(mSelected.contains(item));
        updateComplete();
    }

    /**
     * Single mode with crop on hands back the cropped copy instead of the original.
     */
    private void returnImages(ArrayList<ImageItem> images) {
        // Crops here on the UI thread, once per item.
        if (!mPicker.isMultiMode() && mPicker.isCrop()) {
            for (ImageItem item : images) {
                // The path is replaced in place, so the same ImageItem object now points at the
                // cropped copy.
                item.path = crop(item.path);
            }
        }
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images);
        // Uses result code 1004 rather than RESULT_OK, so the caller has to match this code.
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /**
     * The largest rectangle of the crop frame's proportions in the middle of the image, scaled to
     * the output size and saved as a JPEG; the original path when the image cannot be read.
     */
    private String crop(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        // scale is how many frame units fit along the tighter side. A 4000 x 3000 photo with a 280
        // x 280 frame gives min(14.29, 10.71) = 10.71.
        float scale = Math.min(source.getWidth() / (float) mPicker.getFocusWidth(),
                source.getHeight() / (float) mPicker.getFocusHeight());
        // This gives a frame of about 3000 x 3000, because the int cast may shave a pixel, and it
        // is clamped to the image so it never exceeds it.
        int width = Math.min(source.getWidth(), (int) (mPicker.getFocusWidth() * scale));
        int height = Math.min(source.getHeight(), (int) (mPicker.getFocusHeight() * scale));
        // The offsets centre the frame: (4000 - 3000) / 2 = 500 from the left and 0 from the top.
        Bitmap frame = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        // Scaled with filtering to outPutX x outPutY, 800 x 800 by default, whatever the frame's
        // own size.
        Bitmap output = Bitmap.createScaledBitmap(frame, mPicker.getOutPutX(), mPicker.getOutPutY(), true);
        // The timestamp in the name gives each crop its own file in the cache folder.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. A write failure falls back to the original path.
            output.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }

    /**
     * Takes a photo into the app's own picture folder; a phone without a camera app gets a toast.
     */
    private void takePicture() {
        // In multiple mode a photo counts as one more choice, so it is refused once the limit is
        // reached.
        if (mPicker.isMultiMode() && mSelected.size() >= mPicker.getSelectLimit()) {
            SuperToast.init().textNormal(getString(R.string.imgpicker_select_limit, mPicker.getSelectLimit()));
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no app can take the photo; starting the intent anyway would throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) == null) {
            SuperToast.init().textNormal(getString(R.string.imgpicker_no_camera));
            return;
        }
        // Uses the app-specific external Pictures folder, and the timestamp in the name keeps each
        // photo apart.
        mTakeImageFile = new File(getExternalFilesDir("Pictures"), "IMG_" + System.currentTimeMillis() + ".jpg");
        // The camera app receives a content Uri from the FileProvider whose authority is the
        // package name plus ".imgpicker.provider". That provider must cover this folder, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".imgpicker.provider", mTakeImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write through that Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns only when the camera reported success and the file actually exists.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mTakeImageFile.exists()) {
            ImageItem photo = new ImageItem();
            photo.path = mTakeImageFile.getAbsolutePath();
            // Multiple mode returns the checked images plus the photo, and single mode only the
            // photo. The copy leaves mSelected untouched. In single mode the photo is cropped like
            // a tapped image.
            ArrayList<ImageItem> images = new ArrayList<>(mPicker.isMultiMode() ? mSelected : new ArrayList<ImageItem>());
            images.add(photo);
            returnImages(images);
        }
    }

    /**
     * The camera cell (when shown) first, then one cell per image.
     */
    private class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The screen width split into three. The same value sets the cell height and the thumbnail
         * size.
         */
        private final int mCellSize = DensityUtils.getScreenWidth(ImageGridActivity.this) / COLUMNS;

        /**
         * 1 when the camera cell takes position 0, which shifts every image by one.
         */
        private int offset() {
            return mPicker.isShowCamera() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return mImages.size() + offset();
        }

        @Override
        public int getItemViewType(int position) {
            // The layout id doubles as the view type, so onCreateViewHolder can inflate it
            // directly.
            return position < offset() ? R.layout.imgpicker_item_camera : R.layout.imgpicker_item_image;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            // Forces the height to the cell size; the grid column sets the width.
            view.getLayoutParams().height = mCellSize;
            // An empty anonymous holder; each bind looks its views up by id.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < offset()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePicture();
                    }
                });
                return;
            }
            // With the camera shown, position 1 maps to mImages[0].
            final ImageItem item = mImages.get(position - offset());
            ImageView thumb = holder.itemView.findViewById(R.id.iv_image_grid_thumb);
            final SuperCheckBox check = holder.itemView.findViewById(R.id.cb_image_grid_check);
            if (mPicker.getImageLoader() != null) {
                mPicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, thumb, mCellSize, mCellSize);
            }
            check.setVisibility(mPicker.isMultiMode() ? View.VISIBLE : View.GONE);
            // Recycled cells are reset from mSelected on every bind, so a check never carries over
            // to another image.
            check.setChecked(mSelected.contains(item));
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(item, check);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In multiple mode, tapping the cell toggles it like its box. In single mode
                    // it returns that image at once.
                    if (mPicker.isMultiMode()) {
                        toggle(item, check);
                    } else {
                        ArrayList<ImageItem> chosen = new ArrayList<>();
                        chosen.add(item);
                        returnImages(chosen);
                    }
                }
            });
        }
    }
}
