/*
 * Shows the remote sub types of the device passed in under the "INTENT_ACTION" extra as a grid of
 * icons with names, and opens a control screen for the tapped one. onCreate reads the device,
 * binds the grid and its click listener, then attaches an adapter that reads the device's sub type
 * list and sub name list by position. The click handler reads the same sub type list, so the grid
 * position, the list index and the "INTENT_POSITION" extra all point at the same entry.
 */
package com.norvidor.rmt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmType;
import com.norvidor.rmt.TicWearDeviceInfo;

public class RmTypeListActivity extends Activity {
	private GridView mRmTypeGridView;
	private MyGridPagerAdapter mMyGridPagerAdapter;
	private TicWearDeviceInfo mTicWearDeviceInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rm_type_list_activity);
		// The device must be present under "INTENT_ACTION"; the adapter and the click handler read
		// their data from it on every call.
		mTicWearDeviceInfo = (TicWearDeviceInfo) getIntent().getExtras().get("INTENT_ACTION");
		
		// findView must run before setListener, which attaches the listener to the grid that
		// findView looks up.
		findView();
		setListener();
		mMyGridPagerAdapter = new MyGridPagerAdapter();
		mRmTypeGridView.setAdapter(mMyGridPagerAdapter);
		// For example, three sub types give two columns (two rows, the last with one cell), while
		// one sub type fills a single full-width column.
		if(mTicWearDeviceInfo.getRmSubTypeList().size() >= 2){
			mRmTypeGridView.setNumColumns(2);
		}else{
			mRmTypeGridView.setNumColumns(1);
		}
	}
	
	private void findView() {
		mRmTypeGridView = (GridView) findViewById(R.id.rm_type_gridview);
	}

	private void setListener() {
		mRmTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Intent intent = new Intent();
				// 0 opens RmAcActivity, 3 RmTvActivity, 12 and 14 RmTcSwitchOneActivity, 2 and 15
				// RmTcSwitchTwoActivity, 13 and 16 RmTcSwitchThreeActivity, any other none; keep this
				// mapping in step with the icon choice in getView.
				if(mTicWearDeviceInfo.getRmSubTypeList().get(position) == RmType.TEMP_AC){
					intent.setClass(RmTypeListActivity.this, RmAcActivity.class);
				}else if(mTicWearDeviceInfo.getRmSubTypeList().get(position) == RmType.TEMP_TV){
					intent.setClass(RmTypeListActivity.this, RmTvActivity.class);
				}else if(mTicWearDeviceInfo.getRmSubTypeList().get(position) == RmType.TEMP_TC1_ONE
						||mTicWearDeviceInfo.getRmSubTypeList().get(position) == RmType.TEMP_TC2_ONE){
					intent.setClass(RmTypeListActivity.this, RmTcSwitchOneActivity.class);
				}else if(mTicWearDeviceInfo.getRmSubTypeList().get(position) == RmType.TEMP_TC1
						||mTicWearDeviceInfo.getRmSubTypeList().get(position) == RmType.TEMP_TC2_TWO){
					intent.setClass(RmTypeListActivity.this, RmTcSwitchTwoActivity.class);
				}else if(mTicWearDeviceInfo.getRmSubTypeList().get(position) == RmType.TEMP_TC1_THREE
						||mTicWearDeviceInfo.getRmSubTypeList().get(position) == RmType.TEMP_TC2_THREE){
					intent.setClass(RmTypeListActivity.this, RmTcSwitchThreeActivity.class);
				}else{
					// other sub types have no control screen here
					return;
				}
				// The whole device and the tapped index travel together, so the opened screen gets
				// both the device and which of its sub types was chosen.
				intent.putExtra("INTENT_ACTION", mTicWearDeviceInfo);
				intent.putExtra("INTENT_POSITION", position);
				startActivity(intent);

			}
		});
	}
	
	private class MyGridPagerAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// The number of grid cells follows the sub type list, so both the name list and the
			// click handler are indexed only within this range.
			return mTicWearDeviceInfo.getRmSubTypeList().size();
		}
		@Override
		public Integer getItem(int position) {
			return mTicWearDeviceInfo.getRmSubTypeList().get(position);
		}
		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids follow list order and are not tied to a
			// particular sub type.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell is inflated only when the grid has no recycled view; its two TextViews
			// are kept in a ViewHolder stored as the tag, so recycled cells skip the lookups.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(RmTypeListActivity.this).inflate(R.layout.rm_type_grid_view_item, null);
				holder.rmType = (TextView) convertView.findViewById(R.id.rm_type);
				holder.rmTypeName = (TextView) convertView.findViewById(R.id.rm_type_name);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// getItem returns an Integer; comparing it with an int constant unboxes it, so these
			// tests compare values, not references.
			if(getItem(position) == RmType.TEMP_AC){
				holder.rmType.setBackgroundResource(R.drawable.icon_ac);
			}else if(getItem(position) == RmType.TEMP_TV){
				holder.rmType.setBackgroundResource(R.drawable.icon_tv);
			}else if(getItem(position) == RmType.TEMP_TC1||getItem(position) == RmType.TEMP_TC1_ONE||getItem(position) == RmType.TEMP_TC1_THREE||getItem(position) == RmType.TEMP_TC2_ONE
					||getItem(position) == RmType.TEMP_TC2_TWO||getItem(position) == RmType.TEMP_TC2_THREE ){
				holder.rmType.setBackgroundResource(R.drawable.icon_tc1);
			}
			
			// The name list is read at the same position as the sub type list, so it needs at
			// least as many entries; String.valueOf turns any entry into text.
			holder.rmTypeName.setText(String.valueOf(mTicWearDeviceInfo.getRmSubNameList().get(position)));
			return convertView;
		}
		private class ViewHolder{
			 TextView rmType;
			 TextView rmTypeName;
		}
		
	}
}
