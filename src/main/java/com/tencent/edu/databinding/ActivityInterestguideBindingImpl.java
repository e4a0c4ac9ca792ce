/*
 * Concrete binding for activity_interestguide that pushes eight LiveData values from
 * UserInterestViewModel into the views. Each observed LiveData has a local field id from 0 to 7
 * and a dirty bit from 0x1 to 0x80. Bit 0x100 marks a new view model and 0x200 marks a full
 * refresh. onFieldChange sets a LiveData's bit when it emits, and setUserInterest sets 0x100.
 * executeBindings takes and clears the flags under the lock, re-reads only the groups whose mask
 * hits, re-registers their observers and writes the values to the views. The flag updates in the
 * methods here are done inside synchronized(this).
 */
package com.tencent.edu.databinding;

import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.UnPeekLiveData;
import com.tencent.edu.module.userinterest.bindingadapter.UserInterestGuideBindingAdapter;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;
import com.tencent.edu.module.userinterest.view.EduInterestTagFlowLayout;
import com.tencent.edu.module.userinterest.viewmodel.UserInterestViewModel;

public class ActivityInterestguideBindingImpl extends ActivityInterestguideBinding {

    /**
     * The layout has no included sub-layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * These views are located by id, not by binding tag. Their values are their slots in the
     * bindings array, so slots 9, 10 and 11 become interestTitle, interestTitleNew and bottomView
     * in the constructor below.
     */
    @Nullable
    private static final SparseIntArray SPARSE_VIEW_IDS;
    static {
        SPARSE_VIEW_IDS = new SparseIntArray();
        SPARSE_VIEW_IDS.put(R.id.interest_title, 9);
        SPARSE_VIEW_IDS.put(R.id.interest_title_new, 10);
        SPARSE_VIEW_IDS.put(R.id.bottom_view, 11);
    }
    /**
     * The bits used here are 0x1 tipsText, 0x2 isFromWelfare, 0x4 interestClickListener, 0x8
     * onClickListener, 0x10 finishEnable, 0x20 interestInfo, 0x40 tipsColor, 0x80 selectedText,
     * 0x100 model changed and 0x200 invalidate all. The starting value of -1 has every bit set.
     */
    private long mDirtyFlags = -1L;

