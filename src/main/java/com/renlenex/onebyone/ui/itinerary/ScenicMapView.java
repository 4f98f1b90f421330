/*
 * Draws a tiled, draggable scenic-area map whose tile size, map size, screen size and current
 * layer all live in static MapConfig fields, so every method here reads shared global state.
 * moveTo fixes the map-pixel centre, getScreenRectPix turns it into screenRect, loadVisibleTiles
 * decodes the tiles that screenRect covers into tileCache (queueing downloads for tiles missing on
 * disk), and onDraw paints whatever the cache holds. Touch input moves the centre through dragBy,
 * reloads tiles on release and hit-tests sights to open a SightPanelView. zoomIn and zoomOut step
 * the layer index and rescale the centre. setScenicId and setMapData must run before moveTo so
 * that tile paths and layer data exist.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.renlenex.onebyone.log.DebugSwitchable;
import com.renlenex.onebyone.log.Logger;
import com.renlenex.onebyone.map.CoordinateUtil;
import com.renlenex.onebyone.map.LocationHelper;
import com.renlenex.onebyone.map.MapConfig;
import com.renlenex.onebyone.map.MapParamBuilder;
import com.renlenex.onebyone.map.TileCache;
import com.renlenex.onebyone.data.model.BestRoute;
import com.renlenex.onebyone.data.model.BroadcastPoint;
import com.renlenex.onebyone.data.model.NormalSight;
import com.renlenex.onebyone.data.model.ScenicMapLayer;
import com.renlenex.onebyone.data.model.ScenicRegionMap;
import com.renlenex.onebyone.data.model.Sight;
import com.renlenex.onebyone.data.model.SpecialSight;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.SafeIntParser;
import com.renlenex.onebyone.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 景区地图视图。
 */
public class ScenicMapView extends View implements DebugSwitchable {

	// ===========================================================
	// Constants
	// ===========================================================

	static final String TAG = ScenicMapView.class.getSimpleName();

	/**
	 * Size of the fixed pool in loadExecutor, so at most this many TileDownloader tasks run at
	 * once and the rest wait in the pool's queue.
	 */
	private final int tileThreadCount = 5;

	private final int maxZoomLevel = 8;

	private final int minZoomLevel = 5;
	
	// ===========================================================
	// Fields
	// ===========================================================

	// 拖动式地图在拖动前一刻的x,y坐标，这个坐标是屏幕坐标
	private int downX, downY;

	// 拖动式地图拖动过程中在X,Y轴上的增量
	private int dragDeltaX, dragDeltaY;

	// 地图中心点在整个地图上的坐标
	// 注意：这里是整个地图的坐标，不是屏幕上的坐标
	private int centerX;

	private int centerY;

	/**
	 * 屏幕区域在整个地图上的像素范围，与景区地图长宽以及拖动相关
	 */
	private Rect screenRect;// 屏幕区域

	// 景区语音景点图片缓存路径
	private String scenicDir;
	
	/**
	 * Flipped only by toggleBestRoute.
	 */
	private boolean showBestRoute;
	
	/**
	 * Set through setInScenic; onDraw draws the position icon only while this is true.
	 */
	private boolean inScenic;

	/**
	 * Layer list from setMapData; CoordinateUtil picks the entry for MapConfig.currentLayerIndex
	 * when zooming.
	 */
	private List<ScenicMapLayer> mapLayers;

	private List<NormalSight> normalSights;

	private List<SpecialSight> specialSights;
	
	private List<BroadcastPoint> broadcastPoints;

	TileCache tileCache;

	private Paint tilePaint;
	
	private Paint routePaint;
	
	private Paint markerPaint;
	//箭头位图
	private Bitmap routeArrowBitmap;
	//定位图标
	private Bitmap positionBitmap;

	private SightPanelView sightPanel;

	/**
	 * Route points keyed by their index in the parsed list; it is replaced only when setMapData
	 * finds a best route.
	 */
	private Map<Integer, int[]> routePointMap;
	
	private ExecutorService loadExecutor;

	private ScaleGestureDetector scaleDetector;

