/*
 * Builds and runs the scrolling scene for one stage: sky colour, clouds, road, side mountains,
 * obstacles and the end-of-stage base. loadStageMap must run before draw. It loads the stage's
 * list of map entries and creates one road object per kind used. Each draw call adds the speed to
 * the run distance whenever the road reports movement. When the distance passes the current
 * entry's limit, the next entry picks the road, mountains and sky. Near the last entry, obstacle
 * creation stops and the base appears. Running past the last entry, or hitting the base, ends the
 * mission.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Debug;

import java.util.Vector;

import yaja.antarcticadvanture.Penguin.RESULT_CHEKING_BUMP;

/**
 * 背景クラス
 */
public class Background {
	public Background(
			Context context, 
			int x, int y, 
			int screenWidth, int screenHeight, 
			int horizonY, 
			int minimumMoveableRoadX, 
			int maximumMoveableRoadX,
			GameInformation gameInfo) {		
		this._context = context;
		this._gameInfo = gameInfo;
		
		_screenWidth = screenWidth;
		_screenHeight = screenHeight;
		_screenCenter = screenWidth >> 1;
        _horizonY = horizonY;
        // The title board occupies the area above the horizon, so the line bitmaps below are
        // scaled to the remaining height.
        _titleBoardHeight = _horizonY;
		_minimumMoveLeftPenguin = minimumMoveableRoadX;
		_maximumMoveRightPenguin = maximumMoveableRoadX;
		
		_noon = new Paint();
		_noon.setColor(0xFF00EBD6);
		_sunset = new Paint();
		_sunset.setColor(0xFFFF825A);
		_night = new Paint();
		_night.setColor(0xFF909090);
        
        // ラインデータ取得
        loadLineInfos(context);           
        
        // 基地
        _arcticBase = new ArcticBase(_context, (_screenWidth >> 1), _horizonY, minimumMoveableRoadX, maximumMoveableRoadX, 0, _screenHeight);
        
        // 左右の山
        _mountain = new Mountain(context, screenWidth, _horizonY);
        _cloud = new Cloud(context, screenWidth, _horizonY);
		
        // 障害物
        _obstacleManager = new ObstacleManager(context, screenWidth, screenHeight, _horizonY, _smallHolelineInfos, _bigHolelineInfos, _minimumMoveLeftPenguin, _maximumMoveRightPenguin, _gameInfo);
	}
	
    private GameInformation _gameInfo = null;
    private Mountain _mountain = null;
	private Cloud _cloud = null;
	private Road _road = null;
	private ObstacleManager _obstacleManager = null;
	private ArcticBase _arcticBase = null;
	private SnowStraightRoad _snowStraightRoad = null;
	private SnowLeftRoad _snowLeftRoad = null;
	private SnowRightRoad _snowRightRoad = null;
	private SeaStraightRoad _seaStraightRoad = null;
	private LeftSeaStraightRoad _leftSeaStraightRoad = null;
	private LeftSeaLeftRoad _leftSeaLeftRoad = null;
	private RightSeaStraightRoad _rightSeaStraightRoad = null;
	private RightSeaRightRoad _rightSeaRightRoad = null;
	private int _horizonY = 0;
	/**
	 * Per-row left and right edges of the area the penguin can move in, one entry per screen row
	 * from the horizon down. Two variants exist: one for small holes and one for big holes.
	 */
	private Vector<LineInfo> _smallHolelineInfos = new Vector<LineInfo>();
	private Vector<LineInfo> _bigHolelineInfos = new Vector<LineInfo>();
	private Vector<MapComposition> _maps = null;
	
	private int _screenCenter = 0;
	private int _screenWidth = 0;
	private int _screenHeight = 0;
	private int _minimumMoveLeftPenguin = 0;
	private int _maximumMoveRightPenguin = 0;
    /**
     * Screen position of the obstacle last hit, copied from ObstacleManager; it is reset to 0 when
     * nothing is hit.
     */
    public int _bumpObstacleImageLeft = 0;
    public int _bumpObstacleImageTop = 0;
    private boolean _viewArcticBase = false;
    private boolean _isMissionComplete = false;
    private int _titleBoardHeight = 0;
    private int _mapIndex = 0;
    private int _speed = 0;
    /**
     * Sum of speeds over frames in which the road moved; it is compared against each map entry's
     * _distance.
     */
    private long _runDistance = 0;
    /**
     * Becomes true once the base's flag has finished rising.
     */
    public boolean _flagMoveFinish = false;
	private Paint _noon = new Paint();
	private Paint _sunset = new Paint();
	private Paint _night = new Paint();
	/**
	 * Points at one of the three paints above, chosen by the current entry's sky number.
	 */
	private Paint _sky = null;
	private Context _context;

