/*
 * Builds a Road from the two snow_left_road drawables, decoding each as ARGB_4444 and scaling it
 * to the given width and height.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class SnowLeftRoad extends Road {
	public SnowLeftRoad(Context context, int horizonY, int baseY, int width, int height){
		super(horizonY, baseY);
		
		_roadImageCount = 0;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		// bitmap1, 2 は ペアの画像。
		_roadImages[ _roadImageCount++ ] = BitmapFactory.decodeResource(context.getResources(), R.drawable.snow_left_road_1, opt);
		_roadImages[ _roadImageCount++ ] = BitmapFactory.decodeResource(context.getResources(), R.drawable.snow_left_road_2, opt);

		// 指定された画像スケールに合わせる。
		for(int i = 0; i < _roadImageCount; i++){
			Bitmap temp = _roadImages[i];
			_roadImages[i] = resizeBitmapImage(_roadImages[i], width, height);
			// The decoded original is recycled right after scaling, so resizeBitmapImage has to
			// return a separate bitmap rather than its argument.
			temp.recycle();
		}
	}
}
