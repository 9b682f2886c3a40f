/*
 * Dialog listing entries in a vertical RecyclerView backed by a HandBookAdapter built with no
 * arguments, so the list content comes from the adapter itself; the close icon dismisses it.
 */
package com.bravatro.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.dragon.R;
import com.bravatro.dragon.adapter.HandBookAdapter;

public class HandBookDialog extends Dialog {
    public HandBookDialog(@NonNull Context context) {
        super(context,R.style.TransparentDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hand_book);

        RecyclerView handbookRv = findViewById(R.id.handbookRv);
        // A RecyclerView lays out no items until a LayoutManager is set.
        handbookRv.setLayoutManager(new LinearLayoutManager(getContext()));
        handbookRv.setAdapter(new HandBookAdapter());
        findViewById(R.id.closeIv).setOnClickListener(view -> {
            dismiss();
        });
    }
}
