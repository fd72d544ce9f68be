/*
 * Runs a three-tab screen in which each radio button shows one fragment in a shared content
 * container. A tab's fragment is created the first time that tab is checked and is tagged with the
 * button id. After that it is only shown or hidden, so it is never re-added. On creation,
 * fragments the manager already holds under those tags are reused and hidden before the listener
 * is attached. Checking the first tab then drives the initial display through the listener. On
 * restart, a shared pay flag can switch the screen to the order tab.
 */
package org.dorretro.ym.module.food.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;

import org.dorretro.ym.R;
import org.dorretro.ym.module.food.fragment.FoodMainFragment;
import org.dorretro.ym.module.food.fragment.FoodOrderFragment;
import org.dorretro.ym.module.food.fragment.FoodUserFragment;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;

public class MainFoodActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabRg;
    RadioButton tabHome, tabOrder, tabUser;
    /**
     * Cache from radio button id to that tab's fragment; the same id, as a string, is the
     * fragment's tag in the manager.
     */
    private HashMap<Integer, Fragment> fragmentMap;
    /**
     * The fragment currently visible, which the next tab change hides.
     */
    private Fragment hideFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_main);
        initView();
    }

    private void initView() {
        fragmentMap = new HashMap<>();
        tabHome = (RadioButton) this.findViewById(R.id.tab_rb_food);
        tabOrder = (RadioButton) this.findViewById(R.id.tab_rb_order);
        tabUser = (RadioButton) this.findViewById(R.id.tab_rb_user);
        tabRg = (RadioGroup) this.findViewById(R.id.tab_food_rg);
        FragmentTransaction restoreTransaction = getSupportFragmentManager().beginTransaction();
        // After recreation the manager may still hold these fragments, so putting them back in the
        // map keeps onCheckedChanged from adding a second copy under the same tag. Hiding them
        // lets only the selected tab appear.
        for (int id : new int[]{R.id.tab_rb_food, R.id.tab_rb_order, R.id.tab_rb_user}) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
            if (restored != null) {
                fragmentMap.put(id, restored);
                restoreTransaction.hide(restored);
            }
        }
        restoreTransaction.commit();
        // The listener is attached before checking the first tab, so that check runs
        // onCheckedChanged and adds or shows its fragment.
        tabRg.setOnCheckedChangeListener(this);
        tabHome.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragmentMap.get(checkedId);
        if (fragment == null) {
            switch (checkedId) {
                case R.id.tab_rb_food:
                    fragment = FoodMainFragment.newInstance();
                    break;
                case R.id.tab_rb_order:
                    fragment = FoodOrderFragment.newInstance();
                    break;
                case R.id.tab_rb_user:
                    fragment = FoodUserFragment.newInstance();
                    break;
            }
            fragmentMap.put(checkedId, fragment);
            // The tag must match the String.valueOf lookup in initView for restoration to find
            // this fragment.
            fragmentTransaction.add(R.id.food_main_content, fragment, String.valueOf(checkedId));
        } else {
            fragmentTransaction.show(fragment);
        }
        if (hideFragment != null) {
            fragmentTransaction.hide(hideFragment);
        }
        hideFragment = fragment;
        fragmentTransaction.commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the flag equals 2 on return, checking the order tab runs onCheckedChanged.
        // Resetting the flag to 0 keeps later restarts from switching again.
        if (SourceConstant.IS_PAY_SUCCESS == 2) {
            tabOrder.setChecked(true);
            SourceConstant.IS_PAY_SUCCESS = 0;
        }
    }
}
