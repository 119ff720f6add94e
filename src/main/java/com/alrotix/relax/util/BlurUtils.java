/*
 * Fetches an image over the network, decodes it and returns a new bitmap blurred by two
 * one-dimensional box-blur passes over its ARGB pixels: a horizontal pass into a scratch array,
 * then a vertical pass back into the first array. The source bitmap is left as it is, and any
 * download or decode failure gives null.
 */
package com.alrotix.relax.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Blurred copies of images, for backgrounds behind an avatar.
 */
public class BlurUtils {

    /**
     * Downloads the image at url (on the calling thread, so not the main one) and blurs it with a
     * box of the given radius in pixels. Returns null when the download or the decoding fails.
     */
    public static Bitmap downloadBlurredBitmap(String url, int radius) {
        Bitmap bitmap;
        try {
            InputStream in = new URL(url).openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // The close is in finally, so the stream is released even when decoding throws.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
        // decodeStream returns null for data it cannot decode, so that case also gives null and
        // never reaches blur.
        return bitmap == null ? null : blur(bitmap, radius);
    }

    /**
     * Two passes of a box blur, across then down; each pixel becomes the mean of the 2 * radius + 1
     * pixels around it, clamped at the edges.
     */
    private static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] across = new int[w * h];
        // Rows: n is the width, there are h of them, neighbours are 1 apart and rows are w apart.
        boxBlur(pixels, across, w, h, 1, w, radius);
        // Columns: the same routine with the roles swapped, neighbours w apart and columns 1
        // apart; the result overwrites pixels.
        boxBlur(across, pixels, h, w, w, 1, radius);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Blurs lines of length n (count of them), where step separates pixels of a line and lineStep
     * separates lines.
     */
    private static void boxBlur(int[] in, int[] out, int n, int count, int step, int lineStep, int radius) {
        int size = 2 * radius + 1;
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the window for i = 0; clamped indexes repeat the edge pixel, so with radius 2
            // the first window holds pixel 0 three times plus pixels 1 and 2.
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, n) * step];
                // The unsigned shift keeps alpha positive; a signed shift would give a negative
                // value for any alpha above 127.
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < n; i++) {
                // Each channel is its window sum divided by size and truncated: with radius 2, the
                // values 10, 10, 10, 20 and 30 sum to 80 and give 16. The mean never exceeds 255,
                // so each channel stays in its own 8 bits.
                out[base + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | b / size;
                // Slides the window one step by adding the pixel entering at i + radius + 1 and
                // dropping the one leaving at i - radius, so each pixel costs the same work
                // whatever the radius.
                int add = in[base + clamp(i + radius + 1, n) * step];
                int drop = in[base + clamp(i - radius, n) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xFF) - ((drop >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((drop >> 8) & 0xFF);
                b += (add & 0xFF) - (drop & 0xFF);
            }
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
