/*
 * Lists the signed-in user's conversations from Chat/<uid> in a FirebaseUI adapter ordered by each
 * entry's timestamp. A NoData view shows while the list is empty. Tapping a row opens
 * ChatRoomActivity, with that row's key as the other user's id. The adapter is kept in a field so
 * onDestroy can call cleanup on it.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The signed-in user's conversations from Chat/<uid>, the latest first; a row opens its
 * ChatRoomActivity.
 */
public class ChatsActivity extends AppCompatActivity {

    private FirebaseRecyclerAdapter<Chat, ChatRoomActivity.MessageViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats);

        final TextView NoData = findViewById(R.id.NoData);
        RecyclerView chatsList = findViewById(R.id.chatsList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The query sorts ascending by timestamp; reversing the layout and stacking from the end
        // places the most recently updated conversation first.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        chatsList.setLayoutManager(layoutManager);
        chatsList.setAdapter(adapter = new FirebaseRecyclerAdapter<Chat, ChatRoomActivity.MessageViewHolder>(Chat.class, R.layout.message_item,
                ChatRoomActivity.MessageViewHolder.class, FirebaseDatabase.getInstance().getReference().child("Chat")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).orderByChild("timestamp")) {
            @Override
            protected void populateViewHolder(ChatRoomActivity.MessageViewHolder viewHolder, final Chat model, int position) {
                // Each Chat child is keyed by the other user's uid, which is what ChatRoomActivity
                // needs as "user_id". No email or contact is passed, so that screen's contact line
                // is left empty.
                final String user_id = getRef(position).getKey();
                viewHolder.messageText.setText(model.getName());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent chatIntent = new Intent(ChatsActivity.this, ChatRoomActivity.class);
                        chatIntent.putExtra("user_id", user_id);
                        chatIntent.putExtra("user_name", model.getName());
                        startActivity(chatIntent);
                    }
                });
            }

            @Override
            protected void onDataChanged() {
                // After each data change, shows NoData when the adapter holds no rows and hides it
                // otherwise.
                NoData.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.cleanup();
        }
        super.onDestroy();
    }

    public void Finish(View view) {
        finish();
    }

    /** A conversation as ChatRoomActivity stores it. */
    public static class Chat {
        /**
         * Only the name is mapped; the stored timestamp serves solely for the query's ordering.
         */
        private String name;

        public Chat() {
        }

        public String getName() {
            return name;
        }
    }
}
