package yaja.antarcticadvanture;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Calendar;

//곰이 있는 작은 구멍
public class BearSmallHole extends Obstacle {
    /*
     * 1. 생성자
     *    #1. 생성자는 스크린 Width 와 Height 비율을 받아서 마찬가지로 스퍼 class 에 값을 전달
     *    #2. loadBitmaps 함수를 호출
     * */
    public BearSmallHole(Context context, int screenWidthCenter, int horizonY,
                         int penguinMoveAbleLeftX, int penguinMoveAbleRightX, int id, int screenHeight) {
        // This constructor loads its own images. Their width is a quarter of the penguin's movable
        // range, so a range of 800 px gives 200 px.
        super(context, screenWidthCenter, horizonY, penguinMoveAbleLeftX, penguinMoveAbleRightX, null, id, screenHeight);

        //resize to 1/4
        int resizeWidth = (penguinMoveAbleRightX - penguinMoveAbleLeftX) >> 2;

        // Fills image slots 0 to 7 from the hole resource and the bear set chosen inside
        // loadBitmaps.
        loadBitmaps(R.drawable.small_hole_8, resizeWidth);
    }

    /**
     * Reuses the given image info and loads nothing, so loadBitmaps is not called here.
     */
    public BearSmallHole(Context context, int screenWidthCenter, int horizonY,
                         int penguinMoveAbleLeftX, int penguinMoveAbleRightX, BitmapImageInfo[] bitmapImageInfo, int id, int screenHeight) {
        super(context, screenWidthCenter, horizonY, penguinMoveAbleLeftX, penguinMoveAbleRightX, bitmapImageInfo, id, screenHeight);
    }

    /*
     * 1. loadBitmaps
     *    #1. 구멍 이미지를 점점 커지는 4단계 크기로 읽어 0~3 번에 넣는다.
     *    #2. 곰 이미지를 이어서 커지는 4단계 크기로 읽어 4~7 번에 넣는다.
     * */
    @Override
    protected void loadBitmaps(int bitmapID, int obstacleBasicWidth){
        //load bear small image
        Bitmap img = BitmapFactory.decodeResource(_context.getResources(), bitmapID);
        // Keeps the aspect ratio, and multiplying before dividing avoids truncating early. A
        // 400x300 image at width 200 gives height 150.
        int obstacleBasicHeight = obstacleBasicWidth * img.getHeight() / img.getWidth();
        img = Bitmap.createScaledBitmap(img, obstacleBasicWidth, obstacleBasicHeight, false);

        // The scaled image only supplies a step of 1/8 of its width. x grows by one step per slot:
        // width 200 gives a step of 25, so slots 0-3 get 25, 50, 75 and 100.
        int offset = img.getWidth() >> 3;
        int x = 0;
        for(int i=0; i<4; i++){
            x += offset;
            loadBitmap(i, bitmapID, x);
        }

        //recycle
        img.recycle();

        //12월 24, 25일에는 산타 곰, SPECIAL 설정이면 특별 이미지, 그 외에는 기본 곰 이미지를 쓴다
        //load bear original image
        SharedPreferences pref = _context.getSharedPreferences("yaja.antarcticadvanture_preferences", Context.MODE_PRIVATE);
        // A missing key reads as false.
        boolean isSpecial = pref.getBoolean("SPECIAL", false);
        int[] bearID = new int[4];
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The date check runs first, so on 24 and 25
        // December the SPECIAL setting is ignored. The date follows the device's default time
        // zone.
        if(calendar.get(Calendar.MONTH) + 1 == 12 && (calendar.get(Calendar.DAY_OF_MONTH) == 24 || calendar.get(Calendar.DAY_OF_MONTH) == 25)) {
            bearID[0] = R.drawable.bear_santa_44;
            bearID[1] = R.drawable.bear_santa_55;
            bearID[2] = R.drawable.bear_santa_66;
            bearID[3] = R.drawable.bear_santa_77;
        }else if(isSpecial) {
            bearID[0] = R.drawable.inseung_01;
            bearID[1] = R.drawable.inseung_02;
            bearID[2] = R.drawable.inseung_03;
            bearID[3] = R.drawable.inseung_04;
        }else{
            bearID[0] = R.drawable.bear_44;
            bearID[1] = R.drawable.bear_55;
            bearID[2] = R.drawable.bear_66;
            bearID[3] = R.drawable.bear_77;
        }

        // x is not reset, so the bear frames continue where the hole frames stopped. With step 25
        // they get 125 to 200, and slot 7 gets the full scaled width.
        for(int i=0; i<4; i++){
            x += offset;
            loadBitmap(i + 4, bearID[i], x);
        }
    }

