/*
 * Shows a piece of text as one of two bitmaps loaded at the same width and placed at the same
 * point: a normal image and a chosen image. A touch that lands inside the normal image's bounds
 * latches the public chosen flag, and draw then paints the chosen bitmap instead. This class only
 * ever sets the flag to true. Moving or releasing the text must act on both bitmaps together.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Canvas;

public class TouchText {
    private Context _context;
    private BitmapImageInfo _touchText;
    private BitmapImageInfo _touchTextChoice;
    public boolean _isChoice = false;
    public TouchText(Context context, int id, int idChoice, int x, int y, int width) {
        _context = context;
        _touchText = new BitmapImageInfo(BitmapImageInfo.loadBitmap(_context, id, width), x, y);
        _touchTextChoice = new BitmapImageInfo(BitmapImageInfo.loadBitmap(_context, idChoice, width), x, y);
    }

    // A hit marks the text as chosen; a miss leaves the chosen state as it was.
    public boolean isTouchText(int x, int y) {
        boolean touched = true;
        // The comparisons are inclusive, so a touch exactly on an edge value counts as a hit.
        if(x >= _touchText.getImageLeft() && x <= _touchText.getImageRight()
                && y >= _touchText.getImageTop() && y <= _touchText.getImageBottom()) {
            _isChoice = true;
        } else {
            touched = false;
        }
        return touched;
    }

    public BitmapImageInfo getImageInfo() {
        return _touchText;
    }

    /**
     * Both images are moved because the hit test reads only the normal image while draw may paint
     * either one.
     */
    public void resetXY(int x, int y) {
        _touchText._x = x;
        _touchText._y = y;
        _touchTextChoice._x = x;
        _touchTextChoice._y = y;
    }

    public void draw(Canvas canvas) {
        if(!_isChoice) {
            canvas.drawBitmap(_touchText._bitmapImage, _touchText.getImageLeft(), _touchText.getImageTop(), null);
        } else {
            canvas.drawBitmap(_touchTextChoice._bitmapImage, _touchTextChoice.getImageLeft(), _touchTextChoice.getImageTop(), null);
        }
    }

    /**
     * Nulling each bitmap after recycling makes a repeated destroy call skip the recycle.
     */
    public void destroy() {
        if(_touchText._bitmapImage != null) {
            _touchText._bitmapImage.recycle();
            _touchText._bitmapImage = null;
        }
        if(_touchTextChoice._bitmapImage != null) {
            _touchTextChoice._bitmapImage.recycle();
            _touchTextChoice._bitmapImage = null;
        }
    }
}
