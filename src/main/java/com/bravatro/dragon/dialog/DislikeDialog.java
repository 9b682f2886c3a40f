/*
 * Builds a vertical list with one text row per FilterWord given to the constructor when the dialog
 * is created. Tapping a row passes that word to the listener, if one is set, and then dismisses
 * the dialog.
 */
package com.bravatro.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.List;

/**
 * The app's own dislike dialog for a native ad: lists the ad's reasons; a tap reports one.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {
    private final List<FilterWord> words;
    /**
     * May stay null; a tap then only dismisses the dialog.
     */
    private DislikeItemListener listener;

    public interface DislikeItemListener {
        void onItemClick(FilterWord filterWord);
    }

    public DislikeDialog(Context context, List<FilterWord> words) {
        super(context);
        this.words = words;
    }

    /**
     * Can be called before or after the dialog is shown, because the row handlers read this field
     * at tap time.
     */
    public void setOnDislikeItemClick(DislikeItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (FilterWord word : words) {
            TextView wordText = new TextView(getContext());
            wordText.setText(word.getName());
            // setPadding takes raw pixels, so the spacing does not scale with screen density.
            wordText.setPadding(24, 24, 24, 24);
            wordText.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(word);
                }
                dismiss();
            });
            layout.addView(wordText);
        }
        setContentView(layout);
    }
}
