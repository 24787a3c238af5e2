/*
 * Shows recommended hotels as rows with the hotel's name, picture, comment score, lowest price and
 * train-related introduction. createViewHolder inflates item_recommend_hotel, and bindViewHolder
 * fills this class's own ViewHolder from the Hotel at the position. The picture is loaded through
 * Universal Image Loader's shared instance rather than set directly.
 */
package com.velralio.android.railway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.railway.R;
import com.velralio.android.railway.adapter.base.ElongBaseAdapter;
import com.velralio.android.railway.entity.Hotel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RecommendHotelAdapter extends ElongBaseAdapter<Hotel> {

    public RecommendHotelAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(int position, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with a null parent, so the inflater does not apply the XML root's layout
        // parameters.
        View convertView = View.inflate(mContext, R.layout.item_recommend_hotel, null);
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindViewHolder(int position, ElongBaseAdapter.ViewHolder viewHolder, View convertView, ViewGroup parent) {
        Hotel hotel = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.textView.setText(hotel.getHotelName());
        // A new options object is built on every bind. The same placeholder icon shows while
        // loading, for an empty URL and on failure, and loaded images are cached in memory and on
        // disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_recommend_hotel)
                .showImageForEmptyUri(R.drawable.icon_recommend_hotel)
                .showImageOnFail(R.drawable.icon_recommend_hotel).cacheInMemory(true)
                .cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(hotel.getPicUrl(), holder.imageView, options);
        // Values are concatenated as returned, without formatting: a score of 4.8 shows as "4.8分"
        // and a lowest price of 299 as "¥299".
        holder.tv_recommend_hotel_score.setText(hotel.getCommentScore() + "分");
        holder.tv_recommend_hotel_price.setText("¥" + hotel.getLowestPrice());
        holder.tv_location_hotel.setText(hotel.getIntroductionForTrain());
    }

    /**
     * Reuses the base class's name, so inside this adapter ViewHolder means this subclass. That is
     * why the bind signature spells out ElongBaseAdapter.ViewHolder for the base type.
     */
    class ViewHolder extends ElongBaseAdapter.ViewHolder {

        TextView textView;

        ImageView imageView;

        TextView tv_recommend_hotel_score;

        TextView tv_recommend_hotel_price;

        TextView tv_location_hotel;

        public ViewHolder(View convertView) {
            super(convertView);
            this.textView = (TextView) convertView.findViewById(R.id.tv_recommend_hotel_hotel_name);
            this.imageView = (ImageView) convertView.findViewById(R.id.iv_recommend_hotel);
            this.tv_recommend_hotel_score = (TextView) convertView.findViewById(R.id.tv_recommend_hotel_score);
            this.tv_recommend_hotel_price = (TextView) convertView.findViewById(R.id.tv_recommend_hotel_price);
            this.tv_location_hotel = (TextView) convertView.findViewById(R.id.tv_location_hotel);
        }
    }
}
