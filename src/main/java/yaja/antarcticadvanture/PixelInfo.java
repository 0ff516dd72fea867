/*
 * Holds one pixel's x and y coordinates and its color value.
 */
package yaja.antarcticadvanture;

class PixelInfo {
	public int _x;
	public int _y;
	public int _color;
	
	public PixelInfo(int x, int y, int color) {
		_x = x;
		_y = y;
		_color = color;
	}
}