    /*
     * 1. isBump
     *    #1. penguin 화면 객체가 장애물과 닿았나 확인
     *        - 장애물 이미지 아래쪽 10 픽셀 영역만 충돌 영역으로 본다
     *        - top 와 bottom point 를 기준으로 장애물 영역과 교차되는 구간이 있나 검증
     *        - left 와 right point 를 기준으로 장애물 영역과 교차되는 구간이 있나 검증
     *        - 펭귄 중심이 장애물 중심보다 왼쪽이면 TICK_LEFT, 아니면 TICK_RIGHT
     */
    @Override
    public Penguin.RESULT_CHEKING_BUMP isBump(int top, int bottom, int left, int right, boolean isJumping){
        // Only the bottom 10 px of the image count, from the bottom edge minus 10 down to the
        // bottom edge. isJumping is not read, so jumping does not avoid this obstacle.
        int bumpObstacleImageTop = _obstacleImageY
                + getObstacleImageHalfHeight() -10;
        int bumpObstacleImageBottom = _obstacleImageY
                + getObstacleImageHalfHeight();
        int bumpObstacleImageLeft = _obstacleImageX
                - getObstacleImageHalfWidth();
        int bumpObstacleImageRight = _obstacleImageX
                + getObstacleImageHalfWidth();

        // Vertically the penguin hits if its top is inside the band, its bottom is inside, or it
        // spans the whole band. Horizontally its left or right edge must lie inside the obstacle.
        if(((top >= bumpObstacleImageTop && top <= bumpObstacleImageBottom)
                || (bottom >= bumpObstacleImageTop && bottom <= bumpObstacleImageBottom)
                || (top <= bumpObstacleImageTop && bottom >= bumpObstacleImageBottom))
                && ((left >= bumpObstacleImageLeft && left <= bumpObstacleImageRight)
                || (right >= bumpObstacleImageLeft && right <= bumpObstacleImageRight))){
            // Compares the horizontal centres; equal centres give TICK_RIGHT.
            if(((right - left) >> 1) + left < ((bumpObstacleImageRight - bumpObstacleImageLeft) >> 1) + bumpObstacleImageLeft){
                return Penguin.RESULT_CHEKING_BUMP.TICK_LEFT;
            }else{
                return Penguin.RESULT_CHEKING_BUMP.TICK_RIGHT;
            }
        }
        return Penguin.RESULT_CHEKING_BUMP.NO_BUMP;

    }

    /*
     * 1. isBump
     *    #1. penguin 화면 객체가 장애물과 닿았나 확인 (충돌 영역을 canvas 에 그려서 보여준다)
     *        - 장애물 이미지 아래쪽 10 픽셀 영역만 충돌 영역으로 본다
     *        - top 와 bottom point 를 기준으로 장애물 영역과 교차되는 구간이 있나 검증
     *        - left 와 right point 를 기준으로 장애물 영역과 교차되는 구간이 있나 검증
     *        - 펭귄 중심이 장애물 중심보다 왼쪽이면 TICK_LEFT, 아니면 TICK_RIGHT
     */
    @Override
    public Penguin.RESULT_CHEKING_BUMP isBump(int top, int bottom, int left, int right, boolean isJumping, Canvas canvas){
        // Same test as the other overload, but first draws the hit band in green and the penguin
        // box in red on the given canvas.
        int bumpObstacleImageTop = _obstacleImageY
                + getObstacleImageHalfHeight() -10;
        int bumpObstacleImageBottom = _obstacleImageY
                + getObstacleImageHalfHeight();
        int bumpObstacleImageLeft = _obstacleImageX
                - getObstacleImageHalfWidth();
        int bumpObstacleImageRight = _obstacleImageX
                + getObstacleImageHalfWidth();

        Paint obstaclePaint = new Paint();
        obstaclePaint.setColor(Color.GREEN);
        Paint penguinPaint = new Paint();
        penguinPaint.setColor(Color.RED);
        canvas.drawRect(bumpObstacleImageLeft, bumpObstacleImageTop, bumpObstacleImageRight,
                bumpObstacleImageBottom, obstaclePaint);
        canvas.drawRect(left, top, right,
                bottom, penguinPaint);

        if(((top >= bumpObstacleImageTop && top <= bumpObstacleImageBottom)
                || (bottom >= bumpObstacleImageTop && bottom <= bumpObstacleImageBottom)
                || (top <= bumpObstacleImageTop && bottom >= bumpObstacleImageBottom))
                && ((left >= bumpObstacleImageLeft && left <= bumpObstacleImageRight)
                || (right >= bumpObstacleImageLeft && right <= bumpObstacleImageRight))){
            if(((right - left) >> 1) + left < ((bumpObstacleImageRight - bumpObstacleImageLeft) >> 1) + bumpObstacleImageLeft){
                return Penguin.RESULT_CHEKING_BUMP.TICK_LEFT;
            }else{
                return Penguin.RESULT_CHEKING_BUMP.TICK_RIGHT;
            }
        }
        return Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
    }

}
