package org.dorretro.ym.base;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hzgames.KJActivity;

import com.galvovex.sdk.DataAnalySdkInit;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;

/**
 * Base of the app's screens: the layout set in setRootView is shown under a title bar with a back
 * area (left), a title and a menu area (right). Subclasses set these through setTitlebarText,
 * showBack, showMenu and the like; taps reach onBackClick and onMenuClick. The signed-in user and
 * the analytics instance are ready before setRootView.
 */
public abstract class BaseActivity extends KJActivity {

    /** The signed-in user when the screen was created (fields empty when nobody is signed in). */
    protected User mUser;
    protected DataAnalySdkInit dataanaly;

    private RelativeLayout titlebar;
    private LinearLayout titlebarFrameBack;
    private ImageView titlebarImgBack;
    private TextView titlebarTxtBack;
    private TextView titlebarTxtTitle;
    private LinearLayout titlebarFrameMenu;
    private ImageView titlebarImgMenu;
    private TextView titlebarTxtMenu;
    private View titlebarLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUser = UserKeeper.readUser(this);
        dataanaly = new DataAnalySdkInit();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        View root = getLayoutInflater().inflate(R.layout.base_activity, null);
        titlebar = (RelativeLayout) root.findViewById(R.id.titlebar);
        titlebarFrameBack = (LinearLayout) titlebar.findViewById(R.id.titlebar_frame_back);
        titlebarImgBack = (ImageView) titlebar.findViewById(R.id.titlebar_img_back);
        titlebarTxtBack = (TextView) titlebar.findViewById(R.id.titlebar_txt_back);
        titlebarTxtTitle = (TextView) titlebar.findViewById(R.id.titlebar_txt_title);
        titlebarFrameMenu = (LinearLayout) titlebar.findViewById(R.id.titlebar_frame_menu);
        titlebarImgMenu = (ImageView) titlebar.findViewById(R.id.titlebar_img_menu);
        titlebarTxtMenu = (TextView) titlebar.findViewById(R.id.titlebar_txt_menu);
        titlebarLine = titlebar.findViewById(R.id.titlebar_line);
        titlebarFrameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        titlebarFrameMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick();
            }
        });
        FrameLayout content = (FrameLayout) root.findViewById(R.id.base_content);
        getLayoutInflater().inflate(layoutResID, content, true);
        super.setContentView(root);
    }

    /** The back area was tapped. */
    protected void onBackClick() {
    }

    /** The menu area was tapped. */
    protected void onMenuClick() {
    }

    public void setTitlebarText(String text) {
        titlebarTxtTitle.setText(text);
    }

    public String getTitlebarText() {
        return titlebarTxtTitle.getText().toString();
    }

    /** Title text with an icon before it (0: none) in the colour of the given resource. */
    public void setTitlebar(int imgRes, String text, int colorRes) {
        titlebarTxtTitle.setText(text);
        titlebarTxtTitle.setCompoundDrawablesWithIntrinsicBounds(imgRes, 0, 0, 0);
        titlebarTxtTitle.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    /** Title colour as a colour value. */
    public void setTitlebarTextColor(int color) {
        titlebarTxtTitle.setTextColor(color);
    }

    /** Title bar background from a colour resource. */
    public void setTitlebarBgColor(int colorRes) {
        titlebar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /** The back area with the back arrow. */
    public void showBack() {
        showBack(R.mipmap.titlebar_img_back);
    }

    /** The back area with the given image. */
    public void showBack(int imgRes) {
        showBack(imgRes, null, 0);
    }

    /** The back area with an image (0: none) and a text (null: none) in the colour of colorRes. */
    public void showBack(int imgRes, String text, int colorRes) {
        setArea(titlebarFrameBack, titlebarImgBack, titlebarTxtBack, imgRes, text, colorRes);
    }

    public void hideBack() {
        titlebarFrameBack.setVisibility(View.GONE);
    }

    /** The menu area with the given image. */
    public void showMenu(int imgRes) {
        showMenu(imgRes, null, 0);
    }

    /** The menu area with an image (0: none) and a text (null: none) in the colour of colorRes. */
    public void showMenu(int imgRes, String text, int colorRes) {
        setArea(titlebarFrameMenu, titlebarImgMenu, titlebarTxtMenu, imgRes, text, colorRes);
    }

    public void hideMenu() {
        titlebarFrameMenu.setVisibility(View.GONE);
    }

    public void showTitlebar() {
        titlebar.setVisibility(View.VISIBLE);
    }

    public void hideTitlebar() {
        titlebar.setVisibility(View.GONE);
    }

    /** Hides the line under the title bar. */
    public void hideLine() {
        titlebarLine.setVisibility(View.GONE);
    }

    private void setArea(View frame, ImageView img, TextView txt, int imgRes, String text, int colorRes) {
        if (imgRes != 0) {
            img.setImageResource(imgRes);
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }
        if (text != null) {
            txt.setText(text);
            if (colorRes != 0) {
                txt.setTextColor(ContextCompat.getColor(this, colorRes));
            }
            txt.setVisibility(View.VISIBLE);
        } else {
            txt.setVisibility(View.GONE);
        }
        frame.setVisibility(View.VISIBLE);
    }
}
