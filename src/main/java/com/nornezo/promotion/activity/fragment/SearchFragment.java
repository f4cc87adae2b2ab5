/*
 * Runs a keyword search screen with two result kinds, movie and news, each in its own pull-up
 * paged list. When the screen starts, a background task loads a keyword list into a grid. A search
 * click starts a separate background query for each result kind. Each AsyncTask posts a Message
 * with a result code to mHandler, which runs on the UI thread. The handler adds the returned
 * assets to the matching list and adapter, updates the result count and the empty view, and keeps
 * the returned ShowBean so its PageBean drives the next pull-up. assetType records which tab is
 * shown.
 */
package com.nornezo.promotion.activity.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.bean.parse.KeyWordBean;
import com.nornezo.platform.bean.parse.PageBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.EpgApplication;
import com.nornezo.promotion.activity.DetailActivity;
import com.nornezo.promotion.activity.DetailActivityForSH;
import com.nornezo.promotion.activity.DetailActivityForZJ;
import com.nornezo.promotion.adapter.LanmAdapter;
import com.nornezo.promotion.adapter.SearchKeysAdapter;
import com.nornezo.promotion.bean.SF_Version;
import com.nornezo.promotion.widget.MyGridView;
import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {
	
    private static String TAG = "SearchFragement1";
    /**
     * Message codes for mHandler: each background task reports SUCCESS, FALSE or CANCLE, and the
     * pull-up listeners post OnScroll_State to ask for the next page of whichever tab is shown.
     */
    public static final int SET_CONTENT = 10003;
    public static final int UpdateWasuAdapter_SUCCESS = 10001;
	public static final int UpdateWasuAdapter_FALSE = 10002;
	public static final int NEWS_RESULT_SUCCESS = 10007;
	public static final int NEWS_RESULT_FALSE = 10008;
	public static final int NEWS_RESULT_CANCLE = 10009;
	public static final int MOVIE_RESULT_SUCCESS = 10004;
	public static final int MOVIE_RESULT_FALSE = 10005;
	public static final int MOVIE_RESULT_CANCLE = 10010;
	public static final int OnScroll_State = 10006;
	
	
    /**
     * ShowBean of the keyword-list task, read from mLoadTask when UpdateWasuAdapter_SUCCESS
     * arrives; its keywords fill the grid.
     */
    private ShowBean detailShowBean;
    private List<KeyWordBean> keywords;
    private Column mColumn;
    private SearchKeysAdapter adapter;
    
    
    private RelativeLayout rlEmpty;
    private EditText search_content;
    private ImageButton btn_search;
    private GridView keys_gridView;
    LinearLayout lly_keys;
    
    
    /**
     * Search column, looked up by name on the first query and then reused by every later movie or
     * news request.
     */
    Column search_col;
    LinearLayout lly_result;
    private String keyword;
    private Button btn_movie;
    private Button btn_news;
    private TextView result_count;
    /**
     * Tab selector: "37" routes pull-up paging to the movie list and any other value to the news
     * list. It is set to "37" at start and on each new search.
     */
    private String assetType;
	/**
	 * Become true once a SUCCESS message for the current task has been merged. Switching tabs
	 * reuses the loaded results while these are true, and starts a first-page query while they are
	 * false.
	 */
	private boolean load_news;
	private boolean load_movie;
	private PullToRefreshListView movieListview;
	private PullToRefreshListView newsListview;
	private ShowBean movieShowBean;
	private ShowBean newsShowBean;
	/**
	 * Backing lists of every asset merged so far. They are indexed by click position and sized for
	 * the result count, and they are kept in step with the adapters by adding each asset to both.
	 */
	private List<AssetBean> movielist;
	private List<AssetBean> newslist;
	private LanmAdapter movieAdapter;
	private LanmAdapter newsAdapter;
	/**
	 * Page numbers parsed from the last PageBean; a new search resets both to 1.
	 */
	private int next_movie_page=1;
	private int next_news_page=1;
	/**
	 * These flags and movieIsLoading/newsIsLoading are set together in onPreExecute and cleared in
	 * onPostExecute or onCancelled. They block a second pull-up or tab-switch load while one is
	 * running.
	 */
	private boolean is_loading_news;
	private boolean is_loading_movie;
	/**
	 * Latest started task per kind. Handler SUCCESS cases compare msg.obj against these fields, so
	 * a result from a task that has since been replaced is not merged.
	 */
	private LoadDataTaskForMovieResult movieResult;
	private LoadDataTaskForNewsResult newsResult;

	private boolean newsIsLoading;

	private boolean movieIsLoading;
	
	public ProgressDialog alertDialog;

	/**
	 * Keyword-list column, looked up by name once by LoadDataTask and cached here.
	 */
	Column keyword_col;
	private ImageButton img_back;
	
	// Reads the page number from the "p=" parameter of a next-page URL
	private int getNextPage(String next_url){
		
		int p=1;
		// Returns 1 when there is no URL or it has no "&p=" parameter, for example "a=1&p=3" gives
		// 3 while "p=3" alone gives 1.
		if(next_url==null||next_url.contains("&p=")==false)
			return p;
		
		// Splits on "&" and takes the first part that begins with "p=". A non-numeric value makes
		// the parse throw; the exception is caught and logged, so p stays 1.
		String[] ss=next_url.split("&");
		if(ss!=null)
		{
			for(String s:ss)
			{
				if(s.startsWith("p="))
				{
					String numstr=s.substring(2);
					try {
						p=Integer.valueOf(numstr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				}
			}
			
		}
		
		return p;
	}
	
	/**
	 * create by use Column
	 * 
	 * @param column
	 */
	public static final SearchFragment getInstance(Column column) {
		// Stores the column under "Column"; onActivityCreated reads that key before it falls back
		// to "ColumnName".
		final SearchFragment f = new SearchFragment();
		Bundle args = new Bundle();
		args.putSerializable("Column", column);
		f.setArguments(args);
		return f;
	}

	/**
	 * create by use ColumnName
	 * 
	 * @param columnName
	 */
	public static final SearchFragment getInstance(String columnName) {
		final SearchFragment f = new SearchFragment();
		Bundle args = new Bundle();
		args.putSerializable("ColumnName", columnName);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; onActivityCreated then looks up every view through the
		// activity, not through this returned view.
		View view = inflater.inflate(R.layout.search_layout1, null);
		
		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		  
		WasuLog.i(TAG, "onActivityCreated");
		// Resolves mColumn from the arguments: a serialized Column first, otherwise a non-empty
		// name looked up through mWasuColumn. When neither is present mColumn stays null, and the
		// title and action bar calls that follow need it.
		if (getArguments() != null) {
			Object obj = getArguments().get("Column");
			if (obj != null) {
				mColumn = (Column) obj;
			} else {
				String columnName = getArguments().getString("ColumnName");
				if (columnName != null && columnName.length() > 0) {
					mColumn = mWasuColumn.getColumnByName(columnName);
				}
			}
		}

		WasuLog.i(TAG, mColumn.toString());
		getActivity().setTitle(mColumn.getColumn_name());
		initActionBar();
		
		// The shared empty view holds a message text and a progress spinner. Later code toggles
		// each of them on its own, depending on whether a load is running or has finished with no
		// results.
		rlEmpty = (RelativeLayout) getActivity().findViewById(android.R.id.empty);
	    
		lly_keys=(LinearLayout)getActivity().findViewById(R.id.lly_keys);
		lly_result=(LinearLayout)getActivity().findViewById(R.id.lly_result);
		search_content=(EditText)getActivity().findViewById(R.id.search_content);
		btn_search=(ImageButton)getActivity().findViewById(R.id.btn_search);
		keys_gridView=(MyGridView)getActivity().findViewById(R.id.keys_listView);
		
	
		
	
		search_content=(EditText)getActivity().findViewById(R.id.search_content);
		btn_search=(ImageButton)getActivity().findViewById(R.id.btn_search);
		result_count=(TextView)getActivity().findViewById(R.id.result_count);
		btn_movie = (Button) getActivity().findViewById(R.id.btn_movie);
		btn_news = (Button) getActivity().findViewById(R.id.btn_news);
		movieListview = (PullToRefreshListView) getActivity().findViewById(R.id.movieListview);
		// Both lists only allow pulling from the end, so a pull only ever asks for the next page.
		// The task callbacks switch the mode to DISABLED while a request runs.
		movieListview.setMode(Mode.PULL_FROM_END);
		newsListview = (PullToRefreshListView) getActivity().findViewById(R.id.newsListview);
		newsListview.setMode(Mode.PULL_FROM_END);
    	// The lists and adapters must exist before btn_click registers listeners that read them
    	// and before any task result is merged.
    	movielist=new ArrayList<AssetBean>();
    	newslist=new ArrayList<AssetBean>();
    	movieAdapter=new LanmAdapter(getActivity());
    	newsAdapter=new LanmAdapter(getActivity());
    	movieListview.setAdapter(movieAdapter);
    	newsListview.setAdapter(newsAdapter);
    	
		// Results stay hidden until a search is made; the keyword grid is shown first.
		lly_result.setVisibility(View.GONE);
		assetType="37";
		     
		load_news=false;
		load_movie=false;
		
		btn_click();
		
		
		// The progress dialog is cancelable and is dismissed by both keyword-task outcomes in the
		// handler. pageDataInit starts that task only after the dialog is shown.
		alertDialog = createProgressDialog(
				"华数TV",
				"正在加载中...");
		alertDialog.show();
				pageDataInit();
	}
	
	public ProgressDialog createProgressDialog(String title, String message) {
		ProgressDialog mypDialog = new ProgressDialog(getActivity());
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setTitle(title);
		mypDialog.setMessage(message);
		// The progress value has no visible effect with the spinner style set above.
		mypDialog.setProgress(59);
		mypDialog.setIndeterminate(false);
		mypDialog.setCancelable(true);
		return mypDialog;
	}
	
	private void btn_click(){
		
		// Opens the detail screen for the tapped news item. The target activity is chosen from the
		// application's current SF_Version and defaults to DetailActivity when neither branch
		// matches.
		newsListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The list positions used here are one ahead of the backing list indexes, so
				// position 1 maps to newslist.get(0).
				if(newslist.size()>=position){
					Intent intent = new Intent(getActivity(), DetailActivity.class);
					EpgApplication app = (EpgApplication) getActivity().getApplicationContext();
			    	if(app.getCur_ver() == SF_Version.SHANGHAI)
			   		{
			    		intent = new Intent(getActivity(), DetailActivityForSH.class);
			   		}
			    	if(app.getCur_ver() == SF_Version.ZHEJIANG)
		        	{
		        		intent = new Intent(getActivity(), DetailActivityForZJ.class);
		        	}
					   	intent.putExtra("detail_url",newslist.get(position-1).getAsset_url());
					intent.putExtra("COLUMN_NAME", mColumn.getColumn_name());
					getActivity().startActivity(intent);
				}
			
			}
		});
		
		movieListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(movielist.size()>=position){
					Intent intent = new Intent(getActivity(), DetailActivity.class);
					EpgApplication app = (EpgApplication) getActivity().getApplicationContext();
			    	if(app.getCur_ver() == SF_Version.SHANGHAI)
			   		{
			    		intent = new Intent(getActivity(), DetailActivityForSH.class);
			   		}
			    	if(app.getCur_ver() == SF_Version.ZHEJIANG)
		        	{
		        		intent = new Intent(getActivity(), DetailActivityForZJ.class);
		        	}
					   	intent.putExtra("detail_url",movielist.get(position-1).getAsset_url());
					intent.putExtra("COLUMN_NAME", mColumn.getColumn_name());
					getActivity().startActivity(intent);
				}
			
			}
		});

		// Only pull-up is handled. A load already running is skipped here; otherwise the request
		// goes through mHandler, so the page lookup runs on the UI thread.
		movieListview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!movieIsLoading) {
					WasuLog.i(TAG, "load more");
					Message msg = new Message();
					msg.what = OnScroll_State;
					mHandler.sendMessage(msg);
				}

			}
		});
