/*
 * Places a blue flag sized to an eighth of the penguin's movable width and reports GET_BLUE_FLAG
 * when the penguin's box overlaps the flag's full image box, jumping or not.
 */
package yaja.antarcticadvanture;

import android.content.Context;

/**
 * 파란 깃발
 * 펭귄이 닿으면 깃발을 얻는다
 */
public class BlueFlag extends Obstacle {
    /**
     * E.g. a movable width of 800 gives a flag 100 pixels wide; the images come from the inherited
     * loadBitmaps.
     */
    public BlueFlag(Context context, int screenWidthCenter, int horizonY,
                    int penguinMoveAbleLeftX, int penguinMoveAbleRightX, int id, int screenHeight) {
        super(context, screenWidthCenter, horizonY, penguinMoveAbleLeftX, penguinMoveAbleRightX, null, id, screenHeight);

        //resize to 1/8
        int resizeWidth = (penguinMoveAbleRightX - penguinMoveAbleLeftX) >> 3;

        loadBitmaps(R.drawable.blue_flag_100, resizeWidth);
    }

    /**
     * Takes images already prepared instead of loading them.
     */
    public BlueFlag(Context context, int screenWidthCenter, int horizonY,
                    int penguinMoveAbleLeftX, int penguinMoveAbleRightX, BitmapImageInfo[] bitmapImageInfo, int id, int screenHeight) {
        super(context, screenWidthCenter, horizonY, penguinMoveAbleLeftX, penguinMoveAbleRightX, bitmapImageInfo, id, screenHeight);
    }

    /**
     * penguin 이 깃발에 닿았는지 감지
     */
    @Override
    public Penguin.RESULT_CHEKING_BUMP isBump(int top, int bottom, int left, int right, boolean isJumping){
        // Unlike the holes, the whole image is the hit box with no inset; edges count as touching.
        int bumpObstacleImageTop = _obstacleImageY
                - getObstacleImageHalfHeight();
        int bumpObstacleImageBottom = _obstacleImageY
                + getObstacleImageHalfHeight();
        int bumpObstacleImageLeft = _obstacleImageX
                - getObstacleImageHalfWidth();
        int bumpObstacleImageRight = _obstacleImageX
                + getObstacleImageHalfWidth();

        // Horizontally the penguin's left or right edge lies in the box, or it spans the box.
        if(((top >= bumpObstacleImageTop && top <= bumpObstacleImageBottom)
                || (bottom >= bumpObstacleImageTop && bottom <= bumpObstacleImageBottom)
                || (top <= bumpObstacleImageTop && bottom >= bumpObstacleImageBottom))
                && ((left >= bumpObstacleImageLeft && left <= bumpObstacleImageRight)
                || (right >= bumpObstacleImageLeft && right <= bumpObstacleImageRight)
                || (left <= bumpObstacleImageLeft && right >= bumpObstacleImageRight))){
            return Penguin.RESULT_CHEKING_BUMP.GET_BLUE_FLAG;
        }

        // The jump flag is never read, so a jump cannot avoid the flag.
        return Penguin.RESULT_CHEKING_BUMP.NO_BUMP;

    }
}
