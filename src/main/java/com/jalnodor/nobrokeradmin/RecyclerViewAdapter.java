/*
 * Shows a mixed list in which each AdView entry becomes a banner row and every other entry is
 * treated as a MenuItem row with a name, a description and a drawable. getItemViewType picks the
 * row type for each position with an instanceof test, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder checks the item's own type again rather than the holder's. The adapter
 * keeps the caller's list reference, so the row count and contents follow that list each time the
 * RecyclerView asks.
 */
package com.jalnodor.nobrokeradmin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * Adapter over a mixed list of AdView and MenuItem objects for NativeAdsActivity: each AdView is
 * shown in a banner row, each MenuItem in a menu row with its drawable.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    private final Context context;
    private final List<Object> recyclerViewItems;

    public RecyclerViewAdapter(Context context, List<Object> recyclerViewItems) {
        this.context = context;
        this.recyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an AdView counts as a menu item, so the list may hold only AdView
        // and MenuItem objects; any other type fails at the MenuItem cast in onBindViewHolder.
        return recyclerViewItems.get(position) instanceof AdView ? BANNER_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == BANNER_AD_VIEW_TYPE) {
            // ViewHolder is abstract, and the banner row needs no cached views, so an empty
            // anonymous subclass just wraps the inflated container.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.banner_ad_container, parent, false)) {
            };
        }
        return new MenuItemViewHolder(inflater.inflate(R.layout.menu_item_container, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = recyclerViewItems.get(position);
        if (item instanceof AdView) {
            AdView adView = (AdView) item;
            ViewGroup adCardView = (ViewGroup) holder.itemView;
            // A recycled banner row may still hold the ad from its previous binding, so the
            // container is emptied before the current ad goes in.
            adCardView.removeAllViews();
            // An AdView may still sit in another recycled row, and a view can have one parent.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adCardView.addView(adView);
        } else {
            MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
            MenuItem menuItem = (MenuItem) item;
            // Looks up the drawable by its name at run time in this app's package, so MenuItem
            // stores an image name rather than a resource id.
            menuItemHolder.menuItemImage.setImageResource(context.getResources().getIdentifier(
                    menuItem.getImageName(), "drawable", context.getPackageName()));
            menuItemHolder.menuItemName.setText(menuItem.getName());
            menuItemHolder.menuItemDescription.setText(menuItem.getDescription());
        }
    }

    /**
     * Finds the three child views once per inflated row, so binding only sets their contents.
     */
    static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView menuItemName, menuItemDescription;
        private final ImageView menuItemImage;

        MenuItemViewHolder(View view) {
            super(view);
            menuItemName = view.findViewById(R.id.menu_item_name);
            menuItemDescription = view.findViewById(R.id.menu_item_description);
            menuItemImage = view.findViewById(R.id.menu_item_image);
        }
    }
}
