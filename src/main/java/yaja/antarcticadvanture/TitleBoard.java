/*
 * Draws the score board at the top of the screen from two images: a board scaled to the screen
 * width, and an unscaled marker image whose non-black runs in its left column and its top and
 * bottom rows mark reference points. The constructor collects those points, scales them by the
 * width ratio and loads ten digit images sized from them. Each draw clamps the scores, paints the
 * board, places zero-padded digits at the marker points, and blacks out the speed bar past the
 * current speed.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Vector;

public class TitleBoard {
	private final int BACKGROUND = Color.BLACK;
	/**
	 * Positions 0 and 2 among the top-row markers bound the width that every digit image is scaled
	 * to.
	 */
	private int[] CHARACTER_SIZE_WIDTH_INDEXS = {0, 2};
	private int[] CHARACTER_SIZE_HEIGHT_INDEXS = {0, 2};
	/**
	 * Index 0 selects the upper digit line and index 1 the lower; each entry picks the vertical
	 * marker whose y places that line.
	 */
	private int[] BOARD_LINE_INDEXS = {1, 4};
	/**
	 * Each array holds one top-row marker index per digit slot, so its length is the digit count:
	 * six for score and high score, two for stage.
	 */
	private int[] SCORE_CHARACTER_INDEXS = {1, 3, 4, 5, 6, 7};
	private int[] HI_SCORE_CHARACTER_INDEXS = {8, 9, 10, 11, 12, 13};
	private int[] STAGE_CHARACTER_INDEXS = {14, 15};
	/**
	 * Time and remaining distance use bottom-row markers instead, with four slots each.
	 */
	private int[] TIME_CHARACTER_INDEXS = {0, 1, 2, 3};
	private int[] REST_DISTANCE_CHARACTER_INDEXS = {4, 5, 6, 7};
	/**
	 * This array is indexed by speed >> 1, so its thirteen entries cover speeds 0 to 25. Each
	 * entry picks the bottom-row marker where the black cover starts.
	 */
	private int[] SPEED_BAR_INDEXS = {8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 19};
	private int SPEED_BAR_TOP_INDEX = 3;
	
	private Context _context = null;
	private Paint _paint = null;
	private int _screenWidth = 0;
	private int _screenHeight = 0;
	// 画像の元の幅
	private int _originalWidth = 0;
	// 指定されたスクリーンの幅に合わせた後の幅
	private int _scaleWidth = 0;
	
	private BitmapImageInfo _backBoard = null;
	// ボードの基準点が色情報が書いてあるだけの画像
	private BitmapImageInfo _backBoardLocationArray = null;
	private Vector<BitmapImageInfo> _numeric = new Vector<BitmapImageInfo>();
	Vector<PixelInfo> _imageVerticalInfo = null;
	Vector<PixelInfo> _imageTopHorizontalInfo = null;
	Vector<PixelInfo> _imageBottomHorizontalInfo = null;
	
	private GameInformation _gameInfo = null;
	
	public TitleBoard(Context context, int screenWidth, int screenHeight, GameInformation gameInfo){
		_context = context;
		_gameInfo = gameInfo;
		
		_screenWidth = screenWidth;
		_screenHeight = screenHeight;
		 
		_paint = new Paint();
		// ビットマップの変数
		_backBoard = loadBitmap(R.drawable.title_base, screenWidth);
		_backBoardLocationArray = loadBitmapDisableDithering(R.drawable.title_base_array, screenWidth);
	
		// This runs only after both images are loaded, because its scale uses the board width set
		// by loadBitmap and the marker width set by loadBitmapDisableDithering.
		getBasicPositionInformation();
	}

	/**
	 * Values above 999999 are written back into the shared GameInformation so that they fit the
	 * six score slots. Remaining distance is shown in units of 100, truncated; e.g. 12345 left and
	 * 345 run give 120, drawn as 0120.
	 */
	public void draw(Canvas canvas, int penguinSpeed){
		// スコアの上限
		if(_gameInfo._score > 999999)
			_gameInfo._score = 999999;
		// ハイスコアの上限
		if(_gameInfo._hiScore > 999999)
			_gameInfo._hiScore = 999999;
		
		// タイトルのボードを描写
		canvas.drawBitmap(_backBoard._bitmapImage, 0, 0, null);
		
		// スコアを描写
		DrawScore(canvas, _gameInfo._score);
		
		// ハイスコアを描写
		DrawHiScore(canvas, _gameInfo._hiScore);
		
		// ステージ数を描写
		DrawStage(canvas, _gameInfo._stage + _gameInfo._round);
		
		// 残り時間 を描写
		DrawTime(canvas, _gameInfo._restTime);
		
		// 残り距離 を描写
		DrawRestDistance(canvas, (int)((_gameInfo._restDistance - _gameInfo._runDitance) / 100));
		
		// 速度 をゲージで表す
		DrawSpeedBar(canvas, penguinSpeed);
	}
	
	/**
	 * フィールドとボード（タイトル）の境界線を求めたい場合に利用します。
	 * @return ボードの高さ。ボードが読み込まれていない場合は 0。
	 */
	public int getTitleBoardHeight(){
		if(_backBoard == null)
			return 0;
		else
			return _backBoard._bitmapImage.getHeight();
	}
	
	/**
	 * The height keeps the aspect ratio with integer division; e.g. a 480 by 120 image scaled to
	 * 320 wide becomes 120 * 320 / 480 = 80 high. Each call overwrites _scaleWidth, including the
	 * later digit loads.
	 */
	private BitmapImageInfo loadBitmap(int bitmapResourceID, int screenWidth){
		Bitmap image = BitmapFactory.decodeResource(
				_context.getResources(),
				bitmapResourceID);
		
		// スクリーンサイズに合わせて、背景を表示するように画像を拡大
		int height = image.getHeight() * screenWidth
			/ image.getWidth();

		image = Bitmap.createScaledBitmap(image, screenWidth, height, false);
		
		_scaleWidth = image.getWidth();
		
		return new BitmapImageInfo(image, 0, 0);
	}
	
	/**
	 * The marker image is kept at its own size and decoded without dithering, so its flat colours
	 * are not dithered and its black pixels still compare equal to BACKGROUND.
	 */
	private BitmapImageInfo loadBitmapDisableDithering(int bitmapResourceID, int screenWidth){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither = false;		// 明示的にdithering（ざらつき加工）をOFFにする
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap image = BitmapFactory.decodeResource(
				_context.getResources(),
				bitmapResourceID, opt);
		
		_originalWidth = image.getWidth();

		return new BitmapImageInfo(image, 0, 0);
	}

	private void getBasicPositionInformation(){
		_imageVerticalInfo = getImageVerticalInfo();
		_imageTopHorizontalInfo = getImageHorizontalInfo(0);
		_imageBottomHorizontalInfo = getImageHorizontalInfo(_backBoardLocationArray.getImageHeight() - 1);
		// 縮小した分だけ、パラメータも縮小する
		float scale = (float)_scaleWidth / _originalWidth;
		for (int i = 0; i < _imageVerticalInfo.size(); ++i){
			float x = _imageVerticalInfo.elementAt(i)._x;
			float y = _imageVerticalInfo.elementAt(i)._y;
			_imageVerticalInfo.elementAt(i)._x = (int)(x * scale);
			_imageVerticalInfo.elementAt(i)._y = (int)(y * scale);
		}

		for (int i = 0; i < _imageTopHorizontalInfo.size(); ++i){
			float x = _imageTopHorizontalInfo.elementAt(i)._x;
			float y = _imageTopHorizontalInfo.elementAt(i)._y;
			_imageTopHorizontalInfo.elementAt(i)._x = (int)(x * scale);
			_imageTopHorizontalInfo.elementAt(i)._y = (int)(y * scale);
		}
		
		for (int i = 0; i < _imageBottomHorizontalInfo.size(); ++i){
			float x = _imageBottomHorizontalInfo.elementAt(i)._x;
			float y = _imageBottomHorizontalInfo.elementAt(i)._y;
			_imageBottomHorizontalInfo.elementAt(i)._x = (int)(x * scale);
			_imageBottomHorizontalInfo.elementAt(i)._y = (int)(y * scale);
		}
		
		// 数字の文字画像の横幅を決めるために利用します。
		int characterWidth = 
			_imageTopHorizontalInfo.elementAt(CHARACTER_SIZE_WIDTH_INDEXS[1])._x - 
			_imageTopHorizontalInfo.elementAt(CHARACTER_SIZE_WIDTH_INDEXS[0])._x;	
		// 数字の文字画像の高さ
		int characterHeight = 
			_imageVerticalInfo.elementAt(CHARACTER_SIZE_HEIGHT_INDEXS[1])._y - 
			_imageVerticalInfo.elementAt(CHARACTER_SIZE_HEIGHT_INDEXS[0])._y;
		
		// 指定された幅で数字の画像を読み出します。
		loadNumericCharacter(characterWidth);
	}
	
	/**
	 * This assumes the ten digit drawables have consecutive resource IDs starting at title_00, so
	 * digit i lands at index i of _numeric.
	 */
	private void loadNumericCharacter(int characterWidthSize){
		for (int i = 0; i < 10; ++i)
			_numeric.add(loadBitmap(R.drawable.title_00 + i, characterWidthSize));
	}

	/**
	 * 横幅を合わせた数字になります。
	 * @param score 表示する数値。
	 * @param length 桁数。足りない桁は 0 で埋めます。
	 * @return 桁数を合わせた文字列。
	 */
	private String getNumericString(long score, int length){
		// Pads with leading zeros; e.g. 42 with length 6 gives 000042. A longer value is not cut
		// here.
		String scoreText = String.valueOf(score);
		int count = length - scoreText.length();
		for (int i = 0; i < count; ++i)
			scoreText = "0" + scoreText;
		return scoreText;
	}
	
	/**
	 * Each digit gets a new BitmapImageInfo that shares the bitmap in _numeric, placed at its row
	 * marker's x and at the y of the line chosen by indexY. A value with more digits than slots
	 * shows only its leading digits, and a minus sign makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private Vector<BitmapImageInfo> getUseNumericImages(long score, int[] horizontal, int indexY){
		String scoreText = getNumericString(score, horizontal.length);
		Vector<BitmapImageInfo> images = new Vector<BitmapImageInfo>();
		
		Vector<PixelInfo> infos;
		if(indexY == 0)
			infos = _imageTopHorizontalInfo; 
		else 
			infos = _imageBottomHorizontalInfo;
		
		for (int i = 0; i < horizontal.length; ++i){
			char ch = scoreText.charAt(i);
			int numeric = Integer.valueOf(String.valueOf(ch));
			BitmapImageInfo imageInfo = new BitmapImageInfo(
					_numeric.elementAt(numeric)._bitmapImage, 
					infos.elementAt(horizontal[i])._x, 
					_imageVerticalInfo.elementAt(BOARD_LINE_INDEXS[indexY])._y);
			images.add(imageInfo);
		}
		return images;
	}
	
	private void DrawScore(Canvas canvas, long score){
		Vector<BitmapImageInfo> images = getUseNumericImages(score, SCORE_CHARACTER_INDEXS, 0);
		for (int i = 0; i < images.size(); ++i)
			canvas.drawBitmap(images.elementAt(i)._bitmapImage, 
					images.elementAt(i).getImageLeft(), 
					images.elementAt(i).getImageTop(), null);
		// Only the list is cleared; the digit bitmaps belong to _numeric and stay usable for the
		// next frame.
		destroy(images);
	}
	
	private void DrawHiScore(Canvas canvas, long hiScore){
		Vector<BitmapImageInfo> images = getUseNumericImages(hiScore, HI_SCORE_CHARACTER_INDEXS, 0);
		for (int i = 0; i < images.size(); ++i)
			canvas.drawBitmap(images.elementAt(i)._bitmapImage, 
					images.elementAt(i).getImageLeft(), 
					images.elementAt(i).getImageTop(), null);
		destroy(images);
	}
	
	private void DrawStage(Canvas canvas, int stage){
		Vector<BitmapImageInfo> images = getUseNumericImages(stage, STAGE_CHARACTER_INDEXS, 0);
		for (int i = 0; i < images.size(); ++i)
			canvas.drawBitmap(images.elementAt(i)._bitmapImage, 
					images.elementAt(i).getImageLeft(), 
					images.elementAt(i).getImageTop(), null);
		destroy(images);
	}

	private void DrawTime(Canvas canvas, int time){
		Vector<BitmapImageInfo> images = getUseNumericImages(time, TIME_CHARACTER_INDEXS, 1);
		for (int i = 0; i < images.size(); ++i)
			canvas.drawBitmap(images.elementAt(i)._bitmapImage, 
					images.elementAt(i).getImageLeft(), 
					images.elementAt(i).getImageTop(), null);
		destroy(images);
	}
	
	private void DrawRestDistance(Canvas canvas, int restDistance){
		Vector<BitmapImageInfo> images = getUseNumericImages(restDistance, REST_DISTANCE_CHARACTER_INDEXS, 1);
		for (int i = 0; i < images.size(); ++i)
			canvas.drawBitmap(images.elementAt(i)._bitmapImage, 
					images.elementAt(i).getImageLeft(), 
					images.elementAt(i).getImageTop(), null);
		destroy(images);
	}
	
	private void destroy(Vector<BitmapImageInfo> images){
		images.removeAllElements();
	}
	
	/**
	 * ボードを開放します。
	 */
	public void boardDestroy(){
		// Recycled bitmaps cannot be drawn, so draw must not be called after this. The recycled
		// digit images also stay in _numeric.
		if (_backBoard != null){
			_backBoard._bitmapImage.recycle();
			_backBoard._bitmapImage = null;
		}
		if (_backBoardLocationArray != null){
			_backBoardLocationArray._bitmapImage.recycle();
			_backBoardLocationArray._bitmapImage = null;
		}
		for (int i = 0; i < _numeric.size(); i++) {
			_numeric.elementAt(i)._bitmapImage.recycle();
		}
	}
	
	// スピードを描写
	private void DrawSpeedBar(Canvas canvas, int speed){
		// Halving maps the speed into SPEED_BAR_INDEXS; e.g. speed 10 gives index 5 and entry 13,
		// so black covers everything from bottom marker 13 to the board's right and bottom edges.
		// Speeds outside 0 to 25 index past the array.
		speed = speed >> 1;
		_paint.setColor(BACKGROUND);
		canvas.drawRect(
				_imageBottomHorizontalInfo.elementAt(SPEED_BAR_INDEXS[speed])._x, 
				_imageVerticalInfo.elementAt(SPEED_BAR_TOP_INDEX)._y, 
				_backBoard.getImageWidth(), 
				_backBoard.getImageHeight(), _paint);
	}
	
	
	
	/**
	 * 画像の条件の色情報が垂直にあることを利用して、垂直での有限の色があるピクセルの配列を取得します。
	 * @return PixelInfo の変数に有限の色のピクセルの情報をまとめたもの。
	 */
	private Vector<PixelInfo> getImageVerticalInfo(){
		// Walks the left column from top to bottom and records only the first pixel of each
		// non-black run. E.g. black, red, red, black, blue records y 1 and y 4, so each marker's
		// index is the order of its run.
		Vector<PixelInfo> pixels = new Vector<PixelInfo>();

		boolean ready = true;
		for (int y = 0; y < _backBoardLocationArray.getImageHeight(); ++y){
			int color = _backBoardLocationArray._bitmapImage.getPixel(0, y);
			// 黒以外の色が見つかった場合は、その区間の先頭の位置を記録する。
			if( color != BACKGROUND && ready){
				PixelInfo pixel = new PixelInfo(0, y, color);
				pixels.add(pixel);
				ready = false;
			}
			
			if(color == BACKGROUND)
				ready = true;
		}
		return pixels;
	}
	
	/**
	 * 画像の条件の色情報が水平にあることを利用して、水平での有限の色があるピクセルの配列を取得します。
	 * @param y 調べる行のY座標。
	 * @return PixelInfo の変数に有限の色のピクセルの情報をまとめたもの。
	 */
	private Vector<PixelInfo> getImageHorizontalInfo(int y){
		// This is the same run scan as getImageVerticalInfo, but along row y from left to right.
		Vector<PixelInfo> pixels = new Vector<PixelInfo>();
		
		boolean ready = true;
		for (int x = 0; x < _backBoardLocationArray.getImageWidth(); ++x){
			int color = _backBoardLocationArray._bitmapImage.getPixel(x, y);
			if( color != BACKGROUND && ready){
				PixelInfo pixel = new PixelInfo(x, y, color);
				pixels.add(pixel);
				ready = false;
			}
			
			if(color == BACKGROUND)
				ready = true;
		}
		return pixels;
	}
	
}
