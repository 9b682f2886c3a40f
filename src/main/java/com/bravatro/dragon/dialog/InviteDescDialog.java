/*
 * Dialog with a title and a description in which given substrings stand out. The constructor
 * stores the texts. onCreate sets the title, then styles the first occurrence of each span in the
 * description as black, bold and 15dp, and shows the styled result. The close button dismisses.
 */
package com.bravatro.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garriro.util.DensityUtil;
import com.bravatro.dragon.R;

public class InviteDescDialog extends Dialog {

    private TextView titleText, descText;
    private Button closeBtn;

    private String title;
    private String desc;
    private String[] spans;

    public InviteDescDialog(@NonNull Context context, String title, String desc, String... spans) {
        super(context, R.style.TransparentDialog);
        this.title = title;
        this.desc = desc;
        this.spans = spans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_desc);

        titleText = findViewById(R.id.titleText);
        descText = findViewById(R.id.descText);
        closeBtn = findViewById(R.id.closeBtn);

        // An empty title or description keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            SpannableString spannableString = new SpannableString(desc);
            // Each span is matched on its own against the original desc; an empty span or one not
            // found is skipped without affecting the rest.
            for (String span : spans) {
                if (!TextUtils.isEmpty(span)) {
                    // indexOf finds only the first occurrence: with desc "invite 3 friends, get 3
                    // coins" and span "3", only index 7 up to 8 is styled.
                    int spanStart = desc.indexOf(span);
                    if (spanStart > -1) {
                        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.black)),
                                spanStart, spanStart + span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                                spanStart, spanStart + span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // dp2px turns 15dp into pixels, the unit AbsoluteSizeSpan takes by
                        // default.
                        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dp2px(getContext(), 15)),
                                spanStart, spanStart + span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        descText.setText(spannableString);
                    } else {
                        descText.setText(desc);
                    }
                } else {
                    descText.setText(desc);
                }

            }
            // Whatever the loop set, the view ends up with the styled string; with no spans given
            // it is the plain description.
            descText.setText(spannableString);
        }
        closeBtn.setOnClickListener(view -> dismiss());
    }

}
