/*
 * Builds action bar right-side buttons from a spec string of type tokens joined by "_". Each token
 * resolves through ActionType.getType, and unknown tokens are dropped. Each favourite, more or
 * share type becomes a view, in spec order. canHandleUrl lets a caller test whether a value yields
 * any types before choosing this bar. The favourite view is kept so setFav can swap its icon.
 */
package com.tencent.edu.module.codingschool;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;

import java.util.ArrayList;

/**
 *   右上角按钮
 */
public class RightCustomActionBar extends BaseCustomActionBar {

    /**
     * Holds the most recently created favourite view; it stays null if the spec contained no FAV
     * type.
     */
    private ImageView favView;
    /**
     * Null when the one-argument constructor is used, which leads createCustomRightView to return
     * null.
     */
    private String actionTypesSpec;

    public RightCustomActionBar(Context context) {
        super(context);
    }

    public RightCustomActionBar(Context context, String actionTypesSpec) {
        super(context);
        this.actionTypesSpec = actionTypesSpec;
    }

    /**
     * Returns null for a null or empty spec; otherwise returns a list, possibly empty. For
     * example, "a_b_a" gives tokens a, b, a, each looked up in order. Tokens that resolve to null
     * are skipped, and duplicates are kept.
     */
    private static ArrayList<ActionType> parseActionTypes(String spec) {
        if (!TextUtils.isEmpty(spec)) {
            ArrayList<ActionType> types = new ArrayList<ActionType>();
            String[] typeValues = spec.split("_");
            if (typeValues != null) {
                for (String typeValue : typeValues) {
                    ActionType type = ActionType.getType(typeValue);
                    if (type != null) {
                        types.add(type);
                    }
                }
            }
            return types;
        }
        return null;
    }

    /**
     * Returns null for any type other than favourite, more and share; the caller skips null views.
     */
    private View createActionView(ActionType actionType) {
        if (actionType == ActionType.FAV) {
            favView = new ImageView(context);
            favView.setImageResource(R.drawable.unfav_icon);
            favView.setScaleType(ImageView.ScaleType.FIT_XY);
            // 32 dp square with a 10 px left margin.
            LinearLayout.LayoutParams lpFav = new LinearLayout.LayoutParams(PixelUtil.dp2px(32), PixelUtil.dp2px(32));
            lpFav.setMargins(10, 0, 0, 0);
            favView.setLayoutParams(lpFav);
            favView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFavClick();
                    }
                }
            });
            return favView;
        } else if (actionType == ActionType.MORE) {
            ImageButton moreButton = new ImageButton(context);
            // 48×32 dp with 10 dp left and 16 dp right padding around the icon.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PixelUtil.dp2px(48), PixelUtil.dp2px(32));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            moreButton.setPadding(PixelUtil.dp2px(10), 0, PixelUtil.dp2px(16), 0);
            moreButton.setLayoutParams(layoutParams);
            moreButton.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            moreButton.setImageResource(R.drawable.action_white_more_drawable);
            moreButton.setScaleType(ImageView.ScaleType.FIT_XY);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
            return moreButton;
        } else if (actionType == ActionType.SHARE) {
            ImageButton shareIcon = new ImageButton(context);
            shareIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            shareIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_share));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            shareIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            shareIcon.setClickable(true);
            shareIcon.setLayoutParams(layoutParams);
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onShareClick();
                    }
                }
            });
            return shareIcon;
        }
        return null;
    }

    /**
     * True only if at least one token resolves to a type. An empty value, or one whose tokens are
     * all unknown, gives false. The parsed list is discarded.
     */
    public static boolean canHandleUrl(String value) {
        ArrayList<ActionType> types = parseActionTypes(value);
        if (types != null && types.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * A null or empty spec yields null. A spec whose tokens are all unknown still yields an empty
     * layout.
     */
    @Override
    public View createCustomRightView(Context context) {

        LinearLayout linearLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        linearLayout.setLayoutParams(params);
        ArrayList<ActionType> actionTypes = parseActionTypes(actionTypesSpec);
        if (actionTypes == null) {
            return null;
        }
        for (ActionType actionType : actionTypes) {
            View view = createActionView(actionType);
            if (view != null) {
                linearLayout.addView(view);
            }
        }

        return linearLayout;
    }

    /**
     * Needs a FAV entry in the spec and a prior createCustomRightView call, since favView is set
     * only there.
     */
    @Override
    public void setFav(boolean isFav) {
        favView.setImageResource(isFav ? R.drawable.befav_icon : R.drawable.unfav_icon);
    }

    @Override
    public void setMoreButtonStyle(int backButtonStyle) {
    }
}
