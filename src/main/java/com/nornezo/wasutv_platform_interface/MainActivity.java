/*
 * Drives a TV-catalogue browsing screen: a background task initialises the WasuColumn service,
 * then a row of radio buttons (the "推荐" entry first, then each service column) selects which
 * column's assets fill the list. Worker threads fetch data and report back through the what codes
 * of mHandler. The handler binds results to the shared mDataList and MainAdapter, asks for the
 * next page when the list is scrolled to its end, and opens DetailActivity with a clicked asset's
 * detail. The static instance field lets code outside the activity post to that handler, but only
 * after onCreate has run.
 */
package com.nornezo.wasutv_platform_interface;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.bean.parse.PageBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.bean.parse.TuijShowBean;
import com.nornezo.platform.database.DBUtil;
import com.nornezo.platform.parser.ParserHelper;
import com.nornezo.platform.parser.ParserHelperImp;
import com.nornezo.promotion.activity.DetailActivity;
import com.nornezo.promotionapp.R;

import java.io.Serializable;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * What codes read by mHandler; a worker thread or listener puts one in Message.what, and only
     * the cases listed in handleMessage have any effect.
     */
    public static final int UpdateWasuAdapter_SUCCESS = 1100;
    public static final int UpdateWasuAdapter_ERROR = 1104;
    public static final int Adapter_Detail = 1101;
    public static final int DETAIL_SUCCESS = 1102;
    public static final int OnScroll_State = 1103;
    public static final int PLAY = 1104;

    /**
     * Holds at most one progress dialog at a time: loadPage dismisses a showing dialog before it
     * makes a new one, and each handler case dismisses it on arrival.
     */
    public ProgressDialog alertDialog;
    private ShowBean showBean;
    private ShowBean showBeanForDetail;
    private UpdateAdapterRunnable updateAdapterRunnable ;
    private UpdateAdapterRunnableForDetail detailAdapterRunnable;
    private List<AssetBean> mDataList;
    private ListView lvProduct;
    private MainAdapter adapter;  
    public static final String TAG = "MainActivity";


    /**
     * Set in onCreate and read by the static sendMessage helpers and by the end-of-paging Toast,
     * so it always refers to the most recently created activity.
     */
    private static MainActivity instance = null;
    /**
     * The column being browsed; the topic listener replaces it, the paging case overwrites its URL
     * with the next page, and DETAIL_SUCCESS hands it to DetailActivity.
     */
    private Column column;
    /**
     * Button labels in the same order as the radio button ids, so a checked id is also an index
     * into this list.
     */
    private List<String> columnNames;   
    private RadioGroup mRGTopics;
    private HorizontalScrollView mHorizontalScrollView;
    protected ViewFlipper containerFlipper;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        // Must be set before anything that calls the static sendMessage, which dereferences it.
        instance = this;
        // initView registers the topic listener before initRadioButton adds any button, so the
        // later setChecked on button 0 triggers the first load.
        initView();
        fillView();

        mDataList = new ArrayList<AssetBean>();
        adapter = new MainAdapter(MainActivity.this, mDataList);
        // mHandler is an instance field set up while the activity is constructed, so it already
        // exists when it is passed to WasuColumn here.
        mWasuColumn = new WasuColumn(getApplicationContext(), mHandler);
          
        System.out.println("专题品牌开始name=");
       // execute returns at once, so getColum and getBrandColumn below run on the UI thread
       // without waiting for Init to finish.
       LoadDataTask dataTask = new LoadDataTask();   //数据耗时操作放在新线程里
        dataTask.execute();

     getColum();    
     getBrandColumn();    //获得品牌子目录
    }    
    WasuColumn mWasuColumn;    
    /**
     * 获取含有推荐栏目的所有对象
     * @return 封装结果对象
     */
    public TuijShowBean getRecommendCnt(){
        // Opens the database only if it is not already open, so a repeat call does not reopen it.
        DBUtil mDatabase;
        mDatabase = new DBUtil(instance);
        if (!mDatabase.isOpen()) {
            mDatabase.open();
        }
        
        // Delegates to getCommendAssetList with the column the service returns for the "推荐墙" name.
        Column column = mWasuColumn.getColumnByName("推荐墙");
        TuijShowBean  tuijShowBean_table = getCommendAssetList(column);
        
        return  tuijShowBean_table;
    }


    /**
     * 获取含有推荐栏目的所有对象
     * @return 封装结果对象
     */
    public TuijShowBean getCommendAssetList(Column column){
        // Stays null if parserTj throws one of the caught socket exceptions, so callers must
        // handle a null result.
        TuijShowBean retObj =  null;
        ParserHelper parHelper = new ParserHelperImp();
        try{                    
            // Parses the column URL with its filter string into brand folders, column folders and
            // assets grouped by column name; the loops below only log these parts.
            retObj = parHelper.parserTj(column.getColumn_url(), column.getColumn_filter_str());         
             System.out.println("===========retObj品牌数量++++++++:" + retObj.getBrand_folders().size());
             
              
              int i;
             //品牌的内容如下（名称，图片地址，栏目地址）
             for(i=0; i<retObj.getBrand_folders().size() ;i++){
                 System.out.println("===========品牌retObj.getBrand_folders()["+ i + "]的图片地址:" + retObj.getBrand_folders().get(i).getFolder_imgurl()
                                      + "   名称：" +retObj.getBrand_folders().get(i).getFolder_name()
                                      + "   栏目地址：" + retObj.getBrand_folders().get(i).getFolder_url());
             }              
             

             //栏目的内容如下（名称，栏目地址）
             for(i=0; i<retObj.getLm_folders().size() ;i++){
                 System.out.println("===========栏目" + "retObj.getLm_folders()["+ i + "]" + 
                                     "名称：" + retObj.getLm_folders().get(i).getFolder_name()
                                     + "   栏目地址：" + retObj.getLm_folders().get(i).getFolder_url());
            }      
             
             
            //获得院线资产（名称，资产地址）
            List<AssetBean> assetListYuanXian = retObj.getLm_assets().get("院线");
            // For each asset under the "院线" key, a second request fetches its detail page, so the
            // number of network calls grows with the length of that list.
            for(i=0;i<assetListYuanXian.size();i++){
                System.out.println("===========院线" + "assetListYuanXian()[" + i + "]" + 
                                    "名称：" + assetListYuanXian.get(i).getAsset_name()
                                    + "   院线资产地址：" + assetListYuanXian.get(i).getAsset_url());
                //获得院线的资产详细页   
                ShowBean shBean = mWasuColumn.getAssetDetail(assetListYuanXian.get(i).getAsset_url());  
                //根据资产地址获取得到细节对象                
                List<AssetBean> detailAssetBeanList = shBean.getAssets();
                System.out.println("===========院线" + "assetListYuanXian()[" + i + "]" + 
                        "名称的长度：" + assetListYuanXian.get(i).getAsset_name()
                        + "   院线资产地址：" + assetListYuanXian.get(i).getAsset_url());                
                //资产详细页循环
                for(int j=0;j<detailAssetBeanList.size();j++ ){
                    System.out.println("==========详细页 Asset_des：" + detailAssetBeanList.get(j).getAsset_des()
                                          + "  asset_imgurl:" + detailAssetBeanList.get(j).getAsset_imgurl()
                                          + "  asset_name:" + detailAssetBeanList.get(j).getAsset_name()
                                          + "  asset_palytime:" + detailAssetBeanList.get(j).getAsset_palytime()
                                          + "  asset_playlehth:" + detailAssetBeanList.get(j).getAsset_playlehth()
                                          + "  asset_summary:" + detailAssetBeanList.get(j).getAsset_summary()
                                          + "  asset_url:" + detailAssetBeanList.get(j).getAsset_url()
                                          + "  asset_viewpoint:" + detailAssetBeanList.get(j).getAsset_viewpoint() 
                                          + "  asset_normal_play:" + detailAssetBeanList.get(j).getNormal_play());                    
                }
            }
              
            
        }  catch (SocketTimeoutException e) {
            // Timeouts and socket errors are only logged; if one happens inside the loop, the
            // parsed object is still returned with whatever was already fetched.
            e.printStackTrace();
            
        } catch (SocketException e) {
            e.printStackTrace();
        }
        
        return   retObj;
    }

    
    /**
     * Runs the slow service Init off the UI thread, then builds the topic bar on the UI thread
     * once Init has finished.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> { 
        
        @Override
        /**
         * 开启线程
         */
        protected Void doInBackground(Void... arg0) {
            // A task cancelled before it starts skips Init; onPostExecute is not called for a
            // cancelled task, and onCancelled here does nothing.
            if (!isCancelled()) {  
                init();   
            }  
            return null;
        }
            
        @Override
        /**
         * 更新栏目条
         */
        protected void onPostExecute(Void result ){
            // A new list is built each time, with the fixed "推荐" entry at index 0 ahead of the
            // service column names; a null or empty name list leaves only that entry.
            columnNames = new ArrayList<String>();  
            List<String> columnNames1 = mWasuColumn.getColumnNames();   
            columnNames.add("推荐");
            if(columnNames1!=null&&columnNames1.size()>0){
            for (String name : columnNames1) {
                columnNames.add(name);
            }
            }
            // Adding the buttons and checking button 0 starts loading the "推荐" list through
            // mCheckedChangeListener.
            initRadioButton(columnNames); 
            mWasuColumn.getColumnByName(columnNames.get(0)); 
                   
                ShowBean sh = new ShowBean(); 
               new TuijShowBean();
               // The brand loop only logs; sh was just created, so its null test always takes the
               // non-empty branch.
               List<Column> columns = mWasuColumn.getBrandColumns();  
                //获取品牌   
                for(Column col : columns){
                    String brandName = col.getColumn_name();
                    System.out.println("brandName品牌="+brandName);
                    System.out.println("BRANDColumn_filter_url="+col.getColumn_filter_url());
                    System.out.println("BRANDColumn_url="+col.getColumn_url());
                    System.out.println("品牌大图url="+col.getColumn_icon_url());
                     if(sh!=null)
                         System.out.println("ShowBean不为空 =");
                     else
                         System.out.println("ShowBean为空 =");
                }   
           
            //搜索
            String searchUrl = mWasuColumn.getSearchUrl();   
            Log.i(TAG,"搜索链接");
            System.out.println("searchUrl="+searchUrl);
            
            Log.i(TAG,"登陆上报");
            super.onPostExecute(result);
        }
        
        @Override
        protected void onCancelled() {
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.i(TAG,"登出上报");
       

        // Only logs, then returns the default handling, so the back key still behaves as usual.
        return super.onKeyDown(keyCode, event);
    }
    
    private void test(){
        List<String> list = mWasuColumn.getColumnNames();
    }
    
    
    
    /**
     * Logs the topic column's name and URL when the service has one; a null column is skipped.
     */
    void getColum(){     //专题栏目
        final Column column = mWasuColumn.getTopicColumn();
                    if (column != null) {
                        System.out.println("专题name="+column.getColumn_name()+",url="+column.getColumn_url());
                    }
    }
    
    /**
     * Logs each brand column's name and large-image URL.
     */
    void getBrandColumn(){   //品牌栏目   
        final List<Column> columns =  mWasuColumn.getBrandColumns();       //获取品牌List
               for(Column col : columns){
                   System.out.println("品牌name="+col.getColumn_name());
                   System.out.println("品牌大图url="+col.getColumn_icon_url());
               }   
    }
    
    
    
    private void initView() {
        mRGTopics = (RadioGroup) findViewById(R.id.rgTopics);
        // The listener has to be in place before initRadioButton checks the first button, or the
        // first load would never start.
        mRGTopics.setOnCheckedChangeListener(mCheckedChangeListener);  
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsvTopic);
    }
    
    private void fillView() {
        DisplayMetrics dm=new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        View view = getLayoutInflater().inflate(R.layout.main_list, null);   //加载main_list 布局 
        view.setLayoutParams(param);
        // The inflated main_list view goes into the ViewFlipper, which is where the handler later
        // finds the products ListView.
        containerFlipper = (ViewFlipper) findViewById(R.tab.content);    //找到id为content的ViewFlipper，用于动态切换View
        containerFlipper.addView(view);    
    }
    
    /**
     * 消息处理对象
     * */
    public static void sendMessage(Message message){
        // Posts to the handler of the activity held in instance, so it can be called from any
        // thread or class once onCreate has run.
        instance.mHandler.sendMessage(message);       //传递给mhandler的handleMessage  消息处理
    }
    public static void sendMessage(int msg){
        Message message = new Message();
        message.what = msg;
        sendMessage(message);
    }
    
    /**
     * Built on the UI thread, so every case below may touch views; worker threads reach the UI
     * only by sending messages here.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch(msg.what){
            // Loaded assets are appended, not swapped in: paging adds to whatever the current
            // topic has already loaded.
            case UpdateWasuAdapter_SUCCESS:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // The ListView is looked up, given the adapter and given new click and scroll
                // listeners on every successful load, so it is bound once the first result has
                // arrived.
                lvProduct = (ListView) findViewById(R.id.lvProducts);
                lvProduct.setAdapter(adapter);
                lvProduct.setOnItemClickListener(new ItemClickListener());
                lvProduct.setOnScrollListener(new lvProductOnScrollListener());
                // The handler reads the result carried by the message, so overlapping loads each
                // deliver their own result.
                showBean = (ShowBean) msg.obj;
             System.out.println("showBean==="+showBean);
                 //把所得内容加入数据列表
                if(showBean!=null){
                    List<AssetBean> moreAssets = showBean.getAssets();
                    System.out.println("sizde==="+(moreAssets != null ? moreAssets.size() : 0));
                    if (moreAssets != null) {
                        for (AssetBean asset : moreAssets) {
                            mDataList.add(asset);
                        }
                    }
                }
                //把显示内容（数据List）赋给显示内容    
                adapter.setmAssets(mDataList);
                // The adapter now holds the activity's current list, which also replaces any
                // earlier list left over from a previous topic.
                adapter.notifyDataSetChanged(); 
                
                break;

            case Adapter_Detail:       //点击得到详细页信息
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // A null asset starts nothing; otherwise the detail fetch runs on its own thread
                // and answers with DETAIL_SUCCESS.
                AssetBean asset = (AssetBean)msg.obj;
                if (asset != null) {
                    String detail_url = asset.getAsset_url();
                    Column col = new Column();
                    detailAdapterRunnable = new UpdateAdapterRunnableForDetail(asset,mHandler);
                    new Thread(detailAdapterRunnable).start();
                }
                break;
                
            case DETAIL_SUCCESS:     //详细页
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // The result is read from the most recently started detail runnable, not from the
                // message, which carries no object.
                showBeanForDetail = detailAdapterRunnable.getShowBeanDetail();    //显示细节内容
                if (showBeanForDetail != null && showBeanForDetail.getAssets() != null && !showBeanForDetail.getAssets().isEmpty()) {
                    Log.i("Main",showBeanForDetail.toString());
                    Intent intent = new Intent(MainActivity.this,DetailActivity.class);
                    Bundle mBundle = new Bundle();
                    // Only the first asset of the detail result is passed on.
                    mBundle.putSerializable("detail", (Serializable) showBeanForDetail.getAssets().get(0));
                    
                    // Passed through a static field rather than the Intent, so DetailActivity
                    // reads whichever column was current when the detail arrived.
                    DetailActivity.col = column;

                    intent.putExtras(mBundle);
                   
                    startActivity(intent);
                }
                break;
                
            case OnScroll_State:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // Paging needs an earlier result with a PageBean; if either is missing, the scroll
                // signal is ignored.
                if (showBean != null) {
                    PageBean pageBean = showBean.getPageBean();
                    if (pageBean!=null) {
                        // A null next_page is taken as the end of paging. Otherwise next_page is
                        // used.
                        String nextPage = pageBean.getNext_page();
                        if (nextPage == null) {
                            Toast.makeText(instance, "已经到达最后一页!", Toast.LENGTH_SHORT).show();
                        }else{
                            // Reusing the same column object with the new URL makes loadPage fetch
                            // the next page; for the "推荐" column, run ignores the URL and calls
                            // getRecommendList again.
                            column.setColumn_url(pageBean.getNext_page());
                            loadPage(column);
                        }
                    }
                    
                }
                
                break;
                
            // A failed load only closes the dialog; the list keeps what it already shows.
            case UpdateWasuAdapter_ERROR:
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                
                break;
            }
        }
    };
    
    /**
     * 自定义ItemClickListener
     *
     */
    class ItemClickListener implements AdapterView.OnItemClickListener 
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        {
            // Runs on the UI thread and goes through mHandler, so the detail fetch is started from
            // the same switch as every other load step.
            Message message = new Message();
            message.what = Adapter_Detail;
            // The click position indexes the adapter's list, which matches the adapter's
            // rows.
            message.obj = adapter.getmAssets().get(position);
            mHandler.sendMessage(message);
        }
    }
    
  
    
    /**
     * 更新运行线程
     *
     */
    class UpdateAdapterRunnable implements Runnable{

        public static final String MORE = "more";
        private Column column;
        private ShowBean showBean;
        private Handler mHandler;
        
        public ShowBean getShowBean() {
            return showBean;
        }

        public void setShowBean(ShowBean showBean) {
            this.showBean = showBean;
        }
        
        /**
         * 构造函数
         * @param column 要更新的栏目
         * @param data 已经更新的数据
         * @param handler 消息传递对象
         */
        public UpdateAdapterRunnable(Column column,ShowBean data,Handler handler){
            this.column = column;
            this.showBean = data;
            mHandler = handler;
        }

        /**
         * Picks the fetch by column: the "推荐" name means the recommendation list, any other column
         * needs a non-null filter string to call getAssetList, and otherwise the ShowBean given to
         * the constructor is reported.
         */
        @Override
        public void run() {
            // Exactly one message is sent on every path: SUCCESS carries the ShowBean in obj,
            // while ERROR leaves obj null.
            Message msg = new Message();
            try{
                // Called on a worker thread, so the service calls below may block without freezing
                // the UI.
                if (column.getColumn_name().equals("推荐")) {
   
                    if (showBean != null) {
                        showBean = null;
                    }
                    showBean = mWasuColumn.getRecommendList();
                    System.out.println("推荐列表="+showBean.getAssets());
                    
                }
                else if (column != null && column.getColumn_filter_str() != null) {
                    showBean = mWasuColumn.getAssetList(column);
                }
                
 
                msg.what = UpdateWasuAdapter_SUCCESS;         //把列表所得内容赋值给显示内容  
                msg.obj = showBean;
            }catch(Exception e){
                msg.what = UpdateWasuAdapter_ERROR;          
            }
            mHandler.sendMessage(msg);

        }
        
    }
    /**
     * Each call starts a new thread; the handler appends every result that arrives, whether or not
     * an earlier load is still running.
     */
    private void loadPage(Column column){
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = createProgressDialog("栏目","正在加载...");
        alertDialog.show();
        // No earlier result is passed in, so the runnable reports none when neither branch in run
        // replaces it.
        updateAdapterRunnable = new UpdateAdapterRunnable(column,null,mHandler);
       // The thread ends once run has sent its message; the runnable is kept in
       // updateAdapterRunnable.
       new Thread(updateAdapterRunnable).start();
    }
    
    /**
     * The dialog is cancelable, so the user can dismiss it while the load goes on and the handler
     * still applies the result.
     */
    public ProgressDialog createProgressDialog(String title,String message) {
        ProgressDialog mypDialog = new ProgressDialog(this);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mypDialog.setTitle(title);
        mypDialog.setMessage(message);
        mypDialog.setProgress(59);
        mypDialog.setIndeterminate(false);
        mypDialog.setCancelable(true);
        
        return mypDialog;
    }
    
    /**
     * 更新详细信息
     *
     */
    public class UpdateAdapterRunnableForDetail implements Runnable{
        /**
         * The asset to fetch details for; the handler reads the result back through
         * getShowBeanDetail after DETAIL_SUCCESS.
         */
        private AssetBean assetBean;
        private ShowBean showBeanDetail;
        private Handler mHandler;
        
        
        public ShowBean getShowBeanDetail() {
            return showBeanDetail;
        }

        public void setShowBeanDetail(ShowBean showBeanDetail) {
            this.showBeanDetail = showBeanDetail;
        }


        /**
         * 
         * @param assetBean 资产
         * @param handler 消息处理对象
         */
        public UpdateAdapterRunnableForDetail(AssetBean assetBean,Handler handler){
            this.assetBean = assetBean;
            mHandler = handler;
        }

        @Override
        public void run() {
            Message msg = new Message();
            try{
                // DETAIL_SUCCESS is sent only after getAssetDetail returns; a null asset or any
                // exception sends no message, so no detail screen opens.
                if (assetBean != null) {
                  showBeanDetail = mWasuColumn.getAssetDetail(assetBean);  //获得资产的详细页
                    msg.what = DETAIL_SUCCESS;
                    mHandler.sendMessage(msg);
                }
            }catch(Exception e){
            }
        }     
    }
    
    /**
     * OnScroll监听器
     */
    class lvProductOnScrollListener implements AbsListView.OnScrollListener {
        /**
         * lastItem is one past the last visible row and showCount is the size of the adapter's
         * list; both start at 0.
         */
        private int lastItem;  
        private int showCount;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Asks for the next page only when scrolling stops with the last row in view, e.g.
            // first 12 + visible 8 = 20 with 20 assets loaded.
            if ((lastItem == showCount) && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {  
                Message message = new Message();
                message.what = OnScroll_State;
                mHandler.sendMessage(message);
            }
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // Example: firstVisibleItem 0 with 8 visible gives lastItem 8, which against 20 loaded
            // assets does not trigger paging.
            lastItem = firstVisibleItem + visibleItemCount;     
            // Points mDataList at the adapter's list, so later appends in the handler go to the
            // list the adapter is showing.
            mDataList = adapter.getmAssets();
            if (mDataList != null) {
                showCount = mDataList.size();
            }
            Log.i("onScroll", "lastItem="+lastItem+"\n showCount="+showCount);
        }

    }

    /**
     * Does nothing; no view in this class registers the activity as its click listener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Runs on every check change, including the programmatic check of button 0 in initRadioButton.
     */
    private RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A fresh empty list for each topic switch, so the first result for the new topic
            // replaces the old rows instead of adding to them.
            mDataList = new ArrayList<AssetBean>();
            System.out.println("checkedId="+checkedId);
            System.out.println("size="+columnNames.size());
                   
            // Relies on initRadioButton having given button i the id i; e.g. names ["推荐", X] and
            // checkedId 1 select X.
            String columnName = columnNames.get(checkedId);
            System.out.println("columnName="+columnName);
            // The "推荐" entry has no service column, so a Column carrying only that name is built,
            // which sends run into the recommendation branch.
            if(columnName.equals("推荐")){
                column = new Column();
                column.setColumn_name("推荐");
            }else{
                // The service lookup gives the column whose URL and filter string getAssetList
                // will use.
                column = mWasuColumn.getColumnByName(columnName);
                if(mDataList!=null)
                    mDataList.clear();
            }
            loadPage(column);
        }
    };
    
    /**
     * Each button's id is its index in columns, which is what lets mCheckedChangeListener use
     * checkedId as a list index.
     */
    private void initRadioButton(List<String> columns) {
        for (int i = 0; i < columns.size(); i++) {
            RadioButton radio = (RadioButton) LayoutInflater.from(this).inflate(
                    R.layout.main_topic_radio, null);
            System.out.println("ColumnName="+columns.get(i));
            radio.setWidth(90);
            radio.setId(i);
            radio.setTextSize(18);
            radio.setText(columns.get(i));
            // Buttons are added in list order, so child 0 is the "推荐" entry checked at the end.
            mRGTopics.addView(radio);
        }
        ((RadioButton) mRGTopics.getChildAt(0)).setChecked(true);
    }
    /**
     * Called from LoadDataTask.doInBackground, so it runs on a background thread before the topic
     * bar is built.
     */
    private void init() {
        mWasuColumn.Init();
    }


}
