/*
 * Fills a list that mixes paid skins with a buy-all button, a cross-promotion card and ad slots.
 * No layout is stored. Position 0 is the button, 2 the cross-promotion, and multiples of 5 and the
 * last position are ads, all worked out from the position itself. checkItemsCount, getItemViewType
 * and checkRealPosition must follow the same scheme, or skin indexes drift. Skins unlock by image
 * name in the CreateLinkUtils list. Each purchase deducts coins in SharedPreferencesFile, updates
 * MainActivity's coin label and rebinds every row. Native ads are filled from the JSON returned by
 * Native.get.
 */
package skins.maps.mods.fnaf.pe.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import skins.maps.mods.fnaf.pe.R;
import skins.maps.mods.fnaf.pe.activities.LandingActivity;
import skins.maps.mods.fnaf.pe.activities.MainActivity;
import skins.maps.mods.fnaf.pe.activities.SkinPreviewActivity;
import skins.maps.mods.fnaf.pe.model.CrossPromoOfferModel;
import skins.maps.mods.fnaf.pe.model.SkinModel;
import skins.maps.mods.fnaf.pe.utils.Constants;
import skins.maps.mods.fnaf.pe.utils.CreateLinkUtils;
import skins.maps.mods.fnaf.pe.utils.Native;
import skins.maps.mods.fnaf.pe.utils.NoCoinsDialog;
import skins.maps.mods.fnaf.pe.utils.SharedPreferencesFile;

public class MainActivityFragmentAdapter extends RecyclerView.Adapter<MainActivityFragmentAdapter.ViewHolder> implements Constants {

    /**
     * These view type codes only need to differ from each other and from the default 0 that
     * super.getItemViewType returns for skin rows.
     */
    private static final int ITEM_BUTTON_GET_ALL_SKINS = 8;
    private static final int ITEM_NATIVE = 14;
    private static final int ITEM_300_250 = 18;
    private static final int ITEM_CROSSPROMO = 20;
    /**
     * Ad slots fall at positions 5, 10, 15 and so on. The same divisor lets checkRealPosition
     * count how many ad slots lie before a position.
     */
    private static final int EVERY_POSITIONS_NATIVE_SHOWS = 5;

    private int countDownloads;
    private List<SkinModel> itemsList = new ArrayList<>();
    private Context context;
    /**
     * When false, every skin is drawn locked with its price, whatever the unlocked list holds.
     */
    private boolean isFirstFragment;
    private List<CrossPromoOfferModel> mAppLinksList;

    public MainActivityFragmentAdapter(Context context, boolean isFirstFragment, List<CrossPromoOfferModel> appLinksModel) {
        this.context = context;
        this.isFirstFragment = isFirstFragment;
        mAppLinksList = appLinksModel;
    }