	private void loadLineInfos(Context context) {
		Bitmap lineImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.penguin_moveable_road_smallhole);
		// The source image is scaled to the full width and to the height below the title board, so
		// row y of the bitmap maps to screen row _horizonY + y.
		lineImage = Bitmap.createScaledBitmap(lineImage, _screenWidth, _screenHeight - _titleBoardHeight, false);		
	    setLines(context, lineImage, _smallHolelineInfos);
	    lineImage.recycle();

	    lineImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.penguin_moveable_road_bighole);
		lineImage = Bitmap.createScaledBitmap(lineImage, _screenWidth, _screenHeight - _titleBoardHeight, false);		
	    setLines(context, lineImage, _bigHolelineInfos);	    	
	    lineImage.recycle();
	}
	private void setLines(Context context, final Bitmap bitmap, Vector<LineInfo> lineInfos) {
		int lastLeftX = _screenCenter, lastRightX = _screenCenter;
	    // Each row starts from the previous row's edges and only scans outward, so every row is at
	    // least as wide as the one above. The first row starts at the screen centre.
	    for (int y = 0; y < bitmap.getHeight(); y++) {
	    	LineInfo lineInfo = new LineInfo();
	    	lineInfo.y = _horizonY + y;
	    	
	    	// Left
	    	int i = lastLeftX;
	    	while(i > 0) {
	    		// White pixels (0xFFFFFFFF) mark the movable area; the scan stops at the first
	    		// other pixel or at the left screen edge.
	    		if(bitmap.getPixel(i, y) == 0xFFFFFFFF) {
		    		i--;
	    		} else {
		    		break;
	    		}
	    	}
	    	lineInfo.leftX = i;
	    	
	    	// Right
	    	i = lastRightX;
	    	// Stops at _screenWidth, so rightX can equal the width when the whole row is white.
	    	while(i < _screenWidth) {
	    		if(bitmap.getPixel(i , y) == 0xFFFFFFFF) {
		    		i++;
	    		} else {
		    		break;
	    		}
	    	}
	    	lineInfo.rightX = i;
	    	
	    	lastLeftX = lineInfo.leftX;
	    	lastRightX = lineInfo.rightX;
	    	
	    	lineInfos.add(lineInfo);
	    }			
	}
	
	
