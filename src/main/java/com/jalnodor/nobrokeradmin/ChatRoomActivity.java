/*
 * Runs one conversation between the signed-in user and the user passed in the "user_id" extra.
 * onCreate fills the header from the extras and reads the sender's own name once into myName. It
 * also binds a FirebaseUI adapter to the sender's copy of the thread, and onDestroy calls cleanup
 * on that adapter. SendMessage writes the message under one push key to both users' copies and
 * updates both Chat entries in a single multi-path update.
 */
package com.jalnodor.nobrokeradmin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages between the signed-in user and the user of the "user_id" extra. Each message is stored
 * for both, under Messages/<uid>/<otherId> and Messages/<otherId>/<uid>, and Chat/<uid>/<otherId>
 * keeps the conversation, with the other user's name, for ChatsActivity.
 */
public class ChatRoomActivity extends AppCompatActivity {

    private DatabaseReference RootRef;
    /**
     * myName stays null until the one-time name read returns, and SendMessage checks for that
     * before using it.
     */
    private String current_user_id, user_id, user_name, myName;
    private EditText messageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);

        user_id = getIntent().getStringExtra("user_id");
        user_name = getIntent().getStringExtra("user_name");
        current_user_id = FirebaseAuth.getInstance().getCurrentUser().getUid();
        RootRef = FirebaseDatabase.getInstance().getReference();

        ((TextView) findViewById(R.id.chatName)).setText(user_name);
        String email = getIntent().getStringExtra("email");
        String contact = getIntent().getStringExtra("contact");
        ((TextView) findViewById(R.id.chatContact)).setText(email == null ? "" : contact == null ? email : email + "  " + contact);
        messageInput = findViewById(R.id.messageInput);

        RootRef.child("Users").child(current_user_id).child("name").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Falls back to the uid when the user has no name, so the other side's Chat entry
                // still gets a label.
                myName = dataSnapshot.exists() ? dataSnapshot.getValue().toString() : current_user_id;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        RecyclerView messagesList = findViewById(R.id.messagesList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the last messages in key order, the newest push keys, in
        // view at the bottom.
        layoutManager.setStackFromEnd(true);
        messagesList.setLayoutManager(layoutManager);
        // Lists only the signed-in user's copy of the thread; SendMessage writes the same message
        // under the other user's path as well.
        messagesList.setAdapter(new FirebaseRecyclerAdapter<Message, MessageViewHolder>(Message.class, R.layout.message_item,
                MessageViewHolder.class, RootRef.child("Messages").child(current_user_id).child(user_id)) {
            @Override
            protected void populateViewHolder(MessageViewHolder viewHolder, Message model, int position) {
                // A message is the user's own when its from field equals this uid, and it is then
                // labelled "You". Any other message is labelled with the name from the extras.
                String from = current_user_id.equals(model.getFrom()) ? "You" : user_name;
                viewHolder.messageText.setText(from + ": " + model.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((FirebaseRecyclerAdapter) ((RecyclerView) findViewById(R.id.messagesList)).getAdapter()).cleanup();
    }

    public void SendMessage(View view) {
        String message = messageInput.getText().toString();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The key is generated once and reused for both copies, so each side stores the message
        // under the same id.
        String messageKey = RootRef.child("Messages").child(current_user_id).child(user_id).push().getKey();
        Map<String, Object> messageMap = new HashMap<>();
        messageMap.put("message", message);
        messageMap.put("from", current_user_id);
        // ServerValue.TIMESTAMP is filled in by the server at write time, so both copies and both
        // Chat entries carry the server's clock rather than the device's.
        messageMap.put("time", ServerValue.TIMESTAMP);

        Map<String, Object> chatMap = new HashMap<>();
        chatMap.put("Messages/" + current_user_id + "/" + user_id + "/" + messageKey, messageMap);
        chatMap.put("Messages/" + user_id + "/" + current_user_id + "/" + messageKey, messageMap);
        chatMap.put("Chat/" + current_user_id + "/" + user_id + "/name", user_name);
        chatMap.put("Chat/" + current_user_id + "/" + user_id + "/timestamp", ServerValue.TIMESTAMP);
        // Until myName arrives, only the timestamp of the other user's Chat entry is written, and
        // any name stored there earlier is kept.
        if (myName != null) {
            chatMap.put("Chat/" + user_id + "/" + current_user_id + "/name", myName);
        }
        chatMap.put("Chat/" + user_id + "/" + current_user_id + "/timestamp", ServerValue.TIMESTAMP);
        // A single updateChildren call with full paths applies all entries together, so either
        // every path is written or none is.
        RootRef.updateChildren(chatMap);
        messageInput.setText("");
    }

    /** A message as SendMessage stores it. */
    public static class Message {
        /**
         * The field names match the "message" and "from" keys that SendMessage writes; the stored
         * "time" has no field and is not read here.
         */
        private String message, from;

        /**
         * The database client uses this no-argument constructor to build each Message from a
         * snapshot.
         */
        public Message() {
        }

        public String getMessage() {
            return message;
        }

        public String getFrom() {
            return from;
        }
    }

    /**
     * ChatsActivity reuses this holder for its rows too, so both lists depend on message_item
     * having a messageText view.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView messageText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.messageText);
        }
    }
}
