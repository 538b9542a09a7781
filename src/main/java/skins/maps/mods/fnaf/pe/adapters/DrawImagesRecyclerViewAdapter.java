/*
 * Shows a list of drawing cards, each with a preview image, a name and, while still locked, a
 * pencil price badge. A drawing counts as unlocked when its image name is in the CreateLinkUtils
 * list, and this is checked both when a card is bound and when it is tapped. Tapping an unlocked
 * card opens LessonsActivity with its model. Tapping a locked one spends coins, records the name
 * and rebinds every card so the badge disappears.
 */
package skins.maps.mods.fnaf.pe.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import skins.maps.mods.fnaf.pe.R;
import skins.maps.mods.fnaf.pe.activities.LessonsActivity;
import skins.maps.mods.fnaf.pe.activities.MainActivity;
import skins.maps.mods.fnaf.pe.model.DrawingModel;
import skins.maps.mods.fnaf.pe.utils.Constants;
import skins.maps.mods.fnaf.pe.utils.CreateLinkUtils;
import skins.maps.mods.fnaf.pe.utils.NoCoinsDialog;
import skins.maps.mods.fnaf.pe.utils.SharedPreferencesFile;

public class DrawImagesRecyclerViewAdapter extends RecyclerView.Adapter<DrawImagesRecyclerViewAdapter.ImageItem> {

    /**
     * Held by reference, not copied, so getItemCount and every bind read the caller's list
     * directly.
     */
    private List<DrawingModel> mDrawingModelsList;
    private Context mContext;

    @Override
    public ImageItem onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_themes, parent, false);
        return new ImageItem(view);
    }

    public DrawImagesRecyclerViewAdapter(Context context, List<DrawingModel> drawingModels) {
        mDrawingModelsList = drawingModels;
        mContext = context;
    }

    @Override
    public void onBindViewHolder(ImageItem holder, final int position) {
        LinearLayout layoutCost = holder.itemView.findViewById(R.id.layout_icon_pencil_cost);
        TextView priceText = holder.itemView.findViewById(R.id.text_pencil_cost);
        // Unlock state is keyed by image name, so two drawings with the same name unlock together.
        if(!CreateLinkUtils.getArrayCreatedLink().contains(mDrawingModelsList.get(position).getImageName())) {
            layoutCost.setVisibility(View.VISIBLE);
            // The empty-string prefix makes this a CharSequence; setText with a bare int would be
            // read as a string resource id.
            priceText.setText("" + mDrawingModelsList.get(position).getPrice());
        } else {
            layoutCost.setVisibility(View.GONE);
        }

        holder.itemView.findViewById(R.id.layout_card_text).setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorImageCardText));
        Picasso.with(holder.itemView.getContext()).load(mDrawingModelsList.get(position).getImagePreview()).into(holder.mImageCover);
        holder.mImageName.setText(mDrawingModelsList.get(position).getImageName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawingLesson(position);
            }
        });
    }

    private void openDrawingLesson(int position) {
        // Checked again at tap time, so the result follows the current list even if this card was
        // bound before another purchase.
        if(CreateLinkUtils.getArrayCreatedLink().contains(mDrawingModelsList.get(position).getImageName())) {
            Intent lessonIntent = new Intent(mContext, LessonsActivity.class);
            // Passing the model as an extra requires DrawingModel to be Serializable or
            // Parcelable.
            lessonIntent.putExtra(Constants.DRAWING_MODEL, mDrawingModelsList.get(position));
            mContext.startActivity(lessonIntent);
        } else {
            int price = mDrawingModelsList.get(position).getPrice();
            // Equal coins are enough: 10 coins with a price of 10 leaves 0, while 9 coins shows
            // the dialog and changes nothing.
            if (SharedPreferencesFile.getCoinsCount() >= price) {
                CreateLinkUtils.addArrayCreatedLink(mDrawingModelsList.get(position).getImageName());
                SharedPreferencesFile.setCoinsCount(SharedPreferencesFile.getCoinsCount() - price);
                MainActivity.coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));
                // The name is already in the in-memory list, so the rebind hides this card's badge
                // before the list is saved.
                notifyDataSetChanged();
                CreateLinkUtils.saveCreatedLink();
            } else {
                NoCoinsDialog.showDialog(mContext);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDrawingModelsList.size();
    }

    public class ImageItem extends RecyclerView.ViewHolder {
        ImageView mImageCover;
        TextView mImageName;

        public ImageItem(View itemView) {
            super(itemView);
            // Replaces the layout params from inflation so each card spans the list's width and is
            // only as tall as its content.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mImageCover = itemView.findViewById(R.id.theme_preview_image);
            mImageName = itemView.findViewById(R.id.theme_name);
        }
    }
}
