/*
 * Holds the level schedules: for a stage number, getStageMap builds a fresh list of entries, each
 * pairing a distance with a sky index and a road index, and getStageTime gives a per-stage time
 * value. Both methods switch on the same numbers 1 to 10, but out-of-range stages are treated
 * differently. Every entry is built by creatMapElement, and nothing is cached, so callers may
 * change the returned Vector freely.
 */
package yaja.antarcticadvanture;

import java.util.Vector;

public class Map {

	/**
	 * Any stage outside 1 to 10, such as 0 or 11, falls back to the stage 1 list.
	 */
	public static Vector<MapComposition> getStageMap(int stage){
		if(stage == 1)		return getStage1Map();
		else if(stage == 2) return getStage2Map();	
		else if(stage == 3) return getStage3Map();
		else if(stage == 4) return getStage4Map();
		else if(stage == 5) return getStage5Map();
		else if(stage == 6) return getStage6Map();
		else if(stage == 7) return getStage7Map();
		else if(stage == 8) return getStage8Map();
		else if(stage == 9) return getStage9Map();
		else if(stage == 10) return getStage10Map();
		else			  	return getStage1Map();
	}

	/**
	 * Ten entries from 1000 to 30000. The sky index cycles 0, 1, 2 and road indices 0 to 3 appear.
	 */
	private static Vector<MapComposition> getStage1Map(){
		Vector<MapComposition> maps = new Vector<MapComposition>();
		maps.add(creatMapElement(1000, 0, 0));
		maps.add(creatMapElement(5000, 1, 1));
		maps.add(creatMapElement(7000, 2, 3));
		maps.add(creatMapElement(10000, 0, 2));
		maps.add(creatMapElement(13000, 1, 3));
		maps.add(creatMapElement(16000, 2, 0));
		maps.add(creatMapElement(20000, 0, 1));
		maps.add(creatMapElement(25000, 1, 2));
		maps.add(creatMapElement(27000, 2, 0));
		maps.add(creatMapElement(30000, 2, 0));

		return maps;
	}

	/**
	 * Ten entries from 1000 to 30000. Only sky indices 0 and 1 are used, with roads 0, 3, 4, 5 and
	 * 6.
	 */
	private static Vector<MapComposition> getStage2Map(){
		Vector<MapComposition> maps = new Vector<MapComposition>();
		maps.add(creatMapElement(1000, 0, 0));
		maps.add(creatMapElement(5000, 1, 6));
		maps.add(creatMapElement(7000, 0, 4));
		maps.add(creatMapElement(10000, 1, 4));
		maps.add(creatMapElement(13000, 1, 5));
		maps.add(creatMapElement(16000, 1, 3));
		maps.add(creatMapElement(20000, 1, 3));
		maps.add(creatMapElement(25000, 1, 6));
		maps.add(creatMapElement(27000, 0, 0));
		maps.add(creatMapElement(30000, 0, 0));

		return maps;
	}

	/**
	 * Fourteen entries from 4000 to 45000. The first nine use roads 0 to 2, and the five after the
	 * gap bring in roads 4 and 5.
	 */
	private static Vector<MapComposition> getStage3Map(){
		Vector<MapComposition> maps = new Vector<MapComposition>();
		maps.add(creatMapElement(4000, 0, 0));
		maps.add(creatMapElement(6000, 1, 2));
		maps.add(creatMapElement(8000, 1, 1));
		maps.add(creatMapElement(10000, 2, 2));
		maps.add(creatMapElement(13000, 0, 1));
		maps.add(creatMapElement(16000, 1, 2));
		maps.add(creatMapElement(20000, 2, 0));
		maps.add(creatMapElement(25000, 0, 2));
		maps.add(creatMapElement(27000, 2, 0));

		maps.add(creatMapElement(33000, 0, 4));
		maps.add(creatMapElement(35000, 1, 5));
		maps.add(creatMapElement(40000, 2, 4));
		maps.add(creatMapElement(42000, 2, 0));
		maps.add(creatMapElement(45000, 0, 0));

		return maps;
	}

