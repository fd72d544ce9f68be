// Replacement for what the data-binding compiler generates (stubs/).
package android.databinding;

import android.view.View;

import org.dorretro.ym.R;
import org.dorretro.ym.databinding.FragmentEditResumeBinding;
import org.dorretro.ym.databinding.FragmentJobInformationBinding;
import org.dorretro.ym.databinding.FragmentRecruitmentInformationBinding;
import org.dorretro.ym.databinding.FragmentReleaseRecruitmentBinding;

/**
 * Replacement for the class the data-binding compiler generates, written for the app's four
 * binding classes: DataBindingUtil asks it which binding class belongs to a layout and which
 * layout a root tag names.
 */
class DataBinderMapper {
    /** Read by ViewDataBinding; the app's minSdkVersion. */
    static final int TARGET_MIN_SDK = 19;

    /** Variable names by id, as in kale.adapter.BR. */
    private static final String[] BR_NAMES = {"_all", "data"};

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.fragment_edit_resume:
                return FragmentEditResumeBinding.bind(view, bindingComponent);
            case R.layout.fragment_job_information:
                return FragmentJobInformationBinding.bind(view, bindingComponent);
            case R.layout.fragment_recruitment_information:
                return FragmentRecruitmentInformationBinding.bind(view, bindingComponent);
            case R.layout.fragment_release_recruitment:
                return FragmentReleaseRecruitmentBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /** Only layouts with a merge root bind several views; the app has none. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/fragment_edit_resume_0":
                return R.layout.fragment_edit_resume;
            case "layout/fragment_job_information_0":
                return R.layout.fragment_job_information;
            case "layout/fragment_recruitment_information_0":
                return R.layout.fragment_recruitment_information;
            case "layout/fragment_release_recruitment_0":
                return R.layout.fragment_release_recruitment;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
