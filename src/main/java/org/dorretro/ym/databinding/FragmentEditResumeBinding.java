/*
 * Binds an editable resume form to one ResumeBean in both directions. executeBindings copies nine
 * bean strings into the form's text views, and one InverseBindingListener per field copies the
 * user's edits back through the bean's setters. Pending work is tracked in mDirtyFlags: bit 1
 * means setData ran and bit 2 means invalidateAll ran, and each pass reads and clears the flags
 * under the object's lock. The bean's own fields are not observed, so a change made directly on
 * the bean appears only after setData or invalidateAll runs again. Instances come from the inflate
 * and bind factories, and bind accepts only a root view that carries this layout's tag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.dorretro.ym.BR;
import org.dorretro.ym.R;
import org.dorretro.ym.module.recruit.bean.ResumeBean;

/**
 * Callers can reach the public view fields. The private mboundView fields are views that the
 * binding writes to but does not expose.
 */
public class FragmentEditResumeBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView birthday;
    /**
     * executeBindings passes each of these listener fields to its view through setTextWatcher, but
     * only in a pass with bit 2 set.
     */
    private InverseBindingListener birthdayandroidTextAttrChanged = new BirthdayTextListener();
    public final TextView education;
    private InverseBindingListener educationandroidTextAttrChanged = new EducationTextListener();
    public final LinearLayout header;
    public final ImageView icon;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final EditText mboundView4;
    private InverseBindingListener mboundView4androidTextAttrChanged = new PhoneTextListener();
    @NonNull
    private final EditText mboundView6;
    private InverseBindingListener mboundView6androidTextAttrChanged = new PositionTextListener();
    @NonNull
    private final EditText mboundView7;
    private InverseBindingListener mboundView7androidTextAttrChanged = new WorkAddressTextListener();
    @NonNull
    private final EditText mboundView9;
    private InverseBindingListener mboundView9androidTextAttrChanged = new SelfEvaluationTextListener();
    @Nullable
    private ResumeBean mData;
    /**
     * setData sets bit 1 and invalidateAll sets bit 2. The initial -1, with all bits set, is
     * replaced by 2 when the constructor calls invalidateAll, and executeBindings resets the flags
     * to 0.
     */
    private long mDirtyFlags = -1;
    public final EditText name;
    public final TextView post;
    public final RadioButton rbNan;
    public final RadioButton rbNv;
    public final RadioGroup rgSex;
    public final TextView salary;
    private InverseBindingListener salaryandroidTextAttrChanged = new SalaryTextListener();
    public final TextView textView;
    public final TextView workExperience;
    private InverseBindingListener workExperienceandroidTextAttrChanged = new WorkHistoryTextListener();
    public final TextView workYear;
    private InverseBindingListener workYearandroidTextAttrChanged = new WorkTimeTextListener();

    // Two-way binding: each listener writes the edited text back into the bound bean.
    class BirthdayTextListener implements InverseBindingListener {
        BirthdayTextListener() {
        }

        /**
         * Reads the birthday view's text with getTextString and stores it with setBirthday, but
         * only if a bean is bound at that moment. With no bean the edit is dropped and stays only
         * in the view.
         */
        public void onChange() {
            boolean dataNotNull = false;
            String textString = TextViewBindingAdapter.getTextString(FragmentEditResumeBinding.this.birthday);
            ResumeBean resumeBean = FragmentEditResumeBinding.this.mData;
            if (resumeBean != null) {
                dataNotNull = true;
            }
            if (dataNotNull) {
                resumeBean.setBirthday(textString);
            }
        }
    }

    class EducationTextListener implements InverseBindingListener {
        EducationTextListener() {
        }

        /**
         * Edits to the education view go to setEducation. If no bean is bound at that moment, they
         * are dropped.
         */
        public void onChange() {
            boolean dataNotNull = false;
            String textString = TextViewBindingAdapter.getTextString(FragmentEditResumeBinding.this.education);
            ResumeBean resumeBean = FragmentEditResumeBinding.this.mData;
            if (resumeBean != null) {
                dataNotNull = true;
            }
            if (dataNotNull) {
                resumeBean.setEducation(textString);
            }
        }
    }

    class PhoneTextListener implements InverseBindingListener {
        PhoneTextListener() {
        }

        /**
         * mboundView4 is the phone field for this binding. Its edits go to setPhone, and
         * executeBindings fills it from getPhone.
         */
        public void onChange() {
            boolean dataNotNull = false;
            String textString = TextViewBindingAdapter.getTextString(FragmentEditResumeBinding.this.mboundView4);
            ResumeBean resumeBean = FragmentEditResumeBinding.this.mData;
            if (resumeBean != null) {
                dataNotNull = true;
            }
            if (dataNotNull) {
                resumeBean.setPhone(textString);
            }
        }
    }

    class PositionTextListener implements InverseBindingListener {
        PositionTextListener() {
        }

        /**
         * mboundView6 is tied to the bean's position property in both directions: it is filled
         * from getPosition and written back with setPosition.
         */
        public void onChange() {
            boolean dataNotNull = false;
            String textString = TextViewBindingAdapter.getTextString(FragmentEditResumeBinding.this.mboundView6);
            ResumeBean resumeBean = FragmentEditResumeBinding.this.mData;
            if (resumeBean != null) {
                dataNotNull = true;
            }
            if (dataNotNull) {
                resumeBean.setPosition(textString);
            }
        }
    }

    class WorkAddressTextListener implements InverseBindingListener {
        WorkAddressTextListener() {
        }

        /**
         * mboundView7 carries the work address: it is filled from getWorkAddress and written back
         * with setWorkAddress.
         */
        public void onChange() {
            boolean dataNotNull = false;
            String textString = TextViewBindingAdapter.getTextString(FragmentEditResumeBinding.this.mboundView7);
            ResumeBean resumeBean = FragmentEditResumeBinding.this.mData;
            if (resumeBean != null) {
                dataNotNull = true;
            }
            if (dataNotNull) {
                resumeBean.setWorkAddress(textString);
            }
        }
    }

    class SelfEvaluationTextListener implements InverseBindingListener {
        SelfEvaluationTextListener() {
        }

        /**
         * mboundView9 carries the self evaluation: it is filled from getSelfEvaluation and written
         * back with setSelfEvaluation.
         */
        public void onChange() {
            boolean dataNotNull = false;
            String textString = TextViewBindingAdapter.getTextString(FragmentEditResumeBinding.this.mboundView9);
            ResumeBean resumeBean = FragmentEditResumeBinding.this.mData;
            if (resumeBean != null) {
                dataNotNull = true;
            }
            if (dataNotNull) {
                resumeBean.setSelfEvaluation(textString);
            }
        }
    }

    class SalaryTextListener implements InverseBindingListener {
        SalaryTextListener() {
        }

        /**
         * The salary view maps to the bean's monthly salary property, so edits are stored with
         * setMonthlySalary.
         */
        public void onChange() {
            boolean dataNotNull = false;
            String textString = TextViewBindingAdapter.getTextString(FragmentEditResumeBinding.this.salary);
            ResumeBean resumeBean = FragmentEditResumeBinding.this.mData;
            if (resumeBean != null) {
                dataNotNull = true;
            }
            if (dataNotNull) {
                resumeBean.setMonthlySalary(textString);
            }
        }
    }

    class WorkHistoryTextListener implements InverseBindingListener {
        WorkHistoryTextListener() {
        }

        /**
         * The workExperience view maps to the bean's work history property, both when filled and
         * when edits are written back.
         */
        public void onChange() {
            boolean dataNotNull = false;
            String textString = TextViewBindingAdapter.getTextString(FragmentEditResumeBinding.this.workExperience);
            ResumeBean resumeBean = FragmentEditResumeBinding.this.mData;
            if (resumeBean != null) {
                dataNotNull = true;
            }
            if (dataNotNull) {
                resumeBean.setWorkHistory(textString);
            }
        }
    }

    class WorkTimeTextListener implements InverseBindingListener {
        WorkTimeTextListener() {
        }

        /**
         * The workYear view maps to the bean's work time property, both when filled and when edits
         * are written back.
         */
        public void onChange() {
            boolean dataNotNull = false;
            String textString = TextViewBindingAdapter.getTextString(FragmentEditResumeBinding.this.workYear);
            ResumeBean resumeBean = FragmentEditResumeBinding.this.mData;
            if (resumeBean != null) {
                dataNotNull = true;
            }
            if (dataNotNull) {
                resumeBean.setWorkTime(textString);
            }
        }
    }

    static {
        // These slot numbers must match the casts in the constructor. For example, R.id.rg_sex
        // fills slot 13, which is read back as rgSex.
        sViewsWithIds.put(R.id.header, 10);
        sViewsWithIds.put(R.id.icon, 11);
        sViewsWithIds.put(R.id.name, 12);
        sViewsWithIds.put(R.id.rg_sex, 13);
        sViewsWithIds.put(R.id.rb_nan, 14);
        sViewsWithIds.put(R.id.rb_nv, 15);
        sViewsWithIds.put(R.id.textView, 16);
        sViewsWithIds.put(R.id.post, 17);
    }

    public FragmentEditResumeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument, 0, is the number of observable local fields. That is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // The array has 18 slots: 0 to 9 for the bound views, and 10 to 17 for the ids listed in
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.birthday = (TextView) bindings[1];
        // Bound views have their tags cleared once mapped. Views found by id keep theirs.
        this.birthday.setTag(null);
        this.education = (TextView) bindings[2];
        this.education.setTag(null);
        this.header = (LinearLayout) bindings[10];
        this.icon = (ImageView) bindings[11];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (EditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (EditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (EditText) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (EditText) bindings[9];
        this.mboundView9.setTag(null);
        this.name = (EditText) bindings[12];
        this.post = (TextView) bindings[17];
        this.rbNan = (RadioButton) bindings[14];
        this.rbNv = (RadioButton) bindings[15];
        this.rgSex = (RadioGroup) bindings[13];
        this.salary = (TextView) bindings[5];
        this.salary.setTag(null);
        this.textView = (TextView) bindings[16];
        this.workExperience = (TextView) bindings[8];
        this.workExperience.setTag(null);
        this.workYear = (TextView) bindings[3];
        this.workYear.setTag(null);
        // Stores this binding on the root view so that later lookups of the root find it.
        setRootTag(root);
        // Sets bit 2, so the first pass both fills the text and attaches the text watchers.
        invalidateAll();
    }

    /**
     * Assigns 2 rather than OR-ing it in, so a pending bit 1 is dropped. Nothing is lost, because
     * any pass with bit 2 set also passes the 3 mask and refreshes every text.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is still set, for example right after setData and before
     * the scheduled pass has run.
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
     * Only variable id BR.data, the bean, is recognised. For any other id this returns false and
     * changes nothing. A value that is not a ResumeBean throws ClassCastException.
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
     * Stores the bean reference itself, sets bit 1 and schedules a pass. A null bean makes the
     * next pass give all nine fields null text, which clears them.
     */
    public void setData(@Nullable ResumeBean Data) {
        this.mData = Data;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // BR.data is the same variable id that setVariable accepts for this bean.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Nullable
    public ResumeBean getData() {
        return this.mData;
    }

    /**
     * Returns false for every id because the binding registers no observable fields. Changes
     * inside the bean therefore never mark this binding dirty.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Takes a copy of the flags and clears them under the lock, then works only on the copy. A
        // setData call that arrives during the pass sets a fresh bit for the next pass instead of
        // being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String dataWorkAddress = null;
        String dataSelfEvaluation = null;
        String dataWorkTime = null;
        String dataPosition = null;
        String dataPhone = null;
        String dataBirthday = null;
        String dataWorkHistory = null;
        String dataEducation = null;
        String dataMonthlySalary = null;
        ResumeBean data = this.mData;
        // The getters run only when bit 1 or bit 2 is set and a bean is bound. Otherwise the nine
        // locals stay null.
        if (!((3 & dirtyFlags) == 0 || data == null)) {
            dataWorkAddress = data.getWorkAddress();
            dataSelfEvaluation = data.getSelfEvaluation();
            dataWorkTime = data.getWorkTime();
            dataPosition = data.getPosition();
            dataPhone = data.getPhone();
            dataBirthday = data.getBirthday();
            dataWorkHistory = data.getWorkHistory();
            dataEducation = data.getEducation();
            dataMonthlySalary = data.getMonthlySalary();
        }
        // Example: flags of 1, from a setData call after the first pass, pass this test because 1
        // & 3 = 1. They fail the next test because 1 & 2 = 0, so the text is refreshed and the
        // watchers are left as they were.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.birthday, dataBirthday);
            TextViewBindingAdapter.setText(this.education, dataEducation);
            TextViewBindingAdapter.setText(this.mboundView4, dataPhone);
            TextViewBindingAdapter.setText(this.mboundView6, dataPosition);
            TextViewBindingAdapter.setText(this.mboundView7, dataWorkAddress);
            TextViewBindingAdapter.setText(this.mboundView9, dataSelfEvaluation);
            TextViewBindingAdapter.setText(this.salary, dataMonthlySalary);
            TextViewBindingAdapter.setText(this.workExperience, dataWorkHistory);
            TextViewBindingAdapter.setText(this.workYear, dataWorkTime);
        }
        // Watchers are attached only in a pass with bit 2 set, after the text was set above.
        // Filling the fields in that same pass therefore does not call the listeners.
        if ((dirtyFlags & 2) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.birthday, null, null, null, this.birthdayandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.education, null, null, null, this.educationandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView4, null, null, null, this.mboundView4androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView6, null, null, null, this.mboundView6androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView7, null, null, null, this.mboundView7androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView9, null, null, null, this.mboundView9androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.salary, null, null, null, this.salaryandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.workExperience, null, null, null, this.workExperienceandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.workYear, null, null, null, this.workYearandroidTextAttrChanged);
        }
    }

    @NonNull
    public static FragmentEditResumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates fragment_edit_resume through DataBindingUtil.inflate with the given parent and
     * attach choice, then casts the result.
     */
    @NonNull
    public static FragmentEditResumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentEditResumeBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_edit_resume, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentEditResumeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditResumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the new root through bind, which checks its tag.
        return bind(inflater.inflate(R.layout.fragment_edit_resume, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentEditResumeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentEditResumeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag equals this layout's root tag. Any other tag, including
        // null, throws a RuntimeException that names the tag found.
        if ("layout/fragment_edit_resume_0".equals(view.getTag())) {
            return new FragmentEditResumeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
