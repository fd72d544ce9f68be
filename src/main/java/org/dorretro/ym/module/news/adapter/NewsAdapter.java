/*
 * Binds a list of News items to rows whose layout is chosen by each item's numeric view type.
 * Types 1 and 3 are one-picture layouts (normal and large), and types 2 and 4 are three-picture
 * layouts (normal and large). getView asks getItemViewType for the type and inflates the matching
 * layout when no row is recycled. On every call it then builds a fresh holder from the row's views
 * and binds the title, the creation date formatted by TimeUtil.getYMD, and pictures loaded by
 * Glide from the comma-separated icon string. The optional show flag makes the play icon visible
 * on the rows it binds.
 */
package org.dorretro.ym.module.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;

/**
 *  Description 新闻
 */
public class NewsAdapter  extends BaseAdapter {
    /**
     * Used both to inflate rows and to start every Glide load.
     */
    private Context context;
    /**
     * Kept by reference. getCount and getView read it directly.
     */
    private List<News> newsList;
    /**
     * False with the two-argument constructor, so the play icon is left as the layout sets it.
     */
    private boolean show = false;


    public NewsAdapter(Context context, List<News> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    /**
     * show must not be null, because it is unboxed into the boolean field.
     */
    public NewsAdapter(Context context, List<News> newsList, Boolean show) {
        this.context = context;
        this.newsList = newsList;
        this.show = show;
    }

    @Override
    public int getViewTypeCount() {
        // Reports five view types (0 to 4), so the list keeps recycled rows for each type separately.
        return 5;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    /**
     * Returns null for every position. getView reads row data from newsList itself.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {

        // The view type is parsed from the News string, so a non-numeric value throws
        // NumberFormatException. Types 1 to 4 pick the layouts, and any other number is reported
        // as type 1, the one-picture layout.
        int type = Integer.parseInt(newsList.get(position).getViewType());
        return type >= 1 && type <= 4 ? type : 1;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One of 1 to 4, which picks both the layout and the holder below.
        int type = getItemViewType(position);
        // A holder of each kind is created, but only the one that matches type is filled and used.
        ViewHolder1 holder1 = new ViewHolder1();
        ViewHolder2 holder2 = new ViewHolder2();
        ViewHolder3 holder3 = new ViewHolder3();
        ViewHolder4 holder4 = new ViewHolder4();
        // A recycled convertView already has this type's layout, because the list reuses a row
        // only for a position with the same view type.
        if(convertView==null){
            switch (type) {
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_1p,null);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_3p,null);
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_1p_large,null);
                    break;
                case 4:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_3p_large,null);
                    break;
                // getItemViewType returns only 1 to 4, so this branch inflates the same layout as
                // type 1.
                default:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_1p,null);
                    break;
            }
        }
        // Views are looked up and a new holder is tagged on every call, whether or not the row was
        // recycled.
        switch (type) {
            case 1:
                holder1 = new ViewHolder1();
                holder1.iv_icon1 = (ImageView) convertView.findViewById(R.id.item_icon1);
                holder1.tv_title = (TextView) convertView.findViewById(R.id.item_title);
                holder1.tv_title_time = (TextView) convertView.findViewById(R.id.item_title_time);
                holder1.iv_play = (ImageView) convertView.findViewById(R.id.item_play);
                convertView.setTag(holder1);
                break;
            case 2:
                holder2 = new ViewHolder2();
                holder2.iv_icon1 = (ImageView) convertView.findViewById(R.id.item_icon1);
                holder2.tv_title = (TextView) convertView.findViewById(R.id.item_title);
                holder2.iv_icon2 = (ImageView) convertView.findViewById(R.id.item_icon2);
                holder2.iv_icon3 = (ImageView) convertView.findViewById(R.id.item_icon3);
                holder2.tv_title_time = (TextView) convertView.findViewById(R.id.item_title_time);
                holder2.iv_play = (ImageView) convertView.findViewById(R.id.item_play);
                convertView.setTag(holder2);
                break;
            case 3:
                holder3 = new ViewHolder3();
                holder3.iv_icon1 = (ImageView) convertView.findViewById(R.id.item_icon1);
                holder3.tv_title = (TextView) convertView.findViewById(R.id.item_title);
                holder3.tv_title_time = (TextView) convertView.findViewById(R.id.item_title_time);
                holder3.iv_play = (ImageView) convertView.findViewById(R.id.item_play);
                convertView.setTag(holder3);
                break;
            case 4:
                holder4 = new ViewHolder4();
                holder4.iv_icon1 = (ImageView) convertView.findViewById(R.id.item_icon1);
                holder4.tv_title = (TextView) convertView.findViewById(R.id.item_title);
                holder4.iv_icon2 = (ImageView) convertView.findViewById(R.id.item_icon2);
                holder4.iv_icon3 = (ImageView) convertView.findViewById(R.id.item_icon3);
                holder4.tv_title_time = (TextView) convertView.findViewById(R.id.item_title_time);
                holder4.iv_play = (ImageView) convertView.findViewById(R.id.item_play);
                convertView.setTag(holder4);
                break;
            default:
                holder1 = new ViewHolder1();
                holder1.iv_icon1 = (ImageView) convertView.findViewById(R.id.item_icon1);
                holder1.tv_title = (TextView) convertView.findViewById(R.id.item_title);
                holder1.tv_title_time = (TextView) convertView.findViewById(R.id.item_title_time);
                holder1.iv_play = (ImageView) convertView.findViewById(R.id.item_play);
                convertView.setTag(holder1);
                break;
        }
        // Reads back the holder just tagged, so each holderN here is the object filled above.
        switch (type) {
            case 1:
                holder1 = (ViewHolder1) convertView.getTag();
                break;
            case 2:
                holder2 = (ViewHolder2) convertView.getTag();
                break;
            case 3:
                holder3 = (ViewHolder3) convertView.getTag();
                break;
            case 4:
                holder4 = (ViewHolder4) convertView.getTag();
                break;
            default:
                holder1 = (ViewHolder1) convertView.getTag();
                break;
        }
        // A null entry is skipped, and a recycled row keeps whatever it showed before.
        News news = newsList.get(position);
        if (news != null) {
            String icon = news.getIconUrls();
            // When the icon string is empty, the title and time are still bound and the images
            // are loaded from no URL, so a recycled row shows the placeholder.
            String[] iconUrls = MyCommonUtil.isEmpty(icon) ? new String[]{null} : icon.split(",");
            // Splitting a string made only of commas, such as ",", gives no elements, and then
            // nothing in the row is bound.
            if (iconUrls.length > 0) {
                // The icon field is a comma-separated URL list. For example, "a,b" gives two URLs,
                // so the three-picture layouts fill the first two images and clear the third.
                switch (type) {
                    case 1:

                        // Types 1 and 3 load only the first URL, so for example "a,b,c" shows just
                        // "a".
                        holder1.tv_title.setText(newsList.get(position).getTitle());
                        holder1.tv_title_time.setText(TimeUtil.getYMD(newsList.get(position).getCreateTime()));
                        // One-picture rows use the news_default placeholder and are cropped to
                        // fill the image view.
                        Glide.with(context)
                                .load(iconUrls[0])
                                .placeholder(R.mipmap.news_default)
                                .centerCrop()
                                .transform(new GlideRoundTransform(context, 3))
                                .into(holder1.iv_icon1);
                        // The play icon is only made visible here and never hidden, so a row bound
                        // with show false keeps its layout default.
                        if (show) {
                            holder1.iv_play.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        // Three-picture rows use error_img as the placeholder for all three
                        // images.
                        holder2.tv_title.setText(newsList.get(position).getTitle());
                        holder2.tv_title_time.setText(TimeUtil.getYMD(newsList.get(position).getCreateTime()));
                        Glide.with(context)
                                .load(iconUrls[0])
                                .placeholder(R.drawable.error_img)
                                .centerCrop()
                                .transform(new GlideRoundTransform(context, 3))
                                .into(holder2.iv_icon1);
                        // With a second URL, the second image loads it, and a third URL does the
                        // same for the third image.
                        if (iconUrls.length>1){
                            holder2.iv_icon2 = (ImageView) convertView.findViewById(R.id.item_icon2);
                            Glide.with(context)
                                    .load(iconUrls[1])
                                    .placeholder(R.drawable.error_img)
                                    .centerCrop()
                                    .transform(new GlideRoundTransform(context, 3))
                                    .into(holder2.iv_icon2);
                            if (iconUrls.length>2) {
                                holder2.iv_icon3 = (ImageView) convertView.findViewById(R.id.item_icon3);
                                Glide.with(context)
                                        .load(iconUrls[2])
                                        .placeholder(R.drawable.error_img)
                                        .centerCrop()
                                        .transform(new GlideRoundTransform(context, 3))
                                        .into(holder2.iv_icon3);
                            } else {
                                // With exactly two URLs, the third image gets a null load. It
                                // shows the placeholder, which replaces any picture left from a
                                // recycled row.
                                Glide.with(context).load((String) null).placeholder(R.drawable.error_img).into(holder2.iv_icon3);
                            }
                        } else {
                            // With only one URL, the second and third images both get null loads
                            // and show the placeholder.
                            Glide.with(context).load((String) null).placeholder(R.drawable.error_img).into(holder2.iv_icon2);
                            Glide.with(context).load((String) null).placeholder(R.drawable.error_img).into(holder2.iv_icon3);
                        }
                        if (show) {
                            holder2.iv_play.setVisibility(View.VISIBLE);
                        }

                        break;
                    case 3:
                        // Large one-picture rows use banner_default as the placeholder for their
                        // single image.
                        holder3.tv_title.setText(newsList.get(position).getTitle());
                        holder3.tv_title_time.setText(TimeUtil.getYMD(newsList.get(position).getCreateTime()));
                        Glide.with(context)
                                .load(iconUrls[0])
                                .placeholder(R.mipmap.banner_default)
                                .centerCrop()
                                .transform(new GlideRoundTransform(context, 3))
                                .into(holder3.iv_icon1);
                        if (show) {
                            holder3.iv_play.setVisibility(View.VISIBLE);
                        }

                        break;
                    case 4:
                        // Large three-picture rows use error_img for the first image but
                        // news_default for the second and third.
                        holder4.tv_title.setText(newsList.get(position).getTitle());
                        holder4.tv_title_time.setText(TimeUtil.getYMD(newsList.get(position).getCreateTime()));
                        Glide.with(context)
                                .load(iconUrls[0])
                                .placeholder(R.drawable.error_img)
                                .centerCrop()
                                .transform(new GlideRoundTransform(context, 3))
                                .into(holder4.iv_icon1);
                        // Same URL count rules as type 2. For example, "a,b" loads two images and
                        // clears the third.
                        if (iconUrls.length>1){
                            holder4.iv_icon2 = (ImageView) convertView.findViewById(R.id.item_icon2);
                            Glide.with(context)
                                    .load(iconUrls[1])
                                    .placeholder(R.mipmap.news_default)
                                    .centerCrop()
                                    .transform(new GlideRoundTransform(context, 3))
                                    .into(holder4.iv_icon2);
                            if (iconUrls.length>2) {
                                holder4.iv_icon3 = (ImageView) convertView.findViewById(R.id.item_icon3);
                                Glide.with(context)
                                        .load(iconUrls[2])
                                        .placeholder(R.mipmap.news_default)
                                        .centerCrop()
                                        .transform(new GlideRoundTransform(context, 3))
                                        .into(holder4.iv_icon3);
                            } else {
                                Glide.with(context).load((String) null).placeholder(R.mipmap.news_default).into(holder4.iv_icon3);
                            }
                        } else {
                            Glide.with(context).load((String) null).placeholder(R.mipmap.news_default).into(holder4.iv_icon2);
                            Glide.with(context).load((String) null).placeholder(R.mipmap.news_default).into(holder4.iv_icon3);
                        }
                        if (show) {
                            holder4.iv_play.setVisibility(View.VISIBLE);
                        }

                        break;
                    default:
                        // Binds the same way as type 1.
                        holder1.tv_title.setText(newsList.get(position).getTitle());
                        holder1.tv_title_time.setText(TimeUtil.getYMD(newsList.get(position).getCreateTime()));
                        Glide.with(context)
                                .load(iconUrls[0])
                                .placeholder(R.mipmap.news_default)
                                .centerCrop()
                                .transform(new GlideRoundTransform(context, 3))
                                .into(holder1.iv_icon1);
                        if (show) {
                            holder1.iv_play.setVisibility(View.VISIBLE);
                        }

                        break;
                }
            }
        }
        return convertView;
    }
    /**
     * One-picture holder. ViewHolder3 has the same fields for the large layout.
     */
    class ViewHolder1{
        ImageView iv_icon1;
        TextView tv_title;
        TextView tv_title_time;
        ImageView iv_play;
    }
    /**
     * Three-picture holder with a second and third image. ViewHolder4 has the same fields for the
     * large layout.
     */
    class ViewHolder2{
        ImageView iv_icon1;
        TextView tv_title;
        TextView tv_title_time;
        ImageView iv_icon2;
        ImageView iv_icon3;
        ImageView iv_play;
    }
    class ViewHolder3{
        ImageView iv_icon1;
        TextView tv_title;
        TextView tv_title_time;
        ImageView iv_play;
    }
    class ViewHolder4{
        ImageView iv_icon1;
        TextView tv_title;
        TextView tv_title_time;
        ImageView iv_icon2;
        ImageView iv_icon3;
        ImageView iv_play;
    }
}
