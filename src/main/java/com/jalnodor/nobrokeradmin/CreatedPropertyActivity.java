/*
 * Binds a FirebaseUI adapter to Users/<uid>/createdPosts and maps each entry to Posts. Each row
 * shows the post's title and a short summary, and NoData shows while the list is empty. BackHome
 * starts HomeActivity before finishing, since this screen is the root of its task and finishing
 * alone would not return to the home screen.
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Lists the signed-in user's posts from Users/<uid>/createdPosts. The posting screens open it as
 * the root of a new task, so its button leads home.
 */
public class CreatedPropertyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_created_property);

        // Requires a signed-in user; the uid chooses whose created posts are listed.
        DatabaseReference createdRef = FirebaseDatabase.getInstance().getReference().child("Users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("createdPosts");
        final TextView NoData = findViewById(R.id.NoData);

        RecyclerView postsList = findViewById(R.id.postsList);
        postsList.setLayoutManager(new LinearLayoutManager(this));
        postsList.setAdapter(new FirebaseRecyclerAdapter<Posts, CreatedViewHolder>(Posts.class, R.layout.created_item, CreatedViewHolder.class, createdRef) {
            @Override
            protected void populateViewHolder(CreatedViewHolder viewHolder, Posts model, int position) {
                viewHolder.title.setText(model.getTitle());
                // The summary reads like "Villa For Sale, USD 500000", with the address on the
                // next line. Because the values are concatenated, any field missing from a post
                // shows as "null".
                viewHolder.details.setText(model.getType() + " " + model.getForType() + ", " + model.getCurrency() + " "
                        + model.getCost() + "\n" + model.getAddress());
            }

            @Override
            protected void onDataChanged() {
                NoData.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void BackHome(View view) {
        startActivity(new Intent(CreatedPropertyActivity.this, HomeActivity.class));
        finish();
    }

    public static class CreatedViewHolder extends RecyclerView.ViewHolder {
        /**
         * title takes postTitle and details takes postDes from created_item.
         */
        final TextView title, details;

        public CreatedViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.postTitle);
            details = itemView.findViewById(R.id.postDes);
        }
    }
}
