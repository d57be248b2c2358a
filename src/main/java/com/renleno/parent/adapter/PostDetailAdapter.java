/*
 * Binds each Post into a recycler row: avatar, author, time and text, then an audio bar, an image
 * grid and a list of attached-file rows, each shown only when the post has that content. Clicks
 * are routed through view tags: the audio layout carries the audio string for the listener given
 * to setOnAudioClickListener, the grid carries its image list for the internal item-click listener
 * that opens ImagePagerActivity, and each file row carries its Post.File for DocUtils.open. Only
 * the row whose itemView tag is 0 shows the favor count and gets a bottom margin. Listeners are
 * attached during convert, so they must be set before rows bind to reach already-bound rows.
 */
package com.renleno.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

public class PostDetailAdapter extends BaseRecyclerAdapter<Post> {

    /**
     * Attached to the audio layout on each bind, whose tag holds the post's audio string; while
     * still null, bound rows get no audio click handler.
     */
    private View.OnClickListener mAudioClickListener;

    private Context mContext;
    /**
     * Handles clicks on the favor count, whose tag is the row position; only row 0 ever gets it.
     */
    private View.OnClickListener mOnClickListener;

    public PostDetailAdapter(Context context, int layoutResId, List<Post> data) {
        super(context, layoutResId, data);
        this.mContext = context;
    }

    @Override protected void convert(BaseAdapterHelper helper, Post item) {
        ImageView iv = helper.getImageView(R.id.avatar);
        ImageLoader.loadAvatar(mContext, item.getAvatar(), iv);
        helper.setText(R.id.name, item.getAuthor());
        helper.setText(R.id.time, item.getTime());
        helper.setText(R.id.content, item.getText());
        // Splits the audio length in seconds into h/m/s, e.g. 3725 gives hour 1, mins
        // (3725-3600)/60 = 2, sec 3725-3600-120 = 5, shown as "01:02:05"; 125 gives "02:05" since
        // hours are dropped when zero. This runs even when the audio bar is hidden below.
        int seconds = item.getAudioLength(), hour, mins, sec;
        hour = seconds / 3600;
        mins = (seconds - hour * 3600) / 60;
        sec = seconds - hour * 3600 - mins * 60;
        if(hour > 0) {
            helper.setText(R.id.length_audio,
                String.format("%02d:%02d:%02d", hour, mins, sec));
        } else{
            helper.setText(R.id.length_audio, String.format("%02d:%02d", mins, sec));
        }
        String audio = item.getAudio();
        int length = item.getAudioLength();
        RelativeLayout audioLayout = helper.getView(R.id.layout_audio);
        // The bar needs both a non-empty audio string and a non-zero length; each branch sets
        // visibility so a reused row never keeps the previous post's state.
        if (!TextUtils.isEmpty(audio) && length != 0) {
            audioLayout.setVisibility(View.VISIBLE);
            audioLayout.setTag(audio);
            audioLayout.setOnClickListener(mAudioClickListener);
        }else{
            audioLayout.setVisibility(View.GONE);
        }
        List<String> images = item.getImages();
        MeasuredGridView imageLayout = helper.getView(R.id.layout_image);
        if (images != null && images.size() > 0) {
            imageLayout.setVisibility(View.VISIBLE);
            // An existing adapter is refilled through updateData instead of creating a new one per
            // bind; the cast assumes any adapter already on this grid is a PostImageAdapter.
            PostImageAdapter adapter = (PostImageAdapter) imageLayout.getAdapter();
            imageLayout.setOnItemClickListener(mOnItemClickListener);
            // mOnItemClickListener reads this tag to know which post's images were clicked.
            imageLayout.setTag(images);
            if(adapter == null){
                PostImageAdapter newAdapter = new PostImageAdapter(mContext, images);
                imageLayout.setAdapter(newAdapter);
            }else{
                adapter.updateData(images );
            }
        } else {
            imageLayout.setVisibility(View.GONE);
        }
        List<Post.File> files = item.getFiles();

        LinearLayout pdfLayout = helper.getView(R.id.layout_pdf);
        // Any non-null list, even an empty one, shows the layout; removeAllViews first drops rows
        // left from an earlier bind so files are not appended twice.
        if (files != null) {
            pdfLayout.setVisibility(View.VISIBLE);
            pdfLayout.removeAllViews();
            for (int i = 0; i < files.size(); i++) {
                // A fresh file row is inflated per file on every bind, tagged with its Post.File
                // for mPdfClickListener.
                View pdfView = View.inflate(mContext, R.layout.item_layout_pdf, null);
                TextView nameView = (TextView) pdfView.findViewById(R.id.pdf_name);
                nameView.setText(files.get(i).getFilename());
                pdfView.setTag(files.get(i));
                pdfView.setOnClickListener(mPdfClickListener);
                pdfLayout.addView(pdfView);
            }
        } else {
            pdfLayout.setVisibility(View.GONE);
        }
        // The itemView tag must already hold an Integer position; 0 marks the first row.
        int pos = (int) helper.itemView.getTag();
        int bottom = 0;
        View view = helper.getConvertView();
        TextView tvFavor = helper.getTextView(R.id.favor);
        // Row 0 gets the favor count text and a bottom margin of secure_margin; every other row
        // hides the count and keeps bottom at 0.
        if (pos == 0) {
            bottom = mContext.getResources().getDimensionPixelOffset(R.dimen.secure_margin);
            tvFavor.setVisibility(View.VISIBLE);
            tvFavor.setText(item.getFavarCount() +"人点赞");
            tvFavor.setTag(pos);
            tvFavor.setOnClickListener(mOnClickListener);
        } else {
            tvFavor.setVisibility(View.GONE);
        }
        // New params are applied on every bind so a reused view cannot keep the margin it had as
        // row 0.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, bottom);
        view.setLayoutParams(params);
    }

    /**
     * The listener is attached to the favor count on the next bind, not to rows already shown.
     */
    public void setOnClicklistener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Opens ImagePagerActivity with the grid's image list under "url" and the clicked index under
     * "index"; FLAG_ACTIVITY_NEW_TASK lets this start from the stored Context even when it is not
     * an Activity.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener =
        new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<String> images = (List<String>) adapterView.getTag();
                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putStringArrayListExtra("url", (ArrayList<String>) images);
                intent.putExtra("index", i);
                mContext.startActivity(intent);
            }
        };

    /**
     * Opens the tapped file's Post.File; any exception is printed instead of thrown, so a failed
     * open does not crash the click.
     */
    private View.OnClickListener mPdfClickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            try {
                DocUtils.open(mContext, (Post.File) view.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void setOnAudioClickListener(View.OnClickListener onClickListener) {
        this.mAudioClickListener = onClickListener;
    }
}
