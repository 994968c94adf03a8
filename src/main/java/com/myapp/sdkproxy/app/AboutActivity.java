/*
 * Shows a modal about screen with the app name and version from SdkProxy and, when the app info
 * key "help" equals "true", a list of contact rows built from the SdkProxy config JSON. onCreate
 * picks a portrait or landscape layout, then initViews binds the views. Only in the help case does
 * initHelpList fill the items list and attach ContactAdapter, which reads that same list for every
 * row. Back and outside touches cannot dismiss the screen; the confirm button ends it with
 * RESULT_CANCELED.
 */
package com.myapp.sdkproxy.app;

import android.content.Context;
import android.content.res.Configuration;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.net.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements OnClickListener {

    Button confirmButton;
    private ListView listView;
    private ContactAdapter adapter;
    /**
     * Shared with ContactAdapter, which reads its size and rows directly instead of holding a
     * copy; it stays empty unless the help section is enabled.
     */
    private List<ContactItem> items = new ArrayList<ContactItem>();


    /**
     * Must run after setContentView, because every findViewById here depends on which layout
     * onCreate chose.
     */
    private void initViews(){
        // 初始化
        confirmButton = (Button) findViewById(ResourceUtil.getResourceIdByPath("R.id.btn_about_confirm"));
        confirmButton.setOnClickListener(this);

        TextView title = (TextView) findViewById(ResourceUtil.getResourceIdByPath("R.id.about_title"));
        String text = "关于";
        // Example: with help enabled the title reads "关于/帮助", otherwise just "关于".
        if ("true".equals(SdkProxy.getAppInfo(".", "help"))) text = text + "/帮助";
        title.setText(text);

        TextView nameView = (TextView) findViewById(ResourceUtil.getResourceIdByPath("R.id.about_content1"));
        nameView.setText("应用名称：" + SdkProxy.getAppName());
        TextView versionView = (TextView) findViewById(ResourceUtil.getResourceIdByPath("R.id.about_content2"));
        // Version is shown as name followed by code in parentheses, e.g. name 1.2 and code 5 give
        // "应用版本：V1.2(5)".
        versionView.setText("应用版本：V" + SdkProxy.getAppVersionName() + "(" + SdkProxy.getAppVersionCode() + ")");

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceIdByPath("R.id._about_help_content"));
        // Same "help" check as the title, so the title suffix and the visible help panel agree.
        if("true".equals(SdkProxy.getAppInfo(".", "help"))) {
            relativeLayout.setVisibility(View.VISIBLE);
            initHelpList();
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    private void initHelpList() {
        listView = (ListView) findViewById(ResourceUtil.getResourceIdByPath("R.id._about_help_listview"));

        JSONObject config;
        // If the config cannot be parsed, or getConfig throws, an empty JSON object is used so
        // that every optString below falls back to its default.
        try {
            config = new JSONObject(SdkProxy.getConfig());
        } catch (Exception ex) {
            config = new JSONObject();
        }
        // Rows are added in a fixed order of QQ, phone and mail; each text comes from its config
        // key, or from the shown default when the key is missing.
        items.add(new ContactItem(ResourceUtil.getResourceIdByPath("R.drawable._help_b_qq"), config.optString("qq", "100000000")));
        items.add(new ContactItem(ResourceUtil.getResourceIdByPath("R.drawable._help_b_tel"), config.optString("tel", "10000000000")));
        items.add(new ContactItem(ResourceUtil.getResourceIdByPath("R.drawable._help_b_email"), config.optString("mail", "support@mail.example")));


        // Created after items is filled; the adapter reads the outer list on each call rather than
        // taking a copy.
        adapter = new ContactAdapter(this);//创建adapter对象

        listView.setAdapter(adapter);//设置适配器

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener.
        if (v == confirmButton) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so this dialog-style screen closes only through the confirm
        // button; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int id;
        Configuration configuration = this.getResources().getConfiguration(); //获取设置的配置信息
        int orientation = configuration.orientation; //获取屏幕方向
        // Any orientation other than portrait, including undefined, gets the landscape layout.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            id = ResourceUtil.getResourceIdByPath("R.layout._about_activity_land");
        } else {
            id = ResourceUtil.getResourceIdByPath("R.layout._about_activity");
        }

        setContentView(id);
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class ContactAdapter extends BaseAdapter {
        private Context context;

        public ContactAdapter(Context context) {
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
            // The row position is used as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Inflates a row only when ListView offers no recycled view; recycled rows carry their
            // ViewHolder in the tag, so findViewById is not repeated.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResourceIdByPath("R.layout._help_listview_item"), null);

                holder.iconView = (ImageView) convertView.findViewById(ResourceUtil.getResourceIdByPath("R.id._help_listitem_tv"));
                holder.thumbView = (ImageView) convertView.findViewById(ResourceUtil.getResourceIdByPath("R.id._help_listitem_iv"));
                holder.titleView = (TextView) convertView.findViewById(ResourceUtil.getResourceIdByPath("R.id._help_listitem_tl"));

                convertView.setTag(holder);//绑定ViewHolder对象
            } else {
                holder = (ViewHolder) convertView.getTag();//获取ViewHolder对象
            }

            // Runs for new and recycled rows alike, so each row is rebound to the item at its
            // current position.
            holder.iconView.setImageResource(items.get(position).iconRes);
            holder.titleView.setText(items.get(position).text);

            return convertView;
        }

        class ViewHolder {
            ImageView iconView;
            ImageView thumbView;
            TextView titleView;
        }
    }

    /**
     * Pairs a drawable id with the text shown beside it in one help row.
     */
    public class ContactItem {
        public ContactItem(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }

        int iconRes;
        String text;
    }

}
