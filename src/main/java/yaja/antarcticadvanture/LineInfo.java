/*
 * Plain holder for a y coordinate and its leftX and rightX values.
 */
package yaja.antarcticadvanture;

class LineInfo{
	public int y = 0;
	public int leftX = 0;
	public int rightX = 0;
}
