/*
 * Builds the four-frame road for a right-side sea and a straight road, scaled to screen width by
 * the height below baseY.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class RightSeaStraightRoad extends Road {
	public RightSeaStraightRoad(Context con, int horizonY, int baseY, int screenWidth, int screenHeight) {
		super(horizonY, baseY);
		// Resets the count so the four frames take slots 0 to 3 and the frame cycle wraps after
		// four.
		_roadImageCount = 0;
		
		BitmapFactory.Options opt = new BitmapFactory.Options();  
		// Each pixel is decoded at 2 bytes instead of the default 4.
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;

		_roadImages[_roadImageCount++] = BitmapFactory.decodeResource(con.getResources(), R.drawable.right_sea_straight_road_1, opt);
		_roadImages[_roadImageCount++] = BitmapFactory.decodeResource(con.getResources(), R.drawable.right_sea_straight_road_2, opt);
		_roadImages[_roadImageCount++] = BitmapFactory.decodeResource(con.getResources(), R.drawable.right_sea_straight_road_3, opt);
		_roadImages[_roadImageCount++] = BitmapFactory.decodeResource(con.getResources(), R.drawable.right_sea_straight_road_4, opt);
		// Each frame is swapped for its scaled version and the unscaled decode is recycled;
		// resizeBitmapImage copies the bitmap when scaling would return the same object, so the
		// stored frame stays usable.
		for(int i = 0; i < _roadImageCount; ++i) {
			Bitmap tempImage = _roadImages[i];
			_roadImages[i] = resizeBitmapImage(_roadImages[i], screenWidth, screenHeight);
			tempImage.recycle();
		}
	}
}
