/*
 * Fragment base that forwards toasts and activity launches to the hosting activity, cast to
 * SupperActivity.
 */
package org.dorretro.ym.base;

import android.support.v4.app.Fragment;

public class SupperFragment extends Fragment{
    public void toast(String msg){
        if(getActivity()!=null){
            getSupperActivity().toast(msg);
        }
    }

    public void showActivity(Class<?> cls){
        getSupperActivity().showActivity(cls);
    }

    public SupperActivity getSupperActivity(){
        return (SupperActivity)getActivity();
    }
}