newsListview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				WasuLog.i(TAG, "onPullDownToRefresh");
				if (!newsIsLoading) {
					WasuLog.i(TAG, "load more");
					Message msg = new Message();
					msg.what = OnScroll_State;
					mHandler.sendMessage(msg);
				}

			}
		});
		
		btn_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Cancels any running query first. Each cancelled task posts its own CANCLE
				// message, which only ends the refresh state, so leftover results from the old
				// keyword are never merged into the lists reset below.
				if(newsResult!=null)
				newsResult.cancel(true);
				
				if(movieResult!=null)
					movieResult.cancel(true);
				
				// The keyboard is hidden only when a view has focus, because the window token is
				// taken from that focused view.
				if(getActivity().getCurrentFocus()!=null){
					//	关闭软键盘
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				//	获取输入框内容
				String content_name=search_content.getText().toString().trim();
				// An empty or whitespace-only query shows a toast and keeps the current screen.
				// trim has already removed the whitespace, so "  " counts as empty.
				if(content_name!=null&&!content_name.equals("")){
					lly_keys.setVisibility(View.GONE);
					
					// A new search starts from a clean state: new backing lists and ShowBeans,
					// cleared adapters, both load flags false and both page numbers 1. Without
					// this, results of the previous keyword would be appended to the new ones.
					movielist=new ArrayList<AssetBean>();
					newslist=new ArrayList<AssetBean>();
					movieShowBean=new ShowBean();
					movieAdapter.clear();
					newsShowBean=new ShowBean();
					newsAdapter.clear();
					load_movie=false;
					load_news=false;
					next_movie_page=1;
					next_news_page=1;
					
					assetType="37";
					btn_movie.setBackgroundDrawable(getResources().getDrawable(R.drawable.upload_btn_bg_select));
					btn_news.setBackgroundDrawable(getResources().getDrawable(R.drawable.upload_btn_bg));

					
					lly_result.setVisibility(View.VISIBLE);
					keyword=content_name;
					
					result_count.setText("\""+keyword+"\"的影视类搜索结果为0条");
					
					showEmptyView(true);
					
					// Only the movie query starts here; the news query starts on the first switch
					// to the news tab.
					resultDataInit(1);
				}else{
					Toast.makeText(getActivity(), "请输入搜索关键字!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		btn_movie.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Switching to the movie tab cancels the running news query and shows the movie
				// list. It then starts a first-page movie query only when no movie result has been
				// merged and no movie load is running.
				if(newsResult!=null)
					newsResult.cancel(true);
				
				btn_movie.setBackgroundDrawable(getResources().getDrawable(R.drawable.upload_btn_bg_select));
				btn_news.setBackgroundDrawable(getResources().getDrawable(R.drawable.upload_btn_bg));
				movieListview.setVisibility(View.VISIBLE);
				newsListview.setVisibility(View.GONE);
				
				assetType="37";
				// The spinner view is shown whenever the adapter is empty. If a movie load is
				// already running, its spinner and text are hidden again below, and the running
				// task will fill the list.
				if(movieAdapter!=null&&movieAdapter.getCount()>0){
					rlEmpty.setVisibility(View.GONE);
				}else
				showEmptyView(true);
				if(!load_movie){
					result_count.setText("\""+keyword+"\"的影视类搜索结果为0条");
					if(!is_loading_movie)
						resultDataInit(1);
					else{
						TextView tvMsg = (TextView) rlEmpty.findViewById(R.id.tvMsg);
						tvMsg.setVisibility(View.GONE);
						ProgressBar pbLoading = (ProgressBar) rlEmpty.findViewById(R.id.pbLoading);
						pbLoading.setVisibility(View.GONE);
					}
				}else{
					// When results were already loaded, the count comes from the backing list. An
					// empty result hides the spinner and text but leaves the empty view visible.
					if(movielist!=null&&movielist.size()>0){
						result_count.setText("\""+keyword+"\"的影视类搜索结果为"+movielist.size()+"条");
	
					}else {
						result_count.setText("\""+keyword+"\"的影视类搜索结果为0条");
						TextView tvMsg = (TextView) rlEmpty.findViewById(R.id.tvMsg);
						tvMsg.setVisibility(View.GONE);
						ProgressBar pbLoading = (ProgressBar) rlEmpty.findViewById(R.id.pbLoading);
						pbLoading.setVisibility(View.GONE);
					}
					
				}
			}
		});
		
		btn_news.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

			
				
