/*
 * A LinearLayout that inflates the temp_comment_replay_editor layout into itself. It exposes the
 * comment EditText and the submit Button so the host can read the input and attach click handling.
 */
package com.renleno.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renleno.common.R;

public class CommentReplayEditor extends LinearLayout {
    private EditText mEdComment;
    private Button btnCommentSubmit;

    public CommentReplayEditor(Context context) {
        super(context);
        init();
    }

    public CommentReplayEditor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentReplayEditor(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. Attaching with true makes the inflated views children of this
     * layout, which lets findViewById below find ed_comment and btn_comment_submit.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.temp_comment_replay_editor, this, true);

        mEdComment = (EditText) findViewById(R.id.ed_comment);
        btnCommentSubmit = (Button) findViewById(R.id.btn_comment_submit);
    }

    public EditText getCommentEditText() {
        return mEdComment;
    }

    public Button getCommentSubmitButton() {
        return btnCommentSubmit;
    }
}
