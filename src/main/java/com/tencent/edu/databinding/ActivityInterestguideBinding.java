/*
 * Abstract data-binding class for the activity_interestguide layout. It holds final references to
 * the layout's views and the bound UserInterestViewModel. A subclass implements setUserInterest
 * and the logic that pushes model values into the views. The static inflate overloads build the
 * view tree through ViewDataBinding.inflateInternal, and bind wraps a view that is already
 * inflated. The overloads without a component argument pass DataBindingUtil.getDefaultComponent()
 * to the deprecated variants.
 */
package com.tencent.edu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.edu.R;
import com.tencent.edu.module.userinterest.viewmodel.UserInterestViewModel;

public abstract class ActivityInterestguideBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottomView;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView selectedTextView;

  @NonNull
  public final TextView interestTitle;

  @NonNull
  public final TextView interestTitleNew;

  @NonNull
  public final RelativeLayout welfareLayout;

  @NonNull
  public final RelativeLayout tipsLayout;

  @NonNull
  public final LinearLayout interestTagLayout;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final TextView finishButton;

  @NonNull
  public final TextView tipsTextView;

  /**
   * The Impl's setUserInterest writes this field and marks it dirty for the next bind.
   * getUserInterest returns it, and it is null until a model is set.
   */
  @Bindable
  protected UserInterestViewModel mUserInterest;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks;
   * ActivityInterestguideBindingImpl passes 8, one per LiveData it watches. The view arguments are
   * stored once here and never reassigned.
   */
  protected ActivityInterestguideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomView, TextView skipButton, LinearLayout contentLayout,
      TextView selectedTextView, TextView interestTitle, TextView interestTitleNew,
      RelativeLayout welfareLayout, RelativeLayout tipsLayout, LinearLayout interestTagLayout,
      TextView actionButton, TextView finishButton, TextView tipsTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.skipButton = skipButton;
    this.contentLayout = contentLayout;
    this.selectedTextView = selectedTextView;
    this.interestTitle = interestTitle;
    this.interestTitleNew = interestTitleNew;
    this.welfareLayout = welfareLayout;
    this.tipsLayout = tipsLayout;
    this.interestTagLayout = interestTagLayout;
    this.actionButton = actionButton;
    this.finishButton = finishButton;
    this.tipsTextView = tipsTextView;
  }

  /**
   * Implementations store the model and schedule a rebind, so the views update on the next bind
   * pass rather than inside this call.
   */
  public abstract void setUserInterest(@Nullable UserInterestViewModel userInterest);

  @Nullable
  public UserInterestViewModel getUserInterest() {
    return mUserInterest;
  }

  @NonNull
  public static ActivityInterestguideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root. With false, root only supplies
    // layout parameters and the view stays detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityInterestguideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_interestguide, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInterestguideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityInterestguideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the returned binding's root view is
    // detached and has no parent layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_interestguide, null, false, component);
  }

  public static ActivityInterestguideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInterestguideBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells data binding which binding class to build for a view that is already
    // inflated; the cast relies on the view's root being this layout.
    return (ActivityInterestguideBinding)ViewDataBinding.bind(component, view, R.layout.activity_interestguide);
  }
}
