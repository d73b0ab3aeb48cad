/*
 * Inflates the bottom bar and wires its chat input. The input button opens the panel with the
 * keyboard; send posts trimmed, non-empty text to RongChatRoom as a TextMessage and closes the
 * panel. hideInputPanel lets the activity close it as well, but only after onCreateView has set
 * the views.
 */
package com.belrerel.store.sdk.live.rongimlibchatroom.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import chatroom.RongChatRoom;
import com.belrerel.store212.R;

import io.rong.message.TextMessage;
import uiutil.KeyboardUtil;

/**
 * The live room's bottom bar: the buttons the activity binds, and the chat input that the input
 * button opens; send puts the text into the chat room.
 */
public class BottomPanelFragment extends Fragment {
    private View inputPanel;
    private EditText inputEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_bottom_panel, container, false);
        inputPanel = view.findViewById(R.id.input_panel);
        inputEditor = (EditText) view.findViewById(R.id.input_editor);
        view.findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPanel.setVisibility(View.VISIBLE);
                // The keyboard is shown for the editor, so typing goes straight into it.
                KeyboardUtil.showKeyboard(getActivity(), inputEditor);
            }
        });
        view.findViewById(R.id.input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputEditor.getText().toString().trim();
                // Example: "  hi " is sent as "hi", while input of only spaces sends nothing and
                // leaves the field as typed.
                if (!text.equals("")) {
                    RongChatRoom.sendMessage(TextMessage.obtain(text));
                    // The field is cleared only after a send.
                    inputEditor.setText("");
                }
                // The panel closes whether or not anything was sent.
                hideInputPanel();
            }
        });
        return view;
    }

    public void hideInputPanel() {
        inputPanel.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(getActivity(), inputEditor);
    }
}
