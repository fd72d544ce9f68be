/*
 * Connects a RecruitmentBean to the recruitment form: bound views 1 to 13 each show one bean field
 * and write their edits back into it through text watchers. setData and invalidateAll set dirty
 * bits and request a rebind; executeBindings later consumes the bits, pushing field text when
 * either bit is set and installing watchers only when bit 2 is set. The get and set switches share
 * one index-to-field mapping, which keeps both directions in step.
 */
package org.dorretro.ym.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.dorretro.ym.BR;
import org.dorretro.ym.R;
import org.dorretro.ym.module.recruit.bean.RecruitmentBean;

/**
 * Binding of fragment_release_recruitment (the form that posts or edits a recruitment), in the form
 * the binding compiler writes it: the views tagged binding_1 to binding_13 show the bean's fields
 * and, two-way, write each edit back into it; the company name and the number of people are
 * written by the fragment's own watchers.
 */
public class FragmentReleaseRecruitmentBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /** Slots of the bound views: binding_1 to binding_13. */
    private static final int BOUND = 14;

    static {
        // Views that are looked up but not bound take slots 14 to 18, right after the thirteen
        // bound ones, so mapBindings is asked for 19 slots, slot 0 being the root.
        sViewsWithIds.put(R.id.company_name_val, 14);
        sViewsWithIds.put(R.id.people_num, 15);
        sViewsWithIds.put(R.id.ll_sms_code, 16);
        sViewsWithIds.put(R.id.txt_getCode, 17);
        sViewsWithIds.put(R.id.post, 18);
    }

    public final EditText companyNameVal;
    public final TextView companySummary;
    public final TextView education;
    public final TextView jobDescription;
    public final LinearLayout llSmsCode;
    public final EditText peopleNum;
    public final TextView post;
    public final TextView salary;
    public final TextView txtGetCode;
    public final TextView workYear;
    @NonNull
    private final TextView[] mboundViews = new TextView[BOUND];
    @Nullable
    private RecruitmentBean mData;
    /**
     * Bit 1 means the bean changed and bit 2 means a full rebind including watchers; starting at
     * -1 marks everything dirty.
     */
    private long mDirtyFlags = -1;

    public FragmentReleaseRecruitmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        // Each bound view's tag is cleared once mapBindings has found it.
        for (int i = 1; i < BOUND; i++) {
            mboundViews[i] = (TextView) bindings[i];
            mboundViews[i].setTag(null);
        }
        ((View) bindings[0]).setTag(null);
        // The public fields alias bound slots; for example salary is slot 4, the same TextView
        // that shows the monthly salary and writes edits back to it.
        this.companySummary = mboundViews[2];
        this.salary = mboundViews[4];
        this.education = mboundViews[5];
        this.workYear = mboundViews[6];
        this.jobDescription = mboundViews[10];
        this.companyNameVal = (EditText) bindings[14];
        this.peopleNum = (EditText) bindings[15];
        this.llSmsCode = (LinearLayout) bindings[16];
        this.txtGetCode = (TextView) bindings[17];
        this.post = (TextView) bindings[18];
        setRootTag(root);
        invalidateAll();
    }

    /** The bean's field shown by bound view i. */
    private static String get(RecruitmentBean data, int i) {
        // Any index other than 1 to 12 falls to the SMS code, which is slot 13 in the loops.
        switch (i) {
            case 1: return data.getCompanyAddress();
            case 2: return data.getCompanySummary();
            case 3: return data.getPosition();
            case 4: return data.getMonthlySalary();
            case 5: return data.getEducation();
            case 6: return data.getWorkTime();
            case 7: return data.getWorkAddress();
            case 8: return data.getDetailAddress();
            case 9: return data.getWelfare();
            case 10: return data.getPositionSummary();
            case 11: return data.getLinkmanName();
            case 12: return data.getPhone();
            default: return data.getSmsCode();
        }
    }

    /** Writes the text of bound view i back into the bean's field. */
    private static void set(RecruitmentBean data, int i, String text) {
        switch (i) {
            case 1: data.setCompanyAddress(text); break;
            case 2: data.setCompanySummary(text); break;
            case 3: data.setPosition(text); break;
            case 4: data.setMonthlySalary(text); break;
            case 5: data.setEducation(text); break;
            case 6: data.setWorkTime(text); break;
            case 7: data.setWorkAddress(text); break;
            case 8: data.setDetailAddress(text); break;
            case 9: data.setWelfare(text); break;
            case 10: data.setPositionSummary(text); break;
            case 11: data.setLinkmanName(text); break;
            case 12: data.setPhone(text); break;
            default: data.setSmsCode(text); break;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 instead of OR-ing drops a pending bit 1, but bit 2 alone already makes
            // executeBindings refresh every field and reinstall the watchers.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.data == variableId) {
            setData((RecruitmentBean) variable);
            return true;
        }
        return false;
    }

    public void setData(@Nullable RecruitmentBean Data) {
        this.mData = Data;
        synchronized (this) {
            // Only bit 1 is set, so a new bean refreshes the text without replacing watchers; the
            // watchers read mData when an edit happens, so edits go to whichever bean is current.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public RecruitmentBean getData() {
        return this.mData;
    }

    /**
     * No observable fields are tracked, so bean changes made elsewhere only show after setData or
     * invalidateAll.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared together under the lock, so a setData that arrives during
        // this pass is kept for the next one instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RecruitmentBean data = this.mData;
        if ((dirtyFlags & 3) != 0) {
            for (int i = 1; i < BOUND; i++) {
                // With no bean, every bound view is passed null text.
                TextViewBindingAdapter.setText(mboundViews[i], data == null ? null : get(data, i));
            }
        }
        if ((dirtyFlags & 2) != 0) {
            for (int i = 1; i < BOUND; i++) {
                // The index is copied into a final local so each listener keeps its own field; the
                // changing loop variable cannot be captured.
                final int field = i;
                InverseBindingListener changed = () -> {
                    // An edit made while no bean is set is dropped.
                    if (mData != null) {
                        set(mData, field, TextViewBindingAdapter.getTextString(mboundViews[field]));
                    }
                };
                TextViewBindingAdapter.setTextWatcher(mboundViews[i], null, null, null, changed);
            }
        }
    }

    @NonNull
    public static FragmentReleaseRecruitmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (FragmentReleaseRecruitmentBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_release_recruitment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentReleaseRecruitmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's root tag is accepted; any other tag, or none, throws.
        if ("layout/fragment_release_recruitment_0".equals(view.getTag())) {
            return new FragmentReleaseRecruitmentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
