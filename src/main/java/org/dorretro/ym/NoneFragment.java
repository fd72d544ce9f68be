/*
 * Fragment that shows only the fragment_none layout, with no state or logic.
 */
package org.dorretro.ym;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.hzgames.ui.KJFragment;

public class NoneFragment extends KJFragment {

	private Activity activity;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		activity = getActivity();

		// Because the parent is null, the root's layout attributes that depend on a parent are
		// ignored.
		return LayoutInflater.from(activity).inflate(R.layout.fragment_none, null);

	}

}
