/*
 * Floating info panel for a sight on the scenic map, with one inflated child holding the name and
 * a details button. show stores the sight, makes the child visible and computes offset, the
 * child's top-left in this view, from the sight's rectangle, the zoom factor and the viewport.
 * onLayout places the child at offset with its measured size, and shiftBy moves offset and re-lays
 * out at once. The details button opens SightDetailActivity with the stored sight and then hides
 * the panel.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renlenex.onebyone.log.DebugSwitchable;
import com.renlenex.onebyone.log.Logger;
import com.renlenex.onebyone.data.model.Sight;
import com.renlenex.onebyone.data.model.SpecialSight;
import com.renlenex.onebyone.travel.R;

public class SightPanelView extends ViewGroup implements View.OnClickListener, DebugSwitchable{
    private Context context;
    private View panelView;
    /**
     * Top-left of the child in this view's coordinates, written by show and moved by shiftBy; it
     * starts at 0,0.
     */
    private Point offset = new Point();
    private TextView nameView;
    private ImageButton detailsButton;
    
    private final boolean debugMode = true;
    private final String tag = SightPanelView.class.getSimpleName();
    
    private Sight sight;
    
    public SightPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
        panelView = LayoutInflater.from(context).inflate(R.layout.sight_panle_view, null);
        nameView = (TextView)panelView.findViewById(R.id.scenic_name);
        detailsButton = (ImageButton)panelView.findViewById(R.id.details_btn);
        
        detailsButton.setOnClickListener(this);
        
        this.addView(panelView);
    }
    
    /**
     * Hides the panel only while it is actually on screen. GONE keeps it out of layout until
     * show(Sight, Rect, float) shows it again.
     */
    public void hide(){
    	if(this.panelView != null && this.panelView.isShown()){
    		this.panelView.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Checks only the panel's own visibility flag, unlike hide(), which uses isShown and so also
     * depends on the ancestors.
     */
    public boolean isVisibleNow(){
    	return this.panelView!=null && this.panelView.getVisibility() == View.VISIBLE;
    }
    
    /**
     * @Description: 用于设置景点信息面板的坐标
     */
    public void show(Sight s, Rect viewport, float scaleFactor) {
    	// show only computes offset; the child moves when onLayout next runs.
    	Logger.debug(tag, this, "panelView=" + panelView);
    	
    	this.sight = s;
        this.panelView.setVisibility(View.VISIBLE);
        
        int visible = View.VISIBLE;
        // A SpecialSight gets no details button, so only other sights can open the detail screen
        // from here.
        if(s instanceof SpecialSight){
        	visible = View.GONE;
        }
        
    	this.detailsButton.setVisibility(visible);
    	// Anchor before centering: the horizontal middle and top edge of the sight's rectangle at
    	// the current zoom, in viewport coordinates. For example rectangX 100, rectangW 40,
    	// scaleFactor 2 and viewport.left 50 give x = (100 + 20) * 2 - 50 = 190.
    	offset.x = (int) ((s.rectangX + s.rectangW/2) * scaleFactor - viewport.left);
        offset.y = (int) (s.rectangY * scaleFactor - viewport.top);
        
        nameView.setText( s == null ? null : s.name);
        
        // The child is measured here because the centering below needs its measured width and
        // height.
        measurePanel(this.panelView);
        
        // Centers the child on the anchor and lifts it so its bottom sits at the rectangle's
        // vertical middle. With a 120 by 60 child, rectangY 30, rectangH 20, scaleFactor 2 and
        // viewport.top 10, y goes from 30 * 2 - 10 = 50 to 50 - 60 + 20 = 10, and x goes from 190
        // to 130.
        offset.x = offset.x - panelView.getMeasuredWidth()/2;
        offset.y = (int) (offset.y - panelView.getMeasuredHeight() + ((s.rectangH * scaleFactor)/2));
    }
    
    /**
     * @Description: 该方法用于给布局控件定位
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	if(offset != null){
	        // The density is only logged; left and top come straight from offset in pixels.
	        DisplayMetrics dm = new DisplayMetrics();
	        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
	//        得到当前窗口的显示信息
	        windowManager.getDefaultDisplay().getMetrics(dm);
	        
	        float density = dm.density;
	        
	        Logger.debug(tag, this, "density=" + density);
	        
	        //      设置包括景点信息的View在地图中显示的位置
	        int left = offset.x;
	        int top = offset.y;
	        // Right and bottom come from the measured size set in show, so before any show the
	        // child is laid out as an empty box at 0,0.
	        int right = left + panelView.getMeasuredWidth();
	        int bottom = top + panelView.getMeasuredHeight();
	        
	        Logger.debug(tag, this, "left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);
	        
	        // The child is placed from offset alone, and the l, t, r, b arguments are ignored.
	        // shiftBy(int, int) depends on this.
	        panelView.layout(left, top, right, bottom);
    	}
    }

    public boolean getDebugSwitch() {
        return debugMode;
    }
    
    /**
     * @Description: 测量指定的子View
     */
    private void measurePanel(View child){
        LayoutParams lp = child.getLayoutParams();

        if (lp == null) {
            lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        // 获取默认的子View布局参数
        int childWidthSpec = getChildMeasureSpec(0, 0, lp.width);

        // Define how high the child's height should be
        int lpHeight = lp.height;
        int childHeightSpec;
        // Only a positive fixed height is enforced; 0, MATCH_PARENT and WRAP_CONTENT all leave the
        // height unconstrained.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(
                    lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        // 测量子View
        child.measure(childWidthSpec, childHeightSpec);
    }
    
    /**
     * Moves the panel opposite to the scroll delta, so shiftBy(10, -5) moves it 10 left and 5
     * down. Does nothing before show has set a sight.
     */
    public void shiftBy(int x, int y){
    	if(this.sight!=null){
    		// 位置发生改变
	    	this.offset.x += -x;
	    	this.offset.y += -y;
	    	
	    	// Calls onLayout directly instead of requesting a layout pass, so the move is
	    	// immediate; the zero bounds are ignored there.
	    	this.onLayout(true, 0, 0, 0, 0);
    	}
    }


	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.details_btn:            // 查看详情
            openSightDetail();
            break;
        default:
            break;
        }

    }


	private void openSightDetail() {
		Intent intent = new Intent();
    	intent.putExtra("sight", this.sight);
    	
    	intent.setClass(context, SightDetailActivity.class);
    	context.startActivity(intent);
    	
    	//隐藏面板
    	hide();
    }

	
}
