/*
 * Shows the devices reported by a connected peer and lets the user act on them or pick one as a
 * quick card. On resume the activity connects through MessageHelper and sends a request on
 * "/data/action". onDataReceived parses the reply from "/data/reply/action" into mDevicelist plus
 * per-device sub-lists, and notifyDeviceList then refreshes the grid on the first page and, when
 * isMmsAvailable, the list on the settings page. Tapping a grid item either confirms and sends a
 * scene command or opens a control activity. Tapping a settings row stores or clears a single
 * quick-card selection in SettingUnit and broadcasts a widget update.
 */
package com.norvidor.rmt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvidor.rmt.DeviceType;
import com.norvidor.rmt.MessageHelper;
import com.norvidor.rmt.QuickCardInfo;
import com.norvidor.rmt.R;
import com.norvidor.rmt.RmType;
import com.norvidor.rmt.SettingUnit;
import com.norvidor.rmt.TicWearDeviceInfo;
import com.norvidor.rmt.TicWearDeviceInfoList;
import com.torsazo.android.common.ConnectionResult;
import com.torsazo.android.common.TorsazoApiManager;
import com.torsazo.android.wearable.MessageEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @FileName: MainActivity
 * @Description: Application main activity
 */
public class MainActivity extends Activity implements MessageHelper.DataListener, MessageHelper.NodeListener
{
    private static final String TAG = "MainActivity";
    private GridView                mDataItemGridView;
    private DeviceAdapter           mDeviceAdapter;
    /**
     * Holds the activity itself so the dialog builder inside the anonymous click listener gets a
     * Context, since `this` there would be the listener.
     */
    private Context                 mContext           = this;
    private TextView                mIntroText;
    /**
     * Obtained from a static getter in onCreate. This activity is added as its data listener in
     * onResume and removed in both onPause and onDestroy.
     */
    private MessageHelper           mMessageHelper;
    private DeviceListAdapter       mDeviceListAdapter;
    private ViewPager               mViewPager;
    private LinearLayout            mPointLayout;
    private TextView                mPointView1, mPointView2, mPointView3;
    /**
     * Pages of the ViewPager, in order: the device grid, then the settings page and the
     * speech-orders page, which are present only when isMmsAvailable.
     */
    private List<View>              mPagesView         = new ArrayList<View>();
    /**
     * Shared by DeviceAdapter and DeviceListAdapter, whose positions index it directly. Each reply
     * replaces its whole contents rather than merging them.
     */
    public ArrayList<TicWearDeviceInfo> mDevicelist = new ArrayList<TicWearDeviceInfo>();
    /**
     * Holds one adapter per entry of mDevicelist at the same index, rebuilt on every reply.
     * DeviceListAdapter looks adapters up by row index, so this list must stay the same size as
     * mDevicelist.
     */
    private ArrayList<RmSubIrAdapter> mRmSubIrAdapterList = new ArrayList<RmSubIrAdapter>();
    private ListView                mDeviceListView;
    /**
     * Kept index-aligned with mDevicelist together with mRmSubIrNameList; each entry is the
     * device's own sub-type list, not a copy made here.
     */
    private ArrayList<ArrayList<Integer>> mRmSubIrList = new ArrayList<ArrayList<Integer>>();
    private ArrayList<ArrayList<String>>  mRmSubIrNameList = new ArrayList<ArrayList<String>>();
    private View mSettingView, mDeviceView;
    private SettingUnit             mSettingUnit;
    /**
     * Read once in onCreate. It decides the page count, whether the dots are shown, and whether
     * mDeviceListView and its adapter exist at all.
     */
    private boolean isMmsAvailable;
    
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.home_layout );
        mMessageHelper = MessageHelper.getMessageHelper(this);
        mSettingUnit = new SettingUnit(this);

        // Must be set before initFragment and findView run, because both branch on it and findView
        // reads the mSettingView that initFragment inflates.
        isMmsAvailable = TorsazoApiManager.getInstance().isMmsAvailable(this);
        initFragment();
        findView();
        setListener();
        mDeviceAdapter = new DeviceAdapter(this, android.R.layout.simple_list_item_1);
        mDataItemGridView.setAdapter( mDeviceAdapter );

        // The settings list exists only on the settings page, so its adapter stays null otherwise;
        // notifyDeviceList checks it for null.
        if (isMmsAvailable)
        {
            mDeviceListAdapter = new DeviceListAdapter();
            mDeviceListView.setAdapter(mDeviceListAdapter);
        }

        // With at most three pages, a limit of 3 keeps every page instantiated, so the pager never
        // destroys the views found in findView.
        mViewPager.setOffscreenPageLimit( 3 );
        mViewPager.setAdapter( new TabFragmentPagerAdapter(  ) );

    }

    private void initFragment() {
        // Inflated without a parent so that TabFragmentPagerAdapter can attach it to the pager
        // itself.
        mDeviceView = getLayoutInflater().inflate(R.layout.main_activity, null);
        mPagesView.add(mDeviceView);
        if (isMmsAvailable)
        {
            mSettingView = getLayoutInflater().inflate(R.layout.setting_frame_layout, null);
            mPagesView.add(mSettingView);
            // The third page is only inflated and shown; nothing here looks up views inside it.
            mPagesView.add(getLayoutInflater().inflate(R.layout.speech_control_orders_show_layout, null));
        }
    }

    private void findView() {
        // The pager and the dots come from the activity layout, but the grid and the intro text
        // are looked up in mDeviceView, so initFragment has to run before this.
        mViewPager = (ViewPager) findViewById( R.id.main_viewpager);
        mPointLayout = (LinearLayout) findViewById(R.id.point_layout);
        mPointView1 = (TextView) findViewById(R.id.point1);
        mPointView2 = (TextView) findViewById(R.id.point2);
        mPointView3 = (TextView) findViewById(R.id.point3);

        mDataItemGridView = (GridView) mDeviceView.findViewById(R.id.dataItem_list);
        mIntroText = (TextView) mDeviceView.findViewById(R.id.intro);

        if (isMmsAvailable) {
            // The dots are shown only when there are several pages; startTimer hides them again
            // later.
            mPointLayout.setVisibility(View.VISIBLE);
            // mSettingView is non-null here because initFragment inflated it under the same flag.
            mDeviceListView = (ListView) mSettingView
                    .findViewById(R.id.device_lsit);
        }
    }

    private void setListener() {
        mDataItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                // Scene data takes precedence over device type. An item that carries a scene
                // always gets the confirmation dialog, whatever its type.
                if (mDevicelist.get(position).getSceneData() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(String.format(getString(R.string.execute_scene_format), mDevicelist.get(position).getSceneData().getName()));
                    builder.setTitle(R.string.hint);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Sends the whole item at the captured position, serialised to JSON,
                            // on "/data/command/scene". Nothing is sent if the user picks "no".
                            mMessageHelper.sendData("/data/command/scene", JSON.toJSONString(mDevicelist.get(position)));
                        }
                    });
                    builder.setNegativeButton( R.string.no, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            dialog.dismiss();

                        }
                    });
                    builder.create().show();
                } else if (mDevicelist.get(position).getDeviceType() == DeviceType.RM1 || mDevicelist.get(position).getDeviceType() == DeviceType.RM2
                        || mDevicelist.get(position).getDeviceType() == DeviceType.RM2_HOME_PLUS || mDevicelist.get(position).getDeviceType() == DeviceType.RM2_HOME_PLUS_GDT
                        || mDevicelist.get(position).getDeviceType() == DeviceType.RM2_PRO_PLUS || mDevicelist.get(position).getDeviceType() == DeviceType.RM2_PRO_PLUS2
                        || mDevicelist.get(position).getDeviceType() == DeviceType.RM2_PRO_PLUS_BL || mDevicelist.get(position).getDeviceType() == DeviceType.RM_MINI
                        || mDevicelist.get(position).getDeviceType() == DeviceType.RM_MINI_SHATE) {

                    // Items of the RM family open RmTypeListActivity, with the item under the
                    // extra "INTENT_ACTION". putExtra with this object requires TicWearDeviceInfo
                    // to be Serializable or Parcelable.
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, RmTypeListActivity.class );
                    intent.putExtra("INTENT_ACTION", mDevicelist.get(position));
                    startActivity( intent );
                } else {
                    // Every other non-scene type, including SP1, SP2 and any type not listed,
                    // opens SpControlActivity with the same extra key.
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, SpControlActivity.class );
                    intent.putExtra("INTENT_ACTION", mDevicelist.get(position));
                    startActivity( intent );

                }
            }

        });

        // On every page selection the dots are shown again, the dot for the page turns black and
        // the others gray, and a fresh hide timer starts.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mPointLayout.setVisibility(View.VISIBLE);
                // Only positions 0 to 2 are handled, which matches the three dot views; any other
                // position leaves the colours unchanged.
                if (position == 0) {
                    mPointView1
                            .setBackgroundResource(R.drawable.point_black_shape);
                    mPointView2
                            .setBackgroundResource(R.drawable.point_gray_shape);
                    mPointView3
                            .setBackgroundResource(R.drawable.point_gray_shape);
                } else if (position == 1) {
                    mPointView1
                            .setBackgroundResource(R.drawable.point_gray_shape);
                    mPointView2
                            .setBackgroundResource(R.drawable.point_black_shape);
                    mPointView3
                            .setBackgroundResource(R.drawable.point_gray_shape);
                } else if (position == 2) {
                    mPointView1
                            .setBackgroundResource(R.drawable.point_gray_shape);
                    mPointView2
                            .setBackgroundResource(R.drawable.point_gray_shape);
                    mPointView3
                            .setBackgroundResource(R.drawable.point_black_shape);
                }
                // Earlier timers are not cancelled, so a timer started just before this one can
                // hide the dots less than 1000 ms after this change.
                startTimer();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        
        // Null unless isMmsAvailable, in which case there is no settings page to listen to.
        if(mDeviceListView != null)
        {
        	mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                    // The row index maps straight into mDevicelist, because DeviceListAdapter
                    // binds rows from the same list.
                    final TicWearDeviceInfo ticWearDeviceInfo = mDevicelist.get(index);
                    ChildViewHolder viewHolder = (ChildViewHolder) view.getTag();
                    // A checked box means this device is the stored quick card, so a tap clears
                    // it. Otherwise a new card replaces whatever was stored, because SettingUnit
                    // keeps only one.
                    if (viewHolder.selectIcon.isChecked())
                    {
                    	Log.e("hahahaha", "hahahaha___________1");
                        mSettingUnit.setQuickCardInfo(null);
                    }
                    else
                    {
                    	Log.e("hahahaha", "hahahaha___________2");
                        QuickCardInfo quickCardInfo = new QuickCardInfo();
                        quickCardInfo.setDeviceMac(ticWearDeviceInfo.getDeviceMac());
                        quickCardInfo.setDeviceType(ticWearDeviceInfo.getDeviceType());
                        quickCardInfo.setDeviceName(ticWearDeviceInfo.getDeviceName());
                        // A device-level card copies the switch state and leaves the RM sub-type
                        // and table id unset, unlike cards made from sub-list rows.
                        quickCardInfo.setSpState(ticWearDeviceInfo.getSwitchState());
                        mSettingUnit.setQuickCardInfo(JSON.toJSONString(quickCardInfo));
                    }

                    // The device rows and every sub-list reread SettingUnit while binding, so
                    // refreshing all of them unchecks the previous selection and checks the new
                    // one.
                    mDeviceListAdapter.notifyDataSetChanged();
                    for (RmSubIrAdapter rmSubIrAdapter : mRmSubIrAdapterList)
                    {
                        rmSubIrAdapter.notifyDataSetChanged();
                    }

                    Intent intent = new Intent();
                    // A broadcast with ACTION_APPWIDGET_UPDATE and no target component or widget
                    // ids, so that widget receivers can pick up the changed quick card.
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    sendBroadcast(intent);

                }
            });
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        try {
        	// Registered again on every resume. A failure shows the connection-failed text in the
        	// intro view.
        	mMessageHelper.connectionFailed(new MessageHelper.ConnectionFailedCallback()
            {

                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                	mIntroText.setVisibility(View.VISIBLE);
                	mIntroText.setText(R.string.connection_fail);
                }
            });
        	// Lets onPeerConnected report peers connecting or going away.
        	mMessageHelper.setNodeListener(this);
            // When not yet connected, the list request and listener registration wait for
            // onConnected; when already connected (the quick card's MessageService keeps the link
            // up), the listener is added back and the list is requested at once.
            if (!mMessageHelper.isConnected())
            {
                Log.e("MainActivity", "没连上");
                mMessageHelper.connect(new MessageHelper.ConnectionCallback()
                {

                    @Override
                    public void onConnected() {
                        mMessageHelper.sendData("/data/action", "request broadlink");
                        mMessageHelper.addListener(MainActivity.this);
                        // Shows the intro or no-device text according to the current node set; the
                        // grid stays hidden until a reply fills mDevicelist.
                        initBlueToothView();
                    }
                });
            }
            else
            {
                Log.e("MainActivity", "连上");
            	// The listener is added before the request here, so a reply that arrives at once
            	// still reaches onDataReceived.
            	mMessageHelper.addListener(this);
            	mMessageHelper.sendData("/data/action", "request broadlink");
            }
        } catch (Exception e) {
            // Any exception from the helper calls is printed and swallowed, and the timer below
            // still starts.
            e.printStackTrace();
        }

        // Hides the page dots 1000 ms after each resume.
        startTimer();

    }

    private void initBlueToothView()
    {
        new Thread(new Runnable(){
            @Override
            public void run() {
                // Queried on a new thread; the views are only touched inside the posted runnable.
                final Collection<String> results = mMessageHelper.getNodes();
                runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                    	// The grid is hidden in both cases. It is shown again only when
                    	// notifyDeviceList finds a non-empty mDevicelist.
                    	mIntroText.setVisibility(View.VISIBLE);
                    	mDataItemGridView.setVisibility(View.GONE);
                        // An empty node collection means no paired device, so the user sees the
                        // not-matched text instead of the intro.
                        if(results.isEmpty())
                        {
                        	mIntroText.setText(R.string.not_match_bluetooth_device);
                        }
                        else
                        {
                        	mIntroText.setText(R.string.intro);
                        }
                    }
                });
            }
        }).start();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Data is delivered only while the activity is in the foreground; onResume adds the
        // listener back. The node listener is left in place.
        mMessageHelper.removeListener( this );
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the helper connection when the activity is destroyed, then drops the data listener
        // too.
        mMessageHelper.disconnect();
        mMessageHelper.removeListener( this );
    }

    private void notifyDeviceList() {
        // Posts to the UI thread, so callers on any thread can use it.
        runOnUiThread(new Runnable(){

            @Override
            public void run() {
                // Both branches notify the adapters; they differ only in whether the intro text or
                // the grid is visible.
                if(mDevicelist.isEmpty()){
                	mIntroText.setVisibility(View.VISIBLE);
                	mIntroText.setText(R.string.no_device);
                	mDataItemGridView.setVisibility(View.GONE);
                	mDeviceAdapter.notifyDataSetChanged();
                    // Null when the settings page does not exist.
                    if(mDeviceListAdapter!= null){
                        mDeviceListAdapter.notifyDataSetChanged();
                    }
                }else{
                	mIntroText.setVisibility(View.INVISIBLE);
                	mDataItemGridView.setVisibility(View.VISIBLE);
                	mDeviceAdapter.notifyDataSetChanged();
                    if(mDeviceListAdapter!= null){
                        mDeviceListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    
    @Override
    public void onDataReceived( MessageEvent messageEvent ) {
        Log.d(TAG, "onMessageReceived: " + messageEvent );
        // Only reply messages are handled; messages on other paths are logged and ignored.
        if(messageEvent.getPath().equals("/data/reply/action")){
            // The payload bytes are decoded with the platform default charset.
            String s = new String(messageEvent.getData()) ;
            Log.i("replyString__________",s+"");
            if(s != null){
                // The JSON is parsed into a wrapper whose list replaces the current contents
                // entirely.
                TicWearDeviceInfoList ticWearDeviceInfoList =  JSON.parseObject(s, TicWearDeviceInfoList.class);
                mDevicelist.clear();
                mDevicelist.addAll(ticWearDeviceInfoList.getList());
                // Picks the grid width from the count: one device gives 1 column, while 2 or 5
                // devices give 2.
                if (mDevicelist.size() >= 2) {
                    mDataItemGridView.setNumColumns(2);
                } else {
                    mDataItemGridView.setNumColumns(1);
                }
                // The three parallel lists are cleared together and refilled in one loop, so
                // mRmSubIrAdapterList.get(j) always belongs to mDevicelist.get(j).
                mRmSubIrList.clear();
                mRmSubIrNameList.clear();
                mRmSubIrAdapterList.clear();
                for (int j=0;j<mDevicelist.size();j++)
                {
                    mRmSubIrList.add(mDevicelist.get(j).getRmSubTypeList());
                    mRmSubIrNameList.add(mDevicelist.get(j).getRmSubNameList());
                    mRmSubIrAdapterList.add(new RmSubIrAdapter(mRmSubIrList.get(j), mRmSubIrNameList.get(j), mDevicelist.get(j)));
                }
                // Refreshes the visibility and both adapters once all lists are consistent.
                notifyDeviceList();
            }
            
        }
    }
    
    /**
     * This is a one-shot task that hides the page indicator 1000 ms after a resume or page change;
     * every call creates a new Timer, which ends its thread once the task has run.
     */
    private void startTimer() {
        // A new local timer for each call, so each call schedules its own hide task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the visibility change is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mPointLayout.getVisibility() == View.VISIBLE) {
                            mPointLayout.setVisibility(View.GONE);
                        }

                    }
                });
                timer.cancel();

            }
        }, 1000);
    }

    /**
     * Grid adapter for the first page, reading mDevicelist directly so that counts follow the list
     * after each reply.
     */
    private class DeviceAdapter extends BaseAdapter {
        
        private final Context mContext;
        
        public DeviceAdapter(Context context, int resource) {
            mContext = context;
        }
        
        @Override
        public int getCount() {
            return mDevicelist.size();
        }
        
        @Override
        public TicWearDeviceInfo getItem(int position) {
            return mDevicelist.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // Uses the position as the id; ids are not stable across replies.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the view tag, avoiding repeated
            // findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.rm_type_grid_view_item,
                        null);
                holder.rmType = (TextView) convertView.findViewById(R.id.rm_type);
                holder.rmTypeName = (TextView) convertView.findViewById(R.id.rm_type_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final TicWearDeviceInfo ticWearDeviceInfo = getItem(position);
            // Scene items show the scene icon and scene name. Otherwise the icon follows the type:
            // one icon for the RM family, separate icons for SP2 and SP1, and the spmini icon as
            // the fallback for any other type.
            if (ticWearDeviceInfo.getSceneData() != null)
            {
                holder.rmType.setBackgroundResource(R.drawable.icon_scene_normal);
                holder.rmTypeName.setText(ticWearDeviceInfo.getSceneData().getName());
            }
            else
            {
                if (ticWearDeviceInfo.getDeviceType() == DeviceType.RM1 || ticWearDeviceInfo.getDeviceType() == DeviceType.RM2
                        || ticWearDeviceInfo.getDeviceType() == DeviceType.RM2_HOME_PLUS || ticWearDeviceInfo.getDeviceType() == DeviceType.RM2_HOME_PLUS_GDT
                        || ticWearDeviceInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS || ticWearDeviceInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS2
                        || ticWearDeviceInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS_BL || ticWearDeviceInfo.getDeviceType() == DeviceType.RM_MINI
                        || ticWearDeviceInfo.getDeviceType() == DeviceType.RM_MINI_SHATE) {
                    holder.rmType.setBackgroundResource(R.drawable.icon_rm);
                } else if (ticWearDeviceInfo.getDeviceType() == DeviceType.SP2) {
                    holder.rmType.setBackgroundResource(R.drawable.icon_sp2);
                } else if (ticWearDeviceInfo.getDeviceType() == DeviceType.SP1) {
                    holder.rmType.setBackgroundResource(R.drawable.icon_sp1);
                } else {
                    holder.rmType.setBackgroundResource(R.drawable.icon_spmini);
                }
                holder.rmTypeName.setText(ticWearDeviceInfo.getDeviceName());
            }
            return convertView;
        }
        
        private class ViewHolder {
            TextView rmType, rmTypeName;
        }
    }
    
    /**
     * Settings-page adapter. Each row shows a device header and an embedded list of that device's
     * sub-entries.
     */
    class DeviceListAdapter extends BaseAdapter {
        
        @Override
        public int getCount() {
            return mDevicelist.size();
        }

        @Override
        public TicWearDeviceInfo getItem(int position) {
            return mDevicelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ChildViewHolder childViewHolder = null;
            if (null == convertView) {
                childViewHolder = new ChildViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.device_list_item_layout, null);
                childViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                childViewHolder.deviceIcon = (ImageView) convertView
                        .findViewById(R.id.device_icon);
                childViewHolder.selectIcon = (CheckBox) convertView.findViewById(R.id.select_icon);
                childViewHolder.deviceName = (TextView) convertView
                        .findViewById(R.id.device_name);
                childViewHolder.currectDevice = (TextView) convertView
                        .findViewById(R.id.current_device);
                childViewHolder.lineView = convertView.findViewById(R.id.line_view);
                childViewHolder.mSubDeviceListView = (ListView) convertView.findViewById(R.id.sub_device_list);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // The sub-list adapter is set before the scene check, so scene rows still get their
            // sub-list. This relies on mRmSubIrAdapterList being index-aligned with mDevicelist.
            childViewHolder.mSubDeviceListView.setAdapter(mRmSubIrAdapterList.get(i));

            final TicWearDeviceInfo ticWearDeviceInfo = getItem(i);
            if (ticWearDeviceInfo.getSceneData() != null)
            {
                // Scene rows hide the whole device header, which leaves only the sub-list.
                childViewHolder.itemLayout.setVisibility(View.GONE);
            }
            else
            {
                childViewHolder.itemLayout.setVisibility(View.VISIBLE);
                childViewHolder.deviceName.setText(ticWearDeviceInfo.getDeviceName());
                childViewHolder.selectIcon.setVisibility(View.VISIBLE);
                if (ticWearDeviceInfo.getDeviceType() == DeviceType.RM1 || ticWearDeviceInfo.getDeviceType() == DeviceType.RM2
                        || ticWearDeviceInfo.getDeviceType() == DeviceType.RM2_HOME_PLUS || ticWearDeviceInfo.getDeviceType() == DeviceType.RM2_HOME_PLUS_GDT
                        || ticWearDeviceInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS || ticWearDeviceInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS2
                        || ticWearDeviceInfo.getDeviceType() == DeviceType.RM2_PRO_PLUS_BL || ticWearDeviceInfo.getDeviceType() == DeviceType.RM_MINI
                        || ticWearDeviceInfo.getDeviceType() == DeviceType.RM_MINI_SHATE) {
                    childViewHolder.deviceIcon.setBackgroundResource(R.drawable.icon_rm);
                    // RM devices get no checkbox on the device header; their selection is made
                    // through the sub-list rows.
                    childViewHolder.selectIcon.setVisibility(View.GONE);
                } else if (ticWearDeviceInfo.getDeviceType() == DeviceType.SP2) {
                    childViewHolder.deviceIcon.setBackgroundResource(R.drawable.icon_sp2);
                } else if (ticWearDeviceInfo.getDeviceType() == DeviceType.SP1) {
                    childViewHolder.deviceIcon.setBackgroundResource(R.drawable.icon_sp1);
                } else {
                    childViewHolder.deviceIcon.setBackgroundResource(R.drawable.icon_spmini);
                }

                // The stored card is parsed on every bind. A header is checked only when both MAC
                // and device type match, so no stored card means unchecked.
                final String quickCardInfoString = mSettingUnit.getQuickCardInfo();
                if (quickCardInfoString != null)
                {
                    QuickCardInfo quickCardInfo = JSON.parseObject(quickCardInfoString, QuickCardInfo.class);
                    if (quickCardInfo.getDeviceMac().equals(ticWearDeviceInfo.getDeviceMac())
                            && quickCardInfo.getDeviceType() == ticWearDeviceInfo.getDeviceType())
                    {
                        childViewHolder.selectIcon.setChecked(true);
                    }
                    else
                    {
                        childViewHolder.selectIcon.setChecked(false);
                    }
                }
                else
                {
                    childViewHolder.selectIcon.setChecked(false);
                }

                // Hides the divider under the last row only.
                if (i == mDevicelist.size() - 1) {
                    childViewHolder.lineView.setVisibility(View.GONE);
                } else {
                    childViewHolder.lineView.setVisibility(View.VISIBLE);
                }
            }

            // A new listener on every bind captures this row's device. Its parameter i is the
            // sub-list position and shadows the outer row index.
            childViewHolder.mSubDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                    // Sub-list rows come from RmSubIrAdapter, whose tag holds the outer ViewHolder
                    // type, not ChildViewHolder.
                    final ViewHolder viewHolder = (ViewHolder) view.getTag();
                    if (viewHolder.selectIcon.isChecked())
                    {
                        mSettingUnit.setQuickCardInfo(null);
                    }
                    else
                    {
                        QuickCardInfo quickCardInfo = new QuickCardInfo();
                        quickCardInfo.setDeviceMac(ticWearDeviceInfo.getDeviceMac());
                        quickCardInfo.setDeviceType(ticWearDeviceInfo.getDeviceType());
                        quickCardInfo.setDeviceName(ticWearDeviceInfo.getDeviceName());
                        // The sub-type and table id are taken at the sub-list position i from the
                        // device's parallel lists. These identify which entry the stored card
                        // targets.
                        quickCardInfo.setRmSubType(ticWearDeviceInfo.getRmSubTypeList().get(i));
                        quickCardInfo.setSubIRTableDataId(ticWearDeviceInfo.getSubIRTableDataId().get(i));
                        mSettingUnit.setQuickCardInfo(JSON.toJSONString(quickCardInfo));
                    }
                    // Refreshes every list for the same reason as the device-row click, so only
                    // one checkbox stays checked across headers and sub-lists.
                    mDeviceListAdapter.notifyDataSetChanged();

                    for (RmSubIrAdapter rmSubIrAdapter : mRmSubIrAdapterList)
                    {
                        rmSubIrAdapter.notifyDataSetChanged();
                    }

                    Intent intent = new Intent();
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    sendBroadcast(intent);

                }
            });
            
            return convertView;
        }
        
    }
    
    /**
     * Holds a settings row's views. The click listener on mDeviceListView also reads selectIcon
     * from it through the row tag.
     */
    private class ChildViewHolder {
        ImageView deviceIcon;
        TextView deviceName, currectDevice;
        CheckBox selectIcon;
        View lineView;
        ListView mSubDeviceListView;
        RelativeLayout itemLayout;
    }
    
    /**
     * Serves the fixed mPagesView list. Its count is set once in initFragment and never changes
     * afterward.
     */
    public class TabFragmentPagerAdapter extends PagerAdapter {

        public TabFragmentPagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view from the pager but keeps it in mPagesView, so instantiateItem
            // can add it back later.
            container.removeView(mPagesView.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the page at child index 0 and returns the view itself, which isViewFromObject
            // then compares by identity.
            container.addView(mPagesView.get(position), 0);
            return mPagesView.get(position);
        }

        @Override
        public int getCount() {
            return mPagesView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public void onPeerConnected(final boolean connected) {
        // Posted to the UI thread because it changes views.
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (connected)
                {
                	mIntroText.setText(R.string.intro);
                    // On reconnection the device list is requested again, so onDataReceived
                    // refreshes the views.
                    mMessageHelper.sendData("/data/action", "request broadlink");
                }
                else
                {
                	// On disconnection the grid is hidden and the not-matched text is shown, as
                	// when no nodes are found.
                	mIntroText.setVisibility(View.VISIBLE);
                	mDataItemGridView.setVisibility(View.GONE);
                	mIntroText.setText(R.string.not_match_bluetooth_device);
                }
            }
        });
    }

    /**
     * One instance per device. It binds the device's sub-type codes and names, which are parallel
     * lists indexed by sub-list position.
     */
    private class RmSubIrAdapter extends BaseAdapter {

        private ArrayList<Integer> mRmSubIrList;
        private ArrayList<String> mRmSubIrNameList;
        private TicWearDeviceInfo mTicWearDeviceInfo;

        public RmSubIrAdapter(ArrayList<Integer> iRList, ArrayList<String> iRNameList, TicWearDeviceInfo ticWearDeviceInfo) {
            mRmSubIrList = iRList;
            mRmSubIrNameList = iRNameList;
            mTicWearDeviceInfo = ticWearDeviceInfo;
        }

        @Override
        public int getCount() {
            return mRmSubIrList.size();
        }

        @Override
        public Integer getItem(int i) {
            return mRmSubIrList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null)
            {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.rm_sub_ir_list_item_layout, null);
                viewHolder.rmType = (TextView) view.findViewById(R.id.rm_type);
                viewHolder.itemName = (TextView) view.findViewById(R.id.item_name);
                viewHolder.selectIcon = (CheckBox) view.findViewById(R.id.select_icon);
                view.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The icon is chosen from the sub-type code: one for AC, one for TV, and a shared icon
            // for the six TC codes. Other codes set no background.
            if (getItem(i) == RmType.TEMP_AC) {
                viewHolder.rmType.setBackgroundResource(R.drawable.icon_ac);
            } else if (getItem(i) == RmType.TEMP_TV) {
                viewHolder.rmType.setBackgroundResource(R.drawable.icon_tv);
            } else if (getItem(i) == RmType.TEMP_TC1 || getItem(i) == RmType.TEMP_TC1_ONE || getItem(i) == RmType.TEMP_TC1_THREE || getItem(i) == RmType.TEMP_TC2_ONE || getItem(i) == RmType.TEMP_TC2_TWO || getItem(i) == RmType.TEMP_TC2_THREE) {
                viewHolder.rmType.setBackgroundResource(R.drawable.icon_tc1);
            }
            // Concatenating with "" turns a null name into the text "null" instead of failing.
            viewHolder.itemName.setText(mRmSubIrNameList.get(i)+"");

            final String quickCardInfoString = mSettingUnit.getQuickCardInfo();
            if (quickCardInfoString != null)
            {
                QuickCardInfo quickCardInfo = JSON.parseObject(quickCardInfoString, QuickCardInfo.class);
                // Checked only when MAC, device type, table id and sub-type at this position all
                // match the stored card, so a device-level card without sub fields checks no
                // sub-row.
                if (quickCardInfo.getDeviceMac().equals(mTicWearDeviceInfo.getDeviceMac())
                        && quickCardInfo.getDeviceType() == mTicWearDeviceInfo.getDeviceType()
                        && quickCardInfo.getSubIRTableDataId() == mTicWearDeviceInfo.getSubIRTableDataId().get(i)
                        && quickCardInfo.getRmSubType() == mTicWearDeviceInfo.getRmSubTypeList().get(i))
                {
                    viewHolder.selectIcon.setChecked(true);
                }
                else
                {
                    viewHolder.selectIcon.setChecked(false);
                }
            }
            else
            {
                viewHolder.selectIcon.setChecked(false);
            }
            return view;
        }
    }

    /**
     * Holds the views of a sub-list row; both RmSubIrAdapter and the sub-list click listener read
     * it from the view tag.
     */
    private class ViewHolder
    {
        TextView rmType, itemName;
        CheckBox selectIcon;
    }

}
