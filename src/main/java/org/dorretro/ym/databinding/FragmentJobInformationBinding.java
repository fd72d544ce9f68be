/*
 * Fills a read-only job information screen from one ResumeBean. executeBindings copies seven bean
 * strings into text views: name, phone, position, work address, monthly salary, work history and
 * self evaluation. No listeners write edits back. mDirtyFlags works as in the edit binding:
 * setData sets bit 1, invalidateAll sets bit 2, and each pass reads and clears the flags under the
 * lock. Bean fields are not observed, so the screen changes only when setData or invalidateAll
 * runs again.
 */
package org.dorretro.ym.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.dorretro.ym.BR;
import org.dorretro.ym.R;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

public class FragmentJobInformationBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView education;
    public final ImageView icon;
    public final LinearLayout job;
    public final TextView jobIntention;
    public final TextView jobKey;
    public final View line;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @Nullable
    private ResumeBean mData;
    /**
     * Starts at -1, which the constructor's invalidateAll call replaces with 2. Bit 1 comes from
     * setData, and executeBindings resets the flags to 0.
     */
    private long mDirtyFlags = -1;
    public final TextView name;
    public final TextView phone;
    public final TextView placeKey;
    public final TextView salaryKey;
    public final TextView selfEvaluation;
    public final TextView sex;
    public final TextView updateTime;
    public final TextView workExperience;

    static {
        sViewsWithIds.put(R.id.icon, 8);
        sViewsWithIds.put(R.id.sex, 9);
        sViewsWithIds.put(R.id.education, 10);
        sViewsWithIds.put(R.id.update_time, 11);
        sViewsWithIds.put(R.id.job_intention, 12);
        sViewsWithIds.put(R.id.line, 13);
        sViewsWithIds.put(R.id.job, 14);
        sViewsWithIds.put(R.id.job_key, 15);
        sViewsWithIds.put(R.id.place_key, 16);
        sViewsWithIds.put(R.id.salary_key, 17);
        sViewsWithIds.put(R.id.work_experience, 18);
        sViewsWithIds.put(R.id.self_evaluation, 19);
    }

    public FragmentJobInformationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has 20 slots: 0 to 7 for the root and the views that receive bean text, and 8
        // to 19 from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.education = (TextView) bindings[10];
        this.icon = (ImageView) bindings[8];
        this.job = (LinearLayout) bindings[14];
        this.jobIntention = (TextView) bindings[12];
        this.jobKey = (TextView) bindings[15];
        this.line = (View) bindings[13];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.name = (TextView) bindings[1];
        this.name.setTag(null);
        this.phone = (TextView) bindings[2];
        this.phone.setTag(null);
        this.placeKey = (TextView) bindings[16];
        this.salaryKey = (TextView) bindings[17];
        this.selfEvaluation = (TextView) bindings[19];
        this.sex = (TextView) bindings[9];
        this.updateTime = (TextView) bindings[11];
        this.workExperience = (TextView) bindings[18];
        setRootTag(root);
        // Sets bit 2 so the first pass fills all seven views, even before any bean is set.
        invalidateAll();
    }

    /**
     * Assigns 2 instead of OR-ing it in. There is no watcher step here, so bit 2 only forces the
     * text refresh through the 3 mask.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is still set.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only BR.data is accepted. Any other id returns false and changes nothing, and a value that
     * is not a ResumeBean throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((ResumeBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the bean reference, sets bit 1 and schedules a pass. A null bean clears the seven
     * views on that pass.
     */
    public void setData(@Nullable ResumeBean Data) {
        this.mData = Data;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ResumeBean getData() {
        return this.mData;
    }

    /**
     * Always returns false, since no observable fields are registered.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock, so a setData call made during the pass is
        // kept for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String dataSelfEvaluation = null;
        String dataName = null;
        String dataPosition = null;
        String dataPhone = null;
        String dataWorkHistory = null;
        String dataWorkAddress = null;
        String dataMonthlySalary = null;
        ResumeBean data = this.mData;
        // The getters run only when bit 1 or bit 2 is set and a bean is bound. Otherwise every
        // local stays null.
        if (!((3 & dirtyFlags) == 0 || data == null)) {
            dataSelfEvaluation = data.getSelfEvaluation();
            dataName = data.getName();
            dataPosition = data.getPosition();
            dataPhone = data.getPhone();
            dataWorkHistory = data.getWorkHistory();
            dataWorkAddress = data.getWorkAddress();
            dataMonthlySalary = data.getMonthlySalary();
        }
        // Example: with no bean and flags of 2, this test passes because 2 & 3 = 2, so all seven
        // views get null text and are cleared.
        if ((dirtyFlags & 3) != 0) {
            // mboundView3 to mboundView7 receive the position, work address, monthly salary, work
            // history and self evaluation, in that order.
            TextViewBindingAdapter.setText(this.mboundView3, dataPosition);
            TextViewBindingAdapter.setText(this.mboundView4, dataWorkAddress);
            TextViewBindingAdapter.setText(this.mboundView5, dataMonthlySalary);
            TextViewBindingAdapter.setText(this.mboundView6, dataWorkHistory);
            TextViewBindingAdapter.setText(this.mboundView7, dataSelfEvaluation);
            TextViewBindingAdapter.setText(this.name, dataName);
            TextViewBindingAdapter.setText(this.phone, dataPhone);
        }
    }

    @NonNull
    public static FragmentJobInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentJobInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates fragment_job_information through DataBindingUtil.inflate with the given parent
        // and attach choice.
        return (FragmentJobInformationBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_job_information, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentJobInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentJobInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the new root through bind, which checks its tag.
        return bind(inflater.inflate(R.layout.fragment_job_information, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentJobInformationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentJobInformationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged with this layout's root tag. Any other tag, or none, throws a
        // RuntimeException that names the tag found.
        if ("layout/fragment_job_information_0".equals(view.getTag())) {
            return new FragmentJobInformationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