// Public Interface
	/**
	 * 背景描画
	 */
	public boolean draw(final Canvas canvas, long thisTime) {
		// A false result means the map has run out; speed is then forced to 0 and the mission is
		// marked complete.
		boolean isMapExist = loadMap();
		if(isMapExist == false) {
			_isMissionComplete = true;
			_speed = 0;
		}
		
		// 夜昼の描画
		if(canvas != null) {
			canvas.drawRect(0, 0, _screenWidth, _horizonY, _sky);
		}
		
		// 雲
		if(_cloud != null) {
			_cloud.draw(canvas, thisTime, _speed);
		}

		if(_road != null) {		
			// Distance only grows on frames where the road reports that it moved.
			if(_road.draw(canvas, thisTime, _speed) == true) {
				_runDistance += _speed; 
				_gameInfo._runDitance = _runDistance;
			}
		}
		
		if(_mountain != null) {
			_mountain.draw(canvas, thisTime, _speed);
		}
		
		// The base appears once the current entry is one of the last two; for example, with 10
		// entries this happens at index 8. After that, no new obstacles are created.
		if(_viewArcticBase == false && _mapIndex + 2 >= _maps.size()) {
			_obstacleManager.setCreateObstacle(false);
			_arcticBase.setNewPoint();
			_viewArcticBase = true;
		}
		if(_viewArcticBase == true) {
			// ArcticBase.draw returns false once its flag has finished rising.
			if(_arcticBase.draw(canvas, thisTime, _speed) == false) {
				_flagMoveFinish = true;
			}
		}

		if(_obstacleManager != null) {
			_obstacleManager.draw(canvas, thisTime, _runDistance, _speed);
		}
		
		return isMapExist;
	}
	
	public void letsRaiseFlag() {
		_arcticBase.letsRaiseFlag();
	}

	public int getHorizonY() {
		return _horizonY;
	}

	/**
	 * 障害物の衝突判定
	 */
	public RESULT_CHEKING_BUMP isBumpObstacles(int penguinFootTop, int penguinFootBottom, int penguinTop, int penguinBottom, int left, int right, boolean isJumping, Canvas canvas) {
		RESULT_CHEKING_BUMP result;
		if(_viewArcticBase == true) {
			// Checks a fixed row, 3/8 of the way down the road area. For a 1280-high screen with
			// the horizon at 320: 480 - 120 + 320 = 680.
			final int ROAD_CHECK_Y = ((_screenHeight - _horizonY) >> 1) - ((_screenHeight - _horizonY) >> 3) + _horizonY;
			// The base is checked before ordinary obstacles, and reaching it stops the run.
			result = _arcticBase.isBump(ROAD_CHECK_Y);
			if(result != RESULT_CHEKING_BUMP.NO_BUMP) {
				_isMissionComplete = true;
				_speed = 0;
				return RESULT_CHEKING_BUMP.BUMP_BASE;
			}
		}
		result = _obstacleManager.isBumpObstacles(penguinFootTop, penguinFootBottom, penguinTop, penguinBottom, left, right, isJumping, canvas);
		if(result != RESULT_CHEKING_BUMP.NO_BUMP) {
			_bumpObstacleImageLeft = _obstacleManager._bumpObstacleImageLeft;
			_bumpObstacleImageTop = _obstacleManager._bumpObstacleImageTop;
		} else {
			_bumpObstacleImageLeft = 0;
			_bumpObstacleImageTop = 0;
		}
		
		return result;
	}

	public boolean isLeftRoad() {
		int roadKind = _maps.elementAt(_mapIndex)._roadNumber;
		// Kinds 1 and 5 are the left-curving roads, matching createSnowLeftRoad and
		// createLeftSeaLeftRoad.
		return roadKind == 1 || roadKind == 5;
	}
	
	public boolean isRightRoad() {
		int roadKind = _maps.elementAt(_mapIndex)._roadNumber;
		// Kinds 2 and 7 are the right-curving roads.
		return roadKind == 2 || roadKind == 7;
	}

	private void interpretMountainData(int mountainKind) {
		// Uses the same kind numbers as setRoad. Curving kinds only set the mountain direction;
		// straight kinds select a road style and hide the mountains.
		switch(mountainKind) {
		case 0:
			_mountain.setSnowStraightRoad();
			_mountain.setNoMountain();
			break;
		case 1:
			_mountain.setRoadLeft();
			break;
		case 2:
			_mountain.setRoadRight();
			break;
		case 3:
			_mountain.setSeaStraightRoad();
			_mountain.setNoMountain();
			break;
		case 4:
			_mountain.setLeftSeaStraightRoad();
			_mountain.setNoMountain();
			break;
		case 5:
			_mountain.setRoadLeft();
			break;
		case 6:
			_mountain.setRightSeaStraightRoad();
			_mountain.setNoMountain();
			break;
		case 7:
			_mountain.setRoadRight();
			break;
		default:
			_mountain.setSnowStraightRoad();
			_mountain.setNoMountain();
			break;
		}
	}
	private void interpretSkyData(int skyKind) {
		// Sky number 0 is noon and 1 is sunset; any other value falls back to night.
		if(skyKind == 0) {
			_sky = _noon;
		} else if(skyKind == 1) {
			_sky = _sunset;
		} else {
			_sky = _night;
		}
	}
	private void loadRoadObjects() {
		for(int i = 0; i < _maps.size(); i++) {
			// When the native heap passes 30 MB, the entry is rewritten to kind 0. Later setRoad
			// calls then use the snow straight road, and no extra road object is loaded.
			long nativeHeapMB = Debug.getNativeHeapAllocatedSize() / (1024 * 1024);
			if(nativeHeapMB > 30) {
				_maps.elementAt(i)._roadNumber = 0;
			}
			// The create methods skip kinds that already exist, so each road kind is built only
			// once, however many entries use it.
			switch(_maps.elementAt(i)._roadNumber) {
			case 0:
				createSnowStraightRoad();
				break;
			case 1:
				createSnowLeftRoad();
				break;
			case 2:
				createSnowRightRoad();
				break;
			case 3:
				createSeaStraightRoad();
				break;
			case 4:
				createLeftSeaStraightRoad();
				break;
			case 5:
				createLeftSeaLeftRoad();
				break;
			case 6:
				createRightSeaStraightRoad();
				break;
			case 7:
				createRightSeaRightRoad();
				break;
			default:
				createSeaStraightRoad();
				break;			
			}
		}
	}
	public void loadStageMap(int stageNumber) {
		// Frees the previous stage's roads first, so only kinds used by the new stage are created
		// below.
		destroyRoadObjects();
		
    	_viewArcticBase = false;
    	_isMissionComplete = false;
    	_flagMoveFinish = false;    	
    	_runDistance = 0;
    	_speed = 0;
        _arcticBase.init(stageNumber);    
    	_obstacleManager.init();
		// _maps has to be set before loadRoadObjects, and _mapIndex reset to 0 before
		// interpretMapData. That call sets the first road, mountains and sky.
		_maps = Map.getStageMap(stageNumber);
		loadRoadObjects();
		_mapIndex = 0;
		interpretMapData();
		// The total distance is the last entry's limit. The time left is the stage's time minus
		// the current round.
		_gameInfo._restDistance = _maps.elementAt(_maps.size() - 1)._distance;
		_gameInfo._restTime = Map.getStageTime(stageNumber) - _gameInfo._round;
	}
	private boolean loadMap() {
		boolean isMapExist = true;
		// Once the mission is complete, the index is no longer advanced. This keeps elementAt from
		// being called with an index past the end.
		if(_isMissionComplete == false) {
	        // Advances by at most one entry per frame, even if the distance has passed several
	        // limits.
	        if(_runDistance > _maps.elementAt(_mapIndex)._distance) {
	        	_mapIndex++;
	        	isMapExist = interpretMapData();
	        }
		}
        return isMapExist;
	}
	private boolean interpretMapData() {
        boolean isMapExist = true;
        // An index past the end means the stage has run out; the caller then ends the mission.
        if(_mapIndex < _maps.size()) {
        	setRoad(_maps.elementAt(_mapIndex)._roadNumber);
        	interpretMountainData(_maps.elementAt(_mapIndex)._roadNumber);
        	interpretSkyData(_maps.elementAt(_mapIndex)._skyNumber);
        } else {
        	isMapExist = false;
        }
        
        return isMapExist;
	}
    
    public void setSpeed(int speed) {
    	_speed = speed;
    }
    
    public void destroy() {
		// Each component is set to null after it is destroyed, so a second call skips it.
		if(_road != null) {
	    	_road.destroy();
	    	_road = null;
		}
		if(_arcticBase != null) {
			_arcticBase.destroy();
	    	_arcticBase = null;
		}
		if(_obstacleManager != null) {
			_obstacleManager.destroy();
	    	_obstacleManager = null;
		}
		if(_mountain != null) {
			_mountain.destroy();
		    _mountain = null;
		}
		if(_cloud != null) {
			_cloud.destroy();
		    _cloud = null;
		}
    }
    

    private void setRoad(int roadKind) {
    	// Unknown kinds fall back to the sea straight road. That object only exists if
    	// loadRoadObjects created a sea straight road for kind 3 or an unknown kind.
    	switch(roadKind) {
		case 0:
			_road = _snowStraightRoad;
			break;
		case 1:
			_road = _snowLeftRoad;
			break;
		case 2:
			_road = _snowRightRoad;
			break;
		case 3:
			_road = _seaStraightRoad;
			break;
		case 4:
			_road = _leftSeaStraightRoad;
			break;
		case 5:
			_road = _leftSeaLeftRoad;
			break;
		case 6:
			_road = _rightSeaStraightRoad;
			break;
		case 7:
			_road = _rightSeaRightRoad;
			break;
		default:
			_road = _seaStraightRoad;
			break;			
		}
	}
    
    public void destroyRoadObjects() {
    	destroySnowStraightRoad();
		destroySnowLeftRoad();
		destroySnowRightRoad();
		destroySeaStraightRoad();
		destroyLeftSeaStraightRoad();
		destroyRightSeaRightRoad();
		destroyRightSeaStraightRoad();
		destroyLeftSeaLeftRoad();
    }
    public void destroyRoadObjectsExceptRoad() {
    	// Keeps the road currently in use and frees every other road kind.
    	if(_road != _snowStraightRoad)
		destroySnowStraightRoad();
    	if(_road != _snowLeftRoad)
		destroySnowLeftRoad();
    	if(_road != _snowRightRoad)
		destroySnowRightRoad();
    	if(_road != _seaStraightRoad)
		destroySeaStraightRoad();
    	if(_road != _leftSeaStraightRoad)
		destroyLeftSeaStraightRoad();
    	if(_road != _leftSeaLeftRoad)
		destroyLeftSeaLeftRoad();
    	if(_road != _rightSeaStraightRoad)
		destroyRightSeaStraightRoad();
    	if(_road != _rightSeaRightRoad)
		destroyRightSeaRightRoad();
    }
    private void createSnowStraightRoad() {
    	// Null check keeps a second create call from replacing and leaking an existing road.
    	if(_snowStraightRoad == null) {
			_snowStraightRoad = new SnowStraightRoad(_context, _horizonY, _titleBoardHeight, _screenWidth, _screenHeight);
    	}
    }
    private void destroySnowStraightRoad() {
    	if(_snowStraightRoad != null) {
	    	_snowStraightRoad.destroy();
	    	_snowStraightRoad = null;
    	}
    }
    private void createSnowLeftRoad() {
    	if(_snowLeftRoad == null) {
			_snowLeftRoad = new SnowLeftRoad(_context, _horizonY, _titleBoardHeight, _screenWidth, _screenHeight);
    	}
    }
    private void destroySnowLeftRoad() {
    	if(_snowLeftRoad != null) {
	    	_snowLeftRoad.destroy();
	    	_snowLeftRoad = null;
    	}
    }
    private void createSnowRightRoad() {
    	if(_snowRightRoad == null) {
			_snowRightRoad = new SnowRightRoad(_context, _horizonY, _titleBoardHeight, _screenWidth, _screenHeight);
    	}
    }
    private void destroySnowRightRoad() {
    	if(_snowRightRoad != null) {
	    	_snowRightRoad.destroy();
	    	_snowRightRoad = null;
    	}
    }
    private void createSeaStraightRoad() {
    	if(_seaStraightRoad == null) {
			_seaStraightRoad = new SeaStraightRoad(_context, _horizonY, _titleBoardHeight, _screenWidth, _screenHeight);
    	}
    }
    private void destroySeaStraightRoad() {
    	if(_seaStraightRoad != null) {
	    	_seaStraightRoad.destroy();
	    	_seaStraightRoad = null;
    	}
    }
    private void createLeftSeaStraightRoad() {
    	if(_leftSeaStraightRoad == null) {
			_leftSeaStraightRoad = new LeftSeaStraightRoad(_context, _horizonY, _titleBoardHeight, _screenWidth, _screenHeight);
    	}
    }
    private void destroyLeftSeaStraightRoad() {
    	if(_leftSeaStraightRoad != null) {
	    	_leftSeaStraightRoad.destroy();
	    	_leftSeaStraightRoad = null;
    	}
    }
    private void createLeftSeaLeftRoad() {
    	if(_leftSeaLeftRoad == null) {
			_leftSeaLeftRoad = new LeftSeaLeftRoad(_context, _horizonY, _titleBoardHeight, _screenWidth, _screenHeight);
    	}
    }
    private void destroyLeftSeaLeftRoad() {
    	if(_leftSeaLeftRoad != null) {
	    	_leftSeaLeftRoad.destroy();
	    	_leftSeaLeftRoad = null;
    	}
    }
    private void createRightSeaStraightRoad() {
    	if(_rightSeaStraightRoad == null) {
			_rightSeaStraightRoad = new RightSeaStraightRoad(_context, _horizonY, _titleBoardHeight, _screenWidth, _screenHeight);
    	}
    }
    private void destroyRightSeaStraightRoad() {
    	if(_rightSeaStraightRoad != null) {
	    	_rightSeaStraightRoad.destroy();
	    	_rightSeaStraightRoad = null;
    	}
    }
    private void createRightSeaRightRoad() {
    	if(_rightSeaRightRoad == null) {
			_rightSeaRightRoad = new RightSeaRightRoad(_context, _horizonY, _titleBoardHeight, _screenWidth, _screenHeight);
    	}
    }
    private void destroyRightSeaRightRoad() {
    	if(_rightSeaRightRoad != null) {
	    	_rightSeaRightRoad.destroy();
	    	_rightSeaRightRoad = null;
    	}
    }
}
