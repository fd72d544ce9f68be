/*
 * Base for fragments that keep one inflated root view for the life of the fragment. onCreateView
 * inflates getlayout() only the first time and runs onCreateViewFirst once. On later calls it
 * detaches the cached view from its old parent and returns it again. After the activity is
 * created, initView and then initListener run, so they can run again on the reused view. Each
 * lifecycle step is logged under the tag dd with the class name and hash code.
 */
package com.norravia.takeataxicustomer.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
    protected View view;
    /**
     * Application context set in onCreate, so it outlives the hosting activity.
     */
    protected Context mcontext;

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract int getlayout();

    protected abstract void initListener();

    /**
     * Hook that runs only once per fragment instance, right after the first inflation.
     */
    protected void onCreateViewFirst() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.w("dd", "onAttach "+getClass().getSimpleName()+hashCode());
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because the fragment is already attached during onCreate.
        mcontext = getActivity().getApplicationContext();
        Log.w("dd", "onCreate "+getClass().getSimpleName()+hashCode());
    }



    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState ) {

        if(view==null){
            Log.w("dd", "onCreateView inflate  "+getClass().getSimpleName()+hashCode());
            view = inflater.inflate(getlayout(),container,false);
            onCreateViewFirst();
        }else {
            Log.w("dd", "onCreateView 复用 "+getClass().getSimpleName()+hashCode());
            // A view still attached to its previous container cannot be added to another one, so
            // it is removed first.
            ViewGroup parent = (ViewGroup) view.getParent();
            //已有父布局时，将该View从父布局中移除后返回该View
            if (parent != null )  {
                // Only this view is removed from the old parent.
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(savedInstanceState);
        initListener();
        Log.w("dd", "onActivityCreated "+getClass().getSimpleName()+hashCode());
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.w("dd", "setUserVisibleHint "+getClass().getSimpleName()+hashCode()+isVisibleToUser);
    }
    //==========================================================================生命周期回调
    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.w("dd", "onDestroyView "+getClass().getSimpleName()+hashCode());
    }
    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w("dd", "onDestroy "+getClass().getSimpleName()+hashCode());
    }
    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        Log.w("dd", "onDetach "+getClass().getSimpleName()+hashCode());
    }
    //==========================================================================工具方法
    public <T extends View> T findView(int id) {
        // Searches the cached root view, so calling it before onCreateView has run throws a
        // NullPointerException.
        return view.findViewById(id);
    }


    public void showToast(String msg){
        // Uses getContext(), which is null once the fragment is detached.
        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
    }



}
