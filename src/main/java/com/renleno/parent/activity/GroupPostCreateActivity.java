/*
 * Composes a group post or reply from text, gallery images and one held-to-record voice clip, and
 * uploads it as a multipart form. Images and audio collect in img_path and audio_path, which
 * publish reads. publish compresses oversized images into a cache directory on a background thread
 * and then calls itself again, sending nothing until that pass has finished. The comment and id
 * bundle values choose between the reply and create requests, and a zero result code from the
 * server closes the screen with RESULT_OK.
 */
package com.renleno.parent.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.renleno.parent.R;
import com.renleno.parent.adapter.base.adapter.BaseQuickAdapter;
import com.renleno.parent.base.BaseActivity;
import com.renleno.parent.bean.base.BaseBean;
import com.renleno.parent.chooser.ImageAdapter;
import com.renleno.parent.common.AudioManager;
import com.renleno.parent.common.Constant;
import com.renleno.parent.common.FileUtils;
import com.renleno.parent.common.GsonUtils;
import com.renleno.parent.network.URLS;
import com.renleno.parent.recycler.SpaceItemDecoration;
import com.renleno.parent.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class GroupPostCreateActivity extends BaseActivity {
  /**
   * 400 * 1024 = 409600 bytes; larger images are uploaded as compressed copies, smaller ones as
   * they are.
   */
  private static final long MAX_IMG_SIZE = 400 * 1024;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.text)
  EditText text;
  @BindView(R.id.images)
  RecyclerView images;
  @BindView(R.id.audio_text)
  TextView audioText;
  @BindView(R.id.audio_img)
  ImageView audioImg;
  @BindView(R.id.audio_layout)
  LinearLayout audioLayout;
  @BindView(R.id.photo)
  ImageView photo;
  @BindView(R.id.audio)
  ImageView audio;
  @BindView(R.id.audio_delete)
  ImageView audioDelete;
  /**
   * Request code whose RESULT_OK answer carries image paths under Constant.KEY_URL.
   */
  private int request_img = 1000;
  private List<String> img_path;
  private ImageAdapter adapter;//适配器
  private String audio_path;
  private long starttime;
  /**
   * Clip length in whole seconds, rounded up by stopRecord; publish attaches audio only when it is
   * above zero.
   */
  private int length;
  private boolean playing = false;
  /**
   * When true, id is sent as postId to the reply URL; otherwise it is sent as groupId to the
   * create URL.
   */
  private boolean comment;
  private int id;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_post_create);
    ButterKnife.bind(this);
    initToolBar(toolbar, "新建");

    // Only the send item triggers publish, yet every item click is reported as handled.
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.send) {
          publish();
        }
        return true;
      }
    });
    audio.setOnTouchListener(mOnTouchListener);
    // The audio row stays hidden until a recording starts.
    audioLayout.setVisibility(View.INVISIBLE);
    id = getIntFromBundle("id");
    comment = getBooleanFromBundle("comment");

    GridLayoutManager manager = new GridLayoutManager(getBaseActivity(), 3);
    images.setLayoutManager(manager);
    SpaceItemDecoration decoration = new SpaceItemDecoration((int) getResources().getDimension(R.dimen.small_padding), 3);
    images.addItemDecoration(decoration);
    img_path = new ArrayList<>();
    // img_path is the list the adapter is built on, and the rest of the class edits it directly
    // around adapter calls.
    adapter = new ImageAdapter(getBaseActivity(), R.layout.item_image_chooser, img_path, 3);
    adapter.setOnItemClickListener(mOnImageDeleteListener);
    adapter.setDelete(true);

    images.setAdapter(adapter);
  }

  @OnClick({R.id.audio_img, R.id.audio_delete, R.id.photo, R.id.audio})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.audio_img:
        // The button toggles. While playing it stops and shows the play icon; when idle it plays
        // audio_path and shows the stop icon.
        if (playing) {
          stopPlay();
          playing = false;
          audioImg.setImageResource(R.mipmap.bg_audio_play);
        } else {
          startPlay();
          playing = true;
          audioImg.setImageResource(R.mipmap.bg_audio_stop);
        }
        break;
      case R.id.audio_delete:
        audioLayout.setVisibility(View.INVISIBLE);
        FileUtils.deleteFile(audio_path);
        // Emptying audio_path makes publish skip the audio part.
        audio_path = "";
        break;
      case R.id.photo:
        readPermission();
        break;
      case R.id.audio:
        showToast("长按录音");
        break;
    }
  }

  private void startRecord() {
    audioLayout.setVisibility(View.VISIBLE);
    audioText.setText("录音中...");
    starttime = System.currentTimeMillis();
    // The file is named after the start time in milliseconds, so each recording gets its own .m4a
    // file.
    audio_path = FileUtils.getLinkAudioPath(getBaseActivity()) + "/" + starttime + ".m4a";
    AudioManager.startRecord(audio_path);
  }

  private void stopRecord() {
    AudioManager.stopRecord();
    long endtime = System.currentTimeMillis();
    // Rounds the held duration up to whole seconds: 2300 ms gives 2.3, which becomes 3.
    length = (int) Math.ceil((endtime - starttime) / 1000f);
    audioText.setText(length + "s");
  }

  private void startPlay() {
    //开始播放语音
    AudioManager.startPlay(audio_path, completeListener);

  }

  private void stopPlay() {
    AudioManager.stopPlay();
  }

  /**
   * Runs when playback ends by itself and resets the toggle to idle, so the next tap plays again.
   */
  private AudioManager.OnPlayerComplete completeListener = new AudioManager.OnPlayerComplete() {
    @Override
    public void complete() {
      playing = false;
      audioImg.setImageResource(R.mipmap.bg_audio_play);
    }
  };

  private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      switch (motionEvent.getAction()) {
        // Pressing starts recording once the record and storage permissions are held, and lifting
        // the finger stops it.
        case MotionEvent.ACTION_DOWN:
          audioPermission();
          break;
        case MotionEvent.ACTION_UP:
          stopRecord();
          break;
      }
      // Returning true consumes the press, so the ACTION_UP of the same gesture also reaches this
      // listener.
      return true;
    }
  };

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      //获取图片
      if (requestCode == request_img) {
        List<String> list = data.getExtras().getStringArrayList(Constant.KEY_URL);
        // img_path is emptied before adapter.addAll takes the returned list.
        img_path.clear();
        adapter.addAll(list);
      }
    }
  }

  public void publish() {
    String content = text.getText().toString().trim();
    // Refuses to post when there is no text, no audio path and no image.
    if (TextUtils.isEmpty(content) && TextUtils.isEmpty(audio_path) && img_path.size() == 0) {
      showToast("说点什么吧～");
      return;
    }
    File cacheDir = new File(getCacheDir(), "post_temp");
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    cacheDir.deleteOnExit();
    // Holds, for each selected image, the path to upload: the original when it is small enough, or
    // else its compressed copy in post_temp.
    List<String> postImgs = new ArrayList<>();

    if (cacheDir.exists()) {
      for (String img : img_path) {
        File originFile = new File(img);
        if (originFile.length() <= MAX_IMG_SIZE) {
          postImgs.add(img);
        } else {
          // Cache files are named by the path's hashCode, which lets the worker thread and the
          // next publish call find the same copy.
          File imgCacheFile = new File(cacheDir, String.valueOf(img.hashCode()));
          if (imgCacheFile.exists()) {
            postImgs.add(imgCacheFile.getAbsolutePath());
          } else {
            break;//若部分图片未压缩完毕，则不发送请求
          }
        }
      }
      // A shorter list means some large image still lacks its copy. Example: with images of 100
      // KB, 1 MB and 200 KB, the first pass adds the first, finds no copy for the second and stops
      // at 1 of 3, so compression starts. The repeated call then finds the copy and adds all
      // three.
      if (postImgs.size() < img_path.size()) {
        getDialogHelper().showProgressDialog();
        //开启线程压缩图片
        new Thread() {
          @Override
          public void run() {
            try {
              File cacheDir = new File(getCacheDir(), "post_temp");
              if (!cacheDir.exists()) {
                cacheDir.mkdirs();
              }
              for (String img : img_path) {
                File originFile = new File(img);
                // Small images and images already compressed are skipped, so only missing copies
                // are produced.
                if (originFile.length() <= MAX_IMG_SIZE) {
                  continue;
                }
                File imgCacheFile = new File(cacheDir, String.valueOf(img.hashCode()));
                if (imgCacheFile.exists()) {
                  continue;
                }
                try {
                  // A failure aborts the whole post with an error toast, and copies already
                  // written stay in post_temp for the next attempt.
                  Utils.qualityCompress(img, imgCacheFile, MAX_IMG_SIZE);
                } catch (Exception e) {
                  e.printStackTrace();
                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      getDialogHelper().dismissProgressDialog();
                      showToast("发布失败");
                    }
                  });
                  return;
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                getDialogHelper().dismissProgressDialog();
                // publish runs again on the UI thread, now finds every copy, and goes on to build
                // the request.
                publish();
              }
            });
          }
        }.start();
        return;
      }
    } else {
      // Without the cache directory no copies can be made, so the original paths are sent.
      postImgs.addAll(img_path);
    }

    OkHttpClient okHttpClient = new OkHttpClient();
    MultipartBody.Builder builder = new MultipartBody.Builder();
    builder.setType(MultipartBody.FORM);
    if (comment) {
      builder.addFormDataPart("postId", String.valueOf(id));
    } else {
      builder.addFormDataPart("groupId", String.valueOf(id));
    }
    builder.addFormDataPart("userId", String.valueOf(Constant.USER_ID));
    builder.addFormDataPart("text", content);

    if (!TextUtils.isEmpty(audio_path) && length > 0) {
      File audioFile = new File(audio_path);
      // A null media type sends the file part without a Content-Type header.
      builder.addFormDataPart("audio", audioFile.getName(), RequestBody.create(null, audioFile));
      builder.addFormDataPart("audioLength", String.valueOf(length));
    }

    for (int i = 0; i < postImgs.size(); i++) {
      File file = new File(postImgs.get(i));
      // Image parts are numbered from 1: image1, image2 and so on.
      builder.addFormDataPart("image" + (i + 1), file.getName(), RequestBody.create(null, file));
    }


    RequestBody body = builder.build();
    String url;
    if (comment) {
      url = URLS.url + URLS.postreply;
    } else {
      url = URLS.url + URLS.postcreate;
    }
    Request request = new Request.Builder()
      .url(url)
      .post(body)
      .build();
    getDialogHelper().showProgressDialog(false);
    Call call = okHttpClient.newCall(request);
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showToast("发布失败");
            getDialogHelper().dismissProgressDialog();
          }
        });
        e.printStackTrace();
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // The body is read here, off the UI thread, before switching threads.
        final String respStr = response.body().string();
        Log.d("ttt", "upload response str:" + respStr);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            getDialogHelper().dismissProgressDialog();
            try {
              BaseBean bean = GsonUtils.jsonToObj(respStr, BaseBean.class);

              // Only a result code of 0 counts as success; any other code or a parse error falls
              // through to the failure toast.
              if (Integer.valueOf(bean.getResult().getCode()) == 0) {
                showToast("发布成功");
                setResult(RESULT_OK);
                finish();
                return;
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            showToast("发布失败");
          }
        });
      }
    });
  }


  /**
   * Adds the send item handled by the toolbar listener set in onCreate.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_send, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Request code 2 matches the annotation, so EasyPermissions can run this method again after the
   * grant and open the gallery.
   */
  @AfterPermissionGranted(2)
  public void readPermission() {
    //从图库读取
    if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
      .permission.READ_EXTERNAL_STORAGE)) {
      openPhoto();
    } else {
      EasyPermissions.requestPermissions(this, "需要读取文件权限", 2, Manifest.permission
        .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
  }

  /**
   * Called on each press of the record button, and starts recording at once only when both
   * permissions are already held.
   */
  @AfterPermissionGranted(4)
  public void audioPermission() {
    if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO, Manifest.permission
      .WRITE_EXTERNAL_STORAGE)) {
      Log.v("zxj", "startRecord");
      startRecord();
    } else {
      EasyPermissions.requestPermissions(this, "需要录音权限", 4, Manifest.permission
        .RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
  }

  /**
   * Gallery items chosen last time, passed back as the preselection when the gallery opens again.
   */
  private final List<MediaBean> mLastSelectedImgs = new ArrayList<>();

  private void openPhoto() {
    openMulti();
  }


  /**
   * 多图片选择
   */
  private void openMulti() {
    if (img_path != null && !img_path.isEmpty()) {
      // Drops preselected items whose path was removed from img_path. After a removal, i and size
      // are both decremented so the element shifted into slot i is checked next.
      for (int i = 0, size = mLastSelectedImgs.size(); i < size; i++) {
        MediaBean mediaBean = mLastSelectedImgs.get(i);
        if (!img_path.contains(mediaBean.getOriginalPath())) {
          mLastSelectedImgs.remove(i--);
          size--;
        }
      }
    } else {
      mLastSelectedImgs.clear();
    }

    RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(this).image().multiple();
    if (mLastSelectedImgs != null && !mLastSelectedImgs.isEmpty()) {
      rxGalleryFinal.selected(mLastSelectedImgs);
    }
    // maxSize(9) caps one gallery selection at nine images.
    rxGalleryFinal
      .maxSize(9)
      .imageLoader(ImageLoaderType.PICASSO)
      .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
        @Override
        protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {

          List<MediaBean> list = imageMultipleResultEvent.getResult();
          // A null or empty result leaves the previous selection untouched.
          if (list != null && !list.isEmpty()) {
            mLastSelectedImgs.clear();
            mLastSelectedImgs.addAll(list);

            img_path.clear();
            List<String> data = new ArrayList<>();
            for (MediaBean mediaBean : mLastSelectedImgs) {
              if (mediaBean != null)
                data.add(mediaBean.getOriginalPath());
            }
            adapter.addAll(data);
          }
          Log.d("ttt", "已选择" + imageMultipleResultEvent.getResult().size() + "张图片");
        }

        @Override
        public void onComplete() {
          super.onComplete();
          // Refreshes the grid once the gallery stream ends.
          adapter.notifyDataSetChanged();
        }
      })
      .openGallery();
  }

  private BaseQuickAdapter.OnItemClickListener mOnImageDeleteListener = new BaseQuickAdapter
    .OnItemClickListener() {

    @Override
    public void onItemClick(View view, int position) {
      // Removes the tapped image's path from img_path and redraws the grid, and openMulti later
      // drops it from the preselection too.
      img_path.remove(position);
      adapter.notifyDataSetChanged();
    }
  };
}
