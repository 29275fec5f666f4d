/*
 * Lists stored records through a RecordAdapter and swaps in an empty-state view whenever the
 * record list is null or empty. The add button opens a Bluetooth dialog. A successful result for
 * request code 1 may show an "added" label and, after 2 s, posts DispatchRunnable code 3. Any
 * other successful result refreshes the adapter and the empty state. Row events go through a
 * MultiplexHandler, and opening a detail closes this screen without a transition.
 */
package jp.co.lanrato.prospex.activity;

import app.ui.BaseActivity;
import app.ui.BaseBleActivity;
import app.ui.DispatchRunnable;
import app.ui.MultiplexHandler;

import app.adapter.RecordAdapter;

import app.settings.RecordData;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import jp.co.lanrato.prospex.others.AppHelpers;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.co.lanrato.prospex.R;

public class RecordListActivity extends BaseActivity implements View.OnClickListener{
	public ListView listView;
	public RecordAdapter adapter;
	public TextView addedTextView;
	public View emptyView;
	
	@Override
	public final View getContentView() {
		return findViewById(R.id.record_list_base);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.record_list_add_btn:
			// Both API-level branches make the identical call with the value 1.
			if(android.os.Build.VERSION.SDK_INT >= 21){
				BaseBleActivity.showBluetoothDialog(v, this, (short) 1);
			}else{
				BaseBleActivity.showBluetoothDialog(v, this, (short) 1);
			}
			break;
		case R.id.record_list_back_btn:
			finish();
			break;
		}
	}
	// ListViewが空だった場合のViewの表示を切り替える
	public final void updateEmptyState() {
	    List<RecordData> recs = AppHelpers.getRecords();
	    // A null list counts as empty, the same as a list with zero records.
	    if (recs == null || recs.size() == 0) {
	        emptyView.setVisibility(View.VISIBLE);
	        listView.setVisibility(View.GONE);
	    } else {
	        emptyView.setVisibility(View.GONE);
	        listView.setVisibility(View.VISIBLE);
	    }
	}
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored entirely, so the list is not refreshed for
		// them.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 1:
				if(data != null){
					// A missing extra reads as false and leaves the label hidden. Nothing in this
					// class hides the label again once it is shown.
					boolean isAdd = data.getBooleanExtra("jp.co.lanrato.prospex.network.BluetoothLeService.ACTION_SHOW_RECORD_ADDED", false);
					if(isAdd){
						addedTextView.setVisibility(View.VISIBLE);
					}
				}
				// The handler is created in onActivityResult, which runs on the main thread, so
				// the runnable runs there 2000 ms later.
				Handler handler = new Handler();
				int delay = 2000;	
				handler.postDelayed(new DispatchRunnable(3, this), delay);
				break;
			default:
				// Every other request code that returns RESULT_OK reloads the rows and
				// re-evaluates the empty view.
				adapter.notifyDataSetChanged();
				updateEmptyState();
				break;
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_list_layout);
		applyEdgeToEdgeInsets();
		
		listView = (ListView)findViewById(R.id.record_list_list_view);
		ImageView back_btn = (ImageView)findViewById(R.id.record_list_back_btn);
		addedTextView = (TextView)findViewById(R.id.record_added);
		emptyView = findViewById(R.id.record_emptyview);
		
		adapter = new RecordAdapter(this);
		// Row actions reach this activity through a MultiplexHandler with code 1.
		adapter.listener = new MultiplexHandler(1, this);
		listView.setAdapter(adapter);

		LinearLayout add_btn = (LinearLayout)findViewById(R.id.record_list_add_btn);
		
		back_btn.setOnClickListener(this);
		add_btn.setOnClickListener(this);
	}
	
	@Override
	public final void onResume(){
		// The empty state is re-checked on every resume, because records can change while other
		// screens are open.
		super.onResume();
		// Listが空かどうかを常にチェックする
		updateEmptyState();
	}

	/**
	 * A row opened the record detail, which comes back to a new list: this one leaves without
	 * its own transition.
	 */
	public final void onDetailOpened() {
		// This activity finishes with no exit animation of its own.
		finishWithoutTransition();
	}
}
