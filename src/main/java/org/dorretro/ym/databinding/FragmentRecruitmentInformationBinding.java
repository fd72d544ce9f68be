/*
 * Binds one recruitment record to the views of a single recruitment-information layout. The static
 * inflate and bind methods build an instance; the constructor pulls the views out of the inflated
 * tree into fields and schedules a first binding pass. setData stores the bean, marks it dirty and
 * asks for a rebind. executeBindings later snapshots and clears the dirty bits, reads the bean's
 * getters and pushes the values into ten text views. The dirty bits are shared between these
 * callers and are only read or written inside synchronized(this).
 */
package org.dorretro.ym.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.dorretro.ym.BR;
import org.dorretro.ym.R;

public class FragmentRecruitmentInformationBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because this layout includes no other layouts, so mapBindings gets nothing to expand.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view resource ids to slots in the array that mapBindings fills: slots 11 to 24 hold
     * views that only need a field, while slots 0 to 10 are the root and the ten text views that
     * receive data.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.bottom, 11);
        sViewsWithIds.put(R.id.phone, 12);
        sViewsWithIds.put(R.id.apply_position, 13);
        sViewsWithIds.put(R.id.apply_position_txt, 14);
        sViewsWithIds.put(R.id.time_txt, 15);
        sViewsWithIds.put(R.id.recruitment_key, 16);
        sViewsWithIds.put(R.id.education_key, 17);
        sViewsWithIds.put(R.id.experience_key, 18);
        sViewsWithIds.put(R.id.line_1, 19);
        sViewsWithIds.put(R.id.address_key, 20);
        sViewsWithIds.put(R.id.company_name_key, 21);
        sViewsWithIds.put(R.id.company_address, 22);
        sViewsWithIds.put(R.id.company_address_key, 23);
        sViewsWithIds.put(R.id.company_summary_key, 24);
    }

    // views
    @NonNull
    public final TextView addressKey;
    @NonNull
    public final TextView addressVal;
    @NonNull
    public final RelativeLayout applyPosition;
    @NonNull
    public final TextView applyPositionTxt;
    @NonNull
    public final LinearLayout bottom;
    @NonNull
    public final LinearLayout companyAddress;
    @NonNull
    public final TextView companyAddressKey;
    @NonNull
    public final TextView companyAddressVal;
    @NonNull
    public final TextView companyNameKey;
    @NonNull
    public final TextView companyNameVal;
    @NonNull
    public final TextView companySummaryKey;
    @NonNull
    public final TextView companySummaryVal;
    @NonNull
    public final TextView educationKey;
    @NonNull
    public final TextView educationVal;
    @NonNull
    public final TextView experienceKey;
    @NonNull
    public final TextView experienceVal;
    @NonNull
    public final TextView jobDescription;
    @NonNull
    public final TextView jobTxt;
    @NonNull
    public final View line1;
    // variables
    @Nullable
    private org.dorretro.ym.module.recruit.bean.RecruitmentBean mData;
    // holder rebind flags
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ImageView phone;
    @NonNull
    public final TextView recruitmentKey;
    @NonNull
    public final TextView recruitmentVal;
    @NonNull
    public final TextView salaryTxt;
    @NonNull
    public final TextView timeTxt;

    public FragmentRecruitmentInformationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 25 slots because the highest index used, 24 from the static table, plus one; each cast
        // below must match the view type at that slot or the constructor throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.addressKey = (TextView) bindings[20];
        this.addressVal = (TextView) bindings[6];
        // Each bound view has its tag cleared once it is in the array, so the view's tag no longer
        // carries the marker used to locate it; views only held as fields keep theirs.
        this.addressVal.setTag(null);
        this.applyPosition = (RelativeLayout) bindings[13];
        this.applyPositionTxt = (TextView) bindings[14];
        this.bottom = (LinearLayout) bindings[11];
        this.companyAddress = (LinearLayout) bindings[22];
        this.companyAddressKey = (TextView) bindings[23];
        this.companyAddressVal = (TextView) bindings[9];
        this.companyAddressVal.setTag(null);
        this.companyNameKey = (TextView) bindings[21];
        this.companyNameVal = (TextView) bindings[8];
        this.companyNameVal.setTag(null);
        this.companySummaryKey = (TextView) bindings[24];
        this.companySummaryVal = (TextView) bindings[10];
        this.companySummaryVal.setTag(null);
        this.educationKey = (TextView) bindings[17];
        this.educationVal = (TextView) bindings[4];
        this.educationVal.setTag(null);
        this.experienceKey = (TextView) bindings[18];
        this.experienceVal = (TextView) bindings[5];
        this.experienceVal.setTag(null);
        this.jobDescription = (TextView) bindings[7];
        this.jobDescription.setTag(null);
        this.jobTxt = (TextView) bindings[1];
        this.jobTxt.setTag(null);
        this.line1 = (View) bindings[19];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.phone = (ImageView) bindings[12];
        this.recruitmentKey = (TextView) bindings[16];
        this.recruitmentVal = (TextView) bindings[3];
        this.recruitmentVal.setTag(null);
        this.salaryTxt = (TextView) bindings[2];
        this.salaryTxt.setTag(null);
        this.timeTxt = (TextView) bindings[15];
        // Ties this binding to the root view.
        setRootTag(root);
        // Forces a first pass even if setData is never called, so with mData null every bound text
        // is set to null and recruitmentVal shows "0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR is enough because bit 0x2 alone already passes
                // the 0x3 test in executeBindings; a pending 0x1 from setData is simply folded
                // into this full refresh.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed; there are no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // BR.data is the only variable this layout declares, the same id setData passes to
            // notifyPropertyChanged; any other id reports false so the caller knows it was not
            // taken.
            if (BR.data == variableId) {
                // A non-null value of another type fails this cast with ClassCastException instead
                // of returning false.
                setData((org.dorretro.ym.module.recruit.bean.RecruitmentBean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Null is accepted and clears every bound text on the next pass. The field is written before
     * the lock, the 0x1 bit is then raised, listeners of BR.data are told, and a rebind is
     * scheduled, so the order makes the pass see the new bean.
     */
    public void setData(@Nullable org.dorretro.ym.module.recruit.bean.RecruitmentBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Nullable
    public org.dorretro.ym.module.recruit.bean.RecruitmentBean getData() {
        // Returns the last bean passed to setData, or null before any call.
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so edits made inside the bean after setData do not
        // reach the views; setData must be called again to refresh them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and reset happen under one lock, so a setData that runs during this pass sets its
        // bit again and triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataMonthlySalary = null;
        java.lang.String dataEducation = null;
        java.lang.String dataPositionSummary = null;
        java.lang.String stringValueOfDataPeopleNumber = null;
        java.lang.String dataCompanyName = null;
        java.lang.String dataDetailAddress = null;
        java.lang.String dataWorkTime = null;
        java.lang.String dataPosition = null;
        java.lang.String dataCompanySummary = null;
        int dataPeopleNumber = 0;
        // The bean is read once into a local, so all ten values in this pass come from the same
        // object even if setData runs meanwhile.
        org.dorretro.ym.module.recruit.bean.RecruitmentBean data = mData;
        java.lang.String dataCompanyAddress = null;

        // Mask 0x3 covers both bits: a new bean (0x1) or a full invalidation (0x2) refreshes every
        // view, since each view depends only on the one variable.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean the strings stay null and peopleNumber stays 0.
                if (data != null) {
                    // read data.monthlySalary
                    dataMonthlySalary = data.getMonthlySalary();
                    // read data.education
                    dataEducation = data.getEducation();
                    // read data.positionSummary
                    dataPositionSummary = data.getPositionSummary();
                    // read data.peopleNumber
                    dataPeopleNumber = data.getPeopleNumber();
                    // read data.companyName
                    dataCompanyName = data.getCompanyName();
                    // read data.detailAddress
                    dataDetailAddress = data.getDetailAddress();
                    // read data.workTime
                    dataWorkTime = data.getWorkTime();
                    // read data.position
                    dataPosition = data.getPosition();
                    // read data.companySummary
                    dataCompanySummary = data.getCompanySummary();
                    // read data.companyAddress
                    dataCompanyAddress = data.getCompanyAddress();
                }


                // read String.valueOf(data.peopleNumber)
                stringValueOfDataPeopleNumber = java.lang.String.valueOf(dataPeopleNumber);
        }
        // peopleNumber is an int, so it is turned into text first: 12 becomes "12", and a null
        // bean gives "0" rather than an empty view.
        if ((dirtyFlags & 0x3L) != 0) {

            // detailAddress goes to addressVal and companyAddress to companyAddressVal; further
            // down workTime fills experienceVal and positionSummary fills jobDescription.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.addressVal, dataDetailAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.companyAddressVal, dataCompanyAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.companyNameVal, dataCompanyName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.companySummaryVal, dataCompanySummary);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.educationVal, dataEducation);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.experienceVal, dataWorkTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.jobDescription, dataPositionSummary);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.jobTxt, dataPosition);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.recruitmentVal, stringValueOfDataPeopleNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.salaryTxt, dataMonthlySalary);
        }
    }
    @NonNull
    public static FragmentRecruitmentInformationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which may be null when none was set.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRecruitmentInformationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class for this layout and the result is cast back;
        // when attachToRoot is true the view is added to root.
        return (FragmentRecruitmentInformationBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, org.dorretro.ym.R.layout.fragment_recruitment_information, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentRecruitmentInformationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRecruitmentInformationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent, so layout params from a container are not applied; bind then
        // checks the root's tag.
        return bind(inflater.inflate(org.dorretro.ym.R.layout.fragment_recruitment_information, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentRecruitmentInformationBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRecruitmentInformationBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag; any other view, or one with no tag, throws
        // with the tag actually found.
        if (!"layout/fragment_recruitment_information_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call builds a new binding over the given view and runs the constructor's first-pass
        // scheduling again.
        return new FragmentRecruitmentInformationBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
