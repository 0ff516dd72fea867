/*
 * Plain record for one schedule entry, filled by Map.creatMapElement.
 */
package yaja.antarcticadvanture;

class MapComposition{
	public long _distance = 0;
	public int _skyNumber = 0;
	public int _roadNumber = 0;
}
