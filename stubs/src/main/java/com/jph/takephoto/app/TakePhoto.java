// Stand-in for the TakePhoto library: picks images from the gallery (ACTION_GET_CONTENT) or takes
// one with the camera (MediaStore.ACTION_IMAGE_CAPTURE), saves each as a JPEG file, cut to a
// centred square when crop is asked for, and hands the files to the activity's takeSuccess;
// takeCancel when the user backs out, takeFail when no app answers or the image can't be read.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhoto {
    private static final int PICK = 0x7a01;
    private static final int CAPTURE = 0x7a02;
    private final TakePhotoActivity activity;
    private int limit;
    private boolean crop;

    TakePhoto(TakePhotoActivity activity) {
        this.activity = activity;
    }

    public void onPickFromGallery(int limit, boolean crop) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        start(intent, PICK, limit, crop);
    }

    public void onPickFromCapture(boolean crop) {
        // With no EXTRA_OUTPUT the camera returns only a small thumbnail in the data extra, so
        // captures here are low resolution; the library has the full image written to a file.
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE, 1, crop);
    }

    private void start(Intent intent, int requestCode, int limit, boolean crop) {
        this.limit = limit;
        this.crop = crop;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            activity.takeFail(new TResult(new ArrayList<TImage>()), e.getMessage());
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            activity.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            ClipData clip = data.getClipData();
            if (requestCode == CAPTURE) {
                images.add(save((Bitmap) data.getExtras().get("data")));
            } else if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && i < limit; i++) {
                    images.add(read(clip.getItemAt(i).getUri()));
                }
            } else {
                images.add(read(data.getData()));
            }
        } catch (Exception e) {
            activity.takeFail(new TResult(images), e.toString());
            return;
        }
        activity.takeSuccess(new TResult(images));
    }

    private TImage read(Uri uri) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        try {
            return save(BitmapFactory.decodeStream(in));
        } finally {
            in.close();
        }
    }

    private TImage save(Bitmap bitmap) throws IOException {
        // Cut with no crop screen: 400×300 keeps the 300×300 square from x 50; the library lets
        // the user crop.
        if (crop) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        File file = File.createTempFile("photo", ".jpg", activity.getCacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return new TImage(file.getPath());
    }
}
