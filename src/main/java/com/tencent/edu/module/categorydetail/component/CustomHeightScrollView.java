/*
 * A ScrollView whose height is capped: onMeasure replaces the parent's height constraint with
 * AT_MOST customHeight, so the view wraps short content but never grows past the cap and scrolls
 * beyond it. The cap defaults to 380 pixels, and when the view is inflated from XML it is read
 * from the first CustomLayout styleable attribute.
 */
package com.tencent.edu.module.categorydetail.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;

public class CustomHeightScrollView extends ScrollView {

	/**
	 * This value is a pixel count passed straight to makeMeasureSpec, and a view built in code
	 * without attributes keeps 380.
	 */
	private int customHeight = 380;
	private Context context;
	
    public CustomHeightScrollView(Context context) {
    	
        super(context);
        
        setContext(context);
    }
    
    private void setContext(Context context) {
    	
    	this.context = context;
    }

    public CustomHeightScrollView(Context context, AttributeSet attrs) {
    	
        super(context, attrs);
        
        loadStyleAttributes(context, attrs);
        
        setContext(context);
    }

    public CustomHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
    	
        super(context, attrs, defStyle);
        
        loadStyleAttributes(context, attrs);
        
        setContext(context);
    }

  	private void loadStyleAttributes(Context context, AttributeSet attrs) {
    	
        if(attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomLayout);
            
            // Index 0 is the first attribute of R.styleable.CustomLayout, and the fallback is
            // 298dp converted to pixels.
            customHeight = arr.getInt(0, PixelUtil.dp2px(298));
            
            // recycle hands the TypedArray back to the framework once the value has been read.
            arr.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
    	try {
    		// If the context is not an Activity the cast throws, the catch logs the error, and the
    		// view is measured with the parent's original, uncapped height spec.
    		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
    		DisplayMetrics metrics = new DisplayMetrics();
    		
    		display.getMetrics(metrics);
    		
    		// AT_MOST lets content shorter than the cap keep its own height.
    		heightMeasureSpec = MeasureSpec.makeMeasureSpec(customHeight, MeasureSpec.AT_MOST);
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
