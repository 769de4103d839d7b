/*
 * Shows a grid of image paths read from MediaStore, newest first, with an optional camera cell in
 * front that shifts every photo's position by one. Tapping a photo returns its path. Tapping the
 * camera cell sends a capture intent that writes to a new file; on success that file is scanned
 * into the device's images and returned the same way. The pending camera path is saved in the
 * instance state, so it survives the activity being recreated while the camera is open.
 */
package com.ixranor.lib.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.utils.BitmapUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks one photo from the device's images, newest first; with "is_show_camera" the first cell
 * takes a new one with the camera. The chosen file path comes back as the only item of the
 * string list "picker_result" (RESULT_OK); back returns RESULT_CANCELED. The callers only ask
 * for single choice ("select_mode" 0).
 */
public class PhotoPickerActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Request code that onActivityResult matches against.
     */
    private static final int REQUEST_CAMERA = 1;

    private boolean showCamera;
    private final ArrayList<String> photos = new ArrayList<>();
    /**
     * The file the camera is told to write; restored in onCreate because the activity can be
     * recreated before the result arrives.
     */
    private String cameraPath;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        showCamera = getIntent().getBooleanExtra("is_show_camera", false);
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("camera_path");
        }
        // Each cell is a third of the screen width tall, e.g. 360 px on a 1080 px wide screen.
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        findViewById(R.id.tv_picker_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loaded on the main thread before the adapter is set, so getCount sees the full list from
        // the start.
        loadPhotos();
        GridView gv_photo_picker = (GridView) findViewById(R.id.gv_photo_picker);
        gv_photo_picker.setAdapter(new PhotoAdapter());
        gv_photo_picker.setOnItemClickListener(this);
    }

    private void loadPhotos() {
        // Asks only for the file path column, sorted by date added, newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty; the grid then shows only the camera cell, if that
        // is enabled.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows whose file no longer exists on disk are skipped, so every photo cell points to
            // an existing file.
            if (path != null && new File(path).exists()) {
                photos.add(path);
            }
        }
        cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (showCamera && position == 0) {
            openCamera();
        } else {
            // With the camera cell shown, grid position 1 is photos index 0.
            returnResult(photos.get(showCamera ? position - 1 : position));
        }
    }

    private void openCamera() {
        cameraPath = BitmapUtil.createPhotoPath();
        File file = new File(cameraPath);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to that URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_path", cameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture does nothing, and the grid stays open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The new photo joins the device's images, then goes back like a picked one.
            MediaScannerConnection.scanFile(this, new String[]{cameraPath}, null, null);
            returnResult(cameraPath);
        }
    }

    private void returnResult(String path) {
        // Even a single choice is answered as a one-item list under "picker_result".
        ArrayList<String> result = new ArrayList<>();
        result.add(path);
        Intent intent = new Intent();
        intent.putStringArrayListExtra("picker_result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell when the camera cell is shown.
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types mean a recycled camera TextView is never handed to a photo cell as
            // convertView, where the ImageView cast would fail.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                TextView tv_camera = convertView != null ? (TextView) convertView : new TextView(PhotoPickerActivity.this);
                tv_camera.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
                tv_camera.setGravity(Gravity.CENTER);
                tv_camera.setBackgroundColor(0xFF444444);
                tv_camera.setTextColor(Color.WHITE);
                tv_camera.setText("拍照");
                return tv_camera;
            }
            ImageView iv_photo = convertView != null ? (ImageView) convertView : new ImageView(PhotoPickerActivity.this);
            iv_photo.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
            iv_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads and crops the file without blocking the grid; the placeholder shows
            // until the image arrives.
            Glide.with(PhotoPickerActivity.this).load(new File(photos.get(showCamera ? position - 1 : position)))
                    .placeholder(R.drawable.ic_photo_loading).centerCrop().into(iv_photo);
            return iv_photo;
        }
    }
}
