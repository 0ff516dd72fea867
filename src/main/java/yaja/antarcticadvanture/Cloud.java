/*
 * Spawns clouds at the horizon, moves them up and away from the screen centre, and draws each with
 * a bitmap whose size grows with its height above the horizon. draw is the per-frame entry: it
 * spawns, then moves, then paints, using time stamps kept between calls to pace spawning and
 * movement. Nothing happens while frontSpeed is zero or less, and clouds leave the list once they
 * reach the top edge.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.Random;
import java.util.Vector;

/**
 * 지평선 위로 날아 올라가는 구름들을 책임지는 클래스
 *
 */
class Cloud {
	// 구름 크기 단계 수
	private final int CLOUD_LEVEL = 4;
	/**
	 * Base move interval in milliseconds, shortened by frontSpeed * 8; e.g. speed 3 gives 26, and
	 * from speed 7 on it is below zero so clouds move on every draw.
	 */
	private final long PER_CLOUD_MOVE_TIME = 50;

	private int _horizonY = 0;
	private int _screenWidthCenter = 0;
	private int _perCloudChangeLevel = 0;
	private Context _context = null;
	private Random _rand = new Random();
	private Bitmap[] _cloudImages = new Bitmap[CLOUD_LEVEL];
	private Vector<BitmapImageInfo> _clouds = new Vector<BitmapImageInfo>();
	private long _perCloudCreateTime = 0;
	private long _lastCloudCreateTime = 0;
	private long _lastCloudMoveTime = 0;

	public Cloud(Context context, int screenWidth, int horizonY) {
		_context = context;
		_screenWidthCenter = screenWidth >> 1;
		_horizonY = horizonY;
		// Height of each size band; e.g. horizon 400 gives bands of 100 pixels.
		_perCloudChangeLevel = horizonY / CLOUD_LEVEL;

		createCloudImages();
	}
	
	public void destroy(){
		for(int i = 0; i < _cloudImages.length; i++){
			if(_cloudImages[i] != null){
				_cloudImages[i].recycle();
				_cloudImages[i] = null;
			}
		}
	}

	// 0~1000 밀리 초 사이의 임의 간격으로 구름을 만든다 (최대 6개)
	private void processCloud(long thisTime, int frontSpeed) {
		// The do-while(false) lets each check break straight to the end.
		do {
			if (frontSpeed <= 0) {
				// 멈춘 상태면 구름 처리를 안한다
				break;
			}
			if (_clouds.size() >= 6) {
				break;
			}
			if (thisTime - _lastCloudCreateTime <= _perCloudCreateTime) {
				break;
			}
			// E.g. screen width 800 gives nextInt(500) + 100, so x is 100..599.
			_perCloudCreateTime = _rand.nextInt(1000);
			// 화면 가로 1/8 에서 3/4 지점 사이에 구름을 만든다
			int x = _rand.nextInt(_screenWidthCenter + (_screenWidthCenter >> 2)) + (_screenWidthCenter >> 2);

			// The cloud carries no bitmap; getCloudImage picks one from its y when drawn.
			BitmapImageInfo cloud = new BitmapImageInfo();
			cloud._x = x;
			cloud._y = _horizonY;
			_clouds.add(cloud);

			_lastCloudCreateTime = thisTime;
		} while (false);
	}

	/**
	 * Level i is divided by 4 - i; e.g. a 200-pixel cloud becomes 50, 66, 100 and 200 wide.
	 */
	private void createCloudImages() {
		for (int i = 0; i < CLOUD_LEVEL; i++) {
			int reduceScale = CLOUD_LEVEL - i;
			_cloudImages[i] = BitmapFactory.decodeResource(
					_context.getResources(), R.drawable.cloud);
			_cloudImages[i] = Bitmap.createScaledBitmap(_cloudImages[i],
					_cloudImages[i].getWidth() / reduceScale,
					_cloudImages[i].getHeight() / reduceScale, false);
		}
	}

	private Bitmap getCloudImage(int y) {
		// 지평선에서 멀리 올라갈수록 큰 구름 이미지를 쓴다
		for (int i = 0; i < CLOUD_LEVEL; i++) {
			// E.g. horizon 400: y 350 is 50 above and picks level 0; y 150 is 250 above and picks
			// level 2.
			if (_horizonY - y < _perCloudChangeLevel * (i + 1)) {
				return _cloudImages[i];
			}
		}
		return _cloudImages[CLOUD_LEVEL -1];
	}

	private void move(BitmapImageInfo cloud) {
		// 위로 이동시킨다 하늘로 올라간다
		cloud._y--;

		// 중간에서 보다 오른쪽이면 우로 이동
		if (cloud._x > _screenWidthCenter) {
			// A cloud exactly at the centre moves left.
			cloud._x++;
		} else {
			cloud._x--;
		}
	}
	
	private void moveClouds(long thisTime, int frontSpeed) {
		if(frontSpeed <= 0){
			return;
		}
		if(thisTime - _lastCloudMoveTime <= PER_CLOUD_MOVE_TIME - (frontSpeed << 3)){
			return;
		}
		
		for (int i = 0; i < _clouds.size(); i++) {
			BitmapImageInfo cloud = _clouds.elementAt(i);
			if (cloud._y <= 0) {
				_clouds.removeElementAt(i);
				_clouds.trimToSize();
			} else {
				move(cloud);
			}
		}
		// Only updated when a move pass ran.
		_lastCloudMoveTime = thisTime;
	}

	public void draw(Canvas canvas, long thisTime, int frontSpeed) {
		processCloud(thisTime, frontSpeed);
		moveClouds(thisTime, frontSpeed);
		for (int i = 0; i < _clouds.size(); i++) {
			BitmapImageInfo cloud = _clouds.elementAt(i);
			// _x and _y are used as the bitmap's top-left corner.
			canvas.drawBitmap(getCloudImage(cloud._y), cloud._x, cloud._y, null);
		}
	}
}