	/**
	 * Fourteen entries from 5000 to 46000, using only roads 0 to 2.
	 */
	private static Vector<MapComposition> getStage4Map(){
		Vector<MapComposition> maps = new Vector<MapComposition>();
		maps.add(creatMapElement(5000, 0, 0));
		maps.add(creatMapElement(8000, 1, 1));
		maps.add(creatMapElement(9000, 1, 2));
		maps.add(creatMapElement(13000, 2, 1));
		maps.add(creatMapElement(15000, 0, 0));
		maps.add(creatMapElement(17000, 1, 1));
		maps.add(creatMapElement(20000, 1, 2));
		maps.add(creatMapElement(26000, 2, 1));
		maps.add(creatMapElement(28000, 0, 0));

		maps.add(creatMapElement(33000, 1, 2));
		maps.add(creatMapElement(37000, 2, 1));
		maps.add(creatMapElement(41000, 0, 2));
		maps.add(creatMapElement(42000, 2, 0));
		maps.add(creatMapElement(46000, 0, 0));
		return maps;
	}

	/**
	 * Eighteen entries from 2000 to 46000, using roads 0 to 2. The second block after 33000
	 * changes road every 1000 to 2000 units.
	 */
	private static Vector<MapComposition> getStage5Map(){
		Vector<MapComposition> maps = new Vector<MapComposition>();
		maps.add(creatMapElement(2000, 0, 0));		
		maps.add(creatMapElement(5000, 1, 1));
		maps.add(creatMapElement(7000, 1, 0));
		maps.add(creatMapElement(10000, 2, 2));
		maps.add(creatMapElement(13000, 0, 1));
		maps.add(creatMapElement(15000, 1, 0));
		maps.add(creatMapElement(17000, 1, 1));
		maps.add(creatMapElement(20000, 2, 0));
		maps.add(creatMapElement(26000, 0, 1));
		maps.add(creatMapElement(28000, 1, 0));

		maps.add(creatMapElement(33000, 0, 1));
		maps.add(creatMapElement(34000, 1, 2));
		maps.add(creatMapElement(35000, 1, 0));
		maps.add(creatMapElement(37000, 1, 1));
		maps.add(creatMapElement(39000, 1, 0));
		maps.add(creatMapElement(41000, 0, 2));
		maps.add(creatMapElement(42000, 1, 0));
		maps.add(creatMapElement(46000, 2, 0));
		return maps;
	}

	/**
	 * Fourteen entries from 2000 to 44000, with road indices 0 to 4.
	 */
	private static Vector<MapComposition> getStage6Map(){
		Vector<MapComposition> maps = new Vector<MapComposition>();
		maps.add(creatMapElement(2000, 0, 0));
		maps.add(creatMapElement(4000, 1, 1));
		maps.add(creatMapElement(8000, 1, 2));
		maps.add(creatMapElement(10000, 2, 3));
		maps.add(creatMapElement(12000, 0, 2));
		maps.add(creatMapElement(17000, 1, 4));
		maps.add(creatMapElement(20000, 2, 0));
		maps.add(creatMapElement(26000, 0, 4));
		maps.add(creatMapElement(28000, 2, 2));
		maps.add(creatMapElement(33000, 2, 4));
		maps.add(creatMapElement(34000, 0, 0));
		maps.add(creatMapElement(39000, 1, 3));
		maps.add(creatMapElement(41000, 2, 0));
		maps.add(creatMapElement(44000, 0, 0));
		return maps;
	}

	/**
	 * Thirteen entries from 2000 to 40000, with road indices 0, 4, 5 and 7.
	 */
	private static Vector<MapComposition> getStage7Map(){
		Vector<MapComposition> maps = new Vector<MapComposition>();
		maps.add(creatMapElement(2000, 0, 0));		
		maps.add(creatMapElement(4000, 1, 4));
		maps.add(creatMapElement(10000, 1, 5));
		maps.add(creatMapElement(12000, 2, 7));
		maps.add(creatMapElement(15000, 1, 4));
		maps.add(creatMapElement(20000, 2, 0));
		maps.add(creatMapElement(26000, 0, 7));
		maps.add(creatMapElement(28000, 0, 0));
		maps.add(creatMapElement(33000, 1, 7));
		maps.add(creatMapElement(34000, 1, 5));
		maps.add(creatMapElement(35000, 2, 4));
		maps.add(creatMapElement(37000, 0, 0));
		maps.add(creatMapElement(40000, 0, 0));
		return maps;
	}