	/**
	 * Created in the constructor before init runs, so it already exists when init and later
	 * callbacks use the view.
	 */
	Handler mapHandler;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ScenicMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mapHandler = new ScenicMapHandler(this);
		init(context);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void init(Context context) {
		// Clears the skip-drawing flag so the framework calls onDraw for this view.
		this.setWillNotDraw(false);
		tilePaint = new Paint();
		tileCache = TileCache.getInstance();
		// Created once per view; loadTile submits every tile download to this pool.
		loadExecutor = Executors.newFixedThreadPool(tileThreadCount);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		
		routePaint = new Paint();
		routePaint.setAntiAlias(true);
		// Opaque orange route colour, drawn with an 8-pixel stroke.
		routePaint.setColor(Color.rgb(255, 144, 0));
		routePaint.setStrokeWidth(8.0f);
		markerPaint = new Paint();
		
		routeArrowBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.routearrow);
		positionBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.point);
	}

	/**
	 * 景区语音是一个景区多个景区地图，每个景区地图的瓦片必须分属不同目录存放<br/>
	 * 所以，在更改了景区地图时，必须设置景区ID，这个必须先于moveTo方法设置<br/>
	 * 
	 * @param scenicId
	 */
	public void setScenicId(String scenicId) {
		this.scenicDir = CoordinateUtil.getScenicDir(scenicId);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Logger.info(TAG, this, "onDraw()..........screenRect=" + screenRect);
		super.onDraw(canvas);
		// Nothing is drawn until moveTo (or moveToCenter) has computed screenRect.
		if (screenRect != null) {
			// 画出瓦片图
			drawTiles(canvas);
			// The position icon is drawn only on layer index 0 and only after setInScenic(true).
			if(MapConfig.currentLayerIndex == 0 && inScenic){
				// 画当前位置
				drawCurrentPosition(canvas);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (screenRect == null) {
			setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		} else {
			int width = MapConfig.tileWidth * (screenRect.right-screenRect.left+1);
			int height = MapConfig.tileHeight * (screenRect.bottom-screenRect.top+1);
			setMeasuredDimension(width, height);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the scale detector first, so pinches are seen even though the switch
		// below also treats them as drags.
		scaleDetector.onTouchEvent(event);
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		// 用户触摸屏幕时
		case MotionEvent.ACTION_DOWN:
			// Records where the finger first touched; dragBy measures each move from this point
			// and then advances it.
			downX = x;
			downY = y;
			break;
		// 除了down、up之外移动的时候
		case MotionEvent.ACTION_MOVE:
			dragBy(x, y);
			break;
		// 用户手指松开触摸屏幕时
		case MotionEvent.ACTION_UP:
			// On release, tiles for the final screenRect are loaded and the view is redrawn before
			// the tap is hit-tested, so every release, including the end of a drag, also goes
			// through handleClick.
			loadVisibleTiles();
			invalidate();
			handleClick(x, y);
			break;
		}
		// Returning true consumes ACTION_DOWN, which the framework requires before it delivers the
		// following MOVE and UP events.
		return true;
	}

	@Override
	public boolean getDebugSwitch() {
		return true;
	}

	/**
	 * 画瓦片图，将所有在屏幕范围内的瓦片都画到画布上，即使有些出要一部分不在屏幕上<br/>
	 * 
	 * @param canvas
	 */
	private void drawTiles(Canvas canvas) {
		// The tile range comes from screenRect, so moveTo or dragBy must have set it first; onDraw
		// checks that it is not null.
		int startX = getScreenLeftTile();
		int endX = getScreenRightTile();
		int startY = getScreenTopTile();
		int endY = getScreenBottomTile();
		Logger.debug(TAG, this, "drawMap()---> " + "screenRect="
				+ screenRect +"; srartX=" + startX + ", endX=" + endX
				+ ", startY=" + startY + ", endY=" + endY);
		Bitmap bp;
		String fileName;
		// 扫描每一块瓦片
		for (int j = startY; j <= endY; j++) {
			for (int i = startX; i <= endX; i++) {
				fileName = getTileFileName(i, j);
				bp = this.tileCache.get(fileName);
				// Only tiles already in tileCache are painted; tiles still downloading leave a gap
				// until a later redraw finds them.
				if (bp != null) {
					canvas.drawBitmap(bp, getTileLeftPix(i), getTileTopPix(j),
							tilePaint);
				}
			}
		}
	}

	/**
	 * 获取屏幕区域在整个地图上的像素范围
	 * 
	 * @return
	 */
	private Rect getScreenRectPix() {
		int left, right;
		// When the map is narrower than the screen, it is centred and the centre field is ignored.
		// Example: screen 720, map 500 gives left 110 and right 610. Otherwise the window is
		// screen-sized around centerX.
		if (MapConfig.mapWidth < MapConfig.screenWidth) {
			left = (MapConfig.screenWidth - MapConfig.mapWidth) / 2;
			right = left + MapConfig.mapWidth;
		} else {
			// Only the low edge is clamped here, and the clamp writes back into centerX. Example:
			// centerX 200 on a 720-wide screen becomes 360, giving left 0.
			if (centerX < MapConfig.screenWidth / 2)
				centerX = MapConfig.screenWidth / 2;
			left = centerX - MapConfig.screenWidth / 2;
			right = left + MapConfig.screenWidth;
		}
		int top, bottom;
		if (MapConfig.mapHeight < MapConfig.screenHeight) {
			top = (MapConfig.screenHeight - MapConfig.mapHeight) / 2;
			bottom = top + MapConfig.mapHeight;
		} else {
			if (centerY < MapConfig.screenHeight / 2)
				centerY = MapConfig.screenHeight / 2;
			top = centerY - MapConfig.screenHeight / 2;
			bottom = top + MapConfig.screenHeight;
		}
		return new Rect(left, top, right, bottom);
	}

	/**
	 * Returns the on-screen x of tile column i. For a map wider than the screen, it starts from
	 * the partly hidden leftmost tile. Example: tile 256, screenRect.left 300 gives tile 1 at -44,
	 * so tile 3 lands at -44 + 512 = 468.
	 */
	private int getTileLeftPix(int i) {
		int left;
		if (MapConfig.mapWidth <= MapConfig.screenWidth) {
			left = (MapConfig.screenWidth - MapConfig.mapWidth) / 2;
		} else {
			// The leftmost visible tile's map x minus the screen's map x is the tile's offset;
			// this value is zero or negative.
			left = getScreenLeftTile() * MapConfig.tileWidth - screenRect.left;
		}
		left += MapConfig.tileWidth * (i - getScreenLeftTile());
		return left;
	}

	private int getTileTopPix(int j) {
		int top;
		if (MapConfig.mapHeight <= MapConfig.screenHeight) {
			top = (MapConfig.screenHeight - MapConfig.mapHeight) / 2;
		} else {
			top = getScreenTopTile() * MapConfig.tileHeight - screenRect.top;
		}
		top += MapConfig.tileHeight * (j - getScreenTopTile());
		return top;
	}

	/**
	 * 获取绘图区域所在瓦片列表的像素区域
	 * 
	 * @return
	 */
	private Rect getCanvasRectPix() {
		int left = getScreenLeftTile(), top = getScreenTopTile();
		int right = getScreenRightTile(), bottom = getScreenBottomTile();
		Rect rectPix = new Rect();
		rectPix.left = left * MapConfig.tileWidth;
		rectPix.top = top * MapConfig.tileHeight;
		rectPix.right = (right + 1) * MapConfig.tileWidth;
		rectPix.bottom = (bottom + 1) * MapConfig.tileHeight;
		return rectPix;
	}

	/**
	 * 滚动地图，向某个方向移动<br/>
	 * MOVE<br/>
	 * 
	 * @param x
	 * @param y
	 */
	private void dragBy(int x, int y) {
		if (screenRect == null) {
			return;
		}
		// 如果地图宽度大于屏幕宽度，说明屏幕可能拖动
		if (MapConfig.mapWidth > MapConfig.screenWidth) {
			// 拖动X轴上的差值
			dragDeltaX = this.downX - x;
			// 左边界控制
			if (screenRect.left + dragDeltaX < 0) {
				// Keeps the window from passing the map's left edge. Example: left 10 with delta
				// -30 becomes -10, so the window stops at 0.
				dragDeltaX = 0 - screenRect.left;
			}
			// 右边界控制
			if (screenRect.right + dragDeltaX > MapConfig.mapWidth) {
				dragDeltaX = MapConfig.mapWidth - screenRect.right;
			}

			// The centre moves with the clamped delta, and getScreenRectPix then rebuilds
			// screenRect from it.
			centerX += dragDeltaX;
		}

		if (MapConfig.mapHeight > MapConfig.screenHeight) {
			dragDeltaY = this.downY - y;
			// 上边界控制
			if (screenRect.top + dragDeltaY < 0) {
				dragDeltaY = 0 - screenRect.top;
			}
			// 下边界控制
			if (screenRect.bottom + dragDeltaY > MapConfig.mapHeight) {
				dragDeltaY = MapConfig.mapHeight - screenRect.bottom;
			}

			centerY += dragDeltaY;
		}
		// 根据新的中心点重新计算屏幕区域
		screenRect = getScreenRectPix();
		// 重置down坐标
		this.downX = x;
		this.downY = y;

		// Moves an open sight panel by the same amount so that it stays over its sight.
		if (sightPanel != null) {
			sightPanel.shiftBy(dragDeltaX, dragDeltaY);
		}
		invalidate();
	}

	/**
	 * screenRect holds screen-offset coordinates when the map is narrower than the screen, so the
	 * centring offset is removed first. Example: left 110, offset 110 gives tile 0.
	 */
	private int getScreenLeftTile() {
		int left = screenRect.left;
		if (MapConfig.mapWidth < MapConfig.screenWidth) {
			// Integer division floors these non-negative values to the column that holds this
			// pixel.
			left = screenRect.left - (MapConfig.screenWidth - MapConfig.mapWidth) / 2;
		}
		return left / MapConfig.tileWidth;
	}

	private int getScreenTopTile() {
		int top = screenRect.top;
		if (MapConfig.mapHeight < MapConfig.screenHeight) {
			top = screenRect.top - (MapConfig.screenHeight - MapConfig.mapHeight) / 2;
		}
		return top / MapConfig.tileHeight;
	}

	/**
	 * Uses the right edge itself. Example: a map 500 wide with tile width 256 gives column 1,
	 * covering pixels 256 to 511.
	 */
	private int getScreenRightTile() {
		int right = screenRect.right;
		if (MapConfig.mapWidth < MapConfig.screenWidth) {
			right = screenRect.right - (MapConfig.screenWidth - MapConfig.mapWidth) / 2;
		}
		return right / MapConfig.tileWidth;
	}

	private int getScreenBottomTile() {
		int bottom = screenRect.bottom;
		if (MapConfig.mapHeight < MapConfig.screenHeight) {
			bottom = screenRect.bottom - (MapConfig.screenHeight - MapConfig.mapHeight) / 2;
		}
		return bottom / MapConfig.tileHeight;
	}

	/**
	 * 1.地图区域坐标转换，这个坐标只跟地图范围及屏幕区域有关系<br/>
	 * 2.获取所有在屏幕区域内瓦片的缩略图<br/>
	 * 3.在onDraw()方法中将缩略图按照地图坐标绘制在屏幕指定区域上<br/>
	 */
	private void loadVisibleTiles() {

		Logger.debug(TAG, this, "loadingBitmap()---> screenRect=" + screenRect);
		// Before the first moveTo there is no window, so nothing is loaded.
		if (screenRect == null) {
			return;
		}

		int left, top, right, bottom;

		left = getScreenLeftTile();
		right = getScreenRightTile();
		top = getScreenTopTile();
		bottom = getScreenBottomTile();

		Logger.debug(TAG, this, "loadingBitmap()---> left=" + left + ", top="
				+ top + ", right=" + right + ", bottom=" + bottom);
		String fileName;
		// 扫描每一块瓦片
		for (int j = top; j <= bottom; j++) {
			// Rows go from top to bottom and columns from left to right inclusive, the same range
			// that drawTiles paints.
			for (int i = left; i <= right; i++) {
				// No cache lookup happens first, so each call reads every visible tile from disk
				// again and puts it into tileCache again. A null result means the tile is missing
				// locally and a download may have been queued.
				Bitmap bitmap = loadTile(i, j);
				if (bitmap == null) {
					Logger.debug(TAG, this, "loadingBitmap()---> (" + i + ", " + j
							+ ")" + "tile bitmap is null");
				} else {
					fileName = getTileFileName(i, j);
					tileCache.put(fileName, bitmap);
				}
			}
		}
	}
	
	public void moveToCenter() {
		// Example: a map 2048 by 1536 is centred at (1024, 768).
		moveTo(MapConfig.mapWidth / 2, MapConfig.mapHeight / 2);
	}
	
	/**
	 * 移动到指定中心点<br/>
	 * 加载可视范围内瓦片坐标属性信息<br/>
	 * 计算中心点坐标<br/>
	 */
	public void moveTo(int x, int y) {
		// The centre is in full-map pixels of the current layer, not screen pixels.
		// getScreenRectPix may raise it to half the screen size.
		centerX = x;
		centerY = y;

		Logger.debug(TAG, this, "moveTo()---> MapParams=" + MapConfig.describe());

		// screenRect must be recomputed before loadVisibleTiles, because the tile range is derived
		// from it.
		screenRect = getScreenRectPix();
		Logger.debug(TAG, this, "moveTo()---> centerX=" + centerX + ", centerY="
				+ centerY);
		Logger.debug(TAG, this, "moveTo()---> screenRect=" + screenRect);
		
		loadVisibleTiles();

		Logger.debug(TAG, this, "moveTo()---> map will be draw......");
		// The alpha byte is 0, so the background is fully transparent.
		setBackgroundColor(0x00FFFFFF);
		
		invalidate();
	}
	
	
	/**
	 * 首先以当前中心点为基础，然后以x,y为增量，生成新的中心点<br/>
	 * note:<br/>
	 * 1.这里的中心点是指地图当前定位坐标，这个坐标是相对该图层的，这个坐标是地图中心，不是屏幕中心<br/>
	 * 2.这里仅仅是相对坐标<br/>
	 * @param x,y 相对中心点偏移量
	 */
	public void moveBy(int x, int y) {
		Logger.debug(TAG, this, "moveBy()---> last.centerX=" + centerX
				+ ", last.centerY=" + centerY);
		// Relative move; the result goes through moveTo, so only the low edge is clamped.
		centerX += x;
		centerY += y;
		Logger.debug(TAG, this, "moveBy()---> current.centerX=" + centerX
				+ ", current.centerY=" + centerY);
		moveTo(centerX, centerY);
	}

	/**
	 * 每一块瓦片图的文件都是"景区简称_layer图层序号_X坐标-Y坐标.jpg"<br/>
	 * 
	 * @param i
	 *            x坐标
	 * @param j
	 *            y坐标
	 * @return
	 */
	final String getTileFileName(int i, int j) {
		// Example: for short name S, layer 2 and tile (3, 4), the name is S_layer2_3-4.jpg. The
		// layer index keeps the tiles of different zoom layers apart in tileCache.
		StringBuilder bulider = new StringBuilder(MapConfig.scenicShortName);
		// 对应第几个分图层
		bulider.append("_").append("layer").append(MapConfig.currentLayerIndex).append("_").append(i)
				.append("-").append(j).append(".jpg");
		return bulider.toString();
	}

	/**
	 * 从本地sd卡读取瓦片图，不存在则返回null<br/>
	 * 
	 * @param i
	 *            x坐标
	 * @param j
	 *            y坐标
	 * @return
	 */
	private Bitmap loadLocalTile(int i, int j) {
		String fileName = getTileFileName(i, j);
		StringBuilder sb = new StringBuilder();
		sb.append(scenicDir).append(fileName);
		// scenicDir from setScenicId goes in front of the name, so tiles of different scenic maps
		// resolve to different local files.
		String filePath = CoordinateUtil.getLocalPath(sb.toString());
		if (StringUtils.isEmpty(filePath)) {
			return null;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			Logger.debug(TAG, this, filePath + " not found in sdcard!");
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Tiles are decoded at 4 bytes per pixel. decodeFile returns null if the file cannot be
		// decoded.
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory
				.decodeFile(filePath, opts);
	}
	
	private Bitmap loadTile(int i, int j) {
		Bitmap bitmap;
		// 1.查找本地(文件路径)是否存在该图片，缓存图片保存在指定路径下
		bitmap = loadLocalTile(i, j);
		// 2.如果本地不存在，则异步到服务端下载
		if (bitmap != null) {
			return bitmap;
		} else {
			// 如果网络不可用，提示网络断开
			if (!NetworkUtils.isNetworkAvailable()) {
				Logger.debug(TAG, this, "getBitmap()---> Network is not well!");
				return null;
			}
			// The download runs on the pool, and this call returns null at once. The tile can
			// appear only in a later draw after the worker has run.
			loadExecutor.execute(new TileDownloader(this, i, j));
			return null;
		}
	}

	/**
	 * 切换到下一个图层，新的地图中心点为（centerX / 2, centerY / 2）<br/>
	 */
	final void zoomIn() {
		Logger.info(TAG, this, "zoomIn()--->..........");
		// A higher index is a smaller layer; at the last index, the call does nothing.
		if (MapConfig.currentLayerIndex == CoordinateUtil.getMaxLayerIndex(mapLayers)) {
			Logger.debug(TAG, this, "zoomOut()---> 地图已经缩小到最小级别...........");
			return;
		}
		// The global index changes before the layer lookup, because getCurrentLayer reads it to
		// choose the new layer.
		MapConfig.currentLayerIndex += 1;
		
		ScenicMapLayer loadingLayer = CoordinateUtil.getCurrentLayer(mapLayers);
		CoordinateUtil.applyLayer(loadingLayer);
		
		// These comparisons run after applyLayer, so they see the MapConfig sizes that call set
		// for the new layer.
		if (MapConfig.mapWidth < MapConfig.screenWidth) {
			centerX = MapConfig.screenWidth / 2;
		} else {
			// Halving keeps the same map point at the screen centre when the next layer is half
			// the size. Example: 1000 becomes 500.
			centerX = centerX / 2;
		}

		if (MapConfig.mapHeight < MapConfig.screenHeight) {
			centerY = MapConfig.screenHeight / 2;
		} else {
			centerY = centerY / 2;
		}

		// 重新计算地图整体信息
		screenRect = getScreenRectPix();
		// No tiles are loaded here; the new layer shows only cached tiles until the next moveTo or
		// touch release.
		Logger.debug(TAG, this, "zoomIn()---> " + "centerX="
				+ centerX + ", centerY=" + centerY);
		Logger.debug(TAG, this, "zoomIn()---> currentLayerIndex=" + MapConfig.currentLayerIndex
				+ "screenRect=" + screenRect);
		
		//刷新景点信息
		refreshSightPanel();
		
		invalidate();
	}

	
	final void zoomOut() {
		Logger.info(TAG, this, "zoomOut()--->.......... " + "screenRect="
				+ screenRect +", centerX=" + centerX + ", centerY=" + centerY);
		// 图层已经放大到最大极限时，不再执行
		if (MapConfig.currentLayerIndex == 0) {
			Logger.debug(TAG, this, "zoomOut()---> 地图已经放大到最大级别...........");
			return;
		}

		// Index 0 is the largest layer, so zooming out moves toward it.
		MapConfig.currentLayerIndex -= 1;
		ScenicMapLayer loadingLayer = CoordinateUtil.getCurrentLayer(mapLayers);
		// Unlike zoomIn, this test runs before applyLayer, so it compares the old layer's size. A
		// map that was centred moves to the new layer's middle only once it outgrows the screen.
		// Example: old 600, screen 720, new 1200 gives centerX 600.
		if (MapConfig.mapWidth < MapConfig.screenWidth) {
			if(loadingLayer.mapWidth > MapConfig.screenWidth) {
				centerX = loadingLayer.mapWidth / 2;
			}
		} else {
			// Doubling is the inverse of the halving in zoomIn.
			centerX = centerX * 2;
		}

		if (MapConfig.mapHeight < MapConfig.screenHeight) {
			if(loadingLayer.mapHeight > MapConfig.screenHeight) {
				centerY = loadingLayer.mapHeight / 2;
			}
		} else {
			centerY = centerY * 2;
		}
		// Applied only after the centre has been derived from the old sizes.
		CoordinateUtil.applyLayer(loadingLayer);
		
		// 重新计算地图整体信息
		screenRect = getScreenRectPix();
		Logger.debug(TAG, this, "zoomOut()---> centerX="
				+ centerX + "centerY=" + centerY);
		Logger.debug(TAG, this, "zoomOut()---> currentLayerIndex=" + MapConfig.currentLayerIndex
				+"screenRect=" + screenRect);
		// 刷新景点信息
		refreshSightPanel();

		invalidate();
	}

	private void refreshSightPanel() {
		if (sightPanel != null) {
			// The panel was placed using the old layer's pixels, so it is hidden rather than left
			// at a wrong spot.
			sightPanel.hide();
		}
	}

	public void toggleBestRoute() {
		// Flips the flag and forces a redraw.
		showBestRoute = !showBestRoute;
		Logger.info(TAG, this, "setShowBestRoute()---> showRoute=" + showBestRoute);
		invalidate();
	}
	
	private Map<Integer, int[]> convertToMap(List<int[]> list) {
		if (list == null || list.size() == 0) {
			Logger.info(TAG, this, "converToMap()---> list is null!");
			return null;
		}
		// Keys are list positions. Example: [(10,20), (30,40)] becomes {0:(10,20), 1:(30,40)}. A
		// null or empty list gives null instead of an empty map.
		Map<Integer, int[]> map = new HashMap<Integer, int[]>();
		int length = list.size();
		for (int i = 0; i < length; i++) {
			map.put(i, list.get(i));
		}
		return map;
	}

	/**
	 * 在屏幕指定位置绘制当前位置<br/>
	 * 
	 * @param canvas
	 */
	private void drawCurrentPosition(Canvas canvas) {
		LocationHelper locationHelper = LocationHelper.getInstance(getContext());
		double[] lonAndLat = { locationHelper.getLongitude(),
				locationHelper.getLatitude() };
		// Converts GPS to map pixels, then to screen pixels. Example: map x 500, map origin at
		// screen x -300, icon width 20 gives x 190, centering the icon.
		double[] mapPixs = CoordinateUtil.lonLatToMapPix(lonAndLat);
		int width = positionBitmap.getWidth();
		int height = positionBitmap.getHeight();
		Logger.debug(TAG, this, "drawCurrentPosition()---> " + "width=" + width
				+ ", height=" + height);
		int x = (int) (mapPixs[0] + getTileLeftPix(0) - width / 2);
		int y = (int) (mapPixs[1] + getTileTopPix(0) - height / 2);
		Logger.debug(TAG, this, "drawCurrentPosition()---> left=" + x + ", top=" + y);
		canvas.drawBitmap(positionBitmap, x, y, new Paint());
	}

	private boolean isPointInRect(int x, int y, int rectX, int rectY, int w,
			int h) {
		float scale = CoordinateUtil.getScale();
		// The sight's rectangle is scaled into current-layer pixels. Example: (100, 50, 40, 20) at
		// scale 0.5 covers 50..70 by 25..35. Rect.contains includes the left and top edges and
		// excludes the right and bottom edges.
		Rect rect = new Rect((int) (rectX * scale), (int)(rectY * scale), (int)((rectX + w) * scale), (int)((rectY + h) * scale));
		return rect.contains(x, y);
	}

	private boolean isPointInSight(int x, int y, Sight sight) {
		return isPointInRect(x, y, sight.rectangX, sight.rectangY,
				sight.rectangW, sight.rectangH);
	}

	/**
	 * 将屏幕上的像素坐标转换成地图瓦片的像素坐标
	 * 
	 * @param x
	 * @param y
	 * @return screenRect为空时返回null
	 */
	private int[] screenToMapPix(int x, int y) {
		if (screenRect == null) {
			Logger.info(TAG, this, "converToMapPix()---> screenRect is null!");
			return null;
		}
		// The map's origin is where tile (0, 0) is drawn: left of the screen when the map is wider,
		// at the centring offset when it is narrower.
		int[] pos = { x - getTileLeftPix(0), y - getTileTopPix(0) };
		return pos;
	}

	/**
	 * 在当前点寻找第一个景点图标<br/>
	 * 这个触摸点对应的是整个地图图片上的像素坐标点<br/>
	 * 所以，找到的点集中在地图像素范围内<br/>
	 * 
	 * @param x
	 *            当前触摸点的x坐标
	 * @param y
	 *            当前触摸点的y坐标
	 * @return 找到的景点不存在则返回null
	 */
	private Sight findClickedSight(int x, int y) {
		Logger.debug(TAG, this, "findClickPoint()---> screenRect="
				+ screenRect + ", screenX=" + x + ", screenY=" + y);
		int[] pos = screenToMapPix(x, y);
		if (pos == null) {
			return null;
		}
		Logger.debug(TAG, this, "findClickPoint()---> " + "当前触点在完整地图上的坐标为:" + "x="
				+ pos[0] + ", y=" + pos[1]);
		//先从普通景点里面找
		Sight foundSight = null;
		// The first matching normal sight wins, so when sights overlap, normal sights and earlier
		// list entries take precedence over special sights.
		int size = normalSights == null ? 0 : normalSights.size();
		for (int i = 0; i < size; i++) {
			NormalSight ns = normalSights.get(i);
			if (ns != null && isPointInSight(pos[0], pos[1], ns)) {
				foundSight = ns;
				break;
			}
		}
		//如果普通景点里面没有找到，再从特殊景点里面找
		if(foundSight == null) {
			// Special sights are searched only when no normal sight matched.
			size = specialSights == null ? 0 : specialSights.size();
			for (int i = 0; i < size; i++) {
				SpecialSight ss = specialSights.get(i);
				if (ss != null && isPointInSight(pos[0], pos[1], ss)) {
					foundSight = ss;
					break;
				}
			}
		}
		return foundSight;
	}

	private void handleClick(int x, int y) {
		Sight sight = findClickedSight(x, y);
		if (sight == null) {
			Logger.info(TAG, this, "clickPoint()---> sight is null!");
		} else {
			Logger.debug(TAG, this, "sight=" + sight);
			showSightPanel(sight, x, y);
		}
	}

	private void showSightPanel(Sight sight, int x, int y) {
		View parent = (View) this.getParent();
		// The panel is found once among the parent's children by id and then kept, so this view
		// must sit beside it in the same parent.
		sightPanel = sightPanel == null ? (SightPanelView) parent
				.findViewById(R.id.scenic_panle) : sightPanel;
		// 隐藏sightPanel
		sightPanel.hide();
		// The negated map origin is the screen's position in map pixels. Example: origin at -300
		// gives left 300; right and bottom are left at 0.
		sightPanel.show(sight, new Rect(-getTileLeftPix(0), -getTileTopPix(0), 0, 0), CoordinateUtil.getScale());
	}

	public void setMapData(ScenicRegionMap mapData, MapParamBuilder builder) {
		// mapData must not be null. Layers and sights are always replaced.
		mapLayers = mapData.mapLayers;
		BestRoute bestRoute = builder.getBestRoute(mapData.bestRoutes);
		// With no best route, routePointMap keeps its previous value.
		if (bestRoute != null) {
			this.routePointMap = convertToMap(parsePointList(bestRoute.routePointList));
		}
		normalSights = mapData.normalSights;
		specialSights = mapData.specialSights;
		broadcastPoints = mapData.broadcasts;
	}
	
	private List<int[]> parsePointList(String routePointList) {
		if (StringUtils.isEmpty(routePointList)) {
			Logger.info(TAG, this, "getPointList()---> routePointList="
					+ routePointList);
			return null;
		}
		List<int[]> pointList = new ArrayList<int[]>();
		int[] pointXY;
		// Expected form is "x,y|x,y". Example: "10,20|30,40" gives [(10,20), (30,40)].
		// StringTokenizer skips empty tokens between repeated separators.
		StringTokenizer tokenizer = new StringTokenizer(routePointList, "|");
		String point;
		String[] xy;
		while (tokenizer.hasMoreTokens()) {
			point = tokenizer.nextToken();
			// Each token splits into x at index 0 and y at index 1.
			xy = point.split(",");
			pointXY = new int[2];
			pointXY[0] = SafeIntParser.parseIntSafe(xy[0]);
			pointXY[1] = SafeIntParser.parseIntSafe(xy[1]);
			pointList.add(pointXY);
		}
		return pointList;
	}
	
	public void setInScenic(boolean inScenic) {
		// Read by onDraw to decide whether the position icon is drawn.
		this.inScenic = inScenic;
	}
	// ===========================================================
	// 缩放监听器
	// ===========================================================
	
	private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
		
		// The span when the gesture began, so the ratio covers the whole gesture, not its last step.
		private float beginSpan;
		
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			float factor = detector.getCurrentSpan() / beginSpan;
			Logger.debug(TAG, ScenicMapView.this, "onScaleListener()---> onScaleEnd........factor="+factor);
			if(factor > 1.2f){
				zoomOut();
			}else if(factor < 0.2f){
				zoomIn();
			}
		}
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			Logger.debug(TAG, ScenicMapView.this, "onScaleListener()---> onScaleBegin........");
			beginSpan = detector.getCurrentSpan();
			return true;
		}
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			Logger.debug(TAG, ScenicMapView.this, "onScaleListener()---> onScale........");
			return true;
		}
	};
}
