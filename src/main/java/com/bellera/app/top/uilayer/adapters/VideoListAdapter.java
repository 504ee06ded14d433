/*
 * Shows demo videos as cards, each with a Glide-loaded thumbnail, a title resolved through
 * Utils.getDemoVideoTitleName and a background colour taken from the row position. Clicks on a
 * card go to an optional ListItemClickListener together with the DemoVideos entry at the holder's
 * current position. If no listener is set, clicks do nothing.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bellera.app.top.R;
import com.bellera.app.top.business.models.DemoVideos;
import com.bellera.app.top.uilayer.interfaces.ListItemClickListener;
import com.bellera.app.top.utility.Utils;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.DetailBatchViewHolder> {
    private final Context context;
    /**
     * Replaced by the constructor's list, which is kept by reference and read directly, so the
     * caller's later changes appear only after a notify call.
     */
    private ArrayList<DemoVideos> demoVideosList = new ArrayList<>();
    private ListItemClickListener listItemClickListener = null;

    public VideoListAdapter(Context context, ArrayList<DemoVideos> demoVideosList) {
        this.context = context;
        this.demoVideosList = demoVideosList;
    }

    @NonNull
    @Override
    public DetailBatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_demo_videos, parent, false);
        return new DetailBatchViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailBatchViewHolder holder, int position) {

        DemoVideos demoVideos = demoVideosList.get(position);
        String title = demoVideos.getTitle();
        String thumbNail = demoVideos.getThumbnail();

        // The options are built again on every bind: the video icon stands in while loading and on
        // failure, only the source data is cached on disk, and the load runs at high priority.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.centerCrop();

        requestOptions.placeholder(R.drawable.ic_video_icon);
        requestOptions.error(R.drawable.ic_video_icon);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        requestOptions.priority(Priority.HIGH);

        // GIF thumbnails are decoded as still images, and both bitmaps and GIF frames prefer
        // RGB_565, which uses two bytes per pixel instead of four, giving up colour depth to save
        // memory.
        requestOptions = requestOptions.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE).dontTransform();
        requestOptions = requestOptions
                .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565);

        Glide.with(context).load(thumbNail).apply(requestOptions).into(holder.thumbNailImage);

        // The colour follows the position, not the item, so reordering the list changes which
        // video gets which colour.
        holder.cardView.setCardBackgroundColor(getColorBasedOnPosition(position));
        holder.titleTxt.setText(Utils.getDemoVideoTitleName(context, title));
    }

    @Override
    public int getItemCount() {
        return demoVideosList.size();
    }

    /**
     * Positions 0 to 9 each map to a fixed colour resource. Position 2 and every position from 10
     * upward get purple; position 12, for example, falls through to the default.
     */
    private int getColorBasedOnPosition(int position) {
        switch (position) {
            case 0:
                return context.getResources().getColor(R.color.blue);
            case 1:
                return context.getResources().getColor(R.color.orange_dark1);
            case 2:
                return context.getResources().getColor(R.color.purple);
            case 3:
                return context.getResources().getColor(R.color.green);
            case 4:
                return context.getResources().getColor(R.color.colorPrimary);
            case 5:
                return context.getResources().getColor(R.color.red);
            case 6:
                return context.getResources().getColor(R.color.blue_grey_dark);
            case 7:
                return context.getResources().getColor(R.color.blue1);
            case 8:
                return context.getResources().getColor(R.color.pink);
            case 9:
                return context.getResources().getColor(R.color.orange_dark2);
            default:
                return context.getResources().getColor(R.color.purple);

        }
    }

    /**
     * May be set after rows are bound, because the holder reads this field only when a click
     * happens.
     */
    public void setListItemClickListener(ListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    public class DetailBatchViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        AppCompatTextView titleTxt;
        AppCompatImageView thumbNailImage;

        public DetailBatchViewHolder(@NonNull View convertView) {
            super(convertView);
            cardView = convertView.findViewById(R.id.idv_cardView);
            thumbNailImage = convertView.findViewById(R.id.idv_thumbNailImage);
            titleTxt = convertView.findViewById(R.id.idv_titleTxt);
            // The click handler is registered once, when the holder is created; the row is looked
            // up at click time.
            convertView.setOnClickListener(v -> handleItemClick(v));
        }

        // Entry point for the shared click listener hppPage.views.ClickDispatcher
        public static void dispatchItemClick(DetailBatchViewHolder holder, View view) {
            holder.handleItemClick(view);
        }

        /**
         * Reads the adapter's listener and list through the enclosing instance. getAdapterPosition
         * gives the row's current place, so a row that moved after binding still reports its own
         * video.
         */
        private void handleItemClick(View view) {
            if (listItemClickListener != null) {

                listItemClickListener.onItemClicked(getAdapterPosition(), demoVideosList.get(getAdapterPosition()));
            }
        }
    }
}
