package yaja.antarcticadvanture;

/**
 * 降ってくる雪を作るクラスです。
 *
 */
class Snow{
	/**
	 * _speed is both the fall step per tick and, in SnowFalling, the drawn radius.
	 */
	public int _x = 0;
	public int _y = 0;
	public int _speed = 0;

	/**
	 * 雪を作成します。
	 * @param x 雪のx座標。
	 * @param y 雪のy座標。
	 * @param speed 落ちる速さ。
	 */
	public Snow(int x, int y, int speed){
		_x = x;
		_y = y;
		_speed = speed;
	}
	
	/**
	 * 雪を落下させます。
	 */
	public void fallingSnow(){
		_y += _speed;
	}
}
