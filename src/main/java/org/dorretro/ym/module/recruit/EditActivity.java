package org.dorretro.ym.module.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperActivity;

/**
 * Edits one longer text of a form (company summary, job description, work history): opened with
 * the extras "title" and "content", it hands the edited text back in the extra "edit" with the
 * result code 1001 that the forms check.
 */
public class EditActivity extends SupperActivity {

    public static final int RESULT_EDITED = 1001;

    private EditText mEditTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        mEditTxt = (EditText) findViewById(R.id.edit_txt);
        String content = getIntent().getStringExtra("content");
        mEditTxt.setText(content);
        mEditTxt.setSelection(content == null ? 0 : content.length());
        findViewById(R.id.save_txt).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("edit", mEditTxt.getText().toString());
            setResult(RESULT_EDITED, intent);
            finish();
        });
    }

    @Override
    public void backClick(View v) {
        finish();
    }

    @Override
    public String initToolbar(Toolbar toolbar) {
        return getIntent().getStringExtra("title");
    }
}
