/*
 * Edits one scene: its name, a cropped 180×120 picture and an ordered list of device actions with
 * delays, stored through SceneDataDao and SceneContentDataDao. onCreate reads an optional
 * SceneData extra. Without it, createScene builds a new scene with the next id; with it, the saved
 * content rows fill mSceneContentDataList, which SceneContentAdapter shows directly. Adding,
 * inserting or replacing an item first records the target index in mEditPosition, then launches
 * SelectDeviceActivity, and the returned extras go through addScenItem. A new picture goes from
 * the camera or gallery through CropActivity to the button background, and Save runs
 * SaveSceneTask, which writes the scene, its image file and the whole content list before leaving.
 */
package com.norvidor.rmt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.common.BitMapHelpUnit;
import com.norvidor.rmt.common.BitmapUtil;
import com.norvidor.rmt.common.CommonUnit;
import com.norvidor.rmt.common.FileUtils;
import com.norvidor.rmt.common.Settings;
import com.norvidor.rmt.db.dao.SceneContentDataDao;
import com.norvidor.rmt.db.dao.SceneDataDao;
import com.norvidor.rmt.db.data.SceneContentData;
import com.norvidor.rmt.db.data.SceneData;
import com.norvidor.rmt.view.BLListAlert;
import com.norvidor.rmt.view.BLTimerAlert;
import com.norvidor.rmt.view.MyProgressDialog;
import com.norvidor.rmt.view.OnSingleClickListener;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AddSceneActivity extends TitleActivity {
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult: camera capture,
     * gallery pick, crop result and device selection.
     */
    private final static int        PHOTOHRAPH     = 1;
    private final static int        PHOTOZOOM      = 2;
    private final static int        PHOTO_CODE     = 3;
    private final static int        ADD_SCENE      = 4;
    /**
     * Default for long extras missing from a returned Intent, so a result without INTENT_ACTION or
     * INTENT_DEVICE_ID yields 0.
     */
    private static final int        NONE           = 0;
    /**
     * Sentinel stored in mEditPosition meaning append at the end rather than edit a list index;
     * Integer.MAX_VALUE lies outside any index the list will hold.
     */
    private static final int        ADD_TAG        = Integer.MAX_VALUE;

    private ScrollView              mScrollView;
    private ListView                mSceneListView;
    private EditText                mEditSceneName;
    private Button                  mSceneImage;
    private LinearLayout            mSceneLayout;
    private TextView                mAddSceneHintView;
    private Button                  mAddSceneButton;
    private SceneContentAdapter     mSceneContentAdapter;
    /**
     * Scene being edited; for a new scene, createScene creates it during initView.
     */
    private SceneData               mSceneData;
    private BitmapUtils             mBitmapUtils;

    /**
     * File name under Settings.CACHE_PATH where the camera writes its photo and from which the
     * crop step then reads it.
     */
    private String                  mTempImage     = "temp_image.png";
    /**
     * Backing list shared with SceneContentAdapter; changes made here show after
     * notifyDataSetChanged, and its order becomes each item's saved order.
     */
    private List<SceneContentData>  mSceneContentDataList = new ArrayList<SceneContentData>();
    /**
     * Index chosen for the pending device selection, or ADD_TAG to append; read by addScenItem
     * when the result arrives.
     */
    private int                     mEditPosition  = 0;
    /**
     * For an edit that is not an append, true inserts a new item at mEditPosition and false
     * overwrites the item there.
     */
    private boolean                 mInsertScene   = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_scene_layout);
        setBackVisible();
        setTitle(R.string.edit_scene);

        // Created before initView, which uses it to load the saved scene picture.
        mBitmapUtils = BitMapHelpUnit.getBitmapUtils(this);

        // Null when the screen is opened to create a new scene; initView relies on this to choose
        // between create and edit.
        mSceneData = (SceneData) getIntent().getSerializableExtra("INTENT_SCENE");
        findView();
        setListener();
        initView();
        // Content rows are loaded into the list before the adapter wraps it, so the first draw
        // already shows them.
        querySceneContent();

        mSceneContentAdapter = new SceneContentAdapter(this, 0, mSceneContentDataList);
        mSceneListView.setAdapter(mSceneContentAdapter);

    }

    private void findView() {
        mSceneLayout = (LinearLayout) findViewById(R.id.scene_layout);
        mSceneListView = (ListView) findViewById(R.id.scene_listview);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mEditSceneName = (EditText) findViewById(R.id.edit_sence_name);
        mAddSceneHintView = (TextView) findViewById(R.id.add_scene_hint);
        mSceneImage = (Button) findViewById(R.id.sence_image);
        mAddSceneButton = (Button) findViewById(R.id.btn_add_scene_content);
    }

    private void setListener() {

        mSceneImage.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                popShow();
            }
        });

        mAddSceneButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                toDeviceActivity(ADD_TAG);
            }
        });

        setRightButtonOnClick(R.string.save, new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // An empty name blocks saving with a toast; any other text, including spaces only,
                // starts the save.
                if (TextUtils.isEmpty(mEditSceneName.getText().toString())) {
                    CommonUnit.toastShow(AddSceneActivity.this, R.string.err_null_name);
                } else {
                    new SaveSceneTask().execute();
                }
            }
        });
    }

    /**
     * Records the target index before launching, since the result comes back later to
     * onActivityResult and only mEditPosition tells addScenItem where to apply it.
     */
    private void toDeviceActivity(int postion) {
        mEditPosition = postion;
        Intent goIntent = new Intent();
        // Passes the current scene on, which for a new scene is the unsaved object built by
        // createScene.
        goIntent.putExtra("INTENT_SCENE", mSceneData);
        goIntent.setClass(AddSceneActivity.this, SelectDeviceActivity.class);
        startActivityForResult(goIntent, ADD_SCENE);
        overridePendingTransition(R.anim.roll_up, R.anim.roll);
    }

    private void initView() {
        // With no scene passed in, a new one is made, and the empty list is replaced by the hint
        // until the first item is added.
        if (mSceneData == null) {
            createScene();
            mSceneLayout.setVisibility(View.GONE);
            mAddSceneHintView.setVisibility(View.VISIBLE);
        } else {
            mSceneLayout.setVisibility(View.VISIBLE);
            mAddSceneHintView.setVisibility(View.GONE);
            mEditSceneName.setText(mSceneData.getName());
            // Loads the stored picture as the button background, falling back to default_scene5 on
            // failure; SaveSceneTask later reads this background back as a bitmap.
            mBitmapUtils.display(mSceneImage, Settings.SCENE_ICON_PATH + File.separator + mSceneData.getBackground(),
                    new BitmapLoadCallBack<View>() {

                        @Override
                        public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                BitmapLoadFrom from) {
                            mSceneImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }

                        @Override
                        public void onLoadFailed(View view, String uri, Drawable drawable) {
                            mSceneImage.setBackgroundResource(R.drawable.default_scene5);
                        }
                    });
        }

    }

    private void querySceneContent() {
        if (mSceneData != null) {

            try {
                SceneContentDataDao dao = new SceneContentDataDao(getHelper());
                // Rows for this scene id are appended to the list the adapter will wrap; on
                // SQLException the list stays empty and only the stack trace is printed.
                mSceneContentDataList.addAll(dao.querySceneContentBySceneId(mSceneData.getId()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives a new scene the id of the last row returned by queryForAll plus one, or 1 when the
     * table is empty, and names its picture after that id: a last id of 7 gives id 8 and
     * scene_8.png.
     */
    private void createScene() {
        try {
            if (mSceneData == null) {
                mSceneData = new SceneData();
                SceneDataDao dao = new SceneDataDao(getHelper());
                List<SceneData> list = new ArrayList<SceneData>();
                list.addAll(dao.queryForAll());
                if (list.isEmpty()) {
                    mSceneData.setId(1L);
                } else {
                    mSceneData.setId(list.get(list.size() - 1).getId() + 1L);
                }
                mSceneData.setBackground("scene_" + mSceneData.getId() + ".png");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows scene items as an alternating timeline: even positions use the right-hand layout and
     * odd positions the left-hand one. Tapping a name opens the edit menu, and tapping a time
     * opens the delay picker.
     */
    class SceneContentAdapter extends ArrayAdapter<SceneContentData> {

        private final int LEFT  = 1;
        private final int RIGHT = 0;

        public SceneContentAdapter(Context context, int resource, List<SceneContentData> objects) {
            // The resource argument is not used because getView inflates its own two layouts.
            super(context, 0, objects);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is RIGHT, 1 is LEFT, 2 is RIGHT and so on; together with getViewTypeCount
            // returning 2, this keeps a recycled convertView matched to its holder type.
            return (position % 2 == 0) ? RIGHT : LEFT;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewLeftHolder viewLeftHolder = null;
            ViewRightHolder viewRightHolder = null;
            switch (type) {
            case LEFT:
                if (convertView == null) {

                    viewLeftHolder = new ViewLeftHolder();

                    convertView = getLayoutInflater().inflate(R.layout.scene_left_item_layout, parent, false);

                    viewLeftHolder.sceneItemName = (TextView) convertView.findViewById(R.id.scene_item_name);
                    viewLeftHolder.sceneItemTime = (TextView) convertView.findViewById(R.id.scene_item_time);

                    convertView.setTag(viewLeftHolder);
                } else {
                    viewLeftHolder = (ViewLeftHolder) convertView.getTag();
                }
                // Delays are milliseconds: above 60 s they show as whole minutes by integer
                // division (150000 gives 2), otherwise as seconds (1500 gives 1.5).
                if ((getItem(position).getDelay() / 1000f) > 60f) {
                    viewLeftHolder.sceneItemTime
                            .setText(getString(R.string.format_minute, getItem(position).getDelay() / 60 / 1000));
                } else {
                    viewLeftHolder.sceneItemTime.setText(getString(R.string.format_scene_time,
                            getItem(position).getDelay() / 1000f));
                }
                viewLeftHolder.sceneItemName.setText(getItem(position).getName());

                // Listeners are set on every bind, so a recycled row acts on its current position
                // and not the one it was created for.
                viewLeftHolder.sceneItemName.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showEidtItem(position);

                    }
                });

                viewLeftHolder.sceneItemTime.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showEidtTimeAlert(position);
                    }
                });

                break;
            case RIGHT:
                if (convertView == null) {

                    viewRightHolder = new ViewRightHolder();

                    convertView = getLayoutInflater().inflate(R.layout.scene_right_item_layout, parent, false);

                    viewRightHolder.sceneItemName = (TextView) convertView.findViewById(R.id.scene_item_name);
                    viewRightHolder.sceneItemTime = (TextView) convertView.findViewById(R.id.scene_item_time);
                    viewRightHolder.topPoint = (ImageView) convertView.findViewById(R.id.point_top);

                    convertView.setTag(viewRightHolder);
                } else {
                    viewRightHolder = (ViewRightHolder) convertView.getTag();
                }

                // The first item has no delay: its time is hidden and its stored delay is forced
                // to 0 on the shared item, so 0 is what SaveSceneTask writes.
                if (position == 0) {
                    viewRightHolder.topPoint.setVisibility(View.VISIBLE);
                    getItem(position).setDelay(0);
                    viewRightHolder.sceneItemTime.setVisibility(View.GONE);
                } else {
                    viewRightHolder.topPoint.setVisibility(View.GONE);
                    viewRightHolder.sceneItemTime.setVisibility(View.VISIBLE);
                }

                if ((getItem(position).getDelay() / 1000f) > 60f) {
                    viewRightHolder.sceneItemTime
                            .setText(getString(R.string.format_minute, getItem(position).getDelay() / 60 / 1000));
                } else {
                    viewRightHolder.sceneItemTime.setText(getString(R.string.format_scene_time, getItem(position)
                            .getDelay() / 1000f));
                }
                viewRightHolder.sceneItemName.setText(getItem(position).getName());

                viewRightHolder.sceneItemName.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showEidtItem(position);

                    }
                });

                viewRightHolder.sceneItemTime.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showEidtTimeAlert(position);
                    }
                });

                break;

            default:
                break;
            }

            return convertView;
        }

        /**
         * Builds 125 choices: indexes 0 to 120 are half-second steps 0, 0.5 … 60 formatted by
         * CommonUnit.decimalFormat, and 121 to 124 are the minutes 2 to 5. The current delay maps
         * back to an index: 1500 ms gives 1500/1000/0.5 = 3 (1.5 s), and 120000 ms gives 2 + 120 -
         * 1 = 121 ("2").
         */
        private void showEidtTimeAlert(final int position) {
            String[] mArray = new String[125];
            for (int i = 0; i < 121; i++) {
                mArray[i] = CommonUnit.decimalFormat((i / 2f), 10f) + "";
            }
            mArray[121] = "2";
            mArray[122] = "3";
            mArray[123] = "4";
            mArray[124] = "5";
            int currentItem = 0;
            if ((getItem(position).getDelay() / 1000f) > 60f) {
                currentItem = (int) (getItem(position).getDelay() / 60 / 1000f) + 120 - 1;
            } else {
                currentItem = (int) (getItem(position).getDelay() / 1000f / 0.5f);
            }

            BLTimerAlert.showSceneDelayAlert(AddSceneActivity.this, currentItem, 0, 124, mArray,
                    new BLTimerAlert.OnSceneAlertClick() {

                        @Override
                        public void onClick(String value, int currentItem) {
                            // Indexes up to 120 hold seconds and the rest hold minutes, so index 3
                            // "1.5" stores 1500 ms and index 122 "3" stores 180000 ms.
                            if (currentItem <= 120) {
                                getItem(position).setDelay((int) (Float.parseFloat(value) * 1000));
                            } else {
                                getItem(position).setDelay((int) (Float.parseFloat(value) * 60 * 1000));
                            }
                            notifyDataSetChanged();
                        }
                    });
        }

        /**
         * Menu choices 0 and 1 both open device selection for this position and differ only in
         * mInsertScene (insert before it, or replace it). Choice 2 removes the item at once, and
         * the database is untouched until save.
         */
        private void showEidtItem(final int position) {
            BLListAlert.showAlert(AddSceneActivity.this, getString(R.string.scene_edit_hint), getResources()
                    .getStringArray(R.array.scene_edit_array), null, new BLListAlert.OnAlertSelectId() {

                @Override
                public void onClick(int whichButton) {
                    switch (whichButton) {
                    case 0:
                        mInsertScene = true;
                        toDeviceActivity(position);
                        break;
                    case 1:
                        mInsertScene = false;
                        toDeviceActivity(position);
                        break;
                    case 2:
                        mSceneContentDataList.remove(position);
                        mSceneContentAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                    }

                }
            }, null);
        }

        class ViewLeftHolder {
            TextView sceneItemName;
            TextView sceneItemTime;
        }

        class ViewRightHolder {
            TextView  sceneItemName;
            TextView  sceneItemTime;
            ImageView topPoint;
        }
    }

    /**
     * Saves on a background thread behind a progress dialog, then closes the screen, also after a
     * caught SQLException.
     */
    class SaveSceneTask extends AsyncTask<Void, Void, Void> {

        MyProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = MyProgressDialog.createDialog(AddSceneActivity.this);
            // The dialog cannot be dismissed by touching outside, so it stays up until
            // onPostExecute.
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setMessage(getString(R.string.saving));
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {

            try {
                mSceneData.setName(mEditSceneName.getText().toString());
                // The scene's display order is set to its own id.
                mSceneData.setOrder(mSceneData.getId());
                SceneDataDao sceneDataDao = new SceneDataDao(getHelper());
                sceneDataDao.createOrUpdate(mSceneData);

                // Writes the button background to the scene's picture file, so the image shown,
                // whether picked or loaded, becomes the stored one; the cast requires that
                // background to be a BitmapDrawable.
                FileUtils.saveBitmapToFile(((BitmapDrawable) mSceneImage.getBackground()).getBitmap(),
                        Settings.SCENE_ICON_PATH + File.separator + mSceneData.getBackground());

                // Both caches are cleared for that path so the next display of this picture reads
                // the new file instead of the old cached bitmap.
                mBitmapUtils.clearCache(Settings.SCENE_ICON_PATH + File.separator + mSceneData.getBackground());
                mBitmapUtils.clearMemoryCache(Settings.SCENE_ICON_PATH + File.separator + mSceneData.getBackground());

                SceneContentDataDao sceneContentDataDao = new SceneContentDataDao(getHelper());
                // All stored rows for the scene are deleted and the list is rewritten, so removed
                // items disappear and each remaining item's order equals its list index: the third
                // item gets order 2.
                sceneContentDataDao.deleteSceneContentBySceneId(mSceneData.getId());

                for (int i = 0; i < mSceneContentDataList.size(); i++) {
                    SceneContentData sceneContentData = mSceneContentDataList.get(i);
                    sceneContentData.setOrder(i);
                    sceneContentDataDao.createOrUpdate(sceneContentData);
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the save, so the dialog is dismissed before back()
            // leaves the screen.
            myProgressDialog.dismiss();
            back();
        }

    }

    /**
     * Option 0 takes a photo and option 1 picks from the gallery; both end in CropActivity through
     * onActivityResult.
     */
    private void popShow() {
        BLListAlert.showAlert(AddSceneActivity.this, "", getResources().getStringArray(R.array.chose_picture_array),
                null, new BLListAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                        case 0:
                            initCamera();
                            break;
                        case 1:
                            starrtToImage();
                            break;
                        default:
                            break;
                        }

                    }
                }, null).show();
    }

    private void initCamera() {
        // The camera writes to the fixed temp file, which onActivityResult then hands to
        // CropActivity as a path.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Settings.CACHE_PATH, mTempImage))); // 指定调用相机拍照后照片的储存路径
        startActivityForResult(intent, PHOTOHRAPH);
    }

    private void starrtToImage() {
        // Picks from the external image store; the chosen content Uri comes back as the result
        // Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTOZOOM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result of any request does nothing, so a cancelled device selection leaves
        // the list unchanged.
        if (resultCode == RESULT_CANCELED) {

        } else {
            // Handled before the null check because the camera writes to the temp file given in
            // EXTRA_OUTPUT, and its result Intent may be null.
            if (requestCode == PHOTOHRAPH) {
                startPhotoZoom(null, Settings.CACHE_PATH + File.separator + mTempImage);
            }

            if (data == null) {
                return;
            }

            if (requestCode == PHOTOZOOM) {
                startPhotoZoom(data.getData(), null);
            }

            // CropActivity returns the cropped file's path in the "data" extra; the bitmap is
            // scaled to 180×120 and set as the button background that SaveSceneTask saves.
            if (requestCode == PHOTO_CODE) {
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap = BitmapUtil.getBitmapFromFile(new File(data.getStringExtra("data")));
                    bitmap = BitmapUtil.changBitmapSize(bitmap, 180, 120);
                    mSceneImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }

            // For a device selection result, missing action or device id extras default to NONE
            // (0) and are passed to addScenItem with the returned name.
            if (resultCode == RESULT_OK && requestCode == ADD_SCENE) {
                long action = data.getLongExtra("INTENT_ACTION", NONE);
                long deviceId = data.getLongExtra("INTENT_DEVICE_ID", NONE);
                String name = data.getStringExtra("INTENT_NAME");
                addScenItem(action, deviceId, name);
                mSceneContentAdapter.notifyDataSetChanged();

            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens CropActivity at 180×120 with either a Uri (gallery) or a file path (camera), the other
     * being null; its result returns under PHOTO_CODE.
     */
    public void startPhotoZoom(Uri uri, String path) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_CROP_X", 180);
        intent.putExtra("INTENT_CROP_Y", 120);
        intent.putExtra("INTENT_IMAGE_URI", uri);
        intent.putExtra("INTENT_IMAGE_PATH", path);
        intent.setClass(this, CropActivity.class);
        startActivityForResult(intent, PHOTO_CODE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        long action = intent.getLongExtra("INTENT_ACTION", NONE);
        long deviceId = intent.getLongExtra("INTENT_DEVICE_ID", NONE);
        String name = intent.getStringExtra("INTENT_NAME");
        addScenItem(action, deviceId, name);

    }

    /**
     * Applies a selected device action according to mEditPosition. ADD_TAG appends a new item;
     * otherwise mInsertScene decides between inserting at that index, which shifts later items
     * down, and overwriting the action, name and device id of the existing item, which keeps its
     * delay.
     */
    private void addScenItem(long action, long deviceId, String name) {
        if (mEditPosition == ADD_TAG) {
            // New items take the current scene id, which for a new scene is the id assigned by
            // createScene.
            SceneContentData sceneContentData = new SceneContentData();
            sceneContentData.setAction(action);
            sceneContentData.setDeviceId(deviceId);
            sceneContentData.setSceneId(mSceneData.getId());
            sceneContentData.setName(name);
            mSceneContentDataList.add(sceneContentData);
        } else {
            if (mInsertScene) {
                SceneContentData sceneContentData = new SceneContentData();
                sceneContentData.setAction(action);
                sceneContentData.setDeviceId(deviceId);
                sceneContentData.setSceneId(mSceneData.getId());
                sceneContentData.setName(name);
                mSceneContentDataList.add(mEditPosition, sceneContentData);
            } else {
                SceneContentData sceneContentData = mSceneContentDataList.get(mEditPosition);
                sceneContentData.setAction(action);
                sceneContentData.setName(name);
                sceneContentData.setDeviceId(deviceId);
            }
        }

        mSceneContentAdapter.notifyDataSetChanged();
        // The first item added to a new scene swaps the hint out for the list.
        if (mSceneLayout.getVisibility() == View.GONE) {
            mSceneLayout.setVisibility(View.VISIBLE);
            mAddSceneHintView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Scrolling is posted so it runs in a later main-thread message, after pending layout, and
        // lands at the real bottom of the content.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving the screen.
        closeInputMethod();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the keyboard on press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            closeInputMethod();
        }
        return super.onTouchEvent(event);
    }

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when some view has focus with a window token, since
        // hideSoftInputFromWindow needs that token.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
