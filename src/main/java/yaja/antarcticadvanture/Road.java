package yaja.antarcticadvanture;

import android.graphics.Bitmap;
import android.graphics.Canvas;

// 도로의 기본 클래스
// 외부에 보여지는 메소드를 설계한다.
public class Road {
	private int PER_ROAD_FRAME_TIME = 200; // 도로 그림 한 장을 넘기는 기본 시간(ms)

	protected Bitmap[] _roadImages = new Bitmap[20];
	protected int _roadImageIndex = 0;
	protected int _roadImageCount = 0;
	protected int _width, _height;

	protected int _horizonY = 0;
	protected int _baseY = 0;

	private long _lastChangeRoadTime = 0;
	
	public Road(int horizonY, int baseY) {
		_baseY = baseY;
		_horizonY = horizonY;
		_lastChangeRoadTime = PER_ROAD_FRAME_TIME;
	}

	protected Bitmap resizeBitmapImage(Bitmap source, int maxWidth, int maxHeight) {
		// The height leaves out _baseY because the road is drawn starting at _baseY. For example,
		// a height of 800 with _baseY 300 gives an image 500 high that reaches the bottom.
		Bitmap resizeBitmap = Bitmap.createScaledBitmap(source, maxWidth, maxHeight-_baseY, false);
		// At the source's own size that is the source itself, which the callers recycle.
		if(resizeBitmap == source) {
			resizeBitmap = source.copy(source.getConfig(), false);
		}

		return resizeBitmap;
	}

	public boolean draw(Canvas canvas, long thisTime, int userSpeed) {
		boolean isRunning = changeRoadImageIndex(thisTime, userSpeed);
		// canvas에 도로를 그려 준다.
		canvas.drawBitmap(_roadImages[_roadImageIndex], 0, _baseY, null);

		return isRunning;
	}

	/**
	 * The image advances once the elapsed time passes 200 - speed*6 ms. For example, speed 10
	 * changes the image every 140 ms.
	 */
	private boolean changeRoadImageIndex(long thisTime, int userSpeed) {
		boolean isRunning = false;
		// 펭귄이 멈추면 도로는 동작하지 않는다.
		if(userSpeed > 0) {
			// 펭귄의 현재 속도에 따라 도로 이미지를 달려 준다.(속도가 빠를 수록 좀 빠르게)
			if((thisTime - _lastChangeRoadTime) > (PER_ROAD_FRAME_TIME - (userSpeed*6))) {
				_roadImageIndex = getRoadImageNumber();
				_lastChangeRoadTime = thisTime;
				isRunning = true;
			}
		}
		
		return isRunning;
	}
	
	/**
	 * The index wraps to 0 after the last loaded image.
	 */
	protected int getRoadImageNumber() {
		++_roadImageIndex;
		if(_roadImageIndex >= _roadImageCount)
			_roadImageIndex = 0;
		
		return _roadImageIndex;
	}

	/**
	 * All slots are freed and set to null, so draw must not be called afterwards.
	 */
	public void destroy() {
		for (int i = 0; i < _roadImages.length; ++i) {
			if (_roadImages[i] != null) {
				_roadImages[i].recycle();
				_roadImages[i] = null;
			}
		}
	}
}