// Mirror of the movie tab with kind "36". A first-page news query starts only while load_news and
// is_loading_news are both false.
if(movieResult!=null)
					
					movieResult.cancel(true);
					
					btn_news.setBackgroundDrawable(getResources().getDrawable(R.drawable.upload_btn_bg_select));
				btn_movie.setBackgroundDrawable(getResources().getDrawable(R.drawable.upload_btn_bg));
				movieListview.setVisibility(View.GONE);
				newsListview.setVisibility(View.VISIBLE);
			
				assetType="36";
				if(newsAdapter!=null&&newsAdapter.getCount()>0){
					rlEmpty.setVisibility(View.GONE);
				}else
				showEmptyView(true);
				if(!load_news){
					
					result_count.setText("\""+keyword+"\"的资讯类搜索结果为0条");
					if(!is_loading_news)
						resultDataInit(0);
					else{
						TextView tvMsg = (TextView) rlEmpty.findViewById(R.id.tvMsg);
						tvMsg.setVisibility(View.GONE);
						ProgressBar pbLoading = (ProgressBar) rlEmpty.findViewById(R.id.pbLoading);
						pbLoading.setVisibility(View.GONE);
					}
				
				}else{
					if(newslist!=null&&newslist.size()>0){
						result_count.setText("\""+keyword+"\"的资讯类搜索结果为"+newslist.size()+"条");
	
					
					}else {
						result_count.setText("\""+keyword+"\"的资讯类搜索结果为0条");
						TextView tvMsg = (TextView) rlEmpty.findViewById(R.id.tvMsg);
						tvMsg.setVisibility(View.GONE);
						ProgressBar pbLoading = (ProgressBar) rlEmpty.findViewById(R.id.pbLoading);
						pbLoading.setVisibility(View.GONE);
					}
				}	
			}
		});
		
		
	}
	
	 private void resultDataInit(int which_kind) {
		 // 1 starts a first-page movie query and any other value a first-page news query. The
		 // no-argument constructors leave which_type at 0, which the tasks read as "first page".
		 if(which_kind==1){
			 movieResult=new LoadDataTaskForMovieResult();
			 AsyncTaskUtil.startTask(movieResult, null);
		 }else{
			 newsResult=new LoadDataTaskForNewsResult();
			 AsyncTaskUtil.startTask(newsResult, null);
		 }
		
	}
	
	private void pageDataInit() {
	        // The task is kept in mLoadTask because the SUCCESS handler reads its ShowBean from
	        // there instead of from the message.
	        mLoadTask = new LoadDataTask();
	        AsyncTaskUtil.startTask(mLoadTask, null);
	    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Reuses the base action bar, puts the column name in the title and hides the logo and the
        // right divider.
        TextView tvTitle = (TextView) getActivity().findViewById(R.id.tvTitle);
        tvTitle.setText(mColumn.getColumn_name());
        ImageView imgvLogo = (ImageView) getActivity().findViewById(R.id.imgvLogo);
        imgvLogo.setVisibility(View.GONE);
        ImageView imgvRightLine = (ImageView) getActivity().findViewById(R.id.imgvRightLine);
        imgvRightLine.setVisibility(View.GONE);
        
    }
    
    private LoadDataTask mLoadTask;
    
    /**
     * Created with no Looper argument, so it binds to the thread that builds the fragment.
     * Background tasks post here, and the views are touched inside handleMessage.
     */
    public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UpdateWasuAdapter_SUCCESS:
				if (alertDialog != null && alertDialog.isShowing())
				alertDialog.dismiss();
				// Keyword data is taken from mLoadTask; the grid is filled only when there is at
				// least one keyword, and the grid is shown either way.
				detailShowBean=mLoadTask.getShowBean();
				if(detailShowBean!=null){
					keywords=detailShowBean.getKeywords();
					if(keywords!=null&&keywords.size()>0)
			        initData();
				}
				rlEmpty.setVisibility(View.GONE);
				lly_keys.setVisibility(View.VISIBLE);
				break;
			case UpdateWasuAdapter_FALSE:
				if (alertDialog != null && alertDialog.isShowing())
				alertDialog.dismiss();
				rlEmpty.setVisibility(View.GONE);
				lly_keys.setVisibility(View.GONE);
				if(getActivity()!=null)
				Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();

				break;
			// Posted by SearchKeysAdapter, which receives this handler in initData. It puts the
			// chosen keyword in the input and moves the cursor to the end, and the user then
			// presses search.
			case SET_CONTENT:
				String content=(String)msg.obj;
				search_content.setText(content);
				search_content.setSelection(content.length());
				break;
				
			case MOVIE_RESULT_SUCCESS:
				
				lly_result.setVisibility(View.VISIBLE);
				// Merges only when the message comes from the latest movie task and holds data.
				// For example, a page-2 result that arrives after a new search has replaced
				// movieResult is dropped, while the count and views below are still refreshed.
				if(msg.obj==movieResult&&movieResult.getShowBean()!=null){
					load_movie=true;
					
				movieShowBean = movieResult.getShowBean();
				
					List<AssetBean> temp_movielist=movieShowBean.getAssets();
					if(temp_movielist!=null&&temp_movielist.size()>0){
						for(AssetBean asset:temp_movielist){
							movielist.add(asset);
							movieAdapter.add(asset);
						}
						
					}
				}
				
				// The count is the number of assets merged so far across all pages, not a server
				// total; two pages of 20 show 40.
				if(movielist!=null)
					result_count.setText("\""+keyword+"\"的影视类搜索结果为"+movielist.size()+"条");
				else 
					result_count.setText("\""+keyword+"\"的影视类搜索结果为0条");
				
				movieListview.setVisibility(View.VISIBLE);
				newsListview.setVisibility(View.GONE);
				movieListview.onRefreshComplete();
				
				// With no results, the spinner and text are hidden and the empty view stays as a
				// blank area.
				if(movieAdapter.getCount()>0){
					rlEmpty.setVisibility(View.GONE);
				}else {
					TextView tvMsg = (TextView) rlEmpty.findViewById(R.id.tvMsg);
				
					ProgressBar pbLoading = (ProgressBar) rlEmpty.findViewById(R.id.pbLoading);
					pbLoading.setVisibility(View.GONE);
					tvMsg.setVisibility(View.GONE);
				}
				break;
				
			// FALSE messages carry no task in msg.obj, so a failure of any movie task updates the
			// count and ends the refresh state.
			case MOVIE_RESULT_FALSE:
				lly_result.setVisibility(View.VISIBLE);
				if(movielist!=null)
					result_count.setText("\""+keyword+"\"的影视类搜索结果为"+movielist.size()+"条");
				else 
					result_count.setText("\""+keyword+"\"的影视类搜索结果为0条");
				
				if(movieAdapter.getCount()>0){
				
					rlEmpty.setVisibility(View.GONE);
				}else {
					
					TextView tvMsg = (TextView) rlEmpty.findViewById(R.id.tvMsg);
					ProgressBar pbLoading = (ProgressBar) rlEmpty.findViewById(R.id.pbLoading);
					pbLoading.setVisibility(View.GONE);
					tvMsg.setVisibility(View.GONE);
				}
				
				movieListview.onRefreshComplete();
				break;
				
			// A cancel only ends the pull-to-refresh animation; lists and counts keep their
			// current values.
			case MOVIE_RESULT_CANCLE:
				lly_result.setVisibility(View.VISIBLE);
				movieListview.onRefreshComplete();
				WasuLog.i(TAG, "========NEWS_RESULT_CANCLE=========");
				break;
			// Chooses the tab by assetType and uses the ShowBean of the last merged page. Nothing
			// happens before a first page has arrived, because the ShowBean or its PageBean is
			// still null.
			case OnScroll_State:
				WasuLog.i(TAG, "====OnScroll_State===");
				
				if(assetType.equals("37"))
				{
					if(movieShowBean!=null){
						
						PageBean pageBean=movieShowBean.getPageBean();
						if(pageBean!=null){
						
							WasuLog.i(TAG, pageBean.toString());
							// A PageBean whose current page equals its previous page is treated as
							// the last page. The refresh ends with a toast and no request is made.
							if(pageBean.getCurrent_page().equals(pageBean.getPre_page()))
							{
								movieListview.onRefreshComplete();
								
								Toast.makeText(getActivity(), "已经是最后一页!", Toast.LENGTH_SHORT).show();
								break;
							}
							
							
								
							 // The next page number is parsed from the PageBean's next-page URL. A
							 // URL without "&p=" gives 1, which requests page 1 again. The task is
							 // stored in movieResult so that its SUCCESS passes the msg.obj check.
							 next_movie_page=getNextPage(pageBean.getNext_page());
							 movieResult = new LoadDataTaskForMovieResult(1,next_movie_page);
						      AsyncTaskUtil.startTask(movieResult, null);
						}	
					}
				
						
				}else
				{
					if(newsShowBean!=null)
		    			{
		    		
		    				PageBean pageBean=newsShowBean.getPageBean();
		    				
		    				if(pageBean!=null){
		    					
		    					
		    					WasuLog.i(TAG, pageBean.toString());
		    					if(pageBean.getCurrent_page().equals(pageBean.getPre_page()))
		    					{
		    						newsListview.onRefreshComplete();
		    						if(getActivity()!=null)
		    						Toast.makeText(getActivity(), "已经是最后一页!", Toast.LENGTH_SHORT).show();
		    						break;
		    					}
		    					
		    					// Same paging path for news, again through getNextPage and the
		    					// two-argument constructor, where which_type 1 means "more".
		    					next_news_page=getNextPage(pageBean.getNext_page());
		    					newsResult = new LoadDataTaskForNewsResult(1,next_news_page);
		    				      AsyncTaskUtil.startTask(newsResult, null);
		    				}	
		    			
		    			}
					
					
				}
				
				break;
				
			case NEWS_RESULT_SUCCESS:
				lly_result.setVisibility(View.VISIBLE);
				// News counterpart of the movie merge, guarded by the same latest-task check on
				// newsResult.
				if(msg.obj==newsResult&&newsResult.getShowBean()!=null){
					load_news=true;
					
					newsShowBean = newsResult.getShowBean();
				
					List<AssetBean> temp_movielist=newsShowBean.getAssets();
					if(temp_movielist!=null&&temp_movielist.size()>0){
						for(AssetBean asset:temp_movielist){
							newslist.add(asset);
							newsAdapter.add(asset);
						}
						
					}
				}
				
				if(newslist!=null)
					result_count.setText("\""+keyword+"\"的资讯类搜索结果为"+newslist.size()+"条");
				else 
					result_count.setText("\""+keyword+"\"的资讯类搜索结果为0条");
				
				newsListview.setVisibility(View.VISIBLE);
				movieListview.setVisibility(View.GONE);
				
				newsListview.onRefreshComplete();
				
				if(newsAdapter.getCount()>0){
				
					rlEmpty.setVisibility(View.GONE);
				}else {
					
					TextView tvMsg = (TextView) rlEmpty.findViewById(R.id.tvMsg);
					ProgressBar pbLoading = (ProgressBar) rlEmpty.findViewById(R.id.pbLoading);
					pbLoading.setVisibility(View.GONE);
					tvMsg.setVisibility(View.GONE);
				}
				break;
			// The count is kept from what is already merged; only the refresh state and the empty
			// view change.
			case NEWS_RESULT_FALSE:
				lly_result.setVisibility(View.VISIBLE);
				if(newslist!=null)
					result_count.setText("\""+keyword+"\"的资讯类搜索结果为"+newslist.size()+"条");
				else 
					result_count.setText("\""+keyword+"\"的资讯类搜索结果为0条");
				
				
				newsListview.onRefreshComplete();
				
				if(newsAdapter.getCount()>0){
				
					rlEmpty.setVisibility(View.GONE);
				} else {
					
					TextView tvMsg = (TextView) rlEmpty.findViewById(R.id.tvMsg);
					ProgressBar pbLoading = (ProgressBar) rlEmpty.findViewById(R.id.pbLoading);
					pbLoading.setVisibility(View.GONE);
					tvMsg.setVisibility(View.GONE);
				}
				
				break;
			case NEWS_RESULT_CANCLE:
				lly_result.setVisibility(View.VISIBLE);
				newsListview.onRefreshComplete();
				WasuLog.i(TAG, "========NEWS_RESULT_CANCLE=========");
				break;
			default:
				break;
			}
		}
	};
	
	
    /**
     * Skipped once the fragment is detached, because the adapter needs the activity as its
     * context.
     */
    private void initData() {
		if (getActivity() != null) {

			
				adapter = new SearchKeysAdapter(getActivity(), keywords,mHandler);
			
			keys_gridView.setAdapter(adapter);
		}
	}
    
	
	/**
	 * Runs one movie query with kind "37". which_type 0 fetches the first page; any other value
	 * fetches the page in next_url, which holds a page number and not a URL. The outcome is posted
	 * to mHandler and the loading flags are reset in onPostExecute or onCancelled.
	 */
	private class LoadDataTaskForMovieResult extends AsyncTask<Void, Void, Void> {
		private ShowBean mDataBean;
		private int which_type;
		private int next_url;
		public LoadDataTaskForMovieResult(){
			
		}
		public LoadDataTaskForMovieResult(int which_type,int next_url){
			
			this.which_type=which_type;
			this.next_url=next_url;
		}
		public ShowBean getShowBean() {
			return mDataBean;
		}		
		
		public void setShowBean(ShowBean showBean) {
			mDataBean = showBean;
		}
		
		
		@Override
		protected Void doInBackground(Void... params) {
			// Checks for cancellation before and after the network call, so a task cancelled
			// meanwhile posts nothing from here; onCancelled posts the CANCLE message instead.
			if(isCancelled()){
				WasuLog.i(TAG, "LoadDataTask is cancelled");
			}else{
				Message msg=new Message();
				
				try {
				
					 // When the search column cannot be found, mDataBean stays null and the check
					 // below reports MOVIE_RESULT_FALSE.
					 if (search_col==null) search_col = mWasuColumn.getColumnByName("搜索接口");
						
						
						if(search_col!=null){
							WasuLog.i(TAG, search_col.getColumn_url());
							if(which_type==0){
								mDataBean = mWasuColumn.getSearchResultForGW(search_col,keyword,"37","");
							}
							else{
								
								WasuLog.i(TAG, "next_url="+next_url);
								mDataBean = mWasuColumn.getSearchResultForMoreGW(search_col,keyword,"37","",next_url);
							}
							
						
						}else{
							WasuLog.i(TAG, "search_col.getColumn_url()=null");
						}
					
					if(isCancelled()){
						WasuLog.i(TAG, "LoadDataTask is cancelled");
					}else{
					if (mDataBean == null) {
						setShowBean(mDataBean);
						msg.what = MOVIE_RESULT_FALSE;
						mHandler.sendMessage(msg);
					}else {
						msg.what = MOVIE_RESULT_SUCCESS;
						// The task itself goes out as msg.obj so the handler can tell whether it
						// is still the current movieResult.
						msg.obj = this;
						mHandler.sendMessage(msg);
					}
					}
				} catch (IllegalArgumentException e) {
					setShowBean(null);
					msg.what = MOVIE_RESULT_FALSE;
					mHandler.sendMessage(msg);
					WasuLog.e(TAG, "Object is null");
					e.printStackTrace();
				} catch (Exception e) {
					setShowBean(null);
					msg.what = MOVIE_RESULT_FALSE;
					mHandler.sendMessage(msg);
					WasuLog.e(TAG, e.toString());
					e.printStackTrace();
				}
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Clears both loading flags. With an empty adapter, pulling stays disabled and the
			// spinner and text are hidden; otherwise pulling from the end is enabled again.
			movieIsLoading = false;
			is_loading_movie = false;

			if (movieAdapter.getCount() <= 0) {
				movieListview.setMode(Mode.DISABLED);
				
				TextView tvMsg = (TextView) rlEmpty.findViewById(R.id.tvMsg);
				tvMsg.setVisibility(View.GONE);
				ProgressBar pbLoading = (ProgressBar) rlEmpty.findViewById(R.id.pbLoading);
				pbLoading.setVisibility(View.GONE);
			} else {
				movieListview.setMode(Mode.PULL_FROM_END);
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// Sets the loading flags before the background work starts and disables pulling, so a
			// second pull-up cannot queue another page while this one is running.
			movieIsLoading = true;
			is_loading_movie = true;

			movieListview.setMode(Mode.DISABLED);
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			// On cancel, pulling is enabled again and MOVIE_RESULT_CANCLE is posted. onPostExecute
			// does not run for a cancelled task, so the flags are cleared here.
			movieIsLoading = false;
			is_loading_movie = false;

			movieListview.setMode(Mode.PULL_FROM_END);

			setShowBean(null);
			Message msg = new Message();
			msg.what = MOVIE_RESULT_CANCLE;
			WasuLog.i(TAG, "======news onCancelled===========");
			mHandler.sendMessage(msg);
		}

		
	}
	
	/**
	 * News counterpart of the movie task, using kind "36" and the NEWS_RESULT codes, with the same
	 * cancel checks, msg.obj tagging and flag handling.
	 */
	private class LoadDataTaskForNewsResult extends AsyncTask<Void, Void, Void> {
		private ShowBean mDataBean;
		private int which_type;
		private int next_url;
		public LoadDataTaskForNewsResult(){
			
		}
		public LoadDataTaskForNewsResult(int which_type,int next_url){
			
			this.which_type=which_type;
			this.next_url=next_url;
		}
		public ShowBean getShowBean() {
			return mDataBean;
		}		
		
		public void setShowBean(ShowBean showBean) {
			mDataBean = showBean;
		}
		
		
		@Override
		protected Void doInBackground(Void... params) {
			if(isCancelled()){
				WasuLog.i(TAG, "LoadDataTask is cancelled");
			}
			else{
			
				Message msg=new Message();
				
				try {
				
					if (search_col==null) search_col = mWasuColumn.getColumnByName("搜索接口");
					if(search_col!=null){
						WasuLog.i(TAG, search_col.getColumn_url());
						if(which_type==0){
							// First-page news query; the else branch asks for the page number
							// taken from getNextPage.
							mDataBean = mWasuColumn.getSearchResultForGW(search_col,keyword,"36","");
						}
						else{
							WasuLog.i(TAG, "next_url="+next_url);
							mDataBean = mWasuColumn.getSearchResultForMoreGW(search_col,keyword,"36","",next_url);
						}
															
						
					}else{
						WasuLog.i(TAG, "search_col.getColumn_url()=null");
					}
					
					if(isCancelled()){
						WasuLog.i(TAG, "LoadDataTask is cancelled");
					}
					else{
						if (mDataBean == null) {
							setShowBean(mDataBean);
							msg.what = NEWS_RESULT_FALSE;
							mHandler.sendMessage(msg);
						}else {
							msg.what = NEWS_RESULT_SUCCESS;
							msg.obj = this;
							mHandler.sendMessage(msg);
						}
					
					}
			
				} catch (IllegalArgumentException e) {
					setShowBean(null);
					msg.what = NEWS_RESULT_FALSE;
					mHandler.sendMessage(msg);
					WasuLog.e(TAG, "Object is null");
					e.printStackTrace();
				} catch (Exception e) {
					setShowBean(null);
					msg.what = NEWS_RESULT_FALSE;
					mHandler.sendMessage(msg);
					WasuLog.e(TAG, e.toString());
					e.printStackTrace();
				} 
					
					
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			newsIsLoading = false;
			is_loading_news = false;

			if (newsAdapter.getCount() <= 0) {
				newsListview.setMode(Mode.DISABLED);
				
				TextView tvMsg = (TextView) rlEmpty.findViewById(R.id.tvMsg);
				tvMsg.setVisibility(View.GONE);
				ProgressBar pbLoading = (ProgressBar) rlEmpty.findViewById(R.id.pbLoading);
				pbLoading.setVisibility(View.GONE);
			} else {
				newsListview.setMode(Mode.PULL_FROM_END);
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			newsIsLoading = true;
			is_loading_news = true;

			newsListview.setMode(Mode.DISABLED);
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			is_loading_news = false;
			newsIsLoading = false;

			newsListview.setMode(Mode.PULL_FROM_END);

			setShowBean(null);
			Message msg = new Message();
			msg.what = NEWS_RESULT_CANCLE;
			WasuLog.i(TAG, "======news onCancelled===========");
			mHandler.sendMessage(msg);
		}

		
	}

	/**
	 * true shows the empty view with its spinner and text as a loading state; false hides the
	 * whole view.
	 */
	private void showEmptyView(boolean isShow) {
		if (isShow) {
			rlEmpty.setVisibility(View.VISIBLE);
			TextView tvMsg = (TextView) rlEmpty.findViewById(R.id.tvMsg);
			ProgressBar pbLoading = (ProgressBar) rlEmpty.findViewById(R.id.pbLoading);
			pbLoading.setVisibility(View.VISIBLE);
			tvMsg.setVisibility(View.VISIBLE);
		} else {
			rlEmpty.setVisibility(View.GONE);
		}

	}
	
	
	/**
	 * Loads the keyword list once at start. The result stays in mDataBean for the handler, and the
	 * task reports only through UpdateWasuAdapter_SUCCESS or UpdateWasuAdapter_FALSE.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        private ShowBean mDataBean;

        public ShowBean getShowBean() {
            return mDataBean;
        }
        
        public void setShowBean(ShowBean showBean) {
            mDataBean = showBean;
        }
        
        
        @Override
        protected Void doInBackground(Void... params) {
        	if(isCancelled()){
				WasuLog.i(TAG, "LoadDataTask is cancelled");
			}
        	else{
			Message msg=new Message();
			
			try {
				// Without the keyword column, mDataBean stays null and the task reports failure,
				// which hides the keyword grid and shows a toast.
				if (keyword_col==null) keyword_col = mWasuColumn.getColumnByName("搜索关键词");
		      
					if(keyword_col!=null)
			       mDataBean = mWasuColumn.getKeyWords(keyword_col);
				
				
				// The SUCCESS message carries no object because the handler reads the result back
				// through mLoadTask.getShowBean().
				if (mDataBean == null) {
					setShowBean(mDataBean);
					msg.what = UpdateWasuAdapter_FALSE;
					mHandler.sendMessage(msg);
				}else {
					msg.what = UpdateWasuAdapter_SUCCESS;
					mHandler.sendMessage(msg);
				}
			} catch (IllegalArgumentException e) {
				setShowBean(null);
				msg.what = UpdateWasuAdapter_FALSE;
				mHandler.sendMessage(msg);
				WasuLog.e(TAG, "Object is null");
				e.printStackTrace();
			} catch (Exception e) {
				setShowBean(null);
				msg.what = UpdateWasuAdapter_FALSE;
				mHandler.sendMessage(msg);
				WasuLog.e(TAG, e.toString());
				e.printStackTrace();
			} 
        	}
            return null;
        }
        @Override
        protected void onCancelled(){

        	// A cancelled keyword load is reported as a failure, so the progress dialog is still
        	// dismissed.
        	setShowBean(null);
			Message msg=new Message();
			msg.what = UpdateWasuAdapter_FALSE;
			
			mHandler.sendMessage(msg);
        }
    }
	
	@Override
	public void onDestroyView() {
		// Focuses the search field and hides the soft keyboard through its window token before the
		// view is destroyed, so the keyboard does not stay open after the view is gone.
		search_content.requestFocus();
		InputMethodManager imm = (InputMethodManager) search_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_content.getWindowToken(), 0 );
		super.onDestroyView();
	}
}
