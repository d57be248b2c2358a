/*
 * Binds Post items to feed rows: author avatar, name, time and text, plus an optional audio
 * length, an image grid, file entries, and favor, reply and more buttons. Tapping an image opens
 * ImagePagerActivity at that index, and tapping a file goes to DocUtils.open. Audio and button
 * taps go to listeners the caller sets through the two setters. Call those setters before rows
 * bind, because the listeners are attached during binding.
 */
package com.renleno.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.BaseRecyclerAdapter;
import com.renleno.parent.adapter.base.adapter.BaseAdapterHelper;
import com.renleno.parent.bean.base.Post;
import com.renleno.parent.chooser.ImagePagerActivity;
import com.renleno.parent.imageloader.ImageLoader;
import com.renleno.parent.utils.DocUtils;
import com.renleno.parent.view.MeasuredGridView;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends BaseRecyclerAdapter<Post> {
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mAudioClickListener;
    /**
     * The grid's tag, set in convert, supplies the URL list, and it must be an ArrayList for the
     * cast to succeed. NEW_TASK is added because the stored context may not be an Activity.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            List<String> imageUrls = (List<String>) adapterView.getTag();
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putStringArrayListExtra("url", (ArrayList<String>) imageUrls);
            intent.putExtra("index", position);
            mContext.startActivity(intent);

        }

    };
    private View.OnClickListener mPdfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the Post.File set when the file row was inflated. Any exception from
            // opening it is printed and swallowed, so the tap does not crash the list.
            try {
                DocUtils.open(mContext, (Post.File)view.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public PostAdapter(Context context, int layoutResId, List<Post> data) {
        super(context, layoutResId, data);
        mContext = context;
    }

    /**
     * Empty; all binding happens in the overload below that also receives the position.
     */
    @Override
    protected void convert(BaseAdapterHelper helper, Post post) {
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Post post, int position) {
        ImageView iv = helper.getImageView(R.id.avatar);
        ImageLoader.loadAvatar(mContext, post.getAvatar(), iv);
        helper.setText(R.id.name, post.getAuthor());
        helper.setText(R.id.time, post.getTime());
        helper.setText(R.id.content, post.getText());

        String audioUrl = post.getAudio();
        int audioLength = post.getAudioLength();
        RelativeLayout layoutAudio = helper.getView(R.id.layout_audio);


        // Audio is shown only when the URL is non-empty and the length is nonzero; the URL rides
        // on the view's tag for the audio listener.
        if (TextUtils.isEmpty(audioUrl) || audioLength == 0) {
            layoutAudio.setVisibility(View.GONE);
        } else {
            layoutAudio.setVisibility(View.VISIBLE);
            layoutAudio.setTag(audioUrl);
            layoutAudio.setOnClickListener(mAudioClickListener);
            // The length is in seconds: 3725 gives h=1, m=2, s=5 and shows 01:02:05, while 125
            // shows 02:05 because hours are omitted when zero.
            int h = audioLength / 3600;
            int m = (audioLength - h * 3600) / 60;
            int s = audioLength - h * 3600 - m * 60;
            if (h > 0) {
                helper.setText(R.id.length_audio, String.format("%02d:%02d:%02d",h, m, s));
            } else {
                helper.setText(R.id.length_audio, String.format("%02d:%02d",m, s));
            }
        }

        List<String> images = post.getImages();
        MeasuredGridView layoutImage = helper.getView(R.id.layout_image);
        if (images != null && images.size() > 0) {
            layoutImage.setVisibility(View.VISIBLE);
            // A recycled row keeps its grid adapter and updates it in place; a new adapter is
            // created only the first time that view binds.
            PostImageAdapter adapter = (PostImageAdapter) layoutImage.getAdapter();
            layoutImage.setOnItemClickListener(mOnItemClickListener);
            layoutImage.setTag(images);
            if (adapter == null) {
                adapter = new PostImageAdapter(mContext, images);
                layoutImage.setAdapter(adapter);
            } else {
                adapter.updateData(images);
            }
        } else {
            layoutImage.setVisibility(View.GONE);
        }

        List<Post.File> files = post.getFiles();
        LinearLayout layoutPdf = helper.getView(R.id.layout_pdf);
        // Any non-null file list, even an empty one, shows the container; old rows are removed
        // first because the view is recycled.
        if (files != null) {
            layoutPdf.setVisibility(View.VISIBLE);
            layoutPdf.removeAllViews();
            for (int i = 0; i < files.size(); i++) {
                View inflate = View.inflate(mContext, R.layout.item_layout_pdf, null);
                TextView tvName = (TextView) inflate.findViewById(R.id.pdf_name);
                tvName.setText(files.get(i).getFilename());
                inflate.setTag(files.get(i));
                inflate.setOnClickListener(mPdfClickListener);
                layoutPdf.addView(inflate);
            }
        } else {
            layoutPdf.setVisibility(View.GONE);
        }


        // The item view's tag must hold an Integer position, and a missing tag makes the unboxing
        // throw. That position is tagged onto the favor, reply and more views so the shared
        // listener receives it.
        int pos = (int) helper.itemView.getTag();

        TextView tvFavor = helper.getTextView(R.id.favor);
        tvFavor.setText(post.getFavarCount() + "");
        tvFavor.setTag(pos);
        tvFavor.setOnClickListener(mOnClickListener);
        TextView tvReply = helper.getTextView(R.id.comment);
        tvReply.setText(post.getRepliesCount() + "");
        tvReply.setTag(pos);
        tvReply.setOnClickListener(mOnClickListener);

        ImageView more = helper.getImageView(R.id.more);
        more.setTag(pos);
        more.setOnClickListener(mOnClickListener);

        // Only the last row gets 90dp of bottom padding, for example 180 px at density 2; other
        // rows reset it to zero so a recycled former last row loses it.
        if (position == getItemCount() - 1) {
            int d = (int) (90 * mContext.getResources().getDisplayMetrics().density);
            helper.itemView.setPadding(0,0,0,d);
        } else {
            helper.itemView.setPadding(0,0,0,0);
        }
    }

    public void setOnItemIconClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setOnAudioClickListener(View.OnClickListener onClickListener) {
        mAudioClickListener = onClickListener;
    }

}
