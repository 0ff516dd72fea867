/*
 * Decodes the four straight-road frames from resources, then swaps each in place for the version
 * returned by the inherited resizeBitmapImage.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class LeftSeaStraightRoad extends Road{
	public LeftSeaStraightRoad(Context context, int horizonY, int baseY, int widthSize, int heightSize) {
		super(horizonY, baseY);
		// The count starts at zero so each decode lands in the next slot, and the resize loop then
		// covers only the four frames filled here.
		_roadImageCount = 0;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// ARGB_4444 halves per-pixel memory compared with ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		_roadImages[_roadImageCount++] = BitmapFactory.decodeResource(context.getResources(), R.drawable.left_sea_straight_road_1, opt);
		_roadImages[_roadImageCount++] = BitmapFactory.decodeResource(context.getResources(), R.drawable.left_sea_straight_road_2, opt);
		_roadImages[_roadImageCount++] = BitmapFactory.decodeResource(context.getResources(), R.drawable.left_sea_straight_road_3, opt);
		_roadImages[_roadImageCount++] = BitmapFactory.decodeResource(context.getResources(), R.drawable.left_sea_straight_road_4, opt);

		for(int i=0; i<_roadImageCount; ++i){
			Bitmap temp = _roadImages[i];
			_roadImages[i] = resizeBitmapImage(_roadImages[i], widthSize, heightSize);
			// The decoded bitmap is recycled once the array slot already points at the resized
			// result.
			temp.recycle();
		}
	}
}
