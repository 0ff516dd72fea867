/*
 * Models a large hole obstacle three quarters of the penguin's movable width wide, started at
 * random in one of two locations. The constructor that takes images builds the cover layer and two
 * scales; getXX uses the first scale above mid-screen and the second below it, adding a growing
 * drift while _bitmapIndex is 7. isBump splits the hole into a middle zone that yields HOLE_IN and
 * draws the cover layer, and two edge strips that yield TICK_LEFT or TICK_RIGHT.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class BigHole extends Obstacle{
    //펭귄이 구멍에 빠졌을 때 위에 덮어 그리는 이미지
    public Bitmap _bigHoleLayer = null;

    /**
     * Scale used by getXX for y in the lower half of the screen; set next to _scale from an eighth
     * rather than a sixteenth of the movable width.
     */
    int _scale2 = 0;

    /*
     * 1. 생성자
     *    #1. 생성자는 스크린 Width 와 Height 비율을 받아서 마찬가지로 스퍼 class 에 값을 전달
     *    #2. loadBitmaps 함수를 호출
     * */
    public BigHole(Context context, int screenWidthCenter, int horizonY,
                   int penguinMoveAbleLeftX, int penguinMoveAbleRightX, int id, int screenHeight) {
        // The other constructor, given no images, creates _bigHoleLayer and the scales; the
        // images are loaded here.
        this(context, screenWidthCenter, horizonY, penguinMoveAbleLeftX, penguinMoveAbleRightX, null, id, screenHeight);

        //resize
        int resizeWidth = ((penguinMoveAbleRightX - penguinMoveAbleLeftX) * 3) >> 2;
        // Runs after this(...) has built the layer and scales; e.g. a movable width of 800 gives a
        // hole width of 600.
        loadBitmaps(R.drawable.big_hole_8, resizeWidth);
    }

    public BigHole(Context context, int screenWidthCenter, int horizonY,
                   int penguinMoveAbleLeftX, int penguinMoveAbleRightX, BitmapImageInfo[] bitmapImageInfo, int id, int screenHeight) {
        super(context, screenWidthCenter, horizonY, penguinMoveAbleLeftX, penguinMoveAbleRightX, bitmapImageInfo, id, screenHeight);

        //resize
        int resizeWidth = ((penguinMoveAbleRightX - penguinMoveAbleLeftX) * 3) >> 2;
        //hole layer
        _bigHoleLayer = BitmapFactory.decodeResource(_context.getResources(), R.drawable.big_hole_layer);
        // Only the width is scaled, to the hole width, so the layer lines up with the hole image
        // when drawn at its top-left; the height stays that of the resource.
        _bigHoleLayer = Bitmap.createScaledBitmap(_bigHoleLayer, resizeWidth, _bigHoleLayer.getHeight(), false);

        int movableWidth = (_screenWidthCenter - _minimumWidthForMovingPenguin);
        // The add happens before the shift, so this is roughly _roadHeight plus movableWidth/16;
        // e.g. road height 400 and movable width 320 give (800 + 40) >> 1 = 420, and _scale2 gives
        // (800 + 80) >> 1 = 440.
        _scale = (_roadHeight << 1) + ((movableWidth >> 4) << 1) >> 1;
        _scale2 = (_roadHeight << 1) + ((movableWidth >> 3) << 1) >> 1;
    }

    @Override
    protected int setStartObstacleLine(){
        Random rand = new Random();
        //0 또는 1 중 장애물 위치를 고른다
        _obstacleLocation = rand.nextInt(2);
        // The location is chosen before setNewPoint runs and is also returned to the caller.
        setNewPoint();
        return _obstacleLocation;
    }

    @Override
    protected int getXX(int y) {
        // _increment grows by 0.6 on every call while the index is 7 and is cast to int below, so
        // the extra offset rises by about one pixel every two calls and only affects the lower
        // half.
        if(_bitmapIndex == 7) {
            _increment += 0.6f;
        }

        if(y < (_screenHeight >> 1)) {
            // Works out to about y * (_scale - _roadHeight) / _roadHeight; e.g. y 200, scale 420,
            // road 400 gives (210 * 2 - 400) >> 1 = 10.
            return ((_scale * y / _roadHeight) * 2 - (y * 2)) >> 1;
        }else{
            // Same form with _scale2; e.g. y 600, scale 440, road 400 gives (660 * 2 - 1200) >> 1
            // = 60, plus the drift.
            return (((_scale2 * y / _roadHeight) * 2 - (y * 2)) >> 1) + (int)_increment;
        }
    }

    /*
     * 1. isBump
     *    #1. penguin 화면 객체가 장애물과 닿았나 확인
     *        - 점프 중이면 NO_BUMP
     *        - 구멍 가운데 영역에 닿으면 HOLE_IN (구멍 덮개 이미지를 그린다)
     *        - 왼쪽 가장자리에 닿으면 TICK_LEFT, 오른쪽 가장자리에 닿으면 TICK_RIGHT
     */
    @Override
    public Penguin.RESULT_CHEKING_BUMP isBump(int top, int bottom, int left, int right, boolean isJumping){
        //점프 중이면 충돌 없음
        if(isJumping){
            return Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
        }

        // Vertical zone is inset 10 pixels from the image top and 30 from its bottom.
        int bumpObstacleImageTop = _obstacleImageY
                - getObstacleImageHalfHeight() + 10;
        int bumpObstacleImageBottom = _obstacleImageY
                + getObstacleImageHalfHeight() - 30;
        int bumpObstacleImageLeft = _obstacleImageX
                - getObstacleImageHalfWidth() + 10;
        // Edge strips run from 10 to 100 pixels inside each side; e.g. centre x 500 and half width
        // 200 give left strip 310..400, middle 400..600, right strip 600..690.
        int bumpObstacleImageLeft2 = _obstacleImageX
                - getObstacleImageHalfWidth() + 100;
        int bumpObstacleImageRight = _obstacleImageX
                + getObstacleImageHalfWidth() - 10;
        int bumpObstacleImageRight2 = _obstacleImageX
                + getObstacleImageHalfWidth() - 100;

        //세로 범위가 겹치는지 확인
        if(((top >= bumpObstacleImageTop && top <= bumpObstacleImageBottom)
                || (bottom >= bumpObstacleImageTop && bottom <= bumpObstacleImageBottom)
                || (top <= bumpObstacleImageTop && bottom >= bumpObstacleImageBottom))
                ){
            // Checked first, so a penguin with one edge in the middle and the other on a strip
            // counts as HOLE_IN; e.g. left 350, right 420 is HOLE_IN, left 320, right 390 is
            // TICK_LEFT.
            if((left >= bumpObstacleImageLeft2 && left <= bumpObstacleImageRight2)
                    || (right >= bumpObstacleImageLeft2 && right <= bumpObstacleImageRight2)){
                // Stores the image's top-left in the shared fields before returning.
                _bumpObstacleImageLeft = _obstacleImageX
                        - getObstacleImageHalfWidth();
                _bumpObstacleImageTop = _obstacleImageY - getObstacleImageHalfHeight();
                // Draws on the _canvas field, not on a passed canvas.
                _canvas.drawBitmap(_bigHoleLayer, _obstacleImageX - getObstacleImageHalfWidth(),
                        _obstacleImageY - getObstacleImageHalfHeight(), null);
                return Penguin.RESULT_CHEKING_BUMP.HOLE_IN;
            }else if(((left >= bumpObstacleImageLeft) && (left <= bumpObstacleImageLeft2)) ||
                    (right >= bumpObstacleImageLeft) && (right <= bumpObstacleImageLeft2)){
                return Penguin.RESULT_CHEKING_BUMP.TICK_LEFT;
            }else if(((left >= bumpObstacleImageRight2) && (left <= bumpObstacleImageRight)) ||
                    (right >= bumpObstacleImageRight2) && (right <= bumpObstacleImageRight)){
                return Penguin.RESULT_CHEKING_BUMP.TICK_RIGHT;
            }
        }
        // Reached with no vertical overlap, or with overlap but neither penguin edge inside any
        // zone.
        return Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
    }

    /*
     * 1. isBump
     *    #1. penguin 화면 객체가 장애물과 닿았나 확인 (충돌 영역을 canvas 에 그려서 보여준다)
     *        - 구멍 가운데 영역에 닿으면 HOLE_IN (구멍 덮개 이미지를 그린다)
     *        - 왼쪽 가장자리에 닿으면 TICK_LEFT, 오른쪽 가장자리에 닿으면 TICK_RIGHT
     *        - 점프 중이면 NO_BUMP
     */
    @Override
    public Penguin.RESULT_CHEKING_BUMP isBump(int top, int bottom, int left, int right, boolean isJumping, Canvas canvas){
        int bumpObstacleImageTop = _obstacleImageY
                - getObstacleImageHalfHeight() + 10;
        int bumpObstacleImageBottom = _obstacleImageY
                + getObstacleImageHalfHeight() - 30;
        int bumpObstacleImageLeft = _obstacleImageX
                - getObstacleImageHalfWidth() + 10;
        int bumpObstacleImageLeft2 = _obstacleImageX
                - getObstacleImageHalfWidth() + 100;
        int bumpObstacleImageRight = _obstacleImageX
                + getObstacleImageHalfWidth() - 10;
        int bumpObstacleImageRight2 = _obstacleImageX
                + getObstacleImageHalfWidth() - 100;

        // Green marks only the two edge strips and red the penguin box; the middle zone is not
        // drawn.
        Paint obstaclePaint = new Paint();
        obstaclePaint.setColor(Color.GREEN);
        Paint penguinPaint = new Paint();
        penguinPaint.setColor(Color.RED);
        canvas.drawRect(bumpObstacleImageLeft, bumpObstacleImageTop, bumpObstacleImageLeft2, bumpObstacleImageBottom, obstaclePaint);
        canvas.drawRect(bumpObstacleImageRight, bumpObstacleImageTop, bumpObstacleImageRight2, bumpObstacleImageBottom, obstaclePaint);
        canvas.drawRect(left, top, right,
                bottom, penguinPaint);

        Penguin.RESULT_CHEKING_BUMP result = Penguin.RESULT_CHEKING_BUMP.NO_BUMP;

        //세로 범위가 겹치는지 확인
        if(((top >= bumpObstacleImageTop && top <= bumpObstacleImageBottom)
                || (bottom >= bumpObstacleImageTop && bottom <= bumpObstacleImageBottom)
                || (top <= bumpObstacleImageTop && bottom >= bumpObstacleImageBottom))
                ){
            if((left >= bumpObstacleImageLeft2 && left <= bumpObstacleImageRight2)
                    || (right >= bumpObstacleImageLeft2 && right <= bumpObstacleImageRight2)){
                _bumpObstacleImageLeft = _obstacleImageX
                        - getObstacleImageHalfWidth();
                _bumpObstacleImageTop = _obstacleImageY - getObstacleImageHalfHeight();
                _canvas.drawBitmap(_bigHoleLayer, _obstacleImageX - getObstacleImageHalfWidth(),
                        _obstacleImageY - getObstacleImageHalfHeight(), null);
                result = Penguin.RESULT_CHEKING_BUMP.HOLE_IN;
            }else if(((left >= bumpObstacleImageLeft) && (left <= bumpObstacleImageLeft2)) ||
                    (right >= bumpObstacleImageLeft) && (right <= bumpObstacleImageLeft2)){
                result = Penguin.RESULT_CHEKING_BUMP.TICK_LEFT;
            }else if(((left >= bumpObstacleImageRight2) && (left <= bumpObstacleImageRight)) ||
                    (right >= bumpObstacleImageRight2) && (right <= bumpObstacleImageRight)){
                result = Penguin.RESULT_CHEKING_BUMP.TICK_RIGHT;
            }
        }

        //점프 중이면 충돌 없음
        if(isJumping == true){
            // Unlike the other overload the jump check comes last, so the rectangles are drawn and
            // the hole test, with its layer draw, still runs during a jump; only the returned
            // value is forced to NO_BUMP.
            return Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
        }else{
            return result;
        }
    }

    @Override
    public void destroy(){
        // After this _bigHoleLayer is null, so the HOLE_IN branch must not be reached again.
        _bigHoleLayer.recycle();
        _bigHoleLayer = null;
    }
}
