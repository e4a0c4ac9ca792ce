/*
 * Abstract data-binding class for the dialog_upgrade layout. It keeps final references to six
 * views and the bound UpgradeViewModel, while a subclass implements setUpgradeViewModel and the
 * logic that writes into the views. The static inflate overloads build the layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that is already inflated. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the deprecated
 * variants.
 */
package com.tencent.edu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.edu.R;
import com.tencent.edu.module.update.dialog.UpgradeViewModel;

public abstract class DialogUpgradeBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView versionText;

  /**
   * Only getUpgradeViewModel in this class reads this field. It stays null until a subclass's
   * setUpgradeViewModel stores a model.
   */
  @Bindable
  protected UpgradeViewModel mUpgradeViewModel;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks. The six views are
   * stored once here and never reassigned.
   */
  protected DialogUpgradeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentView, TextView confirmButton, TextView cancelButton, ImageView closeImage,
      ImageView iconImage, TextView versionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.closeImage = closeImage;
    this.iconImage = iconImage;
    this.versionText = versionText;
  }

  /**
   * Implementations are expected to store the model in mUpgradeViewModel, which
   * getUpgradeViewModel returns.
   */
  public abstract void setUpgradeViewModel(@Nullable UpgradeViewModel upgradeViewModel);

  @Nullable
  public UpgradeViewModel getUpgradeViewModel() {
    return mUpgradeViewModel;
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated dialog layout is added to root. With false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_upgrade, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the binding's root view comes back
    // detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_upgrade, null, false, component);
  }

  public static DialogUpgradeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUpgradeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells data binding which binding class to build for the view; the cast relies
    // on the view's root being dialog_upgrade.
    return (DialogUpgradeBinding)ViewDataBinding.bind(component, view, R.layout.dialog_upgrade);
  }
}
