package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 그림 정보 보관 구조체
 * 그림, (x,y) 좌표, 그림의 가로의 1/2 길이, 그림의 세로의 1/2 길이
 */
public class BitmapImageInfo implements Cloneable {
	/**
	 * _x and _y are the image centre; the edge getters and setters derive from them and the half
	 * sizes.
	 */
	public Bitmap _bitmapImage = null;
	public int _x = 0;
	public int _y = 0;
	public int _imageHalfWidth = 0;
	public int _imageHalfHeight = 0;

	public BitmapImageInfo() {

	}

	/***
	 * 
	 * @param x
	 *            이미지 중심의 x좌표
	 * @param y
	 *            이미지 중심의 y좌표
	 */
	public BitmapImageInfo(Bitmap bitmapImage, int x, int y) {
		_bitmapImage = bitmapImage;
		_x = x;
		_y = y;
		// Halves truncate: an odd width of 101 stores 50, and getImageWidth then returns 100.
		_imageHalfWidth = bitmapImage.getWidth() >> 1;
		_imageHalfHeight = bitmapImage.getHeight() >> 1;
	}

	/***
	 * 이미지 한장을 읽어서 지정한 가로 길이로 줄인 그림을 돌려주는 함수
	 * 
	 * @param bitmapID
	 *            이미지에 해당하는 아이디
	 * @param basicWidth
	 *            이미지를 가로 길이를 여기서 지정하면 세로 길이는 자동으로 계산하여 같은 비율로 줄여준다
	 */
	public static Bitmap loadBitmap(Context context, int bitmapID, int basicWidth) {
		Bitmap img = BitmapFactory.decodeResource(context.getResources(),
				bitmapID);
		// The height follows the source aspect ratio, and scaling is filtered.
		int basicHeight = basicWidth * img.getHeight() / img.getWidth();
		return Bitmap.createScaledBitmap(img, basicWidth, basicHeight, true);
	}

	/***
	 * 이미지 한장을 읽어서 지정한 크기로 바꾼 그림을 돌려주는 함수
	 * 
	 * @param bitmapID
	 *            이미지에 해당하는 아이디
	 * @param width
	 *            이미지 가로 길이
	 * @param height
	 *            이미지 세로 길이
	 */
	public static Bitmap loadBitmap(Context context, int bitmapID, int width,
			int height) {
		Bitmap img = BitmapFactory.decodeResource(context.getResources(),
				bitmapID);
		// The aspect ratio is not kept.
		return Bitmap.createScaledBitmap(img, width, height, true);
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// Shallow copy: the clone shares the same Bitmap. null is returned only if cloning is
			// refused, which Cloneable rules out.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	public void setImageLeft(int left) {
		// Moves the centre so the left edge lands on the given value; the size stays the same.
		_x = left + _imageHalfWidth;
	}

	public void setImageRight(int right) {
		_x = right - _imageHalfWidth;
	}

	public void setImageTop(int top) {
		_y = top + _imageHalfHeight;
	}

	public void setImageBottom(int bottom) {
		_y = bottom - _imageHalfHeight;
	}

	public int getImageWidth() {
		return _imageHalfWidth << 1;
	}

	public int getImageHeight() {
		return _imageHalfHeight << 1;
	}

	public int getImageLeft() {
		return _x - _imageHalfWidth;
	}

	public int getImageTop() {
		return _y - _imageHalfHeight;
	}

	public int getImageRight() {
		return _x + _imageHalfWidth;
	}

	public int getImageBottom() {
		return _y + _imageHalfHeight;
	}
}
