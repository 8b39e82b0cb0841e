/*
 * Shows each string in a list of file names as one text row, reusing ChatRoomActivity's message
 * row layout and its view holder. The adapter keeps the list reference it is given, so the row
 * count is the list's size at the moment the RecyclerView asks.
 */
package com.jalnodor.nobrokeradmin;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists the names of the files being uploaded, one row each.
 */
public class UploadListAdapter extends RecyclerView.Adapter<ChatRoomActivity.MessageViewHolder> {

    private final List<String> fileNameList;

    public UploadListAdapter(List<String> fileNameList) {
        this.fileNameList = fileNameList;
    }

    @Override
    public ChatRoomActivity.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatRoomActivity.MessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatRoomActivity.MessageViewHolder holder, int position) {
        // The file name goes into the message holder's text view, the only view it binds.
        holder.messageText.setText(fileNameList.get(position));
    }

    @Override
    public int getItemCount() {
        return fileNameList.size();
    }
}
