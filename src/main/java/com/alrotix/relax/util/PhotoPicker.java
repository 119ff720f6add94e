/*
 * Passes pick and capture requests straight to the TakePhoto instance the screen supplies; its one
 * lazily made instance holds no state.
 */
package com.alrotix.relax.util;

import com.jph.takephoto.app.TakePhoto;

/**
 * Starts TakePhoto's gallery pick or camera capture for the photo screens; crop asks for a
 * square image.
 */
public class PhotoPicker {
    private static PhotoPicker instance;

    private PhotoPicker() {
    }

    public static PhotoPicker getInstance() {
        if (instance == null) {
            instance = new PhotoPicker();
        }
        return instance;
    }

    public void pickFromGallery(TakePhoto takePhoto, int limit, boolean crop) {
        // limit and crop are passed to TakePhoto unchanged.
        takePhoto.onPickFromGallery(limit, crop);
    }

    public void takePhoto(TakePhoto takePhoto, boolean crop) {
        takePhoto.onPickFromCapture(crop);
    }
}
