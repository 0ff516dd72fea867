package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.Vector;

// 1개의 애니메이션이 항상 1개의 펭귄이미지를 가지는 것은 아니다.
public abstract class PenguinAnimation {
	
	// 애니메이션 정보 변수들
	protected int _penguinX = 0;
	protected int _penguinY = 0;
	protected float _penguinJumpLevel = 0;
	protected int _penguinSpeed = 0;
	protected int _animationID = 0;
	
	// 이미지 스케일 변수들(true 크기라고 보면 되겠지)
	protected int _imageLeft = 0;
	protected int _imageRight = 0;
	protected int _penguinShadowImageBaseY = 0;			// 그림자를 그릴 Y 위치
			
	// 애니메이션 리소스 변수들
	protected Vector<BitmapInfo> _penguinImages = new Vector<BitmapInfo>();			// 이미지들
	protected Vector<BitmapInfo> _penguinShadowImages = new Vector<BitmapInfo>();	// 그림자 이미지들

	// 애니메이션 정보별로 연관된 변수들.
	protected long _lastActionTime = 0;
	protected long _lastFrameTime = 0;
	protected long _thisTime = 0;
	
	// 관련 API 변수들 
	public int		_penguinImageTop = 0;
	/**
	 * Collision bounds that Penguin reads directly. They are valid only after
	 * setImageTopBottomLeftRight().
	 */
	public int		_penguinImageBottom = 0;
	public int		_penguinImageLeft = 0;
	public int		_penguinImageRight = 0;
	
	protected Context _context = null; 
	
	//-----------------------------------------------------------------
	public PenguinAnimation(Context context, int startX, int startY, int animationID) {
		_context = context;
		_penguinX = startX;
		_penguinY = startY;
		_animationID = animationID;
	}

	/**
	 * Recycles every bitmap and drops the reference; the animation must not be drawn afterwards.
	 */
	public void destroy() {
		for(int i=0; i<_penguinImages.size(); i++) {
			if(_penguinImages.elementAt(i) != null) {
				_penguinImages.elementAt(i)._image.recycle();
				_penguinImages.elementAt(i)._image = null;
			}
		}
		for(int i=0; i<_penguinShadowImages.size(); i++) {
			if(_penguinShadowImages.elementAt(i) != null) {
				_penguinShadowImages.elementAt(i)._image.recycle();
				_penguinShadowImages.elementAt(i)._image = null;
			}
		}
	}
	
	// 리소스 나타내는 Bitmap과 만들려는 사이즈를 입력받아 거기맞게
	// 그림이미지 스케일링해서 애니메이션 정보에 집어넣어 줄 때 씁니다.
	protected BitmapInfo createBitmapInfo(int penguinImageResouce, int penguinSourceWidth)
	{
		Bitmap penguinSourceTemp = BitmapFactory.decodeResource(_context.getResources(), penguinImageResouce);
		// Keeps the aspect ratio with integer truncation, e.g. a 200x300 source scaled to width 80
		// becomes 80x120.
		int penguinSourceHeight = (penguinSourceTemp.getHeight()*penguinSourceWidth)/penguinSourceTemp.getWidth();
		
		BitmapInfo penguinSource = new BitmapInfo();
		penguinSource._image = Bitmap.createScaledBitmap(penguinSourceTemp, penguinSourceWidth, penguinSourceHeight, true);
		// The shift halves and drops odd pixels, e.g. 81 becomes 40.
		penguinSource._imageHalfWidth = penguinSource._image.getWidth()>>1;
		penguinSource._imageHalfHeight = penguinSource._image.getHeight()>>1;
		
		// Only the unscaled decode is released; the scaled copy lives on in the BitmapInfo. At the
		// decoded size the scaled bitmap is the decode itself, which is then kept.
		if(penguinSource._image != penguinSourceTemp) {
			penguinSourceTemp.recycle();
		}
		
		return penguinSource;
	}
	
	// Animation에 대한 정보 얻어올 때 씁니다.
	public int getAnimationID() {
		return _animationID;
	}

	public void setX(int x) {
		_penguinX = x;
	}
	
	public int getX() {
		return _penguinX;
	}
	
	public int getY() {
		return _penguinY;
	}
	public void setY(int y) {
		_penguinY = y;
	}
	public void setSpeed(int speed) {
		_penguinSpeed = speed;
	}	
	public void setPenguinInfo(int x, int y, int speed) {
		setX(x);
		setY(y);
		setSpeed(speed);
	}

	// 그림자 이미지의 아래쪽이 펭귄 이미지의 아래쪽에 맞도록 그림자 Y 위치를 정한다.
	protected void setPenguinShadowImageBaseY(BitmapInfo penguinImageInfo, BitmapInfo penguinShadowImageInfo) {
		// The shadow's top edge is placed its full height above the penguin's bottom edge.
		_penguinShadowImageBaseY = getImageBottom(penguinImageInfo)-(penguinShadowImageInfo._imageHalfHeight<<1);
	}
	
	protected void drawImage(Canvas canvas, BitmapInfo penguinImageInfo, BitmapInfo shadowImageInfo, boolean showPenguin) {
		// While blinking hidden, the shadow is skipped along with the penguin.
		if(showPenguin) {
			if(shadowImageInfo != null) {
				canvas.drawBitmap(shadowImageInfo._image,
						getImageLeft(shadowImageInfo),
						_penguinShadowImageBaseY,
						null);
			}
			canvas.drawBitmap(penguinImageInfo._image,
								getImageLeft(penguinImageInfo),
								getImageTop(penguinImageInfo),
								null);
		}
	}
	 
	// 펭귄이미지사이즈(가로, 세로길이)를 통해 펭귄이미지가 그려질 시작위치를
	// 잡기위해 만들어진 메소드들.
	protected int getImageLeft(BitmapInfo image) {return _penguinX-image._imageHalfWidth;}
	protected int getImageTop(BitmapInfo image) {return _penguinY-image._imageHalfHeight;}
	protected int getImageRight(BitmapInfo image) {return _penguinX+image._imageHalfWidth;}
	protected int getImageBottom(BitmapInfo image) {return _penguinY+image._imageHalfHeight;}
	
	// 시간변수 _thisTime와 _ lastActionTime을 비교한다.
	protected long getTimeGap() {
		// Valid only after the subclass's draw() has stored _thisTime.
		return _thisTime-_lastActionTime;
	}
	// 이 애니메이션에서 펭귄이 점프해도 되는가? 판별하는 메소드.
	protected boolean canJumpPenguin() {
		return false;
	}

	// 애니메이션을 그렸을 때의 펭귄위치, 이 최상, 최하를 판별하는 메소드
	abstract void setImageTopBottomLeftRight();
		
	// 현재 애니메이션이 진행되는 시간을 체크해 다음 애니메이션 프레임으로의 전환이 가능한지
	// 판별하는 메소드이다.
	abstract boolean ableNextAnimationFrame();
	
	// 펭귄의 액션들을 수행하는 메소드
	abstract void doAction();
			
	// 애니메이션을 수행하고 보여줍니다. 애니메이션 수행후 애니메이션을 종료해도 된다면 false를 반환합니다.
	abstract public boolean draw(Canvas canvas, long thisTime, boolean showPenguin);
	
	// 애니메이션 상 펭귄의 현재 보여줘야하는 이미지를 반환합니다.
	abstract BitmapInfo getPenguinActionImage();
}