    public ActivityInterestguideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array. Slots 0 to 8 are filled from tagged views, and
        // slots 9 to 11 are filled through SPARSE_VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, SPARSE_VIEW_IDS));
    }
    private ActivityInterestguideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 8 local fields, matching ids 0 to 7 in onFieldChange. The casts map each array
        // slot to a superclass constructor parameter: for example, slot 0 becomes contentLayout
        // and slot 8 becomes finishButton.
        super(bindingComponent, root, 8
            , (RelativeLayout) bindings[11]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[4]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[1]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            );
        // Slots 0 to 8 were found by their binding tags. Those tags are cleared once the views are
        // captured; the id-found views in slots 9 to 11 are left as they are.
        this.skipButton.setTag(null);
        this.contentLayout.setTag(null);
        this.selectedTextView.setTag(null);
        this.welfareLayout.setTag(null);
        this.tipsLayout.setTag(null);
        this.interestTagLayout.setTag(null);
        this.actionButton.setTag(null);
        this.finishButton.setTag(null);
        this.tipsTextView.setTag(null);
        setRootTag(root);
        // Marks every group dirty and requests the first bind, so the views get their values
        // without waiting for a model change.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags with 0x200 rather than OR-ing it in. Every group mask in
                // executeBindings contains 0x200 (for example, 0x200 & 0x301 is nonzero), so this
                // one bit makes all groups run.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateLiveDataRegistration in executeBindings. The cast
        // must match that id's LiveData type, so the ids here and there must stay in step. Unknown
        // ids return false and mark nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onTipsTextChanged((UnPeekLiveData<String>) object, fieldId);
            case 1 :
                return onFromWelfareChanged((UnPeekLiveData<Boolean>) object, fieldId);
            case 2 :
                return onInterestClickListenerChanged((UnPeekLiveData<EduInterestTagFlowLayout.OnInterestTagClickListener>) object, fieldId);
            case 3 :
                return onClickListenerChanged((UnPeekLiveData<View.OnClickListener>) object, fieldId);
            case 4 :
                return onFinishEnableChanged((UnPeekLiveData<Boolean>) object, fieldId);
            case 5 :
                return onInterestInfoChanged((UnPeekLiveData<UserInterestInfo>) object, fieldId);
            case 6 :
                return onTipsColorChanged((UnPeekLiveData<ColorStateList>) object, fieldId);
            case 7 :
                return onSelectedTextChanged((UnPeekLiveData<SpannableStringBuilder>) object, fieldId);
        }
        return false;
    }
    private boolean onTipsTextChanged(UnPeekLiveData<String> UserInterest, int fieldId) {
        // Only fieldId 0 counts as a change to this LiveData. Any other id leaves the flags alone
        // and returns false. The handlers below repeat this pattern, each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onFromWelfareChanged(UnPeekLiveData<Boolean> UserInterest, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onInterestClickListenerChanged(UnPeekLiveData<EduInterestTagFlowLayout.OnInterestTagClickListener> UserInterest, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onClickListenerChanged(UnPeekLiveData<View.OnClickListener> UserInterest, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onFinishEnableChanged(UnPeekLiveData<Boolean> UserInterest, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onInterestInfoChanged(UnPeekLiveData<UserInterestInfo> UserInterest, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onTipsColorChanged(UnPeekLiveData<ColorStateList> UserInterest, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectedTextChanged(UnPeekLiveData<SpannableStringBuilder> UserInterest, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so every group in this pass uses the same instance even if
        // setUserInterest runs meanwhile.
        UserInterestViewModel userInterest = mUserInterest;
        // These defaults (null, 0, false) reach the views only if their group runs with a null
        // model or value. When a group is clean, the matching write below is skipped under the
        // same mask.
        String userInterestTipsTextGetValue = null;
        int userInterestIsFromWelfareViewVISIBLEViewGONE = 0;
        int userInterestIsFromWelfareViewGONEViewVISIBLE = 0;
        EduInterestTagFlowLayout.OnInterestTagClickListener userInterestInterestClickListenerGetValue = null;
        UserInterestInfo userInterestInterestInfoGetValue = null;
        View.OnClickListener userInterestOnClickListenerGetValue = null;
        boolean userInterestFinishEnableGetValue = false;
        ColorStateList userInterestTipsColorGetValue = null;
        SpannableStringBuilder userInterestSelectedTextGetValue = null;

        // 0x301 is the tipsText bit 0x1 plus 0x100 and 0x200, so a new model or invalidateAll also
        // re-reads it. Each group below follows this pattern with its own bit.
        if ((dirtyFlags & 0x301L) != 0) {
                LiveData<String> userInterestTipsText = null;
                if (userInterest != null) {
                    // read UserInterest.tipsText()
                    userInterestTipsText = userInterest.getTipsText();
                }
                // Registering on every pass moves field id 0 onto the current model's LiveData.
                // With a null model, null is passed here.
                updateLiveDataRegistration(0, userInterestTipsText);

                if (userInterestTipsText != null) {
                    // read UserInterest.tipsText().getValue()
                    userInterestTipsTextGetValue = userInterestTipsText.getValue();
                }
        }
        if ((dirtyFlags & 0x302L) != 0) {
                LiveData<Boolean> userInterestIsFromWelfare = null;
                if (userInterest != null) {
                    // read UserInterest.isFromWelfare()
                    userInterestIsFromWelfare = userInterest.isFromWelfare();
                }
                updateLiveDataRegistration(1, userInterestIsFromWelfare);

                Boolean userInterestIsFromWelfareGetValue = null;
                if (userInterestIsFromWelfare != null) {
                    // read UserInterest.isFromWelfare().getValue()
                    userInterestIsFromWelfareGetValue = userInterestIsFromWelfare.getValue();
                }

                // safeUnbox turns a null Boolean into false. A missing value therefore selects the
                // non-welfare layout: skipButton and welfareLayout GONE, and tipsLayout,
                // actionButton and tipsTextView VISIBLE.
                boolean fromWelfare = ViewDataBinding.safeUnbox(userInterestIsFromWelfareGetValue);
            if((dirtyFlags & 0x302L) != 0) {
                if(fromWelfare) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
            }

                // These two values are always opposite. When fromWelfare is true, the first is
                // VISIBLE and the second is GONE.
                userInterestIsFromWelfareViewVISIBLEViewGONE = fromWelfare ? View.VISIBLE : View.GONE;
                userInterestIsFromWelfareViewGONEViewVISIBLE = fromWelfare ? View.GONE : View.VISIBLE;
        }
        // The click listener and interest info share one group because setInfo needs both. A
        // change to either bit, 0x4 or 0x20, re-reads and re-applies the pair.
        if ((dirtyFlags & 0x324L) != 0) {
                LiveData<EduInterestTagFlowLayout.OnInterestTagClickListener> userInterestInterestClickListener = null;
                LiveData<UserInterestInfo> userInterestInterestInfo = null;
                if (userInterest != null) {
                    // read UserInterest.interestClickListener()
                    userInterestInterestClickListener = userInterest.getInterestClickListener();
                    // read UserInterest.interestInfo()
                    userInterestInterestInfo = userInterest.getInterestInfo();
                }
                updateLiveDataRegistration(2, userInterestInterestClickListener);
                updateLiveDataRegistration(5, userInterestInterestInfo);

                if (userInterestInterestClickListener != null) {
                    // read UserInterest.interestClickListener().getValue()
                    userInterestInterestClickListenerGetValue = userInterestInterestClickListener.getValue();
                }

                if (userInterestInterestInfo != null) {
                    // read UserInterest.interestInfo().getValue()
                    userInterestInterestInfoGetValue = userInterestInterestInfo.getValue();
                }
        }
        if ((dirtyFlags & 0x308L) != 0) {
                LiveData<View.OnClickListener> userInterestOnClickListener = null;
                if (userInterest != null) {
                    // read UserInterest.onClickListener()
                    userInterestOnClickListener = userInterest.getOnClickListener();
                }
                updateLiveDataRegistration(3, userInterestOnClickListener);

                if (userInterestOnClickListener != null) {
                    // read UserInterest.onClickListener().getValue()
                    userInterestOnClickListenerGetValue = userInterestOnClickListener.getValue();
                }
        }
        if ((dirtyFlags & 0x310L) != 0) {
                LiveData<Boolean> userInterestFinishEnable = null;
                if (userInterest != null) {
                    // read UserInterest.finishEnable()
                    userInterestFinishEnable = userInterest.isFinishEnable();
                }
                updateLiveDataRegistration(4, userInterestFinishEnable);

                Boolean userInterestFinishEnableValue = null;
                if (userInterestFinishEnable != null) {
                    // read UserInterest.finishEnable().getValue()
                    userInterestFinishEnableValue = userInterestFinishEnable.getValue();
                }

                // A null Boolean becomes false, so finishButton stays disabled until finishEnable
                // holds true.
                userInterestFinishEnableGetValue = ViewDataBinding.safeUnbox(userInterestFinishEnableValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {
                LiveData<ColorStateList> userInterestTipsColor = null;
                if (userInterest != null) {
                    // read UserInterest.tipsColor()
                    userInterestTipsColor = userInterest.getTipsColor();
                }
                updateLiveDataRegistration(6, userInterestTipsColor);

                if (userInterestTipsColor != null) {
                    // read UserInterest.tipsColor().getValue()
                    userInterestTipsColorGetValue = userInterestTipsColor.getValue();
                }
        }
        if ((dirtyFlags & 0x380L) != 0) {
                LiveData<SpannableStringBuilder> userInterestSelectedText = null;
                if (userInterest != null) {
                    // read UserInterest.selectedText()
                    userInterestSelectedText = userInterest.getSelectedText();
                }
                updateLiveDataRegistration(7, userInterestSelectedText);

                if (userInterestSelectedText != null) {
                    // read UserInterest.selectedText().getValue()
                    userInterestSelectedTextGetValue = userInterestSelectedText.getValue();
                }
        }
        // The single listener from the model is set on skipButton, actionButton and finishButton
        // alike. A null value clears their listeners.
        if ((dirtyFlags & 0x308L) != 0) {
            this.skipButton.setOnClickListener(userInterestOnClickListenerGetValue);
            this.actionButton.setOnClickListener(userInterestOnClickListenerGetValue);
            this.finishButton.setOnClickListener(userInterestOnClickListenerGetValue);
        }
        // Applies the two complementary visibilities computed in the isFromWelfare group, so
        // welfare mode and normal mode never show their views together.
        if ((dirtyFlags & 0x302L) != 0) {
            this.skipButton.setVisibility(userInterestIsFromWelfareViewVISIBLEViewGONE);
            this.welfareLayout.setVisibility(userInterestIsFromWelfareViewVISIBLEViewGONE);
            this.tipsLayout.setVisibility(userInterestIsFromWelfareViewGONEViewVISIBLE);
            this.actionButton.setVisibility(userInterestIsFromWelfareViewGONEViewVISIBLE);
            this.tipsTextView.setVisibility(userInterestIsFromWelfareViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            TextViewBindingAdapter.setText(this.selectedTextView, userInterestSelectedTextGetValue);
        }
        if ((dirtyFlags & 0x324L) != 0) {
            // Either argument may be null here, when the model or the LiveData's value is missing.
            UserInterestGuideBindingAdapter.setInfo(this.interestTagLayout, userInterestInterestInfoGetValue, userInterestInterestClickListenerGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            this.finishButton.setEnabled(userInterestFinishEnableGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            TextViewBindingAdapter.setText(this.tipsTextView, userInterestTipsTextGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            this.tipsTextView.setTextColor(userInterestTipsColorGetValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the only variable this binding accepts, and the same id is passed to
        // notifyPropertyChanged in setUserInterest. Any other id returns false without changing
        // anything.
        if (2 == variableId) {
            setUserInterest((UserInterestViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserInterest(@Nullable UserInterestViewModel UserInterest) {
        // The field is written outside the lock. Bit 0x100 is in every group mask, so the next
        // pass re-reads all eight LiveData from the new model and re-registers their observers.
        this.mUserInterest = UserInterest;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Notifies listeners of variable 2 first, then schedules the rebind that applies the new
        // model's values.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
}
