/*
 * Checks that two recruit layouts turn into their generated data-binding classes and connect to a
 * ResumeBean. One layout only shows the bean's fields. The other also writes an edited field back
 * into the bean.
 */
package org.dorretro.ym.databinding;

import static org.junit.Assert.assertEquals;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import org.dorretro.ym.R;
import org.dorretro.ym.module.recruit.bean.ResumeBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResumeBindingTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void jobInformationLayoutInflatesToItsBindingAndShowsTheResume() {
        // inflated the way JobInformationFragment does it
        FragmentJobInformationBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_job_information, null, false);
        ResumeBean resume = new ResumeBean();
        resume.setName("张三");
        resume.setPhone("13800000000");
        binding.setData(resume);
        // Bindings normally run before the next frame. This call runs them now, so the text can be
        // read right away.
        binding.executePendingBindings();

        assertEquals("张三", binding.name.getText().toString());
        assertEquals("13800000000", binding.phone.getText().toString());
    }

    @Test
    public void editedResumeFieldIsWrittenBackIntoTheBean() {
        FragmentEditResumeBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_resume, null, false);
        ResumeBean resume = new ResumeBean();
        resume.setMonthlySalary("3000");
        binding.setData(resume);
        binding.executePendingBindings();
        assertEquals("3000", binding.salary.getText().toString());

        // No executePendingBindings is needed here: the bean's value is asserted straight after
        // setText, so the value is copied back into the bean as part of setText.
        binding.salary.setText("5000-8000");

        assertEquals("5000-8000", resume.getMonthlySalary());
    }
}
