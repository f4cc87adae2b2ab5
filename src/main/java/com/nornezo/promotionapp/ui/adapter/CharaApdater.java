/*
 * Renders a vertical list of Topic rows, choosing a layout for each row from its columnType
 * string: a background banner, a two-column grid, a single ad image, a tabbed horizontal list, or
 * a rotating banner. onCreateViewHolder inflates the row layout, and onBindViewHolder sets the
 * row's header image or title before handing off to the matching init method. Banner views, grid
 * adapter and tab adapter are single adapter-level fields that are reused across rebinding. Every
 * click ends in doItemClick, which pushes a panel through PanelManage. onDestroy stops the timers
 * of both banners.
 */
package com.nornezo.promotionapp.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nornezo.platform.util.StringUtils;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.enums.PlayFrom;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.BannerTopicView;
import com.nornezo.promotionapp.ui.components.BannerView;
import com.nornezo.promotionapp.ui.components.BannerViewTo;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.models.catalog.Topic;
import com.nornezo.sdk.models.catalog.TopicItem;
import com.nornezo.sdk.models.catalog.TopicNewItem;
import com.nornezo.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CharaApdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type constants are the values getItemViewType returns for columnType "1" to "5".
     * onCreateViewHolder and the holder classes are matched on them.
     */
    private final int TYPE_BGLB = 0;    //背景列表
    private final int TYPE_H     = 1; //横向
    private final int  TYPE_AD   =2;//广告
    private final int  TYPE_V   =3;//竖向


    private  final  int TYPE_WHEEL  =4; //轮播图
    private List<Topic> datas;
    private Context context;
    /**
     * A single BannerTopicView is created on the first background bind. It is then re-parented
     * into whichever background row is bound next.
     */
    private BannerTopicView bannerView;
    private BannerViewTo bannerView2 ;
    /**
     * Holds the most recently built grid adapter, so initTypeH can tell whether the bound recycler
     * view already shows the same item list.
     */
    private BaseRecyclerViewAdapter adapterH;
    /**
     * Computed once in the constructor by setXTabSize and applied to every tab-list cell by
     * serImageSize.
     */
    private int width,height;
    /**
     * Stays "" when the constructor gets an empty folder code. It is passed to BannerTopicView and
     * used as the parent code for every click.
     */
    private String folder_codes="";
    /**
     * The one tab-list adapter. Tab selection swaps its data instead of building a new adapter.
     */
    private BaseRecyclerViewAdapter adapterV;
    public CharaApdater(Context context, List<Topic> datas,String folder_code) {
        this.context = context;
        this.datas = datas;
        if (!StringUtil.isEmpty(folder_code)) {
            this.folder_codes=Tools.getFolderCode(folder_code);
        }
        // Runs after context is assigned, because the sizes come from its resources.
        setXTabSize();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every value getItemViewType can return (0 to 4) matches one branch below, so the holder
        // is never left null for those types.
        RecyclerView.ViewHolder holder=null;
        if (viewType == TYPE_BGLB) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bglb, parent, false);
            holder = new TypeBgHolder(view);
        } else if (viewType == TYPE_H) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_horizontal2, parent, false);
            holder = new TypehHolder(view);
        } else if(viewType==TYPE_AD){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_charad, parent, false);
            holder = new AdHolder(view);
        }
        if (viewType == TYPE_V) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chara_about_layout, parent, false);
            holder = new TypehVolder(view);
        }
        else if (viewType == TYPE_WHEEL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lunbo_empty, parent, false);
            holder = new WheelHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // datas must be non-null here, although the bind branches check it for null.
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // columnType must be non-null, because equals is called on it. For example "4" gives
        // TYPE_V. Any value outside "1" to "5" falls to RecyclerView.Adapter's default of 0, so
        // the row is drawn as a background row.
        return datas.get(position).columnType.equals("1") ? TYPE_BGLB : datas.get(position).columnType.equals("2") ? TYPE_H :
                datas.get(position).columnType.equals("3")?TYPE_AD:datas.get(position).columnType.equals("4")?TYPE_V:datas.get(position).columnType.equals("5")?TYPE_WHEEL: super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TypeBgHolder) {
            if (datas == null || datas.size() == 0) return;
            // INVISIBLE keeps the image's space in the layout when there is no thumbnail.
            if(!StringUtil.isEmpty(datas.get(position).thumbnail)){
                ((TypeBgHolder) holder).imageView.setVisibility(View.VISIBLE);
                ((TypeBgHolder) holder).imageView.setImageURI(Uri.parse(datas.get(position).thumbnail));
            }else{
                ((TypeBgHolder) holder).imageView.setVisibility(View.INVISIBLE);
            }
            initBgHolder((TypeBgHolder) holder, datas, position);
        } else if (holder instanceof TypehHolder) {
            if (datas == null || datas.size() == 0) return;
            // A thumbnail takes precedence over the title text. With neither a thumbnail nor a
            // title, the whole header is hidden.
            if(!StringUtil.isEmpty(datas.get(position).thumbnail)){
                ((TypehHolder) holder).imageView.setVisibility(View.VISIBLE);
                ((TypehHolder) holder).imageView.setImageURI(Uri.parse(datas.get(position).thumbnail));
                ((TypehHolder) holder).textView.setVisibility(View.GONE);
            }else{
                if (!StringUtil.isEmpty(datas.get(position).topicName)) {
                    ((TypehHolder) holder).imageView.setVisibility(View.GONE);
                    ((TypehHolder) holder).textView.setVisibility(View.VISIBLE);
                    ((TypehHolder) holder).textView.setText(datas.get(position).topicName);
                } else {
                    ((TypehHolder) holder).imageView.setVisibility(View.GONE);
                    ((TypehHolder) holder).textView.setVisibility(View.GONE);
                }
            }
            initTypeH((TypehHolder) holder, datas, position);
        } else if (holder instanceof AdHolder) {
            if (datas == null || datas.size() == 0) return;
            initAdHolder((AdHolder) holder, datas, position);
        }
        // This chain runs after the first one. The holder types are exclusive, so at most one
        // branch in the two chains binds a row.
        if(holder instanceof TypehVolder){
            if (datas == null || datas.size() == 0) return;
            if(!StringUtil.isEmpty(datas.get(position).thumbnail)){
                ((TypehVolder)holder).imageView.setVisibility(View.VISIBLE);
                ((TypehVolder)holder).imageView.setImageURI(Uri.parse(datas.get(position).thumbnail));
            }else{
                ((TypehVolder)holder).imageView.setVisibility(View.INVISIBLE);
            }
            initViewNormal((TypehVolder) holder,datas,position);
        }
        else if (holder instanceof WheelHolder) {
            if (datas == null || datas.size() == 0) return;
            if (!StringUtil.isEmpty(datas.get(position).thumbnail)) {
                ((WheelHolder) holder).bannerimage.setVisibility(View.VISIBLE);
                ((WheelHolder) holder).bannerimage.setImageURI(Uri.parse(datas.get(position).thumbnail));
                ((WheelHolder) holder).textView.setVisibility(View.GONE);

            } else {
                ((WheelHolder) holder).bannerimage.setVisibility(View.GONE);
                // With no thumbnail, the topic name is shown as text instead. If both are empty,
                // the header disappears.
                if (!StringUtil.isEmpty(datas.get(position).topicName)) {
                    ((WheelHolder) holder).bannerimage.setVisibility(View.GONE);
                    ((WheelHolder) holder).textView.setVisibility(View.VISIBLE);
                    ((WheelHolder) holder).textView.setText(datas.get(position).topicName);
                } else {
                    ((WheelHolder) holder).bannerimage.setVisibility(View.GONE);
                    ((WheelHolder) holder).textView.setVisibility(View.GONE);
                }
            }
            initWheel((WheelHolder)holder,datas,position);
        }
    }

    /**
     * Clears the row's container, then places the shared banner into it when the topic has items.
     * A topic without items leaves the container empty.
     */
    public void initBgHolder(TypeBgHolder holder, List<Topic> data, int position) {
        Topic topic = data.get(position);
        ArrayList<TopicItem> topicItems = topic.getTopicItems();
        if (holder.linearLayout != null)
            holder.linearLayout.removeAllViews();
        if (topicItems != null && topicItems.size() > 0) {
            // The content list is built only when the banner is first created. Later binds
            // re-attach that same banner.
            if(bannerView==null){  List<Content> list = new ArrayList<>();
                for (TopicItem obj : topicItems) {
                    list.add(obj.toContent());
                }
                bannerView = new BannerTopicView(context,list,folder_codes,holder.linearLayout);
            }
            // A view can have only one parent, so the banner is detached from its previous row
            // before addView. Otherwise addView throws IllegalStateException.
            if (bannerView.getParent() != null)
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            holder.linearLayout.addView(bannerView);

        }
    }

    /**
     * Builds a two-column grid of the topic's items. It returns early when there are no items, or
     * when this recycler view already uses adapterH with this exact list.
     */
    public void initTypeH(TypehHolder holder, List<Topic> data, int position) {
        Topic topic = data.get(position);
        final ArrayList<TopicItem> topicItems = topic.getTopicItems();
        if (topicItems == null || topicItems.size() == 0) return;
        // A recycler view that already shows this row's items is left as it is.
        if(adapterH!=null && holder.recyclerView.getAdapter()==adapterH && adapterH.mData==topicItems) return;
        // Auto-measure lets the nested grid size itself to its content inside the outer list.
        GridLayoutManager GridLayoutManager1 = new GridLayoutManager(context, 2);
        GridLayoutManager1.setAutoMeasureEnabled(true);
        holder.recyclerView.setLayoutManager(GridLayoutManager1);
        // Replaces adapterH, so only the grid bound last can take the early-return path above.
        adapterH = new BaseRecyclerViewAdapter<TopicItem>(topicItems, getItemListener(), R.layout.item_img_horizontal) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                TopicItem model = topicItems.get(position);
                SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                TextView tv_desc = (TextView) viewHolder.get(R.id.tv_desc);
                tv_desc.setText(model.name);
                tv_desc.setMaxLines(2);
                // A null result clears the image, so a recycled cell does not keep the picture
                // from its earlier item.
                ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "3", "2", "1");
                if (imageFile!=null)
                    img_ico.setImageURI(Uri.parse(imageFile.url));
                else
                    img_ico.setImageURI((Uri) null);

                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.img_ico);
                return mIds;
            }
        };
        holder.recyclerView.setAdapter(adapterH);
    }

    /**
     * Shows the topic thumbnail as the ad image, or removes it with GONE. A click opens the first
     * item of the topic.
     */
    private void initAdHolder(AdHolder holder, List<Topic> data, int position) {
        Topic topic = data.get(position);
        final ArrayList<TopicItem> topicItems = topic.getTopicItems();
        if (!StringUtils.isEmpty(data.get(position).thumbnail)) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageURI(Uri.parse(data.get(position).thumbnail));
        } else {
            holder.imageView.setVisibility(View.GONE);
        }


        // Each bind sets a new listener, which replaces the one from the row's previous binding
        // and captures this row's items.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A topic without items makes the click do nothing.
                if (topicItems == null || topicItems.isEmpty()) return;
                doItemClick(folder_codes,topicItems.get(0).toContent());
            }
        });
    }

    //Tablayout监听
    XTabLayout.OnTabSelectedListener myOnTabSelectedListener = new XTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(XTabLayout.Tab tab) {
            // Acts only after setTabLayoutData has built adapterV. The tab's index selects the
            // child list of the first "4" topic in datas.
            if(adapterV!=null){
                ArrayList<TopicItem> list = getTabLayoutData(tab.getPosition());
                if(list!=null){
                    adapterV.setDataList(list);
                    adapterV.notifyDataSetChanged();
                }

            }
        }

        @Override
        public void onTabUnselected(XTabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(XTabLayout.Tab tab) {

        }
    };

    /**
     * 按屏幕宽度计算列表项图片大小
     */
    private void setXTabSize() {
        // Example: screenWidth 1080 and VDP_15 of 45 px give height (1080 − 135) / 2 = 472 and
        // width (int) 377.6 = 377.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        height = (screenWidth - context.getResources().getDimensionPixelOffset(R.dimen.VDP_15) * 3) / 2;
        width = (int) (height * 0.8);
    }


    /**
     * Rebuilds the tabs from the topic's children and shows the first tab's items. When there are
     * no children the tabs stay empty and no list adapter is attached.
     */
    private void initViewNormal(TypehVolder holder, List<Topic> data, int position) {
        Topic topic = data.get(position);
        // Removing old tabs first keeps a rebind from adding a second set.
        if (holder.xTabLayout != null)
            holder.xTabLayout.removeAllTabs();
        // children must be non-null, because its list is read directly.
        final ArrayList<TopicNewItem> topicItems = data.get(position).children.topicItemList;
        if ((topicItems != null && topicItems.size() > 0)) {
            for (int i = 0; i < topicItems.size(); i++) {
                holder.xTabLayout.addTab(holder.xTabLayout.newTab().setText(topicItems.get(i).topicName));
            }
            // Four or more tabs switch to scrollable mode. Fewer tabs keep the XTabLayout default
            // mode.
            if (topicItems.size() >= 4) {
                holder.xTabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);//设置显示模式
            }

            // getTabLayoutData(0) reads the first "4" topic in datas, not necessarily the topic at
            // this position.
            setTabLayoutData(holder,getTabLayoutData(0));
            holder.xTabLayout.setOnTabSelectedListener(myOnTabSelectedListener);
        }
    }
    /**
     * Returns the item list under tab pos of the first topic whose columnType is "4", or an empty
     * list when no such topic exists. Any exception also yields an empty list, for example pos 2
     * when there are only two tabs, or null children.
     */
    private ArrayList<TopicItem> getTabLayoutData(int pos) {
        try {
            for (Topic topic : datas) {
                if ("4".equals(topic.columnType)) {
                    return topic.children.topicItemList.get(pos).topicItems.topicItemList;
                }
            }
            return new ArrayList<>();
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }
    /**
     * Once adapterV is attached to this recycler view, rebinding returns here. The tab content
     * currently shown is therefore kept instead of being reset to the first tab.
     */
    private void setTabLayoutData(TypehVolder holder, List<TopicItem> topicItems) {
        // Linearlayout管理器
        if(adapterV!=null && holder.recyclerView.getAdapter()==adapterV) return;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // 设置横向列表
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        // This adapter is the only one the tab listener updates through setDataList.
        adapterV = new BaseRecyclerViewAdapter<TopicItem>(topicItems, getItemListener(), R.layout.chara_list_item) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                // Reads this adapter's mData instead of the captured topicItems because tab selection
                // swaps the data through setDataList. The captured list would keep showing the
                // first tab.
                TopicItem model = (TopicItem) mData.get(position);
                SimpleDraweeView img_ico = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
                // Every cell gets the fixed width and height from setXTabSize, so all cells are
                // the same size whatever the image size.
                serImageSize(img_ico);
                TextView tv_name = (TextView) viewHolder.get(R.id.tv_name);
                tv_name.setText(model.name);
                ImageFile imageFile = Tools.getImageUrl(model.getImageFiles(), "2", "3", "1");
                if (imageFile!=null)
                    img_ico.setImageURI(Uri.parse(imageFile.url));
                else
                    img_ico.setImageURI((Uri) null);
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.img_ico);
                return mIds;
            }
        };
        holder.recyclerView.setAdapter(adapterV);
    }
    /**
     * The cast requires the view's layout params to be FrameLayout.LayoutParams. Any other parent
     * type throws ClassCastException.
     */
    private void serImageSize(View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Holder for type "4" rows: background image, tab strip and horizontal item list.
     */
    class TypehVolder extends RecyclerView.ViewHolder {

        XTabLayout xTabLayout;
        RecyclerView recyclerView;
        SimpleDraweeView imageView;

        public TypehVolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.bg_iv);
            xTabLayout = (XTabLayout) itemView.findViewById(R.id.about_tablayout);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.about_rv_count);
        }
    }

    /**
     * Holder for type "5" rows: header image or title text, plus the container for the rotating
     * banner.
     */
    class WheelHolder extends RecyclerView.ViewHolder{
        LinearLayout linearLayout;
        SimpleDraweeView bannerimage;
        TextView textView;

        public WheelHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.lunbo_empty);
            bannerimage=(SimpleDraweeView) itemView.findViewById(R.id.bannerimage);
            textView=(TextView)itemView.findViewById(R.id.tv_column_titl);

        }
    }
    /**
     * Moves the shared BannerViewTo into this row's container. Unlike the background banner, its
     * images and listener are set again on every bind from this row's items.
     */
    public void initWheel(WheelHolder holder,List<Topic> data, int position){
        Topic topic=data.get(position);
        if(holder.linearLayout!=null)
            holder.linearLayout.removeAllViews();
        ArrayList<TopicItem> topicItems=data.get(position).getTopicItems();
        if ((topicItems != null && topicItems.size() > 0)) {
            if (bannerView2 == null) {
                bannerView2 = new BannerViewTo(context);
            }
            // Banner clicks go through the same doItemClick path as list and ad clicks.
            bannerView2.setImageResources2(topicItems, new BannerView.ImageCycleViewListener() {
                @Override
                public void onImageClick(Content info, int postion, View imageView) {
                    doItemClick(folder_codes,info);
                }
            });
            // Detaching from the previous row first is required, because a view can belong to only
            // one parent.
            if (bannerView2.getParent() != null)
                ((ViewGroup) bannerView2.getParent()).removeView(bannerView2);
            holder.linearLayout.addView(bannerView2);
        }
    }

    /**
     * Holder for type "2" rows: header image or title, and the nested grid.
     */
    class TypehHolder extends RecyclerView.ViewHolder {

        TextView textView;
        RecyclerView recyclerView;
        SimpleDraweeView imageView;

        public TypehHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_column_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            textView = (TextView) itemView.findViewById(R.id.tv_column_title);

        }
    }

    /**
     * Holder for type "1" rows: background image and the banner container.
     */
    class TypeBgHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        SimpleDraweeView imageView;

        public TypeBgHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.background_iv);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.bglb_ll);
        }
    }

    /**
     * Holder for type "3" rows: a single clickable ad image.
     */
    class AdHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        public AdHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.char_ad);
        }
    }


    /**
     * Either banner may still be null if no row of its type was ever bound. Those nulls are
     * skipped.
     */
    public void onDestroy(){
        if(bannerView!=null)
            bannerView.stopImageTimerTask();
        if(bannerView2!=null){
            bannerView2.stopImageTimerTask();
        }
    }


    /**
     * Each nested adapter gets its own listener. It converts the clicked TopicItem to Content
     * before dispatching.
     */
    private BaseRecyclerViewAdapter.OnItemClick<TopicItem> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<TopicItem>() {
            @Override
            public void onItemClick(View v, int position, TopicItem item) {
                doItemClick(folder_codes,item.toContent());
            }
        };
    }

    /**
     * Example: activity "1" pushes panel 21 with the item's staticUrl and name. Otherwise a "直播"
     * type pushes panel 4 with the Live origin, and any other type pushes panel 4 with
     * parent_code.
     */
    private void doItemClick(String parent_code,Content item) {

        if("1".equals(item.activity)){
            Bundle bd = new Bundle();
            bd.putString("url", item.staticUrl);
            bd.putString("name", item.name);
            PanelManage.getInstance().PushView(21, bd);
        }else{
            // Changes the Content passed in, so the panel receives it with the folder code already
            // set. item.type must be non-null for the equals call below.
            item.folder_code = parent_code;
            // 直播
            if (item.type.equals("直播")) {
                Bundle bd = new Bundle();
                bd.putInt("from", PlayFrom.Live.value());
                bd.putSerializable("content", item);
                PanelManage.getInstance().PushView(4, bd);
                // Returning here stops the general branch from pushing a second panel.
                return;
            }
            // Only this branch also puts parent_code into the bundle. The live branch passes it
            // only through item.folder_code.
            Bundle bd = new Bundle();
            bd.putString("parent_code", parent_code);
            bd.putSerializable("content", item);
            PanelManage.getInstance().PushView(4, bd);
        }

    }
}
