/*
 * Shows a help screen that lists contact rows read from the SdkProxy config JSON, with close and
 * cancel buttons that both finish it. Unlike the other screens, it resolves every resource id by
 * name through getResourceId, which queries Resources.getIdentifier in the app's own package.
 * onCreate sets the layout and button handlers, then initViews fills the items list and attaches
 * HelpAdapter, which reads that list for every row.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.myapp.sdkproxy.SdkProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HelpActivity extends BaseActivity {

	/**
	 * Holds this activity so the anonymous click listeners can finish it.
	 */
	private Activity activity;
	
	private ListView listView;
	private HelpAdapter adapter;
	/**
	 * Shared with HelpAdapter and filled in initViews.
	 */
	private List<HelpItem> items = new ArrayList<HelpItem>();
    

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        setContentView(getResourceId(this, "layout", "_help_activity"));
		
		// 初始化
		Button cancelButton = (Button) findViewById(getResourceId(this, "id", "_help_cancel_btn"));
		// Close and cancel behave identically: both finish without setting a result.
		findViewById(getResourceId(this, "id", "_help_close_btn")).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				activity.finish();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				activity.finish();
			}
		});

		initViews();
    }
   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Consumes the back key, so only the two buttons can close the screen.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void initViews() {
        listView = (ListView) findViewById(getResourceId(this, "id", "_help_listview"));

		JSONObject config;
		try {
			// An unparsable or failing config falls back to an empty object, so each optString
			// returns its default.
			config = new JSONObject(SdkProxy.getConfig());
		} catch (Exception ex) {
			config = new JSONObject();
		}
		// The QQ row is skipped for one channel value, so the list holds two or three rows. equals
		// is called on getChannel's result, so that result must not be null here.
		if (!SdkProxy.getChannel().equals("oppo")) items.add(new HelpItem(getResourceId(this, "drawable", "_help_b_qq"), config.optString("qq", "100000000")));
		// The phone default here differs in format from the one in AboutActivity.
		items.add(new HelpItem(getResourceId(this, "drawable", "_help_b_tel"), config.optString("tel", "010-00000000")));
		items.add(new HelpItem(getResourceId(this, "drawable", "_help_b_email"), config.optString("mail", "support@mail.example")));


        adapter = new HelpAdapter(this);
        
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			}
		});
    }
    
    /**
     * getIdentifier looks up the name and type in this app's package and returns 0 when nothing
     * matches.
     */
    static private int getResourceId(Context context, String type, String name) {
		Resources resources = context.getResources();
		String packageName = context.getPackageName();
		return resources.getIdentifier(name, type, packageName);
	}
	
	class HelpAdapter extends BaseAdapter {  
	    
		private Context context;
		
	    class ViewHolder {  
	        ImageView iconView;
	        ImageView thumbView;
	        TextView titleView;
	    }  
	    
	    public HelpAdapter(Context context) {  
	        this.context = context;
	    }  
	  
	    @Override  
	    public int getCount() {  
	        return items.size();
	    }  
	    
	    @Override  
	    public Object getItem(int position) {  
	        return items.get(position);
	    }  
	    
	    @Override  
	    public long getItemId(int position) {  
	        return position;
	    }  
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;  
	        
	        // Inflates a row only when there is no recycled view; recycled rows reuse the
	        // ViewHolder stored in their tag.
	        if (convertView == null) {  
	            holder = new ViewHolder();   
	            // Passes HelpActivity.this because the static helper needs a Context to reach
	            // Resources and the package name.
	            convertView = LayoutInflater.from(context).inflate(getResourceId(HelpActivity.this, "layout", "_help_listview_item"), null);
	            
	            holder.iconView = (ImageView)convertView.findViewById(getResourceId(HelpActivity.this, "id", "_help_listitem_tv"));
	            holder.thumbView = (ImageView)convertView.findViewById(getResourceId(HelpActivity.this, "id", "_help_listitem_iv"));
	            holder.titleView = (TextView)convertView.findViewById(getResourceId(HelpActivity.this, "id", "_help_listitem_tl"));
	            
	            convertView.setTag(holder);//绑定ViewHolder对象  
	        }   
	        else {  
	            holder = (ViewHolder)convertView.getTag();//获取ViewHolder对象  
	        }   
	        
	        // Rebinds icon and text for new and recycled rows alike, from the item at this
	        // position.
	        holder.iconView.setImageResource(items.get(position).iconRes);
			holder.titleView.setText(items.get(position).text);
		  
	        return convertView;  
	    }  	    
	}
	
	/**
	 * Pairs a drawable id with the text shown in one help row.
	 */
	public class HelpItem {
		public HelpItem(int iconRes, String text) {
			this.iconRes = iconRes;
			this.text = text;
		}
		
		int iconRes;
		String text;
	}
}
