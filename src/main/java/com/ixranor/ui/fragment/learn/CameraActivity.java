/*
 * Shows the back camera's preview on a SurfaceView and saves each shot. The camera is opened in
 * onResume and released in onPause. The preview starts from whichever comes later: onResume with a
 * ready surface, or surfaceCreated. A shutter press disables the button until onPictureTaken has
 * written the JPEG to the path from BitmapUtil, had the media scanner index it and restarted the
 * preview.
 */
package com.ixranor.ui.fragment.learn;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixranor.R;
import com.ixranor.utils.BitmapUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes photos with the back camera: a full-screen preview and a shutter button. Each photo is
 * saved as a JPEG in the app's photo folder and added to the device's images, so the photo
 * picker offers it.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener,
        Camera.PictureCallback {

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private Button btn_camera_take;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        SurfaceView camera = (SurfaceView) findViewById(R.id.camera);
        mHolder = camera.getHolder();
        mHolder.addCallback(this);
        btn_camera_take = (Button) findViewById(R.id.btn_camera_take);
        btn_camera_take.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() gives null on a device without a back camera and throws when the
            // camera cannot be opened, for example while in use; both end the screen.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Photos come out upright for this portrait screen.
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setRotation(90);
        mCamera.setParameters(parameters);
        // The preview is rotated on its own; the rotation set above only affects the saved
        // picture.
        mCamera.setDisplayOrientation(90);
        // On the first resume the surface may not exist yet; surfaceCreated then starts the
        // preview.
        if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.stopPreview();
            // Released so other apps can use the camera; the null makes the click and preview
            // paths skip it until the next resume.
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open until onPause; only its preview, which needs the surface, stops.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    @Override
    public void onClick(View v) {
        if (mCamera != null) {
            // Disabled so no second shot starts before this one is saved.
            btn_camera_take.setEnabled(false);
            mCamera.takePicture(null, null, this);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        String path = BitmapUtil.createPhotoPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
            Toast.makeText(this, "照片已保存：" + path, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
        }
        // The preview stops after each shot; it goes on for the next one.
        camera.startPreview();
        btn_camera_take.setEnabled(true);
    }
}
