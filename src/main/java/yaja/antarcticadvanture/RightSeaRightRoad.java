/*
 * Builds a road with four animation frames for a right-side sea and right-turning road, scaled to
 * the screen area below baseY.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class RightSeaRightRoad extends Road {
	public RightSeaRightRoad(Context con, int horizonY, int baseY, int screenWidth, int screenHeight) {
		super(horizonY, baseY);
		// Restarts the count so the four frames fill slots 0 to 3 and the frame cycle wraps after
		// four.
		_roadImageCount = 0;
		
		BitmapFactory.Options opt = new BitmapFactory.Options();  
		// ARGB_4444 uses 2 bytes per pixel instead of 4.
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;

		_roadImages[_roadImageCount++] = BitmapFactory.decodeResource(con.getResources(), R.drawable.right_sea_right_road_1, opt);
		_roadImages[_roadImageCount++] = BitmapFactory.decodeResource(con.getResources(), R.drawable.right_sea_right_road_2, opt);
		_roadImages[_roadImageCount++] = BitmapFactory.decodeResource(con.getResources(), R.drawable.right_sea_right_road_3, opt);
		_roadImages[_roadImageCount++] = BitmapFactory.decodeResource(con.getResources(), R.drawable.right_sea_right_road_4, opt);
		
		// Replaces each decoded frame with a copy scaled to screenWidth by screenHeight - baseY,
		// then recycles the decoded original; resizeBitmapImage returns a separate copy, so
		// recycling the original is safe.
		for(int i = 0; i < _roadImageCount; ++i) {
			Bitmap tempImage = _roadImages[i];
			_roadImages[i] = resizeBitmapImage(_roadImages[i], screenWidth, screenHeight);
			tempImage.recycle();
		}
	}
}
