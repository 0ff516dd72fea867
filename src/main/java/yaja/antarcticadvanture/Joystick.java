/*
 * Draws a left and a right on-screen button and tells which one a touch point falls on. Both
 * images are loaded once at one eighth of the screen width and placed from the given coordinates.
 * The draw method, the hit tests and the edge getters all read the same bounds from
 * BitmapImageInfo.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Joystick {
	private Context _context;
	private BitmapImageInfo _leftButton;
	private BitmapImageInfo _rightButton;
	// Constructor
	public Joystick(Context context, int leftButtonImage_x, int leftButtonImage_y, int rightButtonImage_x, int rightButtonImage_y, int screenWidth, int screenHeight) {
		_context = context;
		// With a 720 px wide screen, screenWidth >> 3 gives 90 px wide buttons.
		_leftButton = new BitmapImageInfo(BitmapImageInfo.loadBitmap(_context, R.drawable.red_button, screenWidth >> 3), leftButtonImage_x, leftButtonImage_y);
		_rightButton = new BitmapImageInfo(BitmapImageInfo.loadBitmap(_context, R.drawable.blue_button, screenWidth >> 3), rightButtonImage_x, rightButtonImage_y);
	}
	// Method
	public Bitmap getLeftButtonImage() {
		return _leftButton._bitmapImage;
	}
	public Bitmap getRightButtonImage() {
		return _rightButton._bitmapImage;
	}
	public int getLeftButtonImageRight() {
		return _leftButton.getImageRight();
	}
	public int getRightButtonImageLeft() {
		return _rightButton.getImageLeft();
	}
	public int getLeftButtonImageX() {
		return _leftButton._x;
	}
	public int getLeftButtonImageY() {
		return _leftButton._y;
	}
	public boolean isLeftButtonEvent(int x, int y) {
		// The bounds are inclusive, so a touch exactly on an edge counts as a press.
		return (x >= _leftButton.getImageLeft() && x <= _leftButton.getImageRight() &&
					y >= _leftButton.getImageTop() && y <= _leftButton.getImageBottom());
	}
	public boolean isRightButtonEvent(int x, int y) {
		return (x >= _rightButton.getImageLeft() && x <= _rightButton.getImageRight() &&
					y >= _rightButton.getImageTop() && y <= _rightButton.getImageBottom());
	}
	public void draw(Canvas canvas) {
		canvas.drawBitmap(_leftButton._bitmapImage, _leftButton.getImageLeft(), _leftButton.getImageTop(), null);
		canvas.drawBitmap(_rightButton._bitmapImage, _rightButton.getImageLeft(), _rightButton.getImageTop(), null);
	}
	public void destroy() {
		// The null checks let destroy be called more than once without recycling a bitmap twice.
		if (_leftButton._bitmapImage != null) {
			_leftButton._bitmapImage.recycle();
			_leftButton._bitmapImage = null;
		}
		if (_rightButton._bitmapImage != null) {
			_rightButton._bitmapImage.recycle();
			_rightButton._bitmapImage = null;
		}
	}
}
