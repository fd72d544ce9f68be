/*
 * Gives screens a generic findView, a short toast and Glide image loading into an ImageView.
 */
package com.norravia.takeataxicustomer.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

/**
 * Base of the ride screens: view lookup, toasts and images by URL.
 */
public class BaseActivity extends AppCompatActivity {

    public <T extends View> T findView(int id) {
        // The cast is unchecked; the wrong view type fails where the result is used.
        return (T) findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void displayImage(String url, ImageView imageView) {
        // Glide.with(this) ties the load to this activity's lifecycle.
        Glide.with(this).load(url).into(imageView);
    }
}
