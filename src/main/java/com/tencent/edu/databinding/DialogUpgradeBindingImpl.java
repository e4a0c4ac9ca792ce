/*
 * Binds an upgrade dialog layout to an UpgradeViewModel and sends clicks on three of its views
 * back to that model. Setting the model, or changing any of its four observable fields (dialog
 * content, force-upgrade flag, title, positive button text), sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes a snapshot of the mask and clears it under the
 * lock. It re-registers observers on the fields it reads and updates only the views whose bits are
 * set. The click listeners carry ids 1 to 3, which _internalCallbackOnClick maps to closeDialog,
 * checkStateOrUpgradeDirectly or existApp.
 */
package com.tencent.edu.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tencent.edu.R;

public class DialogUpgradeBindingImpl extends DialogUpgradeBinding implements com.tencent.edu.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewIds;
    static {
        sIncludes = null;
        sViewIds = new android.util.SparseIntArray();
        // custom_upgrade_image lands in slot 6, which the constructor casts to ImageView for the
        // base class; it never gets its tag cleared or any binding applied.
        sViewIds.put(R.id.custom_upgrade_image, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener positiveClickListener;
    @Nullable
    private final android.view.View.OnClickListener existClickListener;
    @Nullable
    private final android.view.View.OnClickListener closeClickListener;

    public DialogUpgradeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 7-slot array (indices 0 to 6) with the tagged
        // views and the id listed in sViewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewIds));
    }
    private DialogUpgradeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable fields this binding can watch, matching local field
        // ids 0 to 3 in onFieldChange and updateRegistration.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags removes the markers mapBindings used to locate these views, so they
        // are not treated as bound layout views again.
        this.contentView.setTag(null);
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.closeImage.setTag(null);
        this.versionText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.positiveClickListener = new com.tencent.edu.generated.callback.OnClickListener(this, 2);
        this.existClickListener = new com.tencent.edu.generated.callback.OnClickListener(this, 3);
        this.closeClickListener = new com.tencent.edu.generated.callback.OnClickListener(this, 1);
        // Forces a first full pass, because the 0x20 bit is the only one that attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the mask instead of ORing into it. 0x20 is contained in every
                // section mask (0x31, 0x32, 0x34, 0x38), so the next pass reads all four fields
                // and also attaches the listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1, the view model, is accepted; any other id leaves state untouched and
        // returns false.
        if (1 == variableId) {
            setUpgradeViewModel((com.tencent.edu.module.update.dialog.UpgradeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUpgradeViewModel(@Nullable com.tencent.edu.module.update.dialog.UpgradeViewModel UpgradeViewModel) {
        this.mUpgradeViewModel = UpgradeViewModel;
        synchronized(this) {
            // 0x10 appears in every section mask, so a new view model re-reads all four fields. It
            // does not set 0x20, so the listeners are not re-attached; they read mUpgradeViewModel
            // at click time anyway.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 content, 1
        // forceUpgrade, 2 title, 3 positive button text. Unknown slots return false, and no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onDialogContentChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onForceUpgradeChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onDialogTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onPositiveBtnContentChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onDialogContentChanged(androidx.databinding.ObservableField<java.lang.String> object, int fieldId) {
        // Only fieldId 0, the whole-value change an ObservableField reports, marks bit 0x1.
        // Returning true tells the base class a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onForceUpgradeChanged(androidx.databinding.ObservableField<java.lang.Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onDialogTitleChanged(androidx.databinding.ObservableField<java.lang.String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onPositiveBtnContentChanged(androidx.databinding.ObservableField<java.lang.String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and zeroed in one locked step. A change that arrives during this
            // pass sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dialogContentGet = null;
        java.lang.String dialogTitleGet = null;
        boolean forceUpgradeGet = false;
        com.tencent.edu.module.update.dialog.UpgradeViewModel upgradeViewModel = mUpgradeViewModel;
        java.lang.String positiveBtnContentGet = null;
        int forceUpgradeViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> upgradeViewModelDialogContent = null;
        androidx.databinding.ObservableField<java.lang.String> upgradeViewModelDialogTitle = null;
        int forceUpgradeViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> upgradeViewModelPositiveBtnContent = null;
        androidx.databinding.ObservableField<java.lang.Boolean> upgradeViewModelForceUpgrade = null;

        // 0x3f covers bits 0 to 5: the four fields, the view model and the full-invalidate bit.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (upgradeViewModel != null) {
                        // read upgradeViewModel.dialogContent
                        upgradeViewModelDialogContent = upgradeViewModel.getDialogContent();
                    }
                    // When the view model is null, this passes null and so drops the observer
                    // previously held in slot 0.
                    updateRegistration(0, upgradeViewModelDialogContent);


                    if (upgradeViewModelDialogContent != null) {
                        // read upgradeViewModel.dialogContent.get()
                        dialogContentGet = upgradeViewModelDialogContent.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (upgradeViewModel != null) {
                        // read upgradeViewModel.forceUpgrade
                        upgradeViewModelForceUpgrade = upgradeViewModel.isForceUpgrade();
                    }
                    updateRegistration(1, upgradeViewModelForceUpgrade);


                    // read upgradeViewModel.forceUpgrade.get()
                    forceUpgradeGet = ViewDataBinding.safeUnbox(upgradeViewModelForceUpgrade != null ? upgradeViewModelForceUpgrade.get() : null);
                if((dirtyFlags & 0x32L) != 0) {
                    if(forceUpgradeGet) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }

                // Example: forceUpgrade true gives closeImage GONE and contentView VISIBLE; false
                // gives the reverse. The two values are applied together below under mask 0x32.
                forceUpgradeViewGONEViewVISIBLE = forceUpgradeGet ? View.GONE : View.VISIBLE;
                forceUpgradeViewVISIBLEViewGONE = forceUpgradeGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (upgradeViewModel != null) {
                        // read upgradeViewModel.dialogTitle
                        upgradeViewModelDialogTitle = upgradeViewModel.getDialogTitle();
                    }
                    updateRegistration(2, upgradeViewModelDialogTitle);


                    if (upgradeViewModelDialogTitle != null) {
                        // read upgradeViewModel.dialogTitle.get()
                        dialogTitleGet = upgradeViewModelDialogTitle.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (upgradeViewModel != null) {
                        // read upgradeViewModel.positiveBtnContent
                        upgradeViewModelPositiveBtnContent = upgradeViewModel.getPositiveBtnContent();
                    }
                    updateRegistration(3, upgradeViewModelPositiveBtnContent);


                    if (upgradeViewModelPositiveBtnContent != null) {
                        // read upgradeViewModel.positiveBtnContent.get()
                        positiveBtnContentGet = upgradeViewModelPositiveBtnContent.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x32L) != 0) {

            this.contentView.setVisibility(forceUpgradeViewVISIBLEViewGONE);
            this.closeImage.setVisibility(forceUpgradeViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The listeners are set only on a full invalidate (0x20), normally once after
            // construction.
            this.contentView.setOnClickListener(this.existClickListener);
            this.confirmButton.setOnClickListener(this.positiveClickListener);
            this.closeImage.setOnClickListener(this.closeClickListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // When the view model or its field is null, positiveBtnContentGet stays null and the
            // button text is cleared.
            this.confirmButton.setText(positiveBtnContentGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // cancelButton shows the dialogContent field, while versionText below shows the title.
            this.cancelButton.setText(dialogContentGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.versionText.setText(dialogTitleGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.tencent.edu.module.update.dialog.UpgradeViewModel upgradeViewModel = mUpgradeViewModel;
        // upgradeViewModel != null
        boolean upgradeViewModelJavaLangObjectNull = false;



        // sourceId is the id each wrapper got in the constructor. Each branch does nothing when no
        // view model is set, so a click before setUpgradeViewModel is ignored.
        switch(sourceId) {
            case 1: {
                // upgradeViewModel != null
                upgradeViewModelJavaLangObjectNull = (upgradeViewModel) != (null);
                if (upgradeViewModelJavaLangObjectNull) {



                    upgradeViewModel.closeDialog();
                }
                break;
            }
            case 2: {
                // upgradeViewModel != null
                upgradeViewModelJavaLangObjectNull = (upgradeViewModel) != (null);
                if (upgradeViewModelJavaLangObjectNull) {



                    upgradeViewModel.checkStateOrUpgradeDirectly();
                }
                break;
            }
            case 3: {
                // upgradeViewModel != null
                upgradeViewModelJavaLangObjectNull = (upgradeViewModel) != (null);
                if (upgradeViewModelJavaLangObjectNull) {



                    upgradeViewModel.existApp();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): upgradeViewModel.dialogContent
        flag 1 (0x2L): upgradeViewModel.forceUpgrade
        flag 2 (0x4L): upgradeViewModel.dialogTitle
        flag 3 (0x8L): upgradeViewModel.positiveBtnContent
        flag 4 (0x10L): upgradeViewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): forceUpgrade false
        flag 7 (0x80L): forceUpgrade true
        flag 8 (0x100L): forceUpgrade false
        flag 9 (0x200L): forceUpgrade true
    flag mapping end*/
}
