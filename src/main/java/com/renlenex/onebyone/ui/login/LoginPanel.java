/*
 * Drives the collapsible part of the login screen and its first reveal. The content view is
 * measured at its natural height and then collapsed to 0. toggle grows or shrinks it with
 * HeightAnimation while the arrow rotates, and the rotation's listener tracks whether a toggle is
 * running and which state it ends in. showPanel slides the logo in and fades in the hidden view,
 * with the login button locked during the fade.
 */
package com.renlenex.onebyone.ui.login;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.renlenex.onebyone.travel.R;

public class LoginPanel {
	/**
	 * Flipped only when the arrow rotation ends, so while a toggle runs it still names the state
	 * being left.
	 */
	boolean expanded;
	
	/**
	 * Set while the arrow rotation runs; toggle ignores calls during that time.
	 */
	boolean animating;
	Button loginButton;
	
	private View fadeView;
	private View contentView;
	private View arrowView;
	private TextView logoText;
	private LoginActivity activity;

	private AlphaAnimation fadeInAnimation;
	private TranslateAnimation slideInAnimation;
	/**
	 * Natural height measured in initState; HeightAnimation uses it as the full height and as the
	 * starting point of a collapse.
	 */
	private int contentHeight;

	public LoginPanel(LoginActivity activity) {
		super();
		this.activity=activity;
		fadeView = activity.findViewById(R.id.a1);
        arrowView = activity.findViewById(R.id.arrow);
        contentView = activity.findViewById(R.id.a2);
        logoText = (TextView) activity.findViewById(R.id.logo);
        loginButton = (Button)activity.findViewById(R.id.login_btn);
        // initState must come first: it measures the view at full size before setting its height
        // to 0.
        initState();
        initAnimations();
	}

	public void showPanel() {
	    logoText.startAnimation(slideInAnimation);
	    fadeView.startAnimation(fadeInAnimation);
	    // The fade target starts as GONE, so it is made visible once its fade-in has been started.
	    fadeView.setVisibility(View.VISIBLE);
	}

	public void initAnimations() {
	    
	    fadeInAnimation = new AlphaAnimation(0, 1.0f);
	    fadeInAnimation.setDuration(4000);
	    fadeInAnimation.setStartOffset(1000);

	    // 纵向从自身高度 2.1 倍处平移回原位
	    slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
	                    0, Animation.RELATIVE_TO_SELF, 0,
	                    Animation.RELATIVE_TO_SELF, 2.1f, Animation.RELATIVE_TO_SELF, 0);

	    slideInAnimation.setDuration(2000);

	    fadeInAnimation.setAnimationListener(buttonLockListener);

	}

	public void initState() {
		// Measuring has to happen before the height is set to 0, or the stored height would be 0
		// and expanding would show nothing.
		measureView(contentView);
		contentHeight = contentView.getMeasuredHeight();
	    LayoutParams params = contentView.getLayoutParams();
	    params.height = 0;
	    contentView.setLayoutParams(params);
	    fadeView.setVisibility(View.GONE);
	    arrowView.setOnClickListener(panelToggleClickListener);
	}

	private void measureView(View view) {
	    LayoutParams p = view.getLayoutParams();
	    if (p == null) {
	            p = new LayoutParams(LayoutParams.MATCH_PARENT,
	                            LayoutParams.WRAP_CONTENT);
	    }

	    int wSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);

	    int hSpec;
	    int pheight = p.height;
	    // A fixed height above 0 is used exactly; match-parent, wrap-content or 0 leave the height
	    // unspecified, so the view reports what its content needs.
	    if (pheight > 0) {
	            hSpec = MeasureSpec.makeMeasureSpec(pheight, MeasureSpec.EXACTLY);
	    } else {
	            hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	    }
	    view.measure(wSpec, hSpec);
	}

	public void toggle() {
	    if (animating) {
	            return;
	    }

	    final Animation rotation;
	    Animation heightAnimation;
	    // The direction comes from expanded, which holds the old state until the rotation ends.
	    if (!expanded) {
	            rotation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_down);
	            heightAnimation = new HeightAnimation(this,contentView, false, contentHeight);
	    } else {
	            rotation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_up);
	            heightAnimation = new HeightAnimation(this,contentView, true, contentHeight);
	    }
	    rotation.setAnimationListener(panelAnimationListener);

	    arrowView.startAnimation(rotation);
	    contentView.startAnimation(heightAnimation);
	}

	/**
	 * Field initializers run before the constructor body, so these are set before initState and
	 * initAnimations attach them.
	 */
	Animation.AnimationListener buttonLockListener = new ButtonLockListener(this);
	AnimationListener panelAnimationListener = new PanelAnimationListener(this);
	OnClickListener panelToggleClickListener = new PanelToggleClickListener(this);
}