	/**
	 * Seventeen entries from 2000 to 46000, with road indices 0, 3, 4, 5 and 7.
	 */
	private static Vector<MapComposition> getStage8Map(){
		Vector<MapComposition> maps = new Vector<MapComposition>();
		maps.add(creatMapElement(2000, 0, 0));	
		maps.add(creatMapElement(9000, 1, 3));
		maps.add(creatMapElement(7000, 1, 4));
		maps.add(creatMapElement(10000, 2, 3));
		maps.add(creatMapElement(13000, 0, 4));
		maps.add(creatMapElement(15000, 1, 5));
		maps.add(creatMapElement(17000, 1, 7));
		maps.add(creatMapElement(20000, 2, 5));
		maps.add(creatMapElement(26000, 0, 7));
		maps.add(creatMapElement(28000, 1, 3));
		maps.add(creatMapElement(33000, 0, 7));
		maps.add(creatMapElement(34000, 1, 5));
		maps.add(creatMapElement(35000, 1, 4));
		maps.add(creatMapElement(37000, 1, 3));
		maps.add(creatMapElement(41000, 0, 4));
		maps.add(creatMapElement(42000, 1, 0));
		maps.add(creatMapElement(46000, 2, 0));
		return maps;
	}

	/**
	 * The shortest schedule: four entries from 1000 to 15000, all at sky 0, with road 3 only in
	 * the second entry.
	 */
	private static Vector<MapComposition> getStage9Map(){
		Vector<MapComposition> maps = new Vector<MapComposition>();
		maps.add(creatMapElement(1000, 0, 0));
		maps.add(creatMapElement(10000, 0, 3));
		maps.add(creatMapElement(13000, 0, 0));
		maps.add(creatMapElement(15000, 0, 0));
		return maps;
	}

	/**
	 * The longest schedule: twenty-nine entries in three blocks, reaching 80000.
	 */
	private static Vector<MapComposition> getStage10Map(){
		Vector<MapComposition> maps = new Vector<MapComposition>();
		maps.add(creatMapElement(2000, 0, 0));
		maps.add(creatMapElement(5000, 1, 4));
		maps.add(creatMapElement(7000, 1, 2));
		maps.add(creatMapElement(10000, 2, 4));
		maps.add(creatMapElement(13000, 0, 0));
		maps.add(creatMapElement(15000, 1, 4));
		maps.add(creatMapElement(17000, 1, 2));
		maps.add(creatMapElement(20000, 2, 4));
		maps.add(creatMapElement(26000, 0, 0));
		maps.add(creatMapElement(28000, 1, 2));
		maps.add(creatMapElement(33000, 0, 0));
		maps.add(creatMapElement(34000, 1, 5));
		maps.add(creatMapElement(35000, 1, 2));
		maps.add(creatMapElement(37000, 1, 5));
		maps.add(creatMapElement(39000, 1, 4));
		maps.add(creatMapElement(41000, 0, 5));
		maps.add(creatMapElement(42000, 1, 0));

		maps.add(creatMapElement(50000, 2, 2));
		maps.add(creatMapElement(52000, 2, 4));

		maps.add(creatMapElement(58000, 0, 0));
		maps.add(creatMapElement(61000, 1, 4));
		maps.add(creatMapElement(65000, 0, 1));
		maps.add(creatMapElement(68000, 1, 2));
		maps.add(creatMapElement(70000, 1, 1));
		maps.add(creatMapElement(72000, 1, 0));
		maps.add(creatMapElement(74000, 1, 1));
		maps.add(creatMapElement(75000, 0, 2));
		maps.add(creatMapElement(76000, 1, 0));
		maps.add(creatMapElement(80000, 2, 0));

		return maps;
	}

	/**
	 * Unlike getStageMap, an unknown stage returns 0 here instead of stage 1's value. For example,
	 * stage 11 gets the stage 1 list but a time of 0. Stages 1 and 2 share 140, and stages 4 and 5
	 * share 215.
	 */
	public static int getStageTime(int stage){
		if(stage == 1 || stage == 2) return 140;
		else if(stage == 3)		return 180;
		else if(stage == 4)		return 215;
		else if(stage == 5)		return 215;
		else if(stage == 6)		return 195;
		else if(stage == 7)		return 170;
		else if(stage == 8)		return 195;
		else if(stage == 9)		return 60;
		else if(stage == 10)		return 310;
		else			  		return 0;
	}

	/**
	 * The int distance is widened into the long _distance field. Every stage list in this class
	 * starts with an entry at sky 0 and road 0.
	 */
	private static MapComposition creatMapElement(int distance, int skyNumber, int roadNumber){
		MapComposition map = new MapComposition();
		map._distance = distance;
		map._skyNumber = skyNumber;
		map._roadNumber = roadNumber;
		return map;
	}
}
