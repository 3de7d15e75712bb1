/*
 * Lists each storage location known to StoragePaths as a row showing its free space, with a
 * checked icon on the location currently in use. onCreate sets up the layout and inflater, then
 * calls loadStorageInfo before refreshStorageViews, because the rows are built from the paths and
 * the selection that loadStorageInfo copies in. Each row carries its path as a view tag and has a
 * StorageConfigureClickListener bound to that path.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.download.StoragePaths;

import java.util.ArrayList;
import java.util.Iterator;

import mh.lx.listening.R;

public class StorageConfigureActivity extends BaseActivity {
	
	private String selectedStorage;	  
	
	private ArrayList storagePaths; 
	
    private LayoutInflater inflater;
	 
	private LinearLayout storageLayout;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    ActivityRegistry.getInstance().register(this);
	    ActionBarHelper.setupActionBar(this,getString(R.string.title_activity_storage));
	    setContentView(R.layout.activity_storageconfigure);
	    storageLayout= (LinearLayout)findViewById(R.id.storage_configure_lay);
	    inflater = getLayoutInflater();

	    loadStorageInfo();
	    refreshStorageViews();
    }
	
    /**
     * Calls StoragePaths.refresh before reading its static storageDirs and currentDir, so the rows
     * reflect the state after that refresh.
     */
    final void loadStorageInfo() {
       StoragePaths.refresh();
    	storagePaths = StoragePaths.storageDirs;
		selectedStorage = StoragePaths.currentDir;
    }
    
	final void refreshStorageViews() {
		// Clears the old rows so that a repeated call rebuilds the list instead of appending to
		// it.
		storageLayout.removeAllViews();
		// Rows are numbered from 1, so two paths give the labels 存储卡1 and 存储卡2.
		int index = 1;
		for (Iterator<String> i = storagePaths.iterator(); i.hasNext(); ++index) {
			String storagePath = i.next();
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			long availableSize = StoragePaths.getAvailableBytes(storagePath);
			LinearLayout item = createStorageItemView(index, storagePath,
					availableSize);
			storageLayout.addView(item, linearParams);
		}
	}

	private LinearLayout createStorageItemView(int index, String storagePath,
			long availableSize) {
		LinearLayout view = (LinearLayout)inflater.inflate(R.layout.view_storage_configure_item, null);
		TextView tv = (TextView) view.findViewById(R.id.storage_name);
		ImageView selected = (ImageView) view.findViewById(R.id.storage_iv);
	    tv.setText("存储卡" + index+ "可用空间: "+ com.tortemex.fhdt.util.FileUtils.formatSize(availableSize));
		// Only the row whose path equals selectedStorage gets the checked icon; every other row is
		// set to the unchecked one, so the check mark always follows selectedStorage.
		if(storagePath.equals(selectedStorage)){
			selected.setImageResource(R.drawable.ic_checkbox_sel);
		}else{
			selected.setImageResource(R.drawable.ic_checkbox_nor);
		}
		view.setTag(storagePath);
		view.setOnClickListener(new StorageConfigureClickListener(this, storagePath));
		return  view;
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	ActivityRegistry.getInstance().unregister(this);
    }
}