    /**
     * Appends to the list already held, so calling it twice repeats the entries instead of
     * replacing them. Null is ignored, and the RecyclerView is not notified here.
     */
    public void setLists(List<SkinModel> list) {
        if(list != null) {
            this.itemsList.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v;
        // Each special type has its own layout; every other code, including the default for skins,
        // gets the skin row.
        if (viewType == ITEM_BUTTON_GET_ALL_SKINS) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_get_all_skins, parent, false);
        } else if (viewType == ITEM_300_250) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_300_250_ads, parent, false);
        } else if(viewType == ITEM_NATIVE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native, parent, false);
        } else if(viewType == ITEM_CROSSPROMO) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crosspromo, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_item_list, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final View view = holder.view;

        // first item button get all skins bind
        if (position == 0) {
            ((TextView) view.findViewById(R.id.price)).setText(String.valueOf(PRICE_FOR_ALL_CONTENT));
            // The price shown is the one checked and deducted here. Coins are taken before
            // LandingActivity starts.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SharedPreferencesFile.getCoinsCount() >= PRICE_FOR_ALL_CONTENT) {
                        SharedPreferencesFile.setCoinsCount(SharedPreferencesFile.getCoinsCount() - PRICE_FOR_ALL_CONTENT);
                        MainActivity.coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));
                        startActivity(v.getContext(), LandingActivity.class);
                    } else {
                        NoCoinsDialog.showDialog(view.getContext());
                    }
                }
            });

        // skin items and the cross-promo slot; every fifth and the last position hold ads
        } else if (position % EVERY_POSITIONS_NATIVE_SHOWS != 0 && position != checkItemsCount() - 1) {
            // checkRealPosition maps the adapter position to the skin list index, skipping ad slots
            if (position == 2) {
                // A random offer is picked on every bind. The click listener captures the same
                // index i, so the link it opens matches the image shown. A null or empty offer
                // list hides the card.
                if (mAppLinksList != null && mAppLinksList.size() > 0) {
                    final ImageView nativeMainImage = holder.itemView.findViewById(R.id.native_main_image);
                    final int i = new Random().nextInt(mAppLinksList.size());
                    Picasso.with(context).load(mAppLinksList.get(i).getApplicationImagePath()).into(nativeMainImage);

                    view.findViewById(R.id.native_outer_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAppLinksList.get(i).getApplicationUrl()));
                            context.startActivity(myIntent);
                        }
                    });
                        view.findViewById(R.id.native_outer_view).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.native_outer_view).setVisibility(View.GONE);
                    }
            } else {
                final ImageView mainIcon = view.findViewById(R.id.icon_game_main);
                final LinearLayout downloadButton = view.findViewById(R.id.download_button);
                final TextView textDownload = view.findViewById(R.id.text_button);


                // The download state needs both a name in the unlocked list and isFirstFragment.
                if (CreateLinkUtils.getArrayCreatedLink().contains(itemsList.get(checkRealPosition(position)).getImgName())
                        && isFirstFragment) {
                    view.findViewById(R.id.layout_lock).setVisibility(View.GONE);
                    mainIcon.setAlpha(1.0f);

                    textDownload.setText(R.string.download);
                    downloadButton.setBackground(view.getResources().getDrawable(R.drawable.layout_bg_radius));

                    view.findViewById(R.id.icon_coin_download).setVisibility(View.GONE);

                } else  {
                    view.findViewById(R.id.layout_lock).setVisibility(View.VISIBLE);
                    mainIcon.setAlpha(0.5f);

                    downloadButton.setBackground(view.getResources().getDrawable(R.drawable.get_coins_bg));
                    // The label is the unlock string, a space and the price. It therefore never
                    // matches the download string, and the click handler below depends on that
                    // difference.
                    textDownload.setText(context.getResources().getString(R.string.text_unlock) + " " + itemsList.get(checkRealPosition(position)).getPrice());

                    view.findViewById(R.id.icon_coin_download).setVisibility(View.VISIBLE);
                }

                final TextView itemText = view.findViewById(R.id.item_text);
                // getItemText must not return null, because isEmpty is called on it directly.
                final String text = itemsList.get(checkRealPosition(position)).getItemText();
                if(!text.isEmpty()) {
                    itemText.setVisibility(View.VISIBLE);
                    itemText.setText(text);
                } else {
                    itemText.setVisibility(View.GONE);
                }

                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button's current label decides the action. Any label other than the
                        // download string means the skin is still locked, so a purchase is tried.
                        // Otherwise SkinPreviewActivity opens with the skin's icon, link, name and
                        // content path.
                        if(!textDownload.getText().toString().equals(view.getResources().getString(R.string.download))) {
                            buySkin(position, view);
                        } else {
                            Intent previewIntent = new Intent(context, SkinPreviewActivity.class);
                            previewIntent.putExtra("imageUrl", itemsList.get(checkRealPosition(position)).getIconPath());
                            previewIntent.putExtra("linkUrl", itemsList.get(checkRealPosition(position)).getLinkUrl());
                            previewIntent.putExtra("imageName", itemsList.get(checkRealPosition(position)).getImgName());
                            previewIntent.putExtra("contentPath", itemsList.get(checkRealPosition(position)).getContentPath());
                            context.startActivity(previewIntent);

                            countDownloads++;
                        }
                    }
                });

                // optionsCustomProgress is inherited from the Constants interface this class
                // implements.
                ImageLoader.getInstance().displayImage(itemsList.get(checkRealPosition(position)).getIconPath(), mainIcon, optionsCustomProgress);
            }
        } else {
            // native ad slots; position 5 holds the 300x250 ad
            if (position != EVERY_POSITIONS_NATIVE_SHOWS) {
                final JSONObject jsonObject = Native.get();
                // The ad appears only if Native lists this position, the JSON is neither empty nor
                // an empty object, and Native is initialized. Otherwise the card is hidden.
                if(Native.positionsToShow(EVERY_POSITIONS_NATIVE_SHOWS).contains(position)
                        && !jsonObject.toString().isEmpty()
                        && Native.isInitialized()
                        && !jsonObject.toString().equals("{}")) {
                    view.findViewById(R.id.native_outer_view).setVisibility(View.VISIBLE);

                    final TextView nativeTitle = view.findViewById(R.id.native_title);
                    final TextView nativeText = view.findViewById(R.id.native_text);
                    final ImageView nativeMainImage = view.findViewById(R.id.native_main_image);
                    final Button nativeButton = view.findViewById(R.id.native_cta);

                    Native.itVisible(Native.current());

                    // set Native values
                    try {
                        // JSONObject.get throws JSONException for a missing key. The exception is
                        // only logged, so any fields after the missing key keep whatever the
                        // recycled view last showed.
                        nativeTitle.setText(jsonObject.get("title").toString());
                        nativeText.setText(jsonObject.get("description").toString());
                        Picasso.with(context).load(jsonObject.get("image").toString()).into(nativeMainImage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The button and the main image both report a click through Native.click.
                    nativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Native.click();
                        }
                    });

                    nativeMainImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Native.click();
                        }
                    });
                } else {
                    view.findViewById(R.id.native_outer_view).setVisibility(View.GONE);
                }
            }
        }
    }

    private int checkRealPosition(int position) {
        // Position 1 has only the button before it, so it maps to index 0. Other positions
        // subtract the button, the cross-promo slot and one per ad slot passed. For example, 7
        // gives 7-1-2=4 and 11 gives 11-2-2=7, matching skins laid out at 1,3,4,6,7,8,9,11.
        return position == 1 ? position - (position / EVERY_POSITIONS_NATIVE_SHOWS) - 1 : position - (position / EVERY_POSITIONS_NATIVE_SHOWS) - 2;
    }


    private void buySkin(final int position, View view) {
        final int price = itemsList.get(checkRealPosition(position)).getPrice();
        // Equal coins are enough: 50 coins with a price of 50 leaves 0.
        if (SharedPreferencesFile.getCoinsCount() >= price) {
            CreateLinkUtils.addArrayCreatedLink(itemsList.get(checkRealPosition(position)).getImgName());
            SharedPreferencesFile.setCoinsCount(SharedPreferencesFile.getCoinsCount() - price);
            MainActivity.coinsCount.setText(String.valueOf(SharedPreferencesFile.getCoinsCount()));
            // Rebinds every row so the bought skin switches to the download state, as long as
            // isFirstFragment is true.
            this.notifyDataSetChanged();
            CreateLinkUtils.saveCreatedLink();
        } else {
            NoCoinsDialog.showDialog(view.getContext());
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting an activity from a Context that is not an Activity.
     */
    private static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they do not stay attached to a skin when the list changes.
        return i;
    }

    @Override
    public int getItemCount() {
        // With no skins the count is 2: the button at 0 and one native slot at 1.
        return itemsList != null ? checkItemsCount() : 0;
    }

    // counts positions needed for all skins, skipping the cross-promo slot and every fifth slot
    private int checkItemsCount() {
        // With 3 skins, counts 1, 3 and 4 take skins while 2 and 5 are skipped. Count 6 takes a
        // fourth slot with i=4, which ends the loop and returns 7. Positions 0–6 are then button,
        // skin, cross-promo, skin, skin, 300x250 and native. The loop runs until i passes the
        // size, so it always reserves one slot beyond the last skin.
        int count = 1;
        int i = 0;
        while (i <= itemsList.size()) {
            if (count != 2 && count % EVERY_POSITIONS_NATIVE_SHOWS != 0) {
                i++;
            }
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_BUTTON_GET_ALL_SKINS;
        } else if (position % EVERY_POSITIONS_NATIVE_SHOWS == 0) {
            if(position == EVERY_POSITIONS_NATIVE_SHOWS) {
                return ITEM_300_250;
            }
            return ITEM_NATIVE;
        } else if(position == 2) {
            return ITEM_CROSSPROMO;
        } else if(position == checkItemsCount() - 1) {
            return ITEM_NATIVE;
        } else {
            return super.getItemViewType(position);
        }
    }

    public interface OnClickListener {
        void onClick(SkinModel model);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        ViewHolder(View v) {
            super(v);
            view = v;
        }
    }

}
