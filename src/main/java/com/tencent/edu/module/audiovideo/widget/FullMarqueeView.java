/*
 * Draws a watermark by tiling the content text across the view, rotated by degree around the view
 * centre. setContent sets the text and the tile spacing. onDraw derives column and row counts from
 * the view size and draws a grid that runs two cells past each edge, so the rotated pattern still
 * covers the corners. Colour and size come from the paint built at construction and can be changed
 * through the setters.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.edu.R;

/**
 * 跑马灯类
 */
public class FullMarqueeView extends View {

	private static final String TAG = "FullMarqueeView";

	/**
	 * 倾斜的角度
	 */
	private int degree;

	/**绘制文字的画笔*/
	private Paint paint;

	/**平铺的文字内容*/
	private String content;

	/**平铺的文字颜色*/
	private int textColor;

	/**平铺的文字大小*/
	private int textSize;

	/**列间距*/
	private int spacing;

	/** 列数 */
	private int columnCount;

	/** 行数 */
	private int rowCount;

	private Context context;

	public FullMarqueeView(Context context, @Nullable AttributeSet attrs){
		this(context, attrs, 0);
	}

	public FullMarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.degree = -30; 			//逆时针旋转的角度
		this.textSize = 16; 		//文字大小，单位：px
		this.spacing = 200;			//列间距，单位：px
		this.content = "";  		//默认为空
		this.context = context;

		initPaint();
	}

	public FullMarqueeView(Context context) {
		this(context,null);
	}

	private void initPaint(){
		textColor = context.getResources().getColor(R.color.water_mask_color);
		paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true); 			//抗锯齿
	}

	/**
	 * Spacing becomes the given gap plus the text's measured width; a gap of 200 with text
	 * measuring 96 px gives 296 px. measureText never returns a negative width, so spacing stays
	 * at least the gap and the division in onDraw never divides by zero.
	 */
	private void setDistance(int textWidth){
		float measureTextWidth = paint.measureText(content);
		spacing = (int)(textWidth + measureTextWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int width = getWidth();
		final int height = getHeight();

		//计算行数和列数
		columnCount = width / spacing;
		// For a 1080 by 600 view with spacing 296, columnCount is 3 and rowCount is 3.
		rowCount = height / 200;

		int offsetX = width / 2;
		int offsetY = height / 2;
		// Rotates around the centre, so the default of -30 turns the text counter-clockwise.
		canvas.rotate(degree, offsetX, offsetY);

		// The loops run from -2 to count + 2, so counts of 3 draw an 8 by 8 grid; the extra rings
		// fill the corners left open by the rotation.
		for(int i = -2; i <= columnCount + 2; i++){
			for(int j = -2; j <= rowCount + 2; j++){
				canvas.drawText(content, i * spacing, j * spacing, paint);
			}
		}
		canvas.save();
		canvas.restore();
	}

	public void setContent(String content) {
		this.content = content;
		// Uses a fixed 200 px gap between tiles.
		setDistance(200);
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		paint.setColor(textColor);
	}

	public void setTextSize(int textSize) {
		paint.setTextSize(textSize);
	}

}
