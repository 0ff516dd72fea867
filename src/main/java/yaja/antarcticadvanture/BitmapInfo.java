/*
 * Holds a bitmap together with half its width and height.
 */
package yaja.antarcticadvanture;

import android.graphics.Bitmap;

class BitmapInfo {
    public Bitmap _image = null;
    public int _imageHalfWidth = 0;
    public int _imageHalfHeight = 0;
}
